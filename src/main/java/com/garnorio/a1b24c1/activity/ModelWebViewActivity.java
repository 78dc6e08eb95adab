/*
 * Shows one product's detail page in a WebView and lets the user bookmark or share it. onCreate
 * reads the item id and name from the launching intent. It then builds the detail request URL from
 * string resources and loads it, keeping a progress dialog up until the page finishes. onStart
 * opens a readable database and switches the bookmark icon to "saved" if this item is already
 * stored under type "3", and onStop closes that database, so collect works on the handle opened by
 * the latest start. Bookmarks are kept as one group row per type plus one content row per item,
 * and each tap on the bookmark icon toggles this item's content row.
 */
package com.garnorio.a1b24c1.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.business.CollectModel;
import com.garnorio.database.DbDatabaseHelper;
import com.garnorio.util.CollectUtil;
import com.garnorio.util.LocationInfo;
import com.garnorio.util.ThreeShareUtil;

import java.util.List;

/**
 * 详情页
 */
public class ModelWebViewActivity extends BaseActivity {
	private WebView content;
	private ImageView collectImage;	
	private String objectId,name;
	private SQLiteDatabase db;
	private DbDatabaseHelper helper;
	private ImageView ivShare;
	/**
	 * typeId groups every item saved from this screen under one bookmark group; typeName is the
	 * label stored with that group and also shown as the page title.
	 */
	private String typeId = "3" ,typeName = "详情";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_detail);
		initData();
		initView();
	}

	private void initData() {
		objectId = getIntent().getStringExtra("id");
		// Also copied into the application-wide field, so other code reading
		// DataApplication.objectId sees the item currently open.
		DataApplication.objectId = objectId;
		name = getIntent().getStringExtra("name");
	}

	private void initView() {
		TextView headTitle = ((TextView)findViewById(R.id.head_title));
		headTitle.setText(typeName);
		ivShare = (ImageView) findViewById(R.id.share);
		ImageView backImage = (ImageView) findViewById(R.id.back_btn);
		backImage.setVisibility(View.VISIBLE);
		collectImage = (ImageView) findViewById(R.id.collect);		
		content = (WebView) findViewById(R.id.a_content);
		
		collectImage.setOnClickListener(click);		
		ivShare.setOnClickListener(click);		
		// This dialog is removed only by onPageFinished in the client set below.
		showProgressDialog();	
		WebSettings settings = content.getSettings(); 
		settings.setBuiltInZoomControls(true); 		
		settings.setSupportZoom(true);    
		settings.setJavaScriptEnabled(true); 
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);		
		content.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				removeProgressDialog();
			}
		});
		// The query string carries method=queryProductDetail, isPage=1, the project id resource
		// and the objectId taken from the intent; the result is kept in the url field.
		url = getStr(R.string.data_server_url)+"?method=queryProductDetail&isPage=1&projectId="+getStr(R.string.projec_id)+"&objectId="+objectId;
		content.loadUrl(url);	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A fresh helper and readable database are opened on every start and closed in onStop, so
		// clicks handled while the screen is visible use this handle.
		helper = new DbDatabaseHelper(this);
		db = helper.getReadableDatabase();
		List<CollectModel> contentList = CollectUtil.queryContentInfo(db, typeId);
		
		// Only ever switches the icon to the saved drawable; when no row matches objectId the icon
		// is left as it is.
		if(contentList.size()>0){
			for(int i=0;i<contentList.size();i++){
				if(objectId.equals(contentList.get(i).getObjectId())){
					collectImage.setImageResource(R.drawable.xx_ysc);
				}
			}
		}		
	}
	
	String url = "";
	
	/**
	 * Shared by the bookmark and share buttons, dispatching on the clicked view's id.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
						
			case R.id.collect:
				collect();
				break;
			case R.id.share:
				// The shared text is the item name, then a pointer to the app client, then the
				// share URL from the current user info; the device location is passed alongside.
				ThreeShareUtil.shareContent(ModelWebViewActivity.this,name+", "+"详情见"+getStr(R.string.app_name)+"客户端："+DataApplication.getUserInfo().getShareUrl(), LocationInfo.getlatlng(ModelWebViewActivity.this), null);
				break;
			}
		}
	};
	
	
	/**
	 * 收藏
	 */
	private void collect() {			
		// Makes sure a group row exists for typeId before any content row is added under it.
		List<CollectModel> list = CollectUtil.queryGroupInfo(db, typeId);	
		if(list.size()==0){
			CollectModel collectModel = new CollectModel();
			collectModel.setTypeId(typeId);
			collectModel.setTypeName(typeName);
			CollectUtil.addGroupInfo(db, collectModel);
		}		
		// With no content rows for the type the item is simply added; otherwise the loop below
		// looks for this objectId, deletes a match and returns, and falls through to add the item
		// when nothing matches.
		List<CollectModel> contentList = CollectUtil.queryContentInfo(db, typeId);		
		CollectModel contentModel = new CollectModel();		
		if(contentList.size()==0){
			contentModel.setTypeId(typeId);
			contentModel.setObjectId(objectId);
			contentModel.setObjectName(name);
			CollectUtil.addContentInfo(db, contentModel);
			collectImage.setImageResource(R.drawable.xx_ysc);
			toast("收藏成功!");
		}else if (contentList.size() > 0) {
			for (int i = 0; i < contentList.size(); i++) {
				if (objectId.equals(contentList.get(i).getObjectId())) {
					CollectUtil.deleteInfoById(db, "tab_c_content",contentList.get(i).getId());
					collectImage.setImageResource(R.drawable.xx_sc);
					// Re-queries after the delete. Example: with one saved item, the tap removes
					// it, the count drops to 0, and the group row for "3" is deleted as well.
					if(CollectUtil.queryContentInfo(db, typeId).size()==0){
							for(int j=0;j<list.size();j++){
								if(typeId.equals(list.get(j).getTypeId())){
									CollectUtil.deleteInfoById(db, "tab_c_group",list.get(j).getId());
								}							
							}
					}
					toast("取消收藏成功!");
					return;
				}
			}
			// Reached only when no saved row matches objectId, so the item is added as a new
			// bookmark.
			contentModel.setTypeId(typeId);
			contentModel.setObjectId(objectId);
			contentModel.setObjectName(name);
			CollectUtil.addContentInfo(db, contentModel);
			collectImage.setImageResource(R.drawable.xx_ysc);
			toast("收藏成功!");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the open in onStart.
		db.close();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the share SDK when the screen is destroyed.
		ShareSDK.stopSDK(this);
	}

}
