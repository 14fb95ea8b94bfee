/*
 * Robolectric tests of the limits and edge rules on the shop visit and training screens. They
 * cover the picture grid caps (fifty on a visit or a continued draft, nine on a follow-up), how a
 * tapped tile is replaced or removed, dropping chosen colleagues, who can see a draft, paging of
 * training topics, the date-range buttons and the pass-mark input filter. Each test drives real
 * activities through helpers inherited from VisitCase, such as opening screens, pressing popup
 * rows, feeding camera or gallery results and waiting on the fake server. Assertions then check
 * both the widgets and the records that server stored. Grid tiles are compared by what they show,
 * using the helper below.
 */
package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.MainActivity;
import com.teltario.shop.activity.MyVisitActivity;
import com.teltario.shop.activity.ShopTrainActivity;
import com.teltario.shop.activity.ShopTrainAddActivity;
import com.teltario.shop.activity.ShopVisitActivity;
import com.teltario.shop.activity.ShopVisitAddActivity;
import com.teltario.shop.activity.ShopVisitAddContentActivity;
import com.teltario.shop.activity.ShopVisitEditActivity;
import com.teltario.shop.activity.ShopVisitOtherChooseActivity;
import com.teltario.shop.adapter.ShopTrainAdapter;
import com.teltario.shop.bean.LocalShopVisitChoose;
import com.teltario.shop.util.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Most tests log in first; the topic-paging test seeds server rows before logging in so the first
 * load already sees them.
 */
public class VisitRulesTest extends VisitCase {

    /** What the grid's tile at this position shows: "camera", "add" or the colour of its picture. */
    static String tileShows(Activity screen, int grid, int position) {
        // Each grid adapter item is a map; its "itemImage" string is either a placeholder word or
        // a URI of the picture file.
        String image = (String) ((Map<?, ?>) ((GridView) screen.findViewById(grid)).getAdapter().getItem(position)).get("itemImage");
        // The two placeholders: "camera" is the lone tile of an empty grid, and "add" is the
        // trailing tile that appends another picture.
        if (image.equals("camera") || image.equals("add")) {
            return image;
        }
        // The centre pixel passes through round and is printed as hex, so an opaque Color.RED
        // (0xFFFF0000) reads "ffff0000"; toHexString of a negative int keeps all eight digits,
        // alpha first.
        Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(image).getPath());
        return Integer.toHexString(round(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
    }

    /** Opens the app's picker from the tile and ticks its first n pictures. */
    static ImageSelectorActivity selector(Activity screen, int grid, int position, int n) {
        // The tile opens a popup whose second row launches the app's own picker for a result;
        // followForResult hands back that started picker.
        tile(screen, grid, position);
        click(popupRow(R.id.tr_second));
        ImageSelectorActivity selector = followForResult(screen, ImageSelectorActivity.class);
        GridView pictures = (GridView) selector.findViewById(R.id.image_selector_grid);
        // Each click ticks picture i by position; clicks past the picker's limit are refused with
        // a toast, which the first test relies on.
        for (int i = 0; i < n; i++) {
            pictures.performItemClick(null, i, i);
        }
        return selector;
    }

    /**
     * Submits the picker and delivers its result to the screen, which adds the ticked pictures to
     * its grid.
     */
    static void done(Activity screen, ImageSelectorActivity selector) {
        click(selector, R.id.image_selector_submit);
        returnResult(screen, selector);
    }

    @Test
    public void theVisitGridHoldsFiftyPicturesAndATappedOneIsReplacedOrRemoved() throws Exception {
        loginAs("1");
        ShopVisitActivity list = history("2").get();
        click(list, R.id.id_iv_shop_visit_add);
        ShopVisitAddActivity add = followForResult(list, ShopVisitAddActivity.class);
        // On the lone camera tile the popup hides its third row, because there is no picture to
        // remove.
        tile(add, R.id.gridView, 0);
        assertEquals(View.GONE, popupRow(R.id.tr_third).getVisibility());
        click(popupRow(R.id.tr_first));
        grantCamera(add);
        // After one photo the grid holds the picture plus a trailing add tile.
        camera(add, Color.RED);
        assertEquals("ffff0000", tileShows(add, R.id.gridView, 0));
        assertEquals("add", tileShows(add, R.id.gridView, 1));

        Uri blue = picture(add, Color.BLUE);
        tile(add, R.id.gridView, 0);
        // A tile holding a picture shows the third row as well; the second row here opens a system
        // chooser rather than the app picker.
        assertEquals(View.VISIBLE, popupRow(R.id.tr_third).getVisibility());
        click(popupRow(R.id.tr_second));
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser result replaces the tapped picture in place, so the count stays at two (blue
        // picture plus add tile).
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(blue));
        assertEquals(2, tiles(add, R.id.gridView));
        assertEquals("ff0000ff", tileShows(add, R.id.gridView, 0));
        tile(add, R.id.gridView, 0);
        // Removing the only picture returns the grid to its lone camera tile.
        click(popupRow(R.id.tr_third));
        assertEquals(1, tiles(add, R.id.gridView));
        assertEquals("camera", tileShows(add, R.id.gridView, 0));

        gallery(add, Color.RED, Color.GREEN, Color.BLUE, Color.RED, Color.GREEN, Color.BLUE, Color.RED, Color.GREEN);
        // Ten ticks hit the picker's cap of nine, shown in the toast; submitting yields nine
        // pictures plus the add tile, ten tiles in all.
        ImageSelectorActivity selector = selector(add, R.id.gridView, 0, 10);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.util_image_selector_max, 9),
                ShadowToast.getTextOfLatestToast());
        done(add, selector);
        assertEquals(10, tiles(add, R.id.gridView));
        // Opens each batch from the add tile, which sits at index pictures: batches at 9, 18, 27
        // and 36 bring the grid to 45 pictures with the add tile at 45.
        for (int pictures = 9; pictures < 45; pictures += 9) {
            done(add, selector(add, R.id.gridView, pictures, 9));
        }
        selector = selector(add, R.id.gridView, 45, 4);
        // Only five places remain below fifty (50 - 45), so the submit label reads four of five
        // rather than four of nine.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.util_image_selector_submit, 4, 5),
                label(selector, R.id.image_selector_submit));
        done(add, selector);
        // 49 pictures plus the add tile make 50 tiles, with the add tile last at 49.
        assertEquals(50, tiles(add, R.id.gridView));
        assertEquals("add", tileShows(add, R.id.gridView, 49));

        tile(add, R.id.gridView, 49);
        click(popupRow(R.id.tr_second));
        chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Filling the add tile at 49 makes the fiftieth picture; the grid stays at 50 tiles and no
        // add tile remains.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture(add, Color.GREEN)));
        assertEquals(50, tiles(add, R.id.gridView));
        assertEquals("ff00ff00", tileShows(add, R.id.gridView, 49));
        tile(add, R.id.gridView, 49);
        click(popupRow(R.id.tr_second));
        chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        // At the cap, a chooser result on the last picture replaces it instead of appending.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture(add, Color.BLUE)));
        assertEquals(50, tiles(add, R.id.gridView));
        assertEquals("ff0000ff", tileShows(add, R.id.gridView, 49));
        tile(add, R.id.gridView, 49);
        assertEquals(View.VISIBLE, popupRow(R.id.tr_third).getVisibility());
        // Removing the fiftieth picture brings the add tile back at 49 while the count stays 50.
        click(popupRow(R.id.tr_third));
        assertEquals(50, tiles(add, R.id.gridView));
        assertEquals("add", tileShows(add, R.id.gridView, 49));
        tile(add, R.id.gridView, 0);
        // Removing a picture below the cap shrinks the grid: 48 pictures plus the add tile at 48.
        click(popupRow(R.id.tr_third));
        assertEquals(49, tiles(add, R.id.gridView));
        assertEquals("add", tileShows(add, R.id.gridView, 48));
    }

    @Test
    public void theFollowUpWallHoldsNinePictures() throws Exception {
        loginAs("1");
        // The follow-up screen is started directly with the extras it reads: visit id, visit user
        // name and shop id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopVisitAddContentActivity.class);
        intent.putExtra("visitId", "10");
        intent.putExtra("visitUser", "Anna Lee");
        intent.putExtra("shopId", "1");
        ShopVisitAddContentActivity more = Robolectric.buildActivity(ShopVisitAddContentActivity.class, intent).setup().get();
        gallery(more, Color.RED, Color.GREEN, Color.BLUE, Color.RED, Color.GREEN, Color.BLUE, Color.RED, Color.GREEN, Color.BLUE);
        // Storage permissions are granted before the grid opens the picker.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageSelectorActivity selector = selector(more, R.id.gv_photos, 0, 9);
        // The follow-up cap is nine, so nine ticks fill every place and the label reads nine of
        // nine.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.util_image_selector_submit, 9, 9),
                label(selector, R.id.image_selector_submit));
        done(more, selector);
        // Nine pictures and no add tile: the grid stops at its cap instead of adding a tenth tile.
        assertEquals(9, tiles(more, R.id.gv_photos));
        assertFalse(tileShows(more, R.id.gv_photos, 8).equals("add"));
        tile(more, R.id.gv_photos, 8);
        click(popupRow(R.id.tr_second));
        Intent chooser = shadowOf(more).getNextStartedActivityForResult().intent;
        // Replacing the last picture at the cap keeps nine tiles.
        shadowOf(more).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture(more, Color.RED)));
        assertEquals(9, tiles(more, R.id.gv_photos));
        assertEquals("ffff0000", tileShows(more, R.id.gv_photos, 8));
        tile(more, R.id.gv_photos, 8);
        // Removing the ninth picture restores the add tile in its place, still nine tiles.
        click(popupRow(R.id.tr_third));
        assertEquals(9, tiles(more, R.id.gv_photos));
        assertEquals("add", tileShows(more, R.id.gv_photos, 8));
        tile(more, R.id.gv_photos, 0);
        // Removing the first picture leaves eight tiles: seven pictures and the add tile at 7.
        click(popupRow(R.id.tr_third));
        assertEquals(8, tiles(more, R.id.gv_photos));
        assertEquals("add", tileShows(more, R.id.gv_photos, 7));
    }

    @Test
    public void untickingOthersDropsTheChosenColleagues() throws Exception {
        loginAs("1");
        ShopVisitActivity list = history("6").get();
        awaitRequest("api/shop/queryAllShopVisitsByPage", 1);
        click(list, R.id.id_iv_shop_visit_add);
        ShopVisitAddActivity add = followForResult(list, ShopVisitAddActivity.class);
        ((EditText) add.findViewById(R.id.shop_visit_et_visit)).setText("Customers ask for gaming laptops.");
        click(add, R.id.id_other);
        // Instead of driving the colleague chooser, the test hands its result back directly as a
        // LocalShopVisitChoose under the "choose" extra.
        LocalShopVisitChoose choose = new LocalShopVisitChoose();
        choose.setUserId("3");
        choose.setUserStr("Carl Ho");
        choose.setContent("Please check the stock.");
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("choose", choose));
        assertEquals(View.VISIBLE, add.findViewById(R.id.id_tv_task_position).getVisibility());
        // A second click unticks the others box, which hides the chosen label.
        click(add, R.id.id_other);
        assertEquals(View.GONE, add.findViewById(R.id.id_tv_task_position).getVisibility());
        // The to-do count is taken before saving, so an unchanged count proves no to-do was made
        // for the dropped colleague.
        int todos = server.table("todos").size();
        click(add, R.id.ll_shop_visit_tv_save);
        awaitFinish(add);
        // Both colleague fields are stored as empty strings, not left over from the earlier
        // choice.
        assertEquals("", newest().getString("userIds"));
        assertEquals("", newest().getString("atContent"));
        assertEquals(todos, server.table("todos").size());
    }

    @Test
    public void aDraftRestoresItsTextFlagsAndColleaguesAndOnlyItsMakerSeesIt() throws Exception {
        loginAs("1");
        ShopVisitActivity list = history("1").get();
        awaitRecords(list, 10);
        // Row 0 of shop "1" is the logged-in user's own draft, so it opens the edit screen for a
        // result.
        click(row(list, 0).findViewById(R.id.id_shop_visit_item));
        ShopVisitEditActivity edit = followForResult(list, ShopVisitEditActivity.class);
        awaitRequest("api/shop/queryShopVisitDetialNew", 1);
        assertEquals("Demo units need new software.", label(edit, R.id.shop_visit_et_visit));
        assertTrue(((CheckBox) edit.findViewById(R.id.id_cb_visit)).isChecked());
        assertTrue(((CheckBox) edit.findViewById(R.id.id_other)).isChecked());
        // The restored chosen label is the "chosen" text, a newline, then the colleague's name.
        assertEquals(text(R.string.activity_shop_visit_choose_other_choosed) + "\nCarl Ho", label(edit, R.id.id_tv_task_position));
        click(edit, R.id.id_other);
        assertEquals(View.GONE, edit.findViewById(R.id.id_tv_task_position).getVisibility());
        // Ticking the box again reopens the chooser prefilled with the draft's help text and
        // chosen colleague.
        click(edit, R.id.id_other);
        ShopVisitOtherChooseActivity other = followForResult(edit, ShopVisitOtherChooseActivity.class);
        assertEquals("Please send the update files.", label(other, R.id.shop_visit_et_visit));
        assertEquals(text(R.string.activity_shop_visit_choose_other_choosed) + "\nCarl Ho", label(other, R.id.id_tv_choose));

        // Logged in as user "3", the other user's draft is not listed: row 1 is the same visit
        // that followed it before, and row 0 is user 3's own draft.
        loginAs("3");
        list = history("1").get();
        awaitRecords(list, 10);
        assertEquals("Visit | Carl Ho | 2026-12-11 08:00:00", row(row(list, 0)));
        assertEquals("Visit | Anna Lee | 2026-12-08 09:40:00", row(row(list, 1)));
        click(row(list, 0).findViewById(R.id.id_shop_visit_item));
        edit = followForResult(list, ShopVisitEditActivity.class);
        assertEquals("Notes for the next visit.", label(edit, R.id.shop_visit_et_visit));
        // That draft opens with its own text and with both boxes unticked, so nothing carries over
        // from the other user's draft.
        assertFalse(((CheckBox) edit.findViewById(R.id.id_cb_visit)).isChecked());
        assertFalse(((CheckBox) edit.findViewById(R.id.id_other)).isChecked());
        assertEquals(View.GONE, edit.findViewById(R.id.id_tv_task_position).getVisibility());
    }

    @Test
    public void aContinuedDraftStopsAtFiftyPictures() throws Exception {
        loginAs("1");
        ShopVisitActivity list = history("1").get();
        awaitRecords(list, 10);
        click(row(list, 0).findViewById(R.id.id_shop_visit_item));
        ShopVisitEditActivity edit = followForResult(list, ShopVisitEditActivity.class);
        awaitRequest("api/shop/queryShopVisitDetialNew", 1);
        // The draft opened here starts with an empty grid, so tile 0 is the camera tile.
        tile(edit, R.id.gridView, 0);
        click(popupRow(R.id.tr_first));
        grantCamera(edit);
        camera(edit, Color.RED);
        // Each pass photographs from the add tile at index pictures; passes 1 to 49 bring the grid
        // to fifty pictures.
        for (int pictures = 1; pictures < 50; pictures++) {
            tile(edit, R.id.gridView, pictures);
            click(popupRow(R.id.tr_first));
            camera(edit, Color.GREEN);
        }
        // Fifty tiles with the last holding green show the add tile is dropped at the cap on the
        // edit screen too.
        assertEquals(50, tiles(edit, R.id.gridView));
        assertEquals("ff00ff00", tileShows(edit, R.id.gridView, 49));
        tile(edit, R.id.gridView, 49);
        // The camera row on a filled tile replaces that picture, so the count stays 50.
        click(popupRow(R.id.tr_first));
        camera(edit, Color.BLUE);
        assertEquals(50, tiles(edit, R.id.gridView));
        assertEquals("ff0000ff", tileShows(edit, R.id.gridView, 49));
        tile(edit, R.id.gridView, 49);
        assertEquals(View.VISIBLE, popupRow(R.id.tr_third).getVisibility());
        // Removing the fiftieth picture brings the add tile back at 49.
        click(popupRow(R.id.tr_third));
        assertEquals("add", tileShows(edit, R.id.gridView, 49));
    }

    @Test
    public void trainingTopicsLoadTheNextPageOnScroll() throws Exception {
        // Seeds topics 5 to 11, each with an empty detail array, so the list has more than the ten
        // awaited on its first page.
        for (int topic = 5; topic <= 11; topic++) {
            JSONObject row = new JSONObject();
            row.put("id", String.valueOf(topic));
            row.put("trainTopic", "Topic " + topic);
            row.put("shopTrainTopicDetails", new JSONArray());
            server.table("trainTopics").add(row);
        }
        loginAs("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopTrainActivity.class);
        intent.putExtra("shopLocal", shop("2"));
        final ShopTrainActivity topics = Robolectric.buildActivity(ShopTrainActivity.class, intent).setup().get();
        awaitTopics(topics, 10);
        // A scroll far past the end makes the list fetch its next page.
        recycler(topics, R.id.shop_trains_pull_refresh_list).scrollBy(0, 100000);
        awaitTopics(topics, 11);
        // Ten topics come before it, so "Topic 11" lands at index 10.
        assertEquals("Topic 11", topic(topics, 10));
    }

    /** Waits until the topic list holds at least n topics. */
    void awaitTopics(final ShopTrainActivity topics, final int n) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts through ShopTrainAdapter's getAdapterItemCount rather than the
                // RecyclerView's item count.
                return ((ShopTrainAdapter) recycler(topics, R.id.shop_trains_pull_refresh_list).getAdapter()).getAdapterItemCount() >= n;
            }
        });
    }

    /** Picks the day in the date picker the input opens. */
    static void pickDay(MyVisitActivity mine, int input, LocalDate day) {
        // LocalDate months run from 1 to 12; they are passed on unchanged as year, month and day.
        pickDate(mine, input, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
    }

    static List<String> firstPage(List<String> rows) {
        // Caps the expected rows at the list's first page of forty: 25 rows stay 25, and 60 rows
        // give the first 40.
        return rows.subList(0, Math.min(40, rows.size()));
    }

    @Test
    public void rangesAreThePreviousMonthOrThreeMonthsOrAPickedRangeThatCannotStartAfterItEnds() throws Exception {
        loginAs("1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tab_me_re_myactivity);
        MyVisitActivity mine = follow(home, MyVisitActivity.class);
        // The default range is the week before the current one, from Sunday to Saturday. On a
        // Wednesday, previousOrSame gives the Sunday three days back, minusWeeks(1) gives the
        // Sunday ten days back, and plusDays(6) below gives the Saturday after it.
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusWeeks(1);
        await(showing(mine, firstPage(expected("1", sunday, sunday.plusDays(6)))));
        // The month button covers the whole previous month, from its first day to atEndOfMonth.
        LocalDate to = YearMonth.now().minusMonths(1).atEndOfMonth();
        LocalDate from = YearMonth.now().minusMonths(1).atDay(1);
        click(mine, R.id.id_visit_btn_2);
        assertEquals(input(from), label(mine, R.id.my_visit_date_from_input));
        assertEquals(input(to), label(mine, R.id.my_visit_date_to_input));
        await(showing(mine, firstPage(expected("1", from, to))));
        // The three-month button starts on the first day three months back and keeps the same end
        // day.
        from = YearMonth.now().minusMonths(3).atDay(1);
        click(mine, R.id.id_visit_btn_3);
        assertEquals(input(from), label(mine, R.id.my_visit_date_from_input));
        assertEquals(input(to), label(mine, R.id.my_visit_date_to_input));
        await(showing(mine, firstPage(expected("1", from, to))));

        click(mine, R.id.id_visit_btn_4);
        // After the custom button, a start day after the end day is refused with an error toast,
        // and the start field keeps its earlier value.
        pickDay(mine, R.id.my_visit_date_from_input, to.plusDays(1));
        assertEquals(text(R.string.activity_my_visit_date_pick_error), ShadowToast.getTextOfLatestToast());
        assertEquals(input(from), label(mine, R.id.my_visit_date_from_input));
        // A start equal to the end is accepted; the next day is then refused again, so the field
        // keeps the end day.
        pickDay(mine, R.id.my_visit_date_from_input, to);
        pickDay(mine, R.id.my_visit_date_from_input, to.plusDays(1));
        assertEquals(input(to), label(mine, R.id.my_visit_date_from_input));
        // A start four months before the end is accepted, and searching loads that range's first
        // page.
        from = to.minusMonths(4);
        pickDay(mine, R.id.my_visit_date_from_input, from);
        assertEquals(input(from), label(mine, R.id.my_visit_date_from_input));
        click(mine, R.id.my_visit_search_btn);
        await(showing(mine, firstPage(expected("1", from, to))));
    }

    /** Types the text into the field one key at a time. */
    static String typed(EditText field, String keys) {
        // Clears the field and appends one character per edit, so the field's filters judge each
        // key on its own; the returned text is what the filters kept.
        field.setText("");
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
        return field.getText().toString();
    }

    @Test
    public void thePassMarkStaysFromZeroToHundredWithTwoDecimals() {
        loginAs("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopTrainAddActivity.class);
        intent.putExtra("chooseIds", "1");
        intent.putExtra("chooseTopic", "New notebook line");
        intent.putExtra("localShopId", "2");
        ShopTrainAddActivity add = Robolectric.buildActivity(ShopTrainAddActivity.class, intent).setup().get();
        click(add, R.id.id_rl_shop_train_add_passNum);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText mark = (EditText) shadowOf(dialog).getView();
        // With "123", the "3" would give 123, above 100, so it is refused; "1000" likewise stops
        // at "100".
        assertEquals("12", typed(mark, "123"));
        assertEquals("100", typed(mark, "100"));
        assertEquals("100", typed(mark, "1000"));
        // A leading dot is refused, so ".5" keeps only "5".
        assertEquals("5", typed(mark, ".5"));
        // A third decimal is refused: "1.234" stops at "1.23".
        assertEquals("1.23", typed(mark, "1.234"));
        // At 100 the dot is allowed but "100.5" exceeds 100, so the "5" is dropped; "100.0" equals
        // 100 and stays, while "100.05" is refused.
        assertEquals("100.", typed(mark, "100.5"));
        assertEquals("100.0", typed(mark, "100.05"));
        assertEquals("99.99", typed(mark, "99.99"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The accepted mark is shown with a " %" suffix, and reopening the dialog prefills the
        // bare number.
        assertEquals("99.99 %", label(add, R.id.id_shop_train_tv_passNum_edit));
        click(add, R.id.id_rl_shop_train_add_passNum);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("99.99", ((EditText) shadowOf(dialog).getView()).getText().toString());
    }
}
