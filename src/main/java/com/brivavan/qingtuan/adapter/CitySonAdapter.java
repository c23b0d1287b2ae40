/*
 * Backs a grid of district choices for the current city. An extra first cell for the whole city
 * comes before the DataCitySon entries, so cell positions run one ahead of list indexes. Each bind
 * marks as selected the cell that matches the shared Config.nowCitySonCode, where 0 means the
 * whole city. A click writes the chosen code, index and trimmed name into Config and saves the
 * code and name. It then restarts MainActivity and, when the grid was not opened from the main
 * view, opens AtyFrg1TopBnView on top of it.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.MainActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.act.AtyFrg1TopBnView;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataCitySon;

import java.util.List;

public class CitySonAdapter extends BaseAdapter {
	/**
	 * 城区列表adapter
	 * 
	 */
	public void addAll(List<DataCitySon> list2) {
		list.addAll(list2);
		this.notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		this.notifyDataSetChanged();
	}

	private List<DataCitySon> list;
	private Context context;

	public CitySonAdapter(Context context,
			List<DataCitySon> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<DataCitySon> getList() {
		return list;
	}

	public void setList(
			List<DataCitySon> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Counts one more than the list to make room for the whole-city cell, so an empty list
		// still yields one cell.
		return list.size() + 1;
	}

	@Override
	public DataCitySon getItem(int position) {
		// Position 0 has no item and returns null, so callers must check the position before using
		// the result. Position 3 maps to list index 2.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 绑定XML文件
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.city_son_gridview_cell, null);
		}
		final TextView tv = (TextView) convertView
				.findViewById(R.id.city_son_show_tv);
		if (position == 0) {
			tv.setText("全城");
		} else {
			tv.setText(getItem(position).getName());
		}
		// recycled cells may still carry an old selection
		tv.setSelected(false);
		if (Config.nowCitySonCode == 0) {
			if (position == 0) {
				tv.setSelected(true);
			}
		} else {
			// Ids are strings while the saved code is an int, so the code is turned into text for
			// the comparison. Position 0 is skipped because its item is null.
			if (position != 0
					&& getItem(position).getId().equals(
							Config.nowCitySonCode + "")) {
				tv.setSelected(true);
			}
		}
		final int local = position;
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (local == 0) {
					Config.nowCitySonCode = 0;
					// Choosing the whole city resets the code and index but leaves
					// currentCitySonName unchanged, so the name saved below is the previous one.
					Config.areaIndex = 0;
				} else {
					// areaIndex stores the grid position, which counts the whole-city cell, not
					// the list index. A non-numeric id makes parseInt throw after areaIndex is set
					// but before the code, the name or anything else is saved.
					Config.areaIndex = local;
					Config.nowCitySonCode = Integer.parseInt((getItem(local)
							.getId()));
					Config.currentCitySonName = getItem(local).getName();
					// Cuts the name at the first slash, then at the first full-width parenthesis,
					// then at the first ASCII one. So "A/B(C)" becomes "A", and "A（B）" also
					// becomes "A".
					if (Config.currentCitySonName.indexOf("/") != -1) {
						Config.currentCitySonName = Config.currentCitySonName
								.substring(0, Config.currentCitySonName
										.indexOf("/"));
					}
					if (Config.currentCitySonName.indexOf("（") != -1) {
						Config.currentCitySonName = Config.currentCitySonName
								.substring(0, Config.currentCitySonName.indexOf("（"));
					}
					if (Config.currentCitySonName.indexOf("(") != -1) {
						Config.currentCitySonName = Config.currentCitySonName
								.substring(0, Config.currentCitySonName.indexOf("("));
					}
				}
				Config.saveIntData("city_son_save_id", Config.nowCitySonCode);
				Config.saveStringData("city_son_save_name",
						Config.currentCitySonName);
				// Both branches clear the back stack down to MainActivity. The second branch then
				// opens AtyFrg1TopBnView above it, so the user lands back on that screen.
				if (Config.nowViewIsMain) {
					Intent intent = new Intent(getContext(), MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getContext().startActivity(intent);
				} else {
					Intent intent = new Intent(getContext(), MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getContext().startActivity(intent);
					Intent intent2 = new Intent(getContext(),
							AtyFrg1TopBnView.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getContext().startActivity(intent2);
				}
			}
		});
		return convertView;
	}
}
