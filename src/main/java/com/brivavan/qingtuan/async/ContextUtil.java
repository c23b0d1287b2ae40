/*
 * Serves as the app's Application subclass and a process-wide holder of shared data. onCreate
 * stores the instance in a static field so any code can reach it through getInstance. The getters
 * and setters let screens hand each other lists, orders, payment parameters, login results and a
 * Context. getInstance returns null until the framework has run onCreate, and each field stays
 * null until a caller sets it.
 */
package com.brivavan.qingtuan.async;

import android.app.Application;
import android.content.Context;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.datautil.DataDingDan;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;
import com.brivavan.qingtuan.datautil.DataZhifuParams;
import com.brivavan.qingtuan.datautil.ZhuangTai;

import java.util.List;

public class ContextUtil extends Application{

	private static ContextUtil instance;
	/**
	 * Public static flag that starts false and is changed only by callers outside this class.
	 */
	public static boolean isNet = false;

	public static ContextUtil getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigning here rather than in a constructor ties the singleton to the instance the
		// framework created and initialised.
		instance = this;
	}

	public List<DataNewsUntil> dataList;
	private ZhuangTai dataNewsUntil;
	private Context context;
	private DataNewsUntil dataNewsUntils;
	private DataDingDan dataDingDan;
	private DataZhifuParams zhifuInitNews;

	public DataLoginReturnNews getLogin_get_news() {
		return login_get_news;
	}

	public void setLogin_get_news(DataLoginReturnNews login_get_news) {
		this.login_get_news = login_get_news;
	}

	private DataLoginReturnNews login_get_news;

	public DataZhifuParams getZhifuInitNews() {
		return zhifuInitNews;
	}

	public void setZhifuInitNews(DataZhifuParams zhifuInitNews) {
		this.zhifuInitNews = zhifuInitNews;
	}

	public List<DataDingDan> result;
	public List<DataDingDan> getResult() {
		return result;
	}

	public void setResult(List<DataDingDan> result) {
		this.result = result;
	}
	public List<DataNewsUntil> getDataList() {
		return dataList;
	}

	public void setDataList(List<DataNewsUntil> dataList) {
		this.dataList = dataList;
	}

	public ZhuangTai getDataNewsUntil() {
		return dataNewsUntil;
	}

	public void setDataNewsUntil(ZhuangTai dataNewsUntil) {
		this.dataNewsUntil = dataNewsUntil;
	}

	public DataDingDan getDataDingDan() {
		return dataDingDan;
	}

	public void setDataDingDan(DataDingDan dataDingDan) {
		this.dataDingDan = dataDingDan;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public DataNewsUntil getDataNewsUntils() {
		return dataNewsUntils;
	}

	public void setDataNewsUntils(DataNewsUntil dataNewsUntils) {
		this.dataNewsUntils = dataNewsUntils;
	}
}
