/*
 * Sends pay requests through AsyncHttpHelper.post, prefixing the path with the pay server's base
 * address.
 */
package com.cj.xinhai.show.pay.util;

import com.cj.lib.app.http.AsyncHttpHelper;

public class PayAsyncHttpHelper {

    /** Posts to the pay server's address, the system property pay.server, plus path. */
    public static void httpsPost(String path, AsyncHttpHelper.RequestParams params, AsyncHttpHelper.OnHttpListener listener) {
        AsyncHttpHelper.post(System.getProperty("pay.server", "http://localhost") + path, params, listener);
    }
}
