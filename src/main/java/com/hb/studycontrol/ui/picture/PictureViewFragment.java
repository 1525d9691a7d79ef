/*
 * Shows a handout image downloaded from the handout's play URL. Loading is started from both
 * findControl and setData, and loadPicture returns until both the image view and the model exist,
 * so whichever arrives second triggers the download.
 */
package com.hb.studycontrol.ui.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.multiview.MultiBaseFragment;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片讲义：下载并显示讲义图片
 */
public class PictureViewFragment extends MultiBaseFragment {

	private ImageView mImgPicture;
	private HandOutModel mHandOutModel;

	@Override
	protected void findControl(View parent) {
		super.findControl(parent);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.picture_view_core, null);
		mImgPicture = (ImageView) view.findViewById(R.id.img_picview_core);
		setCoreView(view);
		loadPicture();
	}

	@Override
	public void setData(HandOutModel model) {
		// Skips null and a model equal to the current one, so the same picture is not fetched
		// twice.
		if (model == null || model.equals(mHandOutModel)) {
			return;
		}
		mHandOutModel = model;
		loadPicture();
	}

	private void loadPicture() {
		if (mImgPicture == null || mHandOutModel == null) {
			return;
		}
		final String url = mHandOutModel.getPlayUrl();
		final ImageView imageView = mImgPicture;
		// Network and decoding run on a new thread; the bitmap is posted back so setImageBitmap
		// runs on the view's UI thread, and a failure only logs the URL.
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e("PictureViewFragment", "load picture failed:" + url);
				}
			}
		}.start();
	}
}
