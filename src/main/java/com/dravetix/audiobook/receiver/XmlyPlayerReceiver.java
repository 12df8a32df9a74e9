/*
 * Turns player-control broadcasts into calls on the player SDK's XmPlayerManager and
 * XmPlayerService. onReceive compares the intent action with the Constant.BroadcastAction strings
 * and runs one branch; an action that matches none does nothing. The SET_NOTIFICATION branch
 * installs PendingIntents built by getPlayerPendingIntent. They target this same receiver with the
 * play/pause, previous, next and close actions, so taps on the notification's buttons come back
 * here and run the other branches.
 */
package com.dravetix.audiobook.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.dravetix.audiobook.utils.Constant;

public class XmlyPlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("XmlyPlayerReceiver:" + intent.getAction() + ", " + XmPlayerService.getPlayerSrvice());
        String action = intent.getAction();
        if (Constant.BroadcastAction.INTENT_ACTION_START_OR_PAUSE.equals(action)) {
            // Toggles: any state other than playing leads to play().
            if (XmPlayerManager.getInstance(context).isPlaying()){
                XmPlayerManager.getInstance(context).pause();
            } else {
                XmPlayerManager.getInstance(context).play();
            }
        } else if (Constant.BroadcastAction.INTENT_ACTION_CLOSE.equals(action)) {
            // Pauses and removes the notification but leaves the service running, unlike
            // CLOSE_PLAYER below.
            XmPlayerManager.getInstance(context).pause();
            XmPlayerManager.getInstance(context).closeNotification();
        } else if (Constant.BroadcastAction.INTENT_ACTION_PREVIOUS.equals(action)) {
            // Nothing happens when there is no neighbouring sound; otherwise the current sound is
            // paused before the switch.
            if (XmPlayerManager.getInstance(context).hasPreSound()) {
                XmPlayerManager.getInstance(context).pause();
                XmPlayerManager.getInstance(context).playPre();
            }
        } else if (Constant.BroadcastAction.INTENT_ACTION_NEXT.equals(action)) {
            if (XmPlayerManager.getInstance(context).hasNextSound()) {
                XmPlayerManager.getInstance(context).pause();
                XmPlayerManager.getInstance(context).playNext();
            }
        } else if (Constant.BroadcastAction.INTENT_ACTION_CLOSE_PLAYER.equals(action)) {
            // Uses the service's static instance directly, so this branch requires the player
            // service to already exist.
            XmPlayerService.getPlayerSrvice().closeNotification();
            XmPlayerService.getPlayerSrvice().closeApp();
            XmPlayerService.getPlayerSrvice().stopSelf();
        } else if (Constant.BroadcastAction.INTENT_ACTION_SET_NOTIFICATION.equals(action)) {
            XmNotificationCreater mNotificationCreater = XmNotificationCreater.getInstanse(context);
            mNotificationCreater.setNextPendingIntent(getPlayerPendingIntent(context, Constant.BroadcastAction.INTENT_ACTION_NEXT));
            mNotificationCreater.setPrePendingIntent(getPlayerPendingIntent(context, Constant.BroadcastAction.INTENT_ACTION_PREVIOUS));
            mNotificationCreater.setStartOrPausePendingIntent(getPlayerPendingIntent(context, Constant.BroadcastAction.INTENT_ACTION_START_OR_PAUSE));
            mNotificationCreater.setClosePendingIntent(getPlayerPendingIntent(context, Constant.BroadcastAction.INTENT_ACTION_CLOSE));
        }
    }

    private PendingIntent getPlayerPendingIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, XmlyPlayerReceiver.class);
        // All four PendingIntents share request code 0; they stay separate because PendingIntent
        // matching compares the intent action, which differs for each.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

}
