/*
 * Robolectric tests that drive the shop list screen, its search-filter screen and the area,
 * attribute and support pickers against the base class's test server, then check the list ids,
 * labels and toasts that result. Child screens are opened with followForResult and their results
 * are passed back by hand through back or filter, which pop the parent's next started-for-result
 * intent, so those calls must follow the order in which screens were started. expect counts list
 * requests from the test's own start, so each call names the next request number in turn. Dialogs
 * and toasts are read from Robolectric's latest-shown state.
 */
package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.shop.activity.ChooseProvinceActivity;
import com.teltario.shop.activity.ChooseShopAreaActivity;
import com.teltario.shop.activity.ChooseShopAttrActivity;
import com.teltario.shop.activity.ChooseShopSupportActivity;
import com.teltario.shop.activity.SearchConditionActivity;
import com.teltario.shop.activity.ShopActivity;
import com.teltario.shop.activity.ShopBaseAddActivity;
import com.teltario.shop.activity.ShopBaseEditActivity;
import com.teltario.shop.adapter.MyShopAdapter;
import com.teltario.shop.bean.LocalSearchBean;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.bean.LocalShopSupports;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class ShopListTest extends ServerCase {

    /**
     * Reads the ids from the adapter's backing list rather than from laid-out rows, so rows
     * scrolled off screen are still counted.
     */
    private static List<String> ids(ShopActivity shops) {
        UltimateRecyclerView list = (UltimateRecyclerView) shops.findViewById(R.id.shops_pull_refresh_list);
        List<String> ids = new ArrayList<>();
        for (LocalShopEntity shop : ((MyShopAdapter) list.getAdapter()).getStringList()) {
            ids.add(shop.getId());
        }
        return ids;
    }

    /** Waits for the list's n-th request and until the list shows the expected shop ids. */
    private void expect(final ShopActivity shops, int n, String... ids) throws Exception {
        final List<String> expected = Arrays.asList(ids);
        // Waits for the list's request first, so the ids are not compared while an earlier reply
        // is still on screen.
        awaitRequest("api/shop/queryAllShops", n);
        try {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(ids(shops));
                }
            });
        } catch (AssertionError e) {
            // Reached only when the poll gives up; comparing again turns the failure into a diff
            // of expected and shown ids.
            assertEquals(expected, ids(shops));
        }
    }

    /** Returns the bean from the filter screen as it would, and waits for the n-th list. */
    private void filter(ShopActivity shops, LocalSearchBean bean, int n, String... ids) throws Exception {
        click(shops, R.id.tv_choose);
        // Only the request intent is taken, so receiveResult matches the request code the list
        // used; the filter screen itself is never built.
        Intent request = shadowOf(shops).getNextStartedActivityForResult().intent;
        shadowOf(shops).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("searchCondition", bean));
        expect(shops, n, ids);
    }

    /**
     * Clicks the row until a new dialog shows; again: the row only toasts until its list has
     * loaded, so it is clicked again while no dialog shows.
     */
    private AlertDialog dialog(final Activity screen, final int rowId, final boolean again) throws Exception {
        // Kept so a dialog already on screen before the click is not taken for the new one;
        // dialogs are compared by identity.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(screen, rowId);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Example: with again true, the category row first only toasts while categories
                // load, and each poll clicks again until a new dialog replaces the old one; with
                // again false, only the first click is made.
                if (again && ShadowAlertDialog.getLatestAlertDialog() == before) {
                    click(screen, rowId);
                }
                return ShadowAlertDialog.getLatestAlertDialog() != before;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // Fails here when a save only toasted and left the child open.
        assertTrue(child.isFinishing());
        // Pops the parent's oldest unanswered start, so results must be handed back in the same
        // order the screens were opened.
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs the work that onActivityResult posted before any label is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names a picker list shows, in order. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds a fresh row for each position, so every name in the
            // adapter is read, not only the rows that are laid out.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }

    /** Opens an area level from the screen's row, picks the named area, saves and returns. */
    private List<String> pickArea(Activity screen, int rowId, String name) throws Exception {
        click(screen, rowId);
        ChooseProvinceActivity picker = followForResult(screen, ChooseProvinceActivity.class);
        await(shown(picker, R.id.shops_attr_list));
        ListView list = (ListView) picker.findViewById(R.id.shops_attr_list);
        List<String> names = names(list);
        // Clicks the radio button in the row whose name matches, which selects that area.
        row(rows(list), R.id.tv_device_name, name).findViewById(R.id.rb_light).performClick();
        click(picker, R.id.ll_shop_attr_tv_save);
        // The picker's saved result goes back to the screen, so the next level can be opened from
        // it.
        back(screen, picker);
        return names;
    }

    /** Ticks the named rows of a multi-select picker and saves. */
    private void tick(Activity picker, String... names) {
        ListView list = (ListView) picker.findViewById(R.id.shops_attr_list);
        for (String name : names) {
            // Each click toggles the box, so naming a row that starts ticked unticks it.
            row(rows(list), R.id.tv_device_name, name).findViewById(R.id.checkBox1).performClick();
        }
        click(picker, R.id.ll_shop_attr_tv_save);
    }

    /**
     * Runs the action while the server holds its reply (it answers one request at a time), and
     * lets the screen lay out first, as a device does before a reply comes.
     */
    private void beforeReply(Runnable action) {
        // The server answers one request at a time, so holding its lock keeps any request started
        // by the action waiting until the block ends.
        synchronized (server) {
            action.run();
            // Advancing the main looper by 100 ms lets layout and posted work run before the reply
            // is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Ids 17 down to 3: the first page holds fifteen of the seventeen shops, newest id first; 2
     * and 1 come on the second page.
     */
    private static final String[] FIRST_PAGE = {"17", "16", "15", "14", "13", "12", "11", "10", "9", "8", "7", "6", "5", "4", "3"};

    @Test
    public void myShopsShowTheirRowsAndPageToTheEnd() throws Exception {
        loginAs("1");
        // One-slot array, because the anonymous Runnable cannot assign a local variable.
        final ShopActivity[] screen = new ShopActivity[1];
        beforeReply(new Runnable() {
            @Override
            public void run() {
                // Built while the server is held, so the first list request is answered only after
                // the screen has laid out.
                screen[0] = Robolectric.buildActivity(ShopActivity.class).setup().get();
            }
        });
        ShopActivity shops = screen[0];
        expect(shops, 1, FIRST_PAGE);
        // The pause and idle give any repeated request time to reach the server before the count
        // is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(server.requests, "api/shop/queryAllShops"));
        // The total shows all 17 shops, although only 15 are loaded.
        assertEquals(text(R.string.activity_shop_store_sum) + " - 17 " + text(R.string.home), label(shops, R.id.id_shop_sum));
        RecyclerView list = ((UltimateRecyclerView) shops.findViewById(R.id.shops_pull_refresh_list)).mRecyclerView;
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The name is cut to its first 20 characters and followed by an ellipsis.
        assertEquals("Pier Plaza Mobile Hu...", ((TextView) first.findViewById(R.id.shops_shopname)).getText().toString());
        assertEquals("Pier Plaza, 17 Dock Road", ((TextView) first.findViewById(R.id.shops_shopaddress)).getText().toString());
        assertEquals("2026-12-14 10:00:00", ((TextView) first.findViewById(R.id.shops_shoptime)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.shops_item_flag).getVisibility());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, second.findViewById(R.id.shops_item_flag).getVisibility());

        // Scrolling to the end loads the second page, which appends 2 and 1 after the first
        // fifteen.
        list.scrollBy(0, 100000);
        List<String> all = new ArrayList<>(Arrays.asList(FIRST_PAGE));
        all.addAll(Arrays.asList("2", "1"));
        expect(shops, 2, all.toArray(new String[0]));
        // Once all 17 are loaded, scrolling up and back to the end must not start a third list
        // request.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Collections.frequency(server.requests, "api/shop/queryAllShops"));
    }

    @Test
    public void keywordSearchReloadsAndClearBarFollowsTheFilters() throws Exception {
        loginAs("1");
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class).setup().get();
        expect(shops, 1, FIRST_PAGE);
        final EditText search = (EditText) shops.findViewById(R.id.de_ui_search);
        search.setText("mall");
        beforeReply(new Runnable() {
            @Override
            public void run() {
                // Enter, sent down then up while the reply is held, starts the keyword search.
                search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
        });
        // The keyword "mall" narrows the list to three shops.
        expect(shops, 2, "11", "6", "1");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Collections.frequency(server.requests, "api/shop/queryAllShops"));
        // A keyword alone does not show the clear-condition bar.
        assertEquals(View.GONE, shops.findViewById(R.id.id_clear_condition).getVisibility());

        LocalSearchBean followUp = new LocalSearchBean();
        // The follow filter keeps the keyword, so the result is the keyword's three shops narrowed
        // to 6 and 1.
        followUp.setNeddFollow("1");
        filter(shops, followUp, 3, "6", "1");
        assertEquals(View.VISIBLE, shops.findViewById(R.id.id_clear_condition).getVisibility());
        // Clearing hides the bar and reloads with only the keyword, giving back 11, 6 and 1.
        click(shops, R.id.id_clear_condition);
        assertEquals(View.GONE, shops.findViewById(R.id.id_clear_condition).getVisibility());
        expect(shops, 4, "11", "6", "1");
        // The same bean with "0" gives the keyword's other shop, 11.
        followUp.setNeddFollow("0");
        filter(shops, followUp, 5, "11");
        assertEquals(View.VISIBLE, shops.findViewById(R.id.id_clear_condition).getVisibility());
    }

    @Test
    public void searchFiltersArePickedAndTheListReloadsWithThem() throws Exception {
        loginAs("1");
        // The pattern is formatted in the test's default time zone; shop 1 is made a week old so
        // it counts as new in the 30-day filter chosen below.
        String lastWeek = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 86400000L));
        server.find("shops", "id", "1").put("createTime", lastWeek);
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class).setup().get();
        click(shops, R.id.tv_choose);
        SearchConditionActivity search = followForResult(shops, SearchConditionActivity.class);

        // pickArea returns the list the picker showed before the pick, so each level's choices are
        // checked as well.
        assertEquals(Arrays.asList("Northland", "Southland", "Eastland"),
                pickArea(search, R.id.id_rl_shop_search_provice, "Northland"));
        assertEquals(Arrays.asList("Harbor City", "Lake City", "Hill City"),
                pickArea(search, R.id.id_rl_shop_search_city, "Harbor City"));
        assertEquals(Arrays.asList("Old Town", "Dockside"), pickArea(search, R.id.id_rl_shop_search_country, "Old Town"));
        assertEquals(Arrays.asList("North Mall", "Market Street"), pickArea(search, R.id.id_rl_shop_area_market, "North Mall"));
        // Picking the same district again still clears the market below it, so the market label is
        // empty until it is picked again.
        pickArea(search, R.id.id_rl_shop_search_country, "Old Town");
        assertEquals("", label(search, R.id.id_shop_tv_market_edit));
        pickArea(search, R.id.id_rl_shop_area_market, "North Mall");
        assertEquals("Northland", label(search, R.id.id_shop_tv_province_edit));
        assertEquals("North Mall", label(search, R.id.id_shop_tv_market_edit));

        // Brand needs a category first, so this click only toasts.
        click(search, R.id.id_rl_shop_search_brand);
        assertEquals(text(R.string.activity_search_condition_brand), ShadowToast.getTextOfLatestToast());
        // again is true because the category row toasts until its list has loaded.
        AlertDialog categories = dialog(search, R.id.id_rl_shop_search_category, true);
        assertEquals(Arrays.asList("Notebook", "Desktop", "Tablet", "Phone"), Arrays.asList(shadowOf(categories).getItems()));
        choose(categories, -1);
        assertEquals("Notebook", label(search, R.id.id_shop_tv_category_edit));
        // Brands are offered only once a category is chosen.
        AlertDialog brands = dialog(search, R.id.id_rl_shop_search_brand, false);
        assertEquals(Arrays.asList("Alder", "Birch"), Arrays.asList(shadowOf(brands).getItems()));
        choose(brands, 0);
        assertEquals("Alder", label(search, R.id.id_shop_tv_brand_edit));

        click(search, R.id.id_rl_shop_search_shopattr);
        ChooseShopAttrActivity attrs = followForResult(search, ChooseShopAttrActivity.class);
        await(shown(attrs, R.id.shops_attr_list));
        tick(attrs, "Flagship store", "Shop in a mall");
        back(search, attrs);
        // Each ticked name is followed by a space, leaving a trailing space.
        assertEquals("Flagship store Shop in a mall ", label(search, R.id.id_shop_tv_shopattr_edit));

        choose(dialog(search, R.id.id_rl_shop_search_needfollow, false), 0);
        assertEquals(text(R.string.need), label(search, R.id.id_shop_tv_needfollow_edit));
        choose(dialog(search, R.id.id_rl_shop_search_newShop, false), 1);
        assertEquals(text(R.string.thirty_days), label(search, R.id.id_shop_tv_newShop_edit));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(search, R.id.id_rl_shop_search_last_visit);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December and the label reads 2026-12-10.
        date.updateDate(2026, 11, 10);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-10", label(search, R.id.id_shop_tv_visit_edit));

        click(search, R.id.ll_shop_search_tv_save);
        back(shops, search);
        // With every filter picked, only shop 1 is left, and the total drops to 1.
        expect(shops, 2, "1");
        assertEquals(View.VISIBLE, shops.findViewById(R.id.id_clear_condition).getVisibility());
        assertEquals(text(R.string.activity_shop_store_sum) + " - 1 " + text(R.string.home), label(shops, R.id.id_shop_sum));
    }

    @Test
    public void userWithoutProvincePicksCitiesFromTheSearchList() throws Exception {
        // This user has no province, so the search screen hides the province row.
        loginAs("2");
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class).setup().get();
        expect(shops, 1, "18", "5", "3");
        click(shops, R.id.tv_choose);
        SearchConditionActivity search = followForResult(shops, SearchConditionActivity.class);
        assertEquals(View.GONE, search.findViewById(R.id.id_rl_shop_search_provice).getVisibility());
        // Waits for the screen's category request before the city picker is opened.
        awaitRequest("api/shop/queryAllCategorys", 1);
        // The cities come from the search-city request: two of them, in server order.
        assertEquals(Arrays.asList("Harbor City", "Hill City"), pickArea(search, R.id.id_rl_shop_search_city, "Hill City"));
        assertTrue(server.requests.contains("api/shop/showSearchCity"));
        click(search, R.id.ll_shop_search_tv_save);
        back(shops, search);
        // The city filter drops shop 3 from this user's three shops.
        expect(shops, 2, "18", "5");
    }

    @Test
    public void shopAreaNeedsAllFourLevelsThenReturnsThem() throws Exception {
        loginAs("1");
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class).setup().get();
        click(shops, R.id.id_iv_main_add_shop);
        ShopBaseAddActivity add = followForResult(shops, ShopBaseAddActivity.class);
        click(add, R.id.id_rl_shop_add_shoparea);
        ChooseShopAreaActivity area = followForResult(add, ChooseShopAreaActivity.class);

        // Each save names the highest missing level: first province, then city, district and
        // market.
        click(area, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_province), ShadowToast.getTextOfLatestToast());
        pickArea(area, R.id.id_rl_shop_area_province, "Southland");
        click(area, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_city), ShadowToast.getTextOfLatestToast());
        // Southland has a single city.
        assertEquals(Collections.singletonList("Palm City"), pickArea(area, R.id.id_rl_shop_area_city, "Palm City"));
        click(area, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_country), ShadowToast.getTextOfLatestToast());
        pickArea(area, R.id.id_rl_shop_area_country, "Palm Center");
        pickArea(area, R.id.id_rl_shop_area_market, "Palm Mall");
        // Picking the district again clears the market, so the next save asks for the market.
        pickArea(area, R.id.id_rl_shop_area_country, "Palm Center");
        click(area, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_market), ShadowToast.getTextOfLatestToast());
        pickArea(area, R.id.id_rl_shop_area_market, "Palm Mall");
        click(area, R.id.ll_shop_attr_tv_save);

        Intent result = shadowOf(area).getResultIntent();
        assertEquals("Southland Palm City Palm Center Palm Mall", result.getStringExtra("areaName"));
        // The ids carry level prefixes, P, C, D and M, joined by commas, and the province id is
        // also returned on its own.
        assertEquals("P-2,C-21,D-211,M-2111", result.getStringExtra("areaId"));
        assertEquals("2", result.getStringExtra("provinceId"));
        back(add, area);
        assertEquals("Southland Palm City Palm Center Palm Mall", label(add, R.id.id_shop_tv_shoparea_edit));
    }

    @Test
    public void supportCategoriesOfTheProvinceAreTickedAndReturned() throws Exception {
        loginAs("1");
        ShopBaseAddActivity add = Robolectric.buildActivity(ShopBaseAddActivity.class).setup().get();
        click(add, R.id.id_rl_shop_add_shoparea);
        // The area picker's result is fed straight back, so the support picker is opened for
        // province 2.
        Intent area = new Intent().putExtra("areaName", "Southland Palm City Palm Center Palm Mall")
                .putExtra("areaId", "P-2,C-21,D-211,M-2111").putExtra("provinceId", "2");
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, area);
        click(add, R.id.id_rl_shop_add_asussupport);
        ChooseShopSupportActivity support = followForResult(add, ChooseShopSupportActivity.class);
        await(shown(support, R.id.shops_attr_list));
        // Province 2 offers two categories.
        assertEquals(Arrays.asList("Notebook", "Desktop"), names((ListView) support.findViewById(R.id.shops_attr_list)));
        tick(support, "Desktop");
        // Names end in a space and ids end in a comma; Desktop is id 2, giving "2,".
        assertEquals("Desktop ", shadowOf(support).getResultIntent().getStringExtra("categoryName"));
        assertEquals("2,", shadowOf(support).getResultIntent().getStringExtra("categoryId"));
        back(add, support);
        assertEquals("Desktop ", label(add, R.id.id_shop_tv_asussupport_edit));

        LocalShopSupports notebook = new LocalShopSupports();
        notebook.setCategoryId("1");
        notebook.setCategoryName("Notebook");
        LocalShopEntity shop = new LocalShopEntity();
        // The edit screen starts from the shop's current supports, so Notebook is ticked when the
        // picker opens.
        shop.setSupportlist(new ArrayList<>(Collections.singletonList(notebook)));
        Intent intent = new Intent(AppContext.getInstance(), ShopBaseEditActivity.class)
                .putExtra("shopLocal", shop).putExtra("provinceId", "1");
        ShopBaseEditActivity edit = Robolectric.buildActivity(ShopBaseEditActivity.class, intent).setup().get();
        click(edit, R.id.id_rl_shop_edit_asussupport);
        support = followForResult(edit, ChooseShopSupportActivity.class);
        await(shown(support, R.id.shops_attr_list));
        ListView list = (ListView) support.findViewById(R.id.shops_attr_list);
        // Province 1 offers three categories.
        assertEquals(Arrays.asList("Notebook", "Desktop", "Tablet"), names(list));
        assertTrue(((CheckBox) row(rows(list), R.id.tv_device_name, "Notebook").findViewById(R.id.checkBox1)).isChecked());
        assertFalse(((CheckBox) row(rows(list), R.id.tv_device_name, "Tablet").findViewById(R.id.checkBox1)).isChecked());
        tick(support, "Tablet");
        // Notebook, id 1, stays ticked and Tablet, id 3, is added, in list order: "1,3,".
        assertEquals("1,3,", shadowOf(support).getResultIntent().getStringExtra("categoryId"));
        back(edit, support);
        assertEquals("Notebook Tablet ", label(edit, R.id.id_shop_tv_asussupport_edit));
    }

    @Test
    public void everyFilterOfTheBeanGoesToItsRequestKey() throws Exception {
        loginAs("1");
        // Shop 8 is made a week old, so the 30-day new-shop filter at the end returns it alone.
        String lastWeek = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 86400000L));
        server.find("shops", "id", "8").put("createTime", lastWeek);
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class).setup().get();
        awaitRequest("api/shop/queryAllShops", 1);
        // A fresh bean for each step sets exactly one filter, so each result shows that one field
        // reached the server.
        LocalSearchBean bean = new LocalSearchBean();
        bean.setNeddFollow("1");
        filter(shops, bean, 2, "17", "13", "9", "6", "3", "1");
        bean = new LocalSearchBean();
        bean.setShopCategoryId("3");
        filter(shops, bean, 3, "14", "11", "9", "5", "3");
        bean = new LocalSearchBean();
        bean.setShopBrandId("4");
        filter(shops, bean, 4, "12", "11", "6");
        bean = new LocalSearchBean();
        bean.setProvinceId("2");
        filter(shops, bean, 5, "13", "6");
        bean = new LocalSearchBean();
        bean.setCityId("12");
        filter(shops, bean, 6, "11", "4");
        bean = new LocalSearchBean();
        bean.setCountryId("112");
        filter(shops, bean, 7, "17", "10", "3");
        bean = new LocalSearchBean();
        bean.setMarketId("1311");
        filter(shops, bean, 8, "12", "5");
        bean = new LocalSearchBean();
        bean.setShopAttrIds("2,4,");
        filter(shops, bean, 9, "15", "6", "3");
        bean = new LocalSearchBean();
        // The date is passed exactly as written, without zero padding on the day.
        bean.setLatestVisitStringTime("2026-12-3");
        filter(shops, bean, 10, "5", "2");
        bean = new LocalSearchBean();
        bean.setCreateTimeInDay("30");
        filter(shops, bean, 11, "8");
    }

    @Test
    public void aLevelPickedClearsTheLevelsUnderIt() throws Exception {
        loginAs("1");
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class).setup().get();
        click(shops, R.id.tv_choose);
        SearchConditionActivity search = followForResult(shops, SearchConditionActivity.class);
        pickArea(search, R.id.id_rl_shop_search_provice, "Northland");
        pickArea(search, R.id.id_rl_shop_search_city, "Harbor City");
        pickArea(search, R.id.id_rl_shop_search_country, "Old Town");
        // A new city clears the district picked under the old one.
        pickArea(search, R.id.id_rl_shop_search_city, "Lake City");
        assertEquals("", label(search, R.id.id_shop_tv_country_edit));
        // The market can't be opened without a district, so only a toast shows.
        click(search, R.id.id_rl_shop_area_market);
        assertEquals(text(R.string.no_choose_country), ShadowToast.getTextOfLatestToast());
        pickArea(search, R.id.id_rl_shop_search_country, "Lakeshore");
        // A new province clears both city and district.
        pickArea(search, R.id.id_rl_shop_search_provice, "Southland");
        assertEquals("", label(search, R.id.id_shop_tv_city_edit));
        assertEquals("", label(search, R.id.id_shop_tv_country_edit));
        click(search, R.id.ll_shop_search_tv_save);
        LocalSearchBean bean = (LocalSearchBean) shadowOf(search).getResultIntent().getSerializableExtra("searchCondition");
        // Cleared levels come back as empty strings, not as the old ids.
        assertEquals("2", bean.getProvinceId());
        assertEquals("", bean.getCityId());
        assertEquals("", bean.getCountryId());
        back(shops, search);
        // Province 2 alone gives the same shops as the province filter elsewhere, 13 and 6.
        expect(shops, 2, "13", "6");

        click(shops, R.id.id_iv_main_add_shop);
        ShopBaseAddActivity add = followForResult(shops, ShopBaseAddActivity.class);
        click(add, R.id.id_rl_shop_add_shoparea);
        ChooseShopAreaActivity area = followForResult(add, ChooseShopAreaActivity.class);
        pickArea(area, R.id.id_rl_shop_area_province, "Northland");
        pickArea(area, R.id.id_rl_shop_area_city, "Harbor City");
        pickArea(area, R.id.id_rl_shop_area_country, "Dockside");
        pickArea(area, R.id.id_rl_shop_area_market, "Pier Plaza");
        // In the area picker a new city likewise clears district and market, so saving asks for
        // the district again.
        pickArea(area, R.id.id_rl_shop_area_city, "Lake City");
        assertEquals("", label(area, R.id.id_shop_tv_country_edit));
        click(area, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_country), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickersLeftEmptyShowTheirToasts() throws Exception {
        loginAs("1");
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class).setup().get();
        click(shops, R.id.tv_choose);
        SearchConditionActivity search = followForResult(shops, SearchConditionActivity.class);
        click(search, R.id.id_rl_shop_search_provice);
        ChooseProvinceActivity picker = followForResult(search, ChooseProvinceActivity.class);
        await(shown(picker, R.id.shops_attr_list));
        // Saving with nothing picked toasts and leaves the picker open.
        click(picker, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_area), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        click(search, R.id.id_rl_shop_search_shopattr);
        ChooseShopAttrActivity attrs = followForResult(search, ChooseShopAttrActivity.class);
        await(shown(attrs, R.id.shops_attr_list));
        click(attrs, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_attr), ShadowToast.getTextOfLatestToast());
        assertFalse(attrs.isFinishing());

        // The support picker is built directly with a province id, since it lists that province's
        // categories.
        Intent intent = new Intent(AppContext.getInstance(), ChooseShopSupportActivity.class).putExtra("provinceId", "1");
        ChooseShopSupportActivity support = Robolectric.buildActivity(ChooseShopSupportActivity.class, intent).setup().get();
        await(shown(support, R.id.shops_attr_list));
        click(support, R.id.ll_shop_attr_tv_save);
        assertEquals(text(R.string.no_choose_support), ShadowToast.getTextOfLatestToast());
        assertFalse(support.isFinishing());
    }
}
