/*
 * End-to-end Robolectric tests of the shop visit flows. They cover paging a shop's history, adding
 * a visit with pictures, saving and continuing a draft, asking colleagues for help (which creates
 * their to-dos), viewing a visit and adding follow-ups, the personal weekly list, and adding and
 * viewing trainings. Each test seeds or reads the fake server's tables and request log, drives
 * screens through the VisitCase helpers, and passes results between them with followForResult and
 * returnResult. It then checks both the displayed rows and the JSON record the server stored,
 * usually the newest one.
 */
package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.CheckViewActivity;
import com.teltario.shop.activity.MainActivity;
import com.teltario.shop.activity.MyVisitActivity;
import com.teltario.shop.activity.ShopTaskInfoActivity;
import com.teltario.shop.activity.ShopTrainActivity;
import com.teltario.shop.activity.ShopTrainAddActivity;
import com.teltario.shop.activity.ShopTrainDetailActivity;
import com.teltario.shop.activity.ShopTrainInfoActivity;
import com.teltario.shop.activity.ShopVisitActivity;
import com.teltario.shop.activity.ShopVisitAddActivity;
import com.teltario.shop.activity.ShopVisitAddContentActivity;
import com.teltario.shop.activity.ShopVisitEditActivity;
import com.teltario.shop.activity.ShopVisitInfoActivity;
import com.teltario.shop.activity.ShopVisitOtherChooseActivity;
import com.teltario.shop.activity.ShopVisitSelectActivity;
import com.teltario.shop.bean.LocalShopVisit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shares VisitCase's fake server and helpers with VisitRulesTest, and uses its tileShows to read
 * grid tiles.
 */
public class VisitTest extends VisitCase {

    @Test
    public void historyPagesTheShopRecordsWithOwnDraftsInRedAndEachRowOpensItsScreen() throws Exception {
        loginAs("1");
        ShopVisitActivity list = history("1").get();
        awaitRecords(list, 10);
        // Sleeping and then idling the main looper flushes any late work, so the count of one
        // proves the first page was requested only once.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(server.requests, "api/shop/queryAllShopVisitsByPage"));
        View draft = row(list, 0);
        // Each row reads "type | user | time"; row 0 is the logged-in user's draft and is drawn
        // red, while a submitted visit is black.
        assertEquals("Visit | Anna Lee | 2026-12-10 10:20:00", row(draft));
        assertEquals(Color.RED, colour(draft));
        View visit = row(list, 1);
        assertEquals("Visit | Anna Lee | 2026-12-08 09:40:00", row(visit));
        assertEquals(Color.BLACK, colour(visit));
        assertEquals("Task | Carl Ho | 2026-10-20 14:00:00", row(row(list, 5)));
        assertEquals("Training | Anna Lee | 2026-10-01 10:00:00", row(row(list, 7)));

        // Scrolling far past the end triggers a second page request, which appends the eleventh
        // row.
        recycler(list).scrollBy(0, 100000);
        awaitRecords(list, 11);
        assertEquals("Visit | Anna Lee | 2026-09-02 10:00:00", row(row(list, 10)));
        assertEquals(2, Collections.frequency(server.requests, "api/shop/queryAllShopVisitsByPage"));

        click(row(list, 0).findViewById(R.id.id_shop_visit_item));
        // Only a draft row starts its screen for a result; it opens the edit screen and passes the
        // whole record as a serializable "visitLocal".
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ShopVisitEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("11", ((LocalShopVisit) edit.getSerializableExtra("visitLocal")).getId());
        click(row(list, 1).findViewById(R.id.id_shop_visit_item));
        // A visit row opens the info screen with only its id under "visitId".
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopVisitInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("10", info.getStringExtra("visitId"));
        click(row(list, 5).findViewById(R.id.id_shop_visit_item));
        // A task row passes its id under "shopTaskId", while a training row reuses the "visitId"
        // extra name.
        Intent task = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopTaskInfoActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("1", task.getStringExtra("shopTaskId"));
        click(row(list, 7).findViewById(R.id.id_shop_visit_item));
        Intent train = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopTrainInfoActivity.class.getName(), train.getComponent().getClassName());
        assertEquals("4", train.getStringExtra("visitId"));
    }

    @Test
    public void aVisitGoesWithTextToDoFlagAndPicturesThenShowsFirstInTheHistory() throws Exception {
        loginAs("1");
        ActivityController<ShopVisitActivity> history = history("2");
        ShopVisitActivity list = history.get();
        awaitRequest("api/shop/queryAllShopVisitsByPage", 1);
        click(list, R.id.id_iv_shop_visit_add);
        ShopVisitAddActivity add = followForResult(list, ShopVisitAddActivity.class);
        click(add, R.id.ll_shop_visit_tv_save);
        // Saving with no text shows a toast and sends no add request.
        assertEquals(text(R.string.please_enter_visit_content), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("api/shop/addShopVisitNew"));

        ((EditText) add.findViewById(R.id.shop_visit_et_visit)).setText("Met the new manager.");
        // The counter shows 20 typed characters and 3980 left, a limit of 4000 (20 + 3980).
        assertEquals("20", label(add, R.id.tv_text_now_sum));
        assertEquals("3980", label(add, R.id.tv_text_remain));
        click(add, R.id.id_cb_visit);
        tile(add, R.id.gridView, 0);
        click(popupRow(R.id.tr_first));
        grantCamera(add);
        camera(add, Color.RED);
        // One photo gives two tiles: the picture and the add tile.
        assertEquals(2, tiles(add, R.id.gridView));
        String[] album = gallery(add, Color.BLUE, Color.GREEN);
        tile(add, R.id.gridView, 1);
        click(popupRow(R.id.tr_second));
        // The two gallery pictures are picked from the add tile at 1, giving three pictures plus
        // the add tile.
        pick(add, album);
        assertEquals(4, tiles(add, R.id.gridView));

        click(add, R.id.ll_shop_visit_tv_save);
        awaitFinish(add);
        assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONObject visit = newest();
        assertEquals("2", visit.getString("shopId"));
        // A submitted visit is stored with taskType "3" and state "2"; the ticked to-do box
        // becomes daiBan "1". Trainings use taskType "2", and drafts use state "0".
        assertEquals("3", visit.getString("taskType"));
        assertEquals("2", visit.getString("state"));
        assertEquals("Met the new manager.", visit.getString("content"));
        assertEquals("1", visit.getString("daiBan"));
        // Pictures are stored in grid order: the camera shot, then the picked ones in album order.
        assertEquals(Arrays.asList(Color.RED, Color.BLUE, Color.GREEN), colours(visit));

        // Cycling the history screen through pause, stop, restart and resume makes it reload, so
        // the new visit shows first.
        history.pause().stop().restart().resume();
        awaitRecords(list, 1);
        assertEquals("Visit | Anna Lee | " + visit.getString("createTime"), row(row(list, 0)));
    }

    @Test
    public void aDraftKeepsTextFlagAndPicturesAndContinuingItMakesTheSameRecordAVisit() throws Exception {
        loginAs("1");
        ActivityController<ShopVisitActivity> history = history("2");
        ShopVisitActivity list = history.get();
        awaitRequest("api/shop/queryAllShopVisitsByPage", 1);
        click(list, R.id.id_iv_shop_visit_add);
        ShopVisitAddActivity add = followForResult(list, ShopVisitAddActivity.class);
        ((EditText) add.findViewById(R.id.shop_visit_et_visit)).setText("Shelf needs new labels.");
        click(add, R.id.id_cb_visit);
        tile(add, R.id.gridView, 0);
        click(popupRow(R.id.tr_first));
        grantCamera(add);
        camera(add, Color.RED);
        // The draft button saves with state "0"; the flag goes inside the JSON string under
        // "draft" rather than as a top-level field.
        click(add, R.id.id_btn_draft_visit);
        awaitFinish(add);
        JSONObject draft = newest();
        assertEquals("0", draft.getString("state"));
        assertEquals("Shelf needs new labels.", draft.getString("content"));
        assertEquals("1", JSON.parseObject(draft.getString("draft")).getString("daiBan"));
        assertEquals(Arrays.asList(Color.RED), colours(draft));
        // Keeps the red picture's id so the final record can be checked for its removal.
        String redId = draft.getJSONArray("picUrlsJson").getJSONObject(0).getString("picId");

        history.pause().stop().restart().resume();
        awaitRecords(list, 1);
        assertEquals(Color.RED, colour(row(list, 0)));
        click(row(list, 0).findViewById(R.id.id_shop_visit_item));
        final ShopVisitEditActivity edit = followForResult(list, ShopVisitEditActivity.class);
        // The edit screen loads the draft asynchronously; two tiles (the red picture plus the add
        // tile) mean it has finished.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView grid = (GridView) edit.findViewById(R.id.gridView);
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Shelf needs new labels.", label(edit, R.id.shop_visit_et_visit));
        assertTrue(((CheckBox) edit.findViewById(R.id.id_cb_visit)).isChecked());
        assertFalse(((CheckBox) edit.findViewById(R.id.id_other)).isChecked());
        tile(edit, R.id.gridView, 0);
        click(popupRow(R.id.tr_first));
        // The camera on tile 0 replaces red with blue; the next shot from the add tile appends
        // green, giving three tiles.
        camera(edit, Color.BLUE);
        tile(edit, R.id.gridView, 1);
        click(popupRow(R.id.tr_first));
        camera(edit, Color.GREEN);
        assertEquals(3, tiles(edit, R.id.gridView));
        tile(edit, R.id.gridView, 1);
        // Removing green brings back the add tile at 1, and green is then added again.
        click(popupRow(R.id.tr_third));
        assertEquals(2, tiles(edit, R.id.gridView));
        assertEquals("add", VisitRulesTest.tileShows(edit, R.id.gridView, 1));
        tile(edit, R.id.gridView, 1);
        click(popupRow(R.id.tr_first));
        camera(edit, Color.GREEN);

        click(edit, R.id.ll_shop_visit_tv_save);
        awaitFinish(edit);
        assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // Continuing a draft updates the same record, found by the draft's id, instead of creating
        // a new one.
        JSONObject visit = server.find("visits", "id", draft.getString("id"));
        assertEquals("2", visit.getString("state"));
        // The stored order is not the grid order: the grid ends blue then green, while the record
        // holds green then blue; the replaced red id is gone from picUrlsJson.
        assertEquals(Arrays.asList(Color.GREEN, Color.BLUE), colours(visit));
        assertFalse(visit.getJSONArray("picUrlsJson").toJSONString().contains("\"" + redId + "\""));
        history.pause().stop().restart().resume();
        awaitRecords(list, 1);
        // Once submitted, the row is no longer drawn in draft red.
        assertEquals(Color.BLACK, colour(row(list, 0)));
    }

    @Test
    public void askingColleaguesSendsTheHelpTextAndTheChosenAndGivesEachTheToDo() throws Exception {
        loginAs("1");
        ShopVisitActivity list = history("6").get();
        awaitRequest("api/shop/queryAllShopVisitsByPage", 1);
        click(list, R.id.id_iv_shop_visit_add);
        ShopVisitAddActivity add = followForResult(list, ShopVisitAddActivity.class);
        ((EditText) add.findViewById(R.id.shop_visit_et_visit)).setText("Customers ask for gaming laptops.");
        click(add, R.id.id_other);
        ShopVisitOtherChooseActivity other = followForResult(add, ShopVisitOtherChooseActivity.class);
        // Next needs help text and at least one chosen colleague; each missing part shows its own
        // toast, and the screen stays open.
        click(other, R.id.ll_task_tv_next);
        assertEquals(text(R.string.please_enter_visit_other_content), ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.shop_visit_et_visit)).setText("Please check the stock.");
        click(other, R.id.ll_task_tv_next);
        assertEquals(text(R.string.please_enter_visit_other_user), ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());

        click(other, R.id.id_btn_other);
        final ShopVisitSelectActivity select = followForResult(other, ShopVisitSelectActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The user list loads asynchronously; two list children mean both users are shown.
                return ((ListView) select.findViewById(R.id.shops_attr_list)).getChildCount() == 2;
            }
        });
        ListView users = (ListView) select.findViewById(R.id.shops_attr_list);
        assertEquals("Anna Lee", ((TextView) users.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("Carl Ho", ((TextView) users.getChildAt(1).findViewById(R.id.tv_device_name)).getText().toString());
        click(select, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_visit), ShadowToast.getTextOfLatestToast());
        // Ticking only row 0, the logged-in user, is refused with a separate toast, so a user
        // cannot ask themselves.
        tick(select, 0);
        click(select, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_self), ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        // The first tick on row 0 is undone before row 1 is ticked, leaving only the colleague
        // chosen.
        tick(select, 0);
        tick(select, 1);
        click(select, R.id.ll_shop_attr_tv_save);
        returnResult(other, select);
        assertEquals(text(R.string.activity_shop_visit_choose_other_choosed) + "\nCarl Ho", label(other, R.id.id_tv_choose));
        click(other, R.id.ll_task_tv_next);
        returnResult(add, other);
        assertEquals(text(R.string.activity_shop_visit_choose_other_choosed) + "\nCarl Ho", label(add, R.id.id_tv_task_position));
        // Choosing colleagues also ticks the to-do box, which this test never clicks.
        assertTrue(((CheckBox) add.findViewById(R.id.id_cb_visit)).isChecked());
        assertTrue(((CheckBox) add.findViewById(R.id.id_other)).isChecked());

        click(add, R.id.ll_shop_visit_tv_save);
        awaitFinish(add);
        JSONObject visit = newest();
        // The help text joins the visit-detail label, a fullwidth colon and the visit text, then a
        // newline, the need-help label, a fullwidth colon and the help text.
        String help = text(R.string.visit_detail) + "：Customers ask for gaming laptops.\n" + text(R.string.need_help) + "：Please check the stock.";
        assertEquals("Customers ask for gaming laptops.", visit.getString("content"));
        assertEquals(help, visit.getString("atContent"));
        assertEquals("3", visit.getString("userIds"));
        assertEquals("Carl Ho", visit.getString("atUserNames"));
        // The newest to-do goes to the chosen colleague with state "0", the shop's id, the help
        // text and the sender's name.
        JSONObject todo = server.table("todos").getJSONObject(server.table("todos").size() - 1);
        assertEquals("3", todo.getString("userId"));
        assertEquals("Palm Mall Electronics", todo.getString("title"));
        assertEquals(help, todo.getString("content"));
        assertEquals("Anna Lee", todo.getString("fromUserName"));
        assertEquals("6", todo.getString("shopId"));
        assertEquals("0", todo.getString("state"));
    }

    @Test
    public void aVisitShowsItsContentPicturesAndFollowUpsAndNoAddingAfterItsDay() throws Exception {
        // Stores a red PNG on the fake server and attaches it to visit 8 as picture "p1" before
        // the list loads.
        String picture = server.store(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.png"), Color.RED));
        JSONObject pic = new JSONObject();
        pic.put("picId", "p1");
        pic.put("picUrl", picture);
        server.find("visits", "id", "8").getJSONArray("picUrlsJson").add(pic);
        loginAs("1");
        ShopVisitActivity list = history("1").get();
        awaitRecords(list, 10);
        click(row(list, 3).findViewById(R.id.id_shop_visit_item));
        ShopVisitInfoActivity info = follow(list, ShopVisitInfoActivity.class);
        // The info screen loads two rows, the visit and one follow-up.
        await(rows(info, 2));
        assertEquals("Anna Lee", label(info, R.id.id_shop_visit_username_info));
        assertEquals("2026-11-20 16:00:00", label(info, R.id.id_shop_visit_date_info));
        // Only the first row's text carries the visit-content label after its bracketed time; the
        // follow-up shows just its time and text.
        assertEquals(Arrays.asList("[2026-11-20 16:00:00] " + text(R.string.visit_content) + ": Delivery arrived; display rebuilt.",
                "[2026-11-20 17:00:00] Two posters still missing."), contents(info));
        assertEquals(1, pictures(info, 0).getChildCount());
        assertEquals(0, pictures(info, 1).getChildCount());
        // The add-content button is hidden for this visit; the next test shows it for a visit made
        // today.
        assertEquals(View.GONE, info.findViewById(R.id.ll_shop_visit_tv_add_content).getVisibility());
        click(pictures(info, 0).getChildAt(0));
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals(CheckViewActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping a picture opens the viewer with the stored URL unchanged.
        assertEquals(picture, viewer.getStringExtra("picUrl"));
    }

    @Test
    public void aFollowUpOfTodaysVisitGoesWithItsPicturesAndShowsUnderTheVisit() throws Exception {
        loginAs("1");
        ActivityController<ShopVisitActivity> history = history("2");
        ShopVisitActivity list = history.get();
        awaitRequest("api/shop/queryAllShopVisitsByPage", 1);
        click(list, R.id.id_iv_shop_visit_add);
        ShopVisitAddActivity add = followForResult(list, ShopVisitAddActivity.class);
        ((EditText) add.findViewById(R.id.shop_visit_et_visit)).setText("Posters delivered.");
        click(add, R.id.ll_shop_visit_tv_save);
        awaitFinish(add);
        history.pause().stop().restart().resume();
        awaitRecords(list, 1);
        click(row(list, 0).findViewById(R.id.id_shop_visit_item));
        ShopVisitInfoActivity info = follow(list, ShopVisitInfoActivity.class);
        await(rows(info, 1));
        // For a visit just made, the add-content button is shown.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_shop_visit_tv_add_content).getVisibility());

        click(info, R.id.ll_shop_visit_tv_add_content);
        ShopVisitAddContentActivity more = followForResult(info, ShopVisitAddContentActivity.class);
        ((EditText) more.findViewById(R.id.shop_visit_et_visit)).setText("Posters are up.");
        assertEquals("15", label(more, R.id.tv_now_sum));
        // Here the counter shows 15 typed characters and 285 left, a limit of 300 (15 + 285).
        assertEquals("285", label(more, R.id.tv_remain));
        tile(more, R.id.gv_photos, 0);
        click(popupRow(R.id.tr_first));
        grantCamera(more);
        camera(more, Color.RED);
        String[] album = gallery(more, Color.BLUE);
        tile(more, R.id.gv_photos, 1);
        click(popupRow(R.id.tr_second));
        pick(more, album);
        click(more, R.id.ll_shop_visit_tv_save);
        awaitFinish(more);
        assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // A follow-up is stored inside its visit's "visitVos" array rather than as its own record.
        JSONObject followUp = newest().getJSONArray("visitVos").getJSONObject(0);
        // Its allContent is the bracketed createTime, a space, then the text.
        assertEquals("[" + followUp.getString("createTime") + "] Posters are up.", followUp.getString("allContent"));
        assertEquals(2, followUp.getJSONArray("picList").size());
        // picList keeps grid order, so the picked blue picture is second after the camera shot.
        assertEquals(Color.BLUE, round(served(followUp.getJSONArray("picList").getString(1))));

        // Returning the result makes the info screen reload and show the follow-up's text and both
        // pictures in row 2.
        returnResult(info, more);
        await(rows(info, 2));
        assertEquals(followUp.getString("allContent"), contents(info).get(1));
        assertEquals(2, pictures(info, 1).getChildCount());
    }

    @Test
    public void myVisitsShowLastWeekPagedByFortyAndRowsOpenTheirScreens() throws Exception {
        // The default week runs from the Sunday before last to the Saturday after it, the same
        // range as in VisitRulesTest.
        LocalDate from = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusWeeks(1);
        LocalDate to = from.plusDays(6);
        JSONObject train = record("2", "2", to + " 23:59:59");
        JSONObject task = record("1", "2", to + " 23:00:00");
        // Besides the week's records, this seeds one with "0" as its second argument and two just
        // outside the week (the last second before Sunday and midnight after Saturday), so the
        // list is checked against expected for these edge cases.
        record("3", "0", to + " 22:00:00");
        record("3", "2", from.minusDays(1) + " 23:59:59");
        record("3", "2", to.plusDays(1) + " 00:00:00");
        JSONObject oldest = null;
        // Adds 41 records on the first day, minute 40 down to minute 0; the last one made, at
        // 00:00, is the oldest in the week.
        for (int i = 40; i >= 0; i--) {
            oldest = record("3", "2", from + String.format(" 00:%02d:00", i));
        }
        loginAs("1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tab_me_re_myactivity);
        MyVisitActivity mine = follow(home, MyVisitActivity.class);
        assertEquals(input(from), label(mine, R.id.my_visit_date_from_input));
        assertEquals(input(to), label(mine, R.id.my_visit_date_to_input));
        List<String> week = expected("1", from, to);
        // The first page shows forty rows; selecting row 39, the last loaded, fetches the rest.
        await(showing(mine, week.subList(0, 40)));
        ListView list = (ListView) mine.findViewById(R.id.my_visit_list_view);
        list.setSelection(39);
        await(showing(mine, week));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two list requests were made: one per page.
        assertEquals(2, Collections.frequency(server.requests, "api/shop/queryMyTodo"));

        // The bottom row is the oldest visit, which opens the visit info screen with its id.
        Intent opened = clickRow(mine, week.size() - 1);
        assertEquals(ShopVisitInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(oldest.getString("id"), opened.getStringExtra("visitId"));
        opened = clickRow(mine, 0);
        // Rows are newest first: the training at 23:59:59 is row 0 and the task at 23:00 is row 1.
        assertEquals(ShopTrainInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(train.getString("id"), opened.getStringExtra("visitId"));
        opened = clickRow(mine, 1);
        assertEquals(ShopTaskInfoActivity.class.getName(), opened.getComponent().getClassName());
        // A task row passes the record's surveyId, not its id, as the task id.
        assertEquals(task.getString("surveyId"), opened.getStringExtra("shopTaskId"));
    }

    @Test
    public void aTrainingWithTopicsFieldsAndACroppedPhotoIsStoredAndShowsInTheHistory() throws Exception {
        loginAs("1");
        ActivityController<ShopVisitActivity> history = history("2");
        ShopVisitActivity list = history.get();
        awaitRequest("api/shop/queryAllShopVisitsByPage", 1);
        click(list, R.id.id_shop_tv_a2);
        final ShopTrainActivity topics = followForResult(list, ShopTrainActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until at least four topic rows have loaded.
                return recycler(topics, R.id.shop_trains_pull_refresh_list).getAdapter().getItemCount() >= 4;
            }
        });
        assertEquals("New notebook line", topic(topics, 0));
        assertEquals("Display standards", topic(topics, 2));
        click(row(topics, R.id.shop_trains_pull_refresh_list, 0).findViewById(R.id.id_shop_visit_item));
        ShopTrainDetailActivity detail = followForResult(topics, ShopTrainDetailActivity.class);
        assertEquals("Models and prices", topic(detail, 0));
        assertEquals("Warranty terms", topic(detail, 2));
        // Adding topic 0 from its detail screen returns to the topic list, which stays open for
        // more choices.
        click(detail, R.id.id_btn_add_question);
        returnResult(topics, detail);
        assertFalse(topics.isFinishing());
        click(row(topics, R.id.shop_trains_pull_refresh_list, 2).findViewById(R.id.id_shop_visit_item));
        detail = followForResult(topics, ShopTrainDetailActivity.class);
        click(detail, R.id.id_shop_train_next);
        ShopTrainAddActivity add = followForResult(detail, ShopTrainAddActivity.class);
        // Both chosen topics are joined by a comma with no space, in the order they were chosen.
        assertEquals("New notebook line,Display standards", label(add, R.id.id_shop_train_tv_content_edit));

        click(add, R.id.id_shop_train_save);
        // Save checks the address before the other fields, and then the photo; neither failure
        // sends the add request.
        assertEquals(text(R.string.please_enter_train_address), ShadowToast.getTextOfLatestToast());
        enter(add.findViewById(R.id.id_rl_shop_train_add_address), "Back room");
        enter(add.findViewById(R.id.id_rl_shop_train_add_personNum), "8");
        enter(add.findViewById(R.id.id_rl_shop_train_add_passNum), "87.5");
        // The pass mark is shown with a " %" suffix but stored as the bare number.
        assertEquals("87.5 %", label(add, R.id.id_shop_train_tv_passNum_edit));
        ((EditText) add.findViewById(R.id.shop_train_et_train)).setText("Good questions about warranty.");
        click(add, R.id.id_shop_train_save);
        assertEquals(text(R.string.please_enter_train_pics), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("api/shop/addShopTrain"));
        click(add, R.id.iv_shop_train_photo);
        click(popupRow(R.id.tr_first));
        grantCamera(add);
        camera(add, Color.RED);
        // The camera shot is followed by a crop request; the test writes a blue PNG to the crop's
        // EXTRA_OUTPUT path and returns OK with no data.
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);

        click(add, R.id.id_shop_train_save);
        awaitFinish(add);
        assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
        JSONObject train = newest();
        assertEquals("2", train.getString("taskType"));
        assertEquals("2", train.getString("shopId"));
        assertEquals("Back room", train.getString("trainAddress"));
        assertEquals("8", train.getString("trainPersonNum"));
        assertEquals("87.5", train.getString("trainPass"));
        assertEquals("Good questions about warranty.", train.getString("trainFeedback"));
        assertEquals("New notebook line,Display standards", train.getString("trainTopic"));
        // The stored photo is the blue crop, not the red camera shot.
        assertEquals(Color.BLUE, round(served(train.getString("picPath"))));
        // Results are passed back up the chain of screens before the history reloads and shows the
        // training first.
        returnResult(detail, add);
        returnResult(topics, detail);
        returnResult(list, topics);
        history.pause().stop().restart().resume();
        awaitRecords(list, 1);
        assertEquals(text(R.string.train) + " | Anna Lee | " + train.getString("createTime"), row(row(list, 0)));
    }

    @Test
    public void aTrainingShowsItsFieldsTopicsAndPhoto() throws Exception {
        // Gives training 4 a stored red photo before the list loads.
        server.find("visits", "id", "4").put("picPath",
                server.store(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "train.png"), Color.RED)));
        loginAs("1");
        ShopVisitActivity list = history("1").get();
        awaitRecords(list, 10);
        click(row(list, 7).findViewById(R.id.id_shop_visit_item));
        final ShopTrainInfoActivity info = follow(list, ShopTrainInfoActivity.class);
        final ImageView photo = (ImageView) info.findViewById(R.id.shop_visit_content_pic);
        // The photo loads asynchronously, so the test waits until its centre pixel is red before
        // reading the fields.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return centre(photo) == Color.RED;
            }
        });
        assertEquals("Shop floor", label(info, R.id.id_shop_train_tv_address_edit));
        assertEquals("6", label(info, R.id.id_shop_train_tv_personNum_edit));
        // The stored pass mark is shown with the same " %" suffix as on the add screen.
        assertEquals("83.5 %", label(info, R.id.id_shop_train_tv_passNum_edit));
        assertEquals("Staff knew the new models well.", label(info, R.id.shop_train_et_train));
        assertEquals("New notebook line", label(info, R.id.id_shop_train_tv_content_edit));
    }
}
