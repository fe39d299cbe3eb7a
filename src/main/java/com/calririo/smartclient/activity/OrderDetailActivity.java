/*
 * Shows one work order: the intent supplies the id, title, type and description, and the location,
 * picture, review and handling sections are filled once the detail request for that id answers.
 * The detail response drives the rest of the screen. Non-empty review role and reviewer ids each
 * start another independent request that fills its own text view. The review, assignment and order
 * status codes choose labels, colors and whether the close button shows. A tab bar switches
 * between the review block and the handling list, and closing goes through a confirm dialog and
 * then a close request that ends the activity on success.
 */
package com.calririo.smartclient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.picture.decoration.RecycleViewDivider;
import com.calririo.smartclient.activity.picture.tools.ScreenUtils;
import com.calririo.smartclient.adapter.ImageListAdapter;
import com.calririo.smartclient.adapter.OrderDealListAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.FilesBean;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.BasicUserInfoResponse;
import com.calririo.smartclient.response.OrderDetailResponse;
import com.calririo.smartclient.response.RoleDetailResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.CommonValueLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Log tag for every log call in this activity, including those inside the anonymous observers
     * and listeners.
     */
    private String TAG = OrderDetailActivity.class.getSimpleName();
    private TextView tv_title;
    private TextView tv_close;
    private ImageView tv_order_close;
    /**
     * Work order id read from the intent extra "id". It is 0 when the extra is missing, and it is
     * sent unchanged in both the detail request and the close request.
     */
    private int id;
    /**
     * Order status copied from the detail response. Only the value 3 is acted on: it hides the
     * close button and shows the closed marker.
     */
    private int status = 0;
    private CommonValueLayout view_standard_type;  // 类型
    private CommonValueLayout view_subject;  // 小区
    private CommonValueLayout view_space;  // 空间
    private CommonValueLayout view_building;  // 楼栋
    private CommonValueLayout view_unit;  // 单元
    private CommonValueLayout view_floor;  // 楼层
    private CommonValueLayout view_house;  // 房号
    private TextView tv_order_content;  // 描述信息
    private RecyclerView recyclerView_order_img;  // 图片列表
    /**
     * Replaced wholesale by the response's file list, which may be null. The empty list set here
     * is only what the field holds before the response arrives.
     */
    private List<FilesBean> imgList = new ArrayList<>();
    private ConstraintLayout cl_verify;  // 审核
    private TextView tv_role_station_value;   // 审核岗位
    private TextView tv_role_name_value;  // 审核人
    private TextView tv_role_status_value;  // 审核状态
    private TextView tv_order_appoint_value;  // 是否指派
    private String verifyRoleId;  // 审核岗位id
    private String verifyUserId;  // 审核人id
    private int verifyStatus = 0;  // 审核状态：0待审核 1通过 2未通过
    private String verifyDesc = "";  // 待审核等状态描述
    private int appointUserStatus = 0;  // 是否指派：0未指派 1已指派
    private String appointDesc = "";  // 指派描述
    /**
     * Shared by the review and assignment switches. A switch that matches no case leaves the color
     * from the earlier step, so an unknown assignment code is drawn in the review status color.
     */
    private int textColor;  // 文字颜色
    private RecyclerView recyclerView_deal;  // 处理情况
    private OrderDealListAdapter orderDealListAdapter;
    private List<OrderDetailResponse.DataBean.WorkOrderDealsBean> workOrderDeals = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the finishSingleActivity call in onDestroy; both are inherited from
        // BaseActivity.
        addActivity(this);
    }

    @Override
    public void initView() {
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_close = findViewById(R.id.tv_close);
        tv_order_close = findViewById(R.id.tv_order_close);
        view_standard_type = findViewById(R.id.view_standard_type);
        view_subject = findViewById(R.id.view_subject);
        view_space = findViewById(R.id.view_space);
        view_building = findViewById(R.id.view_building);
        view_unit = findViewById(R.id.view_unit);
        view_floor = findViewById(R.id.view_floor);
        view_house = findViewById(R.id.view_house);
        tv_order_content = findViewById(R.id.tv_order_content);
        // Must be read before getOrderDetail runs at the end of initView, because that request
        // sends this id.
        id = getIntent().getIntExtra("id",0);
        tv_title.setText(getIntent().getStringExtra("standardName"));
        view_standard_type.setTitle("类型");
        view_standard_type.setValue(getIntent().getStringExtra("title"));
        tv_order_content.setText(getIntent().getStringExtra("content"));
        recyclerView_order_img = findViewById(R.id.recyclerView_order_img);
        // Lays the order pictures out in three columns that scroll vertically.
        GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL,
                false);
        recyclerView_order_img.setLayoutManager(fullyGridLayoutManager);
        view_subject.setTitle("小区");
        view_space.setTitle("空间");
        view_building.setTitle("楼栋");
        view_unit.setTitle("单元");
        view_floor.setTitle("楼层");
        view_house.setTitle("房号");
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("审核"));
        tabLayout.addTab(tabLayout.newTab().setText("处理"));
        // Position 0 is the review tab, and any other position shows the handling list. The
        // listener reads cl_verify and recyclerView_deal, which are assigned further down in
        // initView, before any tap can reach it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e(TAG, "---jorin---onTabSelected: " + tab.getPosition());
                if ( 0 == tab.getPosition()) {
                    cl_verify.setVisibility(View.VISIBLE);
                    recyclerView_deal.setVisibility(View.GONE);
                } else {
                    cl_verify.setVisibility(View.GONE);
                    recyclerView_deal.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e(TAG, "---jorin---onTabUnselected: " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e(TAG, "---jorin---onTabReselected: " + tab.getPosition());
            }
        });
        cl_verify = findViewById(R.id.cl_verify);
        tv_role_station_value = findViewById(R.id.tv_role_station_value);
        tv_role_name_value = findViewById(R.id.tv_role_name_value);
        tv_role_status_value = findViewById(R.id.tv_role_status_value);
        tv_order_appoint_value = findViewById(R.id.tv_order_appoint_value);
        // 处理情况
        recyclerView_deal = findViewById(R.id.rv_deal);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView_deal.setLayoutManager(layoutManager);
        // Puts a 10 dp gap, converted to pixels for the current screen, between handling rows and
        // draws it in color_bg.
        recyclerView_deal.addItemDecoration(new RecycleViewDivider(OrderDetailActivity.this, LinearLayoutManager.VERTICAL, ScreenUtils.dip2px(OrderDetailActivity.this, 10), ContextCompat.getColor(OrderDetailActivity.this, R.color.color_bg)));
        // Starts on the review view to match the first tab, which TabLayout selects when it is
        // added.
        cl_verify.setVisibility(View.VISIBLE);
        recyclerView_deal.setVisibility(View.GONE);
        // Runs last so that every view the response callback touches is already bound.
        getOrderDetail();
    }

    private void getOrderDetail() {
        // The request is asynchronous, and the observer callbacks update the views. On an error
        // only a log line is written, so the intent-provided title, type and description stay as
        // the only order data shown.
        RetrofitUtil.getWorkOrderDetail(id).subscribe(new MyObserver<OrderDetailResponse>() {

            @Override
            public void onMyNext(OrderDetailResponse response) {
                if (null != response && response.isSuccess()) {
                    OrderDetailResponse.DataBean data = response.getData();
                    view_subject.setValue(data.getSubjectName(), false);
                    view_space.setValue(data.getSpaceName(), true);
                    view_building.setValue(data.getBuildingName(), true);
                    view_unit.setValue(data.getUnitName(), true);
                    view_floor.setValue(data.getFloorName(), true);
                    view_house.setValue(data.getRoomName(), true);
                    imgList = data.getFiles();
                    // A null or empty file list leaves the picture grid without an adapter, so
                    // nothing is drawn there.
                    if (null != imgList && imgList.size() > 0) {
                        ImageListAdapter mImageListAdapter = new ImageListAdapter(OrderDetailActivity.this);
                        mImageListAdapter.setList(imgList);
                        recyclerView_order_img.setAdapter(mImageListAdapter);
                    }
                    verifyRoleId = data.getVerifyRoleId();
                    // Each lookup is a separate request, and the two can complete in either order.
                    // Its text view keeps the layout's text when the id is empty or the lookup
                    // fails.
                    if (!TextUtils.isEmpty(verifyRoleId)) {
                        getVerifyRoleDetail();
                    }
                    verifyUserId = data.getVerifyUserId();
                    if (!TextUtils.isEmpty(verifyUserId)) {
                        getVerifyUserDetail();
                    }
                    verifyStatus = data.getVerifyStatus();
                    Log.e(TAG, "---jorin---verifyStatus : " + verifyStatus);
                    appointUserStatus = data.getAppointUserStatus();
                    Log.e(TAG, "---jorin---appointUserStatus : " + appointUserStatus);
                    // The codes are 1 passed, 2 rejected and 0 pending, and only pending shows the
                    // close button. Any other code matches no case, so verifyDesc keeps its
                    // earlier value (empty on the first load), textColor stays unset and tv_close
                    // keeps its current visibility.
                    switch (verifyStatus) {
                        case 1:
                            verifyDesc = "通过";
                            textColor = getResources().getColor(R.color.light_green);
                            tv_close.setVisibility(View.GONE);
                            break;
                        case 2:
                            verifyDesc = "未通过";
                            textColor = getResources().getColor(R.color.color_34);
                            tv_close.setVisibility(View.GONE);
                            break;
                        case 0:
                            verifyDesc = "待审核";
                            textColor = getResources().getColor(R.color.bg_btn);
                            tv_close.setVisibility(View.VISIBLE);
                            break;
                    }
                    tv_role_status_value.setText(verifyDesc);
                    tv_role_status_value.setTextColor(textColor);
                    // The codes are 1 assigned and 0 unassigned. Any other code keeps the empty
                    // description and reuses the color chosen by the review switch above.
                    switch (appointUserStatus) {
                        case 1:
                            appointDesc = "已指派";
                            textColor = getResources().getColor(R.color.light_green);
                            break;
                        case 0:
                            appointDesc = "未指派";
                            textColor = getResources().getColor(R.color.bg_btn);
                            break;
                    }
                    tv_order_appoint_value.setText(appointDesc);
                    tv_order_appoint_value.setTextColor(textColor);
                    status = data.getStatus();
                    // Checked after the review switch so that a closed order (status 3) hides the
                    // close button even when its review is still pending.
                    if (status == 3) {
                        tv_close.setVisibility(View.GONE);
                        tv_order_close.setVisibility(View.VISIBLE);
                    }
                    // 处理情况
                    if (null != data.getWorkOrderDeals() && data.getWorkOrderDeals().size() > 0) {
                        workOrderDeals = data.getWorkOrderDeals();
                        orderDealListAdapter = new OrderDealListAdapter();
                        orderDealListAdapter.setOrderDealInfos(workOrderDeals);
                        recyclerView_deal.setAdapter(orderDealListAdapter);
                    }
                    // The listener is attached only after a successful response. Before that, or
                    // after a failed request, tapping tv_close does nothing.
                    tv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCloseDialog();
                        }
                    });
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
            }
        });
    }

    private void getVerifyRoleDetail() {
        RetrofitUtil.getRoleDetail(verifyRoleId).subscribe(new MyObserver<RoleDetailResponse>() {

            @Override
            public void onMyNext(RoleDetailResponse response) {
                if (null != response && response.isSuccess()) {
                    RoleDetailResponse.RoleBean data = response.getData();
                    Log.e(TAG, "---jorin---RoleName : "+ data.getRoleName());
                    // Fills the review post field with the role name returned for verifyRoleId.
                    tv_role_station_value.setText(data.getRoleName());
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
            }
        });
    }

    private void getVerifyUserDetail() {
        RetrofitUtil.getBasicUserInfo(verifyUserId).subscribe(new MyObserver<BasicUserInfoResponse>() {
            @Override
            public void onMyNext(BasicUserInfoResponse response) {
                if (response != null && response.isSuccess()) {
                    String realName = response.getData().getRealName();
                    // Fills the reviewer field with the real name returned for verifyUserId.
                    tv_role_name_value.setText(realName);
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
            }
        });
    }

    private void closeOrder() {
        // Reads the signed-in user's id from shared preferences, defaulting to 0 when none is
        // stored. The cast unboxes the value that the preference lookup returns.
        int userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0);
        RetrofitUtil.closeOrder(id,userId).subscribe(new MyObserver<BaseResponse>() {

            @Override
            public void onMyNext(BaseResponse response) {
                // A null response toasts a generic failure, and a failed one toasts the server's
                // message. Only success shows "已关闭" and ends this screen. A network error only
                // logs, so the user sees no toast in that case.
                if (null != response) {
                    if (response.isSuccess()) {
                        showShortToast("已关闭");
                        finishSingleActivity(OrderDetailActivity.this);
                    } else {
                        showShortToast(response.getMessage());
                    }
                } else {
                    showShortToast("操作失败");
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
            }
        });
    }

    private void showCloseDialog() {
        // Uses the MyCornerDialog style, and its content and size are set below before it is
        // shown.
        final Dialog dialog = new Dialog(this, R.style.MyCornerDialog);
        // Inflated without a parent, so the size set on the dialog window below decides how large
        // the dialog is.
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_order_close, null);
        TextView tv_ok = view.findViewById(R.id.tv_close_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_close_cancel);
        // 确认
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭订单
                closeOrder();
                dialog.dismiss();
            }
        });
        // 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Sets the dialog to 80% of the screen width and 30% of the screen height, truncated to
        // whole pixels; on a 1080×1920 display that gives 864×576.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        p.height = (int) (d.getHeight() * 0.3);
        window.setAttributes(p);     //设置生效
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate. On the close path this call runs again after
        // closeOrder's own finishSingleActivity call.
        finishSingleActivity(this);
    }
}
