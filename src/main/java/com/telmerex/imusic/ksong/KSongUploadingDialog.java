/*
 * Shows an upload dialog whose title and percentage text the caller updates while an upload runs.
 * The constructor binds both text views, and each setter writes one of them after giving a Robust
 * patch the first chance to handle the call.
 */
package com.telmerex.imusic.ksong;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KSongUploadingDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView progressText;
    private TextView titleText;

    public KSongUploadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.ksong_uploading_dialog);

        progressText = (TextView) findViewById(R.id.ksong_uploading_dialog_progress_textview);
        titleText = (TextView) findViewById(R.id.ksong_uploading_dialog_title_textview);
    }

    /**
     * For example, -5 shows "0%", 42 shows "42%" and 150 shows "100%".
     */
    public void setProgress(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 9243, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 9243, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Clamp to 0..100
        int progress = 0;
        if (i >= 0) {
            progress = i > 100 ? 100 : i;
        }
        this.progressText.setText(progress + "%");
    }

    /**
     * Overloads Dialog's setTitle for String arguments and writes the layout's own title view
     * instead; null is shown as empty text.
     */
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 9244, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 9244, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (title == null) {
            title = "";
        }
        this.titleText.setText(title);
    }
}
