/*
 * Feeds a list of crowdfunded orders into rows of R.layout.item_crowdfunded, showing product
 * details and then, from each model's csr_my_status string, at most one of three result panels.
 * getView fills the always-visible fields first. It then hides every status-driven panel and
 * reveals only the one the status selects, so a recycled row does not keep an earlier row's state.
 * Click handlers look the model up again by position when clicked. They either start another
 * activity or, for one status, hand the click to the CustomListener given at construction. setList
 * swaps the whole backing list and redraws.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.activity.Ac_Comment;
import com.brivavan.qingtuan.activity.Ac_CrowdfundedVerifyPhone;
import com.brivavan.qingtuan.activity.Ac_LogisticsDetail;
import com.brivavan.qingtuan.activity.Ac_MyCrowdfundedCode;
import com.brivavan.qingtuan.activity.Ac_OrderCommit;
import com.brivavan.qingtuan.entity.AddressBean;
import com.brivavan.qingtuan.entity.CrowdfundedModel;
import com.brivavan.qingtuan.listener.CustomListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rows come from the ArrayList held by reference with no copy made, so changes the caller makes to
 * that list show up after the next notifyDataSetChanged.
 */
public class CrowdfundedOrderAdapter extends BaseAdapter {
    private final String TAG = "CrowdfundedOrderAdapter";
    private ArrayList<CrowdfundedModel> orderBeans;
    private CustomListener customListener;
    private boolean isVis;
    private Context mContext;
    /**
     * Holds the model of the most recent getView call only; the click handlers do not read it and
     * instead call orderBeans.get(position) at click time.
     */
    CrowdfundedModel bean;

    public CrowdfundedOrderAdapter(Context context, ArrayList<CrowdfundedModel> reviewsBeans, CustomListener customListener) {
        this.orderBeans = reviewsBeans;
        this.mContext = context;
        this.customListener = customListener;
    }

    /**
     * Replaces the list reference, not its contents; a null list is accepted and makes getCount
     * return 0.
     */
    public void setList(ArrayList<CrowdfundedModel> list) {
        this.orderBeans = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderBeans == null ? 0 : orderBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return this.orderBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * One holder field shared by all rows; getView points it at the current row's holder before
     * any use.
     */
    ViewHolder holder = null;

    @Override
    public View getView(final int position, View view1, ViewGroup parent) {
        bean = this.orderBeans.get(position);

        // A null convertView means a fresh row: inflate it, look each child up once and store the
        // holder as the tag, so recycled rows skip findViewById.
        if (view1 == null) {
            holder = new ViewHolder();
            // LayoutInflater的服务,用于读取xml文件中的布局文件
            view1 = LayoutInflater.from(mContext).inflate(R.layout.item_crowdfunded, null);
            // 初始化hodler
            /**一级部分**/
            holder.tv_name = (TextView) view1.findViewById(R.id.tv_name);//商标题
            holder.stages_tv = (TextView) view1.findViewById(R.id.stages_tv);//几期
            holder.img_pic = (ImageView) view1.findViewById(R.id.img_pic);//商品图片
            holder.totalrequired_tv = (TextView) view1.findViewById(R.id.totalrequired_tv);//总需
            holder.numberofpeople_tv = (TextView) view1.findViewById(R.id.numberofpeople_tv);//参与人数
            holder.looknumberforme_tv = (TextView) view1.findViewById(R.id.looknumberforme_tv);//查看参与号码
            holder.ordershow_tv = (TextView) view1.findViewById(R.id.ordershow_tv); //订单展示
            /**二级部分**/
            //结果布局
            holder.result_tag_rl = (RelativeLayout) view1.findViewById(R.id.result_tag_rl);
            /**中奖者部分***/
            holder.getPrize_ll = (LinearLayout) view1.findViewById(R.id.getPrize_ll);
            /**自己部分***/
            holder.prizeinfoforme_ll = (LinearLayout) view1.findViewById(R.id.prizeinfoforme_ll);
            /**其他部分**/
            holder.prizeinfoforOther_ll = (LinearLayout) view1.findViewById(R.id.prizeinfoforOther_ll);


            holder.status_tag = (ImageView) view1.findViewById(R.id.status_tag);
            //中奖者获得部分
            holder.luckynumber_tv = (TextView) view1.findViewById(R.id.luckynumber_tv);//中奖号码
            holder.clickget_tv = (TextView) view1.findViewById(R.id.clickget_tv);//点击领取
            //个人中奖信息
            holder.me_getPrizePerson_tv = (TextView) view1.findViewById(R.id.me_getPrizePerson_tv);//中奖人
            holder.me_receiveaddress_tv = (TextView) view1.findViewById(R.id.me_receiveaddress_tv);//收货地址
            holder.me_mobileNumber_tv = (TextView) view1.findViewById(R.id.me_mobileNumber_tv);//手机号
            holder.me_logistics_tv = (TextView) view1.findViewById(R.id.me_logistics_tv);//快递信息
            //其他人中奖信息
            holder.other_thepersonforgetprize_tv = (TextView) view1.findViewById(R.id.other_thepersonforgetprize_tv);//中奖人
            holder.other_numberofpeople_tv1 = (TextView) view1.findViewById(R.id.other_numberofpeople_tv1);//参与人数
            holder.other_luckynumber_tv1 = (TextView) view1.findViewById(R.id.other_luckynumber_tv1);//中奖号码
            holder.other_openprizetime_tv = (TextView) view1.findViewById(R.id.other_openprizetime_tv);//开奖时间
            view1.setTag(holder);

        } else {
            holder = (ViewHolder) view1.getTag();

        }
        //一级信息填充

        holder.tv_name.setText(bean.getTeam_product());//商品名
        holder.stages_tv.setText(bean.getOrder_now_periods_number());//期数

        // Total-required count prefers csr_max_number and falls back to team_max_number when that
        // is empty or "0"; e.g. csr "" with team "100" shows 100, while csr "50" shows 50.
        if(TextUtils.isEmpty(bean.getCsr_max_number())||"0".equals(bean.getCsr_max_number())){
            holder.totalrequired_tv.setText(bean.getTeam_max_number());//总需人数
        }else{
            holder.totalrequired_tv.setText(bean.getCsr_max_number());//总需人数
        }

        holder.numberofpeople_tv.setText(bean.getOrder_pay_count());//参与人数
        YoungBuyApplication.imageLoader.displayImage(bean.getTeam_image(), holder.img_pic, YoungBuyApplication.options);//商品图片

        /*显示二级的layout*/
        //判断是否参与了云购
        if ("0".equals(bean.getCsr_my_status())) {
            // The result strip is hidden only for status "0"; every other status, including
            // unlisted ones, shows it.
            holder.result_tag_rl.setVisibility(View.GONE);

        } else {
            holder.result_tag_rl.setVisibility(View.VISIBLE);
        }
        // The order button is hidden for statuses "1" to "4" and shown for "0", "5", "6" and any
        // other value; its text is set further down only for "0", "5" and "6".
        if ("1".equals(bean.getCsr_my_status()) || "2".equals(bean.getCsr_my_status()) ||
                "3".equals(bean.getCsr_my_status()) || "4".equals(bean.getCsr_my_status())) {
            holder.ordershow_tv.setVisibility(View.GONE);
        }else {
            holder.ordershow_tv.setVisibility(View.VISIBLE);
        }
        /**先将主要页面区域全部隐藏**/
        holder.prizeinfoforme_ll.setVisibility(View.GONE);//个人中奖信息
        // All three result panels and the status badge start GONE because rows are recycled; the
        // switch below then reveals only what its status needs.
        holder.prizeinfoforOther_ll.setVisibility(View.GONE);//他人中奖信息
        holder.getPrize_ll.setVisibility(View.GONE);//个人获奖信息
        /**先将主要状态图隐藏**/
        holder.status_tag.setVisibility(View.GONE);

        // A switch on a String throws NullPointerException if the status is null; unlisted values
        // leave every panel hidden.
        switch (bean.getCsr_my_status()) {
            case "0":
                holder.ordershow_tv.setText(mContext.getResources().getString(R.string.continueBuy));
                break;


            case "1": //未中奖-----已开奖未支付
            case "2":  //未中奖-----已过期未支付
                holder.prizeinfoforOther_ll.setVisibility(View.VISIBLE);//他人中奖信息

                holder.result_tag_rl.setBackgroundResource(R.drawable.tf8f3d4_shape);//状态图

                holder.other_thepersonforgetprize_tv.setText(bean.getCsr_winning_user_username());//中奖人
                holder.other_thepersonforgetprize_tv.setTextColor(mContext.getResources().getColor(R.color.t2b7ede));
                holder.other_numberofpeople_tv1.setText(bean.getOrder_pay_count());//参与人数
                holder.other_luckynumber_tv1.setText(bean.getCsr_winning_cloud_code());//中奖号码
                // begin_time must be a numeric Unix timestamp string: Long.parseLong throws
                // NumberFormatException on empty or non-numeric text, and that escapes getView.
                String time = BaseActivity.getDateFromUnix(Long.parseLong(bean.getCsr_begin_time()), "yyyy-MM-dd HH:mm:ss");

                holder.other_openprizetime_tv.setText(time);//开奖时间

                break;
            case "3": //已中奖,未填写地址
                //显示地址填写

                holder.getPrize_ll.setVisibility(View.VISIBLE);//个人获奖信息
                //设置领取奖号
                holder.luckynumber_tv.setText(bean.getCsr_winning_cloud_code());
                holder.result_tag_rl.setBackgroundResource(R.drawable.tf6416c_shape);//状态图
                break;
            case "4":  //已中奖,快递配送中
            case "5":  //已中奖,到达配送地址
            case "6":  //已中奖,订单结束----审核中,通过,不通过


                //显示地址填写
                holder.prizeinfoforme_ll.setVisibility(View.VISIBLE);//个人中奖信息
                holder.status_tag.setVisibility(View.VISIBLE);//状态图
                holder.result_tag_rl.setBackgroundResource(R.drawable.tf6416c_shape);

                //设置地址显示
                AddressBean addressBean = bean.getOrder_address();
                if (addressBean != null) {
                    holder.me_getPrizePerson_tv.setText(addressBean.getName());//中奖人

                    // Address parts are joined with no separators and the zipcode last, so
                    // province, area, city, street and zipcode run together as one string.
                    holder.me_receiveaddress_tv.setText( //收货地址
                            addressBean.getProvince() +
                                    addressBean.getArea() +
                                    addressBean.getCity() +
                                    addressBean.getStreet() +
                                    addressBean.getZipcode()
                    );
                    holder.me_mobileNumber_tv.setText(addressBean.getMobile());
                }


                // Inside the shared "4"–"6" branch only the badge image differs by status; "5" and
                // "6" also set the order button text, matching the visibility rule above.
                if("4".equals(bean.getCsr_my_status()))
                {
                    holder.status_tag.setBackgroundResource(R.drawable.crowdfunded_fahuo);
                }
                else if("5".equals(bean.getCsr_my_status()))
                {
                    holder.status_tag.setBackgroundResource(R.drawable.crowdfunded_qianshou);
                    holder.ordershow_tv.setText(mContext.getResources().getString(R.string.confirmReceive));
                }
                else if("6".equals(bean.getCsr_my_status()))
                {
                    holder.status_tag.setBackgroundResource(R.drawable.crowdfunded_shaidan);
                    holder.ordershow_tv.setText(mContext.getResources().getString(R.string.orderShow));
                }

                // Passes the winning order id, the current status and the fixed data value
                // "crowdfunded" to Ac_LogisticsDetail.
                holder.me_logistics_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Ac_LogisticsDetail.class);
                        intent.putExtra("id", orderBeans.get(position).getCsr_winning_order_id());
                        intent.putExtra("state", orderBeans.get(position).getCsr_my_status());
                        intent.putExtra("data", "crowdfunded");
                        mContext.startActivity(intent);
                    }
                });

                break;

        }

        // 获取中奖信息进入验证页面
        holder.clickget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are reattached on every getView so a recycled row acts on its new
                // position; this one opens phone verification with the winning order id.
                Intent intent = new Intent();
                intent.setClass(mContext, Ac_CrowdfundedVerifyPhone.class);
                intent.putExtra("crowdfunded_id", orderBeans.get(position).getCsr_winning_order_id());
                mContext.startActivity(intent);
            }
        });

        // 查看参与号码
        holder.looknumberforme_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到我的夺宝号,查看参与的号码

                Intent intent = new Intent();
                // Passes the whole model, cast to Serializable, under the key "data".
                intent.setClass(mContext, Ac_MyCrowdfundedCode.class);
                intent.putExtra("data", (Serializable) orderBeans.get(position));
                mContext.startActivity(intent);
            }
        });

        //订单显示区域
        holder.ordershow_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订单提交
                if ("0".equals(orderBeans.get(position).getCsr_my_status())) {
                    // Status is read again at click time: "0" opens order commit with the order's
                    // team id, "5" defers to customListener, "6" opens the comment screen, and any
                    // other status does nothing.
                    Intent intent = new Intent();
                    intent.putExtra("order_id", orderBeans.get(position).getOrder_team_id());
                    intent.setClass(mContext, Ac_OrderCommit.class);
                    mContext.startActivity(intent);
                }
                //确认收货交给监听者处理
                else if ("5".equals(orderBeans.get(position).getCsr_my_status())) {
                    // Receipt confirmation is left to the listener, which gets the order button
                    // and the row position; with no listener the click is ignored.
                    if (CrowdfundedOrderAdapter.this.customListener != null)
                        customListener.onClick(holder.ordershow_tv, position);
                }
                //跳转到评论页面
                else if ("6".equals(orderBeans.get(position).getCsr_my_status())) {
                    // The comment screen gets the winning order id, the product name as title and
                    // the full model under "tag".
                    Intent unreview = new Intent();
                    unreview.putExtra("id", orderBeans.get(position).getCsr_winning_order_id());
                    unreview.putExtra("title", orderBeans.get(position).getTeam_product());
                    unreview.putExtra("tag", (Serializable) orderBeans.get(position));
                    unreview.setClass(mContext, Ac_Comment.class);
                    mContext.startActivity(unreview);
                }

            }
        });

        return view1;
    }


    /**
     * Caches the child views of one inflated row: the product part shown on every row, the
     * winner's claim panel, the own-win panel and the other-winner panel.
     */
    class ViewHolder {
        //一级信息总
        TextView tv_name, stages_tv, totalrequired_tv;
        TextView numberofpeople_tv;
        ImageView img_pic;
        TextView looknumberforme_tv, ordershow_tv;

        //中奖者领奖信息
        LinearLayout getPrize_ll; //中奖者获得部分
        TextView luckynumber_tv, clickget_tv;
        RelativeLayout result_tag_rl;

        //个人中奖信息
        LinearLayout prizeinfoforme_ll; //个人获奖信息
        TextView me_getPrizePerson_tv, me_receiveaddress_tv, me_mobileNumber_tv, me_logistics_tv;
        ImageView status_tag;
        //其他人中奖信息
        LinearLayout prizeinfoforOther_ll;//其他人中奖信息
        TextView other_thepersonforgetprize_tv, other_numberofpeople_tv1, other_luckynumber_tv1, other_openprizetime_tv;


    }
}
