package com.tormetro;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/** The list screens' adapters: a list of records, each a map of its fields; getView draws a row. */
public abstract class MapListAdapter extends BaseAdapter {

	protected Context context;
	protected List<Map<String, String>> listMap;

	public MapListAdapter(Context context, List<Map<String, String>> listMap) {
		this.context = context;
		this.listMap = listMap;
	}

	public void setData(List<Map<String, String>> listMap) {
		this.listMap = listMap;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listMap == null ? 0 : listMap.size();
	}

	@Override
	public Object getItem(int position) {
		return listMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
