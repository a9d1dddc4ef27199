/*
 * Builds a copy of a string-keyed map whose keys iterate in case-insensitive alphabetical order,
 * by loading it into a TreeMap that uses the nested comparator.
 */
package com.telmerex.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class MapSortUtil {
	/**
	 * When PatchProxy finds a Robust patch for a method's id, that method returns the patch's
	 * result instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	static class MapKeyComparator implements Comparator<String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compare(String str1, String str2) {
            if (PatchProxy.isSupport(new Object[]{str1, str2}, this, changeQuickRedirect, false, 17881, new Class[]{String.class, String.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{str1, str2}, this, changeQuickRedirect, false, 17881, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
            }
            // "Sign" and "sign" compare equal, so the TreeMap keeps only one entry for them,
            // holding the value that was put last.
            return str1.compareToIgnoreCase(str2);
        }
    }

    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, 17882, new Class[]{Map.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, 17882, new Class[]{Map.class}, Map.class);
        } else if (map == null || map.isEmpty()) {
            return null;
        } else {
            Map treeMap = new TreeMap(new MapKeyComparator());
            treeMap.putAll(map);
            return treeMap;
        }
    }
}
