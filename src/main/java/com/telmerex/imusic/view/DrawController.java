/*
 * Drives frame-by-frame drawing for a ViewControllable. A background RunThread advances the
 * DrawableView by the milliseconds elapsed since the last frame and has it draw into an offscreen
 * 200dp square bitmap shared with the view as cacheBitmap. It then asks the view to redraw with
 * postInvalidate. startRefreshThread starts the loop, pauseRefreshThread ends it by clearing
 * isRefreshThread and mThread, and delayPauseRefreshByFrame schedules that pause after a set
 * number of frames. The controller's lock guards delayFrames and bitmap creation, while the
 * bitmap's own lock guards each frame's drawing.
 */
package com.telmerex.imusic.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.telmerex.imusic.utils.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于自定义绘制数据，并绘制到指定的View中。
 * DrawController 构造时需传入要被绘制的View和用于绘制数据的DrawableView，启动线程后
 * 将调用DrawableView来绘制的方法将绘制到View中的Cache画布上，再在该View的onDraw
 * 中将这个Cache画布绘制到被绘制View上面。
 */
public class DrawController {
    public static final String TAG = "DrawController";
    public static ChangeQuickRedirect changeQuickRedirect;

    public class RunThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12663, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12663, new Class[0], Void.TYPE);
                return;
            }

            long oldTime = 0;
            // The loop ends when the flag is cleared or when a newer thread replaces mThread, so
            // an old thread exits at its next check after a restart.
            while (isRefreshThread && mThread == this) {
                if (mDrawableView != null) {
                    // Elapsed milliseconds since the previous frame, 0 on the first. With the 30
                    // ms sleep, later ticks are about 30 or more.
                    int delay = oldTime > 0 ? (int) (System.currentTimeMillis() - oldTime) : 0;
                    oldTime = System.currentTimeMillis();
                    mDrawableView.enterTick(delay);
                    drawToCache();
                }

                synchronized (DrawController.this) {
                    // Countdown set by delayPauseRefreshByFrame. With 5, the loop draws five more
                    // frames and then pauses itself; 0 means it runs until paused from outside.
                    if (delayFrames > 0) {
                        delayFrames--;
                        if (delayFrames == 0) {
                            pauseRefreshThread();
                        }
                    }
                }

                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 标识绘制线程的任务状态
     */
    public volatile boolean isRefreshThread = false;

    public Handler uiHandler;

    /**
     * 更新Canvas并绘制到控件上
     */
    private void drawToCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12666, new Class[0], Void.TYPE);
            return;
        }

        Log.d(TAG, "====  draw");
        try {
            // Creates the 200dp by 200dp ARGB bitmap on the first draw. This happens under the
            // controller's lock, so calls from invalidate and from the thread do not both create
            // it.
            synchronized (this) {
            if (controlledView.cacheBitmap == null) {
                try {
                    controlledView.cacheBitmap = Bitmap.createBitmap(ViewUtil.dip2px(controlledView.getContext(), 200), ViewUtil.dip2px(controlledView.getContext(), 200), Bitmap.Config.ARGB_8888);
                    mCacheBitmap = controlledView.cacheBitmap;
                    mCacheCanvas = new Canvas(controlledView.cacheBitmap);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mCacheCanvas = new Canvas(controlledView.cacheBitmap);
            }
            }

            // If the bitmap could not be created, the frame is skipped and an error is logged.
            if (mCacheBitmap == null) {
                Log.e("DrawContraller", "An error has occurred in the draw method,can't created the view's cacheBitmap");
                return;
            }

            // Locking on the shared bitmap keeps any reader that also locks it from seeing a
            // half-drawn frame.
            synchronized (controlledView.cacheBitmap) {
                // Cleared to transparent each frame, so the drawable paints on an empty canvas.
                mCacheBitmap.eraseColor(Color.TRANSPARENT);
                mDrawableView.enterDraw(mCacheCanvas);
            }

            // postInvalidate can be called from any thread; the view then redraws on the main
            // thread.
            controlledView.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one frame at once on the calling thread, separate from the loop.
     */
    public void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12667, new Class[0], Void.TYPE);
        } else {
            drawToCache();
        }
    }

    public Bitmap mCacheBitmap;

    private ViewControllable controlledView;

    public DrawableView mDrawableView;

    public volatile Thread mThread;

    public Class<Thread> ThreadClass;
    public Canvas mCacheCanvas;

    public DrawController(ViewControllable view, DrawableView drawView) {
        this.controlledView = view;
        this.mDrawableView = drawView;
        // Registers this controller with the drawable view, so drawView must not be null.
        mDrawableView.setDrawController(this);
    }

    public void startRefreshThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12664, new Class[0], Void.TYPE);
            return;
        }

        // A loop that is already running is left alone. Otherwise a new thread replaces mThread,
        // which also makes any older thread stop at its next check.
        if (isRefreshThread && mThread != null && mThread.isAlive()) {
            Log.d(TAG, "The draw thread is running,so it will not be restart");
            return;
        }
        isRefreshThread = true;

        try {
            mThread = new DrawController.RunThread();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mThread != null) {
            mThread.start();
        }
    }

    volatile int delayFrames = 0;

    //记录剩余刷新帧数，提供给外界直接设置希望的刷新帧数
    //以确保画面动态效果是5帧或10帧这种先外界希望的样式
    public synchronized void delayPauseRefreshByFrame(int frame) {
        delayFrames = frame;
    }

    /**
     * 暂停或者停止绘画线程
     */
    public synchronized void pauseRefreshThread() {
        // Clearing both mThread and the flag makes the loop exit; startRefreshThread can later
        // start a new thread.
        delayFrames = 0;

        isRefreshThread = false;
        mThread = null;
    }

    public ViewControllable getControlledView() {
        return controlledView;
    }

    /**
     * 在主线程中执行指定的Runnable，具体实现由Handler负责
     *
     * @param runnable
     */
    public void runOnUIThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 12665, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 12665, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }

        // Posts through the controlled view's Handler. When the view has no Handler, for example
        // before it is attached, the runnable is dropped and an error is logged.
        if (controlledView != null && controlledView.getHandler() != null) {
            controlledView.getHandler().post(runnable);
        } else {
            Log.e(TAG, "can't run on ui thread,the original view is null");
        }
    }
}
