/*
 * Shows the comments of one resource as two stacked lists, hot comments and newest comments,
 * inside one scroll view, with an input bar for posting a new comment or a reply. The static show
 * method checks the network and a whitelist of resource types, then starts the screen with extras
 * that onCreate reads before initLists asks both paginators for page 0 behind an overlay and a
 * progress dialog. Both lists share the loaded flags, commentCount and the newComments and
 * hotComments lists, and the overlay lifts only after both have reported data or emptiness. A send
 * goes out as a reply when the per-row menu has set replying and replyCommentId, otherwise as a
 * new comment; on success a one-row fetch of page 1 supplies the comment to prepend. Most method
 * bodies first ask PatchProxy whether a patch is installed through changeQuickRedirect and, if so,
 * hand the call to it instead of running the body.
 */
package com.telmerex.imusic.controller.more.resComment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.diy.DiyReportActivity;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.diy.tools.DiyCommentUpEvent;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultBaseAdapter;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.dialog.ListDialog;
import com.telmerex.imusic.live.ui.ScrollViewX;
import com.telmerex.imusic.notification.ResNotificationCenter;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.LoadMoreListView;
import com.telmerex.imusic.view.Paginator;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetResComments;
import com.telmerex.net.imusic.CmdReplyResComment;
import com.telmerex.net.imusic.CmdSendResComment;
import com.telmerex.net.imusic.CmdUpResComment;
import com.telmerex.net.imusic.element.Comment;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 资源评论界面
 */
public class ResourcesCommentDiy extends ProgressBaseActivity {
	//回复的主评论的id
	private long replyCommentId;

	/**
	 * Set to this in onCreate and used for toasts, dialogs, network calls and starting activities;
	 * it stays null until onCreate runs.
	 */
	private Context context;
	//是否正在回复
	private boolean replying;
	/**
	 * Holds the key returned by DialogManager.showProgressDialog in initLists, so that
	 * hideLoadingIfReady can close that same dialog later.
	 */
	private AtomicReference<String> progressDialogKey;
	/**
	 * Fetched lazily from the input method system service by hideKeyboard, onReplyClicked and
	 * messageHandler, whichever needs it first.
	 */
	private InputMethodManager inputMethodManager;
	//上次记录的输入框的y轴坐标
	private int lastInputY;

	/**
	 * Static, so it is shared by every instance of this screen. Listeners are held through
	 * WeakReference, so registering one does not keep it reachable. Both add and remove lock on
	 * this list.
	 */
	private static final List<WeakReference<OnCommentSendListener>> commentSendListeners = new ArrayList<WeakReference<OnCommentSendListener>>();

	//标题栏
	private TextView titleView;
	/**
	 * Its click handler clears focus from the input before finishing, so the focus listener hides
	 * the keyboard first.
	 */
	private ImageView backIcon;
	//歌曲详情
	private IMSimpleDraweeView headerImage;
	private TextView musicNameView;
	private TextView singerNameView;
	/**
	 * Made visible by hideLoadingIfReady when commentCount is 0, and hidden again by the send
	 * callbacks. Its touch listener consumes every event and hides the keyboard.
	 */
	private RelativeLayout emptyView;
	/**
	 * Forced back to visible by the send callbacks if it has been hidden.
	 */
	private LinearLayout resTitleLayout;//歌曲信息的栏目
	/**
	 * Background follows the skin in initViews and in the emptyView touch listener; both places
	 * must set the same colors.
	 */
	private LinearLayout commentLayout;//输入评论的栏目
	/**
	 * Gets a pressed color while the empty view is touched and goes back to its selector drawable
	 * on release.
	 */
	private LinearLayout commentContainer;
	//评论
	private LinearLayout hotContainer;//最热评论的栏目
	/**
	 * Holds both lists. Its bottom-reached callback is the only trigger for loading further pages
	 * of new comments. onDataEmpty for the new list hides it completely.
	 */
	private ScrollViewX scrollView;
	/**
	 * Its load-more footer is removed, so it never pages on scroll; it shows only what the first
	 * hot request returns.
	 */
	private LoadMoreListView hotListView;
	/**
	 * Paged through newPaginator, and grown to its full content height by fitListHeight so the
	 * outer scroll view does the scrolling.
	 */
	private LoadMoreListView newListView;
	/**
	 * viewType "type_hot"; binds the items that hotPaginator adds to hotComments.
	 */
	private CommentAdapter hotAdapter;
	/**
	 * viewType "type_new"; after a successful send it is rebuilt from newComments with the new
	 * item first.
	 */
	private CommentAdapter newAdapter;
	/**
	 * Page size 5 and the "hot" key; only page 0 is requested.
	 */
	private ResourcesCommentPaginator hotPaginator;
	/**
	 * Page size 10 and an empty key. fitListHeight checks its isLastPage for either list.
	 */
	private ResourcesCommentPaginator newPaginator;

	/**
	 * Focused at startup. Its focus changes show or hide the keyboard, and its trimmed text
	 * decides the send icon and the body of a comment or reply.
	 */
	private EditText inputEdit;
	private ImageButton sendButton;

	//最新评论数量
	private TextView newCountView;
	//最热评论数量
	private TextView hotCountView;

	/**
	 * Covers the lists from initLists until both lists have reported.
	 */
	private View overlayView;

	/**
	 * Static patch hook checked by PatchProxy.isSupport in every dispatching method, both static
	 * and instance ones.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 以下为参数
	 */
	//资源ID，通过Intent获取
	private long resId;
	//资源类型,通过Intent获取
	private int resType;
	//资源图片地址
	private String picUrl;
	//资源名称
	private String resName;
	//资源歌手
	private String singer;

	//评论数量
	private int commentCount;
	//热门评论数量
	private int hotCommentCount;

	/**
	 * Backing list for newPaginator. Send callbacks insert at index 0 here, and likes made in the
	 * hot list are mirrored into it.
	 */
	private List<Object>  newComments;
	/**
	 * Backing list for hotPaginator; likes made in the new list are mirrored into it.
	 */
	private List<Object>  hotComments;

	/**
	 * 是否加载完成，如果二者均加载完成，则隐藏loading动画
	 */
	private boolean newLoaded, hotLoaded;
	//是否有更多数据
	private boolean hasMoreNew = true;

	/**
	 * Loaded once from R.anim.like_scale on the first successful like, then reused for every later
	 * like icon.
	 */
	private Animation likeAnimation = null;
	/**
	 * 打开当前评论界面
	 */
	public static void show(final Context context, final long resId, final int resType,
							final String picUrl, final String resName, final String singer) {
		// The checks run in order: patch dispatch, then connectivity, then the whitelist of six
		// resource types; only when all pass is the screen started. For example, resType 7 with a
		// working network gives only the "not supported" toast and starts nothing. The extra keys
		// set below must match those read in readIntentExtras.
		if (PatchProxy.isSupport(new Object[]{context, new Long(resId), new Integer(resType), picUrl, resName, singer}, null, changeQuickRedirect, true, 5563, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resId), new Integer(resType), picUrl, resName, singer}, null, changeQuickRedirect, true, 5563, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
		} else if (!NetworkUtil.isNetworkConnectivity(context)) {
			AppUtils.showToast(context, "请检查网络连接");
		} else if (resType != 5 && resType != 34 &&
				resType != 32 && resType != 44 &&
				resType != 54 && resType != 91) {
			AppUtils.showToast(context, "此资源不支持评论");
		} else {
			Intent intent = new Intent(context, ResourcesCommentDiy.class);
			intent.putExtra("resId", resId);
			intent.putExtra("resType", resType);
			intent.putExtra("picUrl", picUrl);
			intent.putExtra("resName", resName);
			intent.putExtra("singer", singer);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters. initViews must fill the view fields before bindListeners and
		// readIntentExtras use them, and readIntentExtras must set resId and resType before
		// initLists builds paginators from them.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5564, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5564, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			context = this;
			// 设置布局
			setContentView(R.layout.res_comments_diy);
			initViews();
			bindListeners();
			readIntentExtras();
			initLists();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5565, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5565, new Class[0], Void.TYPE);
		} else {
			// Content fits system windows. From KitKat on, its top margin is then set to minus the
			// status bar height, so it starts under the status bar; for example, a 72 px status
			// bar gives a topMargin of -72.
			LinearLayout mainContent = (LinearLayout) findViewById(R.id.content_ll);
			mainContent.setFitsSystemWindows(true);

			ITingStyleUtil.setTitleBarStyle(context, findViewById(R.id.diy_title_bar));

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainContent.getLayoutParams();
				layoutParams.topMargin = -AppUtils.getStatusBarHeight(context);
				mainContent.setLayoutParams(layoutParams);
			}

			//标题 标题栏
			findViewById(R.id.tv_music_size).setVisibility(View.GONE);
			findViewById(R.id.ksong).setVisibility(View.GONE);
			titleView = (TextView) findViewById(R.id.tittle_tv);
			backIcon = (ImageView) findViewById(R.id.back_icon);
			//歌曲信息
			headerImage = (IMSimpleDraweeView) findViewById(R.id.img_header);
			musicNameView = (TextView) findViewById(R.id.tv_music_name);
			singerNameView = (TextView) findViewById(R.id.tv_singer_name);

			//遮罩
			overlayView = findViewById(R.id.over_bg);
			emptyView = (RelativeLayout) findViewById(R.id.home_local_nothing);
			//歌曲信息栏、评论输入栏、最热评论栏
			resTitleLayout = (LinearLayout)findViewById(R.id.res_title_item);
			commentLayout = (LinearLayout)findViewById(R.id.ll_comment);
			commentContainer = (LinearLayout)findViewById(R.id.ll_comment_container);
			hotContainer = (LinearLayout) findViewById(R.id.comment_hot_container);
			//评论
			scrollView = (ScrollViewX) findViewById(R.id.scrollview);
			hotListView = (LoadMoreListView) findViewById(R.id.listview_comment_hot);
			newListView = (LoadMoreListView) findViewById(R.id.listview_comment_new);
			//评论输入栏
			inputEdit = (EditText) findViewById(R.id.edt_comment);
			sendButton = (ImageButton) findViewById(R.id.img_send);
			newCountView = (TextView) findViewById(R.id.tv_comment_count_new);
			hotCountView = (TextView) findViewById(R.id.tv_comment_count_hot);

			//改皮肤
			if ( SkinManager.getInstance().isNightNodeSkin() ){
				commentLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bottom_bar_bg));
				commentContainer.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector_white_and_dark));
				findViewById(R.id.mrl_split_view_hot).setBackgroundColor(getResources().getColor(R.color.transparent));
				findViewById(R.id.mrl_split_view_new).setBackgroundColor(getResources().getColor(R.color.transparent));
			}else{
				commentLayout.setBackgroundColor(getResources().getColor(R.color.white));
				commentContainer.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector));
			}
		}
	}


	/**
	 * 为控件绑定监听器
	 */
	private void bindListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5566, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5566, new Class[0], Void.TYPE);
		} else {
			// Back clears focus before finish, so the focus listener gets a chance to hide the
			// keyboard.
			backIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5544, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5544, new Class[]{View.class}, Void.TYPE);
					} else {
						if(inputEdit != null) {
							inputEdit.clearFocus();
						}
						finish();
					}
				}
			});
			// sendClickListener is an instance field initializer, so it already exists by the time
			// onCreate calls this method.
			sendButton.setOnClickListener(sendClickListener);

			// Returns true for every event, so touches on the empty view never reach views below
			// it. Down and move set flat pressed colors on the input bar; any other action, such
			// as up or cancel, restores the skin's selector drawable.
			emptyView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 5545, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
						return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 5545, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
					} else {
						if(inputEdit != null) {
							AppUtils.hideInputKeyboard(context,inputEdit);
						}
						if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
							if ( SkinManager.getInstance().isNightNodeSkin() ){
								commentLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bottom_bar_bg));
								commentContainer.setBackgroundColor(getResources().getColor(R.color.player_white20_color));
							}else{
								commentLayout.setBackgroundColor(getResources().getColor(R.color.white));
								commentContainer.setBackgroundColor(getResources().getColor(R.color.player_black6_color));
							}
						} else {
							if ( SkinManager.getInstance().isNightNodeSkin() ){
								commentLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bottom_bar_bg));
								commentContainer.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector_white_and_dark));
							}else{
								commentLayout.setBackgroundColor(getResources().getColor(R.color.white));
								commentContainer.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector));
							}
						}
						return true;
					}
				}
			});
			emptyView.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_selector_white_and_deep_dark));

			//键盘相关
			inputEdit.requestFocus();
			// On touch down the result of isKeyboardShown is ignored; the call is made only to
			// record the input's y position in lastInputY. Returning false lets the EditText go on
			// handling the touch itself.
			inputEdit.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 5546, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
						return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 5546, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						isKeyboardShown();
					}
					return false;
				}
			});
			// Gaining focus shows the keyboard and losing it hides the keyboard, so clearFocus
			// elsewhere in this class also hides it.
			inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View v, boolean hasFocus) {
					if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5547, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5547, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
					} else if(hasFocus){
						AppUtils.showInputKeyboard(context);
					}else{
						AppUtils.hideInputKeyboard(context, v);
					}
				}
			});
			// Recomputed on every change. Text that is empty after trimming, such as "   ", shows
			// the idle send icon with no tint; any other text shows the selected icon tinted with
			// the theme's primary color.
			inputEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 5548, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 5548, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
					} else {
						String commentTxt = inputEdit.getText().toString().trim();
						commentTxt = commentTxt.trim();
						if (TextUtils.isEmpty(commentTxt)) {
							sendButton.setImageResource(R.drawable.comment_send_nor);
							sendButton.clearColorFilter();
						} else {
							sendButton.setImageResource(R.drawable.comment_send_sel);
							sendButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			//滚动加载更多
			scrollView.setOnScrollListener(new ScrollViewX.OnScrollListener() {

				@Override
				public void onScrollingUp() {
					//向上滚动
				}

				@Override
				public void onScrollingDown() {
					//向下滚动
				}

				@Override
				public void onTouchDown() {
				}

				@Override
				public void onScrollToTop() {
				}

				@Override
				public void onScrollToBottom() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5549, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5549, new Class[0], Void.TYPE);
					} else {
						loadMoreNewComments();
					}
				}
			});
		}
	}

	/**
	 * 加载更多最新评论
	 */
	private synchronized void loadMoreNewComments() {
		// Does nothing until the new list has a paginator and at least one row. On the last page,
		// while hasMoreNew is true and nothing is loading, it clears hasMoreNew and shows the "no
		// more" toast once. Otherwise, while hasMoreNew is true, it marks the paginator loading
		// and asks for the next page. Because hasMoreNew is never set back to true, every later
		// bottom scroll does nothing. synchronized keeps two scroll callbacks from both requesting
		// the same page.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5567, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5567, new Class[0], Void.TYPE);
		} else {
			Paginator paginator = newListView.getPaginator();
			if (paginator != null && newListView.getAdapter().getCount() != 0) {
				if (paginator.isLastPage() && hasMoreNew && !paginator.isLoading()) {
					hasMoreNew = false;
					AppUtils.showToast(context, "没有更多了");
				} else if (hasMoreNew) {
					paginator.setIsLoading(true);
					paginator.requestNextPage();
				}

			}
		}
	}

	/**
	 * 获取Intent传递的数据
	 */
	private void readIntentExtras() {
		// Missing extras leave resId at 0 and resType at 91. commentCount has not been set from
		// the server yet when this runs; the title is rewritten by the new list's onDataAdd once
		// totalRows arrives.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5568, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5568, new Class[0], Void.TYPE);
		} else {
			// Any exception here is printed and swallowed, so the fields read before the failure
			// keep their values and the rest keep their defaults.
			try {
				Intent intent = getIntent();
				resId = intent.getLongExtra("resId", 0);
				resType = intent.getIntExtra("resType", 91);
				picUrl = intent.getStringExtra("picUrl");
				resName = intent.getStringExtra("resName");
				singer = intent.getStringExtra("singer");

				if (commentCount > 0) {
					titleView.setText("全部评论(" + commentCount + ")");
				} else {
					titleView.setText("全部评论");
				}
				// Name and singer are trimmed, and each of them, like the picture, is applied only
				// when it is non-empty, so the layout's defaults remain for missing extras.
				if (!TextUtils.isEmpty(resName)) {
					musicNameView.setText(resName.trim());
					musicNameView.setSelected(true);
				}
				if (!TextUtils.isEmpty(singer)) {
					singerNameView.setText(singer.trim());
				}
				if (!TextUtils.isEmpty(picUrl)) {
					ImageLoaderUtils.load(this,headerImage, picUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化两个列表
	 */
	private void initLists() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5569, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5569, new Class[0], Void.TYPE);
		} else {
			// Both lists follow the same pattern: a backing list, a paginator over it, an adapter,
			// and callbacks for data and for emptiness. Each callback sets its loaded flag and
			// calls hideLoadingIfReady. The two requests go out before the overlay and progress
			// dialog appear further down.
			newComments = new ArrayList<Object>();
			newPaginator = new ResourcesCommentPaginator(getContext(),newComments, resId, resType, 10,"");
			newListView.setLoadingTxt("让评论飞一会儿");
			newListView.setReleaseTxt("松开加载更多评论");
			newAdapter = new CommentAdapter(getContext(),"type_new");
			newListView.setBaseAdapter(newAdapter);
			newListView.setShowEmptyView(false);
			newListView.setPaginator(newPaginator);
			newListView.setAdapter(newAdapter);
			newListView.setDividerHeight(0);
			newListView.setSelector(android.R.color.transparent);
			newListView.setPadding(0, 0, 0, 0);

			// Every new-list page replaces commentCount with the server's totalRows and refreshes
			// both count labels. For example, totalRows 37 shows "(37)" in the title and in the
			// newest header, and 0 shows the title without a count.
			newListView.setOnDataAddListener(new LoadMoreListView.OnDataAddListener() {

				@Override
				public void onDataAdd(Object data, List<?> list, int dataChanged) {
					if (PatchProxy.isSupport(new Object[]{data, list, new Integer(dataChanged)}, this, changeQuickRedirect, false, 5550, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{data, list, new Integer(dataChanged)}, this, changeQuickRedirect, false, 5550, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE);
					} else {
						CmdGetResComments getResComments = (CmdGetResComments) data;
						commentCount = getResComments.response.totalRows;
						newCountView.setText("最新评论(" + commentCount + ")");
						if (commentCount > 0) {
							titleView.setText("全部评论(" + commentCount + ")");
						} else {
							titleView.setText("全部评论");
						}
						if (newListView.getVisibility() == View.GONE) {
							newListView.setVisibility(View.VISIBLE);
						}
						// Called after each page so the list's fixed height keeps up with the rows
						// added to its adapter.
						fitListHeight(newListView);
						newLoaded = true;
						hideLoadingIfReady();
					}
				}
			});
			// With no newest comments, the whole scroll view is hidden, hot list included.
			// commentCount stays as it was, normally 0, so hideLoadingIfReady then shows the empty
			// view.
			newListView.setOnDataEmptyListener(new LoadMoreListView.OnDataEmptyListener() {

				@Override
				public void onDataEmpty(Object data, List<?> list, int dataChanged) {
					if (PatchProxy.isSupport(new Object[]{data, list, new Integer(dataChanged)}, this, changeQuickRedirect, false, 5532, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{data, list, new Integer(dataChanged)}, this, changeQuickRedirect, false, 5532, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE);
					} else {
						scrollView.setVisibility(View.GONE);
						fitListHeight(hotListView);
						newLoaded = true;
						hideLoadingIfReady();
					}
				}
			});
			newListView.setIsFixListViewitem(true);
			// Starts the first fetch at page 0 right away.
			newPaginator.request(0);

			//最热评论
			hotComments = new ArrayList<Object>();
			hotPaginator = new ResourcesCommentPaginator(getContext(),hotComments, resId, resType, 5,"hot");
			hotListView.setShowEmptyView(false);
			// Removing the footer at the start means the hot list shows no load-more row.
			hotListView.removeHeaderAndFooterView();
			hotAdapter = new CommentAdapter(getContext(),"type_hot");
			hotListView.setBaseAdapter(hotAdapter);
			hotListView.setPaginator(hotPaginator);
			hotListView.setAdapter(hotAdapter);
			hotListView.setDividerHeight(0);
			hotListView.setSelector(android.R.color.transparent);
			hotListView.setPadding(0, 0, 0, 0);

			// hotCommentCount is set from the size of the delivered list, which the adapter uses
			// to hide the divider of the last hot row. For example, 5 hot comments give a count of
			// 5, and the row at position 4 shows no split line. An empty or null list leaves the
			// count and header text alone.
			hotListView.setOnDataAddListener(new LoadMoreListView.OnDataAddListener() {

				@Override
				public void onDataAdd(Object data, List<?> list, int dataChanged) {
					if (PatchProxy.isSupport(new Object[]{data, list, new Integer(dataChanged)}, this, changeQuickRedirect, false, 5533, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{data, list, new Integer(dataChanged)}, this, changeQuickRedirect, false, 5533, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE);
					} else {
						hotListView.removeHeaderAndFooterView();
						hotListView.setVisibility(View.VISIBLE);
						fitListHeight(hotListView);
						hotLoaded = true;

						if(list != null && list.size() >0) {
							hotCommentCount = list.size();
							hotCountView.setText("最热评论");
						}
						hideLoadingIfReady();
					}
				}
			});
			// No hot comments hides the whole hot section, header included; scrollToComment then
			// leaves out the hot height.
			hotListView.setOnDataEmptyListener(new LoadMoreListView.OnDataEmptyListener() {

				@Override
				public void onDataEmpty(Object data, List<?> list, int dataChanged) {
					if (PatchProxy.isSupport(new Object[]{data, list, new Integer(dataChanged)}, this, changeQuickRedirect, false, 5534, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{data, list, new Integer(dataChanged)}, this, changeQuickRedirect, false, 5534, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE);
					} else {
						hotContainer.setVisibility(View.GONE);
						hotListView.removeHeaderAndFooterView();
						fitListHeight(hotListView);
						hotLoaded = true;
						hideLoadingIfReady();
					}
				}
			});
			hotListView.setIsFixListViewitem(true);
			hotPaginator.request(0);

			// The overlay and dialog stay until hideLoadingIfReady finds both loaded flags set.
			overlayView.setVisibility(View.VISIBLE);
			progressDialogKey = new AtomicReference<String>();
			progressDialogKey.set(DialogManager.showProgressDialog(this, "正在请求数据,请您稍等..."));
		}
	}

	/**
	 * 判断数据是否已加载完全
	 */
	private void hideLoadingIfReady() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5570, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5570, new Class[0], Void.TYPE);
		} else {
			// Runs after every load callback but acts only once both flags are true. The flags are
			// never cleared, so later pages of the new list run it again: the overlay is set to
			// GONE again and closeDialog gets the same key again. With commentCount at 0 the empty
			// view shows and the input takes focus.
			if (hotLoaded && newLoaded) {
				overlayView.setVisibility(View.GONE);
				if (commentCount != 0) {
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					inputEdit.requestFocus();
				}
				DialogManager.closeDialog(progressDialogKey.get());
			}
		}
	}

	/**
	 * 判断软键盘是否显示
	 */
	private boolean isKeyboardShown() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5571, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5571, new Class[0], Boolean.TYPE)).booleanValue();
		} else {
			// Uses the input's screen y to infer the keyboard state. If the input sits more than
			// 10 px above the last recorded y, it returns true and keeps the old record. Otherwise
			// it stores the current y. For example, with a record of 1800 and a current y of 1100,
			// 1110 < 1800 gives true; the first call, when the record is 0, only stores the y.
			int[] location = new int[2];
			inputEdit.getLocationOnScreen(location);
			if (location[1] + 10 < lastInputY) {
				return true; // keyboard is shown
			}
			lastInputY = location[1];
			return false;
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5572, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5572, new Class[]{View.class}, Void.TYPE);
		} else {
			// Besides hiding the keyboard it clears replying, so after back, a successful send or
			// message 5 the next send posts a new comment instead of a reply.
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			replying = false;
		}
	}

	/**
	 * 发送评论的点击事件
	 */
	private View.OnClickListener sendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only a user whose loginAccountId is non-null and greater than 0 can send. Anyone
			// else is sent to LoginActivity and the typed text stays. Exceptions are printed and
			// swallowed.
			if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5531, new Class[]{View.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5531, new Class[]{View.class}, Void.TYPE);
			} else {
				try {
					if (v.getId() == R.id.img_send) {
						UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
						if (userInfo != null && null != userInfo.loginAccountId && userInfo.loginAccountId > 0) {
							sendComment();
						} else {
							context.startActivity(new Intent(context, LoginActivity.class));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};


	/**
	 * 发表评论
	 */
	private void sendComment() {
		// replying is cleared only when sendReply actually sent the request. If validation fails,
		// replying stays true so the user can edit and send the reply again. The keyboard is
		// hidden only when a request went out.
		boolean send = false;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5573, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5573, new Class[0], Void.TYPE);
		} else {
			if (replying) {
				if (sendReply()) {
					replying = false;
					send = true;
				}
			}else {
				send = sendNewComment();
			}
			if(send) {
				hideKeyboard(inputEdit);
			}
		}
	}

	/**
	 * 回复评论
	 */
	private boolean sendReply() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5574, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5574, new Class[0], Boolean.TYPE)).booleanValue();
		} else {
			// The text is trimmed before checking. Empty text is rejected, and so is text over 140
			// chars as counted by String.length in UTF-16 units: 141 chars fail and 140 pass.
			String commentTxt = inputEdit.getText() == null ? null : inputEdit.getText().toString().trim();
			if (commentTxt != null) {
				commentTxt = commentTxt.trim();//去掉首尾空格
			}
			//判断和处理描述内容
			if (TextUtils.isEmpty(commentTxt)) {
				AppUtils.showToast(context, "请输入评论");
				return false;
			} else if (commentTxt != null && commentTxt.length() > 140) {
				AppUtils.showToast(context, "评论不能超过140字");
				return false;
			}

			if(context == null) {
				AppUtils.showToast(context, "未成功");
				return false;
			}
			// replyCommentId is the id that showCommentMenu stored for the row the user tapped.
			final CmdReplyResComment replyResComment = new CmdReplyResComment();
			replyResComment.request.resId = resId;
			replyResComment.request.commentId = replyCommentId;
			replyResComment.request.content = commentTxt;
			replyResComment.request.resType = resType;

			// The dialog key goes into an AtomicReference so the anonymous handler and onReplySent
			// can close the same dialog.
			final AtomicReference<String> replyProgressKey = new AtomicReference<String>();
			replyProgressKey.set(DialogManager.showProgressDialogDelay(context, "正在请求数据,请您稍等...",
					500));
			// The method returns true as soon as the request is handed to NetworkManager, before
			// any answer. So sendComment hides the keyboard and clears replying even if the server
			// later fails.
			NetworkManager.getInstance().connector(context, replyResComment, new QuietHandler(context) {

				@Override
				public void networkEnd(Object returnObj) {
					if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 5535, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 5535, new Class[]{Object.class}, Void.TYPE);
					} else {
						onReplySent(returnObj,replyProgressKey);
					}
				}

				@Override
				public void networkError(Object returnObj, String code, String message) {
					if (PatchProxy.isSupport(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5536, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5536, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					} else {
						try {
							DialogManager.closeDialog(replyProgressKey.get());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The error code decides the reaction. -101 stores "2" under isBlackList
						// and -100 stores "1", with the third argument true in both calls. -99
						// stores nothing. Each of these three shows the server message if there is
						// one, or else its own default text. Any other code shows the message as
						// it came, even if it is empty.
						if ("-101".equals(code)) {
							//标记用户处于禁言状态
							//2表示处于禁言状态，1表示处于被拉黑状态
							NetConfig.setConfig("isBlackList", "2", true);
							if (!TextUtils.isEmpty(message)) {
								AppUtils.showToast(ResourcesCommentDiy.this.context, message);
							} else {
								AppUtils.showToast(ResourcesCommentDiy.this.context, "您已被系统禁言");
							}
						} else if ("-100".equals(code)) {
							NetConfig.setConfig("isBlackList", "1", true);
							if (!TextUtils.isEmpty(message)) {
								AppUtils.showToast(ResourcesCommentDiy.this.context, message);
							} else {
								AppUtils.showToast(ResourcesCommentDiy.this.context, "您已被系统拉黑");
							}
						} else if ("-99".equals(code)) {
							if (!TextUtils.isEmpty(message)) {
								AppUtils.showToast(ResourcesCommentDiy.this.context, message);
							} else {
								AppUtils.showToast(ResourcesCommentDiy.this.context, "该用户已被系统拉黑");
							}
						} else {
							AppUtils.showToast(ResourcesCommentDiy.this.context, message);
						}
					}
				}
			});
			return true;
		}
	}

	/**
	 * 发表新评论
	 */
	private boolean sendNewComment() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5575, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5575, new Class[0], Boolean.TYPE)).booleanValue();
		} else {
			// The same checks as sendReply: empty after trimming, or over 140 chars, shows a toast
			// and sends nothing.
			String commentTxt = inputEdit.getText() == null ? null : inputEdit.getText().toString().trim();

			if (TextUtils.isEmpty(commentTxt)) {
				AppUtils.showToast(context, "请输入评论");
				return false;
			} else if (commentTxt != null && commentTxt.length() > 140) {
				AppUtils.showToast(context, "评论不能超过140字");
				return false;
			}

			if(context == null) {
				AppUtils.showToast(context, "未成功");
				return false;
			}
			// A new comment carries no commentId; only resId, the text and resType go to the
			// server.
			final CmdSendResComment sendComment = new CmdSendResComment();
			sendComment.request.resId = resId;
			sendComment.request.content = commentTxt;
			sendComment.request.resType = resType;

			final AtomicReference<String> progressKey = new AtomicReference<String>();
			progressKey.set(DialogManager.showProgressDialogDelay(context, "正在请求数据,请您稍等...",
					500));
			NetworkManager.getInstance().connector(context, sendComment, new QuietHandler(context) {

				@Override
				public void networkEnd(Object returnObj) {
					if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 5537, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 5537, new Class[]{Object.class}, Void.TYPE);
					} else {
						onCommentSent(returnObj,progressKey);
					}
				}

				@Override
				public void networkError(Object returnObj, String code, String message) {
					if (PatchProxy.isSupport(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5538, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5538, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					} else {
						try {
							DialogManager.closeDialog(progressKey.get());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The same error-code handling as in sendReply: -101 and -100 also store
						// the isBlackList value, and -99 only shows a toast.
						if ("-101".equals(code)) {
							NetConfig.setConfig("isBlackList", "2", true);
							if (!TextUtils.isEmpty(message)) {
								AppUtils.showToast(ResourcesCommentDiy.this.context, message);
							} else {
								AppUtils.showToast(ResourcesCommentDiy.this.context, "您已被系统禁言");
							}
						} else if ("-100".equals(code)) {
							NetConfig.setConfig("isBlackList", "1", true);
							if (!TextUtils.isEmpty(message)) {
								AppUtils.showToast(ResourcesCommentDiy.this.context, message);
							} else {
								AppUtils.showToast(ResourcesCommentDiy.this.context, "您已被系统拉黑");
							}
						} else if ("-99".equals(code)) {
							if (!TextUtils.isEmpty(message)) {
								AppUtils.showToast(ResourcesCommentDiy.this.context, message);
							} else {
								AppUtils.showToast(ResourcesCommentDiy.this.context, "该用户已被系统拉黑");
							}
						} else {
							AppUtils.showToast(ResourcesCommentDiy.this.context, message);
						}
					}
				}
			});

			// The analytics event is logged once the request is queued, before its outcome is
			// known; resName "Song" with resId 42 gives the value "Song_42". Failures here are
			// swallowed so they cannot change the return value.
			try {
				CountlyAgent.onEvent(context, "activity_list_comment_ok", resName + "_" + resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * 回复评论事件
	 */
	private void onReplySent(final Object returnObj, final AtomicReference<String> progressKey) {
		// Reads resObject and resCode from the reply response, then fetches page 1 with one row to
		// get the newest comment. The success or failure toast appears only after that second
		// request returns. If the follow-up fetch fails, the "reply failed" toast shows and no
		// counter changes, even when the reply itself had resCode "0".
		if (PatchProxy.isSupport(new Object[]{returnObj, progressKey}, this, changeQuickRedirect, false, 5576, new Class[]{Object.class, AtomicReference.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{returnObj, progressKey}, this, changeQuickRedirect, false, 5576, new Class[]{Object.class, AtomicReference.class}, Void.TYPE);
		} else {
			CmdReplyResComment replyResComment = null;
			if (returnObj instanceof CmdReplyResComment) {
				replyResComment = (CmdReplyResComment) returnObj;
			}
			final ResBase res = replyResComment.response.resObject;
			final String resCode = replyResComment.response.resCode;

			CmdGetResComments getResComments = new CmdGetResComments();
			getResComments.request.resId = resId;
			getResComments.request.resType = resType;
			getResComments.request.pageNum = 1;
			getResComments.request.maxRows = 1;
			NetworkManager.getInstance().connector(context, getResComments, new QuietHandler(context) {

				@Override
				public void networkEnd(Object returnObj) {
					if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 5539, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 5539, new Class[]{Object.class}, Void.TYPE);
					} else {
						try {
							// The toast text follows resCode from the reply response, where "0"
							// gives the success text. The counters and input reset below run
							// only when resCode is "0".
							AppUtils.showToast(ResourcesCommentDiy.this.context, "0".equals(resCode) ? "评论成功" : "评论失败");
							if (!"0".equals(resCode)) {
								DialogManager.closeDialog(progressKey.get());
								return;
							}
							// The count is raised locally rather than read from the server. For
							// example, 12 becomes 13, and both labels show "(13)".
							commentCount++;
							titleView.setText("全部评论(" + commentCount + ")");
							newCountView.setText("最新评论(" + commentCount + ")");
							//发送成功后，关闭键盘，清空输入框
							inputEdit.setHint("期待您的神评论");
							inputEdit.setText("");
							inputEdit.clearFocus();
							//发送重新绑定或通知刷新
							ResNotificationCenter.getInstance().notifyObservers(res, 0L, 2);
							if (emptyView.getVisibility() == View.VISIBLE) {
								emptyView.setVisibility(View.GONE);
							}
							if (resTitleLayout.getVisibility() == View.GONE) {
								resTitleLayout.setVisibility(View.VISIBLE);
							}
							// Needed because onDataEmpty for the new list hides the scroll view
							// when the screen opened with no comments.
							scrollView.setVisibility(View.VISIBLE);

							// Only the first fetched item is used. An empty list adds nothing,
							// though the counters above have already gone up. The adapter is
							// rebuilt from the whole list, so the new item comes first.
							CmdGetResComments getResComments = (CmdGetResComments) returnObj;
							if(getResComments.response.list.size() > 0) {
								newComments.add(0, getResComments.response.list.get(0));
								newAdapter.clear();
								newAdapter.addAll(newComments);
							}

							// Refits the height because the row count has changed.
							fitListHeight(newListView);

							DialogManager.closeDialog(progressKey.get());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void networkError(Object returnObj, String code, String message) {
					if (PatchProxy.isSupport(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5540, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5540, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					} else {
						try {
							AppUtils.showToast(ResourcesCommentDiy.this.context, "回复失败");
							DialogManager.closeDialog(progressKey.get());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}


	/**
	 * 评论成功后的事件
	 */
	private void onCommentSent(final Object returnObj, final AtomicReference<String> progressKey) {
		// Works like onReplySent: a resCode of "0" from the send response, followed by a
		// successful one-row fetch, updates the counters, resets the input and prepends the
		// fetched comment. Unlike onReplySent it sends no ResNotificationCenter notice.
		if (PatchProxy.isSupport(new Object[]{returnObj, progressKey}, this, changeQuickRedirect, false, 5577, new Class[]{Object.class, AtomicReference.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{returnObj, progressKey}, this, changeQuickRedirect, false, 5577, new Class[]{Object.class, AtomicReference.class}, Void.TYPE);
		} else {
			CmdSendResComment sendResComment = null;
			if (returnObj instanceof CmdSendResComment) {
				sendResComment = (CmdSendResComment) returnObj;
			}
			final String resCode = sendResComment.response.resCode;

			CmdGetResComments getResComments = new CmdGetResComments();
			getResComments.request.resId = resId;
			getResComments.request.resType = resType;
			getResComments.request.pageNum = 1;
			getResComments.request.maxRows = 1;
			NetworkManager.getInstance().connector(context, getResComments, new QuietHandler(context) {

				@Override
				public void networkEnd(Object returnObj) {
					if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 5541, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 5541, new Class[]{Object.class}, Void.TYPE);
					} else {
						try {
							// "0" in resCode selects the success text; the count and input reset
							// happen only then.
							AppUtils.showToast(ResourcesCommentDiy.this.context, "0".equals(resCode) ? "评论成功" : "评论失败");
							if (!"0".equals(resCode)) {
								DialogManager.closeDialog(progressKey.get());
								return;
							}
							commentCount++;
							titleView.setText("全部评论(" + commentCount + ")");
							newCountView.setText("最新评论(" + commentCount + ")");
							//发送成功后，关闭键盘，清空输入框
							inputEdit.setHint("期待您的神评论");
							inputEdit.setText("");
							inputEdit.clearFocus();

							if (emptyView.getVisibility() == View.VISIBLE) {
								emptyView.setVisibility(View.GONE);
							}
							if (resTitleLayout.getVisibility() == View.GONE) {
								resTitleLayout.setVisibility(View.VISIBLE);
							}
							scrollView.setVisibility(View.VISIBLE);

							// As with replies, only index 0 of the fetched page is prepended, and
							// only when the page is non-empty.
							CmdGetResComments getResComments = (CmdGetResComments) returnObj;
							if(getResComments.response.list.size() > 0) {
								newComments.add(0, getResComments.response.list.get(0));
								newAdapter.clear();
								newAdapter.addAll(newComments);
							}
							fitListHeight(newListView);
							DialogManager.closeDialog(progressKey.get());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void networkError(Object returnObj, String code, String message) {
					if (PatchProxy.isSupport(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5542, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5542, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					} else {
						try {
							// A failed follow-up fetch shows the "send failed" toast even though
							// the comment request itself returned.
							AppUtils.showToast(ResourcesCommentDiy.this.context, "发送失败");
							DialogManager.closeDialog(progressKey.get());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 设置列表高度
	 */
	private void fitListHeight(ListView list) {
		// Measures every row afresh, with no convertView and measure(0,0), which is unspecified on
		// both axes, then adds the rows' heights. For example, rows of 100, 120 and 90 px give
		// 310. Dividers add dividerHeight times (count - 1) when newPaginator is on its last page,
		// when the footer is also removed, and times count otherwise. Both lists get a divider
		// height of 0 in initLists, so that term is 0 here.
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 5578, new Class[]{ListView.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 5578, new Class[]{ListView.class}, Void.TYPE);
		} else {
			ListAdapter adapter = list.getAdapter();
			if (adapter != null) {
				int listheight = 0;
				int count = adapter.getCount();
				for (int i = 0; i < count; i++) {
					// The cast requires each row's root view to be a ViewGroup.
					ViewGroup view = (ViewGroup) adapter.getView(i, null, list);
					view.measure(0, 0);
					listheight += view.getMeasuredHeight();
				}
				ViewGroup.LayoutParams layoutParams = list.getLayoutParams();

				//当已经是最后一页的时候，清除列表底部尾巴 消除多余的divide
				if(newPaginator.isLastPage()){
					((LoadMoreListView) list).removeHeaderAndFooterView();
					layoutParams.height = listheight + list.getDividerHeight() * (adapter.getCount() - 1);
				}else{
					layoutParams.height = listheight + list.getDividerHeight() * (adapter.getCount());
				}

				list.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Returns false; the title row here is the layout's own diy_title_bar, set up in initViews.
	 */
	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	/**
	 * Left empty, in line with isShowTitleBar returning false.
	 */
	@Override
	public void initTitleBar(TitleBar titleBar) {

	}

	/**
	 * Each pause clears the input's focus, which hides the keyboard through the focus listener,
	 * and posts a DiyCommentUpEvent to the default EventBus for its subscribers.
	 */
	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5579, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5579, new Class[0], Void.TYPE);
		} else {
			super.onPause();
			if(inputEdit != null){
				inputEdit.clearFocus();
			}
			EventBus.getDefault().post(new DiyCommentUpEvent());
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5580, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5580, new Class[0], Void.TYPE);
		} else {
			super.onDestroy();
		}
	}

	private int unusedCounter = 0;

	/**
	 * Hides the keyboard and clears replying before the default back handling finishes the screen.
	 */
	@Override
	public void onBackPressed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5581, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5581, new Class[0], Void.TYPE);
		} else {
			hideKeyboard(inputEdit);
			super.onBackPressed();
		}
	}


	//消息处理
	private Handler messageHandler = new Handler(Looper.myLooper()) {

		// Works on the looper of the thread that built the activity. What 1 does: if
		// isKeyboardShown reports the keyboard up, it is hidden, and what 3 is sent 100 ms later;
		// no case handles 3, so that message is dropped. What 2 sends 4 after 100 ms, 4 shows the
		// keyboard for the input, and 5 hides it and clears replying. Other values do nothing.
		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5543, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5543, new Class[]{Message.class}, Void.TYPE);
			} else {
				switch (msg.what) {
					case 1:
						if (isKeyboardShown()) {
							if (inputMethodManager == null) {
								inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							}
							inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
						}
						messageHandler.sendEmptyMessageDelayed(3, 100);
						break;
					case 2:
						messageHandler.sendEmptyMessageDelayed(4, 100);
						break;
					case 4:
						if (inputMethodManager == null) {
							inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						}
						//显示键盘
						inputMethodManager.showSoftInput(inputEdit, 0);
						break;
					case 5:
						//来关闭键盘
						hideKeyboard(inputEdit);
						break;
				}
			}
		}

	};

	//------------------------------评论适配器--------------------------------------------

	class CommentAdapter extends SearchResultBaseAdapter {

		/**
		 * A single holder field that each getView call overwrites; it refers to the row bound most
		 * recently.
		 */
		private ViewHolder holder;

		//当前适配器的类型
		private String viewType;

		/**
		 * The type string, "type_hot" or "type_new", is passed down to decide which outer adapter,
		 * list and mirror list the reply, like and scroll code use.
		 */
		public CommentAdapter(Context context,String type){
			this(context);
			viewType = type;
		}

		public CommentAdapter(Context context){
			super(context);
		}

		/**
		 * Each ViewHolder field is looked up once per inflated row and kept on the row through
		 * setTag.
		 */
		private ViewHolder createViewHolder(View view) {
			if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5556, new Class[]{View.class}, ViewHolder.class)) {
				return (ViewHolder) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5556, new Class[]{View.class}, ViewHolder.class);
			} else {
				ViewHolder holder = new ViewHolder();
				holder.authorName = (TextView) view.findViewById(R.id.comment_item_auther);
				holder.authorImage = (IMSimpleDraweeView) view.findViewById(R.id.comment_item_auther_img);
				holder.likeCountView = (TextView) view.findViewById(R.id.comment_item_ding);
				holder.contentView = (TextView) view.findViewById(R.id.comment_item_cotent);
				holder.fromView = (TextView) view.findViewById(R.id.comment_item_comefrom);
				holder.splitView = view.findViewById(R.id.split);
				holder.likeIcon = (ImageView) view.findViewById(R.id.img_like);
				holder.parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent_comment);
				holder.parentUserView = (TextView) view.findViewById(R.id.tv_parent_user);
				holder.hiddenUserView1 = (TextView) view.findViewById(R.id.tv_content_user_gone1);
				holder.replyContentView = (TextView) view.findViewById(R.id.tv_content);
				holder.contentUserView = (TextView) view.findViewById(R.id.tv_content_user);
				holder.hiddenUserView2 = (TextView) view.findViewById(R.id.tv_content_user_gone2);
				holder.oldContentView = (TextView) view.findViewById(R.id.tv_content_old);
				holder.itemBackground = view.findViewById(R.id.rl_comment_bg);
				return holder;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5557, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5557, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
			} else {
				final Comment comment = (Comment) getItem(position);
				View view = convertView;
				if (convertView == null) {
					view = LayoutInflater.from(getContext()).inflate(R.layout.more_comments_item_diy, parent, false);
					holder = createViewHolder(view);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					if (holder == null) {
						view = LayoutInflater.from(getContext()).inflate(R.layout.more_comments_item_diy, parent, false);
						holder = createViewHolder(view);
						view.setTag(holder);
					}
				}

				holder.authorImage.setTag(position);
				holder.authorImage.setOnClickListener(this);
				String auther = comment.user;
				if (auther != null && auther.trim().length() > 0) {
					auther = auther.trim();
				} else {
					auther = "匿名";
				}
				holder.authorName.setText(auther);
				ImageLoaderUtils.load(ResourcesCommentDiy.this,holder.authorImage, comment.headImage);
				holder.likeCountView.setText(String.valueOf(comment.commentUpCount));
				// When the comment has a parent, the plain content view is hidden and its text is
				// shown in the reply layout instead.
				if (comment.content != null) {
					holder.contentView.setVisibility(View.VISIBLE);
					holder.contentView.setText(comment.content.trim());
				}
				if (comment.parent != null) {
					holder.contentView.setVisibility(View.GONE);
				}

				// Shows the formatted creation time, two spaces, then the province, or an empty
				// string when there is none.
				holder.fromView.setText(DateUtils.getOnTime(comment.createdDate) + "  " + (comment.province != null ? comment.province : ""));

				holder.likeIcon.setTag(position);
				holder.likeIcon.setOnClickListener(this);
				// A tap on the row opens the reply or report menu for this comment's id and
				// position.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5551, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5551, new Class[]{View.class}, Void.TYPE);
						} else {
							showCommentMenu(comment.id, position);
						}
					}
				});

				// canUp 1 shows the gray "not liked" state and canUp 0 the tinted "liked" state.
				// Any other value leaves whatever state the recycled row already had.
				if (comment.canUp == 1) {
					holder.likeIcon.setImageResource(R.drawable.live_like_no);
					holder.likeIcon.clearColorFilter();
					holder.likeCountView.setTextColor( SkinManager.getInstance().getColor(R.color.v6_light_gray_color) );
				} else if (comment.canUp == 0) {
					holder.likeIcon.setImageResource(R.drawable.live_like_yes);
					holder.likeIcon.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					holder.likeCountView.setTextColor( Colorful.getThemeDelegate().getPrimaryColor().getColorRes() );
				}
				// Only in the hot adapter is the divider hidden for the row at hotCommentCount -
				// 1; every other row shows it.
				if(viewType == "type_hot" && position == hotCommentCount-1) {
					holder.splitView.setVisibility(View.GONE);
				}else{
					holder.splitView.setVisibility(View.VISIBLE);
				}
				//回复布局
				if (comment.parent == null) {
					holder.parentLayout.setVisibility(View.GONE);
				} else {
					holder.parentLayout.setVisibility(View.VISIBLE);
					String parentUser = comment.parent.user;
					if (parentUser != null && parentUser.trim().length() > 0) {
						parentUser = "@" + parentUser.trim();
					} else {
						parentUser = "@匿名";
					}
					holder.parentUserView.setTag(position);
					holder.contentUserView.setTag(position);
					holder.parentUserView.setText(parentUser);
					holder.hiddenUserView1.setText(parentUser);
					holder.contentUserView.setText(parentUser);
					holder.hiddenUserView2.setText(parentUser);

					holder.parentUserView.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					holder.contentUserView.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					holder.parentUserView.setOnClickListener(this);
					holder.contentUserView.setOnClickListener(this);
					holder.replyContentView.setText("回复" + parentUser + ": " + comment.content.trim());
					holder.oldContentView.setText(parentUser + ": " + comment.parent.content.trim());
				}

				// Only under the night skin is the row background replaced, with a drawable built
				// from the pressed color and a 2 dp radius.
				if ( SkinManager.getInstance().isNightNodeSkin() && holder.itemBackground != null ) {
					holder.itemBackground.setBackgroundDrawable(SkinManager.getInstance().getDrawable(0,SkinManager.getInstance().getColor(R.color.v6_item_pressed_color), ViewUtil.dip2px(ResourcesCommentDiy.this.context, 2)));
				}
				return view;
			}
		}

		/**
		 * 回复点击事件
		 */
		private void onReplyClicked(final int position,String viewType) {
			// Fetches the comment from hotAdapter or newAdapter by viewType. When canReply is 0 it
			// shows a toast and leaves the reply state unchanged. Otherwise it clears the input,
			// sets a "reply to user" hint and sets replying. 200 ms later it focuses the input and
			// opens the keyboard, and it scrolls to the comment straight away.
			if (PatchProxy.isSupport(new Object[]{new Integer(position), viewType}, this, changeQuickRedirect, false, 5559, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(position), viewType}, this, changeQuickRedirect, false, 5559, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
			} else {
				Comment comment = null;
				if(viewType == "type_hot") {
					comment = (Comment)hotAdapter.getItem(position);
				}else if(viewType == "type_new") {
					comment = (Comment)newAdapter.getItem(position);
				}
				if (comment.canReply == 0) {
					AppUtils.showToast(ResourcesCommentDiy.this.context, "该评论不能回复");
					return;
				}
				inputEdit.setText(null);
				inputEdit.setHint("回复" + comment.user + ":");
				replying = true;

				if (inputMethodManager == null) {
					inputMethodManager = (InputMethodManager) ResourcesCommentDiy.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				}

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5552, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5552, new Class[0], Void.TYPE);
						} else {
							inputEdit.requestFocus();
							inputMethodManager.showSoftInput(inputEdit, 0); // 显示键盘
						}
					}
				}, 200);
				scrollToComment(position,viewType);
			}
		}

		/**
		 * 滚动到某个评论的位置
		 */
		private void scrollToComment(int position,String viewType) {
			// Computes the scroll y as the sum of measured heights, with rows measured at AT_MOST
			// the screen width. For the new list: 95 dp, the newest header, every row above the
			// position, and, when the hot section is visible, 31 dp plus the hot header and all
			// hot rows. At density 3 with the hot section hidden, a 60 px header and two rows of
			// 300 and 240 px give 285 + 60 + 540 = 885. For the hot list: 95 dp, the hot header
			// and the rows above.
			if (PatchProxy.isSupport(new Object[]{new Integer(position), viewType}, this, changeQuickRedirect, false, 5560, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(position), viewType}, this, changeQuickRedirect, false, 5560, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
			} else {
				int scrollHeight = 0;
				if(viewType == "type_new") {
					final ListAdapter adapter = newListView.getAdapter();
					if (adapter == null) {
						return;
					}

					//最热评论区域高度
					int hotHeight = 0;
					if(hotContainer.getVisibility() == View.VISIBLE){
						final ListAdapter adapterHot = hotListView.getAdapter();
						if (adapterHot == null) {
							return;
						}
						int width = getResources().getDisplayMetrics().widthPixels - ViewUtil.dip2px(context, 0);
						final int measureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
						for (int i = 0; i < adapterHot.getCount(); i++) {
							final ViewGroup view = (ViewGroup) adapterHot.getView(i, null, hotListView);
							view.measure(measureSpec, 0);
							hotHeight += view.getMeasuredHeight();
						}
					}

					// Measured with unspecified specs because the headers may not have been laid
					// out yet.
					hotCountView.measure(0,0);
					newCountView.measure(0, 0);

					//最新评论的高度=歌曲信息的高度+最新评论的高度+最热评论的高度+评论内容的高度
					int commentHeight = 0;
					for (int i = 0; i < position; i++) {
						final ViewGroup child = (ViewGroup) adapter.getView(i, null, newListView);
						final int width = getResources().getDisplayMetrics().widthPixels - ViewUtil.dip2px(context, 0);
						final int measureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
						child.measure(measureSpec, 0);
						commentHeight += child.getMeasuredHeight();
					}
					int musicHeight = ViewUtil.dip2px(context, 95);
					scrollHeight = musicHeight + newCountView.getMeasuredHeight() + commentHeight + ((hotContainer.getVisibility() == View.VISIBLE) ? (ViewUtil.dip2px(context, 31) +hotCountView.getMeasuredHeight() + hotHeight): 0);

				}else if(viewType == "type_hot") {
					final ListAdapter adapter = hotListView.getAdapter();
					if (adapter == null) {
						return;
					}
					hotCountView.measure(0,0);

					int commentHeight = 0;
					for (int i = 0; i < position; i++) {
						final ViewGroup child = (ViewGroup) adapter.getView(i, null, hotListView);
						int width = getResources().getDisplayMetrics().widthPixels - ViewUtil.dip2px(context, 0);
						final int measureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
						child.measure(measureSpec, 0);
						commentHeight += child.getMeasuredHeight();
					}

					int musicHeight = ViewUtil.dip2px(context, 95);
					scrollHeight = musicHeight + hotCountView.getMeasuredHeight() + commentHeight;
				}

				scrollView.scrollTo(0, scrollHeight);
			}
		}

		@Override
		public void onClick(final View view) {
			if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5558, new Class[]{View.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5558, new Class[]{View.class}, Void.TYPE);
			} else {
				int viewId = view.getId();
				if (viewId == R.id.img_like) {
					onLikeClicked(view);
				} else if (viewId == R.id.comment_item_auther_img) {
					//用户点击
					Comment comment = (Comment) getItem((Integer) view.getTag());
					if (comment != null) {
						CommonData.RunToUserHome(context, comment.memberId);
					}
				} else if (viewId == R.id.tv_parent_user || viewId == R.id.tv_content_user ) {
					//回复点击
					Comment comment = (Comment) getItem((Integer) view.getTag());
					if (comment != null && comment.parent != null) {
						CommonData.RunToUserHome(context, comment.parent.memberId);
					}
				}
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//空方法
		}

		/**
		 * 点击喜欢的事件
		 */
		private void onLikeClicked(View likeView) {
			// The position comes from the icon's tag and the comment from the adapter matching
			// viewType. canUp 0 shows the "already liked today" toast and sends nothing. On
			// success the server's count and canUp 0 are stored on the item, the list refreshes
			// and the shared animation plays. The matching item in the other list, found by
			// equals, gets canUp 0 and one more like. For example, a hot comment at 7 takes the
			// server's 8, and its copy in the new list goes from 7 to 8.
			if (PatchProxy.isSupport(new Object[]{likeView}, this, changeQuickRedirect, false, 5561, new Class[]{View.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{likeView}, this, changeQuickRedirect, false, 5561, new Class[]{View.class}, Void.TYPE);
			} else {
				int position = (Integer) (likeView.getTag());

				final Comment comment;
				final Comment target;
				if(viewType == "type_hot") {
					comment = (Comment)hotAdapter.getItem(position);
				}else if(viewType == "type_new") {
					comment = (Comment)newAdapter.getItem(position);
				}else{
					comment = null;
				}

				if (comment.canUp == 0) {
					AppUtils.showToast(ResourcesCommentDiy.this.context, "今日该评论您已顶过,请勿重复!");
				} else {
					final CmdUpResComment upResComment = new CmdUpResComment();
					upResComment.request.commentId = comment.id;
					upResComment.request.resId = resId;
					upResComment.request.resType = resType;
					// The comment is copied into a final local so that the anonymous network
					// handler can change it.
					target = comment;

					if (ResourcesCommentDiy.this.context == null) {
						AppUtils.showToast(getContext(), "未成功");
						return;
					}
					NetworkManager.getInstance().connector(ResourcesCommentDiy.this.context, upResComment, new QuietHandler(ResourcesCommentDiy.this.context) {

						@Override
						public void networkEnd(Object returnObj) {
							if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 5553, new Class[]{Object.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 5553, new Class[]{Object.class}, Void.TYPE);
							} else if (returnObj instanceof CmdUpResComment) {
								CmdUpResComment upResComment = (CmdUpResComment) returnObj;
								if (upResComment.response != null) {
									target.commentUpCount = upResComment.response.commentUpCount;
									target.canUp = 0;
									CommentAdapter.this.notifyDataSetChanged();
									//播放动画
									if (likeAnimation == null) {
										likeAnimation = AnimationUtils.loadAnimation(ResourcesCommentDiy.this.context, R.anim.like_scale);
									}
									likeView.setAnimation(likeAnimation);
									likeAnimation.start();
									//最热、最新评论一个点赞 都要更新
									if(viewType == "type_hot") {
										for(int i = 0; i < newComments.size(); i++) {
											Comment single = (Comment)newComments.get(i);
											if(single.equals(target)) {
												single.canUp = 0;
												single.commentUpCount += 1;
												newAdapter.notifyDataSetChanged();
												break;
											}
										}
									}else if(viewType == "type_new") {
										for(int i = 0; i < hotComments.size(); i++) {
											Comment single = (Comment)hotComments.get(i);
											if(single.equals(target)) {
												single.canUp = 0;
												single.commentUpCount += 1;
												hotAdapter.notifyDataSetChanged();
												break;
											}
										}
									}
								} else {
									// The toast shows only when the response object is null; no
									// like state changes then.
									AppUtils.showToast(CommentAdapter.this.getContext(), "未成功");
								}
							}
						}

						@Override
						public void networkError(Object returnObj, String code, String message) {
							if (PatchProxy.isSupport(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5554, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{returnObj, code, message}, this, changeQuickRedirect, false, 5554, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
							} else {
								// The server message is always shown. Code "52" also marks the
								// comment as liked so its icon turns to the liked state.
								AppUtils.showToast(ResourcesCommentDiy.this.context, message);
								if ("52".equals(code)) {
									target.canUp = 0;
									CommentAdapter.this.notifyDataSetChanged();
								}
							}
						}
					});
				}
			}
		}

		/**
		 * 显示评论的选项菜单
		 * @param commentId 评论的ID
		 * @param position 评论位置
		 */
		private void showCommentMenu(final long commentId, final int position) {
			// replyCommentId is stored before the dialog opens, so a reply chosen from it goes to
			// this comment. Index 0 starts a reply; index 1 opens DiyReportActivity with the
			// comment id for a logged-in user, or Settings.jumpLogin for anyone else. Both first
			// call isKeyboardShown to refresh lastInputY. The title is set and then hidden.
			if (PatchProxy.isSupport(new Object[]{new Long(commentId), new Integer(position)}, this, changeQuickRedirect, false, 5562, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Long(commentId), new Integer(position)}, this, changeQuickRedirect, false, 5562, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
			} else {
				replyCommentId = commentId;
				ListDialog.ListItem[] optItems = new ListDialog.ListItem[]{
						new ListDialog.ListItem(0, null, "回复", false),
						new ListDialog.ListItem(0, null, "举报", false)
				};

				new ListDialog(ResourcesCommentDiy.this, optItems, new ListDialog.OnItemClick() {

					@Override
					public void onItemClick(int itemIndex) {
						if (PatchProxy.isSupport(new Object[]{new Integer(itemIndex)}, this, changeQuickRedirect, false, 5555, new Class[]{Integer.TYPE}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{new Integer(itemIndex)}, this, changeQuickRedirect, false, 5555, new Class[]{Integer.TYPE}, Void.TYPE);
						} else {
							switch (itemIndex) {
								case 0:
									isKeyboardShown();
									onReplyClicked(position,viewType);
									break;
								case 1:
									isKeyboardShown();
									UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
									if (userInfo != null && null != userInfo.loginAccountId && userInfo.loginAccountId > 0) {
										Intent intent = new Intent(ResourcesCommentDiy.this.context, DiyReportActivity.class);
										intent.putExtra("commentId", commentId);
										ResourcesCommentDiy.this.context.startActivity(intent);
									} else {
										Settings.jumpLogin(ResourcesCommentDiy.this.context);
									}
									break;
							}
						}
					}
				}).setTitle("设置主题背景").hiddenTitle(true).show();
			}
		}

		class ViewHolder {
			//评论作者头像
			IMSimpleDraweeView authorImage;
			TextView authorName;
			TextView likeCountView;
			TextView contentView;
			TextView fromView;
			//分割线
			View splitView;
			ImageView likeIcon;
			//回复的布局
			LinearLayout parentLayout;
			//回复的用户名
			TextView parentUserView;
			TextView hiddenUserView1;
			//回复的内容
			TextView replyContentView;
			//回复内容的评论用户名
			TextView contentUserView;
			TextView hiddenUserView2;
			//回复内容的评论内容
			TextView oldContentView;
			//条目整体背景
			View itemBackground;
		}
	}

	/**
	 * 评论发送的回调监听
	 */
	public interface OnCommentSendListener {

		/**
		 * 评论发送成功回调
		 */
		public void onSend();
	}

	/**
	 * 添加评论发送监听器
	 */
	public static void addOnCommentSendListener(final OnCommentSendListener listener) {
		// Skips the add when a live reference already points to the same object, compared by
		// identity. Cleared references stay in the list and can never match.
		if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 5583, new Class[]{OnCommentSendListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 5583, new Class[]{OnCommentSendListener.class}, Void.TYPE);
		} else {
			synchronized (commentSendListeners) {
				boolean isSameListener = false;
				for (WeakReference<OnCommentSendListener> weakListener : commentSendListeners) {
					if ((weakListener.get() != null) && (weakListener.get() == listener)) { // 已添加过同一个对象
						isSameListener = true;
						break;
					}
				}
				if (!isSameListener) {
					commentSendListeners.add(new WeakReference<OnCommentSendListener>(listener));
				}
			}
		}
	}

	/**
	 * 移除评论发送监听器
	 */
	public static void removeOnCommentSendListener(final OnCommentSendListener listener) {
		// Removes the first live reference to the same object. The loop breaks right after remove,
		// so the for-each iterator is never advanced over the changed list and no
		// ConcurrentModificationException is thrown.
		if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 5584, new Class[]{OnCommentSendListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 5584, new Class[]{OnCommentSendListener.class}, Void.TYPE);
		} else {
			synchronized (commentSendListeners) {
				for (WeakReference<OnCommentSendListener> weakListener : commentSendListeners) {
					if ((weakListener.get() != null) && (weakListener.get() == listener)) { // 找到同一个对象
						commentSendListeners.remove(weakListener);
						break;
					}
				}
			}
		}
	}
}
