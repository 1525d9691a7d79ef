/*
 * Shows one placeholder panel for a screen whose data is loading, failed to load or came back
 * empty, using an inflated layout with a progress bar, a status image, a GIF view and a remark
 * text. Every setEmptyState variant first clears the panel by hiding the GIF view, the image and
 * the progress bar and blanking the text. It then turns on only the pieces for the requested
 * state, so each call fully replaces the previous look. Callers pass a state constant and may also
 * override the image, the text, the top margin or whether the image shows. The text color, size
 * and logo setters change single pieces without touching the state.
 */
package com.hb.weex.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.weex.R;

public class LoadDataEmptyView extends LinearLayout {

    /**
     * Every setEmptyState call hides this view, and nothing in this class shows it again.
     */
    private GifImageView mImgIcon;
    private ImageView mImgLogo;
    private TextView mTxtRemark;
    private LinearLayout mLayoutImage;
    private ProgressBar mProgressBar;
    /**
     * Kept so the margin variant of setEmptyState can read the screen density.
     */
    private Context mContext;

    /**
     * These are the state codes setEmptyState switches on. Any other value, STATE_EMPTYDATA_INIT
     * included, reaches the default branch and leaves the panel fully cleared with the text
     * hidden.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_NETWORK_ERROR = 1;
    public static final int STATE_GET_DATA_ERROR = 2;
    public static final int STATE_EMPTYDATA = 3;
    public static final int STATE_EMPTYDATA_INIT = 4;

    /**
     * Unlike the XML constructor, this one applies no state, so the view keeps the inflated
     * layout's own look until setEmptyState is called.
     */
    public LoadDataEmptyView(Context context) {
        super(context);
        initView(context);
        // A ViewGroup skips its own drawing by default, and this line turns drawing back on.
        setWillNotDraw(false);
    }

    public LoadDataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Starts in STATE_LOADING, which shows the progress bar and the loading text.
        setEmptyState(0);
        setWillNotDraw(false);
    }

    public void setTextColor(int color) {
        mTxtRemark.setTextColor(color);
    }

    private void initView(Context context) {
        mContext = context;
        // The layout is inflated with this view as its root, so the lookups below find its
        // children. Every later method relies on these ids existing in R.layout.load.
        LayoutInflater.from(context).inflate(R.layout.load, this);
        mLayoutImage = (LinearLayout) findViewById(R.id.layout_image);
        mImgIcon = (GifImageView) findViewById(R.id.load_image);
        mImgLogo = (ImageView) findViewById(R.id.load_image_failed);
        mProgressBar = (ProgressBar) findViewById(R.id.loading);
        mTxtRemark = (TextView) findViewById(R.id.load_text);
    }

    public void setLogoDrawable(Drawable drawable) {
        mImgLogo.setImageDrawable(drawable);
    }

    public void setLogoBitmap(Bitmap bitmap) {
        mImgLogo.setImageBitmap(bitmap);
    }

    public void setLogoResource(int resId) {
        mImgLogo.setImageResource(resId);
    }

    /**
     * An empty string hides the remark view entirely instead of leaving a blank gap, and every
     * setEmptyState call starts that way. text must not be null, because toString() is called on
     * it.
     */
    public void setText(CharSequence text) {
        mTxtRemark.setText(text);
        if (text.toString().equals("")) {
            mTxtRemark.setVisibility(View.GONE);
        } else {
            mTxtRemark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the string resource and passes it through the same empty check.
     */
    public void setText(int text) {
        setText(getResources().getString(text));
    }

    public void setTextSize(float size) {
        if (mTxtRemark != null) {
            mTxtRemark.setTextSize(size);
        }
    }

    /**
     * This setting lasts only until the next setEmptyState call, which hides the progress bar
     * again.
     */
    public void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    @SuppressLint("InlinedApi")
    public void setEmptyState(int state) {
        // Clearing first keeps the states exclusive: going from STATE_NETWORK_ERROR to
        // STATE_LOADING hides the error image before the spinner shows.
        setText("");
        mImgIcon.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        switch (state) {
            case STATE_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                setText(R.string.loading);
                break;
            case STATE_NETWORK_ERROR:
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.network_error);
                setText(R.string.loading_failed);
                break;
            case STATE_GET_DATA_ERROR:
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.server_error);
                setText(R.string.load_data_failed);
                break;
            case STATE_EMPTYDATA:
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.loading_failed);
                setText(R.string.load_data_empty);
                break;
            default:
                break;
        }
    }

    /**
     * This behaves like the one-argument form except for STATE_EMPTYDATA, which uses the caller's
     * drawable and string resource ids. The other states ignore imgResource and text.
     */
    @SuppressLint("InlinedApi")
    public void setEmptyState(int state, int imgResource, int text) {
        setText("");
        mImgIcon.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        switch (state) {
            case STATE_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                setText(R.string.loading);
                break;
            case STATE_NETWORK_ERROR:
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.network_error);
                setText(R.string.loading_failed);
                break;
            case STATE_GET_DATA_ERROR:
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.server_error);
                setText(R.string.load_data_failed);
                break;
            case STATE_EMPTYDATA:
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(imgResource);
                // Sets a 23 pixel top padding on the remark. Nothing in this class resets it, so
                // the padding stays for later states on this view.
                mTxtRemark.setPadding(0, 23, 0, 0);
                setText(text);
                break;
            default:
                break;
        }
    }

    // 在低密度屏幕上减小顶部边距
    @SuppressLint("NewApi")
    public void setEmptyState(int state, int margintop) {
        // Worked example: margintop 200 at density 1.5 gives 200 - 48/1.5 = 168, and at density
        // 1.0 it gives 152. Above 1.5 the value is used unchanged, and it goes straight to
        // setMargins as pixels.
        float scale = mContext.getResources().getDisplayMetrics().density;
        if (scale <= 1.5) {
            margintop = (int) (margintop - 48 / scale);
        }
        // Each call builds a fresh params object for the image block. It fills the width, wraps
        // the height and carries only the top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, margintop, 0, 0);
        mLayoutImage.setLayoutParams(layoutParams);
        mLayoutImage.setGravity(Gravity.CENTER);
        // Once the block is positioned, the state handling matches the one-argument form.
        setText("");
        mImgIcon.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        switch (state) {
            case STATE_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                setText(R.string.loading);
                break;
            case STATE_NETWORK_ERROR:
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.network_error);
                setText(R.string.loading_failed);
                break;
            case STATE_GET_DATA_ERROR:
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.server_error);
                setText(R.string.load_data_failed);
                break;
            case STATE_EMPTYDATA:
                mImgLogo.setVisibility(View.VISIBLE);
                mImgLogo.setImageResource(R.drawable.loading_failed);
                setText(R.string.load_data_empty);
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to the one-argument form for the default image and text. Only STATE_GET_DATA_ERROR
     * and STATE_EMPTYDATA then swap the text for msg, which must not be null; an empty msg hides
     * the text. The other states ignore msg.
     */
    public void setEmptyState(int state, String msg) {
        setText("");
        mImgIcon.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        setEmptyState(state);
        switch (state) {
            case STATE_GET_DATA_ERROR:
            case STATE_EMPTYDATA:
                setText(msg);
                break;
            default:
                break;
        }
    }

    /**
     * visible only controls the progress bar or the status image. The state's text is always set,
     * so false gives a text-only panel.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    public void setEmptyState(int state, boolean visible) {
        setText("");
        mImgIcon.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        switch (state) {
            case STATE_LOADING:
                if (visible) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                setText(R.string.loading);
                break;
            case STATE_NETWORK_ERROR:
                if (visible) {
                    mImgLogo.setVisibility(View.VISIBLE);
                    mImgLogo.setImageResource(R.drawable.network_error);
                }
                setText(R.string.loading_failed);
                break;
            case STATE_GET_DATA_ERROR:
                if (visible) {
                    mImgLogo.setVisibility(View.VISIBLE);
                    mImgLogo.setImageResource(R.drawable.server_error);
                }
                setText(R.string.load_data_failed);
                break;
            case STATE_EMPTYDATA:
                if (visible) {
                    mImgLogo.setVisibility(View.VISIBLE);
                    mImgLogo.setImageResource(R.drawable.loading_failed);
                }
                setText(R.string.load_data_empty);
                break;
            default:
                break;
        }
    }

}
