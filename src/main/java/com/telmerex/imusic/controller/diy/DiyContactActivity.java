/*
 * Lets the user pick a phone contact and set the DIY ringtone product passed in the intent as that
 * contact's ringtone. On creation the activity asks for READ_CONTACTS. Once granted, an
 * AsyncQueryHandler loads phone rows sorted by sort key, initData turns them into ContactModel
 * entries, and SortAdapter shows them with letter headers, a side-bar index and a search box that
 * filters by number, name or spelled name. Tapping a row stores its position in itemId and asks
 * for WRITE_CONTACTS; when granted, setRing either uses a local file directly or downloads the
 * remote file on a worker thread, and downloadHandler finishes on the main thread. Both paths set
 * the ringtone for the chosen contact and then open DIYProductPublishedActivity.
 */
package com.telmerex.imusic.controller.diy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.db.ContactModel;
import com.telmerex.imusic.controller.diy.record.PTTJDownLoadUtil;
import com.telmerex.imusic.controller.diy.record.ProgressActivity;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.diy.ringedit.DIYProductPublishedActivity;
import com.telmerex.imusic.controller.diy.tools.DiyCompletedDialogHelper;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.globalLibrary.util.Pinyin4JUtil;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.controller.diy.view.SideBar;
import com.telmerex.net.imusic.element.DiyProduct;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Screen that lists contacts and applies the DIY product to one of them. Two lists are shared by
 * all its methods: the static cachDatas holds the full loaded list, and datas holds the rows the
 * adapter currently shows, which may be a filtered subset.
 */
@SuppressLint("InflateParams")
public class DiyContactActivity extends ProgressActivity {

    /**
     * Static field passed to every PatchProxy guard in this class; the anonymous and inner classes
     * have no field of their own, so they read this one too.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra key read in onCreate. If it is missing or not a DiyProduct, diyProduct stays
     * null and requestPermission ignores the write-contacts request, so tapping a row does
     * nothing.
     */
    public static final String EXTRA_DIYPRODUCT = "diy_product";

    /**
     * The activity itself, used to inflate rows, build the download helper, set ringtones and show
     * toasts.
     */
    private Context context = this;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private View lintitle;
    private EditText mEditText;
    private ImageView mCleanImageView;
    private TextView mSearchTextView;
    private ImageButton backButton;
    /**
     * Rows the adapter reads on every getCount, getItem and getView call, so replacing this
     * reference and then calling notifyDataSetChanged is how the visible list changes.
     */
    private List<ContactModel> datas;
    private PTTJDownLoadUtil downloadUtil;
    private String filePath = "";
    private Lib_Discover_Hot.ProgressImpl progressImpl;
    /**
     * Position of the tapped row in the list shown at tap time; setRing and downloadHandler later
     * pass it to adapter.getItem to find the contact.
     */
    private volatile int itemId;
    /**
     * Passed to DIYProductPublishedActivity as color_ring_enable; only the local-product branch of
     * setRing sets it to false.
     */
    private boolean isColorRingEnable = true;
    private InputMethodManager mInputMethodManager = null;
    /**
     * Full contact list from the last load, kept so filterData can start again from every contact
     * whenever the search text changes.
     */
    private static List<ContactModel> cachDatas;
    /**
     * Request codes that tell requestPermission and onRequestPermissionsResult which follow-up to
     * run: load contacts, or set the ring.
     */
    private final int PERMISSION_READ_CONTACT = 1;
    private final int PERMISSION_WRITE_CONTACT = 2;
    /**
     * Created only after READ_CONTACTS is available, just before initQuery, which calls startQuery
     * on it.
     */
    private AsyncQueryHandler asyncQueryHandler;

    private DiyProduct diyProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a redirect for this call, the arguments go to
        // PatchProxy.accessDispatch and the rest of the body is skipped; most methods below start
        // with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15467, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15467, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // The product must arrive as a Serializable extra; any other type is ignored and
        // diyProduct stays null.
        if (getIntent().hasExtra(EXTRA_DIYPRODUCT)) {
            Serializable serializable = getIntent().getSerializableExtra(EXTRA_DIYPRODUCT);
            if (serializable instanceof DiyProduct) {
                diyProduct = (DiyProduct) serializable;
            }
        }

        setContentView(R.layout.diy_contact_activity);
        lintitle = findViewById(R.id.title_1);
        DIYStyleUtil.setTitleBarStyle(this, lintitle);
        mCleanImageView = (ImageView) findViewById(R.id.common_search_bar_clean_imageview);
        mSearchTextView= (TextView) findViewById(R.id.common_search_bar_search_textview);
        DIYStyleUtil.setCommonSearchBarStyle(this, findViewById(R.id.search_layout));
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sideBar.setTextView(dialog);
        backButton = (ImageButton) findViewById(R.id.imagebutton_back);
        downloadUtil = new PTTJDownLoadUtil(context);

        // Adapter that sends progress show and close requests from the download code to the dialog
        // methods inherited from ProgressActivity.
        progressImpl = new Lib_Discover_Hot.ProgressImpl() {

            @Override
            public void showPregressImpl(String msg, boolean cancelable) {
                if (PatchProxy.isSupport(new Object[]{msg, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15446, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15446, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                DiyContactActivity.this.showPregress(msg, cancelable);
            }

            @Override
            public void closePregressImpl() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15447, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15447, new Class[0], Void.TYPE);
                    return;
                }
                DiyContactActivity.this.closePregress();
            }

        };
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15451, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15451, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
        // Starts the contact load. The query result arrives through the handler after onCreate
        // returns, so mEditText, which initView uses, is already assigned by then.
        requestPermission(Manifest.permission.READ_CONTACTS, PERMISSION_READ_CONTACT);
        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15452, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15452, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // An empty or blank query only shows a toast. Otherwise clearing focus triggers
                // the focus listener below, which hides the keyboard; the filtering itself already
                // happens as the user types.
                if (mEditText != null) {
                    if (mEditText.getText() == null || mEditText.getText().toString().trim().length() == 0) {
                        AppUtils.showToast(DiyContactActivity.this,"请输入搜索关键字");
                        return;
                    }
                    mEditText.clearFocus();
                }
            }
        });
        mEditText = (EditText) findViewById(R.id.common_search_bar_edittext);
        mEditText.setHint("搜索联系人");
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mCleanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15453, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15453, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mEditText != null) {
                    mEditText.setText("");
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 15454, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 15454, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                }
                // The keyboard's search key acts like tapping the search label. Returning false
                // lets the default editor handling go ahead as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mSearchTextView != null) {
                        mSearchTextView.performClick();
                    }
                }
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15455, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15455, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Gaining focus forces the soft keyboard open and losing focus hides it, so every
                // clearFocus call in this class also closes the keyboard.
                if (mInputMethodManager != null) {
                    if (hasFocus) {
                        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15468, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Clearing focus here closes the keyboard before the screen is covered.
        if (mEditText != null) {
            mEditText.clearFocus();
        }
    }

    private void initQuery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15469, new Class[0], Void.TYPE);
            return;
        }
        // initData reads columns by index, so this order must stay the same: 0 id, 1 display name,
        // 2 number, 3 sort key, 4 contact id, 5 lookup key.
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};

        // Token 0 and a null cookie are not checked in onQueryComplete. No selection is given, so
        // every phone row is returned, and it is ordered by sort key using the locale's collation.
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null,
                "sort_key COLLATE LOCALIZED asc");
    }

    /**
     * Callers pass diyProduct.diyUrl as both path and localPath. For a local product the file at
     * path must exist; otherwise nothing happens.
     */
    void setRing(String path, String localPath, String name) {
        if (PatchProxy.isSupport(new Object[]{path, localPath, name}, this, changeQuickRedirect, false, 15470, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, localPath, name}, this, changeQuickRedirect, false, 15470, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Local product: if the file exists, it is set as the selected contact's ringtone, color
        // ring is turned off, and the next screen opens. In either case the method returns here.
        if(diyProduct!=null &&diyProduct.isLocalProduct){
            if (!TextUtils.isEmpty(path)&&new File(path).exists()) {
                DiyCompletedDialogHelper.setRingtone(context,path,(ContactModel) adapter.getItem(itemId));
                isColorRingEnable = false;
                jumpToDIYProductPublishedActivity();
            }
            return;
        }
        if (localPath != null && localPath.contains("http://")) {
            File file;
            try {
                file = new File(path);
                // If a file already exists at path, it is used straight away without downloading.
                if (file.exists()) {
                    System.out.println("文件已经存在" + path);
                    DiyCompletedDialogHelper.setRingtone(context,path,(ContactModel) adapter.getItem(itemId));
                    jumpToDIYProductPublishedActivity();
                } else {
                    String fix;
                    // The saved extension follows the remote path: a path containing ".mp3" is
                    // saved as name.mp3, and anything else as name.wav.
                    if (localPath.contains(".mp3")) {
                        fix = ".mp3";
                    } else {
                        fix = ".wav";
                    }
                    // Target file in the ringtone folder. An existing file with that name is
                    // deleted first, so the download writes a fresh copy; both branches then start
                    // the same download.
                    file = new File(Settings.getRingtonePath(context) + name + fix);
                    if (file.isFile()) {
                        file.delete();
                        progressImpl.showPregressImpl(
                                "下载中，请稍等...", true);
                        downloadFile(localPath, fix, downloadHandler, name);
                    } else {
                        progressImpl.showPregressImpl("下载中，请稍等...",
                                true);
                        downloadFile(localPath, fix, downloadHandler, name);
                    }

                    System.out.println("下载中" + path);

                }
            } catch (Exception e) {
                // Any failure while preparing the download is shown as a warning toast with the
                // exception's message.
                AppUtils.showToastWarn(context, e.getMessage());
            }
        }

    }

    /**
     * Opens the published-product screen with the color-ring flag, an action type and the product
     * when present. It then finishes this activity, so pressing back does not return to the
     * contact list.
     */
    public void jumpToDIYProductPublishedActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15471, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(this, DIYProductPublishedActivity.class);
        intent.putExtra("color_ring_enable", isColorRingEnable);
        intent.putExtra("action_type", 7);
        if (diyProduct != null) {
            intent.putExtra("diyproduct_object", diyProduct);
        }
        startActivity(intent);
        this.finish();
    }

    /**
     * Runs PTTJDownLoadUtil.downFiletoSDCard on a new thread, saving to the ringtone folder as
     * diyName plus fix. The result comes back through the given handler.
     */
    private void downloadFile(final String path, final String fix, final Handler handler, final String diyName) {
        if (PatchProxy.isSupport(new Object[]{path, fix, handler, diyName}, this, changeQuickRedirect, false, 15472, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, fix, handler, diyName}, this, changeQuickRedirect, false, 15472, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE);
            return;
        }
        progressImpl.showPregressImpl("请稍等...", true);
        new Thread(new Runnable() {
                        @Override
            public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15457, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15457, new Class[0], Void.TYPE);
                return;
            }
                            // Gives the worker thread its own message loop before the download
                            // call. Looper.loop() then blocks and keeps the thread running until
                            // that looper is quit.
                            Looper.prepare();
                downloadUtil.downFiletoSDCard(path, Settings.getRingtonePath(context), diyName + fix, handler);
                Looper.loop();
                        }
                    }).start();
    }

    /**
     * Built in a field initializer, so it belongs to the main thread's looper, and download
     * results posted from the worker thread run here on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler downloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15456, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15456, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // The progress dialog is closed first, so it goes away whether the download succeeded
            // or failed.
            progressImpl.closePregressImpl();
            switch (msg.what) {
                case 0: // 下载成功
                    try {
                        // On what 0, obj holds the saved file path. That file becomes the ringtone
                        // of the contact at itemId in the current list, and then the next screen
                        // opens.
                        filePath = msg.obj.toString();
                        File file = new File(msg.obj.toString());
                        System.out.println("下载成功" + filePath);

                        DiyCompletedDialogHelper.setRingtone(context,msg.obj.toString(),(ContactModel)adapter.getItem(itemId));

                        jumpToDIYProductPublishedActivity();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(context, "抱歉，设置铃音失败");
                    }
                    break;
                // Any other what value counts as a failed download and only shows a toast.
                default:
                    AppUtils.showToast(context, "抱歉，铃音下载失败");
                    break;
            }

        }
    };

    /*
	                 * 加载数据
	                 */
    private void initData(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 15473, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 15473, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }

        // Builds a new list, so rows from an earlier load are dropped, then publishes it to
        // cachDatas at the end.
        datas = new ArrayList<ContactModel>();
        ContactModel sortModel;
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Indexes match the projection order set in initQuery.
                String name = cursor.getString(1);
                String number = cursor.getString(2);

                String sortKey = cursor.getString(3);
                int contactId = cursor.getInt(4);
                String key = cursor.getString(5);
                sortModel = new ContactModel();
                sortModel.setName(name);
                sortModel.setNumber(number);
                sortModel.setContactId(contactId);
                sortModel.setLookUpKey(key);

                // The header letter is the first character of the name's spelling from
                // Pinyin4JUtil, upper-cased below; for example, a spelling starting with "w" gives
                // "W".
                String spelling = Pinyin4JUtil.converterToSpell(name);
                String sortString = spelling.charAt(0) + "";

                try {

                    // The spelled name is the sort key with every CJK character in the range 4E00
                    // to 9FA5 removed and all whitespace stripped. For example, "ZHANG 张 SAN 三"
                    // becomes "ZHANGSAN", which filterData matches by prefix.
                    String pattern = "[\u4e00-\u9fa5]";
                    String spellname = Pattern.compile(pattern)
                            .matcher(sortKey).replaceAll("");
                    sortModel.setSpellname(spellname.replaceAll("\\s+", ""));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                sortModel.setSortLetters(sortString.toUpperCase());

                System.out.println("Contact loaded" + "--" + contactId);

                // Rows with a null or empty number are left out of the list, though they are still
                // built and logged.
                if (number != null && !"".equals(number)) {
                    datas.add(sortModel);
                }
                // Rebuilds the adapter over the current datas and re-registers the side-bar,
                // row-click and text listeners.
                initView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also runs after a caught exception, so cachDatas then holds the rows added before the
        // failure.
        cachDatas = datas;
    }

    /**
     * Connects the adapter, side bar, row taps and search box. It must run after mEditText is
     * assigned, because it adds the text watcher there.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15474, new Class[0], Void.TYPE);
            return;
        }

        adapter = new SortAdapter();
        sortListView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 15458, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 15458, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The touched letter's char code is the section; for example, "B" looks up 66. -1
                // means no row starts with that letter, so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);

                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15448, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15448, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }//复制资源到本地
                // Stores the tap position first, because the ringtone step may run later, after
                // the permission dialog or the download, and then reads itemId.
                itemId = position;
                requestPermission(Manifest.permission.WRITE_CONTACTS, PERMISSION_WRITE_CONTACT);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 15449, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 15449, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Filters again on every keystroke, so clearing the text restores the full list.
                filterData(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 15450, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 15450, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                if (mCleanImageView == null) {
                    return;
                }
                // The clear button shows only while there is text, and is hidden again when the
                // field is emptied.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    mCleanImageView.setVisibility(View.VISIBLE);
                } else {
                    mCleanImageView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Always starts from the full cachDatas, so each query is applied to all contacts, not to the
     * previous result.
     */
    private void filterData(String filterStr) {
        if (PatchProxy.isSupport(new Object[]{filterStr}, this, changeQuickRedirect, false, 15475, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterStr}, this, changeQuickRedirect, false, 15475, new Class[]{String.class}, Void.TYPE);
            return;
        }
        List<ContactModel> filterDateList = new ArrayList<ContactModel>();
        datas = cachDatas;

        // An empty query shows cachDatas itself.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = cachDatas;
        } else {
            filterDateList.clear();
            // Text that starts with a digit searches numbers by substring; for example, "138"
            // matches any number containing "138".
            if (filterStr.matches("[0-9]+.*")) {
                for (ContactModel sortModel : datas) {
                    String num = sortModel.getNumber();
                    if (num.indexOf(filterStr.toString()) != -1 || num.contains(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            } else {
                for (ContactModel sortModel : datas) {
                    String name = sortModel.getName();
                    String spelling = sortModel.getSpellname();
                    // Other text matches when the display name contains it exactly
                    // (case-sensitive), or when the spelled name starts with its upper-case form;
                    // for example, "zh" matches spelled name "ZHANGSAN" through "ZH".
                    if ((name != null && name.indexOf(filterStr.toString()) != -1) || (spelling != null && spelling.startsWith(filterStr.toString().toUpperCase()))) {
                        filterDateList.add(sortModel);
                    }
                }
            }
        }
        // Publishes the result and tells the list to redraw.
        datas = filterDateList;
        adapter.updateListView();
    }

    /**
     * 动态权限申请
     *
     * @param permission 字符串权限名
     * @param requestCode int 请求码，用于返回接收
     */
    public void requestPermission(String permission, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{permission, new Integer(requestCode)}, this, changeQuickRedirect, false, 15476, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{permission, new Integer(requestCode)}, this, changeQuickRedirect, false, 15476, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Below API 23, permissions are granted at install time, so the follow-up action runs
        // straight away. The write-contacts path needs diyProduct from the intent extra; without
        // it the request does nothing.
        if (requestCode == PERMISSION_WRITE_CONTACT && diyProduct == null) {
            return;
        }
        // From API 23 on, the permission is asked for only when not yet granted. If already
        // granted, the same follow-up as onRequestPermissionsResult runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                if (requestCode == PERMISSION_READ_CONTACT) {
                    asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
                    initQuery();
                } else if (requestCode == PERMISSION_WRITE_CONTACT) {
                    setRing(diyProduct.diyUrl, diyProduct.diyUrl, diyProduct.diyName);
                }
            }
        } else {
            if (requestCode == PERMISSION_READ_CONTACT) {
                asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
                initQuery();
            } else if (requestCode == PERMISSION_WRITE_CONTACT) {
                setRing(diyProduct.diyUrl, diyProduct.diyUrl, diyProduct.diyName);
            }
        }
    }

    /**
     * 申请权限返回回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 15477, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 15477, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }

        // Only the first result is checked, because each request asks for a single permission.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == PERMISSION_READ_CONTACT) {
                asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
                initQuery();
            } else if (requestCode == PERMISSION_WRITE_CONTACT) {
                setRing(diyProduct.diyUrl, diyProduct.diyUrl, diyProduct.diyName);
            }
        } else {
            // Refusing either permission closes the screen and shows a toast.
            finish();
            AppUtils.showToast(DiyContactActivity.this, "未能获取权限！");
        }
    }

    /**
     * List adapter over the outer datas field. Sections are identified by the char code of each
     * row's sort letter, which is how the side bar and the row headers find the first row of each
     * letter.
     */
    class SortAdapter extends BaseAdapter implements SectionIndexer {
        public void updateListView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15460, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15460, new Class[0], Void.TYPE);
            } else {
                notifyDataSetChanged();
            }
        }

        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15461, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15461, new Class[0], Integer.TYPE);
            } else {
                // Reads datas at call time, so a list swapped in by filterData is picked up after
                // notifyDataSetChanged.
                return datas.size();
            }
        }

        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15462, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15462, new Class[]{Integer.TYPE}, Object.class);
            } else {
                return datas.get(position);
            }
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row each time. A row shows its letter header only when it is the first
         * row of its section; for example, in [Amy, Ann, Bob], only Amy and Bob show "A" and "B".
         */
        public View getView(final int position, View view, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 15463, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 15463, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            ViewHolder viewHolder = null;
            final ContactModel mContent = datas.get(position);
            // 每次都重新创建条目视图
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.diy_contact_item, null);
                viewHolder.mTitle = (TextView) view.findViewById(R.id.title);
                viewHolder.mLetter = (TextView) view.findViewById(R.id.catalog);
                viewHolder.mNumber = (TextView) view.findViewById(R.id.number);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) parent.getTag();
            }
            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                viewHolder.mLetter.setVisibility(View.VISIBLE);
                viewHolder.mLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.mLetter.setVisibility(View.GONE);
            }
            viewHolder.mTitle.setText(datas.get(position).getName());
            viewHolder.mNumber.setText(datas.get(position).getNumber());
            return view;

        }

        final class ViewHolder {
            TextView mTitle, mLetter, mNumber;
        }

        /**
         * Returns no section objects; the side bar looks up positions through
         * getPositionForSection instead.
         */
        public Object[] getSections() {
            return new Object[0];
        }

        /**
         * Linear scan that returns the first index whose upper-cased sort letter equals the given
         * char code, or -1 when no row has it. Because the list is sorted by sort key, this is the
         * first row of that letter.
         */
        public int getPositionForSection(int sectionIndex) {
            if (PatchProxy.isSupport(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 15464, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 15464, new Class[]{Integer.TYPE}, Integer.TYPE);
            }
            for (int i = 0; i < getCount(); i++) {
                String sortStr = datas.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        public int getSectionForPosition(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15465, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15465, new Class[]{Integer.TYPE}, Integer.TYPE);
            }
            // The section of a row is the char code of its sort letter's first character; for
            // example, "W" gives 87.
            return datas.get(position).getSortLetters().charAt(0);
        }

        private String getAlpha(String text) {
            if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 15466, new Class[]{String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 15466, new Class[]{String.class}, String.class);
            }
            // Upper-cases the first non-blank character and returns it if it is A to Z, else "#";
            // for example, "  bob" gives "B" and "3x" gives "#". The trimmed text must not be
            // empty, or substring throws.
            String sortStr = text.trim().substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }
    }

    /**
     * Query handler whose onQueryComplete runs on the thread that created it, here the main
     * thread, so it can build views directly.
     */
    class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (PatchProxy.isSupport(new Object[]{new Integer(token), cookie, cursor}, this, changeQuickRedirect, false, 15459, new Class[]{Integer.TYPE, Object.class, Cursor.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(token), cookie, cursor}, this, changeQuickRedirect, false, 15459, new Class[]{Integer.TYPE, Object.class, Cursor.class}, Void.TYPE);
                return;
            }
            // An empty or null result skips initData, so the list is not filled.
            if (null != cursor && cursor.getCount() > 0) {
                initData(cursor);
            }
            // The cursor is closed here after initData has copied every field it needs, so nothing
            // keeps a reference to it.
            super.onQueryComplete(token, cookie, cursor);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
