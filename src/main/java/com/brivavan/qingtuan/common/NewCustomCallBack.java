/*
 * Adapts the xutils request lifecycle to the app's result listeners in the same way as
 * CustomCallBack, with the same constructors, dialog pairing and refresh-layout handling. The
 * difference is in outcomes: the plain CustomCallBackResult also hears unsuccessful ones, since
 * any non-"0" code and any network failure call customResult(null), so its implementations must
 * accept null. A typed-parse error does not call onFailed, and code 1033 opens Ac_QuickLogin
 * directly, with no prompt and no phone number.
 */
package com.brivavan.qingtuan.common;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_QuickLogin;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomCallBackResultFailed;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.exception.HttpException;
import com.brivavan.qingtuan.xutils.http.ResponseInfo;
import com.brivavan.qingtuan.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

/**
 * 自定义网络请求回调
 */
public class NewCustomCallBack extends RequestCallBack {

    /**
     * Receives beans for code "0" and null for other codes and network failures; null when the
     * failure-listener constructor is used.
     */
    private CustomCallBackResult customCallBackResult;
    /**
     * Set only by the last constructor; takes code "0" beans ahead of customCallBackResult and
     * hears onFailed on cancel and network failure.
     */
    private CustomCallBackResultFailed customCallBackResultFailed;
    private BaseActivity activity;
    /**
     * Defaults to true; read in onStart and again at completion so the activity dialog opens and
     * closes in pairs.
     */
    private boolean needProgressDialog = true;
    private Type type;
    private RefreshLayout layout_refresh;

    /**
     * Optional extra dialog, dismissed only in onFailure.
     */
    private MaterialDialog isNeedProgressDialog;


    /**
     * 是否需要加载框
     * @param activity
     * @param closeDialog
     * @param t
     * @param needProgressDialog
     */
    public NewCustomCallBack(BaseActivity activity, CustomCallBackResult closeDialog,
                             Type t, boolean needProgressDialog){
        this.needProgressDialog = needProgressDialog;
        this.customCallBackResult = closeDialog;
        this.activity = activity;
        this.type = t;
    }

    public NewCustomCallBack(BaseActivity activity, CustomCallBackResult closeDialog, Type t) {
        this.customCallBackResult = closeDialog;
        this.activity = activity;
        this.type = t;
    }

    public NewCustomCallBack(BaseActivity activity, CustomCallBackResult closeDialog, Type t,
                             RefreshLayout layout_refresh) {

        this.customCallBackResult = closeDialog;
        this.activity = activity;
        this.type = t;
        this.layout_refresh = layout_refresh;
        // A refresh layout replaces the activity dialog as the request indicator.
        if (layout_refresh != null) {
            needProgressDialog = false;
        }
    }
    public NewCustomCallBack(BaseActivity activity, CustomCallBackResult closeDialog, Type t,int i) {
        this.customCallBackResult = closeDialog;
        this.activity = activity;
        this.type = t;
        // 0 disables the dialog; any other value, such as 1 or -1, enables it.
        this.needProgressDialog = i==0?false:true;
    }

    public NewCustomCallBack(BaseActivity activity, CustomCallBackResult closeDialog, Type t,
                             RefreshLayout layout_refresh, MaterialDialog isNeed) {

        this.customCallBackResult = closeDialog;
        this.activity = activity;
        this.type = t;
        this.layout_refresh = layout_refresh;
        this.isNeedProgressDialog = isNeed;
        if (layout_refresh != null) {
            needProgressDialog = false;
        }
    }

    public NewCustomCallBack(BaseActivity activity, CustomCallBackResult closeDialog, Type t,
                             RefreshLayout layout_refresh, boolean isNeedRefresh) {
        this.customCallBackResult = closeDialog;
        this.activity = activity;
        this.type = t;
        this.layout_refresh = layout_refresh;
        // Here the flag is taken as given even with a layout present.
        needProgressDialog = isNeedRefresh;
    }

    /**
     * Non-empty switches onSuccess to passing the raw body string, skipping parsing and code
     * handling.
     */
    private String isJson="";
    public NewCustomCallBack(BaseActivity activity, CustomCallBackResult closeDialog, Type t,
                             String isJson) {
        this.customCallBackResult = closeDialog;
        this.activity = activity;
        this.type = t;
        this.isJson = isJson;
    }
    /**
     * 加入失败监听
     *
     * @param closeDialog
     */
    public NewCustomCallBack(BaseActivity activity, CustomCallBackResultFailed closeDialog, Type t, boolean isNeed) {
        // Leaves customCallBackResult null, so the null notifications for errors go nowhere and
        // code "0" beans reach the failure listener.
        this.customCallBackResultFailed = closeDialog;
        this.activity = activity;
        this.type = t;
        if (this.layout_refresh != null) {
            needProgressDialog = false;
        }
        needProgressDialog = isNeed;
    }
    @Override
    public void onCancelled() {
        super.onCancelled();
        if (needProgressDialog) activity.closeProgressDialog();
        if(customCallBackResultFailed !=null) {
            customCallBackResultFailed.onFailed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart", "RequestStart" + needProgressDialog);
        if (needProgressDialog) {
            if (!activity.isFinishing()) {
                activity.showProgressDialog();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(ResponseInfo responseInfo) {
        // Stops whichever indicator is active: load-more first, otherwise refreshing.
        if (layout_refresh != null) {
            if (layout_refresh.isLoading()) {
                layout_refresh.setLoading(false);
            } else {
                layout_refresh.setRefreshing(false);
            }
        }
        if(needProgressDialog ) activity.closeProgressDialog();
        String result = responseInfo.result.toString();
        Log.e("OnSuccess", result);
        if(!TextUtils.isEmpty(isJson)){
            customCallBackResult.customResult(result);
        }
        else {
            BaseBean bean = null;
            try {
                // On a syntax error the body is parsed again as a plain BaseBean so code, msg and
                // hasnext are still available; if that fails too, the method returns and no
                // listener is called.
                bean = new Gson().fromJson(result, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                try {
                    bean = new Gson().fromJson(result, BaseBean.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }

            if (bean.getHasnext().equals("0") && layout_refresh != null) {
                //没有更多消息
                layout_refresh.canLoading(false);
            } else if (bean.getHasnext().equals("1") && layout_refresh != null) {
                layout_refresh.canLoading(true);
            }

            if (bean.getCode().equals("0")) {
                if(customCallBackResultFailed !=null) {
                    customCallBackResultFailed.customResult(bean);
                }else{
                    customCallBackResult.customResult(bean);
                }
            } else {
                // Null tells the result listener the request did not succeed; the server msg is
                // then toasted and the activity dialog closed regardless of needProgressDialog.
                if (customCallBackResult != null) {
                    customCallBackResult.customResult(null);
                }
                activity.showToastShort(bean.getMsg());
                activity.closeProgressDialog();
            }

            //手机号已注册，跳转快捷登录
            if (bean.getCode().equals("1033")) {
                // Runs after the branch above, so the listener has already received null and the
                // msg toast has shown; the current screen is then replaced by Ac_QuickLogin.
                Intent intent = new Intent(activity,Ac_QuickLogin.class);
                activity.startActivity(intent);
                activity.finish();

            }
        }

    }

    @Override
    public void onFailure(HttpException arg0, String msgError) {
        Log.e("onFailure", arg0.getMessage());
        // Notifies the result listener with null before any UI cleanup, then toasts the generic
        // netError string, stops the optional dialog and refresh layout, closes the activity
        // dialog if it was shown and tells the failure listener.
        if (customCallBackResult != null) {
            customCallBackResult.customResult(null);
        }
        activity.showToastShort(activity.getResString(R.string.netError));

        if(isNeedProgressDialog!=null){
            isNeedProgressDialog.dismiss();
        }

        if (layout_refresh != null) {
            if (layout_refresh.isLoading()) {
                layout_refresh.setLoading(false);
            } else {
                layout_refresh.setRefreshing(false);
            }
        }
         if(needProgressDialog)activity.closeProgressDialog();
        if(customCallBackResultFailed !=null)customCallBackResultFailed.onFailed();
    }

}
