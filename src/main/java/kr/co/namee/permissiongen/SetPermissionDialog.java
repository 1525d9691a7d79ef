/*
 * Wraps a styled Dialog built from the grant_dlg_prompt layout, with a title, a message and up to
 * two buttons, and reports clicks and dismissal to a single static listener. newInstance keeps one
 * shared instance, rebuilding it only when the context changes, and always replaces the listener.
 * Callers set optional styling and then call showDialog, which fills in the texts, applies the
 * button count and width, and shows the dialog. close dismisses the dialog and drops the shared
 * instance. The context must be an Activity because showDialog casts it to one.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SetPermissionDialog implements View.OnClickListener {
  private Context mContext;
  private Dialog dialog;
  /**
   * Applied to the dialog on each showDialog call, so a change takes effect the next time it is
   * shown.
   */
  private boolean canceledOnTouchOutside = true;
  /**
   * Read by setButtonVisibility: 0 hides both buttons, 1 keeps only cancel, 2 shows both, and any
   * other value leaves the visibility unchanged.
   */
  private int buttonCount = 2;

  /**
   * Shared instance returned by newInstance and cleared by close.
   */
  private static SetPermissionDialog mDialog;

  /** grant_dlg_prompt layout views */
  private ImageView imgIcon;
  private TextView tvFirstText, tvSecondText;
  private Button btnCancel, btnSure;
  private View viewLine1, viewLine2;

  /**
   * Static, so each newInstance call replaces the listener for whichever instance is in use;
   * onClick calls it without a null check, so it must be set before any click.
   */
  private static OnPromptDialogClickListener listener;

  /** set to show imgIcon or tvFirstText */
  private boolean isShowIcon;

  /** add private view */
  private View customView;

  /**
   * Index values passed to onButtonClick: 0 for the cancel button, 1 for the sure button, and 2
   * for the icon.
   */
  public final static int FIRST_BUTTON_INDEX = 0;

  public final static int SECOND_BUTTON_INDEX = 1;

  public final static int OTHER_BUTTON_INDEX = 2;

  public interface OnPromptDialogClickListener {

    void onButtonClick(int which);
    
    void onDissmiss();
  }

  public static SetPermissionDialog newInstance(Context mContext,
      OnPromptDialogClickListener listener) {
    SetPermissionDialog.listener = listener;
    // Reused only for the identical context object; a different activity gets a new instance whose
    // views are inflated from its own context.
    if (mDialog == null || mDialog.mContext != mContext) {
      mDialog = new SetPermissionDialog(mContext);
    }
    return mDialog;
  }

  private SetPermissionDialog(Context context) {
    this.mContext = context;
    initView();
  }

  private void initView() {
    // Inflated with no parent; the view is attached to the dialog further down.
    customView = LayoutInflater.from(mContext).inflate(R.layout.grant_dlg_prompt, null);

    imgIcon = (ImageView) customView.findViewById(R.id.img_icon);
    tvFirstText = (TextView) customView.findViewById(R.id.tv_first_text);
    tvSecondText = (TextView) customView.findViewById(R.id.tv_second_text);
    btnCancel = (Button) customView.findViewById(R.id.btn_cancel);
    btnSure = (Button) customView.findViewById(R.id.btn_sure);
    viewLine1 = (View) customView.findViewById(R.id.view_line_1);
    viewLine2 = (View) customView.findViewById(R.id.view_line_2);

    btnCancel.setOnClickListener(this);
    btnSure.setOnClickListener(this);
    // An icon click also dismisses the dialog and reports OTHER_BUTTON_INDEX.
    imgIcon.setOnClickListener(this);

    dialog = new Dialog(mContext, R.style.grant_dialog_style);
    dialog.setContentView(customView);
    // Every dismissal, whether by button, outside touch, back or close, is forwarded to the
    // listener's onDissmiss.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {
        if ( listener != null ) {
          listener.onDissmiss();
        }
      }
    });
  }

  /** set icon image or text, you can call it */
  public void setShowIcon(boolean isShowIcon) {
    if (isShowIcon) {
      imgIcon.setVisibility(View.VISIBLE);
      tvFirstText.setVisibility(View.GONE);
    } else {
      imgIcon.setVisibility(View.GONE);
      tvFirstText.setVisibility(View.VISIBLE);
    }
  }

  public void setImageIcon(final int resId) {
    if (imgIcon != null) {
      imgIcon.setImageResource(resId);
    }
  }

  public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    this.canceledOnTouchOutside = canceledOnTouchOutside;
  }

  public void setButtonCount(int buttonCount) {
    this.buttonCount = buttonCount;
  }

  /** set first text gravity */
  public void setTitleTextGravity(final int gravity) {
    if (tvFirstText != null) {
      tvFirstText.setGravity(gravity);
    }
  }
  
  /** set second text layout gravity */
  public void setContentLayoutGravity(final int gravity) {
    if (tvSecondText != null) {
      // Replaces the text's layout params with new wrap-content ones that carry the gravity, so
      // any size or margin set on it earlier is lost.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = gravity;
      tvSecondText.setLayoutParams(params);
    }
  }

  /** set second text gravity */
  public void setContentTextGravity(final int gravity) {
    if (tvSecondText != null) {
      tvSecondText.setGravity(gravity);
    }
  }

  public void setTitleTextSize(float textSize) {
    if (tvFirstText != null) {
      tvFirstText.setTextSize(textSize);
    }
  }

  public void setContentTextSize(float textSize) {
    if (tvSecondText != null) {
      tvSecondText.setTextSize(textSize);
    }
  }

  public void setTitleTextPadding(int left, int top, int right, int bottom) {
    if (tvFirstText != null) {
      tvFirstText.setPadding(left, top, right, bottom);
    }
  }

  public void setContentTextPadding(int left, int top, int right, int bottom) {
    if (tvSecondText != null) {
      tvSecondText.setPadding(left, top, right, bottom);
    }
  }

  /**
   * Must not be called after close, which sets dialog to null.
   */
  public void showDialog(String firstText, String secondText, String leftString, String rightString) {
    tvFirstText.setText(firstText);
    tvSecondText.setText(secondText);
    btnCancel.setText(leftString);
    btnSure.setText(rightString);

    setButtonVisibility();

    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    Window window = dialog.getWindow();
    // Width is the screen width minus 90dp: on a 1080-pixel screen at density 3.0 that is 1080 -
    // 270 = 810 pixels, and the height wraps the content.
    int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = width - dip2px(mContext, 90);
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialog.onWindowAttributesChanged(params);

    // Shows the dialog only if it is not already visible and the owning activity is not finishing.
    if (dialog != null && !dialog.isShowing() && !((Activity) mContext).isFinishing()) {
      dialog.show();
    }
  }

  /**
   * Rounds to the nearest pixel by adding 0.5 before truncating: 90dp at density 1.75 is 157.5,
   * plus 0.5 is 158.0, giving 158.
   */
  public static int dip2px(Context context, float dipValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dipValue * scale + 0.5f);
  }

  private void setButtonVisibility() {
    switch (buttonCount) {
      case 0:
        btnSure.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        viewLine1.setVisibility(View.GONE);
        viewLine2.setVisibility(View.GONE);
        break;
      case 1:
        btnSure.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        viewLine1.setVisibility(View.VISIBLE);
        viewLine2.setVisibility(View.GONE);
        break;
      case 2:
        btnSure.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        viewLine1.setVisibility(View.VISIBLE);
        viewLine2.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // Starts at FIRST_BUTTON_INDEX, so a click from any other view is reported as cancel.
    int which = FIRST_BUTTON_INDEX;
    int id = v.getId();
    if (id == R.id.btn_cancel) {
      which = FIRST_BUTTON_INDEX;
    } else if (id == R.id.btn_sure) {
      which = SECOND_BUTTON_INDEX;
    } else if (id == R.id.img_icon) {
      which = OTHER_BUTTON_INDEX;
    }

    // The dialog is dismissed as well as reported, so onDissmiss also fires for a button click.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }

    listener.onButtonClick(which);
  }

  public boolean isShowing() {
    if (this.dialog != null) {
      return dialog.isShowing();
    }

    return false;
  }

  /** clean the data, when you not need it, you should call it */
  public void close() {
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      
      dialog = null;
    }

    // Clears the shared instance only if it is this one, so closing a stale instance does not drop
    // a newer one.
    if ( mDialog == this ) {
      mDialog = null;
    }
  }
}
