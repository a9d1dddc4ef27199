/*
 * Stores the audio quality settings as one JSON string in a database row and reads it back with a
 * built-in default. The Manager singleton owns a DefaultDAO. getJsonString loads the row whose id
 * is 1 and returns DEFAULT when no row comes back, while updateJsonString writes the jsonStr
 * column of that same row. Reads and writes both match id 1, so they address one settings row.
 */
package com.telmerex.imusic.controller.more.systemsettings;

import android.content.Context;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Table
public class QualitySettingsModel {
    /**
     * Key of the settings row; the queries below use the matching literal "1".
     */
    public static final Integer ID = 1;
    /**
     * Fallback JSON returned when nothing is stored. It holds download and listen config lists
     * plus Wi-Fi and ALL variants, and each entry carries netType and itemType fields.
     */
    public static final String DEFAULT = "{\"downloadConfig\":[{\"netType\":0,\"itemType\":1},{\"display\":1,\"itemType\":0,\"netType\":0,\"needSubscribe\":0,\"dialog\":null,\"bitRate\":0,\"bitRateDesc\":\"3-4MB\\/首，节省流量，即点即播\",\"bitRateName\":\"标准\"}],\"listenConfigWithWifi\":[{\"netType\":1,\"itemType\":1},{\"display\":1,\"itemType\":0,\"netType\":1,\"needSubscribe\":0,\"dialog\":null,\"bitRate\":0,\"bitRateDesc\":\"3-4MB\\/首，节省流量，即点即播\",\"bitRateName\":\"标准\"}],\"downloadConfigWithALL\":[{\"display\":1,\"netType\":1,\"needSubscribe\":0,\"itemType\":0,\"dialog\":null,\"bitRate\":0,\"bitRateDesc\":\"3-4MB\\/首，节省流量，即点即播\",\"bitRateName\":\"标准\"}],\"listenConfig\":[{\"netType\":0,\"itemType\":1},{\"display\":1,\"netType\":0,\"itemType\":0,\"needSubscribe\":0,\"dialog\":null,\"bitRate\":0,\"bitRateDesc\":\"3-4MB\\/首，节省流量，即点即播\",\"bitRateName\":\"标准\"}],\"downloadConfigWithWifi\":[{\"netType\":1,\"itemType\":1},{\"display\":1,\"itemType\":0,\"needSubscribe\":0,\"netType\":1,\"dialog\":null,\"bitRate\":0,\"bitRateDesc\":\"3-4MB\\/首，节省流量，即点即播\",\"bitRateName\":\"标准\"}]}";
    public static ChangeQuickRedirect changeQuickRedirect;
    @Column
    private Integer id;
    @Column
    private String jsonStr;

    public String getJsonStr() {
        return this.jsonStr;
    }

    public void setJsonStr(String str) {
        this.jsonStr = str;
    }

    public static class Manager {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created on the first getInstance call and kept for as long as the class stays loaded.
         */
        private static Manager instance;
        private Context context;
        private DefaultDAO dao;

        private Manager(Context context) {
            this.dao = new DefaultDAO(context);
        }

        public static Manager getInstance(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5641, new Class[]{Context.class}, Manager.class)) {
                return (Manager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5641, new Class[]{Context.class}, Manager.class);
            }
            // Only the first caller's context is used to build the DAO; contexts passed later are
            // ignored.
            if (instance == null) {
                instance = new Manager(context);
            }
            return instance;
        }

        private DefaultDAO getDao() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5642, new Class[0], DefaultDAO.class)) {
                return (DefaultDAO) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5642, new Class[0], DefaultDAO.class);
            }
            // The DAO is rebuilt only when it is missing and a context is set; otherwise the
            // current field, possibly null, is returned.
            if (this.dao == null && this.context != null) {
                this.dao = new DefaultDAO(this.context);
            }
            return this.dao;
        }

        public String getJsonString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5643, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5643, new Class[0], String.class);
            }
            List storedRows = getDao().queryToModel(QualitySettingsModel.class, true, "id=?", new String[]{"1"}, null);
            // A null or empty result means nothing has been saved yet, so the default JSON is
            // returned. A stored row is returned as is, even if its jsonStr is null.
            if (storedRows == null || storedRows.size() <= 0) {
                return QualitySettingsModel.DEFAULT;
            }
            return ((QualitySettingsModel) storedRows.get(0)).jsonStr;
        }

        public void updateJsonString(QualitySettingsModel qualitySettingsModel) {
            if (PatchProxy.isSupport(new Object[]{qualitySettingsModel}, this, changeQuickRedirect, false, 5644, new Class[]{QualitySettingsModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{qualitySettingsModel}, this, changeQuickRedirect, false, 5644, new Class[]{QualitySettingsModel.class}, Void.TYPE);
                return;
            }
            try {
                // Only the jsonStr column is written, for the row matching id 1.
                getDao().insertOrUpdate(qualitySettingsModel, new String[]{"jsonStr"}, "id=?", new String[]{"1"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
