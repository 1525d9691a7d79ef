/*
 * Lets the user pick a photo source from a two-item dialog, starts the camera or the gallery
 * picker for a result, and turns the returned result into a path. The host activity must pass its
 * onActivityResult arguments to this object's onActivityResult, which relies on the request codes
 * and on the mPhotoFile kept from the camera launch.
 */
package com.hb.weex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择照片：拍照或从相册选取，结果为 {path: 本地文件路径}
 */
public class TakePhotoManager {

    public static final int REQUEST_TAKE_PHOTO = 0x1001;
    public static final int REQUEST_PICK_PHOTO = 0x1002;

    private final Activity mActivity;

    /**
     * Set only when the camera is launched and held in memory only, so a new instance has none and
     * then yields null for a camera result.
     */
    private File mPhotoFile;

    public TakePhotoManager(Activity activity) {
        mActivity = activity;
    }

    public void showSelectPhotoDialog() {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickPhoto();
                        }
                    }
                }).show();
    }

    private void takePhoto() {
        // The current time in milliseconds keeps file names distinct between shots.
        mPhotoFile = new File(mActivity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * @return {path: 照片路径}；取消或不是本类发起的请求时为 null
     */
    public Map<String, Object> onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result gives null before any request code is looked at.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        String path = null;
        // The camera path is returned without checking that the file was written.
        if (requestCode == REQUEST_TAKE_PHOTO && mPhotoFile != null) {
            path = mPhotoFile.getAbsolutePath();
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A file URI carries the path directly. Other URIs are resolved through a MediaStore
            // DATA query that takes the first row's column, and they give null if the query
            // returns nothing.
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
        }
        if (path == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("path", path);
        return map;
    }
}
