/*
 * Shows the signed-in user's name, phone and avatar, first from values cached in SharedPreferences
 * and then refreshed from the server. initView fills the text from the cache, wires the click
 * handlers and calls getUserInfo, whose success writes the fresh name, photo URL and phone back to
 * preferences and to the views. Tapping the avatar or its label opens the picture picker with
 * request code 188. Its result goes through onActivityResult to uploadPictures, which uploads the
 * compressed file and hands the returned location to modifyUserPhoto to save it on the user
 * record. The phone and password labels open their own activities.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.picture.PictureSelector;
import com.calririo.smartclient.activity.picture.config.PictureMimeType;
import com.calririo.smartclient.activity.picture.entity.LocalMedia;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.glide.GlideRoundTransform;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.UploadFileResponse;
import com.calririo.smartclient.response.UserInfoResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for every log call in this activity, including those inside the observer callbacks.
     */
    private String TAG = UserInfoActivity.class.getSimpleName();
    private ImageView iv_user_photo;
    private TextView tv_user_name;
    private TextView tv_user_phone;
    private TextView tv_user_photo;
    private TextView tv_user_pwd;

    /**
     * Holds the picker's result, replaced each time a pick succeeds.
     */
    private List<LocalMedia> selectList;
    /**
     * Absolute URL of the last uploaded avatar, built in uploadPictures; modifyUserPhoto's
     * parameter of the same name hides it there.
     */
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as an empty list until a picker result replaces it.
        selectList = new ArrayList<>();
        addActivity(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_user_photo = findViewById(R.id.iv_user_photo);
        tv_user_photo = findViewById(R.id.tv_user_photo);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_pwd = findViewById(R.id.tv_change_pwd);

        // The cached values show at once; a missing key falls back to the "" default, so the field
        // is empty rather than absent, and toString turns whatever type was stored into text.
        tv_user_name.setText(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERNAME, "").toString());
        tv_user_phone.setText(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE, "").toString());

        iv_user_photo.setOnClickListener(this);
        tv_user_photo.setOnClickListener(this);
        tv_user_phone.setOnClickListener(this);
        tv_user_pwd.setOnClickListener(this);

        // The request is asynchronous; its success overwrites the cached text set above.
        getUserInfo();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * 调用相册
     */
    private void openGallery() {
        // Picks exactly one image (max and min 1) with a camera entry and compression on, which is
        // why uploadPictures reads getCompressPath. The 188 passed to forResult must match the
        // check in onActivityResult.
        PictureSelector.create(UserInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(false)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .forResult(188);
    }

    private void getUserInfo() {
        // The user id defaults to 0 when not stored; the cast requires the stored value to be an
        // Integer.
        int id = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0);
        RetrofitUtil.getUserInfo(id).subscribe(new MyObserver<UserInfoResponse>() {
            @Override
            public void onMyNext(UserInfoResponse response) {
                if (response != null && response.isSuccess()) {
                    String imgUrl = response.getData().getPhotoUrl();
                    String userName = response.getData().getUserName();
                    String phone = response.getData().getMobile();
                    // With no user name, a label is built from the phone, for example phone
                    // 13800000000 gives "业主(13800000000)".
                    if (TextUtils.isEmpty(userName)) {
                        userName = "业主(" + phone + ")";
                    }
                    // The cache is written before the URL is prefixed, so PHOTO_URL keeps the
                    // server's value as received, relative or not.
                    SharedPreferencesUtil.getInstance().put(Constant.USERNAME, userName);
                    SharedPreferencesUtil.getInstance().put(Constant.PHOTO_URL, imgUrl);
                    SharedPreferencesUtil.getInstance().put(Constant.PHONE, phone);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // A relative path is joined to BASE_IMG_HOST with no separator added, so
                        // "/img/a.png" becomes BASE_IMG_HOST + "/img/a.png".
                        if (!(imgUrl.startsWith("http"))) {
                            imgUrl = MyApplication.BASE_IMG_HOST + imgUrl;
                        }
                        // With disk caching off, the avatar is fetched without a disk copy, so a
                        // changed photo at the same URL is not served from disk.
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.ic_default)
                                .error(R.drawable.ic_default)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new GlideRoundTransform(30));
                        Glide.with(UserInfoActivity.this)
                                .load(imgUrl)
                                .apply(options)
                                .into(iv_user_photo);
                    }
                    tv_user_name.setText(userName);
                    tv_user_phone.setText(phone);
                }
            }

            @Override
            public void onMyError(Throwable e) {
                // Failures are only logged; the views keep the cached values.
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        finishSingleActivity(this);
    }

    @Override
    public void onClick(View v) {
        // The avatar image and its label both open the picker; the phone label opens the
        // mobile-change screen and the password label opens the password-change screen.
        switch (v.getId()) {
            case R.id.iv_user_photo:
            case R.id.tv_user_photo:
                openGallery();
                break;
            case R.id.tv_change_pwd:
                Intent intent = new Intent(UserInfoActivity.this, ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_user_phone:
                Intent intent1 = new Intent(UserInfoActivity.this, ChangeMobileActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick for request 188 is handled; a cancelled picker does nothing.
        if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            uploadPictures(selectList);
        }
    }

    /**
     * 压缩图片上传
     */
    private void uploadPictures(List<LocalMedia> images) {
        // Builds one File per selected item from its compressed path, which exists because
        // openGallery enables compression.
        List<File> files = new ArrayList<>();
        for (LocalMedia image : images) {
            String path = image.getCompressPath();
            Log.e(TAG, "---amos---path:" + path);
            File file = new File(path);
            files.add(file);
        }
        RetrofitUtil.uploadPictures(files).subscribe(new MyObserver<UploadFileResponse>() {
            @Override
            public void onMyNext(UploadFileResponse response) {
                Log.i(TAG, "RetrofitUtil---onNext,loginResponse:" + response);
                if (response != null) {
                    if (response.isSuccess()) {
                        // Only the first entry of the returned data is used.
                        UploadFileResponse.ImgBean bean = response.getDATA().get(0);
                        photoUrl = bean.getLocation();
                        // Applies the same relative-to-absolute rule as getUserInfo before the URL
                        // is saved.
                        if (!photoUrl.startsWith("http")) {
                            photoUrl = MyApplication.BASE_IMG_HOST + photoUrl;
                        }
                        Log.i(TAG, "userInfo upload photo succeed:" + photoUrl);
                        // The absolute URL is what gets stored on the server.
                        modifyUserPhoto(photoUrl);
                    } else {
                        // The server's message is appended to the localized failure prefix.
                        showShortToast(getResources().getString(R.string.str_upload_failed) + response.getMSG());
                    }
                } else {
                    // A null response body is reported as a server error.
                    showShortToast(R.string.str_server_error);
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                showShortToast(R.string.str_server_error);
            }
        });
    }

    /**
     * 服务器修改用户头像
     */
    private void modifyUserPhoto(String photoUrl) {
        int id = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0);
        // Sends the cached phone, the stored id (default 0), two empty strings and the new photo
        // URL.
        RetrofitUtil.modifyUserInfo(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE, "").toString(), id, "", "", photoUrl)
                .subscribe(new MyObserver<BaseResponse>() {
                    @Override
                    public void onMyNext(BaseResponse response) {
                        if (response == null) {
                            showShortToast(R.string.str_upload_failed);
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            showShortToast(R.string.str_upload_success);
                            // On success the avatar reloads with default Glide options, without
                            // the rounded transform and cache settings used in getUserInfo.
                            Glide.with(UserInfoActivity.this).load(photoUrl).into(iv_user_photo);
                        } else {
                            // A non-success result shows the server's message.
                            showShortToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        // A transport error shows the generic upload-failed text.
                        showShortToast(R.string.str_upload_failed);
                    }
                });
    }
}
