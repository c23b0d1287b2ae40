/*
 * Runs a QQ login or a QQ account binding inside a WebView and passes the outcome back to the app.
 * A missing or empty "type" extra selects login, and any other value selects binding. That choice
 * changes only the loginType sent and how the result JSON is parsed. After each page finishes, the
 * activity calls the page's getCallBackResult function, and the result JSON comes back through
 * onSumResult, which page script reaches under the name "stub". Login success stores a token,
 * opens MainActivity and broadcasts a finish action for the login screen, while binding success
 * returns the sns value with result code 1.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.SNSBean;
import com.brivavan.qingtuan.entity.TokenBean;
import com.brivavan.qingtuan.weiget.ProgressWebView;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_QQLogin extends BaseActivity {
    @ViewInject(R.id.wb)
    private ProgressWebView mWebView;
    private Intent intent;
    /**
     * False unless the type extra is missing or empty. It decides both the loginType sent and the
     * result format parsed.
     */
    private boolean isQQLogin;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_qqlogin);
        ViewUtils.inject(this);
        intent = getIntent();
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("type"))) {
            isQQLogin = true;
        } else {
            type = intent.getStringExtra("type");
        }
        initView();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText("QQ登录");
        // JavaScript is required for the getCallBackResult call and for the stub bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // From Honeycomb on, built-in zoom stays enabled and only its on-screen buttons are
        // hidden. Older versions lack setDisplayZoomControls, so the reflection helper hides the
        // buttons instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        } else {
            setZoomControlGone(mWebView);
        }
        // Registers this activity under the name "stub", which makes its @JavascriptInterface
        // method onSumResult callable from page script.
        mWebView.addJavascriptInterface(this, "stub");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("qqlogin", "url == " + url);

                // This runs after every finished page, not only the last, so getCallBackResult is
                // called on each page the flow passes through.
                view.loadUrl("javascript:getCallBackResult()");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        if (isQQLogin) {
            map.put("loginType", "qzone");
        } else {
            map.put("loginType", "qqbindlogin");
        }

        // loginType: qzone（QQ登录）, qqbindlogin（QQ绑定）
        String param = encryptionString(map, "http://api.tuan.example/user/login?", "GET");
        Log.d("HTTP", "http://api.tuan.example/user/login?" + param);
        mWebView.loadUrl("http://api.tuan.example/user/login?" + param);
    }

    @JavascriptInterface
    public void onSumResult(String result) {

        if (isQQLogin) {
            Log.e("qqlogin", "result received");
            Type type = new TypeToken<BaseBean<TokenBean>>() {
            }.getType();
            // fromJson returns null for an empty string, which leads to the auth-error toast. In
            // that case the screen stays open.
            BaseBean<TokenBean> tokenBeanBaseBean = getGson().fromJson(result, type);
            if (tokenBeanBaseBean == null) {
                showToastShort(getResString(R.string.auth_error));
            } else if (tokenBeanBaseBean.getCode().equals("0")) {
                // On code "0" the token is stored and MainActivity is opened. A package-limited
                // broadcast with action "Ac_Loginfinish" is then sent before this screen finishes.
                AppConfig.isHeadChange = true;
                setToken(tokenBeanBaseBean.getData().getToken());
                openActivity(MainActivity.class);
                Intent intent = new Intent();
                intent.setPackage("com.brivavan.qingtuan");
                intent.setAction(Ac_Login.class.getSimpleName() + "finish");
                sendBroadcast(intent);
                finish();
            } else {
                showToastShort(tokenBeanBaseBean.getMsg());
                finish();
            }
        } else {
            Type type = new TypeToken<BaseBean<SNSBean>>() {
            }.getType();
            BaseBean<SNSBean> snsBeanBaseBean = getGson().fromJson(result, type);
            if (snsBeanBaseBean == null) {
                showToastShort(getResString(R.string.auth_error));
            } else if (snsBeanBaseBean.getCode().equals("0")) {
                Log.e("qqlogin", "result1 == " + result);
                Intent intent = new Intent();
                intent.putExtra("sns", snsBeanBaseBean.getData().getSns());
                // The caller receives result code 1 with the sns extra on successful binding. A
                // failure toasts the server message and finishes without setting a result.
                setResult(1, intent);
                finish();
            } else {
                showToastShort(snsBeanBaseBean.getMsg());
                finish();
            }

        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history and leaves the activity only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped, and the view is hidden and emptied of children before destroy
        // releases it.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        Log.e("qqlogin", "onDestroyonDestroy == ");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private ZoomButtonsController zoom_controll;

    /**
     * 隐藏WebView的缩放按钮
     */
    public void setZoomControlGone(View view) {
        // Replaces WebView's private mZoomButtonsController field with a new controller whose zoom
        // controls are already GONE. If the field is missing or cannot be set, the exception is
        // printed and the default controls stay.
        Class classType;
        Field field;
        try {
            classType = WebView.class;
            field = classType.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController =
                    new ZoomButtonsController(view);
            mZoomButtonsController.getZoomControls().setVisibility(
                    View.GONE);
            try {
                field.set(view, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the message posted by finish: message 0 asks the window's decor view to remove
     * mWebView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ViewGroup view = (ViewGroup) getWindow().getDecorView();
                view.removeView(mWebView);
            }
        }
    };

    @Override
    public void finish() {
        // Posting the message instead of removing the view directly defers the removal to a later
        // pass of the main loop, after super.finish has started closing the activity.
        handler.sendEmptyMessage(0);
        super.finish();
    }
}
