package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.EditFeedActivity;
import com.teltario.shop.activity.EditNoticeActivity;
import com.teltario.shop.activity.MainActivity;
import com.teltario.shop.activity.MyFeedBackActivity;
import com.teltario.shop.activity.NoticeActivity;
import com.teltario.shop.activity.ShopDetailActivity;
import com.teltario.shop.util.StringUtils;
import com.teltario.shop.widget.BadgeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public class NoticeTodoTest extends ServerCase {

    private static String text(int id) {
        return AppContext.getInstance().getString(id);
    }

    private static int color(int id) {
        return AppContext.getInstance().getResources().getColor(id);
    }

    /** The date n days from today, as the app writes plan dates. */
    private static String day(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return StringUtils.yyyyMMdd.format(calendar.getTime());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Starts the screen the activity just started, with the intent it used. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it, as Android does. */
    private static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The rows a list shows, in order (each holds the given title view). */
    private static List<View> rows(Activity activity, int list, int title) {
        ViewGroup recycler = ((UltimateRecyclerView) activity.findViewById(list)).mRecyclerView;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i).findViewById(title) != null) {
                rows.add(recycler.getChildAt(i));
            }
        }
        return rows;
    }

    private static String titles(List<View> rows, int title) {
        StringBuilder text = new StringBuilder();
        for (View row : rows) {
            text.append(((TextView) row.findViewById(title)).getText()).append("|");
        }
        return text.toString();
    }

    private void awaitTitles(final Activity activity, final int list, final int title, final String expected)
            throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(titles(rows(activity, list, title), title));
            }
        });
    }

    private static View row(Activity activity, int list, int title, String text) {
        for (View row : rows(activity, list, title)) {
            if (text.equals(((TextView) row.findViewById(title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private int count(String path) {
        int n = 0;
        for (String p : server.requests) {
            n += p.equals(path) ? 1 : 0;
        }
        return n;
    }

    private static int textColor(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private static int strip(View row) {
        return ((ColorDrawable) row.findViewById(R.id.view_feed_color).getBackground()).getColor();
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void awaitToast(final int id) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(id).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void awaitFinish(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private void awaitBadge(final Activity home, final int target, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup frame = (ViewGroup) home.findViewById(target).getParent();
                for (int i = 0; i < frame.getChildCount(); i++) {
                    if (frame.getChildAt(i) instanceof BadgeView) {
                        BadgeView badge = (BadgeView) frame.getChildAt(i);
                        return expected.equals(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
                    }
                }
                return false;
            }
        });
    }

    private static void pickDate(Activity activity, String date) {
        click(activity, R.id.id_iv_clock);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private MyFeedBackActivity openTodos(MainActivity home) throws Exception {
        click(home, R.id.tab_me_re_myfeedback);
        MyFeedBackActivity todos = follow(home, MyFeedBackActivity.class);
        awaitRequest("api/todo/queryAllTodosWithState", 2);
        return todos;
    }

    private NoticeActivity openNotices(MainActivity home) throws Exception {
        click(home, R.id.tab_me_re_notice);
        NoticeActivity notices = follow(home, NoticeActivity.class);
        awaitTitles(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Stock count|Spring promotion|");
        return notices;
    }

    @Test
    public void noticesShowUnreadDarkAndATapReadsAndOpensOne() throws Exception {
        loginAs("1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        awaitBadge(home.get(), R.id.tab_me_iv_notice, "1");
        NoticeActivity notices = openNotices(home.get());
        View unread = row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Spring promotion");
        assertEquals(color(R.color.dark_black), textColor(unread, R.id.notice_title));
        assertEquals(color(R.color.dark_black), textColor(unread, R.id.notice_time));
        assertEquals("Carl Ho", ((TextView) unread.findViewById(R.id.notice_role)).getText().toString());
        View read = row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Stock count");
        assertEquals(color(R.color.txt_color_gray_3), textColor(read, R.id.notice_title));

        click(unread);
        EditNoticeActivity notice = follow(notices, EditNoticeActivity.class);
        assertEquals("Spring promotion", label(notice, R.id.notice_title));
        assertEquals("Check the spring displays in every shop.", label(notice, R.id.notice_content));
        awaitRequest("api/notice/updateNoticeResultReadState", 1);
        assertEquals("1", server.find("noticeResults", "id", "1").getString("state"));
        unread = row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Spring promotion");
        assertEquals(color(R.color.txt_color_gray_3), textColor(unread, R.id.notice_title));
        home.pause().resume();
        awaitBadge(home.get(), R.id.tab_me_iv_notice, "");
    }

    @Test
    public void aPushedNoticeIdOpensThatNotice() throws Exception {
        loginAs("1");
        Intent push = new Intent(AppContext.getInstance(), NoticeActivity.class).putExtra("NOTICE_ID", 2);
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, push).setup().get();
        final EditNoticeActivity notice = follow(notices, EditNoticeActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Stock count".equals(label(notice, R.id.notice_title));
            }
        });
        assertEquals("Count the demo stock by Friday.", label(notice, R.id.notice_content));
        assertTrue(server.requests.contains("api/notice/queryNoticeById"));

        Intent none = new Intent(AppContext.getInstance(), NoticeActivity.class).putExtra("NOTICE_ID", -1);
        notices = Robolectric.buildActivity(NoticeActivity.class, none).setup().get();
        assertNull(shadowOf(notices).getNextStartedActivity());
    }

    @Test
    public void aNoticeGoesToTheToDosOnceAndCanBeDeleted() throws Exception {
        loginAs("1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoticeActivity notices = openNotices(home);
        click(row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Spring promotion"));
        EditNoticeActivity notice = follow(notices, EditNoticeActivity.class);
        click(notice, R.id.id_btn_notice);
        awaitFinish(notice);
        JSONObject todo = server.find("todos", "title", "Spring promotion");
        assertEquals("1", todo.getString("userId"));
        assertEquals("0", todo.getString("state"));
        assertEquals("Carl Ho", todo.getString("fromUserName"));
        assertEquals("1", server.find("noticeResults", "id", "1").getString("isChange"));
        returnResult(notices, notice);
        awaitRequest("api/notice/queryNewNoticeResult", 2);
        awaitTitles(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Stock count|Spring promotion|");

        click(row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Spring promotion"));
        notice = follow(notices, EditNoticeActivity.class);
        assertEquals(text(R.string.already_add_backlog), label(notice, R.id.id_btn_notice));
        assertEquals(R.drawable.btn_gray,
                shadowOf(notice.findViewById(R.id.id_btn_notice).getBackground()).getCreatedFromResId());
        click(notice, R.id.id_btn_notice);
        assertEquals(text(R.string.notice_feed_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("api/notice/noticeChangeToDo"));

        click(notice, R.id.id_btn_del_notice);
        awaitFinish(notice);
        assertNull(server.find("noticeResults", "id", "1"));
        returnResult(notices, notice);
        awaitTitles(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Stock count|");
    }
}
