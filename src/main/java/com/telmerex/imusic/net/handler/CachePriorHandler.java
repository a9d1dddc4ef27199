/*
 * Network handler that falls back on a stored copy of a response when a request fails, and stores
 * successful responses keyed by the command's mark ID. On success, networkEnd saves the raw
 * response text through CacheDao and calls didFetchedData with isCache false, unless the text
 * equals the copy tryLoadCache loaded earlier. On failure, networkError may call tryLoadCache,
 * which feeds a non-expired stored text into the command and calls didFetchedData with isCache
 * true; didNetworkError is called only when no stored data was used. The fields usedCache,
 * dataChanged and lastCacheValue are per-instance state that these paths share.
 */
package com.telmerex.imusic.net.handler;

import android.content.Context;
import android.text.TextUtils;

import com.telmerex.imusic.cache.db.dao.CacheDao;
import com.telmerex.imusic.cache.db.entity.CacheEntity;
import com.telmerex.net.AutoParserCommand;
import com.telmerex.net.ICommand;
import com.telmerex.net.NetConfig;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdUserAuthorize;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 缓存优先处理基类<br/>
 * 子类只需要处理{@link #didFetchedData(Object, boolean)}、
 * {@link #didNetworkError(Object, String, String)}回调即可
 */
public abstract class CachePriorHandler extends QuietHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true once stored data has been delivered to didFetchedData. Nothing here resets it, so
     * after one cache hit this instance suppresses didNetworkError for every later error.
     */
    private boolean usedCache = false;
    /**
     * Set by networkEnd when a new response text is saved, and read through isDataChanged.
     */
    private boolean dataChanged = false;
    /**
     * Stored text loaded by tryLoadCache. networkEnd compares against it to avoid saving and
     * re-reporting an identical response; it stays null if no cache was loaded.
     */
    private String lastCacheValue = null;

    /**
     * Creates a new cache prior handler.
     *
     * @param context
     *            the application context
     */
    public CachePriorHandler(Context context) {
        super(context);
    }


    public boolean isDataChanged(){
        return this.dataChanged;
    }
    /**
     * Looks up a stored entry by key with no expiry check, unlike tryLoadCache. It returns the
     * filled entity when refreshEntity reports success, and null otherwise.
     */
    public static CacheEntity getCachedValue(Context context ,String markId) {
    	if (PatchProxy.isSupport(new Object[]{context,markId}, null, changeQuickRedirect, true, 10757, new Class[]{Context.class,String.class}, CacheEntity.class)) {
			return (CacheEntity) PatchProxy.accessDispatch(new Object[]{context,markId}, null, changeQuickRedirect, true, 10757, new Class[]{Context.class,String.class}, CacheEntity.class);
		}
        CacheEntity entity = new CacheEntity();
        entity.cacheKey = markId;
        CacheDao cacheDao = new CacheDao(context);
        if(cacheDao.refreshEntity(entity)) {
			return entity;
		} else {
			return null;
		}
    }

    private void tryLoadCache() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10758, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10758, new Class[0], Void.TYPE);
			return;
		}
        // If getNetCommand or getMarkID throws, markID stays null and the lookup below still runs
        // with a null key.
        String markID = null;
        try {
            markID = getNetCommand().getMarkID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CacheEntity entity = new CacheEntity();
        entity.cacheKey = markID;
        CacheDao cacheDao = new CacheDao(context);
        if(cacheDao.refreshEntity(entity)) {
        	// The fallback maximum age is 259200 s, which is three days.
        	long maxCacheSecond = NetConfig.getIntConfig("maxCacheSecond", 259200);
        	// Age is in whole seconds. An entry saved 100000 s ago passes the check, but one saved
        	// 300000 s ago is ignored under the default limit.
        	if(((System.currentTimeMillis() - entity.cacheTime)/1000) <= maxCacheSecond){//缓存未过期才使用
        		lastCacheValue = entity.cacheValue;
                if (lastCacheValue != null && lastCacheValue.length() > 0) {
                    try {
                    	ICommand command = getNetCommand();
                        // The stored text is handed to the command as if it were the server
                        // response, so an AutoParserCommand parses it into getCmdObject.
                        command.setResResult(lastCacheValue);
                        usedCache = true;
                        // Subclasses get the parsed object for an AutoParserCommand and the
                        // command itself otherwise.
                        if (getNetCommand() instanceof AutoParserCommand) {
                            didFetchedData((((AutoParserCommand) (command)).getCmdObject()), true);
                        } else {
                            didFetchedData(command, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        System.gc();
                        e.printStackTrace();
                    }
                }
        	}
        }
    }

    /**
     * Network error.
     *
     * @param errorObj
     *            the error object
     */
    @Override
    public void networkError(Object errorObj, String errCode, String errStr) {
    	if (PatchProxy.isSupport(new Object[]{errorObj,errCode,errStr}, this, changeQuickRedirect, false, 10759, new Class[]{Object.class,String.class,String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{errorObj,errCode,errStr}, this, changeQuickRedirect, false, 10759, new Class[]{Object.class,String.class,String.class}, Void.TYPE);
			return;
		}
    
        //错误码为"0"时不读取缓存
    	if(errCode == null || !errCode.equals("0"))
    	{
    		tryLoadCache();
    	}
    	
        // When stored data was delivered, subclasses never see the error.
        if (!usedCache) {
            didNetworkError(errorObj, errCode, errStr);
        }
    }

    /**
     * Processing before sending network request .
     */
    @Override
    public void networkBegin() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10760, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10760, new Class[0], Void.TYPE);
			return;
		}
        super.networkBegin();
    }

    /**
     * Network response end.
     *
     * @param obj
     *            the obj
     */
    @Override
    public void networkEnd(Object obj) {
    	
    	if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10761, new Class[]{Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10761, new Class[]{Object.class}, Void.TYPE);
			return;
		}
        if (getNetCommand() != null) {
            ICommand netCommand = getNetCommand();
        	try {
				CacheEntity entity = new CacheEntity();
				entity.cacheKey = netCommand.getMarkID();
				// Only an AutoParserCommand with a non-empty mark ID is stored. For any other
				// command this method neither saves anything nor calls didFetchedData.
				if(!TextUtils.isEmpty(entity.cacheKey) && netCommand instanceof AutoParserCommand) {
					entity.cacheValue = netCommand.getResData();
					// For a CmdUserAuthorize, "sessionId":"..." pairs and their trailing commas
					// are removed before the text is compared and stored. For example,
					// {"sessionId":"ab12","code":0} becomes {"code":0}, so a new session ID alone
					// does not count as changed data.
					if((obj instanceof CmdUserAuthorize)) {
						//去除重新刷新的sessionId
						entity.cacheValue = entity.cacheValue.replaceAll("(\"sessionId\":\"\\w*\",*)","");
					}
					// If the response equals the stored text already delivered from cache, it is
					// neither saved again nor reported a second time.
					if(lastCacheValue == null || !lastCacheValue.equals(entity.cacheValue)) {
						dataChanged = true;
						entity.cacheTime = System.currentTimeMillis();
						entity.cacheType = 0;
						CacheDao cacheDao = new CacheDao(context);
						cacheDao.save(entity);
						didFetchedData(obj, false);
					}
				}
			} catch (Exception e) {
				// A failure while reading or saving is only printed, and didFetchedData may then
				// not have been called.
				e.printStackTrace();
			}
        } 
    }

    /**
     * Contains fetched data.
     *
     * @param obj
     *            the obj
     */
    public abstract void didFetchedData(Object obj, boolean isCache);

    /**
     * Network error occurs.
     *
     * @param errorObj
     *            the error obj
     */
    public abstract void didNetworkError(Object errorObj, String errCode, String errStr);

}
