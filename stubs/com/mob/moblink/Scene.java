/*
 * Stand-in for MobLink's restored scene (com.mob.moblink.Scene): the link's path and its query
 * parameters.
 */
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params = new HashMap<>();
}
