/*
 * Holds ad settings that Gson parses from JSON; posId accepts either a "position" key or a "posId"
 * key.
 */
package org.cocos2dx.javascript.bridge.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdAttributeBean implements Serializable {

    public String ad_position_type;
    @SerializedName(value = "position", alternate = {"posId"})
    public String posId;
    public String style;
}
