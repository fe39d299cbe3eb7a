/*
 * Collects a household record (subject, space, building, unit, floor, house, contract type,
 * contract dates and contract photos) and sends it to the server, either as a new record or as an
 * edit of the record passed in the "houseBean" intent extra. Each location field is a TextView
 * whose text shows the chosen name and whose tag holds the chosen id. Tapping a field fetches its
 * options using the tag of the level above and shows them through showDialog; picking a different
 * value clears the texts of the levels below through clearTextView. Photos are picked with
 * PictureSelector under request code 188, uploaded in onActivityResult, and the server's file
 * names and locations are kept in imgList. The commit button checks that every required text is
 * filled, that a leasing contract has an end date and that at least one photo was uploaded, and
 * then commitHouse calls modifyHouse or addHouse depending on isModify.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.calririo.smartclient.response.HouseListResponse;
import com.calririo.smartclient.response.HouseNumResponse;
import com.calririo.smartclient.response.HouseSpaceResponse;
import com.calririo.smartclient.response.HouseUnitResponse;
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
 * 住户管理 --- 新增住户
 */
public class AddHouseActivity extends BaseActivity {

    /**
     * Log tag for the upload and request callbacks.
     */
    private String TAG = AddHouseActivity.class.getSimpleName();
    /**
     * Display fields of the form: the text holds what the user sees and, for the pickers, the tag
     * holds the matching id that commitHouse sends.
     */
    private TextView tv_house_subject, tv_house_space, tv_house_build, tv_house_unit, tv_house_floor, tv_house_no, tv_house_type, tv_house_date,tv_end_date,
            tv_house_end_date;
    /**
     * Divider shown and hidden together with the end date label and value.
     */
    private View divider10;
    /**
     * Picture selector theme; it stays 0 until the add-picture listener sets it, and the preview
     * in the grid reads it again.
     */
    private int themeId;
    /**
     * Read from SharedPreferences in initView, with defaults 0 and ""; getSpaceList reads
     * subjectId again before each fetch.
     */
    private int subjectId;
    private String subjectName;
    private int userId;
    /**
     * Ids parsed from the parent field's tag just before each list fetch; commitHouse reads the
     * tags directly instead of these fields.
     */
    private int spaceId, buildId, unitId, floorId, houseId;
    /**
     * Option lists for the picker dialogs, rebuilt on every successful response as maps with
     * "name" and "id" keys.
     */
    private List<Map<String, Object>> spaceData, buildData, unitData, floorData, houseData, typeData;
    /**
     * Upper bound on contract photos, passed both to the grid adapter and to the picture selector.
     */
    private int maxSelectNum = 3;
    /**
     * Images currently shown in the grid; it is replaced only after an upload succeeds and returns
     * file data.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Uploaded file descriptors ("fileName" and "location"). It is null until the first successful
     * upload, and commit refuses to run while it is null or empty.
     */
    private List<Map<String, String>> imgList;
    /**
     * Shared by the upload and commit flows; each flow creates a new dialog and dismisses it in
     * its own callbacks.
     */
    private LoadingDialog loadingDialog;
    /**
     * id and isModify are set only when a "houseBean" extra is present, and they switch
     * commitHouse to the modify request.
     */
    private int id;
    private boolean isModify = false;
    private HouseListResponse.ListBean houseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this activity to the base class's addActivity; onDestroy passes it to
        // finishSingleActivity.
        addActivity(AddHouseActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_house;
    }

    @Override
    public void initView() {
        // Missing preferences fall back to 0 for the ids and "" for the subject name.
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        subjectName = (String) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "");
        userId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_house_subject = findViewById(R.id.tv_subject_name);
        tv_house_space = findViewById(R.id.tv_space_value);
        tv_house_build = findViewById(R.id.tv_build_value);
        tv_house_unit = findViewById(R.id.tv_unit_value);
        tv_house_floor = findViewById(R.id.tv_floor_value);
        tv_house_no = findViewById(R.id.tv_house_no_value);
        tv_house_type = findViewById(R.id.tv_house_type);
        tv_house_date = findViewById(R.id.tv_house_date);
        tv_end_date = findViewById(R.id.tv_end_date);
        divider10 = findViewById(R.id.divider10);
        tv_house_end_date = findViewById(R.id.tv_house_end_date);

        tv_house_subject.setText(subjectName);
        // The tag carries the subject id alongside the shown name, as for the other picker fields.
        tv_house_subject.setTag(subjectId);

        // A non-null record here means edit mode: the form is pre-filled and the commit goes to
        // modifyHouse.
        houseBean = (HouseListResponse.ListBean) getIntent().getSerializableExtra("houseBean");

        if (houseBean != null) {
            isModify = true;
            id = houseBean.getId();
            // In edit mode the subject name and id shown come from the record and replace the
            // values from preferences.
            tv_house_subject.setText(houseBean.getSubject().getSubjectName());
            tv_house_subject.setTag(houseBean.getSubjectId());
            tv_house_space.setText(houseBean.getSpace().getSpaceName());
            // Tags set here are the record's own ids; the pickers later replace them with the id
            // strings returned by the dialog.
            tv_house_space.setTag(houseBean.getSpace().getId());
            tv_house_build.setText(houseBean.getBuilding().getBuildingName());
            tv_house_build.setTag(houseBean.getBuilding().getId());
            tv_house_unit.setText(houseBean.getUnit().getUnitName());
            tv_house_unit.setTag(houseBean.getUnit().getId());
            tv_house_floor.setText(houseBean.getFloor().getFloorName());
            tv_house_floor.setTag(houseBean.getFloor().getId());
            tv_house_no.setText(houseBean.getHouse().getHouseNo());
            tv_house_no.setTag(houseBean.getHouse().getId());
            // Contract type 1 is shown as 自住 and any other value as 租赁; the tag keeps the numeric
            // type.
            tv_house_type.setText(houseBean.getContractType() == 1 ? "自住" : "租赁");
            tv_house_type.setTag(houseBean.getContractType());
            tv_house_date.setText(houseBean.getContractStartDate());
            tv_house_end_date.setText(houseBean.getContractEndDate());
            // For type 1 the end date row is hidden and its text cleared, so commitHouse sends an
            // empty end date.
            if (houseBean.getContractType()==1){
                tv_end_date.setVisibility(View.GONE);
                tv_house_end_date.setVisibility(View.GONE);
                divider10.setVisibility(View.GONE);
                tv_house_end_date.setText("");
            }else{
                tv_end_date.setVisibility(View.VISIBLE);
                tv_house_end_date.setVisibility(View.VISIBLE);
                divider10.setVisibility(View.VISIBLE);
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Four images per row in the contract photo grid.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        // The add-picture listener is an instance field initializer, so it has already been
        // assigned by the time initView runs.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the get(position) below when no image has been picked yet.
                if (selectList.size() > 0) {
                    int pictureType = PictureMimeType.pictureToVideo(selectList.get(position).getPictureType());
                    // 预览照片
                    if (pictureType == 1) {
                        PictureSelector.create(AddHouseActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                    }
                }
            }
        });

        tv_house_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Space is the top of the location chain, so it is fetched without checking any
                // other field.
                getSpaceList();
            }
        });

        tv_house_build.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each level can be chosen only after the level above has text. Parsing
                // tag.toString() accepts both the record's id from edit mode and the id string
                // from the picker.
                if (!TextUtils.isEmpty(tv_house_space.getText())) {
                    spaceId = Integer.parseInt(tv_house_space.getTag().toString());
                    getBuildList(spaceId);
                } else {
                    showShortToast("请先选择空间信息");
                }
            }
        });

        tv_house_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as above: a building must be shown before units are fetched for its
                // id.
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
                // A unit must be shown before its floors are fetched.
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
                // A floor must be shown before its house numbers are fetched.
                if (!TextUtils.isEmpty(tv_house_floor.getText())) {
                    floorId = Integer.parseInt(tv_house_floor.getTag().toString());
                    getHouseList(floorId);
                } else {
                    showShortToast("请先选择楼层信息");
                }
            }
        });

        tv_house_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two contract types are built locally on every tap, using the string ids "1"
                // and "2", instead of being fetched.
                typeData = new ArrayList<>();

                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("name", "自住");
                map1.put("id", "1");
                typeData.add(map1);

                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("name", "租赁");
                map2.put("id", "2");
                typeData.add(map2);

                if (typeData != null && typeData.size() > 0) {
                    DialogUtils.showDialog(AddHouseActivity.this, typeData, new DialogCallback() {
                        @Override
                        public void onConfirmClick(String id, String name) {
                            // Choosing 自住 ("1") hides the end date row and clears its text;
                            // choosing 租赁 shows the row again and keeps any date already entered.
                            if (id.equals("1")){
                                tv_end_date.setVisibility(View.GONE);
                                tv_house_end_date.setVisibility(View.GONE);
                                divider10.setVisibility(View.GONE);
                                tv_house_end_date.setText("");
                            }else{
                                tv_end_date.setVisibility(View.VISIBLE);
                                tv_house_end_date.setVisibility(View.VISIBLE);
                                divider10.setVisibility(View.VISIBLE);
                            }
                            tv_house_type.setText(name);
                            // After this the tag is the String "1" or "2", whereas in edit mode it
                            // starts as the record's numeric type.
                            tv_house_type.setTag(id);
                        }

                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

        tv_house_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date picker receives the current end date text and the flag true; the
                // end date picker below receives the start date text and false.
                DialogUtils.showDatePickerDialog(AddHouseActivity.this,tv_house_end_date.getText().toString(),true, new DialogCallback() {
                    @Override
                    public void onConfirmClick(String id, String name) {
                        tv_house_date.setText(name);
                    }

                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        tv_house_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDatePickerDialog(AddHouseActivity.this,tv_house_date.getText().toString(),false,new DialogCallback() {
                    @Override
                    public void onConfirmClick(String id, String name) {
                        // Only the shown text is updated; the date is sent as this text.
                        tv_house_end_date.setText(name);
                    }

                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date is left out here because it is required only for leasing; that
                // check follows.
                if (TextUtils.isEmpty(tv_house_subject.getText())
                        || TextUtils.isEmpty(tv_house_space.getText())
                        || TextUtils.isEmpty(tv_house_build.getText())
                        || TextUtils.isEmpty(tv_house_unit.getText())
                        || TextUtils.isEmpty(tv_house_floor.getText())
                        || TextUtils.isEmpty(tv_house_no.getText())
                        || TextUtils.isEmpty(tv_house_type.getText())
                        || TextUtils.isEmpty(tv_house_date.getText())) {
                    showShortToast("请录入完整信息...");
                    return;
                }
                // toString makes the check work for both the numeric tag from edit mode and the
                // "2" string from the picker. For example, with tag "2" and an empty end date, the
                // user gets the same toast and nothing is sent.
                if (tv_house_type.getTag().toString().equals("2")){
                    if (TextUtils.isEmpty(tv_house_end_date.getText())){
                        showShortToast("请录入完整信息...");
                        return;
                    }
                }

                // Photos must have been uploaded first, because commitHouse sends imgList rather
                // than the local files. The loading dialog is dismissed in commitHouse's
                // callbacks.
                if (imgList != null && imgList.size() > 0) {
                    loadingDialog = new LoadingDialog(mActivity, true);
                    loadingDialog.show();
                    commitHouse();
                } else {
                    showShortToast("请上传合同照片...");
                }

            }
        });
    }

    /**
     * 添加图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery with the current selection pre-checked, allowing one to three images
        // with camera capture and compression on. Request code 188 is the one onActivityResult
        // handles.
        @Override
        public void onAddPicClick() {
            // Stored in the field so that the preview opened from the grid uses the same theme.
            themeId = R.style.picture_white_style;
            PictureSelector.create(AddHouseActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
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
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 188 is handled, and only on RESULT_OK; a cancelled pick leaves selectList
        // and imgList as they were.
        switch (requestCode) {
            case 188:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> returnSelectList = PictureSelector.obtainMultipleResult(data);
                    // The upload dialog is dismissed in both uploadPictures callbacks.
                    loadingDialog = new LoadingDialog(mActivity, getString(R.string.str_uploading));
                    loadingDialog.show();
                    uploadPictures(returnSelectList);
                }
                break;
        }
    }

    /**
     * 上传照片
     */
    private void uploadPictures(List<LocalMedia> returnSelectList) {
        // Sends every picked image to the server in one request and, on success, turns the
        // returned file data into imgList and shows the picked images in the grid.
        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : returnSelectList) {
            String path;
            // The compressed path is used, which relies on compress(true) being set in the picker.
            path = localMedia.getCompressPath();
            Log.e(TAG, "---lena---path:" + path);
            files.add(new File(path));
        }
        RetrofitUtil.uploadPictures(files)
                .subscribe(new MyObserver<UploadFileResponse>() {
                    @Override
                    public void onMyNext(UploadFileResponse response) {
                        Log.i(TAG, "RetrofitUtil---onNext,loginResponse:" + response);
                        // Dismissed before the result is checked, so the dialog closes on success,
                        // on server failure and on a null response alike.
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.isSuccess()) {
                                // imgList is replaced, not appended to. For example, picking two
                                // images that the server returns as two DATA entries gives imgList
                                // two maps, each with "fileName" and "location".
                                imgList = new ArrayList<>();
                                if (response.getDATA() != null && response.getDATA().size() > 0) {
                                    for (int i = 0; i < response.getDATA().size(); i++) {
                                        Map<String, String> imgMap = new HashMap<>();
                                        imgMap.put("fileName", response.getDATA().get(i).getFileName());
                                        imgMap.put("location", response.getDATA().get(i).getLocation());
                                        imgList.add(imgMap);
                                    }
                                    // The grid changes only when DATA is non-empty. If DATA is
                                    // empty, imgList stays an empty list and commit still asks for
                                    // photos.
                                    selectList = returnSelectList;
                                    adapter.setList(selectList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // On failure imgList and the grid keep their previous contents,
                                // and the server message is appended to the failure text.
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

    /**
     * Builds the request body from the field tags (ids) and texts (dates), together with imgList
     * and the stored ids, and then sends it to either the modify or the add request.
     */
    private void commitHouse() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("orgId", MyApplication.OrgId);
        map.put("subjectId", subjectId);
        map.put("userId", userId);
        // Tags are sent as they are: the numeric ids from edit mode, or the id strings the pickers
        // stored.
        map.put("spaceId", tv_house_space.getTag());
        map.put("buildId", tv_house_build.getTag());
        map.put("unitId", tv_house_unit.getTag());
        map.put("floorId", tv_house_floor.getTag());
        map.put("houseId", tv_house_no.getTag());
        map.put("contractType", tv_house_type.getTag());
        map.put("contractStartDate", tv_house_date.getText());
        // For a 自住 contract this is empty, because the end date text is cleared whenever type 1 is
        // chosen or loaded.
        map.put("contractEndDate", tv_house_end_date.getText());
        map.put("contractImg", imgList);
        map.put("createBy", userId);

        // Edit mode adds updateBy and the record id to the same body.
        if (isModify){
            map.put("updateBy", userId);
            map.put("id", id);

            RetrofitUtil.modifyHouse(map).subscribe(new MyObserver<BaseResponse>() {
                @Override
                public void onMyNext(BaseResponse rspBean) {
                    loadingDialog.dismiss();
                    if (null == rspBean) {
                        showShortToast(R.string.str_server_error);
                    } else {
                        // On success the screen closes; on a server refusal the form stays open
                        // and shows the server's message.
                        if (rspBean.isSuccess()) {
                            showShortToast(R.string.str_commit_success);
                            finish();
                        } else {
                            showShortToast(rspBean.getMessage());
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
        }else{
            RetrofitUtil.addHouse(map).subscribe(new MyObserver<BaseResponse>() {
                @Override
                public void onMyNext(BaseResponse rspBean) {
                    loadingDialog.dismiss();
                    if (null == rspBean) {
                        showShortToast(R.string.str_server_error);
                    } else {
                        // Same handling as the modify request: close on success, otherwise show
                        // the server message and keep the form.
                        if (rspBean.isSuccess()) {
                            showShortToast(R.string.str_commit_success);
                            finish();
                        } else {
                            showShortToast(rspBean.getMessage());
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

    /**
     * Shared by all five location pickers. It shows the option list and, on confirm, writes the
     * chosen name to the text and the id to the tag.
     */
    private void showDialog(final TextView textView, List<Map<String, Object>> list) {
        DialogUtils.showDialog(this, list, new DialogCallback() {
            @Override
            public void onConfirmClick(String id, String name) {
                // When the tag is null, nothing below is cleared. When the new id differs from the
                // tag, the lower levels are cleared, because their choices belonged to the old
                // parent. For example, a space tagged "3" re-picked as "5" clears the building,
                // unit, floor and house texts.
                if (textView.getTag() != null) {
                    if (!textView.getTag().equals(id)) {
                        clearTextView(textView);
                    }
                }
                // Text and tag are set after the clearing, so the field itself is never left
                // blank.
                textView.setText(name);
                textView.setTag(id);
            }

            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Each level clears the texts of all the levels below it, and with empty text the gates in
     * initView block those levels until they are picked again. Only texts are cleared; their tags
     * keep the old ids until a new choice overwrites them. Ids of other views fall through to
     * default and clear nothing.
     */
    private void clearTextView(TextView textView) {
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
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the addActivity call in onCreate.
        finishSingleActivity(AddHouseActivity.this);
    }

    /**
     * Fetches the spaces for the current subject and opens the space picker. A null response, an
     * empty list and a refusal each get their own toast, and a refusal shows the server's message.
     */
    private void getSpaceList() {
        // The subject id is read again on every fetch instead of using the value loaded in
        // initView.
        subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
        RetrofitUtil.getSpaceList(subjectId)
                .subscribe(new MyObserver<HouseSpaceResponse>() {
                    @Override
                    public void onMyNext(HouseSpaceResponse response) {
                        if (null == response) {
                            showShortToast(R.string.str_server_error);
                        } else if (response.isSuccess() && response.getData() != null) {
                            if (response.getData().size() > 0) {
                                // Each item becomes a map with the "name" and "id" keys that
                                // showDialog's list expects.
                                spaceData = new ArrayList<>();
                                for (int i = 0; i < response.getData().size(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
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

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_server_error);
                    }
                });
    }

    /**
     * Fetches the buildings of the given space and opens the building picker; errors are handled
     * in the same way as for spaces.
     */
    private void getBuildList(int spaceId) {
        RetrofitUtil.getBuildList(spaceId)
                .subscribe(new MyObserver<HouseBuildResponse>() {
                    @Override
                    public void onMyNext(HouseBuildResponse response) {
                        if (null == response) {
                            showShortToast(R.string.str_server_error);
                        } else if (response.isSuccess() && response.getData() != null) {
                            if (response.getData().size() > 0) {
                                buildData = new ArrayList<>();
                                for (int i = 0; i < response.getData().size(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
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

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_server_error);
                    }
                });
    }

    /**
     * Fetches the units of the given building and opens the unit picker; errors are handled in the
     * same way as for spaces.
     */
    private void getUnitList(int buildingId) {
        RetrofitUtil.getUnitList(buildingId)
                .subscribe(new MyObserver<HouseUnitResponse>() {
                    @Override
                    public void onMyNext(HouseUnitResponse response) {
                        if (null == response) {
                            showShortToast(R.string.str_server_error);
                        } else if (response.isSuccess() && response.getData() != null) {
                            if (response.getData().size() > 0) {
                                unitData = new ArrayList<>();
                                for (int i = 0; i < response.getData().size(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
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

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_server_error);
                    }
                });
    }

    /**
     * Fetches the floors of the given unit and opens the floor picker; errors are handled in the
     * same way as for spaces.
     */
    private void getFloorList(int unitId) {
        RetrofitUtil.getFloorList(unitId)
                .subscribe(new MyObserver<HouseFloorResponse>() {
                    @Override
                    public void onMyNext(HouseFloorResponse response) {
                        if (null == response) {
                            showShortToast(R.string.str_server_error);
                        } else if (response.isSuccess() && response.getData() != null) {
                            if (response.getData().size() > 0) {
                                floorData = new ArrayList<>();
                                for (int i = 0; i < response.getData().size(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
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

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_server_error);
                    }
                });
    }

    /**
     * Fetches the house numbers of the given floor and opens the house picker. This response nests
     * its items under getData().getList(), so both levels are checked before use.
     */
    private void getHouseList(int floorId) {
        RetrofitUtil.getHouseList(floorId)
                .subscribe(new MyObserver<HouseNumResponse>() {
                    @Override
                    public void onMyNext(HouseNumResponse response) {
                        if (null == response) {
                            showShortToast(R.string.str_server_error);
                        } else if (response.isSuccess() && response.getData() != null) {
                            // A null or empty inner list shows the no-data toast instead of
                            // opening an empty picker.
                            if (response.getData().getList()!=null && response.getData().getList().size() > 0) {
                                houseData = new ArrayList<>();
                                for (int i = 0; i < response.getData().getList().size(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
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

                    @Override
                    public void onMyError(Throwable throwable) {
                        Log.i(TAG, "RetrofitUtil---onError,throwable:" + throwable);
                        showShortToast(R.string.str_server_error);
                    }
                });
    }

}
