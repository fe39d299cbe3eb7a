/*
 * Collects a car's details in a form and submits them to the server as a new car registration,
 * finishing the screen once the server reports success. initView binds the fields and pre-fills
 * the owner name and mobile from shared preferences. It also builds the park-type list that
 * showParkType displays in a dialog. Picking a row in that dialog sets carType and the park-type
 * label, which the commit handler later validates and sends with the rest of the form.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加车辆
 */
public class AddCarActivity extends BaseActivity {
	private String TAG = AddCarActivity.class.getSimpleName();
	private EditText et_brand_name;
	private EditText et_type;
	private EditText et_car_num;
	private TextView tv_car_park_type;

	private EditText et_user_name;
	private EditText et_user_mobile;

	private String brandName;
	private String model;
	private String carNo;
	private String ownerUserName;
	private int ownerUserId;
	private int carType;
	private String parkType;
	private String mobile;

	private int subjectId;

	/**
	 * Array order is meaningful: the label at index i is paired with the numeric value i + 1,
	 * which becomes carType when the user picks it.
	 */
	private String[] parkTypeData = new String[]{"月租", "年租", "临时"};
	private List<Map<String, Object>> listData;

	/**
	 * Replaced by a new Dialog on every call to showParkType; the item listener dismisses
	 * whichever dialog was created last.
	 */
	private Dialog dialogParkType; // 停车类型选择框

	//手机号码规则
	private String phoneRule= "[1][35789]\\d{9}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(AddCarActivity.this);
	}

	public void initView() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_brand_name = findViewById(R.id.et_brand_name);
		et_type = findViewById(R.id.et_type);
		et_car_num = findViewById(R.id.et_car_num);
		tv_car_park_type = findViewById(R.id.tv_car_park_type);
		et_user_name = findViewById(R.id.et_user_name);
		et_user_mobile = findViewById(R.id.et_user_mobile);

		// Both ids fall back to 0 when the preference is absent, and that 0 is then sent unchanged
		// in the request parameters.
		subjectId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);

		ownerUserId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0);
		String userName = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERNAME, "").toString();
		// A stored name that begins with 业主 is cleared, so the empty-field check on commit makes
		// the user type a real name.
		if (userName.startsWith("业主")) {
			userName = "";
		}
		et_user_name.setText(userName);
		mobile = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE, "").toString();
		et_user_mobile.setText(mobile);

		// Builds one map per label: "key" holds the text and "value" holds 1, 2 or 3; for example,
		// the third label maps to value 3.
		listData = new ArrayList<>();
		for (int i = 0; i < parkTypeData.length; i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("key", parkTypeData[i]);
			map.put("value", (i + 1));
			listData.add(map);
		}

		tv_car_park_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showParkType();
			}
		});


		findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Brand and model may be left blank; only car number, park type, owner name and
				// mobile are required.
				if (TextUtils.isEmpty(et_car_num.getText()) || TextUtils.isEmpty(tv_car_park_type.getText())
						|| TextUtils.isEmpty(et_user_name.getText()) || TextUtils.isEmpty(et_user_mobile.getText())) {
					showShortToast( "请录入完整信息...");
					return;
				}

				brandName = et_brand_name.getText().toString();
				model = et_type.getText().toString();
				carNo = et_car_num.getText().toString();
				ownerUserName = et_user_name.getText().toString();
				mobile = et_user_mobile.getText().toString();

				// matches() must cover the whole string: exactly 11 digits, a leading 1, then one
				// of 3, 5, 7, 8 or 9; "13912345678" passes, while "12912345678" and a 12-digit
				// number fail.
				if (!mobile.matches(phoneRule)) {
					showShortToast("请输入正确的手机号");
					return;
				}

				// carType is whatever the park-type dialog last set; ownerUserId comes from
				// preferences, not from the editable name field.
				Map<String, Object> params = new HashMap<>();
				params.put("brandName", brandName);
				params.put("model", model);
				params.put("carNo", carNo);
				params.put("carType", carType);
				params.put("ownerUserId", ownerUserId);
				params.put("ownerUserName", ownerUserName);
				params.put("mobile", mobile);
				params.put("subjectId", subjectId);
				params.put("orgId", MyApplication.OrgId);

				// A null response and a network error both show the generic server-error toast;
				// only a successful response closes the screen, and other failures show the
				// server's own message.
				RetrofitUtil.addCar(params).subscribe(new MyObserver<BaseResponse>() {
					@Override
					public void onMyNext(BaseResponse response) {
						if (response == null) {
							showShortToast(R.string.str_server_error);
						} else if (response.isSuccess()) {
							showShortToast(R.string.str_commit_success);
							finish();
						} else {
							showShortToast(response.getMessage());
						}
					}

					@Override
					public void onMyError(Throwable throwable) {
						Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + throwable);
						showShortToast(R.string.str_server_error);
					}
				});

			}
		});
	}

	/**
	 * 选择停车类型
	 */
	private void showParkType() {
		dialogParkType = new Dialog(AddCarActivity.this, R.style.MyCornerDialog);
		// 根据R.layout.dialog_listview所描述的布局文件创建View对象
		View dialogView = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_listview, null);
		ListView listView = dialogView.findViewById(R.id.listview);
		// 将给定的数据填充给ListView
		SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), listData,
				R.layout.dialog_list_item, new String[]{"key", "value"}, new int[]{R.id.tv_1, R.id.tv_2});
		listView.setAdapter(simpleAdapter);
		// 设置当前的dialog对象要显示的View
		dialogParkType.setContentView(dialogView);
		// 设置dialog的显示位置
		Window window = dialogParkType.getWindow();
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		// 获取屏幕宽度
		Display display = getWindowManager().getDefaultDisplay();
		// 获取对话框窗口参数
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the dialog 80% of the screen width; on a 1080-pixel-wide display, lp.width becomes
		// 864.
		lp.width = (int) (display.getWidth() * 0.8);
		// 设置对话框参数
		window.setAttributes(lp);
		// 显示Dialog
		dialogParkType.show();
		// 注册ListView列表项的点击事件监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				// 使Dialog消失
				dialogParkType.dismiss();
				parkType = ((TextView) view.findViewById(R.id.tv_1)).getText().toString();
				// Reads the number back from the clicked row's text; tapping the second row gives
				// carType = 2 and a parkType taken from that row's tv_1 label.
				carType = Integer.parseInt(((TextView) view.findViewById(R.id.tv_2)).getText().toString());

				tv_car_park_type.setText(parkType);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishSingleActivity(AddCarActivity.this);
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_add_car;
	}
}
