/*
 * Shows the signed-in user's hotel orders as a paged list filtered by a tab, and acts on one order
 * at a time through its buttons or its detail screen. Each fetch asks for page pageIndex of
 * category with the saved token; page 1 replaces the list, later pages append, and a page shorter
 * than pageSize ends paging. A tap stores the touched order in the order field, and every later
 * cancel, hide, detail refresh or removal reads that field, so it must be set before those run.
 * The isSuccess flag decides whether showing the fragment again reloads the list.
 */
package com.dravilio.hotel.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.activity.HotelCommentActivity;
import com.dravilio.hotel.activity.HotelDetailActivity;
import com.dravilio.hotel.activity.HotelOrderDetailActivity;
import com.dravilio.hotel.activity.HotelSuccessActivity;
import com.dravilio.hotel.activity.HotelSuccessNewActivity;
import com.dravilio.hotel.activity.SelfSelectRoomActivity;
import com.dravilio.hotel.activity.SelfSelectRoomLookActivity;
import com.dravilio.hotel.adapter.OrderAdapter;
import com.dravilio.hotel.common.BaseFragment;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaOrderDetailGet;
import com.dravilio.hotel.entity.ViennaOrderGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.ViennaDialog;
import com.dravilio.hotel.widget.XListView;

public class OrderFragment extends BaseFragment implements XListView.IXListViewListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {
	
	private RadioGroup tabGroup;
	private XListView xlv;
	private OrderAdapter adapter;
	/**
	 * Next page to request, 1-based; reset to 1 on each reload and advanced only after a
	 * successful fetch.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Category code sent with each list request, set from the checked tab: 0, 1, 2 or 3.
	 */
	private int category = 0;
	/**
	 * True while a list fetch is running or after one succeeded; false after a failure, so the
	 * next time the fragment is shown it reloads.
	 */
	private boolean isSuccess;
	private TextView noData;

	/**
	 * Static, so the request for a fresh list survives until the next onResume of any instance
	 * reads and clears it.
	 */
	public static boolean isUpdateOrder = false; // 是否需要更新订单
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SysoManager.println("-------onCreateView订单");
		View v = inflater.inflate(R.layout.fragment_order, container, false);
		setTitle(v.findViewById(R.id.tv_head_title), "订单");
		tabGroup = (RadioGroup) v.findViewById(R.id.order_radio_group);
		xlv = (XListView) v.findViewById(R.id.order_listview);
		noData = (TextView) v.findViewById(R.id.no_data_order_list);
		adapter = new OrderAdapter(getActivity(), null, this);
		xlv.setAdapter(adapter);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		// this first load is the asked-for reload: onResume must not start a second one
		isUpdateOrder = false;
		updateOrder();
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When the fragment is hidden, no fetch starts now; clearing isSuccess makes
		// onHiddenChanged reload once it is shown.
		if (isUpdateOrder){
			isUpdateOrder = false;
			if (isHidden()){
				isSuccess = false;
			} else {
				updateOrder();
			}
		}
	}
	
	@Override
	public void refreshTime() {
	}
	@Override
	public void pageImgLoad(int firstPosition, int lastPosition) {
	}
	
	
	/**
	 * The order last acted on, shared by onClick, onItemClick, onActivityResult and all the async
	 * tasks below.
	 */
	private ViennaOrderGet.Order order;
	@Override
	public void onClick(View v) {
		// Each action button carries its order as the view tag.
		order = (ViennaOrderGet.Order) v.getTag();
		switch (v.getId()) {
		case R.id.btn_room_select:
			startActivityForResult(new Intent(getActivity(), SelfSelectRoomActivity.class).putExtra("OrderNo", order.OrderNo).putExtra("RoomCount", order.RoomNum), RequestCode_ItemUpdate);
			break;
		case R.id.btn_room_look:
			startActivity(new Intent(getActivity(), SelfSelectRoomLookActivity.class).putExtra("OrderNo", order.OrderNo));
			break;
		case R.id.btn_pingjia:
			startActivityForResult(new Intent(getActivity(), HotelCommentActivity.class).putExtra("HotelName", order.HotelName)
					.putExtra("HotelNO", order.HotelNo)
					.putExtra("OrderNO", order.OrderNo)
					.putExtra("OutDate", order.OutDate), RequestCode_ItemUpdate);
			break;
		case R.id.btn_again:
			startActivity(new Intent(getActivity(), HotelDetailActivity.class).putExtra("HotelID", order.HotelNo));
			break;
			
		case R.id.btn_pay:
			// Orders of type HR pay through a separate screen that only needs the order number.
			if ("HR".equals(order.OrderType)){
				startActivityForResult(new Intent(getActivity(), HotelSuccessNewActivity.class)
				.putExtra("orderno",order.OrderNo), RequestCode_ItemUpdate);
			}else{
				startActivityForResult(new Intent(getActivity(), HotelSuccessActivity.class)
						.putExtra("ordercode", order.OrderNo)
						.putExtra("hotelname", order.HotelName)
						.putExtra("hotelNo", order.HotelNo), RequestCode_ItemUpdate);
			}
			break;
		case R.id.btn_cancel:
			showCancelOrderDialog();
			break;
		case R.id.btn_delete:
			showDeleteOrderDialog();
			break;
		}
	}
	/**
	 * Every child screen that can change an order uses this one code, so onActivityResult treats
	 * them all alike.
	 */
	private final int RequestCode_ItemUpdate = 0;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RequestCode_ItemUpdate:
			// ResultCode_Delete from a child screen means the order is gone, so it is dropped locally. Any
			// other result, including cancel, refetches its detail.
			if (resultCode == HotelOrderDetailActivity.ResultCode_Delete){
				adapter.removeItem(order);
			} else {
				new AsyncViennaOrderDetailGet().execute();
			}
			break;
		}
	}
	
	private void showCancelOrderDialog() {
		ViennaDialog.Builder builder = new ViennaDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setContent("您是否确定取消该订单");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				new AsyncViennaOrderCancel().execute();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	private void showDeleteOrderDialog() {
		ViennaDialog.Builder builder = new ViennaDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setContent("删除后不可恢复，是否继续？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				new AsyncViennaOrderHide().execute();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only after a failed or cleared load, so switching tabs back and forth does not
		// refetch each time.
		if (!hidden && !isSuccess){
			updateOrder();
		}
	}
	
	private void updateOrder() {
		// Starts from page 1 and brings back the load-more footer that a previous short page hid.
		pageIndex = 1;
		xlv.showMore();
		new AsyncViennaOrderGet().execute();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is the list position minus one, so position 1 opens the first order.
		order = (ViennaOrderGet.Order) adapter.getItem(position-1);
		startActivityForResult(new Intent(getActivity(), HotelOrderDetailActivity.class)
				.putExtra("OrderNO", order.OrderNo), RequestCode_ItemUpdate);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A tap on the already checked tab does not fire, so the list is refetched only on a real
		// change.
		switch (checkedId) {
		case R.id.order_all:
			category = 0;
			break;
		case R.id.order_not_in:
			category = 1;
			break;
		case R.id.order_had_in:
			category = 2;
			break;
		case R.id.order_cancel:
			category = 3;
			break;
		}
		updateOrder();
	}
	@Override
	public void onLoadMore() {
		// Blocks further load-more pulls until onPostExecute unlocks, so a page is not requested
		// twice.
		xlv.lockLoad();
		new AsyncViennaOrderGet().execute();
	}
	
	
	private class AsyncViennaOrderGet extends AsyncTaskDialog<Void, Void, ViennaOrderGet> {
		public AsyncViennaOrderGet() {
			super(getActivity(), true, true, false, false);
			// Set as soon as the task is built so that a show during the fetch does not start a
			// second one.
			isSuccess = true;
		}
		@Override
		protected ViennaOrderGet doInBackground(Void... params) {
			// The counters are sent as strings; for example the second page of category 1 sends
			// "1", "2", "10".
			return ResponseHelper.ViennaOrderGet(HttpHelper.httpGet(RequestHelper.ViennaOrderGet(
					sp.getToken(), category+"", pageIndex+"", pageSize+"")));
		}
		@Override
		protected void onPostExecute(ViennaOrderGet result) {
			// Unlocks even on failure so the user can pull again to retry.
			xlv.unLockLoad();
			xlv.stopLoadMore();
			if (isOK(result)) {
				isSuccess = true;
				// A fresh load replaces the list and scrolls to the top; an empty result swaps the
				// list for the no-data text.
				if (pageIndex == 1) {
					adapter.setList(result.list);
					xlv.setSelection(0);
					if (result.list == null || result.list.size() == 0){
						noData.setVisibility(View.VISIBLE);
						xlv.setVisibility(View.GONE);
					} else {
						noData.setVisibility(View.GONE);
						xlv.setVisibility(View.VISIBLE);
					}
				} else {
					adapter.addList(result.list);
				}
				// With pageSize 10, a page of 10 moves pageIndex to the next page and keeps paging
				// open; a page of 7 hides the footer and locks loading until updateOrder runs. A
				// null list leaves paging open.
				pageIndex++;
				if (result.list != null && result.list.size() < pageSize) {
					xlv.hideMore();
					xlv.lockLoad();
				}
			} else {
				isSuccess = false;
			}
		}
	}
	
	private class AsyncViennaOrderCancel extends AsyncTaskDialog<String, Void, Vienna> {
		protected AsyncViennaOrderCancel() {
			super(getActivity(), true, false, false, false);
		}
		@Override
		protected Vienna doInBackground(String... params) {
			// Cancels the order stored in order, the one whose cancel button was tapped.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaOrderCancel(sp.getToken(), order.OrderNo)));
		}
		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				ToastManager.showMsg(getActivity(), "取消订单成功");
				// After a cancel, the order's status and button flags are refetched instead of
				// reloading the whole list.
				new AsyncViennaOrderDetailGet().execute();
			}
		}
	}
	
	private class AsyncViennaOrderDetailGet extends AsyncTaskDialog<Void, Void, ViennaOrderDetailGet> {
		protected AsyncViennaOrderDetailGet() {
			super(getActivity(), true, true, false, false);
		}
		@Override
		protected ViennaOrderDetailGet doInBackground(Void... params) {
			return ResponseHelper.ViennaOrderDetailGet(HttpHelper.httpGet(RequestHelper.ViennaOrderDetailGet(sp.getToken(), order.OrderNo)));
		}
		@Override
		protected void onPostExecute(ViennaOrderDetailGet result) {
			if (isOK(result)) {
				// Copies the fresh status and button flags onto the same object the adapter holds,
				// so only a redraw is needed.
				order.Category = result.Category;
				order.Action = result.Action;
				order.OrderType = result.OrderType;
				order.OrderStatusText = result.OrderStatusText;
				order.FCancel = result.FCancel;
				order.FDelete = result.FDelete;
				order.FPay = result.FPay;
				order.FCommnet = result.FCommnet;
				order.FBookingAgain = result.FBookingAgain;
				order.FRoom = result.FRoom;
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private class AsyncViennaOrderHide extends AsyncTaskDialog<String, Void, Vienna> {
		protected AsyncViennaOrderHide() {
			super(getActivity(), true, false, false, false);
		}
		@Override
		protected Vienna doInBackground(String... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaOrderHide(sp.getToken(), order.OrderNo)));
		}
		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				ToastManager.showMsg(getActivity(), "删除订单成功");
				// Removal is only local and only after the server confirms; on failure the order
				// stays listed.
				adapter.removeItem(order);
			}
		}
	}
}
