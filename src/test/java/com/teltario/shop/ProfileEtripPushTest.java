/*
 * Drives the profile, avatar, mobile, password, privacy page, picture viewer, e-trip and push
 * features end to end against the test server from ServerCase; tests seed its tables and read its
 * tables and request log. Screens are reached as a user would reach them: log in, open
 * MainActivity, then follow the intent each click starts. next consumes those intents one at a
 * time from an activity, and nextFromApp does the same from the application. The static helpers
 * next, pushService, transmit and nextFromApp are also used by ProfileEtripPushRulesTest. Images
 * are checked by serving or writing red PNGs and comparing centre(view) with red.
 */
package com.teltario.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.CheckViewActivity;
import com.teltario.shop.activity.EditNoticeActivity;
import com.teltario.shop.activity.EtripCreateActivity;
import com.teltario.shop.activity.EtripLoginActivity;
import com.teltario.shop.activity.LoginActivity;
import com.teltario.shop.activity.MainActivity;
import com.teltario.shop.activity.NoticeActivity;
import com.teltario.shop.activity.UpdateMobileActivity;
import com.teltario.shop.activity.UpdatePsdActivity;
import com.teltario.shop.activity.UserInfoActivity;
import com.teltario.shop.activity.WebActivity;
import com.teltario.shop.service.PushIntentService;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Native graphics mode makes Robolectric render real pixels, which the red-centre checks on
 * ImageViews depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEtripPushTest extends ServerCase {

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls walk through the
     * started activities and return null once none is left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The profile, opened from the home screen's edit icon. */
    UserInfoActivity profile(String userId) {
        // Logs in, opens home and taps the edit icon. The assertion makes a wrong target fail here
        // rather than later inside open.
        loginAs(userId);
        MainActivity home = open(MainActivity.class, null);
        click(home, R.id.iv_me_edit);
        Intent intent = next(home);
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        return open(UserInfoActivity.class, intent);
    }

    @Test
    public void profileShowsTheUserAndHidesPasswordForCompanyStaff() throws Exception {
        // The red avatar is stored on the server before the profile opens, so the image shown can
        // only come from user 1's record.
        server.find("users", "id", "1").put("avatar", server.store(png(new File(
                RuntimeEnvironment.getApplication().getCacheDir(), "anna.png"), Color.RED)));
        UserInfoActivity anna = profile("1");
        assertEquals("Anna Lee", label(anna, R.id.id_me_nickName));
        assertEquals("anna@example.com", label(anna, R.id.tv_mail));
        assertEquals("13800000001", label(anna, R.id.id_tv_new_mobile));
        // User 1 can change both password and mobile. For user 2 the password button is gone and
        // the mobile row is not clickable.
        assertEquals(View.VISIBLE, anna.findViewById(R.id.id_btn_edit_psd).getVisibility());
        assertTrue(anna.findViewById(R.id.id_rl_new_mobile).isClickable());
        final ImageView avatar = (ImageView) anna.findViewById(R.id.iv_me_avatar);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return centre(avatar) == Color.RED;
            }
        });

        UserInfoActivity ben = profile("2");
        assertEquals("Ben Wu", label(ben, R.id.id_me_nickName));
        assertEquals(View.GONE, ben.findViewById(R.id.id_btn_edit_psd).getVisibility());
        assertFalse(ben.findViewById(R.id.id_rl_new_mobile).isClickable());
    }

    @Test
    public void cameraPhotoIsCroppedUploadedStoredAndShown() throws Exception {
        UserInfoActivity profile = profile("1");
        click(profile, R.id.iv_me_camera);
        // The first popup row takes the camera path, which asks for camera, read storage and write
        // storage permissions in that order; grantLast is checked against each one in turn.
        popupRow(R.id.tr_first).performClick();
        assertEquals(Manifest.permission.CAMERA, grantLast(profile));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, grantLast(profile));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantLast(profile));

        Intent camera = next(profile);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, and the activity answers by starting a crop whose
        // EXTRA_OUTPUT names the file it will upload.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next(profile);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A red PNG is written at that path before the crop result returns, so the activity finds
        // real bytes to send.
        File cropped = png(new File(output.getPath()), Color.RED);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        // The upload is asynchronous. The cached avatar property changes only once the server has
        // returned a URL under its files/ path.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String avatar = AppContext.getInstance().getProperty("user.avatar");
                return avatar != null && avatar.startsWith(server.baseUrl() + "files/");
            }
        });
        // The server record, the cached property and the bytes served from the URL must all match
        // the cropped file.
        String url = server.find("users", "id", "1").getString("avatar");
        assertEquals(url, AppContext.getInstance().getProperty("user.avatar"));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readAllBytes());
        }
        final ImageView avatar = (ImageView) profile.findViewById(R.id.iv_me_avatar);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return centre(avatar) == Color.RED;
            }
        });
    }

    @Test
    public void cancelledCropFromTheAlbumShowsThePictureErrorAndSendsNothing() throws Exception {
        UserInfoActivity profile = profile("1");
        click(profile, R.id.iv_me_camera);
        // The second popup row takes the album path, which asks only for the two storage
        // permissions and then starts a chooser.
        popupRow(R.id.tr_second).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, grantLast(profile));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantLast(profile));

        Intent chooser = next(profile);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final byte[] picture = Files.readAllBytes(png(new File(
                RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"), Color.RED).toPath());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers the picked content URI so the activity can read the picture through its
        // content resolver; the crop must then be started on that same URI.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(picture));
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = next(profile);
        assertEquals(picked, crop.getData());
        // A cancelled crop shows the picture error. The 200 ms sleep gives any background request
        // time to reach the server before the request log is checked.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(text(R.string.activity_userinfo_picture_error), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertFalse(server.requests.contains("api/user/changeUserAvatar"));
    }

    @Test
    public void newMobileIsValidatedThenSentStoredAndShown() throws Exception {
        UserInfoActivity profile = profile("1");
        click(profile, R.id.id_rl_new_mobile);
        Intent intent = next(profile);
        UpdateMobileActivity update = open(UpdateMobileActivity.class, intent);
        // The hyphen makes the number invalid, so only a toast is shown and nothing is sent.
        type(update, R.id.mobile_et_mobile, "139-1234");
        click(update, R.id.ll_mobile_tv_save);
        assertEquals(text(R.string.validation_mobile_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("api/user/updateTelById"));

        // Surrounding spaces are trimmed before validation and sending. The server, the cached tel
        // property and the profile label all end up holding the bare 11 digits; the label updates
        // once the result intent is handed back to the profile.
        type(update, R.id.mobile_et_mobile, " 13912345678 ");
        click(update, R.id.ll_mobile_tv_save);
        awaitFinish(update);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("13912345678", server.find("users", "id", "1").getString("tel"));
        assertEquals("13912345678", AppContext.getInstance().getProperty("user.tel"));
        shadowOf(profile).receiveResult(intent, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        assertEquals("13912345678", label(profile, R.id.id_tv_new_mobile));
    }

    @Test
    public void passwordChangeChecksRepeatOldAndSameThenTheNextLoginNeedsTheNewOne() throws Exception {
        UserInfoActivity profile = profile("1");
        click(profile, R.id.id_btn_edit_psd);
        UpdatePsdActivity psd = open(UpdatePsdActivity.class, next(profile));
        // The repeated password differs from the new one, which is caught on the device without
        // sending a request.
        type(psd, R.id.psd_et_psd, "anna123");
        type(psd, R.id.psd_et_new_psd, "new456");
        type(psd, R.id.psd_et_ag_psd, "new457");
        click(psd, R.id.ll_psd_tv_save);
        assertEquals(text(R.string.please_ag_your_password), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("api/user/updateUserPass"));

        // The server refuses a wrong current password. It also refuses a new password equal to the
        // old one, and in that case the screen stays open.
        type(psd, R.id.psd_et_psd, "wrong");
        type(psd, R.id.psd_et_ag_psd, "new456");
        click(psd, R.id.ll_psd_tv_save);
        await(toast(text(R.string.WRONG_PASSWORD_UPDATE_PASSWORD)));
        type(psd, R.id.psd_et_psd, "anna123");
        type(psd, R.id.psd_et_new_psd, "anna123");
        type(psd, R.id.psd_et_ag_psd, "anna123");
        click(psd, R.id.ll_psd_tv_save);
        await(toast(text(R.string.PASSWORD_CONSISTENT_UPDATE_PASSWORD)));
        assertFalse(psd.isFinishing());

        // A valid change finishes the screen. The next login then rejects the old password and
        // accepts the new one.
        type(psd, R.id.psd_et_new_psd, "new456");
        type(psd, R.id.psd_et_ag_psd, "new456");
        click(psd, R.id.ll_psd_tv_save);
        awaitFinish(psd);

        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.id_et_login_mail, "anna@example.com");
        type(login, R.id.id_et_login_psd, "anna123");
        click(login, R.id.register_btn_login);
        await(toast(text(R.string.WRONG_PASSWORD_LOGIN)));
        type(login, R.id.id_et_login_psd, "new456");
        click(login, R.id.register_btn_login);
        awaitFinish(login);
    }

    @Test
    public void privacyLinkOpensTheWebPageWithItsProgress() {
        loginAs("1");
        MainActivity home = open(MainActivity.class, null);
        // Opening home shows a dialog whose agreeTv holds a link. Clicking its first URLSpan
        // starts WebActivity with a url extra.
        TextView agree = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.agreeTv);
        Spanned link = (Spanned) agree.getText();
        link.getSpans(0, link.length(), URLSpan.class)[0].onClick(agree);
        Intent intent = next(home);
        WebActivity web = open(WebActivity.class, intent);

        WebView page = (WebView) web.findViewById(R.id.activity_web_view);
        // The page loads exactly the URL passed in. The progress row stays visible until progress
        // reaches 100: at 40 it shows "40%", and at 100 it is hidden.
        assertTrue(intent.getStringExtra("url").startsWith("http"));
        assertEquals(intent.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        View progress = web.findViewById(R.id.activity_web_rl_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals("40%", label(web, R.id.activity_web_tv_progress_bar_value));
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void visitPictureShowsInTheViewerAndATapClosesIt() throws Exception {
        // The picture is served by the test server, and the viewer receives only its URL through
        // picUrl.
        String picUrl = server.store(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "visit.png"), Color.RED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckViewActivity.class);
        intent.putExtra("picUrl", picUrl);
        CheckViewActivity viewer = open(CheckViewActivity.class, intent);
        final ImageView photo = (ImageView) viewer.findViewById(R.id.iv_photo1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return centre(photo) == Color.RED;
            }
        });
        assertFalse(viewer.isFinishing());
        // A single tap in the middle of the loaded photo closes the viewer.
        tap(photo, photo.getWidth() / 2f, photo.getHeight() / 2f);
        assertTrue(viewer.isFinishing());
    }

    /**
     * Sends a down and an up event at one point 50 ms apart, then idles past the double-tap
     * timeout. This lets a gesture detector that waits for a possible second tap deliver the
     * single tap before the caller checks the result.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /** The e-trip login screen, opened from the home screen. */
    EtripLoginActivity etripLogin() {
        // Opens the e-trip login from the home screen's e-trip entry, after a regular app login.
        loginAs("1");
        MainActivity home = open(MainActivity.class, null);
        click(home, R.id.tab_me_re_etrip);
        return open(EtripLoginActivity.class, next(home));
    }

    /** The e-trip request form, opened by a login with the seed account. */
    EtripCreateActivity etripForm(final EtripLoginActivity login) throws Exception {
        // Logs in with the seed e-trip account and waits until an activity has started, using peek
        // so next can still take the intent. It then checks that the form receives that account's
        // token from the server table.
        type(login, R.id.account_edit, "anna.lee");
        type(login, R.id.password_edit, "trip123");
        click(login, R.id.login_button);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        Intent intent = next(login);
        assertEquals(EtripCreateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.find("etripAccounts", "login", "anna.lee").getString("token"),
                intent.getStringExtra("token"));
        return open(EtripCreateActivity.class, intent);
    }

    @Test
    public void etripLoginChecksBlanksThenThePairAndOpensTheFormWithTheToken() throws Exception {
        EtripLoginActivity login = etripLogin();
        // An empty account is reported first, then a password of only spaces counts as missing;
        // neither case reaches the server.
        click(login, R.id.login_button);
        assertEquals(text(R.string.etrip_no_account), ShadowToast.getTextOfLatestToast());
        type(login, R.id.account_edit, "anna.lee");
        type(login, R.id.password_edit, "  ");
        click(login, R.id.login_button);
        assertEquals(text(R.string.etrip_no_password), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("api/user/loginEtrip"));

        // The server refuses the wrong password: the overlay is hidden again and no screen is
        // started. The correct pair still works afterwards.
        type(login, R.id.password_edit, "trip124");
        click(login, R.id.login_button);
        await(toast(text(R.string.etrip_wrong_account_password)));
        assertEquals(View.GONE, login.findViewById(R.id.overlay).getVisibility());
        assertNull(next(login));
        assertNotNull(etripForm(login));
    }

    @Test
    public void etripRequestIsSentKeptWithItsTripIdShownAndTheFormResets() throws Exception {
        EtripCreateActivity form = etripForm(etripLogin());
        type(form, R.id.edit_zone, "North");
        type(form, R.id.edit_destination_city, "Lyon");
        type(form, R.id.edit_reason_and_route, "Shop visits");
        ((CheckBox) form.findViewById(R.id.ck_train)).setChecked(true);
        // Keeps the latest dialog from before the submit; a newer dialog then signals that the
        // reply carrying the trip id has arrived.
        final Dialog privacy = ShadowDialog.getLatestDialog();
        click(form, R.id.btn_submit);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != privacy;
            }
        });

        // The stored trip holds the city, Y for the checked train, N for the unchecked taxi, and
        // the e-trip login. The dialog text ends with the server's TripId, and the form fields are
        // cleared afterwards.
        JSONObject trip = (JSONObject) server.table("etripTrips").get(0);
        assertEquals("Lyon", trip.getString("City"));
        assertEquals("Y", trip.getString("Train"));
        assertEquals("N", trip.getString("Taxi"));
        assertEquals("anna.lee", trip.getString("login"));
        TextView shownId = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_id);
        assertTrue(shownId.getText().toString().endsWith(trip.getString("TripId")));
        assertEquals("", label(form, R.id.edit_zone));
        assertEquals("", label(form, R.id.edit_destination_city));
        assertFalse(((CheckBox) form.findViewById(R.id.ck_train)).isChecked());
    }

    /**
     * A push payload with msg "title" and a data string naming a notice with msgid 1.
     */
    static final String NOTICE_PAYLOAD = "{\"msg\":\"title\",\"data\":\"{\\\"msgtype\\\":\\\"notice\\\",\\\"msgid\\\":\\\"1\\\"}\"}";

    /**
     * Builds and creates the service through Robolectric, so its create step has run before any
     * callback is invoked.
     */
    static PushIntentService pushService() {
        return Robolectric.buildService(PushIntentService.class).create().get();
    }

    /**
     * Wraps a payload as a transmitted message with fixed ids. A null payload stays null rather
     * than becoming bytes, which lets tests send a message with no payload.
     */
    static GTTransmitMessage transmit(String payload) {
        return new GTTransmitMessage("app", "task1", "msg1", "payload1",
                payload == null ? null : payload.getBytes(), "com.teltario.shop", "cid");
    }

    /**
     * Activities started by services, receivers or pending intents are recorded on the
     * application, so they are taken from there instead of from an activity.
     */
    static Intent nextFromApp() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushClientIdIsRegisteredForTheUser() throws Exception {
        loginAs("1");
        PushIntentService service = pushService();
        // The client id is sent to the server and stored as user 1's registration_id.
        service.onReceiveClientId(service, "cid-42");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "cid-42".equals(server.find("users", "id", "1").getString("registration_id"));
            }
        });
    }

    @Test
    public void pushNoticeIsNotifiedAndItsTapOpensTheNotice() throws Exception {
        loginAs("1");
        PushIntentService service = pushService();
        service.onReceiveMessageData(service, transmit(NOTICE_PAYLOAD));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification takes its title from msg and uses the same pending intent for both the
        // tap and full screen.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(notification.fullScreenIntent, notification.contentIntent);
        // Sending the content intent and idling the main looper starts NoticeActivity for notice
        // 1.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotice(nextFromApp(), NoticeActivity.class, 1);

        // The push SDK's click callback opens the same notice. NoticeActivity then starts
        // EditNoticeActivity for that id.
        service.onNotificationMessageClicked(service, new GTNotificationMessage(NOTICE_PAYLOAD));
        Intent opened = nextFromApp();
        assertNotice(opened, NoticeActivity.class, 1);
        NoticeActivity notices = open(NoticeActivity.class, opened);
        assertNotice(next(notices), EditNoticeActivity.class, 1);
    }

    /**
     * Checks the target screen and the NOTICE_ID extra, which reads as 0 when the extra is
     * missing.
     */
    static void assertNotice(Intent intent, Class<?> screen, int id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("NOTICE_ID", 0));
    }
}
