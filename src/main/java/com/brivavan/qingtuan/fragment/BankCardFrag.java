/*
 * Shows a bank-card withdrawal form. On a tap it reads the bank name, card number, holder name and
 * amount, then checks the amount against the current user's balance and the other fields in a
 * fixed order. The checked values are posted to the same withdrawal endpoint that the Alipay form
 * uses. When the server answers "ok", GoWithdraw closes the progress dialog, shows a success toast
 * and finishes the host activity, which must be an Ac_WithDraw.
 */
package com.brivavan.qingtuan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class BankCardFrag extends Fragment {

	EditText et_belong_bank, et_bankcard_number,et_bank_money,ed_holdcard_man;
	Button bt_go_withdraw;
	View view;
	/**
	 * Cast from getActivity() in onCreateView and used by GoWithdraw as the callback context. The
	 * validation toasts go through MainActivity.mainActivity instead.
	 */
	Ac_WithDraw ac_withDraw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_withdraw_bank, null);
		ac_withDraw = (Ac_WithDraw)getActivity();
		et_bank_money=(EditText)view.findViewById(R.id.et_bank_money);
		et_bankcard_number = (EditText) view.findViewById(R.id.et_bankcard_number);
		et_belong_bank = (EditText) view.findViewById(R.id.et_belong_bank);
		ed_holdcard_man=(EditText) view.findViewById(R.id.ed_holdcard_man);
		final UserBean userBean = MainActivity.mainActivity.getUserData();
		et_bank_money.setHint("本次可提现金额为"+userBean.getMoney()+"元");
		bt_go_withdraw = (Button) view.findViewById(R.id.bt_go_withdraw);
		bt_go_withdraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				String belong_bank = et_belong_bank.getText().toString().trim();
				String bankcard_number = et_bankcard_number.getText().toString().trim();
				String holdcard_man = ed_holdcard_man.getText().toString().trim();
				String bank_money = et_bank_money.getText().toString().trim();

				float getMoney,canGetMoney;

				try {
					// An empty or non-numeric amount, or a balance that is not a number, throws
					// here. The tap then ends silently after printing the stack trace.
					getMoney=Float.parseFloat(bank_money);
					canGetMoney=Float.parseFloat(userBean.getMoney());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}

				// For example, with a balance of "80" and an entry of "80.01", 80.01 > 80, so
				// getMoneyError is shown and nothing is sent.
				if (getMoney>canGetMoney){
					MainActivity.mainActivity.showToastShort(getResources().getString(R.string.getMoneyError));
					return;
				}

				if (TextUtils.isEmpty(bank_money)) {
					MainActivity.mainActivity.showToastShort(getResources().getString(R.string.bank_money));
				}else if (bankcard_number.length()<14 || bankcard_number.length()>25) {
					MainActivity.mainActivity.showToastLong(getResources().getString(R.string.null_bankcard_number));
				}else if (TextUtils.isEmpty(belong_bank)) {
					MainActivity.mainActivity.showToastLong(getResources().getString(R.string.null_belong_bank));
				}else if (TextUtils.isEmpty(holdcard_man)) {
					MainActivity.mainActivity.showToastLong(getResources().getString(R.string.bankUserNameError));
				}else {
					HashMap<String, String>map = new HashMap<String, String>();
					map.put("token", MainActivity.mainActivity.getToken());
					map.put("bank", et_belong_bank.getText().toString().trim());
					map.put("account", et_bankcard_number.getText().toString().trim());
					map.put("uname", ed_holdcard_man.getText().toString().trim());
					// The amount is sent as the trimmed text, not as the parsed float, so "50.00"
					// reaches the server as "50.00".
					map.put("money", et_bank_money.getText().toString().trim());
					GoWithdraw(map);
				}
			}
		});
		return view;
	}

	public void GoWithdraw(HashMap<String, String> maps){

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
                    // On "ok" the progress dialog is closed first, then the toast is shown, then
                    // the activity is finished. Any other msg skips all three here.
                    ac_withDraw.closeProgressDialog("ds");
                    ac_withDraw.showToastShort(getActivity().getResources().getString(R.string.withdraw_success));
                    getActivity().finish();
                }

            }
        },type));

	}


}
