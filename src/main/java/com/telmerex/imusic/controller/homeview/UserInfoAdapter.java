/*
 * Feeds a RecyclerView with a user profile page: a profile header, then two titled sections of
 * playlists, each a section header followed by one row per playlist. The isSelf flag, fixed at
 * construction, picks the layout: the own profile shows created then favourite playlists, while
 * another user's profile shows favourite then TA playlists. The setters copy lists and server
 * responses into adapter fields and call notifyDataSetChanged. getItemCount, getItemViewType and
 * onBindViewHolder then turn each position into a view type and a bind method using the current
 * list sizes. Every method first asks PatchProxy, through changeQuickRedirect, whether to dispatch
 * elsewhere, and when it does the method's own body is skipped.
 */
package com.telmerex.imusic.controller.homeview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.CmdGetUserFirstAddvip;
import com.telmerex.net.imusic.CmdGetUserHomePage;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends RecyclerView.Adapter{
	/**
	 * Checked by PatchProxy.isSupport at the top of each method; while it does not call for a
	 * dispatch, every method runs its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Used to inflate every row layout, to load images and to read drawables in the profile
	 * header.
	 */
	private Context context = null;
	/**
	 * A single listener shared by the profile header widgets, the created-playlists header and the
	 * VIP banner, so it must tell clicks apart by the View it receives.
	 */
	private View.OnClickListener clickListener = null;
	private OnPlayListItemClickListener playListItemClickListener = null;
	/**
	 * The adapter's own copies of the three playlist sections; only the setters replace their
	 * contents, and their sizes drive every position calculation below.
	 */
	private List<ResBase> myPlayList = new ArrayList<ResBase>();
	private List<ResBase> favPlayList = new ArrayList<ResBase>();
	private List<ResBase> taPlayList = new ArrayList<ResBase>();
	/**
	 * Server responses kept for binding: firstAddvip feeds the VIP banner in the created-playlists
	 * header, and homePage feeds the profile header.
	 */
	private CmdGetUserFirstAddvip firstAddvip = null;
	private CmdGetUserHomePage homePage = null;
	/**
	 * True lays out header, created playlists, favourites; false lays out header, favourites, TA
	 * playlists. It is set only in the constructor, so the layout never switches for an adapter
	 * instance.
	 */
	private boolean isSelf = true;

	private int reservedInt1 = 0;
	private int reservedInt2 = 0;
	private int reservedInt3 = 0;
	private int reservedInt4 = 0;
	private int reservedInt5 = 0;
	/**
	 * Following count taken from homePage the last time the profile header was bound; it stays 0
	 * until that happens.
	 */
	public int mFocusNum = 0;
	/**
	 * Captured when the profile header holder is created, so getHeaderViewHolder returns null
	 * before RecyclerView has created that row.
	 */
	private UserInfoHeaderViewHolder headerViewHolder;

	public UserInfoAdapter(Context context, boolean isSelf) {
		super();
		this.context = context;
		this.isSelf = isSelf;
	}

	public  void  setOnClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}

	public void setOnPlayListItemClickListener(OnPlayListItemClickListener playListItemClickListener) {
		this.playListItemClickListener = playListItemClickListener;
	}

	/**
	 * Replaces the section contents rather than appending, so an earlier list never survives a new
	 * call.
	 */
	public void setMyPlayList(List<ResBase> myPlayList) {
		if (PatchProxy.isSupport(new Object[]{myPlayList}, this, changeQuickRedirect, false, 4095, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{myPlayList}, this, changeQuickRedirect, false, 4095, new Class[]{List.class}, Void.TYPE);
			return;
		}
		this.myPlayList.clear();
		// A null or empty argument leaves the section empty. The items are copied into the
		// adapter's own list, so later changes to the caller's list have no effect until this is
		// called again.
		if (myPlayList != null&&myPlayList.size()>0){
			this.myPlayList.addAll(myPlayList);
		}
		notifyDataSetChanged();
	}

	public void setFavPlayList(List<ResBase> favPlayList) {
		if (PatchProxy.isSupport(new Object[]{favPlayList}, this, changeQuickRedirect, false, 4096, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{favPlayList}, this, changeQuickRedirect, false, 4096, new Class[]{List.class}, Void.TYPE);
			return;
		}
		this.favPlayList.clear();
		if (favPlayList != null&&favPlayList.size()>0){
			this.favPlayList.addAll(favPlayList);
		}
		notifyDataSetChanged();
	}

	public void setTAPlayList(List<ResBase> taPlayList) {
		if (PatchProxy.isSupport(new Object[]{taPlayList}, this, changeQuickRedirect, false, 4097, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{taPlayList}, this, changeQuickRedirect, false, 4097, new Class[]{List.class}, Void.TYPE);
			return;
		}
		this.taPlayList.clear();
		if (taPlayList != null&&taPlayList.size()>0){
			this.taPlayList.addAll(taPlayList);
		}
		notifyDataSetChanged();
	}

	/**
	 * List.remove drops only the first element equal to resBase; if nothing matches, the list is
	 * unchanged but the view still refreshes.
	 */
	public void removeFavPlayList(ResBase resBase) {
		if (PatchProxy.isSupport(new Object[]{resBase}, this, changeQuickRedirect, false, 4098, new Class[]{ResBase.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{resBase}, this, changeQuickRedirect, false, 4098, new Class[]{ResBase.class}, Void.TYPE);
			return;
		}
		if (resBase != null) {
			// Removing an item shifts every later position down by one, so the whole data set is
			// refreshed instead of a single row.
			this.favPlayList.remove(resBase);
			notifyDataSetChanged();
		}
	}

	public void removeMyPlayList(ResBase resBase) {
		if (PatchProxy.isSupport(new Object[]{resBase}, this, changeQuickRedirect, false, 4099, new Class[]{ResBase.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{resBase}, this, changeQuickRedirect, false, 4099, new Class[]{ResBase.class}, Void.TYPE);
			return;
		}
		if (resBase != null) {
			this.myPlayList.remove(resBase);
			notifyDataSetChanged();
		}
	}

	/**
	 * The only call that is skipped is a null argument when no banner is stored yet; a null
	 * argument after a banner was stored clears it, and the banner is then hidden on the next
	 * bind.
	 */
	public void initVipBanner(CmdGetUserFirstAddvip firstAddvip) {
		if (PatchProxy.isSupport(new Object[]{firstAddvip}, this, changeQuickRedirect, false, 4100, new Class[]{CmdGetUserFirstAddvip.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{firstAddvip}, this, changeQuickRedirect, false, 4100, new Class[]{CmdGetUserFirstAddvip.class}, Void.TYPE);
		} else if (this.firstAddvip == null && firstAddvip == null) {
		} else {
			this.firstAddvip = firstAddvip;
			notifyDataSetChanged();
		}
	}

	/**
	 * Same rule as the banner: a null argument is ignored only when no home page is stored yet.
	 * Otherwise the value replaces the stored one and all rows are rebound.
	 */
	public void initHomePage(CmdGetUserHomePage homePage) {
		if (PatchProxy.isSupport(new Object[]{homePage}, this, changeQuickRedirect, false, 4101, new Class[]{CmdGetUserHomePage.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{homePage}, this, changeQuickRedirect, false, 4101, new Class[]{CmdGetUserHomePage.class}, Void.TYPE);
		} else if (this.homePage == null && homePage == null) {
		} else {
			this.homePage = homePage;
			notifyDataSetChanged();
		}
	}

	public UserInfoHeaderViewHolder getHeaderViewHolder(){
		return headerViewHolder;
	}

	/**
	 * Types 6 and 7 inflate the same layouts and holder classes as 4 and 5, but as separate view
	 * types they keep their own recycling pools. Any other type yields null, so getItemViewType
	 * must only return 1 to 7 for positions inside getItemCount.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 4102, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 4102, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
		} else if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.user_info_headers, viewGroup, false);
			UserInfoHeaderViewHolder headerViewHolder = new UserInfoHeaderViewHolder(view);
			// Only one profile header exists at position 0, so each new type-1 holder overwrites
			// the stored one.
			this.headerViewHolder = headerViewHolder;
			return headerViewHolder;
		} else if (viewType == 2) {
			View view = LayoutInflater.from(context).inflate(R.layout.home_my_playlist_header, viewGroup, false);
			return  new MyPlayListHeaderViewHolder(view);
		} else if (viewType == 3) {
			View view = LayoutInflater.from(context).inflate(R.layout.my_playlist_item, viewGroup, false);
			return  new MyPlayListViewHolder(view);
		} else if (viewType == 4) {
			View view = LayoutInflater.from(context).inflate(R.layout.home_fav_palylist_header, viewGroup, false);
			return  new FavPlayListHeaderViewHolder(view);
		} else if (viewType == 5) {
			View view = LayoutInflater.from(context).inflate(R.layout.my_playlist_item, viewGroup, false);
			return  new FavPlayListViewHolder(view);
		} else if (viewType == 6) {
			View view = LayoutInflater.from(context).inflate(R.layout.home_fav_palylist_header, viewGroup, false);
			return  new FavPlayListHeaderViewHolder(view);
		} else if (viewType == 7) {
			View view = LayoutInflater.from(context).inflate(R.layout.my_playlist_item, viewGroup, false);
			return  new FavPlayListViewHolder(view);
		} else {
			return null;
		}
	}

	/**
	 * Uses the same position ranges as getItemViewType, so the holder passed in matches the bind
	 * method chosen. Each bind method also checks the holder class and does nothing on a mismatch.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4103, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4103, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
		} else if (isSelf){
			// Own profile with m created and f favourite playlists: 0 profile header, 1 created
			// header, 2 to m+1 created rows, m+2 favourites header, m+3 to m+f+2 favourite rows.
			// With m=2 and f=3, position 4 binds the favourites header.
			if (position==0){
				//个人信息Header
				bindUserInfoHeader(holder, this.clickListener);
			}else if (position==1){
				//我创建的歌单Header
				bindMyPlayListHeader(holder, this.clickListener);
			}else if (position>=2&&position<myPlayList.size()+2){
				//我创建的歌单Item
				bindMyPlayListItem(holder, position, this.playListItemClickListener);
			}else if (position==myPlayList.size()+2){
				//我收藏的歌单Header
				bindFavPlayListHeader(holder);
			}else if (position>=(myPlayList.size()+3)&&position<(myPlayList.size()+3+favPlayList.size())){
				//我收藏的歌单Item
				bindFavPlayListItem(holder, position, this.playListItemClickListener);
			}
		}else {
			// Other user's profile with f favourites and t TA playlists: 0 profile header, 1
			// favourites header, 2 to f+1 favourite rows, f+2 TA header, f+3 to f+t+2 TA rows.
			if (position==0){
				//个人信息Header
				bindUserInfoHeader(holder, this.clickListener);
			}else if (position==1){
				//我收藏的歌单Header
				bindFavPlayListHeader(holder);
			}else if (position>=2&&position<favPlayList.size()+2){
				//我收藏的歌单Item
				bindFavPlayListItem(holder, position, this.playListItemClickListener);
			}else if (position==favPlayList.size()+2){
				//Ta创建的歌单Header
				bindTaPlayListHeader(holder);
			}else if (position>=(favPlayList.size()+3)&&position<(favPlayList.size()+3+taPlayList.size())){
				//Ta创建的歌单Item
				bindTaPlayListItem(holder, position, this.playListItemClickListener);
			}
		}
	}

	/**
	 * Three fixed rows (profile header and two section headers) plus both sections' rows. Headers
	 * are counted even when a section is empty; for example m=2 and f=3 gives 8.
	 */
	@Override
	public int getItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4104, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4104, new Class[0], Integer.TYPE)).intValue();
		}
		int itemCount = 0;
		try {
			if (isSelf){
				itemCount = myPlayList.size() + favPlayList.size() + 3;
			}else {
				itemCount = favPlayList.size() + taPlayList.size() + 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemCount;
	}

	/**
	 * The branches must stay in step with onBindViewHolder and getItemCount. The favourites header
	 * and rows use types 4 and 5 in both modes, while only the other-user mode uses 6 and 7 for
	 * the TA section.
	 */
	@Override
	public int getItemViewType(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4105, new Class[]{Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4105, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
		} else {
			if (isSelf){
				//个人信息Header
				if (position==0){
					return 1;
				}
				//我创建的歌单Header
				else if (position==1){
					return 2;
				}
				//我创建的歌单Item
				else if (position>=2&&position<myPlayList.size()+2){
					return 3;
				}
				//我收藏的歌单Header
				else if (position==myPlayList.size()+2){
					return 4;
				}
				//我收藏的歌单Item
				else if (position>=(myPlayList.size()+3)&&position<(myPlayList.size()+3+favPlayList.size())){
					return 5;
				}
			}else{
				//个人信息Header
				if (position==0){
					return 1;
				}
				//我收藏的歌单Header
				else if (position==1){
					return 4;
				}
				//我收藏的歌单Item
				else if (position>=2&&position<favPlayList.size()+2){
					return 5;
				}
				//Ta创建的歌单Header
				else if (position==favPlayList.size()+2){
					return 6;
				}
				//Ta创建的歌单Item
				else if (position>=(favPlayList.size()+3)&&position<(favPlayList.size()+3+taPlayList.size())){
					return 7;
				}
			}
			// Reached only for positions at or past getItemCount; RecyclerView's default type is
			// not handled by onCreateViewHolder.
			return super.getItemViewType(position);
		}
	}

	/**
	 * 个人信息Header
	 * @param holder
	 * @param listener
	 */
	private void bindUserInfoHeader(RecyclerView.ViewHolder holder, final View.OnClickListener listener){
		// Nothing in the header is touched until homePage and its response are both present, so
		// before initHomePage the header keeps the inflated layout's defaults.
		if (PatchProxy.isSupport(new Object[]{holder, listener}, this, changeQuickRedirect, false, 4106, new Class[]{RecyclerView.ViewHolder.class, View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, listener}, this, changeQuickRedirect, false, 4106, new Class[]{RecyclerView.ViewHolder.class, View.OnClickListener.class}, Void.TYPE);
		} else if (holder instanceof UserInfoHeaderViewHolder){
			UserInfoHeaderViewHolder userInfoHeaderHolder = ((UserInfoHeaderViewHolder) holder);
			if (homePage!=null&&homePage.response!=null){

				//部分控件设置监听器
				userInfoHeaderHolder.setOnClickListener(listener);
				//头像
				String headImage = homePage.response.headImage;
				// The photo view is tagged with the image URL before loading, so code holding the
				// view can read which image it was asked to show.
				userInfoHeaderHolder.photo.setTag(headImage);
				ImageLoaderUtils.load(context,userInfoHeaderHolder.photo, headImage);
				//vip图标
				if (AppUtil.isITingApp(context)){
					if ("1".equals(homePage.response.isVip)){
						userInfoHeaderHolder.vipIcon.setVisibility(View.VISIBLE);
						userInfoHeaderHolder.vipIcon.setBackgroundResource(R.drawable.home_vip_dia);
					}else {
						userInfoHeaderHolder.vipIcon.setVisibility(View.GONE);
						userInfoHeaderHolder.vipIcon.setBackgroundResource(R.drawable.home_vip_nor);
					}
				}else {
					userInfoHeaderHolder.vipIcon.setVisibility(View.GONE);
					userInfoHeaderHolder.vipIcon.setBackgroundResource(R.drawable.home_vip_nor);
				}
				String tags = homePage.response.tags;
				userInfoHeaderHolder.userNotes.setText(tags);
				// On the own profile the follow button is always hidden, and the fans/following
				// block depends only on the "isBlackList" config value, which defaults to "0"
				// (shown).
				if (isSelf){
					userInfoHeaderHolder.focusStatusView.setVisibility(View.GONE);
					// 根据isBlackList标签和标签值是否为1，部分显示或隐藏粉丝关注
					if ("1".equals(NetConfig.getStringConfig("isBlackList", "0"))){
						userInfoHeaderHolder.ll_focus_and_fans.setVisibility(View.GONE);
					} else {
						userInfoHeaderHolder.ll_focus_and_fans.setVisibility(View.VISIBLE);
						userInfoHeaderHolder.fansText.setText("我的粉丝");
						userInfoHeaderHolder.focusText.setText("我的关注");
					}
				}else {
					userInfoHeaderHolder.fansText.setText("TA的粉丝");
					userInfoHeaderHolder.focusText.setText("TA的关注");
					// 个人信息面板，TA的信息进入隐藏编辑资料View
					userInfoHeaderHolder.editView.setVisibility(View.GONE);

					// For another user, isBlacklist "1" shows the black-list view and hides the
					// follow button. Otherwise the button is hidden only when isPulledBlack is
					// "1", and its icon and text reflect isFollowing.
					if ("1".equals(homePage.response.isBlacklist)){
						userInfoHeaderHolder.focusStatusView.setVisibility(View.GONE);
						userInfoHeaderHolder.blackView.setVisibility(View.VISIBLE);
					}else {
						// 根据Pulled标签和标签值是否为1，部分显示或隐藏关注操作
						if(!TextUtils.isEmpty(homePage.response.isPulledBlack) && "1".equals(homePage.response.isPulledBlack))
							userInfoHeaderHolder.focusStatusView.setVisibility(View.GONE);
						else
							userInfoHeaderHolder.focusStatusView.setVisibility(View.VISIBLE);

						userInfoHeaderHolder.blackView.setVisibility(View.GONE);
						// Any isFollowing value other than "1", including null, shows the
						// add-follow state.
						if (!"1".equals(homePage.response.isFollowing)){
							userInfoHeaderHolder.focusImage.setImageResource(R.drawable.user_info_add_focus);
							userInfoHeaderHolder.focusStatusText.setText("关注");
						}else {
							userInfoHeaderHolder.focusImage.setImageResource(R.drawable.user_info_focused);
							userInfoHeaderHolder.focusStatusText.setText("已关注");
						}
						userInfoHeaderHolder.focusImage.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					}
				}
				userInfoHeaderHolder.fansCount.setText("(" + homePage.response.followerCount +")");
				userInfoHeaderHolder.focusCount.setText("(" + homePage.response.followingCount +")");
				//个人信息标题（昵称和性别）
				userInfoHeaderHolder.userName.setText(homePage.response.nickName);
				// Copied here so the host can read the following count after binding without
				// holding the response.
				mFocusNum = homePage.response.followingCount;
				// sex "1" adds the male icon and "0" the female icon at the end of the name. Any
				// other value leaves whatever compound drawable the name view already had.
				if ("1".equals(homePage.response.sex)){
					Drawable drawable = context.getResources().getDrawable(R.drawable.user_info_male);
					// setCompoundDrawables draws with the drawable's own bounds, so the bounds are
					// set first or the icon would have zero size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					userInfoHeaderHolder.userName.setCompoundDrawables(null, null, drawable, null);
				}else if ("0".equals(homePage.response.sex)){
					Drawable drawable = context.getResources().getDrawable(R.drawable.user_info_famale);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					userInfoHeaderHolder.userName.setCompoundDrawables(null, null, drawable, null);
				}
				userInfoHeaderHolder.fansCount.setText("(" + homePage.response.followerCount +")");
				userInfoHeaderHolder.focusCount.setText("(" + homePage.response.followingCount +")");
				userInfoHeaderHolder.focusStatusText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				// The button outline takes a 1-pixel stroke in the theme's primary colour,
				// matching the follow text colour set just above.
				GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.login_btn_bg);
				gradientDrawable.setStroke(1,Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				userInfoHeaderHolder.focusStatusView.setBackgroundDrawable(gradientDrawable);
				// With the night skin the header background image is hidden and both backgrounds
				// cleared. Otherwise each of the two views gets its own left-to-right gradient
				// from the primary colour to its dark variant, because a Drawable keeps a single
				// set of bounds and one callback.
				if (SkinManager.getInstance().isNightNodeSkin()) {
					userInfoHeaderHolder.iv_head_user_bg.setVisibility(View.INVISIBLE);
					userInfoHeaderHolder.tv_head_bg.setBackgroundDrawable(null);
					userInfoHeaderHolder.rl_head_bg.setBackgroundDrawable(null);
				}else{
					userInfoHeaderHolder.iv_head_user_bg.setVisibility(View.VISIBLE);
					GradientDrawable color = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), Colorful.getThemeDelegate()
							.getPrimaryColor().getDarkColorRes()});
					userInfoHeaderHolder.tv_head_bg.setBackgroundDrawable(color);
					GradientDrawable headerBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), Colorful.getThemeDelegate()
							.getPrimaryColor().getDarkColorRes()});
					userInfoHeaderHolder.rl_head_bg.setBackgroundDrawable(headerBackground);
				}
			}
		}
	}

	/**
	 * 我创建的歌单Header
	 * @param holder
	 */
	private void bindMyPlayListHeader(RecyclerView.ViewHolder holder, final View.OnClickListener listener){
		// The title is fixed to the created-playlists text, and the count shown is the size of
		// myPlayList at bind time.
		if (PatchProxy.isSupport(new Object[]{holder, listener}, this, changeQuickRedirect, false, 4107, new Class[]{RecyclerView.ViewHolder.class, View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, listener}, this, changeQuickRedirect, false, 4107, new Class[]{RecyclerView.ViewHolder.class, View.OnClickListener.class}, Void.TYPE);
		} else if (holder instanceof MyPlayListHeaderViewHolder){
			MyPlayListHeaderViewHolder myplayListHeaderHolder = ((MyPlayListHeaderViewHolder) holder);
			myplayListHeaderHolder.mTitleTv.setText("我创建的歌单");
			// The own profile hides split_h_tv, and the other-user profile shows sp_head_tv; in
			// practice this header is only placed in own-profile mode.
			if (isSelf){
				myplayListHeaderHolder.split_h_tv.setVisibility(View.GONE);
			}else {
				myplayListHeaderHolder.sp_head_tv.setVisibility(View.VISIBLE);
			}
			// The separator colour is read from SkinManager, so a rebind after a skin change picks
			// up the new colour.
			if (SkinManager.getInstance().isNightNodeSkin()){
				myplayListHeaderHolder.sp_head_tv.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bottom_bar_bg));
			}else {
				myplayListHeaderHolder.sp_head_tv.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color));
			}
			myplayListHeaderHolder.mCountTv.setText("(" + myPlayList.size() +")");
			myplayListHeaderHolder.setOnClickListener(listener);
			// vip条幅绑定点击事件
			if (this.firstAddvip != null) {
				if (!firstAddvip.response.isFirstClick) {
					if (!TextUtils.isEmpty(firstAddvip.response.bannerPic)) {
						myplayListHeaderHolder.mVipBannerLayout.setVisibility(View.VISIBLE);
						ImageLoaderUtils.load(context, myplayListHeaderHolder.mVipBannerPicSdv, firstAddvip.response.bannerPic);
						// The response is stored as the picture's tag so the shared click listener
						// can read it from the clicked view.
						myplayListHeaderHolder.mVipBannerPicSdv.setTag(firstAddvip);
						myplayListHeaderHolder.mVipBannerPicSdv.setOnClickListener(listener);
						myplayListHeaderHolder.mVipBannerCloseIBtn.setOnClickListener(listener);
					} else {
						myplayListHeaderHolder.mVipBannerLayout.setVisibility(View.GONE);
					}
				} else {
					myplayListHeaderHolder.mVipBannerLayout.setVisibility(View.GONE);
				}
			} else {
				myplayListHeaderHolder.mVipBannerLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 我创建的歌单Item
	 * @param holder
	 * @param position
	 * @param listener
	 */
	private void bindMyPlayListItem(RecyclerView.ViewHolder holder, int position, OnPlayListItemClickListener listener){
		// Turns an adapter position into a myPlayList index and fills one created-playlist row.
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), listener}, this, changeQuickRedirect, false, 4108, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnPlayListItemClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), listener}, this, changeQuickRedirect, false, 4108, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnPlayListItemClickListener.class}, Void.TYPE);
			return;
		}
		// Created rows start at position 2, so position 3 maps to index 1. Indexes outside the
		// list leave the holder untouched.
		int index=position-2;
		if (index>=0&&index<myPlayList.size()){
			ResBase item = myPlayList.get(index);
			if (holder instanceof MyPlayListViewHolder){
				MyPlayListViewHolder myPlayListViewHolder = ((MyPlayListViewHolder) holder);
				// item数据 bean
				myPlayListViewHolder.mItemLayout.setTag(item);
				// 设置item点击事件
            	myPlayListViewHolder.setOnPlayListItemClickListener(listener, position);

				// 我的收藏歌单（ResId为0）图片显示为爱心
				if ("我的收藏".equals(item.resName) && item.resId == 0) {
					// 静态图片
					myPlayListViewHolder.mPlayListPicSdv.setImageResource(R.drawable.home_mylove);
					// A row named "我的收藏" with resId 0 shows the static heart image and no more
					// button; all other rows show the more button tagged with their item.
					myPlayListViewHolder.mMoreIv.setVisibility(View.GONE);
				} else {
					myPlayListViewHolder.mMoreIv.setVisibility(View.VISIBLE);
					myPlayListViewHolder.mMoreIv.setTag(item);
					// The cover is the first picture's smallImage; with no pictures or a null
					// smallImage the loader is given an empty string instead.
					if (item.picture != null && item.picture.size() > 0 && item.picture.get(0).smallImage != null) {
						ImageLoaderUtils.load(context, myPlayListViewHolder.mPlayListPicSdv, item.picture.get(0).smallImage);
					} else {
						ImageLoaderUtils.load(context, myPlayListViewHolder.mPlayListPicSdv, "");
					}
				}
				myPlayListViewHolder.mTitleTv.setText(item.resName);
				// childrenCount is shown followed by the "首" suffix, for example 12 becomes "12首".
				myPlayListViewHolder.mSubtitleTv.setText(item.childrenCount + "首");
				myPlayListViewHolder.mTopIv.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				// The top marker follows ontop == 1 only for PlayList items; for other ResBase
				// types its visibility is left as the recycled holder had it.
				if (item instanceof PlayList){
					if (((PlayList) item).ontop == 1){
						myPlayListViewHolder.mTopIv.setVisibility(View.VISIBLE);
					}else {
						myPlayListViewHolder.mTopIv.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 我收藏的歌单Header
	 * @param holder
	 */
	private void bindFavPlayListHeader(RecyclerView.ViewHolder holder){
		// Shared by both modes: the title depends on isSelf, and the count is the size of
		// favPlayList.
		if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 4109, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 4109, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
		} else if (holder instanceof FavPlayListHeaderViewHolder){
			FavPlayListHeaderViewHolder favPlayListHeaderHolder = ((FavPlayListHeaderViewHolder) holder);
			// The same holder class also serves the TA header in the other-user layout, so the
			// title is reset on every bind.
			if (isSelf){
				favPlayListHeaderHolder.mTitleTv.setText("我收藏的歌单");
			}else {
				favPlayListHeaderHolder.mTitleTv.setText("TA收藏的歌单");
			}
			favPlayListHeaderHolder.mCountTv.setText("(" + favPlayList.size() +")");
			favPlayListHeaderHolder.split_h_df_ll.setVisibility(View.GONE);
			// sp_head_tv is only made visible here, never hidden, so in other-user mode it keeps
			// its layout or recycled visibility.
			if (isSelf){
				favPlayListHeaderHolder.sp_head_tv.setVisibility(View.VISIBLE);
			}
			if (SkinManager.getInstance().isNightNodeSkin()){
				favPlayListHeaderHolder.sp_head_tv.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bottom_bar_bg));
			}else {
				favPlayListHeaderHolder.sp_head_tv.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color));
			}
			// The empty-section hint shows exactly when there are no favourites; the header row
			// itself is always present.
			if (favPlayList != null && favPlayList.size() > 0) {
				favPlayListHeaderHolder.no_playlist_tv.setVisibility(View.GONE);
			} else {
				favPlayListHeaderHolder.no_playlist_tv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 我收藏的歌单Item
	 * @param holder
	 * @param position
	 * @param listener
	 */
	private void bindFavPlayListItem(RecyclerView.ViewHolder holder, int position, OnPlayListItemClickListener listener){
		// Turns an adapter position into a favPlayList index; the offset depends on which section
		// comes first.
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), listener}, this, changeQuickRedirect, false, 4110, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnPlayListItemClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), listener}, this, changeQuickRedirect, false, 4110, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnPlayListItemClickListener.class}, Void.TYPE);
			return;
		}
		// In other-user mode favourite rows start at position 2, so position 2 maps to index 0.
		int index=position-2;
		if (isSelf){
			// In own-profile mode they follow the created section: with m=2, position 5 maps to
			// 5-3-2 = 0.
			index=position-3-myPlayList.size();
		}
		if (index>=0&&index<favPlayList.size()) {
			ResBase item = favPlayList.get(index);
			if (holder instanceof FavPlayListViewHolder) {
				FavPlayListViewHolder favPlayListViewHolder = ((FavPlayListViewHolder) holder);
				// item数据 bean
				favPlayListViewHolder.mItemLayout.setTag(item);
				// 设置item点击事件
            	favPlayListViewHolder.setOnPlayListItemClickListener(listener, position);

                // INVISIBLE rather than GONE keeps the button's space, so rows line up in both
                // modes.
                if (isSelf){
                	favPlayListViewHolder.mMoreIv.setVisibility(View.VISIBLE);
				}else {
					favPlayListViewHolder.mMoreIv.setVisibility(View.INVISIBLE);
				}
				favPlayListViewHolder.mMoreIv.setTag(item);
				if (item.picture != null && item.picture.size() > 0 && item.picture.get(0).smallImage != null) {
					ImageLoaderUtils.load(context, favPlayListViewHolder.mPlayListPicSdv, item.picture.get(0).smallImage);
				} else {
					ImageLoaderUtils.load(context, favPlayListViewHolder.mPlayListPicSdv, "");
				}
				favPlayListViewHolder.mTitleTv.setText(item.resName);
				favPlayListViewHolder.mSubtitleTv.setText(item.childrenCount + "首");
			}
		}
	}

	/**
	 * Ta的歌单Header
	 * @param holder
	 */
	private void bindTaPlayListHeader(RecyclerView.ViewHolder holder){
		// Binds the TA section header in the FavPlayListHeaderViewHolder that view type 6 creates.
		if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 4111, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 4111, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
		} else if (holder instanceof FavPlayListHeaderViewHolder){
			FavPlayListHeaderViewHolder favPlayListHeaderHolder = ((FavPlayListHeaderViewHolder) holder);
			// The hint and count follow taPlayList, so an empty TA section shows the header with a
			// count of (0) and the empty hint.
			favPlayListHeaderHolder.mTitleTv.setText("TA投稿的歌单");
			favPlayListHeaderHolder.mCountTv.setText("(" + taPlayList.size() +")");
			if (taPlayList != null && taPlayList.size() > 0) {
				favPlayListHeaderHolder.no_playlist_tv.setVisibility(View.GONE);
			} else {
				favPlayListHeaderHolder.no_playlist_tv.setVisibility(View.VISIBLE);
			}
			favPlayListHeaderHolder.split_h_df_ll.setVisibility(View.GONE);
			favPlayListHeaderHolder.sp_head_tv.setVisibility(View.VISIBLE);
			if (SkinManager.getInstance().isNightNodeSkin()){
				favPlayListHeaderHolder.sp_head_tv.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bottom_bar_bg));
			}else {
				favPlayListHeaderHolder.sp_head_tv.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color));
			}
		}
	}

	/**
	 * Ta的歌单Item
	 * @param holder
	 * @param position
	 * @param listener
	 */
	private void bindTaPlayListItem(RecyclerView.ViewHolder holder, int position, OnPlayListItemClickListener listener){
		// Fills one TA playlist row; it uses the same holder class as favourite rows.
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), listener}, this, changeQuickRedirect, false, 4112, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnPlayListItemClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), listener}, this, changeQuickRedirect, false, 4112, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnPlayListItemClickListener.class}, Void.TYPE);
			return;
		}
		// TA rows follow the favourites section: with f=3, position 6 maps to 6-3-3 = 0.
		int index=position-3-favPlayList.size();
		if (index>=0&&index<taPlayList.size()) {
			ResBase item = taPlayList.get(index);
			if (holder instanceof FavPlayListViewHolder) {
				FavPlayListViewHolder taPlayListViewHolder = ((FavPlayListViewHolder) holder);
				// item数据 bean
				taPlayListViewHolder.mItemLayout.setTag(item);
				// 设置item点击事件
				taPlayListViewHolder.setOnPlayListItemClickListener(listener, position);

				// The more button is always invisible here, yet still tagged, so the row keeps the
				// same layout as favourite rows.
				taPlayListViewHolder.mMoreIv.setVisibility(View.INVISIBLE);
				taPlayListViewHolder.mMoreIv.setTag(item);
				if (item.picture != null && item.picture.size() > 0 && item.picture.get(0).smallImage != null) {
					ImageLoaderUtils.load(context, taPlayListViewHolder.mPlayListPicSdv, item.picture.get(0).smallImage);
				} else {
					ImageLoaderUtils.load(context, taPlayListViewHolder.mPlayListPicSdv, "");
				}
				taPlayListViewHolder.mTitleTv.setText(item.resName);
				taPlayListViewHolder.mSubtitleTv.setText(item.childrenCount + "首");
			}
		}
	}
}
