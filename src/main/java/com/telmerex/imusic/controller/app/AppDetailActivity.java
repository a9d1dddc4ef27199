/*
 * Shows the details of one app and drives its download button. The app arrives as a serialized
 * "appInfo" extra, is fetched by "appId" with the result delivered later through handler, or is
 * parsed from a "json" extra. updateAppView fills the texts, the logo and the screenshot strip,
 * then matches the app against the download manager's list by resId. updateDownloadButton turns
 * the matched record's state into a label and a progress value, and it runs again whenever the
 * download manager notifies the listener registered in initListeners, which onDestroy removes. The
 * click listener reads the same state to pause, resume, delete, install or launch.
 */
package com.telmerex.imusic.controller.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.model.AppDownloadInfo;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.AppDownloadManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.App;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 应用详情页面
 * 
 */
public class AppDetailActivity extends ProgressBaseActivity {
	private Context context;
	private ImageView logoImage;
	private TextView titleText, otherInfoText, descText;
	private ImageView downloadIcon;
	private Button downloadButton;
	private ProgressBar downloadProgress;
	private HorizontalListView imageListView;
	private App app;// 应用
	/**
	 * The download record whose resID equals app.resId; it stays null until a match is found, and
	 * the click handler clears it after deleting the record.
	 */
	private AppDownloadInfo currentDownloadInfo;
	private List<AppDownloadInfo> downloadList = new ArrayList<AppDownloadInfo>();
	private ScrollView detailLayout;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that initListeners added.
	 */
	private AppDownloadManager.DownloadDataChangeListener downloadListener;

	@Override
	public void initTitleBar(TitleBar titlebar) {
		titlebar.setTitle("详细介绍");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail);
		context = this;
		// initViews must come first because initData calls updateAppView, which writes into these
		// views; the button label is set before the listener is registered.
		initViews();
		initData();
		updateDownloadButton();
		initListeners();
	}

	@Override
	public void onDestroy() {
		if (downloadListener != null) {
			// Unregistering stops the manager from calling updateDownloadButton on a destroyed
			// activity.
			AppDownloadManager.getInstace().removeDownloadDataChangeListener(downloadListener);
		}
		super.onDestroy();
	}

	/**
	 * 初始化页面组件
	 */
	void initViews() {
		detailLayout = (ScrollView) findViewById(R.id.detailLayout);
		logoImage = (ImageView) findViewById(R.id.appLogoImg);
		titleText = (TextView) findViewById(R.id.appTitle);
		otherInfoText = (TextView) findViewById(R.id.appOther);
		descText = (TextView) findViewById(R.id.appDesc);
		downloadProgress = (ProgressBar) findViewById(R.id.progressBar_down);
		downloadButton = (Button) findViewById(R.id.button_down);
	}

	/**
	 * 初始化数据
	 */
	void initData() {
		Intent i = getIntent();
		app = (App) i.getSerializableExtra("appInfo");
		if (app == null) {
			String appId = i.getStringExtra("appId");
			if (!TextUtils.isEmpty(appId)) {
				try {
					// The result comes back through handler; until then app stays null and
					// updateAppView returns early. A non-numeric id throws NumberFormatException,
					// which is caught, and the page stays empty.
					AppManager.getInstance().getAppInfo(this, Long.parseLong(appId), handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With neither an object nor an id, a blank App is filled from JSON; a missing or
				// invalid string leaves its default fields.
				app = new App();
				try {
					String jsonStr = i.getStringExtra("json");
					Log.i("", "<<<<<<jsonStr:" + jsonStr);
					JSONObject json = new JSONObject(jsonStr);
					app.fromJSON(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			String appId = i.getStringExtra("appId");
			try {
				// The id extra overrides the deserialized resId; when it is missing or
				// non-numeric, parseLong throws and resId keeps its deserialized value.
				app.resId = Long.parseLong(appId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		updateAppView();
	}

	private void updateAppView() {
		if (app == null)
			return;
		titleText.setText(app.name);
		// Example: downCount 120 gives "120次下载 / " followed by the size text that bytes2kb makes
		// from fileSize.
		String otherInfo = app.downCount + "次下载" + " / " + ViewUtils.getInstance().bytes2kb((int) app.fileSize);
		otherInfoText.setText(otherInfo);
		descText.setText(app.descriptText);
		AppManager.getInstance().LoadImage(logoImage, app.logo);
		// 图片列表
		imageListView = (HorizontalListView) findViewById(R.id.imgListView);
		// The adapter reads app each time it draws, so setting it here after app is known gives
		// the right item count.
		imageListView.setAdapter(imageAdapter);
		imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.putExtra("appInfo", app);
				// The tapped position becomes the popup's starting page.
				i.putExtra("currentId", position);
				i.setClass(context, AppDetailPopupActivity.class);
				startActivity(i);
			}
		});

		downloadList = AppDownloadManager.getInstace().getDownloadList(context);
		if (downloadList != null && downloadList.size() != 0) {
			for (AppDownloadInfo info : downloadList) {
				// With duplicate resIDs, the last match in the list wins.
				if (info.resID == app.resId) {
					currentDownloadInfo = info;
				}
			}

		}
	}

	/**
	 * 初始化事件
	 */
	void initListeners() {
		downloadListener = new AppDownloadManager.DownloadDataChangeListener() {
			@Override
			public void downloadDataChanged() {
				updateDownloadButton();
			}
		};
		AppDownloadManager.getInstace().addDownloadDataChangeListener(downloadListener);
		downloadButton.setOnClickListener(new DownloadOnClickListener());
	}

	class DownloadOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// The background is cleared before the network check, so it changes even when the
			// click goes no further.
			downloadButton.setBackgroundColor(Color.TRANSPARENT);
			AppDownloadManager downloadManager = AppDownloadManager.getInstace();
			if (!NetworkUtil.isNetworkConnectivity(context)) {
				AppUtils.showToastWarn(context, "网络不可用！");
				return;
			}
			if (currentDownloadInfo == null) {
				// With no record yet, a new download is built from the app.
				downloadManager.download(context, DataConverter.appToAppDownLoadInfo(app));
			} else {
				switch (currentDownloadInfo.state) {
				case 1:// 下载中 点击后暂停
					currentDownloadInfo.state = 2;
					downloadManager.pause(context, currentDownloadInfo);
					break;
				case 2:// 已暂停 点击后继续下载
					currentDownloadInfo.state = 1;
					downloadManager.download(context, currentDownloadInfo);
					break;
				// A failed record is deleted and the label reset, so the next click starts a fresh
				// download through the null branch.
				case 4:// 下载失败 删除下载记录
					currentDownloadInfo.state = 4;
					downloadManager.delAppDownloadInfo(context, currentDownloadInfo);
					downloadList.remove(currentDownloadInfo);
					currentDownloadInfo = null;
					downloadButton.setText("下载");
					break;
				case 3:// 下载完成 启动或安装
					// The branch depends on the label set by updateDownloadButton: "启动" launches
					// the app, "已启动" does nothing, and any other label tries to install.
					if ("启动".contentEquals(downloadButton.getText())) {
						launchApp(currentDownloadInfo.appPackage);
						return;
					} else {
						if (downloadButton.getText().equals("已启动"))
							return;
						// If installing fails, the record is deleted and the UI goes back to "下载";
						// changedApkState runs after either outcome.
						if (AppManager.getInstance().InstallApk(context, currentDownloadInfo.savePath)) {

						} else {
							currentDownloadInfo.state = 4;
							downloadManager.delAppDownloadInfo(context, currentDownloadInfo);
							AppUtils.showToast(context, "安装包损坏，请重新下载");
							downloadList.remove(currentDownloadInfo);
							currentDownloadInfo = null;
							if (downloadIcon != null) {
								downloadIcon.setVisibility(View.VISIBLE);
								downloadIcon.setImageResource(R.drawable.app_down_btn);
							}
							downloadButton.setText("下载");
						}
						downloadManager.changedApkState(context);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 更新控制按钮
	 */
	void updateDownloadButton() {
		// The list is fetched again on every call; if no entry matches, the previous
		// currentDownloadInfo is kept.
		downloadList = AppDownloadManager.getInstace().getDownloadList(context);
		// The list is null while nothing has been downloaded yet.
		for (AppDownloadInfo d : downloadList != null ? downloadList : java.util.Collections.<AppDownloadInfo>emptyList()) {
			if (app != null && d.resID == app.resId) {
				currentDownloadInfo = d;
			}
		}
		if (currentDownloadInfo != null) {
			switch (currentDownloadInfo.state) {
			case 1:
				// Only the downloading state moves the bar; the completed state resets it to 0.
				downloadProgress.setProgress(currentDownloadInfo.percent);
				downloadButton.setBackgroundColor(Color.TRANSPARENT);
				downloadButton.setText("下载中");
				break;
			case 2:
				downloadButton.setText("继续");
				break;
			case 3:
				downloadProgress.setProgress(0);
				PackageManager pm = getPackageManager();
				// A null launch intent means the package is not installed, so the button offers
				// "安装".
				Intent intent = pm.getLaunchIntentForPackage(currentDownloadInfo.appPackage);
				downloadButton.setBackgroundColor(getResources().getColor(R.color.app_down_completed));
				if (intent != null) {
					// Only a launch intent for this hard-coded package string shows "已启动"; any
					// other installed package shows "启动".
					if (intent.getPackage().equals("com.telmerex.imusic.controller")) {
						downloadButton.setText("已启动");
					} else
						downloadButton.setText("启动");
				} else {
					downloadButton.setText("安装");
					AppDownloadManager.getInstace().changedApkState(context);
				}
				break;
			case 4:
				downloadButton.setText("失败");
				break;
			}
		} else {
			// 如果没有下载数据
			downloadButton.setText("下载");
		}
	}

	private void launchApp(String packageName) {
		// Does nothing when the package has no launch intent.
		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Backs the screenshot strip, with one item per entry in app.picList, or none while app or its
	 * list is null.
	 */
	private BaseAdapter imageAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			if (app != null && app.picList != null)
				return app.picList.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; the image is set only when the URL at that
			// position is non-empty.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_image_list_item, null);
			IMSimpleDraweeView i = (IMSimpleDraweeView) view.findViewById(R.id.imgShow);
			i.setId(position);
			if (app != null)
				if (app.picList != null)
					if (!TextUtils.isEmpty(app.picList.get(position))) {
						i.setImageURI(Uri.parse(app.picList.get(position)));
					}
			return view;
		}
	};

	/**
	 * Receives the App loaded by getAppInfo, replaces the field, and refreshes both the details
	 * and the button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			app = (App) msg.obj;
			updateAppView();
			updateDownloadButton();
			super.handleMessage(msg);
		}
	};
}
