// Stand-in for GSYVideoPlayer's callback type (com.shuyu.gsyvideoplayer.listener); the app only
// clears it, so it declares no callbacks.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
