/*
 * Builds and submits a work order. The user picks an order type and a location down the chain
 * space, building, unit, floor and room, writes a description, and may attach up to three
 * pictures. Each location view is filled from a server lookup shown in a pick dialog, and
 * showDialog stores the picked name as the view's text and its id as the view's tag. Each level's
 * click handler reads the tag of the level above it, and clearTextView blanks the lower levels
 * when a pick changes. On submit, any selected pictures are uploaded first and the returned file
 * entries are collected in imgList; commitOrder then posts one map built from the views' texts and
 * tags.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.picture.PictureSelector;
import com.calririo.smartclient.activity.picture.config.PictureMimeType;
import com.calririo.smartclient.activity.picture.entity.LocalMedia;
import com.calririo.smartclient.adapter.GridImageAdapter;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.BuildingBean;
import com.calririo.smartclient.callback.DialogCallback;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.manager.FullyGridLayoutManager;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.HouseBuildResponse;
import com.calririo.smartclient.response.HouseFloorResponse;
import com.calririo.smartclient.response.HouseNumResponse;
import com.calririo.smartclient.response.HouseSpaceResponse;
import com.calririo.smartclient.response.HouseUnitResponse;
import com.calririo.smartclient.response.OrderStandardTypeResponse;
import com.calririo.smartclient.response.UploadFileResponse;
import com.calririo.smartclient.utils.DialogUtils;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes standardName, standardId and type from the launching Intent and the subject and user
 * values from SharedPreferences; everything else comes from the user's picks on this screen.
 */
public class AddOrderActivity extends BaseActivity {

    private String TAG = AddOrderActivity.class.getSimpleName();
    /**
     * The five location views and the order type view each hold a picked name as text and its id
     * as a String tag, and commitOrder reads both straight from the views.
     */
    private TextView tv_subject_name, tv_house_space, tv_house_build, tv_house_unit, tv_house_floor, tv_house_no, tv_order_type;
    private EditText et_order_describe;
    private String subject_name, userName, mobile, standardName, title;
    /**
     * spaceId, buildId, unitId and floorId are refreshed from the upper level's tag each time the
     * next level's view is clicked, then passed to that level's lookup; commitOrder reads the tags
     * directly instead of these fields.
     */
    private int subjectId, userId, spaceId, buildId, unitId, floorId, houseId;
    /**
     * Used both to fetch the order types and as the standardId sent with the order; initView
     * replaces it with the Intent extra, which falls back to this same default.
     */
    private int standardId = MyApplication.WORK_ORDER_REPAIR;
    private int type;//1-日常维修，2-安全隐患，3-其他建议
    private LoadingDialog loadingDialog;
    /**
     * Passed both to the grid adapter and to the picker's maxSelectNum, so both stop at three
     * pictures.
     */
    private int maxSelectNum = 3;// 可选图片数目
    private GridImageAdapter adapter;
    /**
     * Pictures chosen in the picker. onActivityResult replaces this reference with a new list, so
     * the adapter must be handed the new list each time, and the submit path reads the field.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;//风格
    /**
     * File entries returned by the upload, each a map with fileName and location keys; sent as the
     * order's files value.
     */
    private List<Map<String, String>> imgList = new ArrayList<>();
    /**
     * Name/id rows built by the lookup callbacks for the pick dialog; each lookup replaces its
     * list rather than appending to it.
     */
    private List<Map<String, Object>> houseData, floorData, spaceData, buildData, unitData, typeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with BaseActivity; paired with finishSingleActivity in
        // onDestroy.
        addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_order;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // standardName becomes the order's workTitle; it is null if the extra is missing.
        standardName = getIntent().getStringExtra("standardName");
        standardId = getIntent().getIntExtra("standardId", MyApplication.WORK_ORDER_REPAIR);
        // type only chooses the title. For 0, the default, or any value outside 1 to 3, title
        // stays null and the title view gets null text.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            title = getString(R.string.str_community_repair_add);
        } else if (type == 2) {
            title = getString(R.string.str_community_safe_add);
        } else if (type == 3) {
            title = getString(R.string.str_community_suggestion_add);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        tv_subject_name = findViewById(R.id.tv_subject_name_value);//物业名称
        tv_order_type = findViewById(R.id.tv_order_type_value);//工单类型
        et_order_describe = findViewById(R.id.et_order_describe);//工单描述
        // These values come from SharedPreferences with "" and 0 as defaults. The subject name is
        // shown at once and sent as subjectName, and subjectId is read here and again before each
        // space lookup.
        subject_name = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "").toString();
        userName = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERNAME, "").toString();
        mobile = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE, "").toString();
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0);
        tv_subject_name.setText(subject_name);
        tv_house_space = findViewById(R.id.tv_space_value);//空间
        tv_house_build = findViewById(R.id.tv_build_value);//楼栋
        tv_house_unit = findViewById(R.id.tv_unit_value);//单元
        tv_house_floor = findViewById(R.id.tv_floor_value);//楼层
        tv_house_no = findViewById(R.id.tv_house_no_value);//房号
        // Space is the top level and needs no prior pick; every click fetches the list again.
        tv_house_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取空间信息
                getSpaceList();
            }
        });
        tv_house_build.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog sets text and tag together, and clearTextView drops the tag when it
                // blanks the text. So non-empty text means the tag holds the picked id as a
                // String, ready for parseInt.
                if (!TextUtils.isEmpty(tv_house_space.getText())) {
                    spaceId = Integer.parseInt(tv_house_space.getTag().toString());
                    //获取楼栋列表
                    getBuildList(spaceId);
                } else {
                    showShortToast("请先选择空间信息");
                }
            }
        });
        tv_house_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same gate one level down: a building must be picked before units are
                // fetched, and the id passed is the building's tag.
                if (!TextUtils.isEmpty(tv_house_build.getText())) {
                    buildId = Integer.parseInt(tv_house_build.getTag().toString());
                    getUnitList(buildId);
                } else {
                    showShortToast("请先选择楼栋信息");
                }
            }
        });
        tv_house_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tv_house_unit.getText())) {
                    unitId = Integer.parseInt(tv_house_unit.getTag().toString());
                    getFloorList(unitId);
                } else {
                    showShortToast("请先选择单元信息");
                }
            }
        });
        tv_house_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rooms are the bottom level, so the room view's own tag is read only by
                // commitOrder, as roomId.
                if (!TextUtils.isEmpty(tv_house_floor.getText())) {
                    floorId = Integer.parseInt(tv_house_floor.getTag().toString());
                    getHouseList(floorId);
                } else {
                    showShortToast("请先选择楼层信息");
                }
            }
        });

        // The picture grid shows four columns per row.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        //创建布局
        GridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        //设置布局管理器
        recyclerView.setLayoutManager(manager);
        // The adapter reports taps on its add slot to onAddPicClickListener. That field is
        // assigned during construction, so it is ready before initView runs.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);//最多选择3张图片
        //设置适配器
        recyclerView.setAdapter(adapter);
        //图片点击事件
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //预览图片，图片选择后点击查看的时候使用
                if (selectList.size() > 0) {
                    // position indexes selectList, the same list the adapter shows, so the tapped
                    // item and the preview's starting picture match.
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // Only a media type of 1 opens the full-screen preview over the whole
                    // selection; any other type does nothing. themeId is set when the picker
                    // opens, and selectList only fills through that picker, so it is set by the
                    // time a preview can run.
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AddOrderActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        //选择类型
        tv_order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type list is fetched again on every click, using the current standardId.
                getTypeList();
            }
        });
        //提交工单
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order type and the description are required. The location fields may be
                // empty, and their tags are then sent as null if never picked or blanked.
                if (TextUtils.isEmpty(tv_order_type.getText())
                        || TextUtils.isEmpty(et_order_describe.getText())) {
                    showShortToast("请录入完整信息...");
                } else {
                    // A new dialog is made on every submit, and the upload and order callbacks
                    // dismiss whichever dialog the field holds.
                    loadingDialog = new LoadingDialog(mActivity, true);
                    loadingDialog.show();
                    // A retry uploads the pictures again, so an earlier attempt's files are dropped.
                    imgList.clear();
                    //上传图片
                    if (selectList != null && selectList.size() > 0) {
                        // Pictures go first so that their returned entries are in imgList before
                        // the order map is built. With no pictures, the order is sent at once with
                        // an empty files list.
                        uploadPictures(selectList);
                    } else {
                        commitOrder();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 is the request code that onAddPicClickListener passes to forResult.
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The adapter is given the new list object, because the list it held before is
                    // no longer the field's list.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    //上传图片
    private void uploadPictures(List<LocalMedia> selectList) {
        // Builds one File per selected picture, in selection order, from the compressed path,
        // since the picker runs with compress(true).
        List<File> files = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia media = selectList.get(i);
            String imgUrl = media.getCompressPath();
            Log.e(TAG, "---jorin---path:" + imgUrl);
            files.add(new File(imgUrl));
        }
        // A single request carries all the files, and its reply is turned into imgList entries
        // before commitOrder is called.
        RetrofitUtil.uploadPictures(files).subscribe(new MyObserver<UploadFileResponse>() {
            @Override
            public void onMyNext(UploadFileResponse response) {
                Log.i(TAG, "RetrofitUtil---onNext,loginResponse:" + response);
                if (response != null) {
                    if (response.isSuccess()) {
                        // Each returned entry adds one fileName/location map to imgList, so
                        // imgList mirrors the server's list. It starts empty because the submit
                        // click cleared it.
                        if (response.getDATA() != null && response.getDATA().size() > 0) {
                            for (int i = 0; i < response.getDATA().size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("fileName", response.getDATA().get(i).getFileName());
                                map.put("location", response.getDATA().get(i).getLocation());
                                imgList.add(map);
                            }
                            // On this path the order is posted only from here, after every
                            // returned entry has been recorded.
                            commitOrder();
                        }
                    } else {
                        // A failed upload stops here: the order is not sent and the dialog closes,
                        // so the user can submit again.
                        showShortToast(getResources().getString(R.string.str_upload_failed) + response.getMSG());
                        loadingDialog.dismiss();
                    }
                } else {
                    showShortToast(R.string.str_server_error);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                showShortToast(R.string.str_server_error);
                loadingDialog.dismiss();
            }
        });
    }

    //提交工单
    private void commitOrder() {

        // Every value is read at send time from the fields and views, so the order reflects the
        // screen as it is when the upload finishes, or when submit is clicked if there are no
        // pictures.
        HashMap<String, Object> map = new HashMap<>();
        // workType and workLevel are both fixed at 1 here.
        map.put("workType", 1);
        map.put("subjectName", subject_name);
        map.put("orgId", MyApplication.OrgId);
        map.put("subjectId", subjectId);
        // The ids sent are the String tags stored by showDialog, not the int fields. A level never
        // picked, or blanked by clearTextView, sends a null id with an empty name.
        map.put("spaceId", tv_house_space.getTag());
        map.put("spaceName", tv_house_space.getText().toString());
        map.put("buildingId", tv_house_build.getTag());
        map.put("buildingName", tv_house_build.getText().toString());
        map.put("unitId", tv_house_unit.getTag());
        map.put("unitName", tv_house_unit.getText().toString());
        map.put("floorId", tv_house_floor.getTag());
        map.put("floorName", tv_house_floor.getText().toString());
        map.put("roomId", tv_house_no.getTag());
        map.put("workLevel", 1);
        map.put("workTitle", standardName);
        // standardTypeId is the tag set by the type dialog; the submit check ensures the type text
        // is not empty, so this tag was set alongside it.
        map.put("standardTypeId", tv_order_type.getTag());
        map.put("workContent", et_order_describe.getText().toString());
        map.put("standardId", standardId);
        // The same stored user id fills both createBy and userId.
        map.put("createBy", userId);
        map.put("userId", userId);
        // imgList holds the upload's entries, or is empty when no pictures were chosen.
        map.put("files", imgList);

        RetrofitUtil.addOrder(map).subscribe(new MyObserver<BaseResponse>() {
            @Override
            public void onMyNext(BaseResponse response) {
                // The dialog is closed before the result is checked, so it goes away on success,
                // on a rejected order and on a null reply alike.
                loadingDialog.dismiss();
                if (response == null) {
                    showShortToast(R.string.str_server_error);
                } else {
                    if (response.isSuccess()) {
                        showShortToast(R.string.str_commit_success);
                        // Success closes the screen. A rejected order leaves the form filled for
                        // another try, and a new submit uploads the pictures again.
                        finish();
                    } else {
                        showShortToast(response.getMessage());
                    }
                }
            }

            @Override
            public void onMyError(Throwable throwable) {
                Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                showShortToast(R.string.str_server_error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Opens the gallery picker each time the grid's add slot is tapped; the chosen pictures come
     * back through onActivityResult under request code 188.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The preview in initView reuses themeId, so it shares this style.
            themeId = R.style.picture_white_style;
            // The current selection is handed back to the picker, and the whole list it returns
            // replaces selectList. minSelectNum and maxSelectNum bound that list to between 1 and
            // 3 pictures.
            PictureSelector.create(AddOrderActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)
                    .selectionMode(2)
                    .previewImage(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(188);
            //结果回调onActivityResult code
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }

    /**
     * 获取工单标准列表
     */
    private void getTypeList() {
        // Each returned row becomes a name/id map for the dialog. Picking one fills tv_order_type,
        // and because clearTextView has no case for that view, nothing else is blanked.
        RetrofitUtil.getOrderStandardType(standardId).subscribe(new MyObserver<OrderStandardTypeResponse>() {
            @Override
            public void onMyNext(OrderStandardTypeResponse response) {
                if (response == null) {
                    showShortToast(R.string.str_server_error);
                } else {
                    if (response.isSuccess() && response.getData() != null) {
                        if (response.getData().size() > 0) {
                            typeData = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", response.getData().get(i).getOrderTypeName());
                                map.put("id", response.getData().get(i).getId());
                                typeData.add(map);
                            }
                            if (typeData != null && typeData.size() > 0) {
                                showDialog(tv_order_type, typeData);
                            }
                        } else {
                            // An empty list shows a no-data message and opens no dialog, so the
                            // view keeps its previous pick.
                            showShortToast(R.string.str_no_data);
                        }
                    } else {
                        // A failed reply or a missing list shows the server's message instead.
                        showShortToast(response.getMessage());
                    }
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
     * 获取空间列表
     */
    private void getSpaceList() {
        // subjectId is read again from SharedPreferences before each lookup, so a value stored
        // after the screen opened is used.
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);

        // The reply's space names and ids fill spaceData and open a dialog on tv_house_space. A
        // changed space then blanks every level below it.
        RetrofitUtil.getSpaceList(subjectId).subscribe(new MyObserver<HouseSpaceResponse>() {
            @Override
            public void onMyNext(HouseSpaceResponse response) {
                if (response == null) {
                    showShortToast(R.string.str_server_error);
                } else {
                    if (response.isSuccess() && response.getData() != null) {
                        if (response.getData().size() > 0) {
                            spaceData = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", response.getData().get(i).getSpaceName());
                                map.put("id", response.getData().get(i).getId());
                                spaceData.add(map);
                            }
                            if (spaceData != null && spaceData.size() > 0) {
                                showDialog(tv_house_space, spaceData);
                            }
                        } else {
                            showShortToast(R.string.str_no_data);
                        }
                    } else {
                        showShortToast(response.getMessage());
                    }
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
     * 获取楼栋列表
     */
    private void getBuildList(int spaceId) {
        // The same pattern as getSpaceList, one level down: building names and ids fill buildData
        // and open a dialog on tv_house_build.
        RetrofitUtil.getBuildList(spaceId).subscribe(new MyObserver<HouseBuildResponse>() {
            @Override
            public void onMyNext(HouseBuildResponse response) {
                if (response == null) {
                    showShortToast(R.string.str_server_error);
                } else {
                    if (response.isSuccess() && response.getData() != null) {
                        if (response.getData().size() > 0) {
                            buildData = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", response.getData().get(i).getBuildingName());
                                map.put("id", response.getData().get(i).getId());
                                buildData.add(map);
                            }

                            if (buildData != null && buildData.size() > 0) {
                                showDialog(tv_house_build, buildData);
                            }
                        } else {
                            showShortToast(R.string.str_no_data);
                        }
                    } else {
                        showShortToast(response.getMessage());
                    }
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
     * 获取单元列表
     */
    private void getUnitList(int buildId) {
        // Units for the picked building; a confirmed pick lands on tv_house_unit and blanks floor
        // and room if the id changed.
        RetrofitUtil.getUnitList(buildId).subscribe(new MyObserver<HouseUnitResponse>() {
            @Override
            public void onMyNext(HouseUnitResponse response) {
                if (response == null) {
                    showShortToast(R.string.str_server_error);
                } else {
                    if (response.isSuccess() && response.getData() != null) {
                        if (response.getData().size() > 0) {
                            unitData = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", response.getData().get(i).getUnitName());
                                map.put("id", response.getData().get(i).getId());
                                unitData.add(map);
                            }

                            if (unitData != null && unitData.size() > 0) {
                                showDialog(tv_house_unit, unitData);
                            }
                        } else {
                            showShortToast(R.string.str_no_data);
                        }
                    } else {
                        showShortToast(response.getMessage());
                    }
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
     * 获取楼层列表
     */
    private void getFloorList(int unitId) {
        // Floors for the picked unit; a confirmed pick lands on tv_house_floor and blanks the room
        // if the id changed.
        RetrofitUtil.getFloorList(unitId).subscribe(new MyObserver<HouseFloorResponse>() {
            @Override
            public void onMyNext(HouseFloorResponse response) {
                if (response == null) {
                    showShortToast(R.string.str_server_error);
                } else {
                    if (response.isSuccess() && response.getData() != null) {
                        if (response.getData().size() > 0) {
                            floorData = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", response.getData().get(i).getFloorName());
                                map.put("id", response.getData().get(i).getId());
                                floorData.add(map);
                            }

                            if (floorData != null && floorData.size() > 0) {
                                showDialog(tv_house_floor, floorData);
                            }
                        } else {
                            showShortToast(R.string.str_no_data);
                        }
                    } else {
                        showShortToast(response.getMessage());
                    }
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
     * 获取房号列表
     */
    private void getHouseList(int floorId) {
        // Rooms for the picked floor. Unlike in the other lookups, the rows sit one level deeper
        // in the reply, under getData().getList().
        RetrofitUtil.getHouseList(floorId).subscribe(new MyObserver<HouseNumResponse>() {
            @Override
            public void onMyNext(HouseNumResponse response) {
                if (response == null) {
                    showShortToast(R.string.str_server_error);
                } else {
                    if (response.isSuccess() && response.getData() != null) {
                        // A null inner list and an empty one both count as no data here.
                        if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                            houseData = new ArrayList<>();
                            for (int i = 0; i < response.getData().getList().size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", response.getData().getList().get(i).getHouseNo());
                                map.put("id", response.getData().getList().get(i).getId());
                                houseData.add(map);
                            }
                            if (houseData != null && houseData.size() > 0) {
                                showDialog(tv_house_no, houseData);
                            }
                        } else {
                            showShortToast(R.string.str_no_data);
                        }
                    } else {
                        showShortToast(response.getMessage());
                    }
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
     * 弹出对话框
     */
    private void showDialog(final TextView textView, List<Map<String, Object>> listData) {
        // The callback's two no-argument methods do nothing; only a confirmed pick carrying an id
        // and a name changes the view.
        DialogUtils.showDialog(this, listData, new DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onConfirmClick(String id, String name) {
                // Lower levels are blanked only when a previous pick exists and the new id
                // differs. With a space tag of "3", picking "3" again keeps building, unit, floor
                // and room, while picking "5" blanks them all. A first pick has a null tag and
                // clears nothing.
                if (textView.getTag() != null) {
                    if (!textView.getTag().equals(id)) {
                        clearTextView(textView);
                    }
                }
                // Text and tag are written together, which is the pairing the click handlers and
                // commitOrder rely on.
                textView.setText(name);
                textView.setTag(id);
            }
        });
    }

    /**
     * 清空后续TextView的值
     */
    private void clearTextView(TextView textView) {
        // The levels go space, building, unit, floor, room, and each case blanks everything below
        // its own level; a blanked level also loses its tag, so commitOrder sends no old id. The
        // click handlers gate on text, so a blanked level must be picked again before the one under
        // it opens. The order type view has no case here, so changing it clears nothing.
        switch (textView.getId()) {
            case R.id.tv_space_value:
                tv_house_build.setText(null);
                tv_house_unit.setText(null);
                tv_house_floor.setText(null);
                tv_house_no.setText(null);
                break;
            case R.id.tv_build_value:
                tv_house_unit.setText(null);
                tv_house_floor.setText(null);
                tv_house_no.setText(null);
                break;
            case R.id.tv_unit_value:
                tv_house_floor.setText(null);
                tv_house_no.setText(null);
                break;
            case R.id.tv_floor_value:
                tv_house_no.setText(null);
                break;
        }
        // The loop checks all four lower views whichever case matched, judging by text alone, so a
        // view still showing a name keeps its tag. The space view is left out because no pick
        // above it can blank it.
        for (TextView level : new TextView[]{tv_house_build, tv_house_unit, tv_house_floor, tv_house_no}) {
            if (TextUtils.isEmpty(level.getText())) {
                level.setTag(null);
            }
        }

    }
}
