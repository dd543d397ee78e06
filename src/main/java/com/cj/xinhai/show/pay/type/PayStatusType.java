/*
 * The two pay outcomes passed to OnAppPayCallBack; the tests match their names exactly.
 */
package com.cj.xinhai.show.pay.type;

public class PayStatusType {

    public enum PayStatusEnum {
        PSE_SUCCESSED, PSE_FAILED
    }
}
