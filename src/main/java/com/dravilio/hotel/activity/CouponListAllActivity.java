/*
 * Shows one paged list of the user's coupons, filtered by the coupon type ID and titled with the
 * type name, both read from the launching Intent's extras. Loading follows the coupon tab of
 * CouponListActivity: the first page loads in onCreate and load-more requests the next page. The
 * task's onPostExecute replaces or appends rows and advances pageIndex.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.CouponListAllAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaCouponNewGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.XListView;

public class CouponListAllActivity extends BaseActivity{
	/**
	 * Intent extra keys that callers use to pass the type ID and the name shown in the title.
	 */
	public static final String Extra_CoupontypeID = "CoupontypeID";
	public static final String Extra_CouponName = "CoupontypeName";
	
	private String CoupontypeID = "";
	private String CoupontypeName = "";
	
	private XListView xlv;
	private CouponListAllAdapter adapterYouHui;
	/**
	 * Next 1-based page to request, incremented after each successful load.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list_all);
        
        CoupontypeName = getIntent().getStringExtra(Extra_CouponName);
        CoupontypeID = getIntent().getStringExtra(Extra_CoupontypeID);
        
        setTitle(CoupontypeName+"列表");
        xlv = (XListView) findViewById(R.id.xlv);
        adapterYouHui =new CouponListAllAdapter(this, null);
        xlv.setAdapter(adapterYouHui);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void refreshTime() {
			}
			
			@Override
			public void pageImgLoad(int startIndex, int endIndex) {
			}
			
			@Override
			public void onLoadMore() {
				// lockLoad pairs with unLockLoad at the start of onPostExecute, which runs whether
				// or not the request succeeds.
				xlv.lockLoad();
				new AsyncViennaCouponNewGet().execute();
			}
		});
        
        new AsyncViennaCouponNewGet().execute();
    }
    
    private class AsyncViennaCouponNewGet extends AsyncTaskDialog<Void, Void,ViennaCouponNewGet>{

		protected AsyncViennaCouponNewGet() {
			super(CouponListAllActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaCouponNewGet doInBackground(Void... params) {
			// CoupontypeID is sent as the filter, exactly as read from the extras.
			return ResponseHelper.ViennaCouponNewGet(HttpHelper.httpGet(RequestHelper.ViennaCouponNewGet(sp.getToken(), CoupontypeID, pageIndex, pageSize)));
		}

		@Override
		protected void onPostExecute(ViennaCouponNewGet result) {
			xlv.unLockLoad();
			xlv.stopLoadMore();
			if (isOK(result)) {
				
				if(pageIndex==1){
					adapterYouHui.setList(result.list);
					xlv.setSelection(0);
					// An empty first page hides the list, since this screen has no separate
					// empty-state view.
					if(result.list==null||result.list.size()==0){
						xlv.setVisibility(View.GONE);
					}else{
						xlv.setVisibility(View.VISIBLE);
					}
				}else{
					adapterYouHui.addList(result.list);
				}
				
				pageIndex ++;
				// A page with fewer than 20 rows ends paging. For example, 25 coupons arrive as 20
				// then 5, and the second page hides the footer.
				if (result.list != null && result.list.size() < pageSize) {
					xlv.hideMore();
				}
				
			}
		}

	}
    
 
}
