/*
 * Account screen that shows the signed-in user's name and can switch to a form for changing the
 * username and password, or sign the user out. The updataView container holds one panel at a time.
 * isShowSetInfo records which panel is shown: initInfoShow builds the info panel, initPassSet the
 * edit form, and setShowView swaps them. After a successful change, the login screen is opened for
 * a result, and whatever it returns closes this screen.
 */
package com.garnorio.a1b24c1.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

public class UpdataPassActivity extends BaseActivity {
	TextView headTitle;
	Button exitButton;
	Button registerButton;
	EditText nameEd;
	EditText passEd;
	EditText repassEd;
	LinearLayout updataView;
	LayoutInflater inflater;
	boolean isShowSetInfo = false;

	ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata);
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		headTitle = (TextView) findViewById(R.id.head_title);
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		exitButton = (Button) findViewById(R.id.submit);
		registerButton = (Button) findViewById(R.id.head_updata);
		registerButton.setText(getString(R.string.p_click_user_updata_home));
		registerButton.setVisibility(View.VISIBLE);
		updataView = (LinearLayout) findViewById(R.id.updata_view);
		initInfoShow();
		onHandleEvent();
	}

	private void onHandleEvent() {
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first click only switches to the edit form; once isShowSetInfo is true, each
				// click validates and submits.
				if (!isShowSetInfo) {
					setShowView();
				} else {

					String userNameStr = nameEd.getText().toString();
					String userpassStr = passEd.getText().toString();
					String rePassStr = repassEd.getText().toString();
					// Same checks and order as registration: non-empty fields, name length 2 to
					// 20, password 6 to 12, then a matching repeat. The stored user id goes along
					// as the first parameter.
					if (TextUtils.isEmpty(userNameStr)) {
						toast("用户名不能为空!");
					} else if (TextUtils.isEmpty(userpassStr)) {
						toast("密码不能为空!");
					} else if (userNameStr.length() >= 2
							&& userNameStr.length() <= 20) {
						if (userpassStr.length() >= 6
								&& userpassStr.length() <= 12) {
							if (!rePassStr.equals(userpassStr)) {
								AndroidUtil.Message(UpdataPassActivity.this,
										"两次输入密码不正确!");
							} else {
								submit(DataApplication.getUserInfo().getUserId(),
										userNameStr, userpassStr);
							}
						} else {
							toast("用户密码6-12位!");
						}
					} else {
						toast("用户名2-20位!");
					}
				}
			}
		});
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AndroidUtil.confirmDialog(UpdataPassActivity.this,
						"是否退出当前用户？", new AndroidCallBack.BooleanCallback() {
							@Override
							public void setBoolean(boolean flag) {
								// Only a confirmed dialog clears the stored user info and closes
								// the screen; declining leaves everything as it is.
								if (flag) {
									DataApplication.getUserInfo()
											.clearUserInfo();
									UpdataPassActivity.this.finish();
								}
							}
						});
			}
		});
	}

	/**
	 * Expects the user id, username and password in that order and sends them with method
	 * modifyCommonUserInfo; the progress dialog is shown first and cancelled in either callback.
	 */
	protected void submit(String... param) {
		String hold = getResources().getString(R.string.submit_loading);
		pd = new ProgressDialog(this);
		pd.setMessage(hold);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("method", "modifyCommonUserInfo");
		params.put("id", param[0]);
		params.put("username", param[1]);
		params.put("password", param[2]);
		DataApplication.getApp().PostData(this, params,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String json) {
						// The reply body is not read: onBack shows the success dialog, whose
						// button opens LoginActivtiy with request code 0, and the progress dialog
						// is cancelled as soon as that dialog is shown.
						try {
							AndroidUtil.DialogShowByCallback(
									UpdataPassActivity.this, "修改成功",
									new AndroidCallBack.BooleanCallback() {
										@Override
										public void setBoolean(boolean flag) {
											UpdataPassActivity.this
													.startActivityForResult(
															new Intent(
																	UpdataPassActivity.this,
																	LoginActivtiy.class),
															0);
										}
									});
						} catch (Exception e) {
							AndroidUtil.Message(UpdataPassActivity.this,
									e.getMessage());
						} finally {
							pd.cancel();
						}
					}

					@Override
					public void onError(String msg) {
						pd.cancel();
						AndroidUtil.Message(UpdataPassActivity.this, "修改失败!");
					}
				});
	}

	protected void setShowView() {
		// The container is emptied first, so the panel built next is its only child.
		updataView.removeAllViews();
		if (isShowSetInfo) {
			isShowSetInfo = false;
			initInfoShow();
		} else {
			isShowSetInfo = true;
			initPassSet();
		}
	}

	private void initPassSet() {
		View convertView = inflater.inflate(R.layout.updata_pass_set,
				null);
		nameEd = (EditText) convertView.findViewById(R.id.user_name_ed);
		passEd = (EditText) convertView.findViewById(R.id.user_pass_ed);
		repassEd = (EditText) convertView.findViewById(R.id.user_repass_ed);
		// Falls back to the other name when isNull holds for the user name; the info panel uses
		// the same rule.
		String name = DataApplication.getUserInfo().getUserName();
		if (isNull(name)) {
			name = DataApplication.getUserInfo().getOtherName();
		}
		nameEd.setText(name);
		try {
			String type = DataApplication.getUserInfo().getUserType();
			// The name field is editable only when isNull holds for the user type or the type
			// parses to 2. A non-numeric type throws before the form is added, which leaves the
			// container empty and the buttons unchanged.
			if (isNull(type) || Integer.parseInt(type) == 2) {
				nameEd.setEnabled(true);
			} else {
				nameEd.setEnabled(false);
			}
			updataView.addView(convertView);
			// The sign-out button is greyed and hidden while the form is shown.
			exitButton.setTextColor(getResources().getColor(R.drawable.list_font_gray));
			exitButton.setVisibility(View.INVISIBLE);
			registerButton.setText(getString(R.string.p_click_user_updata_submit));
			headTitle.setText(getString(R.string.p_click_user_updata_home));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private void initInfoShow() {
		// Re-enables the sign-out button and sets its colour before the info panel is added.
		exitButton.setEnabled(true);
		exitButton.setTextColor(getResources().getColor(R.drawable.font_color_white));
		View convertView = inflater.inflate(R.layout.updata_info_show,
				null);
		String name = DataApplication.getUserInfo().getUserName();
		if (isNull(name)) {
			name = DataApplication.getUserInfo().getOtherName();
		}
		TextView userName = (TextView) convertView.findViewById(R.id.user_name);
		userName.setText(name);
		updataView.addView(convertView);
		headTitle.setText(getString(R.string.login_home));
		registerButton.setText(getString(R.string.p_click_user_updata_home));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the login screen, including a cancel, closes this screen too.
		finish();
	}
}
