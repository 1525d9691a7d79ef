/*
 * Draws a TextView showing the user id over the video view, attached to that view's parent, and
 * cycles it between shown and hidden by counting calls to update. start attaches the text once and
 * shows it; each update adds one to the counter, and when the current phase's length is reached it
 * flips the state and resets the counter. Each show sets the text again and picks a new random
 * position over the parent view.
 */
package com.huawei.playerinterface.fingerprint;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.popupwindow.HAMessageStyle;

import java.util.Random;

/**
 * The finger print watermark: the user id drawn over the video at a random place, shown for
 * FingerPrintPara's duration (seconds) every interval (seconds). update() is called once a second.
 */
public class HAFingerPrint {
    private final View parent;
    private final HAMessageStyle style;
    private final FingerPrintPara para;
    private final TextView textView;
    private final Random random = new Random();
    private boolean shown = false;
    private int seconds = 0;

    public HAFingerPrint(Context context, View parent, HAMessageStyle style, FingerPrintPara para) {
        this.parent = parent;
        this.style = style;
        this.para = para;
        // The text stays GONE until start or show; parseColor throws IllegalArgumentException for
        // a colour string it cannot read.
        this.textView = new TextView(context);
        textView.setTextSize(style.getFontSize());
        textView.setTextColor(Color.parseColor(style.getTextColor()));
        textView.setVisibility(View.GONE);
    }

    public void setParam(HASetParam key, Object value) {
        // The value is cast to the class each key expects, so a wrong type throws
        // ClassCastException; keys not listed are ignored.
        switch (key) {
            case FINGER_PRINT:
                para.setEnable((Integer) value);
                break;
            case FINGER_PRINT_CONTENT:
                para.setUserId((String) value);
                break;
            case FINGER_PRINT_DURATION:
                para.setDuration(((Integer) value).floatValue());
                break;
            case FINGER_PRINT_INTERVAL:
                para.setInterval((Integer) value);
                break;
            default:
                break;
        }
    }

    public void start() {
        // Adds the text only when it is not yet attached and the video view's parent is a
        // ViewGroup, so repeated start calls do not add it twice.
        if (textView.getParent() == null && parent.getParent() instanceof ViewGroup) {
            ((ViewGroup) parent.getParent()).addView(textView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        seconds = 0;
        show();
    }

    public void update() {
        seconds++;
        // With duration 5 and interval 60, the text hides after 5 updates and shows again 60
        // updates later; an interval of 0 or less keeps it shown.
        if (shown && seconds >= para.getDuration() && para.getInterval() > 0) {
            hide();
            seconds = 0;
        } else if (!shown && seconds >= para.getInterval()) {
            show();
            seconds = 0;
        }
    }

    public void show() {
        shown = true;
        textView.setText(para.getUserId());
        onParentViewChange();
        textView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        shown = false;
        textView.setVisibility(View.GONE);
    }

    public void onParentViewChange() {
        // Math.max keeps the nextInt bound positive, since nextInt throws for 0; a 1080 wide
        // parent puts x at its left edge plus 0 to 539.
        int width = Math.max(1, parent.getWidth() / 2);
        int height = Math.max(1, parent.getHeight() - (int) style.getFontSize());
        textView.setX(parent.getX() + random.nextInt(width));
        textView.setY(parent.getY() + random.nextInt(Math.max(1, height)));
    }
}
