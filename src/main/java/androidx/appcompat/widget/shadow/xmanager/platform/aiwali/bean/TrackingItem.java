/*
 * One tracking entry pairing an event name with the list of urls tied to that event.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean;

import java.io.Serializable;
import java.util.List;

public class TrackingItem implements Serializable {
  private String event;
  private List<String> urls;

  public String getEvent() {
    return event;
  }

  public List<String> getUrls() {
    return urls;
  }

  public void setEvent(String event) {
    this.event = event;
  }

  public void setUrls(List<String> urls) {
    this.urls = urls;
  }
}
