/*
 * Stores a time value, source and destination rectangles, and left and right flags, all public
 * fields set by the constructor.
 */
package com.rd.mhzm.model;

import android.graphics.Rect;

/**
 * 分割界面的缩略显示信息
 */
public class SplitThumbItemInfo {
	public boolean isLeft = false;
	public boolean isRight = false;
	public int nTime;
	public Rect src;
	public Rect dst;

	public SplitThumbItemInfo(int time, Rect src, Rect dst, boolean isLeft,
                              boolean isRight) {
		this.nTime = time;
		this.src = src;
		this.dst = dst;
		this.isLeft = isLeft;
		this.isRight = isRight;
	}
}
