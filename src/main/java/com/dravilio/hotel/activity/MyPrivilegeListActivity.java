package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.PrivilegeAdapter;
import com.dravilio.hotel.common.BaseActivity;

import api.RequestApi;
import api.RequestUrlBuilder;
import api.ResponseParser;
import model.PrivilegeListResult;
import task.LoadingAsyncTask;

/**
 * 我的优惠
 */
public class MyPrivilegeListActivity extends BaseActivity {
   private RadioGroup filterGroup;
   private ListView privilegeListView;
   private View emptyView;
   
   int currentFilter = 1;
   
   private PrivilegeAdapter privilegeAdapter;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      initViews();
      
      bindListeners();
      
      setupAdapter();
   }
   
   private void initViews(){
      setContentView(R.layout.activity_myprivilege_list);
      setTitleText("");
      findViewById(R.id.tv_head_right).setVisibility(View.GONE);
      filterGroup = (RadioGroup) findViewById(R.id.rg_my_privilege);
      privilegeListView = (ListView) findViewById(R.id.lv_privilege_youhui);
      emptyView = (View) findViewById(R.id.no_hava_data_privilege);
   }

   private void bindListeners(){
      filterGroup.setOnCheckedChangeListener(new PrivilegeFilterChangeListener(this));
      
      privilegeListView.setOnItemClickListener(new PrivilegeItemClickListener(this));
   }
   
   private void setupAdapter(){
      privilegeAdapter = new PrivilegeAdapter(this, null);
      privilegeListView.setAdapter(privilegeAdapter);
      
      loadPrivileges();
   }
   
   final void loadPrivileges(){
      new PrivilegeListTask().start();
   }
   
   private class PrivilegeListTask extends LoadingAsyncTask<Void, PrivilegeListResult>{

    protected PrivilegeListTask() {
      super(MyPrivilegeListActivity.this, true, true, false, false);
    }

    @Override
    protected PrivilegeListResult fetch(Void... params) {
      return RequestApi.parsePrivilegeList(ResponseParser.getResponse(RequestUrlBuilder.buildPrivilegeListUrl(userInfo.getMemberId(), currentFilter)));
    }

    @Override
    protected void onFetched(PrivilegeListResult privilegeListResult) {
      if(isSuccess(privilegeListResult)){
        privilegeAdapter.setData(privilegeListResult.privileges);
        if(privilegeListResult.privileges == null || privilegeListResult.privileges.size() == 0){
           emptyView.setVisibility(View.VISIBLE);
        }else{
           emptyView.setVisibility(View.GONE);
        }
      }
    }
     
   }
}
