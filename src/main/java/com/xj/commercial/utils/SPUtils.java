/*
 * Stores and reads app settings in one private SharedPreferences file named by PREFERENCE_NAME,
 * and also holds lazily built image-loading options and a loading drawable. The typed getters
 * catch any exception and return the caller's default. setEntryPreference and remove write
 * synchronously with commit. The account, login, password and channel helpers are built on these
 * getters, so their results depend on which keys were written earlier through setEntryPreference.
 * The image options are cached in static fields, built on the first request and then shared by
 * every caller.
 */
package com.xj.commercial.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xj.commercial.R;
import com.xj.commercial.application.MyApplication;
import com.xj.commercial.drawable.CircleBitmapDisplayer;
import com.xj.commercial.widget.CircularProgressDrawable;

import java.util.Set;
import java.util.UUID;

public class SPUtils {
	public static final String KEY_MERCHANT_NAME = "KEY_MERCHANT_NAME";
	public static final String KEY_CHANNELID = "KEY_CHANNELID";
	public static final String KEY_LOGIN = "KEY_LOGIN";//登陆标记
	public static final String KEY_PASSWORD = "KEY_PASSWORD";//密码
	public static final String KEY_USERCODE = "KEY_USERCODE";//商户号
	public static final String KEY_FRIST_START = "KEY_FRIST_START";//首次登陆标记
	public static final String KEY_USER_PHONE = "KEY_PHONE";
	//用户推送的userid
	public static final String KEY_PUSH_USERID = "KEY_PUSH_USERID";
	//相机写入的照片文件, 界面在相机打开期间重建后据此读回
	public static final String KEY_CAMERA_FILE = "KEY_CAMERA_FILE";
	public static final String PREFERENCE_NAME = "XUNJIE_commercial";
	/**
	 * The parameter shadows the class constant, so this can open a file other than the one every
	 * other method here reads and writes.
	 */
	public static SharedPreferences getSharedPreferences(Context mContext, String PREFERENCE_NAME) {
		return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	/** getFristStart:(首次启动返回true). */
	public static boolean getFristStart(Context context) {
		// Returns false when the key was never written.
		return getBooleanPreference(context, KEY_FRIST_START, false);
	}
	/**
	 * Any exception while reading is printed and the default is returned; for example, a value of
	 * another type stored under the key throws ClassCastException.
	 */
	public static String getStringPreference(Context mContext, String Key, String defValue) {
		String value = defValue;
		try {
			SharedPreferences preference = mContext.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			value = preference.getString(Key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
    /**
     * 简单取得用户普通配置信息.
     *
     * @param context
     *            Context
     * @param Key
     * @param defValue
     * @return int
     */
    public static int getIntPreference(Context context, String Key, int defValue) {
        int value = defValue;
        try {
            SharedPreferences setPrefer = context.getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            value = setPrefer.getInt(Key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
	public static long getLongPreference(Context mContext, String Key, long defValue) {
		long value = defValue;
		try {
			SharedPreferences preference = mContext.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			value = preference.getLong(Key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 简单取得用户普通配置信息.
	 *
	 * @param context
	 *            Context
	 * @param Key
	 * @param defValue
	 * @return boolean
	 */
	public static boolean getBooleanPreference(Context context, String Key, boolean defValue) {
		boolean value = defValue;
		try {
			SharedPreferences setPrefer = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			value = setPrefer.getBoolean(Key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * 存入基本类型
	 * */
	public static boolean setEntryPreference(Context conext, String key, Object object) {
		boolean result;
		SharedPreferences.Editor mEditor = conext.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).edit();
		// Only String, Integer, Boolean, Long, Float and Set values are stored. Any other type, or
		// null, stores nothing, yet commit still runs and its result is returned.
		if (object instanceof String) {
			mEditor.putString(key, String.valueOf(object));
		}else if (object instanceof Integer){
			mEditor.putInt(key, (Integer)object);
		}else if (object instanceof Boolean){
			mEditor.putBoolean(key, (Boolean)object);
		}else if (object instanceof Long){
			mEditor.putLong(key, (Long)object);
		}else if (object instanceof Float){
			mEditor.putFloat(key, (Float)object);
		}else if (object instanceof Set){
			mEditor.putStringSet(key, (Set<String>)object);
		}
		// commit writes to disk synchronously and returns whether the write succeeded.
		result = mEditor.commit();
		return result;
	}
	/**
	 * 获取用户手机号
	 * **/
	public static String getAccount(Context context) {
		return SPUtils.getStringPreference(context, KEY_USER_PHONE, null);
	}

	/**
	 * 是否存在登陆用户，验证账号
	 * **/
	public static boolean hasAccount(Context context) {
		// Only null means absent here, so a stored empty string still counts as an account;
		// getMobileNumber gives "" instead of null for a missing number.
		return SPUtils.getStringPreference(context, KEY_USER_PHONE, null) != null;
	}
	/**
	 * 获取用户手机号
	 * **/
	public static String getMobileNumber(Context context) {
		return SPUtils.getStringPreference(context, KEY_USER_PHONE, "");
	}

	/**
	 * 获取登陆标志
	 * **/
	public static String isLogin(Context context) {
		return SPUtils.getStringPreference(context, KEY_LOGIN, null);
	}
	/**
	 * 验证登陆状态
	 * **/
	public static boolean isLoginStatus(Context context) {
		// Any string stored under the login key counts as logged in; its content is not checked.
		return SPUtils.getStringPreference(context, KEY_LOGIN, null) != null;
	}
	/**
	 * 获取usercode
	 * **/
	public static String getUsercode(Context context) {
		return SPUtils.getStringPreference(context, KEY_USERCODE, null);
	}
	/**
	 * 验证是否设置密码
	 * **/
	public static boolean hasPassWord(Context context) {
		// A missing password and an empty stored one both count as not set.
		return !TextUtils.isEmpty( getStringPreference(context, KEY_PASSWORD, ""));
	}
	/**
	 * 验证是否channelid不存在
	 * **/
	public static boolean emptyChannelId(Context context) {
		return TextUtils.isEmpty(getStringPreference(context, KEY_CHANNELID, ""));
	}
	/**
	 * 获取channelid，不存在时生成并保存
	 * **/
	public static String getChannelId(Context context) {
		// A new random UUID is made on every call but stored only when no channel ID exists yet,
		// so the first call fixes the ID and later calls return the same one.
		String uuid = UUID.randomUUID().toString();
		if(emptyChannelId(context)){
			setEntryPreference(context, KEY_CHANNELID, uuid);
		}
		return getStringPreference(context, KEY_CHANNELID, "");
	}

	/**
	 * 获取密码
	 * **/
	public static String getPassWord(Context context) {
		return SPUtils.getStringPreference(context, KEY_PASSWORD, null);
	}
	/**
	 * 移除偏爱
	 * */
	public static boolean remove(Context mContext, String KEY) {
		return  mContext.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).edit().remove(KEY).commit(); //清除key
	}

	public static Set<String> getHashSet(Context mContext, String Key) {
		Set<String> result = null;
		try {
			SharedPreferences preference = mContext.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			// Returns null when the key is absent or the read throws.
			result = preference.getStringSet(Key, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    private static DisplayImageOptions options;
    private static DisplayImageOptions circleOoptions;

	/**
	 * 普通图片展示配置
	 * */
	public static DisplayImageOptions getDefaultDisplayImageOptions() {
		// Built on the first call and reused afterwards; images are cached in memory and on disk,
		// with separate placeholders while loading and after a failure.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageOnFail(R.mipmap.ic_loading_fail)
					.showImageOnLoading(R.mipmap.ic_loading)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
		}
		return options;
	}

	/**
	 * 圆形图片展示配置
	 * */
	public static DisplayImageOptions getDefaultCirCleDisplayImageOptions() {
		if (circleOoptions == null) {
			// Uses the same caching as the default options, but shows the default avatar both
			// while loading and on failure and draws through CircleBitmapDisplayer.
			circleOoptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageOnFail(R.mipmap.icon_def_avatar)
					.showImageOnLoading(R.mipmap.icon_def_avatar)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new CircleBitmapDisplayer())
					.build();
		}
		return circleOoptions;
	}
    private static Drawable drawable;
    private static DisplayImageOptions avatarCircleOoptions;

    private static Drawable getLoaddingDrawable() {
        // Built once from the application instance. The speeds are stored as string resources and
        // parsed to floats, so a non-numeric value throws NumberFormatException; the stroke width
        // is a dimension and the sweep angles are integers.
        if (drawable == null) {
            Context context = MyApplication.getInstance();
            Resources res = context.getResources();
            CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(context)
                    .sweepSpeed(Float.parseFloat(res.getString(R.string.cpb_default_sweep_speed)))
                    .rotationSpeed(Float.parseFloat(res.getString(R.string.cpb_default_rotation_speed)))
                    .strokeWidth(res.getDimension(R.dimen.cpb_default_stroke_width))
                    .minSweepAngle(res.getInteger(R.integer.cpb_default_min_sweep_angle))
                    .maxSweepAngle(res.getInteger(R.integer.cpb_default_max_sweep_angle));
            drawable = builder.build();
        }
        return drawable;
    }

    /**
     * 头像图片展示配置
     **/

    public static DisplayImageOptions getDefaultAvatarCirCleDisplayImageOptions() {
        // Configured like the circle options but cached in its own field, so the two getters
        // return separate objects.
        if (avatarCircleOoptions == null) {
            avatarCircleOoptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnFail(R.mipmap.icon_def_avatar)
                    .showImageOnLoading(R.mipmap.icon_def_avatar)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }
        return avatarCircleOoptions;
    }

    public static String getUrlIfEmpty(String url){
        return TextUtils.isEmpty(url)?"http://":url;
    }
}
