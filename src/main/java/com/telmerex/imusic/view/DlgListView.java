/*
 * Shows a list of dialog buttons as a single-choice list. The constructor keeps the caller's two
 * button lists and takes the first button flagged isDefault as the checked one. It then installs
 * an inner BaseAdapter that draws each button with quality, download and check-mark icons. Tapping
 * a row in range moves the isDefault flag to that button, refreshes the adapter and passes the
 * choice to the one registered SelectedItemChangeListener; downloaded rows only show a toast. A
 * nested AsyncTask can fetch an image over HTTP and put the decoded bitmap in a static url-keyed
 * cache shared by all instances.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.util.IMProxyUtil;
import com.telmerex.net.util.JSONUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DlgListView extends ListView {
    /**
     * PatchProxy checks this at the start of each method; while no redirect is installed, the
     * original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private DlgListAdapter adapter;

    /**
     * These are the caller's lists, not copies, so the isDefault changes made by the click handler
     * are seen by whoever else holds these Button objects.
     */
    private final List<DialogElement.Button> buttons;
    /**
     * Only getView reads this: a non-null empty list forces the VIP icon hidden.
     */
    private final List<DialogElement.Button> secondaryButtons;

    /**
     * Static, so every DlgListView shares it; LoadImage.onPostExecute fills it, keyed by image
     * URL.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * Stays null until a tap if no button starts with isDefault set.
     */
    private DialogElement.Button selectedButton;
    private SelectedItemChangeListener itemChangeListener;

    public DlgListView(final Context context, List<DialogElement.Button> buttons, List<DialogElement.Button> secondaryButtons){
        super(context);
        this.buttons = buttons;
        this.secondaryButtons = secondaryButtons;
        adapter = new DlgListAdapter();
        // Runs before any click can arrive, so getSelectedButton reports the list's preset default
        // right after construction.
        setSeletedButton(buttons);
        setAdapter(adapter);

        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // If a redirect is installed, it handles the whole click and the logic below is
                // skipped.
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)},this,changeQuickRedirect,false,12641,new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)},this,changeQuickRedirect,false,12641,new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE},Void.TYPE);
                    return;
                }

                try {
                    if (buttons != null) {
                        if (0 <= position && position < buttons.size()) {
                            // Already downloaded rows show a toast and return early, so the
                            // checked button stays as it was.
                            if (buttons.get(position).isDownload) {
                                AppUtils.showToast(context, "该歌曲已下载");
                                return;
                            }
                            String url = buttons.get(position).url;

                            if (!TextUtils.isEmpty(url)) {
                                JSONObject tParam = JSONUtil.getJSONObject(url.replace("msg://", ""));
                                if (tParam != null) {
                                    Umeng.selectDownType(DlgListView.this.getContext(), JSONUtil.getString(tParam, "resId", "0"), JSONUtil.getInt(tParam, "bit", 0));
                                }
                            }
                        }

                        // Every flag is cleared first, so exactly one button is default after the
                        // tap, even if several were flagged at the start.
                        for (DialogElement.Button button : buttons) {
                            button.isDefault = false;
                        }
                        if (0 <= position && position < buttons.size()) {
                            selectedButton = buttons.get(position);
                            selectedButton.isDefault = true;
                            // The redraw makes the check marks follow the new flags; the listener
                            // is told afterwards.
                            adapter.notifyDataSetChanged();
                            notifyItemChange(selectedButton);
                        }
                    }
                } catch (Exception e) {
					
				}
            }
        });

        // The divider colour comes from the current skin and is 1 pixel high. The transparent
        // selector hides the press highlight, leaving the check mark as the only sign of the
        // choice.
        setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.home_line_color)));
        setDividerHeight(1);
        setSelector(R.color.transparent);
    }

    /**
     * Takes the first button flagged isDefault and ignores any later ones. If none is flagged,
     * selectedButton is left as it was.
     */
    private void setSeletedButton(List<DialogElement.Button> buttons){
        if (PatchProxy.isSupport(new Object[]{buttons},this,changeQuickRedirect,false,12649,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{buttons},this,changeQuickRedirect,false,12649,new Class[]{List.class},Void.TYPE);
            return;
        }

        for (DialogElement.Button button : buttons) {
            if (button.isDefault){
                selectedButton = button;
                return;
            }
        }
    }

    public DialogElement.Button getSelectedButton(){
        return selectedButton;
    }

    /**
     * Only one listener is held; if none is registered, the change is not reported.
     */
    private void notifyItemChange(DialogElement.Button button){
        if (PatchProxy.isSupport(new Object[]{button},this,changeQuickRedirect,false,12650,new Class[]{DialogElement.Button.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{button},this,changeQuickRedirect,false,12650,new Class[]{DialogElement.Button.class},Void.TYPE);
            return;
        }

        if (itemChangeListener != null){
            itemChangeListener.itemChange(button);
        }
    }

    /**
     * Replaces any earlier listener instead of adding another; passing null stops notifications.
     */
    public void addSelectedItemChangeListener(SelectedItemChangeListener listener){
        this.itemChangeListener = listener;
    }

    public interface SelectedItemChangeListener{
        void itemChange(DialogElement.Button button);
    }

    /////////////////////////adapter///////////////////////////////
    /////////////////////////adapter///////////////////////////////
    /////////////////////////adapter///////////////////////////////
    class DlgListAdapter extends BaseAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            // A null button list shows as zero rows.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12645, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12645, new Class[0], Integer.TYPE)).intValue();
            } else if (buttons != null) {
                return buttons.size();
            } else {
                return 0;
            }
        }

        @Override
        public DialogElement.Button getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12644, new Class[]{Integer.TYPE}, DialogElement.Button.class)) {
                return (DialogElement.Button) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12644, new Class[]{Integer.TYPE}, DialogElement.Button.class);
            } else if (buttons != null && buttons.size() > position) {
                return buttons.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click handler works from position, not id.
            return 0;
        }


        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 12643, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 12643, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }

            DialogElement.Button b = getItem(position);
            if (b != null) {
                ViewHolder holder;
                // A recycled row is reused only when it carries a ViewHolder tag; a recycled view
                // without one is replaced by a new inflation.
                if (convertView == null) {
                    // Inflating with a null parent means the item root's layout params are not
                    // applied.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_list_item2, null);
                    holder = createViewHolder(convertView);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    if (holder == null) {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_list_item2, null);
                        holder = createViewHolder(convertView);
                    }
                }

                // The generic icon is hidden on every row.
                holder.icon.setVisibility(View.GONE);
                String buttonTitle = b.text;

                // Title keywords choose the quality badge, tested in order. The first keyword
                // shows lossless_icon plus the free icon, the next two show sq_icon, the last two
                // show hq_icon, and anything else shows no badge. A title that matches several
                // keywords takes the earliest branch. Each branch sets the visibility of every
                // icon because a recycled row keeps the previous row's state.
                if (buttonTitle.contains("无损")) {

                    holder.vipIcon.setVisibility(View.GONE);
                    holder.qualityIcon.setBackgroundResource(R.drawable.lossless_icon);
                    holder.qualityIcon.setVisibility(View.VISIBLE);
                    holder.freeIcon.setVisibility(View.VISIBLE);

                } else if (buttonTitle.contains("超高") || buttonTitle.contains("超清")) {
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.qualityIcon.setBackgroundResource(R.drawable.sq_icon);
                    holder.qualityIcon.setVisibility(View.VISIBLE);
                    holder.freeIcon.setVisibility(View.GONE);

                } else if (buttonTitle.contains("高品") || buttonTitle.contains("高清")) {
                    holder.qualityIcon.setBackgroundResource(R.drawable.hq_icon);
                    holder.qualityIcon.setVisibility(View.VISIBLE);
                    holder.freeIcon.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.GONE);

                } else {
                    holder.qualityIcon.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.freeIcon.setVisibility(View.GONE);
                }

                // Downloaded rows get the downed_icon marker, which matches the click handler
                // refusing to select them.
                if (b.isDownload) {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setBackgroundResource(R.drawable.downed_icon);
                } else {
                    holder.downloadIcon.setVisibility(View.GONE);
                }

                // A non-null empty secondary list forces the VIP icon off; a null list leaves it
                // as set above.
                if(secondaryButtons != null && secondaryButtons.size() == 0){
                    holder.vipIcon.setVisibility(View.GONE);
                }
                // The title is parsed as HTML, so markup in the button text is rendered instead of
                // shown as text.
                holder.title.setText(Html.fromHtml(buttonTitle));

                // The check mark follows isDefault; after any tap, exactly one button has it set.
                if (b.isDefault){
                    holder.checkMark.setVisibility(View.VISIBLE);
                }else{
                    holder.checkMark.setVisibility(View.GONE);
                }
            }
            return convertView;
        }


        /**
         * Looks up the row's child views once and stores them as the view's tag, so getView can
         * reuse them without calling findViewById again.
         */
        private ViewHolder createViewHolder(View convertView) {
            if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 12642, new Class[]{View.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 12642, new Class[]{View.class}, ViewHolder.class);
            }


            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_str);
            // Kept as a plain View because only its visibility is changed.
            holder.checkMark = convertView.findViewById(R.id.list_item_showgou);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.list_item_vip);
            holder.qualityIcon = (ImageView) convertView.findViewById(R.id.list_item_music_quality);
            holder.freeIcon = (ImageView) convertView.findViewById(R.id.list_item_music_free);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.list_item_download);
            convertView.setTag(holder);

            return holder;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
            View checkMark;
            ImageView vipIcon;
            ImageView qualityIcon;
            ImageView freeIcon;
            ImageView downloadIcon;
        }
    }

    /**
     * Downloads the image at url on a background thread, then shows it in imageView on the main
     * thread and caches the bitmap under that url.
     */
    class LoadImage extends AsyncTask<Void, Void, byte[]> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String url;
        private ImageView imageView;

        public LoadImage(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 12646, new Class[]{Void[].class}, byte[].class)) {
                return (byte[]) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 12646, new Class[]{Void[].class}, byte[].class);
            }

            byte[] data = null;
            InputStream inputStream = null;
            HttpURLConnection conn = null;
            try {
                // The connection comes from the proxy helper. Only the connect timeout, 5000 ms,
                // is set here.
                conn = IMProxyUtil.getInstance().openAutoProxyConnection(url);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                inputStream = conn.getInputStream();
                data = readInputStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream and the connection are released on both the success path and the
                // failure path.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return data;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12647, new Class[]{byte[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12647, new Class[]{byte[].class}, Void.TYPE);
                return;
            }

            if (result != null) {
                try {
                    // Runs on the main thread, so the view can be updated directly. If decoding
                    // throws OutOfMemoryError, setImageBitmap is never reached and the view keeps
                    // its old image.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                    imageView.setImageBitmap(bitmap);
                    bitmapCache.put(url, bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

        public byte[] readInputStream(InputStream inputStream)
                throws Exception {
            if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, false, 12648, new Class[]{InputStream.class}, byte[].class)) {
                return (byte[]) PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, false, 12648, new Class[]{InputStream.class}, byte[].class);
            }

            // Copies the stream in reads of at most 1024 bytes until read returns -1. For example,
            // a 2500-byte body may arrive as 1024, 1024 and 452 bytes. This method does not close
            // the stream; doInBackground does.
            byte[] buffer = new byte[1024];

            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            return bos.toByteArray();
        }

    }

}
