/*
 * Lets the user send a problem description and an optional contact, and can open with the
 * description already filled from an Intent extra. On submit the trimmed fields are checked, sent
 * as form parameters to the base URL plus "api/book/feedback", and a progress dialog covers the
 * request. On success the screen closes; on failure it stays open with the input kept, so the user
 * can resend.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.constant.APIConfig;
import com.nornenix.book.model.standard.SubmitSaveProductProblemInfo;
import com.nornenix.book.utils.rxjava.ToastUtils;
import com.renrui.libraries.util.mHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback form: the problem and an optional contact go to the book API.
 */
public class DuoDuoFeedBackActivity extends BaseActivity {
    private static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    private EditText etFbDesc;
    private EditText etFbContact;

    /**
     * content fills the problem field in advance.
     */
    public static Intent getIntentByLarkBook(Context context, String content) {
        Intent intent = new Intent(context, DuoDuoFeedBackActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {
        etFbDesc = findViewById(R.id.etFbDesc);
        etFbContact = findViewById(R.id.etFbContact);
        findViewById(R.id.btnFbSubmit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        initMyAppTitle("意见反馈");
        // Runs after initListener in BaseActivity's order, so etFbDesc is already found when the
        // extra is copied in.
        etFbDesc.setText(getIntent().getStringExtra(EXTRA_CONTENT));
    }

    private void submit() {
        SubmitSaveProductProblemInfo info = new SubmitSaveProductProblemInfo();
        // Trimming makes whitespace-only input empty: "   " becomes "", which hits the check below
        // and sends nothing.
        info.desc = etFbDesc.getText().toString().trim();
        info.contact = etFbContact.getText().toString().trim();
        // Only the description is required; an empty contact is still sent, as "contact" = "".
        if (info.desc.isEmpty()) {
            ToastUtils.show("请输入反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("contact", info.contact);
        params.put("desc", info.desc);
        // The no-argument showProgress makes the dialog cancelable, so the user can close it while
        // the request still runs; both callbacks call hideProgress, which does nothing once the
        // dialog is gone.
        showProgress();
        mHttpClient.getAsyncHttpClient().post(APIConfig.getBaseUrl() + "api/book/feedback", params, new mHttpClient.Callback() {
            @Override
            public void onSuccess(String body) {
                hideProgress();
                ToastUtils.show("提交成功，感谢您的反馈");
                // Only a success closes the screen.
                finish();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                hideProgress();
                ToastUtils.show("提交失败，请重试");
            }
        });
    }
}
