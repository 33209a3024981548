/*
 * A ViewPager subclass that only forwards the XML-inflation constructor and changes nothing about
 * paging.
 */
package com.belvotro.huabao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the detail screen.
 */
public class DetailViewPager extends ViewPager {

	public DetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
