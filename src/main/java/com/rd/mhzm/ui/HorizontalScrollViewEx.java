/*
 * Scroll view whose touch interception is gated by a flag; since interceptEnabled is a constant
 * true, interception always follows the standard HorizontalScrollView behaviour.
 */
package com.rd.mhzm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewEx extends HorizontalScrollView {

	public final boolean interceptEnabled = true;
	
	public HorizontalScrollViewEx(Context context) {
		super(context);
	}

	public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollViewEx(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (interceptEnabled) 
			return super.onInterceptTouchEvent(ev);
		else return false;
	}

}
