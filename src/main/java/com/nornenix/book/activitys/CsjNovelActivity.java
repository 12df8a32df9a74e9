/*
 * Builds a padded TextView in code and shows the NOVEL_ID, CHAPTER_ID and NOVEL_URL extras, each
 * on its own line.
 */
package com.nornenix.book.activitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 穿山甲小说阅读页，打开参数 NOVEL_ID、CHAPTER_ID、NOVEL_URL（KEY_ENABLE_SLIDE_BACK 为侧滑返回）。
 * 阅读器 SDK 只有替身，页面显示书籍、章节和阅读地址。
 */
public class CsjNovelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(36, 36, 36, 36);
        // An extra that is missing comes back null, and string concatenation turns it into the
        // text null instead of failing.
        textView.setText("书籍：" + getIntent().getStringExtra("NOVEL_ID")
                + "\n章节：" + getIntent().getStringExtra("CHAPTER_ID")
                + "\n" + getIntent().getStringExtra("NOVEL_URL"));
        setContentView(textView);
    }
}
