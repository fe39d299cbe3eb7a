/*
 * Lets the user pick or shoot one image, previews it, and uploads it to the server when the commit
 * button is pressed. The image picker is opened for a result. onActivityResult stores the returned
 * selection and works out imgPath from the cut and compressed flags, and the commit handler sends
 * that single path through uploadPictures. selectList and imgPath are the state shared between the
 * picker result and the commit step, so commit is refused until a picture has come back.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.UploadFileResponse;
import com.calririo.smartclient.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description:上传管家图片
 */
public class UploadFaceImgActivity extends BaseActivity {

    private String TAG = UploadFaceImgActivity.class.getSimpleName();
    /**
     * Request code passed to the picker and matched in onActivityResult to recognise its result.
     */
    public static final int CHOOSE_IMG_REQUEST = 188;

    private ImageView iv_add_img;
    /**
     * Starts empty, so the commit check fails until the picker returns a selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Set only in onActivityResult. Commit relies on selectList being non-empty as the sign that
     * this path was filled.
     */
    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(UploadFaceImgActivity.this);
    }

    @Override
    public void initView() {
        this.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_add_img = findViewById(R.id.iv_add_img);
        iv_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单张图片选择/拍照
                openGallery(CHOOSE_IMG_REQUEST);
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picture must be chosen first.
                if (selectList.size()>0){
                    // The dialog is kept in a field so that both upload callbacks can dismiss it.
                    loadingDialog = new LoadingDialog(mActivity, getString(R.string.str_uploading));
                    loadingDialog.show();
                    uploadPictures(imgPath);
                }else{
                    showShortToast("请上传照片...");
                }
            }
        });
    }

    /**
     * 上传人脸照片，按服务器的回复提示
     */
    private void uploadPictures(String path) {
        // The server call takes a list, so the single file is wrapped in one.
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        RetrofitUtil.uploadPictures(files).subscribe(new MyObserver<UploadFileResponse>() {
            @Override
            public void onMyNext(UploadFileResponse response) {
                Log.i(TAG, "RetrofitUtil---onNext,response:" + response);
                // Dismissed before any branch, so every reply, including null, closes it.
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.isSuccess()) {
                        showShortToast(R.string.str_upload_success);
                        finish();
                    } else {
                        // On failure, the toast shows the upload-failed text followed by the
                        // server's message.
                        showShortToast(getResources().getString(R.string.str_upload_failed) + response.getMSG());
                    }
                } else {
                    showShortToast(R.string.str_server_error);
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                loadingDialog.dismiss();
                showShortToast(R.string.str_server_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除当前activity
        finishSingleActivity(UploadFaceImgActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_face;
    }


    //打开相机相册
    private void openGallery(int type) {
        // Configures a single-image picker (minimum and maximum 1) with a camera option and
        // compression on. The result arrives in onActivityResult under the given request code.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(false)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .forResult(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the previous selection and path untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_IMG_REQUEST) {
                selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    Log.i("图片-----》", media.getPath());
                }
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(0);
                    String pictureType = media.getMimeType();
                    imgPath = "";
                    // The path follows the media flags: a cut, uncompressed image gives the cut
                    // path, and an uncompressed image that was not cut gives the original path.
                    // Any compressed image gives the compressed path, whether or not it was cut.
                    if (media.isCut() && !media.isCompressed()) {
                        //裁剪过
                        imgPath = media.getCutPath();
                    } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                        //最原始图片未压缩
                        imgPath = media.getPath();
                    } else {
                        //压缩过，不管有没有裁剪过
                        imgPath = media.getCompressPath();
                    }
                    // The preview is center-cropped into the add button, with a grey placeholder
                    // while loading.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.grey_500)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this).load(imgPath).apply(options).into(iv_add_img);
                }
            }
        }
    }
}
