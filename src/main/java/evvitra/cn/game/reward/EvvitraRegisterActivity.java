/*
 * Runs a phone sign-in screen: the user types a phone number, asks for a verification code, then
 * submits number and code to register or log in through AccountApi. On success the user info is
 * saved and handed back to the launching screen as the activity result. The get-code handler and
 * tickCountdown share the countdown field and use the button's own label as state. A new code can
 * be requested only while the label reads "获取验证码". The countdown rewrites that label once per
 * second until it restores it.
 */
package evvitra.cn.game.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.R;
import evvitra.cn.game.reward.javabean.EvvitraGameUserInfo;
import evvitra.cn.game.utils.AccountApi;
import evvitra.cn.game.utils.EvvitraGameUtil;

/*
 * 登录注册页
 */
public class EvvitraRegisterActivity extends Activity {
    /**
     * Tag passed to every AppUtil.log call here.
     */
    static final String logTag = "evvitra.cn.game.reward.EvvitraRegisterActivity";
    /**
     * Seconds left before another code may be requested: tickCountdown sets it to 60, lowers it by
     * one per tick and stops at 0, which is also its starting value.
     */
    int countdown;

    private ImageView backBtn;
    EditText phoneEdt;
    ImageView clearPhoneBtn;
    EditText codeEdt;
    TextView getCodeBtn;
    private TextView registerBtn;
    private TextView loginBtn;
    private TextView statusPhoneText;

    private String cachedText = "";

    /**
     * Passed to both AccountApi calls and chooses the "注册" or "登录" wording in logs and toasts.
     */
    boolean isRegister = true;

    /**
     * Pattern.matches needs the whole string to match: "13812345678" passes, while "12812345678"
     * fails on its second digit and a 10-digit number fails on length.
     */
    String phoneRegex = "^1[345678]\\d{9}$";
    /**
     * Exactly four digits: "1234" passes, "12345" and "12a4" fail.
     */
    String codeRegex = "^\\d{4}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evvitra_register);

        // These lookups only work after setContentView has inflated the layout.
        backBtn = findViewById(R.id.back_btn);
        phoneEdt = findViewById(R.id.phone_edt);
        clearPhoneBtn = findViewById(R.id.clear_phone_btn);
        codeEdt = findViewById(R.id.code_edt);
        getCodeBtn = findViewById(R.id.get_code_btn);
        registerBtn = findViewById(R.id.register_btn);
        loginBtn = findViewById(R.id.login_btn);
        statusPhoneText = findViewById(R.id.tv_status_phone);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        phoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift as text appears.
                if (editable.toString().length() > 0) {
                    clearPhoneBtn.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEdt.setText("");
            }
        });

        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while 1 to 59 seconds remain. At 60, the first second of a
                // countdown, the label check below rejects the tap, because the label then reads
                // "剩余60s获取".
                if (countdown > 0 && countdown < 60) {
                    return;
                }
                // Trimmed so spaces around the number do not fail the whole-string match.
                String phone = phoneEdt.getText().toString().trim();
                boolean phoneIsOk = Pattern.matches(phoneRegex, phone);
                AppUtil.log(logTag, "phoneIsOk:" + phoneIsOk);
                if ("获取验证码".equals(getCodeBtn.getText().toString())) {
                    if (phoneIsOk) {
                        // Disabled while the request is in flight to stop duplicate requests; both
                        // callbacks turn it back on.
                        getCodeBtn.setEnabled(false);
                        AccountApi.requestVerifyCode(phone, isRegister, new EvvitraNetCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                EvvitraGameUserInfo userInfo = (EvvitraGameUserInfo) result;
                                getCodeBtn.setEnabled(true);
                                // Only result code 0 starts the countdown; any other code just
                                // re-enables the button with no message.
                                if (userInfo.getCode() == 0) {
                                    // Trace: the first tick sets 60 and shows "剩余60s获取", and each
                                    // later tick lowers it. The tick that reaches 0 restores
                                    // "获取验证码", about 60 seconds after the send.
                                    tickCountdown(EvvitraRegisterActivity.this, getCodeBtn);
                                    Toast.makeText(EvvitraRegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                                    AppUtil.log(logTag, "验证码已发送");
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                getCodeBtn.setEnabled(true);
                            }
                        });
                    } else {
                        Toast.makeText(EvvitraRegisterActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneEdt.getText().toString().trim();
                String code = codeEdt.getText().toString().trim();
                boolean phoneIsOk = Pattern.matches(phoneRegex, phone);
                boolean codeIsOk = Pattern.matches(codeRegex, code);
                // The phone is checked first, so when both inputs are bad only the phone message
                // is shown.
                if (phoneIsOk) {
                    if (codeIsOk) {
                        AccountApi.registerOrLogin(phone, code, isRegister, new EvvitraNetCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                EvvitraGameUserInfo userInfo = (EvvitraGameUserInfo) result;
                                if (userInfo.getCode() == 0) {
                                    // Saved before the result is set, so the user info is stored
                                    // even if the caller ignores the result.
                                    EvvitraGameUtil.saveUserInfo(getApplicationContext(), userInfo);

                                    AppUtil.log(logTag, (isRegister ? "注册" : "登录") + "成功");

                                    // The launching intent is reused to carry the user info back;
                                    // the caller reads result code 1001 and the
                                    // "evvitraGameUserInfo" extra.
                                    Intent intent = getIntent();
                                    intent.putExtra("evvitraGameUserInfo", userInfo);
                                    setResult(1001, intent);
                                    finish();
                                } else if (userInfo.getCode() == 201 || userInfo.getCode() == 202) {
                                    Toast.makeText(EvvitraRegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(EvvitraRegisterActivity.this, (isRegister ? "注册" : "登录") + "失败请重试", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // A failed request gets the same retry message as an unrecognised
                                // result code.
                                Toast.makeText(EvvitraRegisterActivity.this, (isRegister ? "注册" : "登录") + "失败请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(EvvitraRegisterActivity.this, "请正确输入验证码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EvvitraRegisterActivity.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Counts the button down once per second from 60 until it reads "获取验证码" again
    private static void tickCountdown(final EvvitraRegisterActivity activity, final View view) {
        // The caller passes getCodeBtn, so the cast holds.
        TextView btn = (TextView) view;
        // The idle label marks a fresh start; any countdown label means a tick in progress.
        if ("获取验证码".equals(btn.getText().toString())) {
            activity.countdown = 60;
        } else {
            activity.countdown--;
        }
        // Restoring the idle label ends the chain and lets the next tap pass the label check.
        if (activity.countdown == 0) {
            btn.setText("获取验证码");
            return;
        }
        btn.setText("剩余" + activity.countdown + "s获取");
        // Each tick is posted to the view's message queue, so the method repeats on the UI thread
        // without deepening the call stack.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                tickCountdown(activity, view);
            }
        }, 1000);
    }
}
