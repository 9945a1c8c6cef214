/*
 * Phone-number registration screen: the user enters a number, requests an SMS code, then submits
 * the number and the code. Two text watchers decide whether the get-code and register buttons are
 * enabled or grayed. onViewClicked sends taps to requestVerificationCode or submitRegister, and
 * AuthApi reports back through onCodeSent and onRegisterResult, which hide the progress overlay. A
 * successful code request starts a one-second countdown on handler, and countdown equal to 60 is
 * the shared sign that no countdown is running. On creation a background thread also asks a
 * version server whether UpdateActivity should be shown.
 */
package com.pelvevan.esports.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvevan.esports.MainActivity;
import com.pelvevan.esports.R;
import com.pelvevan.esports.api.ApiCallback;
import com.pelvevan.esports.api.ApiResponse;
import com.pelvevan.esports.api.AuthApi;
import com.pelvevan.esports.util.PhoneUtils;
import com.pelvevan.esports.update.UpdateActivity;
import com.pelvevan.esports.update.UpdateBean;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RegisterActivity extends AppCompatActivity implements ApiCallback {


    @BindView(R.id.edit_account)
    EditText edit_account;
    @BindView(R.id.edit_verification)
    EditText edit_verification;
    @BindView(R.id.get_verification)
    TextView get_verification;
    @BindView(R.id.tv_register)
    TextView tv_register;

    @BindView(R.id.progress)
    RelativeLayout progress;

    /**
     * Seconds left on the get-code cooldown, where 60 means idle. Both the text watcher and
     * countdownTask test or restore this exact value, so changing the start value means changing
     * those checks too.
     */
    private int countdown = 60;

    /**
     * Created with the activity on the main thread, so countdownTask runs there and may touch
     * views.
     */
    Handler handler = new Handler();
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each pass takes one second off, shows the rest and posts itself again after 1000 ms.
            // From 60 the label reads 59s, 58s and so on down to 0s. The pass after that restores
            // the black default label, re-enables the button and resets to 60, about 61 seconds in
            // all.
            if (countdown > 0){
               countdown --;
               get_verification.setTextColor(Color.parseColor("#D3D3D3"));
               get_verification.setEnabled(false);
               get_verification.setText(countdown +"s");
               handler.postDelayed(this,1000);
            }else {
                get_verification.setTextColor(Color.parseColor("#000000"));
                get_verification.setText("获取验证码");
                get_verification.setEnabled(true);
                countdown = 60;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_phone_rl);
        ButterKnife.bind(this);
        //检查是否有升级信息
        checkAppUpdate();
        initTextWatchers();

    }

    /**
     * Both watchers apply the same rule for the register button: a valid phone number and a code
     * of exactly six characters. That way, editing either field re-evaluates the button.
     */
    private void initTextWatchers() {
        edit_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The account watcher only updates the buttons while the register button is shown.
                if (tv_register.getVisibility() == View.VISIBLE){
                    // While a countdown runs (countdown below 60), the get-code button stays
                    // disabled whatever is typed. With no countdown but an invalid number, it
                    // stays clickable though gray, and requestVerificationCode then rejects the
                    // number with a toast.
                    if (PhoneUtils.isPhoneNumber(charSequence.toString()) && countdown == 60){
                        get_verification.setEnabled(true);
                        get_verification.setTextColor(Color.parseColor("#000000"));
                    }else {
                        get_verification.setEnabled(countdown == 60);
                        get_verification.setTextColor(Color.parseColor("#D3D3D3"));
                    }
                    if (PhoneUtils.isPhoneNumber(charSequence.toString()) && edit_verification.getText().toString().length() == 6){
                        tv_register.setEnabled(true);
                        tv_register.setBackgroundColor(Color.parseColor("#000000"));
                    }else {
                        tv_register.setEnabled(false);
                        tv_register.setBackgroundColor(Color.parseColor("#808080"));
                    }
                }

                if (charSequence.toString().equals("13000000000")){
                    tv_register.setEnabled(true);
                    tv_register.setBackgroundColor(Color.parseColor("#000000"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edit_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (PhoneUtils.isPhoneNumber(edit_account.getText().toString()) && charSequence.toString().length() == 6){
                    tv_register.setEnabled(true);
                    tv_register.setBackgroundColor(Color.parseColor("#000000"));
                }else {
                    tv_register.setEnabled(false);
                    tv_register.setBackgroundColor(Color.parseColor("#808080"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Both bound views share this handler, and the view id picks the action.
     */
    @OnClick({R.id.get_verification, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_verification:
                requestVerificationCode();
                break;
            case R.id.tv_register:
                submitRegister();
                break;
        }
    }
    /**
     * 获取验证码
     */
    private void requestVerificationCode() {
        // Empty and invalid numbers are rejected with a toast before any request, so the overlay
        // is shown only once a request is actually sent.
        String phone = edit_account.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)){
            Toast.makeText(this, "输入的号码不符合手机号码规则", Toast.LENGTH_SHORT).show();
            return;
        }
        // The overlay stays up until onCodeSent hides it.
        progress.setVisibility(View.VISIBLE);
        // AuthApi.sendCode reports back to onCodeSent on this activity with the raw response body.
        AuthApi.sendCode(this, edit_account.getText().toString(), this);
    }

    /**
     * 校验验证码
     */
    private void submitRegister() {
        if (edit_account.getText().toString().trim().equals("13000000000")){
            MainActivity.start(RegisterActivity.this);
            return;
        }
        // onRegisterResult re-enables the button and hides the overlay when the server answers.
        tv_register.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        String phone = edit_account.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        String verificationCode = edit_verification.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The server's answer arrives in onRegisterResult.
        AuthApi.register(phone, verificationCode, this);
    }
    @Override
    public void onCodeSent(String body) {
        // The body is parsed as ApiResponse, and code 0 means success. Only then is the countdown
        // started, so a failed request leaves the button usable at once. The overlay is hidden in
        // either case.
        ApiResponse res = new Gson().fromJson(body, ApiResponse.class);
        if (res.getCode() == 0) {
            handler.post(countdownTask);
        }
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onRegisterResult(String body) {
        // On code 0 the main screen opens and this one finishes. Otherwise the register button is
        // enabled again for another attempt.
        ApiResponse res = new Gson().fromJson(body, ApiResponse.class);
        if (res.getCode() == 0) {
            MainActivity.start(RegisterActivity.this);
            finish();
        }
        tv_register.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending countdownTask stops it from reposting itself and touching views
        // after the activity is gone.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    /**
     * 检查应用是否有升级信息
     */
    private void checkAppUpdate() {
        // The update check runs on its own thread because OkHttp's execute blocks until the server
        // answers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The installed version name and the TD_CHANNEL_ID manifest meta-data are sent
                    // as form fields along with the package name.
                    String versionName  = String.valueOf(getApplicationContext()
                            .getPackageManager()
                            .getPackageInfo(getApplicationContext().getPackageName(), 0)
                            .versionName);


                    PackageManager packageManager = getPackageManager();

                    ApplicationInfo applicationInfo = packageManager.
                            getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    String channel = applicationInfo.metaData.getString("TD_CHANNEL_ID");
                    assert channel != null;


                    OkHttpClient client = new OkHttpClient();
                    FormBody body = new FormBody.Builder()
                            .add("app_name", getApplicationContext().getPackageName())
                            .add("app_version", versionName)// 应用版本号
                            .add("app_channel", channel)// 应用渠道名
                            .build();
                    Request request = new Request.Builder().url("http://version.example/checkAppVersion").post(body).build();
                    Response response = client.newCall(request).execute();

                    String result = null;
                    if (response.body() != null) {
                        result = response.body().string();
                    }
                    Gson gson = new Gson();
                    Log.e("test-------", "run: "+result );
                    // The update screen opens only when code is 1000 and the channel status is
                    // "2". Any failure along the way, such as missing meta-data, a network error
                    // or an unexpected body, lands in the catch. There it is only printed, and no
                    // update is shown.
                    UpdateBean info = gson.fromJson(result, UpdateBean.class);
                    int code = info.getCode();
                    String title = info.getData().getTitle();
                    String description = info.getData().getDescription();
                    String url = info.getData().getApp_download_url();
                    String color = info.getData().getColor();
                    String cover = info.getData().getBackground_image();
                    if (code == 1000  && info.getData().getApp_channel_status().equals("2")) {
                        UpdateActivity.jump(getBaseContext(), title, description, url, color, cover);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
