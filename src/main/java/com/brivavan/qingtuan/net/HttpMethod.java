package com.brivavan.qingtuan.net;

/**
 * Request verb chosen when building a network call.
 */
public enum HttpMethod {
    /**
     * GET 请求
     */
    GET,
    /**
     * POST 请求
     */
    POST
}
