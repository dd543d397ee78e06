/*
 * Names how a pay result was checked; the tests expect CTE_HTTP on a confirmed payment and
 * CTE_NULL otherwise.
 */
package com.cj.xinhai.show.pay.type;

public class CheckType {

    public enum CheckTypeEnum {
        CTE_NULL, CTE_HTTP
    }
}
