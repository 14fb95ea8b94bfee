package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.CheckViewActivity;
import com.teltario.shop.activity.MainActivity;
import com.teltario.shop.activity.MyVisitActivity;
import com.teltario.shop.activity.ShopTaskInfoActivity;
import com.teltario.shop.adapter.ShopVisitAdapter;
import com.teltario.shop.activity.ShopTrainInfoActivity;
import com.teltario.shop.activity.ShopVisitActivity;
import com.teltario.shop.activity.ShopVisitAddActivity;
import com.teltario.shop.activity.ShopVisitAddContentActivity;
import com.teltario.shop.activity.ShopVisitEditActivity;
import com.teltario.shop.activity.ShopVisitInfoActivity;
import com.teltario.shop.activity.ShopVisitOtherChooseActivity;
import com.teltario.shop.activity.ShopVisitSelectActivity;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.bean.LocalShopVisit;
import com.teltario.shop.util.ImageSelectorActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitTest extends ServerCase {

    static String text(int id) {
        return AppContext.getInstance().getString(id);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen the activity just started, with the intent it used. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it, as Android does. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** A seed shop as the shop detail hands it on. */
    LocalShopEntity shop(String id) {
        return JSON.parseObject(server.find("shops", "id", id).toJSONString(), LocalShopEntity.class);
    }

    /** The shop's history, opened as the shop detail's visits row opens it. */
    ActivityController<ShopVisitActivity> history(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopVisitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopLocal", shop(shopId));
        intent.putExtras(bundle);
        return Robolectric.buildActivity(ShopVisitActivity.class, intent).setup();
    }

    static RecyclerView recycler(ShopVisitActivity list) {
        return ((UltimateRecyclerView) list.findViewById(R.id.shop_visits_pull_refresh_list)).mRecyclerView;
    }

    /** Waits until the history holds n records. */
    void awaitRecords(final ShopVisitActivity list, final int n) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ShopVisitAdapter) recycler(list).getAdapter()).getAdapterItemCount() == n;
            }
        });
    }

    /** The row of the history at this position, laid out on screen. */
    static View row(ShopVisitActivity list, int position) {
        RecyclerView recycler = recycler(list);
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String row(View row) {
        return ((TextView) row.findViewById(R.id.visit_name)).getText() + " | "
                + ((TextView) row.findViewById(R.id.visit_user)).getText() + " | "
                + ((TextView) row.findViewById(R.id.visit_time)).getText();
    }

    static int colour(View row) {
        return ((TextView) row.findViewById(R.id.visit_name)).getCurrentTextColor();
    }

    static File png(File file, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Grants the last asked permission as the user would and answers the activity. */
    static String grantLast(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        return request.requestedPermissions[0];
    }

    static View popupRow(int id) {
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** Taps the grid's tile at this position. */
    static void tile(Activity screen, int grid, int position) {
        GridView view = (GridView) screen.findViewById(grid);
        view.performItemClick(view.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a photo as the camera app would: writes it where the app asked, then returns. */
    static void camera(Activity screen, int colour) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png"), colour);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(picture.toPath()));
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The screen the activity just started for a result, started with the intent it used. */
    static <T extends Activity> T followForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Pictures taken on the device, put into its MediaStore; returns their files' paths. */
    static String[] gallery(Activity screen, int... colours) {
        String[] paths = new String[colours.length];
        for (int i = 0; i < colours.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(screen.getContentResolver(), bitmap, "shot", null));
            paths[i] = path(screen, uri);
        }
        return paths;
    }

    /** The file behind a MediaStore picture. */
    static String path(Activity screen, Uri uri) {
        try (Cursor cursor = screen.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** Ticks these pictures in the app's picker and hands them back as it does. */
    static void pick(Activity screen, String... paths) {
        ImageSelectorActivity selector = followForResult(screen, ImageSelectorActivity.class);
        GridView grid = (GridView) selector.findViewById(R.id.image_selector_grid);
        for (String path : paths) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (path.equals(grid.getAdapter().getItem(i))) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        click(selector, R.id.image_selector_submit);
        returnResult(screen, selector);
    }

    static int tiles(Activity screen, int grid) {
        return ((GridView) screen.findViewById(grid)).getAdapter().getCount();
    }

    /** The colour in the middle of a picture the server serves. */
    static int served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /** The colour rounded to full or no red, green and blue, as JPEG shifts it a little. */
    static int round(int c) {
        return Color.rgb(Color.red(c) > 128 ? 255 : 0, Color.green(c) > 128 ? 255 : 0, Color.blue(c) > 128 ? 255 : 0);
    }

    /** The colours of the record's pictures, as served. */
    List<Integer> colours(JSONObject record) throws Exception {
        List<Integer> colours = new ArrayList<>();
        for (Object pic : record.getJSONArray("picUrlsJson")) {
            colours.add(round(served(((JSONObject) pic).getString("picUrl"))));
        }
        return colours;
    }

    /** Grants the camera and storage permissions the app asks for, one by one. */
    static void grantCamera(Activity screen) {
        assertEquals(Manifest.permission.CAMERA, grantLast(screen));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, grantLast(screen));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantLast(screen));
    }

    /** The newest record of the server. */
    JSONObject newest() {
        return server.table("visits").getJSONObject(server.table("visits").size() - 1);
    }

    @Test
    public void historyPagesTheShopRecordsWithOwnDraftsInRedAndEachRowOpensItsScreen() throws Exception {
        loginAs("1");
        ShopVisitActivity list = history("1").get();
        awaitRecords(list, 10);
        View draft = row(list, 0);
        assertEquals("Visit | Anna Lee | 2026-12-10 10:20:00", row(draft));
        assertEquals(Color.RED, colour(draft));
        View visit = row(list, 1);
        assertEquals("Visit | Anna Lee | 2026-12-08 09:40:00", row(visit));
        assertEquals(Color.BLACK, colour(visit));
        assertEquals("Task | Carl Ho | 2026-10-20 14:00:00", row(row(list, 5)));
        assertEquals("Training | Anna Lee | 2026-10-01 10:00:00", row(row(list, 7)));

        recycler(list).scrollBy(0, 100000);
        awaitRecords(list, 11);
        assertEquals("Visit | Anna Lee | 2026-09-02 10:00:00", row(row(list, 10)));
        assertEquals(2, java.util.Collections.frequency(server.requests, "api/shop/queryAllShopVisitsByPage"));

        click(row(list, 0).findViewById(R.id.id_shop_visit_item));
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ShopVisitEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("11", ((LocalShopVisit) edit.getSerializableExtra("visitLocal")).getId());
        click(row(list, 1).findViewById(R.id.id_shop_visit_item));
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopVisitInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("10", info.getStringExtra("visitId"));
        click(row(list, 5).findViewById(R.id.id_shop_visit_item));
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
        assertEquals(text(R.string.please_enter_visit_content), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("api/shop/addShopVisitNew"));

        ((EditText) add.findViewById(R.id.shop_visit_et_visit)).setText("Met the new manager.");
        assertEquals("20", shown(add, R.id.tv_text_now_sum));
        assertEquals("3980", shown(add, R.id.tv_text_remain));
        click(add, R.id.id_cb_visit);
        tile(add, R.id.gridView, 0);
        click(popupRow(R.id.tr_first));
        grantCamera(add);
        camera(add, Color.RED);
        assertEquals(2, tiles(add, R.id.gridView));
        String[] album = gallery(add, Color.BLUE, Color.GREEN);
        tile(add, R.id.gridView, 1);
        click(popupRow(R.id.tr_second));
        pick(add, album);
        assertEquals(4, tiles(add, R.id.gridView));

        click(add, R.id.ll_shop_visit_tv_save);
        await(finishing(add));
        assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONObject visit = newest();
        assertEquals("2", visit.getString("shopId"));
        assertEquals("3", visit.getString("taskType"));
        assertEquals("2", visit.getString("state"));
        assertEquals("Met the new manager.", visit.getString("content"));
        assertEquals("1", visit.getString("daiBan"));
        assertEquals(Arrays.asList(Color.RED, Color.BLUE, Color.GREEN), colours(visit));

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
        click(add, R.id.id_btn_draft_visit);
        await(finishing(add));
        JSONObject draft = newest();
        assertEquals("0", draft.getString("state"));
        assertEquals("Shelf needs new labels.", draft.getString("content"));
        assertEquals("1", JSON.parseObject(draft.getString("draft")).getString("daiBan"));
        assertEquals(Arrays.asList(Color.RED), colours(draft));
        String redId = draft.getJSONArray("picUrlsJson").getJSONObject(0).getString("picId");

        history.pause().stop().restart().resume();
        awaitRecords(list, 1);
        assertEquals(Color.RED, colour(row(list, 0)));
        click(row(list, 0).findViewById(R.id.id_shop_visit_item));
        final ShopVisitEditActivity edit = followForResult(list, ShopVisitEditActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) edit.findViewById(R.id.gridView)).getAdapter().getCount() == 2;
            }
        });
        assertEquals("Shelf needs new labels.", shown(edit, R.id.shop_visit_et_visit));
        assertTrue(((CheckBox) edit.findViewById(R.id.id_cb_visit)).isChecked());
        assertFalse(((CheckBox) edit.findViewById(R.id.id_other)).isChecked());
        tile(edit, R.id.gridView, 0);
        click(popupRow(R.id.tr_first));
        camera(edit, Color.BLUE);
        tile(edit, R.id.gridView, 1);
        click(popupRow(R.id.tr_first));
        camera(edit, Color.GREEN);
        assertEquals(3, tiles(edit, R.id.gridView));

        click(edit, R.id.ll_shop_visit_tv_save);
        await(finishing(edit));
        assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
        JSONObject visit = server.find("visits", "id", draft.getString("id"));
        assertEquals("2", visit.getString("state"));
        assertEquals(Arrays.asList(Color.GREEN, Color.BLUE), colours(visit));
        assertFalse(visit.getJSONArray("picUrlsJson").toJSONString().contains(redId));
        history.pause().stop().restart().resume();
        awaitRecords(list, 1);
        assertEquals(Color.BLACK, colour(row(list, 0)));
    }

    /** Ticks or unticks the colleague in this row of the picker. */
    static void tick(ShopVisitSelectActivity select, int row) {
        click(((ListView) select.findViewById(R.id.shops_attr_list)).getChildAt(row).findViewById(R.id.checkBox1));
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
        click(other, R.id.ll_task_tv_next);
        assertEquals(text(R.string.please_enter_visit_other_user), ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());

        click(other, R.id.id_btn_other);
        final ShopVisitSelectActivity select = followForResult(other, ShopVisitSelectActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) select.findViewById(R.id.shops_attr_list)).getChildCount() == 2;
            }
        });
        ListView users = (ListView) select.findViewById(R.id.shops_attr_list);
        assertEquals("Anna Lee", ((TextView) users.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("Carl Ho", ((TextView) users.getChildAt(1).findViewById(R.id.tv_device_name)).getText().toString());
        click(select, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_visit), ShadowToast.getTextOfLatestToast());
        tick(select, 0);
        click(select, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_self), ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        tick(select, 0);
        tick(select, 1);
        click(select, R.id.ll_shop_attr_tv_save);
        returnResult(other, select);
        assertEquals(text(R.string.activity_shop_visit_choose_other_choosed) + "\nCarl Ho", shown(other, R.id.id_tv_choose));
        ((EditText) other.findViewById(R.id.shop_visit_et_visit)).setText("Please check the stock.");
        click(other, R.id.ll_task_tv_next);
        returnResult(add, other);
        assertEquals(text(R.string.activity_shop_visit_choose_other_choosed) + "\nCarl Ho", shown(add, R.id.id_tv_task_position));
        assertTrue(((CheckBox) add.findViewById(R.id.id_cb_visit)).isChecked());
        assertTrue(((CheckBox) add.findViewById(R.id.id_other)).isChecked());

        click(add, R.id.ll_shop_visit_tv_save);
        await(finishing(add));
        JSONObject visit = newest();
        String help = text(R.string.visit_detail) + "：Customers ask for gaming laptops.\n" + text(R.string.need_help) + "：Please check the stock.";
        assertEquals("Customers ask for gaming laptops.", visit.getString("content"));
        assertEquals(help, visit.getString("atContent"));
        assertEquals("3", visit.getString("userIds"));
        assertEquals("Carl Ho", visit.getString("atUserNames"));
        JSONObject todo = server.table("todos").getJSONObject(server.table("todos").size() - 1);
        assertEquals("3", todo.getString("userId"));
        assertEquals("Palm Mall Electronics", todo.getString("title"));
        assertEquals(help, todo.getString("content"));
        assertEquals("Anna Lee", todo.getString("fromUserName"));
        assertEquals("6", todo.getString("shopId"));
        assertEquals("0", todo.getString("state"));
    }

    /** The texts of the visit's rows: its own content, then each follow-up. */
    static List<String> contents(ShopVisitInfoActivity info) {
        ListView rows = (ListView) info.findViewById(R.id.shop_visits_vo_list);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            contents.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_vo_content)).getText().toString());
        }
        return contents;
    }

    /** The picture views of the row of the visit's screen. */
    static GridLayout pictures(ShopVisitInfoActivity info, int row) {
        return (GridLayout) ((ListView) info.findViewById(R.id.shop_visits_vo_list)).getChildAt(row)
                .findViewById(R.id.gl_image_container);
    }

    Callable<Boolean> rows(final ShopVisitInfoActivity info, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contents(info).size() == n;
            }
        };
    }

    @Test
    public void aVisitShowsItsContentPicturesAndFollowUpsAndNoAddingAfterItsDay() throws Exception {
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
        await(rows(info, 2));
        assertEquals("Anna Lee", shown(info, R.id.id_shop_visit_username_info));
        assertEquals("2026-11-20 16:00:00", shown(info, R.id.id_shop_visit_date_info));
        assertEquals(Arrays.asList("[2026-11-20 16:00:00] " + text(R.string.visit_content) + ": Delivery arrived; display rebuilt.",
                "[2026-11-20 17:00:00] Two posters still missing."), contents(info));
        assertEquals(1, pictures(info, 0).getChildCount());
        assertEquals(0, pictures(info, 1).getChildCount());
        assertEquals(View.GONE, info.findViewById(R.id.ll_shop_visit_tv_add_content).getVisibility());
        click(pictures(info, 0).getChildAt(0));
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals(CheckViewActivity.class.getName(), viewer.getComponent().getClassName());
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
        await(finishing(add));
        history.pause().stop().restart().resume();
        awaitRecords(list, 1);
        click(row(list, 0).findViewById(R.id.id_shop_visit_item));
        ShopVisitInfoActivity info = follow(list, ShopVisitInfoActivity.class);
        await(rows(info, 1));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_shop_visit_tv_add_content).getVisibility());

        click(info, R.id.ll_shop_visit_tv_add_content);
        ShopVisitAddContentActivity more = followForResult(info, ShopVisitAddContentActivity.class);
        ((EditText) more.findViewById(R.id.shop_visit_et_visit)).setText("Posters are up.");
        assertEquals("15", shown(more, R.id.tv_now_sum));
        assertEquals("285", shown(more, R.id.tv_remain));
        tile(more, R.id.gv_photos, 0);
        click(popupRow(R.id.tr_first));
        grantCamera(more);
        camera(more, Color.RED);
        String[] album = gallery(more, Color.BLUE);
        tile(more, R.id.gv_photos, 1);
        click(popupRow(R.id.tr_second));
        pick(more, album);
        click(more, R.id.ll_shop_visit_tv_save);
        await(finishing(more));
        assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
        JSONObject followUp = newest().getJSONArray("visitVos").getJSONObject(0);
        assertEquals("[" + followUp.getString("createTime") + "] Posters are up.", followUp.getString("allContent"));
        assertEquals(2, followUp.getJSONArray("picList").size());
        assertEquals(Color.BLUE, round(served(followUp.getJSONArray("picList").getString(1))));

        returnResult(info, more);
        await(rows(info, 2));
        assertEquals(followUp.getString("allContent"), contents(info).get(1));
        assertEquals(2, pictures(info, 1).getChildCount());
    }

    /** A date as the my-visits inputs show it (unpadded month and day). */
    static String input(LocalDate day) {
        return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
    }

    /** Adds a record of the user at shop 2 to the server's data. */
    JSONObject record(String taskType, String state, String createTime) {
        JSONObject record = new JSONObject();
        record.put("id", server.newId());
        record.put("shopId", "2");
        record.put("userId", "1");
        record.put("userName", "Anna Lee");
        record.put("taskType", taskType);
        record.put("state", state);
        record.put("createTime", createTime);
        record.put("surveyId", "1");
        server.table("visits").add(record);
        return record;
    }

    /** The user's records (no drafts) made from the first day to the last, newest first, as rows show them. */
    List<String> expected(String userId, LocalDate from, LocalDate to) {
        List<JSONObject> found = new ArrayList<>();
        for (Object row : server.table("visits")) {
            JSONObject record = (JSONObject) row;
            String day = record.getString("createTime").substring(0, 10);
            if (record.getString("userId").equals(userId) && !"0".equals(record.getString("state"))
                    && day.compareTo(from.toString()) >= 0 && day.compareTo(to.toString()) <= 0) {
                found.add(record);
            }
        }
        found.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        String[] labels = {text(R.string.phone), text(R.string.task), text(R.string.train), text(R.string.visit),
                text(R.string.checkin), text(R.string.checkout), text(R.string.empty)};
        List<String> rows = new ArrayList<>();
        for (JSONObject record : found) {
            rows.add(labels[record.getIntValue("taskType")] + " | "
                    + server.find("shops", "id", record.getString("shopId")).getString("shopName") + " | "
                    + record.getString("createTime"));
        }
        return rows;
    }

    /** The rows my visits shows. */
    static List<String> shownRows(MyVisitActivity mine) {
        ListView list = (ListView) mine.findViewById(R.id.my_visit_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
            rows.add(row.get("type") + " | " + row.get("rowid") + " | " + row.get("col_1"));
        }
        return rows;
    }

    Callable<Boolean> showing(final MyVisitActivity mine, final List<String> rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.equals(shownRows(mine));
            }
        };
    }

    static Intent clickRow(MyVisitActivity mine, int position) {
        ListView list = (ListView) mine.findViewById(R.id.my_visit_list_view);
        list.performItemClick(null, position, position);
        return shadowOf(mine).getNextStartedActivity();
    }

    @Test
    public void myVisitsShowLastWeekPagedByFortyAndRowsOpenTheirScreens() throws Exception {
        LocalDate from = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusWeeks(1);
        LocalDate to = from.plusDays(6);
        JSONObject train = record("2", "2", to + " 23:59:59");
        JSONObject task = record("1", "2", to + " 23:00:00");
        record("3", "0", to + " 22:00:00");
        record("3", "2", from.minusDays(1) + " 23:59:59");
        record("3", "2", to.plusDays(1) + " 00:00:00");
        JSONObject oldest = null;
        for (int i = 40; i >= 0; i--) {
            oldest = record("3", "2", from + String.format(" 00:%02d:00", i));
        }
        loginAs("1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tab_me_re_myactivity);
        MyVisitActivity mine = follow(home, MyVisitActivity.class);
        assertEquals(input(from), shown(mine, R.id.my_visit_date_from_input));
        assertEquals(input(to), shown(mine, R.id.my_visit_date_to_input));
        List<String> week = expected("1", from, to);
        await(showing(mine, week.subList(0, 40)));
        ListView list = (ListView) mine.findViewById(R.id.my_visit_list_view);
        list.setSelection(39);
        await(showing(mine, week));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, java.util.Collections.frequency(server.requests, "api/shop/queryMyTodo"));

        Intent opened = clickRow(mine, week.size() - 1);
        assertEquals(ShopVisitInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(oldest.getString("id"), opened.getStringExtra("visitId"));
        opened = clickRow(mine, 0);
        assertEquals(ShopTrainInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(train.getString("id"), opened.getStringExtra("visitId"));
        opened = clickRow(mine, 1);
        assertEquals(ShopTaskInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(task.getString("surveyId"), opened.getStringExtra("shopTaskId"));
    }
}
