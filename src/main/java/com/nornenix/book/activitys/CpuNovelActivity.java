/*
 * Uses the view returned by BaiduStoryInit.initBook as this activity's whole content.
 */
package com.nornenix.book.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dravetix.baidustory.util.BaiduStoryInit;

/**
 * 百度小说页：承载 BaiduStoryInit.initBook 返回的小说视图
 */
public class CpuNovelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View novelView = BaiduStoryInit.initBook(this);
        // 视图是缓存的，可能已挂在别的页面上
        if (novelView.getParent() instanceof ViewGroup) {
            ((ViewGroup) novelView.getParent()).removeView(novelView);
        }
        // A view can have only one parent, and setContentView would throw while the view is still
        // attached elsewhere, so it is detached first.
        setContentView(novelView);
    }
}
