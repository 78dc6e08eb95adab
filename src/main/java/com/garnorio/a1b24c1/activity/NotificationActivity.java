/*
 * Displays a pushed message whose title and HTML body arrive as intent extras under TITLE and
 * CONTENT. The body is rendered into a ProgressWebView with zoom enabled. onStart and onStop
 * report the screen's start and stop to JPush, and the back button just finishes the activity.
 */
package com.garnorio.a1b24c1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.view.ProgressWebView;

/**
 * 推送展示内容页
 */
public class NotificationActivity extends BaseActivity {	

	/**
	 * Extra keys the sender must use for the title and the HTML body.
	 */
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	private ImageView ivBack;
	private TextView tvTitle;
	private ProgressWebView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		initView();
	}
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.back_btn);
		ivBack.setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.head_title);
		
		content = (ProgressWebView) findViewById(R.id.content);

		WebSettings mWebSettings = content.getSettings();
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		//拿到内容展示
		
		Intent intent = getIntent();
		if(intent!=null){
			String text = getIntent().getStringExtra(CONTENT);
			String title = getIntent().getStringExtra(TITLE);
			tvTitle.setText(title);
			// Loads the body as UTF-8 text/html data with no base URL and no history URL.
			content.loadDataWithBaseURL(null,
					text, "text/html", "UTF-8", null);
		}
	}
	
	@Override
	protected void onStart() {
		// 统计的代码	
				JPushInterface.activityStarted(this);
		// JPush is told of the start before super.onStart; its counterpart activityStopped runs in
		// onStop after super.
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		JPushInterface.activityStopped(this);
	}
	@Override
	public void doBack(View v) {
		finish();
	}
}
