/*
 * Date and time helpers built on SimpleDateFormat. They give current timestamps, today or an
 * offset day as text, and conversions between timestamps, strings and Date, and they run a
 * 60-second countdown on a TextView. Each formatting method builds a new SimpleDateFormat on every
 * call. YY, MM and DD capture the date once, when the class loads.
 */
package com.xj.commercial.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.xj.commercial.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class EvideoTimeUtil {
    private static Thread mCountdownThread;

    //当前时间
    static Calendar now = Calendar.getInstance();
    public static int YY = now.get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from 0, so one is added: March gives 3. These values are not updated
     * after the class loads.
     */
    public static int MM = now.get(Calendar.MONTH)+1;
    public static int DD = now.get(Calendar.DAY_OF_MONTH);

    /***
     * 返回当前的时间戳
     * @return
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /***
     * 返回当前前后dd天的日期
     * @return
     */
    public static String getDateFrontOrOfter(String format,int dd) {

        SimpleDateFormat Dataformat = new SimpleDateFormat(format);

        Calendar nowData = Calendar.getInstance();             //获得当前日期对象
        // A negative dd moves backward. The calendar rolls over months and years, so adding 3 to
        // the 30th of a 31-day month gives the 2nd of the next month.
        nowData.add(Calendar.DAY_OF_MONTH, dd);                             //当前日期加dd天
        return Dataformat.format(nowData.getTime());
    }

    /***
     * 返回当前的时间戳
     * @return
     */
    public static String getTimestampToString() {

        return String.valueOf(System.currentTimeMillis());
    }
    /**
     * 获取当天日期
     * @return
     */
    public static String getSimpleDate(String format){

        SimpleDateFormat df = null;
        // An empty or null pattern falls back to yyyy-MM-dd HH:mm:ss. A pattern that
        // SimpleDateFormat rejects returns the fixed message text instead of a date.
        if (!TextUtils.isEmpty(format)) {
            try {
                df = new SimpleDateFormat(format);
            } catch (Exception e) {
                e.printStackTrace();
                return "时间格式不对";
            }
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return  df.format(new Date());
    }
    /**
     * 时间戳转换成日期
     * @return
     */
    public static String TimestampToSimpleDate(long timestamp,String format){

        SimpleDateFormat df = null;
        // Uses the same fallback and message as getSimpleDate, applied to a millisecond timestamp
        // in the default time zone.
        if (!TextUtils.isEmpty(format)) {
            try {
                df = new SimpleDateFormat(format);
            } catch (Exception e) {
                e.printStackTrace();
                return "时间格式不对";
            }
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return  df.format(new Date(timestamp));
    }
    /**
     * 转化日期格式
     * @param mDate
     * @return
     */
    public static String chuageFormat(String mDate,String inFormat,String outFormat){
        SimpleDateFormat df = new SimpleDateFormat(outFormat);
        SimpleDateFormat df1 = new SimpleDateFormat(inFormat);
        Date d = null;
        String date=null;
        try {
            // Returns null when mDate does not match inFormat, such as a slash-separated value
            // read against yyyy-MM-dd. An invalid pattern throws from the constructors above.
            d = df1.parse(mDate);
            date=df.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将string 转成date
     * @param strDate
     * @param pattern 输入格式   : M 月份  // MM 月份分 1月
     *                                  --->01月
     *                      d 几日 // dd 几日 1日  --->01日
     *                       yyyy 四位年份
     *                      yy 两位年份。只取后两位
     *                     HH  小时
     *                     mm    分钟
     *                     ss    秒
     * @return
     */
    public static Date parse(String strDate, String pattern){
        // When TextUtil.isEmpty accepts strDate, null is returned without parsing. Any parse or
        // pattern error is printed and also gives null.
        if (!TextUtil.isEmpty(strDate)) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(pattern);
                return df.parse(strDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     *
     * @param date
     * @param pattern 输出格式   : M 月份  // MM 月份分 1月
     *  --->01月
     *      d 几日 // dd 几日 1日  --->01日
     * yyyy 四位年份
     * yy 两位年份。只取后两位
     * HH  小时
     * mm    分钟
     * ss    秒
     * @return
     */
    public static String format(Date date, String pattern) {
        String returnValue = "";
        // A null date yields an empty string rather than an exception.
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            returnValue = df.format(date);
        }
        return returnValue;
    }

    /** 倒计时 **/
    public static void TimeTextView(final TextView view){
        // The view stays disabled through the countdown and is re-enabled only by the final post.
        view.setEnabled(false);
        mCountdownThread = new Thread() {
            private int count = 60;

            @Override
            public void run() {
                while (count > 0) {
                    // Because count is decremented before posting, the first label shown is 59,
                    // and the loop ends after 60 one-second sleeps.
                    count--;
                    // Text changes are posted to the main looper because views may only be touched
                    // on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setText(count + "秒");
                        }
                    });
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt leaves count above zero, so the reset below is skipped and
                        // the view stays disabled.
                        break;
                    }
                }

                if (count <= 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setText(R.string.again_get_verify);
                            view.setEnabled(true);
                        }
                    });
                }

            }
        };
        mCountdownThread.start();
    }
}
