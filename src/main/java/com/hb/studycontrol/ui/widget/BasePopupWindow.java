/*
 * Wraps PopupWindow so that showing, dismissing and repositioning never throw to the caller: each
 * framework call sits in a try block that prints or drops any Throwable. The no-argument update,
 * the size-only update and the five-argument forced update are overridden with empty bodies, so
 * calling them changes nothing.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

@SuppressWarnings("deprecation")
public class BasePopupWindow extends PopupWindow {

	public BasePopupWindow() {
		super();
	}

	public BasePopupWindow(Context context) {
		super(context);
	}

	public BasePopupWindow(View contentView) {
		super(contentView);
	}

	public BasePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopupWindow(int width, int height) {
		super(width, height);
	}

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
	
	@Override
	public void dismiss() {
		try {
			// Any Throwable is printed and swallowed, so callers cannot tell from this call
			// whether the dismiss happened; BaseComboBox learns of it only through the dismiss
			// listener.
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	@Override
	public void showAsDropDown(View anchor) {
		try {
			super.showAsDropDown(anchor);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		try {
			super.showAsDropDown(anchor, xoff, yoff);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		try {
			super.showAtLocation(parent, gravity, x, y);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	@Override
	public void update(int x, int y, int width, int height) {
		try {
			// Unlike the show and dismiss wrappers, this overload drops failures without printing
			// them.
			super.update(x, y, width, height);
		} catch (Throwable e) {
		}
	}
	@Override
	public void update() {
	}
	@Override
	public void update(int width, int height) {
	}
	@Override
	public void update(int x, int y, int width, int height, boolean force) {
	}
	@Override
	public void update(View anchor, int xoff, int yoff) {
		try {
			super.update(anchor, xoff, yoff);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	@Override
	public void update(View anchor, int xoff, int yoff, int width, int height) {
		try {
			super.update(anchor, xoff, yoff, width, height);
		} catch (Throwable e) {
		}
	}
}
