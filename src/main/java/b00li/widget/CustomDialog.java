/*
 * Wraps an AlertDialog around a layout inflated once, adding show and hide state tracking and a
 * blocking showModal. showModal runs a nested Looper.loop on the calling thread; hide posts a
 * runnable to the front of the queue that throws CancelModalException, which unwinds that loop
 * back into showModal. Cancelling the dialog goes through hide, so a cancel also ends a modal wait
 * before the user's listener runs.
 */
package b00li.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class CustomDialog
{
	private AlertDialog _dlg;
	private View _contentView;
	/**
	 * True once the content view has been placed in the dialog, which happens only on the first
	 * show.
	 */
	private boolean _attached;
	private boolean _showing;
	private DialogInterface.OnCancelListener _onCancel;
	private boolean _modaling;
	private Handler _handler;
	private boolean _keepTheme;

	public void setCancelable(boolean cancelable)
	{
		_dlg.setCancelable(cancelable);
	}

	public void setCanceledOnTouchOutside(boolean cancel)
	{
		_dlg.setCanceledOnTouchOutside(cancel);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener)
	{
		_onCancel = listener;
	}

	public void setTitle(CharSequence title)
	{
		_dlg.setTitle(title);
	}

	public void setTitle(int title)
	{
		_dlg.setTitle(title);
	}

	public CustomDialog(Context context, int layoutId, boolean keepTheme)
	{
		_dlg = (new AlertDialog.Builder(context)).create();
		_contentView = LayoutInflater.from(context).inflate(layoutId, null);
		_attached = false;
		_modaling = false;
		_handler = new Handler();
		_showing = false;
		_keepTheme = keepTheme;

		// Routing cancel through hide keeps _showing in step and releases any modal wait.
		_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				hide();

				if (_onCancel != null)
					_onCancel.onCancel(dialog);
			}
		});
	}

	public View getContentView()
	{
		return _contentView;
	}

	public void show()
	{
		if (_showing)
			return;

		_showing = true;

		if (!_attached)
		{
			_attached = true;

			// With keepTheme the view becomes the AlertDialog body with 4-pixel spacing before
			// showing; otherwise the whole window content is replaced after show.
			if (_keepTheme)
			{
				_dlg.setView(_contentView, 4, 4, 4, 4);
				_dlg.show();
			}
			else
			{
				_dlg.show();
				ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				_dlg.setContentView(_contentView, p);
			}

			// let the dialog take focus and bring up the soft keyboard
			_dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			_dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		else
		{
			_dlg.show();
		}
	}

	static class CancelModalException extends RuntimeException
	{
		public CancelModalException()
		{
		}
	}

	/**
	 * Returns false without showing when a modal wait is already active; otherwise returns true
	 * once hide ends the loop.
	 */
	public boolean showModal()
	{
		if (_modaling)
			return false;

		show();
		_modaling = true;

		try
		{
			_dlg.getContext().getMainLooper();
			// nested message loop, left when hide() posts a CancelModalException
			Looper.loop();
		}
		catch (CancelModalException e)
		{
		}
		finally
		{
			// Runs on any exit from the loop, so the flags are cleared even when another exception
			// escapes.
			_dlg.hide();
			_showing = false;
			_modaling = false;
		}

		return true;
	}

	public void hide()
	{
		_dlg.hide();
		_showing = false;

		if (_modaling)
		{
			_handler.postAtFrontOfQueue(new Runnable()
			{
				@Override
				public void run()
				{
					// Checked again when it runs, so nothing is thrown if the modal loop has
					// already ended.
					if (_modaling)
						throw new CancelModalException();
				}
			});
		}
	}

	public boolean isShowing()
	{
		return _showing;
	}

	public boolean isModaling()
	{
		return _modaling && _showing;
	}

	/**
	 * hide first so a pending modal wait is released before the dialog is removed.
	 */
	public void dismiss()
	{
		hide();
		_dlg.dismiss();
	}

}// CustomDialog
