package com.lanrorex.basebiz.cloud.bean;

import java.io.Serializable;

/**
 * The cloud-control answer; cacheData is a JSON string of the switches.
 */
public class CloudControlBean implements Serializable {
    private String cacheData;

    public String getCacheData() {
        return cacheData;
    }
}
