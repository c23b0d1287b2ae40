/*
 * Builds the main fragment's header. It has a city label that either opens Ac_CitySelect or drops
 * down a popup grid of sub-cities loaded by NetGetCitySon, and a search box that opens Ac_Search.
 * The saved city id and names come from Config, and each successful sub-city fetch replaces the
 * shared Config.dataCitySon list. The sub-city list is fetched once at view creation and again on
 * each label tap, and the popup gets its content view only after a fetch succeeds.
 */
package com.brivavan.qingtuan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.activity.Ac_CitySelect;
import com.brivavan.qingtuan.activity.Ac_Search;
import com.brivavan.qingtuan.adapter.CitySonAdapter;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataCitySon;
import com.brivavan.qingtuan.net.NetGetCitySon;
import com.brivavan.qingtuan.net.NetGetCitySon.FailCallBack;
import com.brivavan.qingtuan.net.NetGetCitySon.SuccessCallBack;

import java.util.List;

public class Fragment1 extends Fragment{
	private CitySonAdapter citySonAdapter;
	private GridView gridViewCitySon;
	private RelativeLayout city_son_choose_load;
	private Button citySon_zhemu;
	private PopupWindow citySonPup;
	private LinearLayout city_son_changeNow;
	private TextView city_son_nowCityShow;
	
	private EditText frg1_searchEditText;
	private TextView frg1_aBar_leftTv;
	private TextView woshitoutou;
	/**
	 * Holds the saved city id as text; when Config.getIntData returns 0 this becomes "0", the case
	 * in which a label tap goes straight to city selection instead of the popup.
	 */
	private String frg1_city_id="0";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		parentView = inflater.inflate(R.layout.fragment1, container, false);

		woshitoutou=(TextView) parentView.findViewById(R.id.woshitoutou);
		frg1_aBar_leftTv=(TextView) parentView.findViewById(R.id.frg1_aBar_leftTv);
		
		// Read only here, so the label's click branch uses the id saved when the view was created,
		// not any later choice.
		frg1_city_id=Config.getIntData("city_save_id")+"";
		citySonPup=new PopupWindow();
		
		
		frg1_aBar_leftTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (frg1_city_id.equals("0")) {
					Intent intent=new Intent(getActivity(), Ac_CitySelect.class);
					Fragment1.this.startActivityForResult(intent, 0);
				}else{
					// The popup is shown before the fetch finishes, with the loading indicator
					// visible; on success this path also re-shows the grid, which an earlier
					// failure may have hidden with GONE.
					citySonPup.showAsDropDown(woshitoutou);
					city_son_choose_load.setVisibility(View.VISIBLE);
					new NetGetCitySon(Config.getIntData("city_save_id")+"",new SuccessCallBack(){
						@Override
						public void onSuccess(List<DataCitySon> dataList) {
							city_son_choose_load.setVisibility(View.GONE);
							gridViewCitySon.setVisibility(View.VISIBLE);
							Config.dataCitySon=dataList;
							citySonAdapter=new CitySonAdapter(getActivity(), dataList);
							city_son_nowCityShow.setText(Config.currentCityName);
							gridViewCitySon.setAdapter(citySonAdapter);
							citySonPup.setContentView(citySonView);
						}
					},new FailCallBack(){
						@Override
						public void onFail(int wrong) {
							city_son_choose_load.setVisibility(View.GONE);
							gridViewCitySon.setVisibility(View.GONE);
						}
					});
				}
			}
		});
		
		// These popup views are assigned after the label listener above is registered; that
		// listener only reads them on a tap, after onCreateView has returned.
		citySonView=View.inflate(getActivity(), R.layout.city_son_choose, null);
		citySon_zhemu=(Button) citySonView.findViewById(R.id.citySon_zhemu);	
		
		gridViewCitySon=(GridView) citySonView.findViewById(R.id.city_son_gridview);
		city_son_choose_load=(RelativeLayout) citySonView.findViewById(R.id.city_son_choose_load);
		city_son_changeNow=(LinearLayout) citySonView.findViewById(R.id.city_son_changeNow);
		city_son_nowCityShow=(TextView)citySonView.findViewById(R.id.city_son_nowCityShow);
		
		city_son_nowCityShow.setText(Config.currentCityName);
		
		citySonPup.setOutsideTouchable(true);
		// A non-null background is what lets the outside-touch setting dismiss the popup on older
		// Android versions.
		citySonPup.setBackgroundDrawable(new BitmapDrawable());
		citySonPup.setTouchable(true);
		citySonPup.setFocusable(true);
		citySonPup.update();
		// MATCH_PARENT for both sizes makes the popup fill the space below the anchor it drops
		// from.
		citySonPup.setWidth(LayoutParams.MATCH_PARENT);
		citySonPup.setHeight(LayoutParams.MATCH_PARENT);
		
		city_son_changeNow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				citySonPup.dismiss();
				// Dismissing first closes the popup before the city selection screen opens.
				Intent intent=new Intent(getActivity(),Ac_CitySelect.class);
				Fragment1.this.startActivityForResult(intent, 0);
			}
		});
		citySon_zhemu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				citySonPup.dismiss();
			}
		});
		Config.nowViewIsMain=true;
		
		//为当前页面抓取数据
		new NetGetCitySon(Config.getIntData("city_save_id")+"",new SuccessCallBack(){
			@Override
			public void onSuccess(List<DataCitySon> dataList) {
				city_son_choose_load.setVisibility(View.GONE);
				Config.dataCitySon=dataList;
				citySonAdapter=new CitySonAdapter(getActivity(), dataList);
				city_son_nowCityShow.setText(Config.currentCityName);
				gridViewCitySon.setAdapter(citySonAdapter);
				citySonPup.setContentView(citySonView);
			}
		},new FailCallBack(){
			@Override
			public void onFail(int wrong) {
				city_son_choose_load.setVisibility(View.GONE);
				gridViewCitySon.setVisibility(View.GONE);
			}
		});
		
		//搜索框的点击监听
		frg1_searchEditText=(EditText) parentView.findViewById(R.id.frg1_searchEditText1);		
		// TYPE_NULL keeps the soft keyboard from opening, so tapping the field only launches the
		// search screen.
		frg1_searchEditText.setInputType(InputType.TYPE_NULL);
		frg1_searchEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), Ac_Search.class);
				startActivity(intent);
			}
		});		
		return parentView;
	}
	
	private View parentView;
	private View citySonView;

	@Override
	public void onStart() {
		// Label choice: with a saved sub-city id such as 12, city "A" and sub-city "B" show "A-B";
		// with id 0 and an empty city name it shows 全国; otherwise just the city name.
		if (Config.getIntData("city_son_save_id")!=0) {
			frg1_aBar_leftTv.setText(Config.getStringData("city_save_name")+"-"+Config.getStringData("city_son_save_name"));
		}else if("".equals(Config.getStringData("city_save_name"))){
			frg1_aBar_leftTv.setText("全国");
		}else{
			frg1_aBar_leftTv.setText(Config.getStringData("city_save_name"));
		}
		super.onStart();
	
	}
}
