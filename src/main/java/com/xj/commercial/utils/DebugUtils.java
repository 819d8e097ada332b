/*
 * Reads debug switches from an XML file at the root of external storage into a static map, then
 * answers isDebug by comparing the stored text with "true". initDebugParse reads the file only
 * once, and reinitDebugParse forces another read. isDebug returns false until a read has stored a
 * "debug" entry. A separate file's mere presence is what enables canShowValidCode.
 */
package com.xj.commercial.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DebugUtils {
	/**
	 * The path is built once, when the class loads.
	 */
	private static  String filePath = Environment
			.getExternalStorageDirectory() + File.separator + "debug_config.xml";
	private static final String debugKey = "debug";
	private static final String openinfolog = "openinfolog";
	private static final String updatedebug = "updatedebug";
	private static String TRUE = "true";
	private static String FALSE = "false";
	
	private static Map<String, Object> map = new HashMap<String, Object>();//存放每次读取的map
	private static  boolean isParsed = false;

	/** 初始化调试信息, map保存一份数据 **/
	public static void initDebugParse(){
		// The flag is set before parsing, so a missing or broken file is not read again until
		// reinitDebugParse is called.
		if (!isParsed){
			isParsed = true;
			parse();
		}
	}
	
	/** 重新初始化调试信息, 需要重新初始化map **/
	public static void reinitDebugParse(){
		isParsed = false;
		initDebugParse();
	}

	/**
	 * 判断是否可以显示验证码
	 * @return
	 */
	public static boolean canShowValidCode(){
		String path = Environment
				.getExternalStorageDirectory() + File.separator + "xjdebug_config.txt";
		File file = new File(path);
		return file.exists();
	}

	private static Map<String, Object> parse(){
			// A missing file returns before the map is cleared, so the map keeps the values from
			// any earlier read.
			if (!new File(filePath).exists())
				return null;
			FileInputStream in = null;
			try {
				map.clear();
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				in = new FileInputStream(filePath);
				pullParser.setInput(in, "UTF-8"); //为Pull解释器设置要解析的XML数据
				int event = pullParser.getEventType();
				String tag = null;
				// Text is stored only while inside a debug, openinfolog or updatedebug element, so
				// <debug>true</debug> stores debug=true. END_TAG resets tag, so whitespace between
				// elements is not stored. An exception partway through keeps the entries read so
				// far.
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						tag = pullParser.getName(); //解析起始节点
						break;
					case XmlPullParser.END_TAG:
						tag = null;
						break;
					case XmlPullParser.TEXT:// 解析节点下的文本内容
						if(debugKey.equals(tag)||openinfolog.equals(tag) || updatedebug.equals(tag)){
							map.put(tag, pullParser.getText());
						}
						break;
					}
					event = pullParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Log.e("DebugUtils", "map:" + map.toString());
			return map;
	}

	/***
	 * 判断是不是调试模式
	 * @return
	 */
	public static boolean isDebug() {
		return  valid(debugKey, TRUE);
	}
	

	/**
	 * 校验map中key对应的内容是否等于value
	 *
	 * @param key
	 * @param value
	 * @return
	 */
	private static boolean valid(String key, String value) {
		// The match is exact and case-sensitive, so "True" or " true" gives false.
		if (map == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)
				|| map.get(key) == null || !value.equals(map.get(key).toString())) {
			return false;
		}
		return true;
	}

}
