/*
 * Turns the package's cache size into a short label stored in Tools.cache. A failed or null result
 * leaves the previous label in place.
 */
package com.brivavan.qingtuan.async;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

/** 取得应用缓存大小，写入 Tools.cache */
public class PkgSizeObserver extends IPackageStatsObserver.Stub {

	@Override
	public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		if (!succeeded || stats == null)
			return;
		long s = stats.cacheSize;
		// Sizes below 1024 stay in bytes, sizes below 1048576 become whole KB by integer division,
		// and larger sizes become MB to two places. For example, 500 gives "500B" and 1536 gives
		// "1KB".
		Tools.cache = s < 1024 ? s + "B" : s < 1048576 ? s / 1024 + "KB" : String.format("%.2fMB", s / 1048576f);
	}
}
