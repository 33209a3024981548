/*
 * A ViewPager that, on its first page, declines to intercept touches inside a fixed horizontal
 * band of the screen, so a child in that band receives them instead of the pager's swipe.
 */
package com.belvotro.huabao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;

public class TabViewPager extends ViewPager {
	
	private int top;
	private int bottom;
	private Context context;

	public TabViewPager(Context context) {
		super(context);
		this.context = context;
		compute();
	}
	
	public TabViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		compute();
	}
	
	/**
	 * The band starts 90dp plus the status bar height below the screen top and is half the device
	 * width tall, in raw screen coordinates to match getRawY.
	 */
	private void compute(){
		top = DuitangUtil.dip2px(context, 90)+DuitangInit.DEVICE_STATUS_HEIGHT;
		bottom = top + DuitangInit.DEVICE_WIDTH/2;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		int currentItem = getCurrentItem();
		// On other pages, or outside the band, the normal paging interception applies.
		if(currentItem == 0 && top < event.getRawY() && event.getRawY() < bottom)
			return false;
		return super.onInterceptTouchEvent(event);
	}
}
