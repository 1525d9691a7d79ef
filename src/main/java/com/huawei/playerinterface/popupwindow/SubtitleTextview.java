/*
 * Shows timed subtitles over a player view, either as styled text or as a base64-encoded PNG,
 * using a TextView and an ImageView added to the parent view's own ViewGroup. The constructor
 * posts a create message to a main-looper handler, which builds and attaches both views. destroy
 * posts a remove message that detaches them. Callers queue cues with addSubtitle, turn display on
 * with enable or resetWithMode, then feed playback positions to updateByTimestamp. That method
 * picks a cue and passes it through showSubtitle, showMessage and showTextSubtitle, and the last
 * of these hands image cues to showPngSubtitle. The showing flag, the one-shot needRedrawSubtitle
 * flag, currentSubtitle and lastImageSubtitle are shared by all these paths.
 */
package com.huawei.playerinterface.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.Pair;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public class SubtitleTextview {

    private String logTag = "SubtitleTextview";

    /**
     * Message codes for the handler below, so that view removal and creation run on the main
     * thread whatever thread calls destroy or the constructor.
     */
    private static final int REMOVE_SUBTITLE_VIEW = 1;

    private static final int CREATE_SUBTITLE_VIEW = 0;

    /**
     * Gates all drawing. It is set by enable, resetWithMode(1) and disable/destroy, and while it
     * is false updateByTimestamp does nothing at all.
     */
    private boolean showing = false;

    /**
     * Pending cues in insertion order, not sorted by time; updateByTimestamp removes each one
     * whose end time has passed.
     */
    private ArrayList<PESubtitle> subtitles = new ArrayList<PESubtitle>();

    /**
     * Last cue handed to showSubtitle while non-null; it lets repeated ticks skip an unchanged cue
     * and lets showSubtitleAfterParentViewChange redraw it.
     */
    private PESubtitle currentSubtitle = null;

    private View parentView = null;

    private Context context = null;

    private TextView subtitleTextView = null;

    private ImageView subtitleImageView = null;

    /**
     * Used only when the views are first attached; each show path later replaces the view's params
     * with a fresh instance carrying margins.
     */
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Cached screen density, read lazily by getDensity; 0 means not read yet.
     */
    private float density = 0;

    /**
     * Parent size captured at construction, only written to the PNG log; it is 0 if the parent had
     * not been laid out yet.
     */
    private int originWidth = 0;

    private int originHeight = 0;

    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case CREATE_SUBTITLE_VIEW :
                    createSubtitleView();
                    break;
                case REMOVE_SUBTITLE_VIEW :
                    removeSubtitleViews();
                    break;
                default :
                    break;
            }
        }
    };

    /**
     * One-shot permission to draw while showing is false; showMessage clears it after one draw,
     * and updateByTimestamp clears it when no cue matches.
     */
    private boolean needRedrawSubtitle = false;

    // last subtitle shown by the timestamp update
    private PESubtitle lastImageSubtitle = null;

    /**
     * Both subtitle views stay null until the posted message runs, so any show call made before
     * then exits at the null check in showTextSubtitle.
     */
    public SubtitleTextview(Context context, View parentView)
    {
        this.context = context;
        this.parentView = parentView;
        originWidth = parentView.getWidth();
        originHeight = parentView.getHeight();
        handler.sendEmptyMessage(CREATE_SUBTITLE_VIEW);
        DmpLog.i(logTag, "SubtitleTextview.onCreate()");
    }

    private void createSubtitleView()
    {
        DmpLog.i(logTag, "createNewViewForSubtitle");
        if (null == context || null == parentView)
        {
            DmpLog.e(logTag, "createNewViewForSubtitle failed, context or parentView is null");
            return;
        }
        // Views are only built on API 21 and above; below that both fields stay null and every
        // show request is dropped by showTextSubtitle.
        if (Build.VERSION.SDK_INT < 21)
        {
            DmpLog.e(logTag, "addOnWindowFocusChangeListener,added in API level 18, this OS not support it");
            return;
        }

        subtitleTextView = new TextView(context);
        // Text was set before it was attached to parent
        subtitleTextView.setText(" ");
        subtitleTextView.setVisibility(View.GONE);
        ViewGroup viewGroup = (ViewGroup) parentView.getParent();
        if (null != viewGroup)
        {
            try
            {
                // Index 1 inserts the view right after the first child of the parent's ViewGroup;
                // if addView throws, the failure is only logged and the field still holds an
                // unattached view.
                viewGroup.addView(subtitleTextView, 1, layoutParams);
            }
            catch (Exception e)
            {
                DmpLog.eLogcat(logTag, "addView", e);
            }
        }
        else
        {
            DmpLog.i(logTag, "parentView.getParent is null");
        }

        /*
         * For png format subtitle
         */
        subtitleImageView = new ImageView(parentView.getContext());
        subtitleImageView.setVisibility(View.GONE);
        if (null != viewGroup)
        {
            try
            {
                // Also inserted at index 1, so the image view ends up ahead of the text view in
                // child order.
                viewGroup.addView(subtitleImageView, 1, layoutParams);
            }
            catch (Exception e)
            {
                DmpLog.eLogcat(logTag, "addView", e);
            }
        }
        else
        {
            DmpLog.i(logTag, "parentView.getParent is null");
        }

        parentView.getViewTreeObserver()
                .addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener()
        {
            @Override
            public void onWindowFocusChanged(boolean hasFocus)
            {
                // hasFocus= false, mean current view stop display
                if (!hasFocus)
                {
                    if (null != subtitleTextView)
                    {
                        DmpLog.i(logTag,
                                "onWindowFocusChanged text view hide it:" + subtitleTextView);
                        hideTextSubtitle();
                    }
                    if (null != subtitleImageView)
                    {
                        DmpLog.i(logTag,
                                "onWindowFocusChanged png view hide it:" + subtitleImageView);
                        hidePngSubtitle();
                    }
                }
                else
                {
                    // On regaining focus, a view is rebuilt only if removeSubtitleViews has nulled
                    // its field; rebuilt views start hidden until the next show.
                    ViewGroup focusViewGroup = (ViewGroup) parentView.getParent();
                    if (null == subtitleTextView && null != focusViewGroup)
                    {
                        subtitleTextView = new TextView(context);
                        subtitleTextView.setVisibility(View.GONE);
                        focusViewGroup.addView(subtitleTextView, 1,
                                layoutParams);
                    }
                    if (null == subtitleImageView && null != focusViewGroup)
                    {
                        subtitleImageView = new ImageView(parentView.getContext());
                        subtitleImageView.setVisibility(View.GONE);
                        focusViewGroup.addView(subtitleImageView, 1,
                                layoutParams);
                    }
                }
            }
        });

        DmpLog.i(logTag, "createNewViewForSubtitle success, " + subtitleTextView + ","
                + subtitleImageView);
    }

    public void showSubtitleAfterParentViewChange()
    {
        DmpLog.i(logTag, "showSubtitleAfterParentViewChange");
        // Set before the call so that, with showing false, showMessage still draws this cue once;
        // a null currentSubtitle simply hides both views.
        needRedrawSubtitle = true;
        showSubtitle(currentSubtitle);
    }

    public void clearSubtitles()
    {
        // Unlike destroy, this keeps the views attached and leaves the showing flag unchanged.
        subtitles.clear();
        hideTextSubtitle();
        hidePngSubtitle();
        currentSubtitle = null;
        lastImageSubtitle = null;
    }

    public void release()
    {
        // Same effect as clearSubtitles; the views stay attached and showing is not touched.
        hideTextSubtitle();
        hidePngSubtitle();
        currentSubtitle = null;
        lastImageSubtitle = null;
        subtitles.clear();
    }

    public void addSubtitle(PESubtitle subtitle)
    {
        subtitles.add(subtitle);
    }

    public void clearMessage()
    {
        // Hides both views but keeps currentSubtitle, so showSubtitleAfterParentViewChange can
        // bring it back.
        showMessage(null);
    }

    private void showSubtitle(PESubtitle subtitle)
    {
        if (subtitle == null)
        {
            currentSubtitle = null;
            hideTextSubtitle();
            hidePngSubtitle();
            DmpLog.d(logTag, "userId is null! ");
            return;
        }
        // Skips redrawing while the same cue is already current, so steady timestamp ticks inside
        // one cue do not rebuild the view on each call.
        if (isShowing() && currentSubtitle != null && currentSubtitle.equals(subtitle))
        {
            return;
        }
        currentSubtitle = subtitle;

        DmpLog.i(logTag, "PESubtitle:" + subtitle);

        // The cue is wrapped in a style object because showMessage and showTextSubtitle take that
        // type.
        HAMessageStyle style = new HAMessageStyle();
        style.setPESubtitle(subtitle);
        showMessage(style);
        DmpLog.d(logTag, "userId = " + subtitle.getSubtitle());
    }

    // update the shown subtitle by the playback timestamp
    public void updateByTimestamp(Long timestamp)
    {
        // Walks cues in list order and shows the first whose window [start, end) contains the
        // timestamp, then stops. Cues that have already ended are removed on the way, and cues
        // that start later are kept. Example: cues A 0–1000 and B 1000–2000 at timestamp 1500: A
        // is removed and B is shown.
        boolean find = false;
        if (!showing || null == timestamp)
        {
            DmpLog.e(logTag, "updateFingerPrint null");
            return;
        }

        Iterator<PESubtitle> iterator = subtitles.iterator();
        while (iterator.hasNext())
        {
            PESubtitle subtitle = iterator.next();
            if (timestamp >= subtitle.getStartTS() && timestamp < subtitle.getEndTS())
            {
                // An image cue with the same base64 data as the last one shown is not decoded
                // again; the visible image stays, find is set so it is not hidden, and scanning
                // continues.
                if (null != lastImageSubtitle &&
                        lastImageSubtitle.getSubType() == 1 &&
                        lastImageSubtitle.getImageData().equals(subtitle.getImageData()))
                {
                    DmpLog.e(logTag, "updateFingerPrint same subtitle");
                    find = true;
                    continue;
                }
                showSubtitle(subtitle);

                find = true;
                // Recorded for every shown cue, text or image, so the duplicate-image check
                // compares against whatever was drawn last.
                lastImageSubtitle = subtitle;
                break;
            }
            else if (timestamp >= subtitle.getEndTS())
            {
                // delete subtitle if the end time is before current playback time
                iterator.remove();
            }
        }
        // No cue covers the timestamp while display is on, so the screen is cleared and the
        // pending one-shot redraw is dropped.
        if (!find && isShowing())
        {
            hideTextSubtitle();
            hidePngSubtitle();
            currentSubtitle = null;
            needRedrawSubtitle = false;
        }
    }

    public void enable()
    {
        showing = true;
    }

    public void disable()
    {
        // Only clears the flag; whatever is on screen stays until something hides it, because
        // updateByTimestamp returns early while showing is false.
        showing = false;
    }

    /**
     * reset logic by player mode
     */
    public void resetWithMode(int playerMode)
    {
        // Forgets the current and last cues so the next update redraws from scratch; only mode 1
        // turns showing on, and other modes leave it as it was.
        hideTextSubtitle();
        hidePngSubtitle();
        currentSubtitle = null;
        lastImageSubtitle = null;
        if (playerMode == 1)
        {
            showing = true;
        }
    }

    public void destroy()
    {
        hideTextSubtitle();
        hidePngSubtitle();
        // Hiding happens right away, while detaching is posted to the main thread; the cue list
        // and currentSubtitle are kept.
        handler.sendEmptyMessage(REMOVE_SUBTITLE_VIEW);
        showing = false;
        lastImageSubtitle = null;
    }

    private void removeSubtitleViews()
    {
        // Each view is detached from whatever parent holds it now and its field is nulled. This
        // lets the focus listener rebuild it, and show calls exit early until then.
        if (null != subtitleTextView)
        {
            ViewGroup textParent = (ViewGroup) (subtitleTextView.getParent());
            if (null != textParent)
            {
                textParent.removeView(subtitleTextView);
            }
            subtitleTextView = null;
        }
        if (null != subtitleImageView)
        {
            ViewGroup imageParent = (ViewGroup) (subtitleImageView.getParent());
            if (null != imageParent)
            {
                imageParent.removeView(subtitleImageView);
            }
            subtitleImageView = null;
        }
        DmpLog.i(logTag, "remove all subtitle view");
    }

    public void showMessage(HAMessageStyle style)
    {
        DmpLog.d(logTag, "showPopupWindowMessage style:" + style + ",isShow:" +
               showing + ",needRedrawSubtitle:" + needRedrawSubtitle);

        // Normal path: draw while enabled. Otherwise one buffered redraw is allowed, and a null
        // style or no permission hides both views.
        if (null != style && showing)
        {
            showTextSubtitle(style);
        }
        else if (null != style && needRedrawSubtitle)
        {
            // redraw the buffered subtitle once
            showTextSubtitle(style);
            needRedrawSubtitle = false;
        }
        else
        {
            hideTextSubtitle();
            hidePngSubtitle();
        }
    }

    public float getDensity()
    {
        // Reads the display density once; a context is required.
        if (density <= 0)
        {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    private int getFontSize(float fontSize)
    {
        float scale = getDensity();
        int temp_fontSize = 0;
        // rate is parent height / 480 / density, and the size is rate × fontSize × 1.3 rounded.
        // Example: height 960 px, density 2, font 24 gives rate 1 and size (int)(31.2 + 0.5) = 31.
        // The result is applied as dip, so the density division cancels and the pixel size tracks
        // the parent height.
        float rate = this.parentView.getHeight() / (512 - 32f) / scale;
        temp_fontSize = (int) (rate * fontSize * 1.3 + 0.5);
        DmpLog.d(logTag, "getFontSize_ : " + temp_fontSize + " intpu:" + fontSize + "  rate :" +
                rate + " scale:" + scale);
        return temp_fontSize;
    }

    // resize the bitmap
    private Bitmap resizeBitmap(Bitmap bitmapOrg, float scaleWidth, float scaleHeight)
    {
        // create matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        DmpLog.d(logTag, "png subtitle resize widthScale:" + scaleWidth + ",heightScale:" +
                scaleHeight);
        // Scales about the origin; with filtering on, a 200×50 bitmap at scales 1.5 and 2 becomes
        // 300×100, returned as a new bitmap.
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(),
                bitmapOrg.getHeight(), matrix, true);
        return resizedBitmap;
    }

    // decode the base64 picture
    private static Bitmap decodeImg(String data)
    {
        // Base64.decode throws on malformed input; BitmapFactory returns null for bytes it cannot
        // decode, which the caller checks.
        byte[] imgBytes = Base64.decode(data, Base64.DEFAULT);
        // The soft reference is read back at once, so the returned bitmap is held strongly by the
        // caller.
        SoftReference<Bitmap> softRfBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length));
        Bitmap bitmap = softRfBitmap.get();
        return bitmap;

    }

    @SuppressLint("NewApi")
    private void showPngSubtitle(PESubtitle subtitle)
    {
        DmpLog.d(logTag, "png subtitle:" + subtitle.toStringNoImage());
        // Hides the previous image first; for a cue arriving through the redraw path with showing
        // false, the old image is left and replaced below.
        if (isShowing())
        {
            hidePngSubtitle();
        }
        DmpLog.d(logTag, "png subtitle:" + subtitleImageView);
        String imageData = subtitle.getImageData();
        Bitmap bitmap = decodeImg(imageData);
        if (null == bitmap)
        {
            DmpLog.e(logTag, "png subtitle base64 error:" + imageData);
            return;
        }
        // Uses the parent's measured size as the canvas for percent-based size and position.
        int canvasWidth = this.parentView.getMeasuredWidth();
        int canvasHeight = this.parentView.getMeasuredHeight();
        int x = (int) subtitle.getX();
        int y = (int) subtitle.getY();
        int width = (int) subtitle.getDisplayWidth();
        int height = (int) subtitle.getDisplayHeight();
        int dstWidth = 0;
        int dstHeight = 0;
        int dstX = 0;
        int dstY = 0;
        // size given as percent of the parent view
        if (subtitle.getDisPlayWhByPer() == 1)
        {
            // Percent mode: for example, 50% of a 1280-wide canvas gives dstWidth 640.
            dstWidth = width * canvasWidth / 100;
            dstHeight = height * canvasHeight / 100;
        }
        else
        {
            dstWidth = width;
            dstHeight = height;
        }
        // Resizes only when the target differs from the raw cue size, which in practice means
        // percent mode; in absolute mode the bitmap is shown at its decoded size.
        if (dstWidth != width || dstHeight != height)
        {
            // Multiplying by 1/1f forces float division; a 320-wide bitmap with dstWidth 640 gives
            // scale 2.0.
            float scaleWidth = ((dstWidth * 1 / 1f) / (bitmap.getWidth()));
            float scaleHeight = ((dstHeight * 1 / 1f) / bitmap.getHeight());
            DmpLog.d(logTag, "png subtitle: (dstWidth*1/1.0f)/pngDisplayWidth:" + dstWidth + "/"
                    + bitmap.getWidth());
            DmpLog.d(logTag, "png subtitle: (dstHeight*1/1.0f)/pngDisplayHeigh:" + dstHeight + "/"
                    + bitmap.getHeight());
            bitmap = resizeBitmap(bitmap, scaleWidth, scaleHeight);
        }
        subtitleImageView.setImageBitmap(bitmap);

        // Left and top are in the coordinates of the parent's own ViewGroup, which is where the
        // image view lives, so the margins below are measured from the same origin.
        int[] location = new int[] {
                parentView.getLeft(), parentView.getTop()
        };
        DmpLog.d(logTag, "png subtitle parentView left top:" + location[0] + ":" + location[1]);
        // position given as percent of the parent view
        if (subtitle.getDisPlayPosByPer() == 1)
        {
            dstX = location[0] + x * canvasWidth / 100;
            // Example: parent top 100, y of 80% on a 720-high canvas gives topMargin 100 + 576 =
            // 676.
            dstY = location[1] + y * canvasHeight / 100;
        }
        else
        {
            dstX = location[0] + x;
            dstY = location[1] + y;
        }
        DmpLog.d(logTag, "png subtitle:" + bitmap.getWidth() + "," + bitmap.getHeight()
                + ",x:y=" + "0:0" + ";canvasWidth:" + canvasWidth
                        + ";canvasHeight:" + canvasHeight + ";dstWidth:" + dstWidth + ",dstHeight:"
                + dstHeight + ";dstX:" + dstX + ",dstY:" + dstY + ",origionWidth:" + originWidth
                + ",origionHeight:" + originHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = dstY;
        layoutParams.leftMargin = dstX;
        subtitleImageView.setLayoutParams(layoutParams);
        subtitleImageView.setVisibility(View.VISIBLE);
        DmpLog.i(logTag, "png subtitle:setVisibility to show");
    }

    private void showTextSubtitle(HAMessageStyle style)
    {
        // Same gate as showMessage, repeated because it protects the view updates below.
        if (!showing && !needRedrawSubtitle)
        {
            DmpLog.e(logTag, "Exit when isShow:" + showing + ",needRedrawSubtitle:" +
                    needRedrawSubtitle);
            return;
        }
        // Both views must exist even for text cues; before creation or after removal, nothing is
        // drawn.
        if (null == subtitleTextView || null == subtitleImageView)
        {
            DmpLog.e(logTag, "subtitle view is null," + subtitleTextView + "," +
                    subtitleImageView);
            return;
        }

        PESubtitle subtitle = style.getPESubtitle();
        // sub type 1 is a png image subtitle
        if (subtitle.getSubType() == 1)
        {
            showPngSubtitle(subtitle);
            return;
        }
        // Hides the text view before restyling; it is made visible again a few lines below.
        if (isShowing())
        {
            hideTextSubtitle();
        }
        // set font size
        int temp_fontSize = 0;
        temp_fontSize = getFontSize(subtitle.getFontSize());
        subtitleTextView.setVisibility(View.VISIBLE);
        subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, temp_fontSize);
        // Text is always white, whatever colour the cue carries.
        subtitleTextView.setTextColor(Color.parseColor("white"));
        // set gravity
        int align = subtitle.getHorAlign();
        // Maps 1 to centre and 2 to right, with anything else left. Because the view wraps its
        // content, on-screen placement really comes from the left margin computed below.
        int gravity = Gravity.LEFT;
        switch (align)
        {
            case 1 :
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 2 :
                gravity = Gravity.RIGHT;
                break;
            default :
                break;
        }
        subtitleTextView.setGravity(gravity);
        // set italic and bold
        int style2 = Typeface.NORMAL;
        if (subtitle.getItalic() > 0)
        {
            style2 = Typeface.ITALIC;
        }
        if (subtitle.getBold() > 0)
        {
            style2 += Typeface.BOLD;
        }
        subtitleTextView.setTypeface(Typeface.SANS_SERIF, style2);
        // set the text
        subtitleTextView.setText(subtitle.getSubtitle());
        DmpLog.d(logTag, "showSubtitle before post:");
        // set the margin
        float marginLeftFloat = subtitle.getMarginLeft();
        switch (subtitle.getHorAlign())
        {
            case 1 :
                marginLeftFloat += 0.5f;
                break;
            case 2 :
                marginLeftFloat += 1;
                break;
            default :
                break;
        }
        Pair<Integer, Integer> pair = measureText(context, subtitle.getSubtitle(),
                temp_fontSize);
        int textViewWidth = pair.first;
        int textViewHeight = pair.second;
        int marginLeft = (int) ((parentView.getWidth() - textViewWidth) * marginLeftFloat);

        // Clamped when the text is wider than the parent or the fraction is negative, so the text
        // never starts left of the parent.
        if (marginLeft < 0)
        {
            marginLeft = 0;
        }
        DmpLog.d(logTag, "showMessageView textViewHeight:" + textViewHeight + " marginLeft:" +
                marginLeft);
        // set interval of textview height
        float marginTopFloat = subtitle.getMarginTop();
        // marginTop is the distance from the parent's bottom up to the text's top. By default the
        // top lands at the fraction of the height: height 800 and margin 0.25 give 600, so the top
        // is 200 below the parent top. For vertical align 2 the text's bottom lands instead:
        // margin -0.25 and text height 40 give 800 − 600 + 40 = 240, so the bottom is 200 above
        // the parent bottom.
        int marginTop = 0;
        if (subtitle.getVerAlign() == 2)
        {
            marginTopFloat += 1;
            marginTop = parentView.getHeight() -
                    (int) (parentView.getHeight() * marginTopFloat) +
                    textViewHeight;
        }
        else
        {
            marginTop = parentView.getHeight() -
                    (int) (parentView.getHeight() * marginTopFloat);
        }
        // Bottom and left share the coordinates of the parent's ViewGroup, so adding them turns
        // the offsets into margins within that group.
        int pBottom = parentView.getBottom(); // y coordinates
        int pLeft = parentView.getLeft(); // x coordinates
        int textviewMarginTop = pBottom - marginTop;
        int textviewMarginLeft = pLeft + marginLeft;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = textviewMarginTop;
        layoutParams.leftMargin = textviewMarginLeft;
        subtitleTextView.setLayoutParams(layoutParams);

        DmpLog.d(logTag, "showMessageView view.maginTopFloat:" + marginTopFloat +
                " view.getMeasuredHeight:" + textViewHeight + ",pLeft:" + pLeft
                + ",pBottom:" + pBottom
                + " ,textviewMarginTop:" + textviewMarginTop
                + ",textviewMarginLeft:" + textviewMarginLeft + " marginTop:" + (-marginTop)
                + " marginLeft:" + marginLeft);

    }

    private Pair<Integer, Integer> measureText(Context context, String strWords, int fontSize)
    {
        // Measures a throwaway TextView with the same text and size. Both specs are UNSPECIFIED,
        // so the screen width is only a hint and a long line is measured unwrapped. The default
        // typeface is used, not the bold or italic one.
        TextView textView = new TextView(context);
        textView.setText(strWords);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        Display display = ((WindowManager) textView.getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int screenWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        else
        {
            screenWidth = display.getWidth();
        }
        textView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new Pair<Integer, Integer>(textView.getMeasuredWidth(), textView.getMeasuredHeight());
    }

    private boolean isShowing()
    {
        // Logs on each call; the show and update paths call this repeatedly.
        DmpLog.i(logTag, "isShowing:" + showing);
        return showing;
    }

    public synchronized void hideTextSubtitle()
    {
        // Only sets the view to GONE; it stays attached and is reused by the next show.
        DmpLog.i(logTag, "hideTextSubtitleView:" + subtitleTextView);
        if (null != subtitleTextView)
        {
            subtitleTextView.setVisibility(View.GONE);
        }
    }

    // hide all subtitle views when the parent view changed
    public void onParentViewChange()
    {
        DmpLog.i(logTag, "onParentViewChange hide all subtitle view");
        // Hides both views without clearing currentSubtitle, so showSubtitleAfterParentViewChange
        // can redraw it afterwards.
        hideTextSubtitle();
        hidePngSubtitle();
    }

    public synchronized void hidePngSubtitle()
    {
        // Same as hideTextSubtitle for the image view; the bitmap stays set on the view until the
        // next image replaces it.
        DmpLog.i(logTag, "hidePngSubtitleView:" + subtitleImageView);
        if (null != subtitleImageView)
        {
            subtitleImageView.setVisibility(View.GONE);
        }
    }
}
