/*
 * Turns text into a QR code bitmap. ZXing's QRCodeWriter builds a bit matrix, each cell is copied
 * into an ARGB pixel array as black or white, and the array is written into a new bitmap. An
 * encoding failure is logged and null is returned instead of a bitmap.
 */
package com.calririo.smartclient.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes as bitmaps.
 */
public class ZXingUtils {

    private static final String TAG = ZXingUtils.class.getSimpleName();

    /**
     * Encodes text (UTF-8) as a black on white QR code of width x height pixels; null when the
     * text can't be encoded.
     */
    public static Bitmap createQRImage(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Without this hint, non-ASCII text such as Chinese would not be encoded as UTF-8
            // bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row-major, so pixel (x, y) sits at y*width+x. For example, with
            // width 200, pixel (5, 2) lands at index 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width, matching the row-major layout of the pixel array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.e(TAG, "createQRImage failed", e);
            return null;
        }
    }
}
