// Stand-in for VirtualApp's InstalledInfoCache (com.lody.virtual, a host library that runs other
// apps, not served): the labels of the virtual space's packages, saved at install.
package com.lody.virtual.helper;

import java.util.HashMap;
import java.util.Map;

public final class InstalledInfoCache {
    private static final Map<String, CacheItem> CACHE = new HashMap<>();

    public static final class CacheItem {
        public final String label;

        CacheItem(String label) {
            this.label = label;
        }
    }

    public static synchronized CacheItem get(String packageName) {
        return CACHE.get(packageName);
    }

    public static synchronized void save(String packageName, String label) {
        CACHE.put(packageName, new CacheItem(label));
    }

    public static synchronized void remove(String packageName) {
        CACHE.remove(packageName);
    }
}
