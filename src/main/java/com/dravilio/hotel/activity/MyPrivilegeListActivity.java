/*
 * Shows the user's coupons one status at a time, chosen by a radio group: 1 for usable, 2 for
 * used, 3 for anything else. Each filter change fetches the coupon list again and keeps only the
 * items whose status maps to currentFilter, showing an empty-state view when none remain. Tapping
 * a usable coupon opens its detail screen, and other coupons ignore taps. The two listener classes
 * below reach the activity through its package-visible currentFilter and loadPrivileges.
 */
package com.dravilio.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.CouponListAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaCouponNewGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

import java.util.ArrayList;

/**
 * 我的优惠
 */
public class MyPrivilegeListActivity extends BaseActivity {
   private RadioGroup filterGroup;
   private ListView privilegeListView;
   private View emptyView;
   
   /**
    * Starts at 1 so the first load shows usable coupons; PrivilegeFilterChangeListener writes it
    * before each reload.
    */
   int currentFilter = 1;
   
   private CouponListAdapter privilegeAdapter;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      initViews();
      
      bindListeners();
      
      setupAdapter();
   }
   
   private void initViews(){
      setContentView(R.layout.activity_myprivilege_list);
      setTitle("");
      findViewById(R.id.tv_head_right).setVisibility(View.GONE);
      filterGroup = (RadioGroup) findViewById(R.id.rg_my_privilege);
      privilegeListView = (ListView) findViewById(R.id.lv_privilege_youhui);
      emptyView = findViewById(R.id.no_hava_data_privilege);
   }

   private void bindListeners(){
      filterGroup.setOnCheckedChangeListener(new PrivilegeFilterChangeListener(this));
      
      privilegeListView.setOnItemClickListener(new PrivilegeItemClickListener(this));
   }
   
   private void setupAdapter(){
      privilegeAdapter = new CouponListAdapter(this, null);
      privilegeListView.setAdapter(privilegeAdapter);
      
      loadPrivileges();
   }
   
   final void loadPrivileges(){
      new PrivilegeListTask().execute();
   }
   
   private class PrivilegeListTask extends AsyncTaskDialog<Void, Void, ViennaCouponNewGet>{

    protected PrivilegeListTask() {
      super(MyPrivilegeListActivity.this, true, true, false, false);
    }

    @Override
    protected ViennaCouponNewGet doInBackground(Void... params) {
      // Sends the stored token with the fixed arguments null, 1 and 50; filtering by status
      // happens on the client, not in the request.
      return ResponseHelper.ViennaCouponNewGet(HttpHelper.httpGet(RequestHelper.ViennaCouponNewGet(sp.getToken(), null, 1, 50)));
    }

    @Override
    protected void onPostExecute(ViennaCouponNewGet result) {
      if(isOK(result)){
        // 状态 "0" 可使用, "1" 已使用, 其它已过期
        ArrayList<ViennaCouponNewGet.CouponNewGet> privileges = new ArrayList<ViennaCouponNewGet.CouponNewGet>();
        for (ViennaCouponNewGet.CouponNewGet cg : result.list) {
          // Example: Status "1" maps to 2, so it is kept only while the second button is checked;
          // a null status maps to 3.
          int filter = "0".equals(cg.Status) ? 1 : "1".equals(cg.Status) ? 2 : 3;
          if (filter == currentFilter) {
            privileges.add(cg);
          }
        }
        privilegeAdapter.setList(privileges);
        // The empty-state view follows the filtered list, not the raw server list.
        if(privileges.size() == 0){
           emptyView.setVisibility(View.VISIBLE);
        }else{
           emptyView.setVisibility(View.GONE);
        }
      }
    }
     
   }
}

/** 切换筛选：第几个按钮就是第几种状态 */
class PrivilegeFilterChangeListener implements RadioGroup.OnCheckedChangeListener {

   private MyPrivilegeListActivity activity;

   PrivilegeFilterChangeListener(MyPrivilegeListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // The filter is the checked button's index among the group's children plus one, so the third
      // child sets filter 3; each change makes a new request.
      activity.currentFilter = group.indexOfChild(group.findViewById(checkedId)) + 1;
      activity.loadPrivileges();
   }
}

/** 可使用的券打开优惠券详情 */
class PrivilegeItemClickListener implements AdapterView.OnItemClickListener {

   private MyPrivilegeListActivity activity;

   PrivilegeItemClickListener(MyPrivilegeListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ViennaCouponNewGet.CouponNewGet cg = (ViennaCouponNewGet.CouponNewGet) parent.getItemAtPosition(position);
      // Only status "0" coupons open CouponDetailActivity, carrying the type id, title, fee and
      // latest expiry day as extras.
      if ("0".equals(cg.Status)) {
         activity.startActivity(new Intent(activity, CouponDetailActivity.class).putExtra("Type", cg.CouponTypeId)
               .putExtra("CouponCategory", cg.Title).putExtra("JinE", cg.Fee).putExtra("EndTime", cg.LatestExpireDay));
      }
   }
}
