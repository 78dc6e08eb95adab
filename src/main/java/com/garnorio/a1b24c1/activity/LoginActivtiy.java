/*
 * Checks that both fields hold text, shows a progress dialog, then posts method=login with the
 * name and password through DataApplication. When the reply's data object parses, UserInfo saves
 * it and the screen finishes with RESULT_OK. A parse failure or a request error shows its message
 * and leaves the screen open. Every reply path cancels the dialog held in pd.
 */
package com.garnorio.a1b24c1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

import org.json.JSONObject;

/**
 * 用户登录: posts the name and password; on success the user is kept and the screen closes with
 * RESULT_OK.
 */
public class LoginActivtiy extends BaseActivity implements View.OnClickListener {
	EditText userName;
	EditText userpass;
	/**
	 * A new dialog is created for each submit, and the callbacks cancel whichever one pd holds
	 * when they run.
	 */
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(getString(R.string.login_title));
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		userName = (EditText) findViewById(R.id.user_name);
		userpass = (EditText) findViewById(R.id.user_pass);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String userNameStr = userName.getText().toString();
		String userpassStr = userpass.getText().toString();
		// The name is checked first, so when both fields are empty only the name message shows.
		if (TextUtils.isEmpty(userNameStr)) {
			toast("用户名不能为空!");
		} else if (TextUtils.isEmpty(userpassStr)) {
			toast("密码不能为空!");
		} else {
			pd = new ProgressDialog(this);
			pd.setMessage(getString(R.string.submit_loading));
			pd.show();
			loginSubmit(userNameStr, userpassStr);
		}
	}

	/**
	 * param[0] is the username, param[1] the password.
	 */
	private void loginSubmit(String... param) {
		RequestParams params = new RequestParams();
		params.put("method", "login");
		params.put("username", param[0]);
		params.put("password", param[1]);
		DataApplication.getApp().PostData(this, params,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String json) {
						try {
							// getJSONObject throws if the reply has no data object. Control then
							// lands in the catch, and no user is saved.
							DataApplication.getUserInfo().saveUserInfo(new JSONObject(json).getJSONObject("data"));
							setResult(RESULT_OK);
							finish();
						} catch (Exception e) {
							AndroidUtil.Message(LoginActivtiy.this, e.getMessage());
						} finally {
							// The finally block cancels the dialog both after a save and after a
							// parse failure.
							pd.cancel();
						}
					}

					@Override
					public void onError(String msg) {
						pd.cancel();
						AndroidUtil.Message(LoginActivtiy.this, msg);
					}
				});
	}
}
