/*
 * Carries an event type and the user it concerns. isLoginEvent() compares against EVENT_LOGIN, and
 * a null eventType counts as not a login.
 */
package com.lanrorex.basebiz.account.bean;

public class UserAccountEvent {
    public static final int EVENT_LOGIN = 1;
    public static final int EVENT_LOGOUT = 4;

    public Integer eventType;
    public AccountInfo user;

    public UserAccountEvent(int eventType, AccountInfo user) {
        this.eventType = eventType;
        this.user = user;
    }

    public boolean isLoginEvent() {
        return eventType != null && eventType == EVENT_LOGIN;
    }
}
