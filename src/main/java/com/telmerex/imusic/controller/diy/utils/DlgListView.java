/*
 * Shows a list of DialogElement.Button rows in which one row at a time carries a check mark, and
 * hands that choice back through getSelectedButton. The constructor keeps the caller's list, takes
 * the first button already flagged isDefault as the starting selection, and binds a DlgListAdapter
 * that draws each row's text, VIP badge and check mark from that same list. A tap clears isDefault
 * on every button, sets it on the tapped one and redraws, so the flags in the shared list decide
 * what the check marks show. LoadImage downloads an icon in the background and stores the decoded
 * bitmap in a static map keyed by URL.
 */
package com.telmerex.imusic.controller.diy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.util.IMProxyUtil;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DlgListView extends ListView {
    /**
     * When PatchProxy.isSupport reports a redirect through this field, each method hands its
     * arguments to accessDispatch and skips the body written below the check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the caller's list by reference, so the isDefault changes made on tap are visible to
     * whoever built the list.
     */
    private final List<DialogElement.Button> buttons;
    /**
     * Stays null until a button flagged isDefault is found at construction or a row is tapped.
     */
    private DialogElement.Button selectedBtn;
    private DlgListAdapter adapter;
    /**
     * Static, so every DlgListView shares it; LoadImage.onPostExecute adds one entry per loaded
     * URL, and the code here only ever adds entries.
     */
    private static HashMap<String, Bitmap> icons = new HashMap<>();

    public DlgListView(Context context, List<DialogElement.Button> buttons) {
        super(context);
        this.buttons = buttons;
        this.adapter = new DlgListAdapter();
        // Only reads the flags: if several buttons arrive flagged, the first becomes selectedBtn
        // but every flagged row shows a check mark until the first tap resets them.
        this.setSeletedButton(this.buttons);
        this.setAdapter(this.adapter);
        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16897, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16897, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                } else {
                    // Clearing every flag before setting one leaves exactly one button with
                    // isDefault true after any tap.
                    Iterator iterator = DlgListView.this.buttons.iterator();

                    while (iterator.hasNext()) {
                        DialogElement.Button button = (DialogElement.Button) iterator.next();
                        button.isDefault = false;
                    }

                    // The position can index the list directly because the adapter maps row i to
                    // buttons.get(i) and no header rows are added.
                    DlgListView.this.selectedBtn = DlgListView.this.buttons.get(position);
                    DlgListView.this.selectedBtn.isDefault = true;
                    // Redraw the rows so each row's checkMark view follows the new isDefault flags.
                    DlgListView.this.adapter.notifyDataSetChanged();
                }
            }
        });
        this.setDivider(new ColorDrawable(Color.parseColor("#e4e4e4")));
        this.setDividerHeight(1);
    }

    /**
     * Walks the list in order and stops at the first button with isDefault set; for flags [false,
     * true, true] the second button is chosen. With no flagged button, or an empty list, it
     * returns without touching selectedBtn.
     */
    private void setSeletedButton(List<DialogElement.Button> buttons) {
        if (PatchProxy.isSupport(new Object[]{buttons}, this, changeQuickRedirect, false, 16905, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buttons}, this, changeQuickRedirect, false, 16905, new Class[]{List.class}, Void.TYPE);
        } else {
            Iterator iterator = buttons.iterator();

            DialogElement.Button button;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                button = (DialogElement.Button) iterator.next();
            } while (!button.isDefault);

            this.selectedBtn = button;
        }
    }

    /**
     * Returns null when nothing was flagged at construction and no row has been tapped.
     */
    public DialogElement.Button getSelectedButton() {
        return this.selectedBtn;
    }

    class DlgListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        DlgListAdapter() {
        }

        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16901, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16901, new Class[0], Integer.TYPE) : DlgListView.this.buttons != null ? DlgListView.this.buttons.size() : 0;
        }

        public DialogElement.Button getItem(int position) {
            // A position at or beyond the list size yields null, and getView then binds nothing
            // for that row.
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16900, new Class[]{Integer.TYPE}, DialogElement.Button.class) ? (DialogElement.Button) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16900, new Class[]{Integer.TYPE}, DialogElement.Button.class) : DlgListView.this.buttons != null && DlgListView.this.buttons.size() > position ? (DialogElement.Button) DlgListView.this.buttons.get(position) : null;
        }

        public long getItemId(int position) {
            // Every row reports id 0; the click listener relies on position, not id.
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16899, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16899, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            } else {
                DialogElement.Button item = this.getItem(position);
                if (item != null) {
                    DlgListAdapter.ViewHolder holder;
                    // Reuses a recycled row when it carries a ViewHolder tag; a recycled view
                    // without one is replaced by a freshly inflated row.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(DlgListView.this.getContext()).inflate(R.layout.dialog_list_item2, null);
                        holder = this.initHolder(convertView);
                    } else {
                        holder = (DlgListAdapter.ViewHolder) convertView.getTag();
                        if (holder == null) {
                            convertView = LayoutInflater.from(DlgListView.this.getContext()).inflate(R.layout.dialog_list_item2, null);
                            holder = this.initHolder(convertView);
                        }
                    }

                    // The icon is hidden on every row.
                    holder.itemIcon.setVisibility(View.GONE);
                    String text = item.text;
                    // Every "[VIP]" marker is removed from the displayed text and the badge is
                    // shown instead, so "Gold [VIP]" renders as "Gold " with the badge visible.
                    if (text.contains("[VIP]")) {
                        text = text.replace("[VIP]", "");
                        holder.itemVIP.setVisibility(View.VISIBLE);
                    } else {
                        holder.itemVIP.setVisibility(View.GONE);
                    }

                    // The text goes through Html.fromHtml, so button text may carry simple HTML
                    // markup.
                    holder.itemContent.setText(Html.fromHtml(text));
                    // Both branches set visibility because a recycled row keeps whatever the
                    // previous item left on it.
                    if (item.isDefault) {
                        holder.checkMark.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkMark.setVisibility(View.GONE);
                    }
                }

                return convertView;
            }
        }

        /**
         * Looks up the four child views once and stores the holder as the row's tag, so later
         * reuse of the row skips findViewById.
         */
        private DlgListAdapter.ViewHolder initHolder(View convertView) {
            if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 16898, new Class[]{View.class}, DlgListAdapter.ViewHolder.class)) {
                return (DlgListAdapter.ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 16898, new Class[]{View.class}, DlgListAdapter.ViewHolder.class);
            } else {
                DlgListAdapter.ViewHolder holder = new DlgListAdapter.ViewHolder();
                holder.itemIcon = (ImageView) convertView.findViewById(R.id.list_item_icon);
                holder.itemContent = (TextView) convertView.findViewById(R.id.list_item_str);
                holder.checkMark = convertView.findViewById(R.id.list_item_showgou);
                holder.itemVIP = (ImageView) convertView.findViewById(R.id.list_item_vip);
                convertView.setTag(holder);
                return holder;
            }
        }

        class ViewHolder {
            ImageView itemIcon;
            TextView itemContent;
            View checkMark;
            ImageView itemVIP;

            ViewHolder() {
            }
        }
    }

    /**
     * Fetches one image URL in the background and, back on the main thread, puts the bitmap into
     * the given ImageView and into the shared icons map.
     */
    class LoadImage extends AsyncTask<Void, Void, byte[]> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView itemIcon;
        private String imageUrl;

        public LoadImage(ImageView imageView, String url) {
            this.itemIcon = imageView;
            this.imageUrl = url;
        }

        /**
         * Opens the connection through IMProxyUtil, sends GET with a 5000 ms connect timeout and
         * reads the whole body; any exception is printed and null is returned.
         */
        public byte[] doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 16902, new Class[]{Void[].class}, byte[].class)) {
                return (byte[]) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 16902, new Class[]{Void[].class}, byte[].class);
            } else {
                byte[] imageByte = null;
                HttpURLConnection conn = null;
                InputStream inStream = null;

                try {
                    conn = IMProxyUtil.getInstance().openAutoProxyConnection(this.imageUrl);
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    inStream = conn.getInputStream();
                    imageByte = this.readInputStream(inStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the connection are released in finally, whether reading
                    // succeeded or threw.
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                return imageByte;
            }
        }

        public void onPostExecute(byte[] result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16903, new Class[]{byte[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16903, new Class[]{byte[].class}, Void.TYPE);
            } else {
                // A null result from a failed download leaves the ImageView and the cache
                // unchanged.
                if (result != null) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                        this.itemIcon.setImageBitmap(bitmap);
                        DlgListView.icons.put(this.imageUrl, bitmap);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                super.onPostExecute(result);
            }
        }

        /**
         * Copies the stream in 1024-byte chunks until read returns -1; a 2500-byte body arrives as
         * 1024, 1024 and 452 bytes.
         */
        public byte[] readInputStream(InputStream inStream) throws Exception {
            if (PatchProxy.isSupport(new Object[]{inStream}, this, changeQuickRedirect, false, 16904, new Class[]{InputStream.class}, byte[].class)) {
                return (byte[]) PatchProxy.accessDispatch(new Object[]{inStream}, this, changeQuickRedirect, false, 16904, new Class[]{InputStream.class}, byte[].class);
            } else {
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                int len;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                outStream.close();
                return outStream.toByteArray();
            }
        }
    }
}
