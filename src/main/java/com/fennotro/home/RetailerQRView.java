/*
 * Displays the signed-in retailer's payment QR code and lets the user save or share a snapshot of
 * it. onCreate posts the retailer's encrypted mobile number to the retailer info endpoint. When
 * onCustomerLoaded receives the details, it fills the name fields, starts the profile image
 * download and encodes a JSON payload into a QR bitmap. The save and share buttons record their
 * choice in pendingAction and pass a storage permission check on older Android versions.
 * saveQrImage then renders the details panel to a JPEG and either opens it for viewing or hands it
 * to a share chooser.
 */
package com.fennotro.home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CustomerInfoListener;
import com.fennotro.data.JsonResponseHandler;
import com.fennotro.data.QrConfig;
import com.fennotro.AppConfig;

import in.pay1wallet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RetailerQRView extends AppCompatActivity implements CustomerInfoListener {

    public TextView shareButton, saveButton, retailerNameText, businessNameText;
    public ImageView profileImage, qrCodeImage;
    /**
     * Snapshot of the whole detailsLayout made by saveQrImage, not the bare QR bitmap.
     */
    public Bitmap qrBitmap;
    public LinearLayout buttonLayout, detailsLayout;
    /**
     * Request code matched in onRequestPermissionsResult to pick out this storage request.
     */
    private static final int STORAGE_PERMISSION_CODE = 1234;
    /**
     * Action after saving: 1 shares the file, and any other value (2 from the save button, or the
     * initial 0) opens it for viewing. It is set before the permission check, so a save resumed
     * from onRequestPermissionsResult still knows which button was pressed.
     */
    public int pendingAction = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_qrview);
        profileImage = findViewById(R.id.civImage);
        retailerNameText = findViewById(R.id.tvRetailerName);
        businessNameText = findViewById(R.id.tvBusinessName);
        qrCodeImage = findViewById(R.id.ivQRCode);
        buttonLayout = findViewById(R.id.buttonLayout);
        shareButton = findViewById(R.id.tvShare);
        saveButton = findViewById(R.id.tvSave);
        detailsLayout = findViewById(R.id.detailsLayout);

        HashMap<String, String> postData = new HashMap<>();
        // The mobile number is passed through AppUtils.encryptString before it is sent.
        postData.put("retailer_mobile_number", AppUtils.encryptString(AppUtils.currentUser.getMobile()));
        String url = ApiEndpoints.retailerInfoUrl;
        // This activity implements CustomerInfoListener and is handed to the response handler as
        // well as to the request.
        JsonResponseHandler responseHandler = new JsonResponseHandler(this, this, url,
                postData, this);
        new ApiRequest(this, this, url, postData, responseHandler, Boolean.TRUE).send();

        androidx.recyclerview.widget.PressEffect.apply(shareButton, saveButton);
    }

    @Override
    public final void onCustomerLoaded(String retailerId, String retailerName, String displayId, String businessName, String profileImg) {
        try {
            // The QR payload is a JSON object of the five received fields plus the current user's
            // mobile number, and its string form is what gets encoded.
            JSONObject qrObject = new JSONObject();
            qrObject.put("retailer_id", retailerId);
            qrObject.put("retailer_name", retailerName);
            qrObject.put("display_id", displayId);
            qrObject.put("business_name", businessName);
            qrObject.put("profile_image", profileImg);
            qrObject.put("mobile_number", AppUtils.currentUser.getMobile());
            retailerNameText.setText(retailerName);
            businessNameText.setText(businessName);
            // The profile image address is AppConfig.imageBaseUrl followed by the profile image
            // name received here.
            new com.anupkumarpanwar.scratchview.ImageDownloadTask(this, 2).execute(new String[]{AppConfig.imageBaseUrl + profileImg});
            generateQrCode(qrObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the first permission requested, decides the outcome. A grant
        // resumes the save with the recorded pendingAction, and an interrupted dialog with an
        // empty result array counts as a denial.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveQrImage();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    /**
     * Save records action 2, then follows the same permission-and-save path as share.
     */
    public void onSaveClick(View view) {
        pendingAction = 2;
        checkStoragePermissionAndSave();
    }

    public void onShareClick(View view) {
        pendingAction = 1;
        checkStoragePermissionAndSave();
    }

    /**
     * Encodes data as a QR code sized by the shared QrConfig and shows it in qrCodeImage.
     */
    public final void generateQrCode(String data) {
        // Shared QR configuration, sized to the screen on first use
        if (QrConfig.instance == null) {
            QrConfig config = new QrConfig();
            // Size is fixed once from the display: height is heightPixels / 2.4 and width is
            // widthPixels / 1.3, truncated. A 1080 x 2400 display gives 1000 high and 830 wide
            // (1080 / 1.3 = 830.77). Because instance is static, later calls and later screens
            // reuse these numbers.
            config.height = (int) (getResources().getDisplayMetrics().heightPixels / 2.4);
            config.width = (int) (getResources().getDisplayMetrics().widthPixels / 1.3);
            Log.e("Dimension = %s", "" + config.height);
            Log.e("Dimension = %s", "" + config.width);
            QrConfig.instance = config;
        }
        QrConfig qr = QrConfig.instance;
        // Content, error correction level Q and margin 2 are rewritten on every call. Only width
        // and height carry over from the first call.
        qr.content = data;
        int width = qr.width;
        int height = qr.height;
        qr.errorCorrectionLevel = ErrorCorrectionLevel.Q;
        qr.margin = 2;
        HashMap<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 character set, so non-ASCII characters in names survive encoding.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, (ErrorCorrectionLevel) qr.errorCorrectionLevel);
        hints.put(EncodeHintType.MARGIN, qr.margin);

        Bitmap bitmap;
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode((String) qr.content,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // One int per pixel in row-major order, at index y * width + x. With width 830, the
            // module at x = 5, y = 2 lands at index 1665.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules and unset modules each get one fixed colour value, which
                    // createBitmap reads as ARGB.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = -1;
                    } else {
                        pixels[y * width + x] = 2632006;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // A null bitmap clears qrCodeImage instead of leaving an older code visible.
            bitmap = null;
        }
        qrCodeImage.setImageBitmap(bitmap);
    }

    public final void checkStoragePermissionAndSave() {
        // From API 29 the file goes through MediaStore, which needs no storage permission, so the
        // save runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveQrImage();
        } else {
            // Below API 29 the write permission is checked. If it is missing, write and read are
            // requested together and the save continues in onRequestPermissionsResult. If it is
            // already granted, the save runs straight away.
            if (ContextCompat.checkSelfPermission(RetailerQRView.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(RetailerQRView.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(RetailerQRView.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            STORAGE_PERMISSION_CODE);
                } else {
                    ActivityCompat.requestPermissions(RetailerQRView.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            STORAGE_PERMISSION_CODE);
                }
            } else {
                saveQrImage();
            }
        }
    }

    public final void saveQrImage() {
        // The buttons are hidden while detailsLayout is drawn, so they are left out of the
        // snapshot, then shown again. createBitmap needs a nonzero width and height, so this
        // relies on detailsLayout having been laid out.
        buttonLayout.setVisibility(View.GONE);
        qrBitmap = Bitmap.createBitmap(detailsLayout.getWidth(), detailsLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(qrBitmap);
        detailsLayout.draw(canvas);
        buttonLayout.setVisibility(View.VISIBLE);
        // The file is named after the trimmed retailer name, so "Corner Shop " becomes "Corner
        // Shop QR Code.jpg".
        String name = retailerNameText.getText().toString().trim() + " QR Code";
        try {
            OutputStream fos;
            Uri fileUri;
            // A Pictures entry is inserted through the ContentResolver and written via its content
            // URI. requireNonNull turns a failed insert into an exception that the catch below
            // handles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                fileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Objects.requireNonNull(fileUri);
                fos = resolver.openOutputStream(fileUri);
            } else {
                // The file is written straight into the public Pictures directory. A FileProvider
                // URI with authority packageName + ".fileprovider" is built so other apps can read
                // it.
                String imagesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString();
                File image = new File(imagesDir, name + ".jpg");
                fos = new FileOutputStream(image);
                fileUri = FileProvider.getUriForFile(RetailerQRView.this, getPackageName() + ".fileprovider", image);
            }
            // JPEG at quality 100. Any exception while opening, writing or closing ends in the
            // catch, which shows a toast and skips viewing and sharing.
            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Objects.requireNonNull(fos);
            fos.close();
            // Otherwise an ACTION_VIEW intent with a read grant opens the saved image, and a
            // missing viewer app is reported as a toast.
            if (pendingAction == 1) {
                shareImage(fileUri);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "image/jpg");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(this, e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Could not save the QR code");
        }
    }

    public final void shareImage(Uri uri) {
        // Sends the saved image through a chooser, with "name QR Code" as both subject and text.
        // The read grant lets the receiving app open the content URI.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, retailerNameText.getText().toString().trim() + " QR Code");
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_TEXT, retailerNameText.getText().toString().trim() + " QR Code");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

}
