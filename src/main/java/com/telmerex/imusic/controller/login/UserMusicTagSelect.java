/*
 * A fragment that fetches the member tag list, groups it by tag type into titled four-column
 * grids, lets the user select up to five tags and saves them as one joined string. onStart runs
 * loadMemberTags once per view; the response goes to showMemberTags, which calls addTagSection for
 * each non-empty group, and each section's grid is backed by a Mydapter. Selection state lives in
 * two static lists that every adapter (and every instance of this fragment) shares, and
 * onDestroyView clears them. The save button joins the selections with getSelectedTagString and
 * sends them in saveMarkTags, which informs the listener and goes back on success.
 */
package com.telmerex.imusic.controller.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.MyGridView;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetUserMarkTags;
import com.telmerex.net.imusic.CmdGetUserMemberTags;
import com.telmerex.net.imusic.element.Tags;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐标签选取
 */
public class UserMusicTagSelect extends BaseFragment {
    /**
     * Set in createView and used later as the context for built views, toasts, dialogs and network
     * calls.
     */
    private Context activity ;
    private View rootView;
    private LinearLayout labelLayout;
    /**存放已选择标签的view*/
	private static List<TextView> selectedViews = new ArrayList<TextView>();
	/**
	 * Holds the tag ids in step with selectedViews: onCheckBoxClick adds or removes the view and
	 * its id together, so both lists always have the same size.
	 */
	private static List<String> selectedTags = new ArrayList<String>();
	/**
	 * Tags to show as already selected, matched by tag_name in getView; when null, nothing is
	 * preselected.
	 */
	private List<Tags> currentItems;
	/**
	 * Keeps onStart from fetching again while the same view exists; onDestroyView resets it.
	 */
	boolean tagsLoaded ;
	/**
	 * Optional; it receives the joined tag string only after the server confirms the save.
	 */
	private OnSaveListener saveListener ;
	public void setCurrentItems(List<Tags> currentItems) {
		this.currentItems = currentItems;
	}
	
	@Override
	public boolean isShowTitleBar() {
		return true;
	}
	
	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitle("音乐喜好");
		titleBar.addIcon("保存", new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(MenuItem menuItem) {
				// The result is empty when nothing is selected, which leads to the prompt instead
				// of a request.
				String selectTags = getSelectedTagString();
				if(!TextUtils.isEmpty(selectTags)){
					saveMarkTags(selectTags);
				}else{
					AppUtils.showToast(activity, "请选择标签");
				}
			}
		}) ;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity() ;
		rootView = inflater.inflate(R.layout.login_user_music_tag, null);
		labelLayout = (LinearLayout) rootView.findViewById(R.id.user_label_layout);	
		return rootView;
	}
	
	public void setOnSaveListener(OnSaveListener listener){
		this.saveListener = listener ;
	}
	
	@Override
	public void onStart() {
		// The flag is set before the request, so a later onStart, such as after returning from the
		// background, does not fetch and rebuild again.
		if(!tagsLoaded){
			tagsLoaded = true ;
			loadMemberTags();
		}
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		// Resetting the flag and the static lists lets the next view fetch again and start with no
		// selection, without holding views from the destroyed layout.
		tagsLoaded = false ;
		selectedViews.clear();
		selectedTags.clear();
		super.onDestroyView();
	}
	
	/**
	 * 获取所有标签
	 */
	private void loadMemberTags() {
		CmdGetUserMemberTags cmd = new CmdGetUserMemberTags();
		NetworkManager.getInstance().connector(activity, cmd, new QuietHandler(activity){
			@Override
			public void networkError(Object tag, String responseCode, String desc) {
				AppUtils.showToastWarn(context, desc == null ? "获取数据失败"
						: desc);
				// The warning toast is shown first, and then the handler's default error handling
				// runs.
				super.networkError(tag, responseCode, desc);
			}

			@Override
			public void networkEnd(Object tag) {
				try {
					// The callback gets back the command object that was sent; any other tag is
					// ignored.
					if (!(tag instanceof CmdGetUserMemberTags))
						return;
					CmdGetUserMemberTags cmd = (CmdGetUserMemberTags) tag;
					showMemberTags(cmd);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void showMemberTags(CmdGetUserMemberTags cmd) {
		try {
			List<Tags> tags = cmd.response.tags ;
			// When the response has no tags, labelLayout is left exactly as it was.
			if (null != tags && tags.size() != 0) {
				List<Tags> styleTag = new ArrayList<Tags>();
				List<Tags> themeTag = new ArrayList<Tags>();
				List<Tags> languageTag = new ArrayList<Tags>();
				List<Tags> othersTag = new ArrayList<Tags>();
				for (Tags tag:tags){
					// 标签类型。 1 - 风格 2 - 主题 3 -语种 其余 - 其他
					switch(Integer.parseInt(tag.tag_type)){
						case 1:
							styleTag.add(tag);
							break;
						case 2:
							themeTag.add(tag);
							break;
						case 3:
							languageTag.add(tag);
							break;
						default:
							othersTag.add(tag);
							break;
					}
				}
				// Clearing first means a repeated call replaces the sections instead of adding to
				// them; the sections then follow the fixed order style, theme, language, others.
				labelLayout.removeAllViews();
				if(styleTag.size() > 0){
					addTagSection(styleTag, "风格");
				}
				if(themeTag.size() > 0){
					addTagSection(themeTag, "主题");
				}
				if(languageTag.size() > 0){
					addTagSection(languageTag, "语种");
				}
				if(othersTag.size() > 0){
					addTagSection(othersTag, "其他");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加标签
	 * @param tagsList 标签列表
	 * @param tagsName 标签名字
	 */
	private void addTagSection(List<Tags> tagsList, String tagsName){
		TextView tv = new TextView(activity) ;
		// The view is added before its layout params are read, because addView gives it
		// LinearLayout params, which the casts below need.
		labelLayout.addView(tv);
		tv.setText(tagsName);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		((LinearLayout.LayoutParams)tv.getLayoutParams()).topMargin = ViewUtil.dip2px(activity, 8);
		((LinearLayout.LayoutParams)tv.getLayoutParams()).leftMargin = ViewUtil.dip2px(activity, 15);
		tv.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
		MyGridView gridView = new MyGridView(activity);
		// The same holds for the grid: its params exist only once it has been added to
		// labelLayout.
		labelLayout.addView(gridView);
		gridView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT ;
		((LinearLayout.LayoutParams)gridView.getLayoutParams()).topMargin = ViewUtil.dip2px(activity, 8);
		((LinearLayout.LayoutParams)gridView.getLayoutParams()).leftMargin = ViewUtil.dip2px(activity, 15);
		((LinearLayout.LayoutParams)gridView.getLayoutParams()).rightMargin = ViewUtil.dip2px(activity, 15);
		// With four columns, a section of 9 tags takes 3 rows.
		gridView.setNumColumns(4);
		gridView.setGravity(Gravity.CENTER);
		gridView.setHorizontalSpacing(ViewUtil.dip2px(activity, 1));
		gridView.setVerticalSpacing(ViewUtil.dip2px(activity, 1));
		// Each section has its own adapter, but selections go to the shared static lists, so the
		// five-tag limit counts across all sections together.
		Mydapter gridAdapter = new Mydapter();
		gridView.setAdapter(gridAdapter);
		gridAdapter.setData(tagsList);
		gridAdapter.notifyDataSetChanged();
	}
	
	/**保存设置的用户标签*/
	private void saveMarkTags(final String tags) {
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
		// Without a logged-in account the method returns quietly: no dialog, no request and no
		// toast.
		if(userInfo==null||userInfo.loginAccountId==null||userInfo.loginAccountId<=0){
			return;
		}
		final CmdGetUserMarkTags cmd = new CmdGetUserMarkTags();
		cmd.request.memberId = userInfo.memberId;
		cmd.request.tags = tags;
		// The returned key is what both callbacks use to close this dialog.
		final String progressDialog = DialogManager.showProgressDialog(activity, "请稍后...", null);
		
		NetworkManager.getInstance().connector(activity, cmd, new QuietHandler(activity){

			@Override
			public void networkEnd(Object tag) {
				DialogManager.closeDialog(progressDialog);
				if (!(tag instanceof CmdGetUserMarkTags)) return;
				CmdGetUserMarkTags getUserMarkTag = (CmdGetUserMarkTags) tag;
				// Only code 0 counts as success; any other code closes the dialog and stays on
				// this screen with no message.
				if(getUserMarkTag.response.code==0){
					if(saveListener != null){
						saveListener.save(tags);
					}
					// The listener is told about the tags before the fragment goes back.
					backClick();
				}
			}

			@Override
			public void networkError(Object tag, String responseCode,String desc) {
				DialogManager.closeDialog(progressDialog);
				AppUtils.showToast(context,desc == null ? "保存失败" : desc);
			}
		});
	}
	
	public class Mydapter extends BaseAdapter{
		List<Tags> tags = new ArrayList<Tags>();
		public void setData(List<Tags> newTags){
			// Keeps the given list itself; getCount and getView read from it directly.
			tags = newTags;
		}
		@Override
		public int getCount() {
			return tags.size();
		}
		
		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = null ;
			final TextView tagView;
			if(convertView == null){
				v = tagView = new TextView(activity);
				tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				tagView.setGravity(Gravity.CENTER);
				tagView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.gray_df));
				tagView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
				tagView.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(activity, 40))));
				// A new view stores itself as its tag, so a recycled convertView gives back the
				// same TextView.
				tagView.setTag(tagView);
			} else {
				v = convertView ;
				tagView = (TextView) convertView.getTag();
			}
			// A tag is preselected when its name matches a current item. This goes through the
			// same toggle as a click, so the five-tag limit also applies here; a view that is
			// already selected is left as it is on a redraw.
			if(currentItems != null && !selectedViews.contains(tagView)){
				for(Tags tag : currentItems){
					if(tag.tag_name.equals(tags.get(position).tag_name)){
						onCheckBoxClick(tags.get(position).tag_id, tagView);
						break ;
					}
				}
			}
			tagView.setText(tags.get(position).tag_name);
			// Each bind installs a new listener for the current position, so a recycled view
			// toggles the tag it now shows.
			tagView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCheckBoxClick(tags.get(position).tag_id, tagView);
				}
			});
			return v ;
		}
		
		public void onCheckBoxClick(String tagId ,TextView bt){
			// Membership is checked by view identity, not by tag id.
			if(selectedViews.contains(bt)){
				bt.setBackgroundColor(SkinManager.getInstance().getColor(R.color.gray_df)) ;
				bt.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color)) ;
				selectedViews.remove(bt);
				// Removing by value drops the first matching id, which keeps the list aligned with
				// selectedViews.
				selectedTags.remove(tagId) ;
			}else{
				// A size above 4 means five tags are already selected, so a sixth is refused and
				// nothing changes.
				if(selectedViews.size()>4){
					AppUtils.showToastWarn(activity, "最多只能选择5个");
					return ;
				}
				// A selected tag shows the theme's primary color with white text; deselecting
				// restores the gray background and deep text color.
				bt.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes()) ;
				bt.setTextColor(Color.WHITE) ;
				selectedViews.add(bt);
				selectedTags.add(tagId) ;
			}
		}
	};
	
	/**获取所有已被选取的标签*/
	private String getSelectedTagString(){
		StringBuffer sb=new StringBuffer();
		if(selectedTags!=null&&selectedTags.size()>0){
			for(final String s:selectedTags){
				if(s!=null){
					// Null ids are skipped, and each id is followed by the separator; for example,
					// ids 12 and 7 give "12※7※".
					sb.append(s+"※");
				}
			}
		}
		String result=sb.toString();
		// The trailing separator is cut off, so "12※7※" becomes "12※7"; with no selection the
		// result stays empty.
		if(result.length()>1){
			result=result.substring(0, result.length()-1);
		}
		return result;
	}
	
    /**
     * Implemented by the caller to receive the saved tag string after the server accepts it.
     */
    public interface OnSaveListener{
		public void save(String tags);
	}
}
