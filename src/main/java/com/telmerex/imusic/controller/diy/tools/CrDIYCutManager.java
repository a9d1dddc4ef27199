/*
 * Static helpers that ask DIYManager for a ring's description or the user's DIY order status, then
 * act on the reply in Handlers. The reply becomes an editor Intent, a callback, a broadcast or an
 * order dialog. CrDIYCut and jumpToDIY both read a map from getRingDes holding downloadUrl, resId,
 * songName and more; one hands an Intent back, the other opens the editor. DIYUserToOpen checks
 * the order status and, for a user who has not opened it, chains to showDIYDescDialog, then
 * showOrderDialog, whose OK button calls doCmdGetDialog to send the order. The static ProgressFlag
 * holds the key of the current progress dialog and is shared along that chain, while timer and
 * timerHandler put a timeout on the order request.
 */
package com.telmerex.imusic.controller.diy.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.imusic.controller.diy.DIYUserMainActivity;
import com.telmerex.imusic.controller.diy.LocalOnlineChosiceActivity;
import com.telmerex.imusic.controller.diy.LyricShowActivity;
import com.telmerex.imusic.controller.diy.ringedit.ringdroid.RingdroidEditActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCrDiyIsOpen;
import com.telmerex.net.imusic.CmdGetDialog;
import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.imusic.element.Ring;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

public class CrDIYCutManager {
	
	/**
	 * Receives the editor Intent built by CrDIYCut, or null when the description request replies
	 * with what == 1.
	 */
	public interface CallBack{
		public void exec(Intent intent);
	}
	
	/**
	 * Set true only when DiyOpenCheck reports both crDiyOpen and crOpen equal to 1; any other
	 * reply or a request error sets it false.
	 */
	public static boolean isDiyUser = false;
	/**
	 * Holds the key returned by DialogManager.showProgressDialog for the progress dialog now
	 * shown; doCmdGetDialog and the String variant of showDIYDescDialog overwrite its value, so
	 * only the latest dialog is tracked.
	 */
	private static AtomicReference<String> ProgressFlag;
	/**
	 * Main-thread Handler for the current order request's timeout; replaced on every
	 * doCmdGetDialog call.
	 */
	private static Handler timerHandler;
	/**
	 * Timer for the timeout of the single order request in flight; cancelled and set to null once
	 * an answer or error arrives.
	 */
	private static Timer timer;
	
    /**
     * The Handler is created on the calling thread, so its reply runs there and that thread needs
     * a Looper. With startForResult == 2, context must be an Activity; it returns the Intent as
     * its result and finishes, and callBack still runs afterwards.
     */
    public static void CrDIYCut(final Context context, long resId, int startForResult, String parentPath, final CallBack callBack) {
        DIYManager.getInstance().getRingDes(context, resId, parentPath, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 0:
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
                    
                    String downloadUrl = (String) map.get("downloadUrl");
                    if (downloadUrl == null || "".equals(downloadUrl)) {//为空则表示当前不支持彩铃裁剪
                        return;
                    }
                    // The resId sent on comes from the reply map and shadows the method parameter.
                    int resId = (Integer)map.get("resId");
                    String musicName = (String)map.get("songName");
                    System.out.println("crdiy : 参数：resId:" + resId + " musicName :"
                            + musicName + " uri :" + downloadUrl);
                    
                    // The Intent carries a custom action with the download URL as data, so the
                    // system resolves which component handles it.
                    Intent intent = new Intent("com.telmerex.imusic.crdiy.RING_EDIT", Uri.parse(downloadUrl));
                    // .mp3 is appended unless the name already contains it anywhere: "Song"
                    // becomes "Song.mp3", while "a.mp3 mix" stays unchanged.
                    intent.putExtra("musicName", musicName.contains(".mp3") 
                            ? musicName : musicName + ".mp3");
                    intent.putExtra("resId", resId);
                    intent.putExtra("lyric", (String)map.get("lyric"));
                    
                    if (startForResult == 2) {
                        ((Activity)context).setResult(Activity.RESULT_OK, intent);
                        ((Activity)context).finish();
                    } 
                    if(callBack!=null){
                    	callBack.exec(intent);
                    }
                    break;
                // On failure callBack gets null first, then an alert shows the text of msg.obj, or
                // a fixed message when msg.obj is null.
                case 1:
                    if (callBack != null) {
                    	callBack.exec(null);
                    }
                    if (msg.obj != null) {
                        DialogManager.showAlertDialog(context, "提示", msg.obj.toString(),
                                null, null, "返回", null);
                    } else {
                        DialogManager.showAlertDialog(context, "提示", "此资源不支持该操作",
                                null, null, "返回", null);
                    }
                    break;
                default:
                    break;
                }
            }
        });

    }
    
    public static void jumpToLrcDiy(Context context){
    	Intent i = new Intent(context, LyricShowActivity.class);  
        context.startActivity(i);
    }
    
    /**
     * Shorthand that passes false, so it always builds and starts the editor Intent.
     */
    public static void jumpToDIY(final Context context, long resId, String parentPath){
    	jumpToDIY(context, resId, parentPath, false);
    }
    
    /**
     * Same request as CrDIYCut, but the editor opens here. With jumpFromDownActivity true and a
     * LocalOnlineChosiceActivity as context, the values go back through backToEdit and no Activity
     * starts.
     */
    public static void jumpToDIY(final Context context, long resId, String parentPath, boolean jumpFromDownActivity){
    	DIYManager.getInstance().getRingDes(context, resId, parentPath, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 0:
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
                    
                    String downloadUrl = (String) map.get("downloadUrl");
                    if (downloadUrl == null || "".equals(downloadUrl)) {//为空则表示当前不支持彩铃裁剪
                        return;
                    }
                    int resId = (Integer)map.get("resId");
                    String musicName = (String)map.get("songName");
                    String singer = (String) map.get("singer");
                    String pic = (String) map.get("pic");
                    System.out.println("crdiy : 参数：resId:" + resId + " musicName :"
                            + musicName + " uri :" + downloadUrl);
                    if(jumpFromDownActivity && context instanceof LocalOnlineChosiceActivity){
                    	LocalOnlineChosiceActivity editor = (LocalOnlineChosiceActivity) context;
                    	editor.backToEdit(downloadUrl, musicName, singer, resId);
                    }else{
                    	Intent intent = new Intent("com.telmerex.imusic.crdiy.RING_EDIT", Uri.parse(downloadUrl));
                    	musicName = musicName.contains(".mp3") ? musicName : musicName + ".mp3";
                    	intent.setData(Uri.parse(downloadUrl));
                    	intent.putExtra("musicName", musicName);
                    	intent.putExtra("singer", singer);
                    	intent.putExtra("resId", resId);
                    	intent.putExtra("pic", pic);
                    	intent.putExtra("lyric", (String)map.get("lyric"));
                    	// setClass makes the Intent explicit, so RingdroidEditActivity opens
                    	// whatever the action string says.
                    	intent.setClass(context, RingdroidEditActivity.class);
                    	context.startActivity(intent);
                    }
                    break;
                // Unlike CrDIYCut, failure here only shows the alert; no caller is notified.
                case 1:
                    if (msg.obj != null) {
                        DialogManager.showAlertDialog(context, "提示", msg.obj.toString(),
                                null, null, "返回", null);
                    } else {
                        DialogManager.showAlertDialog(context, "提示", "此资源不支持该操作",
                                null, null, "返回", null);
                    }
                    break;
                default:
                    break;
                }
            }
        });

    }
    
    /**
     * Calls getDIYCuttingList with 1, 1 and, if the reply holds at least one Ring, runs CrDIYCut
     * on the first one with startForResult 1, so the Intent reaches only callBack. A failed, null
     * or empty reply does nothing, and callBack is then never called.
     */
    @SuppressWarnings("unchecked")
	public static void DIYCutInitMusic(final Context context, final CallBack callBack){
    	
    	DIYManager.getInstance().getDIYCuttingList(context, 1, 1, new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					if(msg.obj != null){
						List<Ring> mList = (List<Ring>)msg.obj;
						if(mList.size()>0){
							CrDIYCut(context, mList.get(0).resId, 1, mList.get(0).parentPath,callBack);
						}
					}
				}
				super.handleMessage(msg);
			}
    		
    	});
    }
    
    
    /**
     * Every outcome sends the isCRUser broadcast, and only the open case adds canCancelOrder.
     * _mHandler gets 0 when the service is open and 1 on a request error. For a user who has not
     * opened it, the order dialog follows only when showDialogOrder is true; otherwise _mHandler
     * hears nothing.
     */
    public static void DIYUserToOpen(final Context context, final String resOrder, final boolean showDialogOrder, final boolean DialogContent,final String comefrom, final Handler _mHandler){
    	final AtomicReference<String> flag = new AtomicReference<String>();
    	// Publishes this reference so later steps close the same progress dialog; the Handler
    	// keeps its own copy in flag even if ProgressFlag is replaced meanwhile.
    	ProgressFlag = flag;
    	if(showDialogOrder){
    		// Without showDialogOrder, flag keeps null and no progress dialog is shown.
    		flag.set(DialogManager.showProgressDialog(context,"正在请求数据,请您稍等...",null));
    	}
    	DIYManager.getInstance().DiyOpenCheck(context, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					CmdCrDiyIsOpen cmd = (CmdCrDiyIsOpen) msg.obj;
					if(cmd.response.crDiyOpen==1  && cmd.response.crOpen==1){//是彩铃DIY用户
						AppUtils.onUMengEvent(context, "activity_diy_set_rbt_1_ok", comefrom);//统计是DIY用户的人数
						DialogManager.closeDialog(flag.get());
						isDiyUser = true;
						Intent intent = new Intent();
						intent.setAction("com.fenberen.diy.isCRUser");
						intent.putExtra("canCancelOrder", cmd.response.canCancelOrder);//是否可取消DIY业务
						context.sendBroadcast(intent);
						if(_mHandler != null){//判断自己是否需要接受状态
							_mHandler.sendEmptyMessage(0);
						}
					}else{
						isDiyUser = false;
						Intent intent = new Intent();
						intent.setAction("com.fenberen.diy.isCRUser");
						context.sendBroadcast(intent);
						if(showDialogOrder){
							// Restores this call's reference, since another call may have replaced
							// ProgressFlag; showDIYDescDialog reads it at once and closes the
							// progress dialog, which stays open until then.
							ProgressFlag = flag;
							// crOpen == 0 is passed on as DialogContent, which picks the analytics
							// event the OK button records.
							showDIYDescDialog(context, resOrder, comefrom, cmd.response.crOpen==0, _mHandler);
						}
					}
				}else{
					isDiyUser = false;
					Intent intent = new Intent();
					intent.setAction("com.fenberen.diy.isCRUser");
					context.sendBroadcast(intent);
					
					DialogManager.closeDialog(flag.get());
					
					if(_mHandler != null){
						_mHandler.sendEmptyMessage(1);
					}
				}
				
				super.handleMessage(msg);
			}
    		
    	});
    }
    
    /**
     * ProgressFlag must be non-null when this runs, as DIYUserToOpen leaves it; its progress
     * dialog is closed on any reply before the order dialog opens on success or _mHandler gets 1
     * on failure.
     */
    public static void showDIYDescDialog(final Context context, final String resOrder, final String comefrom, final boolean DialogContent, final Handler _mHandler){
    	final AtomicReference<String> flag = ProgressFlag;
    	DIYManager.getInstance().getDIYWidows(context, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				DialogManager.closeDialog(flag.get());
				if(msg.what == 0){
					showOrderDialog(context, (DialogElement)msg.obj, resOrder, comefrom,DialogContent, _mHandler);
				}else{
					if(_mHandler != null){
						_mHandler.sendEmptyMessage(1);
					}
					System.out.println("~~~~~~~~~"+msg.obj.toString());
				}
				super.handleMessage(msg);
			}
    		
    	});
    }
    
    /**
     * Price text comes from the first extButton and the OK button from the first button; with no
     * buttons only Cancel is set. Cancel records an analytics event and sends 1 to _mHandler.
     */
    public static void showOrderDialog(final Context context, final DialogElement dlgElement, final String resOrder, final String comefrom, final boolean DialogContent, final Handler _mHandler){
    	final DIYOrderDialog dialog = DIYOrderDialog.createDialog(context,comefrom);
    	if(dlgElement.extButtons!= null && dlgElement.extButtons.size()>0){
    		dialog.setPriceTextView(dlgElement.extButtons.get(0).text);
    	}
    	System.out.println("===========dlgElement.message==============" + dlgElement.message);
    	String[] detail=dlgElement.message.trim().split("<br>");
    	LinearLayout layout=(LinearLayout) dialog.getContentView();
    	
    	dialog.setCancelable(true);
    	dialog.setCancelButton(null, new DialogManager.IClickListener() {
			
			@Override
			public boolean click(Dialog dlg, View v) {
				
				AppUtils.onUMengEvent(context, "activity_diy_set_rbt_2_save", comefrom);
				if(_mHandler != null){
					_mHandler.sendEmptyMessage(1);
				}
				
				dialog.dismiss();
				return false;
			}
		});
    	if(dlgElement.buttons!=null &&dlgElement.buttons.size()>0){
    		final DialogElement.Button btndata=dlgElement.buttons.get(0);
    		dialog.setOKButton(btndata.text, new DialogManager.IClickListener() {
				@Override
				public boolean click(Dialog dlg, View v) {
					if(DialogContent){
						AppUtils.onUMengEvent(context, "activity_diy_set_rbt_3", comefrom);
					}else{
						AppUtils.onUMengEvent(context, "activity_diy_set_rbt_2_ok", comefrom);
					}
					// Only http(s) URLs send the order request. Any other URL records the
					// analytics event and nothing more.
					if(btndata.url.startsWith("http:") || btndata.url.startsWith("https:")){
						doCmdGetDialog(context,btndata.url,resOrder, _mHandler);
					}
					return true;
				}
			});
    	}
    	
    	Activity currentActivity = null;
    	boolean showflag = false;
    	// The dialog is shown only for a live Activity that is not finishing or restricted; an
    	// exception from show() is caught and leaves showflag false.
    	if (context != null && context instanceof Activity) {
    		currentActivity =(Activity)context;
    		if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isRestricted()) {
    			try {
            	dialog.show();
    				showflag = true;
    			} catch(Exception e) {
    				e.printStackTrace();
				}
            }
		} else {
			Log.d("imusic", "currentActivity has finished when show dialog in DIYOrderDialog...");
		}
    	
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface p1, int keyCode, KeyEvent event) {
				
				// Back is consumed for both the down and up events and dismisses only on up, so
				// one press dismisses once.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
	                if (event.getAction() == KeyEvent.ACTION_UP)
	                    p1.dismiss();
	                return true;
	            } else {
	                return false;
	            }
			}
		});
    	// A dialog that was never shown hands its dialog_flag to DIYOrderDialog.removeFlag.
    	if (!showflag) {
			DIYOrderDialog.removeFlag(dialog.dialog_flag);
		}
    }
    
    /**
     * Same dialog without status reporting: Cancel notifies nobody, the order request gets a null
     * handler, and the OK path also records a CountlyAgent event when DialogContent is false.
     */
    public static void showOrderDialog(final Context context, final DialogElement dlgElement, final String resOrder, final String comefrom, final boolean DialogContent,final String strBtnNOValue){
    	final DIYOrderDialog dialog = DIYOrderDialog.createDialog(context,comefrom);
    	if(dlgElement.extButtons!= null && dlgElement.extButtons.size()>0){
    		dialog.setPriceTextView(dlgElement.extButtons.get(0).text);
    	}
    	dialog.setCancelable(true);
    	dialog.setCancelButton(null, new DialogManager.IClickListener() {
			
			@Override
			public boolean click(Dialog dlg, View v) {				
				AppUtils.onUMengEvent(context, "activity_diy_set_rbt_2_save", comefrom);
				dialog.dismiss();
				return false;
			}
		});
    	if(dlgElement.buttons!=null &&dlgElement.buttons.size()>0){
    		final DialogElement.Button btndata=dlgElement.buttons.get(0);
    		dialog.setOKButton(btndata.text, new DialogManager.IClickListener() {
				@Override
				public boolean click(Dialog dlg, View v) {
					if(DialogContent){
						AppUtils.onUMengEvent(context, "activity_diy_set_rbt_3", comefrom);
					}else{
						AppUtils.onUMengEvent(context, "activity_diy_set_rbt_2_ok", comefrom);
						CountlyAgent.onEvent(context, "activity_diy_set_rbt_2_ok", comefrom);					
					}
					if(btndata.url.startsWith("http:") || btndata.url.startsWith("https:")){
						doCmdGetDialog(context,btndata.url,resOrder, null);
					}
					return true;
				}
			});
    	}
    	boolean showflag = false;
    	Activity currentActivity = null;
    	if (context != null && context instanceof Activity) {
    		currentActivity =(Activity)context;
    		if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isRestricted()) {
    			try {
    				dialog.show();
    				showflag = true;
				} catch(Exception e) {
    				e.printStackTrace();
				}
    		}
    	} else {
    		Log.d("imusic", "currentActivity has finished when show dialog in DIYOrderDialog...");
    	}
    	
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface p1, int keyCode, KeyEvent event) {
				
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP)
						p1.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
    	// The cancel label is set after show(), from the caller's text.
    	dialog.setCancelText(strBtnNOValue);
    	if (!showflag) {
			DIYOrderDialog.removeFlag(dialog.dialog_flag);
		}
    }
    
    /**
     * The progress dialog doubles as the request's live flag: the success branch runs only while
     * it shows, and the timeout closes it.
     */
    private static void doCmdGetDialog(final Context context,String strUrl,final String resOrder, final Handler _mHandler){
    	if(ProgressFlag==null){
    		ProgressFlag = new AtomicReference<String>();
    	}
    	ProgressFlag.set(DialogManager.showProgressDialog(context,"正在请求数据,请您稍等...",null));
    	// Only one timeout timer is kept. A new request cancels the previous one before scheduling
    	// a 15000 ms (15 s) task; on timeout timerHandler closes the progress dialog, so a late
    	// answer is dropped, and tells _mHandler (1).
    	timerHandler = new Handler(Looper.getMainLooper()) {
    		@Override
    		public void handleMessage(Message msg) {
    			if (ProgressFlag != null && DialogManager.isProgressShowing(ProgressFlag.get())) {
    				DialogManager.closeDialog(ProgressFlag.get());
    				AppUtils.showToast(context, "请求超时，请稍后再试");
    				if (_mHandler != null) {
    					_mHandler.sendEmptyMessage(1);
    				}
    			}
    		}
    	};
    	if(timer != null){
    		timer.cancel();
    		timer = null;
    	}
    	timer = new Timer();
    	timer.schedule(new TimerTask(){

			@Override
			public void run() {
				// Runs on the Timer's background thread, so it moves to the main thread through
				// timerHandler.
				if(timerHandler != null)
				timerHandler.sendEmptyMessage(1);
			}
    		
    	}, 15000);
		CmdGetDialog cmd=new CmdGetDialog();
		cmd.setHttpUrl(strUrl);
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context){
			@Override
			public void networkEnd(Object response) {
				// A null ProgressFlag or a dialog still showing means the timeout has not fired;
				// once it has, this answer is ignored.
				if(ProgressFlag==null || DialogManager.isProgressShowing(ProgressFlag.get())){
					CmdGetDialog cmd = (CmdGetDialog) response;
					try {
						if(timer != null){
							timer.cancel();
							timer = null;
						}
						if(ProgressFlag != null)
						DialogManager.closeDialog(ProgressFlag.get());
						// A null resInfo gives the default success toast; otherwise the server
						// text is shown.
						String tips = ((CmdGetDialog.Response)cmd.response).resInfo==null?"彩铃开通成功":((CmdGetDialog.Response)cmd.response).resInfo;
						AppUtils.showToast(context,tips);//包月提示
						if(_mHandler != null){
							_mHandler.sendEmptyMessage(0);
						}
						if(DIYUserMainActivity.sHandler!=null){
							// DIYUserMainActivity.sHandler gets what 1 only when that static field
							// is set.
							DIYUserMainActivity.sHandler.sendEmptyMessageDelayed(1, 1000);//延迟1秒
						}
					}catch (Exception e){
							e.printStackTrace();
					}
				}
			}

			@Override
			public void networkError(Object request, String errorCode, String errorMessage) {
				
				try {
					// _mHandler gets 1 before the showing check, so it is told even after a
					// timeout has already sent 1.
					if(_mHandler != null){
						_mHandler.sendEmptyMessage(1);
					}
					if(!DialogManager.isProgressShowing(ProgressFlag.get())){
						return;
					}
					if(request!=null){
						CmdGetDialog cmd = (CmdGetDialog) request;
						// A result from the server shows in a local dialog; otherwise
						// errorMessage, or a default text when it is empty, shows as a toast.
						if(cmd.response.result != null){
							DialogManager.showLocalDialog(context, cmd.response.result, false, false, null);
						}else{
							AppUtils.showToast(context, TextUtils.isEmpty(errorMessage)?"联网失败":errorMessage);
						}
					}
				}
				catch (Exception e){					
					e.printStackTrace();
					AppUtils.showToast(context, TextUtils.isEmpty(errorMessage)?"联网失败":errorMessage);
				}
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				
				DialogManager.closeDialog(ProgressFlag.get());
			}
			
		});
    }
    
    /**
     * Instance field whose handleMessage drops every message; all other members are static.
     */
    Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    	}
    };
    
    /**
     * Shows its own progress dialog, storing its key in ProgressFlag, and closes it on any reply.
     * A failed reply or exception ends there, with no caller notified.
     */
    public static void showDIYDescDialog(final Context context, final String resOrder, final String comefrom, final boolean DialogContent, final String strBtnNoVlue){
    	if(ProgressFlag==null){
    		ProgressFlag = new AtomicReference<String>();
    	}
    	ProgressFlag.set(DialogManager.showProgressDialog(context,"正在请求数据,请您稍等...",null));
    	DIYManager.getInstance().getDIYWidows(context, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					if(ProgressFlag!= null && ProgressFlag.get() != null)
					DialogManager.closeDialog(ProgressFlag.get());
					if(msg.what == 0){
						showOrderDialog(context, (DialogElement)msg.obj, resOrder, comefrom, DialogContent,strBtnNoVlue);
					}
				}  catch (Exception e){
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
    		
    	});
    }
}
