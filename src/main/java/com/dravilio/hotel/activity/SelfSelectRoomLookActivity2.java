/*
 * Shows the rooms assigned to one order. onCreate binds the ListView, then loadData reads the
 * order number extra, attaches an empty LookRoomAdapter and starts LoadLookRoomTask. The task
 * fetches the selected rooms with the login token and the order number. On an accepted response
 * with a non-empty list, it hands the rooms to the adapter.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.LookRoomAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.ViennaRoomGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;

public class SelfSelectRoomLookActivity2 extends BaseActivity {


    public static final String EXTRA_ORDER_NO = "OrderNo";

    private ListView roomListView;

    private LookRoomAdapter roomAdapter;

    /**
     * The "" default is replaced in loadData by getStringExtra, which returns null when the extra
     * is absent.
     */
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

        // The adapter is attached before the fetch with no data, so the list exists and is empty
        // until setRooms fills it.
        roomAdapter = new LookRoomAdapter(this,null);
        roomListView.setAdapter(roomAdapter);
        new LoadLookRoomTask().execute();
    }

    private void initViews() {
        setTitle("查看排房");
        roomListView = (ListView) findViewById(R.id.lv_look_room);
    }

    private class LoadLookRoomTask extends AsyncTaskDialog<Void, Void, ViennaRoomGet> {

        protected LoadLookRoomTask() {
            super(SelfSelectRoomLookActivity2.this, true, true, false, false);
        }

        @Override
        protected ViennaRoomGet doInBackground(Void... params) {
//【描述】获取已选房间表
            return ResponseHelper.ViennaRoomGet(HttpHelper.httpGet(
                    RequestHelper.ViennaRoomGet(sp.getToken(), orderNo)));
        }

        @Override
        protected void onPostExecute(ViennaRoomGet result) {
            if(isOK(result)) {
                // A null list is reported as a data error. An empty list passes silently and
                // leaves the adapter as it was.
                if(result.list==null) {
                    ToastManager.showMsg(SelfSelectRoomLookActivity2.this, "获取排房数据异常");
                }else{
                    if(result.list.size()>0){
                        roomAdapter.setRooms(result.list);
                    }
                }
            }
        }
    }
}
