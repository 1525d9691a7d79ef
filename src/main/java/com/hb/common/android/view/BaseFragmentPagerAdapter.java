/*
 * ViewPager adapter backed by a list of fragments, one page per list entry in insertion order.
 */
package com.hb.common.android.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的Fragment适配器，每页一个Fragment
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mTabs = new ArrayList<Fragment>();

	public BaseFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addTab(Fragment fragment) {
		mTabs.add(fragment);
		// Notifying makes the ViewPager re-read getCount and show the new page.
		notifyDataSetChanged();
	}

	public List<Fragment> getTabData() {
		// Returns the live list, so adding to it directly skips notifyDataSetChanged.
		return mTabs;
	}

	@Override
	public Fragment getItem(int position) {
		return mTabs.get(position);
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}
}
