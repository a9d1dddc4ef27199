/*
 * An Android screen that lists the songs in one cloud-storage folder with checkboxes, so the user
 * can move or delete the checked ones. onCreate runs initViews, then initHandler, then initData.
 * initData reads the access token, account and folder id from the intent and starts loadFiles.
 * Each network call runs on its own Thread through a Session and PlatformService and reports back
 * by posting a numbered message to the handler, which updates the UI on the main thread. The files
 * list backs the adapter, and its indices line up with the adapter's check list, which
 * getCheckedFiles relies on. A successful move or delete closes the screen.
 */
package com.telmerex.imusic.controller.cloud;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.common.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * 云批量管理
 */
public class CloudBatchManageActivity extends ProgressBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Holds this activity; the worker threads also use it for toasts and network checks.
	 */
	private Context context;
	private ListView listView;
	private CloudMusicAdapter adapter;
	private Handler handler;
	/**
	 * Written by whichever listing thread ran last, loadFiles or loadFolders; each thread reads it
	 * right after assigning it.
	 */
	private ListFiles listResult;
	/**
	 * The list the adapter shows; position i here matches position i of the adapter's check list.
	 * onDestroy clears it and sets it to null.
	 */
	private List<File> files = new ArrayList<File>();
	/**
	 * The folder picker's entries: root folders from loadFolders plus the "新建" placeholder added
	 * by message 2. The picker's row positions index into this list.
	 */
	private List<Folder> folders = new ArrayList<Folder>();
	private AccessTokenBean tokenBean=null;
	private String account="";
	/**
	 * The folder being shown; loadFiles treats -1 as the root, and any nonzero value is removed
	 * from the move targets.
	 */
	private long folderId=0;
	
	private RelativeLayout headerLayout;
	private LinearLayout backLayout;
	private TextView titleText;
	private LinearLayout searchLayout;
	private LinearLayout setLayout;
	private CheckBox selectAllCheckBox;
	
	private LinearLayout playBottomLayout;
	private LinearLayout syncBottomLayout;
	private LinearLayout moveBottomLayout;
	private LinearLayout deleteBottomLayout;
	private View playBottomLine1;
	private View playBottomLine2;
			

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_batchmanage);
		context=this;
		// initHandler must run before initData, because loadFiles posts its result only if handler
		// is already set.
		try {
			hideTitleBar();
			initViews();
			initHandler();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {}

	private void initViews() {
		try {
			this.headerLayout = (RelativeLayout) findViewById(R.id.cloud_header_layout);
			this.backLayout=(LinearLayout)findViewById(R.id.cloud_bar_back_layout);
			ITingStyleUtil.setTitleBarStyle(this, headerLayout);
			
			this.playBottomLayout=(LinearLayout)findViewById(R.id.play_bottom_layout);
			this.syncBottomLayout=(LinearLayout)findViewById(R.id.sync_bottom_layout);
			this.moveBottomLayout = (LinearLayout) findViewById(R.id.move_bottom_layout);
			this.deleteBottomLayout = (LinearLayout) findViewById(R.id.delete_bottom_layout);
			// This screen offers only move and delete, so the play and sync bars and their
			// separator lines are hidden.
			playBottomLayout.setVisibility(View.GONE);
			syncBottomLayout.setVisibility(View.GONE);
			playBottomLine1=findViewById(R.id.play_bottom_line_1);
			playBottomLine2=findViewById(R.id.play_bottom_line_2);
			playBottomLine1.setVisibility(View.GONE);
			playBottomLine2.setVisibility(View.GONE);
			
			this.titleText = (TextView) findViewById(R.id.cloud_bar_title);
			this.searchLayout=(LinearLayout)findViewById(R.id.cloud_search);
			this.setLayout=(LinearLayout)findViewById(R.id.cloud_set);
			this.selectAllCheckBox=(CheckBox)findViewById(R.id.cloud_selectall);
			this.listView = (ListView) findViewById(R.id.cloud_batchmange_listview);
			this.listView.setHeaderDividersEnabled(false);
			this.listView.setFooterDividersEnabled(true);
			
			this.backLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
			this.titleText.setText("歌曲管理");
			this.searchLayout.setVisibility(View.GONE);
			this.setLayout.setVisibility(View.GONE);
			this.selectAllCheckBox.setVisibility(View.VISIBLE);
			
			backLayout.setOnClickListener(this);
			// Select-all is handled in onClick, which decides whether to check or uncheck
			// everything by the box's label text rather than its checked state.
			selectAllCheckBox.setOnClickListener(this);
			moveBottomLayout.setOnClickListener(this);
			deleteBottomLayout.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		// Extras read are "accessToken", "account" and "folderid"; a missing folderid reads as 0
		// from the Bundle.
		if (getIntent()!=null) {
			tokenBean=new AccessTokenBean();
			tokenBean.accessToken=getIntent().getExtras().getString("accessToken");
			account = getIntent().getExtras().getString("account");
			folderId = getIntent().getExtras().getLong("folderid");
		}
		// loadFiles returns at once when tokenBean is null, so without an intent the list stays
		// empty.
		loadFiles(tokenBean, folderId);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row tap flips that row's checkbox and stores the new state in the adapter at
				// the same position.
				CloudMusicAdapter.ViewHolder viewHolder=(CloudMusicAdapter.ViewHolder)view.getTag();
				viewHolder.checkbox.setChecked(!viewHolder.checkbox.isChecked());
				adapter.setCheckList(position, viewHolder.checkbox.isChecked());
				// The label follows the count: with 3 files and 3 checked it reads "取消全选", so the
				// next tap on select-all clears them; with fewer checked it reads "全选".
				if (adapter.getCheckCount()==files.size()) {
					selectAllCheckBox.setChecked(false);
					selectAllCheckBox.setText("取消全选");
				} else {
					selectAllCheckBox.setChecked(true);
					selectAllCheckBox.setText("全选");
				}
				adapter.notifyDataSetChanged();
			}
		});
		
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.cloud_bar_back_layout) {
			finish();
		} else if (view.getId() == R.id.move_bottom_layout) {
			// getCheckedFiles builds a new list on each call, so it is computed again for the
			// delete or move.
			if (getCheckedFiles()!=null && getCheckedFiles().size()>0) {
				if (folders!=null) {
					// Emptied so the picker is rebuilt from a fresh root listing.
					folders.clear();
				}
				loadFolders();
			} else {
				AppUtils.showToast(context, "请选择需要移动的歌曲");
			}
		} else if (view.getId() == R.id.delete_bottom_layout) { 
			if (getCheckedFiles()!=null && getCheckedFiles().size()>0) {
				// Delete stays disabled while the request runs; message 3 enables it again after a
				// failure, and message 1 closes the screen after success.
				deleteBottomLayout.setClickable(false);
				deleteFiles(getCheckedFiles());
			} else {
				AppUtils.showToast(context, "请选择需要删除的歌曲");
			}
		} else if (view.getId() == R.id.cloud_selectall) {
			// Only the two known labels act; any other text leaves the selection unchanged.
			// Nothing happens before the first list load creates the adapter.
			if (selectAllCheckBox.getText().equals("全选")) {
				if (adapter!=null) {
					adapter.checkAll();
					selectAllCheckBox.setText("取消全选");
				}
			} else if (selectAllCheckBox.getText().equals("取消全选")) {
				if (adapter!=null) {
					adapter.cancelCheckAll();
					selectAllCheckBox.setText("全选");
				}
			}
		}
	}
	
	/**
	 * Lists the root folder on a background thread and posts message 2. When the listing has
	 * folders, the folders field is replaced by the SDK's folder list; message 2 then works on
	 * that field.
	 */
	private void loadFolders() {
		if (tokenBean != null) {
			if (!NetworkUtil.isNetworkConnectivity(context)) {
				AppUtils.showToast(context, "请检查网络连接");
			} else {
				// The progress indicator is closed by the handler when message 2 or 3 arrives.
				showPregress("请稍后", true);
				new Thread() {
					@Override
					public void run() {
						Session session = Session.get(account, tokenBean);
						PlatformService platformService = ECloudServiceFactory
								.get().createPlatformService(session);

						List<Folder> foldersList = new ArrayList<Folder>();
						try {
							// A null folder argument requests the root, as loadFiles does for -1.
							listResult = platformService.listFiles(null, 0, 0, 0, 1, "filename", false, 1, 500);
							if (folders == null) {
								folders = new ArrayList<Folder>();
							}
							// Each level of the response may be null or empty. If the root has no
							// folders, folders stays as the list onClick emptied, and the picker
							// shows only "新建".
							if (listResult != null
									&& listResult.fileList != null
									&& listResult.fileList.count > 0
									&& listResult.fileList.folderList != null
									&& listResult.fileList.folderList.size() > 0) {
								foldersList.addAll(listResult.fileList.folderList);
								folders = listResult.fileList.folderList;
							}
							if (handler != null) {
								handler.obtainMessage(2, foldersList)
										.sendToTarget();
							}
							// Returning here skips the failure message below.
							return;
						} catch (CancellationException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (ECloudResponseException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Any failure ends here: message 3 closes the progress and says so.
						if (handler != null) {
							handler.obtainMessage(3, "加载失败").sendToTarget();
						}
					}
				}.start();
			}
		}
	}

	/**
	 * 显示文件夹列表
	 *
	 */
	private void showFolderDialog(List<Folder> folders) {
		// The picker dialog is built from a layout whose ListView shows the given folders through
		// CloudFolderAdapter.
		final Dialog dialog = DialogManager.createCustomDialog(this, R.layout.cloud_dialog_folderselect);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(Gravity.CENTER);
		
		// The width is 90% of the screen. The height grows with the entry count: 1 entry gives
		// 125dp, 2 give 190dp, and 3 or more give 255dp. For example, one real folder plus "新建"
		// gives 190dp.
		lp.width = (int)(ScreenUtils.getScreenWidth(context) * 0.9);
		if (folders.size() == 1) {
			lp.height = ViewUtil.dip2px(context, 125);
		} else if (folders.size() == 2) {
			lp.height = ViewUtil.dip2px(context, 190);
		} else {
			lp.height = ViewUtil.dip2px(context, 255);
		}
		
		dialog.getWindow().setAttributes(lp);
		
		ListView folderSelectListView = (ListView) dialog.findViewById(R.id.cloud_listview_folderselect);
		CloudFolderAdapter folderAdapter = new CloudFolderAdapter(this, folders);
		
		
		folderSelectListView.setAdapter(folderAdapter);
		folderSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView textView = (TextView) view.findViewById(R.id.cloud_dialog_foldername);
				// The create entry is recognized by its "新建" text together with a "default" tag on
				// the row view. Any other row moves the checked files to the folder at the same
				// position in the folders field, which is the list passed into this method.
				if (textView.getText().toString().equals("新建") && textView.getTag().equals("default")) {
					showCreateFolderDialog();
				} else {
					moveFiles(getCheckedFiles(), CloudBatchManageActivity.this.folders.get(position).id);
				}
				
				// The dialog is dismissed after either choice; a new picker appears only if
				// createFolder succeeds and relists.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 显示创建文件夹dialog
	 *
	 */
	private void showCreateFolderDialog() {
		// The name field's layout is built in code. The margin and height edits below go through
		// the LayoutParams that addView assigned.
		LinearLayout root=new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		
		final EditText input=new EditText(this);
		root.addView(input);
		
		((LinearLayout.LayoutParams)input.getLayoutParams()).topMargin=ViewUtil.dip2px(context, 10);
		((LinearLayout.LayoutParams)input.getLayoutParams()).bottomMargin=ViewUtil.dip2px(context, 25);
		((LinearLayout.LayoutParams)input.getLayoutParams()).weight=-1;
		((LinearLayout.LayoutParams)input.getLayoutParams()).height=ViewUtil.dip2px(context, 35);
		// Names are limited to one line of at most 12 characters.
		input.setSingleLine();
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		// The confirm listener returns flag, which becomes true only when a name passed every
		// check, the network was up and createFolder was started.
		DialogManager.showDialog(this, "新建文件夹", null, root, "确定", new DialogManager.IClickListener() {
			
			@Override
			public boolean click(Dialog dialog, View v) {
				boolean flag = false;
				if (input == null || TextUtils.isEmpty(input.getText().toString())) {
					AppUtils.showToast(context, "文件夹名不能为空!");
				} else {
					// "默认" is refused. Other names are compared exactly with the existing folder
					// names, and the "新建" placeholder is among them, so typing "新建" reports that
					// the folder already exists.
					if (input.getText().toString().equals("默认")) {
						AppUtils.showToast(context, "输入文件名非法，请更换");
					} else {
						if (folders != null && folders.size() > 0) {
							for (Folder folder : folders) {
								if (input.getText().toString().equals(folder.name)) {
									AppUtils.showToast(context, "文件夹已存在!");
									flag = false;
									return flag;
								}
							}
						}
						if (!NetworkUtil.isNetworkConnectivity(context)) {
							AppUtils.showToast(context, "请检查网络连接");
						} else {
							String folderName = input.getText().toString();
							createFolder(tokenBean, folderName);
							flag = true;
						}
					} 
				}
				return flag;
			}
		}, "取消", new DialogManager.IClickListener() {

            @Override
            public boolean click(Dialog dialog, View v) {
                AppUtils.hideInputKeyboard(CloudBatchManageActivity.this, input);
                return true;
            }
        }, null, false);
		
	}
	
	/**
	 * Creates folderName on a background thread, then calls loadFolders, which starts another
	 * thread to relist the root and reopen the picker. Returns silently when no token is present.
	 */
	private void createFolder(final AccessTokenBean tokenBean, final String folderName) {
		if (tokenBean == null || TextUtils.isEmpty(tokenBean.accessToken)) {
			return;
		}
		new Thread() {
			
					@Override
					public void run() {
						
						Session session =Session.get(account, tokenBean);
						PlatformService platformService=ECloudServiceFactory.get().createPlatformService(session);
						
						Folder folder = null;
						try {
							Log.d("AccessTokenBean", "folder - 11111");
							folder = platformService.createFolder(null, folderName);
							if (folder != null) {
								loadFolders();
							} else {
								AppUtils.showToast(context, "文件夹创建失败!");
							}
						} catch (CancellationException e) {
							e.printStackTrace();
						} catch (ECloudResponseException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
	}
	
	/**
	 * 移动文件
	 */
	private void moveFiles(final List<File> files, final long folderid) {
		// The progress indicator shown here is closed by message 1 on success or message 3 on
		// failure.
		showPregress("正在移动", true);
		new Thread() {
			
					@Override
					public void run() {
						
						Session session =Session.get(account, tokenBean);
						PlatformService platformService=ECloudServiceFactory.get().createPlatformService(session);
						
						try {
							// Files are moved one at a time in list order, and an exception stops
							// the loop. For example, if the third of five fails, the first two
							// stay moved, the rest stay in place, and message 3 reports "移动失败".
							for (int i = 0; i < files.size(); i++) {
								platformService.moveFile(files.get(i).id, null, folderid);
							}
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}
							return;
						} catch (ECloudResponseException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Any failure ends here: message 3 closes the progress and says so.
						if (handler != null) {
							handler.obtainMessage(3, "移动失败").sendToTarget();
						}
					}
				}.start();
	}
	
	/**
	 * 删除文件
	 */
	private void deleteFiles(final List<File> files) {
		if (!NetworkUtil.isNetworkConnectivity(context)) {
			AppUtils.showToast(context, "请检查网络连接");
		} else {
			showPregress("正在删除", true);
			new Thread() {

				@Override
				public void run() {

					Session session =Session.get(account, tokenBean);
					PlatformService platformService=ECloudServiceFactory.get().createPlatformService(session);

					try {
						// Deletes run one by one with false as the second argument; a failure
						// partway leaves the earlier files deleted and posts message 3.
						for (int i = 0; i < files.size(); i++) {
							platformService.deleteFile(files.get(i).id,false);
						}
						if (handler != null) {
							handler.sendEmptyMessage(1);
						}
						return;
					} catch (ECloudResponseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Any failure ends here: message 3 says so and lets delete be tapped again.
					if (handler != null) {
						handler.obtainMessage(3, "删除失败").sendToTarget();
					}
				}
			}.start();
		}

	}
	
	/**
	 * 根据目录ID加载文件
	 * 
	 * @param folderId
	 *            文件夹Id，为-1时加载根目录
	 */
	private void loadFiles(final AccessTokenBean accessTokenBean, final long folderId) {
		// Without a token nothing is requested and no progress indicator is shown.
		if (accessTokenBean == null) {
			Log.e("<<<<<<<<", "tokenBean is null");
			return;
		}
		
		if (!NetworkUtil.isNetworkConnectivity(context)) {
			AppUtils.showToast(context, "请检查网络连接");
		} else {
			new Thread() {
			
						@Override
						public void run() {
							Session session = Session.get(account, accessTokenBean);
							PlatformService platformService = ECloudServiceFactory.get().createPlatformService(session);
							List<File> filesList = new ArrayList<File>();
							try {
								// -1 selects the root through a null folder argument; any other
								// id, including 0 from a missing extra, is passed as given.
								if (folderId == -1) {
									listResult = platformService.listFiles(null, 0,0, 0, 1, "filename", false, 1, 500);
								} else {
									listResult = platformService.listFiles(folderId, 0,0, 0, 1, "filename", false, 1, 500);
								}
								
								// A missing or empty listing still posts an empty list, so the
								// adapter is created with no rows.
								if (listResult != null 
										&& listResult.fileList != null 
										&& listResult.fileList.count > 0 
										&& listResult.fileList.fileList != null 
										&& listResult.fileList.fileList.size() > 0) {
									filesList.addAll(listResult.fileList.fileList);
								}
								
								if (handler != null) {
									handler.obtainMessage(0, filesList).sendToTarget();
								}
							} catch (CancellationException e) {
								e.printStackTrace();
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (ECloudResponseException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (NullPointerException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
		}
		
	}
	/**
	 * Checks or unchecks every row from the box's checked state and sets the matching label, like
	 * the label-driven branch in onClick.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if (view.getId() == R.id.cloud_selectall) {
			if (isChecked) {
				if (adapter!=null) {
					adapter.checkAll();
					selectAllCheckBox.setText("取消全选");
				}
			} else {
				if (adapter!=null) {
					adapter.cancelCheckAll();
					selectAllCheckBox.setText("全选");
				}
			}
		}
	}
	/**
	 * 获取选中歌曲
	 */
	private List<File> getCheckedFiles() {
		// Pairs files and the check list by index. For example, files [a, b, c] with checks
		// [false, true, true] gives [b, c]. This needs a check list at least as long as files,
		// which the reset after each load provides.
		List<File> checkedFiles=new ArrayList<File>();
		List<Boolean> checkList=null;
		if (adapter!=null) {
			checkList = adapter.getCheckList();
		}
		int itemCount=0;
		if (files!=null && files.size()>0) {
			itemCount=files.size();
		}
		if (checkList!=null && checkList.size()>0) {
			for (int i = 0; i < itemCount; i++) {
				boolean isChecked=checkList.get(i);
				if (isChecked) {
					checkedFiles.add(files.get(i));
				}
			}
		}
		return checkedFiles;
	}
	/**
	 * Message codes: 0 carries the loaded file list, 1 closes the screen after a move or delete,
	 * 2 shows the folder picker, and 3 shows its text after a failed action and enables delete
	 * again. Every message first closes the progress indicator.
	 */
	private void initHandler() {
		if (handler == null) {
			// Created on the main thread in onCreate, so handleMessage runs there and may touch
			// views, while the worker threads only post to it.
			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					try {
						closePregress();
						switch (msg.what) {
						case 0:
							// files is cleared and refilled in place, so the adapter built from
							// that same list sees the new rows.
							List<File> fileList = (ArrayList<File>) msg.obj;
							if (files != null && files.size() > 0) {
								files.clear();
							}
							if (files!=null) {
								files.addAll(fileList);
							}
							if (adapter == null) {
								adapter = new CloudMusicAdapter(context, files);
								listView.setAdapter(adapter);
								adapter.resetCheckList();
							}
							adapter.setData(files);
							adapter.notifyDataSetChanged();
							// The check list is reset after setData, so its size matches the new
							// files list.
							adapter.resetCheckList();
							break;
						case 1:
							finish();
							break;
						case 3:
							deleteBottomLayout.setClickable(true);
							AppUtils.showToast(context, (String) msg.obj);
							break;
						case 2:
							closePregress();
							// This placeholder's id holds a drawable resource id, not a cloud
							// folder id; the picker's click handler recognizes it by its text and
							// tag instead.
							Folder defaultFolder = new Folder();
							defaultFolder.name = "新建";
							defaultFolder.id = R.drawable.cloud_icon_folder_add;
							folders.add(defaultFolder);
							if (folders != null && folders.size() > 0) {
								// The folder currently shown is removed from the targets, so files
								// cannot be moved to where they already are.
								if (folderId!=0) {
									for (int i = 0; i < folders.size(); i++) {
										if (folders.get(i).id==folderId) {
											folders.remove(i);
										}
									}
								}
								
								showFolderDialog(folders);
							}
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the adapter and clearing files means a message that arrives after destruction
		// finds no rows to work with.
		if(adapter != null){
			adapter = null;
		}
		if (files != null) {
			files.clear();
			files = null;
		}
	}
}
