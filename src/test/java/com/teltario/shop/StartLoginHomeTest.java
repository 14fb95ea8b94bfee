/*
 * Covers app start, login, the home screen and the toasts for server codes, each test starting
 * activities under Robolectric with a seed user logged in through loginAs. The started helper
 * reports which screen an activity opened next. Checks combine that, the toasts shown, the
 * requests the server received and the properties AppContext keeps for the user.
 */
package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltario.shop.activity.BossPanelActivity;
import com.teltario.shop.activity.LoginActivity;
import com.teltario.shop.activity.MainActivity;
import com.teltario.shop.activity.NoticeActivity;
import com.teltario.shop.activity.ShopActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class StartLoginHomeTest extends ServerCase {

    /**
     * Returns the class name of the next started activity, or null if none was started. Each call
     * takes one intent off the shadow's queue, so two calls in a row read two successive starts.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Seed user "1" is accepted: start opens home at once, finishes only after the account check,
     * and the stored user id stays.
     */
    @Test
    public void loggedInStartOpensHomeAndKeepsAValidAccount() throws Exception {
        loginAs("1");
        final AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(start));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.isFinishing();
            }
        });
        assertTrue(server.requests.contains("api/user/checkUserAccount"));
        assertEquals("1", AppContext.getInstance().getProperty("user.id"));
    }

    /**
     * Seed user "4" is refused: start shows NOT_USERS, starts login and then home in that order,
     * finishes, and drops the stored user and the login state.
     */
    @Test
    public void refusedAccountGoesBackToLoginWithoutTheUser() throws Exception {
        loginAs("4");
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        await(toast(text(R.string.NOT_USERS)));
        assertEquals(LoginActivity.class.getName(), started(start));
        assertEquals(MainActivity.class.getName(), started(start));
        assertTrue(start.isFinishing());
        assertNull(AppContext.getInstance().getProperty("user.id"));
        assertFalse(AppContext.getInstance().isLogin());
    }

    /**
     * Input is checked before any request is sent: an empty account is reported first, then an
     * empty password. A wrong password shows its toast and hides the loading view again. The right
     * one finishes login, opens home and stores the user's job name and phone.
     */
    @Test
    public void loginChecksInputThenPasswordThenStoresTheUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mail = (EditText) login.findViewById(R.id.id_et_login_mail);
        EditText psd = (EditText) login.findViewById(R.id.id_et_login_psd);

        click(login, R.id.register_btn_login);
        assertEquals(text(R.string.please_enter_your_account), ShadowToast.getTextOfLatestToast());
        mail.setText("anna@example.com");
        click(login, R.id.register_btn_login);
        assertEquals(text(R.string.please_enter_your_password), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        psd.setText("wrong");
        click(login, R.id.register_btn_login);
        await(toast(text(R.string.WRONG_PASSWORD_LOGIN)));
        assertEquals(View.GONE, login.findViewById(R.id.rl_loading).getVisibility());

        psd.setText("anna123");
        click(login, R.id.register_btn_login);
        final LoginActivity screen = login;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("BDM", AppContext.getInstance().getProperty("user.jobName"));
        assertEquals("13800000001", AppContext.getInstance().getProperty("user.tel"));
        assertTrue(AppContext.getInstance().isLogin());
    }

    /**
     * Name, phone and mail come from the stored user. The badge counts arrive later, so the
     * feedback badge is polled for "2" before the notice badge is read.
     */
    @Test
    public void homeShowsTheUserCountsAndPrivacyDialogOnce() throws Exception {
        loginAs("1");
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Anna Lee", ((TextView) home.findViewById(R.id.id_me_nickName)).getText().toString());
        assertEquals("13800000001", ((TextView) home.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("anna@example.com", ((TextView) home.findViewById(R.id.tv_mail)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.app_version)).getText().toString()
                .startsWith(text(R.string.current_version)));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(badge(home, R.id.tab_me_iv_myfeedback));
            }
        });
        assertEquals("1", badge(home, R.id.tab_me_iv_notice));

        // Dismissing the privacy dialog with its negative button stores "alerted" as "true". A
        // second home then shows no new dialog, so the latest dialog is still the same instance.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", AppContext.getInstance().getProperty("alerted"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    /**
     * User "2" has no manager rights: the row starts nothing and shows a toast. After loginAs("3")
     * on the same screen, the row opens the boss panel, so the role is read at tap time rather
     * than when the screen is created.
     */
    @Test
    public void homeRowsOpenScreensAndManagerRowFollowsTheRole() throws Exception {
        loginAs("2");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tab_me_re_homepage);
        assertEquals(ShopActivity.class.getName(), started(home));
        click(home, R.id.tab_me_re_notice);
        assertEquals(NoticeActivity.class.getName(), started(home));
        click(home, R.id.tab_me_re_manager);
        assertNull(started(home));
        assertEquals(text(R.string.activity_main_no_authorized), ShadowToast.getTextOfLatestToast());

        loginAs("3");
        click(home, R.id.tab_me_re_manager);
        assertEquals(BossPanelActivity.class.getName(), started(home));

        // Exit opens login and clears the stored user id.
        click(home, R.id.id_iv_main_exit);
        assertEquals(LoginActivity.class.getName(), started(home));
        assertNull(AppContext.getInstance().getProperty("user.id"));
    }

    /**
     * The first back press only keeps the screen open. A second press straight after finishes it.
     */
    @Test
    public void backTwiceLeavesTheApp() {
        loginAs("1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /**
     * "0019" maps to a toast, but "19" adds none, which the count staying at 1 shows, so codes are
     * matched as strings. A job name of "CPM / Back Office" gives the CPM role, while "CM/AM"
     * gives no role.
     */
    @Test
    public void serverCodesShowTheirToastsAndRolesGateTheBossPanel() {
        ServerInfo.showToastForMsgCode("0019");
        assertEquals(text(R.string.INCORRECT_USER_LOGIN), ShadowToast.getTextOfLatestToast());
        ServerInfo.showToastForMsgCode("19");
        assertEquals(1, ShadowToast.shownToastCount());
        com.teltario.shop.bean.UserLocal user = new com.teltario.shop.bean.UserLocal();
        user.setJobName("CPM / Back Office");
        assertEquals(com.teltario.shop.bean.UserLocal.UserRole.CPM_OR_BACK_OFFICE, user.getUserRole());
        user.setJobName("CM/AM");
        assertEquals(com.teltario.shop.bean.UserLocal.UserRole.NO_ROLE, user.getUserRole());
    }
}
