/*
 * Loads a list one page at a time through NetworkManager, gathers the items in the records list
 * and tells registered listeners when a load starts, finishes or fails. Subclasses build the
 * command for each page and pull the item list and total page count out of a response. request and
 * requestO2 allow one load at a time through isLoading, send page 0 with a CachePagerHandler and
 * later pages with a PagerHandler, and those handlers parse results on the main thread, where page
 * 0 replaces records and later pages append. The static isOnce flag tags the first page-0 catalog
 * request with "loading_cache", and the handler then loads page 0 again after 1.5 seconds, or at
 * once on a network error.
 */
package com.telmerex.imusic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telmerex.imusic.net.handler.CachePriorHandler;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetCatalog;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分页器
 *
 */
@SuppressLint("HandlerLeak")
public abstract class Paginator {
    public static final String TAG = "Paginator";
    /**
     * Passed to every PatchProxy guard in the outer class; the nested handlers and runnables each
     * declare their own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every Paginator in the process: only the first page-0
     * CmdGetCatalog request ever gets the cache tag, whichever instance sends it.
     */
    private static boolean isOnce = true;
    /**
     * Always overwritten by the constructor, so this default of 20 never takes effect.
     */
    public int pageSize = 20;
    /**
     * Zero-based, and set when a request is sent rather than when its response arrives.
     */
    public int currentPage = 0;
    /**
     * Zero or less means the count is not yet known, so request puts no upper bound on the page
     * and isLastPage returns false.
     */
    public int totalPage = 0;
    public Context context;
    /**
     * Holds every item loaded so far, in page order; listeners get this list itself on each
     * finished load.
     */
    public List<Object> records;
    /**
     * The command from the latest getCmdObject call, replaced on every request that gets that far.
     */
    public Object reqObj;
    public ResBase model;
    /**
     * True from the start of a request until notifyLoadPageFinished or notifyLoadPageError clears
     * it; request and requestO2 drop any call made while it is set.
     */
    protected boolean isLoading;
    /**
     * Bound to the main looper, so listener callbacks and response parsing posted here run on the
     * main thread in the order they were posted.
     */
    private Handler uiHandler;
    private List<OnLoadPageListener> onLoadPageListeners;

    /**
     * The records list is kept by reference, so the caller's own list is the one that gets cleared
     * and filled.
     */
    public Paginator(Context context, List<Object> records, int pageSize) {
        this.onLoadPageListeners = new ArrayList();
        // A null list is replaced by a new empty one, so records is never null after construction.
        if (records == null) {
            records = new ArrayList();
        }

        // A size of zero or less falls back to 10; for example, 0 or -5 becomes 10.
        if (pageSize <= 0) {
            pageSize = 10;
        }

        this.context = context;
        this.records = (List) records;
        this.pageSize = pageSize;
        this.uiHandler = new Handler(context.getMainLooper());
    }

    public void resetPaginator() {
        // When changeQuickRedirect supports this method, PatchProxy dispatches the call there and
        // the body below is skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13166, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13166, new Class[0], Void.TYPE);
        } else {
            // Only the counters and list are reset; isLoading and reqObj stay as they are.
            this.currentPage = 0;
            this.totalPage = 0;
            if (this.records != null) {
                this.records.clear();
            }
        }
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void requestNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13167, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13167, new Class[0], Void.TYPE);
        } else {
            // From page 2 this asks for page 3; request drops it if totalPage is known and page 3
            // lies past the end.
            this.request(this.currentPage + 1);
        }
    }

    public void requestPreviousPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13168, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13168, new Class[0], Void.TYPE);
        } else {
            // At page 0 this asks for -1, which request turns into 0, so the first page loads
            // again and records is replaced.
            this.request(this.currentPage - 1);
        }
    }

    /**
     * Sends one page request through NetworkManager.connector; a call made while another load is
     * in progress is dropped without notice.
     */
    public void request(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 13169, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 13169, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (!this.isLoading) {
            // With totalPage 3, pages 0 to 2 pass and page 3 is dropped; with totalPage 0 any page
            // passes.
            if (this.totalPage > 0 && page > this.totalPage - 1) {
                Log.w("Paginator", "all data has fetched,the request page more than the total page,the request will be abandoned");
            } else {
                // Set before the listeners hear of the start, so a second call made meanwhile is
                // dropped.
                this.isLoading = true;
                // The clamp comes after the upper-bound check, so any negative page becomes a
                // request for page 0.
                if (page < 0) {
                    page = 0;
                }

                // The start notice is posted to uiHandler, so listeners receive it after this
                // method returns.
                this.notifyOnPageStartRequest();
                this.reqObj = this.getCmdObject(page);
                // A null command sends nothing, clears isLoading and reports an error, so listeners
                // told of the start also hear its end.
                if (this.reqObj == null) {
                    Log.e("Paginator", "can't send request for page data, the request cmd object is null", new NullPointerException());
                    this.isLoading = false;
                    this.notifyLoadPageError(null, null, null);
                } else {
                    // Page 0 goes through CachePagerHandler, which may answer from cache and
                    // resets currentPage; later pages go through PagerHandler.
                    if (page == 0) {
                        // isOnce is cleared even when there is no network, so the tag is tried at
                        // most once per process.
                        if (isOnce && this.reqObj instanceof CmdGetCatalog) {
                            isOnce = false;
                            if (NetworkUtil.isNetworkConnectivity(this.context)) {
                                ((CmdGetCatalog) this.reqObj).request.tag = "loading_cache";
                            }
                        }

                        NetworkManager.getInstance().connector(this.context, this.reqObj, this.new CachePagerHandler(this.context, page));
                    } else {
                        NetworkManager.getInstance().connector(this.context, this.reqObj, this.new PagerHandler(this.context, page));
                    }

                    // Set as soon as the request is sent, so requestNextPage called before the
                    // response arrives is dropped while isLoading holds.
                    this.currentPage = page;
                }
            }
        }
    }

    /**
     * The page most recently requested, not necessarily one that has loaded.
     */
    public int getCurrentPage() {
        return this.currentPage;
    }

    public boolean isFirstPage() {
        return this.currentPage == 0;
    }

    /**
     * With totalPage 3 and currentPage 2, 2 + 1 >= 3 gives true; with totalPage 0 the result is
     * always false.
     */
    public boolean isLastPage() {
        return this.totalPage > 0 && this.currentPage + 1 >= this.totalPage;
    }

    public void requestO2NextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13170, new Class[0], Void.TYPE);
        } else {
            this.requestO2(this.currentPage + 1);
        }
    }

    public void requestO2PreviousPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13171, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13171, new Class[0], Void.TYPE);
        } else {
            this.requestO2(this.currentPage - 1);
        }
    }

    /**
     * Follows the same steps as request but sends through NetworkManager.connectorO2ting, with 0
     * as its second argument.
     */
    public void requestO2(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 13172, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 13172, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (!this.isLoading) {
            if (this.totalPage > 0 && page > this.totalPage - 1) {
                Log.w("Paginator", "all data has fetched,the request page more than the total page,the request will be abandoned");
            } else {
                this.isLoading = true;
                if (page < 0) {
                    page = 0;
                }

                this.notifyOnPageStartRequest();
                this.reqObj = this.getCmdObject(page);
                // notifyLoadPageError clears isLoading here, so later requests are still accepted.
                if (this.reqObj == null) {
                    Log.e("Paginator", "can't send request for page data, the request cmd object is null", new NullPointerException());
                    this.notifyLoadPageError(null, null, null);
                } else {
                    if (page == 0) {
                        if (isOnce && this.reqObj instanceof CmdGetCatalog) {
                            isOnce = false;
                            if (NetworkUtil.isNetworkConnectivity(this.context)) {
                                ((CmdGetCatalog) this.reqObj).request.tag = "loading_cache";
                            }
                        }

                        NetworkManager.getInstance().connectorO2ting(this.context, 0, this.reqObj, this.new CachePagerHandler(this.context, page));
                    } else {
                        NetworkManager.getInstance().connectorO2ting(this.context, 0, this.reqObj, this.new PagerHandler(this.context, page));
                    }

                    // As in request, currentPage moves before any response arrives.
                    this.currentPage = page;
                }
            }
        }
    }

    /**
     * Builds the command for a zero-based page. Returning null stops the request, which listeners
     * hear of as an error.
     */
    public abstract Object getCmdObject(int page);

    /**
     * The returned items are appended to records as they are; a null result throws inside the
     * handler's try block, the exception is printed and no listener hears of this load.
     */
    public abstract List<?> getResponseList(Object response);

    /**
     * Called on every response before the items are read; its result becomes totalPage and bounds
     * the next requests.
     */
    public abstract int getTotalPage(Object response);

    /**
     * Only logs the code and message at debug level; subclasses can override it.
     */
    public void onError(int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 13173, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 13173, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else {
            Log.d("Paginator", "获取分页数据失败,errorCode:" + errorCode + " errorMsg:" + errorMsg);
        }
    }

    public void addOnLoadPageListener(OnLoadPageListener onLoadPageListener) {
        if (PatchProxy.isSupport(new Object[]{onLoadPageListener}, this, changeQuickRedirect, false, 13174, new Class[]{OnLoadPageListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onLoadPageListener}, this, changeQuickRedirect, false, 13174, new Class[]{OnLoadPageListener.class}, Void.TYPE);
        } else {
            // The contains check uses equals, so a listener already registered is not added twice.
            if (!this.onLoadPageListeners.contains(onLoadPageListener)) {
                this.onLoadPageListeners.add(onLoadPageListener);
            }

        }
    }

    /**
     * Listeners are called directly on the calling thread, which for both handlers is the main
     * thread through uiHandler.
     */
    public void notifyLoadPageFinished(Object request, List<?> onePageList) {
        if (PatchProxy.isSupport(new Object[]{request, onePageList}, this, changeQuickRedirect, false, 13175, new Class[]{Object.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request, onePageList}, this, changeQuickRedirect, false, 13175, new Class[]{Object.class, List.class}, Void.TYPE);
        } else {
            // Cleared before the listeners run, so a listener may ask for the next page from
            // inside its callback.
            this.isLoading = false;
            Iterator iterator = this.onLoadPageListeners.iterator();

            while (iterator.hasNext()) {
                OnLoadPageListener listener = (OnLoadPageListener) iterator.next();
                listener.loadOnPageFinished(request, this.records, onePageList);
            }

        }
    }

    /**
     * Unlike the finished notice, each listener's call is posted to uiHandler, so it runs later on
     * the main thread even when this is called from there.
     */
    public void notifyLoadPageError(final Object request, final String errorCode, final String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 13176, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 13176, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
        } else {
            // Cleared at once, before the posted callbacks run, so a new request can start before
            // listeners have seen the error.
            this.isLoading = false;
            Iterator iterator = this.onLoadPageListeners.iterator();

            while (iterator.hasNext()) {
                final OnLoadPageListener listener = (OnLoadPageListener) iterator.next();
                if (this.uiHandler != null) {
                    this.uiHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13155, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13155, new Class[0], Void.TYPE);
                            } else {
                                listener.loadOnPageError(request, errorCode, errorMsg);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Each listener's call is posted to uiHandler; for a null command the error notice posted next
     * arrives after it, since uiHandler runs posts in order.
     */
    public void notifyOnPageStartRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13177, new Class[0], Void.TYPE);
        } else {
            Iterator iterator = this.onLoadPageListeners.iterator();

            while (iterator.hasNext()) {
                final OnLoadPageListener listener = (OnLoadPageListener) iterator.next();
                if (this.uiHandler != null) {
                    this.uiHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13156, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13156, new Class[0], Void.TYPE);
                            } else {
                                listener.onPageStartRequest();
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Callbacks a paginator sends for each load; start and error arrive through uiHandler,
     * finished arrives on the thread that runs the handler's posted parsing.
     */
    public interface OnLoadPageListener {
        void onPageStartRequest();

        void loadOnPageError(Object request, String errorCode, String errorMsg);

        /**
         * records is the paginator's full accumulated list, while onePageList holds only the items
         * from this response.
         */
        void loadOnPageFinished(Object request, List<Object> records, List<?> onePageList);
    }

    /**
     * Response handler for page-0 requests; the cache-tagged catalog request is followed by a
     * second page-0 load after a delay.
     */
    public class CachePagerHandler extends CachePriorHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int page = 0;

        public CachePagerHandler(Context context, int page) {
            super(context);
            this.page = page;
        }

        /**
         * The isCache flag is not consulted here: cached and fresh data take the same path, and
         * both replace records when page is 0.
         */
        public void didFetchedData(final Object response, boolean isCache) {
            if (PatchProxy.isSupport(new Object[]{response, new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13160, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response, new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13160, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE);
            } else {
                // Parsing is posted to the main thread so that records and totalPage change only
                // there, the thread the listeners read them on.
                Paginator.this.uiHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13157, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13157, new Class[0], Void.TYPE);
                        } else {
                            try {
                                Paginator.this.totalPage = Paginator.this.getTotalPage(response);
                                List<?> list = Paginator.this.getResponseList(response);
                                // For page 0 the list is emptied first and currentPage reset, so a
                                // reload replaces the old items rather than adding to them.
                                if (CachePagerHandler.this.page <= 0) {
                                    Paginator.this.currentPage = 0;
                                    Paginator.this.records.clear();
                                }

                                Paginator.this.records.addAll(list);
                                Paginator.this.notifyLoadPageFinished(response, list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                // The tag is set only on the first page-0 catalog request with network, so this
                // reload happens at most once per process.
                if (response instanceof CmdGetCatalog && "loading_cache".equals(((CmdGetCatalog) response).request.tag) && NetworkUtil.isNetworkConnectivity(context)) {
                    (new Handler(Looper.myLooper()) {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        // Runs on the looper of the thread that delivered the response, 1500 ms
                        // after it arrived; if a load is still marked as running then, request(0)
                        // is dropped.
                        public void handleMessage(Message msg) {
                            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13158, new Class[]{Message.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13158, new Class[]{Message.class}, Void.TYPE);
                            } else {
                                // isOnce is already false, so this second page-0 request goes out
                                // without the cache tag.
                                Paginator.this.request(0);
                                super.handleMessage(msg);
                            }
                        }
                    }).sendEmptyMessageDelayed(0, 1500L);
                }

            }
        }

        /**
         * A failure of the cache-tagged request while the network is up is not reported; page 0 is
         * asked for again at once instead.
         */
        public void didNetworkError(final Object request, final String errorCode, final String errorMsg) {
            if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 13161, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 13161, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
            } else if (request instanceof CmdGetCatalog && "loading_cache".equals(((CmdGetCatalog) request).request.tag) && NetworkUtil.isNetworkConnectivity(context)) {
                // Cleared by hand because request drops calls while a load is running, and no
                // notify method has run to clear it.
                Paginator.this.isLoading = false;
                // Listeners get a second start notice for this retry, which runs on the thread
                // that delivered the error.
                Paginator.this.request(0);
            } else {
                // Any other failure is passed on to listeners through notifyLoadPageError.
                Paginator.this.uiHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13159, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13159, new Class[0], Void.TYPE);
                        } else {
                            try {
                                Paginator.this.notifyLoadPageError(request, errorCode, errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Response handler for pages after the first; its results are always appended unless page is 0
     * or less.
     */
    public class PagerHandler extends QuietHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int page = 0;

        public PagerHandler(Context context, int page) {
            super(context);
            this.page = page;
        }

        /**
         * Like CachePagerHandler, parsing runs on the main thread, but this handler never resets
         * currentPage and never sends a second request.
         */
        public void networkEnd(final Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 13164, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 13164, new Class[]{Object.class}, Void.TYPE);
            } else {
                Log.d("NetworkHandler", "<<< end get page data");
                Paginator.this.uiHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13162, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13162, new Class[0], Void.TYPE);
                        } else {
                            try {
                                Paginator.this.totalPage = Paginator.this.getTotalPage(response);
                                List<?> list = Paginator.this.getResponseList(response);
                                // Only reached by a page-0 PagerHandler, which request never
                                // creates; in normal use the items are always appended.
                                if (PagerHandler.this.page <= 0) {
                                    Paginator.this.records.clear();
                                }

                                // Items are added one at a time in the order the response lists
                                // them, so records keeps page order.
                                Iterator iterator = list.iterator();

                                while (iterator.hasNext()) {
                                    Object item = iterator.next();
                                    Paginator.this.records.add(item);
                                }

                                Paginator.this.notifyLoadPageFinished(response, list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        }

        /**
         * Every failure is passed to listeners; unlike CachePagerHandler there is no retry.
         */
        public void networkError(final Object request, final String errorCode, final String errorMsg) {
            if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 13165, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 13165, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
            } else {
                // Posted to the main thread, after which notifyLoadPageError posts each listener's
                // call again, so listeners see the error two posts later.
                Paginator.this.uiHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13163, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13163, new Class[0], Void.TYPE);
                        } else {
                            try {
                                Paginator.this.notifyLoadPageError(request, errorCode, errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        }
    }
}
