/*
 * Points a local audio file at a system sound role: one contact's custom ringtone, or the default
 * ringtone, notification or alarm sound. Both setRingtone variants first look up the file's
 * MediaStore row by its absolute path. They then update that row's role flags, or insert a new row
 * through RingUtil.insertAudio, and point the chosen setting at the row's content URI.
 * setDiyTipDialog shows a list dialog; AdListAdapter draws its rows from a string array, and
 * OnAdItemClicklster maps the tapped row to a RingtoneManager type. The item strings and the
 * dialog are kept in static fields, so setDiyTipDialog must run before the adapter or the listener
 * uses them.
 */
package com.telmerex.imusic.controller.diy.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v13.compat.permissons.PermissionUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.crdiy_0.FullScreenTransProgressDlg;
import com.telmerex.imusic.controller.diy.db.ContactModel;
import com.telmerex.globalLibrary.util.RingUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DiyCompletedDialogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Item labels read by position by every AdListAdapter and filled by setDiyTipDialog, so the
     * order of the array decides which ringtone type each row sets in onItemClick.
     */
    static String[] adItems = null;
    ListView adList;
    /**
     * These codes 0..3 are not RingtoneManager's TYPE_ values (1, 2, 4, 7); setRingtone(Context,
     * int, File) switches on the RingtoneManager values.
     */
    public static final int RING_ALARM = 2;
    public static final int RING_MUSIC = 3;
    public static final int RING_NOTIFICATION = 1;
    public static final int RING_RINGTONE = 0;
    /**
     * Static so that the static listener class can dismiss the dialog on a tap; each
     * setDiyTipDialog call replaces it.
     */
    private static DialogManager.MyDialog OpenDialog = null;
    static AdListAdapter adAdapter;




    /**
     * Sets the file at path name as the custom ringtone of one contact. The file's media row is
     * marked as a ringtone while its other stored flags are kept, and the contact's
     * CUSTOM_RINGTONE is then set to that row's URI. If the query returns no cursor, or the insert
     * yields no URI, the contact is left unchanged.
     */
    public static void setRingtone(Context context, String name, ContactModel contacts){
        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the body below is skipped; the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{context, name, contacts}, null, changeQuickRedirect, true, 16706, new Class[]{Context.class, String.class, ContactModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, name, contacts}, null, changeQuickRedirect, true, 16706, new Class[]{Context.class, String.class, ContactModel.class}, Void.TYPE);
            return;
        }
        File srcFile = new File(name);
        String absPath = srcFile.getAbsolutePath();
        ContentValues values = new ContentValues();
        // These are the values used when no row exists yet: a ringtone only, with the other roles
        // off.
        values.put(MediaStore.MediaColumns.DATA, absPath);
        values.put(MediaStore.MediaColumns.TITLE, srcFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri newUri = null;
        // Picks the internal or external audio table from the path; the lookup and the update
        // below both match on the exact absolute path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(absPath);
        System.out.println("====>name:" + absPath);
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.IS_RINGTONE,
                        MediaStore.Audio.Media.IS_NOTIFICATION,
                        MediaStore.Audio.Media.IS_ALARM,
                        MediaStore.Audio.Media.IS_MUSIC}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{absPath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is _ID, so newUri becomes the row's content URI; if several rows
                    // share the path, the last one read wins.
                    newUri = ContentUris.withAppendedId(uri,Long.valueOf(cursor.getString(0)));
                    // Columns 1..4 are the four flags. Stored values overwrite the defaults, so a
                    // file that is already an alarm stays one, while IS_RINGTONE is forced true.
                    for(int i = 1;i<cursor.getColumnCount();i++){
                        System.out.println("====>name:" + cursor.getColumnName(i)+"="+cursor.getString(i));
                        if(cursor.getColumnName(i).equals(MediaStore.Audio.Media.IS_RINGTONE)){
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        }else{
                            values.put(cursor.getColumnName(i),cursor.getString(i));
                        }
                    }
                } while (cursor.moveToNext());


                // Updates every row with this path, not only the row whose id went into newUri.
                context.getContentResolver().update(uri, values,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[] { absPath });
            } else {
                //若确实没有插入的必要则非空判断
                if (uri != null && values != null) {
                    // There is no row yet, so one is inserted; newUri is whatever
                    // RingUtil.insertAudio returns and may be null.
                    newUri = RingUtil.insertAudio(context, uri, values, srcFile);
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A missing cursor or a missing row URI leaves nothing to point the contact at.
        if (newUri == null) {
            return;
        }
        // The contact row is addressed by the id from ContactModel, and the ringtone is stored as
        // the media URI's string form.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contacts.getContactId()));
        ContentValues contactValues = new ContentValues();
        contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
        context.getContentResolver().update(contactUri, contactValues, null, null);

    }



    /**
     * Makes the file the system default for one sound role, where type is a RingtoneManager TYPE_
     * constant. Without permission to write system settings, a permission dialog is shown and
     * nothing changes. Toasts report success or failure.
     */
    public static void setRingtone(Context context,int type, File name){
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), name}, null, changeQuickRedirect, true, 16707, new Class[]{Context.class, Integer.TYPE, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), name}, null, changeQuickRedirect, true, 16707, new Class[]{Context.class, Integer.TYPE, File.class}, Void.TYPE);
            return;
        }
        // A null file or context returns silently, with no toast.
        if(name == null || context == null){
            return;
        }
        // setActualDefaultRingtoneUri writes system settings, so this check comes first and
        // MediaStore is not touched when it fails.
        if (!PermissionUtil.canWriteSettings(context)){
            //没有权限设置来电铃声
            DialogManager.showSetPhoneRingPermissionAlterDialog(context);
            return;
        }
        String r_name = "";
        String r_value = "";
        boolean is_ringtone = false;//铃声
        boolean is_notification= false;//通知音
        boolean is_alarm= false;//闹钟音
        boolean is_music= false;//音乐音

        // r_name is the one flag column forced true on an existing row, and r_value is the success
        // toast. Any other type leaves both empty and every flag false.
        switch (type){
            case RingtoneManager.TYPE_RINGTONE:
                r_name = MediaStore.Audio.Media.IS_RINGTONE;
                r_value= "设置来电铃声成功";
                is_ringtone = true;
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                r_name = MediaStore.Audio.Media.IS_NOTIFICATION;
                r_value= "设置通知铃声成功";
                is_notification = true;
                break;
            case RingtoneManager.TYPE_ALARM:
                r_name = MediaStore.Audio.Media.IS_ALARM;
                r_value= "设置闹钟铃声成功";
                is_alarm = true;
                break;
            // For TYPE_ALL, r_name stays empty, every flag is set true and stored flags are not
            // copied back below.
            case RingtoneManager.TYPE_ALL:
                r_name = "";
                r_value= "设置全部铃声成功";
                is_ringtone = true;
                is_notification = true;
                is_alarm = true;
                is_music = true;
                break;
            default:
                break;
        }

        File srcFile = name;

        String absPath = srcFile.getAbsolutePath();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, absPath);
        values.put(MediaStore.MediaColumns.TITLE, srcFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        // A newly inserted row gets only the flags that belong to type set true.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, is_ringtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, is_notification);
        values.put(MediaStore.Audio.Media.IS_ALARM, is_alarm);
        values.put(MediaStore.Audio.Media.IS_MUSIC, is_music);

        Uri newUri = null;
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(absPath);
        System.out.println("====>name:" + absPath);
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.IS_RINGTONE,
                        MediaStore.Audio.Media.IS_NOTIFICATION,
                        MediaStore.Audio.Media.IS_ALARM,
                        MediaStore.Audio.Media.IS_MUSIC}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{absPath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    newUri = ContentUris.withAppendedId(uri,Long.valueOf(cursor.getString(0)));
                    // Example: TYPE_NOTIFICATION on a row stored with IS_RINGTONE=1 and
                    // IS_ALARM=0. IS_RINGTONE and IS_ALARM are copied as "1" and "0", and
                    // IS_NOTIFICATION is set true, so the file stays the ringtone and also becomes
                    // the notification sound.
                    for(int i = 1;i<cursor.getColumnCount();i++){
                        System.out.println("====>name:" + cursor.getColumnName(i)+"="+cursor.getString(i));
                        // The chosen flag is forced true and, except for TYPE_ALL, the others keep
                        // their stored values, so one file can serve several roles.
                        if(cursor.getColumnName(i).equals(r_name)){
                            values.put(r_name, true);
                        }else if(type != RingtoneManager.TYPE_ALL){
                            values.put(cursor.getColumnName(i),cursor.getString(i));
                        }
                    }
                } while (cursor.moveToNext());


                // Writes the merged flags to every row with this path.
                context.getContentResolver().update(uri, values,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[] { absPath });
            } else {
                //若确实没有插入的必要则非空判断
                if (uri != null && values != null) {
                    newUri = RingUtil.insertAudio(context, uri, values, srcFile);
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached only when the query returned a cursor. The system default for type, or each
            // of the three defaults for TYPE_ALL, is then pointed at newUri; with no row for the
            // file, none is changed.
            if (newUri == null) {
                AppUtils.showToast(context, "设置铃声失败");
                return;
            }
            try {
                // setActualDefaultRingtoneUri takes a single type, so for TYPE_ALL each of the
                // three defaults is set in turn.
                if (type == RingtoneManager.TYPE_ALL) {
                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            RingtoneManager.TYPE_RINGTONE, newUri);
                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            RingtoneManager.TYPE_NOTIFICATION, newUri);
                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            RingtoneManager.TYPE_ALARM, newUri);
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            type, newUri);
                }
                AppUtils.showToast(context, r_value);
            } catch (Exception exc) {
                exc.printStackTrace();
                AppUtils.showToast(context, "设置铃声失败");
            }


        }
    }


    /**
     * 设置铃声的提示框
     */
    public  void setDiyTipDialog(Context context, File file, String musicName)
    {
        if (PatchProxy.isSupport(new Object[]{context, file, musicName}, this, changeQuickRedirect, false, 16708, new Class[]{Context.class, File.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, file, musicName}, this, changeQuickRedirect, false, 16708, new Class[]{Context.class, File.class, String.class}, Void.TYPE);
            return;
        }
        // Loads the labels before the adapter is built, because AdListAdapter takes its count and
        // its row texts from this static array.
        adItems = context.getResources().getStringArray(R.array.dir_completed_optr);
        final ListView av = new ListView(context);
        av.setDividerHeight(0);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        av.setLayoutParams(lp);

        // The adapter casts context to Activity, so this dialog needs an Activity context.
        AdListAdapter adAdapter = new AdListAdapter(context);
        av.setAdapter(adAdapter);
        // The listener holds context and file, so a tap applies to this file.
        av.setOnItemClickListener( new OnAdItemClicklster(context,file));

        // Stored in the static field before show(), so onItemClick can dismiss it.
        OpenDialog = DialogManager.createDialog(context);
        OpenDialog.setTitle(musicName);
        OpenDialog.setContentView(av);

        OpenDialog.setCancelButton("取消", null);
        OpenDialog.show();
    }



    /**
     *  点击事件监听
     */
    static class OnAdItemClicklster implements AdapterView.OnItemClickListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context context ;
        File file;
        /**
         * Built on the first tap and kept for later taps on this listener.
         */
        private FullScreenTransProgressDlg mProgressDialog = null;
        public OnAdItemClicklster( Context context,File file)
        {
            this.context = context;
            this.file    = file;
        }
        /**
         * Closes the menu, then maps the row position to a RingtoneManager type: 0 ringtone, 1
         * notification, 2 alarm, 3 all. Any other position does nothing. This mapping must match
         * the order of dir_completed_optr.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16705, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16705, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // Relies on setDiyTipDialog having set OpenDialog before any tap.
            OpenDialog.dismiss();
            System.out.println("~~~~~~~~~~~~~position~~~~~~~~~"+position);
            System.out.println("~~~~~~~~~~~~~id~~~~~~~~~"+id);

            if (mProgressDialog == null) {
                mProgressDialog = new FullScreenTransProgressDlg(context);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setTitle(R.string.cr_open_loading);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
            }
            switch( position )
            {
                case 0:
                    setRingtone(context, RingtoneManager.TYPE_RINGTONE,file);
                    System.out.println("~~~~~~~~~~~~~振铃~~~~~~~~~0");
                    break;
                case 1:
                    setRingtone(context, RingtoneManager.TYPE_NOTIFICATION,file);
                    System.out.println("~~~~~~~~~~~~~~短信~~~~~~~~1");
                    break;
                case 2:
                    setRingtone(context, RingtoneManager.TYPE_ALARM,file);
                    System.out.println("~~~~~~~~~~~~~闹铃~~~~~~~~~2");
                    break;
                case 3:
                    setRingtone(context, RingtoneManager.TYPE_ALL,file);
                    System.out.println("~~~~~~~~~~~~~~全部~~~~~~~~3");
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Holds a row's views in its tag, so recycled rows skip findViewById.
     */
    private class Holder
    {
        public View line;
        public TextView name;
    }

    /**
     *   适配器， 菜单每项
     */
    class AdListAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        public AdListAdapter( Context context )
        {
            // The cast requires an Activity context; any other Context throws ClassCastException
            // here.
            inflater = ((Activity)context).getLayoutInflater();
        }

        public int getCount()
        {
            return adItems.length ;
        }

        public Object getItem( int index )
        {
            return adItems[index];
        }

        /**
         * Ids are positions, so the id passed to onItemClick equals the position.
         */
        public long getItemId( int index )
        {
            return index;
        }
        public View getView( int position, View convertView, ViewGroup parent )
        {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16704, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16704, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            String item = adItems[position];
            Holder holder;
            View view = null;
            // New rows inflate ashowdialog and keep their views in a Holder; recycled rows reuse
            // the Holder stored in the tag.
            if( convertView == null )
            {
                holder = new Holder();
                view = inflater.inflate( R.layout.ashowdialog, null);

                holder.line = view.findViewById(R.id.line);
                holder.name = (TextView) view.findViewById(R.id.col_name);

                view.setTag(holder);
            }else{
                view = convertView;
                holder = (Holder) view.getTag();
            }
            holder.name.setText( item );
            // The divider is reset first because a recycled view may come from the last row.
            // Example: with 4 items, only position 3 hides its divider line.
            holder.line.setVisibility(View.VISIBLE);
            if ( position == adItems.length -1 ){
                holder.line.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

}
