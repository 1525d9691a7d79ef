/*
 * Extends the platform list with a pull-to-refresh header and a load-more footer, each driven by
 * the state constants below. The header starts on a drag past its height (mode 0 of
 * headerRefreshFlag), on scrolling coming to rest at the top (mode 1), or on startRefreshHeader.
 * The footer starts when scrolling stops with the last row on screen, on a tap, or on
 * startRefreshFooter. Each start calls the OnRefreshListener, and the caller must then call the
 * matching complete method to return to DONE. Scroll and touch listeners are fanned out from
 * internal lists.
 */
package com.hb.common.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.common.android.R;
import com.hb.common.android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 自定义下拉刷新的列表
 *
 */
public class ListView extends android.widget.ListView implements View.OnClickListener, View.OnTouchListener{

	/**
	 * States shared by header and footer; headerRefreshFlag also reuses RELEASE_To_REFRESH (0) as
	 * touch-drag mode and PULL_To_REFRESH (1) as scroll-to-top mode.
	 */
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;

	// 下拉距离与header偏移量的比例
	private final static int RATIO = 2;

	private LayoutInflater inflater;

	private LinearLayout headerView;
	private TextView headerLastUpdatedTextView;
	private ImageView headerArrowImageView;
	private ProgressBar headerProgressBar,headerProgressBarOld;
	private TextView headerTipsTextview;
	private View headerLayoutNew;

	/**
	 * Current header state; it starts as DONE, with the header hidden above the list by a negative
	 * top padding.
	 */
	private int headerState;
	/**
	 * Header trigger mode, 0 by default so the drag gesture in onTouchEvent is active; with 1 the
	 * header refreshes when scrolling stops at the top and shows only the older progress bar.
	 */
	private int headerRefreshFlag = 0;

	private LinearLayout footerView;
	private TextView footerTipsTextView;
	private ProgressBar footerProgressBar;

	/**
	 * Footer state; only REFRESHING and DONE are ever assigned, and REFRESHING blocks further load
	 * requests.
	 */
	private int footerState;
	/**
	 * Measured footer height, used as negative bottom padding when the footer is hidden after a
	 * successful load.
	 */
	private int footerContentHeight;
	/**
	 * Flips the arrow to -180 degrees when the header enters release state; reverseAnimation turns
	 * it back when the drag falls below the threshold.
	 */
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecored;

	/**
	 * Measured header height. It is both the hidden offset and the drag threshold, compared
	 * against the finger distance divided by RATIO.
	 */
	private int headContentHeight;
	/**
	 * Finger Y where the current drag began at the top of the list; every drag distance is
	 * measured from it.
	 */
	private int startY;
	/**
	 * First visible position, refreshed by onScroll and on ACTION_DOWN; a drag only starts
	 * recording while it is 0.
	 */
	private int firstItemIndex;

	/**
	 * Set when the header enters release state, so the next switch back to pull state plays
	 * reverseAnimation.
	 */
	private boolean isBack;
	private boolean isHeaderRefreshable;
	private boolean isFooterRefreshable;

	private OnRefreshListener refreshListener;
	private Date mLastUpdateDate = null;

	/**
	 * Result of the last load, read when that part returns to DONE to show either nothing or a
	 * failure message.
	 */
	private boolean isSuccessFooter = true;
	private boolean isSuccessHeader = true;

	/**
	 * Extra listeners fed from dispatchTouchEvent and the internal scroll listener, because
	 * setOnScrollListener is overridden to do nothing.
	 */
	private ArrayList<OnTouchListener> mArrayDispatchTouchLs = new ArrayList<ListView.OnTouchListener>();
	private ArrayList<OnScrollListener> mArrayScrollLs = new ArrayList<AbsListView.OnScrollListener>();

	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ListView(Context context) {
		super(context);
		init(context);
	}
	
	
	/**
	 * Builds the header and footer and measures them before adding them. Their heights are
	 * therefore known before any layout pass. It then installs the single internal scroll
	 * listener.
	 */
	private void init(Context context){
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
		inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.list_header,
				null);
		headerLayoutNew = headerView.findViewById(R.id.head_contentLayout);
		headerArrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		headerArrowImageView.setMinimumWidth(70);
		headerArrowImageView.setMinimumHeight(50);
		
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		headerTipsTextview = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		headerLastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		headerProgressBarOld = (ProgressBar) headerView.findViewById(R.id.head_progressBar_Old);

		// Measured by hand because getHeight would still be 0 here; a top padding of minus that
		// height hides the header.
		measureView(headerView);
		headContentHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headContentHeight, 0, 0);
		headerView.invalidate();

		addHeaderView(headerView);

		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		headerState = DONE;
		isHeaderRefreshable = false;

		footerView = (LinearLayout) inflater.inflate(R.layout.list_footer, null);
		footerTipsTextView = (TextView) footerView.findViewById(R.id.footer_tipsTextView);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressBar);

		footerTipsTextView.setText("加载中 ...");
		footerView.setOnClickListener(this);
		footerProgressBar.setVisibility(View.VISIBLE);
		
		// The footer is measured while still visible, then hidden until a load starts.
		measureView(footerView);
		footerContentHeight = footerView.getMeasuredHeight();
		footerView.setVisibility(View.GONE);
		addFooterView(footerView);

		footerState = DONE;
		
		// Registered through super because this class's own setOnScrollListener ignores its
		// argument.
		super.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				for (OnScrollListener oscroll : mArrayScrollLs) {
					oscroll.onScrollStateChanged(view, scrollState);
				}
				 if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
				    	// Despite its name this holds the first visible position; getCount
				    	// includes the header and footer rows.
				    	int itemsLastIndex = getFirstVisiblePosition();
				        int count = getChildCount();
				        int total = getCount();
				        Log.i("", "count:" + count + " total:" + total);
				        // The check is skipped only when every row fits on screen while the header
				        // is refreshing.
				        if(total > count || headerState != REFRESHING){
				        	// Last row on screen: for example, first visible 5 plus 10 children
				        	// against 15 rows gives 15 >= 15, so a footer load starts if enabled.
				        	if (itemsLastIndex + count >= total && isFooterRefreshable) {
				        		//滑动到底部 查询更多
				        		startRefreshFooter();
				        		return;
				        	} else {
				        		// Scroll-to-top mode: the header refreshes once the list rests at
				        		// position 0, with no drag needed.
				        		if (isHeaderRefreshable && headerRefreshFlag == PULL_To_REFRESH && headerState == DONE && itemsLastIndex == 0) {
				        			//滑动到顶部 刷新
				        			headerState = REFRESHING;
				        			changeHeaderViewByState();
				        			onRefreshTop();
				        		}
				        	}
				        }
				 }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				for (OnScrollListener oscroll : mArrayScrollLs) {
					oscroll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				
		        // Kept so onTouchEvent knows whether the list is at the top when a move begins.
		        firstItemIndex = firstVisibleItem;
			}
		});
		// Footer loading is on by default; setIsFooterRefresh can turn it off.
		isFooterRefreshable = true;
	}
	
	/**
	 * Null listeners are dropped; the rest are called in the order added, before this list's own
	 * idle handling.
	 */
	public void addOnScrollListener(OnScrollListener listener){
		if (listener != null) {
			mArrayScrollLs.add(listener);
		}
	}
	
	/**
	 * 外部滚动监听由addOnScrollListener添加，此处忽略
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every listener sees each event before normal dispatch; their return values are ignored,
		// so they cannot consume events.
		if (null != mArrayDispatchTouchLs) {
			for (OnTouchListener otouch : mArrayDispatchTouchLs) {
				otouch.onTouch(ListView.this, ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void addOnDispatchTouchListener(OnTouchListener listener) {
		if (listener != null) {
			mArrayDispatchTouchLs.add(listener);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The drag gesture runs only in mode 0; otherwise events go straight to the normal list
		// handling at the end.
		if (isHeaderRefreshable && headerRefreshFlag == RELEASE_To_REFRESH) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				firstItemIndex = getFirstVisiblePosition();
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
				// On release, a pull short of the threshold snaps back and a release-state pull
				// starts the refresh; the two checks cannot both match because the first sets
				// DONE.
				if (headerState != REFRESHING && headerState != LOADING) {
					if (headerState == PULL_To_REFRESH) {
						headerState = DONE;
						changeHeaderViewByState();
					}
					if (headerState == RELEASE_To_REFRESH) {
						headerState = REFRESHING;
						changeHeaderViewByState();
						onRefreshTop();
					}
				}
				isRecored = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move can begin recording if the list reached the top mid-gesture, since
				// ACTION_DOWN may have happened further down the list.
				int tempY = (int) event.getY();
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				
				if (headerState != REFRESHING && isRecored && headerState != LOADING) {
					// 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
					if (headerState == RELEASE_To_REFRESH) {
						setSelection(0);
						// Worked example with a 60px header: a 100px drag gives 50 < 60, so back
						// to pull state; dragging to or above startY returns to DONE.
						if (((tempY - startY) / RATIO < headContentHeight)
								&& (tempY - startY) > 0) {
							headerState = PULL_To_REFRESH;
							changeHeaderViewByState();
						} else if (tempY - startY <= 0) {
							headerState = DONE;
							changeHeaderViewByState();
						}
					}
					if (headerState == PULL_To_REFRESH) {
						setSelection(0);
						// Threshold reached: a 140px drag gives 70 >= 60, so the header enters
						// release state with isBack set for the later reverse animation.
						if ((tempY - startY) / RATIO >= headContentHeight) {
							headerState = RELEASE_To_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (tempY - startY <= 0) {
							headerState = DONE;
							changeHeaderViewByState();
						}
					}
					// The blocks run in sequence, so a state set above is handled by the blocks
					// below in the same move event; for example, DONE becomes pull state and gets
					// its padding at once.
					if (headerState == DONE
							&& (tempY - startY) > 0) {
						headerState = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
					if (headerState == PULL_To_REFRESH) {
						// The header slides down by half the drag: a 100px drag on a 60px header
						// gives a top padding of -60 + 50 = -10.
						headerView.setPadding(0, -1 * headContentHeight
								+ (tempY - startY) / RATIO, 0, 0);
					}
					if (headerState == RELEASE_To_REFRESH) {
						// Past the threshold the padding turns positive; a 140px drag gives 70 -
						// 60 = 10px of space above the content.
						headerView.setPadding(0, (tempY - startY) / RATIO
								- headContentHeight, 0, 0);
					}
				}
				
				break;
			}
		}
		
		// Always passed on, so the list still scrolls and handles clicks during the gesture.
		return super.onTouchEvent(event);
	}

	
	private void changeHeaderViewByState() {
		// Scroll-to-top mode hides the arrow-and-tips layout and reacts only to REFRESHING and
		// DONE, using the older progress bar.
		if (headerRefreshFlag == PULL_To_REFRESH) {
			headerLayoutNew.setVisibility(View.GONE);
			switch (headerState) {
			case REFRESHING:
				headerView.setPadding(0, 0, 0, 0);
				headerProgressBarOld.setVisibility(View.VISIBLE);
				break;
			case DONE:
				headerView.setPadding(0, -1 * headContentHeight, 0, 0);
				headerProgressBarOld.setVisibility(View.GONE);
				break;
			}
		} else {
			headerLayoutNew.setVisibility(View.VISIBLE);
			headerProgressBarOld.setVisibility(View.GONE);
			switch (headerState) {
			case RELEASE_To_REFRESH:
				headerArrowImageView.setVisibility(View.VISIBLE);
				headerProgressBar.setVisibility(View.GONE);
				headerTipsTextview.setVisibility(View.VISIBLE);
				headerLastUpdatedTextView.setVisibility(View.GONE);

				headerArrowImageView.clearAnimation();
				headerArrowImageView.startAnimation(animation);

				headerTipsTextview.setText("松开可以刷新");

				showLastUpdate();
				break;
			case PULL_To_REFRESH:
				headerProgressBar.setVisibility(View.GONE);
				headerTipsTextview.setVisibility(View.VISIBLE);
				headerLastUpdatedTextView.setVisibility(View.GONE);
				headerArrowImageView.clearAnimation();
				headerArrowImageView.setVisibility(View.VISIBLE);
				// 是由RELEASE_To_REFRESH状态转变来的
				if (isBack) {
					isBack = false;
					headerArrowImageView.clearAnimation();
					headerArrowImageView.startAnimation(reverseAnimation);
					
					headerTipsTextview.setText("下拉可以刷新");
				} else {
					headerTipsTextview.setText("下拉可以刷新");
				}
				
				showLastUpdate();
				break;
			case REFRESHING:
				headerView.setPadding(0, 0, 0, 0);

				headerProgressBar.setVisibility(View.VISIBLE);
				headerArrowImageView.clearAnimation();
				headerArrowImageView.setVisibility(View.INVISIBLE);
				headerTipsTextview.setText("加载中 ...");
				headerLastUpdatedTextView.setVisibility(View.GONE);
				
				showLastUpdate();
				break;
			case DONE:
				headerView.setPadding(0, -1 * headContentHeight, 0, 0);

				headerProgressBar.setVisibility(View.GONE);
				headerArrowImageView.clearAnimation();
				// Restores the arrow image. After a failed load it also leaves a failure message
				// in the hidden header, which is seen on the next pull.
				headerArrowImageView.setImageResource(R.drawable.arrow);
				if (isSuccessHeader) {
					headerTipsTextview.setText("");
				}else{
					headerTipsTextview.setText("加载失败");
				}
				headerLastUpdatedTextView.setText("");
				headerLastUpdatedTextView.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * DONE after a success hides the footer. After a failure the footer stays visible with a
	 * failure message, and because it is DONE, a tap retries the load.
	 */
	private void changeFooterViewByState() {
		switch (footerState) {
		case REFRESHING:
			footerTipsTextView.setText("加载中 ...");
			footerView.setPadding(0, 0, 0, 0);
			footerView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			if (isSuccessFooter) {
				footerView.setVisibility(View.GONE);
				footerView.setPadding(0, 0, 0, -1 * footerContentHeight);
			}else{
				footerTipsTextView.setText("加载失败");
			}
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	/**
	 * 设置是否允许刷新
	 * @param isHeaderRefresh
	 */
	public void setIsHeaderRefresh(boolean isHeaderRefresh) {
		this.isHeaderRefreshable = isHeaderRefresh;
	}
	
	public void setHeaderRefreshFlag(int headerRefreshFlag) {
		this.headerRefreshFlag = headerRefreshFlag;
	}
	
	/**
	 * 判断是否要显示底部加载更多footer
	 * @param isFooterRefresh
	 */
	public void setIsFooterRefresh(boolean isFooterRefresh) {	
		this.isFooterRefreshable = isFooterRefresh;
		// Also resets the footer to a successful DONE, which hides it.
		onRefreshBottomComplete(true);
	}

	/**
	 * 刷新列表
	 */
	private void onRefreshTop() {
		// A header refresh is cancelled at once when a footer load is running or no listener is
		// set, so the two loads never overlap and the header does not stay in REFRESHING.
		if (footerState == REFRESHING || refreshListener == null) {
			headerState = DONE;
			changeHeaderViewByState();
			return;
		}
		
		if (refreshListener != null) {
			ListAdapter adapter = getAdapter();
			// Jumps to the top only when the adapter has rows.
			if (adapter != null && adapter.getCount() > 0) {
				setSelection(0);
			}
			refreshListener.onRefreshTop();
		}
	}

	/**
	 * 加载更多列表
	 */
	private void onRefreshBottom() {
		// The REFRESHING check stops repeated scroll stops or taps from starting a second load.
		if (refreshListener != null && footerState != REFRESHING) {
			footerState = REFRESHING;
			changeFooterViewByState();
			
			refreshListener.onRefreshBottom();
		}
	}

	/**
	 * 下拉刷新布局完毕时回调此方法
	 */
	public void onRefreshHeaderComplete(boolean isSuccess) {
		// The listener's owner must call this after onRefreshTop; passing false leaves a failure
		// message in the header.
		headerState = DONE;
		isSuccessHeader = isSuccess;
		changeHeaderViewByState();
	}

	/**
	 * 更多数据完毕时回调此方法
	 */
	public void onRefreshBottomComplete(boolean isSuccess) {
		// The listener's owner must call this after onRefreshBottom; passing false keeps the
		// footer visible as a retry button.
		footerState = DONE;
		isSuccessFooter = isSuccess;
		changeFooterViewByState();
	}
	
	/**
	 * 返回刷新列表
	 * @return
	 */
	public boolean getIsHeaderRefreshing(){
		return headerState == REFRESHING;
	}
	
	/**
	 * 返回加载更多是否刷新中
	 * @return
	 */
	public boolean getIsFooterRefreshing(){
		return footerState == REFRESHING;
	}

	/**
	 * “估计”headView的width以及height
	 * @param child
	 */
	private void measureView(View child) {
		// Views inflated with a null root may have no layout params, so this falls back to full
		// width and wrap-content height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; wrap or match heights are measured
		// unconstrained, so the view reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 设置更新时间
	 * @param lastUpdateDate
	 */
	public void setLastUpdateDate(Date lastUpdateDate){
		mLastUpdateDate = lastUpdateDate;
	}
	
	
	/**
	 * 显示最后更新时间
	 */
	private void showLastUpdate(){
		if (mLastUpdateDate == null) {
			headerLastUpdatedTextView.setText("");
			return;
		}else{
			// Formats month-day hour:minute in the default locale and time zone, with a new
			// formatter on each call.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			String lastUpdatedDate = format.format(mLastUpdateDate);
			headerLastUpdatedTextView.setText("更新于:" + lastUpdatedDate);
		}
	}
	
	public void setAdapter(BaseAdapter adapter) {
		// Only forwards to the platform setAdapter, so BaseAdapter callers reach the same code as
		// ListAdapter callers.
		super.setAdapter(adapter);
	}
	
	/**
	 * onRefreshTop is called when a header refresh starts and onRefreshBottom when a footer load
	 * starts.
	 */
	public interface OnRefreshListener {
		public void onRefreshTop();
		public void onRefreshBottom();
	}

	@Override
	public void onClick(View v) {
		// Only the footer registers this listener; a tap loads more when the footer is idle, which
		// includes a retry after a failure.
		if (footerView == v) {
			startRefreshFooter();
		}
	}
	
	/**
	 * 主动刷新顶部
	 */
	public void startRefreshHeader(){
		// The state can fall back to DONE at once inside onRefreshTop when no listener is set or a
		// footer load is running.
		if (headerState != REFRESHING && headerState != LOADING) {
			headerState = REFRESHING;
			changeHeaderViewByState();
			onRefreshTop();
		}
	}
	
	/**
	 * 主动刷新底部
	 */
	public void startRefreshFooter(){
		// Does not check isFooterRefreshable, so taps and direct calls load even when automatic
		// loading is off.
		if (footerState == DONE) {
			onRefreshBottom();
		}
	}
	
	/**
	 * 创造空的视图
	 */
	public ListEmptyView setEmptyView(){
		// The one-argument constructor leaves the view hidden with no state set; the platform's
		// empty-view handling shows it while the adapter is empty.
		ListEmptyView empty = new ListEmptyView(getContext());
		addEmptyView(empty);
		return empty;
	}
	
	public void addEmptyView(View empty){
		// Precondition: the list must already sit inside a ViewGroup parent, or this cast fails.
		int index = ((ViewGroup)getParent()).indexOfChild(this);
		ViewParent vParent = getParent();

		if (vParent instanceof RelativeLayout) {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			
			int[] rules = ((RelativeLayout.LayoutParams)getLayoutParams()).getRules();
			
			if (rules != null) {
				// Copies each layout rule, bounded by the shorter rule array, so the empty view
				// takes the list's position; it is added just after the list.
				for(int index1 = 0; index1 < rules.length && index1 < rlp.getRules().length; index1++ )
				{
					rlp.addRule(index1,rules[index1]);
				}
			}
			empty.setLayoutParams(rlp);
			((RelativeLayout)vParent).addView(empty, index + 1);
		} else if (vParent instanceof LinearLayout) {
			// Copies size, weight, margins and gravity, then inserts the empty view at the list's
			// own index, just before the list.
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) getLayoutParams();
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) llp);
			rlp.width = llp.width;
			rlp.height = llp.height;
			rlp.weight = llp.weight;
			rlp.leftMargin = llp.leftMargin;
			rlp.rightMargin = llp.rightMargin;
			rlp.topMargin = llp.topMargin;
			rlp.bottomMargin = llp.bottomMargin;
			rlp.gravity = llp.gravity;
			empty.setLayoutParams(rlp);
			((LinearLayout)vParent).addView(empty, index);
		} else {
			// Other parents get plain copied width and height, and the empty view goes just after
			// the list.
			empty.setLayoutParams(new ViewGroup.LayoutParams(getLayoutParams()));
			((ViewGroup) vParent).addView(empty,index + 1);
		}
		// Touches on the empty view are forwarded through onTouch, so the pull gesture also works
		// while the list is empty.
		empty.setOnTouchListener(this);
		setEmptyView(empty);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The empty view handles the event first; if it does not consume it, the list's
		// pull-to-refresh handling receives it.
		if (!v.onTouchEvent(event)) {
			return onTouchEvent(event);
		}else{
			return true;
		}
	}
}
