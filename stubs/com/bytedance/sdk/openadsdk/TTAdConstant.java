/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: see com.adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes { CUSTOMIZE_SCENES }
}
