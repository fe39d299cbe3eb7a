/*
 * Shows a suggestion form under the current subject's name, taken from preferences, with a type
 * field and a description field. The commit button requires both fields to be filled and then only
 * shows a toast message.
 */
package com.calririo.smartclient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

/**
 * 添加意见
 */
public class AddSuggestionActivity extends BaseActivity {
	private String TAG = AddSuggestionActivity.class.getSimpleName();

	private TextView tv_subject_name;
	private EditText et_type;
	private EditText et_suggestion_describe;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(AddSuggestionActivity.this);
	}

	public void initView() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_subject_name = findViewById(R.id.tv_subject_name);
		et_type = findViewById(R.id.et_type);
		et_suggestion_describe = findViewById(R.id.et_suggestion_describe);

		// Falls back to an empty title when no subject name is stored.
		String subjectName = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "").toString();
		tv_subject_name.setText(subjectName);
		findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only checks that the fields are empty or not; whitespace-only input counts as
				// filled.
				if (TextUtils.isEmpty(et_type.getText()) || TextUtils.isEmpty(et_suggestion_describe.getText())
				) {
					showShortToast( "请输入...");
					return;
				}

				showShortToast( "功能开发中...");




			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishSingleActivity(AddSuggestionActivity.this);
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_add_suggestion;
	}
}
