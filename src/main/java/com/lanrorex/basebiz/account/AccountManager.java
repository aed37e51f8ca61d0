/*
 * The single instance loads the saved token and user when the class first loads, so the login
 * survives restarts. The writing methods are synchronized and save to the store before the event
 * goes out; the getters read the fields directly. Events travel on one LiveEventBus channel and
 * are posted from the main thread.
 */
package com.lanrorex.basebiz.account;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;
import com.lanrorex.basebiz.account.bean.AccountInfo;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.data.cache.CacheStores;

/**
 * The logged-in account: token and user kept in CacheStores.ACCOUNT_STORE; login and logout are
 * told to observers as UserAccountEvent.
 */
public class AccountManager {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final AccountManager sInstance = new AccountManager();

    private final SPUtils store = CacheStores.ACCOUNT_STORE;
    private String token;
    private AccountInfo accountInfo;

    private AccountManager() {
        token = store.getString(KEY_TOKEN, null);
        accountInfo = GsonUtils.fromJson(store.getString(KEY_USER, null), AccountInfo.class);
    }

    public static AccountManager getInstance() {
        return sInstance;
    }

    private static Observable<UserAccountEvent> events() {
        return LiveEventBus.get("user_account_event", UserAccountEvent.class);
    }

    /**
     * Keeps the token and user of a successful login and sends a login event.
     */
    public synchronized void onLogin(@NonNull UserInfoData data) {
        // An answer without a token keeps the current token. The user is always replaced, even by
        // null, and a null user makes isLoggedIn false.
        if (data.token != null) {
            token = data.token;
        }
        accountInfo = data.user;
        store.put(KEY_TOKEN, token);
        store.put(KEY_USER, GsonUtils.toJson(accountInfo));
        post(new UserAccountEvent(UserAccountEvent.EVENT_LOGIN, accountInfo));
    }

    public synchronized void logout() {
        // The previous user is kept so that logout observers can still see which account left.
        AccountInfo old = accountInfo;
        token = null;
        accountInfo = null;
        store.remove(KEY_TOKEN);
        store.remove(KEY_USER);
        post(new UserAccountEvent(UserAccountEvent.EVENT_LOGOUT, old));
    }

    private void post(UserAccountEvent event) {
        // Posting through runOnUiThread lets onLogin and logout be called from io threads.
        ThreadUtils.runOnUiThread(() -> events().post(event));
    }

    public void addObserver(Observer<UserAccountEvent> observer) {
        // observeForever has to be registered on the main thread. Nothing in this class removes
        // the observer, so it stays registered until the caller removes it.
        ThreadUtils.runOnUiThread(() -> events().observeForever(observer));
    }

    public void observeAccountEvent(LifecycleOwner owner, Observer<UserAccountEvent> observer) {
        // Tied to the owner's lifecycle, so the observer stops with it. Unlike addObserver, this
        // runs on the calling thread, which must be the main thread.
        events().observe(owner, observer);
    }

    public boolean isLoggedIn() {
        // Both values are required: a token without a user, or a user without a token, counts as
        // logged out.
        return token != null && accountInfo != null;
    }

    public String getToken() {
        return token;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getUserId() {
        return accountInfo != null ? accountInfo.getUid() : null;
    }

    public String getMobile() {
        return accountInfo != null ? accountInfo.getMobile() : null;
    }

    public boolean isVip() {
        return accountInfo != null && accountInfo.isVip();
    }

    public boolean isTourist() {
        return accountInfo != null && accountInfo.isTourist();
    }

    public boolean isPhoneBound() {
        // An empty mobile number counts as unbound, the same as null.
        return accountInfo != null && accountInfo.getMobile() != null && !accountInfo.getMobile().isEmpty();
    }

    @NonNull
    @Override
    public String toString() {
        return "AccountManager{uid=" + getUserId() + ", login=" + isLoggedIn() + ", vip=" + isVip() + "}";
    }
}
