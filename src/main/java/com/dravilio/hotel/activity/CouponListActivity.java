/*
 * Shows the signed-in user's two paged lists, YouHui coupons and FenXiang share codes, on one
 * screen, switched by a RadioGroup. Each list has its own adapter, footer, page index and page
 * size. A tab change resets that tab's page to 1 and reloads it through an AsyncTaskDialog
 * subclass, whose onPostExecute replaces or appends rows and advances the page. Binding a typed
 * coupon code reloads the YouHui list, and deleting a share row removes it from the adapter.
 * Opening an allowed share row returns through onActivityResult, which marks that same row as
 * shared. The noData view is shared by both tabs.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.CouponListAdapter;
import com.dravilio.hotel.adapter.CouponListShereDelAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaCouponNewGet;
import com.dravilio.hotel.entity.ViennaSpecialSharelistGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.widget.SlideView;
import com.dravilio.hotel.widget.XListView;
import com.dravilio.hotel.widget.XListViewHasDel;

public class CouponListActivity extends BaseActivity implements SlideView.OnSlideListener,View.OnClickListener{
	
	private RadioGroup rg;
	private XListView lvYouHui;
	private XListViewHasDel lvFenXiang;
	private CouponListAdapter adapterYouHui;
	private CouponListShereDelAdapter adapterFenXiang;
	/**
	 * Next 1-based YouHui page to request. Each successful load increments it, and setting it back
	 * to 1 makes the next load replace the list instead of appending to it.
	 */
	private int pageIndexYouHui = 1;
	/**
	 * Rows per request. A page shorter than this means the server has no more, so the load-more
	 * footer is hidden.
	 */
	private int pageSizeYouHui = 20;
	private TextView noData;
	private View vFooterYouHui;
	private View vFooterFenXiang;
	/**
	 * Follows the same paging rules as pageIndexYouHui, kept separately so each tab keeps its own
	 * position.
	 */
	private int pageIndexFenXiang = 1;  //分享特权
	private int pageSizeFenXiang = 20;
	/**
	 * The one SlideView currently slid open, set by onSlide. While it is showing, taps on FenXiang
	 * rows are ignored.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * Read from couponCodeEdit on the UI thread before the bind task starts, because that task's
	 * doInBackground reads this field.
	 */
	private String couponCode;
	private EditText couponCodeEdit;
	
	/**
	 * Share row last opened for detail. onActivityResult updates this same object, so it must
	 * still be the row that launched FenXiangDetailActivity.
	 */
	private ViennaSpecialSharelistGet.SpecialShare ss;
	
	private static final int RequestCode_FenXiang = 1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        setTitle("我的优惠券");
        
        rg = (RadioGroup) findViewById(R.id.rg_my);
        lvYouHui = (XListView) findViewById(R.id.lv_youhui);
        lvFenXiang = (XListViewHasDel) findViewById(R.id.lv_fenxiang);
        noData = (TextView) findViewById(R.id.no_hava_data_coupon);
        couponCodeEdit = (EditText) findViewById(R.id.coupon_input_box);
        
        // Only one footer shows at a time: the YouHui one, with the bind box, on the coupon tab,
        // and the other one on the FenXiang tab.
        vFooterYouHui = findViewById(R.id.bind_layout);
        vFooterFenXiang = findViewById(R.id.often_live_tip_layout);
        
        // Adapters start with no data, and the first page load fills them through setList.
        adapterYouHui =new CouponListAdapter(this, null);
        adapterFenXiang = new CouponListShereDelAdapter(this, null);
        
        lvYouHui.setAdapter(adapterYouHui);
        lvFenXiang.setAdapter(adapterFenXiang);
        
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_youhui:
					vFooterYouHui.setVisibility(View.VISIBLE);
					vFooterFenXiang.setVisibility(View.GONE);
					// lockLoad here pairs with unLockLoad in the task's onPostExecute, which runs
					// whether or not the request succeeds. showMore undoes an earlier hideMore so
					// paging can resume from page 1.
					lvYouHui.lockLoad();
					lvYouHui.showMore();
					pageIndexYouHui = 1;
					new AsyncViennaCouponNewGet().execute();
					break;
				case R.id.rb_fenxiang:
					vFooterYouHui.setVisibility(View.GONE);
					vFooterFenXiang.setVisibility(View.VISIBLE);
					lvFenXiang.lockLoad();
					lvFenXiang.showMore();
					pageIndexFenXiang = 1;
					new AsyncViennaSpecialSharelistGet().execute();
					break;
				default:
					break;
				}
			}
		});
        
        lvYouHui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The adapter index is the position minus one, so row position 1 maps to adapter
				// item 0.
				ViennaCouponNewGet.CouponNewGet cg =(ViennaCouponNewGet.CouponNewGet) adapterYouHui.getItem(position-1);
				// Only coupons whose Status is "0" open the detail screen, and taps on other rows
				// do nothing.
				if("0".equals(cg.Status)){
					Intent intent = new Intent(CouponListActivity.this,CouponDetailActivity.class);
					intent.putExtra(CouponDetailActivity.TYPE_EXTRA, cg.CouponTypeId);
					intent.putExtra("CouponCategory", cg.Title);
					intent.putExtra("JinE", cg.Fee);
					intent.putExtra("EndTime", cg.LatestExpireDay);
					startActivity(intent);
				}
			}
		});
        
        lvFenXiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap while a row is slid open does nothing.
				if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn.isShow()) {
					SysoManager.println("正在显示");
		        } else {
		        	SysoManager.println("已经隐藏");
		        	ss = (ViennaSpecialSharelistGet.SpecialShare) adapterFenXiang.getItem(position-1);
		        	// A row opens only when IS_ALLOW_SHARE is exactly "true", and it is kept in ss
		        	// so the result can update it.
		        	if("true".equals(ss.IS_ALLOW_SHARE)){
		        		Intent intent = new Intent(CouponListActivity.this,FenXiangDetailActivity.class);
		        		intent.putExtra(FenXiangDetailActivity.Extra_CodeID, ss.CODE_ID);
		        		startActivityForResult(intent, RequestCode_FenXiang);
		        	} 
				}
				
			}
		});
        
        lvYouHui.setPullLoadEnable(true);
		lvFenXiang.setPullLoadEnable(true);
		lvYouHui.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void refreshTime() {
			}

			@Override
			public void pageImgLoad(int startIndex, int endIndex) {
			}

			@Override
			public void onLoadMore() {
				lvYouHui.lockLoad();
				new AsyncViennaCouponNewGet().execute();
			}

		});
		lvFenXiang.setXListViewListener(new XListViewHasDel.IXListViewListener() {
			@Override
			public void refreshTime() {
			}

			@Override
			public void pageImgLoad(int startIndex, int endIndex) {
			}

			@Override
			public void onLoadMore() {
				lvFenXiang.lockLoad();
				new AsyncViennaSpecialSharelistGet().execute();
			}

		});
        
        // Only the YouHui list loads at start. The FenXiang list first loads when its radio button
        // is checked.
        new AsyncViennaCouponNewGet().execute();
    }
    
    @Override
    public void onClick(View v){
		switch (v.getId()) {
		case R.id.coupons_bind:
			couponCode = couponCodeEdit.getText().toString();
			// Only an exactly empty string is rejected, so a code made of spaces is still sent.
			if("".equals(couponCode)){
				ToastManager.showMsg(this, "优惠券号不能为空");
				return;
			}
			new AsyncViennaCouponBind().execute();
			break;
		case R.id.holder:
			// The open row is shrunk before the delete request is sent. The row's share object
			// arrives as the clicked view's tag.
			mLastSlideViewWithStatusOn.shrink();
			ViennaSpecialSharelistGet.SpecialShare share = (ViennaSpecialSharelistGet.SpecialShare) v.getTag();
			new AsyncViennaSpecialSharecodeDel(share).execute();
			break;
		default:
			break;
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RequestCode_FenXiang:
			// On RESULT_OK the remembered row gets SHARE_NUM "1" locally and is redrawn, without
			// reloading the list.
			if(resultCode==RESULT_OK){
				ss.SHARE_NUM = "1";
				adapterFenXiang.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSlide(View view, int status) {
		// Keeps at most one row open: when a different view reports a slide, the row that was open
		// before is shrunk first.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
		
		// 2: slide view opened
		if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
		
	}

	private class AsyncViennaCouponBind extends AsyncTaskDialog<Void, Void,Vienna>{

		protected AsyncViennaCouponBind() {
			super(CouponListActivity.this, true, false, false, false);
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			// couponCode was captured in onClick before this task started.
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaCouponBind(
					sp.getToken(), couponCode)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				ToastManager.showMsg(CouponListActivity.this, "绑定成功");
				// Page 1 reloads once so the new coupon appears. The bind box shows on the coupon
				// tab, which is already checked, so checking it again would fire no reload.
				lvYouHui.lockLoad();
				lvYouHui.showMore();
				pageIndexYouHui = 1;
				new AsyncViennaCouponNewGet().execute();
			}
		}

	}
	
	private class AsyncViennaCouponNewGet extends AsyncTaskDialog<Void, Void,ViennaCouponNewGet>{

		protected AsyncViennaCouponNewGet() {
			super(CouponListActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaCouponNewGet doInBackground(Void... params) {
			// Passes null as the type argument, where CouponListAllActivity passes a type ID, and
			// requests the page held in pageIndexYouHui.
			return ResponseHelper.ViennaCouponNewGet(HttpHelper.httpGet(RequestHelper.ViennaCouponNewGet(
					sp.getToken(), null, pageIndexYouHui, pageSizeYouHui)));
		}

		@Override
		protected void onPostExecute(ViennaCouponNewGet result) {
			// The list is unlocked and stopped before the result check, so a failed request still
			// leaves it able to load again.
			lvYouHui.unLockLoad();
			lvYouHui.stopLoadMore();
			if (isOK(result)) {
				
				// Page 1 replaces the rows and scrolls to the top, while later pages append.
				if(pageIndexYouHui==1){
					adapterYouHui.setList(result.list);
					lvYouHui.setSelection(0);
					// An empty first page shows noData and hides both lists. Otherwise only this
					// list is shown, which also hides the FenXiang list if it was still visible
					// from the other tab.
					if(result.list==null||result.list.size()==0){
						noData.setVisibility(View.VISIBLE);
						lvYouHui.setVisibility(View.GONE);
						lvFenXiang.setVisibility(View.GONE);
					}else{
						noData.setVisibility(View.GONE);
						lvYouHui.setVisibility(View.VISIBLE);
						lvFenXiang.setVisibility(View.GONE);
					}
				}else{
					adapterYouHui.addList(result.list);
				}
				
				// The index advances only on success, so a failed page is requested again by the
				// next load-more. With 45 coupons, pages 1 and 2 return 20 each and page 3 returns
				// 5, which is under 20, so the footer hides and the index ends at 4. With exactly
				// 40, page 3 returns an empty list before the footer hides.
				pageIndexYouHui ++;
				if (result.list != null && result.list.size() < pageSizeYouHui) {
					lvYouHui.hideMore();
				}
				
			}
		}

	}
	
	private class AsyncViennaSpecialSharelistGet extends AsyncTaskDialog<Void, Void,ViennaSpecialSharelistGet>{

		protected AsyncViennaSpecialSharelistGet() {
			super(CouponListActivity.this, true, true, false, false);
		}

		@Override
		protected ViennaSpecialSharelistGet doInBackground(Void... params) {
			return ResponseHelper.ViennaSpecialSharelistGet(HttpHelper.httpGet(RequestHelper.ViennaSpecialSharelistGet(
					sp.getToken(), pageIndexFenXiang, pageSizeFenXiang)));
		}

		@Override
		protected void onPostExecute(ViennaSpecialSharelistGet result) {
			// Follows the same flow as the YouHui task: unlock first, page 1 replaces, later pages
			// append, and the index advances only on success.
			lvFenXiang.unLockLoad();
			lvFenXiang.stopLoadMore();
			if (isOK(result)) {
				
				if(pageIndexFenXiang==1){
					adapterFenXiang.setList(result.list);
					lvFenXiang.setSelection(0);
					if(result.list==null||result.list.size()==0){
						// An empty first page shows the shared noData view and hides both lists.
						noData.setVisibility(View.VISIBLE);
						lvFenXiang.setVisibility(View.GONE);
						lvYouHui.setVisibility(View.GONE);
					}else{
						noData.setVisibility(View.GONE);
						lvFenXiang.setVisibility(View.VISIBLE);
						lvYouHui.setVisibility(View.GONE);
					}
				}else{
					adapterFenXiang.addList(result.list);
				}
				
				pageIndexFenXiang ++;
				if (result.list != null && result.list.size() < pageSizeFenXiang) {
					lvFenXiang.hideMore();
				}
				
			}
		}

	}
	
	private class AsyncViennaSpecialSharecodeDel extends AsyncTaskDialog<Void, Void,Vienna>{

		private ViennaSpecialSharelistGet.SpecialShare share;
		
		protected AsyncViennaSpecialSharecodeDel(ViennaSpecialSharelistGet.SpecialShare share) {
			super(CouponListActivity.this, true, false, false, false);
			this.share = share;
		}

		@Override
		protected Vienna doInBackground(Void... params) {
			return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper.ViennaSpecialSharecodeDel(
					sp.getToken(), share.CODE_ID)));
		}

		@Override
		protected void onPostExecute(Vienna result) {
			if (isOK(result)) {
				// The row is removed locally only after the server confirms. The adapter removes
				// the same share object that came from the view tag.
				adapterFenXiang.removeItem(share);
				ToastManager.showMsg(CouponListActivity.this, "删除成功");
			}
		}

	}
 
}
