/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: see com.adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> words;

    public DislikeInfo(List<FilterWord> words) {
        this.words = words;
    }

    public List<FilterWord> getFilterWords() {
        return words;
    }
}
