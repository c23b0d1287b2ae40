/*
 * Collects request parameters in three ordered lists that callers read directly; each add appends,
 * so repeated names are kept in order.
 */
package com.brivavan.qingtuan.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 请求参数：查询参数拼在 url 后，表单参数和文件放在 POST 请求体中 */
public class RequestParams {

	/**
	 * Each entry is a two-element array of name, then value.
	 */
	public final List<String[]> queryParams = new ArrayList<String[]>();
	public final List<String[]> bodyParams = new ArrayList<String[]>();
	public final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** 有文件时以 multipart/form-data 提交 */
	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}
}
