/*
 * Requests an SMS verification code. It first POSTs to the given URL; if the returned MsgBean says
 * the client must send, the phone number and an SMSSDK EventHandler go to the activity's
 * sendMsgForSdk, otherwise success is reported at once. The EventHandler reports SDK results
 * through CustomMsgListener, posts any error description to a Handler that toasts it, and
 * unregisters SMSSDK handlers after every event.
 */
package com.brivavan.qingtuan.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomMsgListener;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码请求（服务端要求时由SMSSDK客户端发送）
 */
public class RequestMsg {

    /**短信SDK事件监听*/
    private EventHandler eventHandler;

    /**
     * Assigned only after requestHttp has started, and read by both handlers below.
     */
    BaseActivity activity;

    /**错误信息提示*/
    private Handler errorHandler;
    /**
     * Message.what tag that marks error text for errorHandler.
     */
    private final int ERRORCODE=1001;

    private CustomMsgListener customMsgListener;

    public RequestMsg(BaseActivity activity, final String phoneNum, String url,
                      RequestParams params, final CustomMsgListener customMsgListener) {
        // Created on the constructing thread's looper, so the toast runs there on whatever thread
        // afterEvent is called.
        errorHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==ERRORCODE){
                    // instanceof is false for null, so this only skips the toast when the activity
                    // field is unset.
                    if (RequestMsg.this.activity instanceof BaseActivity) {
                        RequestMsg.this.activity.showToastShort(msg.obj.toString());
                    }
                }
            }
        };

        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                LogUtils.e("SMSSDK result == " + result);
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码成功
                        customMsgListener.sendMsgStatus(true);
                        RequestMsg.this.activity.closeProgressDialog();
                    }
                } else {
                    try {
                        // On failure data is treated as a Throwable whose message is a JSON
                        // object; a non-empty description is toasted, while a non-JSON message or
                        // one without description is only logged. The listener hears false either
                        // way.
                        JSONObject jsonObject=new JSONObject(((Throwable) data).getMessage());
                        String des = jsonObject.getString("description");
                        if (!TextUtils.isEmpty(des)) {
                            Message msg = Message.obtain();
                            msg.obj = des;
                            msg.what = ERRORCODE;
                            errorHandler.sendMessage(msg);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    ((Throwable) data).printStackTrace();
                    customMsgListener.sendMsgStatus(false);
                }
                // Called after every event, success or failure.
                SMSSDK.unregisterAllEventHandler();
            }
        };

        requestHttp(activity, phoneNum, url,params);
        this.activity = activity;
        this.customMsgListener = customMsgListener;
    }

    private void requestHttp(BaseActivity activity, final String phoneNum, String url, RequestParams params) {

        // The TypeToken keeps the generic argument so Gson can fill the MsgBean data.
        Type t = new TypeToken<BaseBean<MsgBean>>() {
        }.getType();

        HttpUtils httpUtil = new HttpUtils();
        final BaseActivity activity_t = activity;
        httpUtil.send(HttpRequest.HttpMethod.POST,
                url, params,
                new SendMsgCallBack(activity, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object object) {
                        // A null result is reported to the listener as a failed send.
                        if (object != null) {

                            BaseBean<MsgBean> bean = (BaseBean<MsgBean>) object;
                            if(bean.getData().is_client_send()) {
                                // The SMS is sent through the SDK, and the listener hears the
                                // outcome later from eventHandler.
                                activity_t.sendMsgForSdk(phoneNum, eventHandler,null);
                            }
                            else {
                                // The server sends the code itself, so success is reported
                                // immediately.
                                customMsgListener.sendMsgStatus(true);
                            }

                        } else {
                            customMsgListener.sendMsgStatus(false);
                        }
                    }
                }, t,true));
    }

}
