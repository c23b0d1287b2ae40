/*
 * Lets the user set a quantity and a mobile number for one item and submit the order. onCreate
 * reads the login data, the order list and a related object from the ContextUtil singleton, and
 * the item from the list_item1 extra, then shows the item's text and price. The quantity field's
 * watcher and the plus and minus buttons keep money_i_will_pay equal to quantity times price,
 * rounded to two decimals. On submit, that total is compared with the login balance: a total that
 * does not exceed it goes through NetDingDanMoneyOk and a larger one through NetDingDanGoodsInit.
 * Either success opens Ac_OrderConfirm for a result that onActivityResult handles.
 */
package com.brivavan.qingtuan.act;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_OrderConfirm;
import com.brivavan.qingtuan.async.ContextUtil;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataDingDan;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;
import com.brivavan.qingtuan.datautil.DataZhifuParams;
import com.brivavan.qingtuan.datautil.ZhuangTai;
import com.brivavan.qingtuan.net.dingdaninit.NetDingDanGoodsInit;
import com.brivavan.qingtuan.net.dingdaninit.NetDingDanMoneyOk;

import java.io.Serializable;
import java.util.List;

public class AtyNewTiJiaoDingDan extends Activity implements View.OnClickListener {

	private ContextUtil app;
	private TextView tv_tixing, aty_tijao_return, aty_tijiao_product,
			aty_tijiao_team_price, aty_tijiao_pay_money;
	private ImageView aty_tijiao_subnum, aty_tijiao_addnum;
	private Button aty_tijiao_tijiao;
	private EditText aty_tijiao_number, aty_tijiao_user_mobile;
	private Intent intent;
	private String inputPhone = "";
	private ZhuangTai dataNewsUntil;
	private DataLoginReturnNews login_get_news;
	private DataZhifuParams zhifuInitNews;
	private List<DataDingDan> result;
	private DataNewsUntil dataNewsUntils;
	
	/**
	 * Order total in the same units as the item price; it starts as the unit price and is
	 * recomputed whenever the quantity changes.
	 */
	private float money_i_will_pay;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tijiao);
		try {
			app = ContextUtil.getInstance();
			login_get_news=app.getLogin_get_news();
			result=app.getResult();
			login_get_news=app.getLogin_get_news();
			dataNewsUntils=app.getDataNewsUntils();
			tv_tixing = (TextView) findViewById(R.id.tv_tixing);
			aty_tijao_return = (TextView) findViewById(R.id.aty_tijao_return);
			aty_tijiao_product = (TextView) findViewById(R.id.aty_tijiao_product);
			aty_tijiao_team_price = (TextView) findViewById(R.id.aty_tijiao_team_price);
			aty_tijiao_subnum = (ImageView) findViewById(R.id.aty_tijiao_subnum);
			aty_tijiao_addnum = (ImageView) findViewById(R.id.aty_tijiao_addnum);
			aty_tijiao_number = (EditText) findViewById(R.id.aty_tijiao_number);
			aty_tijiao_pay_money = (TextView) findViewById(R.id.aty_tijiao_pay_money);
			aty_tijiao_user_mobile = (EditText) findViewById(R.id.aty_tijiao_user_mobile);
			aty_tijiao_tijiao = (Button) findViewById(R.id.aty_tijiao_tijiao);
			// 获取传过来的参数
			intent = getIntent();
			Serializable ser = intent.getSerializableExtra("list_item1");
			// 进行判断参数是不是目的参数，如果是可以进行相关转换
			if (ser instanceof ZhuangTai) {
				dataNewsUntil = (ZhuangTai) ser;
			}
			aty_tijao_return.setOnClickListener(this);
			// dataNewsUntil stays null if the extra is missing or is not a ZhuangTai; the call
			// below then throws, and the catch at the end skips the rest of setup, including the
			// click listeners. Content equal to the text null is treated like empty content.
			if (!dataNewsUntil.getContent().equals("")
					&& !dataNewsUntil.getContent().equals("null")) {
				tv_tixing.setText(dataNewsUntil.getContent());
				tv_tixing.setVisibility(View.VISIBLE);
			} else {
				tv_tixing.setVisibility(View.GONE);
			}
			aty_tijiao_product.setText(Config.subZeroAndDot(dataNewsUntil
					.getProduct()));
			aty_tijiao_pay_money.setText(dataNewsUntil.getPrice());
			aty_tijiao_team_price.setText(Config.subZeroAndDot(dataNewsUntil.getPrice()));
			// 设置默认的总价
			money_i_will_pay = Float.parseFloat(dataNewsUntil.getPrice());
			// The watcher is added after this setText, so setting the initial "1" does not fire
			// it, and the starting total comes from the line above.
			aty_tijiao_number.setText("1");
			// 数量改变时
			aty_tijiao_number.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String buyNum = aty_tijiao_number.getText().toString();
					// An empty or "0" field is reset to 1; that setText re-enters this watcher
					// once with "1", so the field never stays empty or exactly "0".
					if (buyNum.equals("") || buyNum.equals("0")) {
						aty_tijiao_number.setText("1");
						buyNum = "1";
					}
					Float Num = Float.parseFloat(buyNum);
					Float price = Float.parseFloat(dataNewsUntil.getPrice());
					// Rounds to cents: quantity 3 at price 19.99 gives 5997 after Math.round, and
					// 5997 / 100 = 59.97.
					money_i_will_pay = Math.round(Num * price * 100) / (float) 100;
					// The on-screen total is only updated here, so the plus and minus handlers
					// rely on their setText calls re-entering this watcher.
					aty_tijiao_pay_money.setText(Config.subZeroAndDot(""+money_i_will_pay));

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// 给手机号栏附上值
			aty_tijiao_user_mobile
					.setText((!login_get_news.getMobile().isEmpty() && !login_get_news
							.getMobile().equals("null")) ? login_get_news
							.getMobile() : "");

			// 设置监听
			aty_tijiao_subnum.setOnClickListener(this);
			aty_tijiao_addnum.setOnClickListener(this);
			aty_tijiao_tijiao.setOnClickListener(this);

		} catch (Exception e) {
		}

	}

	@TargetApi(9)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.aty_tijao_return:
			finish();
			break;
		// 数量减少
		case R.id.aty_tijiao_subnum:
			String num = aty_tijiao_number.getText().toString();
			// With "1" in the field, the else branch writes "0", which the watcher at once turns
			// back into "1", so this button cannot bring the quantity below 1.
			if (num.equals("0")) {
				aty_tijiao_number.setText("1");
				money_i_will_pay = Float.parseFloat(dataNewsUntil.getPrice());
			} else {
				aty_tijiao_number.setText("" + (Integer.parseInt(num) - 1));
				// 改变总价
				Float Num = Float.parseFloat(aty_tijiao_number.getText()
						.toString());
				Float price = Float.parseFloat(dataNewsUntil.getPrice());
				money_i_will_pay = Math.round(Num * price * 100) / (float) 100;
			}
			break;
		// 数量增加
		case R.id.aty_tijiao_addnum:
			String num2 = aty_tijiao_number.getText().toString();
			if (num2.isEmpty()) {
				aty_tijiao_number.setText("1");
			} else {
				aty_tijiao_number.setText("" + (Integer.parseInt(num2) + 1));
			}
			// 改变总价
			Float Num2 = Float.parseFloat(aty_tijiao_number.getText()
					.toString());
			Float price2 = Float.parseFloat(dataNewsUntil.getPrice());
			money_i_will_pay = Math.round(Num2 * price2 * 100) / (float) 100;
			break;
		case R.id.aty_tijiao_tijiao:
			// 立即参团 提交参团信息给支付界面/Config.I_HAVE_ENOUGH_MONEY; 如果你的钱足够就会进行直接
			inputPhone = aty_tijiao_user_mobile.getText().toString();
			// Only the length is checked, so any 11-character text passes, whether or not it is
			// all digits.
			if (!inputPhone.equals("") && inputPhone.length() == 11) {
				try {
					// The balance comes from login_get_news as a string. A total equal to the
					// balance still takes the balance path. If the balance fails to parse, the
					// exception is swallowed and nothing is submitted.
					if ((money_i_will_pay > Float.parseFloat(login_get_news
							.getMoney()))) {
						// The static flag records which path was chosen before its request starts.
						Config.I_HAVE_ENOUGH_MONEY = false;
						getPayInitNews(dataNewsUntil.getId(), aty_tijiao_number
								.getText().toString(), inputPhone);
					} else {
						Config.I_HAVE_ENOUGH_MONEY = true;
						getPayInitMoneyOk(dataNewsUntil.getId(), aty_tijiao_number
								.getText().toString(), inputPhone);
					}
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(AtyNewTiJiaoDingDan.this, "请正确填写手机号",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 通过用户的余额免密码支付
	 * @param goods_id
	 *            ：商品id
	 * @param buy_quantity
	 *            ：团购数量
	 * @param mobile
	 *            ：手机号
	 * @throws Exception 
	 */
	private void getPayInitMoneyOk(String goods_id, String buy_quantity,
			String mobile) throws Exception {
		// The dialog is dismissed in both callbacks, so each request ends by closing it.
		final ProgressDialog pd = ProgressDialog.show(this, "", "订单生成中");
		new NetDingDanMoneyOk(goods_id,buy_quantity,mobile,dataNewsUntil.getTeam_type(),new NetDingDanMoneyOk.SuccessCallBack() {
			@Override
			public void onSuccess(String pay_url_money_ok,String error_news,String team_price) {
				pd.dismiss();
				// 免密支付的order_url
				Config.pay_url_money_ok = pay_url_money_ok;
				// 跳转到支付界面
				Intent intent = new Intent(AtyNewTiJiaoDingDan.this, Ac_OrderConfirm.class);
				intent.putExtra("quantity", aty_tijiao_number.getText()
						.toString());
				intent.putExtra("sel_product", aty_tijiao_product
						.getText().toString());
				// Here team_price comes from the server response, while getPayInitNews takes it
				// from the returned DataZhifuParams.
				intent.putExtra("team_price", team_price);
				// 支付后在购买界面显示
				intent.putExtra("result", (Serializable)result);
				Bundle bundle=new Bundle();
				bundle.putSerializable("datanews",login_get_news);
				bundle.putSerializable("dataNewsUntil",dataNewsUntil);
				bundle.putSerializable("dataNewsUntils",dataNewsUntils);
				intent.putExtras(bundle);
				// Request code 0 plays no part on return, because onActivityResult looks only at
				// the result code.
				startActivityForResult(intent, 0);
			}
		}, new NetDingDanMoneyOk.FailCallBack() {
			@Override
			public void onFail(String error_news) {
				pd.dismiss();
				Toast.makeText(AtyNewTiJiaoDingDan.this, error_news, Toast.LENGTH_SHORT).show();
			}
		});

	}

	
	private void getPayInitNews(String id, String buy_quantity, String inputPhone2) throws Exception {
		final ProgressDialog pd = ProgressDialog.show(this, "", "订单生成中");
		
		new NetDingDanGoodsInit(id, buy_quantity, inputPhone2, dataNewsUntil.getTeam_type(),new NetDingDanGoodsInit.SuccessCallBack() {
			@Override
			public void onSuccess(DataZhifuParams dwzp) {
				pd.dismiss();
				// The payment parameters are stored on the ContextUtil singleton as well as in the
				// dwzp extra below.
				app.setZhifuInitNews(dwzp);
				// 跳转到支付界面
				Intent intent = new Intent(AtyNewTiJiaoDingDan.this, Ac_OrderConfirm.class);
				intent.putExtra("quantity", aty_tijiao_number.getText()
						.toString());
				intent.putExtra("sel_product", aty_tijiao_product
						.getText().toString());
				intent.putExtra("team_price", dwzp.getPrice());
				// 支付后在购买界面显示
				intent.putExtra("result", (Serializable)result);
				
				Bundle bundle=new Bundle();
				bundle.putSerializable("dwzp",dwzp);
				bundle.putSerializable("datanews",login_get_news);
				bundle.putSerializable("dataNewsUntil",dataNewsUntil);
				bundle.putSerializable("dataNewsUntils",dataNewsUntils);
				// This bundle is attached with putExtras, so it reaches Ac_OrderConfirm along with
				// the plain extras.
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		}, new NetDingDanGoodsInit.FailCallBack() {
			@Override
			public void onFail(String error_news) {
				pd.dismiss();
				Toast.makeText(AtyNewTiJiaoDingDan.this, error_news,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is examined: 6666 closes this screen too, and LOGIN_SUCCESS refills
		// the mobile from the login object captured in onCreate, without a fresh read from
		// ContextUtil.
		switch (resultCode) {
		case 6666:
			finish();
			break;
		case Config.LOGIN_SUCCESS:
			aty_tijiao_user_mobile.setText(login_get_news
					.getMobile());
			break;
		default:
			break;
		}
		
	}

}
