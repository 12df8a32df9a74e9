/*
 * Shows a single dialog telling the user the network is off, with a button that opens network
 * settings. The instance is a lazily created singleton, and the last dialog built is kept in a
 * static field shared by all callers.
 */
package com.nornenix.book.utils.rxjava;

import android.content.Context;

import com.nornenix.book.utils.dialogFragment.DialogTextViewBuilder;

/**************************************************************************
 ** 网络未连接提示
 **************************************************************************/
public class NetWorkNotHint {

    private static DialogTextViewBuilder dialogTextViewBuilder;

    private NetWorkNotHint() {
    }

    public static final NetWorkNotHint getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void show(Context ctx){
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated failures do not stack dialogs.
        if (dialogTextViewBuilder == null || dialogTextViewBuilder.getDialogBuilder() == null || !dialogTextViewBuilder.getDialogBuilder().isShowing()) {
            dialogTextViewBuilder = new DialogTextViewBuilder.Builder(ctx, "网络提示", "网络未连接，请连接网络后再试", "打开设置")
                    .twoButton("取消").listener(new DialogTextViewBuilder.ListenerRealize() {
                        @Override
                        public void oneClick() {
                            NetUtil.openNetWorkSettingUI(ctx);
                        }
                    }).build(false);
        }
    }

    /**
     * The JVM initializes this holder class on first access, creating INSTANCE only when
     * getInstance is first called.
     */
    private static class SingletonHolder {
        private static final NetWorkNotHint INSTANCE = new NetWorkNotHint();
    }

}
