/*
 * Lists saved delivery addresses in rows of R.layout.item_harvest_address, in one of two modes
 * fixed by the constructor's isSelectAddress flag. In picking mode each row shows a check mark
 * taken from the bean's selected flag; otherwise it shows an arrow and a default badge. setList
 * swaps the list reference and redraws.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.AddressBean;

import java.util.ArrayList;

public class HarvestAdapter extends BaseAdapter {

    private ArrayList<AddressBean> addressBeans;
    private Context context;
    private LayoutInflater inflater;
    private boolean isSelectAddress;


    public HarvestAdapter(Context context, ArrayList<AddressBean> addressBeans, boolean isSelectAddress) {
        this.context = context;
        this.isSelectAddress = isSelectAddress;
        this.inflater = LayoutInflater.from(this.context);
        this.addressBeans = addressBeans;
    }

    @Override
    public int getCount() {
        return addressBeans == null ? 0 : addressBeans.size();
    }


    public void setList(ArrayList<AddressBean> addressBeans) {
        this.addressBeans = addressBeans;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return this.addressBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view1, ViewGroup parent) {
        AddressBean addressBean = this.addressBeans.get(i);
        ViewHolder holder;
        if (view1 == null) {
            view1 = inflater.inflate(R.layout.item_harvest_address, null);
            holder = new ViewHolder();
            holder.img_default = (ImageView) view1.findViewById(R.id.img_default);
            holder.img_arrow = (ImageView) view1.findViewById(R.id.img_arrow);
            holder.img_choice = (ImageView) view1.findViewById(R.id.img_choice);

            holder.tv_detail = (TextView) view1.findViewById(R.id.tv_detail);
            holder.tv_phone = (TextView) view1.findViewById(R.id.tv_phone);
            holder.tv_username = (TextView) view1.findViewById(R.id.tv_username);

            view1.setTag(holder);
        } else {
            holder = (ViewHolder) view1.getTag();
        }

        // Names longer than four characters are cut to their first four plus "...", so a
        // six-character name shows four characters then "..."; getName must not be null here.
        if (addressBean.getName().length() > 4)
            holder.tv_username.setText(addressBean.getName().substring(0, 4) + "...");
        else
            holder.tv_username.setText(addressBean.getName());

        holder.tv_phone.setText(addressBean.getMobile_hide());

        // Unlike the crowdfunded adapter, the zipcode is left out, and the parts are joined
        // without separators.
        holder.tv_detail.setText(addressBean.getProvince()
                + addressBean.getArea()
                + addressBean.getCity()
                + addressBean.getStreet());

        // INVISIBLE still reserves the view's space while GONE removes it, so the default badge
        // keeps its slot in both modes.
        if (isSelectAddress) {
            holder.img_arrow.setVisibility(View.GONE);
            holder.img_default.setVisibility(View.INVISIBLE);
            if (addressBean.isSelected())
                holder.img_choice.setVisibility(View.VISIBLE);
            else
                holder.img_choice.setVisibility(View.INVISIBLE);
        } else {
            holder.img_arrow.setVisibility(View.VISIBLE);
            holder.img_choice.setVisibility(View.GONE);
            // Only the exact value "Y" marks the default address; getDefault_type must be non-null
            // or equals throws.
            if (addressBean.getDefault_type().equals("Y")) {
                holder.img_default.setVisibility(View.VISIBLE);
            } else {
                holder.img_default.setVisibility(View.INVISIBLE);
            }
        }

        return view1;
    }


    class ViewHolder {
        ImageView img_default, img_arrow, img_choice;
        TextView tv_username, tv_phone, tv_detail;
    }
}
