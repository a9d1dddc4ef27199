/*
 * Shows one tab of tag-group content: a grid with up to five of the tag user's groups plus an
 * all-categories cell, and a vertical list of books for the first tag of the first group. Loading
 * waits until the view exists and the page is visible. initData then chains two background network
 * calls: the tag lookup comes back through groupHandler and the book lookup through handler, and
 * both handlers update the views on the main thread. Tapping a grid cell, or a broadcast on an
 * action built from the tag user ID, opens a detail fragment, while the all-categories cell starts
 * a category activity. The receiver is registered when the grid is first filled and unregistered
 * in onDestroy.
 */
package com.telmerex.imusic.o2ting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.o2ting.cmd.CmdO2tingGetBookListByTag4D;
import com.telmerex.imusic.o2ting.cmd.CmdO2tingGetTagByTagGroup;
import com.telmerex.imusic.o2ting.element.O2tingTag;
import com.telmerex.imusic.o2ting.element.O2tingTagBooks;
import com.telmerex.imusic.o2ting.element.O2tingTagUser;
import com.telmerex.imusic.o2ting.element.O2tingTagUserGroupDetail;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.MyGridView;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by IMusicMainActivity, because both grid clicks and the broadcast receiver cast
 * the context to it to add fragments.
 */
public class O2tingFrameFragment extends BaseSkinFragment {

    private View mView;
    private Context mContext;
    /**
     * Set once the view is built, so a visibility change that arrives before onViewCreated does
     * not load data into views that do not exist yet.
     */
    private boolean isInit = false;
    /**
     * Supplies the tag groups and the ID used in the broadcast action; the no-argument constructor
     * keeps the default instance created here.
     */
    O2tingTagUser tagUser = new O2tingTagUser();

    private MyGridView gridview;
    TagGroupAdapter tagGroupAdapter = null;

    /**
     * Handles the tag lookup result (what 0) and starts the book lookup. It is created in
     * onViewCreated, so it runs on the main thread even though network callbacks post to it from
     * elsewhere.
     */
    private Handler groupHandler;
    /**
     * Handles the book lookup result (what 0) and installs a new BooksRecycleViewAdapter.
     */
    private Handler handler;
    /**
     * Sent as the sort field of every book request; nothing in this class changes it.
     */
    private int PAGE_SORT = 1;
    private MyGridView list_gridview;
    private ListView listview_frame;

    private RecyclerView mRecyclerView;
    private BooksRecycleViewAdapter mAdapter = null;
    private List<O2tingTagBooks> o2tingTabBookList = null;
    /**
     * Replaced as a whole by each tag lookup response, and only its first tag is used.
     */
    private List<O2tingTag> o2tingTagList = new ArrayList<O2tingTag>();

    private RelativeLayout reLayoutloadingProgress;
    /**
     * Broadcast action registered for tagReceiver. A non-null value means the receiver is
     * registered, which onDestroy checks before unregistering.
     */
    private String currentFramtName;

    public O2tingFrameFragment() {
        super();
    }

    /**
     * Passes the tag user in directly; a fragment that the system re-creates goes through the
     * no-argument constructor instead and keeps the default tag user.
     */
    @SuppressLint("ValidFragment")
    public O2tingFrameFragment(O2tingTagUser tagUser) {
        super();
        this.tagUser = tagUser;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        System.out.println("---isVisibleToUser-" + isVisibleToUser + "---isInit-" + isInit + "--tagUser--" + tagUser.tagUserName);

        // Both flags are needed: a page shown later gets its data only when it is swiped into
        // view, and only after its view exists.
        if (isVisibleToUser && isInit) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.o2ting_frame_list, container, false);
        mContext = getActivity();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            isInit = true;
            initView();
            // Handlers must exist before initData runs, because the network callbacks drop any
            // result while groupHandler or handler is null.
            initHandler();
            // The page shown first is made visible before its view exists.
            if (getUserVisibleHint()) {
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        reLayoutloadingProgress = (RelativeLayout) mView.findViewById(R.id.lin_base_progress);
        gridview = (MyGridView) mView.findViewById(R.id.o2ting_frame_gridview);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycleerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        reLayoutloadingProgress.setVisibility(View.VISIBLE);

        gridview.setVisibility(View.VISIBLE);
        tagGroupAdapter = new TagGroupAdapter(mContext);
        gridview.setAdapter(tagGroupAdapter);
        gridview.setOnItemClickListener(tagGroupAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mAdapter makes initData fetch the books again for a new view; initView builds a
        // fresh grid adapter.
        mAdapter = null;
        tagGroupAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when initData registered the receiver, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (currentFramtName != null && mContext != null) {
            mContext.unregisterReceiver(tagReceiver);
            currentFramtName = null;
        }
        mAdapter = null;
        tagGroupAdapter = null;
    }

    private void initData() {
        // An empty grid adapter marks the first load for this view, so registering the receiver
        // and filling the grid happen once per adapter.
        if (tagGroupAdapter != null && tagGroupAdapter.getCount() == 0) {
            // The action includes the tag user ID, so each tab hears only the broadcasts meant for
            // its own tag user.
            currentFramtName = "COM.TELMEREX.IMUSIC.O2TING.O2TINGFRAME_TAG" + tagUser.tagUserID;
            IntentFilter filter = new IntentFilter();
            filter.addAction(currentFramtName);
            mContext.registerReceiver(tagReceiver, filter);

            // Extra "all categories" entry, recognised by its zero IDs
            final O2tingTagUserGroupDetail tagGroupDetail = new O2tingTagUserGroupDetail();
            tagGroupDetail.tagGroupID = 0;
            tagGroupDetail.tagUserID = 0;
            tagGroupDetail.tagGroupName = "全部分类";
            final List<O2tingTagUserGroupDetail> taglist = tagUser.tagUserGroupList.tagUserGroupDetail;
            System.out.println("~~~taglist~~" + taglist);
            if (taglist != null && taglist.size() > 0) {
                // At most five groups are shown. With eight groups the grid gets groups 0 to 4
                // plus the all-categories cell, six cells in all; with three groups it gets four
                // cells.
                if (taglist.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        tagGroupAdapter.add(taglist.get(i));
                    }
                } else {
                    for (int i = 0; i < taglist.size(); i++) {
                        tagGroupAdapter.add(taglist.get(i));
                    }
                }
                // Added last, so it is always the final cell; when there are no groups, the
                // all-categories cell is not added either.
                tagGroupAdapter.add(tagGroupDetail);
                tagGroupAdapter.notifyDataSetChanged();
                gridview.setVisibility(View.VISIBLE);
            }
        }
        final List<O2tingTagUserGroupDetail> groupDetails = tagUser.tagUserGroupList.tagUserGroupDetail;
        // Books are fetched for the first tag group only, and only while none are shown, so
        // returning to a loaded page makes no request.
        if (groupDetails != null && groupDetails.size() > 0 && (mAdapter == null || mAdapter.getItemCount() == 0)) {
            getTagData(groupDetails.get(0).tagGroupID);
        }
    }

    private void initHandler() {
        if (groupHandler == null) {
            groupHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            // An empty tag list hides the loading indicator and stops here.
                            // Otherwise the first tag's books are requested, and the indicator
                            // stays until they arrive.
                            case 0: {
                                CmdO2tingGetTagByTagGroup cmdO2tingGetTagByTagGroup = (CmdO2tingGetTagByTagGroup) msg.obj;
                                o2tingTagList = cmdO2tingGetTagByTagGroup.response.tagList.tag;
                                if (o2tingTagList == null || o2tingTagList.isEmpty()) {
                                    reLayoutloadingProgress.setVisibility(View.GONE);
                                    break;
                                }

                                System.out.println("---o2tingTagList.get(0).tagID---" + o2tingTagList.get(0).tagID + "---" + o2tingTagList.get(0).tagName);
                                getBookListByTag(o2tingTagList.get(0).tagID);

                            }
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The book handler is created together with the group handler, on the first call only.
            if (handler == null) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            switch (msg.what) {
                                case 0: {
                                    CmdO2tingGetBookListByTag4D cmdO2tingGetBookListByTag4D = (CmdO2tingGetBookListByTag4D) msg.obj;
                                    List<O2tingTagBooks> resultBooks = cmdO2tingGetBookListByTag4D.response.tagBookList.tagBooks;
                                    // When no books come back, the previous adapter and the
                                    // loading indicator are left as they are.
                                    if (resultBooks != null && resultBooks.size() > 0) {
                                        System.out.println("---resultBooks--" + resultBooks.size());

                                        // The new adapter replaces the old one instead of adding
                                        // to it, since every request asks for page 1.
                                        mAdapter = new BooksRecycleViewAdapter(mContext, resultBooks);
                                        mRecyclerView.setAdapter(mAdapter);
                                        reLayoutloadingProgress.setVisibility(View.GONE);
                                    }

                                }
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }

        }
    }

    private void getTagData(final int tagGroupID) {
        // The network call is made from a new thread. Its result returns to the main thread as
        // groupHandler message 0, because views may only be changed there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CmdO2tingGetTagByTagGroup tagGroup = new CmdO2tingGetTagByTagGroup();
                tagGroup.request.taggroupid = tagGroupID;
                NetworkManager.getInstance().connectorO2ting(mContext, 0, tagGroup, new QuietHandler(mContext) {
                    @Override
                    public void networkEnd(Object request) {
                        try {
                            // The instanceof check ignores results of any other command type, and
                            // the null check covers a handler that does not exist yet.
                            if (request instanceof CmdO2tingGetTagByTagGroup && groupHandler != null) {
                                groupHandler.obtainMessage(0, request).sendToTarget();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkError(Object request, String resultCode, String msg) {
                        super.networkError(request, resultCode, msg);
                        try {
                            // When the server sends no message, a fixed text is used instead, so
                            // the toast always has something to show.
                            String errorMsg = msg == null ? "未获取到数据" : msg;
                            AppUtils.showToast(mContext, errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Requests the first page of ten books for one tag, sorted by PAGE_SORT, and passes the
     * finished command to handler as message 0.
     */
    public void getBookListByTag(final int tagid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CmdO2tingGetBookListByTag4D getTag = new CmdO2tingGetBookListByTag4D();
                getTag.request.tagid = tagid;
                getTag.request.pageindex = 1;
                getTag.request.pagesize = 10;
                getTag.request.sort = PAGE_SORT;
                NetworkManager.getInstance().connectorO2ting(mContext, 0, getTag, new QuietHandler(mContext) {

                    @Override
                    public void networkEnd(Object request) {
                        try {
                            if (request instanceof CmdO2tingGetBookListByTag4D && handler != null) {
                                handler.obtainMessage(0, request).sendToTarget();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkError(Object request, String resultCode, String msg) {
                        super.networkError(request, resultCode, msg);

                        try {
                            String errorMsg = msg == null ? "未获取到数据" : msg;
                            AppUtils.showToast(mContext, errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the detail fragment for the tag group carried in the EXTRA_DATA extra of a broadcast
     * on currentFramtName. This is the same navigation as tapping an ordinary grid cell.
     */
    private final BroadcastReceiver tagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // If the extra is missing, the detail fragment still opens, with a null
                // tagGroupDetail argument.
                O2tingTagUserGroupDetail tagGroupDetail = (O2tingTagUserGroupDetail) intent.getSerializableExtra("EXTRA_DATA");

                O2tingClassDetailFragment fragment = new O2tingClassDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("tagGroupDetail", tagGroupDetail);
                fragment.setArguments(bundle);
                ((IMusicMainActivity) mContext).addFragment(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Acts as both the grid's adapter and its click listener, so each click looks up its item in
     * the same list that draws the cells.
     */
    private class TagGroupAdapter extends ArrayAdapter<O2tingTagUserGroupDetail> implements AdapterView.OnItemClickListener {

        public TagGroupAdapter(Context context) {
            // A resource ID of 0 works here because getView builds its own TextView and never
            // inflates a layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // New cells are 50dp tall, with centred 14sp text and a background and colour taken
            // from the skin manager. Recycled cells keep that styling and only get new text.
            if (null == convertView) {
                textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(getContext(), 50));
                textView.setLayoutParams(params);
                textView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector_white_and_dark));
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));

            } else {
                textView = (TextView) convertView;
            }
            O2tingTagUserGroupDetail o2tingTagUserGroupDetail = getItem(position);
            if (o2tingTagUserGroupDetail != null) {
                textView.setText(o2tingTagUserGroupDetail.tagGroupName);
            }
            return textView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            O2tingTagUserGroupDetail tagGroupDetail = getItem(position);
            if (tagGroupDetail != null) {
                // Both IDs being zero identifies the all-categories entry added in initData.
                if (tagGroupDetail.tagGroupID == 0 && tagGroupDetail.tagUserID == 0) {
                    Intent intent = new Intent(mContext, O2tingCategoryActivity.class);
                    // ReceiverID carries the same tag user ID that makes up this fragment's
                    // broadcast action name.
                    intent.putExtra("ReceiverID", tagUser.tagUserID);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.bottom_to_top_anim, R.anim.alpha_one_to_half_anim);
                } else {
                    O2tingClassDetailFragment fragment = new O2tingClassDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tagGroupDetail", tagGroupDetail);
                    fragment.setArguments(bundle);
                    ((IMusicMainActivity) mContext).addFragment(fragment);
                }
            }
        }
    }
}
