/*
 * Reports the result of initialization, either as success or as a failure carrying an integer
 * result code.
 */
package com.calvodor.serviceclient.interfaces;

/**
 * 初始化回调接口
 *
 */
public interface RKServiceChatInitCallBack {

    public void onSuccess();

    public void onFail(int resultCode);

}
