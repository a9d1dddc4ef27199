/*
 * Tracks wired headset activity and passes it to listeners held in two static lists guarded by
 * lock. registHeadsetMediaButtonClickListener adds media-button listeners and registers
 * HeadsetMediaButtonClickReceiver with AudioManager. That receiver turns key-up presses into a
 * single click after a 500 ms wait, or a double click if a second release arrives first.
 * registHeadsetStateListener adds state listeners and registers noisyReceiver and
 * headsetPlugReceiver once on the application context. Those receivers copy the list under lock
 * and call headsetPlug or headsetPull. The unregister methods remove listeners and release the
 * system registrations.
 */
package com.telmerex.globalLibrary.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 耳机状态工具类
 * 
 */
public class HeadsetUtil {
	/**
	 * Passed to PatchProxy.isSupport by the static methods of this class; the nested and anonymous
	 * classes each declare their own.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/** 是否已有一次单击等待处理 */
	private static boolean pendingClick = false;
	/** 上下文 */
	private static Context appContext;
	/** 耳机媒体键监听 */
	private static final List<IHeadsetMediaButton> mediaButtonListeners = new ArrayList<IHeadsetMediaButton>();
	/** 耳机状态监听（耳机插入拔出） */
	private static final List<IHeadsetState> headsetStateListeners = new ArrayList<IHeadsetState>();

	/**
	 * 关于多线程的互斥对象
	 */
	private static final Object lock = new Object();
	/**
	 * 标记某些静态资源是否已加载
	 */
	private static boolean initialized = false;
	/**
	 * True while noisyReceiver and headsetPlugReceiver are registered. It is read and written only
	 * under lock, so the pair is registered once and unregistered once.
	 */
	private static boolean receiversRegistered = false;
	
	
	/** 自定义耳机媒体按键事件接听接口 */
	public interface IHeadsetMediaButton {
		/** 单击事件 */
		void mediaButtonClick(KeyEvent keyEvent);
		
		
		/** 双击事件 */
		void mediaButtonDoubleClick(KeyEvent keyEvent);
	}
	/** 自定义耳机插拔事件回调接口 */
	public interface IHeadsetState {
		/** 指定耳机插入事件 */
		void headsetPlug(String micOrHeadset, boolean microphone);

		/** 指定耳机拔出事件 */
		void headsetPull(String micOrHeadset, boolean microphone);
	}
	
	
	public static void registHeadsetMediaButtonClickListener(Context context,
			IHeadsetMediaButton listener) {
		if (PatchProxy.isSupport(new Object[] { context,listener }, null, changeQuickRedirect,
				true, 2661,new Class[] {Context.class,IHeadsetMediaButton.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { context,listener }, null, changeQuickRedirect, true,
					2661, new Class[] {Context.class,IHeadsetMediaButton.class }, void.class);
		} else {
			// Nothing is added when context or listener is null or the device SDK is below FROYO.
			synchronized (lock) {
				try {
					if (context == null
							|| PhoneUtil.getInstance(context).getPhoneSDK() < android.os.Build.VERSION_CODES.FROYO
							|| listener == null) {
						return;
					}
					// The same listener can be added twice and is then called twice per event. The
					// list is non-empty right after add, so the receiver is registered with
					// AudioManager on every successful call.
					mediaButtonListeners.add(listener);
					if (!mediaButtonListeners.isEmpty()) {
						// Keeps the latest context passed in. The media-button unregister methods
						// read it, so they expect a registration to have set it first.
						appContext = context;
						AudioManager audioMgr = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);
						audioMgr.registerMediaButtonEventReceiver(new ComponentName(context
								.getPackageName(),
								HeadsetMediaButtonClickReceiver.class.getName()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}

	public static void registHeadsetStateListener(Context context,
			IHeadsetState listener) {
		if (PatchProxy.isSupport(new Object[] { context,listener }, null, changeQuickRedirect,
				true, 2662,new Class[] {Context.class,IHeadsetState.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { context,listener }, null, changeQuickRedirect, true,
					2662, new Class[] {Context.class,IHeadsetState.class }, void.class);
		} else {
			synchronized (lock) {
				try {
					if (listener != null) {
						headsetStateListeners.add(listener);
						// Only the first listener triggers receiver registration; later listeners
						// just join the list.
						if (!receiversRegistered && !headsetStateListeners.isEmpty()) {
							context.getApplicationContext().registerReceiver(noisyReceiver,
									new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
							receiversRegistered = true;
							// ACTION_HEADSET_PLUG is a sticky broadcast, so registering can
							// deliver the current state at once, and that reaches the listener
							// just added.
							context.getApplicationContext().registerReceiver(headsetPlugReceiver,
									new IntentFilter(Intent.ACTION_HEADSET_PLUG));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}
		}
	}

	public static void unregistMediaButtonStateListener(IHeadsetMediaButton listener) {
		if (PatchProxy.isSupport(new Object[] { listener }, null, changeQuickRedirect,
				true, 2663,new Class[] {IHeadsetMediaButton.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { listener }, null, changeQuickRedirect, true,
					2663, new Class[] { IHeadsetMediaButton.class }, void.class);
		} else {
			synchronized (lock) {
				// Returns without change when the listener was never added or the SDK is below
				// FROYO.
				if (PhoneUtil.getInstance(appContext).getPhoneSDK() < android.os.Build.VERSION_CODES.FROYO
						|| !mediaButtonListeners.contains(listener)) {
					return;
				}
				mediaButtonListeners.remove(listener);
				// The system registration stays in place while any media-button listener remains.
				if (mediaButtonListeners.isEmpty()) {
					final AudioManager audioMgr = (AudioManager) appContext
							.getSystemService(Context.AUDIO_SERVICE);
					audioMgr.unregisterMediaButtonEventReceiver(new ComponentName(
							appContext.getPackageName(),
							HeadsetMediaButtonClickReceiver.class.getName()));
				}
			}
		}
		
	}
	
	
	public static void unregistAllMediaButtonStateListener() {
		if (PatchProxy.isSupport(new Object[] {  }, null, changeQuickRedirect,
				true, 2664,new Class[] {  }, void.class)) {
			PatchProxy.accessDispatch(new Object[] {  }, null, changeQuickRedirect, true,
					2664, new Class[] {  }, void.class);
		} else {
			synchronized (lock) {
				// On FROYO or later every listener is removed and the list ends empty; below FROYO
				// every element is skipped and the list is unchanged.
				for (Iterator<IHeadsetMediaButton> iterator = mediaButtonListeners.iterator(); iterator.hasNext();) {
					iterator.next();
					if (PhoneUtil.getInstance(appContext).getPhoneSDK() < android.os.Build.VERSION_CODES.FROYO) {
						continue;
					}
					iterator.remove();
					final AudioManager audioMgr = (AudioManager) appContext
							.getSystemService(Context.AUDIO_SERVICE);
					audioMgr.unregisterMediaButtonEventReceiver(new ComponentName(
							appContext.getPackageName(),
							HeadsetMediaButtonClickReceiver.class.getName()));
				}
			}
		}
		
	}

	public static void unregistHeadsetStateListener(Context context,
			IHeadsetState listener) {
		if (PatchProxy.isSupport(new Object[] { context,listener }, null, changeQuickRedirect,
				true, 2665,new Class[] {Context.class,IHeadsetState.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { context,listener }, null, changeQuickRedirect, true,
					2665, new Class[] {Context.class,IHeadsetState.class }, void.class);
		} else {
			synchronized (lock) {
				// A listener not in the list is ignored, but the empty check below still runs, so
				// the receivers are released whenever no state listener remains.
				if (headsetStateListeners.contains(listener)) {
					headsetStateListeners.remove(listener);
				}
				if (receiversRegistered && headsetStateListeners.isEmpty()) {
					// Both receivers are unregistered together, matching their paired
					// registration.
					context.getApplicationContext().unregisterReceiver(noisyReceiver);
					receiversRegistered = false;
					context.getApplicationContext().unregisterReceiver(headsetPlugReceiver);
				}
			}
		}
		
	}

	/**
	 * Registered only for ACTION_AUDIO_BECOMING_NOISY. The action check keeps any other intent
	 * from reaching the listeners.
	 */
	private static final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
		public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public void onReceive(Context context, Intent intent) {
			if (PatchProxy.isSupport(new Object[] { context,intent }, this, changeQuickRedirect,
					false, 2656,new Class[] {Context.class,Intent.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { context,intent }, this, changeQuickRedirect, false,
						2656, new Class[] {Context.class,Intent.class }, void.class);
			} else {
				if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
					// Extras missing from the intent default to 0, so state reads as unplugged and
					// listeners get headsetPull; name is null when absent.
					boolean isPlug = intent.getIntExtra("state", 0) == 1;
					final String name = intent.getStringExtra("name");
					final boolean hasMicrophone = intent.getIntExtra("microphone", 0) == 1;
					// A copy of the list taken while holding lock is iterated, so a callback may
					// register or unregister a state listener.
					final List<IHeadsetState> snapshot;
					synchronized (lock) {
						snapshot = new ArrayList<IHeadsetState>(headsetStateListeners);
					}
					for (final IHeadsetState listener : snapshot) {
						if(isPlug){
							listener.headsetPlug(name, hasMicrophone);
						}else{
							listener.headsetPull(name, hasMicrophone);
						}	
					}
	
				}
			}
			
		}

	};
	/**
	 * Receives both insertion and removal, but only state 1 is forwarded, as headsetPlug. A
	 * removal reaches no listener through this receiver.
	 */
	private static final BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
		public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public void onReceive(Context context, Intent intent) {
			if (PatchProxy.isSupport(new Object[] { context,intent }, this, changeQuickRedirect,
					false, 2657,new Class[] {Context.class,Intent.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { context,intent }, this, changeQuickRedirect, false,
						2657, new Class[] {Context.class,Intent.class }, void.class);
			} else {
				boolean isPlug = intent.getIntExtra("state", 0) == 1;
				final String name = intent.getStringExtra("name");
				final boolean hasMicrophone = intent.getIntExtra("microphone", 0) == 1;
				final List<IHeadsetState> snapshot;
				synchronized (lock) {
					snapshot = new ArrayList<IHeadsetState>(headsetStateListeners);
				}
				for (final IHeadsetState listener : snapshot) {
					if(isPlug){
						listener.headsetPlug(name, hasMicrophone);
					}
				}
			}
		}

	};

	/**
	 * 媒体按钮点击监听器
	 */
	public static class HeadsetMediaButtonClickReceiver extends
			BroadcastReceiver {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Read by the handler of this same instance, so a single click reports the key event of
		 * the press that scheduled the timer task.
		 */
		private KeyEvent lastKeyEvent;
		/** Shared like timerTask, since the system builds a new receiver for each press. */
		private static Timer timer = null;
		/**
		 * Static so that a second press, handled by a new receiver instance, can cancel the
		 * single-click task still pending from the first.
		 */
		private static MyTimerTask timerTask = null;
		/**
		 * Bound to the looper of the thread that constructs the receiver. The message sent from
		 * the Timer thread is handled there, so listener callbacks do not run on the Timer thread.
		 */
		private Handler handler = new Handler(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void handleMessage(Message msg) {
				if (PatchProxy.isSupport(new Object[] { msg }, this, changeQuickRedirect,
						false, 2658,new Class[] {Message.class }, void.class)) {
					PatchProxy.accessDispatch(new Object[] { msg }, this, changeQuickRedirect, false,
							2658, new Class[] {Message.class }, void.class);
				} else {
					try {
						// Only a key-up event reports a click. Clearing pendingClick lets the next
						// press start a new single-click wait.
						if (lastKeyEvent != null
								&& lastKeyEvent.getAction() == KeyEvent.ACTION_UP) {
							for (final IHeadsetMediaButton listener : mediaButtonListeners) {
								listener.mediaButtonClick(lastKeyEvent);
							}
							pendingClick = false;
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}

		};

		@Override
		
		public void onReceive(Context context, Intent intent) {
			if (PatchProxy.isSupport(new Object[] { context,intent }, this, changeQuickRedirect,
					false, 2660,new Class[] {Context.class,Intent.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { context,intent }, this, changeQuickRedirect, false,
						2660, new Class[] {Context.class,Intent.class }, void.class);
			} else {
				try{
					if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
						lastKeyEvent = (KeyEvent) intent
								.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
						// Key-down and other actions are ignored, so each physical press counts
						// once, on release.
						if (lastKeyEvent.getAction() != KeyEvent.ACTION_UP) {
							return;
						} else {
							// A second release inside the 500 ms window cancels the scheduled
							// single click and reports a double click instead. For example,
							// releases at 0 ms and 300 ms give one mediaButtonDoubleClick, while
							// releases at 0 ms and 700 ms give two single clicks.
							if (pendingClick) {
								if (timerTask != null) {
									timerTask.cancel();
								}
								pendingClick = false;
								for (final IHeadsetMediaButton listener : mediaButtonListeners) {
									listener.mediaButtonDoubleClick(lastKeyEvent);
								}
							} else {
								if (timerTask != null) {
									timerTask.cancel();
									timerTask = null;
								}
								// A single Timer thread is created on first use and reused for
								// later presses.
								if (timer == null) {
									timer = new Timer();
								}
								timerTask = new MyTimerTask();// 需要重新实例化，否则点击时无效
								timer.schedule(timerTask, 500);// 500毫秒的延迟启动，在启动前调用timertask.cancel清除计时器
								pendingClick = true;
							}
						}

					}
				}catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}

		private class MyTimerTask extends TimerTask {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
						false, 2659,new Class[] {}, void.class)) {
					PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
							2659, new Class[] {}, void.class);
				} else {
					try {
						// Runs on the Timer thread and only posts to handler, which performs the
						// click callbacks.
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		}

	}
}
