/*
 * Shows the front and back photos of an identity card from a FilesBean list passed in the
 * "imgList" intent extra. Index 0 goes to the front view and index 1 to the back view; any later
 * entries are ignored. It reuses the photo-capture layout with its commit button hidden, so the
 * screen is view-only.
 */
package com.calririo.smartclient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.bean.FilesBean;

import java.util.ArrayList;
import java.util.List;

public class ShowIdentityActivity extends BaseActivity {

    private ImageView iv_identity_front;
    private ImageView iv_identity_back;

    private String TAG = ShowIdentityActivity.class.getSimpleName();
    /**
     * The initial list is replaced in initView by the intent extra, which can be null when the
     * extra is missing; the null check below covers that case.
     */
    private List<FilesBean> imgList=new ArrayList<>(2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_get_photo;
    }

    @Override
    public void initView() {
        //0前，1后
        imgList=(List<FilesBean>) getIntent().getSerializableExtra("imgList");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title =  findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_user_card_pic);
        iv_identity_front =  findViewById(R.id.iv_identity_front);
        iv_identity_back =  findViewById(R.id.iv_identity_back);
        if(imgList!=null&&imgList.size()>0){
            for(int i=0;i<imgList.size();i++){
                if(i==0){
                    String fontImg=imgList.get(i).getLocation();
                    if(!TextUtils.isEmpty(fontImg)){
                        // Locations without an "http" prefix are treated as paths on the image
                        // host; the prefix check also lets "https" addresses through unchanged.
                        if(!fontImg.startsWith("http")){
                            fontImg= MyApplication.BASE_IMG_HOST+fontImg;
                        }
                        showImage(fontImg,iv_identity_front);
                    }
                }else if(i==1){
                    String backImg=imgList.get(i).getLocation();
                    if(!TextUtils.isEmpty(backImg)){
                        if(!backImg.startsWith("http")){
                            backImg= MyApplication.BASE_IMG_HOST+backImg;
                        }
                        showImage(backImg,iv_identity_back);
                    }
                }
            }
        }
        // This layout also serves photo upload, so the submit button is hidden here.
        findViewById(R.id.btn_commit).setVisibility(View.GONE);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }
    /**
     * Loads the URL with a grey placeholder while it downloads, cropped to fill the view.
     * DiskCacheStrategy.ALL keeps the downloaded image on disk, so reopening the screen avoids
     * another download.
     */
    private void showImage(String location, ImageView iv_identity_front) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.grey_500)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(location).apply(options).into(iv_identity_front);
    }

}
