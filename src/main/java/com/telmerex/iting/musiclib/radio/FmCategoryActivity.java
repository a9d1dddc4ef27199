/*
 * Shows a grid of radio provinces and reports the one the user picks. onCreate reads the current
 * province code from the intent, builds the handler and views, then calls getCategory. getCategory
 * fetches the province list through CommonRequest, puts a "全国" entry with code -1 in front, and
 * posts MSG_UPDATE_UI to uiHandler. The handler calls refreshCategories, which fills
 * categoryContainer with rows of three. Tapping a province other than the current one posts a
 * GrobalRadioEvent on the default EventBus and closes the screen with a slide-down exit.
 */
package com.telmerex.iting.musiclib.radio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 电台分类
 * 
 * @Description 电台分类
 */
public class FmCategoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each method below first asks PatchProxy.isSupport whether changeQuickRedirect supplies a
     * replacement for it. If so, PatchProxy.accessDispatch runs that replacement and the body that
     * follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout categoryLayout;

    /**
     * The only message code uiHandler acts on; any other what value is ignored.
     */
    protected static final int MSG_UPDATE_UI = 1;
    /**
     * Created in initHandler on the thread running onCreate, so refreshCategories runs on that
     * thread's looper even though the SDK callback fills the list.
     */
    private Handler uiHandler;
    /**
     * Province code of the current selection, read from the "tagName" extra, or -1 when the extra
     * is missing. It marks the matching item and makes tapping that item do nothing.
     */
    protected long tagName;

    private LinearLayout categoryContainer;
    /**
     * Null until getCategory's onSuccess succeeds; refreshCategories relies on it being set, which
     * holds because only that callback sends MSG_UPDATE_UI.
     */
    private List<Province> provinces;

    /**
     * Holds this activity; used to build the trailing spacer layout in refreshCategories.
     */
    private Context context;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 14484, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 14484, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setTitle("省份");
        }

    }

    @Override
    public boolean isShowTitleBar() {
        // Returns false, so the title text is set directly on the layout's titlebar_title view in
        // initViews.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14485, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14485, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musiclist_category);
        // With no extra, -1 matches the code given to the "全国" entry, so that entry shows as
        // selected and tapping it only returns.
        tagName = getIntent().getLongExtra("tagName", -1);
        context = this;
        // Order matters: uiHandler and categoryContainer must exist before getCategory starts the
        // request whose result uses both.
        initHandler();
        initViews();
        getCategory();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14486, new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14487, new Class[0], Void.TYPE);
            return;
        }
        View title_bar = findViewById(R.id.title_bar_ll);
        categoryContainer = (LinearLayout) findViewById(R.id.ll_container);
        TextView title_textView = (TextView) findViewById(R.id.title_textView);
        title_textView.setOnClickListener(this);
        title_textView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));

        TextView title_TextView = (TextView) findViewById(R.id.titlebar_title);
        title_TextView.setText("省份");

        title_textView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
        categoryLayout = (LinearLayout) findViewById(R.id.musiclist_catagory_layout);

        // Applies the shared title bar styling to the title_bar_ll container found above.
        ITingStyleUtil.setTitleBarStyle(this, title_bar);
    }

    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14488, new Class[0], Void.TYPE);
        } else {
            // The no-argument Handler binds to the looper of the calling thread, so this must run
            // on the main thread, as it does from onCreate.
            uiHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14479, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14479, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    super.handleMessage(msg);

                    // MSG_UPDATE_UI rebuilds the grid; anything else is ignored.
                    switch (msg.what) {
                        case MSG_UPDATE_UI:
                            refreshCategories();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Rebuilds the grid from provinces, three per row, each cell tagged with its Province and
     * given a click listener. It must run on the UI thread with provinces non-null.
     */
    private void refreshCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14489, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14489, new Class[0], Void.TYPE);
        } else {
            //先清空原来的所有分类
            categoryContainer.removeAllViews();
            // Rows needed are block plus one, and the i * 3 < size test drops a last row that
            // would be empty. Example: 35 entries give block 11 and rows 0 to 11, and row 11 holds
            // indexes 33 and 34. With 36 entries, block 12 gives i = 12, but 36 is not less than
            // 36, so no row is added.
            int size = provinces.size();
            int block = size / 3;
            for (int i = 0; i < block + 1; i++) {
                // Each inflated row shows item1 here, item2 only if index i*3+1 exists, and item3
                // only if i*3+2 exists. This leaves the last row's unused cells as the layout
                // defines them.
                if (i * 3 < size) {
                    View view = LayoutInflater.from(this).inflate(R.layout.radio_category_item, null);
                    categoryContainer.addView(view);
                    View category_item1 = view.findViewById(R.id.category_item1);
                    // The first row's first cell gets tag_bg and later rows' first cells get
                    // tag_bg_second1. The second and third cells get tag_bg_first only on the
                    // first row.
                    if(i == 0){
                        category_item1.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tag_bg));
                    }else{
                        category_item1.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tag_bg_second1));
                    }
                    category_item1.setVisibility(View.VISIBLE);
                    TextView text1 = (TextView) view.findViewById(R.id.text1);
                    ImageView image1 = (ImageView) view.findViewById(R.id.image1);
                    image1.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    // Codes are compared as long against tagName; only a match reveals the image,
                    // so at most the entries sharing that code are marked.
                    if (provinces.get(i * 3).getProvinceCode() == tagName) {
                        image1.setVisibility(View.VISIBLE);
                    }
                    text1.setText(((Province) provinces.get(i * 3)).getProvinceName());
                    category_item1.setTag(provinces.get(i * 3));
                    // The three listeners are identical: the Province comes back from the view's
                    // tag, not from the loop index.
                    category_item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14480, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14480, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            Province province = (Province) v.getTag();
                            // Tapping the already selected province leaves the screen open and
                            // posts nothing.
                            if (province.getProvinceCode() == tagName) {
                                return;
                            }
                            // Sends the chosen code and name to EventBus subscribers, then closes
                            // this screen.
                            EventBus.getDefault().post(new GrobalRadioEvent(province.getProvinceCode(), province.getProvinceName()));
                            exitWithAnimation();
                        }
                    });
                    // Only reached when the row's first cell exists, so index i*3+1 is checked
                    // only after i*3 is known to be valid.
                    if (i * 3 + 1 < size) {
                        View category_item2 = view.findViewById(R.id.category_item2);
                        category_item2.setVisibility(View.VISIBLE);
                        if(i == 0){
                            category_item2.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tag_bg_first));
                        }
                        TextView text2 = (TextView) view.findViewById(R.id.text2);
                        ImageView image2 = (ImageView) view.findViewById(R.id.image2);
                        image2.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                        if (provinces.get(i * 3 + 1).getProvinceCode() == tagName) {
                            image2.setVisibility(View.VISIBLE);
                        }
                        text2.setText(((Province) provinces.get(i * 3 + 1)).getProvinceName());
                        category_item2.setTag(provinces.get(i * 3 + 1));
                        category_item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14481, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14481, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                Province province = (Province) v.getTag();
                                if (province.getProvinceCode() == tagName) {
                                    return;
                                }
                                EventBus.getDefault().post(new GrobalRadioEvent(province.getProvinceCode(), province.getProvinceName()));
                                exitWithAnimation();
                            }
                        });
                        // Nested inside the item2 check, so a third cell is filled only when the
                        // second one is.
                        if (i * 3 + 2 < size) {
                            View category_item3 = view.findViewById(R.id.category_item3);
                            category_item3.setVisibility(View.VISIBLE);
                            if(i == 0){
                                category_item3.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tag_bg_first));
                            }
                            TextView text3 = (TextView) view.findViewById(R.id.text3);
                            ImageView image3 = (ImageView) view.findViewById(R.id.image3);
                            image3.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                            if (provinces.get(i * 3 + 2).getProvinceCode() == tagName) {
                                image3.setVisibility(View.VISIBLE);
                            }
                            text3.setText(((Province) provinces.get(i * 3 + 2)).getProvinceName());
                            category_item3.setTag(provinces.get(i * 3 + 2));
                            category_item3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14482, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14482, new Class[]{View.class}, Void.TYPE);
                                        return;
                                    }
                                    Province province = (Province) v.getTag();
                                    if (province.getProvinceCode() == tagName) {
                                        return;
                                    }
                                    EventBus.getDefault().post(new GrobalRadioEvent(province.getProvinceCode(), province.getProvinceName()));
                                    exitWithAnimation();
                                }
                            });
                        }
                    }
                }
            }
            // An empty vertical layout is appended after the rows as bottom padding. Its height of
            // 40 is in pixels, because LayoutParams takes raw pixels.
            LinearLayout last = new LinearLayout(context);
            last.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40);
            last.setLayoutParams(linearlayoutParams);
            categoryContainer.addView(last);
        }
    }

    /**
     * Sends the request with an empty parameter map. The UI changes only through onSuccess, which
     * hands the list to uiHandler instead of touching views itself.
     */
    public void getCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14490, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14490, new Class[0], Void.TYPE);
        } else {
            CommonRequest.getProvinces(new HashMap<String, String>(), new IDataCallBack<ProvinceList>() {
                @Override
                public void onSuccess(ProvinceList provinceList) {
                    if (PatchProxy.isSupport(new Object[]{provinceList}, this, changeQuickRedirect, false, 14483, new Class[]{ProvinceList.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{provinceList}, this, changeQuickRedirect, false, 14483, new Class[]{ProvinceList.class}, Void.TYPE);
                        return;
                    }
                    // A null result or a null inner list leaves provinces unset and sends no
                    // message, so the grid stays empty.
                    if (provinceList == null || provinceList.getProvinceList() == null) {
                        return;
                    }
                    // The synthetic "全国" entry goes first with code and id -1, so it lands in the
                    // top-left cell with the tag_bg background.
                    Province province = new Province();
                    province.setProvinceCode(-1);
                    province.setProvinceId(-1);
                    province.setProvinceName("全国");
                    // A fresh list is built on every success, so a repeated callback replaces the
                    // data instead of appending to it; refreshCategories likewise clears the old
                    // views first.
                    provinces = new ArrayList<Province>();
                    provinces.add(province);
                    provinces.addAll(provinceList.getProvinceList());
                    // Rebuilding is posted to uiHandler rather than done here, so view changes
                    // happen on the handler's thread.
                    uiHandler.sendEmptyMessage(MSG_UPDATE_UI);
                }

                // Errors are ignored: no message is sent and provinces keeps its previous value.
                @Override
                public void onError(int code, String message) {
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14491, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14491, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 14492, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 14492, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The back key finishes the activity with the slide-down exit, and super.onKeyUp still
        // runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAnimation();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14493, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14493, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the title_textView button registered in initViews closes the screen; other views do
        // not reach this listener.
        if (v.getId() == R.id.title_textView) {
            exitWithAnimation();
        }
    }

    /**
     * 从上往下消失动画
     */
    private void exitWithAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14494, new Class[0], Void.TYPE);
            return;
        }
        // overridePendingTransition runs immediately after finish so the closing uses
        // top_to_bottom_anim as its exit animation and no enter animation.
        finish();
        overridePendingTransition(0, R.anim.top_to_bottom_anim);
    }

}
