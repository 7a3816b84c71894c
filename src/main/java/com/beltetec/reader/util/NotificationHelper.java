/*
 * Turns a push message into a system notification whose tap opens a screen chosen by the extras
 * JSON. An action_id of 1 uses the Navigator intent for comment_id and 3 uses its activity-page
 * intent for url. A value of 2, a missing id or any other value opens the main screen. The intent
 * is wrapped in a PendingIntent and posted with the given title and message.
 */
package com.beltetec.reader.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.ui.activity.Navigator;

import org.json.JSONObject;

/**
 *  通知
 */
public class NotificationHelper {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void showMessageNotification(Context context, NotificationManager nm, String title, String message, JSONObject extrasJson){

        Navigator navigator = new Navigator(context);
        // optInt yields 0 when action_id is absent, which falls through to the default main
        // screen.
        int action_id = extrasJson.optInt("action_id");
        Intent resultIntent = null;

        switch(action_id){
            case 1: //评论
                String comment_id = extrasJson.optString("comment_id");
                resultIntent = navigator.getReCommentsIntent(comment_id);
                break;
            case 2:
                resultIntent = new Intent(context, MainNewUIActivity.class);
                break;
            case 3: //活动
                String url = extrasJson.optString("url");
                resultIntent = navigator.getActivityHtmlIntent("活动",url);
                break;
            default:
                resultIntent = new Intent(context, MainNewUIActivity.class);
                break;
        }

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so a tap
        // always carries this message's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap largeIcon =  BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.class_icon)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        // A fixed id means each new message replaces the previous notification instead of
        // stacking.
        nm.notify(121, notification);
    }
}
