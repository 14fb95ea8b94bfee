/*
 * Opens the notice screen when a notification posted by PushIntentService is tapped. The push
 * message arrives in the "message" extra and its payload is parsed as JSON. A notice type opens
 * NoticeActivity with the notice id, and any parsing failure opens it with -1.
 */
package com.teltario.shop.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltario.shop.activity.NoticeActivity;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

/**
 * 通知栏点击动作
 *
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GTTransmitMessage msg = (GTTransmitMessage) intent.getSerializableExtra("message");
        String message = new String(msg.getPayload());
        try {
            JSONObject jsonObject = new JSONObject(message);
            // The "data" value is itself a JSON string, hence the second parse.
            String dataJson = jsonObject.getString("data");
            JSONObject dataJsonObject = new JSONObject(dataJson);

            String msgtype = dataJsonObject.getString("msgtype");
            int compareResult = msgtype.compareToIgnoreCase("notice");
            // The match is case-insensitive, so "Notice" also matches; any other type opens
            // nothing.
            if (compareResult == 0) {
                String msgid = dataJsonObject.getString("msgid");
                Intent noticeIntent = new Intent(context, NoticeActivity.class);
                // A non-numeric msgid throws here and ends in the catch, which sends -1.
                noticeIntent.putExtra("NOTICE_ID", Integer.parseInt(msgid));
                noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(noticeIntent);
            }
        } catch (Exception e) {
            Intent noticeIntent = new Intent(context, NoticeActivity.class);
            noticeIntent.putExtra("NOTICE_ID", -1);
            noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(noticeIntent);
        }
    }
}
