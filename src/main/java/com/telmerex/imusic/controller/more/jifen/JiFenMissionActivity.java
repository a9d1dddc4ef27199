/*
 * Shows the signed-in user's points total. onCreate inflates the layout, keeps the score TextView
 * and then calls loadScore, which sends a queryScore request for the current member id. When the
 * reply arrives, the callback writes the returned score into that view.
 */
package com.telmerex.imusic.controller.more.jifen;

import android.os.Bundle;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdUserScoreRoutingAction;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;

/**
 * 积分任务：显示当前积分（CmdUserScoreRoutingAction queryScore）及赚取积分的方式
 */
public class JiFenMissionActivity extends BaseActivity {
    /**
     * Set in onCreate before loadScore runs, so the reply callback always finds it assigned.
     */
    private TextView scoreView;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("积分任务");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen_mission);
        scoreView = (TextView) findViewById(R.id.jifen_score);
        loadScore();
    }

    private void loadScore() {
        // With no user info, no request is sent, and the score view keeps whatever text the layout
        // gives it.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        CmdUserScoreRoutingAction cmd = new CmdUserScoreRoutingAction();
        cmd.request.actionType = "queryScore";
        cmd.request.memberId = userInfo.memberId;
        NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
            @Override
            public void networkEnd(Object obj) {
                if (obj instanceof CmdUserScoreRoutingAction) {
                    CmdUserScoreRoutingAction result = (CmdUserScoreRoutingAction) obj;
                    // A reply with null data shows 0 rather than failing, so an empty response
                    // body still displays "0".
                    int score = result.response.data != null ? result.response.data.score : 0;
                    scoreView.setText(String.valueOf(score));
                }
            }
        });
    }
}
