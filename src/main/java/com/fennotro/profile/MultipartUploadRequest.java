/*
 * Builds a Volley POST that uploads the profile form as multipart/form-data. getBody first writes
 * the text parts from getParams, which packs the form into one JSON object sent as an encrypted
 * "data" field plus a "hash" field. It then writes the image parts from getFileParts, followed by
 * the closing boundary. The boundary field is set once per request and shared by
 * getBodyContentType and every part, so the server can split the body. Responses and errors are
 * passed on to the two listener objects given to the constructor.
 */
package com.fennotro.profile;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennotro.AppConfig;
import com.fennotro.data.AppUtils;
import com.fennotro.data.FilePart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultipartUploadRequest extends Request<NetworkResponse> {
    /**
     * Created once per request from the clock and final, so the Content-Type header and every
     * delimiter written in getBody name the same boundary.
     */
    public final String boundary = "apiclient-" + System.currentTimeMillis();
    public final com.bumptech.glide.load.resource.drawable.b profileHolder;
    public final com.airbnb.lottie.network.b listener;
    public final com.airbnb.lottie.network.d errorListener;

    public MultipartUploadRequest(
            com.bumptech.glide.load.resource.drawable.b profileHolder,
            String url,
            com.airbnb.lottie.network.b listener,
            com.airbnb.lottie.network.d errorListener
    ) {
        // Method 1 is POST in Volley's Request.Method. The error listener is also handed to the
        // base class as a method reference.
        super(1, url, errorListener::i);
        this.profileHolder = profileHolder;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public final void deliverError(VolleyError volleyError) {
        this.errorListener.i(volleyError);
    }

    @Override
    public final void deliverResponse(NetworkResponse response) {
        this.listener.f(response);
    }

    @Override
    public final byte[] getBody() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

        try {
            // Each entry becomes one text part; the map built by getParams always holds exactly
            // two, "data" and "hash".
            Map params = this.getParams();
            if (params.size() > 0) {
                try {
                    for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                        this.writeTextPart(dataOutputStream, (String) entry.getKey(), (String) entry.getValue());
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Encoding not supported: UTF-8", e);
                }
            }

            HashMap fileParts = this.getFileParts();
            // File parts are written only for images that getFileParts collected. With none, the
            // body holds just the text parts and the closing boundary.
            if (fileParts.size() > 0) {
                this.writeFilePart(dataOutputStream, fileParts);
            }

            // The closing delimiter carries two trailing hyphens, which marks the end of the
            // multipart body.
            dataOutputStream.writeBytes("--" + this.boundary + "--" + "\r\n");
            return byteArrayOutputStream.toByteArray();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "multipart/form-data;boundary=" + this.boundary;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // No extra headers are sent; the multipart Content-Type comes from getBodyContentType.
        Map headers = Collections.EMPTY_MAP;
        return headers;
    }

    @Override
    public final Map getParams() {
        Profile profile = (Profile) this.profileHolder.b;
        HashMap params = new HashMap();
        String password = "";
        JSONObject json = new JSONObject();

        try {
            json.put("first_name", profile.firstNameInput.getText().toString().trim());
            json.put("last_name", profile.lastNameInput.getText().toString().trim());

            // Stays empty if the birth date does not parse as dd/MM/yyyy, so the JSON then carries
            // an empty date_of_birth. For example, 05/03/1990 becomes 1990-03-05.
            String formattedDate = "";
            try {
                Date parsedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(profile.birthDateInput.getText().toString().trim());
                formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            json.put("date_of_birth", formattedDate);
            json.put("address", profile.addressInput.getText().toString().trim());
            json.put("village", profile.cityInput.getText().toString().trim());
            json.put("pincode", profile.pinCodeInput.getText().toString().trim());
            json.put("taluka", profile.talukaInput.getText().toString().trim());
            json.put("district", profile.districtInput.getText().toString().trim());
            json.put("state", profile.stateInput.getText().toString().trim());
            json.put("aadhaar_number", profile.aadhaarNumberInput.getText().toString().trim());
            json.put("pan_number", profile.panNumberInput.getText().toString().trim());
            json.put("business_name", profile.businessNameInput.getText().toString().trim());
            json.put("gst_number", profile.gstNumberInput.getText().toString().trim());

            // email is added only when it is non-blank after trimming, so a blank field leaves the
            // key out rather than sending an empty string.
            if (!profile.emailInput.getText().toString().trim().equals("")) {
                json.put("email", profile.emailInput.getText().toString().trim());
            }

            json.put("securityToken", AppConfig.securityToken);
            json.put("comman_token", AppUtils.loginPassword);
            json.put("customer_id", AppUtils.loginUsername);
            json.put("firebase_token", AppUtils.sessionToken);

            // the stored password comes from the Google login if present, else from the normal login
            SharedPreferences googleLogin = profile.getSharedPreferences("google_login_pref", 0);
            // If neither preference holds a password, the empty initial value is sent.
            if (googleLogin.contains("pass")) {
                password = AppUtils.decryptString(googleLogin.getString("pass", ""));
            } else {
                SharedPreferences loginPref = profile.getSharedPreferences("login_pref", 0);
                if (loginPref.contains("password")) {
                    password = AppUtils.decryptString(loginPref.getString("password", ""));
                }
            }
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the form fields are sent encrypted, together with a hash of the plain JSON
        String encryptedData = AppUtils.encryptString(json.toString());
        String checkSum = com.bumptech.glide.UploadChecksum.sha256(json.toString());

        params.put("data", encryptedData);
        params.put("hash", checkSum);
        return params;
    }

    @Override
    public final Response<NetworkResponse> parseNetworkResponse(NetworkResponse volleyResponse) {
        try {
            // Any exception while building the result becomes a ParseError response instead of
            // escaping.
            return Response.success(
                    volleyResponse,
                    com.bumptech.glide.e.J(volleyResponse)
            );
        } catch (Exception exception) {
            return Response.error(new ParseError(exception));
        }
    }

    public final void writeTextPart(
            DataOutputStream dataOutputStream,
            String paramName,
            String paramValue
    ) throws IOException {
        // Each text part is a delimiter line, a Content-Disposition line with the field name, an
        // empty line, then the value, all with CRLF endings. writeBytes keeps only the low eight
        // bits of each character.
        dataOutputStream.writeBytes("--" + this.boundary + "\r\n");
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + paramName + "\"" + "\r\n");
        dataOutputStream.writeBytes("\r\n");
        dataOutputStream.writeBytes(paramValue + "\r\n");
    }

    public final void writeFilePart(DataOutputStream dataOutputStream, HashMap hashMap) throws IOException {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            FilePart filePart = (FilePart) entry.getValue();
            String name = (String) entry.getKey();
            dataOutputStream.writeBytes("--" + this.boundary + "\r\n");
            dataOutputStream.writeBytes(
                    "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filePart.fileName + "\"" + "\r\n"
            );
            // Every file part is labelled image/jpeg, matching the .jpg names that getFileParts
            // assigns.
            dataOutputStream.writeBytes("Content-Type: image/jpeg" + "\r\n");
            dataOutputStream.writeBytes("\r\n");

            // copy the file content in chunks of at most 2 MB
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(filePart.data);
            // For a ByteArrayInputStream, available() is the full remaining length, so the first
            // chunk is min(length, 2 MB).
            int available = byteArrayInputStream.available();
            int maxBufferSize = 1024 * 1024 * 2;
            int bufferSize = Math.min(available, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            // Trace for 5 MB of data: reads of 2 MB, 2 MB and 1 MB, after which bufferSize drops
            // to 0, read returns 0 and the loop ends. Empty data gives a zero-length buffer and
            // copies nothing.
            for (int bytesRead = byteArrayInputStream.read(buffer, 0, bufferSize);
                 bytesRead > 0;
                 bytesRead = byteArrayInputStream.read(buffer, 0, bufferSize)
            ) {
                dataOutputStream.write(buffer, 0, bufferSize);
                bufferSize = Math.min(byteArrayInputStream.available(), maxBufferSize);
            }

            // CRLF ends the file content before the next delimiter.
            dataOutputStream.writeBytes("\r\n");
        }
    }

    public final HashMap getFileParts() {
        HashMap fileMap = new HashMap();
        String fileName = "";
        // One timestamp serves all names, so the files of a single upload share the same suffix,
        // as in pan_<millis>.jpg and photo_<millis>.jpg.
        long currentMillis = System.currentTimeMillis();
        Profile profile = (Profile) this.profileHolder.b;

        // An image is sent only when its locked flag is false and its view shows a drawable. That
        // drawable must be a BitmapDrawable for the cast to succeed.
        if (!profile.aadhaarLocked && profile.aadhaarImage.getDrawable() != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) profile.aadhaarImage.getDrawable();
            Bitmap originalBitmap = bitmapDrawable.getBitmap();
            fileName = "aadhar_" + currentMillis + ".jpg";
            // The bytes returned by Profile.compressBitmap become the FilePart content written by
            // writeFilePart.
            byte[] imageBytes = Profile.compressBitmap(originalBitmap);
            fileMap.put(
                    "aadhar_file",
                    new FilePart(fileName, imageBytes)
            );
        }

        if (!profile.aadhaarBackLocked && profile.aadhaarBackImage.getDrawable() != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) profile.aadhaarBackImage.getDrawable();
            Bitmap originalBitmap = bitmapDrawable.getBitmap();
            fileName = "aadhar_back" + currentMillis + ".jpg";
            byte[] imageBytes = Profile.compressBitmap(originalBitmap);
            fileMap.put(
                    "aadhaar_back_file",
                    new FilePart(fileName, imageBytes)
            );
        }

        if (!profile.panLocked && profile.panImage.getDrawable() != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) profile.panImage.getDrawable();
            Bitmap originalBitmap = bitmapDrawable.getBitmap();
            fileName = "pan_" + currentMillis + ".jpg";
            byte[] imageBytes = Profile.compressBitmap(originalBitmap);
            fileMap.put(
                    "pan_file",
                    new FilePart(fileName, imageBytes)
            );
        }

        if (!profile.photoLocked && profile.photoImage.getDrawable() != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) profile.photoImage.getDrawable();
            Bitmap originalBitmap = bitmapDrawable.getBitmap();
            fileName = "photo_" + currentMillis + ".jpg";
            byte[] imageBytes = Profile.compressBitmap(originalBitmap);
            fileMap.put(
                    "photo_file",
                    new FilePart(fileName, imageBytes)
            );
        }

        return fileMap;
    }
}
