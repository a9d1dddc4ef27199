/*
 * Models one catalog resource received as JSON (an album, a ring, a singer, a playlist and so on)
 * and converts it to and from JSONObject. getResFromJSON reads "resType", builds the matching
 * subclass and calls its fromJSON; each subclass override calls this fromJSON first, then reads
 * its own keys. toJSON writes the shared keys and remembers the object it filled, and toJSON(json,
 * isResetJson) hands that remembered object back until cleanCache or a reset forces a rebuild. Two
 * resources are equal when resId and resType match, and hashCode uses the same two fields.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResBase implements JSONAble {


    /**
     * Type codes matched against the "resType" key. getResFromJSON maps only some of them to
     * subclasses: any code whose decimal text starts with "32" becomes a Catalog, which covers the
     * 3201–3210 block and 32 itself. A code with no branch yields null.
     */
    public static final int RES_TYPE_CATALOG_BLANK = 10;
    public static final int RES_TYPE_CATALOG_ADVERTISE = 3201;
    public static final int RES_TYPE_CATALOG_NEWMUSIC = 3202;
    public static final int RES_TYPE_CATALOG_NEWALBUM = 3203;
    public static final int RES_TYPE_CATALOG_HOTPLAYLIST = 3204;
    public static final int RES_TYPE_CATALOG_TOPLIST = 3205;
    public static final int RES_TYPE_CATALOG_SUBJECT = 3206;
    public static final int RES_TYPE_CATALOG_SINGER_CATEGORY = 3207;
    public static final int RES_TYPE_CATALOG_SINGER_NAME = 3208;
    public static final int RES_TYPE_CATALOG_RINGBOX = 3209;
    public static final int RES_TYPE_CATALOG_CONTENT_INDEX = 3210;
    public static final int RES_TYPE_COLOR_RING = 4;
    public static final int RES_TYPE_RING_VOICE = 5;
    public static final int RES_TYPE_RING_VEDIO = 6;
    public static final int RES_TYPE_TEXT = 3;

    public static final int RES_TYPE_CATEGORY = 70;
    public static final int RES_TYPE_ADVERTISE = 66;
    public static final int RES_TYPE_APP = 65;
    public static final int RES_TYPE_CATALOG_COLUMN = 32;
    public static final int RES_TYPE_ALBUM = 44;
    public static final int RES_TYPE_SINGER = 54;
    public static final int RES_TYPE_PLAYLIST = 34;
    public static final int RES_TYPE_RADIO = 80;
    public static final int RES_TYPE_SOUND_RADIO = 81;
    public static final int RES_TYPE_FM = 85;
    public static final int RES_TYPE_SHAZAM_ENCORE = 84;
    public static final int RES_TYPE_XIMALAYA = 83;

    public static final int RES_TYPE_RING_BOX = 33;

    public static final int RES_TYPE_O2TING_BOOKS = 82;

    /**
     * Each subclass declares its own static field of this name and hides this one, so every
     * class's PatchProxy checks read their own redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * resId together with resType is the identity used by equals and hashCode; parentId and
     * parentPath are stored as read and are not interpreted here.
     */
    public long resId;
    public long parentId;
    public int resType;
    public String parentPath;
    public String resName;
    public String resDesc;
    public boolean isHot = false;
    public long invalidate;
    public int childrenCount;
    /**
     * Stays null until fromJSON finds a "picture" array; the default-picture getters treat null
     * and empty the same way.
     */
    public List<Picture> picture;

    /**
     * The last JSONObject filled by toJSON(JSONObject). It is the same reference that was
     * returned, so later puts by a subclass on that object also appear here.
     */
    private JSONObject jsonData;


    /**
     * 获取默认图片
     */
    public Picture getDefaultPic() {
        // Each method in these classes opens with this check: when PatchProxy reports support for
        // the call through changeQuickRedirect, accessDispatch runs instead and its result is
        // returned, and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17841, new Class[0], Picture.class)) {
            return (Picture) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17841, new Class[0], Picture.class);
        }
        if (picture == null) {
            return null;
        }
        // Returns the first picture flagged isTitle, or null when none is flagged; any pictures
        // after it are ignored.
        for (Picture temp : picture) {
            if (temp.isTitle) {
                return temp;
            }
        }
        return null;
    }

    /**
     * 获取较大的默认图片
     */
    public String getDefaultBigPic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17842, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17842, new Class[0], String.class);
        }
        String result = null;
        // Null and empty lists both give null, the same result as a list with no isTitle entry.
        if (picture == null || picture.size() <= 0) {
            return result;
        }
        for (Picture temp : picture) {
            if (temp.isTitle) {
                // The first title picture wins even if its bigImage is null; the loop does not go
                // on to a later title picture.
                return temp.bigImage;
            }
        }
        return result;
    }

    /**
     * 获取较小的默认图片
     */
    public String getDefaultSmallPic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17843, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17843, new Class[0], String.class);
        }
        String result = null;
        if (picture == null || picture.size() <= 0) {
            return result;
        }
        for (Picture temp : picture) {
            if (temp.isTitle) {
                return temp.smallImage;
            }
        }
        return result;
    }

    public static ResBase getResFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 17844, new Class[]{JSONObject.class}, ResBase.class)) {
            return (ResBase) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 17844, new Class[]{JSONObject.class}, ResBase.class);
        }
        ResBase resBase = null;
        if (json != null) {
            // A missing "resType" reads as 0, which matches no branch below, so the method returns
            // null.
            int resType = JSONUtil.getInt(json, "resType", 0);

            // Branch order matters: 32 and 10 become Catalog here, and the "32"-prefix test
            // further down only sees codes that no earlier branch claimed.
            if (RES_TYPE_CATALOG_COLUMN == resType || resType == RES_TYPE_CATALOG_BLANK) {
                resBase = new Catalog();
                resBase.fromJSON(json);
            } else if (RES_TYPE_ALBUM == resType) {
                resBase = new Album();
                resBase.fromJSON(json);
            } else if (RES_TYPE_COLOR_RING == resType) {
                resBase = new ColorRing();
                resBase.fromJSON(json);
            } else if (RES_TYPE_SINGER == resType) {
                resBase = new Singer();
                resBase.fromJSON(json);
            } else if (RES_TYPE_APP == resType) {
                resBase = new App();
                resBase.fromJSON(json);
            } else if (RES_TYPE_TEXT == resType) {
                resBase = new Text();
                resBase.fromJSON(json);
            } else if (RES_TYPE_CATEGORY == resType) {
                resBase = new Category();
                resBase.fromJSON(json);
            } else if (RES_TYPE_ADVERTISE == resType) {
                resBase = new Advertise();
                resBase.fromJSON(json);
            } else if (RES_TYPE_RING_BOX == resType) {
                resBase = new RingBox();
                resBase.fromJSON(json);
            } else if (RES_TYPE_RADIO == resType) {
                resBase = new RadioTags();
                resBase.fromJSON(json);
            } else if (String.valueOf(resType).startsWith("32")) {
                resBase = new Catalog();
                resBase.fromJSON(json);
            } else if (RES_TYPE_PLAYLIST == resType) {
                resBase = new PlayList();
                resBase.fromJSON(json);
            } else if (RES_TYPE_RING_VEDIO == resType || RES_TYPE_RING_VOICE == resType) {
                resBase = new Ring();
                resBase.fromJSON(json);
            }
        }
        return resBase;
    }

    public static List<ResBase> getResListFormJSONArray(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 17845, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 17845, new Class[]{JSONArray.class}, List.class);
        }
        List<ResBase> resList = new ArrayList<ResBase>();
        if (jsonArray != null) {
            // Always returns a non-null list in array order. A null array gives an empty list, and
            // unrecognised types (null from getResFromJSON) are dropped.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    ResBase temp = ResBase.getResFromJSON(jsonArray.getJSONObject(i));
                    if (temp != null)
                        resList.add(temp);
                } catch (JSONException e) {
                    // A non-object element is logged and skipped; the try sits inside the loop, so
                    // the remaining elements are still parsed.
                    e.printStackTrace();
                }
            }
        }
        return resList;
    }

    @Override
    public JSONObject toJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17846, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17846, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // A caller may pass an existing object to collect the keys; subclasses pass theirs so that
        // the base and subclass keys land in one object.
        if (json == null)
            json = new JSONObject();
        try {
            json.put("resId", resId);
            json.put("parentId", parentId);
            json.put("resType", resType);
            // org.json removes a key when put receives null, so null resName, resDesc or
            // parentPath are left out, and fromJSON reads them back as null.
            json.put("resName", resName);
            json.put("resDesc", resDesc);
            json.put("parentPath", parentPath);
            json.put("isHot", isHot);
            json.put("invalidate", invalidate);
            json.put("childrenCount", childrenCount);

            // "picture" is always written, as an empty array when the list is null, so a round
            // trip turns a null list into an empty one.
            JSONArray jsonArray = new JSONArray();
            if (picture != null) {
                for (Picture temp : picture) {
                    JSONObject picTemp = temp.toJSON(null);
                    jsonArray.put(picTemp);
                }
            }

            json.put("picture", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Caching here also covers subclasses: they call super.toJSON(json) and then add their
        // keys to the same object.
        jsonData = json;
        return json;
    }

    /**
     * Drops the cached object so the next toJSON(json, isResetJson) call rebuilds it even when
     * isResetJson is false.
     */
    public void cleanCache() {
        jsonData = null;
    }

    public JSONObject toJSON(JSONObject json, boolean isResetJson) {
        if (PatchProxy.isSupport(new Object[]{json, new Byte(isResetJson ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17847, new Class[]{JSONObject.class, Boolean.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json, new Byte(isResetJson ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17847, new Class[]{JSONObject.class, Boolean.TYPE}, JSONObject.class);
        }
        // The call dispatches to the subclass override, so subclass keys are included. While a
        // cached object exists and isResetJson is false, the json argument is ignored and the
        // earlier object is returned.
        if (jsonData == null) {
            jsonData = toJSON(json);
        } else if (isResetJson) {
            jsonData = toJSON(json);
        }
        return jsonData;
    }

    @Override
    public void fromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17848, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17848, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (json != null) {

            // Missing keys fall back to 0, null or false, which overwrites any earlier values on a
            // reused instance.
            resId = JSONUtil.getLong(json, "resId", 0L);
            parentId = JSONUtil.getLong(json, "parentId", 0L);
            parentPath = JSONUtil.getString(json, "parentPath", null);
            resType = JSONUtil.getInt(json, "resType", 0);
            resName = JSONUtil.getString(json, "resName", null);
            resDesc = JSONUtil.getString(json, "resDesc", null);
            isHot = JSONUtil.getBoolean(json, "isHot", false);
            invalidate = JSONUtil.getLong(json, "invalidate", 0L);
            childrenCount = JSONUtil.getInt(json, "childrenCount", 0);

            // Without a "picture" array the existing list is kept as it is; with one, a new list
            // replaces it.
            JSONArray jsonArray = JSONUtil.getJSONArray(json, "picture");
            if (jsonArray != null) {
                picture = new ArrayList<Picture>();
                try {
                    // An element that is not an object stops the loop; pictures parsed before it
                    // stay in the list and later ones are lost.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Picture tempPic = new Picture();
                        tempPic.fromJSON(jsonArray.getJSONObject(i));

                        picture.add(tempPic);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 17849, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 17849, new Class[]{Object.class}, Boolean.TYPE);
        }
        // Same resId and resType means equal even across different subclasses; otherwise the
        // result falls back to identity through Object.equals.
        if (o instanceof ResBase) {
            ResBase resBase = (ResBase) o;
            if (resBase.resId == resId && resBase.resType == resType)
                return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // XOR-folds the high and low halves of resId, then mixes in the type. For example, resId 5
        // and resType 44 give 31*5+44 = 199.
        return 31 * (int) (resId ^ (resId >>> 32)) + resType;
    }
}
