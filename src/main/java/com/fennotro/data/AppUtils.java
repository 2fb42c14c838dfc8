/*
 * Static helpers shared across the app: session state kept in static fields, encrypted login
 * storage in the login_pref preferences, small view helpers for images, links, HTML text and
 * dialogs, and lookups that turn user-type codes and recharge statuses into labels and sound URIs.
 * saveLoginCredentials stores values made by encryptString, and decryptString reverses that format
 * with the same AppConfig.secretKey, so the two must change together. logout clears the static
 * session fields and eight preference files, then relaunches the launcher activity and ends the
 * process. Several helpers catch and print their own exceptions instead of passing them to the
 * caller.
 */
package com.fennotro.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.anupkumarpanwar.scratchview.ScratchView;

import com.fennotro.AppConfig;
import com.fennotro.ClickAction;

import in.pay1wallet.R;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {

    /**
     * Process-wide session state; logout resets the first five of these fields before the process
     * exits.
     */
    public static String loginUsername = "";
    public static String loginPassword = "";
    public static User currentUser = new User();
    public static ArrayList operatorList = new ArrayList();
    public static String sessionToken = "";
    public static String notifId = "";
    public static String method = "";
    // The last location fix of the home screen: notifBody holds the longitude, notifTitle the
    // latitude.
    public static String notifBody = "";
    public static String notifTitle = "";

    /**
     * Shows the success toast first, then stores both values through encryptString together with
     * the encrypted and is_new flags; commit writes synchronously, so the values are on disk when
     * this returns.
     */
    public static void saveLoginCredentials(Context context, String username, String password) {
        AppUtils.showToast(context, context.getResources().getString(R.string.login_successful));

        SharedPreferences pref = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("username", AppUtils.encryptString(username));
        editor.putString("password", AppUtils.encryptString(password));
        editor.putBoolean("encrypted", true);
        editor.putBoolean("is_new", true);
        editor.commit();
    }

    /**
     * Compares the package of the top running task with the hard-coded package name; any failure,
     * such as an empty task list, leaves the result false.
     */
    public static Boolean isAppInForeground(Context context) {
        Boolean result = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
            result = componentInfo.getPackageName().equals("in.pay1wallet");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void loadImage(final Context context, final ImageView imageView, final String imageUrl) {
        try {
            // A null URL throws here and is caught, leaving the view unchanged; an empty URL shows
            // the gray placeholder directly.
            if (!imageUrl.equals("")) {
                // Disk caching is turned off so the image is not served from Glide's disk cache.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                ((com.bumptech.glide.RequestBuilder<Drawable>) requestManager.asDrawable()
                        .load(imageUrl)
                        .placeholder(R.drawable.gray_background))
                        .apply(options).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.gray_background);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the configuration of this context's Resources in place using the lower-cased
     * language code, so "HI" becomes locale "hi".
     */
    public static void setAppLocale(Context context, String language) {
        try {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.setLocale(new Locale(language.toLowerCase()));
            resources.updateConfiguration(config, dm);
            config.locale = new Locale(language.toLowerCase());
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the numeric type code, kept as a string, to its label: "5" gives "RETAILER", and any
     * code outside 1 to 7 falls through to "ALL".
     */
    public static String getUserTypeName(User user) {
        String userType = "ALL";

        if(user.getType().equals(String.valueOf(1))) {
            userType = "MASTER ADMIN";
        } else if(user.getType().equals(String.valueOf(3))) {
            userType = "MASTER DISTRIBUTOR";
        } else if(user.getType().equals(String.valueOf(4))) {
            userType = "DISTRIBUTOR";
        } else if(user.getType().equals(String.valueOf(5))) {
            userType = "RETAILER";
        } else if(user.getType().equals(String.valueOf(6))) {
            userType = "CUSTOMER";
        } else if(user.getType().equals(String.valueOf(2))) {
            userType = "SUPER DISTRIBUTOR";
        } else if(user.getType().equals(String.valueOf(7))) {
            userType = "API USER";
        }

        return userType;
    }

    /**
     * Each pair's first value is the text to link and is handed with the pair to LinkClickSpan;
     * only its first occurrence in the view's text is marked.
     */
    public static void makeLinks(final TextView textView, final Pair[] pairs) {
        try {
            SpannableString spannable = new SpannableString(textView.getText());
            for (Pair pair : pairs) {
                LinkClickSpan click = new LinkClickSpan(pair);
                int startIndexOfLink = textView.getText().toString().indexOf((String) pair.first);
                // Text that does not appear in the view is skipped instead of producing an invalid
                // span range.
                if (startIndexOfLink < 0) continue;
                spannable.setSpan(click, startIndexOfLink, startIndexOfLink + ((String) pair.first).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod routes taps to the spans; without it the links would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void markRequiredField(TextView textView) {
        // The label is trimmed and a red asterisk entity appended, so "Name " becomes "Name*" with
        // the star in red.
        String label = textView.getText().toString().trim() + "<font color='#cc0000'>&#42;</font>";
        textView.setText(fromHtmlCompat(label));
    }

    /**
     * Returns null for a null bitmap; PNG is lossless, so the quality value 100 has no effect.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        byte[] bitmapData = null;
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bitmapData = bos.toByteArray();
        }
        return bitmapData;
    }

    /**
     * Output layout, which decryptString expects: the 16 ASCII hex characters of the IV, then the
     * AES-CBC cipher text, all Base64-encoded. For a five-character token PKCS5 pads the cipher
     * text to 16 bytes, giving 32 bytes and 44 Base64 characters plus the trailing newline that
     * DEFAULT adds. Any failure leaves result null, which is still handed to HexEncoder.
     */
    public static String encryptString(String appToken) {
        String result = null;
        try {
            String secretKey = AppConfig.secretKey;
            // The key length is checked in characters and must be 16, 24 or 32 to give an AES-128,
            // 192 or 256 key; otherwise the thrown exception is caught below and the result stays
            // null.
            if (secretKey.length() == 16 || secretKey.length() == 24 || secretKey.length() == 32) {
                // 8 random bytes, written as 16 hex characters, form the IV
                SecureRandom sRnd = new SecureRandom();
                byte[] iv = new byte[8];
                sRnd.nextBytes(iv);
                String ivHex = HexEncoder.toHex(iv);
                // The hex text, not the raw random bytes, becomes the IV, giving the 16 bytes CBC
                // requires.
                IvParameterSpec ivParameterSpec = new IvParameterSpec(ivHex.getBytes("UTF-8"));
                byte[] keyBytes = secretKey.getBytes("UTF-8");
                SecretKey key = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
                byte[] encrypted = cipher.doFinal(appToken.getBytes("UTF-8"));
                ByteBuffer byteBuffer = ByteBuffer.allocate(ivHex.getBytes("UTF-8").length + encrypted.length);
                byteBuffer.put(ivHex.getBytes("UTF-8"));
                byteBuffer.put(encrypted);
                byte[] encryptedIVAndText = byteBuffer.array();
                result = Base64.encodeToString(encryptedIVAndText, Base64.DEFAULT);
            } else {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The Base64 text is wrapped in HexEncoder and its value field returned, the same final
        // step decryptString takes.
        HexEncoder hexEncoder = new HexEncoder(result);
        return hexEncoder.value;
    }

    /**
     * Shows the scratch-card dialog, then sets is_cashback_shown on the stored notification whose
     * id equals notifId.
     */
    public static void showCashbackDialog(Context context, Activity activity, String title, String message, int notifId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.cashback_view, null);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);

        ScratchView scratchView = dialogView.findViewById(R.id.scratch_view);
        scratchView.setRevealListener(new ClickAction(10));

        tvTitle.setText(title);
        tvMessage.setText(fromHtmlCompat(message));

        alertDialog.setView(dialogView);
        Dialog dialog = alertDialog.create();
        // A transparent window background lets only the inflated cashback layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        SharedPreferences sp = context.getSharedPreferences("notif_pref", 0);
        // Nothing is written when no notification list has been stored yet.
        if (sp.contains("notif")) {
            String notif = sp.getString("notif", "");

            try {
                JSONArray notifList = new JSONArray(notif);
                JSONArray notifListNew = new JSONArray();

                // Every entry is copied into a new array, the matching one with is_cashback_shown
                // set to true, and the rebuilt array is written back under the same key.
                for (int i = 0; i < notifList.length(); i++) {
                    JSONObject notifObj = notifList.getJSONObject(i);
                    if (notifObj.getInt("id") == notifId) {
                        notifObj.put("is_cashback_shown", true);
                    }

                    notifListNew.put(notifObj);

                    notif = notifListNew.toString();

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("notif", notif);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static Spanned fromHtmlCompat(String message) {
        // Html.fromHtml(String) is deprecated from API 24 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(message);
        }
    }

    /**
     * Linear search returning the image of the first Operator whose id matches, or null when none
     * does; each element must be an Operator or the cast throws.
     */
    public static Bitmap findOperatorImage(ArrayList operatorList, String selectedOperatorId) {
        Bitmap operatorImage = null;
        for (int n = 0; n < operatorList.size(); n++) {
            Operator operator = (Operator) operatorList.get(n);
            if (operator.operator_id.equals(selectedOperatorId)) {
                operatorImage = operator.operator_image;
                break;
            }
        }
        return operatorImage;
    }

    /**
     * Returns a raw sound resource URI for a recharge status; unknown statuses fall back to the
     * success sound. BitmapTarget uses it as the notification sound.
     */
    public static Uri getStatusImageUri(Context context, String status) {
        if (status.equals("RECHARGE SUCCESS")) {
            return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.positive_status_sound);
        } else if (status.equals("RECHARGE PENDING")) {
            return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.pending_status_sound);
        } else if (status.equals("RECHARGE FAILED")) {
            return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.negative_status_sound);
        } else {
            return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.positive_status_sound);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Shows a failed task's own message, or the exception itself when it has none. */
    public static void showFailure(Context context, Exception error) {
        // A null error shows the text "null" through String.valueOf.
        showToast(context, error != null && error.getMessage() != null ? error.getMessage() : String.valueOf(error));
    }

    /**
     * Reverses encryptString: Base64-decodes the text, takes the first 16 bytes as the IV and
     * decrypts the rest with the same key. A wrong key, bad padding or malformed input is caught
     * and leaves result null.
     */
    public static String decryptString(String appToken) {
        String result = null;

        try {
            String secretKey = AppConfig.secretKey;
            if (secretKey.length() == 16 || secretKey.length() == 24 || secretKey.length() == 32) {
                // the first 16 bytes hold the IV, the rest is the cipher text
                byte[] data = Base64.decode(appToken, Base64.DEFAULT);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(data, 0, 16);
                byte[] keyBytes = secretKey.getBytes("UTF-8");
                SecretKey key = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
                byte[] decrypted = cipher.doFinal(data, 16, data.length - 16);
                // Decodes with the platform default charset, which is UTF-8 on Android, matching
                // the UTF-8 bytes encrypted by encryptString.
                String decryptedText = new String(decrypted);
                final String randomSalt = HexEncoder.toHex(ivParameterSpec.getIV());
                result = decryptedText;
            } else {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        HexEncoder hexEncoder = new HexEncoder(result);
        return hexEncoder.value;
    }

    /**
     * Resets session state, clears eight preference files, then restarts the app at its launch
     * activity in a new task.
     */
    public static void logout(Context context) {
        loginUsername = "";
        loginPassword = "";
        currentUser = new User();
        operatorList = new ArrayList();
        sessionToken = "";

        SharedPreferences sp = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();

        sp = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.commit();

        sp = context.getSharedPreferences("image_pref", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.commit();

        sp = context.getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.commit();

        sp = context.getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.commit();

        sp = context.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.commit();

        sp = context.getSharedPreferences("ift_pin_pref", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.commit();

        sp = context.getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.commit();

        // startActivity must come before System.exit; the exit then drops every static field, so
        // the relaunched activity starts in a new process.
        Intent intent = Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
        context.startActivity(intent);
        System.exit(0);
    }

    public static void openPlayStore(Context context) {
        try {
            // Needs an app that handles market links; without one the launch throws and the
            // exception is only printed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.pay1wallet")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Boolean isValidMobile(String mobile) {
        // Accepts exactly ten digits whose first is 6 to 9, since matches() checks the whole
        // string: "9876543210" passes, while "5876543210" and "+919876543210" fail.
        String regex = "[6-9][0-9]{9}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }
}
