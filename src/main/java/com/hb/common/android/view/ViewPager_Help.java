/*
 * Shows a list of image views as swipeable pages, with a row of indicator dots overlaid along the
 * bottom. initControl builds a pager that fills the frame, plus a bottom-aligned container that
 * holds the dot row. setData wraps the list in DisplayAdapter, builds one dot per image and
 * reports page 0 to the external listener. On each page change the inner listener resets every
 * dot, highlights the one for the new page and forwards the position and page count. In loop mode
 * the adapter reports Integer.MAX_VALUE pages and maps each position onto the list by modulo;
 * otherwise it appends one black end page after the images.
 */
package com.hb.common.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.common.android.R;

import java.util.List;

public class ViewPager_Help extends FrameLayout {

	private Context mContext;
	private ViewPager mLayoutDisplay;
	private LinearLayout mViewPoint;
	private DisplayAdapter mDdapter;
	private LinearLayout mLayoutRemark;
	/**
	 * Read by the adapter through isLoop(); setLoop also notifies the adapter so the page count is
	 * recomputed.
	 */
	private boolean mIsLoop = false;
	/**
	 * Used as bottomMargin on layout params, which Android treats as pixels.
	 */
	private int mBottonMargin = 15;
	private List<ImageView> mData;

	public ViewPager_Help(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initControl(context);
	}

	public ViewPager_Help(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControl(context);
	}

	public ViewPager_Help(Context context) {
		super(context);
		initControl(context);
	}

	protected void initControl(final Context context) {
		mContext = context;

		mLayoutDisplay = new ViewPager(mContext);
		// The alpha byte is 00, so this background is fully transparent.
		mLayoutDisplay.setBackgroundColor(0x00FF00FF);
		LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mLayoutDisplay.setLayoutParams(params);
		addView(mLayoutDisplay);

		mLayoutRemark = new LinearLayout(mContext);
		mLayoutRemark.setBackgroundColor(0x00FFFFFF);
		mLayoutRemark.setOrientation(LinearLayout.VERTICAL);
		mLayoutRemark.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		layoutParams.bottomMargin = mBottonMargin;
		mLayoutRemark.setLayoutParams(layoutParams);
		// Added after the pager so the FrameLayout draws the dots on top of the pages.
		addView(mLayoutRemark);

		mViewPoint = new LinearLayout(mContext);
		mViewPoint.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mViewPoint.setLayoutParams(linearLayoutParams);
		mLayoutRemark.addView(mViewPoint);

		// 滑动事件监听器
		mLayoutDisplay.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// In non-loop mode the black end page has index size, which has no dot, so getChildAt
			// returns null and no dot is highlighted.
			public void onPageSelected(int arg0) {
				if (mViewPoint != null && mViewPoint.getChildCount() > 0) {
					View view;
					for (int i = 0; i < mViewPoint.getChildCount(); i++) {
						view = mViewPoint.getChildAt(i);
						if (view != null) {
							view.setBackgroundResource(R.drawable.point_normal);
						}
					}
					if (mIsLoop) {
						// For example, with 3 dots, position 7 becomes 1 and the second dot lights
						// up.
						arg0 %= mViewPoint.getChildCount();
					}
					view = mViewPoint.getChildAt(arg0);
					if (view != null) {
						view.setBackgroundResource(R.drawable.point_selected);
					}
				}

				if (mPageLs != null && mDdapter != null) {
					// In loop mode arg0 has already been wrapped, while the count passed is
					// Integer.MAX_VALUE.
					mPageLs.onPageSelected(arg0, mDdapter.getCount());
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public interface OnPageChangeListener {
		public void onPageSelected(int position, int count);
	}

	private OnPageChangeListener mPageLs;

	public void setOnPageChangeListener(OnPageChangeListener mPageLs) {
		this.mPageLs = mPageLs;
		// Reports page 0 at once when data is already set, so the caller is updated before any
		// swipe.
		if (this.mPageLs != null && mDdapter != null) {
			this.mPageLs.onPageSelected(0, mDdapter.getCount());
		}
	}

	public void setData(List<ImageView> datas) {
		this.mData = datas;
		mDdapter = new DisplayAdapter(mData);
		mLayoutDisplay.setAdapter(mDdapter);

		// datas must not be null, since its size is read here.
		showPointViews(mData.size());
		if (mPageLs != null && mDdapter != null) {
			mPageLs.onPageSelected(0, mDdapter.getCount());
		}
	}

	protected void showPointViews(int size) {
		// Clears the old dots so that calling setData again does not add to them.
		if (mViewPoint.getChildCount() > 0) {
			mViewPoint.removeAllViews();
		}
		TextView point;
		for (int i = 0; i < size; i++) {
			point = new TextView(mContext);
			point.setBackgroundResource(R.drawable.point_normal);
			point.setTextColor(Color.WHITE);
			point.setTextSize(8);
			point.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 15;
			point.setLayoutParams(params);
			mViewPoint.addView(point);
		}
		// Highlights the first dot to match the pager's initial page; this is null when size is 0.
		View view = mViewPoint.getChildAt(0);
		if (view != null) {
			view.setBackgroundResource(R.drawable.point_selected);
		}
	}

	/*
	 * 适配器
	 */
	protected class DisplayAdapter extends PagerAdapter {

		private List<ImageView> mData;
		private ImageView mEndView;
		int currentIndex = 1;

		public DisplayAdapter(List<ImageView> data) {
			mData = data;
			mEndView = new ImageView(mContext);
			mEndView.setBackgroundColor(Color.BLACK);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
			params.height = FrameLayout.LayoutParams.MATCH_PARENT;
			mEndView.setLayoutParams(params);

			notifyDataSetChanged();
		}

		// 取得图片张数
		public int getCount() {
			// Loop mode returns zero pages for an empty or null list, so the modulo steps below
			// never divide by zero.
			if (isLoop()) {
				return (mData == null || mData.isEmpty()) ? 0 : Integer.MAX_VALUE;

			}
			if (mData != null) {
				// The extra page is mEndView.
				return mData.size() + 1;
			}
			return 0;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// 从Viewpager中删除指定位置的View
		public void destroyItem(View container, int position, Object object) {
			int p = position;
			if (!isLoop()) {
				// Positions 0 to size-1 are images, and position size is the end page.
				if (p < mData.size()) {
					((ViewPager) container).removeView(mData.get(p));
				} else {
					((ViewPager) container).removeView(mEndView);
				}

			} else {

				if (p >= mData.size()) {
					p = p % mData.size();
				}
				if (p < 0) {
					p = -p;
				}
				// 图片少时，相邻的页可能仍在用同一个View，这时不能移除
				int current = ((ViewPager) container).getCurrentItem();
				int limit = ((ViewPager) container).getOffscreenPageLimit();
				// Checks the retained pages around the current one. With 2 images, current page 5
				// and limit 1, destroying page 3 gives p = 1. Page 5 also maps to 1, so the method
				// returns and the shared view stays attached.
				for (int i = Math.max(0, current - limit); i <= current + limit; i++) {
					if (i != position && i % mData.size() == p) {
						return;
					}
				}
				if (p < mData.size()) {
					((ViewPager) container).removeView(mData.get(p));
				} else {
					((ViewPager) container).removeView(mEndView);
				}

			}

		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {

		}

		public void finishUpdate(View container) {

		}

		public Object instantiateItem(View container, int position) {

			if (isLoop()) {
				// Viewpager中的位置
				if (position < 0) {
					position = -position;
				}
				// For example, position 7 with 3 images uses index 1.
				currentIndex = position % mData.size();
				// With few images, one view can be needed by two positions. Adding a view that
				// already has a parent throws, and that exception is dropped here.
				try {
					((ViewPager) container).addView(mData.get(currentIndex), 0);

				} catch (Exception e) {
					// the view may already be attached to the pager
				}
				return mData.get(position % mData.size());
			} else {
				// Positions at or beyond size reuse the single end view.
				currentIndex = position;
				if (position < mData.size()) {
					((ViewPager) container).addView(mData.get(position));
					return mData.get(position);
				} else {
					((ViewPager) container).addView(mEndView);
					return mEndView;
				}

			}

		}

	}

	public void setLoop(boolean isLoop) {
		mIsLoop = isLoop;
		if (mDdapter != null) {
			// Switches getCount between size+1 and Integer.MAX_VALUE.
			mDdapter.notifyDataSetChanged();
		}
	}

	public boolean isLoop() {
		return mIsLoop;
	}

	public void setBottonMargin(int margin) {
		mBottonMargin = margin;

		// Builds fresh params so the new margin takes effect on the dot container.
		LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		layoutParams.bottomMargin = mBottonMargin;
		mLayoutRemark.setLayoutParams(layoutParams);
	}

	public int getBottonMargin() {
		return mBottonMargin;
	}

	public int getCurrentItem() {
		if (mLayoutDisplay != null) {
			return mLayoutDisplay.getCurrentItem();
		}
		return 0;
	}

	public void setCurrentItem(int index) {
		// Out-of-range indexes are ignored, as are all calls made before setData.
		if (mLayoutDisplay != null && mDdapter != null && index >= 0 && index < mDdapter.getCount()) {
			mLayoutDisplay.setCurrentItem(index);
		}
	}

	public int getCount() {
		if (mDdapter != null) {
			return mDdapter.getCount();
		}
		return 0;
	}

	/**
	 * Affects only the dot row; the container around it stays.
	 */
	public void setViewPointVisibility(int visibility) {
		if (mViewPoint != null) {
			mViewPoint.setVisibility(visibility);
		}
	}

}
