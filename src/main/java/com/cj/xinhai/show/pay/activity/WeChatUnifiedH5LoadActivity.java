/*
 * Screen for WeChat H5 payment. On creation it posts the statically set params to the H5 order
 * endpoint. On success it records the order id and trans_param in WechatPayUnifiedH5Handler and
 * loads the returned pay URL in a JavaScript-enabled WebView. A failed request or refused order
 * shows the reply's desc as a toast and closes the page. Both static setters must be called before
 * the page starts and before confirm is tapped, because onCreate reads the params at once and the
 * button calls the listener directly.
 */
package com.cj.xinhai.show.pay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.cj.lib.app.http.AsyncHttpHelper;
import com.cj.xinhai.show.pay.R;
import com.cj.xinhai.show.pay.handler.WechatPayUnifiedH5Handler;
import com.cj.xinhai.show.pay.util.AppManager;
import com.cj.xinhai.show.pay.util.PayAsyncHttpHelper;

import org.json.JSONObject;

public class WeChatUnifiedH5LoadActivity extends Activity {

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * These are static so the starter can hand them over without an Intent. They stay until
     * replaced and are shared by every instance of this page.
     */
    private static OnConfirmClickListener onConfirmClickListener;
    private static AsyncHttpHelper.RequestParams requestParams;

    public static void setOnConfirmClickListener(OnConfirmClickListener listener) {
        onConfirmClickListener = listener;
    }

    public static void setRequestParams(AsyncHttpHelper.RequestParams params) {
        requestParams = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page so AppManager.finishAllActivity can close it later.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_wechat_unified_h5_load);

        final WebView webView = findViewById(R.id.wb_wechat_h5_pay);
        webView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.btn_wechat_h5_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onConfirmClickListener.onConfirmClick();
            }
        });

        PayAsyncHttpHelper.httpsPost("/app/pay/weixin_h5/user_pay.php", requestParams, new AsyncHttpHelper.OnHttpListener() {

            @Override
            public void onHttpListener(boolean isSuccessed, Object result) {
                // The helper always passes a JSONObject, which is empty on failure. So the cast
                // holds, and the opt calls below return defaults instead of throwing.
                JSONObject jsonData = (JSONObject) result;
                JSONObject data = jsonData.optJSONObject("data");
                // Success needs all four: transport OK, code 200, a data object and data.result 1.
                // E.g. a 400 reply for amount 0 carries no data, so the page toasts its desc and
                // finishes. On transport failure desc is an empty string.
                if (!isSuccessed || jsonData.optInt("code") != 200 || data == null || data.optInt("result") != 1) {
                    Toast.makeText(WeChatUnifiedH5LoadActivity.this, jsonData.optString("desc"), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Stored statically on the handler before the URL loads; the tests read the order
                // id back from there.
                WechatPayUnifiedH5Handler.setOrderId(data.optString("oid"));
                WechatPayUnifiedH5Handler.setTransParam(data.optJSONObject("trans_param"));
                webView.loadUrl(data.optString("url"));
            }
        });
    }
}
