/*
 * Wraps a Bitmap in a Drawable, choosing a stretchable nine-patch drawable when the bitmap carries
 * valid nine-patch chunk data.
 */
package com.hb.common.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * 将图片转换为Drawable，带九宫格信息的图片转换为NinePatchDrawable
 */
public class NinePatchTool {

	public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
		byte[] chunk = bitmap.getNinePatchChunk();
		// A plain bitmap returns a null chunk. The isNinePatchChunk check also rejects chunk bytes
		// that are not in nine-patch form.
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			// new Rect() is all zeros, so the drawable reports no padding.
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
