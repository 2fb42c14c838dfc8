/*
 * One class serves many unrelated callbacks and helpers. Each method casts the shared holder b_3
 * to the type it expects, and some callbacks also branch on the kind code a_4. The constructors
 * set both values: the constructor that takes only a kind fills b_3 with a new map, deque, buffer
 * or flow for that kind, while the others store a cache, a content provider client or camera
 * options. A method therefore works only on an instance whose holder was built for it, because a
 * non-null holder of another type makes the cast throw ClassCastException. Some methods share
 * state in b_3 across calls: the work-key map (t, p, r), the entry pool (o, h), the digest buffer
 * (b) and the state flow (e, u).
 */
package com.airbnb.lottie.network

import android.app.Dialog
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.RemoteException
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView

import androidx.appcompat.widget.ApiRequest
import androidx.datastore.core.a0
import androidx.datastore.core.h0
import androidx.sqlite.db.f
import androidx.work.impl.k

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.android.volley.VolleyError
import com.android.volley.j
import com.android.volley.toolbox.h
import com.android.volley.toolbox.i
import com.bumptech.glide.load.e
import com.bumptech.glide.load.g
import com.bumptech.glide.load.model.s
import com.bumptech.glide.load.model.t
import com.bumptech.glide.load.model.y
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.collect.ImmutableMap
import com.google.common.reflect.v
import com.mukesh.OnOtpCompletionListener
import com.otaliastudios.cameraview.CameraView
import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface
import com.fennotro.CustomerVerifyEmailOTP
import com.fennotro.EnterPIN
import com.fennotro.LoginActivity
import com.fennotro.MainActivity
import com.fennotro.VerifyLoginEmailOTP
import com.fennotro.VerifyOTP
import com.fennotro.data.QRCollection
import com.fennotro.data.ResponseListener
import com.fennotro.data.ApiEndpoints
import com.fennotro.data.AppUtils
import com.fennotro.profile.Profile
import com.fennotro.reports.QRCollectionReport
import com.fennotro.ui.ProfileFragment

import `in`.pay1wallet.R

import io.github.florent37.shapeofview.shapes.RoundRectView

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import kotlin.NoWhenBranchMatchedException
import kotlin.math.min

import kotlinx.coroutines.flow.o2

import org.json.JSONArray

/**
 * b_3 is the holder that every method casts to its own type. a_4 is the kind code: the kind-only
 * constructor reads it to choose the holder, and onClick, onOtpCompleted and i read it to choose a
 * branch.
 */
class d(@JvmField var b_3: Any?, @JvmField val a_4: Int) : androidx.core.provider.c, f, i, t<Uri, Any>,
    com.bumptech.glide.load.model.a<Any>, e<Any>, com.bumptech.glide.load.resource.transcode.a<Bitmap, BitmapDrawable>,
    OnSuccessListener<Void>, OnOtpCompletionListener, AbstractDialog.OnClickListener, ResponseListener, j,
    com.android.volley.toolbox.ImageLoader.ImageListener,
    io.github.florent37.shapeofview.manager.a {

    /**
     * Stores the network cache as the holder, with kind 0. c later casts b_3 back to this cache to
     * write and rename files.
     */
    constructor(cache: b, perfMark: io.perfmark.c) : this(cache, 0)
    constructor(options: com.otaliastudios.cameraview.i) : this(options.e, 17) {
        options.a
    }
    /**
     * Acquires an unstable client for the provider, with kind 2. j queries through this client and
     * close releases it. If no provider matches the Uri, the holder stays null and j returns null.
     */
    constructor(context: Context, provider: Uri) : this(context.getContentResolver().acquireUnstableContentProviderClient(
        provider
    ), 2)
    // the initial holder value depends on the kind
    constructor(kind: Int) : this(null, kind) {
        // Kind 8 gets the map that t, p and r use, kind 11 the pool queue for o and h, kind 14 an
        // eight-byte buffer that holds exactly one Long for b, and kind 16 the empty map for s.
        // Any kind not listed gets a state flow seeded with j0.b, which e reads and which u always
        // replaces.
        b_3 = when (kind) {
            8 -> LinkedHashMap<Any, Any>()
            11 -> ArrayDeque<Any>()
            13 -> HashMap<Any, Any>()
            14 -> ByteBuffer.allocate(8)
            16 -> ImmutableMap.of<Any, Any>()
            25 -> null
            else -> kotlinx.coroutines.flow.i.b(androidx.datastore.core.j0.b)
        }
    }
    companion object {

        @JvmStatic
        fun f(columnIndex: Int, rowIndex: Int, columnSpan: Int, rowSpan: Int, heading: Boolean, selected: Boolean): d {
            // Wraps a platform CollectionItemInfo with kind 4, passing the six arguments through
            // in their order.
            return d(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(columnIndex, rowIndex, columnSpan, rowSpan, heading, selected),
                4
            )
        }
    }
    /**
     * Wraps the bitmap resource into a drawable resource, using the Resources held in b_3. A null
     * resource yields null.
     */
    override fun g(resource: com.bumptech.glide.load.engine.z<Bitmap>?, options: g): com.bumptech.glide.load.engine.z<BitmapDrawable>? {
        val res = b_3 as Resources?
        if (resource == null) {
            return null
        }
        return com.bumptech.glide.load.resource.bitmap.d(res, resource)
    }
    /**
     * Each corner radius is capped at the shorter side. For a 100x40 view with a radius of 60, the
     * radius used is 40.
     */
    override fun a(width: Int, height: Int): Path {
        val body = this.b_3 as RoundRectView
        val rect = RectF()
        rect
            .set(0f, 0f, width.toFloat(), height.toFloat())
        val topLeft = min(body.topLeftRadius, min(width.toFloat(), height.toFloat()))
        val topRight = min(body.topRightRadius, min(width.toFloat(), height.toFloat()))
        val bottomRight = min(body.bottomRightRadius, min(width.toFloat(), height.toFloat()))
        val bottomLeft = min(body.bottomLeftRadius, min(width.toFloat(), height.toFloat()))
        return Path().apply {
            // The array holds x and y radius pairs clockwise from the top left, and each pair
            // repeats one value, so every corner is a circular arc.
            addRoundRect(rect, floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft), Path.Direction.CW)
        }
    }
    @Throws(IOException::class)
    fun c(context: Context?, url: String, inputStream: InputStream, contentType: String?, cacheKey: String?): LottieResult<LottieComposition> {
        val networkCache = b_3 as b
        val type = contentType ?: "application/json"
        val extension: FileExtension
        val result: LottieResult<LottieComposition>
        // the format follows the content type or the url's file ending
        if (!type.contains("application/zip") && !type.contains("application/x-zip")
                && !type.contains("application/x-zip-compressed") && !url.split("?")[0].endsWith(".lottie")) {
            // Gzip types and the ".tgs" ending both mean gzip-compressed JSON, which is unpacked
            // while it is read.
            if (!type.contains("application/gzip") && !type.contains("application/x-gzip")
                    && !url.split("?")[0].endsWith(".tgs")) {
                com.airbnb.lottie.utils.c.a()
                extension = FileExtension.JSON
                result = if (cacheKey != null) {
                    val file = networkCache.w(url, inputStream, extension)
                    LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), url)
                } else {
                    LottieCompositionFactory.fromJsonInputStreamSync(inputStream, null)
                }
            } else {
                com.airbnb.lottie.utils.c.a()
                extension = FileExtension.GZIP
                result = if (cacheKey != null) {
                    val file = networkCache.w(url, inputStream, extension)
                    LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(inputStream), null)
                }
            }
        } else {
            com.airbnb.lottie.utils.c.a()
            extension = FileExtension.ZIP
            result = if (cacheKey != null) {
                val file = networkCache.w(url, inputStream, extension)
                LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(inputStream), null)
            }
        }
        // The temporary file is renamed only after a successful parse with a key. b.b with true
        // gives the temporary name, and removing ".temp" from the path gives the final name. A
        // failed parse therefore leaves the file under its temporary name.
        if (cacheKey != null && result.value != null) {
            val buildCacheFileName = b.b(url, extension, true)
            val file = File(networkCache.s(), buildCacheFileName)
            val file2 = File(file.absolutePath.replace(".temp", ""))
            val success = file.renameTo(file2)
            file2.toString()
            com.airbnb.lottie.utils.c.a()
            // A failed rename is only logged, and the parsed result is still returned.
            if (!success) {
                com.airbnb.lottie.utils.c.b("Unable to rename cache file " + file.getAbsolutePath()
                        .toString() + " to " + file2.getAbsolutePath()
                        .toString() + ".")
            }
        }
        return result
    }
    /**
     * Releases the provider client. A null holder is skipped.
     */
    override fun close() {
        (b_3 as ContentProviderClient?)?.release()
    }
    override fun d(target: h, isFirstResource: Boolean) {
        (b_3 as ImageView).run {
            // When target.a is null, the gray background is shown instead of a bitmap.
            target.a?.let { setImageBitmap(it) } ?: setImageResource(R.drawable.gray_background)
        }
    }
    /**
     * Passes level 1 and the "dispatchOnCameraClosed" tag to callback.b_3. It then posts a new f
     * with code 4 on the CameraView, so that step runs on the view's thread after this call
     * returns.
     */
    override fun onSuccess(result: Void?) {
        val callback = (b_3 as com.otaliastudios.cameraview.engine.t).c_3
        (callback.b_3 as com.otaliastudios.cameraview.b).b(1, "dispatchOnCameraClosed")
        (callback.c_3 as CameraView).post(com.otaliastudios.cameraview.f(callback, 4, 0.toByte()))
    }
    override fun q(factory: y): s<Uri, Any> {
        // Builds a loader over the AssetManager in b_3, passing this instance and code 0.
        return com.bumptech.glide.load.model.b(b_3 as AssetManager, this, 0)
    }
    /**
     * Feeds the key bytes into the digest, then the eight big-endian bytes of the Long, so a value
     * of 5 adds 00 00 00 00 00 00 00 05. putLong advances the shared buffer's position, so it is
     * rewound to 0 under the lock first. Without the rewind, a second call would overflow the
     * buffer, and concurrent callers could mix their bytes together.
     */
    override fun b(bytes: ByteArray, value: Any?, digest: MessageDigest) {
        val time = value as Long?
        digest.update(bytes)
        val buffer = b_3 as ByteBuffer
        synchronized(buffer) {
            buffer.position(0)
            digest.update(buffer.putLong(time!!).array())
        }
    }
    override fun m(source: AssetManager, assetPath: String): com.bumptech.glide.load.data.d<Any> {
        return com.bumptech.glide.load.data.j(source, assetPath, 0)
    }
    /**
     * Fills the fixed selection "query = ?" from queryArgs. The result is null when no client was
     * acquired or when the provider fails with RemoteException, so callers must handle a null
     * cursor.
     */
    override fun j(uri: Uri, projection: Array<String?>?, queryArgs: Array<String?>?): Cursor? {
        val provider = b_3 as ContentProviderClient? ?: return null
        return try {
            provider.query(uri, projection, "query = ?", queryArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }
    /**
     * Returns the stored entry for the key, or creates k(key) on the first request and stores it.
     * Later calls with an equal key get the same entry.
     */
    fun t(key: androidx.work.impl.model.j): k {
        val entry = b_3.let { workSpecs ->
            (workSpecs as LinkedHashMap<androidx.work.impl.model.j, k>)[key]
                ?: run {
                    k(key).also {
                        workSpecs[key] = it
                    }
                }
        }
        return entry
    }
    fun p(key: androidx.work.impl.model.j): k? {
        // Returns the removed entry, or null if none was stored.
        return (b_3 as LinkedHashMap<androidx.work.impl.model.j, k>).remove(key)
    }
    /**
     * Takes out every entry whose key's a_4 equals workSpecId, keeping insertion order.
     */
    fun r(workSpecId: String): List<k> {
        val workSpecs = b_3 as LinkedHashMap<androidx.work.impl.model.j, k>
        val queuedWorks = LinkedHashMap<androidx.work.impl.model.j, k>()
        for (entry in workSpecs.entries) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(entry.key.a_4, workSpecId)) {
                queuedWorks[entry.key] = entry.value
            }
        }
        // The removal runs in a second pass, because removing inside the first loop would throw
        // ConcurrentModificationException.
        for (key in queuedWorks.keys) {
            workSpecs.remove(key)
        }
        return queuedWorks.values.toList()
    }
    fun e(): h0 {
        return (b_3 as o2<Any?>).value as h0
    }
    /**
     * This is a compare-and-set loop. It reads the current state, decides the replacement, and
     * retries if another writer changed the flow in between.
     */
    fun u(newState: h0) {
        val collection = b_3 as o2<Any?>
        var value: Any?
        var next: Any?
        do {
            value = collection.value
            val state = value as h0
            next = state
            // Either j0.b or any a0 is replaced outright. A d is replaced only by a newer
            // newState.a: a current 3 with a new 5 is replaced, while 5 with 5 stays. An s is
            // kept, and any other type throws.
            if (if (next is a0) false else !kotlin.jvm.internal.Intrinsics.areEqual(next, androidx.datastore.core.j0.b)) {
                if (next !is androidx.datastore.core.d) {
                    if (next !is androidx.datastore.core.s) {
                        throw NoWhenBranchMatchedException()
                    }
                } else if (newState.a > state.a) {
                    next = newState
                }
            } else {
                next = newState
            }
            // the flow stores null as a placeholder symbol
            val nullSymbol = kotlinx.coroutines.flow.internal.a.b_3
            if (value == null) {
                value = nullSymbol
            }
            if (next == null) {
                next = nullSymbol
            }
        } while (!collection.k(value, next))
    }
    /**
     * Returns an entry to the pool. At most 10 entries are kept, and any extra entry is simply
     * dropped.
     */
    fun o(entry: com.bumptech.glide.load.engine.cache.b) {
        val queue = b_3 as ArrayDeque<com.bumptech.glide.load.engine.cache.b>
        synchronized(queue) {
            if (queue.size < 10) {
                queue.offer(entry)
            }
        }
    }
    /**
     * Reuses a pooled entry, or creates a new one when the pool is empty, so the result is never
     * null.
     */
    fun h(): com.bumptech.glide.load.engine.cache.b {
        val queue = b_3 as ArrayDeque<com.bumptech.glide.load.engine.cache.b>
        val entry = synchronized(queue) {
            queue.poll()
        }
        return entry ?: com.bumptech.glide.load.engine.cache.b()
    }
    /**
     * If the map binds the variable, the bound type is resolved further against invariantContext.
     * Otherwise a variable with no bounds comes back unchanged.
     */
    fun s(variable: TypeVariable<*>, invariantContext: com.google.common.reflect.f): Type {
        val resolved: Type? = (b_3 as ImmutableMap<Any, Any>)[com.google.common.reflect.g(variable)] as Type?
        resolved?.let {
            val type = com.google.common.reflect.j(invariantContext).b(resolved)
            return type
        } ?: run {
            val bounds: Array<Type> = variable.bounds
            if (bounds.isEmpty()) {
                return variable
            }
            val typeVars = com.google.common.reflect.j(invariantContext).c(bounds)
            // When v.a is set and resolving left the bounds equal, the original variable is
            // reused. Otherwise a new variable with the resolved bounds is built.
            val type = if (v.a && Arrays.equals(bounds, typeVars)) {
                variable
            } else {
                com.google.common.reflect.z.e(variable.genericDeclaration, variable.name, typeVars)
            }
            return type
        }
    }
    /**
     * Every branch dismisses the dialog before acting. Kind 20 logs out from the PIN screen.
     */
    override fun onClick(actions: DialogInterface, which: Int) {
        when (a_4) {
            20 -> {
                actions.dismiss()
                AppUtils.logout(b_3 as EnterPIN)
            }
            // Opening the home screen, finishing the activity and then calling System.exit(0) ends
            // the whole process, not only this screen.
            21 -> {
                actions.dismiss()
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val head = b_3 as LoginActivity
                head.startActivity(startMain)
                head.finish()
                System.exit(0)
            }
            // Kind 22 runs the connection check again through checkInternetAndStart.
            22 -> {
                actions.dismiss()
                val head = b_3 as MainActivity
                MainActivity.textToSpeech
                head.checkInternetAndStart()
            }
            else -> {
                // Any other kind sends an empty logout request with the fragment as its listener.
                // It then logs out locally at once, without waiting for the reply.
                actions.dismiss()
                val postParam: HashMap<String, String> = HashMap()
                val head = b_3 as ProfileFragment
                ApiRequest(head.requireContext(), head.requireActivity(), ApiEndpoints.LOGOUT_URL, postParam, head, true).send()
                AppUtils.logout(head.requireContext())
            }
        }
    }
    override fun onOtpCompleted(otp: String) {
        // Kinds 19 and 23 call the two email OTP screens, and any other kind treats the holder as
        // VerifyOTP. The entered otp is not passed to the called methods.
        when (a_4) {
            19 -> {
                val head = b_3 as CustomerVerifyEmailOTP
                CustomerVerifyEmailOTP.requestCode
                head.checkOtpAndProceed()
            }
            23 -> {
                val head = b_3 as VerifyLoginEmailOTP
                VerifyLoginEmailOTP.INITIAL_STATUS
                head.submitOtp()
            }
            else -> {
                val head = b_3 as VerifyOTP
                VerifyOTP.DEFAULT_VALUE
                head.verifyOtp()
            }
        }
    }
    /**
     * Error responses change nothing on screen. A body of "1" shows an empty report, and any other
     * body is read as a JSON array of records.
     */
    override fun onResponse(response: String, isError: Boolean) {
        val it = this.b_3 as QRCollectionReport
        if(!isError) {
            if (response == "1") {
                it.showReport(ArrayList())
            } else {
                val qrCollections = ArrayList<QRCollection>()
                // A missing field or bad JSON ends the loop early, and the records parsed before
                // the failure are still shown.
                try {
                    val array = JSONArray(response)
                    for (i in 0 until array.length()) {
                        val `object` = array.getJSONObject(i)
                        val customerName: String = `object`.getString("customerName")
                        val date: String = `object`.getString("created_at")
                        val txnId: String = `object`.getString("upi_txn_id")
                        val rrn: String = `object`.getString("utr_number")
                        val vendor: String = `object`.getString("business_name")
                        val customerId: String = `object`.getString("customer_display_id")
                        val amount: String = `object`.getString("amount")
                        // The first word is kept whole and later words are cut to their first
                        // letter, so "Alpha Beta Gamma" becomes "Alpha B G". Empty words from
                        // repeated spaces are skipped.
                        var customerNameArr = customerName.split(" ".toRegex()).filter { it.isNotEmpty() }.toTypedArray()
                        var trimmedCustomerName = ""
                        for (j in customerNameArr.indices) {
                            trimmedCustomerName = if (j == 0) trimmedCustomerName + customerNameArr[0] else "$trimmedCustomerName ${customerNameArr[j].substring(0, 1)}"
                        }
                        val qrCollection = QRCollection(trimmedCustomerName, date, txnId, rrn, vendor, customerId, amount)
                        qrCollections.add(qrCollection)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                it.showReport(qrCollections)
            }
        }
    }
    override fun onResponse(response: com.android.volley.toolbox.ImageLoader.ImageContainer, isImmediate: Boolean) {
        // kind 9: the loaded photo goes into the ImageView; the error side is i below.
        response.bitmap?.let { (this.b_3 as ImageView).setImageBitmap(it) }
    }
    /**
     * Kind 9 shows the gray placeholder.
     */
    override fun i(message: VolleyError) {
        when (a_4) {
            9 -> {
                (this.b_3 as ImageView).setImageResource(R.drawable.gray_background)
            }
            // Kind 26 closes the progress indicator and reports the failure for the request's URL.
            // It then calls the listener with an empty body and the error flag set.
            26 -> {
                val head = this.b_3 as ApiRequest
                ApiRequest.dismissProgress(head)
                com.bumptech.glide.RequestFailure.report(head.a as Context, message, head.c as String)
                (head.e as ResponseListener).onResponse("", true)
            }
            else -> {
                // Any other kind dismisses the profile dialog only while it is showing. A failed
                // dismiss is printed, and the failure is still reported.
                val head = this.b_3 as com.bumptech.glide.load.resource.drawable.b
                val dialog = head.c as Dialog?
                if (dialog != null && dialog.isShowing) {
                    try {
                        (head.c as Dialog).dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                com.bumptech.glide.RequestFailure.report(head.b as Profile, message, ApiEndpoints.PROFILE_URL)
            }
        }
    }
}
