/*
 * Forwards analytics events to MobclickAgent.onEvent with the given context, event id and label;
 * both methods send the same three values.
 */
package com.cj.xinhai.show.pay.util;

import android.content.Context;

import com.cj.xinhai.show.pay.params.PayParams;
import com.umeng.analytics.MobclickAgent;

public class UmengUtil {

    public static void onEventTimes(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEventProcess(Context context, String eventId, PayParams payParams, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
