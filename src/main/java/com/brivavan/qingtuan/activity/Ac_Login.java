/*
 * Runs the login screen: account-and-password login, plus third-party login started from a grid
 * whose first entry authorizes through ShareSDK's Wechat platform and whose second opens a
 * separate activity. Password login goes from onClick through field checks to requestHttp.
 * Third-party login goes from authorize to the PlatformActionListener callbacks, which post
 * messages to handler; handleMessage then builds code and calls requestHttp. The fields loginType,
 * code and qqJson are shared between the authorization path and requestHttp. On success the token
 * is stored, the typed credentials are saved to preferences and the screen finishes.
 */
package com.brivavan.qingtuan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.LoginGvAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyGridView;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.OtherLoginBean;
import com.brivavan.qingtuan.entity.TokenBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.entity.UserData;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.receive.CustomBroadcast;
import com.brivavan.qingtuan.utils.Base64;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录界面
 */
public class Ac_Login extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {

    /**
     * Message codes for handler. The ShareSDK listener methods below post codes 2 to 4, and
     * handleMessage switches on all four.
     */
    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    @ViewInject(R.id.et_userName)
    private EditText et_userName;         //用户名
    @ViewInject(R.id.et_password)
    private EditText et_password;        //密码
    @ViewInject(R.id.tv_login)
    private TextView tv_login;           //登录
    @ViewInject(R.id.tv_forget)
    private TextView tv_forget;         //忘记密码
    @ViewInject(R.id.gv_login)
    private MyGridView gv_login;      //第三方登陆
    @ViewInject(R.id.tv_msg)
    private TextView tv_msg;           //短信登录
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    private LoginGvAdapter loginGvAdapter;
    private List<OtherLoginBean> otherLoginBeans;
    private CityBean cityBean;
    private String[] names;
    /**
     * The length of this array, not of names, sets how many grid entries are built. With two
     * icons, entries 0 and 1 match the cases in onItemClick, so the otherLogin string array needs
     * at least two items.
     */
    private int[] imgId = new int[]{R.drawable.icon_wechat, R.drawable.icon_qq};
    private CustomBroadcast customBroadcasts;
    /**
     * Filled by handleMessage when authorization completes and read by requestHttp only when
     * non-empty. It keeps its value until it is overwritten.
     */
    private String qqJson;
    /**
     * Login code sent by requestHttp when non-empty, in the form "token|userId" for Wechat or a
     * user id on the qzone branch.
     */
    private String code;
    private QQJsonBean qqJsonBean;
    /**
     * 登录类型
     */
    private String loginType = "default";//default
    private Platform qzone;
    private Platform wechat;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        ShareSDK.initSDK(this);
        ViewUtils.inject(this);
        // The Handler is created on the thread running onCreate with this activity as its
        // Callback, so messages posted from the platform listener methods are handled by
        // handleMessage on that thread.
        handler = new Handler(this);
        // requestHttp reads city_id from this value on every login, so it must be non-null by
        // then.
        cityBean = getCurrentCity();
        initView();

        customBroadcasts = new CustomBroadcast() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Both actions are the runtime class's simple name plus a suffix, for example
                // "Ac_Login" + "accessName". A sender must build the same string to prefill the
                // fields or close this screen.
                if (intent.getAction().equals(Ac_Login.this.getClass().getSimpleName() + "accessName")) {
                    et_userName.setText(intent.getStringExtra("accessName"));
                    et_password.setText(intent.getStringExtra("password"));
                } else if (intent.getAction().equals(Ac_Login.this.getClass().getSimpleName() + "finish")) {
                    finish();
                }
                super.onReceive(context, intent);
            }
        };
        //动态注册
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Ac_Login.this.getClass().getSimpleName() + "accessName");
        intentFilter.addAction(Ac_Login.this.getClass().getSimpleName() + "finish");
        // Registered through the BaseActivity helper and released in onDestroy, so every receiver
        // registered here is unregistered when the activity is destroyed.
        registerOwnReceiver(customBroadcasts, intentFilter);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        //设置 tablebar
        Intent intent = getIntent();
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.login));
        actionBarView.getRightMenu().setVisibility(View.VISIBLE);
        actionBarView.tv_head_right.setText(getResString(R.string.register));
        actionBarView.getRightMenu().setOnClickListener(this);
        actionBarView.tv_head_right.setVisibility(View.VISIBLE);

        //读取已保存的用户名和密码

        UserData userData = (UserData) SharedPreferencesUtil.getPreferences(this, "userData", "userData");

        if (userData != null) {
            et_userName.setText(userData.getUserName());
            et_password.setText(userData.getPassword());
        }


        otherLoginBeans = new ArrayList<>();
        names = getResources().getStringArray(R.array.otherLogin);
        for (int i = 0; i < imgId.length; i++) {
            OtherLoginBean bean = new OtherLoginBean();
            bean.setImgId(imgId[i]);
            bean.setText(names[i]);
            otherLoginBeans.add(bean);
        }
        loginGvAdapter = new LoginGvAdapter(this, otherLoginBeans);
        gv_login.setAdapter(loginGvAdapter);
        gv_login.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信登陆
                        // loginType and the flag are set before authorization starts so
                        // handleMessage takes the Wechat branch. The flag is cleared again only
                        // after a successful login response.
                        loginType = "weixin";
                        AppConfig.weixin = true;
                        // Closed again by onComplete, onError or onCancel once the platform
                        // reports back.
                        showProgressDialog();
                        wechat = ShareSDK.getPlatform(Wechat.NAME);
                        authorize(wechat);

                        break;
                    case 1: //qq登陆
                        qqLogin();
                        break;
                    default:
                        break;
                }
            }
        });
        //添加监听事件
        tv_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        //防止键盘遮挡
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏软件盘
                hideKeyboard(v);
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * 网络请求
     */
    private void requestHttp() {
        HttpUtils httpUtils = new HttpUtils();
        // A zero cache expiry keeps a login response from being served from the HTTP cache on a
        // repeated request.
        httpUtils.configCurrentHttpCacheExpiry(0);
        Type type = new TypeToken<BaseBean<TokenBean>>() {
        }.getType();
        RequestParams params = new RequestParams();
        final HashMap<String, String> map = new HashMap<>();
        final String userName = et_userName.getText().toString();
        final String password = et_password.getText().toString();
        // Only password login sends credentials. Third-party logins rely on code and, for QQ,
        // info.
        if (loginType.equals("default")) {
            map.put("accessName", userName);//参数
            map.put("password", password);

        }
        map.put("city_id", cityBean.getCity_id());//城市id
        map.put("loginType", loginType);//登录类型
        // Skipped while code is null or empty, so a plain password login before any authorization
        // sends no code.
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);//code
        }
        // The raw res text stored in qqJson only makes this branch run. It is replaced by Base64
        // of a JSON object built from the qzone profile's nickname and icon, for example
        // {"nickname":"a","usericon":"b"}.
        if (!TextUtils.isEmpty(qqJson)) {
            qqJsonBean = new QQJsonBean();
            qqJsonBean.setNickname(qzone.getDb().getUserName());
            qqJsonBean.setUsericon(qzone.getDb().getUserIcon());
            qqJson = getGson().toJson(qqJsonBean);
            qqJson = Base64.encode(qqJson.getBytes());
            map.put("info", qqJson);//qq登录信息
        }
        // The map is turned into request params by the BaseActivity encryption helper. The URL and
        // method passed here match the send call below.
        params = encryption(map, "http://api.dealsite.example/user/login", "POST");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.dealsite.example/user/login", params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                // This cast holds because the TypeToken above, BaseBean<TokenBean>, is handed to
                // CustomCallBack for parsing.
                BaseBean<TokenBean> beanBaseBean = (BaseBean<TokenBean>) object;
                TokenBean tokenBean = beanBaseBean.getData();

                AppConfig.isHeadChange = true;
                // userName and password were captured when the request was built. A third-party
                // login therefore saves whatever text the fields held at that moment.
                setToken(tokenBean.getToken());//设置token
                //保存用户名和密码
                UserData userData = new UserData();
                userData.setUserName(userName);
                userData.setPassword(password);
                SharedPreferencesUtil.putPreferences(Ac_Login.this, "userData", "userData", userData);
                AppConfig.weixin = false;
                finish();


            }
        }, type, 1));


    }

    /**
     * Broadcasts a sign-login success, exits through the application instance's exit() and
     * finishes this screen.
     */
    public void OnSendResult() {
        Intent intent = new Intent("com.brivavan.youngt.SIGNLOGIN");
        intent.putExtra("sign_login_tag", "sign_login_success");
        sendBroadcast(intent);//动态发送广播
        YoungBuyApplication.getInstance().exit();
        finish();
    }


    /**
     * 网络请求,用户信息
     */
    private void requestUserInfo() {
        // Posts the stored token, saves the returned UserBean as the user data, opens MainActivity
        // and finishes this screen.
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        RequestParams params = encryption(map, "http://api.dealsite.example/member/getuserinfo?", "POST");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.dealsite.example/member/getuserinfo?", params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<UserBean> beanBaseBean = (BaseBean<UserBean>) object;
                UserBean userBean = beanBaseBean.getData();
                setUserData(userBean);//设置用户信息

                openActivity(MainActivity.class);
                finish();
            }
        }, type, false));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_login://登录
                // Resetting the type means an earlier third-party attempt cannot keep the
                // credentials out of the request.
                loginType = "default";
                String userName = et_userName.getText().toString();
                if (TextUtils.isEmpty(userName)) {

                    showToastShort(getResString(R.string.usernameError));
                    return;
                }
                // Usernames that PublicUtil flags as having script risk are rejected before any
                // request is sent.
                if (PublicUtil.hasCrossScriptRisk(userName)) {//禁止所有的特殊字符
                    showToastShort(getResString(R.string.userNasmeHasSpecialString));
                    return;
                }
                String password = et_password.getText().toString();
                if (TextUtils.isEmpty(password)) {//密码错误
                    showToastShort(getResString(R.string.passwordError));
                    return;
                }
                requestHttp();
                break;
            case R.id.tv_forget://忘记密码
                Intent intent = new Intent(Ac_Login.this, Ac_ForgetPassword.class);
                startActivity(intent);
                break;
            case R.id.tv_msg://短信登录
                openActivity(Ac_QuickLogin.class);
                break;
            // The action bar's right menu uses this id. Its listener is set in initView.
            case R.id.ll_head_rightmenu://立即注册，进入注册页面
                openActivity(Ac_Register.class);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {

        unregisterReceiver(customBroadcasts);//注销广播


        super.onDestroy();
    }


    /**
     * A null platform only shows a toast. Otherwise this activity becomes the listener and
     * showUser(null) requests the current user's profile, which starts authorization. The inline
     * comment says false selects SSO authorization.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            showToastShort("plat=null");
        } else {
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(false);
            // 获取用户资料
            plat.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action is forwarded. This method closes the dialog only in that case,
        // while onError and onCancel close it for any action.
        if (action == Platform.ACTION_USER_INFOR) {
            closeProgressDialog();
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            // The array holds [platform name, result map]. handleMessage reads index 1 only on the
            // qzone branch.
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        closeProgressDialog();
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
        closeProgressDialog();
    }

    public void qqLogin() {
        openActivity(Ac_QQLogin.class);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SMSSDK_CALLBACK:
                closeProgressDialog();
                // arg2 == 0 is treated as failure. For arg1 == 3 the message is reposted as
                // MSG_AUTH_COMPLETE with "SMSSDK" and msg.obj, so it follows the same completion
                // path as platform logins.
                if (msg.arg2 == 0) {
                    Toast.makeText(Ac_Login.this, getResources().getString(R.string.OperationFailure), Toast.LENGTH_SHORT).show();
                } else {
                    switch (msg.arg1) {
                        case 2: //获取验证码
                            Toast.makeText(Ac_Login.this, getResources().getString(R.string.SendOutVerificationCode), Toast.LENGTH_SHORT).show();
                            break;
                        case 3: //提交验证码
                            Toast.makeText(Ac_Login.this, getResources().getString(R.string.SubmitVerificationCode), Toast.LENGTH_SHORT).show();
                            Message m = new Message();
                            m.what = MSG_AUTH_COMPLETE;
                            m.obj = new Object[]{"SMSSDK", (HashMap<String, Object>) msg.obj};
                            handler.sendMessage(m);
                            break;
                    }
                }
                break;
            case MSG_AUTH_CANCEL:
                // Falling back to "default" lets the next button login include accessName and
                // password again.
                Ac_Login.this.loginType = "default";
                Ac_Login.this.closeProgressDialog();
                // 取消授权
                Toast.makeText(Ac_Login.this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                // No toast is shown on this path. Only the dialog is closed and the type is reset.
                Ac_Login.this.loginType = "default";
                Ac_Login.this.closeProgressDialog();
                // 授权失败
                break;
            case MSG_AUTH_COMPLETE:
                closeProgressDialog();
                showToastShort(getResString(R.string.auth_complete));
                Object[] objs = (Object[]) msg.obj;
                // Any loginType other than "qzone", including "weixin", takes the Wechat branch
                // below.
                if (loginType.equals("qzone")) {

                    HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                    qqJson = res.toString();
                    try {
                        code = qzone.getDb().getUserId();//qq，获取code
                    } catch (NullPointerException e) {
                        // The break leaves the switch before requestHttp, so no login request is
                        // sent when the platform's stored data is unavailable.
                        e.printStackTrace();
                        break;
                    }
                } else {
                    try {
                        // Builds code as token plus "|" plus user id, for example "abc" and "42"
                        // give "abc|42". A NullPointerException here also skips the request.
                        code = wechat.getDb().getToken() + "|" + wechat.getDb().getUserId();//微信,获取code
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        break;
                    }

                }
                requestHttp();
                break;
            default:
                break;
        }
        // Returning false tells Handler to also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }


    /**
     * Holder serialized by Gson in requestHttp into a JSON object with "nickname" and "usericon"
     * keys before Base64 encoding.
     */
    class QQJsonBean {
        private String nickname;
        private String usericon;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUsericon() {
            return usericon;
        }

        public void setUsericon(String usericon) {
            this.usericon = usericon;
        }
    }

    /**
     * Only delegates to the superclass. Nothing is reloaded when the screen comes back.
     */
    @Override
    protected void onRestart() {

        super.onRestart();
    }
}
