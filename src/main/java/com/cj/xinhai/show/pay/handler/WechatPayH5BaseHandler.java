/*
 * Extends the WeChat base with a stored PayParams and a tryToCheckOrder step that every H5
 * subclass must implement.
 */
package com.cj.xinhai.show.pay.handler;

import android.app.Activity;

import com.cj.xinhai.show.pay.params.PayParams;

/**
 * 微信支付 h5 base
 */
public abstract class WechatPayH5BaseHandler extends WechatPayBaseHandler {

    protected PayParams mPayParams;

    public WechatPayH5BaseHandler(Activity activity) {
        super(activity);
    }

    public abstract void tryToCheckOrder();
}
