/* Replacement for the unserved audio SDK (stubs/): the foreground service that keeps the play
 * notification (given by XmPlayerManager in the start intent) while a sound is loaded. */
package com.ximalaya.ting.android.opensdk.player.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class XmPlayerService extends Service {
    public static final String EXTRA_ID = "notification_id";
    public static final String EXTRA_NOTIFICATION = "notification";
    private static XmPlayerService service;

    public static XmPlayerService getPlayerSrvice() {
        return service;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = intent == null ? null : (Notification) intent.getParcelableExtra(EXTRA_NOTIFICATION);
        if (notification != null) startForeground(intent.getIntExtra(EXTRA_ID, 1), notification);
        return START_NOT_STICKY;
    }

    public void closeNotification() {
        stopForeground(true);
    }

    /** Stops playback and drops the player. */
    public void closeApp() {
        XmPlayerManager.release();
    }

    @Override
    public void onDestroy() {
        service = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
