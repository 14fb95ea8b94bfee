// Stand-in for the igexin (Getui) push SDK, which is not available here: PushManager as the app
// calls it. No push server is reached; the calls are recorded in fields.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "igexin_push";
    private static final String KEY_CLIENT_ID = "clientid";

    private static PushManager instance;

    private Class<?> pushServiceClass;
    private Class<?> pushIntentServiceClass;
    private boolean privacyPolicyAgreed;
    // last receipt sent through sendFeedbackMessage
    private String feedbackTaskId;
    private String feedbackMessageId;
    private int feedbackActionId;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        pushServiceClass = serviceClass;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        pushIntentServiceClass = intentServiceClass;
    }

    /**
     * The id is made on first use and kept in the app's preferences, so it stays the same for the
     * life of the install.
     */
    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
        }
        return clientId;
    }

    public void setPrivacyPolicyStrategy(Context context, boolean agreed) {
        privacyPolicyAgreed = agreed;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedbackTaskId = taskId;
        feedbackMessageId = messageId;
        feedbackActionId = actionId;
        return true;
    }
}
