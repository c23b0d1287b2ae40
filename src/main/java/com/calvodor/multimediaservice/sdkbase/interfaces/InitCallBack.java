/*
 * Callback pair for SDK initialisation: a success message string or an integer failure code.
 */
package com.calvodor.multimediaservice.sdkbase.interfaces;

public interface InitCallBack {

	/**
	 * 该方法用于sdk初始化成功后的接口
	 */
	public void onSuccess(String msg);
	
	/**
	 * 该方法用于sdk初始化失败后的接口
	 */
	public void onFail(int code);
}
