/*
 * Screen where the user turns sound effects on and off and picks one. Two mutually exclusive modes
 * exist: three Viper types (surround, bass, clarity) behind viperSwitch, and a grid of preset
 * infos behind normalSwitch. Both switches' listeners call setViperEnabled or setNormalEnabled,
 * which persist the choice through ViperConfigUtils and uncheck the other switch. The flags
 * viperEnabled, normalEnabled, selectedType and anyEnabled mirror the stored state, and a
 * ViperStateEvent is posted on EventBus only when the combined on/off state changes. EventBus
 * events from other screens re-sync the normal switch and the grid highlight.
 */
package com.telmerex.imusic.controller.viper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.diy.view.SwitchButton;
import com.telmerex.imusic.controller.songForm.SquareLaylout;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.Ctrl_MyGridView;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViperSoundEffectActivity extends BaseActivity {
    /**
     * PatchProxy checks this at the top of every method below; when it reports a registered
     * redirect, the call is handed to accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Grid adapter listing the preset infos returned by ViperConfigUtils, followed by one extra
     * "自定义" entry, and highlighting the entry that matches the stored default info.
     */
    class NSEAdapter extends ArrayAdapter<ViperInfo> {
        private LayoutInflater inflater;

        /**
         * Cached copy of the stored default info, used to decide which cell is highlighted; it
         * stays null until notifyDataSetChanged runs, and while it is null getView draws every
         * cell unhighlighted.
         */
        private ViperInfo defaultInfo;

        /**
         * Builds the item list once; later refreshes only re-read defaultInfo and never change
         * which items are listed.
         */
        public NSEAdapter(Context context) {
            super(context, 0);
            inflater = null;
            defaultInfo = null;

            // When this list is null the adapter stays empty, and the extra "自定义" entry is not
            // added either.
            List<ViperInfo> presetInfos = ViperConfigUtils.getInstance().getPresetViperInfoListBesideFlat();
            if (presetInfos != null) {
                for (int i = 0, count = presetInfos.size(); i < count; ++i) {
                    ViperInfo info = presetInfos.get(i);
                    add(info);
                }
                // Synthetic last cell; getView and the grid click handler recognise it by this
                // name, and getView also requires isPreset to be true.
                ViperInfo customInfo = new ViperInfo();
                customInfo.name = "自定义";
                customInfo.isPreset = true;
                add(customInfo);
            }

            inflater = LayoutInflater.from(context);
        }

        /**
         * Reuses convertView through the ViewHolder stored in its tag, then picks highlighted or
         * plain styling depending on whether normal mode is on and which info is the stored
         * default.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent},this,changeQuickRedirect,false,7717,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 7717, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            ViewHolder holder;
            // New cells are inflated without attaching them to parent, and their child views are
            // cached in the tag so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.viper_normal_sound_effect_item,parent, false);
                holder = new ViewHolder();
                holder.itemLayout = (SquareLaylout) convertView.findViewById(R.id.viper_normal_sound_effect_item_layout);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.viper_normal_sound_effect_item_title_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ViperInfo cellInfo = getItem(position);
            // The "自定义" cell is highlighted when normal mode is on and the stored default is not a
            // preset, meaning the active setting came from the custom screen rather than from one
            // of the grid presets.
            if ("自定义".equals(cellInfo.name) && cellInfo.isPreset) {
                if (defaultInfo != null && normalEnabled && ! defaultInfo.isPreset) {
                    holder.itemLayout.setBackgroundDrawable(borderDrawable);
                    holder.titleTextView.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    holder.itemLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.viper_border_gray_solid_white));
                    holder.titleTextView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                }
            } else {
                // Preset cells are matched against the stored default through ViperInfo.equals, so
                // at most the matching preset cells light up, and none do while normal mode is
                // off.
                if (defaultInfo != null && normalEnabled && defaultInfo.equals(cellInfo)) { //遍历到当前选中的音效类型
                    holder.itemLayout.setBackgroundDrawable(borderDrawable);
                    holder.titleTextView.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    holder.itemLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.viper_border_gray_solid_white));
                    holder.titleTextView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                }
            }

            ViperInfo info = getItem(position);
            holder.titleTextView.setText(info.name);

            return convertView;
        }

        /**
         * Overridden so every refresh first reloads the stored default info; callers use it after
         * saving a new default so the highlight follows the saved value.
         */
        public void notifyDataSetChanged() {
            if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7718,new Class[0],Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7718, new Class[0], Void.TYPE);
                return;
            }
            // Must come before the super call, because super triggers the grid to redraw and
            // getView reads defaultInfo.
            defaultInfo = ViperConfigUtils.getInstance().getDefaultViperInfo();

            super.notifyDataSetChanged();
        }
    }

    /**
     * Holds the two views of one grid cell so they are looked up once per inflated cell.
     */
    class ViewHolder {
        public SquareLaylout itemLayout;
        public TextView titleTextView;
    }

    private View splitView;
    private TextView tagTextView;
    private SwitchButton viperSwitch;
    private LinearLayout surroundLayout;
    private LinearLayout bassLayout;
    private LinearLayout clarityLayout;
    /**
     * One rounded outline created by createBorderDrawable and set as the background of every
     * highlighted grid cell and type layout.
     */
    private ShapeDrawable borderDrawable;
    private ImageView surroundImage;
    private ImageView bassImage;
    private ImageView clarityImage;
    private TextView surroundText;
    private TextView bassText;
    private TextView clarityText;
    private Ctrl_MyGridView gridView;
    private SwitchButton normalSwitch;
    private NSEAdapter adapter;

    /**
     * Local mirror of whether Viper mode is stored as enabled; setViperEnabled compares against it
     * so repeated calls with the same value do nothing.
     */
    private boolean viperEnabled = false;
    /**
     * Viper type last chosen; it is kept even while Viper mode is off so turning the switch back
     * on restores it, and it may be null if nothing was ever chosen.
     */
    private ViperSoundEffectType selectedType = null;
    /**
     * Local mirror of whether normal mode is stored as enabled; it also gates the highlighting in
     * NSEAdapter.getView.
     */
    private boolean normalEnabled = false;
    /**
     * Last combined on/off state that was broadcast; it starts equal to viperEnabled ||
     * normalEnabled from loadViperConfig, so switching directly from one mode to the other posts
     * no event.
     */
    private boolean anyEnabled = false;

    /**
     * Static tag passed as the third argument of the page_viper analytics event in initViews.
     */
    public static String mComeFrom = "";

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar},this,changeQuickRedirect,false,7719,new Class[]{TitleBar.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7719, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setTitle("蝰蛇音效");
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * Inflates the layout before initViews, since initViews looks up views by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,7720,new Class[]{Bundle.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7720, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viper_sound_effect_activity);

        initViews();
    }

    /**
     * Unregisters from EventBus to pair with the register call in initViews, so no event handler
     * runs on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7721,new Class[0],Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7721, new Class[0], Void.TYPE);
            return;
        }
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Order matters: the border drawable and the loaded flags must both exist before bindViews,
     * which paints the selected type with borderDrawable and sets the switches from the flags.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7722,new Class[0],Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7722, new Class[0], Void.TYPE);
            return;
        }
        // Registered before any switch can change, so events posted while this screen is open
        // reach the handlers at the bottom of the class.
        EventBus.getDefault().register(this);

        createBorderDrawable();

        loadViperConfig();
        bindViews();

        //统计
        CountlyAgent.onEvent(this, "page_viper", mComeFrom);
    }

    /**
     * Copies the stored settings into the fields; anyEnabled is set from the same values so the
     * first real change is compared against the stored state.
     */
    private void loadViperConfig() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7723,new Class[0],Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7723, new Class[0], Void.TYPE);
            return;
        }
        this.viperEnabled = ViperConfigUtils.getInstance().isViperSoundEffectEnable();
        this.normalEnabled = ViperConfigUtils.getInstance().isViperNormalSoundEffectEnable();
        this.selectedType = ViperConfigUtils.getInstance().getInUseViperSoundEffectType();
        this.anyEnabled = (this.viperEnabled || this.normalEnabled);
    }

    /**
     * Looks up and themes the views, restores the switches and the type highlight from the loaded
     * flags, and only then attaches the listeners and the grid adapter.
     */
    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7724,new Class[0],Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7724, new Class[0], Void.TYPE);
            return;
        }
        splitView = findViewById(R.id.mrl_split_view);
        tagTextView = (TextView) findViewById(R.id.tv_tag);
        tagTextView.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        // Night skin gets a transparent divider; other skins take the divider color from the skin
        // manager.
        if (SkinManager.getInstance().isNightNodeSkin()){
            splitView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            splitView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color));
        }

        surroundImage = (ImageView) findViewById(R.id.surround);
        bassImage = (ImageView) findViewById(R.id.bass);
        clarityImage = (ImageView) findViewById(R.id.clarity);
        surroundText = (TextView) findViewById(R.id.tv_surround);
        bassText = (TextView) findViewById(R.id.tv_bass);
        clarityText = (TextView) findViewById(R.id.tv_clarity);
        viperSwitch = (SwitchButton) findViewById(R.id.viper_switchbutton);
        viperSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                getResources().getColor(R.color.white), R.drawable.switchbt_select_bg,
                SkinManager.getInstance().getColor(R.color.gray_f5), getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);

        surroundLayout = (LinearLayout) findViewById(R.id.layout_3d_surround);
        surroundLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7711,new Class[]{View.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7711, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                setInUseType(ViperSoundEffectType.SURROUND);

                CountlyAgent.onEvent(ViperSoundEffectActivity.this, "activity_viper_type", "3D丽音");
            }
        });
        bassLayout = (LinearLayout) findViewById(R.id.layout_bass);
        bassLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7712,new Class[]{View.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7712, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                setInUseType(ViperSoundEffectType.BASS);

                CountlyAgent.onEvent(ViperSoundEffectActivity.this, "activity_viper_type", "超重低音");
            }
        });
        clarityLayout = (LinearLayout) findViewById(R.id.layout_clarity);
        clarityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,7713,new Class[]{View.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7713, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                setInUseType(ViperSoundEffectType.CLARITY);

                CountlyAgent.onEvent(ViperSoundEffectActivity.this, "activity_viper_type", "纯净人声");
            }
        });

        gridView = (Ctrl_MyGridView) findViewById(R.id.viper_gridview);
        normalSwitch = (SwitchButton) findViewById(R.id.viper_normal_sound_effect_switchbutton);
        normalSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                getResources().getColor(R.color.white), R.drawable.switchbt_select_bg,
                SkinManager.getInstance().getColor(R.color.gray_f5), getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);

        // Initial state is applied before setOnCheckedChangeListener is called, so restoring the
        // stored state cannot run setViperEnabled or setNormalEnabled or send on/off analytics.
        if (viperEnabled) {
            viperSwitch.setCheckedImmediately(true);
            if (selectedType != null) {
                updateTypeViews(selectedType, true);
            }
        } else {
            viperSwitch.setChecked(false);
        }
        if (normalEnabled) {
            normalSwitch.setCheckedImmediately(true);
        }
        // User toggles land in setViperEnabled with the new checked value; the analytics event
        // then records "on" or "off".
        viperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked?(byte)1:(byte)0)},this,changeQuickRedirect,false,7714,new Class[]{CompoundButton.class, Boolean.TYPE},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 7714, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                setViperEnabled(isChecked);

                //统计
                CountlyAgent.onEvent(ViperSoundEffectActivity.this,"activity_viper_on_off",isChecked?"on":"off");
            }
        });
        normalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked?(byte)1:(byte)0)},this,changeQuickRedirect,false,7715,new Class[]{CompoundButton.class, Boolean.TYPE},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 7715, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                setNormalEnabled(isChecked);

                //统计
                CountlyAgent.onEvent(ViperSoundEffectActivity.this,"activity_sound_on_off",isChecked?"on":"off");
            }
        });

        // The adapter is created after normalSwitch is restored, and setNormalEnabled checks it
        // for null because a switch change could come before this line.
        adapter = new NSEAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)},this,changeQuickRedirect,false,7716,new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7716, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // Guards against an index outside the adapter's item list before getItem is
                // called.
                if (position >= 0 && position < adapter.getCount()) {
                    ViperInfo viperInfo = adapter.getItem(position);
                    // Only the name is compared here, so any item named "自定义" opens the custom
                    // screen instead of being applied.
                    if ("自定义".equals(viperInfo.name)) {
                        Intent intent = new Intent(ViperSoundEffectActivity.this, ViperNormalSoundEffectActivity.class);
                        startActivity(intent);
                        //统计自定义
                        CountlyAgent.onEvent(ViperSoundEffectActivity.this, "activity_viper_type", "activity_viper_sound");
                    } else {
                        // 记录当前用户选择的基础音效
                        if (normalEnabled) {
                            // A second tap on the active preset unchecks normalSwitch, which turns
                            // normal mode off; a different preset is saved as the default and
                            // applied at once through ViPERFXConfig.
                            if (viperInfo.equals(ViperConfigUtils.getInstance().getDefaultViperInfo())) {
                                // 重复点击恢复原样
                                normalSwitch.setChecked(false);
                            } else {
                                ViperConfigUtils.getInstance().saveDefaultViperInfo(viperInfo);
                                ViPERFXConfig.settingViperInfo(viperInfo);
                            }
                            // Refreshes the grid so the highlight moves to the newly saved preset,
                            // or clears when the tap turned normal mode off.
                            adapter.notifyDataSetChanged();
                        } else {
                            // The default must be saved before checking the switch, because
                            // enabling normal mode in setNormalEnabled passes getDefaultViperInfo
                            // to the config; for example, tapping bass-boost while off stores
                            // bass-boost first and then enables with it.
                            ViperConfigUtils.getInstance().saveDefaultViperInfo(viperInfo);
                            //自动开启基础音效
                            normalSwitch.setChecked(true);
                        }
                    }

                    //统计基础音效点击
                    try {
                        // Analytics failures are caught and printed so they cannot break the item
                        // click.
                        CountlyAgent.onEvent(ViperSoundEffectActivity.this,"activity_viper_sound",viperInfo.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a rounded rectangle outline with 6dp corners and a 1dp stroke in the theme's primary
     * color, used to mark selected items.
     */
    private void createBorderDrawable() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7725,new Class[0],Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7725, new Class[0], Void.TYPE);
            return;
        }
        int radius = ViewUtil.dip2px(this, 6);
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // all eight are set to the same radius for evenly rounded corners.
        float[] outRadii = new float[8];
        outRadii[0] = radius;
        outRadii[1] = radius;
        outRadii[2] = radius;
        outRadii[3] = radius;
        outRadii[4] = radius;
        outRadii[5] = radius;
        outRadii[6] = radius;
        outRadii[7] = radius;

        // Null inset and inner radii give a plain outer shape; the STROKE style below makes only
        // its outline visible.
        RoundRectShape roundRectShape = new RoundRectShape(outRadii, null, null);
        borderDrawable = new ShapeDrawable();
        borderDrawable.setShape(roundRectShape);
        borderDrawable.getPaint().setAntiAlias(true);
        borderDrawable.getPaint().setStyle(Paint.Style.STROKE);
        borderDrawable.getPaint().setStrokeWidth(ViewUtil.dip2px(this, 1));
        borderDrawable.getPaint().setColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
    }

    /**
     * Applies a Viper on/off change: persists it, keeps the two modes mutually exclusive, repaints
     * the selected type, and broadcasts the combined state if it changed.
     */
    private void setViperEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled?(byte)1:(byte)0)},this,changeQuickRedirect,false,7726,new Class[]{Boolean.TYPE},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 7726, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A call with the current value skips the config work but still reaches the combined-state
        // check below.
        if (viperEnabled != enabled) {
            // Assigned before unchecking normalSwitch, so the nested setNormalEnabled(false)
            // already sees Viper as on and its combined-state check finds no change; for example,
            // turning Viper on while normal is on posts no event.
            viperEnabled = enabled;

            if (viperEnabled) {
                // Unchecking normalSwitch sends normal mode off through its listener and
                // setNormalEnabled, so only one mode stays enabled.
                if (normalEnabled) {
                    normalSwitch.setChecked(false);
                }
                ViperConfigUtils.getInstance().configViperSoundEffectEnable(selectedType);
            } else {
                ViperConfigUtils.getInstance().configViperSoundEffectDisable();
            }
            // updateTypeViews switches on the type, so it is only called once a type has been
            // chosen.
            if (selectedType != null) {
                if (enabled) {
                    updateTypeViews(selectedType, true);
                } else {
                    updateTypeViews(selectedType, false);
                }
            }
        }
        // Flipping anyEnabled is enough because it is a boolean that differs from the new combined
        // value; the event carries that value, for example true when Viper turns on while normal
        // was off.
        if (anyEnabled != (viperEnabled || normalEnabled)) {
            anyEnabled = ! anyEnabled;
            ViperStateEvent event = new ViperStateEvent();
            event.isViperOpen = anyEnabled;
            EventBus.getDefault().post(event);
        }

    }
    /**
     * Mirror of setViperEnabled for normal mode: persists the change with the stored default info,
     * unchecks Viper if needed, refreshes the grid highlight and broadcasts a combined-state
     * change.
     */
    private void setNormalEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled?(byte)1:(byte)0)},this,changeQuickRedirect,false,7727,new Class[]{Boolean.TYPE},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 7727, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The same-value guard also stops the mutual-exclusion loop: when the nested
        // setViperEnabled(false) unchecks nothing further, this method is not re-entered with a
        // new value.
        if (normalEnabled != enabled) {
            normalEnabled = enabled;

            // normalEnabled is already true here, so the nested setViperEnabled(false) sees normal
            // mode as on and posts no combined-state event.
            if (normalEnabled) {
                if (viperEnabled) {
                    viperSwitch.setChecked(false);
                }
                ViperConfigUtils.getInstance().configViperNormalSoundEffectEnable(ViperConfigUtils.getInstance().getDefaultViperInfo());
            } else {
                ViperConfigUtils.getInstance().configViperNormalSoundEffectDisable();
            }
            // The grid reads normalEnabled when highlighting, so it is redrawn after each change.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Same combined-state check as in setViperEnabled, so whichever method finishes last
        // cannot post a duplicate event.
        if (anyEnabled != (viperEnabled || normalEnabled)) {
            anyEnabled = ! anyEnabled;
            ViperStateEvent event = new ViperStateEvent();
            event.isViperOpen = anyEnabled;
            EventBus.getDefault().post(event);
        }

    }

    /**
     * Handles a tap on one of the three type layouts; the result depends on whether Viper mode is
     * on and whether the tapped type is already selected.
     */
    private void setInUseType(ViperSoundEffectType type) {
        if (PatchProxy.isSupport(new Object[]{type},this,changeQuickRedirect,false,7728,new Class[]{ViperSoundEffectType.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 7728, new Class[]{ViperSoundEffectType.class}, Void.TYPE);
            return;
        }
        if (viperEnabled) {
            // While Viper is on, tapping a new type unhighlights the previous one, applies the new
            // one and highlights it.
            if (selectedType != type) {
                if (selectedType != null) {
                    updateTypeViews(selectedType, false);
                }

                if (type != null) {
                    ViperConfigUtils.getInstance().configInUseViperSoundEffcetType(type);
                    updateTypeViews(type, true);
                }

                selectedType = type;
            } else { //重复点击特效
                // Tapping the type already in use while Viper is on turns Viper off through the
                // switch listener and setViperEnabled.
                viperSwitch.setChecked(false); //关
            }
        } else {
            // While Viper is off the type is only saved, not applied; enabling happens next when
            // the switch is checked.
            if (type != selectedType) {
                ViperConfigUtils.getInstance().saveInUseViperSoundEffcetType(type);
            }

            // Must be set before checking the switch, because setViperEnabled(true) enables Viper
            // with selectedType and highlights it; for example, tapping bass while off saves bass,
            // stores it here, and the switch change then enables bass.
            selectedType = type;

            viperSwitch.setChecked(true); //开
        }
    }

    /**
     * Paints one type layout as selected (theme-tinted icon, theme outline, theme text color) or
     * plain (no tint, gray bordered background, deep text color); the other two layouts are
     * untouched.
     */
    private void updateTypeViews(ViperSoundEffectType type, boolean selected) {
        if (PatchProxy.isSupport(new Object[]{type, new Byte(selected?(byte)1:(byte)0)},this,changeQuickRedirect,false,7729,new Class[]{ViperSoundEffectType.class, Boolean.TYPE},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Byte(selected?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 7729, new Class[]{ViperSoundEffectType.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Switching on an enum reads its ordinal, so type must not be null; every caller in this
        // class checks for null first.
        switch (type) {
            case SURROUND:
                if (selected) {
                    surroundImage.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    surroundLayout.setBackgroundDrawable(borderDrawable);
                    surroundText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    surroundImage.clearColorFilter();
                    surroundLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.viper_border_gray_solid_white));
                    surroundText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                }
                break;

            case BASS:
                if (selected) {
                    bassImage.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    bassLayout.setBackgroundDrawable(borderDrawable);
                    bassText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    bassImage.clearColorFilter();
                    bassLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.viper_border_gray_solid_white));
                    bassText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                }

                break;

            case CLARITY:
                if (selected) {
                    clarityImage.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    clarityLayout.setBackgroundDrawable(borderDrawable);
                    clarityText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    clarityImage.clearColorFilter();
                    clarityLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.viper_border_gray_solid_white));
                    clarityText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                }
                break;
            // Any other type value leaves all three layouts as they are.
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so the switch can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViperNormalSoundEffectOpenEvent event) {
        if (PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false,7730,new Class[]{ViperNormalSoundEffectOpenEvent.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7730, new Class[]{ViperNormalSoundEffectOpenEvent.class}, Void.TYPE);
            return;
        }
        try {
            if (event != null) {
                // Only turns normal mode on, and only if it is off; checking the switch sends the
                // change through the same listener and setNormalEnabled path as a user toggle.
                if (event.isNormalSoundEffectOpen && !normalEnabled) {
                    normalSwitch.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread when the stored info changes; refreshing the adapter reloads the
     * default info so the grid highlight matches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViperInfoChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false,7731,new Class[]{ViperInfoChangeEvent.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7731, new Class[]{ViperInfoChangeEvent.class}, Void.TYPE);
            return;
        }
        // The adapter is only created in bindViews, so a null check keeps an early event from
        // failing.
        if (adapter !=null ) {
            adapter.notifyDataSetChanged();
        }
    }
}
