/*
 * Lets the receipt code build a PDF and send a print job on the JVM. PdfWriter keeps one ARGB
 * bitmap per page: each page's Canvas draws into that bitmap, and writeTo turns the finished pages
 * into a small PDF 1.4 with one full-page image on each page. PrintService takes the job
 * synchronously, calling the adapter's onStart, onLayout, then onWrite into a temporary spool
 * file, then onFinish. It leaves the job name, layout, written ranges, spool file and any failure
 * in public statics for the test to read once print returns.
 */
package com.fennotro.home;

// Test-only stand-ins for two device services Robolectric doesn't back: the native PDF writer
// behind android.graphics.pdf.PdfDocument and the system print service behind PrintManager.

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Only holds the two nested classes; the private constructor keeps it from being instantiated.
 */
final class ReceiptShadows {

    private ReceiptShadows() {
    }

    /** Each page is drawn into a bitmap of the page's size; writeTo puts each bitmap on a PDF page as an RGB image. */
    @Implements(PdfDocument.class)
    public static class PdfWriter {
        /**
         * pages and images are parallel lists: index i of each belongs to the same finished page,
         * and writeTo relies on this pairing.
         */
        private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
        private final List<Bitmap> images = new ArrayList<>();
        /**
         * The bitmap of the page between startPage and finishPage, or null when no page is open.
         */
        private Bitmap current;
        /**
         * Set by close; after that, startPage and writeTo throw.
         */
        private boolean closed;

        /**
         * Empty so that constructing a PdfDocument sets up no native document; all state lives in
         * this object's fields.
         */
        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            if (closed) throw new IllegalStateException("document is closed!");
            // The bitmap has one pixel per page unit, so a 595 by 842 page gets a 595 by 842
            // bitmap, and the MediaBox in writeTo uses the same numbers.
            current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
            // Page has no public constructor, so it is built by reflection around a Canvas over
            // current; whatever the caller draws lands in that bitmap.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, new Canvas(current)), ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            // Appending the info and the bitmap together keeps the two lists at the same length;
            // current is then cleared for the next startPage.
            pages.add(page.getInfo());
            images.add(current);
            current = null;
        }

        @Implementation
        protected List<PdfDocument.PageInfo> getPages() {
            // Returns the list itself, so later finished pages show up in it too.
            return pages;
        }

        @Implementation
        protected void close() {
            closed = true;
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            // Objects are numbered in the order they are written: 1 catalog, 2 page tree, then
            // 3+3i page, 4+3i content and 5+3i image for page i. With two pages, Kids is "3 0 R 6
            // 0 R " and page 1 uses content 7 and image 8.
            if (closed) throw new IllegalStateException("document is closed!");
            // Built in memory first, so pdf.size() gives each object's byte offset for the xref
            // table.
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<>();
            int n = pages.size();
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < n; i++) kids.append(3 + 3 * i).append(" 0 R ");
            ascii(pdf, "%PDF-1.4\n");
            object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
            object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
            for (int i = 0; i < n; i++) {
                Bitmap image = images.get(i);
                int w = image.getWidth(), h = image.getHeight();
                object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pages.get(i).getPageWidth() + " "
                        + pages.get(i).getPageHeight() + "] /Resources << /XObject << /Im0 " + (5 + 3 * i) + " 0 R >> >> /Contents "
                        + (4 + 3 * i) + " 0 R >>");
                // The cm matrix scales the image's unit square to the full page, e.g. "q 595 0 0
                // 842 0 0 cm /Im0 Do Q", so the image covers the MediaBox.
                byte[] content = ("q " + pages.get(i).getPageWidth() + " 0 0 " + pages.get(i).getPageHeight() + " 0 0 cm /Im0 Do Q")
                        .getBytes(StandardCharsets.US_ASCII);
                stream(pdf, offsets, "<< /Length " + content.length + " >>", content);
                int[] argb = new int[w * h];
                // Rows come out top row first, which matches the order PDF image samples are laid
                // out, so the rows are not flipped.
                image.getPixels(argb, 0, w, 0, 0, w, h);
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                // Closing the deflater at the end of the try finishes the zlib stream, so
                // packed.size() used for /Length below is the complete compressed size.
                try (DeflaterOutputStream rgb = new DeflaterOutputStream(packed)) {
                    for (int p : argb) {
                        // On white paper, as a PDF page is.
                        int a = p >>> 24;
                        // Composites each channel over white: c*a + 255*(255-a), divided by 255.
                        // Shifts 16, 8 and 0 give R, G and B. For 0x80FF0000 (a = 128) this gives
                        // R 255, G 127, B 127, and a fully transparent pixel becomes white.
                        for (int shift = 16; shift >= 0; shift -= 8) rgb.write((((p >> shift) & 0xff) * a + 255 * (255 - a)) / 255);
                    }
                }
                // FlateDecode reads the zlib format that DeflaterOutputStream writes.
                stream(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + packed.size() + " >>", packed.toByteArray());
            }
            // Recorded before the table is written, because startxref must point at the "xref"
            // keyword.
            int xref = pdf.size();
            // Entry 0 is the free-list head, so the count is the object count plus one; one page
            // gives 5 objects and "0 6".
            ascii(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            // Each entry is exactly 20 bytes (10-digit offset, space, 5-digit generation, space,
            // "n", space, newline), as the xref format requires.
            for (int offset : offsets) ascii(pdf, String.format("%010d 00000 n \n", offset));
            ascii(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            // out gets the document in one write, and only once it is complete.
            pdf.writeTo(out);
        }

        /**
         * The object number is the list size after this offset is added, so numbers run 1, 2, 3 in
         * call order; the callers' arithmetic for references depends on that order.
         */
        private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
            offsets.add(pdf.size());
            ascii(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
        }

        private static void stream(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] data) throws IOException {
            offsets.add(pdf.size());
            ascii(pdf, offsets.size() + " 0 obj\n" + dictionary + "\nstream\n");
            pdf.write(data);
            ascii(pdf, "\nendstream\nendobj\n");
        }

        private static void ascii(ByteArrayOutputStream pdf, String text) throws IOException {
            pdf.write(text.getBytes(StandardCharsets.US_ASCII));
        }
    }

    /** Takes a print job as the print service does: lays the document out, then has it write into a spool file. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Results of the latest print call. layout, written and failure are reset at the start of
         * each call, but spool is only replaced when a layout finishes, so check layout or written
         * before reading spool.
         */
        public static String jobName;
        public static PrintDocumentAdapter adapter;
        public static PrintDocumentInfo layout;
        public static File spool;
        public static PageRange[] written;
        public static CharSequence failure;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = name;
            adapter = documentAdapter;
            layout = null;
            written = null;
            failure = null;
            // Calls follow the adapter lifecycle order: onStart, onLayout, onWrite, onFinish.
            documentAdapter.onStart();
            // Passing null as the old attributes makes this the first layout. layout is read right
            // after the call, so the adapter must report the layout before onLayout returns.
            documentAdapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                    layout = info;
                }

                @Override
                public void onLayoutFailed(CharSequence error) {
                    failure = error;
                }
            }, new Bundle());
            // Writing happens only after onLayoutFinished; after onLayoutFailed, only failure is
            // set.
            if (layout != null) {
                try {
                    spool = File.createTempFile("print", ".pdf");
                    // Truncate mode lets the adapter write into an empty file.
                    ParcelFileDescriptor out = ParcelFileDescriptor.open(spool,
                            ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE);
                    documentAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                            new PrintDocumentAdapter.WriteResultCallback() {
                                @Override
                                public void onWriteFinished(PageRange[] pages) {
                                    written = pages;
                                }

                                @Override
                                public void onWriteFailed(CharSequence error) {
                                    failure = error;
                                }
                            });
                    // Not closed here: the adapter's stream on out's descriptor closed it.
                } catch (IOException e) {
                    failure = e.toString();
                }
            }
            // Runs on every path, including a failed layout or an IOException.
            documentAdapter.onFinish();
            return null;
        }
    }
}
