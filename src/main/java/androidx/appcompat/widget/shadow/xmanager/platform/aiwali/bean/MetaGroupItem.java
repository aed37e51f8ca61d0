/*
 * Serializable description of one ad material: its texts, deep link, package, click settings,
 * material type and an optional video creative. SlotAd reads the first group of the first ad to
 * decide whether the slot is a reward video and to build the player's video bean.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean;

import java.io.Serializable;

public class MetaGroupItem implements Serializable {
  /**
   * Defaults to 1 when the reply does not set it.
   */
  private int clickPosition = 1;
  private String clkUrl;
  private String deepLink;
  private String desc;
  private int interactionType;
  /**
   * SlotAd.isRewardVideo treats the slot as a reward video only when this equals VIDEO_FEED
   * exactly.
   */
  private String materialType;
  private String packageName;
  private String title;
  /**
   * toVideoAdBean reads url, duration and size from this object without checking it, so a group
   * that reaches that conversion must carry a video.
   */
  private AiWaliVideoBean video;
  private String appName;
  private String appSize;




  public int getClickPosition() {
    return clickPosition;
  }

  public String getClkUrl() {
    return clkUrl;
  }

  public String getDeepLink() {
    return deepLink;
  }

  public String getDesc() {
    return desc;
  }

  public int getInteractionType() {
    return interactionType;
  }

  public String getMaterialType() {
    return materialType;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getTitle() {
    return title;
  }

  public AiWaliVideoBean getVideo() {
    return video;
  }

  public void setClickPosition(int clickPosition) {
    this.clickPosition = clickPosition;
  }

  public void setClkUrl(String clkUrl) {
    this.clkUrl = clkUrl;
  }

  public void setDeepLink(String deepLink) {
    this.deepLink = deepLink;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setInteractionType(int interactionType) {
    this.interactionType = interactionType;
  }

  public void setMaterialType(String materialType) {
    this.materialType = materialType;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setVideo(AiWaliVideoBean video) {
    this.video = video;
  }

}
