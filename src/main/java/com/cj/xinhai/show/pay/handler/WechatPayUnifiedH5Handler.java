/*
 * Starts a WeChat H5 payment by opening a loader activity, then checks the order with the server
 * once the user confirms. pay() hands the base request params and this handler to the load
 * activity through static setters before starting it. Its confirm click comes back to
 * onConfirmClick, which posts the status check. orderId and transParam are static fields filled
 * through setters, so the check sends whatever they hold at that moment. Success and failure both
 * report to the shared PayCoreActivity callback, clear it and finish every activity tracked by
 * AppManager.
 */
package com.cj.xinhai.show.pay.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cj.lib.app.http.AsyncHttpHelper;
import com.cj.xinhai.show.pay.activity.PayCoreActivity;
import com.cj.xinhai.show.pay.activity.WeChatUnifiedH5LoadActivity;
import com.cj.xinhai.show.pay.check.OnAppPayCallBack;
import com.cj.xinhai.show.pay.params.PayParams;
import com.cj.xinhai.show.pay.type.CheckType;
import com.cj.xinhai.show.pay.type.PayStatusType;
import com.cj.xinhai.show.pay.util.AppManager;
import com.cj.xinhai.show.pay.util.PayAsyncHttpHelper;
import com.cj.xinhai.show.pay.util.UmengUtil;

import org.json.JSONObject;

/**
 * 微信支付 app-h5-weixin
 */
public class WechatPayUnifiedH5Handler extends WechatPayH5BaseHandler implements WeChatUnifiedH5LoadActivity.OnConfirmClickListener {

    /**
     * Static, so all instances share it; it is sent with the status check and passed to the pay
     * callback whether the check succeeds or fails.
     */
    private static String orderId;
    /**
     * Serialized with toString() for the check request; a null value is sent as an empty string.
     */
    private static JSONObject transParam;

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String orderId) {
        WechatPayUnifiedH5Handler.orderId = orderId;
    }

    public WechatPayUnifiedH5Handler(Activity pActivity) {
        super(pActivity);
    }
    
    public static void setTransParam(JSONObject pTransParam) {
        transParam = pTransParam;
    }

    @Override
    public void tryToCheckOrder() {
    }

    @Override
    public void pay(PayParams pPayParams) {
        // A repeat call while isPaying is set returns without doing anything.
        if (isPaying)
            return;
        isPaying = true;
        this.mPayParams = pPayParams;

        // These params are not posted from here but handed to the load activity through a static
        // setter.
        AsyncHttpHelper.RequestParams mParams = getBaseRequestParams(pPayParams);
        
        // 获取HTML跳转页面	
        Bundle bundle = new Bundle();
        bundle.putSerializable("payparams", mPayParams);
        
        // Registered before the activity starts, so the page can call back into this instance's
        // onConfirmClick.
        WeChatUnifiedH5LoadActivity.setOnConfirmClickListener(this);

        WeChatUnifiedH5LoadActivity.setRequestParams(mParams);

        Intent intent = new Intent(mActivity, WeChatUnifiedH5LoadActivity.class);
        intent.putExtras(bundle);
        
        mActivity.startActivity(intent);
    }

    @Override
    public void onConfirmClick() {
        // The user's confirmation on the H5 page is what triggers the server-side order check.
        checkPayStatus();
    }

    /**
     * Failure path: shows the message, logs the failure event, reports PSE_FAILED with CTE_NULL
     * and code 3 if a callback exists, then tears down the pay screens.
     */
    private void showOrderError(String desc) {
        Toast.makeText(mActivity, desc, Toast.LENGTH_SHORT).show();
        UmengUtil.onEventProcess(mActivity, "u_pay_wechat", mPayParams, "s_获取服务器订单失败");
        if (PayCoreActivity.getOnPayCallback() != null) {
            PayCoreActivity.getOnPayCallback().onPayCallBack(PayStatusType.PayStatusEnum.PSE_FAILED,
                    CheckType.CheckTypeEnum.CTE_NULL, 3, orderId);
        }
        // Cleared after reporting, so a later result in this flow finds no callback to invoke.
        PayCoreActivity.setOnPayCallback(null);
        AppManager.getAppManager().finishAllActivity();
    }

    private void checkPayStatus() {
        showProgressDialog("查询订单...");
        AsyncHttpHelper.RequestParams mParams = getBaseRequestParams(mPayParams);
        mParams.put("orderId", orderId);
        mParams.put("trans_param", (transParam == null ? "" : transParam.toString()));
        PayAsyncHttpHelper.httpsPost("/app/pay/weixin_h5/check_user_pay.php", mParams, new AsyncHttpHelper.OnHttpListener() {

            @Override
            public void onHttpListener(boolean isSuccessed, Object result) {
                JSONObject jsonData = (JSONObject) result;
                dismissProgressDialog();
                String desc = jsonData.optString("desc");
                // Used when the server gave no desc, for example when the request itself failed.
                if (TextUtils.isEmpty(desc)) {
                    desc = "微信支付失败, 请检查网络!";
                }
                if (!isSuccessed) {
                    showOrderError(desc);
                    return;
                }

                // 以下是微信订单验证失败
                int code = jsonData.optInt("code");
                // Success needs every check to pass: the request succeeded, code is 200, a data
                // object exists and its result is 1. For example, code 200 with data {"result":0}
                // still ends in showOrderError.
                if (code != 200) {
                    showOrderError(desc);
                    return;
                } else {
                    jsonData = jsonData.optJSONObject("data");
                    if (jsonData == null) {
                        showOrderError(desc);
                        return;
                    }
                    int result_check = jsonData.optInt("result");
                    if (result_check != 1) {
                        showOrderError(desc);
                        return;
                    }
                }

                // Reached only when every check passed; reports PSE_SUCCESSED with CTE_HTTP and
                // code 3.
                OnAppPayCallBack payCallback = PayCoreActivity.getOnPayCallback();
                UmengUtil.onEventProcess(mActivity, "u_pay_wechat", mPayParams, "微信支付成功");
                if (payCallback != null) {
                    payCallback.onPayCallBack(PayStatusType.PayStatusEnum.PSE_SUCCESSED,
                            CheckType.CheckTypeEnum.CTE_HTTP, 3, orderId);
                }
                PayCoreActivity.setOnPayCallback(null);
                AppManager.getAppManager().finishAllActivity();
            }
        });

    }

}
