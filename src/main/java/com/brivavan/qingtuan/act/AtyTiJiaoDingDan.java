/*
 * Order-submission screen for one item. It reads a ZhuangTai from the "list_item1" extra and login
 * and list data from the ContextUtil singleton, then shows the product name, unit price and an
 * optional notice. The quantity field and its +/− buttons keep money_i_will_pay equal to quantity
 * × price. On submit it checks the phone's length and picks one of two order requests, depending
 * on the balance cached in the "gengxin" preferences. Both requests open Ac_OrderConfirm for a
 * result, and result code 6666 closes this screen as well. Any exception in onCreate is caught, so
 * the setup steps after it do not run.
 */
package com.brivavan.qingtuan.act;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;
import com.brivavan.qingtuan.datautil.DataZhifuParams;
import com.brivavan.qingtuan.datautil.ZhuangTai;
import com.brivavan.qingtuan.net.dingdaninit.NetDingDanGoodsInit;
import com.brivavan.qingtuan.net.dingdaninit.NetDingDanMoneyOk;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String.isEmpty, used below, needs API level 9 (Gingerbread).
 */
@SuppressLint({ "NewApi", })
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AtyTiJiaoDingDan extends Activity implements View.OnClickListener {

	private TextView aty_tijao_return, aty_tijiao_pay_money,
			aty_tijiao_product, aty_tijiao_team_price;
	
	private ImageView aty_tijiao_subnum, aty_tijiao_addnum;
	private Button aty_tijiao_tijiao;
	private EditText aty_tijiao_number;
	private EditText aty_tijiao_user_mobile;
	private DataLoginReturnNews dataNews;
	// Set only when the extra is a ZhuangTai. Otherwise it stays null, the first getContent call
	// throws, and the empty catch in onCreate skips all the setup that follows.
	private ZhuangTai dataNewsUntil;
	private Intent intent;
	private TextView tv_tixing;
	private String mobile;
	// Cached balance text from preferences, "" when absent. It is compared with the total on
	// submit.
	private String money;
	// Total rounded to cents. It is recomputed by the text watcher and by the +/− buttons.
	private float money_i_will_pay;
	private ContextUtil app;
	private DataZhifuParams zhifuInitNews;
	private DataNewsUntil dataNewsUntils;
	public List<DataNewsUntil> dataList;
	private String inputPhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tijiao);
		app = ContextUtil.getInstance();

		try {
			// 拿数据对象
			
			intent = getIntent();
			 dataNews=app.getLogin_get_news();
			 dataList=app.getDataList();
			 dataNewsUntils=app.getDataNewsUntils();
			Serializable ser = intent.getSerializableExtra("list_item1");
			
			if (ser instanceof ZhuangTai) {
				dataNewsUntil = (ZhuangTai) ser;
			}

			// 提示
			tv_tixing = (TextView) findViewById(R.id.tv_tixing);
			// 返回
			aty_tijao_return = (TextView) findViewById(R.id.aty_tijao_return);
			// 产品名称
			aty_tijiao_product = (TextView) findViewById(R.id.aty_tijiao_product);
			// 单价
			aty_tijiao_team_price = (TextView) findViewById(R.id.aty_tijiao_team_price);
			// 数量减号
			aty_tijiao_subnum = (ImageView) findViewById(R.id.aty_tijiao_subnum);
			// 数量加号
			aty_tijiao_addnum = (ImageView) findViewById(R.id.aty_tijiao_addnum);

			// 购买数量
			aty_tijiao_number = (EditText) findViewById(R.id.aty_tijiao_number);
			// 应付金额
			aty_tijiao_pay_money = (TextView) findViewById(R.id.aty_tijiao_pay_money);
			// 填手机号
			aty_tijiao_user_mobile = (EditText) findViewById(R.id.aty_tijiao_user_mobile);
			// 提交订单
			aty_tijiao_tijiao = (Button) findViewById(R.id.aty_tijiao_tijiao);
			// 返回键设置监听
			aty_tijao_return.setOnClickListener(this);

			// The notice is hidden when the content is empty or the literal text "null".
			if (dataNewsUntil.getContent().equals("")
					|| dataNewsUntil.getContent().equals("null")) {
				tv_tixing.setVisibility(View.GONE);
			} else {
				tv_tixing.setText(dataNewsUntil.getContent());
				tv_tixing.setVisibility(View.VISIBLE);
			}

			// 填入名字
			aty_tijiao_product.setText(Config.subZeroAndDot(dataNewsUntil
					.getProduct()));
			// 填入应付
			aty_tijiao_pay_money.setText(dataNewsUntil.getPrice());
			// 填入团购价格
			aty_tijiao_team_price.setText(Config.subZeroAndDot(dataNewsUntil.getPrice()));
			// The starting total is the unit price, matching the initial quantity of "1".
			money_i_will_pay = Float.parseFloat(dataNewsUntil.getPrice());
			aty_tijiao_number.setText("1");
			// 数字更改监听
			aty_tijiao_number.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String buyNum = aty_tijiao_number.getText().toString();
					// Empty or "0" becomes "1". This setText fires the watcher again with "1".
					if (buyNum.equals("") || buyNum.equals("0")) {
						aty_tijiao_number.setText("1");
						buyNum = "1";
					}
					Float Num = Float.parseFloat(buyNum);
					Float price = Float.parseFloat(dataNewsUntil.getPrice());
					// Example: quantity 3 at price 12.5 gives round(3750) / 100 = 37.5, which
					// subZeroAndDot then formats for display.
					money_i_will_pay = Math.round(Num * price * 100.0f) / 100.0f;
					aty_tijiao_pay_money
							.setText(Config.subZeroAndDot(money_i_will_pay + ""));

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String buyNum = aty_tijiao_number.getText().toString();
					try {
						// A max_number of "0" means a cap of 500. Otherwise typing 12 with a max
						// of 10 sets "10", which fires the watcher again, and 10 passes the check.
						if (dataNewsUntil.getMax_number().equals("0")) {
							if (Integer.parseInt(buyNum) > 500) {

								aty_tijiao_number.setText("500");
								
							}

						} else {
							if (Integer.parseInt(buyNum) > Integer
									.parseInt(dataNewsUntil.getMax_number())) {
								aty_tijiao_number.setText(dataNewsUntil.getMax_number());

							}
						}

					} catch (Exception e) {
						// Text that is not an integer is reset to "1". Skipping the reset when the
						// text is already "1" stops setText from firing the watcher over and over.
						if (!buyNum.equals("1")) {
							aty_tijiao_number.setText("1");
						}

					}

				}

			});
			// 取缓存中的号码
			SharedPreferences preferences = getSharedPreferences("gengxin",
					MODE_PRIVATE);
			// The phone number and balance both come from the private "gengxin" preferences, with
			// "" as the default for each.
			mobile = preferences.getString("mobile", "");
			money = preferences.getString("money", "");
			if (mobile.isEmpty() || mobile.equals("null")) {
				aty_tijiao_user_mobile.setText("");
			} else {
				aty_tijiao_user_mobile.setText(mobile);
			}

			// 设置监听
			aty_tijiao_subnum.setOnClickListener(this);// -
			aty_tijiao_addnum.setOnClickListener(this);// +
			aty_tijiao_tijiao.setOnClickListener(this);// 提交
		} catch (Exception e) {
		}

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aty_tijao_return:
			finish();
			break;
		case R.id.aty_tijiao_subnum:
			String num = aty_tijiao_number.getText().toString();
			// Pressing minus at "1" sets "0". The watcher turns that back into "1" at once, so the
			// total below is computed from 1.
			if (num.isEmpty() || num.equals("0")) {
				aty_tijiao_number.setText("1");
				money_i_will_pay = Float.parseFloat(dataNewsUntil.getPrice());
			} else {
				aty_tijiao_number.setText(Integer.parseInt(num) - 1 + "");
				Float Num = Float.parseFloat(aty_tijiao_number
						.getText().toString());
				Float price = Float.parseFloat(dataNewsUntil.getPrice());
				money_i_will_pay = Math.round(Num * price * 100.0f) / 100.0f;
			}
			break;
		case R.id.aty_tijiao_addnum:
			String num2 = aty_tijiao_number.getText().toString();
			if (num2.isEmpty()) {
				aty_tijiao_number.setText("1");
			} else {

				aty_tijiao_number.setText((Integer.parseInt(num2) + 1) + "");
			}
			// The quantity is re-read after setText, so the total uses whatever value the watcher
			// left, including a capped one.
			Float Num2 = Float.parseFloat(aty_tijiao_number.getText().toString());
			Float price2 = Float.parseFloat(dataNewsUntil.getPrice());

			money_i_will_pay = Math.round(Num2 * price2 * 100.0f) / 100.0f;
			break;
		case R.id.aty_tijiao_tijiao:

			inputPhone = aty_tijiao_user_mobile.getText().toString().trim();

			// Only emptiness and an 11-character length are checked here.
			if (inputPhone.equals("") || inputPhone.length() != 11) {// 非空及长度判断

				Toast.makeText(this, "请正确填写手机号", Toast.LENGTH_SHORT).show();
				return;

			} else {
				try {
					// If there is no cached balance or the total is above it, the goods-init
					// request is used; otherwise the balance request is used. An unparsable
					// balance throws, and the catch ends the click with no request and no message.
					if (money.isEmpty() || money_i_will_pay > Float.parseFloat(money)) {
						// This static flag records which order path was taken, for other screens
						// to read.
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
			}

			break;
		}

	}

	// 余额付款申请配置信息
	private void getPayInitMoneyOk(String goodsId, String goodsNum,
			String inputPhone) throws Exception {
		// The dialog is dismissed in both the success and the failure callback.
		final ProgressDialog pd = ProgressDialog.show(this, "", "订单生成中");
		new NetDingDanMoneyOk(goodsId, goodsNum, inputPhone,
				dataNewsUntil.getTeam_type(), new NetDingDanMoneyOk.SuccessCallBack() {

					@Override
					public void onSuccess(String pay, String biaozhi,String price) {
						pd.dismiss();
						// The pay value from the balance request is kept in a static Config field,
						// not in the intent.
						Config.pay_url_money_ok = pay;
						Toast.makeText(AtyTiJiaoDingDan.this, "订单生成成功", Toast.LENGTH_SHORT)
								.show();

						Intent intent = new Intent(AtyTiJiaoDingDan.this,
								Ac_OrderConfirm.class);
						intent.putExtra("quantity", aty_tijiao_number.getText()
								.toString());
						intent.putExtra("sel_product", aty_tijiao_product
								.getText().toString());
						intent.putExtra("team_price", price);
						intent.putExtra("biaozhi", biaozhi);
						intent.putExtra("listobj", (Serializable) dataList);
						Bundle bundle = new Bundle();
						bundle.putSerializable("datanews", dataNews);
						bundle.putSerializable("dataNewsUntil", dataNewsUntil);
						bundle.putSerializable("dataNewsUntils", dataNewsUntils);
						intent.putExtras(bundle);
						// Request code 0. onActivityResult switches only on the result code.
						AtyTiJiaoDingDan.this.startActivityForResult(intent, 0);

					}
				}, new NetDingDanMoneyOk.FailCallBack() {

					@Override
					public void onFail(String error) {
						pd.dismiss();
						Toast.makeText(AtyTiJiaoDingDan.this, error, Toast.LENGTH_SHORT).show();

					}
				});
	}

	// 支付申请配置信息
	private void getPayInitNews(String goodsId, String goodsNum,
			String inputPhone) throws Exception {
		final ProgressDialog pd = ProgressDialog.show(this, "", "订单生成中");
		new NetDingDanGoodsInit(goodsId, goodsNum, inputPhone,
				dataNewsUntil.getTeam_type(), new NetDingDanGoodsInit.SuccessCallBack() {

					@Override
					public void onSuccess(final DataZhifuParams dwzp) {
						pd.dismiss();
						// The payment params are stored in the app singleton and are also passed
						// in the bundle as "dwzp".
						app.setZhifuInitNews(dwzp);
						Toast.makeText(AtyTiJiaoDingDan.this, "订单生成成功", Toast.LENGTH_SHORT)
								.show();

						Intent intent = new Intent(AtyTiJiaoDingDan.this,
								Ac_OrderConfirm.class);
						intent.putExtra("quantity", aty_tijiao_number.getText()
								.toString());
						intent.putExtra("sel_product", aty_tijiao_product
								.getText().toString());
						intent.putExtra("team_price", dwzp.getPrice());
						// On this path the "biaozhi" extra comes from the params' error field.
						intent.putExtra("biaozhi", dwzp.getError());
						intent.putExtra("listobj", (Serializable) dataList);
						Bundle bundle = new Bundle();
						bundle.putSerializable("datanews", dataNews);
						bundle.putSerializable("dataNewsUntil", dataNewsUntil);
						bundle.putSerializable("dataNewsUntils", dataNewsUntils);
						bundle.putSerializable("dwzp", dwzp);
						intent.putExtras(bundle);
						AtyTiJiaoDingDan.this.startActivityForResult(intent, 0);

					}
				}, new NetDingDanGoodsInit.FailCallBack() {

					@Override
					public void onFail(String error) {
						pd.dismiss();
						Toast.makeText(AtyTiJiaoDingDan.this, error, Toast.LENGTH_SHORT).show();

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// LOGIN_SUCCESS refills the phone field with the mobile read in onCreate, not re-read from
		// preferences. 6666 closes this screen after the confirmation screen returns.
		switch (resultCode) {
		case Config.LOGIN_SUCCESS:
			aty_tijiao_user_mobile.setText(mobile);
			break;
		case 6666:
			finish();
			break;
		}

	}
	/**
	 * 手机号码验证
	 */
	public boolean isMobileNO(String mobiles) {
		// Matches 11 digits: 13 then any digit, 15 then a digit other than 4, or 18 then 0 or 5–9,
		// followed by 8 more digits. For example, "13812345678" matches and "15412345678" does
		// not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
