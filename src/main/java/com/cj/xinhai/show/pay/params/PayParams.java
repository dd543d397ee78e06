/*
 * Immutable user id and amount for one payment. It is Serializable so it can travel in an Intent
 * or Bundle. The amount is a plain int with no range check here.
 */
package com.cj.xinhai.show.pay.params;

import java.io.Serializable;

public class PayParams implements Serializable {

    private final String userId;
    private final int amount;

    public PayParams(String userId, int amount) {
        this.userId = userId;
        this.amount = amount;
    }

    public String getUserId() {
        return userId;
    }

    public int getAmount() {
        return amount;
    }
}
