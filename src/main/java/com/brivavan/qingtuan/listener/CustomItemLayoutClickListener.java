/*
 * Callback given the clicked view and a list of URI strings.
 */
package com.brivavan.qingtuan.listener;

import android.view.View;

import java.util.ArrayList;

public interface CustomItemLayoutClickListener{
	void onItemLayoutClickListener(View v, ArrayList<String> uris);
}
