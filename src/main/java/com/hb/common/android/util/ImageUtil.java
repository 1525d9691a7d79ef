/*
 * Sets up the Universal Image Loader singleton and wraps its display calls for ImageView targets.
 * initImageLoader must run once before any display method, because each one goes through
 * ImageLoader.getInstance(). Every display method first cancels the pending task for its view, so
 * an older load can't land after a newer request, then builds options through
 * getDisplayImageOptions, which caches in memory and on disk. displayBackgroundImage loads the
 * bitmap itself and puts it into the view's background, while displayImage lets the loader fill
 * the view's image. setDebug relaxes StrictMode on the calling thread.
 */
package com.hb.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import com.hb.common.android.image.NinePatchTool;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageUtil {
	
	/** 调试模式下放宽线程策略
	 * @param isDebug
	 */
	public static void setDebug(boolean isDebug){
		// With false nothing changes, so this can't undo an earlier permitAll.
		if(isDebug){
			//允许在任意线程（包括UI线程）进行网络等操作
			if(Build.VERSION.SDK_INT >= 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				// StrictMode thread policy is per thread, so this only affects the thread that
				// calls setDebug.
				StrictMode.setThreadPolicy(policy);
			}
		}
	}
	
	/**
	 * 初始化图像下载加载
	 */
	public static void initImageLoader(Context context, String cacheFolderName) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.memoryCacheExtraOptions(480, 800); // max width, max height，即保存的每个缓存文件的最大长宽
		config.threadPoolSize(3); //线程池内加载的数量  
		// NORM_PRIORITY is 5, so loader threads run at priority 3 and yield to normal-priority
		// threads such as the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps one decoded size per image URI in memory instead of one entry per requested size.
		config.denyCacheImageMultipleSizesInMemory();
		config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)); // You can pass your own memory cache implementation
		// 2 * 1024 * 1024 = 2,097,152 bytes, the same limit given to the frequency-limited cache
		// above.
		config.memoryCacheSize(2 * 1024 * 1024); //内存缓存的最大值  
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB sd卡(本地)缓存的最大值
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator()); //将保存的时候的URI名称用MD5 加密  
		// LIFO serves the most recently queued request first, so images for views shown last, such
		// as rows just scrolled into view, load before older queued ones.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.diskCacheFileCount(200); // 可以缓存的文件数量  
		// The folder found here is where the LRU disk cache below stores its files.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, cacheFolderName);  
		try {
			// 50 * 1024 * 1024 = 52,428,800 bytes and 200 files, matching the limits set on the
			// builder above; the null argument means no reserve directory.
			config.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 200));
		} catch (IOException e) {
			// 使用默认磁盘缓存（仍按上面的大小、数量和命名设置）
		}
		config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
		config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)); // connectTimeout (5 s), readTimeout (30 s) 超时时间  
		config.writeDebugLogs(); // Remove for release app

		// Initialize ImageLoader with configuration.
		ImageLoaderConfiguration configuration = config.build();
		ImageLoader.getInstance().init(configuration);  
	}  
	
	public static DisplayImageOptions getDisplayImageOptions() {
    	// All three ids are 0, and each id is only applied when positive, so no placeholder is
    	// shown for loading, an empty URI or a failure.
    	return ImageUtil.getDisplayImageOptions(0, 0, 0);
    }
	
	public static DisplayImageOptions getDisplayImageOptions(int stubImage, int uriEmptyImage, int failImage) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		// Non-positive ids are skipped, so 0 turns off the image for that state.
		if(stubImage > 0) {
			options.showImageOnLoading(stubImage);  
		}
		if(uriEmptyImage > 0) {
			options.showImageForEmptyUri(uriEmptyImage);  
		}
		if(failImage > 0) {
			options.showImageOnFail(failImage);  
		}
		options.cacheInMemory(true); //设置下载的图片是否存缓存在内存中
		options.cacheOnDisk(true); //设置下载的图片是否缓存在SD卡中
		
		return options.build();
	}
	
	public static void displayBackgroundImage(String imagePath, final ImageView imageView, final int backResId) {
	   // If not clear here then will be set only after ImageLoader finish task.
	   ImageLoader.getInstance().cancelDisplayTask(imageView);
	   // The fallback background is set at once while the load runs, and again by the listener
	   // when the load gives no bitmap or fails.
	   if(backResId != 0){
		   imageView.setBackgroundResource(backResId);
	   }
	   // A null or empty path starts no load, leaving only the fallback background, if there is
	   // one.
	   if(imagePath != null && !"".equals(imagePath)) {
		   // loadImage doesn't bind the result to the view, so the listener must set the
		   // background itself, reaching the view through the final parameter.
		   ImageLoader.getInstance().loadImage(imagePath, ImageUtil.getDisplayImageOptions(), new ImageLoadingListener() {
	   	        @Override
	   	        public void onLoadingStarted(String arg0, View arg1) {
	   	            
	   	        }
	   	        
	   	        @Override
	   	        public void onLoadingCancelled(String arg0, View arg1) {
	   	            
	   	        }
	   	        
	   	        @Override
	   	        public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
	   	            if (bitmap != null) {
	   	            	// The bitmap is turned into a Drawable through NinePatchTool with the
	   	            	// view's own context before it becomes the background.
	   	            	Drawable bd = NinePatchTool.bitmapToDrawable(imageView.getContext(), bitmap);
	   	            	imageView.setBackgroundDrawable(bd);
	   	            }else{
	   	            	 if(backResId != 0){
	   	 	            	imageView.setBackgroundResource(backResId);
	   	 	            }
	   	            }
	   	        }
	   	        
	   	        @Override
	   	        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	   	        	if(backResId != 0){
	   	            	imageView.setBackgroundResource(backResId);
	   	            }
	   	        }
	   	    });
	   }
	}
	
	public static void displayBackgroundImage(String imagePath, final ImageView imageView) {
		// A fallback id of 0 means no background is set before or after the load.
		displayBackgroundImage(imagePath, imageView, 0);
	}
	
	/**
	 * @Description 显示图片
	 * @param imagePath
	 * @param imageView
	 */
	public static void displayImage(String imagePath, ImageView imageView){
		// No fallback image is given, so empty URIs and failures leave whatever the view showed
		// before.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		ImageLoader.getInstance().displayImage(imagePath, imageView, ImageUtil.getDisplayImageOptions());
	}
	
	/**
	 * @Description 显示图片
	 */
	public static void displayImage(String imagePath, final ImageView imageView, final int defaultResId) {
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		if(defaultResId != 0){
		   // Shows the default right away, so the view doesn't keep a previous row's image while
		   // the new one loads.
		   imageView.setImageResource(defaultResId);
		}
	
		// defaultResId serves as both the empty-URI image and the failure image, and no loading
		// stub is set (0); the listener sets the same id again when the bitmap is null or the load
		// fails.
		ImageLoader.getInstance().displayImage(imagePath, imageView, ImageUtil.getDisplayImageOptions(0, defaultResId, defaultResId), new ImageLoadingListener() {
	   	        @Override
	   	        public void onLoadingStarted(String arg0, View arg1) {
	   	            
	   	        }
	   	        
	   	        @Override
	   	        public void onLoadingCancelled(String arg0, View arg1) {
	   	            
	   	        }
	   	        
	   	        @Override
	   	        public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
	   	            if (bitmap != null) {
	   	            	imageView.setImageBitmap(bitmap);
	   	            }else{
	   	            	 if(defaultResId != 0){
		   	            	imageView.setImageResource(defaultResId);
		   	            }
	   	            }
	   	        }
	   	        
	   	        @Override
	   	        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	   	           if(defaultResId != 0){
	   	            	imageView.setImageResource(defaultResId);
	   	            }
	   	        }
	   	    });
	}
}
