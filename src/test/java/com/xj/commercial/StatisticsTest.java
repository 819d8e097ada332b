package com.xj.commercial;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xj.commercial.module.bean.AreaList;
import com.xj.commercial.module.bean.StatisticsList;
import com.xj.commercial.view.ItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The seed's merchant has 15 counted orders (19700 yuan) in the last 300 days: 13 in Guangzhou, 2 in
 * Shenzhen (2800 yuan); the oldest, 300 days back, is 1800 yuan. Cancelled and closed orders are not counted.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /** The report from the account pane: the year's totals, then a month range, then one city. */
    @Test
    public void reportTotalsFollowMonthRangeAndCity() {
        AppRunner.freshServer();
        Activity main = AppRunner.login();
        AppRunner.clickVisible(main, R.id.iv_usercenter);
        AppRunner.clickVisible(main, R.id.tv_my_report);
        Activity report = AppRunner.next(3000);
        assertTrue(String.valueOf(report), report instanceof ItemActivity);
        assertTotal(report, "15/19700");

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -250);
        AppRunner.clickVisible(report, R.id.statistics_ll_date);
        Dialog range = ShadowDialog.getLatestDialog();
        pickMonth(range, R.id.dialog_date_tv_start, start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1);
        range.findViewById(R.id.dialog_date_btn_verify).performClick();
        String shown = new SimpleDateFormat("yyyy年MM月").format(start.getTime()) + " 至 "
                + new SimpleDateFormat("yyyy年MM月").format(Calendar.getInstance().getTime());
        assertEquals(shown, ((TextView) report.findViewById(R.id.statistics_tv_date)).getText().toString());
        assertTotal(report, "14/17900");

        AppRunner.clickVisible(report, R.id.statistics_ll_area);
        pickArea("深圳市");
        assertEquals("深圳市", ((TextView) report.findViewById(R.id.statistics_tv_area)).getText().toString());
        assertTotal(report, "2/2800");
    }

    /** A range whose start month is after its end month is refused with the prompt; the totals stay. */
    @Test
    public void startAfterEndIsRefused() {
        AppRunner.freshServer();
        AppRunner.login();
        Activity report = AppRunner.launch(ItemActivity.class, new android.content.Intent().putExtra(ItemActivity.KEY_ITEM, ItemActivity.PAGE_REPORT));
        assertTotal(report, "15/19700");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        AppRunner.clickVisible(report, R.id.statistics_ll_date);
        Dialog range = ShadowDialog.getLatestDialog();
        pickMonth(range, R.id.dialog_date_tv_start, year, 12);
        pickMonth(range, R.id.dialog_date_tv_end, year, 1);
        range.findViewById(R.id.dialog_date_btn_verify).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(range.isShowing());
        AppRunner.waitFor(() -> false, 500);
        assertTotal(report, "15/19700");
    }

    /**
     * The area dialog lists the merchant's province's cities on every opening of the report, once each (the
     * list is cached after the first load); a city counts the orders of its counties, 全部 counts all again.
     */
    @Test
    public void areaDialogListsCitiesOnEveryOpening() {
        AppRunner.freshServer();
        AppRunner.login();
        for (int opening = 0; opening < 2; opening++) {
            Activity report = AppRunner.launch(ItemActivity.class, new android.content.Intent().putExtra(ItemActivity.KEY_ITEM, ItemActivity.PAGE_REPORT));
            assertTotal(report, "15/19700");
            AppRunner.clickVisible(report, R.id.statistics_ll_area);
            assertEquals(Arrays.asList("全部", "广州市", "深圳市"), areas());
            pickArea("广州市");
            assertTotal(report, "13/16900");
            AppRunner.clickVisible(report, R.id.statistics_ll_area);
            assertEquals(Arrays.asList("全部", "广州市", "深圳市"), areas());
            pickArea("全部");
            assertTotal(report, "15/19700");
            report.finish();
        }
    }

    /** The totals row (last row) of the report, as count/price. */
    private static void assertTotal(Activity report, String expected) {
        ListView rows = report.findViewById(R.id.statistics_lv_data);
        String[] total = new String[1];
        AppRunner.waitFor(() -> {
            ListAdapter adapter = rows.getAdapter();
            if (adapter == null || adapter.getCount() == 0) return false;
            StatisticsList.StatisticsItem last = (StatisticsList.StatisticsItem) adapter.getItem(adapter.getCount() - 1);
            total[0] = last.totalCount + "/" + last.totalPrice;
            return expected.equals(total[0]);
        }, 5000);
        assertEquals(expected, total[0]);
    }

    /** Opens the month picker from the range dialog, turns it to year/month and confirms. */
    private static void pickMonth(Dialog range, int field, int year, int month) {
        range.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.np_month)).setValue(month);
        picker.findViewById(R.id.btn_ok).performClick();
    }

    private static List<String> areas() {
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_territory_gridView) != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ListAdapter adapter = ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_territory_gridView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((AreaList.Area) adapter.getItem(i)).territoryName);
        return names;
    }

    private static void pickArea(String name) {
        int position = areas().indexOf(name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.dialog_territory_gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        dialog.findViewById(R.id.dialog_territory_btn_verify).performClick();
    }
}
