/*
 * Application subclass that sets up shared state on start. It stores itself as the process-wide
 * instance, initialises the config cache and the shared image loader, and builds three display
 * option sets that adapters pass to displayImage. It also tracks open activities so exit() can
 * finish them all. That list is only accurate if activities call addActivity and removeActivity.
 */
package com.brivavan.qingtuan;

import android.app.Activity;

import com.brivavan.qingtuan.async.ContextUtil;
import com.brivavan.qingtuan.data.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：图片加载器、显示参数，以及打开的页面（用于退出应用）
 */
public class YoungBuyApplication extends ContextUtil {

	/**
	 * Assigned in onCreate, so getInstance returns null before the application is created.
	 */
	private static YoungBuyApplication instance;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	// 有默认图
	public static DisplayImageOptions options;
	// 无默认图
	public static DisplayImageOptions noDefaultImageOptions;
	// 默认头像
	public static DisplayImageOptions defaultAvatarOptions;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static YoungBuyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.initCache(this);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The same small default picture is shown while loading, for an empty URI and on failure.
		// Every option set here caches in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic_small)
				.showImageForEmptyUri(R.drawable.default_pic_small)
				.showImageOnFail(R.drawable.default_pic_small)
				.cacheInMemory(true).cacheOnDisk(true).build();
		noDefaultImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		defaultAvatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有页面
	 */
	public void exit() {
		// Iterates over a copy, so the loop still works if finishing an activity leads it to call
		// removeActivity during the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Drops the references once every tracked activity has been asked to finish.
		activities.clear();
	}
}
