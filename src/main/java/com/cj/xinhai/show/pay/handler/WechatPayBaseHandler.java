/*
 * Common base for WeChat pay handlers. It keeps the calling activity, pay state fields and a
 * progress dialog, and builds the userId and amount params every pay request starts with.
 */
package com.cj.xinhai.show.pay.handler;

import android.app.Activity;
import android.app.ProgressDialog;

import com.cj.lib.app.http.AsyncHttpHelper;
import com.cj.xinhai.show.pay.params.PayParams;

/**
 * 微信支付 base
 */
public abstract class WechatPayBaseHandler {

    protected Activity mActivity;
    protected boolean isPaying;
    protected String oid;
    protected String wechatappid;
    /**
     * Starts null and is set only by showProgressDialog, so dismissProgressDialog requires a show
     * first.
     */
    private ProgressDialog progressDialog;

    public WechatPayBaseHandler(Activity activity) {
        mActivity = activity;
    }

    public abstract void pay(PayParams pPayParams);

    protected String getWechatAppId() {
        return wechatappid;
    }

    protected AsyncHttpHelper.RequestParams getBaseRequestParams(PayParams pPayParams) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("userId", pPayParams.getUserId());
        // The amount is sent as its decimal string; e.g. 600 becomes "600".
        params.put("amount", String.valueOf(pPayParams.getAmount()));
        return params;
    }

    protected void showProgressDialog(String message) {
        progressDialog = ProgressDialog.show(mActivity, null, message);
    }

    protected void dismissProgressDialog() {
        progressDialog.dismiss();
    }
}
