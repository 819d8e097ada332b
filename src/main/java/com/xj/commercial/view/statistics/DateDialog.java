/*
 * Lets the user pick a start month and an end month, and on confirm hands both Calendars to
 * OnSelectedDate. The range is held in startDate and endDate, which start as one year ago and now,
 * and it is shown in two text views using the date_format resource. Tapping either view opens its
 * own DateSelectorDialog that scrolls by year and month; each result handler updates its field and
 * text. The verify button passes the pair on only when start is not after end. Otherwise it shows
 * a toast and keeps the dialog open.
 */
package com.xj.commercial.view.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.xj.commercial.R;
import com.xj.commercial.utils.EvideoTimeUtil;
import com.xj.commercial.widget.CustomDialog;

import java.util.Calendar;

/**
 * 时间选择对话框
 */
public class DateDialog implements View.OnClickListener {

    private Context mContext;
    private CustomDialog dialog = null;
    private Button mBtnCancel;
    private Button mBtnVerify;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private Calendar startDate;
    private Calendar endDate;
    private DateSelectorDialog mStartDateDialog;
    private DateSelectorDialog mEndDateDialog;
    private OnSelectedDate mOnSelectedDate;
    private String dateFormat;

    //初始化控件
    public DateDialog(Context context) {
        mContext = context;
        dateFormat = mContext.getResources().getString(R.string.date_format);

        dialog = new CustomDialog(mContext);
        initView();
        initData();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date, null); // 加载布局
        mTvStartDate = (TextView) view.findViewById(R.id.dialog_date_tv_start);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate = (TextView) view.findViewById(R.id.dialog_date_tv_end);
        mTvEndDate.setOnClickListener(this);

        mBtnCancel = (Button) view.findViewById(R.id.dialog_date_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnVerify = (Button) view.findViewById(R.id.dialog_date_btn_verify);
        mBtnVerify.setOnClickListener(this);
        dialog.setNoFullScreenCustomDialog(view, false); // 配置自己的布局和宽高
    }

    private void initData() {
        endDate = Calendar.getInstance();
        int year = endDate.get(Calendar.YEAR);

        startDate = Calendar.getInstance();
        // Moves back exactly one year and keeps month, day and time: if the current year is Y,
        // start is the same moment in Y-1.
        startDate.set(Calendar.YEAR, year - 1);

        mTvStartDate.setText(EvideoTimeUtil.format(startDate.getTime(), dateFormat));
        mTvEndDate.setText(EvideoTimeUtil.format(endDate.getTime(), dateFormat));

        mStartDateDialog = new DateSelectorDialog(mContext, new DateSelectorDialog.ResultHandler() {
            @Override
            public void handle(Calendar c) {
                startDate = c;
                mTvStartDate.setText(EvideoTimeUtil.format(startDate.getTime(), dateFormat));
                // A start chosen at or after the end pulls the end to the same Calendar, so both
                // fields then refer to one object and the pair never shows start after end.
                if (startDate.getTime().getTime() >= endDate.getTime().getTime()) {
                    endDate = c;
                    mTvEndDate.setText(EvideoTimeUtil.format(endDate.getTime(), dateFormat));
                }

            }
        });
        // The start picker's range is fixed once, at fifty years either side of the year when the
        // dialog was built.
        mStartDateDialog.setDateInterval(year - 50, year + 50);
        mStartDateDialog.setScrollUnit(DateSelectorDialog.SCROLLTYPE.YEAR,
                DateSelectorDialog.SCROLLTYPE.MONTH);

        mEndDateDialog = new DateSelectorDialog(mContext, new DateSelectorDialog.ResultHandler() {
            @Override
            public void handle(Calendar c) {
                endDate = c;
                mTvEndDate.setText(EvideoTimeUtil.format(endDate.getTime(), dateFormat));

            }
        });
        // No range is set for the end picker here; it is set again on every opening in onClick,
        // from the current start year.
        mEndDateDialog.setScrollUnit(DateSelectorDialog.SCROLLTYPE.YEAR,
                DateSelectorDialog.SCROLLTYPE.MONTH);
    }


    public void showDialog() {
        dialog.showDialog();
    }

    public interface OnSelectedDate {
        void onDate(Calendar startDate, Calendar endDate);
    }

    public void setmOnSelectedDate(OnSelectedDate mOnSelectedDate) {
        this.mOnSelectedDate = mOnSelectedDate;
    }

    @Override
    public void onClick(View v) {
        int startYear, startMonth, endYear, endMonth;

        switch (v.getId()) {
            case R.id.dialog_date_tv_start:
                startYear = startDate.get(Calendar.YEAR);
                startMonth = startDate.get(Calendar.MONTH);
                // Opens the picker at the current start; the month is Calendar's 0-based value,
                // passed as is.
                mStartDateDialog.show(startYear, startMonth);
                break;
            case R.id.dialog_date_tv_end:
                // 限制结束时间应大于等于开始时间
                startYear = startDate.get(Calendar.YEAR);
                startMonth = startDate.get(Calendar.MONTH);

                endYear = endDate.get(Calendar.YEAR);
                endMonth = endDate.get(Calendar.MONTH);
                // The lower bound follows the start year. For example, a start in 2020 gives
                // 2020..2070. An earlier month in the same year can still be picked, and the
                // verify check catches that case.
                mEndDateDialog.setDateInterval(startYear, startYear + 50);
                mEndDateDialog.show(endYear, endMonth);
                break;

            case R.id.dialog_date_btn_cancel:
                dialog.dismisDialog();
                break;
            case R.id.dialog_date_btn_verify:
                // 判断时间
                if (startDate.getTime().getTime() <= endDate.getTime().getTime()) {
                    if (mOnSelectedDate != null) {
                        // The listener gets the dialog's own Calendar objects, so changing them
                        // also changes what the dialog holds.
                        mOnSelectedDate.onDate(startDate, endDate);
                    }
                    dialog.dismisDialog();
                } else {
                    Toast.makeText(mContext, R.string.date_judgment_prompt, Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }


}
