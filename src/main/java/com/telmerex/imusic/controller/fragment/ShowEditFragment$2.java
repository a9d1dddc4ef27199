/*
 * Handler that, depending on the message code, either asks for a paid listen of the first item in
 * a play list or plays the whole list, then closes the dialog and removes the owning fragment. Its
 * fields must be filled before messages arrive: expectedSize is compared with the size of the URL
 * list carried by a code-0 message, dialogKey holds the key of the dialog to close, and playList
 * and fragment supply what is played and which screen is removed.
 */
package com.telmerex.imusic.controller.fragment;

import android.os.Handler;
import android.os.Message;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ServiceManager;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ShowEditFragment$2 extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    int expectedSize;
    List playList;
    AtomicReference dialogKey;
    ShowEditFragment fragment;

    @Override
    public void handleMessage(Message msg) {
        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the body below is skipped.
        if(PatchProxy.isSupport(new Object[]{msg},this,changeQuickRedirect,false,3921,new Class[]{Message.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{msg},this,changeQuickRedirect,false,3921,new Class[]{Message.class},Void.TYPE);
            return;
        }
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 0:
                    List urls = (List) msg.obj;
                    // A purchase is requested only when the received URL list is non-empty and its
                    // size equals expectedSize. For example, expectedSize 3 with 3 URLs goes on to
                    // purchase, while 2 URLs or a null list takes the else branch.
                    if (urls != null && urls.size() > 0 && urls.size() == expectedSize) {
                        if(playList != null && playList.size() > 0){
                            // Only the first PlayModel of playList is passed, and the dialog is
                            // not closed here; dialogKey is passed along with it instead.
                            ServiceManager.getInstance().purchaseListenResource(fragment.getActivity(), (PlayModel) playList.get(0), 5, 1, false, dialogKey);
                        }
                    } else {
                        // This is the same sequence as code 1: close the dialog, play the whole
                        // list, confirm with a toast, then remove the fragment.
                        DialogManager.closeDialog((String) dialogKey.get());
                        MusicPlayManager.getInstance(fragment.getActivity()).play(playList);
                        AppUtils.showToast(fragment.context, R.string.added_to_playlist);
                        ((IMusicMainActivity) fragment.context).removeFragment(fragment);
                    }
                    break;
                case 1:
                    DialogManager.closeDialog((String) dialogKey.get());
                    MusicPlayManager.getInstance(fragment.getActivity()).play(playList);
                    AppUtils.showToast(fragment.context, R.string.added_to_playlist);
                    ((IMusicMainActivity) fragment.context).removeFragment(fragment);
                    break;
                case 2:
                    // Code 2 only closes the dialog, so the list is not played and the fragment
                    // stays.
                    DialogManager.closeDialog((String) dialogKey.get());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure is printed and the message is dropped. This includes a
            // ClassCastException when dialogKey holds a non-String or when the context is not an
            // IMusicMainActivity.
            e.printStackTrace();
        }
    }
}
