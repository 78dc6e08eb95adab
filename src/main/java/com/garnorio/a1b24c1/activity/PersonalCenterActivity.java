/*
 * Builds the personal center screen from the application's unit list for part_value[2]. Entry 0
 * supplies the label shown in the name field when no user is logged in, and entry 1 is never drawn
 * as a row but supplies the target for a logged-in user. Entries from 2 onward become clickable
 * rows. doUserEvent opens the entry-0 target when no user id is set and the entry-1 target
 * otherwise, both for a result with request code 0, and any such result refreshes the name field.
 */
package com.garnorio.a1b24c1.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity {	
	LinearLayout listId;
	TextView userId;
	/**
	 * Maps are read through activityInfo keys: 1 is the label, 2 the target activity and 3 an
	 * optional icon.
	 */
	List<Map<String, Object>>personalUnitList = new ArrayList<Map<String,Object>>();
	LayoutInflater inflater;
	String [] activityInfo;
	int[] part_value;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);				
		initData();
		initView();
	}

	
	private void initView() {
	
		TextView tvTitle = (TextView) findViewById(R.id.head_title);
		tvTitle.setText(getStr(R.string.main_persional));
		ImageView ivBack = (ImageView) findViewById(R.id.back_btn);
		ivBack.setVisibility(View.VISIBLE);
		
		TextView welcome = (TextView) findViewById(R.id.welcome);
		welcome.setText(String.format(getString(R.string.welcome), getString(R.string.app_name)));
		userId = (TextView) findViewById(R.id.user_id);
		// Underlines the name text so it reads like a link.
		userId.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		listId = (LinearLayout) findViewById(R.id.list_id);
		listId.removeAllViews();
		// Example: with five entries, entry 0 sets the name, entry 1 is skipped, and entries 2, 3
		// and 4 are added as rows.
		for (int i = 0; i < personalUnitList.size(); i++) {
			View v;
			if(i==0){
				setUserName(i);
			}else if(i==1){
				continue;
			}else{
				v = getItemView(R.layout.personal_item,i);				
				listId.addView(v);
			}	
		}	
		
	}
	
	private void setUserName(int index){
		// Not logged in shows entry 0's label; logged in shows userName, falling back to otherName
		// when userName is empty.
		if(isNull(DataApplication.getUserInfo().getUserId())){
			userId.setText((String) personalUnitList.get(index).get(activityInfo[1]));
		}else{
			String name = DataApplication.getUserInfo().getUserName();
			if(isNull(name)){
				name = DataApplication.getUserInfo().getOtherName();
			}
			userId.setText(name);
		}
	
	}

	private View getItemView(int res_id,final int index) {
		View convertView =inflater.inflate(res_id, null);
		TextView txt = (TextView) convertView.findViewById(R.id.personal_text);
		txt.setText((String) personalUnitList.get(index).get(activityInfo[1]));		
		Drawable icon = (Drawable) personalUnitList.get(index).get(activityInfo[3]);	
		if(icon!=null){
			txt.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclikViewEvent(index);				
			}
		});
		return convertView;
	}
	
	
	/**
	 * Takes a View so it can serve as a click handler; request code 0 makes onActivityResult
	 * refresh the name afterwards.
	 */
	public void doUserEvent(View v){
			if(isNull(DataApplication.getUserInfo().getUserId())){				
				startActivityForResult(AndroidUtil.getIntent(this, (String) personalUnitList.get(0).get(activityInfo[2])),0);							
				}else{
					startActivityForResult(AndroidUtil.getIntent(this, (String) personalUnitList.get(1).get(activityInfo[2])),0);
				}
	}	
	
	protected void onclikViewEvent(int index) {
		// Position 3 needs a logged-in user; with no user id it opens the entry-0 target for a
		// result instead.
		if (index == 3 && isNull(DataApplication.getUserInfo().getUserId())) {
			startActivityForResult(AndroidUtil.getIntent(this, (String) personalUnitList.get(0).get(activityInfo[2])),0);				
		} else {
			startActivity(AndroidUtil.getIntent(this, (String) personalUnitList.get(index).get(activityInfo[2])));
		}
	
	}

	
	private void initData() {			
		activityInfo = getResources().getStringArray(R.array.activity_info);	
		part_value = getResources().getIntArray(R.array.part_value);
		personalUnitList = DataApplication.getApp().getUnitList(part_value[2], this);
		// initView uses this inflater through getItemView, so onCreate must call initData first.
		inflater = LayoutInflater.from(this);	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so the name is refreshed even when the started screen returns
		// without a result.
		if(requestCode == 0){
			setUserName(0);
		}
	}
}
