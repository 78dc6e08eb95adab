/*
 * Asks the server for the address of a rating page and loads it into a WebView. initView shows a
 * loading dialog and then sends the request, and each callback path dismisses that dialog. The
 * response is a JSON object whose "data" field holds a second JSON object, encoded as a string,
 * that contains "scoreaddress".
 */
package com.garnorio.a1b24c1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

import org.json.JSONObject;

public class GiveMarkActivity extends BaseActivity {
	
	private WebView content;
	private ProgressDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_mark);
		initView();
	}

	private void initView() {
		// 初始化控件
		content = (WebView) findViewById(R.id.a_content);
		// 初始化对话框对象
		dialog = new ProgressDialog(this);
		// 初始化对话消息
		dialog.setMessage(getStr(R.string.loading));
		// The dialog is shown before the request is sent, so it covers the whole wait.
		dialog.show();
		
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(getStr(R.string.m_remark_home));
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setVisibility(View.VISIBLE);
		
		GiveMarkFun();
	}
	
	/**
	 * 加载网页内容
	 */
	private void GiveMarkFun() {
		RequestParams pm = new RequestParams();
		pm.put("method", "queryScoreAddress");
		pm.put("typeVer", "1");
		DataApplication.getApp().getDataFun(this, pm, new AndroidCallBack.HttpCallback() {			
			@Override
			public void onBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// getString throws if "data" or "scoreaddress" is missing; the outer catch
					// then dismisses the dialog and shows the message.
					JSONObject rootJson = new JSONObject(object.getString("data"));
					content.getSettings().setJavaScriptEnabled(true);
					// A plain WebViewClient keeps link navigation inside this WebView instead of
					// handing it to a browser.
					content.setWebViewClient(new WebViewClient());
					content.getSettings().setDefaultTextEncodingName("UTF-8");
					String data = rootJson.getString("scoreaddress");
					// A failure inside loadUrl is only printed, so the dialog below is still
					// dismissed.
					try {
						content.loadUrl(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.cancel();
				} catch (Exception e) {
					dialog.cancel();
					AndroidUtil.Message(GiveMarkActivity.this, e.getMessage());
				} 
			}
			@Override
			public void onError(String err) {
				dialog.cancel();
				AndroidUtil.Message(GiveMarkActivity.this, "数据加载失败");
			}
		});
	}
}
