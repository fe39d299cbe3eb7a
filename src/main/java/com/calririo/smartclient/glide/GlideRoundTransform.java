/*
 * A Glide bitmap transformation that gives images rounded corners. transform first center-crops
 * the input to the requested size, then roundCrop paints it through a BitmapShader as a rounded
 * rectangle onto a pooled or new ARGB_8888 bitmap. It then paints the top 100 px as a plain
 * rectangle, so on taller images only the bottom corners stay round. The radius is given in dp and
 * turned into pixels with the system display density.
 */
package com.calririo.smartclient.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private float radius = 0f;
    private static int type;

    public GlideRoundTransform(int dp) {
        super();
        // Density 3 with dp 30 gives a radius of 90 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // A pooled bitmap of matching size is reused when one is available; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // squares off the top corners again
        RectF rectF2 = new RectF(0f, 0f, source.getWidth(), 100);
        canvas.drawRect(rectF2, paint);
        return result;

    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {

    }
}
