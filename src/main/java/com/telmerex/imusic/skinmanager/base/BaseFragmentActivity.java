/*
 * Base activity that adds swipe-back closing, a broadcast-driven finish, and context cleanup on
 * top of the skin-aware activity. onCreate registers the activity with ActivityQueueManager and
 * the finish receiver, and builds a swipe-back helper unless the activity is one of the excluded
 * types. onDestroy reverses both registrations. The helper then backs view lookup, the swipe-back
 * layout getters and scroll-to-finish. Permission results and the zero-flow package check are
 * forwarded to their utilities with failures caught.
 */
package com.telmerex.imusic.skinmanager.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v13.compat.permissons.XPermissionUtils;
import android.view.View;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.controller.MiniPlayerManager;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.controller.base.SwipeBackActivityBase;
import com.telmerex.imusic.controller.base.SwipeBackActivityHelper;
import com.telmerex.imusic.controller.base.SwipeBackLayoutActivity;
import com.telmerex.imusic.controller.base.Utils;
import com.telmerex.imusic.controller.privatefm.PrivateFmActivity;
import com.telmerex.imusic.controller.zeroflowpackage.IZeroFlowPackageCheck;
import com.telmerex.imusic.controller.zeroflowpackage.ZeroFlowPackageUtil;
import com.telmerex.imusic.mv.VideoIjkPlayerActivity;
import com.telmerex.imusic.o2ting.O2XimalayaFmPlayerActivity;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.utils.ActivityQueueManager;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseFragmentActivity extends BaseSkinFragmentActivity implements SwipeBackActivityBase,IZeroFlowPackageCheck{
    /**
     * Every overridden method checks this redirect through PatchProxy before running its own body.
     */
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null for the activity types that supportSwipeBackActivity excludes.
     */
    private SwipeBackActivityHelper mHelper;

    /**
     * Each instance registers this receiver in onCreate, so one finish-all broadcast closes every
     * live subclass activity.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 11978, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 11978, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11979, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11979, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The skin base class is set up first; queue registration and helper creation follow.
        super.onCreate(savedInstanceState);
            ActivityQueueManager.getInstance().addActivity(this);
            if (supportSwipeBackActivity()) {
                mHelper = new SwipeBackActivityHelper(this);
                mHelper.onActivityCreate();
            }
            // A registration failure is only printed, so creation goes on; onDestroy wraps its
            // unregister the same way.
            try{
                registerReceiver(finishReceiver,new IntentFilter(AppUtil.FINISH_ALL_ACTIVITY_ACTION));
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11980, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11980, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onPostCreate(savedInstanceState);
        // mHelper was built in onCreate under the same check, so it is non-null here.
        if (supportSwipeBackActivity()) {
            mHelper.onPostCreate();
        }
    }

    @Override
    public View findViewById(int id) {
        View v = null;
        if(PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 11981, new Class[]{int.class}, View.class)){
            v = (View)PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 11981, new Class[]{int.class}, View.class);
        }
        else{
            // When the content view has no such id, the search falls back to the swipe-back
            // helper's views.
            v = super.findViewById(id);
            if (v == null && mHelper != null)
                return mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayoutActivity getSwipeBackLayout() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11982, new Class[]{}, SwipeBackLayoutActivity.class)){
            return (SwipeBackLayoutActivity)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11982, new Class[]{}, SwipeBackLayoutActivity.class);
        }
        // Null for the excluded activity types.
        return mHelper != null?mHelper.getSwipeBackLayout():null;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        if(PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11983, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11983, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // This expects a swipe-back layout; for the excluded types getSwipeBackLayout returns
        // null.
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11984, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11984, new Class[]{}, Void.TYPE);
            return;
        }
            if (supportSwipeBackActivity()) {
                // The activity is made translucent through Utils before the layout is asked to
                // scroll it off screen.
                Utils.convertActivityToTranslucent(this);
                if (getSwipeBackLayout()!=null){
                    getSwipeBackLayout().scrollToFinishActivity();
                }
            }

    }

    private boolean supportSwipeBackActivity() {
        // Six activity types, and their subclasses through instanceof, get no swipe-back; every
        // other subclass gets it.
        if (this instanceof IMusicMainActivity || this instanceof VideoIjkPlayerActivity ||
                this instanceof LoadingActivity || this instanceof PlayerActivity || this instanceof PrivateFmActivity ||
                this instanceof O2XimalayaFmPlayerActivity) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11985, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11985, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // This cleanup is wrapped apart from the unregister, so a failure here still lets the
        // receiver be released.
        try {
            PlayListManager.removeContext(this);
            MiniPlayerManager.removeContext(this);
            RadioManager.removeContext(this);
            ActivityQueueManager.getInstance().removeActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onZeroFlowPackageCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11986, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11986, new Class[0], Void.TYPE);
        } else {
            try {
                // The dialog is considered only when AppUtil reports this app as the iTing app;
                // any exception is printed and ignored.
                if (AppUtil.isITingApp(this)) {
                    new ZeroFlowPackageUtil(this).showDialogAfterLoginIfEnable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 11987, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 11987, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            try {
                // After the framework callback, results are also passed to XPermissionUtils so its
                // pending requests get their answer.
                XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
