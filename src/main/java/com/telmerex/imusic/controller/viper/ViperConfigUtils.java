/*
 * Keeps the persisted ViPER sound settings and pushes them to ViPERFXConfig: two on/off switches
 * (the digital effect and the normal EQ effect), the in-use effect type, a default EQ profile, a
 * fast-save draft profile and a list of named user-defined profiles. Every value is read and
 * written through ViperSPFUtil against the application context. initViperSettings replays the
 * stored state once per instance. Band edits go through updateBandAndFastSave or
 * resetBandAndFastSave, which turn the profile into a draft stored as both default and fast-save,
 * and saveAsNewUserDefineViperInfo promotes that draft into the named list. Each named profile is
 * stored as JSON under a prefix plus its name, and the names themselves are kept in a separate key
 * joined by '#'.
 */
package com.telmerex.imusic.controller.viper;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telmerex.globalLibrary.util.Pinyin4JUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ViperConfigUtils {

    /**
     * Created lazily by getInstance on first call, so the initialized flag below lasts as long as
     * this instance does.
     */
    private static ViperConfigUtils instance;
    /**
     * Set only when initViperSettings finishes without an exception, so a failed attempt leaves it
     * false and a later call tries again.
     */
    private boolean viperSettingsInitialized = false;

    private ViperConfigUtils() {}

    public static ViperConfigUtils getInstance() {
        if (instance == null) {
            instance = new ViperConfigUtils();
        }
        return instance;
    }

    /**
     * Defaults to true, so on a first run with nothing stored the digital effect counts as on and
     * initViperSettings applies the in-use type (SURROUND when none was saved).
     */
    public boolean isViperSoundEffectEnable() {
        return ViperSPFUtil.getBooleanConfig(
                ImusicApplication.getInstence(), "viper_sound_effect_enable", true);
    }

    /**
     * Treats the two modes as exclusive: if the digital effect is on, only its type is sent;
     * otherwise the normal effect is opened and the default profile applied only when its own
     * switch is on. When both are off, nothing reaches the engine. getDefaultViperInfo always
     * returns an object, so the null check never skips the call.
     */
    public void initViperSettings() {
        if (viperSettingsInitialized) {
            return;
        }
        try {
            if (isViperSoundEffectEnable()) {  //数字音效开启
                ViPERFXConfig.settingViperSoundEffectType(getInUseViperSoundEffectType());
            } else { //数字音效关闭
                if (isViperNormalSoundEffectEnable()) {  //开启普通音效并设置相应规则
                    ViPERFXConfig.openViperNormalSoundEffect();
                    ViperInfo defViperInfo = getDefaultViperInfo();
                    if (defViperInfo != null) {
                        ViPERFXConfig.settingViperInfo(defViperInfo);
                    }
                }
            }
            // Reached only when every engine call above returned normally.
            viperSettingsInitialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the switch first, then sends the type and persists it; a null type is still passed to
     * the engine but is not saved, because saveInUseViperSoundEffcetType ignores null.
     */
    public void configViperSoundEffectEnable(ViperSoundEffectType type) {
        ViperSPFUtil.setConfig(
                ImusicApplication.getInstence(), "viper_sound_effect_enable", true);
        ViPERFXConfig.settingViperSoundEffectType(type);
        saveInUseViperSoundEffcetType(type);
    }

    /**
     * Closes the engine effect before clearing the switch; the normal-effect switch is left as it
     * is.
     */
    public void configViperSoundEffectDisable() {
        ViPERFXConfig.closeViperSoundEffect();
        ViperSPFUtil.setConfig(
                ImusicApplication.getInstence(), "viper_sound_effect_enable", false);
    }

    /**
     * Defaults to false, so the normal effect stays off until configViperNormalSoundEffectEnable
     * has run once.
     */
    public boolean isViperNormalSoundEffectEnable() {
        return ViperSPFUtil.getBooleanConfig(
                ImusicApplication.getInstence(), "viper_normal_sound_effect_enable", false);
    }

    /**
     * Does not store the profile itself; initViperSettings later applies whatever
     * getDefaultViperInfo returns, so callers persist it separately.
     */
    public void configViperNormalSoundEffectEnable(ViperInfo info) {
        ViperSPFUtil.setConfig(
                ImusicApplication.getInstence(), "viper_normal_sound_effect_enable", true);
        ViPERFXConfig.openViperNormalSoundEffect();
        ViPERFXConfig.settingViperInfo(info);
    }

    public void configViperNormalSoundEffectDisable() {
        ViPERFXConfig.closeViperNormalSoundEffect();
        ViperSPFUtil.setConfig(
                ImusicApplication.getInstence(), "viper_normal_sound_effect_enable", false);
    }

    /**
     * Same as configViperSoundEffectEnable but leaves the enable switch untouched.
     */
    public void configInUseViperSoundEffcetType(ViperSoundEffectType type) {
        ViPERFXConfig.settingViperSoundEffectType(type);
        saveInUseViperSoundEffcetType(type);
    }

    /**
     * Stored as the enum ordinal, so reordering the ViperSoundEffectType constants changes which
     * type a saved number maps back to.
     */
    public void saveInUseViperSoundEffcetType(ViperSoundEffectType type) {
        if (type != null) {
            ViperSPFUtil.setConfig(
                    ImusicApplication.getInstence(), "viper_in_use_sound_effect_config", type.ordinal());
        }
    }

    /**
     * With nothing stored, the read falls back to SURROUND's ordinal and values()[ordinal] gives
     * SURROUND back.
     */
    public ViperSoundEffectType getInUseViperSoundEffectType() {
        int typeDefaultSoundEffect = ViperSoundEffectType.SURROUND.ordinal();
        int type = ViperSPFUtil.getIntConfig(
                ImusicApplication.getInstence(), "viper_in_use_sound_effect_config", typeDefaultSoundEffect);
        return ViperSoundEffectType.values()[type];
    }

    /**
     * FLAT has all ten bands at 0.0, so this profile leaves every band unchanged.
     */
    public ViperInfo getFlatPresetViperInfo() {
        ViperInfo info = new ViperInfo();
        info.bands = getPresetBands(ViperPresetSoundEffectType.FLAT);
        info.name = getNameByPresetSoundEffectType(ViperPresetSoundEffectType.FLAT);
        info.isPreset = true;
        info.type = ViperPresetSoundEffectType.FLAT.ordinal();
        return info;
    }

    /**
     * Used as the fallback in getDefaultViperInfo.
     */
    private ViperInfo getAcousticPresetViperInfo() {
        ViperInfo info = new ViperInfo();
        info.bands = getPresetBands(ViperPresetSoundEffectType.ACOUSTIC);
        info.name = getNameByPresetSoundEffectType(ViperPresetSoundEffectType.ACOUSTIC);
        info.isPreset = true;
        info.type = ViperPresetSoundEffectType.ACOUSTIC.ordinal();
        return info;
    }

    /**
     * Seven presets in a fixed display order. FLAT is fetched separately, and BASS_REDUCER,
     * SMALL_SPEAKERS, DEEP and TREBLE_BOOSTER are not offered; those are the types
     * getDefaultViperInfo replaces with acoustic.
     */
    public List<ViperInfo> getPresetViperInfoListBesideFlat() {
        List<ViperInfo> list = new ArrayList<>();
        List<ViperPresetSoundEffectType> typeList = new ArrayList<>();
        typeList.add(ViperPresetSoundEffectType.ACOUSTIC);
        typeList.add(ViperPresetSoundEffectType.RANDB);
        typeList.add(ViperPresetSoundEffectType.ROCK);
        typeList.add(ViperPresetSoundEffectType.CLASSICAL);
        typeList.add(ViperPresetSoundEffectType.VOCAL_BOOSTER);
        typeList.add(ViperPresetSoundEffectType.BASS_BOOSTER);
        typeList.add(ViperPresetSoundEffectType.TREBLE_REDUCER);
        int size = typeList.size();
        ViperPresetSoundEffectType type;
        ViperInfo info;
        for (int i = 0; i < size; i++) {
            type = typeList.get(i);
            info = new ViperInfo();
            info.bands = getPresetBands(type);
            info.name = getNameByPresetSoundEffectType(type);
            info.isPreset = true;
            info.type = type.ordinal();
            // Only these list entries get the three levels zeroed explicitly; the FLAT and
            // acoustic builders leave them at whatever ViperInfo starts with.
            info.bassLevel = 0;  //以下音效参数为0
            info.surroundLevel = 0;
            info.channelBalanceLevel = 0;
            list.add(info);
        }
        return list;
    }

    /**
     * Serves both create and rename: the old entry is removed first, then the name is put at the
     * front of the list and the JSON written under prefix plus name. An empty oldName skips the
     * removal. If info.name is empty, the old entry is deleted and nothing replaces it. Saving
     * under the same name moves the entry to the top.
     */
    public void saveUserDefineViperInfo(ViperInfo info, String oldName) {
        removeUserDefineViperInfoByName(oldName);
        if (!TextUtils.isEmpty(info.name)) {
            addUserDefineViperInfoName(info.name);
            ViperSPFUtil.setConfig(ImusicApplication.getInstence(),
                    "viper_user_define_viper_info_config_prefix"+info.name, info.toJSONString());
        }
    }

    /**
     * Removes both the list entry and the stored JSON; an empty name changes nothing.
     */
    public void removeUserDefineViperInfoByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        removeUserDefineViperInfoName(name);
        ViperSPFUtil.removeConfig(ImusicApplication.getInstence(),
                "viper_user_define_viper_info_config_prefix"+name);
    }

    /**
     * Rewrites the stored list only when the name was actually present.
     */
    private void removeUserDefineViperInfoName(String name) {
        List<String> nameList = getUserDefineViperInfoNameList();
        if (nameList.contains(name)) {
            nameList.remove(name);
            saveUserDefineViperInfoNameList(nameList);
        }
    }

    /**
     * Inserting at index 0 keeps the list newest-first; a name already present keeps its place,
     * though the list is written back either way.
     */
    private void addUserDefineViperInfoName(String name) {
        List<String> nameList = getUserDefineViperInfoNameList();
        int index = 0;
        if (!nameList.contains(name)) {
            nameList.add(index, name);
        }
        saveUserDefineViperInfoNameList(nameList);
    }

    /**
     * Parses the '#'-joined string and skips empty pieces, so "a##b" gives [a, b] and a value with
     * no '#' gives one entry. Each call builds a new mutable list, which the private helpers edit
     * and save back.
     */
    public List<String> getUserDefineViperInfoNameList() {
        List<String> list = new ArrayList<>();
        String nameString = ViperSPFUtil.getStringConfig(ImusicApplication.getInstence(),
                "viper_user_define_viper_info_name_list_config", "");
        if (!TextUtils.isEmpty(nameString)) {
            if (nameString.contains("#")) {
                String[] parts = nameString.split("#");
                if (parts != null) {
                    for (String part : parts) {
                        if (!TextUtils.isEmpty(part)) {
                            list.add(part);
                        }
                    }
                }
            } else {
                list.add(nameString);
            }
        }
        return list;
    }

    /**
     * Names whose JSON is missing or fails to parse are dropped, so the result can be shorter than
     * the name list; order follows the list.
     */
    public List<ViperInfo> getUserDefineViperInfoList() {
        List<String> nameList = getUserDefineViperInfoNameList();
        List<ViperInfo> infoList = new ArrayList<>();
        ViperInfo info;
        int size = nameList.size();
        String name;
        for (int i = 0; i < size; i++) {
            name = nameList.get(i);
            info = getUserDefineViperInfoByName(name);
            if (info != null) {
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * Returns null for an empty name, a missing entry or a JSONException during parsing.
     */
    private ViperInfo getUserDefineViperInfoByName(String name) {
        ViperInfo info = null;
        if (TextUtils.isEmpty(name)) {
            return info;
        }
        String infoString = ViperSPFUtil.getStringConfig(ImusicApplication.getInstence(),
                "viper_user_define_viper_info_config_prefix"+name, "");
        if (!TextUtils.isEmpty(infoString)) {
            info = new ViperInfo();
            try {
                info.fromJSONString(infoString);
            } catch (JSONException e) {
                e.printStackTrace();
                info = null;
            }
        }
        return info;
    }

    /**
     * Inverse of the parser: [a, b, c] becomes "a#b#c", a single name is stored as is, and an
     * empty or null list stores "", which reads back as no names.
     */
    private void saveUserDefineViperInfoNameList(List<String> nameList) {
        StringBuilder nameString = new StringBuilder("");
        if (nameList != null) {
            int size = nameList.size();
            for (int i = 0; i < size; i++) {
                nameString.append(nameList.get(i));
                // The separator goes only between entries, never after the last, so parsing yields
                // no trailing empty piece.
                if (size > 1 && i != size-1) {
                    nameString.append("#");
                }
            }
        }
        ViperSPFUtil.setConfig(ImusicApplication.getInstence(),
                "viper_user_define_viper_info_name_list_config", nameString.toString());
    }

    /**
     * Falls back to the acoustic preset when nothing is stored, when parsing throws (isHasPreSet
     * stays false), or when the stored type is one of the four presets no longer offered in
     * getPresetViperInfoListBesideFlat.
     */
    public ViperInfo getDefaultViperInfo() {
        ViperInfo defInfo = new ViperInfo();
        String infoString = ViperSPFUtil.getStringConfig(ImusicApplication.getInstence(),
                "viper_default_viper_info_config", "");
        boolean isHasPreSet = false;
        if (!TextUtils.isEmpty(infoString)) {
            try {
                defInfo.fromJSONString(infoString);
                isHasPreSet = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //第一次默认设置和音效传入已废弃音效则使用现设置的默认音效
        if (!isHasPreSet || defInfo.type == ViperPresetSoundEffectType.BASS_REDUCER.ordinal()
                || defInfo.type == ViperPresetSoundEffectType.DEEP.ordinal()
                || defInfo.type == ViperPresetSoundEffectType.SMALL_SPEAKERS.ordinal()
                || defInfo.type == ViperPresetSoundEffectType.TREBLE_BOOSTER.ordinal()) {
            defInfo = getAcousticPresetViperInfo();
        }
        return defInfo;
    }

    /**
     * A null profile stores "", which getDefaultViperInfo treats as unset and answers with the
     * acoustic preset.
     */
    public void saveDefaultViperInfo(ViperInfo info) {
        if (info != null) {
            ViperSPFUtil.setConfig(ImusicApplication.getInstence(),
                    "viper_default_viper_info_config", info.toJSONString());
        } else {
            ViperSPFUtil.setConfig(ImusicApplication.getInstence(),
                    "viper_default_viper_info_config", "");
        }
    }

    /**
     * A null profile clears the draft slot, after which getFastSaveViperInfo returns null.
     */
    public void saveFastSaveViperInfo(ViperInfo info) {
        if (info != null) {
            ViperSPFUtil.setConfig(ImusicApplication.getInstence(),
                    "viper_user_define_viper_info_fastsave_config", info.toJSONString());
        } else {
            ViperSPFUtil.setConfig(ImusicApplication.getInstence(),
                    "viper_user_define_viper_info_fastsave_config", "");
        }
    }

    /**
     * Acts only on a profile marked as a fast-save draft. It changes the object in place to a
     * non-preset user-defined profile, empties the draft slot, then saves it under the name it got
     * when it became a draft, passing "" so no old entry is removed first.
     */
    public void saveAsNewUserDefineViperInfo(ViperInfo fastSaveViperInfo) {
        if (fastSaveViperInfo != null && fastSaveViperInfo.isFastSave) {
            fastSaveViperInfo.isFastSave = false;
            fastSaveViperInfo.isPreset = false;
            fastSaveViperInfo.type = ViperPresetSoundEffectType.USER_DEFINE.ordinal();
            saveFastSaveViperInfo(null);
            saveUserDefineViperInfo(fastSaveViperInfo, "");
        }
    }

    /**
     * Returns null when the slot is empty or its JSON cannot be parsed.
     */
    public ViperInfo getFastSaveViperInfo() {
        ViperInfo fastSaveInfo = null;
        String infoString = ViperSPFUtil.getStringConfig(ImusicApplication.getInstence(),
                "viper_user_define_viper_info_fastsave_config", "");
        if (!TextUtils.isEmpty(infoString)) {
            fastSaveInfo = new ViperInfo();
            try {
                fastSaveInfo.fromJSONString(infoString);
            } catch (Exception e) {
                e.printStackTrace();
                fastSaveInfo = null;
            }
        }
        return fastSaveInfo;
    }

    /**
     * Ignores a null profile, an index outside the bands array and a level below -12 or above 12;
     * for example index 3 with level 4.5 sets bands[3] to 4.5 and saves the draft. No band value
     * is sent to the engine here.
     */
    public void updateBandAndFastSave(ViperInfo info, int index, float level) {
        if (info == null || info.bands == null
                || index < 0 || index >= info.bands.length || level < -12 || level > 12) {
            return;
        }
        info.bands[index] = level;
        updateViperInfoToFastSave(info);
    }

    /**
     * The first edit of a non-draft profile gives it a fresh generated name; later edits keep that
     * name because isFastSave is then true. The same JSON goes to both the default and the draft
     * slot, so initViperSettings applies the edited bands when the normal effect is on.
     */
    public void updateViperInfoToFastSave(ViperInfo info) {
          if (info != null) {
              if (!info.isFastSave) {
                  info.name = generateUserDefineViperInfoName();
              }
              info.isFastSave = true;
              info.isPreset = false;
              info.type = ViperPresetSoundEffectType.USER_DEFINE.ordinal();
              saveDefaultViperInfo(info);
              saveFastSaveViperInfo(info);
          }
    }

    /**
     * Same steps as updateViperInfoToFastSave, but the bands are first replaced with a new FLAT
     * array, and the engine is then told to reset its EQ bands.
     */
    public void resetBandAndFastSave(ViperInfo info) {
        if (info != null) {
            info.bands = getPresetBands(ViperPresetSoundEffectType.FLAT);
            if (!info.isFastSave) {
                info.name = generateUserDefineViperInfoName();
            }
            info.isFastSave = true;
            info.isPreset = false;
            info.type = ViperPresetSoundEffectType.USER_DEFINE.ordinal();
            saveDefaultViperInfo(info);
            saveFastSaveViperInfo(info);
            ViPERFXConfig.resetEQBand();
        }
    }

    /**
     * Returns the prefix followed by the smallest positive number not already in the saved name
     * list; with prefix1 and prefix3 saved, 1 is taken, 2 is free, so prefix2 comes back. Only
     * saved names are checked, and the loop stops because the list is finite.
     */
    private String generateUserDefineViperInfoName() {
        String name = "自定义1"; //默认值有，但一般不会使用到
        List<String> nameList = getUserDefineViperInfoNameList();
        int index = 1;
        boolean hasSame = true;
        int j;
        while (hasSame) {
            hasSame = false;
            name = "自定义" + index;
            for (j = 0; j < nameList.size(); j++) {
                if (TextUtils.equals(nameList.get(j), name)) {
                    hasSame = true;
                    break;
                }
            }
            index++;
        }
        return name;
    }

    /**
     * Ten band gains per preset, built as a new array on each call so editing a profile's bands
     * never changes this table. USER_DEFINE and any unlisted type get null.
     */
    private float[] getPresetBands(ViperPresetSoundEffectType type) {
        float[] bands = null;
        switch (type) {
            case BASS_REDUCER:
                bands = new float[] { -10.5f, -6.5f, -4f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
                break;
            case SMALL_SPEAKERS:
                bands = new float[] { 6.5f, 6.5f, 4f, 0.f, 0.f, 0.f, 0.f, 0.f, -6.5f, -4f};
                break;
            case DEEP:
                bands = new float[] { 4f, 4f, 0.5f, 0.f, 0.f, 0.f, 0.f, 1.5f, -4f, -4.5f};
                break;
            case CLASSICAL:
                bands = new float[] { 4f, 4f, 3.25f, 1f, 0.f, 0.f, -1f, -0.5f, 2f, 3.5f};
                break;
            case RANDB:
                bands = new float[] { 5.5f, 5.5f, 3.5f, 0.f, 0.f, 0.f, 0.f, -1.75f, 1.5f, 2.5f};
                break;
            case ROCK:
                bands = new float[] { 4.5f, 4.5f, 2.75f, 0.f, 0.f, 0.f, 0.f, -0.5f, 2.75f, 4f};
                break;
            case ACOUSTIC:
                bands = new float[] { 4.5f, 4.5f, 3.5f, 1.2f, 1f, 0.5f, 1.4f, 1.75f, 3.5f, 2.5f};
                break;
            case FLAT:
                bands = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
                break;
            case TREBLE_BOOSTER:
                bands = new float[] {0.0f, 0.0f, 0.0f, 0.0f, 0.0f,0.0f, 0.0f, 0.0f, 4f, 6.5f };
                break;
            case VOCAL_BOOSTER:
                bands = new float[] { -2.5f, -2.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.6f, 3.5f, 1.5f, -2.0f};
                break;
            case TREBLE_REDUCER:
                bands = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -6.5f, -4f};
                break;
            case BASS_BOOSTER:
                bands = new float[] { 10.0f, 6.5f, 4f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
                break;
            default:
                break;
        }
        return bands;
    }

    /**
     * Display name for each preset; unlisted types get null.
     */
    public String getNameByPresetSoundEffectType(ViperPresetSoundEffectType type) {
        String name = null;
        switch (type) {
            case SMALL_SPEAKERS:
                name = "蓝调";
                break;
            case RANDB:
                name = "舞曲";
                break;
            case ROCK:
                name = "摇滚";
                break;
            case DEEP:
                name = "爵士";
                break;
            case BASS_BOOSTER:
                name = "深沉";
                break;
            case BASS_REDUCER:
                name = "休闲";
                break;
            case CLASSICAL:
                name = "古典";
                break;
            case VOCAL_BOOSTER:
                name = "明亮";
                break;
            case FLAT:
                name = "无";
                break;
            case ACOUSTIC:
                name = "流行";
                break;
            case TREBLE_BOOSTER:
                name = "嘻哈";
                break;
            case TREBLE_REDUCER:
                name = "柔和";
                break;
            case USER_DEFINE:
                name = "自定义";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Shows a one-line text box filled with the current name, cursor at the end. OK passes the
     * trimmed text to the listener, hides the keyboard only when it returns true, and returns that
     * result to DialogManager; with no listener it hides the keyboard and returns true. Cancel
     * always hides the keyboard and returns true. Neither button checks or saves the name here.
     */
    public void showViperInfoRenameDialog(final Activity activity, ViperInfo info,
                                          final OnOkBtnClickListener listener) {
        // Nothing is shown for a missing profile or an activity that is restricted or finishing.
        if (info == null || activity == null || activity.isRestricted() || activity.isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText editText = new EditText(activity);
        editText.setPadding(ViewUtil.dip2px(activity, 10), 0, 0, 0);
        layout.addView(editText);//add a editText to the alertDialog
        ((LinearLayout.LayoutParams) editText.getLayoutParams()).topMargin = ViewUtil.dip2px(activity, 16);
        ((LinearLayout.LayoutParams) editText.getLayoutParams()).bottomMargin = ViewUtil.dip2px(activity, 16);
        editText.setSingleLine();
        // LengthFilter caps input at 10 characters, the same cap as nameLength in
        // isValidViperInfoName.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        editText.setFilters(filters);
        ((LinearLayout.LayoutParams) editText.getLayoutParams()).weight = -1;
        ((LinearLayout.LayoutParams) editText.getLayoutParams()).height = ViewUtil.dip2px(activity, 35);
        if (!TextUtils.isEmpty(info.name)) {
            editText.setText(info.name);
            editText.setSelection(info.name.length());
        }
        DialogManager.showDialog(activity, "音效名称", "NONE", layout,
                "确定", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View view) {
                        String inputText = editText.getText().toString().trim();
                        if (listener != null) {
                            boolean isOk = listener.onOkBtnClickListener(inputText);
                            if (isOk) {
                                AppUtils.hideInputKeyboard(activity, editText);
                            }
                            return isOk;
                        } else {
                            AppUtils.hideInputKeyboard(activity, editText);
                            return true;
                        }
                    }
                }, "取消", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View view) {
                        AppUtils.hideInputKeyboard(activity, editText);
                        return true;
                    }
                }, null, false);
    }

    /**
     * Counts each Chinese character as 1 and any other as 0.5 against a budget of 10 halves, via
     * nameLength plus chineseCharCount at most 10. Five Chinese characters give 10 and pass, six
     * give 12 and fail, ten Latin letters pass. '#' is rejected because it separates the stored
     * name list.
     */
    public boolean isValidViperInfoName(String name) {
        boolean valid = false;
        //这里name长度要限制汉字长度为1，非汉字长度为0.5，总体长度限制为10个非汉字长度
        if (!TextUtils.isEmpty(name)) {
            int nameLength = name.length();
            int chineseCharCount = Pinyin4JUtil.calcChineseCharCount(name);
            if (nameLength <= 10 && (nameLength + chineseCharCount <= 10) && !name.contains("#")) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Returning true from the callback accepts the name and lets the dialog hide the keyboard.
     */
    interface OnOkBtnClickListener {
        boolean onOkBtnClickListener(String newName);
    }
}
