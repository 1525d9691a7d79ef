/*
 * Shows a list of ready-made Views as ViewPager pages, one page per entry. instantiateItem
 * attaches the view at the position and returns that same view as the page key, which
 * isViewFromObject matches by identity and destroyItem detaches.
 */
package com.hb.common.android.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerAdapter extends PagerAdapter {

	private List<View> mLists;

	public BaseViewPagerAdapter(Context context, List<View> objects) {
		super();
		// A null list becomes empty so getCount never dereferences null; a non-null list is kept
		// by reference.
		mLists = (objects == null ? new ArrayList<View>() : objects);
	}

	public void setData(List<View> objects) {
		mLists = (objects == null ? new ArrayList<View>() : objects);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mLists.get(position));
		return mLists.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
