package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.MyVisitActivity;
import com.teltario.shop.activity.ShopVisitActivity;
import com.teltario.shop.activity.ShopVisitInfoActivity;
import com.teltario.shop.activity.ShopVisitSelectActivity;
import com.teltario.shop.adapter.ShopVisitAdapter;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.util.ImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The visit screens' test helpers: starting screens as their callers do, pictures, rows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class VisitCase extends ServerCase {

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
        return recycler(list, R.id.shop_visits_pull_refresh_list);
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
        return row(list, R.id.shop_visits_pull_refresh_list, position);
    }

    static String row(View row) {
        return ((TextView) row.findViewById(R.id.visit_name)).getText() + " | "
                + ((TextView) row.findViewById(R.id.visit_user)).getText() + " | "
                + ((TextView) row.findViewById(R.id.visit_time)).getText();
    }

    static int colour(View row) {
        return ((TextView) row.findViewById(R.id.visit_name)).getCurrentTextColor();
    }

    /** Taps the grid's tile at this position, scrolled into view. */
    static void tile(Activity screen, int grid, int position) {
        GridView view = (GridView) screen.findViewById(grid);
        view.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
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

    /** A picture taken on the device, put into its MediaStore; returns its MediaStore uri. */
    static Uri picture(Activity screen, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return Uri.parse(MediaStore.Images.Media.insertImage(screen.getContentResolver(), bitmap, "shot", null));
    }

    /** Pictures taken on the device, put into its MediaStore; returns their files' paths. */
    static String[] gallery(Activity screen, int... colours) {
        String[] paths = new String[colours.length];
        for (int i = 0; i < colours.length; i++) {
            paths[i] = path(screen, picture(screen, colours[i]));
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

    /** Ticks or unticks the colleague in this row of the picker. */
    static void tick(ShopVisitSelectActivity select, int row) {
        click(((ListView) select.findViewById(R.id.shops_attr_list)).getChildAt(row).findViewById(R.id.checkBox1));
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

    static String topic(Activity screen, int position) {
        return ((TextView) row(screen, R.id.shop_trains_pull_refresh_list, position).findViewById(R.id.visit_name)).getText().toString();
    }
}
