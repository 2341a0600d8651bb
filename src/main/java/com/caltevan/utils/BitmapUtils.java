package com.caltevan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

    /**
     * Side of a generated group avatar, in pixels.
     */
    private static final int GROUP_AVATAR_SIZE = 240;
    /**
     * At most this many member avatars are drawn.
     */
    private static final int GROUP_AVATAR_MAX = 4;
    /**
     * Width of the white ring that separates overlapping avatars, in pixels.
     */
    private static final float GROUP_AVATAR_RING = 4f;

    private BitmapUtils() {
    }

    /**
     * Draws up to four member avatars as round pictures that overlap, with a white ring around each,
     * on a transparent square: two on a diagonal, three in a triangle, four in the corners. Null
     * and recycled bitmaps are skipped; null when none is left, the bitmap itself when one is.
     */
    public static Bitmap generateOverlapingGroupChatAvatar(List<Bitmap> bitmaps) {
        List<Bitmap> usable = new ArrayList<>();
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled() && usable.size() < GROUP_AVATAR_MAX) {
                    usable.add(bitmap);
                }
            }
        }
        if (usable.isEmpty()) {
            return null;
        }
        if (usable.size() == 1) {
            return usable.get(0);
        }

        int size = GROUP_AVATAR_SIZE;
        int count = usable.size();
        float diameter = size * (count == 2 ? 0.64f : 0.56f);
        float far = size - diameter;
        float[][] corners;
        if (count == 2) {
            corners = new float[][]{{0, 0}, {far, far}};
        } else if (count == 3) {
            corners = new float[][]{{far / 2f, 0}, {0, far}, {far, far}};
        } else {
            corners = new float[][]{{0, 0}, {far, 0}, {0, far}, {far, far}};
        }

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setColor(Color.WHITE);
        for (int i = 0; i < count; i++) {
            float left = corners[i][0];
            float top = corners[i][1];
            float radius = diameter / 2f;
            canvas.drawCircle(left + radius, top + radius, radius, ring);
            drawRound(canvas, usable.get(i), left + GROUP_AVATAR_RING, top + GROUP_AVATAR_RING,
                    diameter - 2 * GROUP_AVATAR_RING);
        }
        return result;
    }

    /**
     * The bitmap centre-cropped into a circle of the given diameter at (left, top).
     */
    private static void drawRound(Canvas canvas, Bitmap bitmap, float left, float top, float diameter) {
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(left + (diameter - bitmap.getWidth() * scale) / 2f,
                top + (diameter - bitmap.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        float radius = diameter / 2f;
        canvas.drawCircle(left + radius, top + radius, radius, paint);
    }

    /**
     * Decodes a local picture file off the main thread, sampled down to about the given size, and
     * shows it in the image view if that is still around.
     */
    public static class DecodePictureAsync extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> imageView;
        private final int maxSize;

        public DecodePictureAsync(ImageView imageView, int maxSize) {
            this.imageView = new WeakReference<>(imageView);
            this.maxSize = maxSize;
        }

        @Override
        protected Bitmap doInBackground(String... paths) {
            if (paths == null || paths.length == 0 || paths[0] == null) {
                return null;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths[0], bounds);
            int sample = 1;
            while (maxSize > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(paths[0], options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView view = imageView.get();
            if (view != null && bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
