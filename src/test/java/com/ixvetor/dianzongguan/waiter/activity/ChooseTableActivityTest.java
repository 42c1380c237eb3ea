/*
 * Walks the table-assignment flow. From the tables tab the test goes through a menu to the table
 * chooser and selects tables by select-all, clear-all and the per-area checkboxes. Confirming
 * opens a service-table list, where whole areas or single tables are removed. Finally, a newly
 * started main screen's tables tab is checked. The Config qualifier gives a 900dp-high screen;
 * checkedTables and the row lookups only see rows that exist as child views, so the lists have to
 * fit.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ChooseTableActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void choosesTablesAndRemovingThemUpdatesTheTablesTab() throws Exception {
        MainActivity main = AppDriver.signIn();
        AppDriver.click(main.findViewById(R.id.fragment1_service_table_add_table));
        // follow waits up to 3 s for the next started activity and returns it, as the casts below
        // rely on.
        Activity menu = AppDriver.follow(3000);
        AppDriver.click(menu.findViewById(R.id.choose_table_menu_list_click));
        ChooseTableActivity choose = (ChooseTableActivity) AppDriver.follow(3000);
        final ExpandableListView list = choose.findViewById(R.id.activity_choose_table_expandable_list);
        AppDriver.waitFor(5000, () -> AppDriver.trimmedTexts(list).contains("兰花厅"));
        // Seven tables in two areas, four in the hall and three rooms. Each area header is
        // followed by its select-all label, and each table by its suggested seat count.
        assertEquals(Arrays.asList("大厅", "全选", "A01", "建议人数：4", "A02", "建议人数：4", "A03", "建议人数：6",
                "A04", "建议人数：2", "包间", "全选", "牡丹厅", "建议人数：10", "芙蓉厅", "建议人数：8", "兰花厅", "建议人数：12"),
                AppDriver.trimmedTexts(list));

        AppDriver.click(choose.findViewById(R.id.activity_choose_table_all_choose));
        // Seven is the four hall tables plus the three rooms.
        AppDriver.waitFor(2000, () -> checkedTables(list).size() == 7);
        AppDriver.click(choose.findViewById(R.id.activity_choose_table_no_all_choose));
        AppDriver.waitFor(2000, () -> checkedTables(list).isEmpty());
        // Ticking each area's own checkbox must select all of that area's tables, bringing the
        // count back to 7.
        AppDriver.click(AppDriver.row(list, "大厅").findViewById(R.id.item_choose_table_choose));
        AppDriver.click(AppDriver.row(list, "包间").findViewById(R.id.item_choose_table_choose));
        AppDriver.waitFor(2000, () -> checkedTables(list).size() == 7);

        // The menu item inside the title bar confirms the choice and opens the service-table
        // screen.
        AppDriver.click(choose.findViewById(R.id.activity_choose_table_title).findViewById(R.id.includ_title_tv_menu));
        Activity service = AppDriver.follow(3000);
        final ExpandableListView served = service.findViewById(R.id.activity_service_table_expandable);
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(served).equals(Arrays.asList(
                "大厅", "A01", "A02", "A03", "A04", "包间", "牡丹厅", "芙蓉厅", "兰花厅")));

        // Deleting an area removes its header together with all its tables.
        AppDriver.click(AppDriver.row(served, "大厅").findViewById(R.id.item_service_table_group_del));
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(served).equals(Arrays.asList("包间", "牡丹厅", "芙蓉厅", "兰花厅")));
        AppDriver.click(AppDriver.row(served, "牡丹厅").findViewById(R.id.service_table_child_del));
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(served).equals(Arrays.asList("包间", "芙蓉厅", "兰花厅")));
        // Confirming keeps the remaining assignment. A new main screen is then started to read it
        // back.
        AppDriver.click(service.findViewById(R.id.activity_service_table_ok));

        MainActivity back = AppDriver.start(MainActivity.class);
        final ExpandableListView tables = back.findViewById(R.id.fragment1_expand_list_view);
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(tables).size() > 1);
        // Each remaining table shows its name followed by three status texts.
        assertEquals(Arrays.asList("包间", "芙蓉厅", "无人用餐", "未开桌", "使用中", "兰花厅", "无人用餐", "未开桌", "空闲"),
                AppDriver.trimmedTexts(tables));
    }

    @Test
    public void removingTheLastTableOfOneAreaKeepsTheOtherArea() throws Exception {
        MainActivity main = AppDriver.signIn();
        AppDriver.click(main.findViewById(R.id.fragment1_service_table_add_table));
        AppDriver.click(AppDriver.follow(3000).findViewById(R.id.choose_table_menu_list_click));
        Activity choose = AppDriver.follow(3000);
        final ExpandableListView list = choose.findViewById(R.id.activity_choose_table_expandable_list);
        AppDriver.waitFor(5000, () -> AppDriver.trimmedTexts(list).contains("兰花厅"));
        AppDriver.click(choose.findViewById(R.id.activity_choose_table_all_choose));
        AppDriver.click(choose.findViewById(R.id.activity_choose_table_title).findViewById(R.id.includ_title_tv_menu));
        final ExpandableListView served = AppDriver.follow(3000).findViewById(R.id.activity_service_table_expandable);
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(served).contains("兰花厅"));
        // The adapter instance is kept so the test can check later that it was not replaced.
        ExpandableListAdapter shown = served.getExpandableListAdapter();
        // Deletes the three rooms one by one, which empties that area.
        for (String table : new String[]{"牡丹厅", "芙蓉厅", "兰花厅"}) {
            AppDriver.click(AppDriver.row(served, table).findViewById(R.id.service_table_child_del));
        }
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(served).equals(Arrays.asList("大厅", "A01", "A02", "A03", "A04")));
        assertSame(shown, served.getExpandableListAdapter());   // 还剩大厅，列表不当作空的重建
    }

    /** 勾上的桌位名。 */
    private static List<String> checkedTables(ViewGroup list) {
        // A row's checkbox has one of two ids, tried in order. Area rows add nothing: with
        // everything ticked, only the seven table names come back.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.item_choose_table_content_name);
            if (box == null) {
                box = list.getChildAt(i).findViewById(R.id.item_choose_table_content_name1);
            }
            if (box != null && ((CheckBox) box).isChecked()) {
                // The checkbox is itself the text view holding the table name, trimmed for
                // comparison.
                names.add(((TextView) box).getText().toString().trim());
            }
        }
        return names;
    }
}
