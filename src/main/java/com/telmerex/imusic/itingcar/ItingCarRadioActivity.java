/*
 * Drives an FM-transmitter tuning screen: a horizontal RecyclerView of tick marks acts as a dial,
 * and its first visible item sets the frequency shown in a text view. A button sends that
 * frequency to a Bluetooth FM sender and turns the sender on. Connection events come both from the
 * library's connection-state listener and from a system broadcast receiver. Both paths update the
 * static connection flag in IMusicMainActivity, hide the progress dialog and request the sender's
 * status. The status callback turns the reported frequency into a dial position, stores it in
 * IMusicMainActivity.frequencyPoint and scrolls the dial there.
 */
package com.telmerex.imusic.itingcar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chipsguide.lib.bluetooth.extend.devices.BluetoothDeviceFmSenderManager;
import com.chipsguide.lib.bluetooth.managers.BluetoothDeviceManager;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 车载界面,电台调频；
 * 控制蓝牙收音机的相关功能
 */
public class ItingCarRadioActivity extends ProgressBaseActivity {
    /**
     * Set to the activity itself in onCreate; used for receiver registration, the adapter and
     * toasts.
     */
    private Context context;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothDeviceManager bluetoothDeviceManager;
    private BluetoothDeviceFmSenderManager fmSenderManager;
    private TextView frequencyText;
    private BluetoothRecevier bluetoothReceiver;
    private IntentFilter intentFilter;
    private BluetoothDeviceManager.OnBluetoothDeviceDiscoveryListener discoveryListener = new BluetoothDeviceManager.OnBluetoothDeviceDiscoveryListener() {

        @Override
        public void onBluetoothDeviceDiscoveryStarted() {

        }

        @Override
        public void onBluetoothDeviceDiscoveryFound(final BluetoothDevice device) {
            System.out.println("======返回的device-->" + device);
            if (device != null && device.getName() != null) {

            }

        }

        @Override
        public void onBluetoothDeviceDiscoveryFinished() {
            System.out.println("======扫描结束...");
        }
    };
    private BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener connectionStateListener = new BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener() {

        @Override
        public void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state) {
            System.out.println("==state=" + state);
            if (device != null) {
                switch (state) {
                    case 0:
                        IMusicMainActivity.isBluetoolthConnection = false;
                        turnOffFmSender();
                        System.out.println("======ConnectionState.DISCONNECTED...");
                        break;

                    case 1:
                        IMusicMainActivity.isBluetoolthConnection = true;
                        closePregress();
                        System.out.println("======ConnectionState.CONNECTED..");
                        requestFmSenderStatus();
                        break;

                    case 4:
                        System.out.println("======ConnectionState.A2DP_CONNECTED...");
                        requestFmSenderStatus();
                        break;

                    case 8:
                        System.out.println("======ConnectionState.SPP_CONNECTED..");
                        break;

                    case 6:
                        System.out.println("======ConnectionState.A2DP_DISCONNECTED...");
                        break;
                }
            }
        }
    };
    private BluetoothDeviceFmSenderManager.OnBluetoothDeviceFmSenderStatusChangedListener fmSenderStatusListener = new BluetoothDeviceFmSenderManager.OnBluetoothDeviceFmSenderStatusChangedListener() {
        @Override
        public void onBluetoothDeviceFmSenderStatusChanged(boolean status, int frequency) {
            System.out.println("====onBluetoothDeviceFmSenderStatusChanged=====");
            System.out.println("====frequency===" + frequency);
            // One tick is 0.1 of the unit shown, counted from 87.5. For example, 99000 becomes
            // 99.0, then 11.5 after subtracting 87.5, then 115.
            int position = Math.round((frequency / 1000f - 87.5f) * 10);
            IMusicMainActivity.frequencyPoint = position;
            System.out.println("===IMusicMainActivity.frequencyPoint===" + IMusicMainActivity.frequencyPoint);
            selectPosition(position);
        }
    };
    private Button setButton;
    private ImageView scaleLayer;
    private RecyclerView recyclerView;
    private ItingCarRecycleViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean isLoaded = false;
    /**
     * Last index accepted by selectPosition; only valid indexes are stored.
     */
    private int currentPosition = 0;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("调整频率");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itingcar_radio_activity);
        this.context = this;
        initBluetoothManagers();
        bindListeners();
        registerBluetoothReceiver();
        // Replays the last broadcast state that IMusicMainActivity recorded, unless nothing has
        // been recorded yet.
        if (!IMusicMainActivity.blueToothState.equals("")) {
            checkBluetoothState();
        }
        initViews();
        initRecyclerView();
        // Keeps a progress dialog up until one of the connect or bond paths calls closePregress.
        if(!IMusicMainActivity.isBluetoolthConnection){
            showPregress("蓝牙连接中...", true);
        }
        System.out.println("====onCreate=IMusicMainActivity.frequencyPoint===" + IMusicMainActivity.frequencyPoint);
        selectPosition(IMusicMainActivity.frequencyPoint);

    }

    private void initBluetoothManagers() {

        // Configures the shared device manager with a device type and a MAC-address prefix filter
        // before building it.
        bluetoothDeviceManager = BluetoothDeviceManager.getInstance(this).setDeviceType(3).setMacAddressFilterPrefix("C9").build();
        fmSenderManager = BluetoothDeviceFmSenderManager.getInstance();
        System.out.println("====mBluetoothDeviceManager==" + bluetoothDeviceManager);
        System.out.println("====mBluetoothDeviceFmSenderManager==" + fmSenderManager);
    }

    private void bindListeners() {
        bluetoothDeviceManager.setOnBluetoothDeviceDiscoveryListener(discoveryListener);
        bluetoothDeviceManager.setOnBluetoothDeviceConnectionStateChangedListener(connectionStateListener);
        fmSenderManager.setOnBluetoothDeviceFmSenderStatusChangedListener(fmSenderStatusListener);
    }

    private void registerBluetoothReceiver() {
        // A registration failure is only logged, so the screen still opens.
        try {
            bluetoothReceiver = new BluetoothRecevier();
            intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(bluetoothReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the stored string against the same action names the receiver handles, plus
     * bond-state names. An ACL connect behaves like a live connect event, a completed bond only
     * hides the progress dialog, and an ACL disconnect turns the sender off.
     */
    private void checkBluetoothState() {
        switch (IMusicMainActivity.blueToothState){
            case BluetoothDevice.ACTION_FOUND:

                break;

            case BluetoothDevice.ACTION_ACL_CONNECTED:
                IMusicMainActivity.isBluetoolthConnection = true;
                closePregress();
                requestFmSenderStatus();
                System.out.println("===initApplicationBluetoolReceiver===ACTION_ACL_CONNECTED..");
                break;

            case "BOND_BONDING":


                break;

            case "BOND_BONDED":
                System.out.println("===initApplicationBluetoolReceiver===配对完成..");
                closePregress();
                break;

            case "BOND_NONE":

                break;

            case BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED:
                break;

            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                turnOffFmSender();
                break;

        }
    }


    public class BluetoothRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 扫描到设备时不做处理
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                IMusicMainActivity.isBluetoolthConnection = true;
                closePregress();
                System.out.println("======ACTION_ACL_CONNECTED..");
                requestFmSenderStatus();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {        // 配对状态发生变化
                // device comes from EXTRA_DEVICE, which the bond-state broadcast carries.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        System.out.println("======正在配对..");
                        AppUtils.showToast(ItingCarRadioActivity.this.context,"正在配对");
                        break;

                    case BluetoothDevice.BOND_BONDED:
                        System.out.println("======配对成功..");
                        AppUtils.showToast(ItingCarRadioActivity.this.context,"配对成功");
                        closePregress();
                        requestFmSenderStatus();
                        break;

                    case BluetoothDevice.BOND_NONE:
                        System.out.println("======配对失败..");
                        AppUtils.showToast(ItingCarRadioActivity.this.context,"配对失败");
                        break;
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                // 断开请求时不做处理
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                IMusicMainActivity.isBluetoolthConnection = false;
                turnOffFmSender();
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        bluetoothDeviceManager.setOnBluetoothDeviceDiscoveryListener(null);
        bluetoothDeviceManager.setOnBluetoothDeviceConnectionStateChangedListener(null);
        bluetoothDeviceManager.setOnBluetoothDeviceManagerReadyListener(null);
        fmSenderManager.setOnBluetoothDeviceFmSenderStatusChangedListener(null);
        context.unregisterReceiver(bluetoothReceiver);

    }

    /**
     * Ignores indexes outside 0 to adapter.getItemCount() - 1. stopScroll ends any running fling
     * first, so the scroll that follows does not compete with it.
     */
    private void selectPosition(int position) {
        try {
            if (position >= 0 && position < adapter.getItemCount()) {
                currentPosition = position;
                recyclerView.stopScroll();
                scrollToItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //RecyclerView移动到当前位置
    private void scrollToItem(int position) {
        // Aims to bring the target tick to the dial's left edge. If the target is at or before the
        // first visible item, a plain scrollToPosition is used. If it is visible, the view scrolls
        // by that child's left offset. Otherwise scrollToPositionWithOffset with offset 0 is used.
        try {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (position <= firstItem) {
                recyclerView.scrollToPosition(position);
            } else if (position <= lastItem) {
                // Children are indexed from the first visible item. With firstItem 100 and
                // position 106, this reads child 6.
                int movePosition = position - firstItem;
                View childAt = recyclerView.getChildAt(movePosition);
                int left = childAt.getLeft();
                recyclerView.scrollBy(left, 0);

            } else {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Marks the manager as foreground before the base resume runs.
        if (bluetoothDeviceManager != null) {
            bluetoothDeviceManager.setForeground(true);
        }
        super.onResume();
    }

    /**
     * Does not query right away: it registers a ready listener, so getStatus runs only when the
     * manager reports ready. The answer arrives in fmSenderStatusListener. Each call installs a
     * new listener through the setter.
     */
    private void requestFmSenderStatus() {
        if (bluetoothDeviceManager != null) {
            bluetoothDeviceManager.setOnBluetoothDeviceManagerReadyListener(new BluetoothDeviceManager.OnBluetoothDeviceManagerReadyListener() {
                @Override
                public void onBluetoothDeviceManagerReady() {
                    System.out.println("===onBluetoothDeviceManagerReady=====");
                    fmSenderManager.getStatus();
                }
            });
        }
    }

    /**
     * Called from every disconnect path so the sender is turned off when the link drops.
     */
    private void turnOffFmSender() {
        if (fmSenderManager != null) {
            fmSenderManager.turnOff();
        }
    }

    private void initViews() {
        frequencyText = (TextView) findViewById(R.id.textview_num);
        setButton = (Button) findViewById(R.id.buttonSetOn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        scaleLayer = (ImageView) findViewById(R.id.imageview_itingcar_scale_layer);
        // The night skin gets a tinted frequency text and the black scale overlay; otherwise only
        // the normal overlay is set.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            frequencyText.setTextColor(getResources().getColor(R.color.main_tab_select));
            scaleLayer.setImageDrawable(getResources().getDrawable(R.drawable.itingcar_scale_layer_black));
        }else{
            scaleLayer.setImageDrawable(getResources().getDrawable(R.drawable.itingcar_scale_layer));
        }


        adapter = new ItingCarRecycleViewAdapter(context);
        recyclerView.setAdapter(adapter);
    }


    private void initRecyclerView() {
        // The adapter is already attached in initViews; this adds the horizontal layout manager
        // that scrollToItem and the scroll listener query. params is built but never applied to
        // any view.
        layoutManager = new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        layoutManager.canScrollHorizontally();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int childCount;
            int itemCount;
            int firstVisiblePosition;
            // The displayed frequency, starting at 87.5 to match dial index 0.
            private double totalDy = 87.5d;
            // The first visible index when totalDy last changed.
            private double lastPosition = 0d;
            private boolean initialized = true;
            // Locale.US fixes the decimal separator as a dot, and "#.0" always prints one decimal.
            // This keeps the text parseable by Float.parseFloat in the button handler.
            DecimalFormat frequencyFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                childCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();//获取第一个可见的item
                System.out.println("===pastVisiblesItems--" + firstVisiblePosition);
                if (dx > 0) {
                    if ((int) lastPosition != firstVisiblePosition) {
                        System.out.println("===(pastVisiblesItems-(int)num)--" + (firstVisiblePosition - (int) lastPosition));
                        System.out.println("===(pastVisiblesItems-(int)num)/10--" + (firstVisiblePosition - (int) lastPosition) / 10);
                        System.out.println("===((double)(pastVisiblesItems-(int)num)/10)--" + (double) (firstVisiblePosition - (int) lastPosition) / 10d);
                        totalDy += ((double) (firstVisiblePosition - (int) lastPosition) / 10d);
                        lastPosition = firstVisiblePosition;
                    }
                } else {
                    if ((int) lastPosition != firstVisiblePosition) {
                        System.out.println("===(int)num-pastVisiblesItems)--" + ((int) lastPosition - firstVisiblePosition));
                        System.out.println("===(int)num-pastVisiblesItems)/10--" + ((int) lastPosition - firstVisiblePosition) / 10);
                        System.out.println("===((double)((int)num-pastVisiblesItems)/10)--" + (double) ((int) lastPosition - firstVisiblePosition) / 10d);
                        totalDy -= ((double) ((int) lastPosition - firstVisiblePosition) / 10d);
                        lastPosition = firstVisiblePosition;
                    }
                }
                System.out.println("===totalDy---" + totalDy);
                frequencyText.setText("" + frequencyFormat.format(totalDy));

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Sends only when the shared connection flag is set and the sender manager exists;
        // otherwise it asks the user to reconnect. The text "87.5" is sent as 87500, the inverse
        // of the status conversion, and the sender is then turned on.
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IMusicMainActivity.isBluetoolthConnection && fmSenderManager != null) {
                    float frequency = Float.parseFloat(frequencyText.getText().toString());
                    fmSenderManager.setFrequency((int) (frequency * 1000f));
                    fmSenderManager.turnOn();
                    AppUtils.showToast(context, "频率发射成功");
                }else{
                    AppUtils.showToast(context,"蓝牙连接异常，请重新连接蓝牙");
                }

            }
        });

    }

    /**
     * Reports true unless the headset profile state is exactly disconnected. Any exception also
     * yields true.
     */
    public boolean isBlueToothHeadsetConnected() {
        boolean isBlueToothHeadsetConnected = false;
        try {
            if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                isBlueToothHeadsetConnected = false;
            } else {
                isBlueToothHeadsetConnected = true;
            }
        } catch (Exception e) {
            return true;
        }
        return isBlueToothHeadsetConnected;
    }

    /**
     * Draws one tick per index, with 241 items covering 87.5 to 111.5 in 0.1 steps under the
     * status conversion.
     */
    class ItingCarRecycleViewAdapter extends RecyclerView.Adapter<ItingCarRecycleViewAdapter.ViewHolder> {
        private Context context;

        public ItingCarRecycleViewAdapter(Context context) {
            this.context = context;

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.itingcar_radio_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            try {
                if (position > 0 && position % 5 == 0) {
                    if (SkinManager.getInstance().isNightNodeSkin()) {
                        viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.itingcar_scale_long_black));
                    }else{
                        viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.itingcar_scale_long));
                    }

                } else {
                    if (SkinManager.getInstance().isNightNodeSkin()) {
                        viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.itingcar_scale_short_black));
                    }else{
                        viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.itingcar_scale_short));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public long getItemId(int position) {
            // Stable ids equal the position, since the items never change.
            return position;
        }

        @Override
        public int getItemCount() {
            return 241;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageview);
            }
        }
    }
}
