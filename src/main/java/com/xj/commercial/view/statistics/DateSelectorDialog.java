/*
 * Lets the user pick a year and a month on two NumberPickers and passes the chosen month to a
 * ResultHandler. Callers set the year range and which pickers may scroll, then call show(year,
 * month). updatePickers copies these fields onto the pickers. It runs from onInitView and again
 * after show, so the values reach the pickers whichever of the two runs later. OK builds a
 * Calendar for the first day of the picked month, keeping the current time of day, hands it over
 * and dismisses; Cancel only dismisses.
 */
package com.xj.commercial.view.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.xj.commercial.R;
import com.xj.commercial.dialog.BaseDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 年月选择对话框
 */
public class DateSelectorDialog extends BaseDialog {

    public enum SCROLLTYPE {
        YEAR, MONTH
    }

    public interface ResultHandler {
        void handle(Calendar c);
    }

    private ResultHandler mHandler;
    private NumberPicker np_year;
    private NumberPicker np_month;
    private int minYear;
    private int maxYear;
    private int mYear;
    private int mMonth;
    /**
     * Both units scroll by default; a unit left out of this list keeps its picker disabled, and an
     * empty list disables both.
     */
    private List<SCROLLTYPE> mScrollUnits = Arrays.asList(SCROLLTYPE.values());

    public DateSelectorDialog(Context context, ResultHandler handler) {
        super(context);
        mHandler = handler;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        minYear = year - 50;
        // The default range runs fifty years either side of the current year until setDateInterval
        // replaces it.
        maxYear = year + 50;
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_date_selector, null);
    }

    @Override
    protected void onInitView(View view) {
        np_year = (NumberPicker) view.findViewById(R.id.np_year);
        np_month = (NumberPicker) view.findViewById(R.id.np_month);
        np_month.setMinValue(1);
        np_month.setMaxValue(12);
        setClickable(view, R.id.btn_ok);
        setClickable(view, R.id.btn_cancel);
        updatePickers();
    }

    /**
     * 可选年份范围
     */
    public void setDateInterval(int startYear, int endYear) {
        minYear = startYear;
        maxYear = endYear;
    }

    /**
     * 可滚动选择的单位
     */
    public void setScrollUnit(SCROLLTYPE... types) {
        mScrollUnits = Arrays.asList(types);
    }

    /**
     * @param month 0-11，同Calendar.MONTH
     */
    public void show(int year, int month) {
        mYear = year;
        mMonth = month;
        show();
        updatePickers();
    }

    private void updatePickers() {
        if (np_year == null) {
            return;
        }
        np_year.setMinValue(minYear);
        np_year.setMaxValue(maxYear);
        np_year.setValue(mYear);
        // mMonth is 0-11 like Calendar.MONTH while the picker shows 1-12, so month 0 appears as 1.
        np_month.setValue(mMonth + 1);
        np_year.setEnabled(mScrollUnits.contains(SCROLLTYPE.YEAR));
        np_month.setEnabled(mScrollUnits.contains(SCROLLTYPE.MONTH));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Calendar c = Calendar.getInstance();
                // The day goes to 1 before the month is set so the lenient Calendar cannot roll
                // over: on the 31st, picking month 2 would otherwise land in March.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, np_year.getValue());
                c.set(Calendar.MONTH, np_month.getValue() - 1);
                if (mHandler != null) {
                    mHandler.handle(c);
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
