/*
 * Hosts a single child fragment that shows a city's sale list, inside its own layout container.
 * When the page is refreshed, it takes the current city from the hosting BaseActivity and passes
 * it to that child.
 */
package com.brivavan.qingtuan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.CityBean;

/**
 * 特卖：装着本城特卖列表（CitySaleFrag）
 */
public class LocationFragment extends Fragment {

	/**
	 * The hosted list; it is set in onCreateView and stays null before then.
	 */
	private CitySaleFrag citySaleFrag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_location, container, false);
		// Looks for an existing child first. A child fragment manager can restore its fragments
		// after recreation, and adding a new one each time would stack duplicates in the
		// container.
		citySaleFrag = (CitySaleFrag) getChildFragmentManager().findFragmentById(R.id.location_container);
		if (citySaleFrag == null) {
			citySaleFrag = new CitySaleFrag();
			getChildFragmentManager().beginTransaction().add(R.id.location_container, citySaleFrag).commit();
		}
		return view;
	}

	/** 按当前城市重新加载特卖列表 */
	public void refresh() {
		// Skips the call until the child has a view and this fragment is attached. Calling it
		// earlier would reach into a list that is not yet laid out.
		if (citySaleFrag == null || citySaleFrag.getView() == null || getActivity() == null) {
			return;
		}
		CityBean city = ((BaseActivity) getActivity()).getCurrentCity();
		// With no current city, nothing is reloaded.
		if (city != null) {
			citySaleFrag.refresh(city);
		}
	}
}
