/*
 * Application entry point that starts Crashlytics, runs an IApplicationParams to fill global
 * settings, and then configures the shared image loader. The plain onCreate uses
 * ApplicationParamsImpl, while the overload accepts any IApplicationParams. Image setup must come
 * after params init, because it reads the screen width and maximum picture height that init stores
 * in the default preferences.
 */
package com.belvotro.frame.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.belvotro.frame.common.APICompat;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class DTApplication extends Application {
	
	public ImageLoader imgLoader = ImageLoader.getInstance();
	private IApplicationParams applicationParams;
	
	public void onCreate() {
		super.onCreate();
		Crashlytics.start(this);
		applicationParams=new ApplicationParamsImpl(this);
		applicationParams.init(this);
		initImgCacheOptions();
    }
	
	public void onCreate(IApplicationParams applicationParams) {
		super.onCreate();
		Crashlytics.start(this);
		this.applicationParams=applicationParams;
		applicationParams.init(this);
		initImgCacheOptions();
    }
	
	@SuppressLint("NewApi")
	private void initImgCacheOptions() {
		
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Uses ten threads below normal priority, with last-in-first-out order so the newest
		// requested images load first, and keeps only one size of each image in memory.
		builder.threadPoolSize(10)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.imageDownloader(new BaseImageDownloader(this))
		.imageDecoder(new BaseImageDecoder(true))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.denyCacheImageMultipleSizesInMemory();

		// The memory cache gets a tenth of the heap limit; for example, a 64 MB limit gives
		// 6710886 bytes. With no positive limit, no memory cache settings are applied.
		long availableMemory = Runtime.getRuntime().maxMemory();
		if (availableMemory > 0) {
			builder.memoryCache(new LruMemoryCache((int) (availableMemory / 10)));
			builder.memoryCacheSize((int) (availableMemory / 10));
			builder.memoryCacheSizePercentage(10);
			// Cached bitmaps are bounded by screen width and maximum picture height only when both
			// keys already exist in preferences.
			if (sp.contains("DEVICE_WIDTH") && sp.contains("MAX_PIC_HEIGHT")) {
				builder.memoryCacheExtraOptions(sp.getInt("DEVICE_WIDTH", 0), sp.getInt("MAX_PIC_HEIGHT", 0));
			}
		}

		long availableStorage = APICompat.getAvailableExternalStorageSize();
		if (availableStorage > 0) {
			// The disc cache gets a tenth of free external storage, capped at Integer.MAX_VALUE
			// before the int cast; for example, 40 GB free gives 4 GB, which is capped to
			// 2147483647 bytes.
			builder.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(this), (int) Math.min(availableStorage / 10, Integer.MAX_VALUE)));
			builder.discCacheFileCount(8*1024); // 8k文件目录
			builder.discCacheSize((int) Math.min(availableStorage / 10, Integer.MAX_VALUE));
			builder.discCacheFileNameGenerator(new Md5FileNameGenerator());
			if (sp.contains("DEVICE_WIDTH") && sp.contains("MAX_PIC_HEIGHT")) {
				// Disc copies are recompressed at quality 75, as WebP on Ice Cream Sandwich or
				// later and as JPEG below that.
				builder.discCacheExtraOptions(sp.getInt("DEVICE_WIDTH", 0), sp.getInt("MAX_PIC_HEIGHT", 0),
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG, 75, null);
			}
		}

		builder.writeDebugLogs();

		// The built configuration is applied to the ImageLoader singleton held in imgLoader.
		imgLoader.init(builder.build());
	}
}
