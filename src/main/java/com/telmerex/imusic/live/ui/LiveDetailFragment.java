/*
 * Shows the description text of one live item, fetched with CmdGetLiveInfo using the id passed in
 * the "live_res_id" argument. A progress layout is visible until an anonymous QuietHandler
 * receives either a result or an error. The fetch starts from onCreateView when the fragment is
 * already visible, or from setUserVisibleHint when it becomes visible after its view exists.
 * isDspProgress is shared by these entry points and both callbacks, and clearing it stops further
 * fetches.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.live.cmd.CmdGetLiveInfo;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveDetailFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True until either network callback runs; both clear it, so later visibility changes do not
     * request the description again.
     */
    private boolean isDspProgress = true;
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : 0)
        }, this, changeQuickRedirect, false, 9699, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : 0)
            }, this, changeQuickRedirect, false, 9699, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        try {
            super.setUserVisibleHint(isVisibleToUser);
            // The hint can arrive before onCreateView, while descTextView is still null; loading
            // then waits for onCreateView, which checks getUserVisibleHint itself.
            if(isVisibleToUser){
                if(isDspProgress && descTextView != null){
                    initData();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Context context;
    private TextView descTextView;
    /**
     * Read from the "live_res_id" argument; it stays 0 when there are no arguments or the key is
     * absent.
     */
    private long detailId;
    private RelativeLayout lin_base_progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9700, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9700, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.live_detail_fragment, container, false);
        // The activity is kept as the Context for the network call, its handler and the error
        // toast.
        context = getActivity();
        descTextView = (TextView) view.findViewById(R.id.live_detail_content);
        lin_base_progress = (RelativeLayout) view.findViewById(R.id.lin_base_progress);
        // The progress layout is shown from the start and hidden only by one of the network
        // callbacks.
        lin_base_progress.setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            detailId = getArguments().getLong("live_res_id");
        }
        // Covers a fragment that is already visible when its view is built; otherwise
        // setUserVisibleHint starts the load later.
        if (getUserVisibleHint() && isDspProgress) {
            initData();
        }
        return view;
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9701, new Class[0], Void.TYPE);
            return;
        }
        CmdGetLiveInfo cmdGetLiveInfo = new CmdGetLiveInfo();
        cmdGetLiveInfo.request.catalogId = detailId;
        // The callbacks write to descTextView and lin_base_progress, so they rely on onCreateView
        // having assigned both views.
        NetworkManager.getInstance().connector(context, cmdGetLiveInfo, new QuietHandler(context){

            public static ChangeQuickRedirect changeQuickRedirect;

            public void networkEnd(Object returnObj) {
                if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 9697, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 9697, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    // On success the flag is cleared first, then the spinner is hidden and the
                    // description text is shown.
                    if(returnObj != null && (returnObj instanceof CmdGetLiveInfo)){
                        isDspProgress = false;
                        CmdGetLiveInfo cmdGetLiveInfo = (CmdGetLiveInfo) returnObj;
                        descTextView.setText(cmdGetLiveInfo.response.desc);
                        lin_base_progress.setVisibility(View.GONE);
                        descTextView.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void networkError(Object returnObj, String error, String errcode) {
                if (PatchProxy.isSupport(new Object[]{returnObj, error, errcode}, this, changeQuickRedirect, false, 9698, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{returnObj, error, errcode}, this, changeQuickRedirect, false, 9698, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                try {
                    if(returnObj != null && (returnObj instanceof CmdGetLiveInfo)){
                        // An error also clears the flag, so the request is not repeated on later
                        // visibility. The toast shows errcode, or 加载失败 when errcode is null.
                        isDspProgress = false;
                        lin_base_progress.setVisibility(View.GONE);
                        AppUtils.showToast(context, errcode == null ? "加载失败" : errcode);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
