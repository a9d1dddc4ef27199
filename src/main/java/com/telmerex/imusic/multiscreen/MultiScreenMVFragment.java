/*
 * Fetches the MV categories for the current province with CmdGetScreenProjectionList and keeps one
 * selected billboardId. It then reloads the paged list, whose pages come from
 * CmdGetScreenProjectionRes for that category. A new category arrives through onActivityResult, a
 * province change refetches the categories, and favorite or now-playing changes only redraw rows.
 * onDestroy removes the listeners registered in onCreateView and sets listView to null, so late
 * network replies are ignored.
 */
package com.telmerex.imusic.multiscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telmerex.imusic.multiscreen.cmd.CmdGetScreenProjectionList;
import com.telmerex.imusic.multiscreen.cmd.CmdGetScreenProjectionRes;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.imusic.service.MultiSreenFavoriteManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏首页的高清MV标签：按分类(榜单)列出MV，点击分类名打开MultiScreenMVCategoryActivity换分类，点击MV投屏播放。
 * 榜单ID形如"ID_名称"，请求时用ID部分
 */
public class MultiScreenMVFragment extends BaseSkinFragment implements MultiSreenFavoriteManager.OnFavoriteChangeListener {
    /** 打开分类页的请求码 */
    public static final int REQUEST_CATEGORY = 601;
    /**
     * Sent in every request and matched in favListRefreshed.
     */
    private static final int RES_TYPE_MV = 6;

    private Context activity;
    private TextView categoryText;
    private MultiScreenLoadMoreListView listView;
    private MultiScreenMVAdapter adapter;
    /**
     * Holds the full ids as the server returns them and passes them to the category page; it stays
     * empty until the first reply.
     */
    private ArrayList<String> billboardIdList = new ArrayList<String>();
    private String billboardId;
    /**
     * Taken from the category reply's component field and sent with each page request.
     */
    private String cacheKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.multi_screen_hq_mv_fragment, container, false);
        categoryText = (TextView) rootView.findViewById(R.id.tv_ms_mv_category);
        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before categories arrive, or after an empty reply, the tap does nothing.
                if (billboardIdList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(activity, MultiScreenMVCategoryActivity.class);
                intent.putStringArrayListExtra("BillboardIdList", billboardIdList);
                intent.putExtra("BillboardId", billboardId);
                // Started from the parent fragment, so Android returns the result through the
                // parent fragment's onActivityResult.
                getParentFragment().startActivityForResult(intent, REQUEST_CATEGORY);
            }
        });
        listView = (MultiScreenLoadMoreListView) rootView.findViewById(R.id.lv_mv);
        adapter = new MultiScreenMVAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new MultiScreenLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadingMore(int pageIndex, int pageSize) {
                loadMvs(pageIndex, pageSize);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Plays only the tapped MV, whereas the favorite lists queue the whole list.
                // Outside MultiScreenMainActivity the tap is ignored.
                if (position >= 0 && position < adapter.getCount() && activity instanceof MultiScreenMainActivity) {
                    ((MultiScreenMainActivity) activity).multiScreenPlay(adapter.getItem(position));
                }
            }
        });
        MultiSreenFavoriteManager.getInstance(activity).setOnFavouriteChangeListener(this);
        MultiScreenProvinceManager.getInstance(activity).addOnProvinceChangeListener(provinceChangeListener);
        MultiScreenPlayManager.getInstance().addMultiScreenResBaseChangeListener(resBaseChangeListener);
        // The MV list is not loaded here; it starts from showCategory once a category is known.
        loadCategories();
        return rootView;
    }

    private void loadCategories() {
        CmdGetScreenProjectionList cmd = new CmdGetScreenProjectionList();
        cmd.request.pageNum = 1;
        cmd.request.maxRows = 20;
        cmd.request.resType = RES_TYPE_MV;
        cmd.request.province = MultiScreenProvinceManager.getInstance(activity).getProvince();
        NetworkManager.getInstance().connector(activity, cmd, new QuietHandler(activity) {
            @Override
            public void networkEnd(Object req) {
                // A null listView means the fragment was destroyed while the request was out.
                if (!(req instanceof CmdGetScreenProjectionList) || listView == null) {
                    return;
                }
                CmdGetScreenProjectionList resp = (CmdGetScreenProjectionList) req;
                // The list is cleared before the empty check, so an empty reply leaves no
                // categories, and the MVs already shown stay as they are.
                billboardIdList.clear();
                if (resp.response.billboardIdList == null || resp.response.billboardIdList.isEmpty()) {
                    categoryText.setText("");
                    return;
                }
                billboardIdList.addAll(resp.response.billboardIdList);
                cacheKey = resp.response.component;
                // Keeps the current category if the new list still has it; otherwise it falls back
                // to the first. For example, 99_A missing from [12_B, 34_C] becomes 12_B.
                if (billboardId == null || !billboardIdList.contains(billboardId)) {
                    billboardId = billboardIdList.get(0);
                }
                showCategory();
            }

            @Override
            public void networkError(Object req, String errCode, String errDesc) {
                super.networkError(req, errCode, errDesc);
                AppUtils.showToast(activity, errDesc);
            }
        });
    }

    /** 显示当前分类的名称，重新加载该分类的MV */
    private void showCategory() {
        // For 12_Hits the label is Hits. An id without an underscore shows no label, and with more
        // underscores only the second piece is shown.
        String[] parts = billboardId.split("_");
        categoryText.setText(parts.length >= 2 ? parts[1] : "");
        // reLoad clears the rows and requests page 1 of this category, or first waits for a page
        // already in flight.
        listView.reLoad();
    }

    private void loadMvs(int pageIndex, int pageSize) {
        if (TextUtils.isEmpty(billboardId)) {
            // Nothing is added, so the list sets hasMore to false and stays idle until the next
            // reLoad.
            listView.loadingMoreEnd();
            return;
        }
        CmdGetScreenProjectionRes cmd = new CmdGetScreenProjectionRes();
        cmd.request.resType = RES_TYPE_MV;
        cmd.request.pageNum = pageIndex;
        cmd.request.maxRows = pageSize;
        cmd.request.cacheKey = cacheKey;
        // Only the part before the first underscore is sent, e.g. 12 from 12_Hits.
        cmd.request.billBoardId = billboardId.split("_")[0];
        cmd.request.province = MultiScreenProvinceManager.getInstance(activity).getProvince();
        NetworkManager.getInstance().connector(activity, cmd, new QuietHandler(activity) {
            @Override
            public void networkEnd(Object req) {
                if (req instanceof CmdGetScreenProjectionRes && listView != null) {
                    // Rows must be added before loadingMoreEnd, which compares the count with the
                    // count at request time to decide on the next page.
                    adapter.addAll(((CmdGetScreenProjectionRes) req).response.spCommonResInfo);
                    listView.loadingMoreEnd();
                }
            }

            @Override
            public void networkError(Object req, String errCode, String errDesc) {
                super.networkError(req, errCode, errDesc);
                if (listView != null) {
                    // Ending the load clears the loading flag. Since no rows were added, paging
                    // stops until the next reLoad.
                    listView.loadingMoreEnd();
                }
                AppUtils.showToast(activity, errDesc);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATEGORY && resultCode == Activity.RESULT_OK && data != null) {
            String selected = data.getStringExtra("BillboardId");
            // Reloads only for a non-empty choice that differs from the current one, so picking
            // the same category keeps the loaded pages.
            if (!TextUtils.isEmpty(selected) && !TextUtils.equals(selected, billboardId)) {
                billboardId = selected;
                showCategory();
            }
        }
    }

    @Override
    public void change(List<MultiScreenResBase> resList, boolean beNewlyFavorited) {
        if (adapter != null) {
            // Any favorite change only redraws rows, so the icons follow
            // MultiSreenFavoriteManager; nothing is refetched.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void favListRefreshed(int type) {
        if (adapter != null && type == RES_TYPE_MV) {
            adapter.notifyDataSetChanged();
        }
    }

    private MultiScreenProvinceManager.OnProvinceChangeListener provinceChangeListener = new MultiScreenProvinceManager.OnProvinceChangeListener() {
        @Override
        public void provinceChange(String province) {
            // The categories depend on the province; the refetch then reloads the list through
            // showCategory.
            loadCategories();
        }
    };

    private MultiScreenPlayManager.MultiScreenResBaseChangeListener resBaseChangeListener = new MultiScreenPlayManager.MultiScreenResBaseChangeListener() {
        @Override
        public void multiScreenResBaseChange(MultiScreenResBase resBase) {
            if (listView != null) {
                // post runs the redraw on the UI thread through the view's message queue.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        MultiSreenFavoriteManager.getInstance(activity).removeFavoriteChangeListener(this);
        MultiScreenProvinceManager.getInstance(activity).removeOnProvinceChangeListener(provinceChangeListener);
        MultiScreenPlayManager.getInstance().removeMultiScreenResBaseChangeListener(resBaseChangeListener);
        listView = null;
    }
}
