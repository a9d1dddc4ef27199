package com.fenberen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.fenberen.common.R;

/**
 * Image view that loads its picture from a URL, a file path or a resource with Glide, at the size
 * and blur an ImageOption asks for.
 */
public class IMSimpleDraweeView extends ImageView {

    private static boolean tagIdSet = false;

    /**
     * Keeps Glide's request under the view's own key (not in setTag(Object), which callers use),
     * whether or not Glide's tag id could be set before its first request.
     */
    private final BitmapImageViewTarget target = new BitmapImageViewTarget(this) {
        @Override
        public void setRequest(Request request) {
            view.setTag(R.id.glide_tag_id, request);
        }

        @Override
        public Request getRequest() {
            Object request = view.getTag(R.id.glide_tag_id);
            return request instanceof Request ? (Request) request : null;
        }
    };

    public IMSimpleDraweeView(Context context) {
        super(context);
        initTagId();
    }

    public IMSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTagId();
    }

    public IMSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTagId();
    }

    /**
     * Makes Glide keep its request under its own tag id, so views that also use setTag(Object)
     * (list holders) can be loaded into.
     */
    public static synchronized void initTagId() {
        if (!tagIdSet) {
            try {
                ViewTarget.setTagId(R.id.glide_tag_id);
            } catch (IllegalArgumentException e) {
                // already set by an earlier request
            }
            tagIdSet = true;
        }
    }

    public void setImageURI(Fragment fragment, String url, ImageOption option) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        load(Glide.with(fragment), url, option);
    }

    public void setImageURI(Activity activity, String url, ImageOption option) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        load(Glide.with(activity), url, option);
    }

    public void setImageURI(Context context, String url, ImageOption option) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        load(Glide.with(context), url, option);
    }

    public void setImageURI(Context context, int resId) {
        if (context == null) {
            return;
        }
        initTagId();
        Glide.with(context).load(resId).asBitmap().into(target);
    }

    private void load(RequestManager manager, String url, ImageOption option) {
        initTagId();
        if (TextUtils.isEmpty(url)) {
            Glide.clear(target);
            return;
        }
        BitmapRequestBuilder<String, Bitmap> request = manager.load(url).asBitmap();
        if (option != null) {
            if (option.getImageWidth() > 0 && option.getImageHeight() > 0) {
                request = request.override(option.getImageWidth(), option.getImageHeight());
            }
            if (option.getBlurRadius() > 0) {
                request = request.transform(new BlurTransformation(getContext(), option.getBlurRadius()));
            }
        }
        request.into(target);
    }

    /**
     * Size (in pixels, 0 for the view's own) and blur radius (0 for none) of one load.
     */
    public interface ImageOption {
        int getImageWidth();

        int getImageHeight();

        int getBlurRadius();
    }

    /**
     * Blurs by drawing the picture at a size reduced by the radius, then stretching it back.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private final int radius;

        BlurTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = Math.max(1, toTransform.getWidth() / radius);
            int height = Math.max(1, toTransform.getHeight() / radius);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true), 0, 0, paint);
            return result;
        }

        @Override
        public String getId() {
            return "IMSimpleDraweeView.Blur" + radius;
        }
    }
}
