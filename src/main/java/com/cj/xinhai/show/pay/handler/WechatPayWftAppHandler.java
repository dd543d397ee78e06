/*
 * Asks the server for a WeChat app order, validates the reply and passes the returned token to the
 * payment plugin's PayPlugin, which opens WeChat. pay() sets the busy flag and keeps the params,
 * then calls requestOrder. Its HTTP callback clears the flag and walks the nested response. Along
 * the way it fills the inherited oid and wechatappid and this class's tradeType, then calls
 * launchWechatPay. If any step fails, showOrderError reports to the shared PayCoreActivity
 * callback and closes all activities.
 */
package com.cj.xinhai.show.pay.handler;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cj.lib.app.http.AsyncHttpHelper;
import com.cj.xinhai.show.pay.activity.PayCoreActivity;
import com.cj.xinhai.show.pay.params.PayParams;
import com.cj.xinhai.show.pay.type.CheckType;
import com.cj.xinhai.show.pay.type.PayStatusType;
import com.cj.xinhai.show.pay.util.AppManager;
import com.cj.xinhai.show.pay.util.PayAsyncHttpHelper;
import com.cj.xinhai.show.pay.util.UmengUtil;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import org.json.JSONObject;

/**
 * 微信支付 wechat-app-wft
 */
public class WechatPayWftAppHandler extends WechatPayBaseHandler {

    private PayParams payParams;
    /**
     * Filled from the response's services field; launchWechatPay reads it, so it must be set
     * before that call.
     */
    private String tradeType;

    public WechatPayWftAppHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(PayParams pPayParams) {
        // A repeat call while isPaying is set returns without doing anything.
        if (isPaying)
            return;
        isPaying = true;
        payParams = pPayParams;
        requestOrder();
    }

    private void requestOrder() {

        showProgressDialog("获取订单...");

        AsyncHttpHelper.RequestParams mParams = getBaseRequestParams(payParams);
        PayAsyncHttpHelper.httpsPost("/app/pay/weixin_weift/user_pay.php", mParams, new AsyncHttpHelper.OnHttpListener() {

            @Override
            public void onHttpListener(boolean isSuccessed, Object jsonstr) {
                JSONObject jsonData = (JSONObject) jsonstr;
                dismissProgressDialog();
                // Cleared as soon as any response arrives, before validation, so pay() can be
                // called again after a failed order request.
                isPaying = false;
                String desc = jsonData.optString("desc");
                if (TextUtils.isEmpty(desc)) {
                    desc = "订单获取失败，请重试";
                }
                if (!isSuccessed) {
                    showOrderError(desc);
                    return;
                }

                // Checks run in order: code 200, a data object, result 1, a non-empty oid, then an
                // app_request_data object. The first one that fails ends the flow in
                // showOrderError with desc.
                int code = jsonData.optInt("code");
                if (code != 200) {
                    showOrderError(desc);
                    return;
                } else {
                    jsonData = jsonData.optJSONObject("data");
                    if (jsonData == null) {
                        showOrderError(desc);
                        return;
                    }
                    int result = jsonData.optInt("result");
                    if (result != 1) {
                        showOrderError(desc);
                        return;
                    }
                    oid = jsonData.optString("oid");
                    if (TextUtils.isEmpty(oid)) {
                        showOrderError(desc);
                        return;
                    }
                    // From here jsonData is the nested app_request_data, which supplies appid,
                    // token_id and services.
                    jsonData = jsonData.optJSONObject("app_request_data");
                    if (jsonData == null) {
                        showOrderError(desc);
                        return;
                    }
                }
                UmengUtil.onEventProcess(mActivity, "u_pay_wechat", payParams, "s_获取服务器订单成功");
                String token_id;
                wechatappid = jsonData.optString("appid");
                token_id = jsonData.optString("token_id");
                tradeType = jsonData.optString("services");
                // When services is empty, the plugin's WX_APP_TYPE is used as the trade type.
                if (TextUtils.isEmpty(tradeType)) {
                	tradeType = MainApplication.WX_APP_TYPE;
                	Log.e("***", "mService = MainApplication.WX_APP_TYPE");
                }
                // An empty appid is replaced with a fixed default string.
                if (TextUtils.isEmpty(wechatappid)) {
                    wechatappid = "YOUR_WECHAT_APP_ID";
                    Log.e("***", "wechatappid = Constants.WECHAT_APP_ID_DEFAULT");
                }
                // token_id is the only field here with no fallback; without it the payment cannot
                // start, so a failure is reported.
                if (TextUtils.isEmpty(token_id)) {
                    showOrderError(desc);
                } else {
                    // 唤起微信支付
                    launchWechatPay(token_id);
                }
            }
        });
    }

    /**
     * Same failure path as the order checks: shows desc, logs the event, reports PSE_FAILED with
     * CTE_NULL, code 3 and oid, clears the callback and closes every tracked activity.
     */
    private void showOrderError(String desc) {
        Toast.makeText(mActivity, desc, Toast.LENGTH_SHORT).show();
        UmengUtil.onEventProcess(mActivity, "u_pay_wechat", payParams, "s_获取服务器订单失败");
        if (PayCoreActivity.getOnPayCallback() != null) {
            PayCoreActivity.getOnPayCallback().onPayCallBack(PayStatusType.PayStatusEnum.PSE_FAILED,
                    CheckType.CheckTypeEnum.CTE_NULL, 3, oid);
        }
        PayCoreActivity.setOnPayCallback(null);
        AppManager.getAppManager().finishAllActivity();
    }

    // 通过支付插件发起微信支付
    private void launchWechatPay(String token_id) {
        // The app id comes from the inherited getWechatAppId rather than from the local variable.
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(token_id);
        msg.setTradeType(tradeType);
        msg.setAppId(getWechatAppId());
        PayPlugin.unifiedAppPay(mActivity, msg);
    }
}
