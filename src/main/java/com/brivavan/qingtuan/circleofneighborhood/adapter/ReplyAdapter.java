/*
 * Lists the replies under a neighborhood post, showing the replier, an optional replied-to name
 * and the content. On the home feed it also shows an avatar and a relative time. Tapping a name or
 * the avatar opens that person's user page. Tapping the reply body either passes the reply's id
 * and name to the Handler as message what 1, or, when there is no Handler, opens the post's detail
 * screen. The post model and the reply list sit in shared fields and are swapped together by
 * setDataList.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.circleofneighborhood.MyLlqActivity;
import com.brivavan.qingtuan.circleofneighborhood.NewsDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.circleofneighborhood.model.ReplyInfoModel;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private ArrayList<ReplyInfoModel> dataList;
	private NewsModel newsModel;
	private ImageLoader imageLoader;
	private Handler handler;
	/**
	 * True shows the avatar and time views and false hides both, though the avatar image is still
	 * requested from the loader either way.
	 */
	private boolean isHome = false;

	public ReplyAdapter(Context context, NewsModel newsModel, ArrayList<ReplyInfoModel> dataList, Handler handler,
			boolean isHome) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.newsModel = newsModel;
		this.handler = handler;
		this.isHome = isHome;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Both values are replaced together, so a body tap opens the detail screen of the post that
	 * owns these replies.
	 */
	public void setDataList(NewsModel newsModel, ArrayList<ReplyInfoModel> dataList) {
		this.dataList = dataList;
		this.newsModel = newsModel;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CusViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_reply, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder mHolder, final int position) {

		if (position < getItemCount()) {

			final ReplyInfoModel replyInfoModel = dataList.get(position);
			CusViewHolder cusViewHolder = (CusViewHolder) mHolder;
			// 头像
			imageLoader.displayImage(replyInfoModel.getAvatar(), cusViewHolder.reply_avatar,
					YoungBuyApplication.defaultAvatarOptions);

			cusViewHolder.reply_avatar.setVisibility(isHome ? View.VISIBLE : View.GONE);
			cusViewHolder.reply_time_tv.setVisibility(isHome ? View.VISIBLE : View.GONE);

			// 回复者名字
			cusViewHolder.reply_replyer_tv.setText(replyInfoModel.getUsername());
			// The connector text between the two names appears only when there is a replied-to
			// name, so a plain reply shows just the replier.
			cusViewHolder.reply_reply_tv.setVisibility(
					!TextUtils.isEmpty(replyInfoModel.getComment_name()) ? View.VISIBLE : View.GONE);
			// 被回复者名字
			cusViewHolder.reply_byreplyer_tv.setText(replyInfoModel.getComment_name());

			// 时间
			if (!TextUtils.isEmpty(replyInfoModel.getCreatetime())) {
				// createtime is read as seconds since the epoch, hence the multiplication by 1000
				// to get milliseconds. For example, now = 5,000,000 ms and createtime "4000" gives
				// deff = 1,000,000 ms. A non-numeric value throws NumberFormatException.
				long deff = System.currentTimeMillis() - (Long.parseLong(replyInfoModel.getCreatetime()) * 1000);
				String diff = PublicUtil.timeDefferentFormat(deff);
				// An empty formatted difference shows the "a moment ago" string; any other result
				// gets the "ago" suffix appended.
				cusViewHolder.reply_time_tv.setText(
						TextUtils.isEmpty(diff) ? context.getString(R.string.aMomentAgo) : diff + context.getString(R.string.ago));
			}
			cusViewHolder.reply_content_tv.setText(replyInfoModel.getContent());
			// 回复部分整体点击响应事件
			cusViewHolder.reply_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					Bundle b = new Bundle();
					b.putString("id", replyInfoModel.getId());
					b.putString("name", replyInfoModel.getUsername());
					msg.setData(b);
					msg.what = 1;
					// When a handler exists, the reply is passed back for the hosting screen to
					// act on, and the soft keyboard is toggled with HIDE_NOT_ALWAYS before the
					// message is sent.
					if (handler != null) {
						((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
								.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						handler.sendMessage(msg);
					} else {
						Intent intent = new Intent(context, NewsDetailsActivity.class);
						// Without a model the tap does nothing, since there is no post id to put
						// under "data".
						if(newsModel != null){
							intent.putExtra("data", newsModel.getId());
							context.startActivity(intent);
						}
					}
				}
			});

			// 回复者名字点击响应事件
			cusViewHolder.reply_replyer_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The replier's name and avatar taps both open MyLlqActivity, with userid
					// under "data" and username under "name".
					Intent intent = new Intent(context, MyLlqActivity.class);
					intent.putExtra("data", replyInfoModel.getUserid());
					intent.putExtra("name", replyInfoModel.getUsername());
					context.startActivity(intent);
					LogUtils.e("名字名字名字名字");
				}
			});

			// 头像的点击响应事件
			cusViewHolder.reply_avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyLlqActivity.class);
					intent.putExtra("data", replyInfoModel.getUserid());
					intent.putExtra("name", replyInfoModel.getUsername());
					context.startActivity(intent);
				}
			});

			// 被回复者名字的点击响应事件
			cusViewHolder.reply_byreplyer_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyLlqActivity.class);
					// The replied-to user is identified by comment_id and comment_name rather than
					// by the replier's userid.
					intent.putExtra("data", replyInfoModel.getComment_id());
					intent.putExtra("name", replyInfoModel.getComment_name());
					context.startActivity(intent);
				}
			});

		}
	}

	@Override
	public int getItemCount() {
		return dataList != null ? dataList.size() : 0;
	}

	/**
	 * Holds the views of one reply row, looked up once per inflated layout.
	 */
	public static class CusViewHolder extends RecyclerView.ViewHolder {

		public RoundedImageView reply_avatar;
		public TextView reply_replyer_tv;
		public TextView reply_byreplyer_tv;
		public TextView reply_reply_tv;
		public TextView reply_time_tv;
		public TextView reply_content_tv;
		public RelativeLayout reply_rl;

		public CusViewHolder(View itemView) {
			super(itemView);
			reply_avatar = (RoundedImageView) itemView.findViewById(R.id.reply_avatar);
			reply_replyer_tv = (TextView) itemView.findViewById(R.id.reply_replyer_tv);
			reply_byreplyer_tv = (TextView) itemView.findViewById(R.id.reply_byreplyer_tv);
			reply_reply_tv = (TextView) itemView.findViewById(R.id.reply_reply_tv);
			reply_time_tv = (TextView) itemView.findViewById(R.id.reply_time_tv);
			reply_content_tv = (TextView) itemView.findViewById(R.id.reply_content_tv);
			reply_rl = (RelativeLayout) itemView.findViewById(R.id.reply_rl);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

	}

}
