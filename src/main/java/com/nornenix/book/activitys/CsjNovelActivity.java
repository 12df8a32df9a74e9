package com.nornenix.book.activitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reader screen of a CSJ book (extras NOVEL_ID, CHAPTER_ID, NOVEL_URL, KEY_ENABLE_SLIDE_BACK).
 * No reader SDK is linked, so it shows the book's reader address as plain text.
 */
public class CsjNovelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("NOVEL_URL"));
        setContentView(textView);
    }
}
