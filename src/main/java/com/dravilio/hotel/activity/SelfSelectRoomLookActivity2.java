package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.LookRoomAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastUtil;

import model.LookRoomResult;
import net.RequestApi;
import net.RequestUrlBuilder;
import net.ResponseParser;
import task.LoadingAsyncTask;

public class SelfSelectRoomLookActivity2 extends BaseActivity {


    public static final String EXTRA_ORDER_NO = "OrderNo";

    private ListView roomListView;

    private LookRoomAdapter roomAdapter;

    private String orderNo="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_select_room_look2);
        initViews();

        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    private void loadData() {
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);

        roomAdapter = new LookRoomAdapter(this,null);
        roomListView.setAdapter(roomAdapter);
        new LoadLookRoomTask().start();
    }

    private void initViews() {
        setHeaderTitle("查看排房");
        roomListView = (ListView) findViewById(R.id.lv_look_room);
    }

    private class LoadLookRoomTask extends LoadingAsyncTask<Void, Void, LookRoomResult> {

        protected LoadLookRoomTask() {
            super(SelfSelectRoomLookActivity2.this, true, true, false, false);
        }

        @Override
        protected LookRoomResult runInBackground(Void... params) {
//【描述】获取已选房间表
            return RequestApi.parseLookRooms(ResponseParser.request(
                    RequestUrlBuilder.buildLookRooms(userInfo.getMemberId(), orderNo)));
        }

        @Override
        protected void onResult(LookRoomResult result) {
            if(checkResult(result)) {
                if(result.rooms==null) {
                    ToastUtil.show(SelfSelectRoomLookActivity2.this, "获取排房数据异常");
                }else{
                    if(result.rooms.size()>0){
                        roomAdapter.setRooms(result.rooms);
                    }
                }
            }
        }
    }
}
