/*
 * Shows MV search results for the current keyword in a list that loads page by page. When the list
 * wants another page, its load-more callback sends a search command with response type "MV" and
 * appends the rows only if the keyword is still the same. A keyword change stores the new key and
 * reloads the list from the start. Favourite changes, play-resource changes (passed through a
 * handler as message 1) and change() calls all redraw the adapter. Listeners registered in
 * onCreateView are removed in onDestroy.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telmerex.imusic.multiscreen.cmd.CmdSearchScreenProjectionList;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.imusic.service.MultiSreenFavoriteManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;

import java.util.List;

public class MultiScreenSearchMVFragment extends BaseSkinFragment implements IMultiScreenSearchKeywordChange, MultiSreenFavoriteManager.OnFavoriteChangeListener {
    private final int pageType = 1;
    private MultiScreenLoadMoreListView listView = null;
    private MultiScreenMVAdapter adapter = null;
    private Context context = null;

    /**
     * Sent with each page request and compared with each response. It stays null until
     * searchKeywordChange is first called.
     */
    private String keyword = null;

    private Handler handler = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.multi_screen_mv_fragment, container, false);
        initView(view);
        // Requests data only if a keyword is already set, for example when the view is rebuilt
        // after a search; on a first creation nothing is loaded.
        reloadList();
        initHandler();
        // The handler is built before the resource listener is registered, and that listener
        // null-checks it anyway.
        MultiSreenFavoriteManager.getInstance(getActivity()).setOnFavouriteChangeListener(this);//收藏时刷新列表
        MultiScreenPlayManager.getInstance().addMultiScreenResBaseChangeListener(resBaseChangeListener);
        return view;
    }

    private void initView(View view) {
        listView = (MultiScreenLoadMoreListView) view.findViewById(R.id.lv_mv);
        // setDivider replaces the divider height with the drawable's own height. The current
        // height is read first and put back afterwards.
        if (SkinManager.getInstance().isNightNodeSkin()) {//夜间
            int dividerHeight = listView.getDividerHeight();
            listView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.home_line_color)));
            listView.setDividerHeight(dividerHeight);
        }
        adapter = new MultiScreenMVAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new MultiScreenLoadMoreListView.OnLoadMoreListener() {
            // The page number and row count come from the list itself.
            public void onLoadingMore(final int pageNum, int maxRows) {
                CmdSearchScreenProjectionList cmdSearchProjectionList = new CmdSearchScreenProjectionList();
                cmdSearchProjectionList.request.pageNum = pageNum;
                cmdSearchProjectionList.request.maxRows = maxRows;
                cmdSearchProjectionList.request.key = keyword;
                cmdSearchProjectionList.request.responseType = "MV";
                cmdSearchProjectionList.request.province = MultiScreenProvinceManager.getInstance(getActivity()).getProvince();
                NetworkManager.getInstance().connector(context, cmdSearchProjectionList, new QuietHandler(context) {
                    public void networkEnd(Object data) {
                        if (data instanceof CmdSearchScreenProjectionList) {
                            CmdSearchScreenProjectionList cmdSearchProjectionList = (CmdSearchScreenProjectionList) data;
                            // A response whose key no longer matches the current keyword is stale
                            // and is not added.
                            if (TextUtils.equals(keyword, cmdSearchProjectionList.request.key)) {
                                adapter.addAll(cmdSearchProjectionList.response.resList);
                                if (listView != null) {
                                    // Passes the returned page and total pages so the list can
                                    // tell whether more pages remain.
                                    listView.loadingMoreEnd(cmdSearchProjectionList.response.pageNum, cmdSearchProjectionList.response.totalPage);
                                }
                            } else if (listView != null) {
                                // The list asks for the new keyword's first page once this older request has ended.
                                listView.loadingMoreEnd();
                            }
                        }
                    }

                    /**
                     * 加载失败.
                     * @param err 错误码
                     * @param msg 错误提示
                     */
                    public void networkError(Object resObj, String err, String msg) {
                        // After the base handling, the loading state is ended so the list can
                        // request again, and the server's message is shown.
                        super.networkError(resObj, err, msg);
                        if (listView != null) {
                            listView.loadingMoreEnd();
                        }
                        AppUtils.showToast(context, msg);
                    }
                });
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks whose position is outside the adapter's rows.
                if (position < 0 || adapter == null || position >= adapter.getCount()) {
                    return;
                }
                // Plays the item only when the fragment is hosted by MultiScreenMainActivity;
                // otherwise the click does nothing.
                if (context instanceof MultiScreenMainActivity) {
                    ((MultiScreenMainActivity) context).multiScreenPlay(adapter.getItem(position));
                }
            }
        });
    }

    private void reloadList() {
        if (!TextUtils.isEmpty(keyword)) {
            if (listView != null) {
                listView.reLoad();
            }
        }
    }

    @Override
    public void searchKeywordChange(String key) {
        // The key is stored before reloading, so the requests the reload triggers and the key
        // check in networkEnd both use it.
        keyword = key;
        if (listView != null) {
            listView.reLoad();
        }
    }

    private void initHandler() {
        // A Handler built with no looper uses the looper of the thread running onCreateView.
        // Resource-change callbacks from any thread therefore redraw the list on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void favListRefreshed(int type) {
        // Only favourite type 6 causes a redraw here.
        if (adapter != null && type == 6) {
            adapter.notifyDataSetChanged();
        }
    }

    private MultiScreenPlayManager.MultiScreenResBaseChangeListener resBaseChangeListener = new MultiScreenPlayManager.MultiScreenResBaseChangeListener() {
        @Override
        public void multiScreenResBaseChange(MultiScreenResBase resBase) {
            if (handler != null) {
                // Posts message 1 so the redraw happens in handleMessage rather than on the
                // caller's thread.
                handler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    public void change(List<MultiScreenResBase> values, boolean isGroup) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both listeners so the managers stop calling into a destroyed fragment.
        MultiSreenFavoriteManager.getInstance(context).removeFavoriteChangeListener(this);
        MultiScreenPlayManager.getInstance().removeMultiScreenResBaseChangeListener(resBaseChangeListener);
    }
}
