package com.caltevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Loads images into views through Picasso (URL, local file or resource, with a placeholder that
 * also shows on failure), and keeps a small in-memory cache of generated bitmaps such as group
 * avatars. An empty URL shows the placeholder and cancels what the view was loading.
 */
public class ImageController {

    /**
     * Generated bitmaps by key, sized in kilobytes to an eighth of the heap.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return Math.max(1, bitmap.getByteCount() / 1024);
                }
            };

    private ImageController() {
    }

    public static Picasso getImageLoader(Context context) {
        return Picasso.with(context);
    }

    /**
     * The image at the URL, resized to the view and centre-cropped; placeholder while loading and
     * on failure (0 for none).
     */
    public static void setImageThumbnail(Context context, ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        RequestCreator request = loader(context, imageView).load(nullIfEmpty(url));
        thumbnail(request, placeholder).into(imageView);
    }

    /**
     * A drawable resource, resized to the view and centre-cropped.
     */
    public static void setImageThumbnail(Context context, ImageView imageView, @DrawableRes int image, int placeholder) {
        if (imageView == null) {
            return;
        }
        Picasso picasso = loader(context, imageView);
        if (image == 0) {
            thumbnail(picasso.load((String) null), placeholder).into(imageView);
            return;
        }
        thumbnail(picasso.load(image), placeholder).into(imageView);
    }

    /**
     * Like setImageThumbnail for a user's avatar or cover. With forceRefresh (the user just changed
     * a picture) the memory and HTTP caches are skipped, so the new picture is fetched.
     */
    public static void setImageThumbnailOfUser(Context context, ImageView imageView, String url, int placeholder,
                                               boolean forceRefresh) {
        if (imageView == null) {
            return;
        }
        RequestCreator request = thumbnail(loader(context, imageView).load(nullIfEmpty(url)), placeholder);
        if (forceRefresh) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE);
        }
        request.into(imageView);
    }

    /**
     * A local picture file, scaled down to fit inside the view.
     */
    public static void setImageThumbnailByCacheCenterInside(Context context, ImageView imageView, String localPath,
                                                            int placeholder) {
        if (imageView == null) {
            return;
        }
        Picasso picasso = loader(context, imageView);
        RequestCreator request = TextUtils.isEmpty(localPath) ? picasso.load((String) null) : picasso.load(new File(localPath));
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder);
        }
        request.fit().centerInside().into(imageView);
    }

    /**
     * The whole image at its own size, without placeholder.
     */
    public static void setImageBitmap(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        loader(context, imageView).load(nullIfEmpty(url)).into(imageView);
    }

    /**
     * The image at the URL passed through the transformation.
     */
    public static void setTransferImageThumbnail(Context context, ImageView imageView, String url,
                                                 Transformation transformation) {
        if (imageView == null) {
            return;
        }
        RequestCreator request = loader(context, imageView).load(nullIfEmpty(url));
        if (transformation != null) {
            request.transform(transformation);
        }
        request.into(imageView);
    }

    /**
     * A null key or bitmap is not stored.
     */
    public static void addToMemory(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * Null on a miss.
     */
    public static Bitmap getFromMemory(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public static void removeFromMemory(String key) {
        if (key != null) {
            memoryCache.remove(key);
        }
    }

    private static Picasso loader(Context context, ImageView imageView) {
        return Picasso.with(context != null ? context : imageView.getContext());
    }

    private static RequestCreator thumbnail(RequestCreator request, int placeholder) {
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder);
        }
        // No fade: CircleImageView targets draw a fading PicassoDrawable wrongly.
        return request.noFade().fit().centerCrop();
    }

    private static String nullIfEmpty(String url) {
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * Scales the image to cover width x height and crops what sticks out. Vertically the crop keeps
     * the top (mode 1), the bottom (mode 2) or the middle (any other mode); horizontally it keeps
     * the middle.
     */
    public static class TopOrBottomTransformation implements Transformation {
        private static final int TOP = 1;
        private static final int BOTTOM = 2;

        private final int width;
        private final int height;
        private final int mode;

        public TopOrBottomTransformation(int width, int height, int mode) {
            this.width = width;
            this.height = height;
            this.mode = mode;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            if (width <= 0 || height <= 0) {
                return source;
            }
            float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
            float scaledWidth = source.getWidth() * scale;
            float scaledHeight = source.getHeight() * scale;
            float dx = (width - scaledWidth) / 2f;
            float dy;
            if (mode == TOP) {
                dy = 0f;
            } else if (mode == BOTTOM) {
                dy = height - scaledHeight;
            } else {
                dy = (height - scaledHeight) / 2f;
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
            new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            return String.format(Locale.ENGLISH, "TopOrBottom(%dx%d,%d)", width, height, mode);
        }
    }

    /**
     * Scales the image to the given height in pixels, keeping its proportions, and sizes the
     * target view to the result.
     */
    public static class ScanPicTransformation implements Transformation {
        private final int height;
        private final WeakReference<ImageView> target;

        public ScanPicTransformation(int height, ImageView target) {
            this.height = height;
            this.target = new WeakReference<>(target);
        }

        @Override
        public Bitmap transform(Bitmap source) {
            if (height <= 0 || source.getHeight() == 0) {
                return source;
            }
            final int scaledHeight = height;
            final int scaledWidth = Math.max(1, Math.round((float) source.getWidth() * height / source.getHeight()));
            Bitmap result = source;
            if (scaledWidth != source.getWidth() || scaledHeight != source.getHeight()) {
                result = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
                source.recycle();
            }
            final ImageView view = target.get();
            if (view != null) {
                // Transformations run off the main thread; layout changes go back to it.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        if (params != null) {
                            params.width = scaledWidth;
                            params.height = scaledHeight;
                            view.setLayoutParams(params);
                        }
                    }
                });
            }
            return result;
        }

        @Override
        public String key() {
            return "ScanPic(" + height + ")";
        }
    }
}
