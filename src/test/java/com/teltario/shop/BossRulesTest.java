/*
 * Tests the boss panel's rules against the ServerCase server, which each test seeds through
 * server.table and server.find and whose request log it checks. First it checks which logged-in
 * users may use the manager tab and the message, task and visit-history entries. Then it checks
 * how the two tree pickers tick a parent together with its children, and which toast each request
 * code gives on an empty choice. The platform list must load twenty areas with a single request.
 * The visit overview's three range buttons must fill the date inputs and count records on both end
 * days. Small helpers build a four-node tree, open a picker with it and seed visit records on
 * chosen days.
 */
package com.teltario.shop;

import static com.teltario.shop.BossPanelTest.list;
import static com.teltario.shop.BossPanelTest.tick;
import static com.teltario.shop.BossPanelTest.trimmed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.BossPanelActivity;
import com.teltario.shop.activity.BossSendMessageActivity;
import com.teltario.shop.activity.BossSendMessageSelectTreeActivity;
import com.teltario.shop.activity.BossSendTaskSelectTreeActivity;
import com.teltario.shop.activity.BossTaskActivity;
import com.teltario.shop.activity.BossViewVisitSelectPersonListActivity;
import com.teltario.shop.activity.BossViewVisitSelectPlatformListActivity;
import com.teltario.shop.activity.MainActivity;
import com.teltario.shop.bean.Node;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The rules the boss panel's jobs rest on: the role gates, the tree pickers' ticking and empty
 * choices, and the visit overview's date ranges.
 */
public class BossRulesTest extends ServerCase {

    @Test
    public void panelEntriesFollowTheRoleRules() throws Exception {
        // User 2 gets the no-authorized toast on the manager tab, and no activity starts.
        loginAs("2");
        MainActivity ben = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(ben, R.id.tab_me_re_manager);
        assertEquals(text(R.string.activity_main_no_authorized), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ben).getNextStartedActivity());

        // User 5 may open the panel but is refused both messages and tasks.
        BossPanelActivity eve = panel("5");
        ShadowToast.reset();
        click(eve, R.id.send_message);
        assertEquals(text(R.string.activity_main_no_authorized), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(eve, R.id.tab_me_re_task);
        assertEquals(text(R.string.activity_main_no_authorized), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(eve).getNextStartedActivity());

        // User 6 is refused the visit history but is let through to messages and tasks.
        BossPanelActivity finn = panel("6");
        ShadowToast.reset();
        click(finn, R.id.visit_history);
        assertEquals(text(R.string.activity_main_no_authorized), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(finn).getNextStartedActivity());
        // The refusal comes before any platform request is sent.
        assertFalse(server.requests.contains("api/rolAuth/loadAllPlatformDivision"));
        click(finn, R.id.send_message);
        assertEquals(BossSendMessageActivity.class.getName(),
                shadowOf(finn).getNextStartedActivity().getComponent().getClassName());
        click(finn, R.id.tab_me_re_task);
        assertEquals(BossTaskActivity.class.getName(),
                shadowOf(finn).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A pId of -1 makes the node a root in the pickers' tree, as used below.
     */
    private static Node node(int id, int pId, String content) {
        Node node = new Node();
        node.id = id;
        node.pId = pId;
        node.content = content;
        return node;
    }

    /** A picker over Northland (Harbor City, Lake City) and Southland, as its callers start it. */
    private static <T extends Activity> T picker(Class<T> type, int requestCode) {
        List<Node> nodes = new ArrayList<>();
        nodes.add(node(1, -1, "Northland"));
        nodes.add(node(11, 1, "Harbor City"));
        nodes.add(node(12, 1, "Lake City"));
        nodes.add(node(2, -1, "Southland"));
        // The nodes go in as JSON under "data", each parent before its children, so the rows read
        // Northland, its two cities, then Southland.
        Intent intent = new Intent(AppContext.getInstance(), type)
                .putExtra("data", JSON.toJSONString(nodes)).putExtra("requestCode", requestCode);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the area_list rows through BossPanelTest.picked, one mark per row: 'x' for ticked and
     * '-' for not, as the asserts read it.
     */
    private static String picked(Activity picker) {
        return BossPanelTest.picked(rows(list(picker, R.id.area_list)));
    }

    /**
     * Ticks the given row through BossPanelTest.tick; rows count from 0 in list order.
     */
    private static void tickRow(Activity picker, int row) {
        tick(rows(list(picker, R.id.area_list)).get(row));
    }

    /** What ok on an empty choice shows (null for nothing); the picker stays open. */
    private static String emptyChoice(Class<? extends Activity> type, int requestCode) {
        Activity picker = picker(type, requestCode);
        // The reset means a null result proves that ok showed no toast at all, rather than finding
        // an older one.
        ShadowToast.reset();
        click(picker, R.id.select_ok);
        assertFalse(picker.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void treePickersTickAParentWithItsChildrenAndToastAnEmptyChoiceByRequestCode() throws Exception {
        for (Class<? extends Activity> type : java.util.Arrays.asList(
                BossSendMessageSelectTreeActivity.class, BossSendTaskSelectTreeActivity.class)) {
            Activity picker = picker(type, 1);
            // A child row shows its name after a "┗" mark, below its parent.
            assertEquals("Northland|┗Harbor City|┗Lake City|Southland|",
                    texts(rows(list(picker, R.id.area_list)), R.id.boss_send_message_history_list_row_col1));
            // Ticking Northland ticks it and both cities. Unticking Harbor City then also unticks
            // Northland and leaves Lake City. Ticking Harbor City again re-ticks the parent, since
            // both children are now ticked.
            tickRow(picker, 0);
            assertEquals("xxx-", picked(picker));
            tickRow(picker, 1);
            assertEquals("--x-", picked(picker));
            tickRow(picker, 1);
            assertEquals("xxx-", picked(picker));
            // Unticking the parent clears its whole branch. Ticking Lake City alone then leaves
            // Northland unticked.
            tickRow(picker, 0);
            assertEquals("----", picked(picker));
            tickRow(picker, 2);
            assertEquals("--x-", picked(picker));
            click(picker, R.id.select_ok);
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            // All four nodes come back as JSON under "return", not only the ticked one, each
            // carrying its checked flag and ids.
            List<Node> result = JSON.parseArray(shadowOf(picker).getResultIntent().getStringExtra("return"), Node.class);
            assertEquals(4, result.size());
            assertTrue(result.get(2).checked && result.get(2).id == 12 && result.get(2).pId == 1);
            assertFalse(result.get(0).checked || result.get(1).checked || result.get(3).checked);
        }

        // The empty-choice toast depends on the request code. In the message picker, 1 asks for an
        // area, 2 for a position, 4 for a user, and 3 shows nothing. The task picker given 4 asks
        // for an area.
        assertEquals(text(R.string.please_fill_area), emptyChoice(BossSendMessageSelectTreeActivity.class, 1));
        assertEquals(text(R.string.please_fill_position), emptyChoice(BossSendMessageSelectTreeActivity.class, 2));
        assertEquals(text(R.string.please_fill_user), emptyChoice(BossSendMessageSelectTreeActivity.class, 4));
        assertNull(emptyChoice(BossSendMessageSelectTreeActivity.class, 3));
        assertEquals(text(R.string.please_fill_area), emptyChoice(BossSendTaskSelectTreeActivity.class, 4));
    }

    @Test
    public void thePlatformListAsksOnceAndShowsEachOfTwentyAreasOnce() throws Exception {
        // Adds 18 copies of area 3 and role 1, with ids "903" to "9020", each role pointing at its
        // new area. Together with what user 1 already sees, the list should hold twenty areas.
        for (int i = 3; i <= 20; i++) {
            JSONObject area = (JSONObject) server.find("areas", "id", "3").clone();
            area.put("id", "90" + i);
            server.table("areas").add(area);
            JSONObject role = (JSONObject) server.find("logicRoles", "id", "1").clone();
            role.put("id", "90" + i);
            role.put("areaId", "90" + i);
            server.table("logicRoles").add(role);
        }
        loginAs("1");
        BossViewVisitSelectPlatformListActivity platforms = open(BossViewVisitSelectPlatformListActivity.class, null);
        await(shown(platforms, R.id.my_visit_platform_list_view));
        // laying the whole list out reaches its end
        ListView list = list(platforms, R.id.my_visit_platform_list_view);
        assertEquals(20, rows(list).size());
        // The pause gives a second page load the chance to fire after the end is reached, so the
        // single-request check below means something.
        Thread.sleep(500);
        awaitRequest("api/rolAuth/loadAllPlatformDivision", 1);
        assertEquals(1, java.util.Collections.frequency(server.requests, "api/rolAuth/loadAllPlatformDivision"));
        assertEquals(20, list.getAdapter().getCount());
    }

    /**
     * Gives year-month-day without zero padding, adding 1 to Calendar's zero-based month, as the
     * date inputs show it.
     */
    private static String ymd(Calendar day) {
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE);
    }

    /**
     * Works on a clone, so the day passed in is left unchanged.
     */
    private static Calendar plus(Calendar day, int days) {
        Calendar other = (Calendar) day.clone();
        other.add(Calendar.DATE, days);
        return other;
    }

    /**
     * Gives zero-padded yyyy-MM-dd, so plain string comparison orders days correctly, as the count
     * in the last test relies on.
     */
    private static String day(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** A record of Gus's (user 7) at shop 5, in Northland, at the time of the day. */
    private void record(Calendar day, String time) {
        JSONObject visit = new JSONObject();
        visit.put("id", server.newId());
        visit.put("shopId", "5");
        visit.put("userId", "7");
        visit.put("userName", "Gus Lim");
        visit.put("taskType", "3");
        visit.put("state", "2");
        visit.put("content", "Visit");
        // createTime joins the padded day and the given time of day.
        visit.put("createTime", day(day) + " " + time);
        server.table("visits").add(visit);
    }

    @Test
    public void theOverviewRangesAreLastWeekLastMonthAndTheLastThreeMonthsWithBothEndDaysIn() throws Exception {
        // Gus is a copy of user 2 with id 7. He is added to shop 5 so that he appears in the
        // person list.
        JSONObject gus = (JSONObject) server.find("users", "id", "2").clone();
        gus.put("id", "7");
        gus.put("userCname", "Gus Lim");
        server.table("users").add(gus);
        server.find("shops", "id", "5").getJSONArray("userIds").add("7");

        Calendar today = Calendar.getInstance();
        // DAY_OF_WEEK is 1 on Sunday, so going back (dow - 1) days reaches this week's Sunday, and
        // 7 more reaches last week's. On a Wednesday (dow 4) that is 10 days back, and the range
        // runs through the Saturday six days later.
        Calendar weekStart = plus(today, -(today.get(Calendar.DAY_OF_WEEK) - 1) - 7);
        // Sets the first of this month, then steps back one month to the first of last month.
        Calendar monthStart = (Calendar) today.clone();
        monthStart.set(Calendar.DATE, 1);
        monthStart.add(Calendar.MONTH, -1);
        Calendar threeMonthStart = (Calendar) monthStart.clone();
        // The three-month range starts two months before last month's first.
        threeMonthStart.add(Calendar.MONTH, -2);
        // The first of this month minus one day is the last day of last month. Both the month
        // range and the three-month range end there.
        Calendar monthEnd = (Calendar) today.clone();
        monthEnd.set(Calendar.DATE, 1);
        monthEnd.add(Calendar.DATE, -1);
        Object[][] ranges = {
                {R.id.id_visit_btn_1, weekStart, plus(weekStart, 6)},
                {R.id.id_visit_btn_2, monthStart, monthEnd},
                {R.id.id_visit_btn_3, threeMonthStart, monthEnd}};
        // each range's first and last day, and the days just outside it
        List<String> days = new ArrayList<>();
        // Each range gets four records: its first day, its last day, the day before and the day
        // after.
        for (Object[] range : ranges) {
            for (Calendar day : new Calendar[]{(Calendar) range[1], (Calendar) range[2],
                    plus((Calendar) range[1], -1), plus((Calendar) range[2], 1)}) {
                // Within each range the four records alternate 00:00:00, 23:59:59, 00:00:00,
                // 23:59:59. So the first day's record sits at midnight and the last day's at the
                // last second, testing both ends of the day.
                record(day, days.size() % 2 == 0 ? "00:00:00" : "23:59:59");
                days.add(day(day));
            }
        }

        BossPanelActivity panel = panel("1");
        click(panel, R.id.visit_history);
        // The platform list is started some time after the click, so the test polls for it.
        await(() -> shadowOf(panel).peekNextStartedActivity() != null);
        BossViewVisitSelectPlatformListActivity platforms = follow(panel, BossViewVisitSelectPlatformListActivity.class);
        ListView list = list(platforms, R.id.my_visit_platform_list_view);
        // User 1 sees two platforms; tapping the first opens its person list.
        await(() -> rows(list).size() == 2);
        list.performItemClick(rows(list).get(0), 0, 0);
        BossViewVisitSelectPersonListActivity people = follow(platforms, BossViewVisitSelectPersonListActivity.class);
        final ListView persons = list(people, R.id.my_visit_list_view);
        // the list opens on last week; each range is waited for before the next is asked, as the
        // list shows whichever answer comes last
        boolean opened = true;
        // The order ends back on last week, so switching back to the opening range is checked too.
        for (int i : new int[]{0, 1, 2, 0}) {
            Object[] range = ranges[i];
            Calendar from = (Calendar) range[1];
            Calendar to = (Calendar) range[2];
            // The first pass checks the range the list opens on, so no button is clicked.
            if (!opened) {
                click(people, (Integer) range[0]);
            }
            opened = false;
            assertEquals(ymd(from), trimmed(people, R.id.my_visit_date_from_input));
            assertEquals(ymd(to), trimmed(people, R.id.my_visit_date_to_input));
            // A preset range leaves the from input not clickable.
            assertFalse(people.findViewById(R.id.my_visit_date_from_input).isClickable());
            // The expected count is every recorded day between from and to, both ends included. It
            // also catches records seeded for the other ranges that happen to fall inside this
            // one.
            int in = 0;
            for (String day : days) {
                in += day.compareTo(day(from)) >= 0 && day.compareTo(day(to)) <= 0 ? 1 : 0;
            }
            final String count = String.valueOf(in);
            // Waits for the four names in order and for Gus's row, the fourth, to show that count
            // in text2.
            await(() -> "Anna Lee|Ben Wu|Carl Ho|Gus Lim|".equals(texts(rows(persons), R.id.text1))
                    && count.equals(((TextView) rows(persons).get(3).findViewById(R.id.text2)).getText().toString()));
        }
    }
}
