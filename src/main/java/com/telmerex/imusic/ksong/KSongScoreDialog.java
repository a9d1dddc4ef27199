/*
 * Shows a centered dialog with a karaoke result: the total score as text, plus a grade icon and a
 * grade sentence chosen from a grade score. The constructor inflates the layout, wires the close
 * button to dismiss, and sizes the window from the screen width and orientation. setScore then
 * fills the three views and can be called again to refresh them. Every method first asks the
 * Robust PatchProxy whether a registered patch replaces it; if so, the patch runs and the method
 * returns.
 */
package com.telmerex.imusic.ksong;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.net.util.ScreenUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KSongScoreDialog extends Dialog {
    /**
     * Static Robust redirect consulted by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Seven grade sentences, parallel to scoreTagIcons: index 0 is the best grade and index 6 is
     * the fallback for scores at or below every threshold, so keep the order aligned across all
     * three arrays.
     */
    private final String[] gradeTexts = new String[]{"实力MVP，唱功一流，值得炫耀！", "太棒了，你其实很会唱歌！", "很不错了，继续用心唱吧！", "大神还没发挥正常，再唱一把吧！", "还行吧，得多多练歌", "还凑合，再唱几把估计更好", "多练练，你是可以的，加油！"};
    private final int[] scoreTagIcons = new int[]{R.drawable.ksong_score_dialog_score_tag_sss, R.drawable.ksong_score_dialog_score_tag_ss, R.drawable.ksong_score_dialog_score_tag_s, R.drawable.ksong_score_dialog_score_tag_a, R.drawable.ksong_score_dialog_score_tag_b, R.drawable.ksong_score_dialog_score_tag_c, R.drawable.ksong_score_dialog_score_tag_d};
    /**
     * Descending lower bounds for grades 0 to 5, one entry fewer than the icon and text arrays
     * because the last grade has no bound. A score must be strictly greater than a bound, so
     * exactly 90 falls to grade 1.
     */
    private final int[] scoreThresholds = new int[]{90, 80, 70, 60, 50, 40};

    private ImageView closeButton;
    private ImageView scoreTagView;
    private TextView gradeDescView;
    private TextView totalScoreView;

    public KSongScoreDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.ksong_score_dialog);

        closeButton = (ImageView) findViewById(R.id.ksong_score_dialog_close_imageview);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9202, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9202, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The outer-class qualifier is needed because a plain this here is the anonymous
                // listener.
                KSongScoreDialog.this.dismiss();
            }
        });

        scoreTagView = (ImageView) findViewById(R.id.ksong_score_dialog_score_tag_imageview);
        gradeDescView = (TextView) findViewById(R.id.ksong_score_dialog_grade_desc_textview);
        totalScoreView = (TextView) findViewById(R.id.ksong_score_dialog_total_score_textview);
        // The width is fixed once, at construction, from the orientation at that moment.
        adjustWindowSize();
    }

    private void adjustWindowSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9203, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9203, new Class[0], Void.TYPE);
            return;
        }
        // Any failure while reading resources or setting attributes is caught and printed, so the
        // dialog still shows with the size from its style.
        try {
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    if (getContext() != null) {
                        int orientation = getContext().getResources().getConfiguration().orientation;
                        // Landscape gets half the screen width; portrait
                        // gets 90%. For example, a 1080 px wide portrait screen gives 972. Any
                        // other orientation value keeps the width from the style.
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.5d);
                        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9d);
                        }
                    } else {
                        attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9d);
                    }
                    window.setAttributes(attributes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * totalScore is only displayed; gradeScore alone picks the grade. The loop stops at the first
     * bound that gradeScore exceeds: 85 fails 90, passes 80 and gets index 1, while 40 exceeds
     * none of the six bounds and leaves index at 6.
     */
    public void setScore(int totalScore, int gradeScore) {
        if (PatchProxy.isSupport(new Object[]{new Integer(totalScore), new Integer(gradeScore)}, this, changeQuickRedirect, false, 9204, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(totalScore), new Integer(gradeScore)}, this, changeQuickRedirect, false, 9204, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The text is the number followed by a fixed suffix, so 87 shows as "87分".
        totalScoreView.setText(totalScore + "分");
        int index = 0;
        int length = this.scoreThresholds.length;
        while (true) {
            if (index >= length) {
                break;
            } else if (gradeScore > this.scoreThresholds[index]) {
                this.scoreTagView.setImageResource(this.scoreTagIcons[index]);
                this.gradeDescView.setText(this.gradeTexts[index]);
                break;
            } else {
                index++;
            }
        }
        // Below every threshold: use the last (lowest) grade entry
        if (index == this.scoreThresholds.length) {
            // Here index is 6, the one slot in the seven-entry arrays that the loop cannot reach.
            this.scoreTagView.setImageResource(this.scoreTagIcons[index]);
            this.gradeDescView.setText(this.gradeTexts[index]);
        }
    }
}
