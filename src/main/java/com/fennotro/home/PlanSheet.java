/*
 * Shows a zoomable plan image inside a PhotoView. The image's file name arrives in the PlanImage
 * intent extra and is loaded with Picasso from the plan image path. Without the extra, the view
 * stays empty.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.fennotro.data.ApiEndpoints;
import com.squareup.picasso.Picasso;

import in.pay1wallet.R;

public class PlanSheet extends AppCompatActivity {

    public PhotoView photoView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sheet);

        photoView = findViewById(R.id.imageView);

        Intent intent = getIntent();
        if (intent.hasExtra("PlanImage")) {
            String photo = intent.getStringExtra("PlanImage");
            // The extra holds only a file name, which is appended to the base path to form the
            // full URL.
            String url = ApiEndpoints.planImagePath + photo;

            // Loads the plan image into the photo view, using the memory cache when possible
            Picasso.get().load(url).into(photoView);
        }
    }
}
