/*
 * Serializable request parameters for one ad slot, of which only the position id has accessors
 * here.
 */
package androidx.appcompat.widget.shadow.model;

import java.io.Serializable;

public class AdRequest implements Serializable {
    /**
     * Starts as an empty string, but setPositionId stores whatever it is given, null included.
     */
    private String positionId = ""; //广告位id

    private int width; //广告的宽
    private int height; //广告的高

    /**
     * Width and height default to 0 and the count to 1.
     */
    private int adCount = 1;  //返回的广告数量

    public AdRequest() {
    }

    public void setPositionId(final String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return this.positionId;
    }
}
