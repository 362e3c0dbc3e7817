/*
 * Shows a text field whose Done button draws the entered text in white, 48 dp high, onto a bitmap
 * that just fits it. It keeps the bitmap in a static field and finishes with RESULT_OK, while an
 * empty entry only shows a toast.
 */
package com.ralratec.photoeditor.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralratec.photoeditor.R;

/**
 * Text screen: Done draws the typed text into textBitmap, which the editor reads on RESULT_OK.
 */
public class AddTextActivity extends BaseActivity {

    /**
     * Static so the calling screen can read it after this one has finished; each Done replaces it.
     */
    public static Bitmap textBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        final EditText etText = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etText.getText().toString();
                // A text of no width gives no bitmap, so the screen stays until one is typed.
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Enter a text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(48 * getResources().getDisplayMetrics().density);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Width is the measured advance and height runs from ascent to descent, both
                // rounded up to whole pixels.
                textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                        (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
                // Ascent is negative, so drawing at -ascent places the baseline: with ascent -45
                // and descent 12 the bitmap is 57 pixels high and the baseline sits at y 45.
                new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
