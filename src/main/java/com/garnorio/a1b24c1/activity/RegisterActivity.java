/*
 * Registration screen that checks the username, password and repeated password on submit, then
 * posts a register request and closes once it gets a reply.
 */
package com.garnorio.a1b24c1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	EditText userName;
	EditText userpass;
	EditText rePass;
	Button submit;
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initView();
	}

	private void initView() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(getString(R.string.p_click_user_register_home));
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		userName = (EditText) findViewById(R.id.user_name);
		userpass = (EditText) findViewById(R.id.user_pass);
		rePass = (EditText) findViewById(R.id.re_pass);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:

			String userNameStr = userName.getText().toString();
			String userpassStr = userpass.getText().toString();
			String rePassStr = rePass.getText().toString();
			String hold = getString(R.string.feedback_submit_load);
			// Checks run in order and stop at the first failure: empty name, empty password, name
			// length 2 to 20, password length 6 to 12, then a matching repeat. For example, a
			// 1-character name gets the length message even with a valid password.
			if (TextUtils.isEmpty(userNameStr)) {
				toast("用户名不能为空!");
			} else if (TextUtils.isEmpty(userpassStr)) {
				toast("密码不能为空!");
			} else if (userNameStr.length() >= 2 && userNameStr.length() <= 20) {
				if (userpassStr.length() >= 6 && userpassStr.length() <= 12) {
					if (!rePassStr.equals(userpassStr)) {
						AndroidUtil.Message(this, "两次输入密码不正确!");
					} else {
						// The dialog is created before registerSubmit, so pd is already set when
						// either callback cancels it.
						pd = new ProgressDialog(this);
						pd.setMessage(hold);
						pd.show();
						registerSubmit(userNameStr, userpassStr);
					}
				} else {
					toast("用户密码6-12位!");
				}
			} else {
				toast("用户名2-20位!");
			}

			break;
		}
	}

	/**
	 * param[0] is the username and param[1] the password, and both are posted with method
	 * register.
	 */
	private void registerSubmit(String... param) {
		RequestParams params = new RequestParams();
		params.put("method", "register");
		params.put("username", param[0]);
		params.put("password", param[1]);
		DataApplication.getApp().PostData(this, params,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String json) {
						// The reply body is not read: any onBack shows the success dialog and
						// finishes the activity, and the progress dialog is cancelled either way.
						try {
							AndroidUtil.DialogShow(RegisterActivity.this,
									"注册成功!");
							RegisterActivity.this.finish();
						} catch (Exception e) {
							AndroidUtil.Message(RegisterActivity.this,
									e.getMessage());
						} finally {
							pd.cancel();
						}
					}

					@Override
					public void onError(String msg) {
						pd.cancel();
						AndroidUtil.Message(RegisterActivity.this, msg);
					}
				});
	}
}
