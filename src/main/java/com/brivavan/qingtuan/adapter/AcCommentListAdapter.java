/*
 * Lists comment rows in a ListView, optionally preceded by one summary header row. Calling setdata
 * sets titleCount to 1, so getCount adds a slot and getView shifts every comment index down by
 * one, binding position 0 to the title, average rating and comment count. comentType picks one of
 * two row layouts and decides whether the group-name strip is shown and, when tapped, opens
 * Ac_GroupBuyDetail. Comments with pictures get a nested image grid whose taps go to the
 * CustomItemClickListener.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_GroupBuyDetail;
import com.brivavan.qingtuan.entity.CommentBean;
import com.brivavan.qingtuan.listener.CustomItemClickListener;

import java.util.ArrayList;

public class AcCommentListAdapter extends BaseAdapter {
	private ArrayList<CommentBean> Beans;
	private BaseActivity mContext;
	private CommentBean bean;
	private Context context;
	/**
	 * Receives image-grid taps as (tapped view, image index within the grid, list position of the
	 * row).
	 */
	private CustomItemClickListener customItemClickListener;

	/**
	 * Header values, shown only once titleCount is 1; avgnum feeds both the header star bar and
	 * its text.
	 */
	private String title = "";
	private float avgnum = 0;
	private String comentnum ="0";
	private int comentType = 0;

	/**
	 * Either 0 or 1; only setdata sets it to 1 and nothing here resets it, so it is the fixed
	 * offset between list positions and Beans indices.
	 */
	private int titleCount =0;

	/**
	 * ctx is cast to BaseActivity, so passing any other Context throws ClassCastException here.
	 */
	public AcCommentListAdapter(Context ctx, ArrayList<CommentBean> reviewsBeans
			, int comentType, CustomItemClickListener customItemClickListener) {
		this.customItemClickListener  =  customItemClickListener;
		this.Beans = reviewsBeans;
		this.mContext = (BaseActivity) ctx;

		this.comentType = comentType;
		this.context = ctx;
	}
	/**
	 * Keeps the given list reference and redraws; a null list shows only the header row, if one is
	 * set.
	 */
	public void setList(ArrayList<CommentBean> list) {
		this.Beans = list;
		notifyDataSetChanged();
	}

	/**
	 * Turns the header row on; for example setdata("Title", 4.5f, "12") makes position 0 show 4.5
	 * stars, "4.5" and "12", and pushes comment 0 to position 1.
	 */
	public void setdata(String title ,float avgnum,String comentnum) {
		this.titleCount = 1;
		this.title = title;
		this.avgnum = avgnum;
		this.comentnum = comentnum;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty or null list still yields titleCount rows, so the header shows with no
		// comments.
		if (Beans == null || Beans.size()==0) {
			return 0 + titleCount;
		} else {
			return Beans.size() + titleCount;
		}
	}

	@Override
	public Object getItem(int position) {
		return Beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder = null;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call and convertView is replaced by a newly inflated
		// layout below, so no row view is reused.
		ViewHolder holder = new ViewHolder();
		// With the header on, position 0 has no comment and position 3 binds Beans.get(2); at
		// position 0 bean keeps its earlier value but the header branch never reads it.
		if (titleCount == 1){
			if (position == 0){

			} else {
				bean = Beans.get(position - 1);
			}

		} else {
			bean = Beans.get(position);
		}


		// Branches on whether a header exists, not on the position; case 1 then splits header from
		// comment rows.
		switch (titleCount){
			case 0:
				if (comentType == 0) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commentlist, null);
				} else {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commentlist2, null);
				}
				holder.tv_review = (TextView) convertView.findViewById(R.id.tv_review);
				holder.lay_review = (LinearLayout) convertView.findViewById(R.id.lay_review);

				// The partner reply block is hidden when it has no text and filled otherwise.
				if (TextUtils.isEmpty(bean.getPartner_content())){
					holder.lay_review.setVisibility(View.GONE);
				}else {
					holder.lay_review.setVisibility(View.VISIBLE);
					holder.tv_review.setText(bean.getPartner_content());
				}

				holder.ll_groupname = (LinearLayout) convertView.findViewById(R.id.ll_groupname);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.rb_comment = (RatingBar) convertView.findViewById(R.id.rb_comment);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.gv_img = (GridView) convertView.findViewById(R.id.gv_img);
				holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);

				// Trimming first means a name of only spaces also falls back to the anonymous
				// string.
				String username = bean.getUsername_hide().trim();
				if (!TextUtils.isEmpty(username)) {
					holder.tv_name.setText(username);
				} else {
					holder.tv_name.setText(mContext.getResources().getString(R.string.anonymous));
				}


				// A create_time that is not a whole number leaves the date text as inflated, and
				// the rest of the row still binds.
				try {
					holder.tv_date.setText(BaseActivity.getDateFromUnix(Long.parseLong(bean.getCreate_time())));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Type 0 always hides the group strip; other types show it only when partner_title
				// is non-empty, though the text shown is team_product.
				if (comentType == 0){
					holder.ll_groupname.setVisibility(View.GONE);
				} else {
					holder.ll_groupname.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(bean.getPartner_title())){
						holder.ll_groupname.setVisibility(View.GONE);
					} else {
						holder.ll_groupname.setVisibility(View.VISIBLE);
						holder.tv_group.setText(bean.getTeam_product());

						// keep this row's comment; the bean field changes as other rows are bound
						final CommentBean rowBean = bean;
						holder.ll_groupname.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, Ac_GroupBuyDetail.class);
								intent.putExtra("id", rowBean.getTeam_id());
								context.startActivity(intent);
							}
						});
					}
				}


				// "Y" shows the image grid and "N" hides it; any other value leaves the grid's
				// visibility as inflated.
				if (bean.getIs_pic().equals("Y")) {
					holder.gv_img.setVisibility(View.VISIBLE);

					// A new image adapter is created on every bind, since the row itself is
					// rebuilt each time.
					ImageGvAdapter imageGvAdapter = new ImageGvAdapter(mContext, bean.getImages());
					holder.gv_img.setAdapter(imageGvAdapter);

					holder.gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int gv_position, long id) {
							// position is the adapter position, which counts the header row, so
							// with a header the comment index is position minus 1.
							customItemClickListener.onClick(view, gv_position, position);
						}
					});


				} else if (bean.getIs_pic().equals("N")) {
					holder.gv_img.setVisibility(View.GONE);
				}
				// comment_num is read as a float star rating, for example "4.5" fills four and a
				// half stars.
				float f = Float.parseFloat(bean.getComment_num());
				holder.rb_comment.setRating(f);
				holder.tv_content.setText(bean.getContent());


				break;

			case 1:

				// Header row: binds the values stored by setdata.
				if (position == 0){
					//头部标题
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commentlist_title, null);
					holder.tv_grouptitle = (TextView) convertView.findViewById(R.id.tv_grouptitle);
					holder.rb_groupcomment = (RatingBar) convertView.findViewById(R.id.rb_groupcomment);
					holder.tv_groupcomment = (TextView) convertView.findViewById(R.id.tv_groupcomment);
					holder.tv_groupcommentnum = (TextView) convertView.findViewById(R.id.tv_groupcommentnum);

					holder.tv_grouptitle.setText(title);
					holder.rb_groupcomment.setRating(avgnum);
					// Float-to-string gives one decimal at least, so 4f shows as "4.0".
					holder.tv_groupcomment.setText(avgnum + "");
					holder.tv_groupcommentnum.setText(comentnum);



				} else {
					//评论内容
					if (comentType == 0) {
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commentlist, null);
					} else {
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commentlist2, null);
					}
					holder.tv_review = (TextView) convertView.findViewById(R.id.tv_review);
					holder.lay_review = (LinearLayout) convertView.findViewById(R.id.lay_review);

					holder.ll_groupname = (LinearLayout) convertView.findViewById(R.id.ll_groupname);
					holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
					holder.rb_comment = (RatingBar) convertView.findViewById(R.id.rb_comment);
					holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
					holder.gv_img = (GridView) convertView.findViewById(R.id.gv_img);
					holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);

					if (TextUtils.isEmpty(bean.getPartner_content())){
						holder.lay_review.setVisibility(View.GONE);
					}else {
						holder.lay_review.setVisibility(View.VISIBLE);
						holder.tv_review.setText(bean.getPartner_content());
					}



					// username and f were declared in case 0; switch cases share one scope, so
					// this branch assigns them without declaring them again.
					username = bean.getUsername_hide().trim();
					if (!TextUtils.isEmpty(username)) {
						holder.tv_name.setText(username);
					} else {
						holder.tv_name.setText(mContext.getResources().getString(R.string.anonymous));
					}


					try {
						holder.tv_date.setText(BaseActivity.getDateFromUnix(Long.parseLong(bean.getCreate_time())));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					if (comentType == 0){
						holder.ll_groupname.setVisibility(View.GONE);
					} else {
						holder.ll_groupname.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(bean.getPartner_title())){
							holder.ll_groupname.setVisibility(View.GONE);
						} else {
							holder.ll_groupname.setVisibility(View.VISIBLE);
							holder.tv_group.setText(bean.getTeam_product());

							// keep this row's comment; the bean field changes as other rows are bound
							final CommentBean rowBean = bean;
							holder.ll_groupname.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, Ac_GroupBuyDetail.class);
									intent.putExtra("id", rowBean.getTeam_id());
									context.startActivity(intent);
								}
							});
						}
					}


					if (bean.getIs_pic().equals("Y")) {
						holder.gv_img.setVisibility(View.VISIBLE);

						ImageGvAdapter imageGvAdapter = new ImageGvAdapter(mContext, bean.getImages());
						holder.gv_img.setAdapter(imageGvAdapter);

						holder.gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int gv_position, long id) {
								customItemClickListener.onClick(view, gv_position, position);
							}
						});


					} else if (bean.getIs_pic().equals("N")) {
						holder.gv_img.setVisibility(View.GONE);
					}
					// Same rating parse as the headerless branch.
					f = Float.parseFloat(bean.getComment_num());
					holder.rb_comment.setRating(f);
					holder.tv_content.setText(bean.getContent());

				}

				break;


		}

		return convertView;
	}

	class ViewHolder {

		TextView tv_name, tv_content, tv_date,tv_group,tv_groupcomment,tv_groupcommentnum,tv_review,
		tv_grouptitle;
		LinearLayout lay_review,ll_groupname;
		RatingBar rb_comment,rb_groupcomment;
		GridView gv_img;
	
	}

}
