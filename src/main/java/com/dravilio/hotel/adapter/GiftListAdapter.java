/*
 * Groups exchangeable gifts by their ProductAttribute into expandable sections, shown as virtual
 * or physical gifts with name and points. types and groups are parallel lists: the group at index
 * i holds the gifts whose attribute equals types[i], and setData rebuilds both from scratch.
 */
package com.dravilio.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dravilio.hotel.entity.ViennaGiftGet.Gift;

import java.util.ArrayList;

/**
 * 积分兑换礼品：按礼品类型（ProductAttribute）分组
 */
public class GiftListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> types = new ArrayList<String>();
	private ArrayList<ArrayList<Gift>> groups = new ArrayList<ArrayList<Gift>>();

	public GiftListAdapter(Context context, ArrayList<Gift> gifts) {
		inflater = LayoutInflater.from(context);
		setData(gifts);
	}

	public void setData(ArrayList<Gift> gifts) {
		types.clear();
		groups.clear();
		// Groups appear in first-seen order and gifts keep their input order inside a group:
		// attributes virtual, real, virtual give types [virtual, real] and groups [[g0, g2],
		// [g1]]. A null gifts list leaves both empty.
		for (int i = 0; gifts != null && i < gifts.size(); i++) {
			Gift g = gifts.get(i);
			// indexOf compares with equals, so equal attribute strings share one group, and all
			// null attributes share one too.
			int index = types.indexOf(g.ProductAttribute);
			if (index < 0) {
				types.add(g.ProductAttribute);
				groups.add(new ArrayList<Gift>());
				index = types.size() - 1;
			}
			groups.get(index).add(g);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return types.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View cv, ViewGroup parent) {
		// Only the exact value virtual gets the 虚拟礼品 header; any other attribute, null included,
		// is labelled 实物礼品.
		if (cv == null) {
			cv = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) cv.findViewById(android.R.id.text1)).setText("virtual".equals(types.get(groupPosition)) ? "虚拟礼品" : "实物礼品");
		return cv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// The second line shows points, e.g. Point 500 gives 500积分.
		Gift g = groups.get(groupPosition).get(childPosition);
		((TextView) cv.findViewById(android.R.id.text1)).setText(g.Name);
		((TextView) cv.findViewById(android.R.id.text2)).setText(g.Point + "积分");
		return cv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
