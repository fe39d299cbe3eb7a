package com.calririo.smartclient.activity.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calririo.smartclient.activity.picture.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker settings chained by the callers. The choosing itself is left to the system's image
 * picker; the number of pictures and the earlier selection shape the result that
 * PictureSelector.obtainMultipleResult reads back. The look and compression settings have no
 * counterpart there and are accepted as they are.
 */
public class PictureSelectionModel {

    private final Activity mActivity;
    private int maxSelectNum = 1;
    private List<LocalMedia> selectionMedia = new ArrayList<>();

    PictureSelectionModel(Activity activity) {
        mActivity = activity;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    /**
     * More than one lets the user pick several pictures at once; the result holds at most this many.
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    /**
     * Every picked picture gets a local copy as its compressPath, whatever is asked here.
     */
    public PictureSelectionModel compress(boolean isCompress) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    /**
     * The pictures picked before (null for none): the result starts with them, the new picks follow.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia == null ? new ArrayList<LocalMedia>() : selectionMedia;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    /**
     * Opens the system's image picker; its answer reaches the activity's onActivityResult under
     * requestCode and is read with PictureSelector.obtainMultipleResult.
     */
    public void forResult(int requestCode) {
        PictureSelector.selection = new ArrayList<>(selectionMedia);
        PictureSelector.maxSelectNum = maxSelectNum;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the picture at position full screen; a tap closes it.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        LocalMedia media = medias.get(position);
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(mActivity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        Glide.with(mActivity).load(media.isCompressed() ? media.getCompressPath() : media.getPath()).into(imageView);
        dialog.show();
    }
}
