/*
 * Wraps a WebView set up for zoomable pages with JavaScript, and forwards its client callbacks to
 * one status listener. Navigation, page start, page finish and progress events each reach the
 * listener only when one is set. Only the context-only constructor inflates the layout. The others
 * leave mWebView null, so loadUrl then does nothing.
 */
package com.hb.studycontrol.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.hb.studycontrol.R;

public class WebViewer extends LinearLayout {

	private WebView mWebView;
	private OnWebViewStautsChangeListener mWebViewStautsChangeListener;

	public WebViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewer(Context context) {
		super(context);
		init(context);
	}

	private void init(Context ctx) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View v = inflater.inflate(R.layout.webview_view_core, this);

		findControl(v);
		initControl();
	}

	private void findControl(View v) {
		mWebView = (WebView) v.findViewById(R.id.webview_core);
	}

	private void initControl() {
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// Wide viewport with overview mode lays the page out at its viewport width and starts
		// zoomed out to fit the screen.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true); 
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this same view and returns true, so navigation stays here.
				// The listener then hears of the new URL.
				view.loadUrl(url);

				if (mWebViewStautsChangeListener != null) {
					mWebViewStautsChangeListener.onLoadUrl(view, url);
				}

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mWebViewStautsChangeListener != null) {
					mWebViewStautsChangeListener.onPageStarted(view, url,
							favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (mWebViewStautsChangeListener != null) {
					mWebViewStautsChangeListener.onPageFinished(view, url);
				}
			}

		});

		// Progress comes from the chrome client rather than the view client, so it is forwarded
		// separately.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (mWebViewStautsChangeListener != null) {
					mWebViewStautsChangeListener.onProgressChanged(view,
							newProgress);
				}
			}

		});

	}

	public void loadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}
	
	public interface OnWebViewStautsChangeListener {
		void onProgressChanged(WebView webview, int progress);
		void onPageStarted(WebView view, String url, Bitmap favicon);
		void onPageFinished(WebView view, String url);
		void onLoadUrl(WebView view, String url);
	}
	
	public void setOnWebViewStautsChangeListener(OnWebViewStautsChangeListener listener) {
		// Null is ignored, so a listener that has been set cannot be cleared here.
		if (listener == null) {
			return;
		}

		mWebViewStautsChangeListener = listener;
	}

}
