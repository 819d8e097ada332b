package com.xj.commercial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import static com.xj.commercial.AppRunner.clickVisible;
import static com.xj.commercial.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The seed's merchant has 15 counted orders (19700 yuan) in the last 300 days: 13 in Guangzhou, 2 in Shenzhen
 * (2800 yuan); the oldest, 300 days back, is 1800 yuan. Cancelled and closed orders are not counted.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The report from the account pane shows the year's totals, its rows numbered from 1; a month range narrows
     * them, its months counted in full; a range starting after its end is refused with the prompt; a city narrows
     * the totals of the range; a range that can't be counted (no network) leaves no figures of the last one.
     */
    @Test
    public void reportTotalsFollowMonthRangeAndCity() {
        AppRunner.freshServer();
        Activity main = AppRunner.login();
        clickVisible(main, R.id.iv_usercenter);
        clickVisible(main, R.id.tv_my_report);
        Activity report = AppRunner.next(3000);
        assertTrue(String.valueOf(report), report instanceof ItemActivity);
        assertTotal(report, "15/19700");
        ListView rows = (ListView) report.findViewById(R.id.statistics_lv_data);
        assertEquals("1", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_statistics_tv_number)).getText().toString());

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -250);
        clickVisible(report, R.id.statistics_ll_date);
        Dialog range = ShadowDialog.getLatestDialog();
        pickMonth(range, R.id.dialog_date_tv_start, start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1);
        Calendar now = Calendar.getInstance(); // a picked end month counts in full, not up to its 1st
        pickMonth(range, R.id.dialog_date_tv_end, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        range.findViewById(R.id.dialog_date_btn_verify).performClick();
        SimpleDateFormat month = new SimpleDateFormat("yyyy年MM月");
        assertEquals(month.format(start.getTime()) + " 至 " + month.format(now.getTime()),
                ((TextView) report.findViewById(R.id.statistics_tv_date)).getText().toString());
        assertTotal(report, "14/17900");

        int year = Calendar.getInstance().get(Calendar.YEAR);
        clickVisible(report, R.id.statistics_ll_date);
        pickMonth(range, R.id.dialog_date_tv_start, year, 12);
        pickMonth(range, R.id.dialog_date_tv_end, year, 1);
        range.findViewById(R.id.dialog_date_btn_verify).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(range.isShowing());
        range.findViewById(R.id.dialog_date_btn_cancel).performClick();

        clickVisible(report, R.id.statistics_ll_area);
        pickArea("深圳市");
        assertEquals("深圳市", ((TextView) report.findViewById(R.id.statistics_tv_area)).getText().toString());
        assertTotal(report, "2/2800");

        AppRunner.unreachable(() -> {
            clickVisible(report, R.id.statistics_ll_date);
            pickMonth(range, R.id.dialog_date_tv_start, year, 1);
            pickMonth(range, R.id.dialog_date_tv_end, year, 1);
            range.findViewById(R.id.dialog_date_btn_verify).performClick();
            assertTrue(waitFor(() -> rows.getAdapter().getCount() == 0, 5000));
        });
    }

    /**
     * The area dialog lists the merchant's province's cities once each on every opening of the report (the
     * list is cached after the first load); a city counts its counties' orders, 全部 counts all again.
     */
    @Test
    public void areaDialogListsCitiesOnEveryOpening() {
        AppRunner.freshServer();
        AppRunner.login();
        for (int opening = 0; opening < 2; opening++) {
            Activity report = AppRunner.launch(ItemActivity.class, new Intent().putExtra(ItemActivity.KEY_ITEM, ItemActivity.PAGE_REPORT));
            assertTotal(report, "15/19700");
            for (String area : new String[]{"广州市", "全部"}) {
                clickVisible(report, R.id.statistics_ll_area);
                assertEquals(Arrays.asList("全部", "广州市", "深圳市"), areas());
                pickArea(area);
                assertTotal(report, area.equals("全部") ? "15/19700" : "13/16900");
            }
            report.finish();
        }
    }

    /** The totals row (last row) of the report, as count/price. */
    private static void assertTotal(Activity report, String expected) {
        String[] total = new String[1];
        waitFor(() -> {
            ListAdapter rows = ((android.widget.ListView) report.findViewById(R.id.statistics_lv_data)).getAdapter();
            if (rows == null || rows.getCount() == 0) return false;
            StatisticsList.StatisticsItem last = (StatisticsList.StatisticsItem) rows.getItem(rows.getCount() - 1);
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
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_territory_gridView) != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ListAdapter adapter = ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_territory_gridView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((AreaList.Area) adapter.getItem(i)).territoryName);
        return names;
    }

    private static void pickArea(String name) {
        int position = areas().indexOf(name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridView) dialog.findViewById(R.id.dialog_territory_gridView)).performItemClick(null, position, position);
        dialog.findViewById(R.id.dialog_territory_btn_verify).performClick();
    }
}
