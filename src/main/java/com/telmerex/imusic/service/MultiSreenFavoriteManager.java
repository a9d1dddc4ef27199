/*
 * Caches the ids of the user's online favourite music and MVs for the multi-screen feature,
 * fetches them from the server, and adds or removes favourites through network commands.
 * prepareOnlineMusic and prepareOnlineMv fill two static id lists that hasOnlineFavouriteMusic and
 * hasOnlineFavouriteMV then search, so those checks return false until the matching fetch has
 * completed. favoriteOnline and delfavoriteOnline send a command keyed by the build*Key helpers,
 * report progress and outcome to a ServiceResultHandler through Message.what, update the cached
 * ids on success, and notify registered listeners. Listeners are held by weak reference and are
 * called while the list's lock is held. Every method first asks PatchProxy whether a loaded patch
 * takes over the call and, if so, returns the dispatched result instead of running its own body.
 */
package com.telmerex.imusic.service;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.multiscreen.MultiScreenProvinceManager;
import com.telmerex.imusic.multiscreen.cmd.CmdAddFavSp;
import com.telmerex.imusic.multiscreen.cmd.CmdDelFavSp;
import com.telmerex.imusic.multiscreen.cmd.CmdGetfavSP;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.service.handlers.ServiceResultMessageParams;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MultiSreenFavoriteManager {
	/**
	 * Consulted by every PatchProxy.isSupport guard in this class and its anonymous handlers; when
	 * a patch handles a method, the local body below the guard is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static String logTag = "MultiSreenFavoriteManager";
	/**
	 * Lazily created by getInstance and never replaced, so the whole app shares one manager.
	 */
	private static MultiSreenFavoriteManager sharedInstance;
	private Context context;

	public static final int FAV_ONLINE = 123;
	public static final int FAV_LOCAL = 124;
	public static final int FAV_ALL = 125;
	public static final int FAV_COUNT = FAV_ALL;

	/**
	 * Cache of MV screenProjectionIds, replaced by prepareOnlineMv and edited by favoriteOnline
	 * and delfavoriteOnline; being static, it outlives any one Context.
	 */
	private static List<String> favoriteMvIds = new ArrayList<String>();
	/**
	 * Cache of music screenProjectionIds, maintained in the same way as favoriteMvIds but by the
	 * music branches.
	 */
	private static List<String> favoriteMusicIds = new ArrayList<String>();
	/**
	 * Weak references let a registered listener be collected without first calling
	 * removeFavoriteChangeListener; cleared references stay in the list and are skipped when
	 * notifications are sent.
	 */
	private static List<WeakReference<MultiSreenFavoriteManager.OnFavoriteChangeListener>> favoriteListeners = new ArrayList<WeakReference<MultiSreenFavoriteManager.OnFavoriteChangeListener>>();
	public static List<MultiScreenResBase> resListMV = new ArrayList<MultiScreenResBase>();

	public static MultiSreenFavoriteManager getInstance(Context ct){
		if(PatchProxy.isSupport(new Object[]{ct},null,changeQuickRedirect,true,11542,new Class[]{Context.class},MultiSreenFavoriteManager.class)){
			return (MultiSreenFavoriteManager) PatchProxy.accessDispatch(new Object[]{ct},null,changeQuickRedirect,true,11542,new Class[]{Context.class},MultiSreenFavoriteManager.class);
		}else {
			// The null check is not synchronized, so the first call should come from one thread;
			// the Context passed with that first call is the only one kept, and later calls ignore
			// their argument.
			if (sharedInstance == null) {
				sharedInstance = new MultiSreenFavoriteManager();
				sharedInstance.context = ct;
			}
			return sharedInstance;
		}
	}

	/**
	 * Set before each fetch starts, so repeat calls made while a request is in flight, or after it
	 * succeeds, do nothing; only networkError or reLoad clears these flags.
	 */
	boolean mvPrepared = false;
	boolean musicPrepared = false;
	public void prepareOnlineMv(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,11543,new Class[0],Void.TYPE)){
			 PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,11543,new Class[0],Void.TYPE);
		}else {
			if (mvPrepared) {
				return;
			}
			// The flag is raised before the request is sent, not when its reply arrives, so a
			// second call made before the reply cannot start a duplicate fetch.
			mvPrepared = true;
			CmdGetfavSP fav = new CmdGetfavSP();
			fav.request.resType = 6;                            // 资源Type 音乐:5 MV:6
			// Only page 1 of up to 999 rows is requested, so at most 999 favourite MVs end up in
			// the cache.
			fav.request.maxRows = 999;            // 当前页的最大行数
			fav.request.pageNum = 1;            // 页数
			// The province is read from MultiScreenProvinceManager using the Context stored by the
			// first getInstance call.
			fav.request.province = MultiScreenProvinceManager.getInstance(this.context).getProvince();
			NetworkManager.getInstance().connector(ImusicApplication.getInstence(), fav, new QuietHandler(ImusicApplication.getInstence()) {
				@Override
				public void networkEnd(Object response) {
					if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 11530, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 11530, new Class[]{Object.class}, Void.TYPE);
					} else {
						// A reply of any other type leaves the cache untouched and the flag
						// raised, so no new fetch happens until reLoad is called.
						if (response instanceof CmdGetfavSP) {
							CmdGetfavSP respone = (CmdGetfavSP)response;
							// Clearing before refilling makes the cache mirror the server reply
							// exactly; an empty or null resList leaves it empty, and listeners are
							// still told about the refresh.
							favoriteMvIds.clear();
							if (respone.response.resList != null && respone.response.resList.size() > 0) {
								for (MultiScreenResBase base : respone.response.resList) {
									favoriteMvIds.add(base.screenProjectionId);
								}
							}
							notifyFavListRefreshed(6);
						}
					}
				}

				@Override
				public void networkError(Object response, String errorCode, String errorInfo) {
					if(PatchProxy.isSupport(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11531,new Class[]{Object.class,String.class,String.class},Void.TYPE)){
						 PatchProxy.accessDispatch(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11531,new Class[]{Object.class,String.class,String.class},Void.TYPE);
					}else {
						super.networkError(response, errorCode, errorInfo);
						// Lowering the flag after a failure lets the next prepareOnlineMv call try
						// again.
						mvPrepared = false;
					}
				}
			});
		}

	}

	public void prepareOnlineMusic(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,11544,new Class[0],Void.TYPE)){
			 PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,11544,new Class[0],Void.TYPE);
		}else {
			if (musicPrepared) {
				return;
			}
			// Same guard as prepareOnlineMv, using the music flag; resType 5 asks the server for
			// music instead of MVs.
			musicPrepared = true;
			CmdGetfavSP fav = new CmdGetfavSP();
			fav.request.resType = 5;                            // 资源Type 音乐:5 MV:6
			fav.request.maxRows = 999;            // 当前页的最大行数
			fav.request.pageNum = 1;            // 页数
			fav.request.province = MultiScreenProvinceManager.getInstance(this.context).getProvince();
			NetworkManager.getInstance().connector(ImusicApplication.getInstence(), fav, new QuietHandler(ImusicApplication.getInstence()) {
				@Override
				public void networkEnd(Object response) {
					if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 11532, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 11532, new Class[]{Object.class}, Void.TYPE);
					} else {
						if (response instanceof CmdGetfavSP) {
							CmdGetfavSP respone = (CmdGetfavSP)response;
							// The music cache is replaced as a whole, and listeners get
							// favListRefreshed(5) even when the reply holds no items.
							favoriteMusicIds.clear();
							if (respone.response.resList != null && respone.response.resList.size() > 0) {
								for (MultiScreenResBase base : respone.response.resList) {
									favoriteMusicIds.add(base.screenProjectionId);
								}
							}
							notifyFavListRefreshed(5);
						}
					}
				}

				@Override
				public void networkError(Object response, String errorCode, String errorInfo) {
					if(PatchProxy.isSupport(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11533,new Class[]{Object.class,String.class,String.class},Void.TYPE)){
						 PatchProxy.accessDispatch(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11533,new Class[]{Object.class,String.class,String.class},Void.TYPE);
					}else {
						super.networkError(response, errorCode, errorInfo);
						// Allows a later prepareOnlineMusic call to retry after a failed fetch.
						musicPrepared = false;
					}
				}
			});
		}

	}

	public boolean hasOnlineFavouriteMV(String spID){
		if(PatchProxy.isSupport(new Object[]{spID},this,changeQuickRedirect,false,11545,new Class[]{String.class},Boolean.TYPE)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{spID},this,changeQuickRedirect,false,11545,new Class[]{String.class},Boolean.TYPE)).booleanValue();
		}else {
			// An exact string match against the cached ids; an id whose favourite was added from
			// another device stays absent until the next full fetch.
			if (favoriteMvIds.contains(spID)) {
				return true;
			}
			return false;
		}
	}

	public boolean hasOnlineFavouriteMusic(String spID){
		if(PatchProxy.isSupport(new Object[]{spID},this,changeQuickRedirect,false,11546,new Class[]{String.class},Boolean.TYPE)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{spID},this,changeQuickRedirect,false,11546,new Class[]{String.class},Boolean.TYPE)).booleanValue();
		}else {
			// Returns false for every id until prepareOnlineMusic has received its reply.
			if (favoriteMusicIds.contains(spID)) {
				return true;
			}
			return false;
		}
	}

	/* 收藏相关方法 */
	public interface OnFavoriteChangeListener {
		/**
		 * Called with the affected resources: beNewlyFavorited is true after favoriteOnline
		 * succeeds, with a one-item list, and false after delfavoriteOnline succeeds, with the
		 * caller's list.
		 */
		void change(List<MultiScreenResBase> resList, boolean beNewlyFavorited);
		/**
		 * Receives 5 after the music cache is refilled and 6 after the MV cache is refilled.
		 */
		void favListRefreshed(int type);
	}

	public void setOnFavouriteChangeListener(OnFavoriteChangeListener l){
		if(PatchProxy.isSupport(new Object[]{l},this,changeQuickRedirect,false,11547,new Class[]{MultiSreenFavoriteManager.OnFavoriteChangeListener.class},Void.TYPE)){
			 PatchProxy.accessDispatch(new Object[]{l},this,changeQuickRedirect,false,11547,new Class[]{MultiSreenFavoriteManager.OnFavoriteChangeListener.class},Void.TYPE);
		}else {
			// Registration compares by identity, so the same listener object is stored only once
			// however often it registers.
			synchronized (favoriteListeners) {
				boolean found = false;
				for (WeakReference<OnFavoriteChangeListener> lWR : favoriteListeners) {
					if (lWR.get() != null && lWR.get() == l) {
						found = true;
						break;
					}
				}
				if (!found) {
					favoriteListeners.add(new WeakReference<OnFavoriteChangeListener>(l));
				}
			}
		}
	}

	private void notifyFavoriteChanged(List<MultiScreenResBase> resList, boolean beNewlyFavorited){
		if(PatchProxy.isSupport(new Object[]{resList, new Byte(beNewlyFavorited ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,11548,new Class[]{List.class,Boolean.TYPE},Void.TYPE)){
			 PatchProxy.accessDispatch(new Object[]{resList, new Byte(beNewlyFavorited ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,11548,new Class[]{List.class,Boolean.TYPE},Void.TYPE);
		}else {
			// An empty or null list means there is nothing to report, so listeners are not called
			// at all.
			if (resList == null || resList.size() == 0) return;
			// Listeners run synchronously while the lock is held, so a listener that registers or
			// removes listeners from another thread inside its callback blocks that thread until
			// every listener has returned.
			synchronized (favoriteListeners) {
				for (WeakReference<OnFavoriteChangeListener> lWR : favoriteListeners) {
					OnFavoriteChangeListener l = lWR.get();
					if (l != null) {
						l.change(resList, beNewlyFavorited);
					}
				}
			}
		}
	}

	private void notifyFavListRefreshed(int type){
		if(PatchProxy.isSupport(new Object[]{type},this,changeQuickRedirect,false,11549,new Class[]{Integer.TYPE},Void.TYPE)){
			 PatchProxy.accessDispatch(new Object[]{type},this,changeQuickRedirect,false,11549,new Class[]{Integer.TYPE},Void.TYPE);
		}else {
			// Sent regardless of whether the refreshed list is empty; the type tells the listener
			// which cache changed.
			synchronized (favoriteListeners) {
				for (WeakReference<OnFavoriteChangeListener> lWR : favoriteListeners) {
					OnFavoriteChangeListener l = lWR.get();
					if (l != null) {
						l.favListRefreshed(type);
					}
				}
			}
		}
	}

	public void removeFavoriteChangeListener(OnFavoriteChangeListener l){
		if(PatchProxy.isSupport(new Object[]{l},this,changeQuickRedirect,false,11550,new Class[]{MultiSreenFavoriteManager.OnFavoriteChangeListener.class},Void.TYPE)){
			 PatchProxy.accessDispatch(new Object[]{l},this,changeQuickRedirect,false,11550,new Class[]{MultiSreenFavoriteManager.OnFavoriteChangeListener.class},Void.TYPE);
		}else {
			synchronized (favoriteListeners) {
				for (WeakReference<OnFavoriteChangeListener> lWR : favoriteListeners) {
					// Only the first entry that refers to l is removed; the loop stops straight
					// after remove so the for-each iterator is never advanced over a changed list.
					if (lWR.get() != null && lWR.get() == l) {
						favoriteListeners.remove(lWR);
						break;
					}
				}
			}
		}
	}

	// 收藏相关数据请求方法, 结果通过 Message.what 返回, 0, 1, 2 分别表示成功, 失败, 正在请求
	// 收藏一个资源
	public void favoriteOnline(MultiScreenResBase device, ServiceResultHandler resultHandler){
		if(PatchProxy.isSupport(new Object[]{device, resultHandler},this,changeQuickRedirect,false,11551,new Class[]{MultiScreenResBase.class,ServiceResultHandler.class},Void.TYPE)){
			 PatchProxy.accessDispatch(new Object[]{device, resultHandler},this,changeQuickRedirect,false,11551,new Class[]{MultiScreenResBase.class,ServiceResultHandler.class},Void.TYPE);
		}else {
			// The connectivity check comes before the null check; with no network only a toast is
			// shown and resultHandler receives nothing, not even what = 1.
			if(!NetworkUtil.isNetworkConnectivity(this.context)){
				AppUtils.showToast(this.context,"无可用连接网络");
				return;
			}
			// A null device, or a resType other than 5 or 6, returns without sending any message.
			if (device == null) {
				return;
			}
			if (6 == device.resType) {
				// One Message and one params object are created up front and captured by the
				// callbacks below, so whichever path finishes fills and sends this same message.
				final Message msg = new Message();
				final ServiceResultMessageParams serviceResult = new ServiceResultMessageParams();
				msg.obj = serviceResult;
				// The local cache is the only duplicate check; if the MV fetch has not finished,
				// an already-favourited MV is sent to the server again.
				if( hasOnlineFavouriteMV(device.screenProjectionId) ){
					msg.what = 1;
					serviceResult.resultMsg = "歌曲已收藏过";
					if (resultHandler != null) {
						resultHandler.sendMessage(msg);
					}else{
						AppUtils.showToastWarn(this.context,"歌曲已收藏过");
					}
				}else {
					if (resultHandler != null) {
						// Sent before the request so the caller can show a progress state; the
						// final result follows later as a separate message.
						resultHandler.sendEmptyMessage(2);
					}
					final CmdAddFavSp fav = new CmdAddFavSp();
					// The key has the form id#mvContentId|province, with the optional parts left
					// out when empty; for example, id A1, content M9 and province GD give
					// A1#M9|GD.
					fav.request.resList = buildMvKey(device);
					fav.request.resType = device.resType;
					NetworkManager.getInstance().connector(this.context, fav, new QuietHandler(this.context) {

						@Override
						public void networkEnd(Object response) {
							if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,11534,new Class[]{Object.class},Void.TYPE)){
								 PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,11534,new Class[]{Object.class},Void.TYPE);
							}else {
								if (response instanceof CmdAddFavSp) {
									// The call counts as a success only when
									// screenProjectionIdList is non-null. If it is null, a
									// failure message follows the earlier what = 2, and listeners are not
									// notified.
									if ((((CmdAddFavSp)response).response.screenProjectionIdList != null)) {
										// The contains check keeps the cache free of duplicates if
										// another path has already added this id.
										if (!favoriteMvIds.contains(device.screenProjectionId)) {
											favoriteMvIds.add(device.screenProjectionId);
										}
										msg.what = 0;
										serviceResult.resultCode = fav.response.resCode;
										serviceResult.resultMsg = fav.response.resInfo;
										// The server's plain success text, or a missing text, is
										// replaced with a message naming the MV list; any other
										// server text is passed on unchanged.
										if ("成功".equals(serviceResult.resultMsg) || serviceResult.resultMsg == null) {
											serviceResult.resultMsg = "已成功收藏到我的MV";
										}
										if (resultHandler != null) {
											resultHandler.sendMessage(msg);
										}else{
											// With no handler, the toast shows the raw server
											// text, not the substituted serviceResult.resultMsg,
											// so it can be the plain success word or null.
											AppUtils.showToast(context, fav.response.resInfo);
										}
										List<MultiScreenResBase> nl = new ArrayList<MultiScreenResBase>();
										nl.add(device);
										notifyFavoriteChanged(nl, true);
									} else {
										// With no handler, this failure path shows no toast,
										// unlike the network error path below.
										msg.what = 1;
										serviceResult.resultCode = fav.response.resCode;
										serviceResult.resultMsg = TextUtils.isEmpty(fav.response.resInfo) ? "出错啦,再试一次吧" : fav.response.resInfo;
										if (resultHandler != null) {
											resultHandler.sendMessage(msg);
										}
									}
								}
							}
						}

						@Override
						public void networkError(Object response, String errorCode, String errorInfo) {
							if(PatchProxy.isSupport(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11535,new Class[]{Object.class,String.class,String.class},Void.TYPE)){
								 PatchProxy.accessDispatch(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11535,new Class[]{Object.class,String.class,String.class},Void.TYPE);
							}else {
								// The transport error code and text are sent as they are; only a
								// null text is replaced with the generic retry message.
								msg.what = 1;
								serviceResult.resultCode = errorCode;
								serviceResult.resultMsg = errorInfo;
								if (serviceResult.resultMsg == null) {
									serviceResult.resultMsg = "出错啦,再试一次吧";
								}
								if (resultHandler != null) {
									resultHandler.sendMessage(msg);
								}else{
									// The toast uses errorInfo directly, so it does not get the
									// fallback text when errorInfo is null.
									AppUtils.showToastWarn(context, errorInfo);
								}
							}
						}
					});
				}
			} else if (5 == device.resType) {
				final Message msg = new Message();
				final ServiceResultMessageParams serviceResult = new ServiceResultMessageParams();
				msg.obj = serviceResult;
				// The music branch repeats the MV flow with the music cache, the music key format
				// and a music-specific success message.
				if( hasOnlineFavouriteMusic( device.screenProjectionId) ){
					msg.what = 1;
					serviceResult.resultMsg = "歌曲已收藏过";
					if (resultHandler != null) {
						resultHandler.sendMessage(msg);
					}else{
						AppUtils.showToastWarn(this.context,"歌曲已收藏过");
					}
				}else {
					if (resultHandler != null) {
						resultHandler.sendEmptyMessage(2);
					}
					final CmdAddFavSp fav = new CmdAddFavSp();
					// Music keys have the form id|province_newSongId_resourceId, each optional
					// part dropped when empty; for example, id A1, province GD, song S2 and
					// resource R3 give A1|GD_S2_R3.
					fav.request.resList = buildMusicKey(device);
					fav.request.resType = device.resType;
					NetworkManager.getInstance().connector(this.context, fav, new QuietHandler(this.context) {

						@Override
						public void networkEnd(Object response) {
							if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,11536,new Class[]{Object.class},Void.TYPE)){
								 PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,11536,new Class[]{Object.class},Void.TYPE);
							}else {
								if (response instanceof CmdAddFavSp) {
									// As with MVs, a non-null screenProjectionIdList is what
									// counts as success here.
									if( (((CmdAddFavSp)response).response.screenProjectionIdList != null) ){
										if(!favoriteMusicIds.contains(device.screenProjectionId)){
											favoriteMusicIds.add(device.screenProjectionId);
										}
										msg.what = 0;
										serviceResult.resultCode = fav.response.resCode;
										serviceResult.resultMsg = fav.response.resInfo;
										// The plain server success text or a null text becomes the
										// music-list success message before it reaches the
										// handler.
										if ("成功".equals(serviceResult.resultMsg) || serviceResult.resultMsg == null) {
											serviceResult.resultMsg = "已成功收藏到我的音乐";
										}
										if (resultHandler != null) {
											resultHandler.sendMessage(msg);
										}else{
											AppUtils.showToast(context, fav.response.resInfo);
										}
										List<MultiScreenResBase> nl = new ArrayList<MultiScreenResBase>();
										nl.add(device);
										notifyFavoriteChanged(nl, true);
									} else {
										msg.what = 1;
										serviceResult.resultCode = fav.response.resCode;
										serviceResult.resultMsg = TextUtils.isEmpty(fav.response.resInfo) ? "出错啦,再试一次吧" : fav.response.resInfo;
										if (resultHandler != null) {
											resultHandler.sendMessage(msg);
										}
									}
								}
							}
						}

						@Override
						public void networkError(Object response, String errorCode, String errorInfo) {
							if(PatchProxy.isSupport(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11537,new Class[]{Object.class,String.class,String.class},Void.TYPE)){
								 PatchProxy.accessDispatch(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11537,new Class[]{Object.class,String.class,String.class},Void.TYPE);
							}else {
								// Network failure for a music favourite: what = 1, with the
								// server's error code and, if errorInfo is null, the generic retry
								// text.
								msg.what = 1;
								serviceResult.resultCode = errorCode;
								serviceResult.resultMsg = errorInfo;
								if (serviceResult.resultMsg == null) {
									serviceResult.resultMsg = "出错啦,再试一次吧";
								}
								if (resultHandler != null) {
									resultHandler.sendMessage(msg);
								}else{
									AppUtils.showToastWarn(context, errorInfo);
								}
							}
						}
					});
				}
			}
		}

	}

	// 取消收藏资源
	public void delfavoriteOnline(int mediaType, final List<MultiScreenResBase> resList, ServiceResultHandler resultHandler) {
		if(PatchProxy.isSupport(new Object[]{new Integer(mediaType), resList, resultHandler},this,changeQuickRedirect,false,11552,new Class[]{Integer.TYPE,List.class,ServiceResultHandler.class},Void.TYPE)){
			 PatchProxy.accessDispatch(new Object[]{new Integer(mediaType), resList, resultHandler},this,changeQuickRedirect,false,11552,new Class[]{Integer.TYPE,List.class,ServiceResultHandler.class},Void.TYPE);
		}else {
			// With no network, only a toast is shown and resultHandler receives no message; a
			// mediaType other than 5 or 6 does nothing at all.
			if (!NetworkUtil.isNetworkConnectivity(this.context)) {
				AppUtils.showToast(this.context, "无可用连接网络");
				return;
			}
			if (mediaType == 6) {
				final Message msg = new Message();
				final ServiceResultMessageParams serviceResult = new ServiceResultMessageParams();
				msg.obj = serviceResult;
				// A null list fails at once with what = 1 and no request; an empty list still
				// sends a request with an empty key string.
				if (resList == null) {
					Log.e(logTag, "Null exception: the resource to be put in favourite list is null");
					msg.what = 1;
					serviceResult.resultMsg = "需要删除的资源不能为空";
					if (resultHandler != null) {
						resultHandler.sendMessage(msg);
					}
				} else {
					if (resultHandler != null) {
						resultHandler.sendEmptyMessage(2);
					}
					final CmdDelFavSp del = new CmdDelFavSp();
					// All selected MVs go in one request, their keys joined with commas, so the
					// server deletes them as one batch.
					del.request.resList = buildMvKeys(resList);
					del.request.resType = 6;
					NetworkManager.getInstance().connector(this.context, del, new QuietHandler(this.context) {
						@Override
						public void networkEnd(Object response) {
							if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,11538,new Class[]{Object.class},Void.TYPE)){
								 PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,11538,new Class[]{Object.class},Void.TYPE);
							}else {
								if (response instanceof CmdDelFavSp) {
									if ((((CmdDelFavSp)response).response.screenProjectionIdList != null)) {
										// Each deleted id leaves the cache; remove(Object) drops
										// only the first match, which is enough because
										// favoriteOnline never adds an id twice.
										for (int i = 0; i < resList.size(); i++) {
											if (favoriteMvIds.contains(resList.get(i).screenProjectionId)) {
												favoriteMvIds.remove(resList.get(i).screenProjectionId);
											}
										}
										msg.what = 0;
										serviceResult.resultMsg = del.response.resInfo;
										// The plain server success text or a null text is turned
										// into the cancelled-favourite message; other server text
										// is kept.
										if ("成功".equals(serviceResult.resultMsg) || serviceResult.resultMsg == null) {
											serviceResult.resultMsg = "已取消收藏";
										}
										if (resultHandler != null) {
											resultHandler.sendMessage(msg);
										}
										// Listeners receive the caller's list as given, with
										// beNewlyFavorited false; an empty list produces no
										// callback.
										notifyFavoriteChanged(resList, false);
									} else {
										msg.what = 1;
										serviceResult.resultMsg = TextUtils.isEmpty(del.response.resInfo) ? "出错啦,再试一次吧" : del.response.resInfo;
										if (resultHandler != null) {
											resultHandler.sendMessage(msg);
										}
									}
								}
							}
						}

						@Override
						public void networkError(Object response, String errorCode, String errorInfo) {
							if(PatchProxy.isSupport(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11539,new Class[]{Object.class,String.class,String.class},Void.TYPE)){
								 PatchProxy.accessDispatch(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11539,new Class[]{Object.class,String.class,String.class},Void.TYPE);
							}else {
								// The failure text comes from del.response.resInfo rather than
								// from errorInfo, falling back to the generic retry message when
								// it is empty; no toast is shown when the handler is null.
								String errorStr = del.response.resInfo;
								if (TextUtils.isEmpty(errorStr)) errorStr = "出错啦,再试一次吧";
								msg.what = 1;
								serviceResult.resultCode = errorCode;
								serviceResult.resultMsg = errorStr;
								if (resultHandler != null) {
									resultHandler.sendMessage(msg);
								}
							}
						}
					});
				}
			} else if (mediaType == 5) {
				final Message msg = new Message();
				final ServiceResultMessageParams serviceResult = new ServiceResultMessageParams();
				msg.obj = serviceResult;
				if (resList == null) {
					Log.e(logTag, "Null exception: the resource to be put in favourite list is null");
					msg.what = 1;
					serviceResult.resultMsg = "需要删除的资源不能为空";
					if (resultHandler != null) {
						resultHandler.sendMessage(msg);
					}
				} else {
					if (resultHandler != null) {
						resultHandler.sendEmptyMessage(2);
					}
					final CmdDelFavSp del = new CmdDelFavSp();
					// Music deletions use the music key format and resType 5; apart from that the
					// flow is identical to the MV branch above.
					del.request.resList = buildMusicKeys(resList);
					del.request.resType = 5;
					NetworkManager.getInstance().connector(this.context, del, new QuietHandler(this.context) {
						@Override
						public void networkEnd(Object response) {
							if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,11540,new Class[]{Object.class},Void.TYPE)){
								 PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,11540,new Class[]{Object.class},Void.TYPE);
							}else {
								if (response instanceof CmdDelFavSp) {
									if ((((CmdDelFavSp)response).response.screenProjectionIdList != null)) {
										// Removes each deleted music id from the music cache,
										// leaving ids that were never cached untouched.
										for (int i = 0; i < resList.size(); i++) {
											if (favoriteMusicIds.contains(resList.get(i).screenProjectionId)) {
												favoriteMusicIds.remove(resList.get(i).screenProjectionId);
											}
										}
										msg.what = 0;
										serviceResult.resultMsg = del.response.resInfo;
										if ("成功".equals(serviceResult.resultMsg) || serviceResult.resultMsg == null) {
											serviceResult.resultMsg = "已取消收藏";
										}
										if (resultHandler != null) {
											resultHandler.sendMessage(msg);
										}
										// Notifies listeners only after resultHandler has been
										// sent the success message.
										notifyFavoriteChanged(resList, false);
									} else {
										msg.what = 1;
										serviceResult.resultMsg = TextUtils.isEmpty(del.response.resInfo) ? "出错啦,再试一次吧" : del.response.resInfo;
										if (resultHandler != null) {
											resultHandler.sendMessage(msg);
										}
									}
								}
							}
						}

						@Override
						public void networkError(Object response, String errorCode, String errorInfo) {
							if(PatchProxy.isSupport(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11541,new Class[]{Object.class,String.class,String.class},Void.TYPE)){
								 PatchProxy.accessDispatch(new Object[]{response,errorCode,errorInfo},this,changeQuickRedirect,false,11541,new Class[]{Object.class,String.class,String.class},Void.TYPE);
							}else {
								// Same error text rule as the MV delete: the response's resInfo,
								// or the generic retry message when it is empty.
								String errorStr = del.response.resInfo;
								if (TextUtils.isEmpty(errorStr)) errorStr = "出错啦,再试一次吧";
								msg.what = 1;
								serviceResult.resultCode = errorCode;
								serviceResult.resultMsg = errorStr;
								if (resultHandler != null) {
									resultHandler.sendMessage(msg);
								}
							}
						}
					});
				}
			}
		}

	}

	private String buildMvKey(MultiScreenResBase resource){
		if(PatchProxy.isSupport(new Object[]{resource},this,changeQuickRedirect,false,11553,new Class[]{MultiScreenResBase.class},String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{resource},this,changeQuickRedirect,false,11553,new Class[]{MultiScreenResBase.class},String.class);
		}else {
			StringBuilder sb = new StringBuilder();
			// A null resource yields an empty string; a null screenProjectionId is appended by
			// StringBuilder as the text "null".
			if (resource != null) {
				sb.append(resource.screenProjectionId);
				if (!TextUtils.isEmpty(resource.mvContentId)) {
					sb.append("#");
					sb.append(resource.mvContentId);
				}
				if (!TextUtils.isEmpty(resource.province)) {
					sb.append("|");
					sb.append(resource.province);
				}
			}
			return sb.toString();
		}
	}

	private String buildMvKeys(List<MultiScreenResBase> resources){
		if(PatchProxy.isSupport(new Object[]{resources},this,changeQuickRedirect,false,11554,new Class[]{List.class},String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{resources},this,changeQuickRedirect,false,11554,new Class[]{List.class},String.class);
		}else {
			String keys = "";
			if (resources != null) {
				for (MultiScreenResBase res : resources) {
					// Every key is followed by a comma, so the trailing one is cut off below; for
					// example, keys A1 and B2 give "A1,B2,", which becomes "A1,B2".
					keys += buildMvKey(res) + ",";
				}
				// The length must exceed 1 before trimming, so an empty list stays "" and a list
				// holding one null resource stays ",".
				if (keys.length() > 1) {
					keys = keys.substring(0, keys.length() - 1);
				}
			}
			return keys;
		}
	}

	private String buildMusicKey(MultiScreenResBase resource){
		if(PatchProxy.isSupport(new Object[]{resource},this,changeQuickRedirect,false,11555,new Class[]{MultiScreenResBase.class},String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{resource},this,changeQuickRedirect,false,11555,new Class[]{MultiScreenResBase.class},String.class);
		}else {
			StringBuilder sb = new StringBuilder();
			if (resource != null) {
				sb.append(resource.screenProjectionId);
				// Province comes before the song and resource ids here, the reverse of the MV key,
				// where the content id precedes the province.
				if (!TextUtils.isEmpty(resource.province)) {
					sb.append("|");
					sb.append(resource.province);
				}
				// Both optional ids use the same underscore separator, so a key holding only one
				// of them cannot show which one it is.
				if (!TextUtils.isEmpty(resource.newSongId)) {
					sb.append("_");
					sb.append(resource.newSongId);
				}
				if (!TextUtils.isEmpty(resource.resourceId)) {
					sb.append("_");
					sb.append(resource.resourceId);
				}
			}
			return sb.toString();
		}
	}

	private String buildMusicKeys(List<MultiScreenResBase> resources){
		if(PatchProxy.isSupport(new Object[]{resources},this,changeQuickRedirect,false,11556,new Class[]{List.class},String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{resources},this,changeQuickRedirect,false,11556,new Class[]{List.class},String.class);
		}else {
			String keys = "";
			if (resources != null) {
				for (MultiScreenResBase res : resources) {
					// Same comma joining and trailing-comma trimming as buildMvKeys, but with each
					// entry built by buildMusicKey.
					keys += buildMusicKey(res) + ",";
				}
				if (keys.length() > 1) {
					keys = keys.substring(0, keys.length() - 1);
				}
			}
			return keys;
		}
	}

	/**
	 * 清空已缓存的收藏数据后重新加载
	 */
	public void reLoad() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,11557,new Class[0],Void.TYPE)){
			 PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,11557,new Class[0],Void.TYPE);
		}else {
			// Both flags are lowered first; otherwise the prepare calls below would return at once
			// without fetching anything.
			try {
				musicPrepared = false;
				mvPrepared = false;
				// The caches are emptied straight away, so hasOnlineFavourite checks return false
				// until the new replies arrive and listeners get favListRefreshed for each type.
				favoriteMusicIds.clear();
				favoriteMvIds.clear();
				prepareOnlineMusic();
				prepareOnlineMv();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
