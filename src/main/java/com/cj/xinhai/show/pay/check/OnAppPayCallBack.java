/*
 * Receives a payment outcome: status, how it was checked, a pay type code and the order id, which
 * is null when no order was created.
 */
package com.cj.xinhai.show.pay.check;

import com.cj.xinhai.show.pay.type.CheckType;
import com.cj.xinhai.show.pay.type.PayStatusType;

public interface OnAppPayCallBack {

    void onPayCallBack(PayStatusType.PayStatusEnum status, CheckType.CheckTypeEnum checkType, int payType, String oid);
}
