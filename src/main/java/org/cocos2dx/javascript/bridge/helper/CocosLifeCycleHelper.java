/*
 * Forwards the host lifecycle's resume and pause to the script as onAppShow and onAppHide system
 * events. The helper registers itself when constructed and is removed with destroy;
 * CocosBridge.start calls destroy before it creates a replacement.
 */
package org.cocos2dx.javascript.bridge.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.LogUtils;

import org.cocos2dx.javascript.bridge.BridgeConstants;
import org.cocos2dx.javascript.bridge.Js;

public class CocosLifeCycleHelper implements LifecycleObserver {

    private Lifecycle mLifeCycle;

    public CocosLifeCycleHelper(Lifecycle lifecycle) {

        mLifeCycle = lifecycle;
        // A null lifecycle leaves the helper inert: no events are sent and destroy does nothing.
        if (mLifeCycle != null) {
            mLifeCycle.addObserver(this);
        }
    }

    public void destroy() {
        if (mLifeCycle != null) {
            mLifeCycle.removeObserver(this);
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void callOnPageShow() {
        LogUtils.d("CocosApi", "onAppShow");
        Js.sendSystemEvent(BridgeConstants.SYSTEM_EVENT_APP_SHOW);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void callOnPageHide() {
        LogUtils.d("CocosApi", "onAppHide");
        Js.sendSystemEvent(BridgeConstants.SYSTEM_EVENT_APP_HIDE);
    }
}
