/*
 * Prints a PDF that is already saved. The print framework calls onLayout and then onWrite:
 * onLayout reports a single document and leaves its page count unset, and onWrite copies the bytes
 * behind uri to the print destination in 8 KiB chunks. The copy checks for cancellation between
 * chunks. Errors, including a context or uri left null, reach the framework as a write failure
 * rather than a crash.
 */
package com.fennotro.data;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Prints an already saved PDF: copies the bytes behind uri to the print service. context and uri
 * must be set before the adapter is handed to PrintManager.
 */
public class PdfPrintAdapter extends PrintDocumentAdapter {
    public Context context;
    public Uri uri;

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        // A request already cancelled at layout time is reported as cancelled and no document info
        // is built.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // "receipt.pdf" is the name the print service shows; no page count is set, so it stays
        // unknown to the framework.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("receipt.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // true marks the layout as changed, so the framework goes on to ask for a write.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        // try-with-resources closes both streams on every path; an exception while opening them is
        // caught below as well.
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             FileOutputStream output = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buf = new byte[8192];
            int size;
            // read returns -1 at the end of the input, which ends the loop; cancellation is
            // checked before each chunk is written.
            while ((size = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                output.write(buf, 0, size);
            }
            // A cancel that arrives mid-copy leaves a partial file, which is reported as cancelled
            // rather than finished.
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // ALL_PAGES, because the whole file is copied whatever page range was asked for.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // The exception's message can be null, and it is passed on as it is.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
