/*
 * Shows the signed-in user's profile page and opens the account-related screens from it.
 * onCreateView inflates the layout, loads the header background, finds the profile views and
 * registers this fragment as their shared click listener. Each onResume asks the server for the
 * current user's info; a successful answer is saved to SharedPreferences and fills in the name,
 * phone, avatar and certification label. The answer also leaves auth_status and imgList in fields,
 * which onClick later reads to choose and feed the certification screen.
 */
package com.calririo.smartclient.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.AuthInfoActivity;
import com.calririo.smartclient.activity.CarListActivity;
import com.calririo.smartclient.activity.CardListActivity;
import com.calririo.smartclient.activity.HouseListActivity;
import com.calririo.smartclient.activity.InputCheckActivity;
import com.calririo.smartclient.activity.PrivacyPolicyActivity;
import com.calririo.smartclient.activity.SettingActivity;
import com.calririo.smartclient.activity.SubjectListActivity;
import com.calririo.smartclient.activity.UserBillActivity;
import com.calririo.smartclient.activity.UserInfoActivity;
import com.calririo.smartclient.bean.FilesBean;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.glide.GlideRoundTransform;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.UserInfoResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.utils.ToastUtils;
import com.calririo.smartclient.view.UserItemLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = UserFragment.class.getSimpleName();
    private UserItemLayout view_user_apply_subject;
    private UserItemLayout view_user_bill;
    private UserItemLayout view_user_car;
    private UserItemLayout view_user_house;
    private UserItemLayout view_user_certification;
    private UserItemLayout view_gate_key;
    private UserItemLayout view_user_info;
    private ImageView iv_user_photo;
    private ImageView iv_setting;
    private TextView tv_username;
    private TextView tv_userid;
    /**
     * Stays 1 until a successful response replaces it; onClick compares it with
     * AUTH_STATUS_SUCCESS to pick between AuthInfoActivity and InputCheckActivity.
     */
    private int auth_status = 1;
    /**
     * Replaced by the response's card images and passed to either certification screen as a
     * Serializable extra.
     */
    private List<FilesBean> imgList = new ArrayList<>();
    /**
     * Holds an absolute URL after a relative server path has been prefixed with the image host.
     */
    private String photoUrl;

    /**
     * Puts the string under the key "info" in the argument bundle, which the fragment keeps when
     * it is recreated.
     */
    public static UserFragment newInstance(String info) {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    private void getUserInfo() {
        // Reads the stored user id as an int, falling back to 0 when none has been saved.
        int userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0);
        // The request's outcome arrives in onMyNext or onMyError of the MyObserver subclass below.
        RetrofitUtil.getUserInfo(userId)
                .subscribe(new MyObserver<UserInfoResponse>() {
                    @Override
                    public void onMyNext(UserInfoResponse userInfoResponse) {
                        // A fragment that left its activity has no activity or resources to show
                        // the answer with.
                        if (!isAdded()) {
                            return;
                        }
                        if (null != userInfoResponse && userInfoResponse.isSuccess()) {
                            //姓名或手机号(业主)
                            String userName = userInfoResponse.getData().getUserName();
                            String mobile = userInfoResponse.getData().getMobile();
                            // The field is set before any view changes, so a tap after this answer
                            // sees the new status.
                            auth_status = userInfoResponse.getData().getAuthStatus();
                            // With an empty name the label is built from the phone, e.g. mobile
                            // "12345" gives "业主(12345)".
                            if (TextUtils.isEmpty(userName)) {
                                userName = "业主(" + mobile + ")";
                            }
                            // Caching these values lets other screens read the user's details
                            // without another request.
                            SharedPreferencesUtil.getInstance().put(Constant.USERNAME, userName);
                            SharedPreferencesUtil.getInstance().put(Constant.PHONE, mobile);
                            SharedPreferencesUtil.getInstance().put(Constant.CARDNO, userInfoResponse.getData().getCardNo());
                            SharedPreferencesUtil.getInstance().put(Constant.AUTH_STATUS, auth_status);
                            imgList = userInfoResponse.getData().getUserCardImg();
                            photoUrl = userInfoResponse.getData().getPhotoUrl();
                            // With no photo URL the avatar is not reloaded and keeps its current
                            // image.
                            if (!TextUtils.isEmpty(photoUrl)) {
                                // startsWith("http") also matches "https" URLs; any other value is
                                // treated as a path on BASE_IMG_HOST.
                                if (!photoUrl.startsWith("http")) {
                                    photoUrl = MyApplication.BASE_IMG_HOST + photoUrl;
                                }
                                SharedPreferencesUtil.getInstance().put(Constant.PHOTO_URL, photoUrl);
                                // Disk caching is off, so each resume fetches the photo again
                                // unless Glide's memory cache already holds it; corners are
                                // rounded with a 30 dp radius.
                                RequestOptions requestOptions = new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.drawable.ic_default)
                                        .error(R.drawable.ic_default)
                                        .priority(Priority.HIGH)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .transform(new GlideRoundTransform(30));
                                // getActivity() is not null here because the isAdded() check above
                                // has passed.
                                Glide.with(getActivity())
                                        .load(photoUrl)
                                        .apply(requestOptions)
                                        .into(iv_user_photo);
                            }

                            tv_username.setText(userName);
                            tv_userid.setText(mobile);

                            Log.i(TAG, "---amos---get user info ");
                            // Starts from the unauthenticated text, so a status that matches none
                            // of the three constants keeps that label.
                            String auth_str = getResources().getString(R.string.str_unauth);
                            if (auth_status == Constant.AUTH_STATUS_SUCCESS) {
                                auth_str = getResources().getString(R.string.str_authed);
                            } else if (auth_status == Constant.AUTH_STATUS_UNCERTIFIED) {
                                auth_str = getResources().getString(R.string.str_unauth);
                            } else if (auth_status == Constant.AUTH_STATUS_REJECT) {
                                auth_str = getResources().getString(R.string.str_auth_reject);
                            }
                            view_user_certification.setStatusStr(auth_str);
                            // The raw status code is passed through so the row can choose its own
                            // background.
                            view_user_certification.setStatusBg(auth_status);
                        } else {
                            // A null response or one that is not marked successful shows only a
                            // toast; the fields and views keep their earlier values.
                            ToastUtils.showToast(getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onMyError(Throwable e) {
                        // Logged before the isAdded() check so the error is recorded even when the
                        // fragment has left its activity.
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + e);
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtils.showToast(getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "-amos--onResume: ");
        // Fetching on every resume refreshes the page after the user returns from any screen
        // opened here.
        getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout_ attributes from XML are not applied.
        View view = inflater.inflate(R.layout.fragment_user, null);
        Log.i(TAG, "---amos---onCreateView: ");
        //top img
        Bitmap bgTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_top);
        ImageView bgTop = view.findViewById(R.id.bg_top);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_top)
                .error(R.drawable.bg_top)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the
        // fragment is destroyed.
        Glide.with(this).load(bgTopBitmap).apply(options).into(bgTop);
        //user photo
        iv_user_photo = view.findViewById(R.id.iv_user_photo);
        //设置
        iv_setting = view.findViewById(R.id.iv_setting);
        //用户名
        tv_username = view.findViewById(R.id.tv_username);
        //用户id
        tv_userid = view.findViewById(R.id.tv_userid);
        //业主认证
        view_user_certification = view.findViewById(R.id.view_user_certification);
        //业主信息
        view_user_info = view.findViewById(R.id.view_user_info);
        //门禁密钥
        view_gate_key = view.findViewById(R.id.view_gate_key);
        //车辆管理
        view_user_car = view.findViewById(R.id.view_user_car);
        //房屋管理
        view_user_house = view.findViewById(R.id.view_user_house);
        //物业账单
        view_user_bill = view.findViewById(R.id.view_user_bill);
        //申请议题
        view_user_apply_subject = view.findViewById(R.id.view_user_apply_subject);

        // Every clickable view shares this listener, and onClick tells them apart by view id.
        iv_user_photo.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        view_user_certification.setOnClickListener(this);
        view_user_info.setOnClickListener(this);
        view_gate_key.setOnClickListener(this);
        view_user_car.setOnClickListener(this);
        view_user_house.setOnClickListener(this);
        view_user_bill.setOnClickListener(this);
        view_user_apply_subject.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Falls through on purpose, so tapping the avatar opens the same user-info screen as
            // the info row.
            case R.id.iv_user_photo:
                //业主信息
            case R.id.view_user_info:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_setting:
                //设置
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.view_user_policy:
                //隐私政策
                intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.view_user_certification:
                //业主认证
                if (auth_status == Constant.AUTH_STATUS_SUCCESS) {
                    intent = new Intent(getActivity(), AuthInfoActivity.class);
                    intent.putExtra("imgList", (Serializable) imgList);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), InputCheckActivity.class);
                    intent.putExtra("imgList", (Serializable) imgList);
                    startActivity(intent);
                }
                break;
            case R.id.view_gate_key:
                //门禁密钥
                intent = new Intent(getActivity(), CardListActivity.class);
                startActivity(intent);
                break;
            case R.id.view_user_car:
                //车辆管理
                intent = new Intent(getActivity(), CarListActivity.class);
                startActivity(intent);
                break;
            case R.id.view_user_house:
                //房屋管理
                intent = new Intent(getActivity(), HouseListActivity.class);
                startActivity(intent);
                break;
            case R.id.view_user_bill://物业账单
                intent = new Intent(getActivity(), UserBillActivity.class);
                startActivity(intent);
                break;
            case R.id.view_user_apply_subject://申请议题
                intent = new Intent(getActivity(), SubjectListActivity.class);
                // Opens the subject list with operationType 2 and isBind 1 as extras.
                intent.putExtra("operationType", 2);
                intent.putExtra("isBind", 1);
                startActivity(intent);
                break;
        }
    }
}
