/*
 * Shows the locally stored favourites as a two-level list grouped by type, with every group kept
 * open, and opens the matching detail screen when an entry is tapped. onStart opens a readable
 * database, onResume queries the groups and their entries from it and rebuilds the adapter, and
 * onStop closes it, so the queries depend on running between onStart and onStop. childList is kept
 * parallel to groupList by index, and the child click listener reads it with the same group and
 * child positions.
 */
package com.garnorio.a1b24c1.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.adapter.MyExpandableListAdapter;
import com.garnorio.base.BaseActivity;
import com.garnorio.business.CollectModel;
import com.garnorio.database.DbDatabaseHelper;
import com.garnorio.util.CollectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseActivity {
	private ImageView backImage;
	private TextView tvTitle;
	private ExpandableListView expandableListView;
	private MyExpandableListAdapter adapter;
	// 父元素
	private List<CollectModel> groupList;
	// 子元素
	private List<List<CollectModel>> childList;
	// 数据库操作辅助类
	private DbDatabaseHelper helper;
	/**
	 * Opened in onStart and closed in onStop; each query in onResume uses it.
	 */
	private SQLiteDatabase db;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		initView();
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_btn);
		backImage.setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.head_title);
		tvTitle.setText("我的收藏");
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelist);
		
		// Listeners are attached here, but the adapter is only set in onResume.
		expandableListView.setOnGroupClickListener(groupClickListener);   
		
		expandableListView.setOnChildClickListener(childClickListener);   
				
	}
	
	/**
	 * 消费父视图点击事件,使父视图不会被收起
	 */
	ExpandableListView.OnGroupClickListener groupClickListener= new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			return true;
		}
	};
	
	/**
	 * 子视图点击事件
	 */
	ExpandableListView.OnChildClickListener childClickListener =new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
		
			// The tapped entry's type id picks the target screen. Types 2 and 3 also pass their
			// type id, while type 1 passes only the id and the name.
			if("1".equals(childList.get(groupPosition).get(childPosition).getTypeId().toString())){
				String cid =  childList.get(groupPosition).get(childPosition).getObjectId().toString();
				Intent intent = new Intent(CollectActivity.this,ModelNineDetailActivity.class);
				intent.putExtra("id", cid);
				intent.putExtra("name", childList.get(groupPosition).get(childPosition).getObjectName());
				startActivity(intent);
			}else if("2".equals(childList.get(groupPosition).get(childPosition).getTypeId().toString())){
				String cid =  childList.get(groupPosition).get(childPosition).getObjectId().toString();
				Intent intent = new Intent(CollectActivity.this,ModelTenDetailActivity.class);
				intent.putExtra("id", cid);
				intent.putExtra("name", childList.get(groupPosition).get(childPosition).getObjectName());
				intent.putExtra("typeId", "2");
				startActivity(intent);
			}else if("3".equals(childList.get(groupPosition).get(childPosition).getTypeId().toString())){
				String cid =  childList.get(groupPosition).get(childPosition).getObjectId().toString();
				Intent intent = new Intent(CollectActivity.this,ModelWebViewActivity.class);
				intent.putExtra("id", cid);
				intent.putExtra("name", childList.get(groupPosition).get(childPosition).getObjectName());
				intent.putExtra("typeId", "3");
				startActivity(intent);
			}else if("4".equals(childList.get(groupPosition).get(childPosition).getTypeId().toString())){
				// Type 4 ignores the tapped entry and passes the application-wide
				// DataApplication.objectId as the id.
				startActivity(new Intent(CollectActivity.this,ModelElevenDetailActivity.class).putExtra("id", DataApplication.objectId));
			}
			
			// Returning false reports the click as not consumed.
			return false;
		}
	};
	
	@Override
	public void doBack(View view) {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new helper is created on each start, pairing with the close in onStop.
		helper = new DbDatabaseHelper(this);
		db = helper.getReadableDatabase();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Groups are reloaded on every resume, so a change made on another screen shows up on
		// return.
		groupList = CollectUtil.queryGroupAllInfo(db);
		
		childList = new ArrayList<List<CollectModel>>();
		List<CollectModel> childTemp;
		List<CollectModel> _list  = null;
		// Each of the four type branches loads the entries of its group's type in the same way. A
		// group with any other type id adds null, so groups with types "1" and "5" give childList
		// [entries of 1, null].
		for (int i = 0; i < groupList.size(); i++) {
			childTemp = null;
			String typeId = groupList.get(i).getTypeId();
			if("1".equals(groupList.get(i).getTypeId())){
				childTemp = new ArrayList<CollectModel>();
				_list = CollectUtil.queryContentInfo(db,typeId);
				for (int j = 0; j < _list.size(); j++) {
					childTemp.add(_list.get(j));
				}
			}else if("2".equals(groupList.get(i).getTypeId())){
				childTemp = new ArrayList<CollectModel>();
				_list = CollectUtil.queryContentInfo(db,typeId);
				for (int j = 0; j < _list.size(); j++) {
					childTemp.add(_list.get(j));
				}
			}else if("3".equals(groupList.get(i).getTypeId())){
				childTemp = new ArrayList<CollectModel>();
				_list = CollectUtil.queryContentInfo(db,typeId);
				for (int j = 0; j < _list.size(); j++) {
					childTemp.add(_list.get(j));
				}
			}else if("4".equals(groupList.get(i).getTypeId())){
				childTemp = new ArrayList<CollectModel>();
				_list = CollectUtil.queryContentInfo(db,typeId);
				for (int j = 0; j < _list.size(); j++) {
					childTemp.add(_list.get(j));
				}
			}
			// An entry is added even when it is null, so index i in childList always matches index
			// i in groupList.
			childList.add(childTemp);
			
		}
		
		// The adapter is rebuilt from the fresh lists each time the screen resumes.
		adapter = new MyExpandableListAdapter(this, groupList, childList);
		expandableListView.setAdapter(adapter);
		
		// Right after setAdapter every group is collapsed, so the flat item count equals the
		// number of groups.
		int groupCount = expandableListView.getCount();
	    for (int i=0; i<groupCount; i++) {
	    	expandableListView.expandGroup(i);
	    }	
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the database opened in onStart; the next onStart opens a new one.
		db.close();
	}
}
