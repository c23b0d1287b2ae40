/*
 * Keeps the context it is built with, both as a Context and cast to an Activity, along with an
 * empty DataArray list.
 */
package com.brivavan.qingtuan.utils;

import android.app.Activity;
import android.content.Context;

import com.brivavan.qingtuan.datautil.DataArray;

import java.util.ArrayList;
import java.util.List;

public class JavaScriptinterface{

    Activity activity;
    

    /** Instantiate the interface and set the context */

    public JavaScriptinterface(Context context)
    	
    {
        mContext = context;
        // The cast throws ClassCastException unless the context is an Activity, so pass an
        // activity and not an application context.
        activity = (Activity) context;
    }
    private Context mContext;
	private List<DataArray> list=new ArrayList<DataArray>();


}
