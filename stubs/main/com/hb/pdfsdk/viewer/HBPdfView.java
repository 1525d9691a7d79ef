/*
 * Stand-in for the PDF SDK's viewer (com.hb.pdfsdk, a renderer that no registry serves). It draws no
 * page: it opens the file, counts its pages (the PDF's "/Type /Page" objects), keeps the current page,
 * moves between pages, shows "page / count" as text and calls the page and document listeners.
 */
package com.hb.pdfsdk.viewer;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HBPdfView extends FrameLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final TextView mPageText;
    private Uri mPdfUri;
    private int mPageCount;
    private int mCurrentPage;
    private OnPageChangeListener mPageListener;
    private OnDocChangeListener mDocListener;

    public HBPdfView(Context context) {
        super(context);
        mPageText = new TextView(context);
        addView(mPageText);
    }

    public Uri getPdfUri() {
        return mPdfUri;
    }

    /** Opens the file and shows its first page. */
    public void setPdfUri(Uri uri) {
        mPdfUri = uri;
        mPageCount = 0;
        try {
            String text = new String(Files.readAllBytes(new File(uri.getPath()).toPath()), StandardCharsets.ISO_8859_1);
            Matcher matcher = PAGE.matcher(text);
            while (matcher.find()) {
                mPageCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showPage(0);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mPdfUri = null;
        mPageCount = 0;
    }

    /** Moves to a page, counted from 1. */
    public void moveToPage(int page) {
        showPage(Math.max(0, Math.min(page - 1, mPageCount - 1)));
    }

    public int getPageCount() {
        return mPageCount;
    }

    /** The page shown, counted from 0. */
    public int getCurrentPageNo() {
        return mCurrentPage;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageListener = listener;
    }

    public void setOnDocChangeListener(OnDocChangeListener listener) {
        mDocListener = listener;
    }

    private void showPage(int index) {
        mCurrentPage = index;
        mPageText.setText((mPageCount == 0 ? 0 : index + 1) + " / " + mPageCount);
        if (mPageListener != null) {
            mPageListener.onPageChange(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mDocListener != null) {
            mDocListener.onTapDocArea();
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mDocListener != null) {
            mDocListener.onDocSizeChange();
        }
    }
}
