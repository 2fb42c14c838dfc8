/*
 * Shows a camera screen like CameraActivity, with a title, message and sample image taken from the
 * intent, plus front and back buttons. Each of the photo, front and back buttons gets its own
 * CameraControlListener instance, built with 0, 1 or 2. Captured results go to a CameraListener
 * built with the int 1. The camera is opened in onResume, closed in onPause and destroyed in
 * onDestroy. createImageFile makes a new uniquely named JPEG in the app's pictures directory.
 */
package com.fennotro.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;

import in.pay1wallet.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCameraActivity extends AppCompatActivity {

    public TextView titleView, messageView;
    public CameraView cameraView;
    public FloatingActionButton photoButton, frontButton, backButton;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoButton);
        imageView = findViewById(R.id.imageView);
        frontButton = findViewById(R.id.frontButton);
        backButton = findViewById(R.id.backButton);

        cameraView.setLifecycleOwner(PhotoCameraActivity.this);

        Intent intent = getIntent();
        // The title, message and image are applied only when all three extras are present.
        if(intent.hasExtra("Title") && intent.hasExtra("Message") && intent.hasExtra("Photo")) {
            String title = intent.getStringExtra("Title");
            String message = intent.getStringExtra("Message");
            int photo = intent.getIntExtra("Photo", 0);

            titleView.setText(title);
            messageView.setText(message);
            imageView.setImageResource(photo);
        }

        // Unlike CameraActivity, the photo button goes through CameraControlListener instead of
        // calling takePicture directly.
        photoButton.setOnClickListener(new CameraControlListener(this, 0));

        // This CameraListener gets 1, while CameraActivity passes 0 to the same class.
        cameraView.addCameraListener(new CameraListener(this, 1));

        frontButton.setOnClickListener(new CameraControlListener(this, 1));
        backButton.setOnClickListener(new CameraControlListener(this, 2));
    }

    /**
     * The file name is "IMG_" plus a yyyyMMdd_HHmmss stamp, and createTempFile adds digits so that
     * calls within one second do not clash.
     */
    public static File createImageFile(PhotoCameraActivity activity) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        // When external storage is unavailable this directory is null, and createTempFile then
        // uses the system temporary directory.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            return File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            // sneakyThrow always throws; the throw keyword satisfies the compiler's need for a
            // result on this path.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.open();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException, so the cast is erased and the IOException leaves
        // undeclared.
        throw (T) thrown;
    }
}
