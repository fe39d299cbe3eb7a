/*
 * Collects a name and an ID card number, checks them, and passes them with the received image list
 * on to GetIdentityActivity. initView fills both fields from preferences and takes imgList from
 * the launching intent. The commit button then runs the checks in order (name present, number
 * present, number format), derives the gender from the number, and starts the next screen after a
 * short loading dialog.
 */
package com.calririo.smartclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;
import com.calririo.smartclient.bean.FilesBean;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.utils.IDCardInfoExtractor;
import com.calririo.smartclient.utils.IDCardValidator;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputCheckActivity extends BaseActivity {

    private String TAG = InputCheckActivity.class.getSimpleName();
    private EditText et_name_value;
    private EditText et_card_value;
    private String userName;
    private String cardNo;
    private String sex;
    /**
     * Replaced in initView by the list passed as the "imgList" extra, and forwarded unchanged as a
     * Serializable.
     */
    private List<FilesBean> imgList = new ArrayList<>();
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addActivity(this);
    }

    @Override
    public void initView() {
        this.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_name_value = findViewById(R.id.et_name_value);
        et_card_value = findViewById(R.id.et_card_value);

        // Stored values only seed the fields; nothing in this screen writes edits back to
        // preferences.
        et_name_value.setText(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERNAME, "").toString());
        et_card_value.setText(SharedPreferencesUtil.getInstance().getSharedPreference(Constant.CARDNO, "").toString());

        imgList = (List<FilesBean>) getIntent().getSerializableExtra("imgList");

        this.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each failed check shows a toast and stops, so only the first failing check is
                // reported.
                if (TextUtils.isEmpty(et_name_value.getText())) {
                    showShortToast("请输入姓名");
                } else if (TextUtils.isEmpty(et_card_value.getText())) {
                    showShortToast("请输入身份证号");
                } else {
                    userName = et_name_value.getText().toString();
                    cardNo = et_card_value.getText().toString();
                    // The format check runs only after both fields are non-empty, and a failure
                    // returns before the dialog is shown.
                    boolean isIdCardValid = new IDCardValidator().isValidatedAllIdCard(cardNo);//身份证号验证
                    if(!isIdCardValid) {
                        showShortToast("请输入正确格式的身份证号");
                        return;
                    }
                    IDCardInfoExtractor extractor = new IDCardInfoExtractor(cardNo);
                    // The gender is kept in a field so the delayed Runnable can read it when it
                    // builds the intent.
                    sex = extractor.getGender();

                    loadingDialog = new LoadingDialog(mActivity, getString(R.string.str_uploading));
                    loadingDialog.show();
                    // The Handler is created on the click's thread, so the Runnable runs there 600
                    // ms later: it dismisses the dialog, then launches the next screen. No other
                    // work happens during the wait.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadingDialog.dismiss();
                            Intent intent = new Intent(InputCheckActivity.this, GetIdentityActivity.class);
                            intent.putExtra("userName", userName);
                            intent.putExtra("cardNo", cardNo);
                            // Gender is sent as an int: 1 when the extracted value equals 男, 2 for
                            // anything else.
                            intent.putExtra("sex", sex.equals("男")?1:2);
                            intent.putExtra("imgList", (Serializable) imgList);
                            startActivity(intent);
                        }
                    }, 600);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishSingleActivity(this);
    }
}
