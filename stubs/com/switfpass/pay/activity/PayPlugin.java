package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

/** Stand-in for SwiftPass's plug-in: WeChat can't be had here, so it keeps the last request and pays nothing. */
public class PayPlugin {

    private static RequestMsg lastRequest;

    public static RequestMsg getLastRequest() {
        return lastRequest;
    }

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        lastRequest = msg;
    }
}
