/*
 * Feeds a list of cloud-drive folders to an Android list widget, one text row per folder with a
 * leading icon. getCount and getItem treat a null list as empty, and getView reuses rows through a
 * ViewHolder kept as each row's tag. A folder carrying the add-entry marker gets the add icon, and
 * its text view gets the tag "default"; every other folder gets the plain folder icon and the tag
 * "other".
 */
package com.telmerex.imusic.controller.cloud;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CloudFolderAdapter extends BaseAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Used to inflate row layouts and to load the icon drawables.
	 */
	private Context context;
	private List<Folder> folders;

	/**
	 * Keeps the name TextView so that a reused row skips findViewById.
	 */
	private class ViewHolder {
		TextView folderName;

		private ViewHolder() {
		}
	}

	public CloudFolderAdapter(Context context, List<Folder> mFolders) {
		this.context = context;
		this.folders = mFolders;
	}

	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3144, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3144, new Class[0], Integer.TYPE)).intValue();
		}
		// A null list reports zero rows, so the widget has no position to request from getView,
		// which reads folders without a null check.
		if (this.folders != null) {
			return this.folders.size();
		}
		return 0;
	}

	public Object getItem(int index) {
		if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3145, new Class[]{Integer.TYPE}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3145, new Class[]{Integer.TYPE}, Object.class);
		} else if (this.folders != null) {
			// An index outside 0 to size-1 throws from List.get.
			return (Folder) this.folders.get(index);
		} else {
			return null;
		}
	}

	/**
	 * The id is just the position, so it changes whenever the list is reordered.
	 */
	public long getItemId(int index) {
		return (long) index;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3146, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3146, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
		}
		ViewHolder vh;
		// On first use, a row is inflated and its holder is stored as the tag. A recycled row gets
		// its holder back from that tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.cloud_folder_item, null);
			vh.folderName = (TextView) convertView.findViewById(R.id.cloud_dialog_foldername);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The "new folder" entry is marked by its name and the add-icon resource id
		if (((Folder) this.folders.get(position)).name.equals("新建") && ((Folder) this.folders.get(position)).id == R.drawable.cloud_icon_folder_add) {
			vh.folderName.setText(((Folder) this.folders.get(position)).name);
			Drawable drawable = this.context.getResources().getDrawable(R.drawable.cloud_icon_folder_add);
			// setCompoundDrawables draws nothing without bounds, so the icon is sized to its
			// minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			vh.folderName.setCompoundDrawables(drawable, null, null, null);
			// The tag records which branch styled this row, so code holding the TextView can tell
			// the add entry from a real folder.
			vh.folderName.setTag("default");
		} else {
			vh.folderName.setText(((Folder) this.folders.get(position)).name);
			Drawable folderIcon = this.context.getResources().getDrawable(R.drawable.cloud_icon_folder);
			folderIcon.setBounds(0, 0, folderIcon.getMinimumWidth(), folderIcon.getMinimumHeight());
			vh.folderName.setCompoundDrawables(folderIcon, null, null, null);
			vh.folderName.setTag("other");
		}
		return convertView;
	}
}
