/*
 * Shows a handout's page in a WebViewer used as the fragment's core view, with a WebViewStatusView
 * for loading state. findControl loads any model already held, and setData loads at once only
 * after the viewer exists.
 */
package com.hb.studycontrol.ui.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.multiview.MultiBaseFragment;

public class WebViewFragment extends MultiBaseFragment {
	
	private WebViewer mWebView;
	private HandOutModel mHandOutModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void findControl(View layout) {
		super.findControl(layout);

		mWebView = new WebViewer(getActivity());
		
		if (mHandOutModel != null) {
			mWebView.loadUrl(mHandOutModel.getPlayUrl());
		}
		setCoreView(mWebView);
		// Set after setCoreView, because the status view's constructor reads getViewCore() and
		// casts it to WebViewer.
		setStatusView(new WebViewStatusView(getActivity(), this));
	}
	
	@Override
	public void setData(HandOutModel  model) {
		if (model == null) {
			return;
		}

		// Setting an equal model again skips reloading the page.
		if (model.equals(mHandOutModel)) {
			return;
		}
		
		mHandOutModel = model;
		if (mWebView != null) {
			mWebView.loadUrl(mHandOutModel.getPlayUrl());
		}
	}

}
