/*
 * Makes a reduced copy of a picture for sending and caches it in the temp folder. The method reads
 * only the bounds first. It names the copy by md5Of the file's bytes and reuses a copy already
 * there. Otherwise it subsamples, scales and compresses into the copy, and each failure returns
 * the original instead.
 */
package com.jalsatix.commnue.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Scaled copies of pictures before they are sent.
 */
public class ImageUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * A copy of the picture whose longer side is at most 1280 px, in temp storage and named by
     * the MD5 of the original's bytes plus the extension, so the same picture maps to one copy.
     * The original is returned when it cannot be read as a picture or the copy cannot be written.
     */
    public static File getScaledImageFileWithMD5(File original, String ext) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), bounds);
        // A bounds-only decode leaves the width or height non-positive when the file is not a
        // readable picture.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return original;
        }
        String md5 = md5Of(original);
        if (md5 == null) {
            return original;
        }
        String suffix = ext == null || ext.isEmpty() ? "" : "." + ext;
        File target = new File(StorageUtil.getWritePath(md5 + suffix, StorageType.TYPE_TEMP));
        if (target.exists()) {
            return target;
        }

        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample while one more halving still leaves the longer side at 1280 or more.
        // For 4000x3000 the sample becomes 2 (2000 ≥ 1280, then 1000 stops), so about 2000x1500 is
        // decoded.
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        if (bitmap == null) {
            return original;
        }
        // Uses the decoded size and scales exactly: 2000x1500 times 1280/2000 = 0.64 gives
        // 1280x960.
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = MAX_SIDE / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return its input, which must not be recycled while it is
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // Only a png extension keeps PNG; any other extension, or none, becomes JPEG at quality
        // 85.
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(ext)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            if (!bitmap.compress(format, 85, out)) {
                // Removing a partial copy keeps the exists check above from reusing it on a later
                // call.
                target.delete();
                return original;
            }
        } catch (IOException e) {
            target.delete();
            return original;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return target;
    }

    /**
     * Streams the file through MD5 in 8 KB chunks; returns null when the file cannot be read.
     */
    private static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking keeps the byte unsigned and %02x pads it: 0x0a gives "0a" and -85 gives
                // "ab".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
