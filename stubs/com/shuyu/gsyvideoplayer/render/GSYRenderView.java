// Stand-in for GSYVideoPlayer's render view (com.shuyu.gsyvideoplayer.render): nothing is drawn,
// it keeps the rotation and counts layout requests.
package com.shuyu.gsyvideoplayer.render;

public class GSYRenderView {
    private float rotation;
    private int layoutRequests;

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void requestLayout() {
        layoutRequests++;
    }

    public int getLayoutRequests() {
        return layoutRequests;
    }
}
