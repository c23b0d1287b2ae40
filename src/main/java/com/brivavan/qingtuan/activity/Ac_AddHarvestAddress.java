/*
 * Lets the user add, edit or delete a shipping address, choosing province, city and district from
 * three linked drop-down lists built from a JSON asset. onCreate reads the intent's "type" extra:
 * an "old" value loads an AddressBean for editing and shows a delete button in the action bar.
 * initData then parses the asset and fills the lists in order, province, then city, then district,
 * and each pick rebuilds the lists below it through the shared provinceIndex. Save checks the form
 * and posts an add or edit request, while delete first asks for confirmation. A success in any of
 * these broadcasts a "refresh" action and finishes the screen, and an add started with a
 * "commitorder" extra also returns the new address as the result.
 */
package com.brivavan.qingtuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;
import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.DBCityAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.AddressBean;
import com.brivavan.qingtuan.entity.AllPCityBean;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityList;
import com.brivavan.qingtuan.entity.SBean;
import com.brivavan.qingtuan.entity.StreetBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.MyListItem;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest.HttpMethod;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ac_AddHarvestAddress extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.et_userName)
	private EditText et_userName;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_street)
	private EditText et_street;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_district)
	private TextView tv_district;
	@ViewInject(R.id.tv_province)
	private TextView tv_probince;
	@ViewInject(R.id.tv_save)
	private TextView tv_save;
	@ViewInject(R.id.address_check_box)
	private CheckBox address_check_box;
	@ViewInject(R.id.et_zipCode)
	private EditText et_zipCode;
	@ViewInject(R.id.rl_check)
	private RelativeLayout rl_check;
	/**
	 * Each list sits inside the popup built by PopupWindow1, 2 or 3, and gets a new adapter and
	 * item listener every time its level is rebuilt.
	 */
	private ListView list_province, list_district, list_city;
	private PopupWindow popupWindow1, popupWindow2, popupWindow3;
	private int width;
	/**
	 * Reassigned by each PopupWindowN call and used only for that popup's lookups, so after
	 * initView it holds the district popup's root.
	 */
	private ViewGroup view;
	/**
	 * Index into the asset's citylist of the province whose cities are showing. initPopupWindow2
	 * sets it and initPopupWindow3 reads it, so the district list always follows the last province
	 * passed to initPopupWindow2.
	 */
	private int provinceIndex;
	/**
	 * Set only by item clicks. Saving reads the TextViews instead, so a default first-entry choice
	 * that was never clicked is still sent.
	 */
	private String province = null, city = null, district = null;

	private AllPCityBean allPCityBean;

	private AddressBean addressBean;

	private Context context;

	/**
	 * Sent as default_type. Starts as "Y" and changes only through the checkbox listener or when
	 * an edited address is loaded.
	 */
	private String default_type = "Y";

	/**
	 * Result code given to setResult when a new address is returned for order selection.
	 */
	private static final int ADDRESSRESULTCODE = 123;

	/**
	 * True only when there is no "type" extra and a "commitorder" extra is present.
	 */
	private boolean isSelectAddress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_addharest_address);
		ViewUtils.inject(this);
		context = this;
		String type = getIntent().getStringExtra("type");
		// initView must come before initData, because initData fills the list views that the
		// PopupWindowN methods create.
		initView();
		if (type != null) {
			if (type.equals("new")) {

			}
			if (type.equals("old")) {
				actionBarView.getRightMenu().setVisibility(View.VISIBLE);
				actionBarView.setRightBtnText("删除");
				actionBarView.getRightMenu().setOnClickListener(this);
				addressBean = (AddressBean) getIntent().getSerializableExtra(
						"data");
				// Copied before initData so the flag already matches the saved address before the
				// checkbox is set.
				default_type = addressBean.getDefault_type();
			}
		} else {
			if (getIntent().getStringExtra("commitorder") != null) {
				isSelectAddress = true;
			}
		}
		initData();
	}

	private void initData() {
		String city = getJson("city.json");
		Type type = new TypeToken<AllPCityBean>() {
		}.getType();
		// Everything after this line depends on the asset parsing to a bean with a non-empty
		// citylist.
		allPCityBean = getGson().fromJson(city, type);
		// The checkbox listener is attached only after this call, so the setChecked calls made
		// while loading an edited address do not go through it; those branches set default_type
		// themselves.
		initPopupWindow1();

		// 默认地址
		address_check_box
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Maps the checkbox state to the "Y"/"N" strings the server receives.
						default_type = isChecked ? "Y" : "N";

					}
				});

	}

	/**
	 * 初始化视见
	 */
	private void initView() {
		// The three popups are created here, once, and reused for the life of the screen.
		initActionBar();
		PopupWindow1();
		PopupWindow2();
		PopupWindow3();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		tv_probince.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_district.setOnClickListener(this);
		rl_check.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Views have no measured width until layout, so the popups take the province field's width
		// once the window has focus. All three use that same width.
		if (hasFocus) {
			width = tv_probince.getWidth();
			popupWindow1.setWidth(width);
			popupWindow2.setWidth(width);
			popupWindow3.setWidth(width);
		}
	}

	/**
	 * 初始化弹出框 省
	 */
	private void PopupWindow1() {
		view = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_window, null);
		// Only this popup is created focusable, through the fourth argument. The city and district
		// popups are not.
		popupWindow1 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		list_province = (ListView) view.findViewById(R.id.popup_list);
		popupWindow1.setBackgroundDrawable(getResources().getDrawable(
				R.color.tffffff));
		// Together with the background drawable set above, this lets a touch outside the popup
		// dismiss it.
		popupWindow1.setOutsideTouchable(true);
	}

	/**
	 * 初始化弹出框 市
	 */
	private void PopupWindow2() {
		view = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_window, null);
		popupWindow2 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		list_city = (ListView) view.findViewById(R.id.popup_list);
		popupWindow2.setBackgroundDrawable(getResources().getDrawable(
				R.color.tffffff));
		popupWindow2.setOutsideTouchable(true);

	}

	/**
	 * 初始化弹出框 区县
	 */
	private void PopupWindow3() {
		view = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_window, null);
		popupWindow3 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		list_district = (ListView) view.findViewById(R.id.popup_list);
		popupWindow3.setBackgroundDrawable(getResources().getDrawable(
				R.color.tffffff));
		popupWindow3.setOutsideTouchable(true);
	}

	/**
	 * 初始化弹出框的省
	 */
	public void initPopupWindow1() {
		List<MyListItem> list = new ArrayList<MyListItem>();
		// Province names are taken from getP of each citylist entry in asset order, so a list
		// position equals a citylist index.
		for (int i = 0; i < allPCityBean.getCitylist().size(); i++) {
			MyListItem item = new MyListItem();
			item.setName(allPCityBean.getCitylist().get(i).getP());
			list.add(item);
		}
		if (addressBean != null) {
			// 回显已有地址信息
			tv_probince.setText(addressBean.getProvince());
			// Edit mode: the saved province name is matched against the asset to find which city
			// and district lists to build.
			for (int i = 0; i < allPCityBean.getCitylist().size(); i++) {
				// The character "省" is stripped from the saved name before comparing, because the
				// asset names are compared without it.
				if (allPCityBean.getCitylist().get(i).getP()
						.equals(addressBean.getProvince().replaceAll("省", ""))) {
					// initPopupWindow2 writes the first city and district into the TextViews, and
					// the lines after overwrite them with the saved values, so this call must come
					// first. The saved area goes to tv_city and the saved city to tv_district, the
					// same mapping that addAddress sends.
					initPopupWindow2(i);
					tv_city.setText(addressBean.getArea());
					tv_district.setText(addressBean.getCity());
					et_userName.setText(addressBean.getName());
					et_phone.setText(addressBean.getMobile());
					et_zipCode.setText(addressBean.getZipcode());
					et_street.setText(addressBean.getStreet());
					if (addressBean.getDefault_type().equals("Y")) {
						address_check_box.setChecked(true);
						default_type = "Y";
					} else {
						address_check_box.setChecked(false);
						default_type = "N";
					}
					// Stops at the first match. If nothing matches, only the province text and
					// none of the other fields are filled, and the city and district lists get no
					// adapters.
					break;
				}
			}
		} else {
			// New address: the first province is chosen by default, and through initPopupWindow2
			// so are its first city and first district.
			if (list.size() > 0) {
				tv_probince.setText(list.get(0).getName());
				initPopupWindow2(0);
			}
		}

		// 绑定适配器
		DBCityAdapter DBCityAdapter1 = new DBCityAdapter(context, list);
		list_province.setAdapter(DBCityAdapter1);
		// The listener keeps the same list as the adapter so that click positions match the shown
		// names.
		list_province.setOnItemClickListener(new PopupWindowOnSelectedListener1(
				list));
	}

	/**
	 * 初始化弹出框的市
	 */
	public void initPopupWindow2(int position) {
		List<MyListItem> list = new ArrayList<MyListItem>();
		provinceIndex = position;
		// A province whose first C entry has a null getA is treated as a municipality, and its C
		// entries are used directly as districts. This requires getC to be non-empty.
		if (allPCityBean.getCitylist().get(position).getC().get(0).getA() != null) {// 不直辖市

			for (int i = 0; i < allPCityBean.getCitylist().get(position)
					.getC().size(); i++) {
				MyListItem item = new MyListItem();
				item.setName(allPCityBean.getCitylist().get(position).getC()
						.get(i).getN());
				list.add(item);
			}
			if (list.size() > 0) {
				tv_city.setText(list.get(0).getName());
			}
			DBCityAdapter DBCityAdapter1 = new DBCityAdapter(context, list);
			// Clicking is turned back on here because the municipality branch turns it off.
			tv_city.setClickable(true);
			list_city.setAdapter(DBCityAdapter1);
			list_city
					.setOnItemClickListener(new PopupWindowSelectedListener2(
							list));
		} else { // 直辖市
			// For a municipality the city field repeats the province name and cannot be tapped.
			// The old city adapter stays attached but cannot be opened from tv_city.
			tv_city.setText(tv_probince.getText().toString());
			tv_city.setClickable(false);
		}

		// The district list is always reset to the first city's areas when the province changes.
		initPopupWindow3(0);
	}

	/*
	 * 初始化弹出框的区县
	 */
	public void initPopupWindow3(int position) {
		List<MyListItem> list = new ArrayList<MyListItem>();
		// Same municipality test as in initPopupWindow2, applied to provinceIndex. position is a
		// city index in the first branch and is ignored in the second, which lists the C entries
		// themselves.
		if (allPCityBean.getCitylist().get(provinceIndex).getC().get(0).getA() != null) {// 不直辖市

			for (int i = 0; i < allPCityBean.getCitylist().get(provinceIndex)
					.getC().get(position).getA().size(); i++) {
				MyListItem item = new MyListItem();
				item.setName(allPCityBean.getCitylist().get(provinceIndex)
						.getC().get(position).getA().get(i).getS());
				list.add(item);
			}
		} else { // 直辖市
			for (int i = 0; i < allPCityBean.getCitylist().get(provinceIndex)
					.getC().size(); i++) {
				MyListItem item = new MyListItem();
				item.setName(allPCityBean.getCitylist().get(provinceIndex)
						.getC().get(i).getN());
				list.add(item);
			}
		}
		// The first district becomes the default. With an empty list the previous text stays.
		if (list.size() > 0) {
			tv_district.setText(list.get(0).getName());
		}
		DBCityAdapter DBCityAdapter1 = new DBCityAdapter(context, list);
		list_district.setAdapter(DBCityAdapter1);
		list_district.setOnItemClickListener(new PopupWindowSelectedListener3(
				list));
	}

	/**
	 * 点击省份 对应弹出框的item的点击事件
	 */
	class PopupWindowOnSelectedListener1 implements OnItemClickListener {
		/**
		 * Holds the names shown in the province popup, in citylist order.
		 */
		List<MyListItem> listItem;

		public PopupWindowOnSelectedListener1(List<MyListItem> list) {
			this.listItem = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			province = listItem.get(position).getName();
			tv_probince.setText(province);
			if (popupWindow1.isShowing()) {
				popupWindow1.dismiss();
			}
			// position indexes citylist directly, because the province list was built in asset
			// order.
			initPopupWindow2(position);
		}

	}

	/**
	 * 点击市 对应弹出框的item的点击事件
	 */
	class PopupWindowSelectedListener2 implements OnItemClickListener {
		List<MyListItem> listItem;

		public PopupWindowSelectedListener2(List<MyListItem> list) {
			this.listItem = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			city = listItem.get(position).getName();
			tv_city.setText(city);
			if (popupWindow2.isShowing()) {
				popupWindow2.dismiss();
			}
			// position indexes getC of the province at provinceIndex, matching the order in which
			// initPopupWindow2 built the city list.
			initPopupWindow3(position);
		}

	}

	/**
	 * 点击区县 对应弹出框的item的点击事件
	 */
	class PopupWindowSelectedListener3 implements OnItemClickListener {
		List<MyListItem> listItem;

		public PopupWindowSelectedListener3(List<MyListItem> list) {
			this.listItem = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			district = listItem.get(position).getName();
			tv_district.setText(district);
			if (popupWindow3.isShowing()) {
				popupWindow3.dismiss();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_province:
			// Each field toggles its own popup below itself.
			if (popupWindow1.isShowing()) {
				popupWindow1.dismiss();
			} else {
				popupWindow1.showAsDropDown(tv_probince);
			}
			break;
		case R.id.tv_city:
			if (popupWindow2.isShowing()) {
				popupWindow2.dismiss();
			} else {
				popupWindow2.showAsDropDown(tv_city);
			}
			break;
		case R.id.tv_district:
			if (popupWindow3.isShowing()) {
				popupWindow3.dismiss();
			} else {
				popupWindow3.showAsDropDown(tv_district);
			}
			break;
		case R.id.rl_check:
			// Inverts the checkbox state; the listener then updates default_type.
			address_check_box.setChecked(address_check_box.isChecked() ? false
					: true);
			break;
		case R.id.tv_save:
			// 检查信息
			if (TextUtils.isEmpty(et_userName.getText().toString())) {
				showToastShort("请输入收件人姓名");
				return;
			}
			if (!ValidationUtils.isMobile(et_phone.getText().toString())) {
				showToastShort(getResString(R.string.phoneNum_Error));
				return;
			}
			if (TextUtils.isEmpty(et_street.getText().toString().trim())) {
				showToastShort("请输入详细地址");
				return;
			}
			if (!ValidationUtils.isConSpeCharacters(et_userName.getText()
					.toString().replaceAll("\\s*", ""))) {
				showToastShort("姓名不能包含特殊字符");
				return;
			}
			if (!ValidationUtils.isConSpeCharacters(et_street.getText()
					.toString().replaceAll("\\s*", ""))) {
				showToastShort("收货地址不能包含特殊字符");
				return;
			}
			// A non-null addressBean means the screen opened in edit mode.
			if (addressBean != null) {
				editAddress();
			} else {
				addAddress();
			}
			break;
		// The right menu is shown and wired to this listener only in "old" mode.
		case R.id.ll_head_rightmenu:
			// autoDismiss closes the dialog on either button, and only the positive button
			// triggers delAddress.
			new MaterialDialog.Builder(this)
					.callback(new ButtonCallback() {

						@Override
						public void onPositive(MaterialDialog dialog) {
							// 删除地址
							delAddress();
							super.onPositive(dialog);
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							super.onNegative(dialog);
						}
					}).title(getResString(R.string.tip))
					.content("确定删除此收货地址?")
					.positiveText(getResString(R.string.confirm))
					.progressIndeterminateStyle(false)
					.negativeText(getResString(R.string.cancel))
					.autoDismiss(true).show();

			break;

		default:
			break;
		}

	}

	/**
	 * 添加地址
	 */
	private void addAddress() {
		// The type is handed to CustomCallBack together with the result callback, and customResult
		// casts its argument to BaseBean.
		Type type = new TypeToken<BaseBean>() {
		}.getType();
		HashMap<String, String> params = new HashMap<>();
		// The province, city and district TextViews are sent as "province", "area" and "city",
		// matching the fields that initPopupWindow1 reads back.
		params.put("province", tv_probince.getText().toString());
		params.put("area", tv_city.getText().toString());
		params.put("city", tv_district.getText().toString());
		// The "\\s*" pattern removes every whitespace run, so "12 Main St" is sent as "12MainSt".
		params.put("street", et_street.getText().toString()
				.replaceAll("\\s*", ""));
		// zipcode is sent only when the field is non-empty, and the parameter is omitted
		// otherwise.
		if (!TextUtils.isEmpty(et_zipCode.getText().toString())) {
			params.put("zipcode", et_zipCode.getText().toString());
		}
		params.put("name", et_userName.getText().toString()
				.replaceAll("\\s*", ""));
		params.put("mobile", et_phone.getText().toString());
		params.put("default_type", default_type);
		params.put("token", getToken());
		// encryption builds the RequestParams from the map, the URL and the method string, and the
		// same URL and method are then used for the send.
		RequestParams p = encryption(params,
				"https://api.shop-demo.example/user/addUserAddress", "POST");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, "https://api.shop-demo.example/user/addUserAddress", p,
				new CustomCallBack(Ac_AddHarvestAddress.this,
						new CustomCallBackResult() {

							@Override
							public void customResult(Object object) {
								BaseBean baseBean = (BaseBean) object;
								// Only code "0" is handled. Any other code leaves the screen open
								// without a message from this callback.
								if (baseBean.getCode().equals("0")) {
									showToastShort(getResString(R.string.addSuccess));
									Intent intent = new Intent();
									intent.setAction("refresh");
									intent.setPackage("com.brivavan.qingtuan");
									sendBroadcast(intent);

									// Rebuilds the sent values for the caller, without zipcode,
									// default_type or an id.
									AddressBean addB = new AddressBean();
									addB.setName(et_userName.getText()
											.toString()
											.replaceAll("\\s*", ""));
									addB.setMobile(et_phone.getText().toString());
									addB.setProvince(tv_probince.getText()
											.toString());
									addB.setArea(tv_city.getText().toString());
									addB.setCity(tv_district.getText()
											.toString());
									addB.setStreet(et_street.getText()
											.toString()
											.replaceAll("\\s*", ""));
									// The result is set only when the screen was opened with a
									// "commitorder" extra.
									if (isSelectAddress) {
										Intent addressIntent = new Intent();
										Bundle b = new Bundle();
										b.putSerializable("address", addB);
										addressIntent.putExtras(b);
										setResult(ADDRESSRESULTCODE,
												addressIntent);

									}
									// Finishing here also delivers the result set just above.
									finish();
								}
							}
						}, type, true

				));
	}

	/**
	 * 读取assets中的json文件
	 */
	private String getJson(String fileName) {
		// Lines are joined without separators. That is harmless for JSON, since line breaks there
		// only separate tokens.
		StringBuilder stringBuilder = new StringBuilder();
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					getAssets().open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();

	}

	/**
	 * 编辑地址
	 */
	private void editAddress() {
		Type type = new TypeToken<BaseBean>() {
		}.getType();
		HashMap<String, String> params = new HashMap<>();
		params.put("province", tv_probince.getText().toString());
		params.put("area", tv_city.getText().toString());
		params.put("city", tv_district.getText().toString());
		params.put("street", et_street.getText().toString()
				.replaceAll("\\s*", ""));
		if (!TextUtils.isEmpty(et_zipCode.getText().toString())) {
			params.put("zipcode", et_zipCode.getText().toString());
		}
		params.put("name", et_userName.getText().toString()
				.replaceAll("\\s*", ""));
		params.put("mobile", et_phone.getText().toString());
		params.put("default_type", default_type);
		params.put("token", getToken());
		// The only parameter that differs from addAddress: it identifies the record to update on
		// the server.
		params.put("address_id", addressBean.getId());
		RequestParams p = encryption(params,
				"https://api.shop-demo.example/user/editUserAddress", "POST");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, "https://api.shop-demo.example/user/editUserAddress", p,
				new CustomCallBack(Ac_AddHarvestAddress.this,
						new CustomCallBackResult() {

							@Override
							public void customResult(Object object) {
								BaseBean baseBean = (BaseBean) object;
								if (baseBean.getCode().equals("0")) {
									showToastShort(getResString(R.string.editSuccess));
									Intent intent = new Intent();
									intent.setAction("refresh");
									intent.setPackage("com.brivavan.qingtuan");
									sendBroadcast(intent);
									// The edit path sets no result, so a calling screen learns of
									// the change only through the "refresh" broadcast.
									finish();
								}
							}
						}, type, true

				));
	}

	/**
	 * 删除地址
	 */
	private void delAddress() {
		Type type = new TypeToken<BaseBean>() {
		}.getType();
		HashMap<String, String> params = new HashMap<>();
		// Only the id and token are sent, and the form fields play no part in deletion.
		params.put("address_id", addressBean.getId());
		params.put("token", getToken());
		RequestParams p = encryption(params,
				"https://api.shop-demo.example/user/deleteUserAddress", "POST");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, "https://api.shop-demo.example/user/deleteUserAddress",
				p, new CustomCallBack(Ac_AddHarvestAddress.this,
						new CustomCallBackResult() {

							@Override
							public void customResult(Object object) {
								BaseBean baseBean = (BaseBean) object;
								// As in the add and edit paths, the broadcast and finish happen
								// only for code "0".
								if (baseBean.getCode().equals("0")) {
									showToastShort(getResString(R.string.delSuccess));
									Intent intent = new Intent();
									intent.setAction("refresh");
									intent.setPackage("com.brivavan.qingtuan");
									sendBroadcast(intent);
									finish();
								}
							}
						}, type, true

				));
	}

}
