/*
 * A RelativeLayout panel holding a title and an ExpandableListView, which serves as the content of
 * its own BasePopupWindow anchored to a bound view. Callers bind an anchor with setBindView,
 * supply an ExpandableListAdapter and may set the popup width. They then open it below the anchor
 * with showDropDownView or above it with showDropUpView. Opening upward with a
 * VideoPlayerCourseCatalogAdapter first expands only the chapter that holds the playing
 * courseware. Opening calls OnPopupWindowListener.onOpen directly, while each dismissal reaches
 * onClose through the popup's dismiss listener.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.hb.common.android.util.DisplayUtil;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.widget.BasePopupWindow;

public class VideoPlayerCourseCatalogComboBox extends RelativeLayout {
    // ////////////////////////////////////////
    // <BEGIN> 变量
    // ////////////////////////////////////////

    private static final String TAG = VideoPlayerCourseCatalogComboBox.class.getName();

    protected LayoutInflater mInflater;
    // 列表弹窗
    protected ExpandableListView mViewPopup_BaseComboBox;
    // 弹窗数据适配器
    protected ExpandableListAdapter mAdapter;
    // 弹窗对象
    protected BasePopupWindow mWindowPopup_BaseComboBox;
    // 弹窗开闭事件监听
    private OnPopupWindowListener mListener;

    /**
     * Anchor view for the popup. The show methods read its visible rect, and the public entries
     * return early while it is null.
     */
    private View mViewBind;
    /**
     * Horizontal placement against the anchor. Only an exact Gravity.LEFT or Gravity.RIGHT changes
     * the offset; every other value centers.
     */
    private int mGravity = Gravity.CENTER;
    /**
     * Header view currently added to the list, kept so setContentView can remove it before adding
     * a replacement.
     */
    private View mViewContent;

    // ////////////////////////////////////////
    // <END> 变量
    // ////////////////////////////////////////

    private static final int WHAT_SHOW = 1;
    /**
     * Message codes understood by ToastHandler.
     */
    private static final int WHAT_DISMISS = 2;

    // ////////////////////////////////////////
    // <BEGIN> 构造
    // ////////////////////////////////////////

    public VideoPlayerCourseCatalogComboBox(Context context) {
        super(context);
        initBaseComboBox(context);
    }

    public VideoPlayerCourseCatalogComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseComboBox(context);
    }

    public VideoPlayerCourseCatalogComboBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBaseComboBox(context);
    }

    // ////////////////////////////////////////
    // <END> 构造
    // ////////////////////////////////////////

    protected void initBaseComboBox(Context context) {
        mInflater = LayoutInflater.from(context);

        // 面板

        this.setBackgroundColor(0xb2000000);
        // The title gets a fixed id so the list's BELOW rule can refer to it. The panel behind it
        // is a translucent black.
        TextView textTitle = new TextView(context);
        textTitle.setId(0x7f0a0100);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setText(R.string.player_catalog);
        LayoutParams LP_WRAPCONTENT_WRAPCONTENT = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LP_WRAPCONTENT_WRAPCONTENT.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Margins are given in dp and converted to pixels for the current screen.
        LP_WRAPCONTENT_WRAPCONTENT.topMargin = DisplayUtil.dip2px(context, 20);
        LP_WRAPCONTENT_WRAPCONTENT.bottomMargin = DisplayUtil.dip2px(context, 10);
        textTitle.setLayoutParams(LP_WRAPCONTENT_WRAPCONTENT);
        this.addView(textTitle);

        // 列表
        mViewPopup_BaseComboBox = new ExpandableListView(getContext());
        mViewPopup_BaseComboBox.setBackgroundColor(Color.TRANSPARENT);
        mViewPopup_BaseComboBox.setCacheColorHint(Color.TRANSPARENT);
        // The divider is transparent and zero high, so rows sit flush with no separator lines.
        mViewPopup_BaseComboBox.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mViewPopup_BaseComboBox.setDividerHeight(0);
        mViewPopup_BaseComboBox.setFocusable(true);
        mViewPopup_BaseComboBox.setPadding(0, 0, 0, 0);
        mViewPopup_BaseComboBox.setVerticalScrollBarEnabled(false);
        // 去掉列表默认展开的图标
        mViewPopup_BaseComboBox.setGroupIndicator(null);
        // The list fills the remaining height under the title and wraps its width to the rows.
        LayoutParams LP_WRAPCONTENT_FILLPARENT = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        LP_WRAPCONTENT_FILLPARENT.addRule(RelativeLayout.BELOW, textTitle.getId());
        mViewPopup_BaseComboBox.setLayoutParams(LP_WRAPCONTENT_FILLPARENT);
        this.addView(mViewPopup_BaseComboBox);

        // The popup's content is this whole panel, not just the list. The window is created
        // focusable so the list can take input while shown.
        mWindowPopup_BaseComboBox = new BasePopupWindow(this, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        mWindowPopup_BaseComboBox.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, from closeDropDownView or from the window itself, is routed to onClosed
        // so the listener's onClose fires.
        mWindowPopup_BaseComboBox.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onClosed();
            }
        });
    }

    /**
     * 设置绑定显示目标控件
     * @param view 目标控件
     */
    public void setBindView(View view) {
        // A null view is ignored and leaves both the anchor and the gravity unchanged.
        if (view == null) {
            return;
        }

        this.mViewBind = view;
        // Binding resets gravity to center. The overloads call this first and then overwrite it,
        // so their gravity argument wins.
        this.mGravity = Gravity.CENTER;
    }

    public void setBindView(View view, int gravity) {
        // If view is null, the anchor stays as before but the gravity is still applied.
        setBindView(view);
        this.mGravity = gravity;
    }

    public void setBindView(View view, int gravity, int backgroundResId) {
        setBindView(view);
        this.mGravity = gravity;
        // The background resource is set on the list, not on the panel or the popup.
        this.mViewPopup_BaseComboBox.setBackgroundResource(backgroundResId);
    }

    /**
     * 获取绑定显示目标控件
     * @return 目标控件
     */
    public View getBindView() {
        return this.mViewBind;
    }

    /**
     * 设置数据适配器
     * @param adapter 数据适配器
     */
    public void setAdapter(ExpandableListAdapter adapter) {
        this.mAdapter = adapter;
        // The list takes the adapter at once, so its data shows the next time the popup opens.
        mViewPopup_BaseComboBox.setAdapter(mAdapter);
    }

    /**
     * 获取数据适配器
     * @return 数据适配器
     */
    public ExpandableListAdapter getAdapter() {
        return this.mAdapter;
    }

    /**
     * 设置下拉内容
     */
    public void setContentView(View view) {
        if (view == null || mViewPopup_BaseComboBox == null) {
            return;
        }
        // Only one header is kept; the previous one is removed first.
        if (this.mViewContent != null) {
            mViewPopup_BaseComboBox.removeHeaderView(this.mViewContent);
        }
        this.mViewContent = view;
        mViewPopup_BaseComboBox.addHeaderView(mViewContent);

        // With no adapter set yet, an empty SimpleExpandableListAdapter is attached so the list
        // has an adapter to show the header with. A later setAdapter call replaces it.
        if (this.mAdapter == null) {
            String[] items = new String[0];
            mViewPopup_BaseComboBox.setAdapter(new SimpleExpandableListAdapter(getContext(),
                    new ArrayList<Map<String, String>>(), android.R.layout.simple_expandable_list_item_1,
                    items, new int[0], new ArrayList<List<Map<String, String>>>(),
                    android.R.layout.simple_list_item_1, items, new int[0]));
        }
    }

    // ////////////////////////////////////////
    // <START> 弹窗部分 <br>
    // ////////////////////////////////////////

    private class ToastHandler extends Handler {
        public ToastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // WHAT_SHOW does nothing. WHAT_DISMISS expects a PopupWindow in msg.obj, closes it
            // only while it is showing, and prints any exception from dismiss.
            switch (msg.what) {
                case WHAT_SHOW:
                    break;

                case WHAT_DISMISS:
                    PopupWindow pop = (PopupWindow) msg.obj;
                    if (pop != null) {
                        try {
                            if (pop.isShowing())
                                pop.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }

    // /////////////////////////////////////////////////////////////////////
    // BEGIN 弹窗处理
    // /////////////////////////////////////////////////////////////////////

    // BEGIN ====ComboBoxPopupWindow===============================
    @SuppressWarnings("unused")
    protected void showPopup() {
        // Expects mViewBind to be set; showDropDownView checks that before calling here.
        if (mViewPopup_BaseComboBox == null) {
            return;
        }
        // 检查有无内容
        ListAdapter adapter = mViewPopup_BaseComboBox.getAdapter();
        // Nothing opens when the list's adapter is missing or has no rows.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        int popBelow = 0;

        // 按绑定控件当前可见区域的大小计算弹窗位置
        Rect r = new Rect();
        mViewBind.getLocalVisibleRect(r);

        int xoff = popBelow;
        int w = mWindowPopup_BaseComboBox.getWidth();
        // The x offset centers the popup on the anchor's visible width. Example: visible width 400
        // and popup width 300 give 50; LEFT gives 0 and RIGHT gives 100. The popup width is
        // whatever setDropDownViewWidth last set.
        xoff = r.width() / 2 - w / 2;

        if (this.mGravity == Gravity.LEFT) {
            xoff = 0;
        }
        else if (this.mGravity == Gravity.RIGHT) {
            xoff = r.width() - w;
        }
        // popBelow is 0, so the popup opens directly under the anchor.
        mWindowPopup_BaseComboBox.showAsDropDown(this.mViewBind, xoff, popBelow);

        // onOpen is reported right after the show call.
        if (mListener != null) {
            mListener.onOpen(this);
        }
    }

    protected void showUpPop(int popBelow) {
        if (mViewPopup_BaseComboBox == null) {
            return;
        }
        // 检查有无内容
        ListAdapter adapter = mViewPopup_BaseComboBox.getAdapter();
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        Rect r = new Rect();
        mViewBind.getLocalVisibleRect(r);

        int h = r.height();
        int w = mWindowPopup_BaseComboBox.getWidth();
        // Same centering as showPopup, computed in float and truncated when passed on.
        float xoff = r.width() / 2.0f - w / 2.0f;
        if (this.mGravity == Gravity.LEFT) {
            xoff = 0;
        }
        else if (this.mGravity == Gravity.RIGHT) {
            xoff = r.width() - w;
        }
        // A negative y offset moves the window up from the anchor's bottom edge by the anchor's
        // height plus popBelow. Example: anchor height 80 and popBelow 300 give -380. That puts
        // the popup's top 300 pixels above the anchor's top, so a popup 300 pixels tall sits right
        // above it.
        int off = (h + popBelow) * -1;
        mWindowPopup_BaseComboBox.showAsDropDown(this.mViewBind, (int) xoff, off);
        if (mListener != null) {
            mListener.onOpen(this);
        }
    }

    // /////////////////////////////////////////////
    // Begin ====== 弹窗开放接口========
    // /////////////////////////////////////////////
    public void setDropDownViewWidth(int pixels) {
        if (mWindowPopup_BaseComboBox != null) {
            // This width sizes the window and also feeds the offset math in both show methods.
            mWindowPopup_BaseComboBox.setWidth(pixels);
        }
    }

    public boolean isShowingDropDownView() {
        return mWindowPopup_BaseComboBox != null ? mWindowPopup_BaseComboBox.isShowing() : false;
    }

    public void showDropDownView() {
        if (mViewBind == null) {
            return;
        }

        showPopup();
    }

    public void showDropUpView(int h) {
        if (mViewBind == null) {
            return;
        }

        // Groups are expanded or collapsed before the window opens, so it appears already in that
        // state.
        if (mAdapter != null) {
            if (mAdapter instanceof VideoPlayerCourseCatalogAdapter) {
                VideoPlayerCourseCatalogAdapter adapter = (VideoPlayerCourseCatalogAdapter) mAdapter;
                // Only the chapter holding the playing courseware is expanded and all others are
                // collapsed, so a group opened earlier is closed again.
                int gp = adapter.getSelectGroupPosition();
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    if (gp == i) {
                        mViewPopup_BaseComboBox.expandGroup(i);
                    }
                    else {
                        mViewPopup_BaseComboBox.collapseGroup(i);
                    }
                }
            }
            else {
                // Any other adapter gets every group expanded.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    mViewPopup_BaseComboBox.expandGroup(i);
                }
            }
        }
        // With no adapter set here, showUpPop decides from the list's own adapter, possibly the
        // empty one from setContentView, whether anything opens.
        showUpPop(h);
    }

    public void closeDropDownView() {
        // Dismissing reaches onClosed through the dismiss listener, so the listener is not called
        // directly here.
        if (mWindowPopup_BaseComboBox != null && mWindowPopup_BaseComboBox.isShowing()) {
            mWindowPopup_BaseComboBox.dismiss();
        }
    }

    // /////////////////////////////////////////////
    // End ====== 弹窗开放接口========
    // /////////////////////////////////////////////

    protected void onClosed() {
        if (mListener != null) {
            mListener.onClose(this);
        }
    }

    // END ================================================

    // /////////////////////////////////////////////////////////////////////
    // BEGIN ====公开弹窗事件==========================================
    // /////////////////////////////////////////////////////////////////////

    // 弹窗开闭事件监听
    public interface OnPopupWindowListener {
        /**
         * 弹窗打开事件
         * @param upInView 控件
         */
        void onOpen(VideoPlayerCourseCatalogComboBox upInView);

        /**
         * 弹窗关闭事件
         * @param upInView 控件
         */
        void onClose(VideoPlayerCourseCatalogComboBox upInView);
    }

    public void setOnPopupWindowListener(OnPopupWindowListener listener) {
        // Only one listener is held. A new one replaces the old, and null stops notifications.
        this.mListener = listener;
    }

    // /////////////////////////////////////////////////////////////////////
    // END ====公开弹窗事件==========================================
    // /////////////////////////////////////////////////////////////////////

    // ////////////////////////
    // END 弹窗处理
    // ////////////////////////
}
