/*
 * Drives the shop screens end to end against the per-test server that ServerCase starts from its
 * seed folder. Each test logs in a seed user, opens a screen and acts as the user would, through
 * clicks, text dialogs, choice dialogs, date pickers and map taps. It then checks both the
 * server's tables and what the screens show. Android never runs the moves between screens here: a
 * test pops the intent a screen started, opens the next screen with it, and hands the finished
 * screen's result back with back, so the order pop, open, act, finish, back has to be kept. Waits
 * poll the main looper until the server has logged a given running count of requests for a path,
 * or until views and toasts match. Map markers and the camera are read by reflection from the map
 * fragment, and a geocoder shadow answers positions with addresses the test sets.
 */
package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.ChooseLocationMapsActivity;
import com.teltario.shop.activity.ChooseShopAreaActivity;
import com.teltario.shop.activity.ChooseShopAttrActivity;
import com.teltario.shop.activity.ChooseShopSupportActivity;
import com.teltario.shop.activity.GoogleMapActivity;
import com.teltario.shop.activity.ShopActivity;
import com.teltario.shop.activity.ShopBaseAddActivity;
import com.teltario.shop.activity.ShopBaseEditActivity;
import com.teltario.shop.activity.ShopDetailActivity;
import com.teltario.shop.activity.ShopLocationGoogleActivity;
import com.teltario.shop.activity.ShopPicsAddActivity;
import com.teltario.shop.activity.ShopPicsEditActivity;
import com.teltario.shop.activity.ShopSelloutActivity;
import com.teltario.shop.activity.ShopSelloutProductActivity;
import com.teltario.shop.activity.ShopTamAddActivity;
import com.teltario.shop.activity.ShopTamEditActivity;
import com.teltario.shop.activity.ShopVisitAddActivity;
import com.teltario.shop.activity.ShopVisitEditActivity;
import com.teltario.shop.adapter.MyShopAdapter;
import com.teltario.shop.bean.LocalSearchBean;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.bean.LocalShopVisit;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Server rows such as shops "1" to "6" and "19", and users "1" to "4", come from the seed data
 * that ServerCase loads again for every test, so a row a test changes with put stays changed only
 * until that test ends.
 */
public class ShopDetailTest extends ServerCase {

    /** The intent the screen last started, checked to be for the given screen. */
    static Intent started(Activity screen, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent from Robolectric's list of plain starts, so
        // each call returns the next one. When none is left it returns null, and the getComponent
        // call then fails with a NullPointerException rather than a failed assertion.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // a handled request for a result is taken off that list too, so that it is not awaited again
        ShadowActivity.IntentForResult forResult = shadowOf(screen).peekNextStartedActivityForResult();
        // filterEquals compares action, data, type, component, package and categories but not
        // extras, so the for-result entry is matched to the intent popped above even when the two
        // are distinct objects.
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            shadowOf(screen).getNextStartedActivityForResult();
        }
        return intent;
    }

    /** Hands the finished child's result back to the parent, for the intent the parent started. */
    static void back(Activity parent, Intent request, Activity child) {
        // The child must already have called finish; its result code and data are read from its
        // shadow.
        assertTrue(child.isFinishing());
        // Unlike ServerCase.returnResult, the intent passed is the one the parent started.
        // receiveResult looks up the request code the parent used for that intent, so passing the
        // parent's own request lets its result handler see the right code.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Idling runs whatever the parent's result handler posted to the main looper before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest alert dialog of the whole test, which may already be dismissed, so
     * callers use it right after the click that shows one.
     */
    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        // click idles the main looper after performing the click, so the button's listener and
        // anything it posted have run when this returns.
        click(dialog.getButton(button));
    }

    /** The detail of the shop, started as a row of the shop list starts it, once it has loaded. */
    ShopDetailActivity detail(String userId, String shopId) throws Exception {
        loginAs(userId);
        JSONObject shop = server.find("shops", "id", shopId);
        // The extras are read from the server's current row for the shop, so a put a test makes on
        // that row before calling this also reaches the intent.
        Intent intent = new Intent(AppContext.getInstance(), ShopDetailActivity.class)
                .putExtra("shopId", shopId).putExtra("defaultPic", shop.getString("defaultPic"))
                .putExtra("shopName", shop.getString("shopName")).putExtra("shopAddress", shop.getString("shopAddress"));
        ShopDetailActivity detail = open(ShopDetailActivity.class, intent);
        // A detail counts as loaded once its sales-count list has an adapter, which the list only
        // gets with the reply.
        await(shown(detail, R.id.de_tam_list));
        return detail;
    }

    /** Reloads the detail's data as its result handler does, and waits for the new reply. */
    void reloaded(ShopDetailActivity detail, Intent request, Activity child) throws Exception {
        // Counting the earlier queryShopInfoNew requests makes the wait relative: it waits for
        // exactly one more, however many loads happened before.
        int before = Collections.frequency(server.requests, "api/shop/queryShopInfoNew");
        back(detail, request, child);
        awaitRequest("api/shop/queryShopInfoNew", before + 1);
        // A logged request does not mean its reply has been handled. The short sleep and the extra
        // idle let the detail apply the new data before the caller reads its views.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows' texts of the detail's sales-count list, "category num" each. */
    static List<String> counts(ShopDetailActivity detail) {
        // Reads rows from the adapter, not from laid-out children, so every row counts even though
        // the list is never measured.
        ListAdapter adapter = ((ListView) detail.findViewById(R.id.de_tam_list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With no convert view and no parent, getView builds a fresh row for each position.
            View row = adapter.getView(i, null, null);
            // For example, a row with category Notebook and number 120 gives "Notebook 120".
            rows.add(((TextView) row.findViewById(R.id.id_shop_tv_sale_category)).getText() + " "
                    + ((TextView) row.findViewById(R.id.id_shop_tv_sale_num)).getText());
        }
        return rows;
    }

    /** The device's last known position, with location permission granted. */
    static void at(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so whichever one the screen checks passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The fix is set only for the GPS provider; a screen that asks another provider for its
        // last location gets nothing from this.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself and not at its superclasses, so
        // the named field must be declared there; a wrong name throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The cast is unchecked, so a wrong T only shows up as a ClassCastException where the
        // caller uses the value.
        @SuppressWarnings("unchecked")
        T value = (T) field.get(owner);
        return value;
    }

    static SupportMapFragment mapFragment(FragmentActivity screen) {
        // Finds the map fragment by the layout id R.id.map. It returns null when the screen has no
        // such fragment, and the reflective reads that follow then fail.
        return (SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    /** The markers the screen's map holds. */
    static List<Marker> markers(FragmentActivity screen) throws Exception {
        // Two reflective steps: first the fragment's field named map, then that object's field
        // named markers.
        return field(field(mapFragment(screen), "map"), "markers");
    }

    static void assertAt(double latitude, double longitude, LatLng position) {
        // A delta of 0 demands exact equality, so positions must arrive unrounded.
        assertEquals(latitude, position.latitude, 0);
        assertEquals(longitude, position.longitude, 0);
    }

    static LatLng camera(FragmentActivity screen) throws Exception {
        // The camera's position is read from the field named target of the same object that holds
        // the markers.
        return field(field(mapFragment(screen), "map"), "target");
    }

    /** A tap dx, dy pixels from the centre of the map's view. */
    static void tapMap(FragmentActivity screen, float dx, float dy) {
        View map = mapFragment(screen).getView();
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the map view's own frame, its centre plus the offset: a positive dx
        // is to the right and a negative dy is upward.
        float x = map.getWidth() / 2f + dx;
        float y = map.getHeight() / 2f + dy;
        // A down and an up at the same point 50 ms apart make a tap, neither a drag nor a long
        // press; the idle then runs what the tap posted.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the row at the position of a laid-out list. */
    static void tapRow(RecyclerView list, int position) {
        // A holder exists only for a row that is bound and laid out, so for a position out of
        // view, or before layout, this is null and the call throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        // The row's left and top are relative to the list, which is the frame of the touch events
        // dispatched to the list.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rows(UltimateRecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView recycler = list.mRecyclerView;
        // Walks every adapter position but keeps only holders that are bound now and contain
        // tv_name, so header, footer or loading rows and rows out of view are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.tv_name) != null) {
                View row = holder.itemView;
                // For example, a row showing a name, 5050, 6 and 30300 reads "name | 5050 | 6 |
                // 30300"; in the seed data the third value times the second gives the fourth.
                rows.add(label(row, R.id.tv_name) + " | " + label(row, R.id.tv_ave) + " | "
                        + label(row, R.id.tv_qty) + " | " + label(row, R.id.tv_amount));
            }
        }
        return rows;
    }

    /**
     * Takes a view, where ServerCase's label takes an activity, so it works on rows and on group
     * and child views as well.
     */
    static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Answers the crop the screen started as the crop app would: writes the picture to its output. */
    static File crop(Activity screen, int color) throws Exception {
        // Pops the next plain start, which must be the crop request the screen made after the
        // picture came back.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The screen chooses where the crop goes through EXTRA_OUTPUT, and writing the PNG at that
        // path is the crop app's part.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = png(new File(output.getPath()), color);
        // The result carries no data intent, so only the file at the output path holds the
        // picture.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        return cropped;
    }

    /** Waits until the shop's main picture on the server is an upload and returns its URL. */
    String uploadedPicture(final String shopId) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The upload is done once defaultPic points under the server's files/ path; until
                // then it keeps the value the row had before.
                return server.find("shops", "id", shopId).getString("defaultPic").startsWith(server.baseUrl() + "files/");
            }
        });
        return server.find("shops", "id", shopId).getString("defaultPic");
    }

    static void assertServed(String url, File file) throws Exception {
        // Fetches the URL from the server and compares it byte for byte with the file written as
        // the crop, so the bytes uploaded must be exactly that file's.
        try (InputStream served = new URL(url).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), served.readAllBytes()));
        }
    }

    @Test
    public void detailOpensFromItsListRowShowsTheShopAndDialsTheContact() throws Exception {
        loginAs("3");
        ShopActivity shops = open(ShopActivity.class, null);
        final UltimateRecyclerView list = (UltimateRecyclerView) shops.findViewById(R.id.shops_pull_refresh_list);
        // Waits for user 3's three shops to reach the adapter before touching any row.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((MyShopAdapter) list.getAdapter()).getStringList().size() == 3;
            }
        });
        // performClick on the row's item view skips touch handling. Position 2 is the third row,
        // which the intent below shows to be shop 1.
        list.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.id_shop_item).performClick();
        // The list starts the detail for a result, so its intent is popped from the for-result
        // list.
        Intent intent = shadowOf(shops).getNextStartedActivityForResult().intent;
        assertEquals("1", intent.getStringExtra("shopId"));
        ShopDetailActivity detail = open(ShopDetailActivity.class, intent);
        await(shown(detail, R.id.de_tam_list));

        assertEquals("North Mall Digital", label(detail, R.id.id_shop_tv_shopname));
        assertEquals("North Mall, 1 Harbor Road", label(detail, R.id.id_shop_tv_shopaddress));
        assertEquals("Lily Chen", label(detail, R.id.id_shop_tv_linkmanname));
        assertEquals("13900000001", label(detail, R.id.id_shop_tv_linkmantel));
        assertEquals("Northland , Harbor City , Old Town , North Mall", label(detail, R.id.id_shop_tv_shoparea));
        // getCreatedFromResId tells which drawable resource the base-info light icon was set from.
        assertEquals(R.drawable.bulb_light, shadowOf(((ImageView) detail.findViewById(R.id.iv_shop_iv_baseinfo_light))
                .getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("Notebook 120", "Desktop 30"), counts(detail));
        assertEquals("Notebook Desktop ", label(detail, R.id.id_shop_tv_asussupport));
        // For user 3 on this shop the delete button, the sales block and the GPS icon are all
        // shown; a later test covers users for whom they are hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_shop_del).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_shop_detail_ll_saleinfo).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_shop_iv_shopgps).getVisibility());

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13900000001"));
        // A resolve entry is registered for exactly this dial intent, so a package-manager lookup
        // for it finds one activity instead of none.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        click(detail, R.id.iv_shop_iv_linkmancall);
        // The dial is a plain start, so it is popped from the plain list.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:13900000001"), call.getData());
    }

    /** Signs in from the detail: the question, then the confirm button. */
    static void signIn(ShopDetailActivity detail) {
        // Tapping a2 shows a question in an alert dialog; its positive button goes on with the
        // sign-in.
        click(detail, R.id.id_shop_tv_a2);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void signInWithinReachRecordsTheCheckInThenOpensANewVisitOrTheDraft() throws Exception {
        ShopDetailActivity detail = detail("1", "2");
        // The device is put 0.0071 degrees of latitude north of the shop's position, 30.0246,
        // 120.0342. At about 111.2 km per degree that is about 790 m, inside the 800 m of the
        // distance test below.
        at(30.0246 + 0.0071, 120.0342);
        signIn(detail);
        awaitRequest("api/shop/shopSignIn2", 1);
        // A successful sign-in is known by the screen started for a result, so the test waits for
        // that and not for the toast.
        await(startedForResult(detail));
        assertEquals(text(R.string.sign_success), ShadowToast.getTextOfLatestToast());
        // indexOf finds the first request of each path, so queryShopIsSign was asked before the
        // sign-in was sent.
        assertTrue(server.requests.indexOf("api/shop/queryShopIsSign") < server.requests.indexOf("api/shop/shopSignIn2"));
        ShadowActivity.IntentForResult add = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ShopVisitAddActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(ShopDetailActivity.ACTION_TYPE_ADD_SHOP_VISIT, add.requestCode);
        assertEquals("2", ((LocalShopEntity) add.intent.getSerializableExtra("shopLocal")).getId());
        // The newest row of the visits table is the check-in this sign-in wrote, checked by its
        // taskType, shop, user and state values.
        JSONObject checkIn = server.table("visits").getJSONObject(server.table("visits").size() - 1);
        assertEquals("4", checkIn.getString("taskType"));
        assertEquals("2", checkIn.getString("shopId"));
        assertEquals("1", checkIn.getString("userId"));
        assertEquals("2", checkIn.getString("state"));

        // Anna's seed draft at shop 1
        detail = detail("1", "1");
        // The device is at the shop's own position, within reach.
        at(30.0123, 120.0171);
        signIn(detail);
        // Request counts run for the whole test, so this is the second sign-in in all.
        awaitRequest("api/shop/shopSignIn2", 2);
        await(startedForResult(detail));
        assertEquals(text(R.string.sign_success), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ShopVisitEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(ShopDetailActivity.ACTION_TYPE_EDIT_SHOP_VISIT, edit.requestCode);
        // The draft's id and content are handed to the edit screen; visitUser comes through as the
        // empty string.
        assertEquals("11", edit.intent.getStringExtra("visitId"));
        assertEquals("", edit.intent.getStringExtra("visitUser"));
        assertEquals("Demo units need new software.", ((LocalShopVisit) edit.intent.getSerializableExtra("visitLocal")).getContent());
    }

    /**
     * A Callable for await that is true once the screen has started anything for a result; peek
     * leaves the entry for the caller to pop.
     */
    static Callable<Boolean> startedForResult(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivityForResult() != null;
            }
        };
    }

    @Test
    public void newShopIsAddedWithItsPictureAndCountsThenShowsFirstInTheList() throws Exception {
        loginAs("1");
        ShopActivity shops = open(ShopActivity.class, null);
        // Waits for the first list load, so that the reload at the end can be counted as the
        // second.
        awaitRequest("api/shop/queryAllShops", 1);
        click(shops, R.id.id_iv_main_add_shop);
        Intent addIntent = shadowOf(shops).getNextStartedActivityForResult().intent;
        ShopBaseAddActivity add = open(ShopBaseAddActivity.class, addIntent);
        // enter clicks each row, types into the text dialog it shows and confirms it.
        enter(add.findViewById(R.id.id_rl_shop_add_shopname), "Harbor Laptop Hub");
        enter(add.findViewById(R.id.id_rl_shop_add_linkmanname), "Nina Park");
        enter(add.findViewById(R.id.id_rl_shop_add_linkmantel), "13900000099");
        enter(add.findViewById(R.id.id_rl_shop_add_linkmanmail), "nina@hub.example.com");
        enter(add.findViewById(R.id.id_rl_shop_add_fax), "020-5550099");
        click(add, R.id.id_rl_shop_add_shoparea);
        // The chooser screens are never opened. Each one's result is handed straight back with the
        // extras it returns, against the intent that started pops.
        shadowOf(add).receiveResult(started(add, ChooseShopAreaActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("areaName", "Northland Harbor City Dockside Pier Plaza")
                        .putExtra("areaId", "P-1,C-11,D-112,M-1121").putExtra("provinceId", "1"));
        click(add, R.id.id_rl_shop_add_shopaddress);
        shadowOf(add).receiveResult(started(add, ChooseLocationMapsActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("address", "Pier Plaza, 40 Dock Road").putExtra("latitude", 30.04)
                        .putExtra("longitude", 120.05));
        click(add, R.id.id_rl_shop_add_shopattr);
        shadowOf(add).receiveResult(started(add, ChooseShopAttrActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("attrName", "Street shop ").putExtra("attrId", "3,"));
        click(add, R.id.id_rl_shop_add_asussupport);
        shadowOf(add).receiveResult(started(add, ChooseShopSupportActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("categoryName", "Notebook Tablet ").putExtra("categoryId", "1,3,"));
        // Saving sends addShopInfo, and the add screen then starts the pictures screen for a
        // result.
        click(add, R.id.ll_baseshop_tv_save);

        awaitRequest("api/shop/addShopInfo", 1);
        await(startedForResult(add));
        JSONObject shop = server.find("shops", "shopName", "Harbor Laptop Hub");
        assertEquals("Pier Plaza, 40 Dock Road", shop.getString("shopAddress"));
        // The coordinate is stored as latitude and longitude joined by a comma, so 30.04 and
        // 120.05 become "30.04,120.05".
        assertEquals("30.04,120.05", shop.getString("coordinate"));
        // mallId is the part of the area id after "M-": "P-1,C-11,D-112,M-1121" gives 1121.
        assertEquals("1121", shop.getString("mallId"));
        assertEquals("Northland Harbor City Dockside Pier Plaza", shop.getString("countryArea"));
        assertEquals("Nina Park 13900000099 nina@hub.example.com 020-5550099", shop.getString("shopLinkmanName") + " "
                + shop.getString("shopLinkmanTel") + " " + shop.getString("shopLinkmanMail") + " " + shop.getString("shopFax"));
        assertEquals("3,", shop.getString("attrIds"));
        assertEquals("1,3,", shop.getString("categoryIds"));
        // creator is the logged-in user, 1.
        assertEquals("1", shop.getString("creator"));

        ShadowActivity.IntentForResult picsRequest = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ShopPicsAddActivity.class.getName(), picsRequest.intent.getComponent().getClassName());
        // The province id from the area result travels on to the pictures screen.
        assertEquals("1", picsRequest.intent.getStringExtra("provinceId"));
        ShopPicsAddActivity pics = open(ShopPicsAddActivity.class, picsRequest.intent);
        click(pics, R.id.iv_shop_iv_photo);
        // For the fourth popup row the test checks only that the popup closes.
        popupRow(R.id.tr_fourth).performClick();
        assertFalse(shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(pics, R.id.iv_shop_iv_photo);
        popupRow(R.id.tr_first).performClick();
        // Three permission requests are answered one per call, each grantLast taking the newest
        // request the screen made, before the camera is started.
        grantLast(pics);
        grantLast(pics);
        grantLast(pics);
        Intent camera = shadowOf(pics).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's result carries no data; the screen then starts a crop, which crop answers.
        shadowOf(pics).receiveResult(camera, Activity.RESULT_OK, null);
        File picture = crop(pics, Color.GREEN);
        // Waits until the upload replaces the shop's main picture, then checks that the server
        // serves the green PNG written as the crop.
        assertServed(uploadedPicture(shop.getString("id")), picture);

        click(pics, R.id.ll_shop_pic_tv_save);
        // The tam screen's intent is peeked, so it stays on the for-result list; its shopId is the
        // new shop's server id.
        Intent tamIntent = shadowOf(pics).peekNextStartedActivityForResult().intent;
        assertEquals(shop.getString("id"), tamIntent.getStringExtra("shopId"));
        ShopTamAddActivity tams = open(ShopTamAddActivity.class, tamIntent);
        // The tam screen loads the shop's counts once when it opens.
        awaitRequest("api/shop/queryAllTMS", 1);
        click(tams, R.id.ll_mobile_tv_new);
        // Item index 2 is the third category in the dialog (Notebook, Desktop, Tablet, Phone),
        // which the server stores as categoryId 3.
        choose(dialog(), 2);
        // Adding a category reloads the counts: the second queryAllTMS.
        awaitRequest("api/shop/queryAllTMS", 2);
        assertEquals("3", server.find("shopTams", "shopId", shop.getString("id")).getString("categoryId"));
        click(tams, R.id.ll_mobile_btn_finish);

        // Results go back innermost first, each parent getting its child's result in the order the
        // screens unwind.
        back(pics, tamIntent, tams);
        back(add, picsRequest.intent, pics);
        back(shops, addIntent, add);
        final UltimateRecyclerView list = (UltimateRecyclerView) shops.findViewById(R.id.shops_pull_refresh_list);
        // The add screen's result makes the shop list reload, and the new shop must come first in
        // the reloaded list.
        awaitRequest("api/shop/queryAllShops", 2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<LocalShopEntity> rows = ((MyShopAdapter) list.getAdapter()).getStringList();
                return rows.size() > 0 && "Harbor Laptop Hub".equals(rows.get(0).getShopName());
            }
        });
    }

    @Test
    public void baseInfoIsEditedFromTheDetailAndTheGpsMarkSendsTheCurrentPosition() throws Exception {
        ShopDetailActivity detail = detail("1", "2");
        click(detail, R.id.iv_shop_iv_baseinfo);
        Intent request = started(detail, ShopBaseEditActivity.class);
        // The edit screen is given the shop's province id, 1.
        assertEquals("1", request.getStringExtra("provinceId"));
        ShopBaseEditActivity edit = open(ShopBaseEditActivity.class, request);
        assertEquals("Old Town Computers", label(edit, R.id.id_shop_tv_shopname_edit));
        assertEquals("Northland Harbor City Old Town Market Street", label(edit, R.id.id_shop_tv_shoparea_edit));
        assertEquals("Tom Fang", label(edit, R.id.id_shop_tv_linkmanname_edit));
        assertEquals("Street shop ", label(edit, R.id.id_shop_tv_shopattr_edit));
        assertEquals("Notebook ", label(edit, R.id.id_shop_tv_asussupport_edit));
        // A shop with a stored coordinate shows the already-marked text in place of a GPS address.
        assertEquals(text(R.string.already_mark), label(edit, R.id.id_shop_tv_gpsaddress_edit));

        // The new fix is 0.0005 degrees north and 0.0003 degrees west of the shop's stored
        // position, 30.0246, 120.0342.
        at(30.0251, 120.0339);
        click(edit, R.id.id_rl_shop_edit_gpsaddress);
        // After confirming, the GPS row sends updateShopCommonMsg with the device position at
        // once, before the form is saved.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        awaitRequest("api/shop/updateShopCommonMsg", 1);
        await(toast(text(R.string.gps_locate_success)));
        JSONObject shop = server.find("shops", "id", "2");
        assertEquals("30.0251,120.0339", shop.getString("coordinate"));
        // That first update changed only the coordinate: the name is still the seed name.
        assertEquals("Old Town Computers", shop.getString("shopName"));

        enter(edit.findViewById(R.id.id_rl_shop_edit_shopname), "Old Town Computers & More");
        enter(edit.findViewById(R.id.id_rl_shop_edit_linkmantel), "13900000222");
        // The save is the second updateShopCommonMsg of the test.
        click(edit, R.id.ll_baseshop_tv_save);
        awaitRequest("api/shop/updateShopCommonMsg", 2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // shop was fetched before the save and is read again. The asserts expect the new name and
        // phone, the coordinate from the GPS update, and the area id and attributes as they were.
        assertEquals("Old Town Computers & More", shop.getString("shopName"));
        assertEquals("13900000222", shop.getString("shopLinkmanTel"));
        assertEquals("30.0251,120.0339", shop.getString("coordinate"));
        assertEquals("P-1,C-11,D-111,M-1112", shop.getString("countryAreaId"));
        assertEquals("3,", shop.getString("attrIds"));
        // reloaded hands the edit's result to the detail and waits for its reload, after which the
        // header shows the new values.
        reloaded(detail, request, edit);
        assertEquals("Old Town Computers & More", label(detail, R.id.id_shop_tv_shopname));
        assertEquals("13900000222", label(detail, R.id.id_shop_tv_linkmantel));
    }

    /**
     * Native graphics give real pixels, which png writes and centre reads back; the colour checks
     * in this test rely on them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainPictureIsReplacedFromTheAlbumAndTheDetailShowsIt() throws Exception {
        ShopDetailActivity detail = detail("1", "4");
        click(detail, R.id.iv_shop_iv_shopdefaultpic);
        Intent request = started(detail, ShopPicsEditActivity.class);
        ShopPicsEditActivity pics = open(ShopPicsEditActivity.class, request);
        click(pics, R.id.iv_shop_iv_photo);
        // The second popup row asks for two permissions and then opens the album through a
        // chooser.
        popupRow(R.id.tr_second).performClick();
        grantLast(pics);
        grantLast(pics);
        Intent chooser = shadowOf(pics).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The picked picture is a real blue PNG in the cache folder, and its bytes are what the
        // shadow resolver serves for the content URI.
        final byte[] picked = Files.readAllBytes(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png"),
                Color.BLUE).toPath());
        Uri uri = Uri.parse("content://media/external/images/media/12");
        shadowOf(pics.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picked));
        // The chooser's result carries only the URI as data.
        shadowOf(pics).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // The crop writes its own blue PNG, and that file is what the server must serve.
        File picture = crop(pics, Color.BLUE);
        assertServed(uploadedPicture("4"), picture);

        // Going back finishes the pictures screen, and its result makes the detail reload.
        click(pics, R.id.iv_back);
        reloaded(detail, request, pics);
        final ImageView shown = (ImageView) detail.findViewById(R.id.iv_shop_iv_shopdefaultpic);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // centre draws the image view's drawable and reads its middle pixel, so the wait
                // ends once the detail shows the uploaded blue picture.
                return centre(shown) == Color.BLUE;
            }
        });
    }

    /** The groups of the sales-count list: "category count: brand count show, ..." each. */
    static List<String> groups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Group views come straight from the adapter, expanded and with no convert view, and
            // child views are built the same way.
            View group = adapter.getGroupView(g, true, null, list);
            // For example, group Notebook with count 120, a child with brand Alder, 40 and 6, and
            // an empty slot with 0 and 0 reads "Notebook 120: Alder 40 6" followed by the
            // empty-slot text and "0 0".
            StringBuilder text = new StringBuilder(label(group, R.id.id_tv_shop_tam_category) + " "
                    + label(group, R.id.id_tv_shop_tam_category_num) + ":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, list);
                text.append(" ").append(label(child, R.id.id_tv_shop_tam_brand_name)).append(" ")
                        .append(label(child, R.id.id_tv_shop_tam_brand_num)).append(" ")
                        .append(label(child, R.id.id_tv_shop_tam_brand_show_num));
            }
            groups.add(text.toString());
        }
        return groups;
    }

    /** Waits for the n-th reload of the sales counts and until the list shows the groups. */
    void expectGroups(final ExpandableListView list, int n, String... groups) throws Exception {
        final List<String> expected = Arrays.asList(groups);
        // n is the running count of queryAllTMS for the test, because every change to the counts
        // reloads them once.
        awaitRequest("api/shop/queryAllTMS", n);
        try {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The adapter is null until the first reply has been handled.
                    return list.getExpandableListAdapter() != null && expected.equals(groups(list));
                }
            });
        } catch (AssertionError e) {
            // await fails with an AssertionError on timeout; comparing once more turns that into a
            // failure that shows the expected and actual groups.
            assertEquals(expected, groups(list));
        }
    }

    static View group(ExpandableListView list, int g, int id) {
        // Builds a fresh group view, so clicks on its child views reach the listeners the adapter
        // set, without the list ever being laid out.
        return list.getExpandableListAdapter().getGroupView(g, true, null, list).findViewById(id);
    }

    static View child(ExpandableListView list, int g, int c, int id) {
        // Likewise builds a fresh child view for group g and child c, taken collapsed.
        return list.getExpandableListAdapter().getChildView(g, c, false, null, list).findViewById(id);
    }

    @Test
    public void salesCountsAreAddedChangedAndDeletedAndTheDetailShowsThem() throws Exception {
        ShopDetailActivity detail = detail("1", "1");
        click(detail, R.id.iv_shop_iv_saleinfo);
        Intent request = started(detail, ShopTamEditActivity.class);
        ShopTamEditActivity tams = open(ShopTamEditActivity.class, request);
        ExpandableListView list = (ExpandableListView) tams.findViewById(R.id.id_category_tam_list);
        // An empty brand slot shows this string as its name.
        String brand = text(R.string.activity_search_condition_brand);
        // Shop 1 starts with two categories, each holding one named brand and one empty slot.
        expectGroups(list, 1, "Notebook 120: Alder 40 6 " + brand + " 0 0", "Desktop 30: Alder 10 2 " + brand + " 0 0");

        click(tams, R.id.ll_mobile_tv_new);
        assertEquals(Arrays.asList("Notebook", "Desktop", "Tablet", "Phone"), Arrays.asList(shadowOf(dialog()).getItems()));
        // Notebook is already a category of the shop, so picking it again only toasts and sends no
        // reload; the next expected count is still 2.
        choose(dialog(), 0);
        assertEquals(text(R.string.already_add) + " Notebook " + text(R.string.activity_shopdetail_tam),
                ShadowToast.getTextOfLatestToast());
        click(tams, R.id.ll_mobile_tv_new);
        choose(dialog(), 2);
        // Tablet is added with count 0 and two empty brand slots.
        expectGroups(list, 2, "Notebook 120: Alder 40 6 " + brand + " 0 0", "Desktop 30: Alder 10 2 " + brand + " 0 0",
                "Tablet 0: " + brand + " 0 0 " + brand + " 0 0");

        // Typing 45 into Tablet's count sends the change and the third reload.
        enter(group(list, 2, R.id.id_tv_shop_tam_category_num), "45");
        expectGroups(list, 3, "Notebook 120: Alder 40 6 " + brand + " 0 0", "Desktop 30: Alder 10 2 " + brand + " 0 0",
                "Tablet 45: " + brand + " 0 0 " + brand + " 0 0");

        // The second Notebook slot has no brand yet, so tapping its number only toasts.
        child(list, 0, 1, R.id.id_tv_shop_tam_brand_num).performClick();
        assertEquals(text(R.string.please_select_brand_first), ShadowToast.getTextOfLatestToast());
        // Tapping the brand name asks the server for brands and shows them in a dialog once the
        // reply is handled.
        child(list, 0, 1, R.id.id_tv_shop_tam_brand_name).performClick();
        awaitRequest("api/shop/queryBrands", 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The newest dialog must be showing and hold both brands, because until the reply
                // is handled the newest dialog can still be an earlier one.
                return dialog() != null && dialog().isShowing() && shadowOf(dialog()).getItems() != null
                        && shadowOf(dialog()).getItems().length == 2;
            }
        });
        assertEquals(Arrays.asList("Alder", "Birch"), Arrays.asList(shadowOf(dialog()).getItems()));
        // Index 1 picks the second brand listed.
        choose(dialog(), 1);
        expectGroups(list, 4, "Notebook 120: Alder 40 6 Birch 0 0", "Desktop 30: Alder 10 2 " + brand + " 0 0",
                "Tablet 45: " + brand + " 0 0 " + brand + " 0 0");
        // The number and then the show number of that slot are set, each change causing one
        // reload.
        enter(child(list, 0, 1, R.id.id_tv_shop_tam_brand_num), "25");
        expectGroups(list, 5, "Notebook 120: Alder 40 6 Birch 25 0", "Desktop 30: Alder 10 2 " + brand + " 0 0",
                "Tablet 45: " + brand + " 0 0 " + brand + " 0 0");
        enter(child(list, 0, 1, R.id.id_tv_shop_tam_brand_show_num), "4");
        expectGroups(list, 6, "Notebook 120: Alder 40 6 Birch 25 4", "Desktop 30: Alder 10 2 " + brand + " 0 0",
                "Tablet 45: " + brand + " 0 0 " + brand + " 0 0");

        // The delete icon of group 1, Desktop, is clicked directly, and the idle runs what the
        // click posted, so the newest dialog is its confirmation.
        group(list, 1, R.id.id_tv_shop_tam_category_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        expectGroups(list, 7, "Notebook 120: Alder 40 6 Birch 25 4", "Tablet 45: " + brand + " 0 0 " + brand + " 0 0");
        // After the delete the server holds no brand-count row with brandId 3.
        assertNull(server.find("shopBrandTams", "brandId", "3"));

        click(tams, R.id.iv_back);
        reloaded(detail, request, tams);
        // After its reload the detail shows the final counts, without Desktop.
        assertEquals(Arrays.asList("Notebook 120", "Tablet 45"), counts(detail));
    }

    @Test
    public void deletedShopIsGoneFromTheServerAndTheList() throws Exception {
        loginAs("3");
        ShopActivity shops = open(ShopActivity.class, null);
        final UltimateRecyclerView list = (UltimateRecyclerView) shops.findViewById(R.id.shops_pull_refresh_list);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((MyShopAdapter) list.getAdapter()).getStringList().size() == 3;
            }
        });
        // Position 1 is the second row: shop 6, as the result below shows.
        list.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_shop_item).performClick();
        Intent request = shadowOf(shops).getNextStartedActivityForResult().intent;
        final ShopDetailActivity detail = open(ShopDetailActivity.class, request);
        await(shown(detail, R.id.de_tam_list));
        click(detail, R.id.btn_shop_del);
        // Confirming the delete makes the detail finish with a result.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertNull(server.find("shops", "id", "6"));
        // The result intent carries the deleted shop as shopDelLocal.
        assertEquals("6", ((LocalShopEntity) shadowOf(detail).getResultIntent().getSerializableExtra("shopDelLocal")).getId());
        // Handing that result to the list makes it reload: the second queryAllShops.
        back(shops, request, detail);
        awaitRequest("api/shop/queryAllShops", 2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> ids = new ArrayList<>();
                for (LocalShopEntity shop : ((MyShopAdapter) list.getAdapter()).getStringList()) {
                    ids.add(shop.getId());
                }
                // The reloaded list holds the two remaining shops, 19 then 1.
                return ids.equals(Arrays.asList("19", "1"));
            }
        });
    }

    /** The device's geocoder, answering every position with the addresses a test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so it is shared by every test in the run; a test sets it before the screen asks,
         * and nothing here resets it.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Every position gets the same list, cut to maxResults; subList returns a view of that
            // list, which is empty when the list is.
            return addresses.subList(0, Math.min(maxResults, addresses.size()));
        }
    }

    /**
     * The Config annotation applies the geocoder shadow to this test only.
     */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void addressPickedOnTheMapReturnsTheGeocodedAddressAndItsPosition() throws Exception {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "88 Harbor Road, Harbor City");
        DeviceGeocoder.addresses = Collections.singletonList(address);
        at(30.02, 120.03);
        loginAs("1");
        // Opened with no intent, not from the shop list.
        ShopBaseAddActivity add = open(ShopBaseAddActivity.class, null);
        click(add, R.id.id_rl_shop_add_shopaddress);
        Intent request = started(add, ChooseLocationMapsActivity.class);
        final ChooseLocationMapsActivity map = open(ChooseLocationMapsActivity.class, request);
        // The idle lets the map screen move its camera to the device's position.
        shadowOf(Looper.getMainLooper()).idle();
        assertAt(30.02, 120.03, camera(map));

        tapMap(map, 100, -50);
        assertEquals(1, markers(map).size());
        final LatLng position = markers(map).get(0).getPosition();
        // At zoom 12 the world is 256 × 2^12 = 1,048,576 pixels wide, so one pixel is 360 /
        // 1,048,576 ≈ 0.000343 degrees; the asserts apply this one scale to both axes.
        double degreesPerPixel = 360 / (256 * Math.pow(2, 12));
        // dy of -50 is 50 pixels up, northward: 30.02 + 50 × 0.000343 ≈ 30.03717.
        assertEquals(30.02 + 50 * degreesPerPixel, position.latitude, 1e-9);
        // dx of 100 is 100 pixels east: 120.03 + 100 × 0.000343 ≈ 120.06433.
        assertEquals(120.03 + 100 * degreesPerPixel, position.longitude, 1e-9);
        // The tap places one marker and shows the bottom bar with its confirm button.
        assertEquals(View.VISIBLE, map.findViewById(R.id.choose_map_bottom_bar).getVisibility());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The address text comes from the geocoder shadow once the screen has asked it.
                return "88 Harbor Road, Harbor City".equals(label(map, R.id.choose_map_address_text_view));
            }
        });
        click(map, R.id.choose_map_confirm_btn);
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The result's position is exactly the marker's.
        assertEquals(position.latitude, result.getDoubleExtra("latitude", 0), 0);
        assertEquals(position.longitude, result.getDoubleExtra("longitude", 0), 0);
        back(add, request, map);
        // The add screen shows the picked address after its result.
        assertEquals("88 Harbor Road, Harbor City", label(add, R.id.id_shop_tv_shopaddress_edit));
    }

    @Test
    public void mapOfMyShopsMarksTheShopsOfTheChosenAreaAndOpensADetail() throws Exception {
        loginAs("1");
        ShopActivity shops = open(ShopActivity.class, null);
        awaitRequest("api/shop/queryAllShops", 1);
        // A search condition with province 1 and city 12 is handed back as the chooser that the
        // tv_choose click starts would return it.
        LocalSearchBean area = new LocalSearchBean();
        area.setProvince("Northland");
        area.setProvinceId("1");
        area.setCity("Lake City");
        area.setCityId("12");
        click(shops, R.id.tv_choose);
        shadowOf(shops).receiveResult(shadowOf(shops).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("searchCondition", area));
        // The shop list reloads for the chosen area.
        awaitRequest("api/shop/queryAllShops", 2);

        click(shops, R.id.id_iv_shop_map);
        ShadowActivity.IntentForResult request = shadowOf(shops).getNextStartedActivityForResult();
        // The map is started for a result with MAP_SHOP and the chosen province's name.
        assertEquals(ShopActivity.MAP_SHOP, request.requestCode);
        assertEquals("Northland", request.intent.getStringExtra("localProvince"));
        final ShopLocationGoogleActivity map = open(ShopLocationGoogleActivity.class, request.intent);
        // The map screen asks queryALlCoordinateOFUserNew for the shops' positions.
        awaitRequest("api/shop/queryALlCoordinateOFUserNew", 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return markers(map).size() > 0;
            }
        });
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(map)) {
            titles.add(marker.getTitle());
        }
        // Only the two shops of the chosen area are marked, in this order.
        assertEquals(Arrays.asList("Lakeside Laptop Center", "Lake City Computer Mall"), titles);
        assertAt(30.0492, 120.0684, camera(map));

        // A tap at the view's centre, where the camera points, lands on shop 4's marker and starts
        // its detail.
        tapMap(map, 0, 0);
        Intent opened = started(map, ShopDetailActivity.class);
        assertEquals("4", opened.getStringExtra("shopId"));
        assertEquals("Lakeside Mall, 8 Shore Road", opened.getStringExtra("shopAddress"));
        // The back key makes the map finish with RESULT_OK.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        back(shops, request.intent, map);
        // That result reloads the shop list a third time.
        awaitRequest("api/shop/queryAllShops", 3);
    }

    @Test
    public void shopOnTheMapHasAMarkerWithItsNameAndAddressUnderTheCamera() throws Exception {
        ShopDetailActivity detail = detail("1", "1");
        click(detail, R.id.iv_shop_iv_shopgps);
        // The GPS icon starts the map screen for this shop.
        GoogleMapActivity map = open(GoogleMapActivity.class, started(detail, GoogleMapActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The title, the single marker's title and snippet, and the camera all come from shop 1.
        assertEquals("North Mall Digital", label(map, R.id.tv_title));
        assertEquals(1, markers(map).size());
        Marker marker = markers(map).get(0);
        assertAt(30.0123, 120.0171, marker.getPosition());
        assertEquals("North Mall Digital", marker.getTitle());
        assertEquals("North Mall, 1 Harbor Road", marker.getSnippet());
        assertAt(30.0123, 120.0171, camera(map));
    }

    /** Sets the date view through its picker. */
    static void pick(Activity screen, int id, int year, int month, int day) {
        // Unlike ServerCase.pickDate, month is zero-based here, as updateDate takes it, and the
        // system clock is not advanced first.
        click(screen, id);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        // performClick followed by a separate idle, so the listener and anything it posts have run
        // on return.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A Callable for await that compares rows(list) with the given strings; with no strings it
     * waits for a list with no data rows.
     */
    Callable<Boolean> shows(final UltimateRecyclerView list, String... rows) {
        final List<String> expected = Arrays.asList(rows);
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(rows(list));
            }
        };
    }

    @Test
    public void selloutOfTheShopPerProductForTheRangeOpensTheProductsModels() throws Exception {
        ShopDetailActivity detail = detail("1", "1");
        click(detail, R.id.tv_sellout);
        Intent intent = started(detail, ShopSelloutActivity.class);
        // The sellout screen gets the shop's company id.
        assertEquals("C001", intent.getStringExtra("companyId"));
        ShopSelloutActivity sellout = open(ShopSelloutActivity.class, intent);
        assertEquals("North Mall Digital", label(sellout, R.id.tv_title));
        // The screen loads once on open with its default range.
        awaitRequest("rest/acm/getSelloutData", 1);
        // Month 10 is zero-based, the eleventh month; each accepted pick sends a new
        // getSelloutData request.
        pick(sellout, R.id.tv_start_date, 2026, 10, 1);
        awaitRequest("rest/acm/getSelloutData", 2);
        pick(sellout, R.id.tv_end_date, 2026, 10, 30);
        UltimateRecyclerView list = (UltimateRecyclerView) sellout.findViewById(R.id.recycler_view);
        awaitRequest("rest/acm/getSelloutData", 3);
        // In each row average times quantity gives the amount: 5050 × 6 = 30300 and 3500 × 2 =
        // 7000.
        await(shows(list, "Alder Book 14 | 5050 | 6 | 30300", "Alder Tower 500 | 3500 | 2 | 7000"));

        // A real touch on row 0 opens that product's models for the same range.
        tapRow(list.mRecyclerView, 0);
        Intent product = started(sellout, ShopSelloutProductActivity.class);
        assertEquals("NB-14", product.getStringExtra("productNo"));
        assertEquals("Alder Book 14", product.getStringExtra("productName"));
        // The range goes on as year-month-day text with a one-based month, so the month index 10
        // picked above shows as 11.
        assertEquals("2026-11-01", product.getStringExtra("startDate"));
        assertEquals("2026-11-30", product.getStringExtra("endDate"));
        ShopSelloutProductActivity models = open(ShopSelloutProductActivity.class, product);
        assertEquals("Alder Book 14", label(models, R.id.tv_title));
        UltimateRecyclerView modelList = (UltimateRecyclerView) models.findViewById(R.id.recycler_view);
        awaitRequest("rest/acm/getSelloutDataByPage", 1);
        // 4475 × 4 = 17900 and 6200 × 2 = 12400.
        await(shows(modelList, "AB14 i5 8G | 4475 | 4 | 17900", "AB14 i7 16G | 6200 | 2 | 12400"));
    }

    /** Waits until the sign-in's last request has been answered and its reply handled. */
    void settle(String path, int times) throws Exception {
        awaitRequest(path, times);
        // The sleep gives the reply's handler time after the request is counted, and the idle then
        // runs it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInNeedsTheShopWithin800MetresAndOpensAVisitOnlyOnTheFirstOfTheDay() throws Exception {
        ShopDetailActivity detail = detail("1", "2");
        // 0.0073 degrees north is about 812 m at 111.2 km per degree, past 800 m, so the sign-in
        // is refused.
        at(30.0246 + 0.0073, 120.0342);
        signIn(detail);
        // A refused sign-in is logged through addShopSignInInfo.
        settle("api/shop/addShopSignInInfo", 1);
        assertEquals(text(R.string.shop_too_far), ShadowToast.getTextOfLatestToast());
        JSONObject attempt = server.table("signInInfos").getJSONObject(0);
        assertEquals("N", attempt.getString("signInFlag"));
        // The logged coordinate text includes the shop's position.
        assertTrue(attempt.getString("coordinate").contains("shop location: lat 30.0246, lon 120.0342"));
        // The refusal comes before the already-signed check, so queryShopIsSign is never asked.
        assertFalse(server.requests.contains("api/shop/queryShopIsSign"));

        // 0.0071 degrees south is about 790 m, within reach.
        at(30.0246 - 0.0071, 120.0342);
        signIn(detail);
        settle("api/shop/shopSignIn2", 1);
        assertEquals(ShopVisitAddActivity.class.getName(),
                shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A second sign-in on the same day succeeds without opening another visit.
        signIn(detail);
        settle("api/shop/shopSignIn2", 2);
        assertEquals(text(R.string.sign_success), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
        // addShopSignInInfo was requested once in all, for the refused attempt.
        assertEquals(1, Collections.frequency(server.requests, "api/shop/addShopSignInInfo"));

        // The shop's position is cleared on the server row before its detail opens.
        server.find("shops", "id", "4").put("coordinate", "");
        detail = detail("1", "4");
        signIn(detail);
        // With no shop position the sign-in stops at a toast.
        assertEquals(text(R.string.shop_no_gps), ShadowToast.getTextOfLatestToast());
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the screens started before, which Robolectric keeps for the whole test
        }
        // With no position the GPS icon also only toasts, and starts nothing.
        click(detail, R.id.iv_shop_iv_shopgps);
        assertEquals(text(R.string.location_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void deleteGpsAndSalesFollowTheRoleAndTheCreator() throws Exception {
        // User 2 on shop 3.
        ShopDetailActivity ben = detail("2", "3");
        // Delete is shown, but the GPS icon and the sales block are hidden for this user.
        assertEquals(View.VISIBLE, ben.findViewById(R.id.btn_shop_del).getVisibility());
        assertEquals(View.GONE, ben.findViewById(R.id.iv_shop_iv_shopgps).getVisibility());
        assertEquals(View.GONE, ben.findViewById(R.id.activity_shop_detail_ll_saleinfo).getVisibility());
        click(ben, R.id.tv_sellout);
        // Sellout is refused with a toast and starts no screen.
        assertEquals(text(R.string.sellout_no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ben).getNextStartedActivity());
        click(ben, R.id.iv_shop_iv_baseinfo);
        ShopBaseEditActivity edit = open(ShopBaseEditActivity.class, started(ben, ShopBaseEditActivity.class));
        // The edit screen hides its GPS icon too.
        assertEquals(View.GONE, edit.findViewById(R.id.iv_shop_iv_shopgps).getVisibility());
        at(30.04, 120.05);
        click(edit, R.id.id_rl_shop_edit_gpsaddress);
        // Tapping the GPS row with a fix set sends nothing; the sleep and idle give any request
        // time to show up before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests.contains("api/shop/updateShopCommonMsg"));

        // User 4 on shop 1: no delete, but GPS and sales are shown.
        ShopDetailActivity dora = detail("4", "1");
        assertEquals(View.GONE, dora.findViewById(R.id.btn_shop_del).getVisibility());
        assertEquals(View.VISIBLE, dora.findViewById(R.id.iv_shop_iv_shopgps).getVisibility());
        assertEquals(View.VISIBLE, dora.findViewById(R.id.activity_shop_detail_ll_saleinfo).getVisibility());
        // Once user 4 is the creator of shop 2, delete shows; with the company id cleared, sellout
        // toasts no info instead of opening.
        server.find("shops", "id", "2").put("creator", "4");
        server.find("shops", "id", "2").put("asusCompanyId", "");
        dora = detail("4", "2");
        assertEquals(View.VISIBLE, dora.findViewById(R.id.btn_shop_del).getVisibility());
        click(dora, R.id.tv_sellout);
        assertEquals(text(R.string.sellout_no_info), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dora).getNextStartedActivity());
    }

    @Test
    public void newShopIsCheckedForNameAddressAndAreaInThatOrderBeforeItIsSent() throws Exception {
        loginAs("1");
        ShopBaseAddActivity add = open(ShopBaseAddActivity.class, null);
        // With nothing entered, the name is checked first.
        click(add, R.id.ll_baseshop_tv_save);
        assertEquals(text(R.string.please_enter_store_name), ShadowToast.getTextOfLatestToast());
        // A name of only spaces is rejected like an empty one.
        enter(add.findViewById(R.id.id_rl_shop_add_shopname), "  ");
        click(add, R.id.ll_baseshop_tv_save);
        assertEquals(text(R.string.please_enter_store_name), ShadowToast.getTextOfLatestToast());
        enter(add.findViewById(R.id.id_rl_shop_add_shopname), "Dockside Tablets");
        click(add, R.id.ll_baseshop_tv_save);
        // The address is checked next.
        assertEquals(text(R.string.please_enter_store_address), ShadowToast.getTextOfLatestToast());
        // Before an area is chosen, the support row starts no screen.
        click(add, R.id.id_rl_shop_add_asussupport);
        assertNull(shadowOf(add).getNextStartedActivity());
        click(add, R.id.id_rl_shop_add_shopaddress);
        shadowOf(add).receiveResult(started(add, ChooseLocationMapsActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("address", "Pier Plaza, 41 Dock Road").putExtra("latitude", 30.04)
                        .putExtra("longitude", 120.05));
        click(add, R.id.ll_baseshop_tv_save);
        // The area is checked last.
        assertEquals(text(R.string.shop_add_shoparea_null), ShadowToast.getTextOfLatestToast());
        // The sleep gives a request time to arrive, so the check below shows that nothing was
        // sent.
        Thread.sleep(200);
        assertFalse(server.requests.contains("api/shop/addShopInfo"));
        click(add, R.id.id_rl_shop_add_shoparea);
        shadowOf(add).receiveResult(started(add, ChooseShopAreaActivity.class),
                Activity.RESULT_OK, new Intent().putExtra("areaName", "Northland Harbor City Dockside Pier Plaza")
                        .putExtra("areaId", "P-1,C-11,D-112,M-1121").putExtra("provinceId", "1"));
        // With name, address and area set, the save sends addShopInfo and the next screen is
        // started.
        click(add, R.id.ll_baseshop_tv_save);
        awaitRequest("api/shop/addShopInfo", 1);
        await(startedForResult(add));
        assertEquals("Dockside Tablets", server.find("shops", "shopAddress", "Pier Plaza, 41 Dock Road").getString("shopName"));
    }

    /** Opens the base edit of the shop from its detail and saves it unchanged. */
    ShopBaseEditActivity saveUnchanged(String shopId) throws Exception {
        // Opens as user 1.
        ShopDetailActivity detail = detail("1", shopId);
        click(detail, R.id.iv_shop_iv_baseinfo);
        ShopBaseEditActivity edit = open(ShopBaseEditActivity.class, started(detail, ShopBaseEditActivity.class));
        click(edit, R.id.ll_baseshop_tv_save);
        return edit;
    }

    @Test
    public void savedAreaNeedsEveryLevelOfTheShopsAreas() throws Exception {
        // A blank mallId makes saving shop 2 unchanged stop at the market toast.
        server.find("shops", "id", "2").put("mallId", "");
        saveUnchanged("2");
        assertEquals(text(R.string.no_choose_market), ShadowToast.getTextOfLatestToast());
        // A blank districtId on shop 4 stops at the no_choose_country toast.
        server.find("shops", "id", "4").put("districtId", "");
        ShopBaseEditActivity edit = saveUnchanged("4");
        assertEquals(text(R.string.no_choose_country), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        // Neither failed save sent an update.
        assertFalse(server.requests.contains("api/shop/updateShopCommonMsg"));

        click(edit, R.id.id_rl_shop_edit_shoparea);
        // Choosing a full area fills all four levels again.
        shadowOf(edit).receiveResult(started(edit, ChooseShopAreaActivity.class),
                Activity.RESULT_OK, new Intent().putExtra("areaName", "Eastland Sunrise City Bayside Bay Market")
                        .putExtra("areaId", "P-3,C-31,D-311,M-3111").putExtra("provinceId", "3"));
        click(edit, R.id.id_rl_shop_edit_asussupport);
        // The support chooser gets the new area's province id, 3.
        assertEquals("3", started(edit, ChooseShopSupportActivity.class).getStringExtra("provinceId"));
        click(edit, R.id.ll_baseshop_tv_save);
        awaitRequest("api/shop/updateShopCommonMsg", 1);
        JSONObject shop = server.find("shops", "id", "4");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // The saved ids are the parts of areaId after each letter and dash:
        // "P-3,C-31,D-311,M-3111" gives 3, 31, 311 and 3111.
        assertEquals("3 31 311 3111", shop.getString("provinceId") + " " + shop.getString("cityId") + " "
                + shop.getString("districtId") + " " + shop.getString("mallId"));
        assertEquals("Eastland Sunrise City Bayside Bay Market", shop.getString("countryArea"));
    }

    @Test
    public void selloutRangeKeepsItsStartOnOrBeforeItsEnd() throws Exception {
        ShopDetailActivity detail = detail("1", "1");
        click(detail, R.id.tv_sellout);
        ShopSelloutActivity sellout = open(ShopSelloutActivity.class, started(detail, ShopSelloutActivity.class));
        awaitRequest("rest/acm/getSelloutData", 1);
        // The default start label is kept to compare with later.
        String start = label(sellout, R.id.tv_start_date);
        // This end is refused with the date-pick toast (month 9 is zero-based).
        pick(sellout, R.id.tv_end_date, 2026, 9, 31);
        assertEquals(text(R.string.activity_my_visit_date_pick_error), ShadowToast.getTextOfLatestToast());
        // A start after the end is refused too, so the start label stays as it was.
        pick(sellout, R.id.tv_start_date, 2027, 0, 1);
        assertEquals(start, label(sellout, R.id.tv_start_date));
        Thread.sleep(200);
        // Neither refused pick sent a request; only the opening load is counted.
        assertEquals(1, Collections.frequency(server.requests, "rest/acm/getSelloutData"));
        // A start and end on the same day are accepted; month 11, zero-based, shows as 12 in the
        // label.
        pick(sellout, R.id.tv_start_date, 2026, 11, 1);
        pick(sellout, R.id.tv_end_date, 2026, 11, 1);
        assertEquals("2026-12-01", label(sellout, R.id.tv_end_date));
        UltimateRecyclerView list = (UltimateRecyclerView) sellout.findViewById(R.id.recycler_view);
        // The two accepted picks make the second and third requests.
        awaitRequest("rest/acm/getSelloutData", 3);
        Thread.sleep(200);
        // With no strings, shows waits until the list has no data rows for this range.
        await(shows(list));
    }
}
