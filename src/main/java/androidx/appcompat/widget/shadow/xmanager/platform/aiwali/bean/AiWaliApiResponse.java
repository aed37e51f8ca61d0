/*
 * Parsed reply to an ad request: an error code, the echoed request id and the slot payload, with
 * success judged only by the error code.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean;

import androidx.appcompat.widget.shadow.model.AdResponse;

import java.io.Serializable;

public class AiWaliApiResponse extends AdResponse implements Serializable {
  /**
   * Starts at -1 so a reply that never sets errorCode counts as failed.
   */
  private int errorCode = -1;
  private String requestId;
  private SlotAd slotAd;

  public int getErrorCode() {
    return errorCode;
  }

  public String getRequestId() {
    return requestId;
  }

  public SlotAd getSlotAd() {
    return slotAd;
  }

  @Override
  public boolean isSucceed() {
    // Only an error code of exactly 0 counts as success, regardless of whether slotAd holds any
    // ads.
    return errorCode == 0;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setSlotAd(SlotAd slotAd) {
    this.slotAd = slotAd;
  }
}
