/*
 * Loads the list of promotions once when the view is created and shows a no-data text when it is
 * empty. A failed load is retried the next time the fragment is shown. A tap stores the
 * promotion's id, then opens the login screen when the promotion needs a login the user lacks,
 * otherwise a screen chosen from the promotion's AppView value, falling back to a web view of its
 * IndexUrl.
 */
package com.dravilio.hotel.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HuoDongFourActivity;
import com.dravilio.hotel.activity.HuoDongWebViewActivity;
import com.dravilio.hotel.activity.IntegralMallActivity;
import com.dravilio.hotel.activity.LoginActivity;
import com.dravilio.hotel.adapter.SaleAdapter;
import com.dravilio.hotel.common.BaseFragment;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.entity.ViennaActivityGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class SaleFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	private ListView lv;
	private SaleAdapter adapter;
	/**
	 * True while a fetch runs or after one succeeded; false after a failure, which lets
	 * onHiddenChanged retry.
	 */
	private boolean isSuccess = false;
	private TextView noDataView ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SysoManager.println("-------onCreateView优惠");
		View v = inflater.inflate(R.layout.fragment_sale, container, false);
		setTitle(v.findViewById(R.id.tv_head_title), "活动");
		lv = (ListView) v.findViewById(R.id.activity_listview);
		noDataView = (TextView) v.findViewById(R.id.no_data_preferential_list);
		lv.setOnItemClickListener(this);
		adapter = new SaleAdapter(getActivity(), null);
		lv.setAdapter(adapter);
		new AsyncViennaActivityGet().execute();
		return v;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && !isSuccess){
			new AsyncViennaActivityGet().execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ViennaActivityGet.ActivityData ad = (ViennaActivityGet.ActivityData) adapter.getItem(position);
		// Stored before routing, so the id is kept even when the user is sent to log in first.
		sp.setActivityID(ad.Id);
		Intent intent ;
		// IsLogin of "1" marks a promotion that needs a signed-in user; without one, login comes
		// first and the promotion's own screen is not opened.
		if ("1".equals(ad.IsLogin) && !sp.isLogin()){
			intent = new Intent(getActivity(), LoginActivity.class); 
		} else if ("vienna:appview/promotemplate1".equals(ad.AppView)){
			intent = new Intent(getActivity(), HuoDongFourActivity.class);
			intent.putExtra("ImageURL",ad.ImageUrl);
			intent.putExtra("PromoType", ad.PromoType);
			intent.putExtra("IndexURL", ad.IndexUrl);
		} else if ("vienna:appview/integralmall".equals(ad.AppView)){
			intent = new Intent(getActivity(),IntegralMallActivity.class);
			intent.putExtra("GiftType", "6"); 
		} else {
			intent = new Intent(getActivity(), HuoDongWebViewActivity.class);
		    intent.putExtra("IndexURL", ad.IndexUrl);
		}
	    startActivity(intent);
	}
	
	private class AsyncViennaActivityGet extends AsyncTaskDialog<Void, Void, ViennaActivityGet> {
		protected AsyncViennaActivityGet() {
			super(getActivity(), true, true, false, false);
			// Set at construction so a show during the fetch does not start another one.
			isSuccess = true;
		}
		@Override
		protected ViennaActivityGet doInBackground(Void... params) {
			return ResponseHelper.ViennaActivityGet(HttpHelper.httpGet(RequestHelper.ViennaActivityGet("android")));
		}
		@Override
		protected void onPostExecute(ViennaActivityGet result) {
			if (isOK(result)) {
				isSuccess = true;
				// The list is replaced as a whole; an empty or null result shows the no-data text
				// instead.
				adapter.setItems(result.list);
				
				if (result.list == null || result.list.size() == 0){//列表为空时，显示无数据提示
					noDataView.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				} else {
					noDataView.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
				}
				
			} else {
				isSuccess = false;
			}
		}
	}
}
