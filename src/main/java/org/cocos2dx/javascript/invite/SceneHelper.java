/*
 * Keeps invitation data from a restored scene in static state and uses it at login.
 * setInvitationData stores the map and posts it on a LiveEventBus channel. observeInvitationData
 * registers a sticky forever observer on that channel that calls checkSendInviteCode. That method
 * auto-logs-in a new UserModel when an already logged-in user has an invite code not yet sent.
 * addLoginParams copies the invite code and source into login parameters and marks the code sent.
 */
package org.cocos2dx.javascript.invite;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.account.AccountManager;

import java.util.Map;

import org.cocos2dx.javascript.biz.UserModel;

public class SceneHelper {
    /**
     * Set only by addLoginParams and never reset here; clear does not touch it.
     */
    private static volatile boolean isSendInviteCode;
    /**
     * Holds the same map object given to setInvitationData. It is null before any scene arrives
     * and after clear.
     */
    private static Map<String, Object> sceneMap;

    /**
     * Adds invite_code and from only when the stored invite code is not empty; from may still be
     * null. Setting the flag stops checkSendInviteCode from auto-logging in again.
     */
    public static void addLoginParams(@NonNull Map<String, String> params) {
        String inviteCode = null;
        String from = null;
        // Values may be of any type; toString turns them into the strings used as login
        // parameters.
        if (sceneMap != null && sceneMap.get(URL_PARAM_INVITE_CODE) != null)
            inviteCode = sceneMap.get(URL_PARAM_INVITE_CODE).toString();
        if (sceneMap != null && sceneMap.get(URL_PARAM_FROM) != null)
            from = sceneMap.get(URL_PARAM_FROM).toString();
        if (ObjectUtils.isNotEmpty(inviteCode)) {
            params.put("invite_code", inviteCode);
            params.put(URL_PARAM_FROM, from);
            isSendInviteCode = true;
        }
    }

    /**
     * Example: the scene carries inviteCode "abc" and the user is already logged in, but no login
     * has sent the code yet, so autoLogin runs once per delivered event. If addLoginParams already
     * set the flag, or the code is empty, nothing happens.
     */
    private static void checkSendInviteCode() {
        String inviteCode = null;
        if (sceneMap != null && sceneMap.get(URL_PARAM_INVITE_CODE) != null)
            inviteCode =  sceneMap.get(URL_PARAM_INVITE_CODE).toString();
        if (!isSendInviteCode && AccountManager.getInstance().isLoggedIn()) {
            if (ObjectUtils.isNotEmpty(inviteCode)) {
                UserModel userModel = new UserModel();
                userModel.autoLogin();
            }
        }
    }

    public static void clear() {
        sceneMap = null;
    }

    public static void setInvitationData(Map<String, Object> sceneMap) {
        SceneHelper.sceneMap = sceneMap;
        // The map is stored before posting, so checkSendInviteCode reads the new data. Because the
        // observer is sticky, a post made before observeInvitationData is still delivered once it
        // registers.
        LiveEventBus.get(EVENTBUS_INVITATION_KEY)
                .post(sceneMap);
    }

    public static final String URL_PARAM_INVITE_CODE = "inviteCode";
    public static final String URL_PARAM_FROM = "from";

    private static String EVENTBUS_INVITATION_KEY = "EVENTBUS_INVITATION_KEY";
    private static volatile boolean isObserved;

    public static void observeInvitationData() {
        // The static flag makes repeated calls return early so the observer is normally registered
        // once.
        if (isObserved)
            return;
        isObserved = true;
        LiveEventBus.get(EVENTBUS_INVITATION_KEY)
                .observeStickyForever(new Observer<Object>() {
                    @Override
                    public void onChanged(Object o) {
                        LogUtils.e(new Object[]{"SceneListener", "收到回到"});
                        checkSendInviteCode();
                    }
                });
    }

}
