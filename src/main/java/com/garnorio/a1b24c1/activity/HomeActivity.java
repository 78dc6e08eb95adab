/*
 * Home screen with fixed shortcut tiles, an ad gallery and pull-to-refresh. onCreate requests the
 * location, then initData binds the views, reads the icon, activity_info and part_value resource
 * arrays, loads the module list and parses the menu config XML. After that, initView builds the ad
 * gallery from the first module. initData must come first because initView reads homeUnitList and
 * activityInfo. A refresh reloads nothing; it only ends the refresh animation after two seconds.
 */
package com.garnorio.a1b24c1.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.base.BaseFunBean;
import com.garnorio.fun.AdImageFun;
import com.garnorio.util.AndroidUtil;
import com.garnorio.util.LocationUtil;
import com.garnorio.view.NLPullRefreshView;
import com.garnorio.xml.XMLPull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements View.OnClickListener,NLPullRefreshView.RefreshListener {
	
	RelativeLayout gh_layout;		// 我要挂号
	RelativeLayout tjyy_layout;		// 推荐医院
	RelativeLayout fjyy_layout;		// 附近医院
	
	// 标题图片：个人中心，更多
	private ImageView image_grzx,image_gd;
	
	private NLPullRefreshView mRefreshableView;
	
	// 图标
	TypedArray icons;
	/**
	 * The entries at index 2 and 3 are used as map keys in each module map: index 2 gives the
	 * activity name used for an intent, index 3 gives a drawable.
	 */
	String[] activityInfo;
	ArrayList<BaseFunBean> funList;
	/**
	 * Only index 1 is read, as the position passed to getUnitList.
	 */
	int[] part_value;
	/** 广告栏 */
	AdImageFun.IndexImageGallery imagesGa;
	AdImageFun adImageFun;
	/** 广告栏圆点区域 */
	LinearLayout pointLinear;
	
	/** 首页模块集合 */
	List<Map<String, Object>> homeUnitList = new ArrayList<Map<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		LocationUtil.getLocation(getApplicationContext());
		initData();
		initView();
	}
 
	private void initView() {
		imagesGa = (AdImageFun.IndexImageGallery) findViewById(R.id.home_image_gallery);
		
		pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// Needs at least one module, otherwise get(0) throws. The gallery receives an intent for
		// module 0's activity name and a bitmap made from module 0's drawable.
		adImageFun = new AdImageFun(this, imagesGa, pointLinear, AndroidUtil.getIntent(this, (String) homeUnitList.get(0).get(activityInfo[2])), AndroidUtil.drawableToBitmap((Drawable) homeUnitList.get(0).get(activityInfo[3])));
	}
 
	private void initData() {
		//下拉刷新
		mRefreshableView = (NLPullRefreshView) findViewById(R.id.refresh_root);
		image_grzx=(ImageView) findViewById(R.id.image_grzx);
		image_gd=(ImageView) findViewById(R.id.image_gd);
		//我要挂号
		gh_layout=(RelativeLayout)findViewById(R.id.gh_layout);
		//推荐医院
		tjyy_layout=(RelativeLayout)findViewById(R.id.tjyy_layout);
		//附近医院
		fjyy_layout=(RelativeLayout)findViewById(R.id.fjyy_layout);
		
		//初始化图标
		icons = getResources().obtainTypedArray(R.array.h_product_icon);
		// 活动对应模块信息
		activityInfo = getResources().getStringArray(R.array.activity_info);
		// 模块位置信息
		part_value =getResources().getIntArray(R.array.part_value);
		// 首页模块信息
		homeUnitList = DataApplication.getApp().getUnitList(part_value[1],this);
		
		//解析功能菜单配置
		XmlResourceParser xmlPull = getResources().getXml(R.xml.config);
		// Each parsed entry is a menu group holding a list of items; doClickEvent reads the items
		// of group 0.
		funList = XMLPull.pullXMLResolve(this, xmlPull);

		// Visits every (group, item) index pair in turn.
		doAnalysis(funList);
		mRefreshableView.setRefreshListener(this);//设置下拉刷新的事件监听
		
		image_grzx.setOnClickListener(this);
		image_gd.setOnClickListener(this);
		gh_layout.setOnClickListener(this);
		tjyy_layout.setOnClickListener(this);
		fjyy_layout.setOnClickListener(this);
		
	}
	
	private void doAnalysis(ArrayList<BaseFunBean> funList) {
		//循环解析各个标题，及其子视图的组件属性
		for(int i=0; i<funList.size(); i++){
			for(int j=0; j<funList.get(i).getBaseFunItem().size(); j++){
				setSonViewInfo(i, j);
			}
		}
	}
	private void setSonViewInfo(int modeNum, int modeSubNum) {
	}
	
	
	protected void doClickEvent(int modeNum) {
		try {
			// Opens the activity named by the third module (index 2), passing the type id and name
			// of item modeNum in the first menu group. This needs at least three modules and more
			// than modeNum items; for example, tjyy_layout passes 1, which selects the second
			// item.
			this.startActivity(AndroidUtil.getIntent(this, (String) homeUnitList.get(2).get(activityInfo[2])).putExtra("typeId", funList.get(0).getBaseFunItem().get(modeNum).getTypeId()).putExtra("title", funList.get(0).getBaseFunItem().get(modeNum).getName()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}  

	
	@Override
	protected void onDestroy() {
		// Releases the TypedArray obtained in initData before the activity is torn down.
		icons.recycle();
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		Intent intent;  
		switch (v.getId()) {
			// 我要挂号
			case R.id.gh_layout:
				// Registration and nearby-hospital tiles use fixed titles and type ids rather than
				// values from funList.
				intent = new Intent(getApplicationContext(), ModelTwentyFourActivity.class).putExtra("title", "预约挂号").putExtra("typeId", "10382");
				startActivity(intent);
				break;
			case R.id.tjyy_layout:
				doClickEvent(1);
				break;
			case R.id.fjyy_layout:
				intent = new Intent(getApplicationContext(), ModelThirteenMapActivity.class).putExtra("title", "附近医院").putExtra("typeId", "10384");
				startActivity(intent);
				break;
				
			case R.id.image_grzx://个人中心
				intent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
				startActivity(intent);
				break;
				
			case R.id.image_gd:// 更多
				intent = new Intent(getApplicationContext(), MoreActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
	}

	@Override
	public void onRefresh(NLPullRefreshView view) {
		// Ends the refresh two seconds later, without fetching any data.
		handler.sendEmptyMessageDelayed(1, 2000);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch the view. It ends the refresh whatever the message's what value.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}
	};
	
}
