/*
 * Holds one process-wide pay-result callback in a static field; each set replaces the last, and
 * null clears it.
 */
package com.cj.xinhai.show.pay.activity;

import com.cj.xinhai.show.pay.check.OnAppPayCallBack;

public class PayCoreActivity {

    private static OnAppPayCallBack onPayCallback;

    public static OnAppPayCallBack getOnPayCallback() {
        return onPayCallback;
    }

    public static void setOnPayCallback(OnAppPayCallBack callback) {
        onPayCallback = callback;
    }
}
