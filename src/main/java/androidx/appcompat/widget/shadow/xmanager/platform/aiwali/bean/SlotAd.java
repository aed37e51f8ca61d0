/*
 * Slot-level payload of an ad reply, holding the list of ads and slot metadata. isRewardVideo and
 * toVideoAdBean both look only at the first material group of the first ad; the conversion fills a
 * VideoAdBean for the player and keeps the whole slot attached to it as raw data.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean;

import androidx.appcompat.widget.shadow.model.VideoAdBean;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

public class SlotAd implements Serializable {
  private String adKey;
  private List<AdsItem> ads;
  private String htmlSnippet;
  private String slotId;
  private int type;

  public String getAdKey() {
    return adKey;
  }

  public List<AdsItem> getAds() {
    return ads;
  }

  public String getHtmlSnippet() {
    return htmlSnippet;
  }

  public String getSlotId() {
    return slotId;
  }

  public int getType() {
    return type;
  }

  public boolean isRewardVideo() {
    // Both the ad list and the first ad's group list must be non-empty before index 0 is read, so
    // an empty reply returns false instead of throwing.
    boolean canRewardVideo = ObjectUtils.isNotEmpty(ads) && ObjectUtils.isNotEmpty(ads.get(0).getMetaGroup());
    MetaGroupItem metaGroupItem = canRewardVideo ? ads.get(0).getMetaGroup().get(0) : null; //这里固定取第一个元素
    // Example: ads holding one item whose first group has materialType VIDEO_FEED gives true; a
    // null ads list or any other material type gives false.
    return canRewardVideo && metaGroupItem != null && ObjectUtils.equals(metaGroupItem.getMaterialType(), "VIDEO_FEED");
  }

  public void setAdKey(String adKey) {
    this.adKey = adKey;
  }

  public void setAds(List<AdsItem> ads) {
    this.ads = ads;
  }

  public void setHtmlSnippet(String htmlSnippet) {
    this.htmlSnippet = htmlSnippet;
  }

  public void setSlotId(String slotId) {
    this.slotId = slotId;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * With no ads or an empty first group, returns a bean holding only the raw slot data and no
   * title, url or images.
   */
  public VideoAdBean toVideoAdBean() {
    VideoAdBean ab = new VideoAdBean();
    // Keeps the whole slot on the bean so later steps can still reach the tracking urls and other
    // groups.
    ab.setData(this);

    if (ObjectUtils.isNotEmpty(ads)) {
      AdsItem adsItem = ads.get(0);
      if (ObjectUtils.isNotEmpty(adsItem.getMetaGroup())) {
        MetaGroupItem metaGroupItem = adsItem.getMetaGroup().get(0);
        ab.setTitle(metaGroupItem.getTitle());
        ab.setDesc(metaGroupItem.getDesc());
        ab.setDeepLink(metaGroupItem.getDeepLink());


        AiWaliVideoBean video = metaGroupItem.getVideo();
        ab.setUrl(video.url);
        ab.setDuration(video.duration);
        ab.setWidth(video.width);
        ab.setHeight(video.height);

        // Only the first cover image and first end image are used; empty lists leave those fields
        // unset.
        if (ObjectUtils.isNotEmpty(video.imgUrls)) {
          ab.setCover(video.imgUrls.get(0));
        }

        if (ObjectUtils.isNotEmpty(video.endImgUrls)) {
          ab.setEndImg(video.endImgUrls.get(0));
        }

        ab.setEndTitle(video.endTitle);
        ab.setEndDesc(video.endDesc);
        // The end icon url fills both the icon and the end icon, since the video creative has a
        // single icon field.
        ab.setIcon(video.endIconUrl);
        ab.setEndIcon(video.endIconUrl);
      }
    }
    return ab;
  }
}
