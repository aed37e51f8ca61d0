/*
 * Reply to a click-url lookup: a return code plus a data block holding a click id and a
 * destination link.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean;

import java.io.Serializable;

public class ClkUrlBean implements Serializable {
  public ClkUrlData data;
  public int ret;

  public static class ClkUrlData implements Serializable {
    public String clickid;
    public String dstlink;
  }
}
