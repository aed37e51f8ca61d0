/*
 * Serializable holder pairing one ad's material groups with its tracking entries; SlotAd reads
 * only the first material group of the first AdsItem when it tests or converts an ad.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean;

import java.io.Serializable;
import java.util.List;

public class AdsItem implements Serializable {
  private List<MetaGroupItem> metaGroup;
  private List<TrackingItem> tracking;

  public List<MetaGroupItem> getMetaGroup() {
    return metaGroup;
  }

  public List<TrackingItem> getTracking() {
    return tracking;
  }

  public void setMetaGroup(List<MetaGroupItem> metaGroup) {
    this.metaGroup = metaGroup;
  }

  public void setTracking(List<TrackingItem> tracking) {
    this.tracking = tracking;
  }
}
