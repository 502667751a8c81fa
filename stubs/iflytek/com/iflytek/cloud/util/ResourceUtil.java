// Stand-in for the iFlytek MSC speech SDK, which no registry serves: only the members the app calls.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public enum RESOURCE_TYPE { assets, res, path }

    /** The engine's resource path notation: "fo|" then the file's place. */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        String base = type == RESOURCE_TYPE.path ? "" : type.name() + "/";
        return "fo|" + base + path;
    }
}
