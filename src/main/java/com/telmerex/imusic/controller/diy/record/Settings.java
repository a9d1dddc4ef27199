/*
 * Holds static settings for DIY recording: seven event codes, shared path fields, and helpers that
 * build storage folders and open the login screen. Each folder helper first calls getDIYRootPath,
 * which picks the base from SD card presence and the package name. It then appends a
 * package-dependent subfolder under crdiy/. Every method first asks PatchProxy whether a patch
 * exists for its id; if one does, the patched code's result is returned and the body below is
 * skipped.
 */
package com.telmerex.imusic.controller.diy.record;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.PhoneUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName Settings
 * @Description 录音相关设置
 */

public class Settings {

	/**
	 * Shared by every static method here as the patch lookup handed to PatchProxy, together with
	 * that method's own numeric id.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Computed once, when the class is first loaded, from the external storage directory.
	 */
	public static String sdcardPath = Environment.getExternalStorageDirectory().toString();
	/**
	 * Public mutable statics that start empty, so any code that reads them sees whatever was last
	 * assigned.
	 */
	public static String filePath = "";
	public static String fileName = "";

	/**
	 * Seven distinct codes, 1 through 7, for recording start, stop, errors, release, drawing end
	 * and file errors; callers that branch on them rely on their being unique.
	 */
	public static final int MSG_RECORDING_START = 1 ;
	public static final int MSG_RECORDING_STOP = 2 ;
	public static final int MSG_RECORDING_STATE_ERROR = 3 ;
	public static final int MSG_RECORDING_EXCEPTION = 4 ;
	public static final int MSG_RECORDING_RELEASE = 5 ;
	public static final int MSG_DRAW_ENDING = 6;
	public static final int MSG_FILE_EXCEPTION = 7;

	public static String getFileName() {
		// Builds a name from the current time, down to the second, with a fresh formatter on each
		// call, and adds the .mp3 extension; two calls within the same second return the same
		// name.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 16215, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 16215, new Class[0], String.class);
        }
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH\u2014mm-ss");
		return formatter.format(date) + ".mp3";
	}

	public static String getDIYRootPath(Context context){
        // Starts from FileUtil's root; only when there is no SD card and a context is given does
        // it append the package name and a slash, so a null context returns the plain root.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16216, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16216, new Class[]{Context.class}, String.class);
        }
		String rootPath = FileUtil.getRootFilePath();
		if(!PhoneUtil.isHaveSDCard()&&context!=null){
			rootPath = rootPath+context.getPackageName()+"/";
		}
		return rootPath;
	}
	
	
    /**
     * The context must be non-null, because getPackageName is called on it directly. Only
     * "com.fenberen.iting" uses the iting/ folder, and every other package uses iMusicBox/. For
     * example, with root R and no SD card this gives R + package + "/iMusicBox/crdiy/TTS/".
     */
    public static String getTTSPath(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16217, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16217, new Class[]{Context.class}, String.class);
        }
		String rootPath = getDIYRootPath(context);
		if("com.fenberen.iting".equals(context.getPackageName())){
			rootPath = rootPath + "iting/crdiy/TTS/";
		}else{
			rootPath = rootPath + "iMusicBox/crdiy/TTS/";
		}
		return rootPath;
	}
    
    public static String getRecordingPath(Context context){
        // Same shape as getTTSPath but ends in crdiy/history/; the context must be non-null,
        // because getPackageName is called on it after the root is built.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16218, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16218, new Class[]{Context.class}, String.class);
        }
		String rootPath = getDIYRootPath(context);
		if("com.fenberen.iting".equals(context.getPackageName())){
			rootPath = rootPath + "iting/crdiy/history/";
		}else{
			rootPath = rootPath + "iMusicBox/crdiy/history/";
		}
		return rootPath;
	}
    
    public static String getRingtonePath(Context context){
        // Same pattern, ending in crdiy/ringtone/ under the package-dependent folder.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16219, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16219, new Class[]{Context.class}, String.class);
        }
		String rootPath = getDIYRootPath(context);
		if("com.fenberen.iting".equals(context.getPackageName())){
			rootPath = rootPath + "iting/crdiy/ringtone/";
		}else{
			rootPath = rootPath + "iMusicBox/crdiy/ringtone/";
		}
		return rootPath;
	}
    
    public static String getBgMusicPath(Context context){
        // Same pattern, ending in crdiy/bg/ for background music files.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16220, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16220, new Class[]{Context.class}, String.class);
        }
		String rootPath = getDIYRootPath(context);
		if("com.fenberen.iting".equals(context.getPackageName())){
			rootPath = rootPath + "iting/crdiy/bg/";
		}else{
			rootPath = rootPath + "iMusicBox/crdiy/bg/";
		}
		return rootPath;
	}


	/**
	* @Title: jumpLogin
	* @Description: 跳转登录页
	* @param context 上下文
	*/
	public static void jumpLogin(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16221, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16221, new Class[]{Context.class}, void.class);
            return;
        }
		// The intent gets only an explicit class name, which is chosen by comparing the package
		// name below.
		Intent localIntent = new Intent();
		// The ishang package has its own LoginActivity; every other package uses the app's.
		if(!"com.fenberen.ishang".equals(context.getPackageName())){
			localIntent.setClassName(context, "com.telmerex.imusic.controller.login.LoginActivity");
		}else if("com.fenberen.ishang".equals(context.getPackageName())){
			localIntent.setClassName(context, "com.fenberen.ishang.login.LoginActivity");
		}
		// If the chosen activity class is not declared for this package, startActivity throws
		// ActivityNotFoundException.
		context.startActivity(localIntent);		
	
	}
}
