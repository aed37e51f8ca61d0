package org.cocos2dx.javascript.update;

import java.io.Serializable;

/**
 * The update answer: whether a newer version exists, how to offer it (1 forced, 2 optional), its
 * notes, version name and download address.
 */
public class UpdateBean implements Serializable {
    private boolean has_update;
    private int up_type;
    private String desc;
    private String up_version;
    private String down_address;

    public boolean hasUpdate() {
        return has_update;
    }

    public int getUpType() {
        return up_type;
    }

    public String getDesc() {
        return desc;
    }

    public String getUpVersion() {
        return up_version;
    }

    public String getDownAddress() {
        return down_address;
    }
}
