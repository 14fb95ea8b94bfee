/*
 * Robolectric tests of the boss panel's screens against the base class's test server and its
 * tables. They cover browsing visit history by platform and person, and sending notices to picked
 * roles, areas and users or to everyone. They also cover tracking each notice's read state and a
 * boss task's life from creation and editing through sending to shops and reading the answers. The
 * helpers here wait for asynchronous loads, follow screens opened for a result, and read row texts
 * and checkbox states. Each test acts as a fixture user id and asserts on both the screen and the
 * server rows.
 */
package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.BossPanelActivity;
import com.teltario.shop.activity.BossSendMessageActivity;
import com.teltario.shop.activity.BossSendMessageHistoryActivity;
import com.teltario.shop.activity.BossSendMessageHistoryItemDetailActivity;
import com.teltario.shop.activity.BossSendMessageSelectSingleActivity;
import com.teltario.shop.activity.BossSendMessageSelectTreeActivity;
import com.teltario.shop.activity.BossSendTaskSelectTreeActivity;
import com.teltario.shop.activity.BossTaskActivity;
import com.teltario.shop.activity.BossTaskAddActivity;
import com.teltario.shop.activity.BossTaskEditActivity;
import com.teltario.shop.activity.BossTaskSendActivity;
import com.teltario.shop.activity.BossTaskSendDetailActivity;
import com.teltario.shop.activity.BossViewVisitSelectPersonListActivity;
import com.teltario.shop.activity.BossViewVisitSelectPlatformListActivity;
import com.teltario.shop.activity.BossViewVisitSpecificPersonActivity;
import com.teltario.shop.activity.NoticeActivity;
import com.teltario.shop.activity.ShopDetailActivity;
import com.teltario.shop.activity.ShopTaskActivity;
import com.teltario.shop.bean.LocalShopEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The boss panel: Anna (1, BDM) has the roles Northland and Southland, Carl (3,
 * Manager) the whole country, Eve (5, Disti MGR) Eastland and Finn (6, CPM / Back Office)
 * Southland; the users of an area are those with shops there.
 */
public class BossPanelTest extends ServerCase {

    /** Lists are laid out tall enough for the boss task list's whole first page. */
    public BossPanelTest() {
        // A ListView creates rows only for positions that fit its height. At 4000 the whole first
        // page of ten tasks is laid out, so the task list asks for its second page right away.
        listHeight = 4000;
    }

    /** The view's text without the blanks around it. */
    static String trimmed(Activity activity, int id) {
        // Used for comparisons so leading or trailing blanks in a shown label, such as a button
        // text, don't affect them.
        return label(activity, id).trim();
    }

    /** Waits until the activity starts a screen for a result, and starts it. */
    <T extends Activity> T awaitStartedForResult(final Activity from, final Class<T> type, int requestCode)
            throws Exception {
        // The activity may start the screen only after work of its own, so this polls. It uses
        // peek, which leaves the intent queued for the get below.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return started(from, type);
            }
        });
        // get takes the intent off the queue, so a later wait sees only starts that came after it.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The new screen is built from the intent the source recorded, so it sees the same extras
        // the app put on it.
        return open(type, started.intent);
    }

    /** Whether the screen last started for a result is of the type. */
    static boolean started(Activity from, Class<?> type) {
        // Peeking does not consume the intent. The result is false both when nothing was started
        // for a result and when a screen of another type was.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        return started != null && type.getName().equals(started.intent.getComponent().getClassName());
    }

    /** Clicks the button until it starts a screen for a result (it toasts until its list has loaded). */
    <T extends Activity> T clickUntilStarted(final Activity from, final int button, final Class<T> type, int requestCode)
            throws Exception {
        // Clicking inside the poll retries while the button only toasts. The poll stops after the
        // first click that queues a start of the wanted type.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                click(from, button);
                return started(from, type);
            }
        });
        // The start is queued by now, so this returns at once after checking the type and request
        // code.
        return awaitStartedForResult(from, type, requestCode);
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * Row texts are joined with "|" after each row and "/" between the fields of one row, e.g.
     * "title/role|" for two ids. If the wait times out, assertEquals reports the expected and
     * actual texts instead, and passes if they matched in the meantime. The expected string is
     * returned to the caller.
     */
    String awaitTexts(final ListView list, final String expected, final int... ids) throws Exception {
        try {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(texts(rows(list), ids));
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, texts(rows(list), ids));
        }
        return expected;
    }

    /** Ticks a picker row's box as the user does. */
    static void tick(View row) {
        // Clicks the checkbox itself rather than the row.
        click(row.findViewById(R.id.checkBox));
    }

    static String picked(List<View> rows) {
        // One character per row, "x" ticked and "-" not, so two unticked rows read "--".
        StringBuilder text = new StringBuilder();
        for (View row : rows) {
            text.append(((CheckBox) row.findViewById(R.id.checkBox)).isChecked() ? "x" : "-");
        }
        return text.toString();
    }

    /**
     * User 1, with the roles Northland and Southland, gets the platform list first. Picking a row
     * passes its area id on. User 5, with only Eastland, goes straight to the person list.
     */
    @Test
    public void visitHistoryOpensThePlatformListForSeveralPlatformsOrElseThePersonList() throws Exception {
        BossPanelActivity anna = panel("1");
        click(anna, R.id.visit_history);
        // Waits for one call to the platform endpoint before looking for the started screen.
        awaitRequest("api/rolAuth/loadAllPlatformDivision", 1);
        // Peeking leaves the started intent queued for follow.
        await(() -> shadowOf(anna).peekNextStartedActivity() != null);
        BossViewVisitSelectPlatformListActivity platforms = follow(anna, BossViewVisitSelectPlatformListActivity.class);
        ListView list = list(platforms, R.id.my_visit_platform_list_view);
        awaitTexts(list, "Northland|Southland|", R.id.text1);
        // Row 0 is Northland, whose area id 1 must reach the person list.
        list.performItemClick(rows(list).get(0), 0, 0);
        Intent people = shadowOf(platforms).getNextStartedActivity();
        assertEquals(BossViewVisitSelectPersonListActivity.class.getName(), people.getComponent().getClassName());
        // The person list opened this way is not followed further; only its intent is checked.
        assertEquals("1", people.getStringExtra("areaId"));

        BossPanelActivity eve = panel("5");
        click(eve, R.id.visit_history);
        await(() -> shadowOf(eve).peekNextStartedActivity() != null);
        BossViewVisitSelectPersonListActivity eastland = follow(eve, BossViewVisitSelectPersonListActivity.class);
        // Eastland's id 3 arrives without a platform list being shown.
        assertEquals("3", eastland.getIntent().getStringExtra("areaId"));
        awaitTexts(list(eastland, R.id.my_visit_list_view), "Anna Lee|", R.id.text1);
    }

    /**
     * Sends a notice from user 1 to one picked user of one picked area, then checks that only that
     * user got it and sees it.
     */
    @Test
    public void aNoticeGoesToTheChosenUsersOfTheAreasOfThePickedRole() throws Exception {
        BossPanelActivity panel = panel("1");
        click(panel, R.id.send_message);
        BossSendMessageActivity send = follow(panel, BossSendMessageActivity.class);
        // The send screen opens the role picker by itself, with request code 3, before anything is
        // clicked.
        BossSendMessageSelectSingleActivity roles = awaitStartedForResult(send, BossSendMessageSelectSingleActivity.class, 3);
        List<View> rows = rows(list(roles, R.id.area_list));
        assertEquals("Northland / BDM|Southland / BDM|", texts(rows, R.id.boss_send_message_history_list_row_col1));
        // No role is ticked at first.
        assertEquals("--", picked(rows));
        tick(rows.get(0));
        returnResult(send, roles);
        // After a role is returned, the screen loads that role's areas; the send-to-all button
        // stays hidden for this user.
        awaitRequest("api/rolAuth/loadAreaDivision", 1);
        assertEquals(View.GONE, send.findViewById(R.id.boss_send_message_send_all_btn).getVisibility());

        // The area button only toasts until that load ends, hence clickUntilStarted; request code
        // 1 is the area picker.
        BossSendMessageSelectTreeActivity areas = clickUntilStarted(send, R.id.area_btn, BossSendMessageSelectTreeActivity.class, 1);
        rows = rows(list(areas, R.id.area_list));
        // Child areas are listed under their parent with a ┗ prefix.
        assertEquals("Northland|┗Harbor City|┗Lake City|┗Hill City|",
                texts(rows, R.id.boss_send_message_history_list_row_col1));
        // Row 3 is Hill City, the only area ticked; the button then shows its name.
        tick(rows.get(3));
        click(areas, R.id.select_ok);
        returnResult(send, areas);
        assertEquals("Hill City", trimmed(send, R.id.area_btn));

        // Request code 4 is the user picker. Only users with shops in the picked area are listed,
        // and only row 1 is ticked.
        BossSendMessageSelectTreeActivity users = clickUntilStarted(send, R.id.user_btn, BossSendMessageSelectTreeActivity.class, 4);
        rows = rows(list(users, R.id.area_list));
        assertEquals("Anna Lee|Ben Wu|", texts(rows, R.id.boss_send_message_history_list_row_col1));
        tick(rows.get(1));
        click(users, R.id.select_ok);
        returnResult(send, users);
        assertEquals("Ben Wu", trimmed(send, R.id.user_btn));

        // The title is checked before the content: with neither filled in, the title toast shows;
        // with only the title, the content toast shows.
        click(send, R.id.boss_send_message_send_btn);
        assertEquals(text(R.string.please_fill_title), ShadowToast.getTextOfLatestToast());
        type(send, R.id.boss_send_message_title_text, "Display day");
        click(send, R.id.boss_send_message_send_btn);
        assertEquals(text(R.string.please_fill_content), ShadowToast.getTextOfLatestToast());
        type(send, R.id.boss_send_message_content_text, "Set up the new displays on Monday.");
        click(send, R.id.boss_send_message_send_btn);
        awaitFinish(send);
        assertEquals(text(R.string.message_send_success), ShadowToast.getTextOfLatestToast());
        List<String> to = new ArrayList<>();
        // Each notice result row holds one recipient, so gathering the user ids of rows with this
        // title shows who got it.
        for (Object row : server.table("noticeResults")) {
            if ("Display day".equals(((JSONObject) row).getString("title"))) {
                to.add(((JSONObject) row).getString("userId"));
            }
        }
        // Only user 2 gets it, the one user ticked.
        assertEquals("[2]", to.toString());

        // Logged in as user 2, the notice list shows the new notice above the older one, each with
        // its sender in the role field.
        loginAs("2");
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        awaitTexts(notices, R.id.notice_pull_refresh_list, "Display day/Anna Lee|Spring promotion/Carl Ho|",
                R.id.notice_title, R.id.notice_role);
    }

    /** The history's detail of the notice in the given row, once it shows the expected rows. */
    void awaitReadState(BossSendMessageHistoryActivity history, int row, String expected) throws Exception {
        // Opens the detail of the row's notice and polls it, since the read state may change after
        // the screen opens.
        click(rows(list(history, R.id.boss_send_message_history_list)).get(row));
        BossSendMessageHistoryItemDetailActivity detail = follow(history, BossSendMessageHistoryItemDetailActivity.class);
        awaitTexts(list(detail, R.id.list), expected, R.id.text1, R.id.text2);
    }

    /** Reads the notice with the title as the user does, in the notice list. */
    void read(String userId, String title) throws Exception {
        loginAs(userId);
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // Waits for the list's load call before looking at rows.
        awaitRequest("api/notice/queryNewNoticeResult", 1);
        await(() -> !rows(notices, R.id.notice_pull_refresh_list, R.id.notice_title).isEmpty());
        // Opening a notice marks it read; the single call to the read-state endpoint confirms it.
        click(row(notices, R.id.notice_pull_refresh_list, R.id.notice_title, title));
        awaitRequest("api/notice/updateNoticeResultReadState", 1);
    }

    @Test
    public void sentNoticesShowEachRecipientsReadState() throws Exception {
        // User 3 sees both notices they sent, the later one first.
        BossPanelActivity panel = panel("3");
        click(panel, R.id.send_message);
        BossSendMessageActivity send = follow(panel, BossSendMessageActivity.class);
        click(send, R.id.boss_send_message_icon);
        BossSendMessageHistoryActivity history = follow(send, BossSendMessageHistoryActivity.class);
        awaitTexts(list(history, R.id.boss_send_message_history_list),
                "Stock count/Carl Ho/2026-12-02 10:30:00|Spring promotion/Carl Ho/2026-12-01 09:00:00|",
                R.id.boss_send_message_history_list_row_col1, R.id.boss_send_message_history_list_row_col2,
                R.id.boss_send_message_history_list_row_col3);
        String unread = text(R.string.not_read);
        // Row 1 is the older notice; both of its recipients start unread.
        awaitReadState(history, 1, "Anna Lee/" + unread + "|Ben Wu/" + unread + "|");

        read("1", "Spring promotion");
        // Once user 1 has read it, reopening the detail shows user 1 as read and the other
        // recipient still unread.
        awaitReadState(history, 1, "Anna Lee/" + text(R.string.already_read) + "|Ben Wu/" + unread + "|");
    }

    @Test
    public void sendToAllReachesEveryUserAndItsReadStateCountsTheUnreadPerArea() throws Exception {
        BossPanelActivity panel = panel("3");
        click(panel, R.id.send_message);
        final BossSendMessageActivity send = follow(panel, BossSendMessageActivity.class);
        // Waits for the send-to-all button to show before typing and sending.
        await(() -> send.findViewById(R.id.boss_send_message_send_all_btn).getVisibility() == View.VISIBLE);
        type(send, R.id.boss_send_message_title_text, "Year-end stock count");
        type(send, R.id.boss_send_message_content_text, "Count all stock on December 30.");
        click(send, R.id.boss_send_message_send_all_btn);
        awaitFinish(send);
        List<String> to = new ArrayList<>();
        for (Object row : server.table("noticeResults")) {
            if ("Year-end stock count".equals(((JSONObject) row).getString("title"))) {
                to.add(((JSONObject) row).getString("userId"));
            }
        }
        // Sorting removes any dependence on insertion order; each of the six fixture users gets
        // exactly one row.
        java.util.Collections.sort(to);
        assertEquals("[1, 2, 3, 4, 5, 6]", to.toString());

        click(panel, R.id.send_message);
        BossSendMessageActivity again = follow(panel, BossSendMessageActivity.class);
        click(again, R.id.boss_send_message_icon);
        BossSendMessageHistoryActivity history = follow(again, BossSendMessageHistoryActivity.class);
        awaitTexts(list(history, R.id.boss_send_message_history_list), "Year-end stock count|Stock count|Spring promotion|",
                R.id.boss_send_message_history_list_row_col1);
        String unread = text(R.string.not_read_count);
        // A send-to-all notice's detail lists unread counts per area rather than per user:
        // Northland 3, Southland 2, Eastland 1.
        awaitReadState(history, 0, "Northland/3" + unread + "|Southland/2" + unread + "|Eastland/1" + unread + "|");

        read("1", "Year-end stock count");
        // User 1 is counted in all three areas, so one read lowers each count by one, from 3, 2, 1
        // to 2, 1, 0.
        awaitReadState(history, 0, "Northland/2" + unread + "|Southland/1" + unread + "|Eastland/0" + unread + "|");
    }

    /** Opens the boss task list from the panel, once it shows the expected titles. */
    BossTaskActivity tasks(String userId, String expected) throws Exception {
        BossPanelActivity panel = panel(userId);
        // Opens the task tab and polls until the list shows exactly the expected titles.
        click(panel, R.id.tab_me_re_task);
        BossTaskActivity tasks = follow(panel, BossTaskActivity.class);
        awaitTexts(tasks, R.id.tasks_pull_refresh_list, expected, R.id.task_title);
        return tasks;
    }

    /** Opens the task with the title from the task list. */
    BossTaskEditActivity edit(BossTaskActivity tasks, String title) throws Exception {
        // The click goes to the row's inner item view rather than to the row itself.
        click(row(tasks, R.id.tasks_pull_refresh_list, R.id.task_title, title).findViewById(R.id.id_task_item));
        BossTaskEditActivity edit = follow(tasks, BossTaskEditActivity.class);
        // Polls until the editor has loaded the task and shows its title.
        await(() -> title.equals(trimmed(edit, R.id.boss_task_title_text)));
        return edit;
    }

    @Test
    public void bossTasksComeTenAPageAndANewOneGoesOnToItsEditor() throws Exception {
        // Ten draft tasks for user 1 with ids 101 to 110. Their create seconds run 11 to 20, so
        // "Check 10" is the newest.
        for (int i = 1; i <= 10; i++) {
            JSONObject task = new JSONObject();
            task.put("id", String.valueOf(100 + i));
            task.put("userId", "1");
            task.put("title", "Check " + i);
            task.put("createTime", "2026-12-11 09:00:" + (10 + i));
            task.put("state", "0");
            server.table("tasks").add(task);
        }
        // the whole first page shows on the screen here, so the list goes on to the second at once
        BossTaskActivity tasks = tasks("1", "Check 10|Check 9|Check 8|Check 7|Check 6|Check 5|Check 4|"
                + "Check 3|Check 2|Check 1|Price tag audit|Summer display check|");
        View first = rows(tasks, R.id.tasks_pull_refresh_list, R.id.task_title).get(0);
        // "Check 10" is made with second 10 + 10 = 20.
        assertEquals("2026-12-11 09:00:20", ((TextView) first.findViewById(R.id.task_time)).getText().toString());
        View sent = row(tasks, R.id.tasks_pull_refresh_list, R.id.task_title, "Summer display check");
        // The sent fixture task's two count fields read 2 and 3.
        assertEquals("2/3", ((TextView) sent.findViewById(R.id.task_num)).getText() + "/"
                + ((TextView) sent.findViewById(R.id.task_shop)).getText());

        click(tasks, R.id.id_iv_main_add_task);
        ShadowActivity.IntentForResult started = shadowOf(tasks).getNextStartedActivityForResult();
        // The add screen is started for a result with the list's add-task request code.
        assertEquals(BossTaskActivity.ACTION_TYPE_ADD_TASK, started.requestCode);
        BossTaskAddActivity add = Robolectric.buildActivity(BossTaskAddActivity.class, started.intent).setup().get();
        // A title of only blanks is rejected like an empty one.
        type(add, R.id.boss_task_title_text, "  ");
        click(add, R.id.id_btn_save);
        assertEquals(text(R.string.please_enter_title), ShadowToast.getTextOfLatestToast());
        type(add, R.id.boss_task_title_text, "Window poster check");
        click(add, R.id.id_btn_save);
        awaitFinish(add);
        // After saving, the add screen finishes and opens the editor for the new task; the intent
        // carries the stored task's id.
        BossTaskEditActivity edit = follow(add, BossTaskEditActivity.class);
        JSONObject task = server.find("tasks", "title", "Window poster check");
        assertEquals("1", task.getString("userId"));
        // A new task is stored for its creator with state "0"; sending it later changes the state
        // to "1".
        assertEquals("0", task.getString("state"));
        assertEquals(task.getString("id"), edit.getIntent().getStringExtra("taskId"));
        await(() -> "Window poster check".equals(trimmed(edit, R.id.boss_task_title_text)));
    }

    @Test
    public void aDraftTaskIsRenamedGetsQuestionsGoesOnToSendingOrIsDeleted() throws Exception {
        // Task 2, "Price tag audit", is a draft with one question.
        BossTaskEditActivity edit = edit(tasks("1", "Price tag audit|Summer display check|"), "Price tag audit");
        ListView questions = list(edit, R.id.de_question_list);
        awaitTexts(questions, "1.Do all notebooks carry a price tag?|", R.id.tv_device_name);

        // Tapping the title lets it be renamed through a dialog; the rename is saved through the
        // question save endpoint and changes the server row.
        click(edit, R.id.boss_task_title_text);
        answer("Price and label audit");
        awaitRequest("api/task/saveOrUpateTaskQuestion", 1);
        await(() -> text(R.string.edit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Price and label audit", server.find("tasks", "id", "2").getString("title"));

        // A new question is appended and numbered 2.
        click(edit, R.id.id_btn_add_question);
        answer("Are the prices in the local currency?");
        awaitTexts(questions, "1.Do all notebooks carry a price tag?|2.Are the prices in the local currency?|",
                R.id.tv_device_name);
        click(rows(questions).get(0));
        answer("Do all notebooks and tablets carry a price tag?");
        // This is the third save call: one for the rename, one for the added question and one for
        // this edit. The first question is server row 3.
        awaitRequest("api/task/saveOrUpateTaskQuestion", 3);
        await(() -> "Do all notebooks and tablets carry a price tag?".equals(
                server.find("taskQuestions", "id", "3").getString("question")));
        assertEquals("1.Do all notebooks and tablets carry a price tag?",
                ((TextView) rows(questions).get(0).findViewById(R.id.tv_device_name)).getText().toString());

        // Next starts the send screen with the editor's send request code, the task id and the new
        // title.
        click(edit, R.id.ll_task_tv_next);
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(BossTaskSendActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(BossTaskEditActivity.ACTION_TYPE_SEND_TASK, next.requestCode);
        assertEquals("2", next.intent.getStringExtra("taskId"));
        assertEquals("Price and label audit", next.intent.getStringExtra("taskTitle"));

        // Confirming the delete dialog removes the task and all its questions from the server.
        click(edit, R.id.id_btn_del_task);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        awaitFinish(edit);
        assertNull(server.find("tasks", "id", "2"));
        assertNull(server.find("taskQuestions", "taskId", "2"));
    }

    /**
     * Task 1 is already sent. Its editor hides adding questions and shows the list label on next.
     * Question rows open no dialog, since the latest dialog is unchanged, and the title cannot be
     * clicked.
     */
    @Test
    public void aSentTaskIsReadOnlyAndANewOneNeedsAQuestion() throws Exception {
        BossTaskActivity tasks = tasks("1", "Price tag audit|Summer display check|");
        BossTaskEditActivity sent = edit(tasks, "Summer display check");
        ListView questions = list(sent, R.id.de_question_list);
        awaitTexts(questions, "1.Is the summer display set up?|2.How many demo units are on show?|", R.id.tv_device_name);
        assertEquals(View.GONE, sent.findViewById(R.id.id_btn_add_question).getVisibility());
        assertEquals(text(R.string.list), trimmed(sent, R.id.ll_task_tv_next));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(rows(questions).get(0));
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(sent.findViewById(R.id.boss_task_title_text).isClickable());
        // For a sent task, next opens the detail screen instead of the send screen.
        click(sent, R.id.ll_task_tv_next);
        assertEquals(BossTaskSendDetailActivity.class.getName(),
                shadowOf(sent).getNextStartedActivity().getComponent().getClassName());

        click(tasks, R.id.id_iv_main_add_task);
        BossTaskAddActivity add = Robolectric.buildActivity(BossTaskAddActivity.class,
                shadowOf(tasks).getNextStartedActivityForResult().intent).setup().get();
        type(add, R.id.boss_task_title_text, "Window poster check");
        click(add, R.id.id_btn_save);
        awaitFinish(add);
        BossTaskEditActivity draft = follow(add, BossTaskEditActivity.class);
        await(() -> "Window poster check".equals(trimmed(draft, R.id.boss_task_title_text)));
        // Clears earlier starts, so the null check below sees only what this click started.
        shadowOf(draft).clearNextStartedActivities();
        click(draft, R.id.ll_task_tv_next);
        // A draft with no questions cannot go on to sending.
        assertEquals(text(R.string.no_question_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(draft).getNextStartedActivity());
    }

    /**
     * Sends draft task 2 to Southland and its child area with an end date, then checks the stored
     * state, end date, deployments, list counts and one user's shop task list.
     */
    @Test
    public void aTaskSentToTheAreasOfThePickedRoleReachesTheShopsOfTheirUsers() throws Exception {
        BossTaskActivity tasks = tasks("1", "Price tag audit|Summer display check|");
        BossTaskEditActivity edit = edit(tasks, "Price tag audit");
        awaitTexts(list(edit, R.id.de_question_list), "1.Do all notebooks carry a price tag?|", R.id.tv_device_name);
        click(edit, R.id.ll_task_tv_next);
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        BossTaskSendActivity send = Robolectric.buildActivity(BossTaskSendActivity.class, next.intent).setup().get();

        // As with notices, the role picker opens at once with request code 3; row 1 is Southland.
        BossSendMessageSelectSingleActivity roles = awaitStartedForResult(send, BossSendMessageSelectSingleActivity.class, 3);
        List<View> rows = rows(list(roles, R.id.area_list));
        assertEquals("Northland / BDM|Southland / BDM|", texts(rows, R.id.boss_send_message_history_list_row_col1));
        tick(rows.get(1));
        returnResult(send, roles);
        BossSendTaskSelectTreeActivity areas = clickUntilStarted(send, R.id.id_btn_area, BossSendTaskSelectTreeActivity.class, 1);
        rows = rows(list(areas, R.id.area_list));
        // The area picker shows only Southland's tree for that role.
        assertEquals("Southland|┗Palm City|", texts(rows, R.id.boss_send_message_history_list_row_col1));
        tick(rows.get(0));
        // Ticking the parent row also ticks its child, so both rows read "x".
        assertEquals("xx", picked(rows));
        click(areas, R.id.select_ok);
        returnResult(send, areas);
        // The picked area names follow the label, joined by commas.
        assertEquals(text(R.string.activity_boss_task_send_selected_area) + "Southland,Palm City",
                ((TextView) send.findViewById(R.id.id_tv_task_area)).getText().toString());

        // Sending without an end date gives a toast and does not send.
        click(send, R.id.ll_task_tv_sent);
        assertEquals(text(R.string.no_date_error), ShadowToast.getTextOfLatestToast());
        click(send, R.id.id_iv_clock);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 11 shows as month 12 in the field.
        date.updateDate(2026, 11, 31);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2026-12-31", trimmed(send, R.id.plane_time_value));
        click(send, R.id.ll_task_tv_sent);
        awaitFinish(send);
        assertEquals(text(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        // Handing the send screen's result back to the editor makes the editor finish too.
        returnResult(edit, send);
        assertTrue(edit.isFinishing());

        JSONObject task = server.find("tasks", "id", "2");
        // State "1" marks the task as sent, and the picked day becomes its end time.
        assertEquals("1", task.getString("state"));
        assertEquals("2026-12-31", task.getString("endTime"));
        List<String> deployed = new ArrayList<>();
        for (Object row : server.table("taskDeployments")) {
            if ("2".equals(((JSONObject) row).getString("taskId"))) {
                // Each deployment row pairs a shop with a user, written as shopId-userId.
                deployed.add(((JSONObject) row).getString("shopId") + "-" + ((JSONObject) row).getString("userId"));
            }
        }
        // Four pairs go to users 1 and 3; for example, 19-3 is shop 19 for user 3, which the last
        // check opens.
        assertEquals("[6-1, 6-3, 13-1, 19-3]", deployed.toString());

        tasks = tasks("1", "Price tag audit|Summer display check|");
        // After sending, task 2 shows 2 and 3 in its count fields, like the other sent task.
        awaitTexts(tasks, R.id.tasks_pull_refresh_list, "Price tag audit/2/3|Summer display check/2/3|",
                R.id.task_title, R.id.task_num, R.id.task_shop);
        View row = rows(tasks, R.id.tasks_pull_refresh_list, R.id.task_title).get(0);
        // The first row, task 2, is drawn with the bg_list_no colour.
        assertEquals(tasks.getResources().getColor(R.color.bg_list_no),
                ((ColorDrawable) row.findViewById(R.id.id_task_item).getBackground()).getColor());

        // As user 3, the task list of shop 19 now holds the deployed task.
        loginAs("3");
        LocalShopEntity shop = new LocalShopEntity();
        shop.setId("19");
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopLocal", shop);
        ShopTaskActivity carl = Robolectric.buildActivity(ShopTaskActivity.class,
                new Intent(AppContext.getInstance(), ShopTaskActivity.class).putExtras(bundle)).setup().get();
        awaitTexts(carl, R.id.shop_visits_pull_refresh_list, "Price tag audit|", R.id.shop_task_title);
    }

    @Test
    public void aTaskDetailListsWhoAnsweredItInWhichShopAndWhen() throws Exception {
        BossTaskEditActivity sent = edit(tasks("1", "Price tag audit|Summer display check|"), "Summer display check");
        // Waits for the list label, which marks a sent task, before pressing next.
        await(() -> text(R.string.list).equals(trimmed(sent, R.id.ll_task_tv_next)));
        click(sent, R.id.ll_task_tv_next);
        BossTaskSendDetailActivity detail = follow(sent, BossTaskSendDetailActivity.class);
        assertEquals("1", detail.getIntent().getStringExtra("taskId"));
        // The detail for task 1 lists one answer, with the person, the shop and the time.
        awaitTexts(detail, R.id.boss_task_detail_pull_refresh_list, "Ben Wu/Summit Gadgets/2026-11-20 15:00:00|",
                R.id.visit_name, R.id.visit_user, R.id.visit_time);
    }

    /**
     * Checks that user 1's visit overview of Northland lists three people and counts their records
     * for one picked day. Opening a person shows that many records, and a record opens its shop.
     */
    @Test
    public void theVisitOverviewListsPeopleWithTheirRecordCountsAndEachPersonsRecords() throws Exception {
        BossPanelActivity panel = panel("1");
        click(panel, R.id.visit_history);
        await(() -> shadowOf(panel).peekNextStartedActivity() != null);
        BossViewVisitSelectPlatformListActivity platforms = follow(panel, BossViewVisitSelectPlatformListActivity.class);
        ListView list = list(platforms, R.id.my_visit_platform_list_view);
        awaitTexts(list, "Northland|Southland|", R.id.text1);
        list.performItemClick(rows(list).get(0), 0, 0);
        BossViewVisitSelectPersonListActivity people = follow(platforms, BossViewVisitSelectPersonListActivity.class);
        ListView persons = list(people, R.id.my_visit_list_view);
        awaitTexts(persons, "Anna Lee|Ben Wu|Carl Ho|", R.id.text1);

        // Clicks button 4, then picks the same day for both ends of the range.
        click(people, R.id.id_visit_btn_4);
        // Month index 11 again means month 12, as the field's text confirms.
        pickDate(people, R.id.my_visit_date_from_input, 2026, 11, 20);
        pickDate(people, R.id.my_visit_date_to_input, 2026, 11, 20);
        assertEquals("2026-11-20", trimmed(people, R.id.my_visit_date_from_input));
        click(people, R.id.my_visit_search_btn);
        // The second call to the person endpoint is the search; the first was the screen's own
        // load.
        awaitRequest("api/manager/queryStoreUserListWithArea", 2);
        // Polls until the names are back and row 1's count is no longer "0", then keeps that count
        // to compare with the records.
        await(() -> texts(rows(persons), R.id.text1).equals("Anna Lee|Ben Wu|Carl Ho|")
                && !"0".equals(((TextView) rows(persons).get(1).findViewById(R.id.text2)).getText().toString()));
        String count = ((TextView) rows(persons).get(1).findViewById(R.id.text2)).getText().toString();

        persons.performItemClick(rows(persons).get(1), 1, 0);
        BossViewVisitSpecificPersonActivity ben = follow(people, BossViewVisitSpecificPersonActivity.class);
        // The person screen gets "data" 2, area id 1 and the picked start day.
        assertEquals(2, ben.getIntent().getIntExtra("data", -1));
        assertEquals("1", ben.getIntent().getStringExtra("areaId"));
        assertEquals("2026-11-20", ben.getIntent().getStringExtra("startDate"));
        ListView records = list(ben, R.id.listView);
        await(() -> records.getAdapter() != null);
        // The person screen lists as many records as the count shown in the overview.
        assertEquals(Integer.parseInt(count), rows(records).size());
        View record = row(rows(records), R.id.text2, "2026-11-20 15:00:00");
        // The record's first two fields read the task label and the shop name.
        assertEquals(text(R.string.task) + "/Summit Gadgets", texts(java.util.Collections.singletonList(record),
                R.id.text0, R.id.text1).replace("|", ""));
        records.performItemClick(record, rows(records).indexOf(record), 0);
        Intent shop = shadowOf(ben).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // Clicking a record opens the shop detail for shop 5.
        assertEquals("5", shop.getStringExtra("shopId"));
    }
}
