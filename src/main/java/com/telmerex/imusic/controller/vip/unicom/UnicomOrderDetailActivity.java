/*
 * Shows the package's order status and order time from the NetConfig values subFlag, unSubFlag and
 * subTime, and puts a 重新开通 title-bar item there that opens the order page for a result. initView
 * fills the status and time once at creation. onActivityResult re-reads the flags when the order
 * page returns. When subscribed and not unsubscribed, it stores the current local time as subTime
 * and shows it. That stored time is in getSystemTime's dashed form, which translateOrderTime
 * passes through unchanged because it only reformats 14-character values.
 */
package com.telmerex.imusic.controller.vip.unicom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class UnicomOrderDetailActivity extends ProgressBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tvOrderStatus;
    private TextView tvOrderTime;
    /**
     * Single request code; onActivityResult ignores it and the result code.
     */
    private final int requestCode=1;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7420, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7420, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("流量包详情");
        titleBar.addIcon("重新开通",new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMenuItemClick(MenuItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7419, new Class[]{MenuItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7419, new Class[]{MenuItem.class}, Void.TYPE);
                    return;
                }
                Intent intent=new Intent(UnicomOrderDetailActivity.this,UnicomOrderFlowPackageActivity.class);
                startActivityForResult(intent,requestCode);
            }
        });
        LinearLayout ll_container = (LinearLayout) getTitleBar().getView().findViewById(R.id.title_container_ll);
        if("0".equals(NetConfig.getConfig("unSubFlag"))){
            ll_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7421, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7421, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unicom_order_detial);
        initView();
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7422, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7422, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        LinearLayout ll_container = (LinearLayout) getTitleBar().getView().findViewById(R.id.title_container_ll);
        if("0".equals(NetConfig.getConfig("unSubFlag"))){
            ll_container.setVisibility(View.GONE);
        }else{
            ll_container.setVisibility(View.VISIBLE);
        }

        getSystemTime();
        if("1".equals(NetConfig.getConfig("subFlag"))){
            if("1".equals(NetConfig.getConfig("unSubFlag"))){
                tvOrderStatus.setText("已退订，可继续使用到月底");
            }else{
                // Each return while subscribed overwrites subTime with the current time, so the
                // shown time is that of the latest return.
                String orderTime=getSystemTime();
                NetConfig.setConfig("subTime",orderTime,true);
                // Overrides the visibility chosen above, so the 重新开通 item is hidden whenever the
                // package is ordered and not unsubscribed.
                ll_container.setVisibility(View.GONE);
                tvOrderTime.setText(orderTime);
                tvOrderStatus.setText("已订购");
            }
        }
    }

    /**
     * Status is 已订购 for subFlag "1", replaced by the unsubscribed text when unSubFlag is also "1";
     * any other subFlag, including null, gives 未开通. A null subTime shows 暂无.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7423, new Class[0], Void.TYPE);
            return;
        }
        tvOrderStatus = (TextView)findViewById(R.id.tv_order_status);
        tvOrderTime = (TextView)findViewById(R.id.tv_order_time);
        if("1".equals(NetConfig.getConfig("subFlag"))){
            tvOrderStatus.setText("已订购");
            if("1".equals(NetConfig.getConfig("unSubFlag"))){
                tvOrderStatus.setText("已退订，可继续使用到月底");
            }
        }else{
            tvOrderStatus.setText("未开通");
        }
        if(NetConfig.getConfig("subTime")!=null){
            try {
                // If subTime holds a non-String, the cast throws, the catch logs it, and the time
                // text keeps its layout default.
                String orderTime= (String) NetConfig.getConfig("subTime");
                String formatTime=translateOrderTime(orderTime);
                tvOrderTime.setText(formatTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            tvOrderTime.setText("暂无");
        }
    }

    /**
     * A 14-character value is sliced at 4, 6, 8, 10 and 12 into year-month-day hour:minute:second,
     * so digits in yyyyMMddHHmmss form gain dashes, a space and colons. Any other length is
     * returned unchanged. initView checks for null before calling.
     */
    private String translateOrderTime(String orderTime){
        if (PatchProxy.isSupport(new Object[]{orderTime}, this, changeQuickRedirect, false, 7424, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{orderTime}, this, changeQuickRedirect, false, 7424, new Class[]{String.class}, String.class);
        }
        assert orderTime != null;
        if(14 == orderTime.length()){
            return String.format("%s-%s-%s %s:%s:%s", orderTime.substring(0, 4), orderTime.substring(4, 6), orderTime.substring(6, 8), orderTime.substring(8, 10), orderTime.substring(10, 12), orderTime.substring(12, 14));
        }else {
            return orderTime;
        }
    }
    
    private String getSystemTime(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7425, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7425, new Class[0], String.class);
        }
        // Uses the device's default time zone and locale calendar.
        Calendar cal=Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        // Calendar.MONTH 从0开始
        int month=cal.get(Calendar.MONTH) + 1;
        int day=cal.get(Calendar.DAY_OF_MONTH);
        int hour=cal.get(Calendar.HOUR_OF_DAY);
        int minute=cal.get(Calendar.MINUTE);
        int second=cal.get(Calendar.SECOND);
        // Fields are not zero-padded: month 3, day 5 and hour 9 print as 3, 5 and 9, so the
        // string's length varies.
        String service_time=String.format("%s-%s-%s %s:%s:%s",year,month,day,hour,minute,second);
        return service_time;
    }
    
    /**
     * Registers nothing; the title-bar item is this screen's only click handler.
     */
    private void initEvent() {
    }
}
