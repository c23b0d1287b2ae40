/*
 * Reuses CitySaleOtherPartnerAdapter's row binding for a merchant's other deals.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.OtherPartnerBean;

import java.util.List;

/** 商家详情里的本店团购与附近团购 */
public class OtherGroupAdapter extends CitySaleOtherPartnerAdapter {
	public OtherGroupAdapter(Context context, List<OtherPartnerBean> list) {
		super(context, list);
	}
}
