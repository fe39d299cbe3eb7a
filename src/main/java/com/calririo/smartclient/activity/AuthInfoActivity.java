/*
 * Displays the signed-in user's verification details: name, ID card number, the gender derived
 * from that number, and the profile photo, all read from shared preferences. The list of ID images
 * arrives as an intent extra. It is handed on unchanged to ShowIdentityActivity when the
 * card-picture row is tapped.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.bean.FilesBean;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.glide.GlideRoundTransform;
import com.calririo.smartclient.utils.IDCardInfoExtractor;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.UserItemLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证信息
 */
public class AuthInfoActivity extends BaseActivity {
    private String TAG = AuthInfoActivity.class.getSimpleName();
    private ImageView iv_user_photo;
    private TextView tv_user_name;
    private UserItemLayout view_user_sex;
    private UserItemLayout view_user_card;
    private UserItemLayout view_user_card_pic;

    private List<FilesBean> imgList = new ArrayList<FilesBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(AuthInfoActivity.this);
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
        tv_user_name = findViewById(R.id.tv_user_name);
        view_user_sex = findViewById(R.id.view_user_sex);
        view_user_card = findViewById(R.id.view_user_card);
        view_user_card_pic = findViewById(R.id.view_user_card_pic);


        tv_user_name.setText(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERNAME, "").toString());

        // The card number is cast straight to String, so it must have been stored as a string;
        // IDCardInfoExtractor derives the gender shown in the sex row from it.
        String cardNo = (String) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.CARDNO, "");
        IDCardInfoExtractor idCardInfoExtractor = new IDCardInfoExtractor(cardNo);
        view_user_sex.setStatusStr(idCardInfoExtractor.getGender());
        view_user_card.setStatusStr(cardNo);

        String headImage = (String) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHOTO_URL, "");
        if (!TextUtils.isEmpty(headImage)) {
            // Stored relative paths get the image host prepended; any value already starting with
            // "http" (including https) is used as is.
            if (!headImage.startsWith("http")) {
                headImage = MyApplication.BASE_IMG_HOST + headImage;
            }
            //圆角图像
            RequestOptions defaultOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideRoundTransform(30));
            // Loads with a 30-unit rounded-corner transform and no disk cache, so each visit
            // fetches the image again; the default drawable shows while loading and on failure.
            Glide.with(this).load(headImage).apply(defaultOptions).into(iv_user_photo);
        }

        // Replaces the initial empty list with the extra; if the launching intent carries no
        // "imgList", the field becomes null and null is what gets forwarded on click.
        imgList = (List<FilesBean>) getIntent().getSerializableExtra("imgList");
        view_user_card_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthInfoActivity.this, ShowIdentityActivity.class);
                intent.putExtra("imgList", (Serializable) imgList);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(AuthInfoActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_info;
    }
}
