/*
 * Shows a titled list of local songs and lets the user play, shuffle, edit or delete them. setList
 * converts incoming MusicInfo items into PlayModel objects held in the songs field. The adapter,
 * pinyin navigator, row clicks, shuffle, edit screen and delete flow all read that field.
 * createView builds the list with a header that carries a shuffle button, a song count and an edit
 * button. It also registers a play-model listener, which onDestroyView removes. Deleting goes
 * through a confirmation dialog, then a Handler callback that updates the list and closes the
 * fragment once it is empty.
 */
package com.telmerex.imusic.controller.localmusic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.fragment.MusicEditFragment;
import com.telmerex.imusic.controller.fragment.MusicListAdapter;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.PinyinNavigate;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicOtherSongFragment extends BaseFragment implements View.OnClickListener{

    private ListView songListView;
    private TextView randomPlayText;
    private ImageView editButton;
    private TextView songCountText;
    private MusicListAdapter songAdapter;
    /**
     * Only ever cleared and refilled in place, never reassigned, so the adapter and the edit
     * fragment that receive it keep seeing current contents.
     */
    private List<PlayModel> songs = new ArrayList<PlayModel>();
    private PinyinNavigate pinyinNavigate;
    private Context context;
    private View rootView;
    /**
     * When left null, initTitleBar falls back to a default title.
     */
    private String title;

    public void setName(String name){
        this.title = name;
    }

    /**
     * Copies the input before converting it, so the converter never works on the caller's list.
     * Null or empty input only clears the list; the count label is then left as it was until
     * updateCount runs. For example, three MusicInfo items become three PlayModels and the label
     * reads "(3首)". Any exception is printed and swallowed, which can leave songs partly filled.
     */
    public void setList(List<MusicInfo> songs){
        try {
            if (this.songs != null){
                this.songs.clear();
            }
            if(songs != null && songs.size()>0){
                List<MusicInfo> list = new ArrayList<MusicInfo>();
                list.addAll(songs);
                List<PlayModel> playModels = MusicInfoManager.musicInfoListToPlayModelList(list);
                this.songs.addAll(playModels);

                /* 设置歌曲数量 */
                if (songCountText != null){
                    songCountText.setText("("+this.songs.size()+"首)");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the count on every resume, because setList may have run before the header
        // existed.
        updateCount();
    }

    public void updateCount(){
        if(songCountText != null){
            songCountText.setText("("+songs.size()+"首)");
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (title != null){
            titleBar.setTitle(title);
        }else{
            titleBar.setTitle("其他歌曲");
        }
        // The back icon and the back key in onKeyUp both close the fragment through the hosting
        // BaseActivity.
        titleBar.setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {

            @Override
            public void onBackIconClick() {
                try {
                    ((BaseActivity)context).removeFragment(LocalMusicOtherSongFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        // Every later call that needs a context, including the listeners, uses this value, so they
        // only work after createView has run.
        this.context = getActivity();
        rootView = inflater.inflate(R.layout.local_music_song, null);
        initListView();
        // Must follow initListView, because it needs songListView and pinyinNavigate to be
        // assigned.
        refreshPinyin();
        // Paired with the removal in onDestroyView, so the manager does not keep calling a
        // fragment whose views are gone.
        MusicPlayManager.getInstance(context).addPlayModelChangeListener(playModelChangeListener);
        return rootView;
    }

    /**
     * Builds one pinyin entry per song in list order, so entry i lines up with song i. The
     * navigator is only updated once the views exist, and deleteSongs calls this again after
     * removals.
     */
    private void refreshPinyin(){
        List<String> pinyinList = new ArrayList<String>();
        if(songs != null){
            for (PlayModel info : songs) {
                pinyinList.add(info.pinYin);
            }
            if(pinyinNavigate != null && songListView != null){
                pinyinNavigate.setListViewAndPinyin(songListView, pinyinList);
            }
        }
    }

    /**
     * The header takes list position 0, so every song's position is its index in songs plus one.
     * The header is added before setAdapter, which ListView requires on older platform versions.
     */
    void initListView() {
        if (rootView == null){
            return;
        }
        songListView = (ListView) rootView.findViewById(R.id.local_song_listview);
        songListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        pinyinNavigate = (PinyinNavigate) rootView.findViewById(R.id.pinyin_nav);
        songAdapter = new MusicListAdapter(context);
        songAdapter.setData(songs);
        songListView.addHeaderView(createHeaderView(), null, true);
        songListView.setHeaderDividersEnabled(true);
        songListView.setAdapter(songAdapter);
        songAdapter.setOnMenuListener(menuListener);
        songListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Builds the header row, tints the play icon and edit button with the theme's primary color,
     * and routes both clicks to onClick. If anything fails, it returns null or a partly set up
     * view, and the header fields may stay null; updateCount guards against that.
     */
    private View createHeaderView() {
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(
                    R.layout.local_music_item_head, null);
            randomPlayText = (TextView) view
                    .findViewById(R.id.random_textview);
            songCountText = (TextView) view
                    .findViewById(R.id.local_music_count);
            editButton = (ImageView)view.findViewById(R.id.edit);

            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
            drawable.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
            // setCompoundDrawables draws using the drawable's bounds, so they must be set first or
            // the icon is not drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            randomPlayText.setCompoundDrawables(drawable, null, null, null);
            randomPlayText.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));
            editButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            editButton.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));

            randomPlayText.setOnClickListener(this);
            editButton.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 退出
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key by closing this fragment instead of passing it on.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                ((BaseActivity)context).removeFragment(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        MusicPlayManager.getInstance(context).removePlayModelChangeListener(playModelChangeListener);
        super.onDestroyView();
    }

    /**
     * Redraws the rows whenever the player reports a new PlayModel.
     */
    private MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
        @Override
        public void playModelChange(PlayModel playModel) {
            try {
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Position 0 is the header row, not a song.
            if(position == 0) return;
            try {
                List<PlayModel> playList = new ArrayList<PlayModel>();
                if(playList != null && songs!=null) {
                    // Stores the raw list position, which includes the header offset.
                    Umeng.position = position;
                    // Flags exactly one song as playing, at index position-1. Tapping position 3,
                    // for example, marks songs[2]. The flags are set on the same objects held in
                    // songs, so songs reflects the choice too.
                    for(int i=0; i<songs.size(); i++){
                        PlayModel info = songs.get(i);
                        if(i==position-1){
                            info.isPlaying = true;
                        }else {
                            info.isPlaying = false;
                        }
                        playList.add(info);
                    }
                    AppUtils.setLastPlayer(context, 100);
                    // Hands the player a fresh list that holds the same PlayModel objects, in the
                    // same order as songs.
                    MusicPlayManager.getInstance(context).play(playList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Chooses the action by view id: the edit button opens the editor and the shuffle text plays
     * all songs.
     */
    public void onClick(View view) {
        try {
            if(view.getId() == R.id.edit){//编辑
                openEditFragment();
            }else if(view.getId() == R.id.random_textview) {//全部播放
                playRandom2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openEditFragment(){
        try {
            MusicEditFragment  editFragment = new MusicEditFragment();
            // Passes the live songs list, not a copy. The target fragment lets the editor refer
            // back to this fragment.
            editFragment.setData(songs, 0);
            editFragment.setTargetFragment(LocalMusicOtherSongFragment.this, 0);
            ((IMusicMainActivity)context).addFragment(editFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playRandom2() {
        try {
            // Copies the list so the player does not hold the list this fragment later changes.
            List<PlayModel> playModels = new ArrayList<PlayModel>();
            playModels.addAll(songs);
            MusicPlayManager.getInstance(context).playRandom(playModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 删除歌曲
     */
    private void deleteSongs(final List<PlayModel> models) {
        // An empty or null selection shows a warning and opens no dialog.
        if (models == null || models.size() < 1) {
            AppUtils.showToastWarn(context, "请选择要删除的歌曲");
            return;
        }
        View view = View.inflate(context, R.layout.remove_musicinfo_dialog, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.remove_musicinfo_dialog_checkbox);
        TextView content = (TextView) view.findViewById(R.id.remove_musicinfo_dialog_content);
        content.setText("已选中" + models.size() + "首歌曲，确定要删除？");
        TextView desc = (TextView) view.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
        desc.setText("同时删除本地文件");
        com.telmerex.imusic.skin.SkinManager.getInstance().setStyle(desc, "TEXT_2");
        // Deleting the local files is only offered when an SD card is present. It is checked by
        // default, and its state at confirmation decides whether files are removed as well.
        checkBox.setEnabled(PhoneUtil.isHaveSDCard());
        checkBox.setChecked(true);
        DialogManager.showDialog(context, "提示", view, "确定",new DialogManager.IClickListener() {

            @Override
            public boolean click(Dialog dialog, View view) {
                // A Handler made with no arguments binds to the looper of the thread running this
                // click, normally the UI thread. The list and view updates below therefore run
                // there, whatever thread remove posts from.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Runs once remove sends its message and ignores the message contents.
                        // Songs are matched by PlayModel equality.
                        songs.removeAll(models);
                        songCountText.setText("("+songs.size()+"首)");
                        songAdapter.setData(songs);
                        songAdapter.notifyDataSetChanged();
                        refreshPinyin();

                        AppUtils.showToastOK(context, "歌曲删除成功");
                        // Closes the fragment once its last song has been deleted.
                        if (songs.size() < 1 && LocalMusicOtherSongFragment.this  != null) {
                            ((BaseActivity)context).removeFragment(LocalMusicOtherSongFragment.this);
                        }
                    }
                };
                // The dialog's click method returns true right after starting removal, without
                // waiting for the handler.
                MusicInfoManager.remove(context, models, handler, checkBox.isChecked());
                return true;
            }
        },"取消", null, null);
    }

    /**
     * Opens a context menu for the song passed in with delete shown. Objects that are not a
     * PlayModel are ignored.
     */
    MusicListAdapter.OnMenuListener menuListener = new MusicListAdapter.OnMenuListener() {

        public void show(Object obj) {
            if(obj instanceof PlayModel) {
                final PlayModel playModel = (PlayModel) obj;
                MenuItemView menuItemView = new MenuItemView(context){

                    @Override
                    public MenuAttribute initAttribute() {
                        MenuAttribute menuAttribute = MenuConverter.getMenuAttribute(playModel);
                        menuAttribute.isShowDel = true;
                        return menuAttribute;
                    }

                    @Override
                    public void onDelItem() {
                        super.onDelItem();
                        // Wraps the single song in a list, so deleting from the menu goes through
                        // the same confirmation and update path as deleteSongs.
                        List<PlayModel> models = new ArrayList<PlayModel>();
                        models.add(playModel);
                        deleteSongs(models);
                    }

                };
                // Set before the menu opens, so anything the menu does afterwards sees this source
                // value.
                Umeng.source = "本地";
                menuItemView.showMenu(false, null);
            }
        }

    };

}
