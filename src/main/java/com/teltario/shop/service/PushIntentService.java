/*
 * Receives callbacks from the push SDK and turns pass-through messages into local notifications.
 * onReceiveMessageData acknowledges each message, reads the "msg" field of its JSON payload and
 * hands it to addNotification. addNotification attaches the whole message to a broadcast for
 * NotificationClickReceiver. onReceiveClientId registers the device's client id with the server
 * for the logged-in user. onNotificationMessageClicked opens NoticeActivity from notifications the
 * SDK displays, and the other callbacks only log or do nothing.
 */
package com.teltario.shop.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.activity.EditNoticeActivity;
import com.teltario.shop.activity.NoticeActivity;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.receiver.NotificationClickReceiver;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.loopj.android.http.JsonHttpResponseHandler;

public class PushIntentService extends GTIntentService {

    private static final String TAG = "GTIntentService";

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // feedback to server
        msg.getPayloadId();
        // Reports the message back to the push service by task id and message id with a fixed
        // action code; the outcome is only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.e(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        // taskId是推送任务的唯一标识，在数据上报时需要，需将此taskId在数据上报时回传
        Log.e(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkg + "\ncid = " + cid);
        String message = "";
        // With no payload nothing is shown; only a log line is written.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);

            try {
                // Invalid JSON throws and reaches the catch below, which still posts a
                // notification.
                com.alibaba.fastjson.JSONObject messageJson = com.alibaba.fastjson.JSONObject.parseObject(data);
                message = messageJson.getString("msg");
                // On success the text becomes the title and the body stays null; for example,
                // payload {"msg":"Hi"} shows the title Hi with no text.
                if (message != null) {
                    Log.d(TAG, "成功");
                    addNotification(message, null, msg);
                } else {
                    Log.d(TAG, "缺失msg参数");
                    message = "缺失msg参数";
                    // Without a msg field, the error text becomes the title and the raw payload
                    // the body, so the content is still visible.
                    addNotification(message, data, msg);
                }
            } catch (Exception e) {
                Log.d(TAG, "消息格式错误");
                e.printStackTrace();
                message = "消息格式错误";
                addNotification(message, data, msg);
            }
        }
        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Binds the new client id to the current login uid on the server; the plain handler does
        // not act on the response.
        AsusApi.updateJPush(AppContext.getInstance().getLoginUid(), clientid, new JsonHttpResponseHandler());
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(TAG, "onReceiveOnlineState:");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(TAG, "onReceiveCommandResult:" + cmdMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e(TAG, "onNotificationMessageArrived:！！！！！来自个推，自动弹出窗口样式" + gtNotificationMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e(TAG, "onNotificationMessageClicked:" + gtNotificationMessage.getContent());
        // Here the notification content, not a payload, carries the JSON, with a nested "data"
        // string holding msgtype and msgid.
        String messageContent = gtNotificationMessage.getContent();
        boolean isNotice = false;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(messageContent);
            String dataJson = jsonObject.getString("data");
            org.json.JSONObject dataJsonObject = new org.json.JSONObject(dataJson);

            String msgtype = dataJsonObject.getString("msgtype");
            int compareResult = msgtype.compareToIgnoreCase("notice");
            // The match is case-insensitive; non-notice messages are only logged.
            isNotice = compareResult == 0;
            if (isNotice) {
                String msgid = dataJsonObject.getString("msgid");
                Log.e(TAG, "msgid is:" + msgid);
                Intent it = new Intent(context, NoticeActivity.class);
                // A non-numeric msgid throws, and the catch opens the screen with -1 instead.
                it.putExtra("NOTICE_ID", Integer.parseInt(msgid));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } else {
                Log.e(TAG, "not isNotice");
            }
        } catch (Exception e) {
            // Parse failures here open NoticeActivity, as the receiver does.
            Intent noticeIntent = new Intent(context, NoticeActivity.class);
            noticeIntent.putExtra("NOTICE_ID", -1);
            noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(noticeIntent);
        }

    }

    /**
     * Posts one notification whose tap sends a broadcast to NotificationClickReceiver carrying the
     * full push message. From Android 8.0 it goes through the shared channel with the platform
     * builder. Older versions use the support builder and add public visibility and heads-up
     * display from API 21.
     */
    private void addNotification(String title, String content, GTTransmitMessage msg) {
        Log.e("GTIntentService", "into addNotification ");

        // The long millis value is cast to int, keeping only its low 32 bits, so the id may be
        // negative. One value serves as notification id and PendingIntent request code.
        int notificationId = (int) System.currentTimeMillis();

        Intent intent = new Intent(this, NotificationClickReceiver.class);
        // The receiver reads this extra and parses its payload, so the whole message object is
        // attached.
        intent.putExtra("message", msg);

        // FLAG_UPDATE_CURRENT with a per-notification request code keeps each pending intent's
        // extras separate. Two messages in the same millisecond share a code and an id, so the
        // second replaces the first.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // All messages share one fixed channel id.
        String channelId = "GeTuiNotice";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel that already exists keeps its importance, lights and vibration,
            // so later edits to these values do not reach devices where the channel already
            // exists.
            NotificationChannel mChannel = new NotificationChannel(channelId, "123", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("GeTuiNotice");
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);

            // A tap in the shade or on the heads-up display reaches the receiver.
            Notification notif =
                    new Notification.Builder(this, channelId)
                            .setContentTitle(title)
                            .setSmallIcon(R.drawable.push_small)
                            .setContentText(content)
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis())
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setContentIntent(pendingIntent)
                            .setFullScreenIntent(pendingIntent, false)
                            .build();
            mNotificationManager.notify(notificationId, notif);

        } else {
            // The support builder takes no channel id, which suits versions that predate channels.
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this);
            notifyBuilder.setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= 21) {
                //使用悬浮窗式头提示
                notifyBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notifyBuilder.setFullScreenIntent(pendingIntent, false);
            }

            // Failures while building or posting are logged and swallowed, so the message is
            // dropped without a notification.
            try {
                notifyBuilder.setSmallIcon(R.drawable.push_small);
                NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notifyManager.notify(notificationId, notifyBuilder.build());
            } catch (Exception e) {
                Log.e(TAG, "addNotification exception:");
                e.printStackTrace();
            }
        }
    }

    //测试 GTIntentService 获取图标
    public static String getIconName(Context context) {
        // Returns this initial empty name when the package lookup fails, and null when the
        // OEM_ICON meta-data key is absent.
        String name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            name = packageInfo.metaData.getString("OEM_ICON");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * The service process id is ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }
}
