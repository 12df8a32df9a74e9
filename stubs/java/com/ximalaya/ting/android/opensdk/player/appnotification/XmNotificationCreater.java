/* Replacement for the unserved audio SDK (stubs/): builds the play notification, whose buttons fire
 * the PendingIntents the app sets (previous, play / pause, next, close). */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;

public class XmNotificationCreater {
    private static XmNotificationCreater instance;
    private final Context context;
    private PendingIntent next;
    private PendingIntent pre;
    private PendingIntent startOrPause;
    private PendingIntent close;

    private XmNotificationCreater(Context context) {
        this.context = context;
    }

    public static synchronized XmNotificationCreater getInstanse(Context context) {
        if (instance == null) instance = new XmNotificationCreater(context.getApplicationContext());
        return instance;
    }

    public void setNextPendingIntent(PendingIntent intent) {
        next = intent;
    }

    public void setPrePendingIntent(PendingIntent intent) {
        pre = intent;
    }

    public void setStartOrPausePendingIntent(PendingIntent intent) {
        startOrPause = intent;
    }

    public void setClosePendingIntent(PendingIntent intent) {
        close = intent;
    }

    /** The notification for the current track, with the small icon of the app's own notification. */
    public Notification createNotification(Notification template, Track track, boolean playing) {
        XmPlayerConfig config = XmPlayerConfig.getInstance(context);
        return NotificationChannelUtils.newNotificationBuilder(context)
                .setSmallIcon(template.icon)
                .setContentTitle(track.getTrackTitle() != null ? track.getTrackTitle() : config.getNickName())
                .setContentText(config.getInfo())
                .addAction(0, "上一首", pre)
                .addAction(0, playing ? "暂停" : "播放", startOrPause)
                .addAction(0, "下一首", next)
                .addAction(0, "关闭", close)
                .build();
    }
}
