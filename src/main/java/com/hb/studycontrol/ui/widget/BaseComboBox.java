/*
 * A drop-down or drop-up list shown in a popup window anchored to a separately bound view. The
 * constructor builds a ListView as this layout's only child and hands the whole layout to a
 * focusable BasePopupWindow, so the list becomes the popup's content. Before showDropDownView or
 * showDropUpView do anything, callers must bind an anchor with setBindView and give the list items
 * through setAdapter or a header through setContentView. Opening is reported to an optional
 * OnPopupWindowListener when the popup is shown, and closing is reported through the popup's
 * dismiss listener.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hb.common.android.util.DisplayUtil;
import com.hb.common.android.view.BaseAdapter;
import com.hb.common.android.view.widget.ListView;
import com.hb.studycontrol.R;

public class BaseComboBox extends RelativeLayout {
	private static final String TAG = "com.hb.studycontrol.ui.widget.BaseComboBox";
	
    /** 绑定视图 */
	private View mViewBind;
	/**
	 * Horizontal alignment of the popup against the bound view; only Gravity.LEFT and
	 * Gravity.RIGHT change the offset, and any other value centers it.
	 */
	private int mGravity = Gravity.CENTER;
	protected LayoutInflater mInflater;
    /**
     * Popup whose content view is this layout itself, as set up in initBaseComboBox.
     */
    protected BasePopupWindow mWindowPopup_BaseComboBox;
    protected ListView mViewPopup_BaseComboBox;
    protected BaseAdapter mAdapter;
    private OnPopupWindowListener mListener;
	
	private static final int WHAT_SHOW = 1;
    private static final int WHAT_DISMISS = 2;
	
	/**
	 * Header view currently added through setContentView, kept so the next call can remove it
	 * first.
	 */
	private View mViewContent;
    
	public BaseComboBox(Context context) {
		super(context);
		initBaseComboBox(context);
	}

	public BaseComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBaseComboBox(context);
	}

	public BaseComboBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBaseComboBox(context);
	}

	protected void initBaseComboBox(Context context) {
		mInflater = LayoutInflater.from(context);
		setBackgroundColor(Color.TRANSPARENT);
		
		// Pull-to-refresh is turned off on both ends, and the dividers and backgrounds are
		// transparent so the background chosen in setBindView shows through.
		mViewPopup_BaseComboBox = new ListView(getContext());
		mViewPopup_BaseComboBox.setIsFooterRefresh(false);
		mViewPopup_BaseComboBox.setIsHeaderRefresh(false);
		mViewPopup_BaseComboBox.setBackgroundColor(Color.TRANSPARENT);
		mViewPopup_BaseComboBox.setCacheColorHint(Color.TRANSPARENT);
		mViewPopup_BaseComboBox.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mViewPopup_BaseComboBox.setDividerHeight(1);
		mViewPopup_BaseComboBox.setFocusable(true);
		mViewPopup_BaseComboBox.setPadding(0, 0, 0, 0);
		mViewPopup_BaseComboBox.setVerticalScrollBarEnabled(false);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mViewPopup_BaseComboBox.setLayoutParams(params);
		// The list becomes this layout's child, and this layout is then given to the popup as its
		// content below.
		addView(mViewPopup_BaseComboBox);
		
		// Focusable true lets the popup take key input; both sizes stay WRAP_CONTENT until
		// setDropDownViewWidth sets a pixel width.
		mWindowPopup_BaseComboBox = new BasePopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets a PopupWindow dismiss itself on outside touches and the back
		// key.
		mWindowPopup_BaseComboBox.setBackgroundDrawable(new BitmapDrawable());
		// Every dismissal, whether from closeDropDownView or from the user, goes through onClosed
		// to notify the listener.
		mWindowPopup_BaseComboBox.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				onClosed();
			}
		});
	}
    
    /**
     * A null view is ignored and the previous anchor is kept; a non-null one resets the alignment
     * to center without changing the list background.
     */
    public void setBindView(View view) {
    	if (view == null) {
    		return;
    	}
    	mViewBind = view;
    	mGravity = Gravity.CENTER;
    }
    /**
     * 设置绑定的视图，此视图用以作为下拉视图的位置计算,并设置下拉视图的背景样式
     * @param view 绑定视图
     * @param gravity 
     * 右对齐 mViewPopup_BaseComboBox.setBackgroundResource(R.drawable.combobox_bg_right);
     * 居 中 mViewPopup_BaseComboBox.setBackgroundResource(R.drawable.combobox_bg_center);
     */
    public void setBindView(View view, int gravity) {
    	// setBindView(null, gravity) still applies the gravity and background below, since the
    	// early return only leaves the one-argument overload.
    	setBindView(view);
    	mGravity = gravity;
    	// Gravity.LEFT has no case here, so the list keeps whatever background it already had.
    	if (mGravity == Gravity.RIGHT) {
    		mViewPopup_BaseComboBox.setBackgroundResource(R.drawable.combobox_bg_right);
    	} else if (mGravity == Gravity.CENTER) {
    		mViewPopup_BaseComboBox.setBackgroundResource(R.drawable.combobox_bg_center);
    	}
    }
    /**
     * 设置绑定的视图，此视图用以作为下拉视图的位置计算,并设置下拉视图的背景样式
     * @param view 绑定视图
     * @param gravity 对齐参考方式
     * @param _resId 背景资源编号
     */
    public void setBindView(View view, int gravity, int _resId) {
    	setBindView(view);
    	mGravity = gravity;
    	// Any gravity works with this overload because the background is given directly.
    	mViewPopup_BaseComboBox.setBackgroundResource(_resId);
    }
    /**
     * 取得绑定的视图
     * @return View
     */
    public View getBindView() {
    	return mViewBind;
    }
    /**
     * 设置数据适配器
     * @param adapter 数据适配器
     */
    public void setAdapter(BaseAdapter adapter) {
		// Stored so that setContentView can tell whether a real adapter exists.
		mAdapter = adapter;
		mViewPopup_BaseComboBox.setAdapter(adapter);
    }
    /**
     * 取得数据适配器
     * @return 数据适配器
     */
    public BaseAdapter getAdapter() {
    	return mAdapter;
    }
    /**
     * 设置下拉视图
     * @param _view View
     */
    public void setContentView(View _view) {
    	if (_view == null) {
    		return;
    	}
    	// Removing the old header first keeps at most one header from this method in the list.
    	if (mViewPopup_BaseComboBox != null) {
    		if (mViewContent != null) {
    			mViewPopup_BaseComboBox.removeHeaderView(mViewContent);
    		}
    		mViewContent = _view;
			mViewPopup_BaseComboBox.addHeaderView(mViewContent);
			
			// When no adapter was set, the list gets an empty ArrayAdapter so the header has an
			// adapter to be shown with; a later setAdapter replaces it.
			if (mAdapter == null) {
				String[] strArr = new String[0];
				mViewPopup_BaseComboBox.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_expandable_list_item_1, strArr));
			}
		}
    }
    /**
     * 显示列表（供继承重写）
     */
    protected void showPopup() {
    	if (mViewPopup_BaseComboBox != null) {
    		ListAdapter listAdapter = mViewPopup_BaseComboBox.getAdapter();
    		// Nothing is shown, and onOpen is not called, when the list has no adapter or a count
    		// of zero.
    		if (listAdapter != null && listAdapter.getCount() > 0) {
    			Rect rect = new Rect();
    			// Only the visible part of the bound view, in its own coordinates, is measured;
    			// its width drives the x offset.
    			mViewBind.getLocalVisibleRect(rect);
    			// The offsets assume a pixel width from setDropDownViewWidth; otherwise getWidth
    			// returns the WRAP_CONTENT constant passed to the constructor.
    			int width = mWindowPopup_BaseComboBox.getWidth();
    			// Example: a bound view 300 px wide and a popup 200 px wide give 150 - 100 = 50
    			// when centered; LEFT gives 0, and RIGHT gives 300 - 200 = 100, which lines up the
    			// right edges.
    			int locate = rect.width() / 2 - width / 2;
    			if (mGravity == Gravity.LEFT) {
    				locate = 0;
    			} else if (mGravity == Gravity.RIGHT) {
    				locate = rect.width() - width;
    			}
    			// Minus 4 dp pulls the popup up so that it overlaps the bottom edge of the bound
    			// view slightly.
    			int offsetY = DisplayUtil.dip2px(getContext(), 4f) * -1;
    			mWindowPopup_BaseComboBox.showAsDropDown(mViewBind, locate, offsetY);
    			if (mListener != null) {
    				mListener.onOpen(this);
    			}
    		}
    	}
    }
    /**
     * 显示列表（供继承重写）
     * @param offsetY 距离绑定视图的高度偏移量
     */
    protected void showUpPop(int offsetY) {
    	if (mViewPopup_BaseComboBox != null) {
    		ListAdapter listAdapter = mViewPopup_BaseComboBox.getAdapter();
    		if (listAdapter != null && listAdapter.getCount() > 0) {
    			Rect rect = new Rect();
    			mViewBind.getLocalVisibleRect(rect);
    			int height = rect.height();
    			int width = mWindowPopup_BaseComboBox.getWidth();
    			int locate = (int) (rect.width() / 2f - width / 2f);
    			if (mGravity == Gravity.LEFT) {
    				locate = 0;
    			} else if (mGravity == Gravity.RIGHT) {
    				locate = rect.width() - width;
    			}
    			// showAsDropDown places the popup below the anchor, so shifting up by the anchor's
    			// height puts the popup's top at the anchor's top, and offsetY moves it further
    			// up; for example, height 48 and offsetY 200 give -248.
    			int totalHeight = (height + offsetY) * -1;
    			mWindowPopup_BaseComboBox.showAsDropDown(mViewBind, locate, totalHeight);
    			if (mListener != null) {
    				mListener.onOpen(this);
    			}
    		}
    	}
    }
    /**
     * 设置下拉视图宽度
     * @param width 宽度
     */
    public void setDropDownViewWidth(int width) {
		// Takes effect on the next show, because showPopup and showUpPop read this width for
		// alignment.
		if (mWindowPopup_BaseComboBox != null) {
			mWindowPopup_BaseComboBox.setWidth(width);
		}
    }
    /**
     * 检查列表是否显示中
     * @return boolean
     */
    public boolean isShowingDropDownView() {
    	if (mWindowPopup_BaseComboBox != null) {
    		return mWindowPopup_BaseComboBox.isShowing();
    	}
    	return false;
    }
    /**
     * 显示下拉视图
     */
    public void showDropDownView() {
    	// Without a bound view there is nothing to anchor to, so the call is ignored.
    	if (mViewBind == null) {
    		return;
    	}
    	showPopup();
    }
    /**
     * 显示上弹视图
     * @param offsetY 距离绑定视图的高度偏移量
     */
    public void showDropUpView(int offsetY) {
    	if (mViewBind == null) {
    		return;
    	}
    	showUpPop(offsetY);
    }
    /**
     * 隐藏下拉视图
     */
    public void closeDropDownView() {
    	// Dismissing triggers onClosed through the dismiss listener registered in
    	// initBaseComboBox.
    	if (mWindowPopup_BaseComboBox != null && mWindowPopup_BaseComboBox.isShowing()) {
    		mWindowPopup_BaseComboBox.dismiss();
    	}
    }
    /**
     * 隐藏列表（由PopupWindow触发）
     */
    protected void onClosed() {
    	// onClose fires for every dismissal, including ones not started by closeDropDownView.
    	if (mListener != null) {
			mListener.onClose(this);
		}
    }
    
    private class ToastHandler extends Handler {
		public ToastHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case WHAT_DISMISS:
        		PopupWindow tempToast = (PopupWindow) msg.obj;
        		if (tempToast != null) {
					try {
						if (tempToast.isShowing()) {
							tempToast.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
        		break;
        	}
        }
    }
    /**
     * Popup事件监听
     */
    public interface OnPopupWindowListener {
    	void onOpen(BaseComboBox comBox);
    	void onClose(BaseComboBox comBox);
    }
    public void setOnPopupWindowListener(OnPopupWindowListener lsn) {
    	mListener = lsn;
    }
}
