/*
 * Shows the free-data package page for the carrier given by the launching intent's phoneType extra
 * (0, 1 or 2, per the inline comments), and sets labels, visibility and clickability for that
 * carrier. The phoneType 1 branch and the title-bar unsubscribe item depend on the remote switch
 * unicom_proxy_isopen being "1" and on the subFlag and unSubFlag values read from NetConfig.
 * Clicks open the order, order-detail or activation screens with startActivityForResult under one
 * request code. onActivityResult then re-reads the same flags to refresh the title-bar container
 * and the status text.
 */
package com.telmerex.imusic.controller.vip.unicom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.vip.unicom.until.UnicomFlowFreeNetworkManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 流量包说明页面,适配联通、移动、电信用户
public class UnicomFlowPackageDescriptionActivity extends ProgressBaseActivity implements View.OnClickListener {
    /**
     * Redirect field read by the Robust PatchProxy; every method here first asks PatchProxy
     * whether a patch covers it, and if so delegates to the patch and returns without running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout llOrderFlowPackage;//订购流量包
    private RelativeLayout rlUnicomUser;//联通用户
    private TextView tvOpertorUser;//运营商用户
    private TextView tvHasActivatedFlowPackage;//已激活流量包
    private TextView tvFlowFree;//流量包免流量状态
    private TextView tvFee;//流量包免流量资费
    private TextView tvServiceTitle;//流量包免费服务说明标题
    private TextView tvServiceIntroduce;//流量包免费服务说明内容
    private TitleBar titleBar;
    /**
     * One request code shared by every child screen started here, so onActivityResult cannot tell
     * which screen returned and simply re-reads the flags.
     */
    private final int requestCode=1;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7413, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7413, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("免流量畅听");
        // Kept in a field, while the lookups below and in onActivityResult go through
        // getTitleBar().
        this.titleBar=titleBar;
        if ("1".equals(NetConfig.getStringConfig("unicom_proxy_isopen", ""))) {
            // getExtras() must return a bundle; the default 1 applies only when the bundle exists
            // but lacks the key.
            int phoneType = this.getIntent().getExtras().getInt("phoneType", 1); // 手机类型 电信用户0 联通用户1 移动用户2
            if (phoneType == 1) {
                titleBar.addIcon("退订",new MenuItem.OnMenuItemClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMenuItemClick(MenuItem item) {
                        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7412, new Class[]{MenuItem.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7412, new Class[]{MenuItem.class}, Void.TYPE);
                            return;
                        }
                        // Reuses the activation screen, passing the 立即退订 type label; onClick opens
                        // the same activity with 立即激活.
                        Intent intent=new Intent(UnicomFlowPackageDescriptionActivity.this,UnicomActivateFlowPackageActivity.class);
                        intent.putExtra("type","立即退订");
                        UnicomFlowPackageDescriptionActivity.this.startActivityForResult(intent,requestCode);
                    }
                });
                LinearLayout ll_container= (LinearLayout) getTitleBar().getView().findViewById(R.id.title_container_ll);
                if("0".equals(NetConfig.getConfig("subFlag"))){
                    ll_container.setVisibility(View.GONE);
                }
                if("1".equals(NetConfig.getConfig("unSubFlag"))){
                    ll_container.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7414, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7414, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unicom_free_flow_description);
        initView();
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7415, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7415, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if ("1".equals(NetConfig.getStringConfig("unicom_proxy_isopen", ""))) {
            View titleBarView = getTitleBar().getView();
            LinearLayout ll_container = (LinearLayout) titleBarView.findViewById(R.id.title_container_ll);
            if("1".equals(NetConfig.getConfig("unSubFlag"))){
                if(titleBarView!=null){
                    ll_container.setVisibility(View.GONE);
                }
            }
            // This can show the container again even if initTitleBar hid it, because here it is
            // only re-shown when unSubFlag is exactly "0".
            if("1".equals(NetConfig.getConfig("subFlag"))){
                if("0".equals(NetConfig.getConfig("unSubFlag"))){
                    ll_container.setVisibility(View.VISIBLE);
                }
                tvFlowFree.setText("你已经订购畅听流量包");
                tvFee.setVisibility(View.GONE);
            }else if("0".equals(NetConfig.getConfig("subFlag"))){
                tvFlowFree.setText(R.string.flow_package);
                tvFee.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the views from the layout set in onCreate; initEvent and onActivityResult dereference
     * these fields, so this must run first.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7416, new Class[0], Void.TYPE);
            return;
        }
        llOrderFlowPackage = (LinearLayout) findViewById(R.id.ll_order_flow_package);
        rlUnicomUser = (RelativeLayout) findViewById(R.id.rl_business_user);
        tvOpertorUser = (TextView) findViewById(R.id.tv_opertor_user);
        tvHasActivatedFlowPackage = (TextView) findViewById(R.id.tv_has_activated_flow_package);
        tvFlowFree = (TextView) findViewById(R.id.tv_flow_free);
        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
        tvServiceIntroduce = (TextView) findViewById(R.id.tv_service_introduce);
    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7417, new Class[0], Void.TYPE);
            return;
        }
        llOrderFlowPackage.setOnClickListener(this);
        tvHasActivatedFlowPackage.setOnClickListener(this);
        // Same extras precondition as in initTitleBar; a phoneType other than 0, 1 or 2 leaves
        // every view with its layout defaults.
        int phoneType = this.getIntent().getExtras().getInt("phoneType", 1); // 手机类型 电信用户0 联通用户1 移动用户2
        if (phoneType == 0) {
            tvOpertorUser.setText("电信用户");
            // iting4G is read as an int with default 0, so only a stored 1 gives the eligible
            // message.
            int canOrder = NetConfig.getIntConfig("iting4G", 0);
            if (canOrder == 1) {
                tvFlowFree.setText("您已经是电信4G套餐用户，可享受免流量");
            } else {
                tvFlowFree.setText("您可以前往营业厅办理4G套餐升级即可正常免流量，详情咨询中国电信客服10000。");
            }
            tvFee.setVisibility(View.GONE);
            tvHasActivatedFlowPackage.setVisibility(View.GONE);
            tvServiceTitle.setText("免流量范围");
            tvServiceIntroduce.setText("●\u00a0本服务仅支持电信4G套餐用户。免流量需号码开通爱听4G定向流量包，定向流量问题可咨询10000号。\n"
                    + "●\u00a0省内使用爱听浏览、搜索、试听、下载歌曲和观看MV，所产生的流量免费，不消耗套餐流量。为保证能正常免流量，登录号码需与当前手机插卡号码一致。\n"
                    + "●\u00a0省外使用爱听产生的流量将收取正常流量费用。\n"
                    + "●\u00a0查询套餐流量消耗以电信系统统计为准，流量查询方法：在APP内前往“侧边栏”-“流量查询”，可以查询自己的套餐流量信息。\n"
                    + "●\u00a0部分省份3G升级到4G的用户，爱听流量免费的优惠是下月生效，请在升级次月使用爱听。\n"
                    + "●\u00a0服务仅限中国大陆地区，不包括视频直播、音乐云盘、积分商城及分享到微博等第三方网站的流量。");
            // setOnClickListener above made the view clickable, so disabling it has to come after
            // that call to take effect.
            llOrderFlowPackage.setClickable(false);
        } else if (phoneType == 1) {
            tvOpertorUser.setText("联通用户");
            tvServiceTitle.setVisibility(View.GONE);
            tvServiceIntroduce.setVisibility(View.GONE);
            // With the switch on, only subFlag "1" changes the text, and both rows stay clickable.
            // With the switch off, the feature is shown as unavailable and both rows are disabled.
            if ("1".equals(NetConfig.getStringConfig("unicom_proxy_isopen", ""))){
                if("1".equals(NetConfig.getConfig("subFlag"))){
                    tvFlowFree.setText("您已经开通爱听畅听流量包");
                    tvFee.setVisibility(View.GONE);
                }
            }else {
                tvFlowFree.setText("暂时提供订流量包功能");
                tvFee.setVisibility(View.GONE);
                tvHasActivatedFlowPackage.setVisibility(View.GONE);
                llOrderFlowPackage.setClickable(false);
                tvHasActivatedFlowPackage.setClickable(false);
            }
        } else if (phoneType == 2){
            tvOpertorUser.setText("移动用户");
            tvFlowFree.setText("移动用户爱听畅听包敬请期待");
            tvFee.setVisibility(View.GONE);
            tvHasActivatedFlowPackage.setVisibility(View.GONE);
            tvServiceTitle.setVisibility(View.GONE);
            tvServiceIntroduce.setVisibility(View.GONE);
            llOrderFlowPackage.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7418, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7418, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_order_flow_package) {
            if("1".equals(NetConfig.getConfig("subFlag"))){
                Intent intent_order=new Intent(this, UnicomOrderDetailActivity.class);
                startActivityForResult(intent_order,requestCode);
            }else{
                Intent intent_detail=new Intent(this, UnicomOrderFlowPackageActivity.class);
                startActivityForResult(intent_detail,requestCode);
            }
        } else if (id == R.id.tv_has_activated_flow_package) {
            // 当前sim卡就是已保存的免流卡且token有效时,无需再次激活
            String uncom_imsi = UnicomFlowFreeNetworkManager.getPersistenceCfg(this, "", "uncom_imsi");
            // If getIMSI returns null, equals is false and the activation screen opens. A missing
            // isTokenValid counts as valid, because only the exact value "0" forces activation.
            String imsi = PhoneUtil.getInstance(this).getIMSI();
            if (uncom_imsi.equals(imsi) && !"0".equals(NetConfig.getConfig("isTokenValid"))) {
                AppUtils.showToast(this, "当前电话卡不需要激活！");
            } else {
                Intent intent = new Intent(this,UnicomActivateFlowPackageActivity.class);
                intent.putExtra("type","立即激活");
                startActivityForResult(intent,requestCode);
            }
        }
    }
}
