// Stand-in for GSYVideoPlayer's render view (com.shuyu.gsyvideoplayer.render): nothing is drawn.
package com.shuyu.gsyvideoplayer.render;

public class GSYRenderView {

    public void setRotation(float rotation) {
    }

    public void requestLayout() {
    }
}
