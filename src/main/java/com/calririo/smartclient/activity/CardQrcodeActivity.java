/*
 * Lets the user pick or take one photo and previews it in iv_add_img. On commit it shows an
 * uploading dialog that closes after one second with a success toast, then finishes the activity.
 * Tapping the image opens PictureSelector for a single image under CHOOSE_IMG_REQUEST.
 * onActivityResult matches that code, picks the cut, compressed or original path of the first
 * result and loads it with Glide. The commit handler reads neither selectList nor the chosen path.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.picture.PictureSelector;
import com.calririo.smartclient.activity.picture.config.PictureMimeType;
import com.calririo.smartclient.activity.picture.entity.LocalMedia;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CardQrcodeActivity extends BaseActivity {
    private String TAG = CardQrcodeActivity.class.getSimpleName();
    /**
     * Request code shared by openGallery and onActivityResult. Any int works as long as both use
     * the same value.
     */
    public static final int CHOOSE_IMG_REQUEST = 0x00bc;

    private ImageView iv_add_img;
    /**
     * Holds only the dialog from the latest commit tap; each runnable dismisses its own captured
     * dialog instead.
     */
    private LoadingDialog loadingDialog;
    /**
     * Starts empty and is replaced by the picker's result list on each successful pick.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardQrcodeActivity.this.finish();
            }
        });

        iv_add_img = findViewById(R.id.iv_add_img);
        iv_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery(CHOOSE_IMG_REQUEST);
            }
        });

        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上传图片
                // Each tap's runnable closes the dialog that tap opened.
                final LoadingDialog dialog = new LoadingDialog(mActivity, getString(R.string.str_uploading));
                loadingDialog = dialog;
                loadingDialog.show();
                // The Handler is created on the click thread, so the runnable runs on that
                // thread's looper after the fixed 1000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showShortToast("上传成功！");
                        finish();
                    }
                }, 1000);
            }
        });
    }

    // 打开相册
    private void openGallery(int requestCode) {
        // Limits the pick to exactly one image, so onActivityResult only needs the first entry.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style) // 主题样式设置
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(false) // 是否可预览图片
                .isCamera(true) // 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .selectionMedia(null)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_IMG_REQUEST) {
                selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    Log.i("图片-----》", media.getPath());
                }
                // An empty result list also leaves the preview as it was.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(0);
                    media.getMimeType();
                    String path;
                    // The branches pick one file: a cut-only image gives the cut path, any
                    // compressed image gives the compress path, and anything else gives the
                    // original. For example, with cut and compressed both true, the first branch
                    // is skipped and the compressed file is used.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    // centerCrop fills the image view, the grey placeholder shows while the file
                    // loads, and DiskCacheStrategy.ALL caches both the source and the transformed
                    // result.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.grey_500)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this).load(path).apply(options).into(iv_add_img);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must provide iv_back, iv_add_img and btn_commit.
        return R.layout.activity_upload_face;
    }


}
