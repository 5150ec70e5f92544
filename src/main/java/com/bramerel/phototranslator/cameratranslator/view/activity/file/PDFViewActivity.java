/*
 * Loads the PDF with PDFBox, renders one page at a time into a bitmap, and lets the user step
 * through the pages and pick one. showPage keeps the page index, the bitmap on screen and the
 * counter text in step. choosePage saves that bitmap as a PNG in the cache and finishes with
 * RESULT_OK. Any load, render or write error shows a toast and closes the screen, and onDestroy
 * closes the document.
 */
package com.bramerel.phototranslator.cameratranslator.view.activity.file;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.phototranslator.cameratranslator.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the PDF named by key_pdf_file_path one page at a time, and returns the page on screen as a
 * PNG path in key_pdf_out_image.
 */
public class PDFViewActivity extends AppCompatActivity {

    /**
     * Open from onCreate until onDestroy; it stays null when loading fails, which is why onDestroy
     * checks it.
     */
    private PDDocument document;
    private PDFRenderer renderer;
    private ImageView ivPage;
    private TextView tvPage;
    /**
     * The last rendered page, which choosePage writes out.
     */
    private Bitmap bitmap;
    /**
     * Zero-based index of the page on screen; it changes only after a render succeeds.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        ivPage = findViewById(R.id.ivPage);
        tvPage = findViewById(R.id.tvPage);
        // PDFBox's Android resources must be set up before any document is loaded.
        PDFBoxResourceLoader.init(getApplicationContext());
        try {
            document = PDDocument.load(new File(getIntent().getStringExtra("key_pdf_file_path")));
            renderer = new PDFRenderer(document);
            showPage(0);
        } catch (IOException e) {
            cannotOpen();
            return;
        }

        findViewById(R.id.btPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prev stops at index 0.
                if (page > 0) {
                    showPage(page - 1);
                }
            }
        });
        findViewById(R.id.btNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next stops at the last index; for example, with 2 pages, Next on index 1 does
                // nothing.
                if (page < document.getNumberOfPages() - 1) {
                    showPage(page + 1);
                }
            }
        });
        findViewById(R.id.btChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePage();
            }
        });
    }

    private void showPage(int index) {
        try {
            bitmap = renderer.renderImage(index);
        } catch (IOException e) {
            cannotOpen();
            return;
        }
        // Set after rendering, so a failed render leaves the old index in place.
        page = index;
        ivPage.setImageBitmap(bitmap);
        // Shown one-based: index 0 of a 2-page document reads "1 / 2".
        tvPage.setText((index + 1) + " / " + document.getNumberOfPages());
    }

    // Writes the page on screen to the cache and hands its path back
    private void choosePage() {
        // The name is fixed, so each pick overwrites the previous image.
        File image = new File(getCacheDir(), "pdf_page.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            cannotOpen();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("key_pdf_out_image", image.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void cannotOpen() {
        Toast.makeText(this, getString(R.string.cannot_open), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (document != null) {
                document.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
