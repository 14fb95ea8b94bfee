/*
 * Exercises a shop's task list and its task answer screen through Robolectric, checking both the
 * screens and the records the server keeps. The tasks helper starts the list for one shop id. The
 * open helper taps the list's single row and builds the answer screen from the intent the list
 * started. The questions and question helpers read that screen's rows as "question=answer"
 * strings. Assertions on server records come only after waiting for the request or toast that
 * produced them, because the screens load and save in the background.
 */
package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.ShopTaskActivity;
import com.teltario.shop.activity.ShopTaskInfoActivity;
import com.teltario.shop.bean.LocalShopEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A shop's tasks and answering them: Ben (user 2) has the seed task
 * "Summer display check" open at shop 18 and finished at shop 5.
 */
public class ShopTaskTest extends ServerCase {

    /** The shop's task list, started as the shop's history starts it. */
    private ShopTaskActivity tasks(String shopId) {
        // Only the id is set. The list gets the shop solely through the "shopLocal" serializable
        // extra, so any other field it reads from the entity is unset here.
        LocalShopEntity shop = new LocalShopEntity();
        shop.setId(shopId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopLocal", shop);
        Intent intent = new Intent(AppContext.getInstance(), ShopTaskActivity.class).putExtras(bundle);
        // setup() runs create, start and resume, so the list's first load is already under way
        // when the activity is returned.
        return Robolectric.buildActivity(ShopTaskActivity.class, intent).setup().get();
    }

    /**
     * Waits for exactly n task rows, then reads the rows again, because the condition only reports
     * a count. With n = 1, a list that shows two rows never satisfies it.
     */
    private List<View> awaitRows(final Activity activity, final int n) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity, R.id.shop_visits_pull_refresh_list, R.id.shop_task_title).size() == n;
            }
        });
        return rows(activity, R.id.shop_visits_pull_refresh_list, R.id.shop_task_title);
    }

    /** The question rows the task screen shows, once it has shown them. */
    private List<View> questions(ShopTaskInfoActivity info) throws Exception {
        await(shown(info, R.id.de_question_list));
        return rows((ListView) info.findViewById(R.id.de_question_list));
    }

    /**
     * Joins the question text and its shown answer with "=", giving for example "1.Is the summer
     * display set up?=" while no answer has been entered.
     */
    private static String question(View row) {
        return ((TextView) row.findViewById(R.id.shop_task_question_text)).getText() + "="
                + ((TextView) row.findViewById(R.id.shop_task_question_answer)).getText();
    }

    /** Opens the task of the only row of the shop's list, as a tap does. */
    private ShopTaskInfoActivity open(ShopTaskActivity tasks) throws Exception {
        // The tap goes to the item view inside the row, not to the row itself.
        // getNextStartedActivityForResult takes that start off the shadow's queue, so a second
        // open on the same list reads the next start.
        click(awaitRows(tasks, 1).get(0).findViewById(R.id.id_shop_task_item));
        ShadowActivity.IntentForResult started = shadowOf(tasks).getNextStartedActivityForResult();
        assertEquals(ShopTaskActivity.ACTION_TYPE_ADD_SHOP_TASK, started.requestCode);
        // The answer screen is built from the very intent the list started, so it sees the extras
        // the first test checks: shopTaskId, shopTaskTitle and shopId.
        return Robolectric.buildActivity(ShopTaskInfoActivity.class, started.intent).setup().get();
    }

    @Test
    public void aShopListsTheTasksSentToTheUserThereAndARowOpensItsTask() throws Exception {
        loginAs("2");
        ShopTaskActivity tasks = tasks("18");
        View row = awaitRows(tasks, 1).get(0);
        assertEquals("Summer display check", ((TextView) row.findViewById(R.id.shop_task_title)).getText().toString());
        assertEquals("2026-11-02 09:30:00", ((TextView) row.findViewById(R.id.shop_task_time)).getText().toString());
        ShopTaskInfoActivity info = open(tasks);
        assertEquals("1", info.getIntent().getStringExtra("shopTaskId"));
        assertEquals("Summer display check", info.getIntent().getStringExtra("shopTaskTitle"));
        assertEquals("18", info.getIntent().getStringExtra("shopId"));

        // Shop 3 never shows a row, so a wait on rows cannot end here. The test instead waits for
        // the task query to have been sent twice, since shop 18's list sent the first one, then
        // idles the main looper so the reply is handled before it counts zero rows.
        ShopTaskActivity none = tasks("3");
        awaitRequest("api/task/queryTasksByUserIdNew", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(none, R.id.shop_visits_pull_refresh_list, R.id.shop_task_title).size());
    }

    @Test
    public void answersAreKeptAndASubmittedTaskClosesTheListAndReadsAsFinished() throws Exception {
        loginAs("2");
        ShopTaskActivity tasks = tasks("18");
        ShopTaskInfoActivity info = open(tasks);
        List<View> rows = questions(info);
        assertEquals("1.Is the summer display set up?=", question(rows.get(0)));
        assertEquals("2.How many demo units are on show?=", question(rows.get(1)));
        // Next with no answer entered only raises a toast and sends no commit.
        click(info.findViewById(R.id.ll_task_tv_next));
        assertEquals(text(R.string.please_enter_shop_task_content), ShadowToast.getTextOfLatestToast());
        assertTrue(!server.requests.contains("api/task/commitQuestion"));

        // One answer is saved on its own through executeQuestion, before any submit. The
        // edit_success toast marks that its reply was handled.
        enter(rows.get(0), "Yes, at the entrance");
        awaitRequest("api/task/executeQuestion", 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.string.edit_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The answer is stored under question number "1" of deployment 4. The deployment also
        // gains a visitId pointing at a visit record with taskType "1", state "0" and the task's
        // shop. Later checks read these same objects without looking them up again, so they rely
        // on find returning the stored objects themselves.
        JSONObject deployment = server.find("taskDeployments", "id", "4");
        assertEquals("Yes, at the entrance", deployment.getJSONObject("answers").getString("1"));
        JSONObject record = server.find("visits", "id", deployment.getString("visitId"));
        assertEquals("1", record.getString("taskType"));
        assertEquals("1", record.getString("surveyId"));
        assertEquals("18", record.getString("shopId"));
        assertEquals("0", record.getString("state"));

        // Submitting with only one of the two questions answered is accepted. The screen finishes,
        // and the deployment and the visit both move to state "2".
        click(info.findViewById(R.id.ll_task_tv_next));
        awaitFinish(info);
        assertEquals(text(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("2", deployment.getString("state"));
        assertEquals("2", record.getString("state"));
        // Robolectric does not hand a finished screen's result to its caller, so the answer
        // screen's result code and intent are passed to the list by hand. The list then finishes
        // with RESULT_OK.
        shadowOf(tasks).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(tasks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tasks).getResultCode());

        // A fresh list for shop 18 still shows the task. Once submitted, it opens read-only: the
        // saved answer is shown, Next and the photo button are gone, and the title reads
        // task_detail.
        info = open(tasks("18"));
        rows = questions(info);
        assertEquals("1.Is the summer display set up?=Yes, at the entrance", question(rows.get(0)));
        assertEquals(View.GONE, info.findViewById(R.id.ll_task_tv_next).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.iv_shop_iv_photo).getVisibility());
        assertEquals(text(R.string.task_detail), label(info, R.id.id_tv_shop_title));
        // Tapping a question of a finished task opens no answer dialog, which shows as the latest
        // dialog being the same instance before and after the tap.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(rows.get(1));
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTaskPhotoIsUploadedAndThenNeedsADescription() throws Exception {
        loginAs("2");
        ShopTaskInfoActivity info = open(tasks("18"));
        questions(info);
        // The photo button opens a popup. Its tr_second row asks for the read and then the write
        // storage permission, and grantLast grants and returns them in that order.
        click(info.findViewById(R.id.iv_shop_iv_photo));
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tr_second));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, grantLast(info));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantLast(info));

        // The picked picture is a red PNG, served for a content uri through the shadow content
        // resolver, and returned to the screen as the chooser's result data.
        Intent chooser = shadowOf(info).getNextStartedActivity();
        final byte[] picture = Files.readAllBytes(png(new File(
                RuntimeEnvironment.getApplication().getCacheDir(), "display.png"), Color.RED).toPath());
        Uri picked = Uri.parse("content://media/external/images/media/8");
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture));
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The screen then starts a crop with an EXTRA_OUTPUT uri. The test writes the cropped PNG
        // to that path itself and returns RESULT_OK with no data.
        Intent crop = shadowOf(info).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = png(new File(output.getPath()), Color.RED);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        awaitRequest("api/task/saveTaskPic", 1);
        final JSONObject deployment = server.find("taskDeployments", "id", "4");
        // The deployment's visitId is set after saveTaskPic has been requested, so the test polls
        // for it before reading picUrl.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deployment.getString("visitId") != null;
            }
        });
        assertTrue(deployment.getString("picUrl").startsWith(server.baseUrl() + "files/"));
        // The file served at picUrl must have the cropped file's length, tying the upload to the
        // crop output rather than to the picked picture.
        assertEquals(cropped.length(), new java.net.URL(deployment.getString("picUrl")).openStream().readAllBytes().length);

        // Once a photo is attached, Next asks for a picture description before it will submit.
        click(info.findViewById(R.id.ll_task_tv_next));
        assertEquals(text(R.string.please_enter_pic_content), ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.shop_task_et_pics)).setText("Display at the entrance");
        // A photo with a description is enough to submit with no answers. The deployment reaches
        // state "2" and its answers stay null.
        click(info.findViewById(R.id.ll_task_tv_next));
        awaitFinish(info);
        assertEquals("2", deployment.getString("state"));
        assertEquals("Display at the entrance", deployment.getString("picDescription"));
        assertNull(deployment.getJSONObject("answers"));
    }
}
