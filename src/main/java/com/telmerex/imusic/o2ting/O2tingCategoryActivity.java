/*
 * Fetches the category page from the network, then lists its tag groups as titled grids. Tapping a
 * tag broadcasts the chosen group to a receiver selected by the launching intent's ReceiverID and
 * closes the screen. onCreate reads ReceiverID and binds the views. initEvent then either starts
 * the request or, when offline, shows a refresh panel whose click runs the same check again. In
 * the response, each tag user whose ID is 1 to 4 becomes a section built by addItemView. A section
 * is a title plus a LineGridView backed by TagGroupAdapter, which also handles the grid's clicks.
 */
package com.telmerex.imusic.o2ting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.o2ting.cmd.CmdO2tingGetClassPageInfo4D;
import com.telmerex.imusic.o2ting.element.O2tingTagUser;
import com.telmerex.imusic.o2ting.element.O2tingTagUserGroupDetail;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.LineGridView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;

import java.util.List;

public class O2tingCategoryActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    /**
     * Shown only when there is no connection. Tapping it retries through onClick.
     */
    private RelativeLayout reLayoutRefreshNet;

    /**
     * Shown while a request is in flight and hidden by both network callbacks.
     */
    private RelativeLayout reLayoutloadingProgress;

    private LinearLayout linLayoutContent;
    /**
     * Set only just before a broadcast is sent.
     */
    private String currentFramtName;
    private String ReceiverID;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("氧气听书");
    }
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2ting_main_fragment);
        mContext=this;
        Intent intent=getIntent();
        // Stored as a decimal string. A missing extra gives "0", which gives the action prefix
        // followed by "0".
        ReceiverID ="" + intent.getIntExtra("ReceiverID",0);
        try {
            // initView must run first because initEvent toggles the views it looks up.
            initView();
            initEvent();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void initView() {
        reLayoutRefreshNet=(RelativeLayout)findViewById(R.id.o2ting_linRefresh);
        reLayoutloadingProgress=(RelativeLayout) findViewById(R.id.lin_base_progress);
        linLayoutContent=(LinearLayout)findViewById(R.id.o2ting_main_content_layout);
        reLayoutRefreshNet.setOnClickListener(this);
    }
    private void initEvent() {
        if (NetworkUtil.isNetworkConnectivity(mContext)) {
            reLayoutRefreshNet.setVisibility(View.GONE);
            reLayoutloadingProgress.setVisibility(View.VISIBLE);
            getClassPageInfo();
        } else {
            reLayoutloadingProgress.setVisibility(View.GONE);
            reLayoutRefreshNet.setVisibility(View.VISIBLE);
        }
    }

    private void getClassPageInfo() {
        CmdO2tingGetClassPageInfo4D cmd=new CmdO2tingGetClassPageInfo4D();
        // Both callbacks hide the spinner first, so it never stays visible after the request ends.
        NetworkManager.getInstance().connectorO2ting(mContext,0,cmd,new QuietHandler(mContext) {
            @Override
            public void networkEnd(Object data) {
                try {
                    reLayoutloadingProgress.setVisibility(View.GONE);
                    if ((data != null) && (data instanceof CmdO2tingGetClassPageInfo4D)) {

                        CmdO2tingGetClassPageInfo4D response =(CmdO2tingGetClassPageInfo4D)data;

                        // This walks several nested fields. A null at any link throws, the
                        // exception is caught below, and the current sections stay unchanged.
                        List<O2tingTagUser> arrO2tingTagUser = response.response.classPageInfo.tagUserList.tagUsers;

                        if(arrO2tingTagUser!=null&&arrO2tingTagUser.size()>0){
                            // Old sections are cleared only when a non-empty list arrives, so a
                            // retry that returns nothing keeps the previous content.
                            linLayoutContent.removeAllViews();
                            for(O2tingTagUser o2tingTagUser:arrO2tingTagUser){
                                // Only tag users with IDs 1, 2, 3 or 4 get a section, in the order
                                // the response lists them. All other IDs are skipped.
                                if((o2tingTagUser.tagUserID==1)||(o2tingTagUser.tagUserID==2)||(o2tingTagUser.tagUserID==3)||(o2tingTagUser.tagUserID==4)){
                                    View itemView = addItemView(o2tingTagUser);
                                    // addItemView returns null when building a section fails, and
                                    // such sections are left out.
                                    if (itemView != null) {
                                        linLayoutContent.addView(itemView);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void networkError( Object cmd, String error_code, String error_mesg ) {
                try {
                    reLayoutloadingProgress.setVisibility(View.GONE);
                    AppUtils.showToast(mContext, error_mesg == null ? "未获取到数据" : error_mesg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    private  View addItemView(O2tingTagUser o2tingTagUser){
        View itemView=null;
        try {
            itemView= LayoutInflater.from(mContext).inflate(R.layout.o2ting_main_fragment_item, null,false);
            List<O2tingTagUserGroupDetail> arrO2tingTagUserGroupDetail=o2tingTagUser.tagUserGroupList.tagUserGroupDetail;
            // With an empty or null group list, the inflated view is still returned and added, but
            // without a title or grid contents.
            if(arrO2tingTagUserGroupDetail!=null && arrO2tingTagUserGroupDetail.size()>0) {
                TextView tv_itemTitle = (TextView) itemView.findViewById(R.id.o2ting_main_item_title);
                LineGridView lineGridView = (LineGridView) itemView.findViewById(R.id.o2ting_taggroup_gridview);
                tv_itemTitle.setText(o2tingTagUser.tagUserName);
                TagGroupAdapter tagGroupAdapter = new TagGroupAdapter(mContext);
                // ArrayAdapter.addAll exists only from API 11. Older devices add the items one at
                // a time, in the same order.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tagGroupAdapter.addAll(arrO2tingTagUserGroupDetail);
                } else {
                    for(int i=0,j=arrO2tingTagUserGroupDetail.size();i< j ;i++){
                        tagGroupAdapter.add(arrO2tingTagUserGroupDetail.get(i));
                    }
                }
                lineGridView.setAdapter(tagGroupAdapter);
                // The adapter doubles as the click listener so that getItem can resolve the tapped
                // group.
                lineGridView.setOnItemClickListener(tagGroupAdapter);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            itemView=null;
        }
        return itemView;
    }

    @Override
    public void onClick(View v) {
        try {
            // A repeat click within 500 ms under this key is dropped.
            if (EventHelper.isRubbish(mContext, "O2tingMain_click", 500))
                return;//快速点击过滤
            int viewId = v.getId();
            if(viewId==R.id.o2ting_linRefresh){
                // Both panels are made visible here, and initEvent then hides whichever one the
                // current connectivity does not call for.
                reLayoutloadingProgress.setVisibility(View.VISIBLE);
                reLayoutRefreshNet.setVisibility(View.VISIBLE);
                initEvent();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private class TagGroupAdapter extends ArrayAdapter<O2tingTagUserGroupDetail> implements AdapterView.OnItemClickListener {

        public TagGroupAdapter( Context context  ) {
            // Resource id 0 is never inflated because getView is overridden and builds its own
            // TextView.
            super(context, 0 );
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            if ( convertView == null ) {
                TextView textView = new TextView( getContext() );
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity( Gravity.CENTER );
                // Each cell fills its column width and is 40 dp high, converted to pixels for this
                // device.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px( getContext(), 40 ) );
                textView.setLayoutParams( layoutParams );
                textView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector_white_and_dark));
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                convertView = textView;
            }
            // A recycled view keeps its styling, and only its text is replaced.
            TextView hotView = ( TextView ) convertView;
            O2tingTagUserGroupDetail o2tingTagUserGroupDetail=getItem(position);
            // A null item leaves the text a recycled view already had.
            if(o2tingTagUserGroupDetail!=null) {
                hotView.setText(o2tingTagUserGroupDetail.tagGroupName);
            }
            return convertView;
        }

        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
            O2tingTagUserGroupDetail o2tingTagUserGroupDetail=getItem(position);
            if(o2tingTagUserGroupDetail!=null) {
                // The action is the fixed prefix plus ReceiverID, so ReceiverID "7" yields
                // "COM.TELMEREX.IMUSIC.O2TING.O2TINGFRAME_TAG7".
                currentFramtName="COM.TELMEREX.IMUSIC.O2TING.O2TINGFRAME_TAG"+ReceiverID;
                Intent intent= new Intent(currentFramtName);
                // The receiver reads the chosen group under "EXTRA_DATA".
                intent.putExtra("EXTRA_DATA",o2tingTagUserGroupDetail);
                mContext.sendBroadcast(intent);
                // The screen closes right after the broadcast, so each launch delivers at most one
                // selection.
                doFinish();
            }
        }
    }
    private void doFinish(){
        finish();
        // Called after finish so that the exit plays top_to_bottom_anim and no enter animation
        // runs.
        this.overridePendingTransition(0, R.anim.top_to_bottom_anim);
    }
}
