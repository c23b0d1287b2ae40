/*
 * Shows an Alipay withdrawal form, checks the entered amount against the user's balance and the
 * other fields, and posts the request to the server. The click handler validates the fields,
 * builds a parameter map and hands it to GoWithdraw, which sends it and finishes the host activity
 * when the server answers "ok". The host activity must be an Ac_WithDraw, because it is cast to
 * one and used for toasts and as the callback context.
 */
package com.brivavan.qingtuan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_WithDraw;
import com.brivavan.qingtuan.activity.MainActivity;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AlipayFrag extends Fragment{

	View view;
	Button bt_alipay_withdraw;
	EditText et_alipay_number,et_alipay_money,et_true_name;
	private Ac_WithDraw ac_withDraw;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_alipay, null);
		et_alipay_money = (EditText) view.findViewById(R.id.et_alipay_money);
		et_alipay_number = (EditText) view.findViewById(R.id.et_alipay_number);
		et_alipay_number.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		et_true_name = (EditText)view.findViewById(R.id.et_true_name);
		// The user is read once, here. The balance shown in the hint and compared on each click is
		// the one known when the view was built, and it is not read again on each tap.
		final UserBean userBean = MainActivity.mainActivity.getUserData();
		et_alipay_money.setHint("本次可提现金额为"+userBean.getMoney()+"元");
		bt_alipay_withdraw = (Button)view.findViewById(R.id.bt_alipay_withdraw);
		
		ac_withDraw  = (Ac_WithDraw)getActivity();
		bt_alipay_withdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String bank_money = et_alipay_money.getText().toString().trim();
				float getMoney,canGetMoney;
				try {
					// Both the entered amount and the balance string go through parseFloat. An
					// empty or non-numeric entry throws here, so the tap ends after a printed
					// stack trace and shows no toast.
					getMoney=Float.parseFloat(bank_money);
					canGetMoney=Float.parseFloat(userBean.getMoney());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				// Rejects amounts above the balance. With a balance of "100.5", an entry of "120"
				// gives 120 > 100.5 and shows getMoneyError, while an entry of exactly "100.5"
				// passes.
				if (getMoney>canGetMoney) {
					ac_withDraw.showToastShort(getResources().getString(R.string.getMoneyError));
					return;
				}
				if (TextUtils.isEmpty(et_alipay_money.getText().toString().trim())) {
					ac_withDraw.showToastShort(getResources().getString(R.string.bank_money));
				}else if(TextUtils.isEmpty(et_true_name.getText().toString().trim())){
					ac_withDraw.showToastShort(getResources().getString(R.string.userNameError));
				}
				else if(TextUtils.isEmpty(et_alipay_number.getText().toString().trim())){
					ac_withDraw.showToastShort(getResources().getString(R.string.null_alipay_number));
				}else {
					HashMap<String, String>map = new HashMap<String, String>();
					map.put("token", MainActivity.mainActivity.getToken());
					// The bank field carries the localized alipay string in place of a bank name.
					// BankCardFrag posts to the same endpoint and sends the typed bank name here
					// instead.
					map.put("bank", getResources().getString(R.string.alipay));
					map.put("account", et_alipay_number.getText().toString().trim());
					map.put("uname", et_true_name.getText().toString().trim());
					map.put("money", ""+bank_money);
					GoWithdraw(map);
				}

			}
		});
		return view;
	}
	
	/**
	 * Builds RequestParams from the map through BaseActivity.encryption and POSTs them. The
	 * callback's result is cast to BaseBean, and only a msg of "ok" shows the success toast and
	 * finishes the host activity. Any other msg leaves the form open with nothing shown here.
	 */
	public void GoWithdraw(HashMap maps){

        HttpUtils httpUtils = new HttpUtils();

        Type type=new TypeToken<BaseBean>(){

        }.getType();

		String URL= "http://api.shop.example/member/putapplycash";

		RequestParams params = BaseActivity.encryption(maps, URL,"POST");

        httpUtils.send(HttpRequest.HttpMethod.POST, URL, params, new CustomCallBack(ac_withDraw, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {

                BaseBean baseBean=(BaseBean)object;

                if (baseBean.getMsg().equals("ok")) {
                    ac_withDraw.showToastShort(getResources().getString(R.string.withdraw_success));
                    getActivity().finish();
                }
            }
        }, type));

	}

}
