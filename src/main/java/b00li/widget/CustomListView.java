/*
 * A ListView whose rows come from an IDataList: setDataAndView installs an adapter that inflates
 * the given layout for each row and lets the data list fill it. It can also wrap D-pad selection
 * from the last row to the first and back, and hide itself or its parent after a period with no
 * key, touch or generic motion input; each such event calls setAutoHide again to restart the
 * timer.
 */
package b00li.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class CustomListView extends ListView
{
	public CustomListView(Context context)
	{
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public CustomListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
	}

	public interface IDataList
	{
		public int getCount();

		public Object getItem(int item);

		void fillView(View view, int pos, Object item);
	}

	protected IDataList _dataList;
	/**
	 * -1 means no row layout, in which case getView returns convertView unchanged.
	 */
	private int _viewResourceId = -1;

	public void setDataAndView(IDataList dataList, int viewResourceId)
	{
		_dataList = dataList;
		_viewResourceId = viewResourceId;

		// The adapter reads _dataList and _viewResourceId at call time rather than capturing them,
		// so it follows later changes to those fields.
		setAdapter(new BaseAdapter()
		{

			@Override
			public int getCount()
			{
				if (_dataList == null)
					return 0;
				else
					return _dataList.getCount();
			}

			@Override
			public Object getItem(int pos)
			{
				if (_dataList == null)
					return null;
				else
					return _dataList.getItem(pos);
			}

			@Override
			public long getItemId(int pos)
			{
				// The row position serves as its id.
				return pos;
			}

			@Override
			public View getView(int pos, View convertView, ViewGroup parent)
			{
				if (_viewResourceId == -1)
					return convertView;

				if (_dataList == null)
					return convertView;

				// Recycled views are reused and only refilled, so fillView must set everything it
				// shows.
				if (convertView == null)
					convertView = LayoutInflater.from(getContext()).inflate(_viewResourceId, null);

				if (convertView != null)
					_dataList.fillView(convertView, pos, _dataList.getItem(pos));

				return convertView;
			}
		});
	}

	private boolean _loop = false;
	private boolean _hideParent = false;
	/**
	 * Delay in milliseconds before hiding the target view; zero turns auto-hide off.
	 */
	private int _autoHide = 0;

	public void setHideParent(boolean hideParent)
	{
		_hideParent = hideParent;
	}

	public void setLoop(boolean loop)
	{
		_loop = loop;
	}

	public boolean getLoop()
	{
		return _loop;
	}

	private Handler _handler;

	public void setAutoHide(int milliseconds)
	{
		_autoHide = milliseconds;

		// Drops any pending hide so each call restarts the countdown from now.
		if (_handler != null)
			_handler.removeCallbacksAndMessages(null);

		if (milliseconds != 0)
		{
			if (_handler == null)
				_handler = new Handler();

			// A hide is scheduled only while the target is visible; once hidden, nothing is queued
			// until a later call finds it visible again.
			if (getTargetView().getVisibility() == View.VISIBLE)
			{
				_handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						getTargetView().setVisibility(View.INVISIBLE);
					}
				}, milliseconds);
			}
		}
	}

	public int getAutoHide()
	{
		return _autoHide;
	}

	public View getTargetView()
	{
		// With hideParent the direct parent is hidden instead of the list itself.
		if (_hideParent)
			return (View) getParent();
		else
			return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		setAutoHide(_autoHide);

		if (!_loop || _dataList == null)
			return super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			int selIndex = getSelectedItemPosition();

			// Only edge rows are handled here: with 10 items, UP on row 0 selects row 9 and DOWN
			// on row 9 selects row 0 before the default handling runs.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selIndex == 0)
				setSelection(getCount() - 1);
			else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selIndex == getCount() - 1)
				setSelection(0);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		setAutoHide(_autoHide);
		return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		setAutoHide(_autoHide);
		return super.onTouchEvent(event);
	}
}
