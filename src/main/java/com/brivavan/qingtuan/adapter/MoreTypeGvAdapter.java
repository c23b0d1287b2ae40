/*
 * Fills a grid of sub-category names capped at nine cells: up to eight names, then an "all" cell
 * in place of the ninth when there are more than eight. Each cell's name text and colour are set
 * on every bind. Its divider lines are shown or hidden by the cell's position modulo 3. Cells
 * reuse views through a ViewHolder tag.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.SubClasssBean;

import java.util.List;

public class MoreTypeGvAdapter extends android.widget.BaseAdapter {
	private List<SubClasssBean> subClassBeans;
	private Context mContext;

	public MoreTypeGvAdapter(Context context,
			List<SubClasssBean> reviewsBeans) {
		super();
		this.subClassBeans = reviewsBeans;
		this.mContext = context;
	}
	public void setList(List<SubClasssBean> list){
		this.subClassBeans = list;
		notifyDataSetChanged();
	}

	// at most eight types plus an "all" cell
	@Override
	public int getCount() {
		// Eight or fewer entries give exactly that many cells and no "all" cell; nine or more give
		// nine, so 12 entries give 9 cells.
		return subClassBeans == null ? 0 : subClassBeans.size()>8?9:subClassBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return subClassBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read before the position check; for position 8 an entry exists, because a ninth cell
		// only appears when the list has more than eight.
		final SubClasssBean bean = subClassBeans.get(position);
		if (convertView==null) {
			holder = new ViewHolder();
			convertView =LayoutInflater.from(mContext).inflate(R.layout.item_gv_more_type, null);
			holder.line_bottom = (TextView) convertView.findViewById(R.id.line_bottom);
			holder.line_left =  (TextView) convertView.findViewById(R.id.line_left);
			holder.line_right = (TextView) convertView.findViewById(R.id.line_right);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(position>=8){
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.t3388bb));
			holder.tv_name.setText(mContext.getResources().getString(R.string.all));
		}else{
			holder.tv_name.setText(bean.getName());
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.t333333));
		}
		// Cells group in threes by position: the third of each group (positions 2, 5, 8) hides its
		// right line and the others show it. The left line is hidden in every case and the bottom
		// line always shown.
		if(position%3==0){
			holder.line_left.setVisibility(View.GONE);
			holder.line_right.setVisibility(View.VISIBLE);
			holder.line_bottom.setVisibility(View.VISIBLE);
		}else if(position%3==1){
			holder.line_left.setVisibility(View.GONE);
			holder.line_right.setVisibility(View.VISIBLE);
			holder.line_bottom.setVisibility(View.VISIBLE);
		}else if(position%3==2){
			holder.line_left.setVisibility(View.GONE);
			holder.line_right.setVisibility(View.GONE);
			holder.line_bottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class ViewHolder{
		TextView line_bottom;
		TextView line_left;
		TextView  line_right;
		TextView tv_name;
	}
}
