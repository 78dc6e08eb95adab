/*
 * Builds the "More" settings screen from a list of unit maps that the application supplies for
 * part_value[3], inflating one row per entry into a vertical container. Each map is read through
 * keys from the activity_info string array: index 0 is a code, 1 the label, 2 the target activity
 * name and 3 an optional icon. The row whose code is "021" gets a checkbox that turns push
 * notifications on or off and saves the choice in preferences under "notice". Every other row
 * passes its position to onclikViewEvent, which clears the cache, checks for updates, or opens the
 * target activity, adding a title and a page URL for positions 6 and 7.
 */
package com.garnorio.a1b24c1.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidUtil;
import com.garnorio.util.DataCleanManager;
import com.garnorio.util.UpdateController;
import com.garnorio.util.UserSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity {	
	LinearLayout moreId;
	/**
	 * Replaced in initData; each map's keys come from activityInfo.
	 */
	List<Map<String, Object>>moreUnitList = new ArrayList<Map<String,Object>>();
	LinearLayout.LayoutParams params;
	LayoutInflater inflater;
	String [] activityInfo;	
	/**
	 * Integer resource array; index 3 selects the unit list for this screen.
	 */
	int[] part_value;
	static final String NOTICE = "notice";
	/**
	 * Row positions that get params with a top margin, starting a new visual block.
	 */
	int[] layout_layer = {2,4};
	/**
	 * Holds the checkbox of the last "021" row inflated; handleNotice reads its state.
	 */
	CheckBox moreItemCb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		initData();
		initView();
	}
	
	private void initData() {
		activityInfo = getResources().getStringArray(R.array.activity_info);
		part_value = getResources().getIntArray(R.array.part_value);
		moreUnitList = DataApplication.getApp().getUnitList(part_value[3], this);
		inflater = LayoutInflater.from(this);	
		// Full-size params with a 15dp top margin converted to pixels, applied only to the rows
		// listed in layout_layer.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, AndroidUtil.dip2px(this, 15), 0, 0);			
	}

	private void initView() {	
		TextView tvTitle = (TextView) findViewById(R.id.head_title);
		tvTitle.setText(getStr(R.string.main_more));
		ImageView ivBack = (ImageView) findViewById(R.id.back_btn);
		ivBack.setVisibility(View.VISIBLE);
		moreId = (LinearLayout) findViewById(R.id.more_id);
		// Empties the container first, so the rows come from the list alone.
		moreId.removeAllViews();
		for (int i = 0; i < moreUnitList.size(); i++) {
			View v;
			// Code "021" selects the layout that holds the notification checkbox.
			if(moreUnitList.get(i).get(activityInfo[0]).equals("021")){
				v = getItemView(R.layout.more_note_item,i);
			}else{
				v = getItemView(R.layout.more_item,i);
			}
			
			// Example: rows 2 and 4 get the margin params; all others keep the inflated defaults.
			if(i==layout_layer[0] || i == layout_layer[1]){	
				v.setLayoutParams(params);
			}
			moreId.addView(v);
		}	
		
	}
	

	private View getItemView(int res_id,final int index) {
		View convertView =inflater.inflate(res_id, null);
		TextView txt = (TextView) convertView.findViewById(R.id.more_item_text);
		txt.setText((String) moreUnitList.get(index).get(activityInfo[1]));		
		Drawable icon = (Drawable) moreUnitList.get(index).get(activityInfo[3]);
		if(icon!=null){
			txt.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
		if(moreUnitList.get(index).get(activityInfo[0]).equals("021")){
			moreItemCb = (CheckBox) convertView.findViewById(R.id.more_item_cb);
			 // The preference is stored as a string and read ignoring case; a missing value
			 // defaults to "true", so the box shows checked until the user turns it off.
			 if(UserSharedPreferences.initDataConfig(this).getString(NOTICE, "true").equalsIgnoreCase("true")){
				 moreItemCb.setChecked(true);
			 }else{
				 moreItemCb.setChecked(false);
			 }
			 // The listener sits on the checkbox rather than on the row, so this entry gets no row
			 // click.
			 moreItemCb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handleNotice();
				}
			});
		}else{
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onclikViewEvent(index);
				}
			});
		}
		return convertView;
	}	
	
	/**
	 * Dispatch is keyed by row position, not by code, so reordering the unit list changes which
	 * action each row triggers. Position 1 does nothing, and every position without its own case
	 * opens the entry's target activity.
	 */
	protected void onclikViewEvent(int index) {
		switch (index) {
		case 0:
			clearnCache();
			break;
		case 1://通知
			break;
		case 2://程序更新
			uptateCheak();
			break;
		case 6://关于我们
			// About page: passes a title and a URL built from the data server address with
			// method=aboutWe, isPage=1 and the project id.
			startActivity(AndroidUtil.getIntent(this, (String) moreUnitList.get(index).get(activityInfo[2]))
					.putExtra("title", getStr(R.string.m_aboutme_home))
					.putExtra("url", DataApplication.getApp().getDataHttp()+"?method=aboutWe"+"&isPage=1&projectId="+getString(R.string.projec_id)));
			break;
		case 7://客户服务
			// Same shape as the about page, with method=customerCenter and the service title.
			startActivity(AndroidUtil.getIntent(this, (String) moreUnitList.get(index).get(activityInfo[2]))
					.putExtra("title", getStr(R.string.m_service_home))
					.putExtra("url", DataApplication.getApp().getDataHttp()+"?method=customerCenter"+"&isPage=1&projectId="+getString(R.string.projec_id)));
			break;
		default:
			startActivity(AndroidUtil.getIntent(this, (String) moreUnitList.get(index).get(activityInfo[2])));
			break;
		}
	
	}	
	
	//程序更新检查
	private void uptateCheak() {
		new UpdateController(this).checkUpdateInfo(true);
	}
	
	/**
	 * 开启通知方法
	 */
	private void handleNotice() {
		// Runs after the click has already toggled the box, so isChecked gives the new state.
		if (moreItemCb.isChecked()) {
			AndroidUtil.Message(this, "已开启通知！");
			JPushInterface.resumePush(getApplicationContext());// 开启推送能力
		} else {
			AndroidUtil.Message(this, "已关闭通知！");
			JPushInterface.stopPush(getApplicationContext());// 关闭
																// 极光推送能力
		}

		// Saves the state as "true" or "false", matching the string read in getItemView.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(NOTICE, String.valueOf(moreItemCb.isChecked()));
		UserSharedPreferences.saveData(this, param);
	}

	/**
	 * 清除缓存
	 */
	private void clearnCache() {
		DataCleanManager.cleanApplicationData(MoreActivity.this, "");
		// The message is shown as soon as the clean call returns.
		AndroidUtil.Message(MoreActivity.this, "清除图片缓存完成！");
	}
}
