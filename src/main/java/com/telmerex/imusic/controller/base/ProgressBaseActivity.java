/*
 * Base activity that places each subclass layout inside a frame holding a content container and a
 * loading overlay. onCreate installs the progress_base frame first and then looks up its views, so
 * a later setContentView from a subclass is inflated into the inner container instead of replacing
 * the frame. It also records the screen size and sends the title bar's back icon to onBackPressed.
 * showPregress and closePregress switch the overlay between a spinner and a hint image, and
 * checkClickAble debounces clicks at 500 ms.
 */
package com.telmerex.imusic.controller.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ProgressBaseActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 加载进度
     */
    private View progress;
    /**
     * 加载条
     */
    private ProgressBar progressBar;
    /**
     * 加载提示文字
     */
    private TextView progressTxt;

    protected int screenHeight;
    protected int screenWidth;

    /**
     * Time of the last accepted click. Because it starts at 0, the first checkClickAble call
     * passes.
     */
    private long clickTime = 0l;

    private LinearLayout contentContainer;

    private View hintImg;

    /**
     * Accepts at most one click per 500 ms window, and only accepted clicks restart the window.
     * Example: calls at 1000, 1300 and 1500 ms return true, false, true, because the 1300 call is
     * 300 ms after the accepted one and leaves clickTime at 1000.
     */
    public boolean checkClickAble() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2985, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2985, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        if (System.currentTimeMillis() - clickTime >= 500) {
            clickTime = System.currentTimeMillis();
            result = true;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2986, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2986, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Calls the parent setContentView directly, bypassing this class's override, because
        // contentContainer has not been found yet. initView must run after this line.
        super.setContentView(R.layout.progress_base);
        initView();
        getScreenInfo();
        if (getTitleBar() != null) {
            // Back icon taps go through onBackPressed, so a subclass override handles the icon and
            // the key the same way; any exception is printed.
            getTitleBar().setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBackIconClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        ProgressBaseActivity.this.onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2987, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2987, new Class[0], Void.TYPE);
            return;
        }
        progress = findViewById(R.id.base_progress);
        if (progress != null) {
            // Passing null still marks the overlay as clickable, so taps on it are consumed and do
            // not reach the content underneath.
            progress.setOnClickListener(null);
        }
        progressTxt = (TextView) findViewById(R.id.base_progress_txt);
        progressBar = (ProgressBar) findViewById(R.id.base_progressbar);
        contentContainer = (LinearLayout) findViewById(R.id.content_layout);
        hintImg = findViewById(R.id.base_tipimg);
    }

    /**
     * 显示加载进度
     *
     * @param txt        提示文字
     * @param isShowLoad 是否显示加载条（否则显示提示图片）
     */
    public void showPregress(String txt, boolean isShowLoad) {
        if (PatchProxy.isSupport(new Object[]{txt, new Byte(isShowLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2988, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{txt, new Byte(isShowLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2988, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            progress.setVisibility(View.VISIBLE);
            // When isShowLoad is true the spinner shows and the hint image hides; when false it is
            // the reverse. The text is set in both cases.
            hintImg.setVisibility(isShowLoad ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(isShowLoad ? View.VISIBLE : View.GONE);
            progressTxt.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭加载进度
     */
    public void closePregress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2989, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2989, new Class[0], Void.TYPE);
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    public BaseActivity getContext() {
        return this;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 2990, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 2990, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (R.layout.base_activity == layoutResID) {
            super.setContentView(layoutResID);
        } else if (contentContainer != null) {
            View content = LayoutInflater.from(this).inflate(layoutResID, null);
            contentContainer.addView(content);
            content.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            content.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2991, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2991, new Class[]{View.class}, Void.TYPE);
        } else if (contentContainer != null) {
            // A supplied view is added the same way; the container gives it default params if it
            // has none, and these are then set to fill the container.
            contentContainer.addView(view);
            view.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * 是否显示标题栏
     */

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * 获取屏幕尺寸
     */
    private void getScreenInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2992, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2992, new Class[0], Void.TYPE);
            return;
        }
        // Read once in onCreate, so subclasses can use both values once super.onCreate has
        // returned.
        screenHeight = ScreenUtils.getScreenHeight(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
    }
}
