/*
 * Shows the details of one book album. createView inflates the layout and keeps the root in mView
 * and the hosting activity in m_context, so it must run before onViewCreated. onViewCreated then
 * finds the views, reads the cover URL, title, tags, intro and nickname from the fragment
 * arguments, and fills the text views and both image views. The base title bar is turned off. A
 * header inside the layout, with its own back button that calls backClick, takes its place.
 */
package com.telmerex.imusic.o2ting.search;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.TagGroup;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//fragment界面显示书本信息
public class BooksAlbumInfoFragment extends BaseFragment {
    /**
     * Handed to every PatchProxy check below, together with the call's arguments and parameter
     * types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root view inflated in createView. onViewCreated finds every child through this field, not
     * through its view parameter.
     */
    private View mView;
    private TextView title_textView;
    private Context m_context;
    private TagGroup mTagGroup;
    /**
     * These five strings start as "", but getArguments().getString returns null for an absent key.
     * The TextUtils.isEmpty checks treat null and "" alike and leave the layout's text unchanged.
     */
    private String mAlbumTitle = "";
    private String mAlbumTags = "";
    private String picUrl ="";
    private String mAlbumIntro = "";
    private String mAlbumNickname = "";

    private TextView nickname_textView;
    private TextView tags_textView;
    private TextView intro_textView;
    private IMSimpleDraweeView album_bg_img;//背景模糊图
    private IMSimpleDraweeView album_img;//专辑图片
    private LinearLayout title_bar_ll;

    /**
     * Returning false hides the base fragment's title bar. The header in title_bar_ll is shown in
     * its place, so initTitleBar below has nothing to configure.
     */
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch produces the
        // result and the normal body in the else branch is skipped. The same guard opens every
        // method in these files.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11039, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11039, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // attachToRoot is false, so the layout root is returned and the fragment host attaches
            // it. container only supplies the layout parameters.
            mView = inflater.inflate(R.layout.ximalaya_album_info, container, false);
            m_context = this.getActivity();
            return mView;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 11040, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 11040, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {


            super.onViewCreated(view, savedInstanceState);


            // Any exception thrown while finding views or reading arguments is printed and ends
            // the setup at that point. The screen is then left partly filled; for example, a
            // fragment with no arguments fails at the first getArguments call.
            try {
                title_textView =  (TextView) mView.findViewById(R.id.title_textView);
                nickname_textView = (TextView) mView.findViewById(R.id.ximalaya_nickname_tv);
                tags_textView = (TextView) mView.findViewById(R.id.ximalaya_tags_tv);
                title_textView = (TextView) mView.findViewById(R.id.title_textView);
                intro_textView = (TextView) mView.findViewById(R.id.ximalaya_intro_tv);

                mTagGroup = (TagGroup) mView.findViewById(R.id.ximalaya_tag_group);
                // Fixed heading that stays in place unless a non-empty album title argument
                // replaces it.
                title_textView.setText("书本信息");
                album_bg_img = (IMSimpleDraweeView) mView.findViewById(R.id.ximalaya_img_bg);
                album_img = (IMSimpleDraweeView) mView.findViewById(R.id.ximalaya_album_img);
                title_bar_ll = (LinearLayout) mView.findViewById(R.id.title_bar_ll);
                // From KitKat on, the header is padded at the top by the status bar height so its
                // content starts below the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    title_bar_ll.setPadding(0, AppUtils.getStatusBarHeight(m_context), 0, 0);

                }
                ImageButton bt_title_icon = (ImageButton) mView.findViewById(R.id.title_icon);
                bt_title_icon.setBackgroundResource(R.drawable.tilte_menu_drawable_tran);
                bt_title_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backClick();
                    }
                });

                // The caller must store these five values under exactly these keys, and the cover
                // URL must sit under "albumCoverUrl".
                picUrl = getArguments().getString("albumCoverUrl");
                mAlbumTitle = getArguments().getString("albumTitle");
                mAlbumTags = getArguments().getString("albumTags");
                mAlbumIntro = getArguments().getString("albumIntro");
                mAlbumNickname = getArguments().getString("albumNickname");
                if (!TextUtils.isEmpty(mAlbumTitle)) {
                    title_textView.setText(mAlbumTitle);
                }

                // This inner try keeps a failure while setting text from skipping the cover image
                // load below.
                try {
                    if (!TextUtils.isEmpty(mAlbumNickname)) {
                        nickname_textView.setText("作者:  " + mAlbumNickname);
                    }
                    if (!TextUtils.isEmpty(mAlbumTags)) {
                        tags_textView.setText("主播:  " + mAlbumTags);
                    }
                    if (!TextUtils.isEmpty(mAlbumIntro)) {
                        intro_textView.setText(mAlbumIntro);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // With no cover URL, both image views keep whatever the layout gives them.
                if (!TextUtils.isEmpty(picUrl)) {
                    try {
                        // The string returned by AppUtils.addUrlDomainProxySid is appended to the
                        // URL, not put in its place; for "u" and a return of "s" the result is
                        // "us". picUrl keeps this extended value afterwards.
                        picUrl=(picUrl +AppUtils.addUrlDomainProxySid(picUrl));
                        // Both image views load the same extended URL. Only the background call
                        // passes the extra true flag.
                        ImageLoaderUtils.load(this,album_img,picUrl);
                        ImageLoaderUtils.load(this,album_bg_img,picUrl,true);//模糊背景

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
