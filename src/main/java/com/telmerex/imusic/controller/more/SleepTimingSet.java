/*
 * Lets the user pick a sleep timer from a single-choice list and shows the time left. LABELS and
 * MINUTES are parallel arrays whose index is the sleep type stored in SettingManager, with 0
 * meaning off. A Runnable reposts itself every second between onResume and onPause to refresh the
 * remaining-time text.
 */
package com.telmerex.imusic.controller.more;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

/**
 * 定时关闭：选择时长后开始倒计时，到时退出应用（倒计时由SettingManager执行）；选“不开启”取消
 */
public class SleepTimingSet extends BaseActivity {
    private static final String[] LABELS = {"不开启", "10分钟后", "20分钟后", "30分钟后", "45分钟后", "60分钟后", "90分钟后"};
    /**
     * Index-aligned with LABELS, so adding an option means adding it to both arrays.
     */
    private static final int[] MINUTES = {0, 10, 20, 30, 45, 60, 90};

    private ListView listView;
    private TextView remainView;
    private final Handler handler = new Handler();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showRemain();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("定时关闭");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_timing_set);
        remainView = (TextView) findViewById(R.id.sleep_timing_remain);
        listView = (ListView) findViewById(R.id.sleep_timing_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, LABELS));
        int type = SettingManager.getInstance().getSleepType();
        boolean running = SettingManager.getInstance().getSleepTimeLast() > 0;
        // Restores the choice: with time left and a stored type from 1 to 6, that row is checked,
        // so type 3 checks the 30-minute row. Otherwise row 0 is checked, including when the
        // stored type is -1.
        listView.setItemChecked(running && type > 0 && type < LABELS.length ? type : 0, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingManager manager = SettingManager.getInstance();
                if (position == 0) {
                    // Off is stored as type -1 plus zero time, and showRemain hides the countdown
                    // for either one.
                    manager.setSleepType(-1);
                    manager.setSleepTime(SleepTimingSet.this, 0);
                    AppUtils.showToast(SleepTimingSet.this, "已取消定时关闭");
                } else {
                    manager.setSleepType(position);
                    // Converts minutes to milliseconds as a long: 45 gives 2,700,000.
                    manager.setSleepTime(SleepTimingSet.this, MINUTES[position] * 60 * 1000L);
                    AppUtils.showToast(SleepTimingSet.this, "将在" + MINUTES[position] + "分钟后关闭");
                }
                showRemain();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    public void onPause() {
        // Removed before pausing so the self-reposting refresh stops while the screen is hidden;
        // onResume starts it again.
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    private void showRemain() {
        long remain = SettingManager.getInstance().getSleepTimeLast();
        if (remain > 0 && SettingManager.getInstance().getSleepType() != -1) {
            remainView.setVisibility(View.VISIBLE);
            // Reads remain as seconds: 125 shows 02:05, and 6000 or more prints three digits for
            // the minutes.
            remainView.setText(String.format("%02d:%02d后关闭", remain / 60, remain % 60));
        } else {
            remainView.setVisibility(View.GONE);
        }
    }
}
