/*
 * Shows a web page in the notification layout: the header text comes from the title extra, and the
 * WebView loads the url extra.
 */
package com.garnorio.a1b24c1.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;

/**
 * A web page: the "title" extra in the header and the page at the "url" extra.
 */
public class WebPageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.head_title)).setText(getIntent().getStringExtra("title"));
		WebView content = (WebView) findViewById(R.id.content);
		// With a WebViewClient set, links followed from the page open inside this WebView and are
		// not handed to another app.
		content.setWebViewClient(new WebViewClient());
		content.loadUrl(getIntent().getStringExtra("url"));
	}
}
