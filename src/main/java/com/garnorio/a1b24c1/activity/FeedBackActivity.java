/*
 * Collects feedback text and an optional contact and posts them together with the current user's
 * id. onClick rejects empty content, shows a progress dialog, and then calls feedBackSubmit. Both
 * the success and the error callback dismiss the dialog, and the contact field is sent even when
 * empty.
 */
package com.garnorio.a1b24c1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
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

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	EditText fb_content;
	EditText fb_phone;
	Button fb_btn;
	private ProgressDialog pd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
	}

	private void initView() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(getString(R.string.m_feekback_home));
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setVisibility(View.VISIBLE);
		fb_content = (EditText) findViewById(R.id.fb_content);
		fb_phone = (EditText) findViewById(R.id.fb_phone);
		fb_btn = (Button) findViewById(R.id.fb_btn);
		fb_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fb_btn:
			String content = fb_content.getText().toString();
			String phone = fb_phone.getText().toString();
			String dataLoad = getString(R.string.feedback_submit_load);
			//判断反馈内容是否为空
			if("".equals(content)){
				AndroidUtil.Message(FeedBackActivity.this, "请输入反馈内容!");
				break;
			}else{
				// The dialog is created before the request so that the callbacks always have one
				// to cancel.
				pd = new ProgressDialog(this);
				pd.setMessage(dataLoad);
				pd.show();
				// 提交服务
				feedBackSubmit(content,phone);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Expects exactly content at index 0 and contact at index 1; fewer than two arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void feedBackSubmit(String... param) {
		RequestParams pm = new RequestParams();
		pm.put("method", "feedbackinfo");
		pm.put("content", param[0]);
		pm.put("fmemberId", DataApplication.getUserInfo().getUserId());
		pm.put("contactway", param[1]);
		DataApplication.getApp().PostData(this, pm, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String result) {
				try {
					// Success is announced whenever a response arrives; the response body is not
					// examined.
					AndroidUtil.DialogShow(FeedBackActivity.this, "提交成功,感谢您的反馈!");
				} catch (Exception e) {
					AndroidUtil.Message(FeedBackActivity.this,e.getMessage());
				}finally{
					// finally dismisses the dialog even if showing the confirmation throws.
					pd.cancel();
				}
			}
			@Override
			public void onError(String err) {
				pd.cancel();
				AndroidUtil.Message(FeedBackActivity.this, "提交失败!");
			}
		});
	}
}
