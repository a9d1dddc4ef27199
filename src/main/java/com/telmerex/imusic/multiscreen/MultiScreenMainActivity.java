/*
 * Hosts the screen-projection home fragment and tracks whether a set-top box is bound. onCreate
 * initializes MihuaManager and, on success, queries the box status. Status results go through
 * updateBindStatus, which sets isBound and updates the fragment's title bar. Both multiScreenPlay
 * methods check isBound and show the bind dialog instead of playing. A successful bind stores the
 * province from the scan code in MultiScreenProvinceManager, whose listeners then refresh their
 * province-based lists.
 */
package com.telmerex.imusic.multiscreen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.imusic.multiscreen.mihua.MihuaHandler;
import com.telmerex.imusic.multiscreen.mihua.MihuaManager;
import com.telmerex.imusic.multiscreen.mihua.MihuaResponse;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;

import java.util.List;

/**
 * 投屏专区：承载投屏首页(MultiScreenMainFragment)和搜索页。启动时初始化米花SDK并查询机顶盒绑定状态；
 * 绑定用机顶盒二维码的内容("userid=..&stbId=..&provice=..")，绑定成功后记下其省份。未绑定时投屏先要求绑定
 */
public class MultiScreenMainActivity extends BaseActivity {
    private MultiScreenMainFragment mainFragment;
    /**
     * Stays false until the status query answers, so a play request before then opens the bind
     * dialog.
     */
    private boolean isBound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainFragment = new MultiScreenMainFragment();
        addFragment(mainFragment);
        MihuaManager.getInstance().mihuaInit(this, new MihuaHandler(this) {
            @Override
            public void onSuccess(MihuaResponse response) {
                checkStbStatus();
            }

            @Override
            public void onFailure(MihuaResponse response) {
                // If initialization fails, the box is treated as unbound and no status query is
                // made.
                updateBindStatus(false);
            }
        });
    }

    private void checkStbStatus() {
        MihuaManager.getInstance().mihuaGetStbStatus(new MihuaHandler(this) {
            @Override
            public void onSuccess(MihuaResponse response) {
                updateBindStatus(true);
            }

            @Override
            public void onFailure(MihuaResponse response) {
                updateBindStatus(false);
            }
        });
    }

    private void updateBindStatus(boolean bound) {
        isBound = bound;
        if (mainFragment != null) {
            mainFragment.updateTitleBarStbStatus(bound);
        }
    }

    /** 输入机顶盒二维码内容进行绑定 */
    public void showBindDialog() {
        final EditText input = new EditText(this);
        input.setHint("请输入机顶盒二维码内容");
        new AlertDialog.Builder(this)
                .setTitle("绑定机顶盒")
                .setView(input)
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed first, so input of only spaces is rejected as empty.
                        bind(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * scanCode is final so the success callback can read the province from the same code.
     */
    private void bind(final String scanCode) {
        if (TextUtils.isEmpty(scanCode)) {
            AppUtils.showToast(this, "二维码内容为空");
            return;
        }
        MihuaManager.getInstance().mihuaBind(this, new MihuaHandler(this) {
            @Override
            public void onSuccess(MihuaResponse response) {
                // setProvince ignores a null or unchanged province, so listeners refresh only when
                // the box is in a different province.
                MultiScreenProvinceManager.getInstance(MultiScreenMainActivity.this)
                        .setProvince(MihuaManager.getInstance().getProvinceFromScanCode(scanCode));
                updateBindStatus(true);
                AppUtils.showToast(MultiScreenMainActivity.this, "绑定成功");
            }

            @Override
            public void onFailure(MihuaResponse response) {
                // A failed bind marks the box unbound even if one was bound before.
                updateBindStatus(false);
                String desc = response == null ? null : response.desc;
                AppUtils.showToast(MultiScreenMainActivity.this, TextUtils.isEmpty(desc) ? "绑定失败" : desc);
            }
        }, scanCode);
    }

    public void showUnBindDialog() {
        new AlertDialog.Builder(this)
                .setTitle("解除绑定")
                .setMessage("确定解除与机顶盒的绑定？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbind();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void unbind() {
        MihuaManager.getInstance().mihuaUnbind(new MihuaHandler(this) {
            @Override
            public void onSuccess(MihuaResponse response) {
                updateBindStatus(false);
                AppUtils.showToast(MultiScreenMainActivity.this, "已解除绑定");
            }

            @Override
            public void onFailure(MihuaResponse response) {
                // On failure, isBound is left unchanged.
                AppUtils.showToast(MultiScreenMainActivity.this, "解除绑定失败");
            }
        });
    }

    /** 从list的第index项开始投屏播放整个列表；未绑定时先绑定 */
    public void multiScreenPlay(List<MultiScreenResBase> list, int index) {
        if (!isBound) {
            showBindDialog();
            // The play request is dropped; after binding, the user has to tap again.
            return;
        }
        MultiScreenPlayManager.getInstance().playAll(this, list, index);
    }

    /** 投屏播放一项；未绑定时先绑定 */
    public void multiScreenPlay(MultiScreenResBase res) {
        if (!isBound) {
            showBindDialog();
            return;
        }
        MultiScreenPlayManager.getInstance().play(this, res);
    }

    @Override
    public boolean isShowTitleBar() {
        // The activity's title bar is hidden; the bind state is shown through
        // mainFragment.updateTitleBarStbStatus instead.
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }
}
