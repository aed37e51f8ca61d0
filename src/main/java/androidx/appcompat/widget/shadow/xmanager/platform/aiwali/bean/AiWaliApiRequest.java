/*
 * Builds the JSON-style body of an ad request for one slot. It nests maps for slot size, API
 * version, app, network and device under top-level keys through the inherited put, then hands the
 * body to the base class to serialize. The width, height and IP statics are shared by every
 * instance and are read again on each dumpParams call. The network and device steps each sit
 * inside their own try block, so a failing lookup drops only the remaining fields of that block.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean;

import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.AiWaliAdManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.utils.DeviceInfoUtils;
import com.lanrorex.basebiz.utils.OaidHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AiWaliApiRequest extends ApiRequest {
  public static final String API_URL = "http://vapi.tiandi.com/v1/ads";
  /**
   * Public and mutable, so any caller can change the requested creative size for all later
   * requests; width and height go into slot.size.
   */
  public static int REQ_VIDEO_HEIGHT = 1080;
  public static int REQ_VIDEO_WIDTH = 720;
  /**
   * Volatile and blank by default; its current value is copied into network.ipv4 each time a
   * request body is built.
   */
  public static volatile String IP = "";
  private String positionId = "";

  public AiWaliApiRequest(String positionId) {
    super(0);
    setNeedCommonParams(false);
    this.positionId = positionId;
  }

  /**
   * Maps the connection type to a numeric code: 2G to 1, 3G to 2, 4G to 3, 5G to 4 and Wi-Fi to
   * 100; any other type, including none or unknown, falls through to 0.
   */
  private int getNetType() {
    switch (NetworkUtils.getNetworkType()) {
      case NETWORK_2G:
        return 1;
      case NETWORK_3G:
        return 2;
      case NETWORK_4G:
        return 3;
      case NETWORK_5G:
        return 4;
      case NETWORK_WIFI:
        return 100;
    }

    return 0;
  }

  @Override
  public String dumpParams() {
    put("requestId", "aiwali" + UUID.randomUUID());
    Map<String, Object> slotObj = new HashMap<>();
    slotObj.put("id", positionId);
    Map<String, Object> sizeObj = new HashMap<>();
    sizeObj.put("width", REQ_VIDEO_WIDTH);
    sizeObj.put("height", REQ_VIDEO_HEIGHT);
    slotObj.put("size", sizeObj);
    put("slot", slotObj);

    Map<String, Object> ver = new HashMap<>();
    ver.put("major", 5);
    ver.put("micro", 6);
    ver.put("minor", 1);
    put("apiVersion", ver);

    Map<String, Object> app = new HashMap<>();
    app.put("name", AppUtils.getAppName());
    app.put("package", AppUtils.getAppPackageName());
    app.put("version", AppUtils.getAppVersionName());
    put("app", app);

    Map<String, Object> network = new HashMap<>();
    // The network map is attached before it is filled, so if a lookup throws, the fields already
    // added still go out and the rest are missing.
    put("network", network);
    try {
      network.put("bssid", "");
      network.put("connType", getNetType());
      network.put("ipv4", IP);
      // Location is always sent as 0,0 and bssid as blank; only connType, ipv4 and operatorType
      // vary.
      network.put("lat", 0);
      network.put("lon", 0);
      network.put("operatorType", getOperatorType());
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }

    Map<String, Object> device = new HashMap<>();
    put("device", device);
    device.put("osType", 1);
    device.put("model", DeviceUtils.getModel());
    device.put("vendor", DeviceUtils.getManufacturer());
    device.put("oaid", OaidHelper.getOAID());
    device.put("ua", AiWaliAdManager.WEBVIEW_UA);
    // Device type is 1 for a tablet and 4 for anything else.
    device.put("type", DeviceUtils.isTablet() ? 1 : 4);
    device.put("osVersion", DeviceUtils.getSDKVersionName());
    Map<String, Object> windSize = new HashMap<>();
    windSize.put("width", ScreenUtils.getScreenWidth());
    windSize.put("height", ScreenUtils.getScreenHeight());
    device.put("screenSize", windSize);
    device.put("density", ScreenUtils.getScreenDensity());
    device.put("dpi", ScreenUtils.getScreenDensityDpi());
    // The Android id and IMEI lookups can throw; catching here keeps the device fields already set
    // and only skips these two.
    try {
      device.put("androidId", DeviceUtils.getAndroidID());
      String imei = DeviceInfoUtils.getImei();
      // The imei key is left out entirely rather than sent blank when no IMEI is available.
      if (ObjectUtils.isNotEmpty(imei)) {
        device.put("imei", imei);
      }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }

    return super.dumpParams();
  }

  /**
   * Compares the SIM operator name against three fixed carrier names and returns 1, 2 or 3 for
   * them; any other name gives 0.
   */
  public int getOperatorType() {
    int type = 0;
    String carrier = PhoneUtils.getSimOperatorByMnc();
    switch (carrier) {
      case "中国移动":
        type = 1;
        break;
      case "中国电信":
        type = 2;
        break;
      case "中国联通":
        type = 3;
        break;
    }
    return type;
  }
}
