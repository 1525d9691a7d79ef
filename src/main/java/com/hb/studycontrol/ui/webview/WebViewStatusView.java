/*
 * Overlays loading progress on the fragment's WebViewer by registering as its status listener. On
 * page start it hides the error layout and paints a white background. Each nonzero progress value
 * shows a formatted loading message, and page finish hides the loader and turns the background
 * transparent. Only the constructor taking a fragment inflates the layout and registers the
 * listener. With the other two, the views stay null and the lock methods do nothing.
 */
package com.hb.studycontrol.ui.webview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyStatusBaseView;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.multiview.MultiBaseFragment;
import com.hb.studycontrol.ui.widget.LoadDataProgressView;

public class WebViewStatusView extends StudyStatusBaseView {

    private View mLayoutError;
    private View mLayoutLoadView;
    private LoadDataProgressView mLoadView;
    private Context mContext;
    private MultiBaseFragment mFragment;
    protected StudyViewBaseFragment mDependView;
    protected StudyStatus mStatus;
    /**
     * Latches true after the first finished page, and later progress updates are then ignored.
     */
    private boolean isEnd = false;
    
    public WebViewStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewStatusView(Context context) {
        super(context);
    }

    public WebViewStatusView(Context context, MultiBaseFragment fragment) {
        super(context);
        init(context, fragment);
    }

    private void init(Context context, MultiBaseFragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view itself, so the children found below belong to it.
        View layout = inflater.inflate(R.layout.pdf_status_view, this);
        
        findControl(layout);
        initControl();
    }
    
    public void findControl(View layout){
        mLayoutLoadView = layout.findViewById(R.id.layout_loadview);
        mLayoutError = layout.findViewById(R.id.layout_error);
        mLoadView = (LoadDataProgressView)layout.findViewById(R.id.loadview);
    }
    
    public void initControl(){
    	if (mFragment == null) {
			return;
		}
    	
    	// The fragment's core view must already be a WebViewer, or this cast fails.
    	WebViewer webViewer = (WebViewer) mFragment.getViewCore();
    	webViewer.setOnWebViewStautsChangeListener(new WebViewer.OnWebViewStautsChangeListener() {
			@Override
			public void onProgressChanged(WebView webview, int progress) {
				if (progress == 0 || isEnd) {
					return;
				}

				// The resource string is used as a format taking the progress integer. Any
				// failure, such as the fragment having no activity, is printed and swallowed so
				// the callback does not throw into WebView.
				try {
					Resources res = mFragment.getActivity().getResources();
					String notifyMsg = String.format(res
							.getString(R.string.load_file), progress);
					lockLoadData(notifyMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mLayoutError.setVisibility(View.GONE);
				setBackgroundColor(getResources()
						.getColor(R.color.white));
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				 unLockLoadData();
				 setBackgroundColor(getResources().getColor(R.color.transparent));
				 // Stops later progress callbacks from showing the loader again.
				 isEnd = true;
			}
			
			@Override
			public void onLoadUrl(WebView view, String url) {
				
			}
		});
    }
    
    public void unLockLoadData() {
        if (mLoadView != null) {
            mLoadView.unLockLoadData();
            // Hides the whole loading container, not just the progress view.
            mLayoutLoadView.setVisibility(View.GONE);
        }
    }
    
    public void lockLoadData() {
        if (mLoadView != null) {
            mLoadView.lockLoadData();
        }
    }
    
    public void lockLoadData(String notifyMsg) {
        if (mLoadView != null) {
            mLoadView.lockLoadData(notifyMsg);
            // Showing a message also makes the loading container visible again.
            mLayoutLoadView.setVisibility(View.VISIBLE);
        }
    }
    
    public boolean isLockLoadData() {
        if (mLoadView != null) {
            return mLoadView.isLockLoadData();
        }
        
        // Reports unlocked when the layout was never inflated.
        return false;
    }

    @Override
    protected void onChangedStatus() {
    }

}
