/*
 * Holds the is_exists flag read from an account-existence answer.
 */
package com.lanrorex.basebiz.account.bean;

public class AccountExistBean {
    private boolean is_exists;

    public boolean isIs_exists() {
        return is_exists;
    }
}
