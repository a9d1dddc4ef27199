/*
 * Wraps the DIY ringtone server requests behind one lazily created shared instance and reports
 * their results back to callers. Most request methods start a Thread that fills a command's
 * request fields and passes it to NetworkManager.connector with an anonymous QuietHandler, whose
 * networkEnd or networkError posts a Message to the caller's Handler; what codes and obj types
 * differ per method. The favourite methods call connector on the caller's thread and report
 * through toasts, a reload flag and the static myDiyFavIdList. makeRingtoneFilename probes
 * external storage for a free name, and a static activity list lets callers finish registered
 * screens together.
 */
package com.telmerex.imusic.controller.diy;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCrDiyAddDiyFav;
import com.telmerex.net.imusic.CmdCrDiyBackgoundMusicList;
import com.telmerex.net.imusic.CmdCrDiyCancelOrder;
import com.telmerex.net.imusic.CmdCrDiyCustomConfig;
import com.telmerex.net.imusic.CmdCrDiyDelDiyFav;
import com.telmerex.net.imusic.CmdCrDiyGetFavIdList;
import com.telmerex.net.imusic.CmdCrDiyIsOpen;
import com.telmerex.net.imusic.CmdCrDiyRecommendList;
import com.telmerex.net.imusic.CmdCrDiyRecordUploadSave;
import com.telmerex.net.imusic.CmdCrDiyRingTTS;
import com.telmerex.net.imusic.CmdCrDiySendListen;
import com.telmerex.net.imusic.CmdCrDiySendZan;
import com.telmerex.net.imusic.CmdCrDiySmsSubscrible;
import com.telmerex.net.imusic.CmdCrDiySpeaks;
import com.telmerex.net.imusic.CmdCrDiyTTSSave;
import com.telmerex.net.imusic.CmdCrDiyUpdateName;
import com.telmerex.net.imusic.CmdGetCatalog;
import com.telmerex.net.imusic.CmdGetCatalogByIshang;
import com.telmerex.net.imusic.CmdGetCatalogList;
import com.telmerex.net.imusic.CmdGetDIYCatalogResList;
import com.telmerex.net.imusic.CmdGetDIYLyricShowCatalogResList;
import com.telmerex.net.imusic.CmdGetRing;
import com.telmerex.net.imusic.CmdGetRingByIshang;
import com.telmerex.net.imusic.CmdHotWordQuery;
import com.telmerex.net.imusic.CmdSearch;
import com.telmerex.net.imusic.CmdSearchDiy;
import com.telmerex.net.imusic.element.PicInfo;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.RingInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * data deal center
 */
public class DIYManager {
    /**
     * Robust hot-patch hook shared by this class's own methods. While it is null,
     * PatchProxy.isSupport reports no patch and each method runs its own body. When a patch sets
     * it and claims a method, accessDispatch runs the patch with the same arguments and the method
     * returns without running its body. Each anonymous class below declares its own field of this
     * type, so a thread's run or a network callback can be patched separately from the method that
     * created it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ring list shared by the recommend and search flows. getDIYCuttingList, getSearchList and
     * getSearchProductList each reset it to a new empty list on their worker thread before
     * sending, and only getDIYCuttingList's success callback replaces it with a server list. It is
     * written from background threads with no locking, so its value depends on which of those
     * requests touched it last.
     */
    private List<Ring> diyRingList;
    /**
     * Suggestion words for getSearchBoxList: reset to an empty list when a query starts, then
     * replaced by the response's result list, which is the very object sent to the handler.
     */
    private List<String> searchKeyList;
    /**
     * Resource list from the last successful getSearchList response; the same list object is
     * posted to the handler, so changes the receiver makes to it show here too.
     */
    private List<ResBase> searchList;

    /**
     * Static and public so any screen can test membership without the singleton. It stays null
     * until the first successful getDiyFavIdList response, so readers must check for null, and
     * each later response replaces the whole list rather than merging into it.
     */
    public static List<Long> myDiyFavIdList = null; // ids of the user's DIY favourites

    /**
     * Screens registered through addActivity, held in a static list so exitAllActivity can finish
     * them together; entries keep strong references until removeActivity drops them.
     */
    private static List<Activity> activityList = new ArrayList<>();
    /**
     * Shared instance, created by getInstance on first use and then reused.
     */
    private static DIYManager instance;

    /**
     * Returns the shared manager, creating it on the first call and handing back that same object
     * afterwards. Creation runs the implicit default constructor, so the three list fields start
     * null and are filled only by the request callbacks.
     */
    public static DIYManager getInstance() {
        // Static methods offer themselves to PatchProxy with a null receiver and true as the
        // static flag, while instance methods pass this and false; isSupport and accessDispatch
        // take the same argument list so a patch sees the call exactly as it was made.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15612, new Class[0], DIYManager.class)) {
            return (DIYManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15612, new Class[0], DIYManager.class);
        }
        if (instance == null) {
            instance = new DIYManager();
        }
        return instance;
    }

    /**
     * Fetches the first page, at most 20 rows, of one fixed catalog on a new thread and posts the
     * whole command object as what 0, or an empty what 1 on network failure. The request class and
     * catalog id depend on the running package's name. Both callbacks check handler for null, so
     * passing null just discards the outcome. If building the request throws, the handler gets no
     * message at all.
     */
    public void getDIYCuttingCatalogList(final Context context, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, this, changeQuickRedirect, false, 15613, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, this, changeQuickRedirect, false, 15613, new Class[]{Context.class, Handler.class}, Void.TYPE);
            return;
        }
        // All network work for this call happens on a fresh thread started here, so the method
        // returns before the request is even built and results come back only through handler.
        new Thread() {
            // Own redirect field for this anonymous Thread, letting a patch replace its run
            // separately from getDIYCuttingCatalogList itself.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15533, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15533, new Class[0], Void.TYPE);
                } else {
                    try {
                        // Picks the request class by exact package-name match: one package uses
                        // CmdGetCatalogByIshang with its own catalog id, every other package uses
                        // CmdGetCatalog. Because equals is exact, a package name with any extra
                        // suffix takes the else branch.
                        if ("com.fenberen.ishang".equals(context.getPackageName())) {
                            CmdGetCatalogByIshang cmdGetIshangCatalog = new CmdGetCatalogByIshang();
                            // Fixed catalog id and type, page 1, at most 20 rows; none of these
                            // come from the caller, so every call returns the same slice of the
                            // same catalog.
                            cmdGetIshangCatalog.request.resId = 90033734L;
                            cmdGetIshangCatalog.request.resType = 32;
                            cmdGetIshangCatalog.request.pageNum = 1;
                            cmdGetIshangCatalog.request.maxRows = 20;
                            // The QuietHandler is built with the same context passed to connector;
                            // its two overrides decide everything the caller's handler will see.
                            NetworkManager.getInstance().connector(context, cmdGetIshangCatalog, new QuietHandler(context) {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                // Success forwards the whole command so the receiver reads its
                                // response fields itself; the instanceof test keeps any other
                                // callback object from reaching the handler.
                                @Override
                                public void networkEnd(Object callbackObject) {
                                    if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15529, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15529, new Class[]{Object.class}, Void.TYPE);
                                    } else if ((callbackObject instanceof CmdGetCatalogByIshang) && handler != null) {
                                        handler.obtainMessage(0, callbackObject).sendToTarget();
                                    }
                                }

                                // Network failure posts what 1 with no obj; errCode and eMessage
                                // are not passed on, so the receiver cannot tell one failure cause
                                // from another.
                                @Override
                                public void networkError(Object errCmd, String errCode, String eMessage) {
                                    if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15530, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15530, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    } else if (handler != null) {
                                        handler.obtainMessage(1).sendToTarget();
                                    }
                                }
                            });
                        } else {
                            // Path for every package other than the one matched above; the catalog
                            // id set below is the same in both arms of the inner check.
                            CmdGetCatalog cmdGetCatalog = new CmdGetCatalog();
                            if ("com.fenberen.iting".equals(context.getPackageName())) {
                                cmdGetCatalog.request.resId = 63830932L;
                            } else {
                                cmdGetCatalog.request.resId = 63830932L;
                            }
                            // Same type, page and row limit as the other branch, so only the
                            // command class and the id differ between packages.
                            cmdGetCatalog.request.resType = 32;
                            cmdGetCatalog.request.pageNum = 1;
                            cmdGetCatalog.request.maxRows = 20;
                            NetworkManager.getInstance().connector(context, cmdGetCatalog, new QuietHandler(context) {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void networkEnd(Object callbackObject) {
                                    if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15531, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15531, new Class[]{Object.class}, Void.TYPE);
                                    } else if ((callbackObject instanceof CmdGetCatalog) && handler != null) {
                                        handler.obtainMessage(0, callbackObject).sendToTarget();
                                    }
                                }

                                @Override
                                public void networkError(Object errCmd, String errCode, String eMessage) {
                                    if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15532, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15532, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    } else if (handler != null) {
                                        handler.obtainMessage(1).sendToTarget();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Requests one page of songs under catalog resId, passing maxRows and pageNum through
     * unchanged with type 5 and a fixed parent id, and posts the command as what 0 or an empty
     * what 1 on network failure. The request is sent only when the running package is not the one
     * special-cased in getDIYCuttingCatalogList; under that package the thread ends without
     * contacting the server or posting anything. The handler comes before resId in the parameter
     * list, unlike most methods here.
     */
    public void getDIYCuttingCatalogSongs(final Context context, final Handler handler, final long resId, final int maxRows, final int pageNum) {
        if (PatchProxy.isSupport(new Object[]{context, handler, new Long(resId), new Integer(maxRows), new Integer(pageNum)}, this, changeQuickRedirect, false, 15614, new Class[]{Context.class, Handler.class, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler, new Long(resId), new Integer(maxRows), new Integer(pageNum)}, this, changeQuickRedirect, false, 15614, new Class[]{Context.class, Handler.class, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15565, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15565, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // The whole request lives inside this negated package check, and there is no
                    // else arm, so the matched package produces no request and no message.
                    if (!"com.fenberen.ishang".equals(context.getPackageName())) {
                        CmdGetCatalog cmdGetCatalog = new CmdGetCatalog();
                        cmdGetCatalog.request.resId = resId;
                        cmdGetCatalog.request.resType = 5;
                        cmdGetCatalog.request.pageNum = pageNum;
                        cmdGetCatalog.request.maxRows = maxRows;
                        // The parent id is a fixed value, not a parameter, so every call sends the
                        // same parent whatever resId is.
                        cmdGetCatalog.request.parentId = 63831042;
                        NetworkManager.getInstance().connector(context, cmdGetCatalog, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Same forwarding rules as the catalog list: the command object on
                            // success, nothing if the object is of another type or handler is
                            // null.
                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15563, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15563, new Class[]{Object.class}, Void.TYPE);
                                } else if ((callbackObject instanceof CmdGetCatalog) && handler != null) {
                                    handler.obtainMessage(0, callbackObject).sendToTarget();
                                }
                            }

                            // Failure posts an empty what 1, dropping errCode and eMessage, and
                            // only when handler is non-null.
                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15564, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15564, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                } else if (handler != null) {
                                    handler.obtainMessage(1).sendToTarget();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Loads one page of the recommended DIY list; page and pageSize go straight into pageNum and
     * maxRows. On success the response's resList is stored in diyRingList and posted as what 0; on
     * network failure an empty what 1 is posted. Unlike the catalog methods, handler is not
     * null-checked, so a null handler makes the callback throw into its own catch and nothing is
     * delivered.
     */
    public void getDIYCuttingList(final Context context, final int page, final int pageSize, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(page), new Integer(pageSize), handler}, this, changeQuickRedirect, false, 15615, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(page), new Integer(pageSize), handler}, this, changeQuickRedirect, false, 15615, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Handler.class}, Void.TYPE);
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15592, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15592, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // Reset before sending, so while the request is in flight the field holds an
                    // empty list rather than the previous page.
                    DIYManager.this.diyRingList = new ArrayList();
                    CmdCrDiyRecommendList cmdRecommendList = new CmdCrDiyRecommendList();
                    cmdRecommendList.request.pageNum = page;
                    cmdRecommendList.request.maxRows = pageSize;
                    NetworkManager.getInstance().connector(context, cmdRecommendList, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // On success the response list replaces diyRingList and that same list
                        // object is posted as what 0; any exception here, including a null
                        // handler, is caught and printed with no message sent.
                        @Override
                        public void networkEnd(Object callbackObject) {
                            if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15590, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15590, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            try {
                                if (callbackObject instanceof CmdCrDiyRecommendList) {
                                    DIYManager.this.diyRingList = ((CmdCrDiyRecommendList) callbackObject).response.resList;
                                    handler.obtainMessage(0, DIYManager.this.diyRingList).sendToTarget();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Network failure posts an empty what 1 through sendEmptyMessage; errCode
                        // and eMessage are not passed on.
                        @Override
                        public void networkError(Object errCmd, String errCode, String eMessage) {
                            if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15591, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15591, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                return;
                            }
                            try {
                                if (!(errCmd == null || !(errCmd instanceof CmdCrDiyRecommendList))) {
                                    CmdCrDiyRecommendList data = (CmdCrDiyRecommendList) errCmd;
                                }
                                handler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Asks the server for up to 30 suggestion words matching key and posts the result list as what
     * 0. Only the success callback posts anything, so after a network failure the caller hears
     * nothing for that query and must not wait on a reply.
     */
    public void getSearchBoxList(final Context context, final String key, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, key, handler}, this, changeQuickRedirect, false, 15616, new Class[]{Context.class, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, key, handler}, this, changeQuickRedirect, false, 15616, new Class[]{Context.class, String.class, Handler.class}, Void.TYPE);
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15594, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15594, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // Cleared when each query starts, so during a query the field holds an empty
                    // list instead of the previous suggestions.
                    DIYManager.this.searchKeyList = new ArrayList();
                    CmdHotWordQuery cmdHotWordQuery = new CmdHotWordQuery();
                    cmdHotWordQuery.request.keyword = key;
                    // Fixed cap of 30 suggestions per query, independent of the caller.
                    cmdHotWordQuery.request.maxRows = 30;
                    NetworkManager.getInstance().connector(context, cmdHotWordQuery, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Stores the response's result list and posts that same list as what 0;
                        // the handler is not null-checked here.
                        @Override
                        public void networkEnd(Object callbackObject) {
                            if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15593, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15593, new Class[]{Object.class}, Void.TYPE);
                            } else if (callbackObject instanceof CmdHotWordQuery) {
                                DIYManager.this.searchKeyList = ((CmdHotWordQuery) callbackObject).response.result;
                                handler.obtainMessage(0, DIYManager.this.searchKeyList).sendToTarget();
                            }
                        }

                        // No message is posted on failure, and this override has no patch hook, so
                        // only successful queries reach the handler.
                        @Override
                        public void networkError(Object errCmd, String errCode, String eMessage) {
                            if (errCmd != null && (errCmd instanceof CmdHotWordQuery)) {
                                CmdHotWordQuery data = (CmdHotWordQuery) errCmd;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Searches rings by keyword, 20 per page for the given page, and posts response.resList as
     * what 0 after storing it in searchList. Network failure posts what 1 with eMessage as obj, so
     * the receiver can show the error text. The handler is not null-checked in either callback.
     */
    public void getSearchList(final Context context, final String searchKey, final int page, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, searchKey, new Integer(page), handler}, this, changeQuickRedirect, false, 15617, new Class[]{Context.class, String.class, Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, searchKey, new Integer(page), handler}, this, changeQuickRedirect, false, 15617, new Class[]{Context.class, String.class, Integer.TYPE, Handler.class}, Void.TYPE);
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15597, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15597, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // Clears diyRingList, not searchList; the search result itself is stored in
                    // searchList by the success callback.
                    DIYManager.this.diyRingList = new ArrayList();
                    CmdSearch cmdSearch = new CmdSearch();
                    // Type 0 with responseType "Ring" and a fixed 20 rows per page; only key and
                    // page vary from call to call.
                    cmdSearch.request.type = 0;
                    cmdSearch.request.key = searchKey;
                    cmdSearch.request.pageNum = page;
                    cmdSearch.request.maxRows = 20;
                    cmdSearch.request.responseType = "Ring";
                    NetworkManager.getInstance().connector(context, cmdSearch, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Stores response.resList in searchList and posts it as what 0; this
                        // callback has no try, so an exception here propagates into the network
                        // layer rather than being printed.
                        @Override
                        public void networkEnd(Object callbackObject) {
                            if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15595, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15595, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            if (callbackObject instanceof CmdSearch) {
                                DIYManager.this.searchList = ((CmdSearch) callbackObject).response.resList;
                                handler.obtainMessage(0, DIYManager.this.searchList).sendToTarget();
                            }
                        }

                        // Failure posts what 1 with eMessage, the text supplied by the network
                        // layer, as obj.
                        @Override
                        public void networkError(Object errCmd, String errCode, String eMessage) {
                            if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15596, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15596, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                return;
                            }
                            if (!(errCmd == null || !(errCmd instanceof CmdSearch))) {
                                CmdSearch data = (CmdSearch) errCmd;
                            }
                            handler.obtainMessage(1, eMessage).sendToTarget();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Fetches detail for one ring and posts it as a HashMap so the receiver reads fields by key
     * instead of by command type. Under the package matched below it uses CmdGetRingByIshang and
     * sends no parentPath; every other package uses CmdGetRing, sends parentpath and gets a
     * parentPath key in the map. Network failure posts what 1 with eMessage in both branches, and
     * a response that fails to convert posts nothing.
     */
    public void getRingDes(final Context context, final long res, final String parentpath, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(res), parentpath, handler}, this, changeQuickRedirect, false, 15618, new Class[]{Context.class, Long.TYPE, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(res), parentpath, handler}, this, changeQuickRedirect, false, 15618, new Class[]{Context.class, Long.TYPE, String.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15602, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15602, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // Same exact package-name match as in getDIYCuttingCatalogList; the two
                        // branches differ only in command class and in the parentPath handling.
                        if ("com.fenberen.ishang".equals(context.getPackageName())) {
                            CmdGetRingByIshang cmdGetRing = new CmdGetRingByIshang();
                            cmdGetRing.request.resId = res;
                            // Detail request values kind 0, type 5, bitRate 1 and parent id 0 are
                            // identical in both branches; getColorRingURL sends the same command
                            // with kind 3 and bitRate 0.
                            cmdGetRing.request.kind = 0;
                            cmdGetRing.request.resType = 5;
                            cmdGetRing.request.bitRate = 1;
                            cmdGetRing.request.parentId = 0;
                            NetworkManager.getInstance().connector(context, cmdGetRing, new QuietHandler(context) {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                // Copies the response into a HashMap rather than forwarding the
                                // command, so one receiver can handle both branches with the same
                                // key set.
                                @Override
                                public void networkEnd(Object callbackObject) {
                                    if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15598, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15598, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    try {
                                        if (callbackObject instanceof CmdGetRingByIshang) {
                                            CmdGetRingByIshang cmd = (CmdGetRingByIshang) callbackObject;
                                            String cutNetUrl = cmd.response.fullDownloadUrl;
                                            // resId is turned into text and parsed so the map
                                            // holds an Integer. A value beyond int range, for
                                            // example 3000000000, makes parseInt throw
                                            // NumberFormatException; the catch below prints it and
                                            // the caller gets no message.
                                            int diyRingId = Integer.parseInt(new StringBuilder().append(cmd.response.resId).toString());
                                            String songName = cmd.response.songer;
                                            String diyRingLyric = cmd.response.lyric;
                                            List pics = (ArrayList) cmd.response.pics;
                                            // These prints go to standard output, which Android
                                            // routes to the system log; they have no effect on the
                                            // posted result.
                                            System.out.println(">>>>>>diyRingDes is getting：" + cutNetUrl);
                                            System.out.println(">>>>>>lyric is getting：" + diyRingLyric);
                                            System.out.println("~~~cmd.response.fullListUrl~~~" + cmd.response.fullListUrl);
                                            // Map keys the receiver reads: downloadUrl, resId as
                                            // an Integer, singer, pic, songName, fullListUrl and
                                            // lyric. This branch has no parentPath key.
                                            Map map = new HashMap();
                                            map.put("downloadUrl", cutNetUrl);
                                            map.put("resId", diyRingId);
                                            map.put("singer", cmd.response.singger);
                                            // As in the other branch, pic is the first picture's
                                            // URL, or "" when there is no picture.
                                            if (pics == null || pics.size() <= 0) {
                                                map.put("pic", "");
                                            } else {
                                                map.put("pic", ((PicInfo) pics.get(0)).picUrl);
                                            }
                                            map.put("songName", songName);
                                            map.put("fullListUrl", cmd.response.fullListUrl);
                                            map.put("lyric", diyRingLyric);
                                            // A single what 0 carries the map; handler is not
                                            // null-checked, so a null handler is caught below like
                                            // any other failure.
                                            handler.obtainMessage(0, map).sendToTarget();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Failure posts what 1 with eMessage, the same as the other
                                // branch's error callback.
                                @Override
                                public void networkError(Object errCmd, String errCode, String eMessage) {
                                    if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15599, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15599, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                        return;
                                    }
                                    try {
                                        handler.obtainMessage(1, eMessage).sendToTarget();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Every package not matched above uses CmdGetRing, the only branch
                            // that sends parentpath to the server.
                            CmdGetRing cmdGetRing = new CmdGetRing();
                            cmdGetRing.request.resId = res;
                            cmdGetRing.request.kind = 0;
                            cmdGetRing.request.resType = 5;
                            cmdGetRing.request.bitRate = 1;
                            cmdGetRing.request.parentId = 0;
                            // parentpath passes through unchanged, including null; the response's
                            // own parentPath is copied into the map further down.
                            cmdGetRing.request.parentPath = parentpath;
                            NetworkManager.getInstance().connector(context, cmdGetRing, new QuietHandler(context) {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void networkEnd(Object callbackObject) {
                                    if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15600, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15600, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    try {
                                        if (callbackObject instanceof CmdGetRing) {
                                            CmdGetRing cmd = (CmdGetRing) callbackObject;
                                            String cutNetUrl = cmd.response.fullDownloadUrl;
                                            // Same Integer conversion, and same overflow
                                            // behaviour, as the other branch: an out-of-range
                                            // resId means no message.
                                            int diyRingId = Integer.parseInt(new StringBuilder().append(cmd.response.resId).toString());
                                            String songName = cmd.response.songer;
                                            String diyRingLyric = cmd.response.lyric;
                                            List pics = (ArrayList) cmd.response.pics;
                                            System.out.println("~~~~pics~~~" + cmd.response.pics);
                                            System.out.println("~~~~pics~~~" + cmd.response.pics);
                                            System.out.println(">>>>>>diyRingDes is getting：" + cutNetUrl);
                                            System.out.println(">>>>>>lyric is getting：" + diyRingLyric);
                                            System.out.println("~~~cmd.response.fullListUrl~~~" + cmd.response.fullListUrl);
                                            System.out.println("~~~~cmd.response.singger~~~" + cmd.response.singger);
                                            Map map = new HashMap();
                                            map.put("downloadUrl", cutNetUrl);
                                            map.put("resId", diyRingId);
                                            // parentPath is a key only in this branch, so a
                                            // receiver that also runs under the other package must
                                            // allow it to be absent.
                                            map.put("parentPath", cmd.response.parentPath);
                                            map.put("singer", cmd.response.singger);
                                            if (pics == null || pics.size() <= 0) {
                                                map.put("pic", "");
                                            } else {
                                                map.put("pic", ((PicInfo) pics.get(0)).picUrl);
                                            }
                                            map.put("songName", songName);
                                            map.put("fullListUrl", cmd.response.fullListUrl);
                                            map.put("lyric", diyRingLyric);
                                            handler.obtainMessage(0, map).sendToTarget();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void networkError(Object errCmd, String errCode, String eMessage) {
                                    if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15601, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15601, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                        return;
                                    }
                                    try {
                                        handler.obtainMessage(1, eMessage).sendToTarget();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Looks up the playable URL of one ring and posts the first entry's ringUrl as what 0. An
     * empty or missing rings list posts what 1 with a fixed failure text, and a network failure
     * posts what 1 with eMessage, so the what 1 obj is a String in both failure cases and the
     * receiver can show either directly.
     */
    public void getColorRingURL(final Context context, final long resId, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(resId), handler}, this, changeQuickRedirect, false, 15619, new Class[]{Context.class, Long.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resId), handler}, this, changeQuickRedirect, false, 15619, new Class[]{Context.class, Long.TYPE, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15605, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15605, new Class[0], Void.TYPE);
                        return;
                    }
                    CmdGetRing cmdGetRing = new CmdGetRing();
                    cmdGetRing.request.resId = resId;
                    // kind 3 with bitRate 0 is what distinguishes this lookup from the detail
                    // request in getRingDes, which sends kind 0 and bitRate 1 for the same resId.
                    cmdGetRing.request.kind = 3;
                    cmdGetRing.request.resType = 5;
                    cmdGetRing.request.bitRate = 0;
                    cmdGetRing.request.parentId = 0;
                    NetworkManager.getInstance().connector(context, cmdGetRing, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void networkEnd(Object callbackObject) {
                            if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15603, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15603, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            try {
                                if (callbackObject instanceof CmdGetRing) {
                                    List<RingInfo> rings = ((CmdGetRing) callbackObject).response.rings;
                                    // The empty check comes before get(0), so get(0) only runs on
                                    // a non-empty list and an empty response turns into a what 1
                                    // instead of an exception.
                                    if (rings == null || rings.size() <= 0) {
                                        handler.obtainMessage(1, "获取数据失败").sendToTarget();
                                        return;
                                    }
                                    // Only the first RingInfo's URL is used; any further entries
                                    // in rings are ignored.
                                    String colorRingURL = rings.get(0).ringUrl;
                                    handler.obtainMessage(0, colorRingURL).sendToTarget();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Network failure also posts a String obj, eMessage, so both failure paths
                        // look alike to the receiver.
                        @Override
                        public void networkError(Object errCmd, String errCode, String eMessage) {
                            if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15604, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15604, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                return;
                            }
                            try {
                                handler.obtainMessage(1, eMessage).sendToTarget();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Requests the background music list and its types with no request fields set, and posts the
     * command object as what 0; a network failure posts what 1 with eMessage. Both callbacks skip
     * posting when handler is null.
     */
    public void getBackgoundMusicAndType(final Context context, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, this, changeQuickRedirect, false, 15620, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, this, changeQuickRedirect, false, 15620, new Class[]{Context.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15608, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15608, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        NetworkManager.getInstance().connector(context, new CmdCrDiyBackgoundMusicList(), new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15606, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15606, new Class[]{Object.class}, Void.TYPE);
                                } else if ((callbackObject instanceof CmdCrDiyBackgoundMusicList) && handler != null) {
                                    handler.obtainMessage(0, callbackObject).sendToTarget();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15607, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15607, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                } else if (handler != null) {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Sends one like for diyId and posts response.zanNum, boxed with Integer.valueOf, as what 0 so
     * the receiver can show the new count; a network failure posts what 1 with eMessage.
     * Exceptions in either callback are printed and produce no message.
     */
    public void CrDiySendZans(final Context context, final long diyId, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(diyId), handler}, this, changeQuickRedirect, false, 15621, new Class[]{Context.class, Long.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(diyId), handler}, this, changeQuickRedirect, false, 15621, new Class[]{Context.class, Long.TYPE, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15611, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15611, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdCrDiySendZan cmdCrDiySendZan = new CmdCrDiySendZan();
                        cmdCrDiySendZan.request.diyId = diyId;
                        NetworkManager.getInstance().connector(context, cmdCrDiySendZan, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15609, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15609, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdCrDiySendZan) {
                                        handler.obtainMessage(0, Integer.valueOf(((CmdCrDiySendZan) callbackObject).response.zanNum)).sendToTarget();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15610, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15610, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Requests the list of speakers and types with no request fields set and posts
     * response.arrayOfSpeakerAndType directly as what 0, so the receiver casts obj to that field's
     * type; network failure posts what 1 with eMessage.
     */
    public void getDiySpeakers(final Context context, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, this, changeQuickRedirect, false, 15622, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, this, changeQuickRedirect, false, 15622, new Class[]{Context.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15536, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15536, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdCrDiySpeaks cmd = new CmdCrDiySpeaks();
                        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15534, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15534, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdCrDiySpeaks) {
                                        handler.obtainMessage(0, ((CmdCrDiySpeaks) callbackObject).response.arrayOfSpeakerAndType).sendToTarget();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15535, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15535, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Sends text, speaker number and background audio URL for speech synthesis and posts
     * response.resultAudioUrl as what 0; network failure posts what 1 with eMessage. The three
     * strings go into the request unchanged, including null, and the request is sent on a new
     * thread like the other methods.
     */
    public void getDiyTTS(final Context context, final String tTSText, final String SpeakerNo, final String bgAudioUrl, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, tTSText, SpeakerNo, bgAudioUrl, handler}, this, changeQuickRedirect, false, 15623, new Class[]{Context.class, String.class, String.class, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tTSText, SpeakerNo, bgAudioUrl, handler}, this, changeQuickRedirect, false, 15623, new Class[]{Context.class, String.class, String.class, String.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15539, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15539, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdCrDiyRingTTS cmd = new CmdCrDiyRingTTS();
                        cmd.request.tTSText = tTSText;
                        cmd.request.SpeakerNo = SpeakerNo;
                        cmd.request.bgAudioUrl = bgAudioUrl;
                        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15537, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15537, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdCrDiyRingTTS) {
                                        handler.obtainMessage(0, ((CmdCrDiyRingTTS) callbackObject).response.resultAudioUrl).sendToTarget();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15538, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15538, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Saves a named ring built from an audio URL. Only response.status 1 counts as success and
     * posts the command object as what 0; any other status posts what 1 with a null obj, while a
     * network failure posts what 1 with eMessage. Receivers must therefore accept both null and a
     * String on what 1.
     */
    public void saveTTS(final Context context, final String ttsName, final String mixUrl, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, ttsName, mixUrl, handler}, this, changeQuickRedirect, false, 15624, new Class[]{Context.class, String.class, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ttsName, mixUrl, handler}, this, changeQuickRedirect, false, 15624, new Class[]{Context.class, String.class, String.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15542, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15542, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdCrDiyTTSSave cmdCrDiyTTSSave = new CmdCrDiyTTSSave();
                        cmdCrDiyTTSSave.request.diyName = ttsName;
                        cmdCrDiyTTSSave.request.resUrl = mixUrl;
                        NetworkManager.getInstance().connector(context, cmdCrDiyTTSSave, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15540, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15540, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdCrDiyTTSSave) {
                                        CmdCrDiyTTSSave cmd = (CmdCrDiyTTSSave) callbackObject;
                                        // status 1 is the only success value; for example status 0
                                        // or 2 both fall to the else arm and post a null obj.
                                        if (cmd.response.status == 1) {
                                            handler.obtainMessage(0, cmd).sendToTarget();
                                        } else {
                                            handler.obtainMessage(1, null).sendToTarget();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15541, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15541, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Fetches the first page, at most 20 rows, of catalog resId with type 32 and posts only
     * response.resList, not the command, as what 0; network failure posts what 1 with eMessage.
     */
    public void getDubbingList(final Context context, final long resId, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(resId), handler}, this, changeQuickRedirect, false, 15625, new Class[]{Context.class, Long.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resId), handler}, this, changeQuickRedirect, false, 15625, new Class[]{Context.class, Long.TYPE, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15545, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15545, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdGetCatalog cmdGetCatalog = new CmdGetCatalog();
                        cmdGetCatalog.request.resId = resId;
                        cmdGetCatalog.request.resType = 32;
                        cmdGetCatalog.request.maxRows = 20;
                        cmdGetCatalog.request.pageNum = 1;
                        NetworkManager.getInstance().connector(context, cmdGetCatalog, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15543, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15543, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdGetCatalog) {
                                        // The receiver gets the list itself, so it casts obj to a
                                        // List rather than to CmdGetCatalog.
                                        handler.obtainMessage(0, ((CmdGetCatalog) callbackObject).response.resList).sendToTarget();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15544, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15544, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Uploads a recording as a String and saves it under diyName for resource resId. uploadStr
     * goes into request.fileBytes as given, so the caller must hand over the data already in
     * string form. As in saveTTS, only response.status 1 posts what 0 with the command; any other
     * status posts what 1 with null, and network failure posts what 1 with eMessage.
     */
    public void updloadRecordAndSave(final Context context, final long resId, final String diyName, final String uploadStr, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(resId), diyName, uploadStr, handler}, this, changeQuickRedirect, false, 15626, new Class[]{Context.class, Long.TYPE, String.class, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(resId), diyName, uploadStr, handler}, this, changeQuickRedirect, false, 15626, new Class[]{Context.class, Long.TYPE, String.class, String.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15548, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15548, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdCrDiyRecordUploadSave cmdRecordUploadSave = new CmdCrDiyRecordUploadSave();
                        cmdRecordUploadSave.request.resid = resId;
                        cmdRecordUploadSave.request.diyName = diyName;
                        cmdRecordUploadSave.request.fileBytes = uploadStr;
                        NetworkManager.getInstance().connector(context, cmdRecordUploadSave, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15546, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15546, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdCrDiyRecordUploadSave) {
                                        // Same status rule as saveTTS: anything but 1 is a failure
                                        // with a null obj.
                                        if (((CmdCrDiyRecordUploadSave) callbackObject).response.status == 1) {
                                            handler.obtainMessage(0, callbackObject).sendToTarget();
                                        } else {
                                            handler.obtainMessage(1, null).sendToTarget();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15547, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15547, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Builds a file name from title and extension that does not yet exist in the DIY history
     * folder, trying up to 100 candidates. It returns only the bare name, not the folder it was
     * checked in, so the caller must join it with the same folder. extension is appended as is, so
     * it must carry its own dot. Null means all 100 candidates were taken.
     */
    public String makeRingtoneFilename(Context context, CharSequence title, String extension) {
        // Candidate counter; 0 means the name without a number suffix.
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{context, title, extension}, this, changeQuickRedirect, false, 15627, new Class[]{Context.class, CharSequence.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, title, extension}, this, changeQuickRedirect, false, 15627, new Class[]{Context.class, CharSequence.class, String.class}, String.class);
        }
        // Storage root; the folder below it depends on the package-name check that follows.
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String base = sdcard + "/iMusicBox/crdiy/history";
        // One package keeps its history in its own folder; every other package uses the default
        // folder set just above.
        if ("com.fenberen.iting".equals(context.getPackageName())) {
            base = sdcard + "/iting/crdiy/history";
        }
        File theDir = new File(base);
        // The result of mkdirs is ignored; the isDirectory test below covers both a newly created
        // and an already existing folder.
        theDir.mkdirs();
        // If the folder still isn't a directory, names are checked in the storage root instead,
        // and the returned name then belongs there.
        if (!theDir.isDirectory()) {
            base = sdcard;
        }
        String stem = "";
        // Keeps letters, digits, '-' and '_' and drops everything else, so "My Song-2!" gives stem
        // "MySong-2". isLetterOrDigit accepts any Unicode letter, so non-Latin titles keep their
        // characters. A title with none of these characters gives an empty stem and names such as
        // ".mp3" and "1.mp3".
        for (int i2 = 0; i2 < title.length(); i2++) {
            if (Character.isLetterOrDigit(title.charAt(i2)) || title.charAt(i2) == '-' || title.charAt(i2) == '_') {
                stem = stem + title.charAt(i2);
            }
        }
        // first name that cannot be opened (i.e. does not exist yet) wins
        while (i < 100) {
            String filename = "";
            // With stem "MySong" and ".mp3": i=0 tries "MySong.mp3", i=1 "MySong1.mp3", up to i=99
            // "MySong99.mp3"; the first try carries no number.
            if (i > 0) {
                filename = stem + i + extension;
            } else {
                filename = stem + extension;
            }
            try {
                // Opening read-only and closing proves the file exists and can be read; any
                // exception, including for a file that exists but cannot be read, is taken to mean
                // the name is free.
                new RandomAccessFile(new File(base + "/" + filename), "r").close();
                i++;
            } catch (Exception e) {
                return filename;
            }
        }
        // Reached only after 100 existing names in a row, from stem+extension through
        // stem+99+extension.
        return null;
    }

    /**
     * Renames DIY item diyId to diyName. response.status 1 posts the command as what 0; any other
     * status posts what 1 with the response's resInfo text, and a network failure posts what 1
     * with eMessage, so what 1 always carries a String here. Neither callback has a try, so an
     * exception in them propagates to the network layer instead of being printed.
     */
    public void updateDiyName(final Context context, final long diyId, final String diyName, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(diyId), diyName, handler}, this, changeQuickRedirect, false, 15628, new Class[]{Context.class, Long.TYPE, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(diyId), diyName, handler}, this, changeQuickRedirect, false, 15628, new Class[]{Context.class, Long.TYPE, String.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15551, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15551, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdCrDiyUpdateName crDiyUpdateName = new CmdCrDiyUpdateName();
                        crDiyUpdateName.request.diyId = diyId;
                        crDiyUpdateName.request.diyName = diyName;
                        NetworkManager.getInstance().connector(context, crDiyUpdateName, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15549, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15549, new Class[]{Object.class}, Void.TYPE);
                                } else if (callbackObject instanceof CmdCrDiyUpdateName) {
                                    if (((CmdCrDiyUpdateName) callbackObject).response.status == 1) {
                                        handler.obtainMessage(0, callbackObject).sendToTarget();
                                    } else {
                                        // The response is cast to the nested Response type to
                                        // reach resInfo, which holds the server's explanation for
                                        // the failed rename.
                                        handler.obtainMessage(1, ((CmdCrDiyUpdateName.Response) ((CmdCrDiyUpdateName) callbackObject).response).resInfo).sendToTarget();
                                    }
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15550, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15550, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                } else {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Sets the custom configuration type of DIY item diyId. The callback tests response.success,
     * not status, against 1, and posts resInfo as obj for both outcomes, so the receiver sees a
     * String on what 0 as well as what 1. A network failure posts what 1 with eMessage.
     */
    public void setDiyCustomConfig(final Context context, final long diyId, final int diytype, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(diyId), new Integer(diytype), handler}, this, changeQuickRedirect, false, 15629, new Class[]{Context.class, Long.TYPE, Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(diyId), new Integer(diytype), handler}, this, changeQuickRedirect, false, 15629, new Class[]{Context.class, Long.TYPE, Integer.TYPE, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15554, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15554, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdCrDiyCustomConfig cmdCrDiyCustomConfig = new CmdCrDiyCustomConfig();
                        cmdCrDiyCustomConfig.request.diyId = diyId;
                        // The caller's diytype goes into the request field spelled diytpye, which
                        // is the name the command class declares.
                        cmdCrDiyCustomConfig.request.diytpye = diytype;
                        NetworkManager.getInstance().connector(context, cmdCrDiyCustomConfig, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15552, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15552, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdCrDiyCustomConfig) {
                                        if (((CmdCrDiyCustomConfig) callbackObject).response.success == 1) {
                                            handler.obtainMessage(0, ((CmdCrDiyCustomConfig.Response) ((CmdCrDiyCustomConfig) callbackObject).response).resInfo).sendToTarget();
                                        } else {
                                            handler.obtainMessage(1, ((CmdCrDiyCustomConfig.Response) ((CmdCrDiyCustomConfig) callbackObject).response).resInfo).sendToTarget();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15553, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15553, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Asks the server whether DIY is open for the user, with three distinct outcomes: resCode "0"
     * posts the command as what 0, any other code posts what 1 with resInfo, and a network failure
     * posts what 2 with eMessage. what 2 lets the receiver tell a refusal from a failed request.
     */
    public void DiyOpenCheck(final Context context, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, this, changeQuickRedirect, false, 15630, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, this, changeQuickRedirect, false, 15630, new Class[]{Context.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15557, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15557, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        NetworkManager.getInstance().connector(context, new CmdCrDiyIsOpen(), new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15555, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15555, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdCrDiyIsOpen) {
                                        CmdCrDiyIsOpen cmd = (CmdCrDiyIsOpen) callbackObject;
                                        // Writing "0".equals(resCode) means a null resCode is not
                                        // an exception; it simply takes the what 1 branch.
                                        if ("0".equals(((CmdCrDiyIsOpen.Response) cmd.response).resCode)) {
                                            handler.obtainMessage(0, cmd).sendToTarget();
                                        } else {
                                            handler.obtainMessage(1, ((CmdCrDiyIsOpen.Response) cmd.response).resInfo).sendToTarget();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15556, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15556, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    // what 2 marks network failure here, unlike most methods,
                                    // which use what 1 for it.
                                    handler.obtainMessage(2, eMessage).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Sends a CmdCrDiySmsSubscrible with no request fields set. resCode "0" posts response.result
     * as what 0; any other code posts what 1 with resInfo, and a network failure posts what 1 with
     * eMessage.
     */
    public void getDIYWidows(final Context context, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, this, changeQuickRedirect, false, 15631, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, this, changeQuickRedirect, false, 15631, new Class[]{Context.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15560, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15560, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        NetworkManager.getInstance().connector(context, new CmdCrDiySmsSubscrible(), new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15558, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15558, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdCrDiySmsSubscrible) {
                                        CmdCrDiySmsSubscrible cmd = (CmdCrDiySmsSubscrible) callbackObject;
                                        // Here equals is called on resCode itself, so a null
                                        // resCode throws NullPointerException, which the catch
                                        // prints, and no message is sent; DiyOpenCheck compares
                                        // the other way round.
                                        if (((CmdCrDiySmsSubscrible.Response) cmd.response).resCode.equals("0")) {
                                            handler.obtainMessage(0, cmd.response.result).sendToTarget();
                                        } else {
                                            handler.obtainMessage(1, ((CmdCrDiySmsSubscrible.Response) cmd.response).resInfo).sendToTarget();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15559, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15559, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    handler.obtainMessage(1, eMessage).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Reports to the server that diyId was listened to and expects no answer: there is no handler,
     * success only prints a line with diyId and network failure is ignored.
     */
    public void listenDiy(final Context context, final long diyId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(diyId)}, this, changeQuickRedirect, false, 15632, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(diyId)}, this, changeQuickRedirect, false, 15632, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15562, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15562, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdCrDiySendListen cmd = new CmdCrDiySendListen();
                        cmd.request.diyId = diyId;
                        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15561, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15561, new Class[]{Object.class}, Void.TYPE);
                                } else if (callbackObject instanceof CmdCrDiySendListen) {
                                    System.out.println("反馈成功" + diyId);
                                }
                            }

                            // Empty on purpose of the flow above: a failed report is dropped with
                            // no retry and no message.
                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Same open check as the Handler overload, but the three outcomes map to callBackSuccess with
     * the command, callBackfaile with resInfo, and errorBack with eMessage. The callbacks are
     * called directly from the QuietHandler overrides rather than posted through a Handler, so
     * they run on whatever thread those overrides run on.
     */
    public void DiyOpenCheck(final Context context, final CallBackIsOpenDataImpl mCallBackIsOpenDataImpl) {
        if (PatchProxy.isSupport(new Object[]{context, mCallBackIsOpenDataImpl}, this, changeQuickRedirect, false, 15633, new Class[]{Context.class, CallBackIsOpenDataImpl.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mCallBackIsOpenDataImpl}, this, changeQuickRedirect, false, 15633, new Class[]{Context.class, CallBackIsOpenDataImpl.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15568, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15568, new Class[0], Void.TYPE);
                        return;
                    }
                    NetworkManager.getInstance().connector(context, new CmdCrDiyIsOpen(), new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void networkEnd(Object callbackObject) {
                            if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15566, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15566, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            try {
                                if (callbackObject instanceof CmdCrDiyIsOpen) {
                                    CmdCrDiyIsOpen cmd = (CmdCrDiyIsOpen) callbackObject;
                                    // resCode "0" is success; a null resCode takes the failure
                                    // arm, as in the Handler overload.
                                    if ("0".equals(((CmdCrDiyIsOpen.Response) cmd.response).resCode)) {
                                        mCallBackIsOpenDataImpl.callBackSuccess(cmd);
                                    } else {
                                        mCallBackIsOpenDataImpl.callBackfaile(((CmdCrDiyIsOpen.Response) cmd.response).resInfo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void networkError(Object errCmd, String errCode, String eMessage) {
                            if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15567, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15567, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                return;
                            }
                            try {
                                // Exceptions thrown by the implementer's errorBack are caught and
                                // printed here rather than propagating.
                                mCallBackIsOpenDataImpl.errorBack(eMessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Appends the screen with no duplicate check; adding one Activity twice leaves two entries,
     * and each removeActivity call removes only one of them.
     */
    public void addActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 15634, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 15634, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        try {
            activityList.add(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so a screen can unregister itself without the singleton; ArrayList.remove(Object)
     * drops the first matching entry, and an Activity that was never added leaves the list
     * unchanged.
     */
    public static void removeActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 15635, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 15635, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        try {
            activityList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls finish on each registered, non-null screen. The list itself is not cleared here, so
     * entries stay until each screen calls removeActivity; an empty list does nothing.
     */
    public void exitAllActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15636, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (activityList != null && activityList.size() > 0) {
                try {
                    Iterator<Activity> it = activityList.iterator();
                    while (it.hasNext()) {
                        Activity activity = it.next();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Cancels the user's DIY order. resCode "0" posts the command as what 0 and any other code
     * posts the same command as what 1, so the receiver reads details from the command in both
     * cases. A network failure posts what 1 with errCmd as obj, which may be null or of another
     * type, so the receiver must check obj before casting.
     */
    public void DiyOrderCancel(final Context context, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, this, changeQuickRedirect, false, 15637, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, this, changeQuickRedirect, false, 15637, new Class[]{Context.class, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15571, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15571, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        NetworkManager.getInstance().connector(context, new CmdCrDiyCancelOrder(), new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15569, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15569, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (callbackObject instanceof CmdCrDiyCancelOrder) {
                                        CmdCrDiyCancelOrder cmd = (CmdCrDiyCancelOrder) callbackObject;
                                        // Same null-tolerant "0".equals comparison as
                                        // DiyOpenCheck.
                                        if ("0".equals(((CmdCrDiyCancelOrder.Response) cmd.response).resCode)) {
                                            handler.obtainMessage(0, cmd).sendToTarget();
                                        } else {
                                            handler.obtainMessage(1, cmd).sendToTarget();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15570, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15570, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    handler.obtainMessage(1, errCmd).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Requests one page of the catalog list catalogId for the photo show, mapping pageNum to page
     * and maxRows to size, and posts the command as what 0; a network failure posts an empty what
     * 1. Both callbacks skip posting when handler is null.
     */
    public void getPhotoShowMusicCatalog(final Context context, final Handler handler, final long catalogId, final int maxRows, final int pageNum) {
        if (PatchProxy.isSupport(new Object[]{context, handler, new Long(catalogId), new Integer(maxRows), new Integer(pageNum)}, this, changeQuickRedirect, false, 15638, new Class[]{Context.class, Handler.class, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler, new Long(catalogId), new Integer(maxRows), new Integer(pageNum)}, this, changeQuickRedirect, false, 15638, new Class[]{Context.class, Handler.class, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15574, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15574, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    CmdGetCatalogList cmdGetCatalogList = new CmdGetCatalogList();
                    // This command names its paging fields page and size, unlike the pageNum and
                    // maxRows of the other catalog requests, while the method keeps the same
                    // parameter names.
                    cmdGetCatalogList.request.catalogId = catalogId;
                    cmdGetCatalogList.request.page = pageNum;
                    cmdGetCatalogList.request.size = maxRows;
                    NetworkManager.getInstance().connector(context, cmdGetCatalogList, new QuietHandler(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void networkEnd(Object callbackObject) {
                            if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15572, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15572, new Class[]{Object.class}, Void.TYPE);
                            } else if ((callbackObject instanceof CmdGetCatalogList) && handler != null) {
                                handler.obtainMessage(0, callbackObject).sendToTarget();
                            }
                        }

                        @Override
                        public void networkError(Object errCmd, String errCode, String eMessage) {
                            if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15573, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15573, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            } else if (handler != null) {
                                handler.obtainMessage(1).sendToTarget();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Fetches resources for the ids string, passed through unchanged, and posts the command as
     * what 2 on success and an empty what 1 on network failure. Using what 2 instead of 0 lets one
     * handler also receiving getPhotoShowMusicCatalog results, which arrive as what 0, tell the
     * two apart.
     */
    public void getPhotoShowMusic(final Context context, final Handler handler, final String ids) {
        if (PatchProxy.isSupport(new Object[]{context, handler, ids}, this, changeQuickRedirect, false, 15639, new Class[]{Context.class, Handler.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler, ids}, this, changeQuickRedirect, false, 15639, new Class[]{Context.class, Handler.class, String.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15577, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15577, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdGetDIYCatalogResList cmdGetCatalogList = new CmdGetDIYCatalogResList();
                        cmdGetCatalogList.request.ids = ids;
                        NetworkManager.getInstance().connector(context, cmdGetCatalogList, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15575, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15575, new Class[]{Object.class}, Void.TYPE);
                                } else if ((callbackObject instanceof CmdGetDIYCatalogResList) && handler != null) {
                                    // what 2 is the success code for this request; nothing is
                                    // posted when handler is null.
                                    handler.obtainMessage(2, callbackObject).sendToTarget();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15576, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15576, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                } else if (handler != null) {
                                    handler.obtainMessage(1).sendToTarget();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Same shape as getPhotoShowMusic but for lyric-show resources: ids pass through unchanged,
     * success posts the command as what 2 and network failure an empty what 1, with handler
     * null-checked in both callbacks.
     */
    public void getLyricShowMusic(final Context context, final Handler handler, final String ids) {
        if (PatchProxy.isSupport(new Object[]{context, handler, ids}, this, changeQuickRedirect, false, 15640, new Class[]{Context.class, Handler.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler, ids}, this, changeQuickRedirect, false, 15640, new Class[]{Context.class, Handler.class, String.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15580, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15580, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CmdGetDIYLyricShowCatalogResList cmdGetDIYLyricShowCatalogResList = new CmdGetDIYLyricShowCatalogResList();
                        cmdGetDIYLyricShowCatalogResList.request.ids = ids;
                        NetworkManager.getInstance().connector(context, cmdGetDIYLyricShowCatalogResList, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15578, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15578, new Class[]{Object.class}, Void.TYPE);
                                } else if ((callbackObject instanceof CmdGetDIYLyricShowCatalogResList) && handler != null) {
                                    handler.obtainMessage(2, callbackObject).sendToTarget();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15579, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15579, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                } else if (handler != null) {
                                    handler.obtainMessage(1).sendToTarget();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Searches DIY products by keyword, 20 per page for the given page, and posts the CmdSearchDiy
     * command as what 0; a network failure posts what 1 with eMessage. Unlike getSearchList,
     * nothing is stored in a field, so the receiver keeps the results itself.
     */
    public void getSearchProductList(final Context context, final String searchKey, final int page, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, searchKey, new Integer(page), handler}, this, changeQuickRedirect, false, 15641, new Class[]{Context.class, String.class, Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, searchKey, new Integer(page), handler}, this, changeQuickRedirect, false, 15641, new Class[]{Context.class, String.class, Integer.TYPE, Handler.class}, Void.TYPE);
        } else {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15583, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15583, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // Clears diyRingList even though this search stores its result nowhere;
                        // after this call the field is empty until another request fills it.
                        DIYManager.this.diyRingList = new ArrayList();
                        CmdSearchDiy cmdSearch = new CmdSearchDiy();
                        cmdSearch.request.keyword = searchKey;
                        cmdSearch.request.pageNum = page;
                        cmdSearch.request.maxRows = 20;
                        NetworkManager.getInstance().connector(context, cmdSearch, new QuietHandler(context) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object callbackObject) {
                                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15581, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15581, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                if (callbackObject instanceof CmdSearchDiy) {
                                    handler.obtainMessage(0, (CmdSearchDiy) callbackObject).sendToTarget();
                                }
                            }

                            @Override
                            public void networkError(Object errCmd, String errCode, String eMessage) {
                                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15582, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15582, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                if (!(errCmd == null || !(errCmd instanceof CmdSearchDiy))) {
                                    CmdSearchDiy data = (CmdSearchDiy) errCmd;
                                }
                                // Posts eMessage as a String obj; the handler is not null-checked
                                // and this callback has no try.
                                handler.obtainMessage(1, eMessage).sendToTarget();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Adds diyId to the user's favourites, calling connector directly on the caller's thread
     * rather than starting a Thread. On success it raises the reload flag on DIYMainActivity,
     * shows the server's resInfo as a toast and requests a fresh favourite id list. On network
     * failure it shows the resInfo carried by errCmd when errCmd is the expected type.
     */
    public static void addDiyFav(final Context context, final long diyId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(diyId)}, null, changeQuickRedirect, true, 15642, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(diyId)}, null, changeQuickRedirect, true, 15642, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        try {
            CmdCrDiyAddDiyFav cmdCrDiyAddDiyFav = new CmdCrDiyAddDiyFav();
            cmdCrDiyAddDiyFav.request.diyId = diyId;
            NetworkManager.getInstance().connector(context, cmdCrDiyAddDiyFav, new QuietHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void networkEnd(Object callbackObject) {
                    if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15584, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15584, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    try {
                        if (callbackObject instanceof CmdCrDiyAddDiyFav) {
                            // Set before the toast and the refresh, so the flag is raised even if
                            // showing the toast throws.
                            DIYMainActivity.shouldReloadFavFragment = true;
                            AppUtils.showToast(context, ((CmdCrDiyAddDiyFav.Response) ((CmdCrDiyAddDiyFav) callbackObject).response).resInfo);
                            // Starts a second request; myDiyFavIdList changes only when that one
                            // completes, so right after this line the static list may still lack
                            // the new id.
                            DIYManager.getInstance().getDiyFavIdList(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void networkError(Object errCmd, String errCode, String eMessage) {
                    if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15585, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15585, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    try {
                        // The type test guards the cast; an errCmd of any other type, including
                        // null, shows no toast.
                        if (errCmd instanceof CmdCrDiyAddDiyFav) {
                            AppUtils.showToast(context, ((CmdCrDiyAddDiyFav.Response) ((CmdCrDiyAddDiyFav) errCmd).response).resInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes diyId from the favourites with the same callbacks as addDiyFav: reload flag, toast
     * with resInfo and a refreshed id list on success, a toast on network failure. The request
     * itself is sent outside any try, so an exception from connector reaches the caller.
     */
    public static void deleteDiyFav(final Context context, long diyId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(diyId)}, null, changeQuickRedirect, true, 15643, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(diyId)}, null, changeQuickRedirect, true, 15643, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        CmdCrDiyDelDiyFav cmdCrDiyDelDiyFav = new CmdCrDiyDelDiyFav();
        cmdCrDiyDelDiyFav.request.diyId = diyId;
        NetworkManager.getInstance().connector(context, cmdCrDiyDelDiyFav, new QuietHandler(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object callbackObject) {
                if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15586, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15586, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    if (callbackObject instanceof CmdCrDiyDelDiyFav) {
                        // Raised before the toast and the refresh, as in addDiyFav.
                        DIYMainActivity.shouldReloadFavFragment = true;
                        AppUtils.showToast(context, ((CmdCrDiyDelDiyFav.Response) ((CmdCrDiyDelDiyFav) callbackObject).response).resInfo);
                        DIYManager.getInstance().getDiyFavIdList(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object errCmd, String errCode, String eMessage) {
                if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15587, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15587, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                try {
                    if (errCmd instanceof CmdCrDiyDelDiyFav) {
                        AppUtils.showToast(context, ((CmdCrDiyDelDiyFav.Response) ((CmdCrDiyDelDiyFav) errCmd).response).resInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the favourite id list into the static myDiyFavIdList, with no handler; other code
     * reads the field rather than receiving a message. addDiyFav and deleteDiyFav call it after
     * each change. A network failure only shows a toast when errCmd is the expected type.
     */
    public void getDiyFavIdList(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15644, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15644, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            NetworkManager.getInstance().connector(context, new CmdCrDiyGetFavIdList(), new QuietHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void networkEnd(Object callbackObject) {
                    if (PatchProxy.isSupport(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15588, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{callbackObject}, this, changeQuickRedirect, false, 15588, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    try {
                        if (callbackObject instanceof CmdCrDiyGetFavIdList) {
                            CmdCrDiyGetFavIdList cmdCrDiyGetFavIdList = (CmdCrDiyGetFavIdList) callbackObject;
                            System.out.println("myDiyFavIdList,resCode=" + ((CmdCrDiyGetFavIdList.Response) cmdCrDiyGetFavIdList.response).resCode);
                            // The whole list is replaced with the response's diyIdList whatever
                            // resCode says; the resCode is only printed above.
                            DIYManager.myDiyFavIdList = cmdCrDiyGetFavIdList.response.diyIdList;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void networkError(Object errCmd, String errCode, String eMessage) {
                    if (PatchProxy.isSupport(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15589, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errCmd, errCode, eMessage}, this, changeQuickRedirect, false, 15589, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    try {
                        // The toast text comes from the failed command's response, so it depends
                        // on what the network layer filled in before failing.
                        if (errCmd instanceof CmdCrDiyGetFavIdList) {
                            AppUtils.showToast(context, ((CmdCrDiyGetFavIdList.Response) ((CmdCrDiyGetFavIdList) errCmd).response).resInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback with two strings; this class declares it but defines no order or meaning for first
     * and second.
     */
    public interface BackgoundPlayCallBack {
        void CallBack(String first, String second);
    }

    /**
     * Callback set for the listener form of DiyOpenCheck: exactly one of the three methods is
     * called per completed request, matching that method's three outcomes.
     */
    public interface CallBackIsOpenDataImpl {
        /**
         * Called when resCode is "0", with the full command so the implementer can read any
         * response field.
         */
        void callBackSuccess(CmdCrDiyIsOpen cmd);

        /**
         * Called when the server answered with another code, carrying resInfo, which may be null.
         */
        void callBackfaile(String resInfo);

        /**
         * Called on network failure with eMessage from the network layer.
         */
        void errorBack(String message);
    }

    public interface CallBackLocalView {
        void CallBack();
    }

    public interface CallBackOnlineView {
        void CallBack();
    }
}
