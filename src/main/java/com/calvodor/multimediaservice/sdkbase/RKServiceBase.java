package com.calvodor.multimediaservice.sdkbase;

import android.content.Context;

import com.calvodor.android.http.Request;
import com.calvodor.android.http.Result;
import com.calvodor.multimediaservice.sdkbase.impl.SdkServiceImpl;
import com.calvodor.multimediaservice.sdkbase.interfaces.InitCallBack;
import com.calvodor.multimediaservice.sdkbase.interfaces.RKCloudFatalExceptionCallBack;

import java.util.List;

import org.apache.http.HttpHost;
import org.json.JSONObject;

/*
 * SDK 的主类，包含基础的方法
 */
public abstract class RKServiceBase {

    /**
     * 多媒体SDK回调接口
     */
    public interface MessageCallBack {
        /**
         * 收到消息通知
         *
         * @param msgs
         */
        public void onMessageReceive(List<JSONObject> msgs);
    }

    /**
     * 返回Service服务实例
     *
     * @return
     */
    public static RKServiceBase getInstance() {
        // Every call returns the same object that SdkServiceImpl.getService() hands out; it is not
        // a new instance.
        return SdkServiceImpl.getService();
    }

    /**
     * 根据企业ID初始化SDK
     *
     * @param context
     * @param enterpriseId
     * @param domain       域名
     * @param callBack     初始化后回调
     */
    public abstract void initServicesWithEnterpriseID(Context context, String enterpriseId, String domain, InitCallBack callBack);

    /**
     * 初始化客服系统
     *
     * @param context
     * @param userId
     * @param isDebug
     * @param domain
     * @param callBack
     */
    public abstract void initCustomerWithEnterpriseKey(Context context, String userId, boolean isDebug, String domain, InitCallBack callBack);

    /**
     * 释放资源，如果需要重新使用RKServiceBase.getInstance()，需要再次调用初始化。
     */
    public abstract void unInit();

    /**
     * SDK初始化是否成功
     *
     * @return
     */
    public abstract boolean isSDKInitSuccess();

    /**
     * 返回应用的context
     *
     * @return
     */
    public abstract Context getContext();

    /**
     * 返回初始化时的用户名名称
     *
     * @return
     */
    public abstract String getUserName();

    /**
     * 返回初始化时的用户唯一ID
     *
     * @return
     */
    public abstract String getUid();

    /**
     * 返回指定的apiHost和port信息
     *
     * @return
     */
    public abstract HttpHost getAPIHost();

    /**
     * 返回此应用对应的文件服务器地址
     *
     * @return
     */
    public abstract String getFileServerHost();

    /**
     * 设置SDK运行时的debug开关
     *
     * @param isDebug
     */
    public abstract void setDebugMode(boolean isDebug);

    /**
     * 获取当前是否为调试模式
     *
     * @return
     */
    public abstract boolean getDebugMode();

    /**
     * 添加SDK注册回调函数
     *
     * @param msgType  用来区分接收到的消息所对应的业务类型
     * @param callBack
     */
    public abstract void addMessageCallBack(int msgType, MessageCallBack callBack);

    /**
     * 启动LPS
     */
    public abstract int startLPS();

    /**
     * 停止LPS
     */
    public abstract int stopLPS();

    /**
     * 删除添加的相关消息回调
     *
     * @param msgType
     * @param callBack
     */
    public abstract void removeMessageCallBack(int msgType, MessageCallBack callBack);

    /**
     * 发送http请求
     *
     * @param request 发送http的请求
     * @return 提交请求时的标识ID
     */
    public abstract String doRequest(Request request);

    /**
     * 和后台系统同步执行HTTP请求
     *
     * @param request 发送HTTP的请求
     * @return 返回请求结果
     */
    public abstract Result execute(Request request);

    /**
     * 取消请求。调用 doRequest接口后返回的请求id可用于取消该请求
     *
     * @param requestId 创建请求时返回的请求id
     * @return true:取消请求成功 false:取消请求失败
     */
    public abstract boolean cancelRequest(String requestId);

    /**
     * 获取 http 请求状态
     *
     * @param requestId
     * @return
     */
    public abstract HttpStatus queryRequestStatus(String requestId);

    /**
     * 设置根域名和端口
     *
     * @param host
     * @param port
     */
    public abstract void setRootHost(String host, int port);

    /**
     * 添加服务异常回调
     *
     * @param callBack
     */
    public abstract void addRKCloudFatalExceptionCallBack(RKCloudFatalExceptionCallBack callBack);

    /**
     * 返回音频限制长度
     *
     * @return
     */
    public abstract int getAudioMmsMaxDuration();

    /**
     * 多媒体消息发送的文件的最大限制大小
     *
     * @return
     */
    public abstract long getMediaMmsMaxSize();
}
