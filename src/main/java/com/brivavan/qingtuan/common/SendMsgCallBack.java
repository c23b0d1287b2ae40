/*
 * Turns one HTTP request's callbacks into a single result for a CustomCallBackResult, while
 * driving a progress dialog on the owning BaseActivity and, optionally, a RefreshLayout's loading
 * indicator. onStart shows the dialog when one is wanted. onSuccess first ends any refresh or
 * load-more state and closes the dialog. It then either hands over the raw response string or
 * parses it with Gson, delivering the bean only when its code is "0". onFailure shows a
 * network-error toast, delivers null and resets the same indicators. The constructor chosen
 * decides which of these behaviours apply.
 */
package com.brivavan.qingtuan.common;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.exception.HttpException;
import com.brivavan.qingtuan.xutils.http.ResponseInfo;
import com.brivavan.qingtuan.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

public class SendMsgCallBack extends RequestCallBack {
    /**
     * Gets the parsed bean, the raw string or null from onSuccess and onFailure; onCancelled never
     * calls it.
     */
    private CustomCallBackResult customCallBackResult;
    private BaseActivity activity;
    /**
     * Starts true and is cleared only by the RefreshLayout constructor (for a non-null layout) or
     * the boolean constructor. It gates showing in onStart and closing in onCancelled and
     * onFailure.
     */
    private boolean needProgressDialog = true;
    private Type type;
    /**
     * Stays 0 unless the int constructor sets it; only a nonzero value makes onSuccess respect
     * needProgressDialog before closing the dialog.
     */
    private int autoClose = 0;
    /**
     * Any non-empty value makes onSuccess pass the raw response text instead of parsing it; the
     * content itself is never inspected.
     */
    private String isJson = "";
    private RefreshLayout layout_refresh;
    public SendMsgCallBack(BaseActivity activity, CustomCallBackResult customCallBackResult, Type typeToken) {
        this.customCallBackResult = customCallBackResult;
        this.activity = activity;
        this.type = typeToken;
    }

    public SendMsgCallBack(BaseActivity activity, CustomCallBackResult customCallBackResult, Type typeToken,int isauto) {
        this.customCallBackResult = customCallBackResult;
        this.activity = activity;
        this.type = typeToken;
        this.autoClose = isauto;
    }
	 /**
	  * A non-null layout takes over from the dialog as the busy indicator, so onStart shows
	  * nothing.
	  */
	 public SendMsgCallBack(BaseActivity activity, CustomCallBackResult customCallBackResult, Type typeToken,RefreshLayout layout_refresh) {
	        this.customCallBackResult = customCallBackResult;
	        this.activity = activity;
	        this.type = typeToken;
	        this.layout_refresh = layout_refresh;
	        if(layout_refresh!=null)
	        	needProgressDialog = false;
	    }
    public SendMsgCallBack(BaseActivity activity, CustomCallBackResult customCallBackResult, Type typeToken,String isJson) {
        this.customCallBackResult = customCallBackResult;
        this.activity = activity;
        this.type = typeToken;
        this.isJson = isJson;
    }
    public SendMsgCallBack(BaseActivity activity, CustomCallBackResult customCallBackResult, Type typeToken,boolean needProgressDialog) {
        this.needProgressDialog = needProgressDialog;
        this.customCallBackResult = customCallBackResult;
        this.activity = activity;
        this.type = typeToken;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if(needProgressDialog)
            activity.closeProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart", "RequestStart");
        // No dialog is opened for an activity that is already finishing.
        if(needProgressDialog)
            if(!activity.isFinishing())
                activity.showProgressDialog();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
    	// A layout in load-more state is ended with setLoading(false); otherwise it is taken to be
    	// in pull-to-refresh and that is ended instead.
    	if (layout_refresh != null) {
			if (layout_refresh.isLoading()) {
				layout_refresh.setLoading(false);
			} else {
				layout_refresh.setRefreshing(false);
			}
		}
        // With autoClose at 0 the dialog is closed even if none was shown. For example, the
        // RefreshLayout constructor leaves autoClose at 0, so closeProgressDialog still runs here.
        if (autoClose == 0) {
            activity.closeProgressDialog();
        } else {
            if(needProgressDialog)
                activity.closeProgressDialog();
        }

        String res = responseInfo.result.toString();
        Log.e("OnSuccess", res + "");

        if(!TextUtils.isEmpty(isJson)){
            customCallBackResult.customResult(res);
        }else{
            BaseBean baseBean;
            // The target type is tried first. If the JSON does not fit it, for example an error
            // reply whose data has a different shape, the text is reparsed as a plain BaseBean so
            // code and msg can still be read.
            try {
                baseBean = new Gson().fromJson(res, type);
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
                try {
                    baseBean = new Gson().fromJson(res, BaseBean.class);
                } catch (JsonSyntaxException ex2) {
                    ex2.printStackTrace();
                    baseBean = null;
                }
            }
            // This is reached when both parses fail, and also for empty text, for which Gson
            // returns null.
            if (baseBean == null) {
                customCallBackResult.customResult(null);
                activity.closeProgressDialog();
                return;
            }
            // Only code "0" counts as success. Any other code delivers null and shows the server's
            // msg as a toast.
            if (baseBean.getCode().equals("0")) {
                customCallBackResult.customResult(baseBean);
            } else {
                customCallBackResult.customResult(null);
                activity.showToastShort(baseBean.getMsg());
                activity.closeProgressDialog();
            }
        }
    }


    @Override
    public void onFailure(HttpException e, String s) {
        Log.e("onFailure", e.getMessage());
        // The user sees the generic network-error string from resources before the callback
        // receives null.
        activity.showToastShort(activity.getResString(R.string.netError));
        customCallBackResult.customResult(null);
		if (layout_refresh != null) {
			if (layout_refresh.isLoading()) {
				layout_refresh.setLoading(false);
			} else {
				layout_refresh.setRefreshing(false);
			}
		}
        if(needProgressDialog)
            activity.closeProgressDialog();
    }
}
