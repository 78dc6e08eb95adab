/*
 * Feeds an expandable list from two parallel lists: groupList.get(g) is a group and
 * childList.get(g) holds its rows, so both lists must have the same length. Group and row views
 * use the platform's simple list layouts, whose root is a TextView, and text fills them with
 * typeName or objectName.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garnorio.business.CollectModel;

import java.util.List;

/** 收藏: a group shows its typeName, a row its objectName; a null row list shows none. */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<CollectModel> groupList;
	private final List<List<CollectModel>> childList;

	public MyExpandableListAdapter(Context context, List<CollectModel> groupList, List<List<CollectModel>> childList) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<CollectModel> children = childList.get(groupPosition);
		// A null entry counts as zero rows, so the group still shows but lists no children.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within the group, and hasStableIds returns false, so ids change
		// whenever the lists change.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, convertView, parent, groupList.get(groupPosition).getTypeName());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_list_item_1, convertView, parent,
				childList.get(groupPosition).get(childPosition).getObjectName());
	}

	private View text(int layout, View convertView, ViewGroup parent, String text) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView).setText(text);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows must be selectable for the list's child click listener to fire.
		return true;
	}
}
