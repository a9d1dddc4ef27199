/*
 * Builds a vertical header in the constructor: an optional image from the box's first picture,
 * then its name and description. A null box leaves the layout empty.
 */
package com.telmerex.imusic.cr;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmerex.net.imusic.element.Picture;
import com.telmerex.net.imusic.element.RingBox;

/**
 * 音乐盒列表的头部：音乐盒大图（按给定宽度、原图宽高比缩放；不知原图大小时按音乐盒页的 720:320）、名称和介绍。
 */
public class RingBoxTitle extends LinearLayout {

    public RingBoxTitle(Context context, RingBox ringBox, int width) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        if (ringBox == null) {
            return;
        }
        Picture pic = (ringBox.picture != null && !ringBox.picture.isEmpty()) ? ringBox.picture.get(0) : null;
        if (pic != null) {
            // The big image is preferred and the small one is the fallback; with neither, the
            // image view still takes its space but stays empty.
            String url = !TextUtils.isEmpty(pic.bigImage) ? pic.bigImage : pic.smallImage;
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture's aspect ratio is kept when all three sizes are positive, e.g. width 720
            // with an 800x400 picture gives 360. Otherwise 720:320 is used, so width 1080 gives
            // 480. With no width, the image fills the parent width and wraps its height.
            int height = (pic.width > 0 && pic.height > 0 && width > 0) ? width * pic.height / pic.width
                    : width > 0 ? width * 320 / 720 : LayoutParams.WRAP_CONTENT;
            addView(image, new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT, height));
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context).load(url).into(image);
            }
        }
        TextView name = new TextView(context);
        name.setTextSize(16);
        name.setPadding(pad, pad, pad, 0);
        name.setText(ringBox.resName);
        addView(name);
        TextView desc = new TextView(context);
        desc.setPadding(pad, pad / 2, pad, pad);
        desc.setText(ringBox.resDesc);
        addView(desc);
    }
}
