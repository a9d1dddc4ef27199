/*
 * Builds a list-style AlertDialog from two parallel lists, titles and actions, filled by the
 * switch on menuType. A tap dismisses the dialog and runs the action at the tapped index. Each
 * action either calls an overridable on*Item hook or, for a contact's ring, starts an activity
 * directly. The fields are final and set once, so one instance always shows the same menu for the
 * same product; a new menu needs a new instance.
 */
package com.telmerex.imusic.controller.diy.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;

import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.imusic.controller.diy.DiyContactActivity;
import com.telmerex.net.imusic.element.DiyProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The action sheet of a DIY work. menuType picks the actions:
 * 0 another user's work (favourite, report), 3 a work already favourited (remove favourite,
 * report), 1 the user's own published work (rename, delete), 4 a local work (delete),
 * 2 the ring choices (call, SMS, alarm, a contact's). Callers override the on*Item hooks they
 * handle; favourite, remove favourite, report and a contact's ring (DiyContactActivity) work on
 * their own.
 */
public class BottomSheetDialogManager {
	/**
	 * Values of menuType; showDialog has no case for MENU_OTHER, so it and any unknown value fall
	 * to the default branch.
	 */
	private static final int MENU_OTHER = 0;
	private static final int MENU_MINE = 1;
	private static final int MENU_SET_RING = 2;
	private static final int MENU_FAVORITED = 3;
	private static final int MENU_LOCAL = 4;

	protected final Context mContext;
	protected final DiyProduct mProduct;
	protected final int menuType;
	/** 0 when opened from a favourites list, 1 otherwise. */
	protected final int fromType;
	protected final String comeFrom;

	/**
	 * The shorter constructors chain to the full one, with fromType 1 and comeFrom null where they
	 * are not given.
	 */
	public BottomSheetDialogManager(Context context, DiyProduct product, int menuType) {
		this(context, product, menuType, 1, null);
	}

	public BottomSheetDialogManager(Context context, DiyProduct product, int menuType, String comeFrom) {
		this(context, product, menuType, 1, comeFrom);
	}

	public BottomSheetDialogManager(Context context, DiyProduct product, int menuType, int fromType) {
		this(context, product, menuType, fromType, null);
	}

	public BottomSheetDialogManager(Context context, DiyProduct product, int menuType, int fromType, String comeFrom) {
		this.mContext = context;
		this.mProduct = product;
		this.menuType = menuType;
		this.fromType = fromType;
		this.comeFrom = comeFrom;
	}

	public void showDialog() {
		// add keeps entry i of titles and entry i of actions in step, so the item index the dialog
		// reports selects the matching action. For example, MENU_FAVORITED gives titles [取消收藏,
		// 举报], so a tap on index 1 runs onReportItem.
		final List<String> titles = new ArrayList<String>();
		final List<Runnable> actions = new ArrayList<Runnable>();
		switch (menuType) {
			case MENU_SET_RING:
				add(titles, actions, "设为来电铃声", new Runnable() {
					public void run() {
						onCallRingItem();
					}
				});
				add(titles, actions, "设为短信铃声", new Runnable() {
					public void run() {
						onMsgCallItem();
					}
				});
				add(titles, actions, "设为闹钟铃声", new Runnable() {
					public void run() {
						onAlarmClockItem();
					}
				});
				add(titles, actions, "设为指定联系人铃声", new Runnable() {
					public void run() {
						// This item starts DiyContactActivity with the product as an extra instead
						// of calling a hook, so it works without a subclass override.
						mContext.startActivity(new Intent(mContext, DiyContactActivity.class).putExtra(DiyContactActivity.EXTRA_DIYPRODUCT, mProduct));
					}
				});
				break;
			case MENU_MINE:
				add(titles, actions, "重命名", new Runnable() {
					public void run() {
						onRenameItem();
					}
				});
				add(titles, actions, "删除", new Runnable() {
					public void run() {
						onDeleteDiyItem();
					}
				});
				break;
			case MENU_LOCAL:
				add(titles, actions, "删除", new Runnable() {
					public void run() {
						onDeleteDiyItem();
					}
				});
				break;
			case MENU_FAVORITED:
				add(titles, actions, "取消收藏", new Runnable() {
					public void run() {
						onDeleteFavItem();
					}
				});
				addReport(titles, actions);
				break;
			// Reached by MENU_OTHER and by any menuType not matched above.
			default:
				add(titles, actions, "收藏", new Runnable() {
					public void run() {
						onAddFavItem();
					}
				});
				addReport(titles, actions);
				break;
		}
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle(mProduct != null ? mProduct.diyName : null)
				.setItems(titles.toArray(new String[titles.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The sheet closes before the action runs, so a dialog the action opens,
						// such as the report dialog, is not left beneath it.
						d.dismiss();
						actions.get(which).run();
					}
				})
				.setNegativeButton("取消", null)
				.create();
		// Bottom gravity makes the list dialog sit at the screen's bottom like a sheet.
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
		}
		dialog.show();
	}

	/**
	 * Adding only through this method keeps the two lists the same length.
	 */
	private static void add(List<String> titles, List<Runnable> actions, String title, Runnable action) {
		titles.add(title);
		actions.add(action);
	}

	private void addReport(List<String> titles, List<Runnable> actions) {
		add(titles, actions, "举报", new Runnable() {
			public void run() {
				onReportItem();
			}
		});
	}

	/**
	 * The ring, rename and delete hooks are empty; a subclass overrides those its menuType shows,
	 * otherwise tapping the item only closes the sheet.
	 */
	public void onCallRingItem() {
	}

	public void onMsgCallItem() {
	}

	public void onAlarmClockItem() {
	}

	public void onRenameItem() {
	}

	public void onDeleteDiyItem() {
	}

	/**
	 * The favourite hooks and the report hook read mProduct, so menus 0 and 3 need a non-null
	 * product.
	 */
	public void onAddFavItem() {
		DIYManager.addDiyFav(mContext, mProduct.diyId);
	}

	public void onDeleteFavItem() {
		DIYManager.deleteDiyFav(mContext, mProduct.diyId);
	}

	public void onReportItem() {
		new ReportDialog(mContext, mProduct).show();
	}
}
