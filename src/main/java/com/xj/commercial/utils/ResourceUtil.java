/*
 * Thin wrappers that look up string, color and pixel-size dimension resources by ID through the
 * context's Resources.
 */
package com.xj.commercial.utils;

import android.content.Context;

public class ResourceUtil {

	/**
	 * 根据id获取string
	 * 
	 * */
	public static String getString(Context ctx, int resid) {
		return ctx.getResources().getString(resid);
	}

	/**
	 * 根据id获取color
	 * 
	 * */
	public static int getColor(Context ctx, int resid) {
		return ctx.getResources().getColor(resid);
	}

	/**
	 * 根据id获取尺寸像素值
	 * 
	 * */
	public static int getDimens(Context ctx, int resid) {
		// Returns the dimension converted to a whole number of pixels.
		return ctx.getResources().getDimensionPixelSize(resid);
	}

}
