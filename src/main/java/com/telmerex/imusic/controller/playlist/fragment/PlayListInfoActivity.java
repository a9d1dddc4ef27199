/*
 * Loads a playlist from the "PlayList" JSON extra and fills the name, description and tag fields.
 * On OK, it writes the trimmed values back into that same PlayList object before passing it to
 * send. Subclasses change the title, the button text, the submit call and the post-success hook
 * through the four protected methods. The shared handler closes the progress dialog in every
 * outcome. On success it calls onSent, then returns the edited playlist as JSON with RESULT_OK and
 * finishes.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.PlayList;
import com.fenberen.common.R;

import org.json.JSONObject;

/**
 * 编辑我的歌单的名称、简介和标签，保存后把修改后的歌单（JSON，extra "PlayList"）返回给歌单页。
 * 歌单投稿页（PlayListSubmitActivity）用同一个表单，只是提交方式不同；标签点开标签页（PlayListLabelFragment）选择
 */
public class PlayListInfoActivity extends BaseActivity {
    /**
     * Starts as an empty PlayList, so the form still opens when the extra is missing or its JSON
     * fails to parse.
     */
    protected PlayList playList = new PlayList();
    private EditText nameEdit;
    private EditText descEdit;
    private EditText tagsEdit;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle(getPageTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist_info_edit);
        String json = getIntent().getStringExtra("PlayList");
        if (json != null) {
            try {
                // A parse failure is only printed, and the activity carries on with whatever the
                // object holds.
                playList.fromJSON(new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        nameEdit = (EditText) findViewById(R.id.playlist_info_name);
        descEdit = (EditText) findViewById(R.id.playlist_info_desc);
        tagsEdit = (EditText) findViewById(R.id.playlist_info_tags);
        nameEdit.setText(playList.resName);
        descEdit.setText(playList.resDesc);
        tagsEdit.setText(playList.tags);
        // 标签在标签页中选择（最多3个，以“、”分隔）
        tagsEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListLabelFragment labels = new PlayListLabelFragment();
                // The current tags are passed in as the preselection. Empty text splits into a
                // single empty string.
                labels.setCurrentItems(tagsEdit.getText().toString().split("、"));
                labels.setOnBackListener(new PlayListLabelFragment.OnBackListener() {
                    @Override
                    public void back(String tagNames) {
                        // With nothing chosen the page hands back its prompt.
                        tagsEdit.setText("点击添加标签".equals(tagNames) ? "" : tagNames);
                    }
                });
                // The label page is shown through FullActivity, and its result comes back only
                // through the back listener.
                FullActivity.startFullActivity(PlayListInfoActivity.this, labels);
            }
        });
        findViewById(R.id.playlist_info_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        ((android.widget.TextView) findViewById(R.id.playlist_info_ok)).setText(getButtonText());
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected and no request is sent.
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToastWarn(this, "歌单名称不能为空");
            return;
        }
        // The edits go into playList before the request, so they remain in the object even if the
        // request fails.
        playList.resName = name;
        playList.resDesc = descEdit.getText().toString().trim();
        playList.tags = tagsEdit.getText().toString().trim();
        final String dialogId = DialogManager.showProgressDialog(this, "请稍候...", null);
        PlayListManager.PlayListHandler handler = new PlayListManager.PlayListHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccessed(Object result, String info) {
                DialogManager.closeDialog(dialogId);
                AppUtils.showToast(PlayListInfoActivity.this, info);
                // onSent runs before the result is set and the activity finishes, so any subclass
                // side effect happens first.
                onSent();
                Intent data = new Intent();
                // The result is the same object that was edited, serialised with toJSON(null).
                data.putExtra("PlayList", playList.toJSON(null).toString());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(Object result, String info) {
                DialogManager.closeDialog(dialogId);
                AppUtils.showToastWarn(PlayListInfoActivity.this, info);
            }

            @Override
            public void onCanceled(Object result, String info) {
                DialogManager.closeDialog(dialogId);
            }
        };
        send(playList, handler);
    }

    protected String getPageTitle() {
        return "编辑歌单信息";
    }

    protected String getButtonText() {
        return "保存";
    }

    /**
     * 把修改后的歌单提交给服务器
     */
    protected void send(PlayList playList, PlayListManager.PlayListHandler handler) {
        // Edit mode uses editMyPlayListProperties, and PlayListSubmitActivity replaces this call.
        PlayListManager.getInstacne(this).editMyPlayListProperties(playList, handler);
    }

    /**
     * 提交成功后、返回歌单页之前
     */
    protected void onSent() {
    }
}
