/*
 * Logs a user into the cloud service and keeps the resulting session alive. There are two login
 * routes: an enterprise key (optionally anonymous) and a service number with a password. Each
 * route moves the singleton's state from IDLE to INITIALIZING and hands the login to HttpManager
 * with this object as the callback. The reply comes back through onThreadResponse. On success,
 * onInitResult stores the server's fields in CloudPrefs, starts LPS with the "host:port" pair it
 * returned, and reports to the InitCallBack. Result code 1 falls back to doOfflineInit, which
 * rebuilds the same state from the stored values. unInit, fatal result codes and failures return
 * the state to IDLE. prefs is only assigned inside the init methods, so the getters and helpers
 * that read it depend on an init call having happened first.
 */
package com.calvodor.multimediaservice.sdkbase.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calvodor.android.http.Progress;
import com.calvodor.android.http.Request;
import com.calvodor.android.http.Result;
import com.calvodor.android.http.listener.HttpCallback;
import com.calvodor.android.lps.LPS;
import com.calvodor.multimediaservice.sdkbase.HttpStatus;
import com.calvodor.multimediaservice.sdkbase.RKServiceBase;
import com.calvodor.multimediaservice.sdkbase.http.HttpManager;
import com.calvodor.multimediaservice.sdkbase.http.HttpRequestType;
import com.calvodor.multimediaservice.sdkbase.interfaces.InitCallBack;
import com.calvodor.multimediaservice.sdkbase.interfaces.RKCloudFatalExceptionCallBack;
import com.calvodor.multimediaservice.sdkbase.util.CloudPrefs;
import com.calvodor.multimediaservice.sdkbase.util.DeviceInfo;
import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RK Cloud Service实现类
 */
public class SdkServiceImpl extends RKServiceBase implements HttpCallback {
	
	private static final String TAG = SdkServiceImpl.class.getSimpleName();
    /**
     * Eager singleton; getService and getInstance2 both hand out this same object.
     */
    private static final SdkServiceImpl INSTANCE = new SdkServiceImpl();

    /**
     * Static receiver that forwards "action_remote_log" broadcasts to RKCloudLog. The level
     * defaults to 3 when the extra is absent. registerLogReceiver registers it on the application
     * context.
     */
    private static BroadcastReceiver remoteLogReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("action_remote_log".equals(intent.getAction())) {
                RKCloudLog.log(intent.getIntExtra("remote_log_key_level", 3),
                        intent.getStringExtra("remote_log_key_tag"),
                        intent.getStringExtra("remote_log_key_content"));
            }
        }
    };

    private Context context;
    private String userName;
    private String uid;
    private String session;
    private InitCallBack initCallBack;
    private RKCloudFatalExceptionCallBack fatalExceptionCallBack;
    /**
     * Holds one of the InitState values; the init methods read it to refuse re-entry and to replay
     * a cached success.
     */
    private int state = InitState.IDLE;
    private CloudPrefs prefs;
    private HttpManager httpManager;
    private boolean debugMode = false;
    private String enterpriseId;//企业ID
    /**
     * Default of 2 * 1024 * 1024 = 2097152 bytes; overwritten by the server's "mmsmax" or by the
     * stored value.
     */
    private long mediaMmsMaxSize = 2 * 1024 * 1024;
    /**
     * Never changed in this class; it is persisted on each successful login, and
     * getAudioMmsMaxDuration falls back to 60 if it is not positive.
     */
    private int audioMmsMaxDuration = 60;
    /**
     * Once true it stays true, so the receiver is registered at most once even though
     * registerLogReceiver is called on every HTTP response.
     */
    private boolean receiverRegistered = false;
    private boolean useEnterpriseKey = false;//false: 使用企业短信直接登录状态; true: 使用企业公钥登录状态

    /**
     * rootHost and rootPort are only kept when setRootHost gets a non-empty host and a positive
     * port; the init methods push them into HttpManager when rootPort > 0.
     */
    private String rootHost;
    private int rootPort;
    private String servicesPassword;
    /**
     * Maps a message type to its callbacks; a list is created lazily on the first add for that
     * type.
     */
    private SparseArray<List<MessageCallBack>> messageCallBacks = new SparseArray<List<MessageCallBack>>();

    private SdkServiceImpl() {
        httpManager = HttpManager.getInstance();
    }

    /**
     * Requires context to be set, which is why the init methods assign this.context before calling
     * it.
     */
    private void registerLogReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter intentFiter = new IntentFilter();
            intentFiter.addAction("action_remote_log");
            context.registerReceiver(remoteLogReceiver, intentFiter);
        }
    }

    public static RKServiceBase getService() {
        return INSTANCE;
    }

    /**
     * Progress updates from HttpManager are ignored; only final responses matter here.
     */
    @Override
    public void onThreadProgress(Progress progress) {
    }

    public static SdkServiceImpl getInstance2() {
        return INSTANCE;
    }

    /**
     * Plain int constants; their numeric order does not follow the lifecycle, so compare them only
     * for equality.
     */
    private static final class InitState {
        public static final int IDLE = 1;
        public static final int INITIALIZING = 2;
        public static final int STOPPED = 3;
        public static final int INITIALIZED = 4;
        private static final int STATES[] = {IDLE, INITIALIZING, STOPPED, INITIALIZED};
    }

    /**
     * Dispatches a finished HTTP request by its request type; responses of other types are
     * ignored.
     */
    @Override
    public void onThreadResponse(Result result) {
    	registerLogReceiver();
        
        // 客户登录信息返回
        if (result.getType() == HttpRequestType.INIT_CUSTOMER) {
            // For both login types: 0 means a fresh login, 1 means retry from the cached session
            // offline, and any other code resets to IDLE and passes the server code to onFail.
            if (result.getResultCode() == 0) {
            	onInitResult(result);
            } else if (result.getResultCode() == 1) {
                doOfflineInit();
            } else {
                state = InitState.IDLE;
                initCallBack.onFail(result.getResultCode());
            }
        } else if(HttpRequestType.INIT_SERVICES == result.getType()){ // 服务帐号登录信息返回
        	if (result.getResultCode() == 0) {
        		onInitResult(result);
            } else if (result.getResultCode() == 1) {
                doOfflineInit();
            } else {
                state = InitState.IDLE;
                initCallBack.onFail(result.getResultCode());
            }
        }
        // 更新账号资料返回
        else if (HttpRequestType.UPDATE_PROFILE == result.getType()) { 
        	// A profile update refreshes the API host, uid, media limit and push endpoint, and
        	// restarts LPS. It leaves session, state and the InitCallBack untouched.
        	if (result.getResultCode() == 0) {
        		try {
                    JSONObject jsonResult = result.getJsonResult();
                    httpManager.setApiHost(jsonResult.getString("api"));
                    uid = jsonResult.getString("uid");
                    // optInt yields 0 when "mmsmax" is absent; 0 is also stored, and
                    // getMediaMmsMaxSize then turns it into the 2 MiB default.
                    mediaMmsMaxSize = jsonResult.optInt("mmsmax", 0);

                    String lpsConfig = jsonResult.getString("lps");

                    prefs.putString2("key_api_host", jsonResult.getString("api"));
                    prefs.putString2("key_user_lps", lpsConfig);
                    prefs.putString2("key_user_uid", uid);
                    prefs.putString2("key.fdfs.host", jsonResult.getString("fdfs"));
                    prefs.putLong2("key_mediafile_size_max", mediaMmsMaxSize);
                    prefs.putString2("key.last.getprofile.sucess.json", result.getJsonResult().toString());

                    // "lps" is split on ':' into host and port, e.g. "h:9000" gives split[0]="h"
                    // and split[1]="9000".
                    String[] split = lpsConfig.split(":");
                    LPS.init(context, uid, split[0], split[1]);
                    LPS.startLPS(uid, split[0], split[1]);
                    RKCloudLog.d(TAG, "update profile success.");
                    httpManager.finishRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (1011 == result.getResultCode()) {
                onFatalError(result.getResultCode());

            } else if (4001 == result.getResultCode()) {

                onFatalError(result.getResultCode());

            }
        }
    }
    
    // 获取初始化返回后结果处理
    private void onInitResult(Result result){
    	try {
            JSONObject jsonResult = result.getJsonResult();
            httpManager.setApiHost(jsonResult.getString("api"));
            // The "ss" value is the session; its presence under key_user_session is what lets
            // doOfflineInit and the session-based service login work later.
            session = jsonResult.getString("ss");
            uid = jsonResult.getString("uid");
            mediaMmsMaxSize = jsonResult.optInt("mmsmax", 0);

            String lps = jsonResult.getString("lps");

            prefs.putString2("key_user_session", session);
            prefs.putString2("key_api_host", jsonResult.getString("api"));
            prefs.putString2("key_user_lps", lps);
            prefs.putString2("key_user_uid", uid);
            prefs.putString2("key.enterprise.id", enterpriseId);
            prefs.putString2("key.fdfs.host", jsonResult.getString("fdfs"));
            prefs.putLong2("key_mediafile_size_max", mediaMmsMaxSize);
            prefs.putString2("key_user_name", userName);
            prefs.putInt2("key_duration_audiomms_max", audioMmsMaxDuration);
            // The full reply is kept so that a repeated init by the same user, or an offline init,
            // can hand back the same JSON.
            prefs.putString2("key.last.getprofile.sucess.json", result.getJsonResult().toString());
            prefs.putString2("key.services.password", servicesPassword);

            String[] split = lps.split(":");
            LPS.init(context, uid, split[0], split[1]);
            LPS.startLPS(uid, split[0], split[1]);
            state = InitState.INITIALIZED;
            RKCloudLog.d(TAG, "init Result success.");
            initCallBack.onSuccess(result.getJsonResult().toString());
            httpManager.finishRequest();
        } catch (JSONException e) {
            e.printStackTrace();
            // 应答缺字段，与 HttpManager 的应答异常（9999）一样按失败处理
            state = InitState.IDLE;
            initCallBack.onFail(9999);
        }
    }

    /**
     * 登录企业公钥类型
     */
    @Override
	public void initCustomerWithEnterpriseKey(Context context, String enterpriseID, boolean isAnonymous, String userName, InitCallBack initCallBack) {
        // LPS gets the application context before any validation, so this happens even when the
        // call later returns early.
        if (context != null) {
            LPS.setContext(context.getApplicationContext());
        }
        RKCloudLog.d(TAG, "-----------------init sdk--begin------------------------");

        // Without a callback there is no way to report, so the call returns without touching any
        // state.
        if (initCallBack == null) {
            RKCloudLog.w(TAG, "----init sdk , but  init  callBack was null.");
            return;
        }

        // Code 3 signals missing arguments; the same code is used below for an empty user name.
        if (context == null || TextUtils.isEmpty(enterpriseID)) {
            initCallBack.onFail(3);
            RKCloudLog.w(TAG, "init sdk--some params are empty.");
            return;
        }

        this.context = context.getApplicationContext();
        registerLogReceiver();
        prefs = CloudPrefs.getInstance();
        httpManager = HttpManager.getInstance();

        // Root信息设置
        if (rootPort > 0) {
            httpManager.setRootHost(rootHost, rootPort);
        }

        // Set before the re-entry checks, so even a call that returns early switches the mode
        // flag.
        useEnterpriseKey = true;

        // 不允许重复调用初始化函数
        if (state == InitState.INITIALIZING) {
            RKCloudLog.w(TAG, "init sdk--RKCloud is Progressing, so return.");
            return;
        }

        // Already logged in: if the stored name equals the given one, the cached reply is replayed
        // and no request is sent; otherwise the previous user is logged out first.
        if (state == InitState.INITIALIZED) {
            RKCloudLog.w(TAG, "init sdk--RKCloud has been initialized.");

            // 用户名没有变化
            String lastUserName = prefs.getString("key_user_name", "");
            if (lastUserName.equals(userName)) {
                String lastSucessResult = prefs.getString("key.last.getprofile.sucess.json", "");
                initCallBack.onSuccess(lastSucessResult);

                RKCloudLog.w(TAG, "init sdk--RKCloud has been success, so return.");
                return;
            }

            // 用户名变化了，先退出上个用户
            RKCloudLog.d(TAG, "init sdk--username changed, so exeute unInit function, and name before: " + lastUserName + ", after: " + this.userName);
            // unInit puts the state back to IDLE and clears prefs except the uid, so the login
            // below starts from a clean slate.
            this.unInit();
        }

        // 初始化
        state = InitState.INITIALIZING;
        this.context = context.getApplicationContext();
        prefs = CloudPrefs.getInstance();
        httpManager = HttpManager.getInstance();
        if (rootPort > 0) {
            httpManager.setRootHost(rootHost, rootPort);
        }

        // 非匿名验证时候，需要用户名参数
        if (isAnonymous == false) {
            if (TextUtils.isEmpty(userName)) {
                initCallBack.onFail(3);
                RKCloudLog.w(TAG, "init sdk--uname are empty.");
                return;
            }
            // Names are normalised, e.g. "  Alice " becomes "alice", which is also the form stored
            // under key_user_name on success.
            this.userName = userName.toLowerCase(Locale.US).trim();
        }

        RKCloudLog.d(TAG, "-----------------init sdk--begin[2]------------------------");
        RKCloudLog.d(TAG, "init sdk--context=" + this.context);
        this.initCallBack = initCallBack;
        this.enterpriseId = enterpriseID;

        // 获取设备信息
        String sdkver = DeviceInfo.getPackageName(context);
        String os = DeviceInfo.getOsName();
        String osver = DeviceInfo.getOsVersion();
        String brand = DeviceInfo.getManufacturer();
        String model = DeviceInfo.getDeviceModel();
        RKCloudLog.d(TAG, String.format("init sdk--userName=%s package=%s OsName=%s OsVersion=%s Manufacturer=%s DeviceModel=%s", this.userName, sdkver, os, osver,
                brand, model));

        // 登陆操作
        String uid = prefs.getString("key_user_uid", "0");
        
        // The reply is delivered to onThreadResponse because this object is passed as the
        // HttpCallback.
        httpManager.loginWithEnterpriseKey(enterpriseID, isAnonymous, this.userName, uid, this);
        RKCloudLog.d(TAG, "-----------------init sdk--end------------------------");
    }


    /**
     * 登录企业短信类型
     */
    @Override
	public void initServicesWithEnterpriseID(Context context, String serviceNum, String password, InitCallBack initCallBack) {
        if (context != null) {
            LPS.setContext(context.getApplicationContext());
        }
        RKCloudLog.d(TAG, "-----------------init sdk--begin------------------------");

        if (initCallBack == null) {
            RKCloudLog.w(TAG, "----init sdk , but  init  callBack was null.");
            return;
        }

        // Both the service number and the password must be non-empty; otherwise the call fails
        // with code 3 before any state changes.
        if (context == null || TextUtils.isEmpty(serviceNum) || TextUtils.isEmpty(password)) {
            initCallBack.onFail(3);
            RKCloudLog.w(TAG, "init sdk--some params are empty.");
            return;
        }
        
        this.context = context.getApplicationContext();
        registerLogReceiver();
        
        useEnterpriseKey = false;//此登录方式不支持使用公钥登录企业
        
        prefs = CloudPrefs.getInstance();
        httpManager = HttpManager.getInstance();
        
        // Root信息设置
        if (rootPort > 0) {
            httpManager.setRootHost(rootHost, rootPort);
        }

        // 不允许重复调用初始化函数
        if (state == InitState.INITIALIZING) {
            RKCloudLog.w(TAG, "init sdk--RKCloud is Progressing, so return.");
            return;
        }

        //  SDK已经被初始化
        if (state == InitState.INITIALIZED) {
            RKCloudLog.w(TAG, "init sdk--RKCloud has been initialized.");

            // 跟上次登陆用户名一致
            String lastUserName = prefs.getString("key_user_name", "");
            // Here the argument is normalised before comparing, so " Bob " matches a stored "bob"
            // and gets the cached reply.
            if (lastUserName.equals(serviceNum.toLowerCase(Locale.US).trim())) {
                String lastSucessResult = prefs.getString("key.last.getprofile.sucess.json", "");
                initCallBack.onSuccess(lastSucessResult);

                RKCloudLog.w(TAG, "init sdk--RKCloud has been success, so return.");
                return;
            }

            // 用户名变化了，先退出上个用户
            RKCloudLog.d(TAG, "init sdk--username changed, so exeute unInit function, and name before: " + lastUserName + ", after: " + this.userName);
            this.unInit();
        }
        
        state = InitState.INITIALIZING;
        this.context = context.getApplicationContext();
        prefs = CloudPrefs.getInstance();
        httpManager = HttpManager.getInstance();
        // Root信息设置
        if (rootPort > 0) {
            httpManager.setRootHost(rootHost, rootPort);
        }
        
        // Same normalisation as the enterprise-key route.
        this.userName = serviceNum.toLowerCase(Locale.US).trim();

        RKCloudLog.d(TAG, "-----------------init sdk--begin[2]------------------------");
        this.initCallBack = initCallBack;
        // The password is only held so that onInitResult can persist it under
        // key.services.password.
        this.servicesPassword = password;

     	// 获取设备信息
        String sdkver = DeviceInfo.getPackageName(context);
        String os = DeviceInfo.getOsName();
        String osver = DeviceInfo.getOsVersion();
        String brand = DeviceInfo.getManufacturer();
        String model = DeviceInfo.getDeviceModel();
        RKCloudLog.d(TAG, String.format("init sdk--userName=%s package=%s OsName=%s OsVersion=%s Manufacturer=%s DeviceModel=%s", this.userName, sdkver, os, osver,
                brand, model));

        // 登陆操作
        String session = prefs.getString("key_user_session", null);
        // With a stored session, doOfflineInit first reports success from the cache, and then the
        // server login runs with the session. A code 0 reply later calls onInitResult, which
        // invokes onSuccess a second time.
        if(!TextUtils.isEmpty(session)){
        	 doOfflineInit();
             httpManager.loginServices(this.userName, password, session, this);
        }else{
        	 httpManager.loginServices(this.userName, password, this);
        }

        RKCloudLog.d(TAG, "-----------------init sdk--end------------------------");
    }

    @Override
    public Context getContext() {
        return context;
    }
    
    // 离线登录
    private void doOfflineInit() {
        RKCloudLog.d(TAG, "doOfflineInit--begin");
        String session = prefs.getString("key_user_session", null);

        if (TextUtils.isEmpty(session)) {
            state = InitState.IDLE;
            initCallBack.onFail(1);
            
        }else{
        	
        	httpManager.setApiHost(prefs.getString("key_api_host", ""));
            // The name is taken from prefs, replacing the one set by the init call.
            userName = prefs.getString("key_user_name",null);
            uid = prefs.getString("key_user_uid", "");
            this.session = session;
            String lpsConfig = prefs.getString("key_user_lps", "");
            // Falls back to the 2 MiB default when no limit was stored.
            mediaMmsMaxSize = prefs.getLong("key_mediafile_size_max", 2 * 1024 * 1024);
            String[] split = lpsConfig.split(":");
            /**
             * *************************开启推送功能********************************
             */
            LPS.init(context, uid, split[0], split[1]);
            LPS.startLPS(uid, split[0], split[1]);

            state = InitState.INITIALIZED;

            // 上次成功后保存的json串
            String lastSucessResult = prefs.getString("key.last.getprofile.sucess.json", null);
            RKCloudLog.d(TAG, "doOfflineInit--offline init Result success.");
            initCallBack.onSuccess(lastSucessResult);
        	
        }
        RKCloudLog.d(TAG, "doOfflineInit--end");
    }
    
    @Override
    public void setRootHost(String rootHost, int rootPort) {
        if (!TextUtils.isEmpty(rootHost) && rootPort > 0) {
            this.rootHost = rootHost;
            this.rootPort = rootPort;
        }
    }

    @Override
    public int startLPS() {
        String lpsConfig = prefs.getString("key_user_lps", null);
        String uid = prefs.getString("key_user_uid", null);
        if (TextUtils.isEmpty(lpsConfig) || TextUtils.isEmpty(uid)) {
            return -1;
        }
        String[] split = lpsConfig.split(":");
        LPS.startLPS(uid, split[0], split[1]);
        return 0;
    }

    @Override
    public int stopLPS() {
        LPS.unInit();
        return 0;
    }

    @Override
    public String getFileServerHost() {
        // Returns null until a login reply containing "fdfs" has been stored.
        return prefs.getString("key.fdfs.host", null);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        // The flag is forwarded to LPS and kept locally for getDebugMode.
        this.debugMode = debugMode;
        LPS.setDebug(debugMode);
    }

    @Override
    public boolean getDebugMode() {
        return debugMode;
    }

    @Override
    public void unInit() {
        // Logs out: it resets the state, clears prefs, releases HttpManager and stops LPS. Message
        // callbacks, the fatal callback and the InitCallBack are kept.
        RKCloudLog.w(TAG, "-----------------sdk unInit-----------------------");

        state = InitState.IDLE;
        // 清除设置信息
        // 保留登录用户的uid
        String uid = prefs.getString("key_user_uid", "");
        prefs.clearAll();
        if (!TextUtils.isEmpty(uid)) {
            prefs.putString2("key_user_uid", uid);
        }
        
        if(null != httpManager){
        	 httpManager.release();
        }
       
        LPS.unInit();
        // These are set to empty strings rather than null, so getUserName and getSession return ""
        // after a logout.
        session = "";
        userName = "";

    }

    @Override
    public void addMessageCallBack(int msgType, MessageCallBack callBack) {
        if (callBack != null) {
            List<MessageCallBack> callBacks = messageCallBacks.get(msgType);
            if (null == callBacks) {
                callBacks = new ArrayList<MessageCallBack>();
                messageCallBacks.put(msgType, callBacks);
            }
            if (!callBacks.contains(callBack)) {
                callBacks.add(callBack);
            }
        }
    }

    @Override
    public void removeMessageCallBack(int msgType, MessageCallBack callBack) {
        if (callBack != null) {
            List<MessageCallBack> callBacks2 = messageCallBacks.get(msgType);
            if (null != callBacks2) {
                callBacks2.remove(callBack);
            }
        }
    }

    /**
     * Returns the live map itself, so callers see later additions and removals.
     */
    public final SparseArray<List<MessageCallBack>> getMessageCallBacks() {
        return messageCallBacks;
    }
    
    @Override
    public void addRKCloudFatalExceptionCallBack(RKCloudFatalExceptionCallBack callBack) {
        this.fatalExceptionCallBack = callBack;
    }
    
    /**
     * Clears everything with unInit before notifying. Codes 1011 and 4001 are reported as 1, and
     * any other code, such as 1999 from execute, is reported as 2.
     */
    public final void onFatalError(int resultCode) {
        // 完成清除
        unInit();

        if (fatalExceptionCallBack != null) {
            switch (resultCode) {
                case 1011: {
                    fatalExceptionCallBack.onRKServiceFatalException(1);
                }
                break;
                case 4001: {
                    fatalExceptionCallBack.onRKServiceFatalException(1);
                }
                break;
                default: {
                    fatalExceptionCallBack.onRKServiceFatalException(2);
                }
            }
        }
    }


    @Override
    public boolean isSDKInitSuccess() {
        return state == InitState.INITIALIZED;
    }

    @Override
    public HttpHost getAPIHost() {
        HttpHost apiHost = null;

        String hostStr = prefs.getString("key_api_host", null);
        if (!TextUtils.isEmpty(hostStr)) {
            String[] split = hostStr.split(":");
            apiHost = new HttpHost(split[0], Integer.parseInt(split[1]));
        }
        return apiHost;
    }

    public final String getSession() {
        return session;
    }

    public final HttpManager getHttpManager() {
        return httpManager;
    }

    public final CloudPrefs getPrefs() {
        return prefs;
    }
    
    @Override
    public String getUserName() {
        return userName;
    }
    
   
    @Override
    public String doRequest(Request request) {
        // Hands the request to HttpManager and returns its string result unchanged.
        return httpManager.sendRequest(request);
    }

    @Override
    public Result execute(Request req) {
        // Runs the request synchronously. A 1011 or 1999 result also tears the session down via
        // onFatalError before the result is returned to the caller.
        Result result = HttpManager.executeRequest(req);

        // 如下错误码无法继续
        if ((result.getResultCode() == 1011) || (result.getResultCode() == 1999)) {
            onFatalError(result.getResultCode());
        }

        return result;
    }
    
    
    @Override
    public HttpStatus queryRequestStatus(String path) {
        // Nothing is looked up: every path gets a status with result -1 and state 4.
        HttpStatus result = new HttpStatus(path);
        result.setResult(-1);
        result.setState(4);
        return result;
    }

    @Override
    public boolean cancelRequest(String path) {
        return httpManager.cancelRequest(path);
    }

    @Override
    public String getUid() {
        return this.uid;
    }

    @Override
    public long getMediaMmsMaxSize() {
        // Order of preference: the in-memory value if positive, then the stored value, then 2 MiB.
        // For example, a reply without "mmsmax" leaves 0 in both places, so this returns 2097152.
        long size = 0;
        if (mediaMmsMaxSize > 0) {
            size = mediaMmsMaxSize;
        } else if (prefs != null) {
            size = prefs.getLong("key_mediafile_size_max", 0L);
        }

        if (size <= 0) {
            size = 2 * 1024 * 1024;
        }

        return size;
    }

    @Override
    public int getAudioMmsMaxDuration() {
        int duration = 0;
        // The field starts at 60 and is never lowered here, so the stored value is read only if
        // the field is not positive, with 60 as the final fallback.
        if (audioMmsMaxDuration > 0) {
            duration = audioMmsMaxDuration;
        } else if (prefs != null) {
            duration = prefs.getInt("key_duration_audiomms_max");
        }

        if (duration <= 0) {
            duration = 60;
        }
        return duration;
    }
}
