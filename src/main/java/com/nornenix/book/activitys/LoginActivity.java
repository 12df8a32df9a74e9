/*
 * Login screen that checks the typed user name and password locally and sends valid ones to the
 * server through RetrofitUtils. On success it caches the credentials and login data, posts a
 * LoginEvent on EventBus and closes itself. initListener() sets the app icon and the click
 * handlers, while initData() and initExtra() are empty.
 */
package com.nornenix.book.activitys;

import android.app.Activity;
import android.content.Intent;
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
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.DataResponse;
import com.xxoo.net.net.common.dto.RegisterUserDto;
import com.xxoo.net.net.common.vo.LoginVO;
import com.xxoo.net.net.event.LoginEvent;
import com.xxoo.net.net.util.PublicUtil;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    /**
     * Passes type as the "type" extra and code as the request code for the caller's
     * onActivityResult.
     */
    public static void startActivity(Activity activity, int type, int code) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, code);
    }

    @BindView(R.id.ivIcon)
    protected ImageView ivIcon;
    @BindView(R.id.etUserName)
    protected EditText etUserName;
    @BindView(R.id.etPassword)
    protected EditText etPassword;
    @BindView(R.id.tvRegister)
    protected TextView tvRegister;
    @BindView(R.id.fabLogin)
    protected FloatingActionButton fabLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {
        // Shows the host app's own launcher icon, read from its package info.
        ivIcon.setImageResource(PublicUtil.getAppInfo(context).applicationInfo.icon);
        tvRegister.setOnClickListener(v -> startActivity(new Intent(context, RegisterActivity.class)));
        fabLogin.setOnClickListener(v -> onLogin());
    }

    private void onLogin() {
        final String userName = etUserName.getText().toString().trim();
        final String userPass = etPassword.getText().toString().trim();
        // Rules are checked in order and only the first failure is shown: a 2-character name
        // reports the name rule even if the password is also too short. Lengths count the trimmed
        // text.
        if (userName.length() < 3 || userName.length() > 11) {
            ToastUtils.show("请输入3-11位的用户名");
        } else if (userPass.length() < 6 || userPass.length() > 16) {
            ToastUtils.show("请输入6-16位的密码");
        } else if (hasSpecialCharacter(userPass)) {
            ToastUtils.show("密码只能输入字母和数字");
        } else {
            // The true flag and this listener go to RetrofitUtils, which runs the login call; only
            // onSuccess is handled here.
            RetrofitUtils.requestData(context, true, RetrofitUtils.getRetrofit().login(new RegisterUserDto(userName, userPass)), new RequestListener<DataResponse<LoginVO>>() {
                @Override
                public void onSuccess(DataResponse<LoginVO> loginVODataResponse) {
                    // The trimmed name and password are cached together with the returned login
                    // data before the event is posted and the screen finishes.
                    CacheUtils.setUserNamePassword(userName, userPass);
                    CacheUtils.setLoginData(loginVODataResponse.getData());
                    EventBus.getDefault().post(new LoginEvent().setSuccess(true));
                    ToastUtils.show("登录成功");
                    finish();
                }
            });
        }
    }

    private Boolean hasSpecialCharacter(String str) {
        // Character class of ASCII and full-width punctuation; find() returns true as soon as any
        // one character of the password is in it.
        String regFilter = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return Pattern.compile(regFilter).matcher(str).find();
    }

}
