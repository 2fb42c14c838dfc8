/*
 * Shows one bill-payment transaction from the "Transaction" extra as a receipt and lets the user
 * save or print it as a one-page PDF. Both menu actions record their choice in exportMode, then
 * call requestStorageAndSave. Below API 29, that method may first ask for storage permission,
 * continuing from onRequestPermissionsResult. generatePdf draws the receipt layout into a bitmap
 * scaled to the screen width and writes it through MediaStore or a public Documents folder. It
 * then opens the file in a viewer or hands its URI to printPdf, according to exportMode.
 */
package com.fennotro.home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.PdfPrintAdapter;
import com.fennotro.data.Transaction;

import in.pay1wallet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

public class BillPaymentReceipt extends androidx.appcompat.app.AppCompatActivity {

    public LinearLayout receiptLayout, consumerNameLayout;
    public TextView amountView, dateView, operatorNameView, consumerNumberView, serviceView, statusView, transactionIdView, operatorReferenceView, messageView, consumerNameView;
    public ImageView operatorImageView;

    /**
     * Set by generatePdf, first to the raw layout snapshot and then to the copy scaled to page
     * size.
     */
    public Bitmap receiptBitmap;

    /**
     * Matches this activity's storage request in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1234;

    // 0 = nothing, 1 = save and view pdf, 2 = print pdf
    public int exportMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_receipt);

        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.tvAmount);
        dateView = findViewById(R.id.tvDate);
        operatorImageView = findViewById(R.id.ivOperatorImage);
        operatorNameView = findViewById(R.id.tvOperatorName);
        consumerNumberView = findViewById(R.id.tvConsumerNumber);
        serviceView = findViewById(R.id.tvService);
        statusView = findViewById(R.id.tvStatus);
        transactionIdView = findViewById(R.id.tvTransactionID);
        operatorReferenceView = findViewById(R.id.tvOperatorReference);
        messageView = findViewById(R.id.tvMessage);
        receiptLayout = findViewById(R.id.linear_layout);
        consumerNameView = findViewById(R.id.tvConsumerName);
        consumerNameLayout = findViewById(R.id.consumerNameLayout);

        Intent intent = getIntent();
        // Without the extra no view is filled, and the layout's own defaults show.
        if (intent.hasExtra("Transaction")) {
            Transaction transaction = (Transaction) intent.getSerializableExtra("Transaction");
            dateView.setText(transaction.getTransactionDateTime());
            AppUtils.loadImage(this, operatorImageView, ApiEndpoints.imageBaseUrl + transaction.getOperatorImage());
            operatorNameView.setText(transaction.getOperator());
            consumerNumberView.setText(transaction.getNumber());
            serviceView.setText(transaction.getServiceType());
            transactionIdView.setText(transaction.getTransactionID());
            operatorReferenceView.setText(transaction.getOperatorReference());
            messageView.setText(transaction.getError());
            consumerNameView.setText(transaction.getConsumerName());
            amountView.setText(transaction.getAmount());

            // Each check passes one of the codes 1 to 5 and the status to ViewUtils2.isIntString;
            // when none matches, statusView keeps its layout text and color.
            if (ViewUtils2.isIntString(1, transaction.getStatus())) {
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusView.setText(R.string.success);
            } else if (ViewUtils2.isIntString(2, transaction.getStatus())) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusView.setText(R.string.failed);
            } else if (ViewUtils2.isIntString(3, transaction.getStatus())) {
                statusView.setTextColor(getResources().getColor(R.color.yellow));
                statusView.setText(R.string.pending);
            } else if (ViewUtils2.isIntString(4, transaction.getStatus())) {
                statusView.setTextColor(getResources().getColor(R.color.blue));
                statusView.setText(R.string.refund);
            } else if (ViewUtils2.isIntString(5, transaction.getStatus())) {
                statusView.setTextColor(getResources().getColor(R.color.gray));
                statusView.setText(R.string.request);
            }

            // Only an empty name hides the row; a null name throws a NullPointerException here,
            // since equals is called on it.
            if (transaction.getConsumerName().equals("")) {
                consumerNameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // exportMode is set before the save starts because generatePdf may run later, from the
        // permission callback, and reads it then.
        if (item.getItemId() == R.id.miDownloadReceipt) {
            exportMode = 1; // save then open
            requestStorageAndSave();
        } else if (item.getItemId() == R.id.miPrintReceipt) {
            exportMode = 2;
            requestStorageAndSave();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the order
            // requested below.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                generatePdf();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    public final void requestStorageAndSave() {
        // From API 29 the PDF goes through MediaStore, which needs no storage permission here, so
        // no request is made.
        if (Build.VERSION.SDK_INT >= 29) {
            generatePdf();
            return;
        }

        // Without the permission, a request is made and generatePdf runs only if
        // onRequestPermissionsResult reports it granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        } else {
            generatePdf();
        }
    }

    public final void generatePdf() {

        // receiptLayout must already be laid out: a zero width or height makes createBitmap throw,
        // and this call is outside the try below.
        int width = receiptLayout.getWidth();
        int height = receiptLayout.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Paints the layout's current content into the bitmap, so the PDF shows what the screen
        // shows.
        receiptLayout.draw(canvas);
        receiptBitmap = bitmap;

        try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int desiredWidth = displayMetrics.widthPixels;
            // Keeps the layout's aspect ratio at screen width: with a 1080-pixel screen and a 720
            // by 1200 layout, the page is 1080 by 1800.
            int desiredHeight = (int) (desiredWidth * ((double) receiptLayout.getHeight() / (double) receiptLayout.getWidth()));

            PdfDocument document = new PdfDocument();
            // The pixel counts become the page size in PostScript points, on page number 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(desiredWidth, desiredHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas pdfCanvas = page.getCanvas();
            Paint paint = new Paint();
            pdfCanvas.drawPaint(paint);
            // Scaled to exactly the page size so drawing at 0,0 fills the whole page.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, desiredWidth, desiredHeight, true);
            paint.setColor(Color.BLUE);
            pdfCanvas.drawBitmap(receiptBitmap, 0, 0, paint);

            document.finishPage(page);

            // For consumer number 12345 and transaction ID 678, the file is named "12345
            // (678).pdf".
            String fileNameBase = consumerNumberView.getText().toString().trim() + " (" + transactionIdView.getText().toString().trim() + ")";

            OutputStream fos;
            Uri exportUri;

            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileNameBase + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                // Places the file under Documents, in a folder named after the app_name string.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(com.payu.base.R.string.app_name) + "/");
                Uri documentUri = MediaStore.Files.getContentUri("external");
                // insert can return null, in which case requireNonNull throws and the outer catch
                // only prints the stack trace.
                exportUri = contentResolver.insert(documentUri, contentValues);
                fos = contentResolver.openOutputStream(Objects.requireNonNull(exportUri));
            } else {
                String documentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(com.payu.base.R.string.app_name);
                File documentDirectory = new File(documentPath);
                // If the folder still cannot be made, opening the FileOutputStream below throws
                // and the outer catch prints it.
                if (!documentDirectory.exists()) {
                    documentDirectory.mkdirs();
                }
                File file = new File(documentPath, fileNameBase + ".pdf");
                fos = new FileOutputStream(file);
                // Other apps receive this content URI for viewing or printing, and
                // FLAG_GRANT_READ_URI_PERMISSION below lets the viewer read it.
                exportUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            }

            // The stream is closed before the document. Both are closed even if writeTo throws.
            try {
                document.writeTo(fos);
            } finally {
                Objects.requireNonNull(fos).close();
                document.close();
            }

            // exportMode 0 only saves the file, without opening or printing it.
            if (exportMode == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(exportUri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles PDFs, the file stays saved and only a toast is
                    // shown.
                    AppUtils.showToast(this, getResources().getString(R.string.no_application_available_to_view_pdf));
                }
            } else if (exportMode == 2) {
                printPdf(exportUri);
            }

        } catch (Exception e) {
            // Any failure from page setup through export only prints its stack trace; the user
            // sees nothing.
            e.printStackTrace();
        }
    }

    public final void printPdf(Uri uri) {
        try {
            PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
            // The job name is the app_name string followed by " Document".
            String jobName = getString(com.payu.base.R.string.app_name) + " Document";
            PdfPrintAdapter printAdapter = new PdfPrintAdapter();
            // The adapter gets its context and URI through fields, which are set before print is
            // called with it.
            printAdapter.context = this;
            printAdapter.uri = uri;
            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Goes back the same way the system back button does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
