/*
 * Collects the front and back photos of an identity card and submits them with the user's
 * certification details. initView reads the user id, subject id and phone from shared preferences.
 * From the launching intent it reads the name, card number, sex and any existing images, and it
 * preloads up to two existing images into the front and back views. Tapping either view opens a
 * single-image picker, and the picker's result comes back through onActivityResult with a request
 * code that names the side. The picked file is uploaded, and the returned file entry is stored in
 * imgList at index 0 for the front or 1 for the back. The commit button then posts imgList with
 * the other fields and, on success, closes both InputCheckActivity and this screen.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.picture.PictureSelector;
import com.calririo.smartclient.activity.picture.config.PictureMimeType;
import com.calririo.smartclient.activity.picture.entity.LocalMedia;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.FilesBean;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.UploadFileResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetIdentityActivity extends BaseActivity {
    private String TAG = GetIdentityActivity.class.getSimpleName();

    private LoadingDialog loadingDialog;

    private ImageView iv_identity_front;
    private ImageView iv_identity_back;

    /**
     * Request codes passed to the picker and matched again in onActivityResult, so a returned
     * image is routed to the front or back slot.
     */
    public static final int CHOOSE_FRONT_REQUEST = 188;
    public static final int CHOOSE_BACK_REQUEST = 189;

    /**
     * These flags gate the commit button. They are set from preloaded images, or when a picked
     * image's upload succeeds.
     */
    private boolean hasFront = false;
    private boolean hasBack = false;
    private String userName;
    private String cardNo;
    private int sex;
    private int userId;
    private int subjectId;
    private String mobile;


    @Override
    public int getLayoutId() {
        return R.layout.activity_get_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public void initView() {
        // The casts assume the stored preference values have these types; when a key is missing, 0
        // is used for the ids and an empty string for the phone.
        userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID,0);
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID,0);
        mobile = (String) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE,"");
        userName = getIntent().getStringExtra("userName");
        cardNo = getIntent().getStringExtra("cardNo");
        // When the intent carries no "sex" extra, 3 is used.
        sex = getIntent().getIntExtra("sex",3);
        // Replaces the field's initial empty list with the intent's list, which is null when the
        // extra is absent.
        imgList = (List<FilesBean>) getIntent().getSerializableExtra("imgList");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_identity_front = findViewById(R.id.iv_identity_front);
        iv_identity_back = findViewById(R.id.iv_identity_back);

        iv_identity_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(CHOOSE_FRONT_REQUEST);
            }
        });
        iv_identity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(CHOOSE_BACK_REQUEST);
            }
        });
        // Only positions 0 (front) and 1 (back) are read, and any further entries are ignored. A
        // location without the "http" prefix is joined to BASE_IMG_HOST, so "a/b.jpg" becomes
        // BASE_IMG_HOST + "a/b.jpg". An entry with an empty location leaves its flag false, so
        // that side must still be picked.
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                if (i == 0) {
                    String location = imgList.get(i).getLocation();
                    if (!TextUtils.isEmpty(location)) {
                        if (!location.startsWith("http")){
                            location = MyApplication.BASE_IMG_HOST + location;
                        }
                        hasFront = true;
                        showImage(location, iv_identity_front);
                    }
                } else if (i == 1) {
                    String location = imgList.get(i).getLocation();
                    if (!TextUtils.isEmpty(location)) {
                        if (!location.startsWith("http")){
                            location = MyApplication.BASE_IMG_HOST + location;
                        }
                        hasBack = true;
                        showImage(location, iv_identity_back);
                    }
                }
            }
        }
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are required. A true flag means an image was preloaded or uploaded.
                if (hasFront && hasBack) {
                    // A new dialog is created on each valid tap and is dismissed in both callbacks
                    // of commitCertification.
                    loadingDialog = new LoadingDialog(mActivity,getString(R.string.str_uploading));
                    loadingDialog.show();
                    commitCertification();
                } else {
                    showShortToast("身份证照片必须上传");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }

    /**
     * 调用本地相册选取图片
     */
    private void openGallery(int requestCode) {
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
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is not RESULT_OK and changes nothing, so the previous image and flag
        // stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FRONT_REQUEST:
                {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        String path;
                        // Chooses the file to upload. A cropped but uncompressed image uses the
                        // crop path, any compressed image uses the compressed path, and otherwise
                        // the original path is used.
                        if (media.isCut() && !media.isCompressed()) {
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                        // The flag is set once the upload succeeds.
                        uploadPictures(0,path,iv_identity_front);
                    }
                }
                    break;
                case CHOOSE_BACK_REQUEST:
                {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        String path;
                        if (media.isCut() && !media.isCompressed()) {
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                        // Same path choice as the front case; position 1 targets the back slot.
                        uploadPictures(1,path,iv_identity_back);
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads either a server URL (preloaded images) or a local file path (after an upload) into the
     * view, with a center crop, a grey placeholder while loading, and full disk caching.
     */
    private void showImage(String path, ImageView imageView) {
        // 使用Glide框架加载图片
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.grey_500)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    /**
     * Holds the card image entries sent as idCardImg, with index 0 for the front and index 1 for
     * the back. initView replaces it with the list from the intent.
     */
    private List<FilesBean> imgList = new ArrayList<>(2);

    /**
     * Uploads the single file at path. Only a successful response with data writes the slot, sets
     * the flag and shows the local file, so a failed upload keeps the old image and flag. For
     * example, if the back is picked first while the list is empty, pos is 1: one empty FilesBean
     * is padded in at 0, the size of 1 is not greater than 1, so the entry is added at 1. A later
     * front upload with size 2 then uses set(0).
     */
    private void uploadPictures(int pos, final String path, final ImageView imageView) {
        List<File> file = new ArrayList<>();
        file.add(new File(path));
        RetrofitUtil.uploadPictures(file).subscribe(new MyObserver<UploadFileResponse>() {
            @Override
            public void onMyNext(UploadFileResponse response) {
                Log.i(TAG, "RetrofitUtil---onNext,loginResponse:" + response);
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getDATA() != null && response.getDATA().size() > 0) {
                            // Every returned entry writes to the same pos slot, so when several
                            // are returned the last one remains.
                            for (int i = 0; i < response.getDATA().size(); i++) {
                                FilesBean filesBean = new FilesBean();
                                filesBean.setFileName(response.getDATA().get(i).getFileName());
                                filesBean.setLocation(response.getDATA().get(i).getLocation());
                                // set replaces a filled slot. Slots before pos are padded first,
                                // so the back can be picked before the front.
                                while (imgList.size() < pos) {
                                    imgList.add(new FilesBean());
                                }
                                if (imgList.size() > pos) {
                                    imgList.set(pos, filesBean);
                                } else {
                                    imgList.add(pos, filesBean);
                                }
                                if (pos == 0) {
                                    hasFront = true;
                                } else {
                                    hasBack = true;
                                }
                                showImage(path, imageView);
                            }
                        }
                    } else {
                        showShortToast(getResources().getString(R.string.str_upload_failed) + response.getMSG());
                    }
                } else {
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
     * Builds the request from the preference values, the intent values, and the fixed userSource
     * of 2. updateBy reuses the same userId, and idCardImg carries the list itself.
     */
    private void commitCertification() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", MyApplication.OrgId);
        map.put("id", userId);
        map.put("subjectId", subjectId);
        map.put("userName", userName);
        map.put("cardNo", cardNo);
        map.put("sex", sex);
        map.put("mobile", mobile);
        map.put("userSource", 2);
        map.put("updateBy", userId);
        map.put("idCardImg", imgList);
        RetrofitUtil.addUserCertification(map).subscribe(new MyObserver<BaseResponse>() {
            @Override
            public void onMyNext(BaseResponse baseResponse) {
                loadingDialog.dismiss();
                if (baseResponse == null) {
                    showShortToast(R.string.str_server_error);
                } else {
                    if (baseResponse.isSuccess()) {
                        showShortToast(R.string.str_user_upload_certification);
                        // On success, InputCheckActivity is closed as well as this screen, so the
                        // user returns past the input step.
                        finishSingleActivityByClass(InputCheckActivity.class);
                        finish();
                    } else {
                        // On a business failure the screen stays open, so commit can be tapped
                        // again with the same images.
                        showShortToast(baseResponse.getMessage());
                    }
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
}
