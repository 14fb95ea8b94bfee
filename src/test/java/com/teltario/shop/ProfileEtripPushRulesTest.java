/*
 * Checks the input rules and message handling of several screens against the test server from
 * ServerCase. It covers mobile number validation and the save button, the order of the e-trip
 * form's required-field checks, how the e-trip hours are sent, and how push payloads become
 * notifications and NoticeActivity launches. The push helpers next, nextFromApp, pushService and
 * transmit come from ProfileEtripPushTest, so both classes take started intents from the same
 * queues. Each test builds its own screens or service, and the e-trip tests log in through
 * EtripLoginActivity before they reach the form.
 */
package com.teltario.shop;

import static com.teltario.shop.ProfileEtripPushTest.next;
import static com.teltario.shop.ProfileEtripPushTest.nextFromApp;
import static com.teltario.shop.ProfileEtripPushTest.pushService;
import static com.teltario.shop.ProfileEtripPushTest.transmit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.EtripCreateActivity;
import com.teltario.shop.activity.EtripLoginActivity;
import com.teltario.shop.activity.NoticeActivity;
import com.teltario.shop.activity.UpdateMobileActivity;
import com.teltario.shop.receiver.NotificationClickReceiver;
import com.teltario.shop.service.PushIntentService;
import com.teltario.shop.validation.UserMobileValidation;
import com.igexin.sdk.message.GTNotificationMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

public class ProfileEtripPushRulesTest extends ServerCase {

    @Test
    public void mobileIsEightToFifteenDigitsAndSaveWaitsForText() {
        Context context = RuntimeEnvironment.getApplication();
        UserMobileValidation validation = new UserMobileValidation();
        // The bounds themselves are accepted: 8 and 15 digits pass without a toast, so the count
        // checked below counts only refusals.
        assertTrue(validation.doValidate(context, "12345678"));
        assertTrue(validation.doValidate(context, "123456789012345"));
        assertEquals(0, ShadowToast.shownToastCount());
        // Each refused input breaks one rule: 7 digits is too short, 16 is too long, and a leading
        // plus or an inner space is not a digit. All four fail and each shows one toast, which
        // makes the count exactly 4.
        for (String refused : new String[]{"1234567", "1234567890123456", "+8613912345678", "1391234 5678"}) {
            assertFalse(refused, validation.doValidate(context, refused));
        }
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(text(R.string.validation_mobile_invalid), ShadowToast.getTextOfLatestToast());

        loginAs("1");
        UpdateMobileActivity update = open(UpdateMobileActivity.class,
                new Intent(context, UpdateMobileActivity.class));
        View save = update.findViewById(R.id.ll_mobile_tv_save);
        assertFalse(save.isEnabled());
        // Blank spaces leave save disabled, while a single digit enables it even though it would
        // fail validation, so the length check runs only when save is clicked.
        type(update, R.id.mobile_et_mobile, "   ");
        assertFalse(save.isEnabled());
        type(update, R.id.mobile_et_mobile, "1");
        assertTrue(save.isEnabled());
    }

    /** The e-trip form after a login with the seed account. */
    EtripCreateActivity etripForm() throws Exception {
        // Opens the login screen directly rather than through the home screen and uses the seed
        // e-trip account. The login reply is asynchronous, so the form is opened only after the
        // login has started an activity.
        final EtripLoginActivity login = open(EtripLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EtripLoginActivity.class));
        type(login, R.id.account_edit, "anna.lee");
        type(login, R.id.password_edit, "trip123");
        click(login, R.id.login_button);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so next(login) below can still
                // take it.
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return open(EtripCreateActivity.class, next(login));
    }

    /**
     * Submits the form and reads the latest toast without waiting, so it relies on the form's
     * check running during the click itself.
     */
    private void submitShows(EtripCreateActivity form, int message) {
        click(form, R.id.btn_submit);
        assertEquals(text(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void etripFormChecksDatesZoneDestinationReasonThenTransport() throws Exception {
        // Each submit reports only the first missing field, so the fields are filled one at a time
        // in the order the form checks them: date, zone, destination, reason and route, then
        // transport. The date is cleared first because the form opens with today already filled
        // in.
        EtripCreateActivity form = etripForm();
        TextView depDate = (TextView) form.findViewById(R.id.tv_dep_date);
        String today = depDate.getText().toString();
        depDate.setText("");
        submitShows(form, R.string.etrip_empty_time);
        depDate.setText(today);
        submitShows(form, R.string.etrip_empty_zone);
        type(form, R.id.edit_zone, "North");
        submitShows(form, R.string.etrip_empty_destination);
        type(form, R.id.edit_destination_city, "Lyon");
        submitShows(form, R.string.etrip_empty_reason_and_route);
        type(form, R.id.edit_reason_and_route, "Shop visits");
        submitShows(form, R.string.etrip_empty_travel_method);
        // No submit passed every check, so no createEtrip request may have reached the server.
        assertFalse(server.requests.contains("api/user/createEtrip"));
    }

    /**
     * Searches the view tree depth first for the first NumberPicker whose maximum is 23, which
     * picks out a 0 to 23 hour column, and returns null when there is none.
     */
    private static NumberPicker hourPicker(View view) {
        if (view instanceof NumberPicker && ((NumberPicker) view).getMaxValue() == 23) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = hourPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void etripHour00IsSentAs24OfTheDayBeforeAndAPickedHourAsItIs() throws Exception {
        EtripCreateActivity form = etripForm();
        click(form, R.id.rl_dep_time);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sets 9 on the hour column of the departure time dialog and confirms it. Idling the main
        // looper lets the dialog's result reach the labels before they are read.
        hourPicker(picker.getWindow().getDecorView()).setValue(9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09", label(form, R.id.tv_dep_hour));
        // The return hour was never touched, so it keeps its default of 00.
        assertEquals("00", label(form, R.id.tv_ret_hour));

        type(form, R.id.edit_zone, "North");
        type(form, R.id.edit_destination_city, "Lyon");
        type(form, R.id.edit_reason_and_route, "Shop visits");
        ((CheckBox) form.findViewById(R.id.ck_taxi)).setChecked(true);
        click(form, R.id.btn_submit);
        // The submit reaches the server asynchronously. Waiting for exactly one stored trip
        // ensures the row read below is the one this test created.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.table("etripTrips").size() == 1;
            }
        });
        // Expected dates come from the current day in the default locale. Departure is today with
        // the picked hour 09 sent unchanged. The untouched return at 00 is stored as RetHour 24,
        // with RetDate six days after today.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        JSONObject trip = server.table("etripTrips").getJSONObject(0);
        assertEquals(day.format(calendar.getTime()), trip.getString("DepDate"));
        assertEquals("09", trip.getString("DepHour"));
        calendar.add(Calendar.DATE, 6);
        assertEquals(day.format(calendar.getTime()), trip.getString("RetDate"));
        assertEquals("24", trip.getString("RetHour"));
    }

    /**
     * Collects every posted notification as a "title|text" string; using a set makes the
     * comparison ignore the posting order.
     */
    private static Set<String> posted(PushIntentService service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> posted = new HashSet<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            posted.add(notification.extras.getString(Notification.EXTRA_TITLE) + "|"
                    + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        return posted;
    }

    @Test
    public void pushPayloadWithoutMsgOrNotJsonIsStillNotifiedAndNoneIsNot() {
        PushIntentService service = pushService();
        // PushIntentService's PendingIntent has no mutability flag, which Android refuses from S.
        assertTrue(service.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S);
        // A message with a null payload produces no notification at all.
        service.onReceiveMessageData(service, transmit(null));
        assertTrue(posted(service).isEmpty());
        // A payload with no msg field is still posted, with a fixed title and the raw payload as
        // its text. Text that is not JSON is posted too, under a different fixed title.
        service.onReceiveMessageData(service, transmit("{\"data\":\"x\"}"));
        // Runs pending main-looper work and advances the clock by 5 ms before the second message
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
        service.onReceiveMessageData(service, transmit("not json"));
        assertEquals(new HashSet<>(Arrays.asList("缺失msg参数|{\"data\":\"x\"}", "消息格式错误|not json")),
                posted(service));
    }

    /**
     * Checks the next activity started from the application: its screen, its NOTICE_ID extra (read
     * as 0 when absent) and FLAG_ACTIVITY_NEW_TASK. Android requires that flag when a receiver or
     * service starts an activity outside an activity context.
     */
    private static void assertOpened(Class<?> screen, int id) {
        Intent intent = nextFromApp();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("NOTICE_ID", 0));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Builds a payload whose data field is itself a JSON string. For example, payload("NOTICE",
     * "7") gives {"data":"{\"msgtype\":\"NOTICE\",\"msgid\":\"7\"}"}, with no msg field.
     */
    private static String payload(String msgtype, String msgid) {
        return "{\"data\":\"{\\\"msgtype\\\":\\\"" + msgtype + "\\\",\\\"msgid\\\":\\\"" + msgid + "\\\"}\"}";
    }

    @Test
    public void noticeTapsOpenAnyCaseNoticeIgnoreOtherTypesAndFallBackOnBadContent() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationClickReceiver receiver = new NotificationClickReceiver();
        // On the receiver path, msgtype matches notice in any letter case and other types start
        // nothing. A msgid that is not a number still opens the notice screen, with id -1.
        receiver.onReceive(context, new Intent().putExtra("message", transmit(payload("NOTICE", "7"))));
        assertOpened(NoticeActivity.class, 7);
        receiver.onReceive(context, new Intent().putExtra("message", transmit(payload("todo", "7"))));
        assertNull(nextFromApp());
        receiver.onReceive(context, new Intent().putExtra("message", transmit(payload("notice", "x"))));
        assertOpened(NoticeActivity.class, -1);

        // The service's click handler follows the same rules, and a payload that is not JSON at
        // all also falls back to id -1.
        PushIntentService service = pushService();
        service.onNotificationMessageClicked(service, new GTNotificationMessage(payload("Notice", "8")));
        assertOpened(NoticeActivity.class, 8);
        service.onNotificationMessageClicked(service, new GTNotificationMessage(payload("todo", "8")));
        assertNull(nextFromApp());
        service.onNotificationMessageClicked(service, new GTNotificationMessage("not json"));
        assertOpened(NoticeActivity.class, -1);
    }
}
