/*
 * Tests notices and to-dos against the ServerCase server. Unread notices show dark; opening one
 * marks it read and clears the home badge. A pushed NOTICE_ID opens that notice, and a notice can
 * be turned into a to-do only once and then deleted. Undone to-dos are coloured and grouped by
 * plan date, while done ones sit on another tab. A new to-do needs a title and content, and a
 * to-do gets a plan date, is completed with a note, is deleted and opens its linked shop. Helpers
 * count requests, read colours and drive the date picker, and the open helpers wait for each
 * screen's first load.
 */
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
import android.view.View;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public class NoticeTodoTest extends ServerCase {

    /**
     * Resolves a colour resource to the int that the views report, for comparison.
     */
    private static int color(int id) {
        return AppContext.getInstance().getResources().getColor(id);
    }

    /** The date n days from today, as the app writes plan dates. */
    private static String day(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, n);
        // Uses the app's own StringUtils.yyyyMMdd format, so the text matches plan dates exactly.
        return StringUtils.yyyyMMdd.format(calendar.getTime());
    }

    /**
     * Counts exact matches of the path in the server's request log, to prove a call was made once
     * or not at all.
     */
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

    /**
     * Reads the row's colour strip, cast to ColorDrawable; any other background would throw
     * ClassCastException.
     */
    private static int strip(View row) {
        return ((ColorDrawable) row.findViewById(R.id.view_feed_color).getBackground()).getColor();
    }

    /**
     * Polls until the badge on the given home icon reads the expected text.
     */
    private void awaitBadge(final Activity home, final int target, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(badge(home, target));
            }
        });
    }

    /**
     * Opens the picker through the clock icon and parses "y-m-d". It subtracts 1 from the month
     * because DatePicker months count from 0, then confirms with the positive button.
     */
    private static void pickDate(Activity activity, String date) {
        click(activity, R.id.id_iv_clock);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Returns only once the to-do query has been sent twice, so both first loads have started.
     */
    private MyFeedBackActivity openTodos(MainActivity home) throws Exception {
        click(home, R.id.tab_me_re_myfeedback);
        MyFeedBackActivity todos = follow(home, MyFeedBackActivity.class);
        awaitRequest("api/todo/queryAllTodosWithState", 2);
        return todos;
    }

    /**
     * Waits until both seeded notices are listed, newest first.
     */
    private NoticeActivity openNotices(MainActivity home) throws Exception {
        click(home, R.id.tab_me_re_notice);
        NoticeActivity notices = follow(home, NoticeActivity.class);
        awaitTexts(notices, R.id.notice_pull_refresh_list, "Stock count|Spring promotion|", R.id.notice_title);
        return notices;
    }

    @Test
    public void noticesShowUnreadDarkAndATapReadsAndOpensOne() throws Exception {
        loginAs("1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // One of the two seeded notices is unread, so the badge shows 1.
        awaitBadge(home.get(), R.id.tab_me_iv_notice, "1");
        NoticeActivity notices = openNotices(home.get());
        // The unread notice has a dark title and time and shows its sender in notice_role. The
        // read notice is grey.
        View unread = row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Spring promotion");
        assertEquals(color(R.color.dark_black), textColor(unread, R.id.notice_title));
        assertEquals(color(R.color.dark_black), textColor(unread, R.id.notice_time));
        assertEquals("Carl Ho", ((TextView) unread.findViewById(R.id.notice_role)).getText().toString());
        View read = row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Stock count");
        assertEquals(color(R.color.txt_color_gray_3), textColor(read, R.id.notice_title));

        // Opening the notice shows its text, and the read-state request sets its result's state to
        // "1". The row then turns grey.
        click(unread);
        EditNoticeActivity notice = follow(notices, EditNoticeActivity.class);
        assertEquals("Spring promotion", label(notice, R.id.notice_title));
        assertEquals("Check the spring displays in every shop.", label(notice, R.id.notice_content));
        awaitRequest("api/notice/updateNoticeResultReadState", 1);
        assertEquals("1", server.find("noticeResults", "id", "1").getString("state"));
        unread = row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Spring promotion");
        assertEquals(color(R.color.txt_color_gray_3), textColor(unread, R.id.notice_title));
        // After home is paused and resumed, the notice badge goes blank.
        home.pause().resume();
        awaitBadge(home.get(), R.id.tab_me_iv_notice, "");
    }

    @Test
    public void aPushedNoticeIdOpensThatNotice() throws Exception {
        loginAs("1");
        // NOTICE_ID 2 forwards straight to that notice, which is fetched with queryNoticeById.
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

        // An id of -1 opens only the list and starts nothing.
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
        // Turning the notice into a to-do creates an undone to-do for user 1, sent from the
        // notice's author. It also sets the result's isChange to "1".
        click(notice, R.id.id_btn_notice);
        awaitFinish(notice);
        JSONObject todo = server.find("todos", "title", "Spring promotion");
        assertEquals("1", todo.getString("userId"));
        assertEquals("0", todo.getString("state"));
        assertEquals("Carl Ho", todo.getString("fromUserName"));
        assertEquals("1", server.find("noticeResults", "id", "1").getString("isChange"));
        // Handing the result back reloads the list, which makes the second notice query.
        returnResult(notices, notice);
        awaitRequest("api/notice/queryNewNoticeResult", 2);
        awaitTexts(notices, R.id.notice_pull_refresh_list, "Stock count|Spring promotion|", R.id.notice_title);

        click(row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, "Spring promotion"));
        notice = follow(notices, EditNoticeActivity.class);
        // Reopened, the button reads already-added on a grey background. A click only toasts, and
        // noticeChangeToDo is still called just once.
        assertEquals(text(R.string.already_add_backlog), label(notice, R.id.id_btn_notice));
        assertEquals(R.drawable.btn_gray,
                shadowOf(notice.findViewById(R.id.id_btn_notice).getBackground()).getCreatedFromResId());
        click(notice, R.id.id_btn_notice);
        assertEquals(text(R.string.notice_feed_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("api/notice/noticeChangeToDo"));

        // Deleting removes notice result 1, and the list keeps only Stock count.
        click(notice, R.id.id_btn_del_notice);
        awaitFinish(notice);
        assertNull(server.find("noticeResults", "id", "1"));
        returnResult(notices, notice);
        awaitTexts(notices, R.id.notice_pull_refresh_list, "Stock count|", R.id.notice_title);
    }

    @Test
    public void toDosShowUndoneByPlanDateAndDoneOnTheOtherTab() throws Exception {
        loginAs("1");
        // Gives to-do 2 a plan date three days ahead, inside the week.
        server.find("todos", "id", "2").put("plantTime", day(3));
        MyFeedBackActivity todos = openTodos(Robolectric.buildActivity(MainActivity.class).setup().get());
        awaitTexts(todos, R.id.feed_undo_list, "Visit North Mall|Send photos|", R.id.feed_title);
        // A to-do with no plan date gets the no-date strip and the out-of-week label.
        View none = row(todos, R.id.feed_undo_list, R.id.feed_title, "Visit North Mall");
        assertEquals(color(R.color.bg_list_no), strip(none));
        assertEquals(text(R.string.outweek), ((TextView) none.findViewById(R.id.feed_ctime)).getText().toString());
        // An in-week to-do gets the in-week strip and shows its date in the refresh colour.
        View soon = row(todos, R.id.feed_undo_list, R.id.feed_title, "Send photos");
        assertEquals(color(R.color.bg_list_inweek), strip(soon));
        assertEquals(day(3), ((TextView) soon.findViewById(R.id.feed_ctime)).getText().toString());
        assertEquals(color(R.color.swiperefresh_color3), textColor(soon, R.id.feed_ctime));
        // The done list stays hidden until its tab is picked.
        assertEquals(View.GONE, todos.findViewById(R.id.feed_hasdo_list).getVisibility());

        click(todos, R.id.feed_hasdo_title);
        assertEquals(View.GONE, todos.findViewById(R.id.feed_undo_list).getVisibility());
        assertEquals(View.VISIBLE, todos.findViewById(R.id.feed_hasdo_list).getVisibility());
        awaitTexts(todos, R.id.feed_hasdo_list, "Old task|", R.id.feed_title);
        // Done rows have a white strip and show a full timestamp instead of a plan date.
        View done = row(todos, R.id.feed_hasdo_list, R.id.feed_title, "Old task");
        assertEquals(color(R.color.white), strip(done));
        assertEquals("2026-11-21 08:00:00", ((TextView) done.findViewById(R.id.feed_ctime)).getText().toString());
    }

    @Test
    public void undoneRowsFromAWeekOnAreLaterAndEachDateGroupStartsWithAGap() throws Exception {
        loginAs("1");
        // Day 6 is still in the week, while "Boundary" at day 7 already counts as later, like
        // "Far" at day 30.
        server.find("todos", "id", "2").put("plantTime", day(6));
        String[][] more = {{"Boundary", day(7)}, {"Far", day(30)}};
        for (String[] todo : more) {
            JSONObject row = (JSONObject) server.find("todos", "id", "2").clone();
            row.put("id", server.newId());
            row.put("title", todo[0]);
            row.put("plantTime", todo[1]);
            server.table("todos").add(row);
        }
        // rows without a plan date first, so that the dated groups are reached by scrolling
        for (int i = 0; i < 20; i++) {
            JSONObject row = (JSONObject) server.find("todos", "id", "1").clone();
            row.put("id", server.newId());
            server.table("todos").add(row);
        }
        MyFeedBackActivity todos = openTodos(Robolectric.buildActivity(MainActivity.class).setup().get());
        // 24 rows means the two seeded undone to-dos, the two added here and the twenty undated
        // copies.
        await(() -> recycler(todos, R.id.feed_undo_list).getAdapter().getItemCount() == 24);
        // Reaching row 23 lays out the end of the list, so the last four rows can be measured.
        row(todos, R.id.feed_undo_list, 23);
        List<View> rows = rows(todos, R.id.feed_undo_list, R.id.feed_title);
        // The first of the last four is one of the undated "Visit North Mall" copies, followed by
        // the three dated rows.
        rows = rows.subList(rows.size() - 4, rows.size());
        assertEquals("Visit North Mall|Send photos|Boundary|Far|", texts(rows, R.id.feed_title));
        assertEquals(color(R.color.bg_list_inweek), strip(rows.get(1)));
        assertEquals(color(R.color.bg_list_outweek), strip(rows.get(2)));
        // A later row's date is dark rather than in the in-week colour.
        assertEquals(color(R.color.dark_black), textColor(rows.get(2), R.id.feed_ctime));
        assertEquals(color(R.color.bg_list_outweek), strip(rows.get(3)));
        // A 30-pixel gap opens a new group: undated to in-week, and in-week to later. The two
        // later rows sit flush despite their different dates.
        assertEquals(30, rows.get(1).getTop() - rows.get(0).getBottom());
        assertEquals(30, rows.get(2).getTop() - rows.get(1).getBottom());
        assertEquals(0, rows.get(3).getTop() - rows.get(2).getBottom());
    }

    @Test
    public void aNewToDoNeedsATitleAndContentAndJoinsTheList() throws Exception {
        loginAs("1");
        MyFeedBackActivity todos = openTodos(Robolectric.buildActivity(MainActivity.class).setup().get());
        click(todos, R.id.id_iv_add);
        EditFeedActivity add = follow(todos, EditFeedActivity.class);
        // A new to-do has no update button.
        assertEquals(View.GONE, add.findViewById(R.id.id_iv_update).getVisibility());
        // Ok without a title, then without content, only toasts, and no add request is sent.
        click(add, R.id.id_iv_ok);
        assertEquals(text(R.string.please_enter_title), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.feed_title)).setText("Order posters");
        click(add, R.id.id_iv_ok);
        assertEquals(text(R.string.please_fill_content), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("api/todo/addAsusTodo"));
        ((EditText) add.findViewById(R.id.feed_content)).setText("Ask for the new posters.");
        // The picked date shows in the plan field and is saved as plantTime.
        pickDate(add, day(10));
        assertEquals(day(10), label(add, R.id.plane_time_value));
        click(add, R.id.id_iv_ok);
        awaitFinish(add);
        assertEquals(text(R.string.feed_success), ShadowToast.getTextOfLatestToast());
        JSONObject todo = server.find("todos", "title", "Order posters");
        assertEquals("Ask for the new posters.", todo.getString("content"));
        assertEquals(day(10), todo.getString("plantTime"));
        // The new to-do is undone and comes from the logged-in user, Anna Lee.
        assertEquals("0", todo.getString("state"));
        assertEquals("Anna Lee", todo.getString("fromUserName"));
        returnResult(todos, add);
        awaitTexts(todos, R.id.feed_undo_list, "Visit North Mall|Send photos|Order posters|", R.id.feed_title);
    }

    @Test
    public void aToDoGetsAPlanDateIsCompletedWithANoteAndDeletedWhenDone() throws Exception {
        loginAs("1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Both undone to-dos count toward the badge.
        awaitBadge(home.get(), R.id.tab_me_iv_myfeedback, "2");
        MyFeedBackActivity todos = openTodos(home.get());
        awaitTexts(todos, R.id.feed_undo_list, "Visit North Mall|Send photos|", R.id.feed_title);
        click(row(todos, R.id.feed_undo_list, R.id.feed_title, "Visit North Mall"));
        EditFeedActivity edit = follow(todos, EditFeedActivity.class);
        // Update with no plan date only asks for one.
        click(edit, R.id.id_iv_update);
        assertEquals(text(R.string.please_enter_schedule_time), ShadowToast.getTextOfLatestToast());
        pickDate(edit, day(30));
        click(edit, R.id.id_iv_update);
        awaitFinish(edit);
        assertEquals(day(30), server.find("todos", "id", "1").getString("plantTime"));
        returnResult(todos, edit);
        // After its plan date is set, Visit North Mall moves behind Send photos.
        awaitTexts(todos, R.id.feed_undo_list, "Send photos|Visit North Mall|", R.id.feed_title);

        click(row(todos, R.id.feed_undo_list, R.id.feed_title, "Visit North Mall"));
        edit = follow(todos, EditFeedActivity.class);
        assertEquals(day(30), label(edit, R.id.plane_time_value));
        // Ok on an undone to-do opens a dialog for the note. Confirming sets state "1" and saves
        // the note as executeContent.
        click(edit, R.id.id_iv_ok);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Owner orders two models");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitFinish(edit);
        assertEquals("1", server.find("todos", "id", "1").getString("state"));
        assertEquals("Owner orders two models", server.find("todos", "id", "1").getString("executeContent"));
        returnResult(todos, edit);
        // The completed to-do leaves the undone list, and the badge drops to 1 after a pause and
        // resume.
        awaitTexts(todos, R.id.feed_undo_list, "Send photos|", R.id.feed_title);
        home.pause().resume();
        awaitBadge(home.get(), R.id.tab_me_iv_myfeedback, "1");

        click(todos, R.id.feed_hasdo_title);
        awaitTexts(todos, R.id.feed_hasdo_list, "Visit North Mall|Old task|", R.id.feed_title);
        click(row(todos, R.id.feed_hasdo_list, R.id.feed_title, "Visit North Mall"));
        edit = follow(todos, EditFeedActivity.class);
        // A done to-do hides ok and shows its note. Deleting it toasts success and removes it from
        // the server.
        assertEquals(View.GONE, edit.findViewById(R.id.id_iv_ok).getVisibility());
        assertEquals("Owner orders two models", label(edit, R.id.my_feed_content));
        click(edit, R.id.id_btn_del_do);
        awaitFinish(edit);
        assertEquals(text(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertNull(server.find("todos", "id", "1"));
        returnResult(todos, edit);
        awaitTexts(todos, R.id.feed_hasdo_list, "Old task|", R.id.feed_title);
    }

    @Test
    public void aToDoLinkedToAShopOpensThatShop() throws Exception {
        loginAs("1");
        MyFeedBackActivity todos = openTodos(Robolectric.buildActivity(MainActivity.class).setup().get());
        awaitTexts(todos, R.id.feed_undo_list, "Visit North Mall|Send photos|", R.id.feed_title);
        click(row(todos, R.id.feed_undo_list, R.id.feed_title, "Send photos"));
        // Send photos has no linked shop, so its link is hidden.
        assertEquals(View.GONE, follow(todos, EditFeedActivity.class).findViewById(R.id.link_shop).getVisibility());
        click(row(todos, R.id.feed_undo_list, R.id.feed_title, "Visit North Mall"));
        final EditFeedActivity edit = follow(todos, EditFeedActivity.class);
        // The shop opens after a wait, with shopId "1" taken from Visit North Mall's link.
        click(edit, R.id.link_shop);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(edit).peekNextStartedActivity() != null;
            }
        });
        Intent shop = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shopId"));
    }
}
