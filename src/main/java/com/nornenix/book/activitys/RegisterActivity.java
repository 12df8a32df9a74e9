/*
 * Collects a user name and a password typed twice, checks them locally, and sends a
 * RegisterUserDto through RetrofitUtils only when every check passes. The protocol checkbox label
 * carries two tappable links that open ProtocolActivity on the user agreement or on the privacy
 * policy. initListener relies on the bound view fields already being set when it wires the icon,
 * the login link, the register button and the label. A successful response shows a toast and
 * closes the screen, and the login link simply finishes it.
 */
package com.nornenix.book.activitys;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.nornenix.book.utils.rxjava.RetrofitUtils;
import com.nornenix.book.utils.rxjava.ToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.xxoo.net.net.ApiResponse;
import com.xxoo.net.net.common.dto.RegisterUserDto;
import com.xxoo.net.net.util.PublicUtil;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.ivIcon)
    protected ImageView ivIcon;
    @BindView(R.id.tvLogin)
    protected TextView tvLogin;
    @BindView(R.id.fabRegister)
    protected FloatingActionButton fabRegister;
    @BindView(R.id.etUserName)
    protected EditText etUserName;
    @BindView(R.id.etPassword)
    protected EditText etPassword;
    @BindView(R.id.etPasswordConfirm)
    protected EditText etPasswordConfirm;
    @BindView(R.id.cbProtocol)
    protected CheckBox cbProtocol;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Shows the app's own launcher icon, read from the package's ApplicationInfo.
        ivIcon.setImageResource(PublicUtil.getAppInfo(context).applicationInfo.icon);
        // Finishing returns to the previous screen in the back stack.
        tvLogin.setOnClickListener((v) -> finish());
        fabRegister.setOnClickListener((v) -> register());
        initProtocol();
    }

    private void initProtocol() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("同意《用户协议》和《隐私政策》");
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolActivity.startIntent(context, ProtocolActivity.USER_AGREEMENT);
            }
        };
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolActivity.startIntent(context, ProtocolActivity.PROTOCOL);
            }
        };
        // Offsets index into the 15-character label. Characters 2 to 7 are the first bracketed
        // title, 8 is the joining character, and 9 to 14 are the second title. End offsets are
        // exclusive, so 2..8 and 9..length cover exactly the two bracketed titles.
        spannableStringBuilder.setSpan(userAgreement, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyPolicy, 9, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbProtocol.setText(spannableStringBuilder);
        // Colors the same two ranges as the links. Any change to the label text means these
        // offsets and the link offsets must change together.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1975FE")), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1975FE")), 9, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The text is set again
        // so the shown label carries the color spans added after the first setText.
        cbProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        cbProtocol.setText(spannableStringBuilder);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast: name length 3 to 11,
     * password length 6 to 16, no listed special character, both passwords equal, checkbox ticked.
     * Input is trimmed first, so "  abc  " counts as 3 characters and passes the name check, while
     * "ab" fails it.
     */
    private void register() {
        String username = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String passwordConfirm = etPasswordConfirm.getText().toString().trim();
        if (username.length() < 3 || username.length() > 11) {
            ToastUtils.show("请输入3-11位的用户名");
            return;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.show("请输入6-16位的密码");
            return;
        }
        if (hasSpecialCharacter(password)) {
            ToastUtils.show("密码只能输入字母和数字");
            return;
        }
        if (!password.equals(passwordConfirm)) {
            ToastUtils.show("两次输入的密码不一致");
            return;
        }
        if (!cbProtocol.isChecked()) {
            ToastUtils.show("请先勾选同意用户协议和隐私政策");
            return;
        }
        // The true flag is passed through to RetrofitUtils.request. Only onSuccess is overridden
        // here, so no failure handling is added in this screen.
        RetrofitUtils.request(context, true, RetrofitUtils.getRetrofit().register(new RegisterUserDto(username, password)), new RequestListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                ToastUtils.show("注册成功！");
                RegisterActivity.this.finish();
            }
        });
    }

    /**
     * For example, "abc123" gives false and "abc@123" gives true. The class lists ASCII
     * punctuation together with full-width punctuation, and find() matches one of them anywhere in
     * the string.
     */
    private Boolean hasSpecialCharacter(String resource) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        //true表示字符串包含字符;FALSE表不包含字符
        return Pattern.compile(regEx).matcher(resource).find();
    }

}
