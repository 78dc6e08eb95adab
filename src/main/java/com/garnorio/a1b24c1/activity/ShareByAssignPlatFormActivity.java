/*
 * Lets the user edit text and share it through the ShareSDK helper, using the page title, starting
 * text and a name taken from the intent. Platform callbacks are turned into Handler messages.
 * handleMessage then shows a success dialog that closes the screen, or a failure toast.
 */
package com.garnorio.a1b24c1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.util.CoumtShareUtil;

import java.util.HashMap;

public class ShareByAssignPlatFormActivity extends BaseActivity implements
		PlatformActionListener, Handler.Callback {
	private Handler handler;
	private String name;
	private String content;
	private String titile;
	private EditText tvContent;
	private Button shareButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.share_context_view);
		// initData must run before initView, which displays the title and content it reads, and
		// before any share, whose callbacks need the handler.
		initData();
		initView();
		onHandleEvent();
	}

	private void onHandleEvent() {
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String share = tvContent.getText().toString().trim();
				if (isNull(share)) {
					toast("分享的内容不能为空!");
				} else {
					// This activity is passed as the platform listener, so results come back
					// through onComplete, onError and onCancel.
					CoumtShareUtil.sendSinaWeibo(
							ShareByAssignPlatFormActivity.this, tvContent
									.getText().toString().trim(),
							ShareByAssignPlatFormActivity.this, name);
				}
			}
		});
	}

	private void initView() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(titile);
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		tvContent = (EditText) findViewById(R.id.content);
		tvContent.setText(content);
		shareButton = (Button) findViewById(R.id.head_updata);
		shareButton.setText(getString(R.string.share));
	}

	private void initData() {
		// Paired with stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		name = getIntent().getStringExtra("name");
		content = getIntent().getStringExtra("content");
		titile = getIntent().getStringExtra("titile");
		// Created in onCreate, so handleMessage runs on the main thread's looper whichever thread
		// a platform callback arrives on.
		handler = new Handler(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// arg1 holds the outcome code (1 done, 2 error, 3 cancelled), arg2 the action and obj the
		// platform.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Code 3, a cancel, matches no case and does nothing; returning false lets the Handler go
		// on to its own handleMessage.
		switch (msg.arg1) {
		case 1:
			AndroidUtil.DialogShowByCallback(this, "分享成功!",
					new AndroidCallBack.BooleanCallback() {
						@Override
						public void setBoolean(boolean flag) {
							ShareByAssignPlatFormActivity.this.finish();
						}
					});
			break;
		case 2:
			Toast.makeText(this, "分享失败,网络超时或授权失败!", Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}
}
