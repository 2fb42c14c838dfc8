/*
 * Wraps one object and implements many unrelated callback and helper interfaces on it. Each
 * constructor sets the pair of `kind` and `value`, and each method casts `value` to the type it
 * needs, so a method must only be called on an instance built for that role. The main paths are:
 * naming, locating and writing Lottie network cache files; reading bytes from a wrapped stream;
 * mapping Volley replies to UI actions; routing dialog, OTP, task, menu and camera callbacks; and
 * joining strings with a separator. `kind` picks the branch only in f, onOtpCompleted, q and
 * toString.
 */
package com.airbnb.lottie.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.app.n0;
import androidx.appcompat.view.menu.n;
import androidx.appcompat.view.menu.y;
import androidx.appcompat.widget.ApiRequest;
import androidx.biometric.l;
import androidx.core.provider.o;
import androidx.core.view.e;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.j;
import com.bumptech.glide.load.model.b0;
import com.bumptech.glide.load.model.p;
import com.bumptech.glide.load.model.s;
import com.bumptech.glide.load.model.t;
import com.bumptech.glide.load.resource.bitmap.k;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.reflect.x;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.otaliastudios.cameraview.CameraView;
import com.fennotro.CallbackDispatcher;
import com.fennotro.ClickAction;
import com.fennotro.EnterPIN;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.UserRegistration;
import com.fennotro.VerifyMobileOTPNormal;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiRoleHandler;
import com.fennotro.data.ResponseListener;
import com.fennotro.profile.Profile;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import in.pay1wallet.R;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder whose behaviour is selected by {@code kind}; each interface method works on the wrapped value.
 */
public class b implements y, e, androidx.sqlite.b, t, k, SuccessContinuation, com.mukesh.OnOtpCompletionListener,
        AbstractDialog.OnClickListener, OnCompleteListener, j, com.android.volley.k
{

    /**
     * Branch selector, read only by f, onOtpCompleted, q and toString. Constructors set it to 5
     * (ContentInfo), 6 (collection info), 11 (handler executor), 12 (role map) and 20 (separator),
     * or to the value passed in.
     */
    public final int kind;
    /**
     * The wrapped object. Each method casts it to its own expected type, so calling a method on an
     * instance built for another role throws ClassCastException.
     */
    public final Object value;

    /**
     * General constructor with no checks; the caller must pass a kind that matches the type of
     * value for the methods it will call.
     */
    public b(Object value, int kind)
    {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Builds a cache file name as "lottie_cache_" + cleaned URL + extension, choosing the
     * temporary extension when temporary is true. Temporary and final names for one URL therefore
     * differ only in their suffix.
     */
    public static String b(String url, FileExtension fileExtension, boolean temporary)
    {
        String extension;
        if (temporary)
        {
            extension = fileExtension.tempExtension();
        } else
        {
            extension = fileExtension.extension;
        }
        // Removes every run of characters outside [A-Za-z0-9_], so URLs that differ only in
        // punctuation produce the same name, and the name is always plain ASCII.
        String name = url.replaceAll("\\W+", "");
        int limit = 240 + 2;
        // The length budget is 242 minus the extension length; for a 5-character extension the
        // cleaned URL may be 237 characters before it is hashed. The prefix is not counted in this
        // budget.
        int maxLength = limit - extension.length();
        if (name.length() > maxLength)
        {
            MessageDigest messageDigest;
            try
            {
                messageDigest = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException exception)
            {
                // If MD5 is unavailable, the name is cut to the budget instead of being hashed.
                name = name.substring(0, maxLength);
                return android.support.v4.media.session.StringJoin.concat("lottie_cache_", name, extension);
            }
            // The name is ASCII at this point, so the result of getBytes does not depend on the
            // platform charset.
            byte[] digest = messageDigest.digest(name.getBytes());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digest.length; i++)
            {
                // Formatter treats a negative Byte as unsigned, so -1 becomes "ff". The 16 digest
                // bytes give a 32-character hex name.
                builder.append(String.format("%02x", new Object[] {
                    Byte.valueOf(digest[i])
                }));
            }

            name = builder.toString();
        }
        return android.support.v4.media.session.StringJoin.concat("lottie_cache_", name, extension);
    }

    /**
     * The argument order differs between the two calls: selectionMode is passed last to obtain,
     * after hierarchical. The result is wrapped as kind 6.
     */
    public static b obtainCollectionInfo(int rowCount, int columnCount, int selectionMode, boolean hierarchical)
    {
        return new b(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode), 6);
    }

    @Override
    public ClipData a()
    {
        // The ContentInfo accessors below assume a kind 5 instance.
        return ((ContentInfo)value).getClip();
    }

    @Override
    public int c() throws IOException
    {
        // Reads two bytes big-endian. The high byte is read first and stored, so the bytes 0x12
        // then 0x34 give 0x1234 (4660). Either read throws EOFException if the stream ends.
        short high = g();
        return (g() & 0xff) | high << 8;
    }

    @Override
    public androidx.sqlite.a e(String fileName)
    {
        // fileName is not used. The result wraps whatever J() returns on the wrapped database
        // object.
        return new androidx.room.driver.a(((androidx.sqlite.db.d)value).J());
    }

    @Override
    public void f(Object response)
    {
        // Kind 28 handles a String reply for an ApiRequest. Every other kind expects a
        // NetworkResponse for the profile update screen.
        switch (kind)
        {
        case 28:
            {
                String body = (String)response;
                ApiRequest request = (ApiRequest)value;
                // The progress indicator is dismissed before parsing, so it closes on every
                // outcome, including a decryption failure.
                ApiRequest.dismissProgress(request);
                ResponseListener listener = (ResponseListener)request.e;
                Context context = (Context)request.a;
                // A null result from decryptString means decryption failed and leads to the crash
                // log and dialog branch below.
                String decrypted = AppUtils.decryptString(body);
                if (decrypted != null)
                {
                    try
                    {
                        JSONObject object = new JSONObject(decrypted);
                        // getString throws JSONException when "status" is missing; the catch below
                        // then reports an empty error because the text starts with "{".
                        String status = object.getString("status");
                        // Status is compared as text, so a numeric -1 in the JSON matches only if
                        // getString renders it as "-1". A reply that is not a JSON object (a bare
                        // array, plain text) goes to the listener as it is; an object without a
                        // status gets an empty error response.
                        if (!status.equals(Integer.valueOf(-1).toString())
                                && !status.equals(Integer.valueOf(-6).toString()))
                        {
                            // Status mapping: -2 shows the server message and reports an error; -3
                            // reports an error, then opens the PIN screen; -4 and -5 show a toast
                            // and log out; -7 shows a toast and reports an error; -10 logs out
                            // silently; any other status, success included, passes the decrypted
                            // text with the error flag false. -4, -5 and -10 never call the
                            // listener.
                            if (status.equals(Integer.valueOf(-2).toString()))
                            {
                                AppUtils.showToast(context, object.getString("message"));
                                listener.onResponse("", true);
                            } else if (status.equals(Integer.valueOf(-3).toString()))
                            {
                                listener.onResponse("", true);
                                context.startActivity(new Intent(context, EnterPIN.class));
                            } else if (status.equals(Integer.valueOf(-4).toString()))
                            {
                                AppUtils.showToast(context, context.getResources().getString(R.string.invalid_password));
                                AppUtils.logout(context);
                            } else if (status.equals(Integer.valueOf(-5).toString()))
                            {
                                AppUtils.showToast(context, context.getResources().getString(R.string.your_account_has_been_deactivated));
                                AppUtils.logout(context);
                            } else if (status.equals(Integer.valueOf(-7).toString()))
                            {
                                AppUtils.showToast(context, context.getResources().getString(R.string.invalid_method));
                                listener.onResponse("", true);
                            } else if (status.equals(Integer.valueOf(-10).toString()))
                            {
                                AppUtils.logout(context);
                            } else
                            {
                                listener.onResponse(decrypted, false);
                            }
                        } else
                        {
                            // Both -1 and -6 end here with the invalid request message and an
                            // error callback.
                            AppUtils.showToast(context, context.getResources().getString(R.string.invalid_request));
                            listener.onResponse("", true);
                        }
                    }
                    catch (JSONException exception)
                    {
                        if (!decrypted.trim().startsWith("{"))
                        {
                            listener.onResponse(decrypted, false);
                        } else
                        {
                            listener.onResponse("", true);
                        }
                    }
                    catch (Exception exception)
                    {
                        // Any other runtime failure in the branches above is printed and reported
                        // to the listener as an empty error.
                        exception.printStackTrace();
                        listener.onResponse("", true);
                    }
                } else
                {
                    // request.c is logged with the raw body before the exception is recorded, so
                    // the crash report shows which request failed.
                    FirebaseCrashlytics.getInstance().log((String)request.c);
                    FirebaseCrashlytics.getInstance().log(body);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
                    // The dialog needs an Activity from request.b, while strings come from the
                    // Context in request.a. The listener still gets an error after the dialog is
                    // shown.
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder((Activity)request.b);
                    dialog.setTitle(context.getResources().getString(com.payu.ui.R.string.error));
                    dialog.setMessage(context.getResources().getString(R.string.error_msg));
                    dialog.setPositiveButton(context.getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new CallbackDispatcher(12));
                    dialog.setNegativeButton(context.getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24,
                            new ClickAction(11));
                    dialog.build().show();
                    listener.onResponse("", true);
                }
                return;
            }
        default:
            {
                // In this branch value is a holder whose c is the progress dialog and whose b is
                // the Profile screen that receives all feedback.
                NetworkResponse networkResponse = (NetworkResponse)response;
                com.bumptech.glide.load.resource.drawable.b request = (com.bumptech.glide.load.resource.drawable.b)value;
                Dialog progressDialog = (Dialog)request.c;
                if (progressDialog != null && progressDialog.isShowing())
                {
                    // Dismissal is guarded so that a failure here, for example when the window is
                    // already gone, does not stop the response from being handled.
                    try
                    {
                        ((Dialog)request.c).dismiss();
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                Profile profile = (Profile)request.b;
                // The body bytes are decoded with the platform default charset before decryption.
                String body = new String(networkResponse.data);
                String decrypted = AppUtils.decryptString(body);
                if (decrypted != null)
                {
                    try
                    {
                        JSONObject object = new JSONObject(decrypted);
                        String status = object.getString("status");
                        if (!status.equals(Integer.valueOf(-1).toString())
                                && !status.equals(Integer.valueOf(-6).toString()))
                        {
                            // Same status mapping as kind 28, but with no listener: toasts, the
                            // PIN screen and logout act directly on the Profile activity.
                            if (status.equals(Integer.valueOf(-2).toString()))
                            {
                                AppUtils.showToast(profile, object.getString("message"));
                            } else if (status.equals(Integer.valueOf(-3).toString()))
                            {
                                profile.startActivity(new Intent(profile, EnterPIN.class));
                            } else if (status.equals(Integer.valueOf(-4).toString()))
                            {
                                AppUtils.showToast(profile, profile.getResources().getString(R.string.invalid_password));
                                AppUtils.logout(profile);
                            } else if (status.equals(Integer.valueOf(-5).toString()))
                            {
                                AppUtils.showToast(profile, profile.getResources().getString(R.string.your_account_has_been_deactivated));
                                AppUtils.logout(profile);
                            } else if (status.equals(Integer.valueOf(-7).toString()))
                            {
                                AppUtils.showToast(profile, profile.getResources().getString(R.string.invalid_method));
                            } else if (status.equals(Integer.valueOf(-10).toString()))
                            {
                                AppUtils.logout(profile);
                            } else
                            {
                                // Status "1" shows the message and closes the profile screen; any
                                // other status only shows the message. A missing "message" field
                                // throws, and the catch below only prints it.
                                String message = object.getString("message");
                                if (status.equals("1"))
                                {
                                    AppUtils.showToast(profile, message);
                                    profile.finish();
                                } else
                                {
                                    AppUtils.showToast(profile, message);
                                }
                            }
                        } else
                        {
                            AppUtils.showToast(profile, profile.getResources().getString(R.string.invalid_request));
                        }
                    }
                    catch (Exception exception)
                    {
                        // Parse failures give the user no feedback; they are only printed.
                        exception.printStackTrace();
                    }
                } else
                {
                    // The fixed profile update URL is logged because this branch has no request
                    // object carrying its URL.
                    FirebaseCrashlytics.getInstance().log(ApiEndpoints.UPDATE_PROFILE_URL);
                    FirebaseCrashlytics.getInstance().log(body);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(profile);
                    dialog.setTitle(profile.getResources().getString(com.payu.ui.R.string.error));
                    dialog.setMessage(profile.getResources().getString(R.string.error_msg));
                    dialog.setPositiveButton(profile.getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30,
                            new ClickAction(13));
                    dialog.setNegativeButton(profile.getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new CallbackDispatcher(13));
                    dialog.build().show();
                }
                return;
            }
        }
    }

    @Override
    public short g() throws IOException
    {
        // Returns one unsigned byte in the range 0–255. End of stream throws EOFException instead
        // of returning -1.
        int read = ((InputStream)value).read();
        if (read == -1)
        {
            throw new EOFException();
        } else
        {
            return (short)read;
        }
    }

    @Override
    public int getSource()
    {
        return ((ContentInfo)value).getSource();
    }

    @Override
    public int h()
    {
        return ((ContentInfo)value).getFlags();
    }

    @Override
    public void i(VolleyError error)
    {
        // The holder's c_3 is the current Activity and b_3 the Context used for the toast.
        x ipFetcher = (x)value;
        Activity activity = (Activity)ipFetcher.c_3;
        // The retry through y() happens only when the screen is MainActivity or LoginActivity and
        // the error is NoConnectionError. A timeout on MainActivity, or any error elsewhere, shows
        // the toast and records the error instead.
        if (!(activity instanceof MainActivity) && !(activity instanceof LoginActivity) || !(error instanceof NoConnectionError))
        {
            AppUtils.showToast((Context)ipFetcher.b_3, "Error fetching IP Address.");
            FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
            FirebaseCrashlytics.getInstance().log("IP Address Error");
            FirebaseCrashlytics.getInstance().recordException(error);
            return;
        }
        ipFetcher.y();
    }

    @Override
    public int j(int byteCount, byte[] buffer) throws IOException
    {
        // Loops because a single read may return fewer bytes than asked. With byteCount 10 and 4
        // bytes left, the first read gives 4 and the next gives -1, so 4 is returned. EOFException
        // is thrown only if nothing was read before the end; byteCount 0 returns 0.
        int totalRead = 0;
        int lastRead = 0;
        for (; totalRead < byteCount; totalRead += lastRead)
        {
            lastRead = ((InputStream)value).read(buffer, totalRead, byteCount - totalRead);
            if (lastRead == -1)
            {
                break;
            }
        }
        if (totalRead == 0 && lastRead == -1)
        {
            throw new EOFException();
        }
        return totalRead;
    }

    @Override
    public ContentInfo k()
    {
        return (ContentInfo)value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        MainActivity activity = (MainActivity)value;
        // On API 29 and later the connectivity panel opens over the dialog without a result. API
        // 26–28 opens wireless settings and older versions open general settings, both after
        // dismissing the dialog and with request code 101.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29)
        {
            activity.startActivity(new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY"));
            return;
        }
        if (sdkInt >= 26)
        {
            dialog.dismiss();
            activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 101);
            return;
        }
        dialog.dismiss();
        activity.startActivityForResult(new Intent("android.settings.SETTINGS"), 101);
    }

    public File getCachedFile(String url)
    {
        // Probes the final, non-temporary names in the order JSON, ZIP, GZIP and returns the first
        // file that exists, or null if none does. Each s() call may create the cache directory.
        File jsonFile = new File(s(), b(url, FileExtension.JSON, false));
        if (jsonFile.exists())
        {
            return jsonFile;
        }
        File zipFile = new File(s(), b(url, FileExtension.ZIP, false));
        if (zipFile.exists())
        {
            return zipFile;
        }
        File gzipFile = new File(s(), b(url, FileExtension.GZIP, false));
        if (gzipFile.exists())
        {
            return gzipFile;
        }
        return null;
    }

    @Override
    public void onOtpCompleted(String otp)
    {
        // Kind 23 submits the PIN screen; any other kind submits the mobile OTP screen. The otp
        // argument is not passed on.
        switch (kind)
        {
        case 23:
            {
                EnterPIN enterPin = (EnterPIN)value;
                enterPin.validatePinAndSubmit();
                return;
            }
        default:
            {
                VerifyMobileOTPNormal verifyMobileOtp = (VerifyMobileOTPNormal)value;
                verifyMobileOtp.submitOtp();
                return;
            }
        }
    }

    /**
     * Uses value, a kind 20 separator, between elements. For ["a", 1, "b"] with "," the result is
     * "a,1,b"; an empty iterable gives "". A null element throws NullPointerException.
     */
    public String join(Iterable parts)
    {
        Iterator iterator = parts.iterator();
        StringBuilder builder = new StringBuilder();
        try
        {
            if (iterator.hasNext())
            {
                ((Appendable)builder).append(toCharSequence(iterator.next()));
                while (iterator.hasNext())
                {
                    ((Appendable)builder).append((CharSequence)(String)value);
                    ((Appendable)builder).append(toCharSequence(iterator.next()));
                }
            }
        }
        catch (IOException exception)
        {
            // StringBuilder never throws IOException, so reaching this line is treated as an
            // impossible state.
            throw new AssertionError(exception);
        }
        return builder.toString();
    }

    /**
     * Forwards the closed menu to q on the wrapped n0; allMenusAreClosing is ignored.
     */
    @Override
    public void onCloseMenu(n menu, boolean allMenusAreClosing)
    {
        ((n0)value).q(menu);
    }

    @Override
    public void onComplete(Task task)
    {
        // On success the caller receives RESULT_OK with an intent naming UserRegistration, and
        // this screen finishes.
        UserRegVerifyOTP userRegVerifyOtp = (UserRegVerifyOTP)value;
        if (task.isSuccessful())
        {
            // Failures other than a bad code show their own message.
            userRegVerifyOtp.setResult(Activity.RESULT_OK, new Intent(userRegVerifyOtp, UserRegistration.class));
            userRegVerifyOtp.finish();
            return;
        }
        // An invalid credentials exception means a wrong code and gets the invalid code message.
        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException)
        {
            AppUtils.showToast(userRegVerifyOtp, userRegVerifyOtp.getResources().getString(R.string.invalid_code));
        } else
        {
            AppUtils.showFailure(userRegVerifyOtp, task.getException());
        }
    }

    @Override
    public boolean p(n menu)
    {
        // Tells the window callback, if one is set, that the menu opened, using feature id 108.
        // The method returns true even when there is no callback.
        Window.Callback callback = ((n0)value).l.getCallback();
        if (callback != null)
        {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public s q(com.bumptech.glide.load.model.y multiFactory)
    {
        switch (kind)
        {
        // Kind 16 builds a resource-backed loader; any other kind expects value to be another
        // b.
        case 16:
            return new com.bumptech.glide.load.model.b((Resources)value, b0.b);

        default:
            // A kind 17 instance holds a b(15) as its value, which matches the cast here.
            return new com.bumptech.glide.load.model.stream.a((b)value);
        }
    }

    public File s()
    {
        // The cache lives in "lottie_network_cache" under the app cache directory. A plain file
        // with that name is deleted first so that the directory can be created. The result of
        // mkdirs is not checked.
        File file = new File(((androidx.work.impl.n)value).a.getCacheDir(), "lottie_network_cache");
        if (file.isFile())
        {
            file.delete();
        }
        if (!file.exists())
        {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public long skip(long count) throws IOException
    {
        InputStream inputStream = (InputStream)value;
        // A negative count skips nothing and returns 0.
        if (count < 0L)
        {
            return 0L;
        }
        long remaining = count;
        do
        {
            if (remaining <= 0L)
            {
                break;
            }
            // When skip makes no progress, one byte is read to tell the end of the stream apart
            // from a stream that refuses to skip. For count 5, skips of 3 and then 0, and a
            // successful read, remaining drops to 1 and the loop continues.
            long skipped = inputStream.skip(remaining);
            if (skipped > 0L)
            {
                remaining -= skipped;
            } else
            if (inputStream.read() == -1)
            {
                break;
            } else
            {
                remaining--;
            }
        } while (true);
        // Returns the number of bytes actually passed over, which is less than count only if the
        // stream ended.
        return count - remaining;
    }

    public void postResponse(Request request, Response response, Runnable runnable)
    {
        // The request is marked delivered and tagged before being handed off, so the marker is set
        // before the response is dispatched. The request, response and runnable are run together
        // through the wrapped executor l.
        request.markDelivered();
        request.addMarker("post-response");
        ((l)value).execute(new o(request, response, runnable));
    }

    @Override
    public Task then(Object result)
    {
        // Null options throw, which fails the returned task chain.
        com.otaliastudios.cameraview.c options = (com.otaliastudios.cameraview.c)result;
        if (options == null)
        {
            throw new RuntimeException("Null options!");
        }
        // The engine's callback holder c_3 provides the dispatcher (b_3) that logs the event and
        // the CameraView (c_3) onto which the notification is posted.
        com.otaliastudios.cameraview.g callback = ((com.otaliastudios.cameraview.engine.t)value).c_3;
        ((com.otaliastudios.cameraview.b)callback.b_3).b(1, "dispatchOnCameraOpened", options);
        ((CameraView)callback.c_3).post(new com.otaliastudios.cameraview.f(callback, options, 3));
        // The continuation always finishes with a completed task whose result is null.
        return Tasks.forResult(null);
    }

    @Override
    public String toString()
    {
        // Kind 5 prints the wrapped ContentInfo inside "ContentInfoCompat{...}". Every other kind
        // uses Object.toString.
        switch (kind)
        {
        case 5:
            ContentInfo contentInfo = ((ContentInfo)value);
            return (new StringBuilder()).append("ContentInfoCompat{").append(contentInfo).append("}").toString();

        default:
            return super.toString();
        }
    }

    public synchronized void release(com.bumptech.glide.gifdecoder.c parser)
    {
        // The parser's b and c references are cleared before it is returned to the pool (the deque
        // of a kind 19 instance), so the pool does not keep old data alive. The method is
        // synchronized because ArrayDeque is not thread-safe.
        parser.b = null;
        parser.c = null;
        ((ArrayDeque)value).offer(parser);
    }

    public CharSequence toCharSequence(Object part)
    {
        // A null part is rejected. A CharSequence is appended as it is; any other object goes
        // through toString.
        Objects.requireNonNull(part);
        if (part instanceof CharSequence)
        {
            return (CharSequence)part;
        }
        return part.toString();
    }

    public File w(String url, InputStream inputStream, FileExtension extension) throws IOException
    {
        // Writes under the temporary name; this method does not rename the file to its final name.
        String fileName = b(url, extension, true);
        File file = new File(s(), fileName);
        try
        {
            OutputStream outputStream = new FileOutputStream(file);
            try
            {
                // Copies the stream in 1024-byte chunks. Both streams are closed in finally
                // blocks, the output first, even if the copy fails, and a partly written file may
                // remain.
                byte[] buffer = new byte[1024];
                while (true)
                {
                    int read = inputStream.read(buffer);
                    if (read == -1)
                    {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            }
            finally
            {
                outputStream.close();
            }
        }
        finally
        {
            inputStream.close();
        }
        return file;
    }

    public b(MultiRoleHandler multiRoleHandler)
    {
        kind = 12;
        // Copies the delegate map into an unmodifiable snapshot (kind 12), so later changes to the
        // handler's map are not seen.
        value = Collections.unmodifiableMap(new HashMap<>((HashMap)multiRoleHandler.delegate));
    }

    public b(Handler handler)
    {
        kind = 11;
        // Kind 11 wraps the handler in the executor that postResponse uses.
        value = new l(4, handler);
    }

    /**
     * Creates the value for the given kind. Kinds 9, 10, 13, 15, 17, 19 and 21 get their own
     * value; any other kind gets an AtomicInteger starting at 0.
     */
    public b(int kind)
    {
        this.kind = kind;
        switch (kind)
        {
        case 9:
            {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // Kind 9 builds an async handler on the main looper. API 28 and later use
                // HandlerCompat; earlier versions call the three-argument Handler constructor
                // through reflection with async set to true.
                if (Build.VERSION.SDK_INT >= 28)
                {
                    handler = androidx.core.os.HandlerCompat.createAsync(mainLooper);
                } else
                {
                    try
                    {
                        handler = (Handler)Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    }
                    catch (IllegalAccessException | InstantiationException | NoSuchMethodException exception)
                    {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", exception);
                        // If the constructor cannot be reached, a plain main-looper Handler is
                        // used instead, and that handler is not async.
                        handler = new Handler(mainLooper);
                    }
                    catch (InvocationTargetException exception)
                    {
                        // The constructor's own exception is unwrapped so that callers see it
                        // unchanged, not wrapped in InvocationTargetException.
                        Throwable cause = exception.getCause();
                        if (cause instanceof RuntimeException)
                        {
                            throw (RuntimeException)cause;
                        }
                        if (cause instanceof Error)
                        {
                            throw (Error)cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                value = handler;
                return;
            }

        case 10:
            value = new HashSet<>();
            return;

        case 13:
            value = new HashMap<>();
            new HashMap<>();
            return;

        case 15:
            value = new p(500L);
            return;

        case 17:
            // Kind 17 nests a kind 15 instance, which the default branch of q expects as value.
            value = new b(15);
            return;

        case 19:
            value = new ArrayDeque<>(0);
            return;

        case 21:
            value = com.google.zxing.pdf417.decoder.ec.ModulusGF.PDF417_GF;
            return;

        default:
            value = new AtomicInteger(0);
            return;
        }
    }

    public b(String separator)
    {
        // Kind 20 holds the separator that join uses; null is rejected at once.
        kind = 20;
        if (separator == null)
        {
            throw new NullPointerException();
        } else
        {
            value = separator;
            return;
        }
    }

    public b(b other)
    {
        kind = 20;
        // Copies the separator from another instance; other must hold a String or this throws
        // ClassCastException.
        value = (String)other.value;
    }

    public b(ContentInfo contentInfo)
    {
        // Kind 5 wraps a ContentInfo for the accessors above; null is rejected at once.
        kind = 5;
        if (contentInfo == null)
        {
            throw new NullPointerException();
        } else
        {
            value = (ContentInfo)contentInfo;
            return;
        }
    }

}
