/*
 * Supplies list rows from a held list of T and also tracks whether the list is scrolling. setData
 * replaces the list with a copy and redraws, getData hands out the live list, and subclasses
 * render rows and decide how new items join at the top or bottom. Scroll-state callbacks keep a
 * flag readable through isIsScrolling and invoke the overridable onStopedScroll hook once motion
 * ends.
 */
package com.hb.common.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter implements
		OnScrollListener {
	private boolean mIsScrolling = false;
	/**
	 * Stays null until setData or getData runs; every reader here checks for null and treats it as
	 * empty.
	 */
	protected ArrayList<T> mData;
	protected LayoutInflater mInflater;
	protected Context mContext;

	public BaseAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public int getCount() {
		if (mData != null) {
			return mData.size();
		}
		return 0;
	}

	public Object getItem(int i) {
		// Returns null for a missing list, an empty list or a negative index.
		if (mData != null && mData.size() > 0 && i >= 0) {
			return mData.get(i);
		} else {
			return null;
		}
	}

	public long getItemId(int i) {
		if (mData != null) {
			return i;
		} else {
			return 0;
		}
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

	public abstract void addDataToHeader(List<T> datas);

	public abstract void addDataToFooter(List<T> datas);

	public void setData(List<T> datas) {
		if (datas == null) {
			mData = new ArrayList<T>();
		} else {
			// Copies the caller's list, so later edits to that list do not reach the adapter
			// without another setData.
			mData = new ArrayList<T>(datas);
		}
		notifyDataSetChanged();
	}

	public ArrayList<T> getData() {
		if (mData == null) {
			mData = new ArrayList<T>();
		}
		return mData;
	}

	public void cleanData() {
		if (mData != null && !mData.isEmpty()) {
			mData.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// Touch scrolling and flinging both count as scrolling; the idle state clears the flag and
		// fires the hook.
		if (arg1 == OnScrollListener.SCROLL_STATE_FLING
				|| arg1 == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			mIsScrolling = true;
		} else {
			mIsScrolling = false;
			onStopedScroll();
		}
	}

	protected void onStopedScroll() {

	}

	public boolean isIsScrolling() {
		return mIsScrolling;
	}

}
