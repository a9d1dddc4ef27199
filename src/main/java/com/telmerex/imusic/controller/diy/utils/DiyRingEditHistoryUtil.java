/*
 * Keeps a per-user history of locally made DIY ring products in a private SharedPreferences file,
 * stored as one JSON-array string under each member id. getLocalProductList reads and parses that
 * array for the current user. addDiyProduct and deleteDiyProduct load the list, edit it in memory
 * and write the whole list back through saveDiyProductList, so each change is a full
 * read-modify-write. mergeDiyProductList takes no context and combines a local list with a remote
 * one by comparing their date strings. Each method first offers its call to PatchProxy, which may
 * handle it and return a result in place of the body.
 */
package com.telmerex.imusic.controller.diy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telmerex.net.imusic.element.DiyProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.UserInfoManager;
import com.kkmusicfm1.KKMusicFmApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置Diy铃声编辑工具类（缓存用），按用户memberId保存本地Diy铃声历史记录。
 */
public class DiyRingEditHistoryUtil{
	
	/**
	 * Name of the preferences file that both the reader and the writer open; every key inside it
	 * is a member id.
	 */
	private static final String SPF_NAME = "diy_ring_edit_history";
	/**
	 * Passed to PatchProxy.isSupport at the top of each static method; when that reports support,
	 * the call goes through accessDispatch and the method body is not run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * 获取配置
	 * @param ctx
	 * @param param
	 * @param defaultValue
	 * @return 配置值，无法获取时返回defaultValue
	 */
	private static String getStringConfig(Context ctx,String param, String defaultValue) {
		if (PatchProxy.isSupport(new Object[]{ctx, param, defaultValue}, null, changeQuickRedirect, true, 16884, new Class[]{Context.class, String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{ctx, param, defaultValue}, null, changeQuickRedirect, true, 16884, new Class[]{Context.class, String.class, String.class}, String.class);
		}
    	// Without a caller context, falls back to the application instance; defaultValue is
    	// returned only when that is also null.
    	if(ctx==null){
    		ctx = KKMusicFmApplication.getInstance();
    	}
    	if(ctx==null){
    		return defaultValue;
    	}
        String value = null;
        SharedPreferences pref = ctx.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        if (pref != null) {
            value = pref.getString(param, defaultValue);
        }
        return value;
    }
	
    /**
     * 设置配置
     * @param ctx
     * @param param
     * @param value
     */
    private static void setConfig(Context ctx, String param, Object value) {
		if (PatchProxy.isSupport(new Object[]{ctx, param, value}, null, changeQuickRedirect, true, 16885, new Class[]{Context.class, String.class, Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, param, value}, null, changeQuickRedirect, true, 16885, new Class[]{Context.class, String.class, Object.class}, Void.TYPE);
			return;
		}
    	if(ctx==null){
    		ctx = KKMusicFmApplication.getInstance();
    	}
    	// With no context, or with an empty key, nothing is written.
    	if(ctx==null||TextUtils.isEmpty(param)){
    		return;
    	}
        SharedPreferences pref = ctx.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Only these five boxed types are stored; for any other value, or null, the editor is
        // still committed, but with no change.
        if ( value instanceof Integer ){
        	editor.putInt(param, (Integer)value);
        } else if (value instanceof String){
        	editor.putString(param, (String)value);
        } else if (value instanceof Boolean){
        	editor.putBoolean(param, (Boolean)value);
        } else if (value instanceof Float){
        	editor.putFloat(param, (Float)value);
        } else if (value instanceof Long){
        	editor.putLong(param, (Long)value);
        }
        try {
			// commit() writes synchronously on the calling thread; its boolean result is not
			// checked, and exceptions are only logged.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Rebuilds one stored entry; missing keys become empty strings, and empty or malformed JSON
     * gives null so the caller skips that entry.
     */
    private static DiyProduct convertToDiyProduct(String json){
		if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 16886, new Class[]{String.class}, DiyProduct.class)) {
			return (DiyProduct) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 16886, new Class[]{String.class}, DiyProduct.class);
		}
    	if(TextUtils.isEmpty(json)){
    		return null;
    	}
    	try {
			JSONObject jObj = new JSONObject(json);
			DiyProduct product = new DiyProduct();
			product.isLocalProduct = true;//标记为本地diy铃声
			product.diyName = jObj.optString("diyName","");
			product.diyUrl = jObj.optString("diyUrl","");
			product.date = jObj.optString("date","");
			return product;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * Stores only name, url and date; the user fields, diyType and state are not saved because
     * getLocalProductList fills them in again on each read. A null product or a JSON error gives
     * null, and the caller drops it.
     */
    private static JSONObject convertToJSONObject(DiyProduct product){
		if (PatchProxy.isSupport(new Object[]{product}, null, changeQuickRedirect, true, 16887, new Class[]{DiyProduct.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{product}, null, changeQuickRedirect, true, 16887, new Class[]{DiyProduct.class}, JSONObject.class);
		}
    	if(product!=null){
	    	try {
				JSONObject jObj = new JSONObject();
				jObj.put("diyName", product.diyName);
				jObj.put("diyUrl", product.diyUrl);
				jObj.put("date", product.date);
				return jObj;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return null;
    }
    
    /**
     * 缓存本地保存Diy铃声历史记录
     * 
     * @param ctx
     * @param localDiyProductList
     */
    public static void saveDiyProductList(Context ctx,List<DiyProduct> localDiyProductList){
		if (PatchProxy.isSupport(new Object[]{ctx, localDiyProductList}, null, changeQuickRedirect, true, 16888, new Class[]{Context.class, List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, localDiyProductList}, null, changeQuickRedirect, true, 16888, new Class[]{Context.class, List.class}, Void.TYPE);
			return;
		}
    	// A null list writes nothing, while an empty list overwrites the stored history with an
    	// empty array.
    	if(localDiyProductList!=null){
    		JSONArray jArr = new JSONArray();
    		int size = localDiyProductList.size();
    		for(int i=0;i<size;i++){
    			JSONObject jObj = convertToJSONObject(localDiyProductList.get(i));
    			if(jObj!=null){
    				jArr.put(jObj);
    			}
    		}
    		// History is keyed by the logged-in user's memberId; with no user or an empty id, the
    		// list is not saved at all.
    		UserInfo user = UserInfoManager.getInstance().getUserInfo(ctx);
    		if(user!=null&&!TextUtils.isEmpty(user.memberId)){
    			setConfig(ctx, user.memberId, jArr.toString());
    		}
    	}
    }
    
	/**
	 * 获取本地保存Diy铃声历史记录
	 * 
	 * @return 本地Diy铃声列表，不会为null
	 */
	@SuppressWarnings("unchecked")
	public static List<DiyProduct> getLocalProductList(Context ctx){
		if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 16889, new Class[]{Context.class}, List.class)) {
			return (List<DiyProduct>) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 16889, new Class[]{Context.class}, List.class);
		}
		// Always returns a new list; a missing context, user or stored string gives an empty list,
		// and a parse error keeps the entries already added.
		List<DiyProduct> list = new ArrayList<DiyProduct>();
		if (ctx != null){
			UserInfo user=UserInfoManager.getInstance().getUserInfo(ctx);
			if(user!=null&&!TextUtils.isEmpty(user.memberId)){
				String localProductStr = getStringConfig(ctx,user.memberId, "");
				if(!TextUtils.isEmpty(localProductStr)){
					try {
						JSONArray jArr = new JSONArray(localProductStr);
						int size = jArr.length();
						for(int i=0;i<size;i++){
							JSONObject jObj = jArr.getJSONObject(i);
							// Each array element is turned back into a string and parsed again by
							// convertToDiyProduct.
							DiyProduct product = convertToDiyProduct(jObj.toString());
							if(product!=null){
								// These per-user fields come from the current UserInfo, not from
								// storage; diyType and state get the same fixed values on every
								// local entry.
								product.memberId = user.memberId;
								product.userName = user.nickName;
								product.userImg = user.headImage;
								product.diyType = 4;
								product.state = 1;
								list.add(product);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	} 
	
	/**
     * 增加Diy合成历史(本地)
     * @param ctx 
     * @param name
     * @param path
     */
    public static void addDiyProduct(Context ctx,String name,String path){
		if (PatchProxy.isSupport(new Object[]{ctx, name, path}, null, changeQuickRedirect, true, 16890, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, name, path}, null, changeQuickRedirect, true, 16890, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
			return;
		}
    	// Only an existing regular file is recorded; an empty name or path, a missing file or a
    	// directory returns with no change.
    	if(TextUtils.isEmpty(name)||TextUtils.isEmpty(path)){
    		return;
    	}
    	File file = new File(path);
    	if(!file.exists()||!file.isFile()){
    		return;
    	}
    	List<DiyProduct> localDiyList = getLocalProductList(ctx);
    	int size = localDiyList.size();
    	// Removes at most one earlier entry with the same path, so re-adding moves it to the
    	// front. The break is needed because removal shifts indices while size stays cached.
    	for(int i=0;i<size;i++){
    		DiyProduct product = localDiyList.get(i);
	    	if(TextUtils.equals(path, product.diyUrl)){
	    		localDiyList.remove(i);
	    		break;
	    	}
	    }
    	DiyProduct product = new DiyProduct();
    	product.diyName = name;
    	product.diyUrl = path;
    	// Format "yyyy-MM-dd HH:mm:ss" sorts the same as a string and as a time;
    	// mergeDiyProductList relies on String.compareTo of these values.
    	product.date = getCurrentTime();
    	// Index 0 always holds the most recent addition.
    	localDiyList.add(0, product);
    	saveDiyProductList(ctx, localDiyList);
    }
    
    
    
    /**
     * 删除Diy合成历史(本地)
     * @param ctx 
     * @param path
     */
    public static void deleteDiyProduct(Context ctx,String path){
		if (PatchProxy.isSupport(new Object[]{ctx, path}, null, changeQuickRedirect, true, 16891, new Class[]{Context.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, path}, null, changeQuickRedirect, true, 16891, new Class[]{Context.class, String.class}, Void.TYPE);
			return;
		}
    	// Uses the same single removal as addDiyProduct; the list is saved even when nothing
    	// matched, which rewrites it unchanged.
    	List<DiyProduct> localDiyList = getLocalProductList(ctx);
    	int size = localDiyList.size();
	    for(int i=0;i<size;i++){
	    	DiyProduct product = localDiyList.get(i);
	    	if(TextUtils.equals(path, product.diyUrl)){
	    		localDiyList.remove(i);
	    		break;
	    	}
	    }
	    saveDiyProductList(ctx, localDiyList);
    }
    
    private static String getCurrentTime() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 16892, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 16892, new Class[0], String.class);
		}
    	// On a formatting error the entry gets an empty date string.
    	try {
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sdf.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return "";
	}

    
    /**
     *  合并diy历史列表
     *  
	 *  @param startTime 起始时间，为空时取本地与远程列表首项中较晚的时间
	 *  @param localList 本地diy列表
	 *  @param remoteList 远程同步列表
     *  @param keepAll false 远程记录不晚于本地列表最后一项时间时停止添加
     *  				true 不晚于起始时间的远程记录都添加
	 * @return 合并后的列表，不会为null
     */
    @SuppressWarnings("unchecked")
    public static List<DiyProduct> mergeDiyProductList(String startTime,List<DiyProduct> localList, List<DiyProduct> remoteList,boolean keepAll) {
		if (PatchProxy.isSupport(new Object[]{startTime, localList, remoteList, new Byte(keepAll ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 16893, new Class[]{String.class, List.class, List.class, Boolean.TYPE}, List.class)) {
			return (List<DiyProduct>) PatchProxy.accessDispatch(new Object[]{startTime, localList, remoteList, new Byte(keepAll ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 16893, new Class[]{String.class, List.class, List.class, Boolean.TYPE}, List.class);
		}
        // Always returns a new list; the input lists are not modified, but it holds the same
        // product objects.
        List<DiyProduct> list = new ArrayList<DiyProduct>();
        
        // A null list and an empty list are handled alike.
        boolean bHasLocal = localList != null && localList.size() > 0;
        boolean bHasRemote = remoteList != null && remoteList.size() > 0;
        //本地远程列表都空的情况
        if (!bHasLocal && !bHasRemote) {
            //返回空列表
        } else if (!bHasRemote){ 
        	//仅有本地列表的情况
            if (bHasLocal) {
                list.addAll(localList);
            }
        } else {//远程列表不空
        	// A non-empty caller startTime is kept as given; otherwise it is derived below only
        	// when local entries exist.
        	boolean bSetedStartTime = false;
        	if(!TextUtils.isEmpty(startTime)){
        		bSetedStartTime = true;
        	}
            if (bHasLocal) {//本地远程列表都不空,记录本地列表最后一项时间
            	// The date of the last local entry is the lower bound for remote entries when
            	// keepAll is false.
            	String youngestLocalTime = localList.get(localList.size() - 1).date;
        		if(!bSetedStartTime){
        			// Takes the later of the first local date and the first remote date; for
        			// example, with local first T5 and remote first T6, startTime becomes T6.
        			startTime = localList.get(0).date;
        			if(remoteList.get(0).date!=null && startTime.compareTo(remoteList.get(0).date)<0){
        				startTime = remoteList.get(0).date;
        			}
        		}
            	//开始合成
            	list.addAll(localList);
            	int size = remoteList.size();
            	// Remote entries with empty dates, or dates after startTime, are skipped; the rest
            	// are added while newer than youngestLocalTime, or always with keepAll. For
            	// example, local [T5, T3] and remote [T6, T4, T2] give startTime T6, add T6 and
            	// T4, then stop at T2 since it is not after T3.
            	for(int i=0;i<size;i++){
            		DiyProduct product = remoteList.get(i);
            		if(!TextUtils.isEmpty(product.date)){
            			if(product.date.compareTo(startTime)<=0){
            				if(product.date.compareTo(youngestLocalTime)>0 || keepAll){
            					list.add(product);	
            				}else{//之后都会早于本地列表最后一项时间,跳出循环
            					break;
            				}
            			}
            		}
            	}
            	// Sorts the combined list newest first by date string; a pair where either side is
            	// null or has an empty date compares as equal.
            	Collections.sort(list, new Comparator<DiyProduct>() { //倒序
        			// The comparator keeps its own redirect field, which its compare method checks
        			// in the same way.
        			public static ChangeQuickRedirect changeQuickRedirect;

        			@Override
        			public int compare(DiyProduct lhs, DiyProduct rhs) {
        				if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 16883, new Class[]{DiyProduct.class, DiyProduct.class}, Integer.TYPE)) {
        					return (Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 16883, new Class[]{DiyProduct.class, DiyProduct.class}, Integer.TYPE);
        				}
        				if (lhs != null && rhs != null && !TextUtils.isEmpty(lhs.date) && !TextUtils.isEmpty(rhs.date)) {
                            return lhs.date.compareTo(rhs.date)* -1;
        				} else {
        					return 0;
        				}
        			}
        		});
            } else if (bSetedStartTime) {
            	//本地空列表,仅添加不晚于指定时间的远程记录
            	for(int i=0;i < remoteList.size();i++){
        			DiyProduct product = remoteList.get(i);
	        		if(!TextUtils.isEmpty(product.date) && product.date.compareTo(startTime)<=0){
	        			list.add(product);
	        		}
            	}
            } else {
            	//本地空列表,仅有远程列表，全部添加
            	list.addAll(remoteList);
            }
        }
        return list;
    }
}
