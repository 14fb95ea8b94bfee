package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.teltario.shop.activity.BossPanelActivity;
import com.teltario.shop.activity.MainActivity;
import com.teltario.shop.api.ApiHttpClient;
import com.teltario.shop.bean.UserLocal;
import com.teltario.shop.widget.BadgeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.StubServer;

/**
 * Starts the stand-in server for each test and points the app's URL fields at it; holds the
 * helpers the tests share: clicking, reading and following screens, lists, dialogs, pictures.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

    protected StubServer server;
    /** The height recycler lists are laid out in: a paged list whose first page fits in it loads the next. */
    protected int listHeight = 2000;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("stubs/server/seed"));
        server.start();
        String base = server.baseUrl();
        ApiHttpClient.API_URL = base + "%s";
        ApiHttpClient.SELLOUT_URL = base + "%s";
        ApiHttpClient.ETRIP_LOGIN_URL = base + "api/user/loginEtrip";
        ApiHttpClient.ETRIP_CREATE_URL = base + "api/user/createEtrip";
        // The device's storage, mounted, at one path for every test: save folders and
        // FileProvider's roots are read once per run, while Robolectric makes a folder per test.
        ShadowEnvironment.setExternalStorageDirectory(new File("target/device-storage").getAbsoluteFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The app keeps its config and activity stack in statics, which outlive one test here. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        AppManager.getAppManager().finishAllActivity();
        Field config = AppConfig.class.getDeclaredField("appConfig");
        config.setAccessible(true);
        config.set(null, null);
    }

    /** Stores the seed user with this id as the logged-in user, as a login would. */
    protected void loginAs(String id) {
        String user = server.find("users", "id", id).toJSONString();
        AppContext.getInstance().saveUserInfo(JSON.parseObject(user, UserLocal.class));
    }

    /** Runs the main looper, where replies are delivered, until the condition holds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for a reply");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the server has answered the path the given number of times in all. */
    protected void awaitRequest(final String path, final int times) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int n = 0;
                for (String p : server.requests) {
                    n += p.equals(path) ? 1 : 0;
                }
                // and the app's client has handed every reply to the main looper
                return n >= times && ((ThreadPoolExecutor) ApiHttpClient.client.getThreadPool()).getActiveCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(int id) {
        return AppContext.getInstance().getString(id);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the activity just started, with the intent it used. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The screen the activity just started for a result, started with the intent it used. */
    protected static <T extends Activity> T followForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Hands the finished screen's result back to the screen that started it, as Android does. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void awaitFinish(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    protected Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Logs the user in and opens the boss panel from the home screen's manager row. */
    protected BossPanelActivity panel(String userId) {
        loginAs(userId);
        MainActivity home = open(MainActivity.class, null);
        click(home, R.id.tab_me_re_manager);
        return follow(home, BossPanelActivity.class);
    }

    /** Whether the list view has its adapter, as it gets it with its reply. */
    protected Callable<Boolean> shown(final Activity screen, final int listId) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) screen.findViewById(listId)).getAdapter() != null;
            }
        };
    }

    /** The rows a list view shows, laid out. */
    protected static List<View> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static RecyclerView recycler(Activity screen, int id) {
        return ((UltimateRecyclerView) screen.findViewById(id)).mRecyclerView;
    }

    /** The rows a recycler list shows (each holding the given view), laid out listHeight high. */
    protected List<View> rows(Activity activity, int list, int id) {
        RecyclerView recycler = recycler(activity, list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(listHeight, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, listHeight);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i).findViewById(id) != null) {
                rows.add(recycler.getChildAt(i));
            }
        }
        return rows;
    }

    /** The row of the list at this position, laid out on screen. */
    protected static View row(Activity screen, int list, int position) {
        RecyclerView recycler = recycler(screen, list);
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View row(List<View> rows, int id, String text) {
        for (View row : rows) {
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The row of a recycler list whose view shows the text. */
    protected View row(Activity activity, int list, int id, String text) {
        return row(rows(activity, list, id), id, text);
    }

    /** The texts of the given views of each row, "a/b" per row, joined with "|". */
    protected static String texts(List<View> rows, int... ids) {
        StringBuilder text = new StringBuilder();
        for (View row : rows) {
            for (int i = 0; i < ids.length; i++) {
                text.append(i > 0 ? "/" : "").append(((TextView) row.findViewById(ids[i])).getText());
            }
            text.append("|");
        }
        return text.toString();
    }

    protected void awaitTexts(final Activity activity, final int list, final String expected, final int... ids)
            throws Exception {
        try {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(texts(rows(activity, list, ids[0]), ids));
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, texts(rows(activity, list, ids[0]), ids));
        }
    }

    /** What the badge beside the view shows ("" when hidden, null for none). */
    protected static String badge(Activity screen, int target) {
        ViewGroup frame = (ViewGroup) screen.findViewById(target).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof BadgeView) {
                BadgeView badge = (BadgeView) frame.getChildAt(i);
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        }
        return null;
    }

    /** Answers a dialog that holds an edit text with the text. */
    protected static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Types into the text dialog the click opened and confirms it. */
    protected static void enter(View row, String value) {
        click(row);
        answer(value);
    }

    /** Taps the item (none when -1) of a single-choice dialog and confirms it. */
    protected static void choose(AlertDialog dialog, int item) {
        if (item >= 0) {
            shadowOf(dialog).clickOnItem(item);
        }
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    /** Picks a date in the date field as the user does. */
    protected static void pickDate(Activity screen, int field, int year, int month, int day) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(screen, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Grants the last asked permission as the user would and answers the activity. */
    protected static String grantLast(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return request.requestedPermissions[0];
    }

    protected static View popupRow(int id) {
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    protected static File png(File file, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The colour in the middle of the picture an image view shows (0 for none). */
    protected static int centre(ImageView view) {
        if (view.getDrawable() == null || view.getDrawable().getIntrinsicWidth() <= 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawable().getIntrinsicWidth(),
                view.getDrawable().getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        view.getDrawable().draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
