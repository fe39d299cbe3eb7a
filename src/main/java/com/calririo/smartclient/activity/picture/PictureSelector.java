package com.calririo.smartclient.activity.picture;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.activity.picture.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry to picking pictures: the system's image picker does the choosing, the result is read back
 * with {@link #obtainMultipleResult(Intent)}.
 */
public final class PictureSelector {
    private static final String TAG = PictureSelector.class.getSimpleName();

    /** The selection and the limit of the picker opened last, set by PictureSelectionModel.forResult. */
    static List<LocalMedia> selection = new ArrayList<>();
    static int maxSelectNum = 1;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * @param mimeType PictureMimeType.ofImage()
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity);
    }

    /**
     * For the preview of already picked pictures (openExternalPreview).
     */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(mActivity).theme(themeStyleId);
    }

    /**
     * Reads the picker's result (one Uri in getData(), several in getClipData()) and copies each
     * picture into the app's cache directory, whose file becomes the compressPath. A picture that
     * can't be read is left out. The answer is the selection handed to the picker followed by the
     * new picks, at most maxSelectNum in all; the earliest are kept.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(selection);
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = MyApplication.getContext();
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : uris) {
            if (result.size() >= maxSelectNum) {
                break;
            }
            String type = resolver.getType(uri);
            if (type == null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            }
            if (type == null || !type.startsWith("image/")) {
                type = "image/jpeg";
            }
            String suffix = "." + type.substring("image/".length()).replace("jpeg", "jpg");
            try {
                File file = File.createTempFile("picture_", suffix, context.getCacheDir());
                copy(resolver, uri, file);
                result.add(new LocalMedia(uri.toString(), file.getAbsolutePath(), type));
            } catch (IOException e) {
                Log.e(TAG, "cannot read picked picture " + uri, e);
            }
        }
        return result;
    }

    private static void copy(ContentResolver resolver, Uri uri, File file) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream");
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
