/*
 * Base activity that sets the subclass's layout, can register itself with the default EventBus and
 * can place an ad in a layout slot, then undoes both in onDestroy. Subclasses give the layout id
 * through getLayoutId and opt in to EventBus or ads by overriding the two boolean hooks, which
 * return false by default. The initTitle and setTitleName helpers then wire the back arrow and
 * title text found in that same layout.
 */
package com.dravetix.audiobook.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yingyongduoduo.ad.ADControl;
import com.dravetix.audiobook.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity{

    protected Activity mActivity;
    protected ADControl mADControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the ad lookup below searches the view tree that
        // this call creates.
        setContentView(getLayoutId());
        if (isUseEventBus()) {
            // The check skips a second register call if this subscriber is already registered.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
        mActivity = BaseActivity.this;

        if (isShowAd()){
            mADControl = new ADControl();
            // When isShowAd returns true, the layout from getLayoutId must contain adLinearLayout.
            LinearLayout layout = findViewById(R.id.adLinearLayout);
            mADControl.addAd(layout, this);
        }

    }

    /**
     * 初始化activity的布局
     */
    protected abstract int getLayoutId();

    protected boolean isUseEventBus() {
        return false;
    }

    protected boolean isShowAd() {return false;}

    /**
     * 返回监听
     */
    private final View.OnClickListener mOnClickListener = v -> {
        int viewId = v.getId();
        // Only the back arrow finishes the activity; both initTitle overloads share this listener.
        if (viewId == R.id.iv_back) {
            finish();
        }
    };
    protected void initTitle(int titleId) {
        // This needs iv_back in the layout, because a missing view would make this call fail,
        // while setTitleName just returns.
        findViewById(R.id.iv_back).setOnClickListener(mOnClickListener);
        setTitleName(titleId);
    }
    protected void initTitle(String titleStr) {
        findViewById(R.id.iv_back).setOnClickListener(mOnClickListener);
        setTitleName(titleStr);
    }

    protected void setTitleName(String titleStr) {
        TextView textView = findViewById(R.id.tv_title);
        if (textView == null)
            return;
        // A null or empty string leaves the current title text unchanged.
        if (!TextUtils.isEmpty(titleStr)) {
            textView.setText(titleStr);
        }
    }
    protected void setTitleName(int resId) {
        TextView textView = findViewById(R.id.tv_title);
        if (textView == null)
            return;
        textView.setText(resId);
    }

    @Override
    protected void onDestroy() {
        // Unregistering is not tied to isUseEventBus, so any registration of this activity is
        // removed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // mADControl stays null unless isShowAd returned true in onCreate.
        if (mADControl != null) {
            mADControl.destroy();
        }
        super.onDestroy();
    }
}
