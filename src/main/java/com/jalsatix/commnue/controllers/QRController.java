package com.jalsatix.commnue.controllers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.caltevan.akario.model.InstanceModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Reads scanned QR codes. A member's code is the invite link "<domain>/invite?id=<member id>"
 * (HtmlStaticUrls.QR_SHARE_LINK); other web links open in the web view.
 */
public class QRController {

    public static final int TYPE_UNKNOWN = 0;
    /** A member's invite link; the id is read with getMemberIdFromQR. */
    public static final int TYPE_MEMBER = 1;
    /** A page of the app's own web site. */
    public static final int TYPE_APP_PAGE = 2;
    /** Any other http(s) link. */
    public static final int TYPE_WEB_LINK = 3;

    public static int getQRType(String qr) {
        if (TextUtils.isEmpty(qr)) {
            return TYPE_UNKNOWN;
        }
        Uri uri = Uri.parse(qr.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return TYPE_UNKNOWN;
        }
        if (getMemberIdFromQR(qr) != null) {
            return TYPE_MEMBER;
        }
        String host = uri.getHost();
        String appHost = Uri.parse(InstanceModel.getMobileWeb()).getHost();
        if (host != null && host.equalsIgnoreCase(appHost)) {
            return TYPE_APP_PAGE;
        }
        return TYPE_WEB_LINK;
    }

    /**
     * The member id of an invite link, e.g. "42" for ".../invite?id=42"; null when qr is not an
     * invite link with a numeric id.
     */
    public static String getMemberIdFromQR(String qr) {
        if (TextUtils.isEmpty(qr)) {
            return null;
        }
        Uri uri = Uri.parse(qr.trim());
        String path = uri.getPath();
        if (path == null || !path.endsWith("/invite") || uri.isOpaque()) {
            return null;
        }
        String host = uri.getHost();
        if (host == null || !host.equalsIgnoreCase(Uri.parse(InstanceModel.getMobileWeb()).getHost())) {
            return null;
        }
        String id = uri.getQueryParameter("id");
        if (id == null || !id.matches("\\d+")) {
            return null;
        }
        return id;
    }

    /**
     * A square black-on-white QR code of the text, size pixels wide; null when the text cannot be
     * encoded.
     */
    public static Bitmap createQRCode(String text, int size) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
