/*
 * Binds a list of CommentBean records to rows of the item_comment layout, reusing each inflated
 * row through a ViewHolder stored as the view's tag. Each row shows a name, a date converted from
 * a Unix-time string, a text label for the rating code, the content and an optional partner title.
 * When the bean is flagged "Y", the row also shows a nested grid of its images. Taps in that grid
 * go to the CustomItemClickListener with both the image index and the comment row index.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.MyGridView;
import com.brivavan.qingtuan.entity.CommentBean;
import com.brivavan.qingtuan.listener.CustomItemClickListener;

import java.util.List;

public class CommentListAdapter extends android.widget.BaseAdapter {
    private List<CommentBean> commmentBeans;
    private BaseActivity activity;
    private Context mContext;
    private CustomItemClickListener customItemClickListener;
    public CommentListAdapter(Context context,
                              List<CommentBean> reviewsBeans, CustomItemClickListener customItemClickListener) {
        this.commmentBeans = reviewsBeans;
        // The cast throws ClassCastException unless the context is a BaseActivity. The activity is
        // passed on to ImageGvAdapter, while mContext is used for inflation and resources.
        this.activity = (BaseActivity) context;
        this.mContext = context;
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Swaps the backing list and asks the view to rebind. Passing null makes getCount report zero
     * rows.
     */
    public void setList(List<CommentBean> list){
        this.commmentBeans = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commmentBeans == null ? 0 : commmentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is used directly as the list index, so it must lie in 0..getCount()-1.
        return commmentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a comment when setList changes the
        // list.
        return position;
    }

    @Override
    public View getView(final int lv_position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final CommentBean bean = commmentBeans.get(lv_position);
        // A new row is inflated and its child views are looked up once. Recycled rows then take
        // the holder from the tag instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_comment, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.gv_img = (MyGridView) convertView.findViewById(R.id.gv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name is trimmed before the empty check, so a name of only spaces also shows the
        // anonymous string.
        String username = bean.getUsername_hide().trim();
        if (!TextUtils.isEmpty(username)) {
            holder.tv_name.setText(username);
        } else {
            holder.tv_name.setText(mContext.getResources().getString(R.string.anonymous));
        }

        // create_time is parsed as a decimal Unix time. Non-numeric text is caught and logged, and
        // setText is not called on the date view.
        try {
            holder.tv_date.setText(BaseActivity.getDateFromUnix(Long.parseLong(bean.getCreate_time())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e("评论列表出现Create_time类型转换错误","");
        }

        // Each code from "1" to "5" maps to its own fixed text label. Any other value matches no
        // case, so the rating text is not set.
        switch (bean.getComment_num()) {
            case "1":
                holder.tv_comment.setText("差");
                break;
            case "2":
                holder.tv_comment.setText("一般");
                break;
            case "3":
                holder.tv_comment.setText("好");
                break;
            case "4":
                holder.tv_comment.setText("很好");
                break;
            case "5":
                holder.tv_comment.setText("非常好");
                break;
        }
        //内容
        String content = bean.getContent();
        holder.tv_content.setText(content);

        //所属
        if (TextUtils.isEmpty(bean.getPartner_title())) {
            holder.tv_address.setVisibility(View.GONE);
        } else {
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(bean.getPartner_title());
        }

        //图片列表
        if (bean.getIs_pic().equals("Y")) {
            holder.gv_img.setVisibility(View.VISIBLE);
            final ImageGvAdapter imageGvAdapter = new ImageGvAdapter(activity, bean.getImages());
            holder.gv_img.setAdapter(imageGvAdapter);
            // The listener captures the final lv_position, so a tap reports the grid cell as
            // position and the comment row as lv_position.
            holder.gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    customItemClickListener.onClick(view,position,lv_position);
                }
            });
        } else if (bean.getIs_pic().equals("N")) {
            holder.gv_img.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        TextView tv_name,tv_date,tv_comment,tv_content,tv_address;
        MyGridView gv_img;
    }
}
