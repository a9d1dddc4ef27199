/*
 * Runs a live-room chat panel. A handler heartbeat polls every 3 seconds for new chat lines and
 * the gift ranking, and feeds them to a ListView adapter and a horizontal ranking strip. A bottom
 * dialog lets the user spend credit on gifts, including a rate-limited free gift. The free gift's
 * state lives in preferences (remaining count, offered flag and last send time) plus a
 * once-per-second countdown message, so it survives pauses and restarts. Network callbacks post
 * message codes back to the one handler, which makes all chat, ranking and free-gift state
 * changes, and the dialog shows its gift grid only once both the score and gift-list requests have
 * answered.
 */
package com.telmerex.imusic.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.more.jifen.JiFenMissionActivity;
import com.telmerex.imusic.controller.vip.VipMainActivity;
import com.telmerex.imusic.dialog.BottomDialog;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.iting.musiclib.cmd.CmdGetChatVideoLive;
import com.telmerex.imusic.live.cmd.CmdGetFreeGiftIsvisible;
import com.telmerex.imusic.live.cmd.CmdGetGiftList;
import com.telmerex.imusic.live.cmd.CmdUserPresentGift;
import com.telmerex.iting.musiclib.model.Chat;
import com.telmerex.imusic.live.cmd.element.Gift;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.PreferencesUtils;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdUserScoreRoutingAction;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener only for the gift icon and the send icon registered in initView; the
 * other views use anonymous listeners.
 */
public class LiveChatFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity captured in onCreateView; every network call, preference access and inflation
     * here uses it, so it is null before that callback.
     */
    private Context mContext;
    private EditText chatInputEditText;
    private ListView listView;
    /**
     * Cursor passed to each chat poll: it starts as the local clock with milliseconds when the
     * heartbeat begins, then is replaced by the serverTime of every chat response.
     */
    private String serverTime;
    /**
     * Created once in initHandler; it stays null until then, which is why onResume and the network
     * callbacks check it before posting.
     */
    private Handler handler;
    private RelativeLayout lin_base_progress;
    private RelativeLayout rankingLayout;
    private LiveChatAdapter liveChatAdapter;
    /**
     * The same list instance the chat adapter holds; only the chat response case of the handler
     * appends to it.
     */
    private ArrayList<Chat> chatListData = new ArrayList<>();
    private InputMethodManager inputmanager;
    private RecyclerView rankingRv;
    private LiveUserAdapter mLiveUserAdapter = null;

    /**
     * The free-gift codes start at 257 so they never collide with the codes 0, 9, 10 and 20 that
     * the same handler also handles.
     */
    private final int MSG_COUNT_DOWN = 257;
    private final int MSG_GIVING_FREE_GIFT_SUCCESS = 258;
    private final int MSG_CHECK_FREE_GIFT_VISIBLE = 259;
    private final int MSG_FREE_GIFT_VISIBLE = 260;
    private final int MSG_FREE_GIFT_INVISIBLE = 261;
    private final int MSG_REST_FREE_GIFT_EXIST = 262;
    /**
     * Cooldown in seconds (3 × 60 = 180) between the last free gift of a batch and the next check
     * for a new one.
     */
    public static final int DEFAULT_GIVING_FREE_GIFT_INTERVAL_TIME = 3 * 60;

    /**
     * Preference keys for the last free-gift send time in epoch milliseconds, whether a free gift
     * is currently offered, and how many of the batch remain.
     */
    private final String KEY_LAST_GIVING_FREE_GIFT_TIME = "last_give_free_gift_time";
    private final String KEY_FREE_GIFT_VISIBLE = "free_gift_visible";
    private final String KEY_FREE_GIFT_REST_NUM = "free_gift_rest_num";
    /**
     * Size of a fresh free-gift batch; getFreeGiftRestNum separately caps stored values at the
     * same 5.
     */
    private final int DEFAULT_FREE_GIFT_NUM = 5;

    private RecyclerView mGiftRecyclerView = null;
    private LiveGiftRvAdapter mGiftRvAdapter = null;
    private Button mBtnGetCredit = null;
    private TextView mTvCreditCount = null;
    /**
     * Credit score from the latest queryScore response, or 0 when that response has no data.
     */
    private int mScore = 0;
    private View mLoadingView = null;
    private LinearLayout mLayoutGiftsInfo = null;
    /**
     * Both flags must be true before the dialog swaps its loading view for the gift panel;
     * userChange resets them.
     */
    private boolean isScoreLoaded = false;
    private boolean isGiftsLoaded = false;
    /**
     * Blocks a second free gift while one is in flight. It is cleared when a free gift fails, when
     * a free gift succeeds with more left in the batch, or by the next countdown tick.
     */
    private boolean isGivingFreeGift = false;
    /**
     * Seconds left on the free-gift cooldown. onResume recomputes it from the stored timestamp and
     * each MSG_COUNT_DOWN decrements it.
     */
    private int mRestOfFreeGiftLoadingTime = 0;
    /**
     * In-memory copy of the stored remaining free-gift count, kept between 0 and
     * DEFAULT_FREE_GIFT_NUM.
     */
    private int mFreeGiftRestNum = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext must be set before initView, which inflates the dialog and builds the adapters
        // with it.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.live_chat_fragment, container, false);
        // Views, adapters and the gift dialog are built before the listener is registered and the
        // two loads start, because their callbacks write into mGiftRvAdapter, mTvCreditCount and
        // the loading views.
        initView(view);

        UserInfoManager.getInstance().setOnUserInfoChangeListener(mOnUserInfoChangeListener);
        loadDataGiftList();
        // Null makes loadScore fall back to the current user; with no user no request is sent, and
        // the dialog keeps its loading view.
        loadScore(null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The handler is created here, after the views exist, because its cases touch
            // lin_base_progress and the chat list.
            initHandler();
            if (handler != null) {

                // Seeds the chat cursor with the local time down to milliseconds; the first
                // response then supplies the server's own cursor.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                serverTime = format.format(new Date());
                // Message 20 starts the heartbeat at once, and its case reschedules itself every
                // 3000 ms.
                handler.sendEmptyMessage(20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler != null) {
            // Recomputing from the stored timestamp accounts for time spent paused. For example,
            // 70 s since the last free gift gives 180 − 70 = 110 s left.
            mRestOfFreeGiftLoadingTime = getRestOfFreeGiftLoadingTime();
            mFreeGiftRestNum = getFreeGiftRestNum();
            // There are three outcomes. If gifts remain and are offered, the item shows state 1.
            // If the cooldown is over or never started, the server is asked. Otherwise the
            // countdown resumes; its first tick runs at once and shows one second less.
            if (isFreeGiftVisible() && mFreeGiftRestNum > 0) {
                handler.sendEmptyMessage(MSG_REST_FREE_GIFT_EXIST);
            } else if (mRestOfFreeGiftLoadingTime == 0) {
                handler.sendEmptyMessage(MSG_CHECK_FREE_GIFT_VISIBLE);
            } else {
                handler.sendEmptyMessage(MSG_COUNT_DOWN);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Only the countdown stops while paused; the heartbeat (message 20) keeps running
            // until onDestroy removes it.
            handler.removeMessages(MSG_COUNT_DOWN);
        }
    }

    private void initView(View view) {
        lin_base_progress = (RelativeLayout) view.findViewById(R.id.lin_base_progress);
        rankingLayout = (RelativeLayout) view.findViewById(R.id.live_gift_rank_layout);
        chatInputEditText = (EditText) view.findViewById(R.id.live_chat_input);
        // Opens the soft keyboard on tap, fetching the InputMethodManager lazily on first use.
        chatInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputmanager == null) {
                    inputmanager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                inputmanager.showSoftInput(v, 0);
            }
        });

        listView = (ListView) view.findViewById(R.id.live_chat_listview);
        // The adapter shares chatListData, so appending to that list and then calling setData
        // refreshes the rows.
        liveChatAdapter = new LiveChatAdapter(chatListData);
        listView.setAdapter(liveChatAdapter);

        view.findViewById(R.id.live_gift_pop_img).setOnClickListener(this);
        view.findViewById(R.id.live_chat_send_img).setOnClickListener(this);

        // The gift dialog and its adapter are built here, before onResume posts free-gift state
        // messages that update mGiftRvAdapter.
        initBottomDialog();

        rankingRv = (RecyclerView) view.findViewById(R.id.rv_user);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal strip for the gift ranking; it stays hidden inside rankingLayout until a
        // non-empty ranking arrives.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rankingRv.setLayoutManager(linearLayoutManager);
        mLiveUserAdapter = new LiveUserAdapter(mContext);
        rankingRv.setAdapter(mLiveUserAdapter);
    }

    private void getLiveGiftRanking() {
        // Results reach the handler, where case 10 reads them as a list of UserInfo and refreshes
        // the strip.
        LiveManager.getUserGiftRankingList(mContext, 1, 6, handler);
    }

    private void getLiveChat() {
        // Fetches chat lines after the serverTime cursor; case 0 of the handler reads the response
        // and advances the cursor.
        LiveManager.getChatVideoLive(mContext, 0, serverTime, handler);
    }

    /**
     * 更新礼物排行信息
     */
    private void initGiftRankImg(List<UserInfo> data) {
        try {
            // A null or empty ranking leaves rankingLayout as it is, so an earlier ranking stays
            // on screen.
            if (data == null || data.size() < 1) {
                return;
            }
            rankingLayout.setVisibility(View.VISIBLE);
            mLiveUserAdapter.setUserInfoList(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHandler() {
        if (handler == null) {
            // Created with the no-argument constructor, so it binds to the looper of the thread
            // that calls initHandler; every case below runs on that thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            case 20://心跳包
                                //更新礼物排行
                                getLiveGiftRanking();

                                //（3s）更新一次弹幕
                                getLiveChat();
                                // Rescheduling from inside the handler ties polling to it, so
                                // removeMessages(20) in onDestroy is enough to stop it.
                                if (handler != null) {
                                    handler.sendEmptyMessageDelayed(20, 3000);
                                }
                                break;
                            case 0: {
                                //弹幕信息
                                lin_base_progress.setVisibility(View.GONE);
                                // Declared outside the first try so the second block can still try
                                // to read serverTime and onlineNum when the list update fails.
                                CmdGetChatVideoLive data = null;
                                try {
                                    data = (CmdGetChatVideoLive) msg.obj;
                                    List<Chat> chatList = data.response.chatList;
                                    if (chatList != null && chatList.size() > 0) {
                                        // Caps the list: once more than 200 lines are held, it is
                                        // emptied before appending. For example, 201 held plus 4
                                        // new leaves 4.
                                        if (chatListData != null && chatListData.size() > 200) {
                                            chatListData.clear();
                                        }
                                        chatListData.addAll(chatList);
                                        liveChatAdapter.setData(chatListData);
                                        // Selecting the position equal to getCount scrolls the
                                        // list to the newest line.
                                        listView.setSelection(liveChatAdapter.getCount());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Advances the poll cursor to the server's time, so the next
                                    // request asks only for newer lines.
                                    serverTime = data.response.serverTime;
                                    // The parent fragment is cast to LiveInfoFragment to update
                                    // the online count; any cast or null failure is caught and
                                    // logged.
                                    LiveInfoFragment liveInfoFragment = (LiveInfoFragment) getParentFragment();
                                    liveInfoFragment.setLiveChatNum(data.response.onlineNum);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                            case 9:
                                // Code 9 only hides the progress view.
                                lin_base_progress.setVisibility(View.GONE);
                                break;
                            case 10:
                                // Unchecked cast; a payload of another type is not detected at
                                // this point.
                                List<UserInfo> data = (List<UserInfo>) msg.obj;
                                initGiftRankImg(data);
                                break;
                            case MSG_COUNT_DOWN:
                                // Each tick counts down one second. At zero it stops further
                                // ticks, asks the server whether a free gift is offered and marks
                                // the item with state 3. Otherwise it shows state 2 with the
                                // seconds left and schedules the next tick.
                                mRestOfFreeGiftLoadingTime--;
                                if (mRestOfFreeGiftLoadingTime <= 0) {
                                    removeMessages(MSG_COUNT_DOWN);
                                    sendEmptyMessage(MSG_CHECK_FREE_GIFT_VISIBLE);
                                    if (mGiftRvAdapter != null) {
                                        mGiftRvAdapter.setFreeGiftState(3, 0);
                                    }
                                } else {
                                    if (mGiftRvAdapter != null) {
                                        mGiftRvAdapter.setFreeGiftState(2, mRestOfFreeGiftLoadingTime);
                                    }
                                    sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                                }
                                // Every tick clears the in-flight flag, which is how the flag of a
                                // batch's final free gift is released about a second after
                                // success.
                                isGivingFreeGift = false;
                                break;
                            case MSG_GIVING_FREE_GIFT_SUCCESS:
                                long currentTime = System.currentTimeMillis();
                                // Stamping the send time restarts the 180 s cooldown that
                                // getRestOfFreeGiftLoadingTime computes.
                                saveLastGivingFreeGiftTime(currentTime);
                                // Decrement, then clamp to the range 0 to 5. For example, 1
                                // becomes 0, and a count already at 0 stays 0.
                                mFreeGiftRestNum--;
                                if (mFreeGiftRestNum < 0) {
                                    mFreeGiftRestNum = 0;
                                } else if (mFreeGiftRestNum > DEFAULT_FREE_GIFT_NUM) {
                                    mFreeGiftRestNum = DEFAULT_FREE_GIFT_NUM;
                                }

                                // An exhausted batch is saved as not offered, so onResume will not
                                // show it as available.
                                if (mFreeGiftRestNum == 0) {
                                    saveFreeGiftVisible(false);
                                }
                                saveFreeGiftRestNum(mFreeGiftRestNum);
                                // After the last gift of a batch, the countdown starts one second
                                // later and isGivingFreeGift stays set until that first tick.
                                // Otherwise more free gifts remain, so the flag is released now.
                                if (mFreeGiftRestNum <= 0) {
                                    mRestOfFreeGiftLoadingTime = DEFAULT_GIVING_FREE_GIFT_INTERVAL_TIME;
                                    sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                                } else {
                                    isGivingFreeGift = false;
                                }
                                break;
                            case MSG_CHECK_FREE_GIFT_VISIBLE:
                                checkFreeGiftVisible();
                                break;
                            case MSG_FREE_GIFT_VISIBLE:
                                // The server says a gift is offered, so this is saved, the batch
                                // is refilled to 5 and the item shows state 1.
                                saveFreeGiftVisible(true);
                                mFreeGiftRestNum = DEFAULT_FREE_GIFT_NUM;
                                saveFreeGiftRestNum(mFreeGiftRestNum);
                                if (mGiftRvAdapter != null) {
                                    mGiftRvAdapter.setFreeGiftState(1, 0);
                                }
                                break;
                            case MSG_FREE_GIFT_INVISIBLE:
                                // Not offered, or the check failed: the success bookkeeping is
                                // reused. With a count of 0, it stamps the current time, keeps the
                                // count at 0 and restarts the 180 s cooldown, so the server is
                                // asked again only after it.
                                sendEmptyMessage(MSG_GIVING_FREE_GIFT_SUCCESS);
                                break;
                            case MSG_REST_FREE_GIFT_EXIST:
                                // Gifts left from an earlier visit show state 1 without contacting
                                // the server.
                                if (mGiftRvAdapter != null) {
                                    mGiftRvAdapter.setFreeGiftState(1, 0);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    super.handleMessage(msg);
                }
            };
        }
    }


    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // The gift icon opens the dialog; the send icon posts the typed chat line.
            if (id == R.id.live_gift_pop_img) {
                showBottomDialog();
            } else if (id == R.id.live_chat_send_img) {
                //发言的信息
                String chat = chatInputEditText.getText().toString();
                // Whitespace-only input is rejected with a toast, but accepted text is sent
                // untrimmed.
                if (TextUtils.isEmpty(chat.trim())) {
                    AppUtils.showToast(mContext, "请输入聊天内容");
                } else {
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    // A user counts as logged in only with a positive loginAccountId; otherwise
                    // the login screen opens and nothing is sent.
                    if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
                        AppUtils.showToast(mContext, "您还未登录，请先登录");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // The send time uses seconds precision, unlike the millisecond cursor used
                        // for polling.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String sendTime = format.format(new Date());
                        // Type 2 matches the chatType the adapter renders as a chat row. The line
                        // is not added to chatListData here; it appears once a later poll returns
                        // it.
                        LiveManager.saveChatVideoLive(mContext, chat, sendTime, 2);
                        chatInputEditText.setText("");
                        AppUtils.hideInputKeyboard(mContext, chatInputEditText);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        try {
            if (handler != null) {
                // Stops the heartbeat; onPause has already removed the countdown.
                handler.removeMessages(20);
            }
            // Unregisters the listener added in onCreateView, so user changes stop reaching this
            // fragment.
            UserInfoManager.getInstance().removeUserInfoChangeListener(mOnUserInfoChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 保存免费礼物赠送时间
     */
    private void saveLastGivingFreeGiftTime(long time) {
        PreferencesUtils.putLong(mContext, KEY_LAST_GIVING_FREE_GIFT_TIME, time);
    }

    private long getLastGivingFreeGiftTime() {
        return PreferencesUtils.getLong(mContext, KEY_LAST_GIVING_FREE_GIFT_TIME, 0L);
    }

    private void saveFreeGiftVisible(boolean visible) {
        PreferencesUtils.putBoolean(mContext, KEY_FREE_GIFT_VISIBLE, visible);
    }

    private boolean isFreeGiftVisible() {
        // Defaults to offered when nothing was ever saved, so on first launch the count and
        // cooldown checks in onResume decide what happens.
        return PreferencesUtils.getBoolean(mContext, KEY_FREE_GIFT_VISIBLE, true);
    }

    private int getFreeGiftRestNum() {
        int retNum = 0;
        // The stored count is clamped: negative values give 0 and values above 5 give 5 (for
        // example, 7 gives 5).
        int num = PreferencesUtils.getInt(mContext, KEY_FREE_GIFT_REST_NUM);
        if (num >= 0) {
            retNum = num > 5 ? 5 : num;
        }
        return retNum;
    }

    private void saveFreeGiftRestNum(int num) {
        PreferencesUtils.putInt(mContext, KEY_FREE_GIFT_REST_NUM, num);
    }

    /**
     * Returns whole seconds left of the 180 s cooldown. It is 0 when no send was ever stamped or
     * the cooldown has passed; for example, 200 s elapsed gives 0 and 70 s gives 110. A stamp in
     * the future, such as after the clock moved back, gives the full 180.
     */
    private int getRestOfFreeGiftLoadingTime() {
        int time = 0;
        long currentTime = System.currentTimeMillis();
        if (getLastGivingFreeGiftTime() != 0) {
            long timeInterval = currentTime - getLastGivingFreeGiftTime();
            if (timeInterval < 0) {
                time = DEFAULT_GIVING_FREE_GIFT_INTERVAL_TIME;
            } else {
                int timeS = (int) (timeInterval / 1000);
                if (timeS < DEFAULT_GIVING_FREE_GIFT_INTERVAL_TIME) {
                    time = DEFAULT_GIVING_FREE_GIFT_INTERVAL_TIME - timeS;
                }
            }
        }
        return time;
    }

    private void checkFreeGiftVisible() {
        CmdGetFreeGiftIsvisible cmd = new CmdGetFreeGiftIsvisible();
        // Both outcomes are posted to the handler rather than applied here, so every free-gift
        // state change happens in handleMessage.
        NetworkManager.getInstance().connector(mContext, cmd, new QuietHandler(mContext) {
            @Override
            public void networkEnd(Object retObj) {
                if (retObj instanceof CmdGetFreeGiftIsvisible) {
                    CmdGetFreeGiftIsvisible cmd = (CmdGetFreeGiftIsvisible) retObj;
                    int visible = cmd.response.isVisible;
                    // Only isVisible equal to 1 offers the gift; any other value is handled like a
                    // failed check.
                    if (visible == 1) {
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_FREE_GIFT_VISIBLE);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_FREE_GIFT_INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void networkError(Object reqObj, String retCode, String retInfo) {
                // A failed check takes the not-offered path, which restarts the cooldown instead
                // of retrying at once.
                super.networkError(reqObj, retCode, retInfo);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_FREE_GIFT_INVISIBLE);
                }
            }
        });

    }

    private BottomDialog mBottomDialog = null;

    /**
     * Builds the gift dialog's content once: the credit button, the credit count, a four-column
     * gift grid, and the loading and info panes that the two loads toggle.
     */
    private void initBottomDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_give_gift_dialog, null);
        mLoadingView = view.findViewById(R.id.lin_base_progress);
        mLayoutGiftsInfo = (LinearLayout)view.findViewById(R.id.layout_gifts_info);
        mBtnGetCredit = (Button) view.findViewById(R.id.btn_live_get_credit);
        // The normal and pressed backgrounds come from the theme's primary color and its dark
        // variant with a 5.0 radius, combined into a state selector.
        GradientDrawable gradientDrawable = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5.0F);
        GradientDrawable pressedGradient = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5.0F);
        StateListDrawable drawable = SkinManager.getInstance().getSelector(gradientDrawable, pressedGradient);
        mBtnGetCredit.setBackgroundDrawable(drawable);
        mBtnGetCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCredit();
            }
        });
        mTvCreditCount = (TextView) view.findViewById(R.id.tv_live_credit_count);
        mGiftRecyclerView = (RecyclerView) view.findViewById(R.id.rv_gifts);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mGiftRecyclerView.setLayoutManager(layoutManager);
        mGiftRvAdapter = new LiveGiftRvAdapter(mContext);
        // Tapping a gift calls givingGift, which runs the login, VIP and free-gift checks before
        // sending.
        mGiftRvAdapter.setOnGiftItemClick(new LiveGiftRvAdapter.OnGiftItemClick() {
            @Override
            public void onItemClick(Gift gift) {
                givingGift(gift);
            }
        });
        mGiftRecyclerView.setAdapter(mGiftRvAdapter);
        try {
            // Turning off change animations lets item updates, such as the per-second countdown,
            // redraw without the default cross-fade.
            if (mGiftRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                SimpleItemAnimator animator = (SimpleItemAnimator) mGiftRecyclerView.getItemAnimator();
                animator.setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGiftRvAdapter.notifyDataSetChanged();
        // The dialog starts hidden; showBottomDialog shows it only when it is not already showing.
        mBottomDialog = new BottomDialog(mContext);
        mBottomDialog.setContentView(view);
    }

    /**
     * Reloads the score and the gift list whenever the current user changes.
     */
    private UserInfoManager.OnUserInfoChangeListener mOnUserInfoChangeListener = new UserInfoManager.OnUserInfoChangeListener() {
        @Override
        public void change(UserInfo userInfo) {
            userChange(userInfo);
        }
    };

    private void userChange(UserInfo userInfo) {
        // Both flags are reset and the loading view returns, so the gift panel reappears only
        // after both reloads finish for the new user.
        isScoreLoaded = false;
        isGiftsLoaded = false;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if(mLayoutGiftsInfo != null){
            mLayoutGiftsInfo.setVisibility(View.GONE);
        }
        loadScore(userInfo);
        loadDataGiftList();
    }

    private void showBottomDialog() {
        if (mBottomDialog != null && !mBottomDialog.isShowing()) {
            mBottomDialog.show();
        }
    }

    private void loadScore(UserInfo userInfo) {
        // A user passed in from a change event is preferred over the stored one.
        if (userInfo == null) {
            userInfo = UserInfoManager.getInstance().getUserInfo();
        }
        if (userInfo != null) {
            CmdUserScoreRoutingAction cmd = new CmdUserScoreRoutingAction();
            // Queries the score with the user's memberId; the response fills the credit count.
            cmd.request.actionType = "queryScore";
            cmd.request.memberId = userInfo.memberId;
            NetworkManager.getInstance().connector(mContext, cmd, new QuietHandler(mContext) {
                @Override
                public void networkEnd(Object retObj) {
                    if (retObj instanceof CmdUserScoreRoutingAction) {
                        CmdUserScoreRoutingAction cmd = (CmdUserScoreRoutingAction) retObj;
                        if (cmd.response.data != null) {
                            mScore = cmd.response.data.score;
                        } else {
                            mScore = 0;
                        }
                        if (mTvCreditCount != null) {
                            mTvCreditCount.setText(String.valueOf(mScore));
                        }
                        isScoreLoaded = true;
                        // Whichever of the score and gift-list responses arrives second reveals
                        // the gift panel.
                        if (isScoreLoaded && isGiftsLoaded) {
                            mLoadingView.setVisibility(View.GONE);
                            mLayoutGiftsInfo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * The gift list request carries no user data. isGiftsLoaded is set only when the adapter
     * exists, which initView ensures before the first call.
     */
    private void loadDataGiftList() {
        CmdGetGiftList cmd = new CmdGetGiftList();
        NetworkManager.getInstance().connector(mContext, cmd, new QuietHandler(mContext) {
            @Override
            public void networkEnd(Object retObj) {
                if (retObj instanceof CmdGetGiftList) {
                    CmdGetGiftList cmd = (CmdGetGiftList) retObj;
                    if (mGiftRvAdapter != null) {
                        mGiftRvAdapter.setGiftList(cmd.response.result);
                        isGiftsLoaded = true;
                        if (isGiftsLoaded && isScoreLoaded) {
                            mLoadingView.setVisibility(View.GONE);
                            mLayoutGiftsInfo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Dismisses the gift dialog before leaving, then opens the mission screen for a logged-in user
     * or the login screen otherwise.
     */
    private void toCredit() {
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.dismiss();
        }
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
            Intent intent = new Intent(mContext, JiFenMissionActivity.class);
            startActivity(intent);
        } else {
            AppUtils.showToast(mContext, "您还未登录，请先登录");
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The checks run in order: login, VIP requirement, then the in-flight guard for free gifts.
     * Each failing check returns without sending a request.
     */
    private void givingGift(Gift gift) {
        if (gift != null) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
                if (mBottomDialog != null && mBottomDialog.isShowing()) {
                    mBottomDialog.dismiss();
                }
                AppUtils.showToast(mContext, "您还未登录，请先登录");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                return;
            }
            // The itingVip config is read with a default of 0, so a VIP gift opens the VIP screen
            // unless that value is non-zero.
            int isVip = NetConfig.getIntConfig("itingVip", 0);
            if (gift.isVip == 1 && isVip == 0) {
                VipMainActivity.startVipActivity(mContext, null);
                return;
            }
            // A score of 0 marks a free gift. Only free gifts are limited to one request at a
            // time; paid gifts can be sent repeatedly.
            if (gift.score == 0) {
                if (isGivingFreeGift) {
                    return;
                }
                isGivingFreeGift = true;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String videoChatTime = simpleDateFormat.format(new Date());
            CmdUserPresentGift cmd = new CmdUserPresentGift();
            cmd.request.memberId = userInfo.memberId;
            // Encoded as type_score; for example, type 3 with score 0 gives 3_0.
            cmd.request.giftStr = getGiftStr(gift);
            cmd.request.videoChatTime = videoChatTime;
            NetworkManager.getInstance().connector(mContext, cmd, new QuietHandler(mContext) {
                @Override
                public void networkEnd(Object retObj) {
                    if (retObj instanceof CmdUserPresentGift) {
                        CmdUserPresentGift cmd = (CmdUserPresentGift) retObj;
                        if (mTvCreditCount != null) {
                            // The response carries the user's remaining score, which is written
                            // straight to the dialog.
                            mTvCreditCount.setText(String.valueOf(cmd.response.score));
                        }
                        // A giftStr ending in _0 marks a free gift, whose success drives the
                        // free-gift counter. Paid gifts refresh the ranking at once instead of
                        // waiting for the heartbeat.
                        if (cmd.request.giftStr != null && cmd.request.giftStr.endsWith("_0")) {
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_GIVING_FREE_GIFT_SUCCESS);
                            }
                        } else {
                            getLiveGiftRanking();
                        }
                        AppUtils.showToast(mContext, "赠送成功");
                    }
                }

                @Override
                public void networkError(Object reqObj, String retCode, String retInfo) {
                    super.networkError(reqObj, retCode, retInfo);
                    // Code 99 opens the low-credit dialog that offers a way to earn more; other
                    // errors show the server's message.
                    if ("99".equals(retCode)) {
                        showScoreDialog();
                    } else {
                        AppUtils.showToast(mContext, retInfo);
                    }
                    if (reqObj instanceof CmdUserPresentGift) {
                        CmdUserPresentGift cmd = (CmdUserPresentGift) reqObj;
                        // Releases the guard only after a failed free gift, so the user can try
                        // again.
                        if (cmd.request.giftStr != null && cmd.request.giftStr.endsWith("_0")) {
                            isGivingFreeGift = false;
                        }
                    }
                }
            });
        }
    }

    private void showScoreDialog() {
        // The positive button calls toCredit; the negative button has no listener.
        DialogManager.showAlertDialog(mContext, "提示", "亲，积分不足，去赚点吧？", true,
                "赚取", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View view) {
                        toCredit();
                        return true;
                    }
                }, "不要", null);
    }

    /**
     * A null gift yields an empty string, which the _0 checks treat as a paid gift.
     */
    private String getGiftStr(Gift gift) {
        StringBuilder giftStr = new StringBuilder();
        if (gift != null) {
            giftStr.append(gift.type).append("_").append(gift.score);
        }
        return giftStr.toString();
    }

    /**
     * ListView adapter over the shared chat list with two row layouts: chatType 2 as a chat line
     * with avatar, name and time, and chatType 3 as a gift line.
     */
    class LiveChatAdapter extends BaseAdapter {
        private List<Chat> data;
        private final int VIEW_TYPE_CHAT = 0;
        private final int VIEW_TYPE_GIFT = 1;

        public LiveChatAdapter(List<Chat> dataA) {
            this.data = dataA;
        }

        /**
         * Called with the same list instance it already holds; the notify call is what refreshes
         * the rows.
         */
        public void setData(List<Chat> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int size = 0;
            if (data != null) {
                size = data.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            Object obj = null;
            if (data != null)
                obj = data.get(position);
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let ListView recycle convertViews per layout, so the tag cast to
            // ViewHolder below always meets the matching holder.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = VIEW_TYPE_CHAT;
            try {
                Chat chat = (Chat) getItem(position);
                // Types other than 2 and 3, and any failed lookup, fall back to the chat layout.
                if (chat.chatType == 2) {
                    viewType = VIEW_TYPE_CHAT;
                } else if (chat.chatType == 3) {
                    viewType = VIEW_TYPE_GIFT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Chat data = (Chat) getItem(position);
            // The gift branch inflates live_chat_gift_item only for a new view and reuses the
            // tagged holder afterwards.
            if (getItemViewType(position) == VIEW_TYPE_GIFT) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.live_chat_gift_item, null);
                    holder = initViewHolderGift(convertView);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                try {
                    if (data.chatType == 3) {
                        // The generic gift image is set first, so a giftType outside 1 to 8 shows
                        // that image and leaves the text as it was.
                        holder.itemGiftImg.setImageResource(R.drawable.live_gift_pop);
                        if (data.giftType == 1) {
                            // For gift types 1 to 8, the row shows the sender's nickname when it
                            // is non-empty and not the literal string null. Otherwise it shows a
                            // fixed anonymous message naming that gift. Each type also sets its
                            // matching image.
                            holder.itemChat.setText(!TextUtils.isEmpty(data.nickName)
                                    && !data.nickName.equals("null") ? data.nickName : "匿名送出一朵真爱玫瑰");
                            holder.itemGiftImg.setImageResource(R.drawable.live_gift_rose);
                        } else if (data.giftType == 2) {
                            holder.itemChat.setText(!TextUtils.isEmpty(data.nickName)
                                    && !data.nickName.equals("null") ? data.nickName : "匿名送出一个掌声响起来");
                            holder.itemGiftImg.setImageResource(R.drawable.live_gift_clap);
                        } else if (data.giftType == 3) {
                            holder.itemChat.setText(!TextUtils.isEmpty(data.nickName)
                                    && !data.nickName.equals("null") ? data.nickName : "匿名送出一个么么哒");
                            holder.itemGiftImg.setImageResource(R.drawable.live_gift_kiss);
                        } else if (data.giftType == 4) {
                            holder.itemChat.setText(!TextUtils.isEmpty(data.nickName)
                                    && !data.nickName.equals("null") ? data.nickName : "匿名送出一条至尊项链");
                            holder.itemGiftImg.setImageResource(R.drawable.live_gift_necklace);
                        } else if (data.giftType == 5) {
                            holder.itemChat.setText(!TextUtils.isEmpty(data.nickName)
                                    && !data.nickName.equals("null") ? data.nickName : "匿名送出一把吉他");
                            holder.itemGiftImg.setImageResource(R.drawable.live_gift_guitar);
                        } else if (data.giftType == 6) {
                            holder.itemChat.setText(!TextUtils.isEmpty(data.nickName)
                                    && !data.nickName.equals("null") ? data.nickName : "匿名送出一个金话筒");
                            holder.itemGiftImg.setImageResource(R.drawable.live_gift_gold_microphone);
                        } else if (data.giftType == 7) {
                            holder.itemChat.setText(!TextUtils.isEmpty(data.nickName)
                                    && !data.nickName.equals("null") ? data.nickName : "匿名送出一辆顶级超跑");
                            holder.itemGiftImg.setImageResource(R.drawable.live_gift_roadster);
                        } else if (data.giftType == 8) {
                            holder.itemChat.setText(!TextUtils.isEmpty(data.nickName)
                                    && !data.nickName.equals("null") ? data.nickName : "匿名送出一艘豪华游艇");
                            holder.itemGiftImg.setImageResource(R.drawable.live_gift_cruise_ship);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.live_chat_item, null);
                    holder = initViewHolder(convertView);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                try {
                    // Only rows of chatType 2 are filled; rows of other types keep the chat
                    // layout's current content.
                    if (data.chatType == 2) {
                        // An empty or literal null nickname shows an anonymous label.
                        if (!TextUtils.isEmpty(data.nickName) && !data.nickName.equals("null")) {
                            holder.itemUserName.setText(data.nickName);
                        } else {
                            holder.itemUserName.setText("匿名");
                        }

                        // 缩短时间
                        if (!TextUtils.isEmpty(data.createdTime)) {
                            String createdTime = data.createdTime;
                            // For a yyyy-MM-dd HH:mm:ss value, characters 11 to 15 are HH:mm;
                            // strings of 15 characters or fewer are shown whole.
                            if (createdTime.length() > 15) {
                                createdTime = createdTime.substring(11, 16);
                                holder.itemTimestamp.setText(createdTime);
                            } else {
                                holder.itemTimestamp.setText(data.createdTime);
                            }
                        }
                        holder.itemChat.setText(data.content);
                        // The avatar load is tied to this fragment. Tapping the avatar opens that
                        // member's home page, using the final row captured above.
                        ImageLoaderUtils.load(LiveChatFragment.this, holder.itemUserImg, data.headImage);
                        holder.itemUserImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击跳转到用户主页
                                CommonData.RunToUserHome(mContext, data.memberId);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }

        //弹幕条目初始化
        private ViewHolder initViewHolder(View convertView) {
            // The chat row holder keeps the name, time, avatar and content views, stored as the
            // view's tag for reuse.
            ViewHolder holder;
            holder = new ViewHolder();
            holder.itemUserName = (TextView) convertView.findViewById(R.id.chat_username);
            holder.itemTimestamp = (TextView) convertView.findViewById(R.id.chat_timestamp);
            holder.itemUserImg = (IMSimpleDraweeView) convertView.findViewById(R.id.chat_user_img);
            holder.itemChat = (TextView) convertView.findViewById(R.id.chat_content);
            convertView.setTag(holder);
            return holder;
        }

        /**
         * The gift row holder fills only the gift image and content; its other fields stay null.
         */
        private ViewHolder initViewHolderGift(View convertView) {
            ViewHolder holder;
            holder = new ViewHolder();
            holder.itemGiftImg = (ImageView) convertView.findViewById(R.id.chat_gift_img);
            holder.itemChat = (TextView) convertView.findViewById(R.id.chat_content);
            convertView.setTag(holder);
            return holder;
        }

        /**
         * Shared by both row types, and each type fills only its own fields.
         */
        class ViewHolder {
            TextView itemUserName;
            TextView itemChat;
            TextView itemTimestamp;
            IMSimpleDraweeView itemUserImg;
            ImageView itemGiftImg;
        }
    }
}
