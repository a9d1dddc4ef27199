/*
 * Shows a list of sound-quality options grouped by network type and lets the user pick one per
 * network, for either online play or download, as chosen by a subclass through qualityType().
 * onCreate builds the adapter and calls getSettings, which loads the current choices from
 * SettingManager and then fetches the options from the server; when offline or on error it
 * rebuilds them from a JSON string cached through QualitySettingsModel.Manager. Fetched options
 * become BitConfigE rows (section titles and quality items) and are also saved into that cache.
 * QualityAdapter draws the rows, puts a check icon on the selected bit rate, and on click writes
 * the new choice to both the q2g3g/q4gwifi fields and SettingManager. Each method first asks
 * PatchProxy whether to redirect the call, and skips its own body if so.
 */
package com.telmerex.imusic.controller.more.systemsettings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconView;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.vip.IMusicMemberCenterActivity;
import com.telmerex.imusic.controller.vip.VipMainActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetUserListenDownloadBitConfig;
import com.telmerex.net.imusic.element.BitConfig;
import com.telmerex.net.util.IMProxyUtil;
import com.telmerex.net.util.JSONUtil;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must return QUALITY_TYPE_ONLINE_PLAY or QUALITY_TYPE_DOWNLOAD from qualityType(); any
 * other value leaves q2g3g and q4gwifi at 0, adds no rows, and caches an empty JSON object.
 */
public abstract class SysSettingsQualityActivity extends BaseActivity {
    /**
     * Passed to every PatchProxy check in this class's own methods; BitConfigE and QualityAdapter
     * each declare their own field of this name, which their methods use instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These values are compared against BitConfig.bitRate.
     */
    public final static int Q_STANDARD = 0;
    /**
     * Of these constants, only Q_LOSSLESS is referenced in this class, in the online-play
     * confirmation check in QualityAdapter.onClick.
     */
    public final static int Q_HIGH = 1;
    public final static int Q_SUPER = 2;
    public final static int Q_FLUENT = 3;
    public final static int Q_LOSSLESS = 5;
    private QualityAdapter adapter;
    /**
     * Return values for qualityType(); they decide which SettingManager getters and setters are
     * used and which response lists are shown.
     */
    protected final static int QUALITY_TYPE_ONLINE_PLAY = 1;
    protected final static int QUALITY_TYPE_DOWNLOAD = 2;
    protected SettingManager sm;
    /**
     * Selected bit rate for rows with netType 0; compared with BitConfigE.bitRate in getView. It
     * stays 0 until getSettings reads the stored value.
     */
    private int q2g3g = 0;
    /**
     * Selected bit rate for rows with netType 1; in download mode every row has netType 1, so this
     * is the only selection that is shown.
     */
    private int q4gwifi = 0;

    /**
     * Spinner hidden once the offline path, the network success path or the network error path
     * finishes.
     */
    private View loadingProgress;
    /**
     * Reads and writes the cached JSON of the last fetched option lists.
     */
    private QualitySettingsModel.Manager qsmManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5699, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5699, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The adapter, sm and qsmManager must all be set before getSettings runs, because it
            // reads sm and the network and cache paths add rows to the adapter through qsmManager
            // data.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.more_settings_online_quality_n);
            adapter = new QualityAdapter(this);
            ListView listView = (ListView) findViewById(R.id.list_view_just);
            loadingProgress = findViewById(R.id.list_loading_progress);
            listView.setAdapter(adapter);
            sm = SettingManager.getInstance();
            qsmManager = QualitySettingsModel.Manager.getInstance(this);
            getSettings();
        }
    }

    public abstract int qualityType();

    public void getSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5700, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5700, new Class[0], Void.TYPE);
        } else {
            // The stored choices are read first, so the rows built below are already checked
            // correctly on their first draw.
            if (qualityType() == QUALITY_TYPE_DOWNLOAD) {
                q2g3g = sm.getDownloadMobSoundQuality(SysSettingsQualityActivity.this);
                q4gwifi = sm.getDownloadSoundQuality(SysSettingsQualityActivity.this);
            } else if (qualityType() == QUALITY_TYPE_ONLINE_PLAY) {
                q2g3g = sm.getMobListenSoundQuality(SysSettingsQualityActivity.this);
                q4gwifi = sm.getWifiListenSoundQuality(SysSettingsQualityActivity.this);
            }
            // Offline: the cached lists are rebuilt at once and no request is sent.
            if (!NetworkUtil.isNetworkConnectivity(this)) {
                loadingProgress.setVisibility(View.GONE);
                getSettingsFromLocal();
            } else {
                CmdGetUserListenDownloadBitConfig cmd = new CmdGetUserListenDownloadBitConfig();
                // The handler's callbacks fill the adapter; jobj collects one JSONArray per
                // section, keyed by the section name, and is saved as the cache once the response
                // is handled.
                NetworkManager.getInstance().connector(this, cmd, new QuietHandler(SysSettingsQualityActivity.this) {
                    // Created once per handler, so every request starts from an empty cache
                    // object.
                    private JSONObject jobj = new JSONObject();

                    @Override
                    public void networkEnd(Object cmd) {
                        if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, 5683, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, 5683, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            CmdGetUserListenDownloadBitConfig cmdDownload = (CmdGetUserListenDownloadBitConfig) cmd;
                            // Turns off per-add refreshes so the list redraws once, at the
                            // notifyDataSetChanged call after all sections are added; that call
                            // also switches ArrayAdapter's notify-on-change back on.
                            adapter.setNotifyOnChange(false);
                            // Download mode adds one untitled section, all with netType 1. Online
                            // play adds two titled sections in order, giving rows: title(0),
                            // listenConfig items, title(1), listenConfigWithWifi items.
                            if (qualityType() == QUALITY_TYPE_DOWNLOAD) {
                                addBitConfigs(cmdDownload.response.downloadConfigWithALL, 1, false, "downloadConfigWithALL");
                            } else if (qualityType() == QUALITY_TYPE_ONLINE_PLAY) {
                                addBitConfigs(cmdDownload.response.listenConfig, 0, true, "listenConfig");
                                addBitConfigs(cmdDownload.response.listenConfigWithWifi, 1, true, "listenConfigWithWifi");
                            }
                            adapter.notifyDataSetChanged();
                            //存入缓存
                            QualitySettingsModel qualitySettingsModel = new QualitySettingsModel();
                            qualitySettingsModel.setJsonStr(jobj.toString());
                            qsmManager.updateJsonString(qualitySettingsModel);
                            loadingProgress.setVisibility(View.GONE);
                        }
                    }

                    // Appends one section to the adapter and stores the same rows, as JSON, under
                    // title in jobj; netType marks which network the rows belong to.
                    private void addBitConfigs(List<BitConfig> bitConfigs, int netType, boolean showTitle, String title) {
                        if (PatchProxy.isSupport(new Object[]{bitConfigs, new Integer(netType), new Byte(showTitle ? (byte) 1 : (byte) 0), title}, this, changeQuickRedirect, false, 5684, new Class[]{List.class, Integer.TYPE, Boolean.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bitConfigs, new Integer(netType), new Byte(showTitle ? (byte) 1 : (byte) 0), title}, this, changeQuickRedirect, false, 5684, new Class[]{List.class, Integer.TYPE, Boolean.TYPE, String.class}, Void.TYPE);
                        } else {
                            JSONArray array = new JSONArray();
                            // A title row is a BitConfigE with itemType 1; it keeps only its
                            // netType, which getTitle uses for the heading text.
                            if (showTitle) {/** list title  */
                                BitConfigE titleRow = new BitConfigE();
                                titleRow.itemType = 1;
                                titleRow.netType = netType;
                                JSONObject jsonObject = titleRow.toJSON(null);
                                array.put(jsonObject);
                                adapter.add(titleRow);
                            }
                            // A null list still stores an array under title, holding only the
                            // title row when showTitle is true, or nothing otherwise.
                            if (bitConfigs != null) {
                                for (BitConfig bitConfig : bitConfigs) {
                                    /** list item, only added when display is 1 */
                                    BitConfigE adapterData = new BitConfigE(bitConfig);
                                    adapterData.netType = netType;
                                    adapterData.itemType = 0;
                                    // Items with any display value other than 1 are kept out of
                                    // both the adapter and the cached array, so the cache mirrors
                                    // what is shown.
                                    if (adapterData.display == 1) {
                                        adapter.add(adapterData);
                                        JSONObject jsonObject = adapterData.toJSON(null);
                                        array.put(jsonObject);
                                    }
                                }
                            }
                            // A JSONException here only loses this section from the cache; the
                            // rows are already in the adapter.
                            try {
                                jobj.put(title, array);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // On a failed request the list falls back to the cached lists, exactly as when
                    // offline.
                    @Override
                    public void networkError(Object cmd, String errorCode, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{cmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 5685, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 5685, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            getSettingsFromLocal();
                            loadingProgress.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the list from the cached JSON; skipped if the adapter is not yet built. Title rows
     * come back too, since their itemType and netType were stored.
     */
    private void getSettingsFromLocal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5701, new Class[0], Void.TYPE);
        } else if (adapter != null) {
            // Clearing first stops rows from piling up when this runs after earlier rows were
            // added; the clear happens while notify-on-change is still on.
            adapter.clear();
            adapter.setNotifyOnChange(false);
            String jsonStr = qsmManager.getJsonString();
            try {
                JSONObject jobj = new JSONObject(jsonStr);
                if (qualityType() == QUALITY_TYPE_DOWNLOAD) {
                    // Same keys as in the network handler; a missing key, such as for a cache
                    // saved in the other mode, throws from getJSONArray.
                    String title = "downloadConfigWithALL";
                    getListFromJson(jobj, title);
                } else if (qualityType() == QUALITY_TYPE_ONLINE_PLAY) {
                    String title = "listenConfig";
                    getListFromJson(jobj, title);
                    title = "listenConfigWithWifi";
                    getListFromJson(jobj, title);
                }
                // Reached only if every section parsed; a JSONException above is logged and this
                // refresh is skipped.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends every object of the array under title to the adapter, in stored order. Throws
     * JSONException if the key is absent or an element is not an object.
     */
    private void getListFromJson(JSONObject jobj, String title) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{jobj, title}, this, changeQuickRedirect, false, 5702, new Class[]{JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jobj, title}, this, changeQuickRedirect, false, 5702, new Class[]{JSONObject.class, String.class}, Void.TYPE);
        } else {
            JSONArray array = jobj.getJSONArray(title);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                BitConfigE bitConfig = new BitConfigE();
                bitConfig.fromJSON(array.getJSONObject(i));
                adapter.add(bitConfig);
            }
        }
    }

    /**
     * Hides the check icon of a quality row.
     */
    public void hideIconChecked(View item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 5694, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 5694, new Class[]{View.class}, Void.TYPE);
        } else {
            setIconCheckedVis(item, View.GONE);
        }
    }

    /**
     * Shows the check icon of a quality row.
     */
    public void showIconChecked(View item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 5695, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 5695, new Class[]{View.class}, Void.TYPE);
        } else {
            setIconCheckedVis(item, View.VISIBLE);
        }
    }

    /**
     * item must contain a view with id icon_checked. The icon is recolored with the theme's
     * primary color on every call, whether shown or hidden.
     */
    public void setIconCheckedVis(View item, int state) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(state)}, this, changeQuickRedirect, false, 5696, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(state)}, this, changeQuickRedirect, false, 5696, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else {
            item.findViewById(R.id.icon_checked).setVisibility(state);
            ((IconView) item.findViewById(R.id.icon_checked)).setIconColorInt(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        }
    }

    /**
     * Shows a notice whose button opens a membership page; a null title or message is replaced by
     * a default text. The page opened depends on AppUtil.isITingApp, and "Other" is passed to it
     * in both cases.
     */
    public void toOpenVip(String title, String message) {
        if (PatchProxy.isSupport(new Object[]{title, message}, this, changeQuickRedirect, false, 5697, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, message}, this, changeQuickRedirect, false, 5697, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            TextView tv = new TextView(SysSettingsQualityActivity.this);
            tv.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            // The default wording differs between the two app types, following the same isITingApp
            // check used by the button.
            message = message == null ? "您还不是" + (AppUtil.isITingApp(this) ? "爱听VIP用户" : "爱音乐钻石会员") : message;
            title = title == null ? "提示" : title;
            tv.setText(message);
            // 12 dp converted to pixels for this screen's density; only top and bottom padding are
            // set here.
            int dp12 = ViewUtil.dip2px(SysSettingsQualityActivity.this, 12);
            tv.setPadding(0, dp12, 0, dp12);
            DialogManager.showDialog(SysSettingsQualityActivity.this, title,
                    tv, "查看详情", new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View view) {
                            if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5681, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5681, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                            } else {
                                if (AppUtil.isITingApp(SysSettingsQualityActivity.this)) {
                                    VipMainActivity.startVipActivity(SysSettingsQualityActivity.this,
                                            "Other");
                                } else {
                                    IMusicMemberCenterActivity.startVipActivity(SysSettingsQualityActivity.this,
                                            "Other");
                                }
                                return true;
                            }
                        }
                    }, null, null, null);
        }
    }

    /**
     * Asks the user to log in; the confirm button opens LoginActivity.
     */
    public void toLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5698, new Class[0], Void.TYPE);
        } else {
            TextView tv = new TextView(SysSettingsQualityActivity.this);
            tv.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            String message = "您还未登录，是否跳转到登录页面？";
            String title = "提示";
            tv.setText(message);
            int dp12 = ViewUtil.dip2px(SysSettingsQualityActivity.this, 12);
            // Unlike toOpenVip, padding is applied on all four sides.
            tv.setPadding(dp12, dp12, dp12, dp12);
            DialogManager.showDialog(SysSettingsQualityActivity.this, title,
                    tv, "确定", new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View view) {
                            if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5682, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5682, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                            } else {
                                Intent loginIntent = new Intent(SysSettingsQualityActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                                return true;
                            }
                        }
                    }, null, null, null);
        }
    }

    /**
     * A BitConfig plus two fields that say what kind of row it is and which network it belongs to;
     * both fields are written to and read from JSON, so cached rows keep their layout.
     */
    class BitConfigE extends BitConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        //1 section title row, 0 quality item row
        Integer itemType = 0;
        /**
         * 0 means the 2G/3G section and any other value the 4G/Wi-Fi one, as in getTitle and
         * getView. Left null by the no-argument constructor until set.
         */
        Integer netType;

        public BitConfigE() {

        }

        /**
         * Fills the inherited fields from bitConfig through BitConfig.copy; itemType keeps its
         * default 0.
         */
        public BitConfigE(BitConfig bitConfig) {
            this.copy(bitConfig);
        }

        /**
         * Builds the heading of a title row from netType; on devices whose manufacturer string
         * contains the lowercase literal checked below, the second heading uses the WLAN wording
         * instead of Wi-Fi. The contains check is case-sensitive.
         */
        String getTitle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5686, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5686, new Class[0], String.class);
            } else {
                String title = "";
                if (Build.MANUFACTURER.contains("samsung")) {
                    title = netType == 0 ? "2G/3G网络下" : "4G/WLAN网络下";
                } else {
                    title = netType == 0 ? "2G/3G网络下" : "4G/Wi-Fi网络下";
                }
                return title;
            }
        }

        @Override
        public JSONObject toJSON(JSONObject obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 5687, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 5687, new Class[]{JSONObject.class}, JSONObject.class);
            }else {
                obj = super.toJSON(obj);
                try {
                    obj.put("itemType", itemType);
                    obj.put("netType", netType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        }

        @Override
        public void fromJSON(JSONObject obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 5688, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 5688, new Class[]{JSONObject.class}, Void.TYPE);
            } else {
                super.fromJSON(obj);
                itemType = JSONUtil.getInt(obj, "itemType", 0);
                netType = JSONUtil.getInt(obj, "netType", 0);
            }
        }
    }

    /**
     * Draws title rows and quality rows from one list, and acts as the click listener of every
     * quality row.
     */
    class QualityAdapter extends ArrayAdapter<BitConfigE> implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public QualityAdapter(Context context) {
            // Resource id 0 because getView inflates its own layouts and never uses the default
            // one.
            super(context, 0);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5690, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5690, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            } else {
                BitConfigE item = getItem(position);
                View ret = convertView;
                if (item.itemType == 1) {
                    ViewHolderTitle vht = null;
                    if (ret == null) {
                        ret = initVht();
                        vht = (ViewHolderTitle) ret.getTag(R.id.view_tag);
                    } else {
                        Object obj = ret.getTag(R.id.view_tag);
                        if (obj == null) {
                            ret = initVht();
                            vht = (ViewHolderTitle) ret.getTag(R.id.view_tag);
                        }
                        if (obj instanceof ViewHolderTitle) {
                            vht = (ViewHolderTitle) obj;
                        } else {
                            ret = initVht();
                            vht = (ViewHolderTitle) ret.getTag(R.id.view_tag);
                        }
                    }
                    // Title rows set only their heading and get no click listener.
                    vht.itemTitle.get().setText(item.getTitle());
                } else {
                    ViewHolders vh = null;
                    if (ret == null) {
                        ret = initVh();
                        vh = (ViewHolders) ret.getTag(R.id.view_tag);
                    } else {
                        Object obj = ret.getTag(R.id.view_tag);
                        if (obj == null) {
                            ret = initVh();
                            vh = (ViewHolders) ret.getTag(R.id.view_tag);
                        }
                        if (obj instanceof ViewHolders) {
                            vh = (ViewHolders) obj;
                        } else {
                            ret = initVh();
                            vh = (ViewHolders) ret.getTag(R.id.view_tag);
                        }
                    }
                    // The position is stored on the row view so onClick can find its BitConfigE.
                    ret.setTag(R.id.position_tag, position);
                    vh.title.get().setText(item.getDisplayBitRateName());
                    vh.desc.get().setText(item.bitRateDesc);
                    // A row is checked when its bit rate equals the choice for its network; e.g. a
                    // netType 1 row with bitRate 2 is checked only when q4gwifi is 2.
                    if ((item.netType == 1 && SysSettingsQualityActivity.this.q4gwifi == item.bitRate) || (item.netType == 0 && SysSettingsQualityActivity.this.q2g3g == item.bitRate)) {
                        showIconChecked(ret);
                    } else {
                        hideIconChecked(ret);
                    }
                    ret.setOnClickListener(this);
                }
                return ret;
            }
        }

        @SuppressLint("InflateParams")
        private View initVh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5691, new Class[0], View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5691, new Class[0], View.class);
            } else {
                // Inflated without a parent, which the SuppressLint above allows; the holder is
                // stored under view_tag so getView can reuse it.
                View ret = LayoutInflater.from(getContext()).inflate(R.layout.more_settings_online_quality_item, null);
                ViewHolders vh = new ViewHolders(ret);
                ret.setTag(R.id.view_tag, vh);
                return ret;
            }
        }

        @SuppressLint("InflateParams")
        private View initVht() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5692, new Class[0], View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5692, new Class[0], View.class);
            } else {
                // Same as initVh, with the title layout and holder.
                View ret = LayoutInflater.from(getContext()).inflate(R.layout.more_settings_online_quality_item_title, null);
                ViewHolderTitle vht = new ViewHolderTitle(ret);
                ret.setTag(R.id.view_tag, vht);
                return ret;
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5693, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5693, new Class[]{View.class}, Void.TYPE);
            } else {
                try {
                    if (!NetworkUtil.isNetworkConnectivity(getContext())) {
                        AppUtils.showToast(getContext(), "无法访问网络，不能操作");
                        return;
                    }
                    Context ctx = getContext();
                    UserInfoManager.getInstance().getUserInfo();
                    Object tag = v.getTag(R.id.position_tag);
                    // Views without a position tag are ignored.
                    if (tag == null) {
                        return;
                    }
                    int pos = (Integer) tag;
                    final BitConfigE clickedConfig = getItem(pos);
                    if (clickedConfig != null) {
                        // Download choices are stored at once, without any confirmation.
                        if (qualityType() == QUALITY_TYPE_DOWNLOAD) {
                            if (clickedConfig.netType == 0) {
                                q2g3g = clickedConfig.bitRate;
                                sm.setDownloadModSoundQuality(ctx, clickedConfig.bitRate);
                            } else {
                                sm.setDownloadSoundQuality(ctx, clickedConfig.bitRate);
                                q4gwifi = clickedConfig.bitRate;
                            }
                        } else if (qualityType() == QUALITY_TYPE_ONLINE_PLAY) {
                            // Proxy users choosing Q_LOSSLESS for online
                            // play must confirm first. The choice is stored only in the dialog's
                            // confirm handler. The notifyDataSetChanged after this block still
                            // runs at once, with the old values.
                            if (IMProxyUtil.getInstance().isProxyUser() && clickedConfig.bitRate == Q_LOSSLESS) {
                                // Cancel passes a null listener, so cancelling changes nothing.
                                DialogManager.showAlertDialog(SysSettingsQualityActivity.this, "温馨提示", "在线试听无损音质暂时无法免流量，是否继续？", true, "确定", new DialogManager.IClickListener() {
                                    @Override
                                    public boolean click(Dialog dialog, View view) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5689, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 5689, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                                        } else {
                                            if (clickedConfig.netType == 0) {
                                                q2g3g = clickedConfig.bitRate;
                                                sm.setMobListenSoundQuality(getContext(), clickedConfig.bitRate);
                                            } else {
                                                q4gwifi = clickedConfig.bitRate;
                                                sm.setWifiListenSoundQuality(getContext(), clickedConfig.bitRate);
                                            }
                                            // Redraws again after the confirmed change so the
                                            // check moves to the lossless row.
                                            notifyDataSetChanged();
                                            return true;
                                        }
                                    }
                                }, "取消", null);
                            } else if (clickedConfig.netType == 0) {
                                q2g3g = clickedConfig.bitRate;
                                sm.setMobListenSoundQuality(getContext(), clickedConfig.bitRate);
                            } else {
                                q4gwifi = clickedConfig.bitRate;
                                sm.setWifiListenSoundQuality(getContext(), clickedConfig.bitRate);
                            }
                        }
                        notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the text and icon views of a quality row, stored as the row's view_tag; the references
     * are weak, so they do not keep the views alive on their own.
     */
    class ViewHolders {
        WeakReference<TextView> title;
        WeakReference<TextView> desc;
        WeakReference<IconView> checked;

        ViewHolders(View v) {
            title = new WeakReference<TextView>((TextView) v.findViewById(R.id.quality_title));
            desc = new WeakReference<TextView>((TextView) v.findViewById(R.id.quality_desc));
            checked = new WeakReference<IconView>((IconView) v.findViewById(R.id.icon_checked));
        }
    }

    /**
     * Holds the heading view of a title row, stored as its view_tag, through a weak reference as
     * in ViewHolders.
     */
    class ViewHolderTitle {
        WeakReference<TextView> itemTitle;

        ViewHolderTitle(View v) {
            itemTitle = new WeakReference<TextView>((TextView) v.findViewById(R.id.quality_item_title));
        }
    }

}
