/*
 * Static helpers that build and show dialogs. showConfirmDialog inflates a confirm layout, fills
 * in the message and two button labels, and reports clicks to a MyDialog.OnClickListener with
 * which set to 1 for OK and 0 for cancel. createDialog wraps any content view in a Dialog of the
 * given style. It optionally sets window animations and sizes and offsets the window according to
 * animDirection. It then shows the dialog and returns it, so callers can dismiss it later.
 */
package com.hb.practice.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hb.common.android.util.DisplayUtil;
import com.hb.practice.R;

public class MyDialog {
	
	public interface OnClickListener{
		public void onClick(Dialog dialog, int which);
	}

	public static void showConfirmDialog(Context context, String title, String message, String cancelText, String okText, OnClickListener dialogListener) {
		View v = LayoutInflater.from(context).inflate(R.layout.practice_dlg_paper_confirm, null);
		
		TextView tvMessage = (TextView)v.findViewById(R.id.tv_content);
		Button btnOK = (Button) v.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);

		tvMessage.setText(message);
		btnCancel.setText(cancelText);
		btnOK.setText(okText);
		
		// A null or empty label hides its button, so passing only okText gives a single-button
		// alert.
		if(cancelText != null && !"".equals(cancelText)){
			btnCancel.setVisibility(View.VISIBLE);
		}else {
			btnCancel.setVisibility(View.GONE);
		}
		
		if(okText != null && !"".equals(okText)){
			btnOK.setVisibility(View.VISIBLE);
		}else {
			btnOK.setVisibility(View.GONE);
		}

		
		
	      // Touching outside dismisses the dialog; neither button does anything when
	      // dialogListener is null.
	      final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);
		View.OnClickListener onClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_ok) {
                    if(dialogListener != null){
                        // OK dismisses after notifying, while cancel only notifies, so the
                        // listener must dismiss the dialog for that button.
                        dialogListener.onClick(dialog ,1);
                    	dialog.dismiss();
                    }
                } else if (id == R.id.btn_cancel) {
                    if(dialogListener != null){
                        dialogListener.onClick(dialog ,0);
                    }
                }
            }
        };
		btnOK.setOnClickListener(onClickListener);
		btnCancel.setOnClickListener(onClickListener);

		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();

	}
	/**
	 * 
	 * @param context 原activity指针
	 * @param contentView 要显示的视图
	 * @param style 对话框style
	 * @param animStyle 动画效果(0为不显示效果)
	 * @param animDirection 动画方向(0-中央显示，1-下方弹出, 2-右侧弹出)
	 * @return 创建的对话框
	 */
	public static Dialog createDialog(Context context, View contentView, int style, int animStyle, int animDirection) {
		  Dialog mDialog = new Dialog(context, style);
		  mDialog.setContentView(contentView);

		  Window window = mDialog.getWindow();

		  // context must be an Activity; any other Context throws ClassCastException here.
		  Activity activity = (Activity) context;
		  int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth( );
		  int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight( ); 
		  int[] pixels = DisplayUtil.getScreenPixels(context);
		  // 设置动画
		  if(animStyle != 0){
			  // An animStyle of 0 skips this call and keeps whatever animations the style defines.
			  window.setWindowAnimations(animStyle);
		  }
		 
		  WindowManager.LayoutParams params = window.getAttributes(  );
		  // 0 and unlisted values leave the style's layout untouched, and 3 wraps the window to
		  // its content in both directions.
		  switch (animDirection) {
		case 0:
			break;
		case 1:
			// Bottom placement: full width, content height, with the y offset set to the screen
			// height.
			params.x = 0;
			params.y = screenHeight;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			break;
		case 2:
			// Side placement: content width, with the height taken from the second value of
			// DisplayUtil.getScreenPixels and the x offset set to the screen width.
			params.x = screenWidth;
			params.y = 0;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = pixels[1];
			break;
		case 3:
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			break;
		default:
			break;
		}
		  
			
		  // params is the object returned by getAttributes, so the edits above are handed to the
		  // dialog here, before it is shown.
		  mDialog.onWindowAttributesChanged(params);

		  // 设置点击外围解散
		  mDialog.setCanceledOnTouchOutside(true);
		  
		  mDialog.show(  );
		  
		  return mDialog;
		 }

    
}
