/*
 * Shows a hotel's surroundings on a Baidu map and in a list. The hotel coordinates and an InData
 * string arrive as intent extras. LoadAmbitusTask fetches nearby items for them, and each accepted
 * result feeds both list adapters and the map markers. The radio group picks the category: it sets
 * cType, which chooses the marker icons and the facility adapter's type, swaps the list adapter
 * and reloads. Tapping a marker flips the selected flag on its item, redraws all markers from
 * markerItems and refreshes both lists, while descriptors keeps each marker icon so it can be
 * recycled on redraw or destroy.
 */
package com.dravilio.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dravilio.android.view.R;
import com.dravilio.hotel.adapter.FacilityListAdapter;
import com.dravilio.hotel.adapter.HotelMapListAdapter;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.entity.ViennaHotelAmbitusGet;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.litesuits.android.async.AsyncTaskDialog;

import java.util.ArrayList;
import java.util.List;

public class HotelAmbitusActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        BaiduMap.OnMarkerClickListener {

    /**
     * Intent extra keys read in initData; the coordinates arrive as strings and are parsed with
     * Float.parseFloat only when markers are drawn.
     */
    public static final String EXTRA_HOTEL_LAT = "HotelLat";

    public static final String EXTRA_HOTEL_LON = "HotelLon";

    public static final String EXTRA_IN_DATA = "InData";

    /**
     * 切换展示类型
     */
    private RadioGroup typeGroup;

    /**
     * 酒店和设施列表展示
     */
    private ListView listView;

    /**
     * hotelAdapter serves category 0; facilityAdapter serves categories 1 to 5 through setType,
     * and both receive every accepted result.
     */
    private HotelMapListAdapter hotelAdapter;

    private FacilityListAdapter facilityAdapter;

    /**
     * 地图展示
     */
    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Set to "" when the extra is missing or empty, so requests never get null; an empty value
     * makes the parse in showHotelMarker fail, and the hotel marker is then skipped.
     */
    private String hotelLon;

    private String hotelLat;

    private String inData;

    /**
     * Sent as the filter argument of each request; every branch of onCheckedChanged resets it to
     * "".
     */
    private String filterType = "";

    /**
     * clickedItem is the item of the most recently tapped marker; lastClickedItem lets the next
     * tap clear that item's flag before flipping the new one.
     */
    private ViennaHotelAmbitusGet.Item clickedItem;
    private ViennaHotelAmbitusGet.Item lastClickedItem;

    /**
     * Stays zero until the first tap on a marker that carries item data; while it is zero,
     * onMarkerClick skips clearing the previous selection because lastClickedItem is still null.
     */
    private int clickCount = 0;

    /**
     * The last list passed to showHotelMarkers, kept so that a marker tap can redraw the same
     * items.
     */
    private List markerItems;

    /**
     * Icons handed to the map since the last redraw; showHotelMarkers and onDestroy recycle them.
     */
    private ArrayList<BitmapDescriptor> descriptors = new ArrayList<BitmapDescriptor>();

    /**
     * Category index 0 to 5, set by onCheckedChanged; setMarkerBackground picks the icon pair from
     * it.
     */
    private int cType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anbitus_layout);
        // Views must be bound before listeners and loading, because both use typeGroup, listView
        // and baiduMap.
        bindViews();
        bindListeners();
        initData();
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    private void initData() {
        hotelLon = getIntent().getStringExtra(EXTRA_HOTEL_LON);
        hotelLat = getIntent().getStringExtra(EXTRA_HOTEL_LAT);

        inData = getIntent().getStringExtra(EXTRA_IN_DATA);
        if (TextUtils.isEmpty(hotelLon)) {
            hotelLon = "";
        }
        if (TextUtils.isEmpty(hotelLat)) {
            hotelLat = "";
        }
        // Both adapters start empty and are filled when LoadAmbitusTask finishes; the hotel list
        // shows first, matching cType 0.
        hotelAdapter = new HotelMapListAdapter(this, null);
        facilityAdapter = new FacilityListAdapter(this, null);
        listView.setAdapter(hotelAdapter);
        new LoadAmbitusTask().execute();
    }

    private void bindListeners() {
        typeGroup.setOnCheckedChangeListener(this);
        if (mapView != null)
            baiduMap.setOnMarkerClickListener(this);
    }

    private void bindViews() {
        typeGroup = (RadioGroup) findViewById(R.id.rg_hotel_anbitus_show);
        listView = (ListView) findViewById(R.id.lv_hotel_anbitus_datas);

        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.zb_bmapView);
        baiduMap = mapView.getMap();
    }

    /**
     * Redraws the map from items: it clears overlays, recycles the old icons, then adds one marker
     * per item with the item stored under "key_item" so that onMarkerClick can read it back. Every
     * item's latitude and longitude must parse as floats, or the exception leaves this method. A
     * null list leaves the map as it was.
     */
    public void showHotelMarkers(List items) {
        if (items != null) {
            markerItems = items;
            // 清空地图
            baiduMap.clear();
            for (BitmapDescriptor bd : descriptors) {
                bd.recycle();
            }
            descriptors.clear();
            for (int i = 0; i < items.size(); i++) {
                final ViennaHotelAmbitusGet.Item hotelItem = (ViennaHotelAmbitusGet.Item) items.get(i);
                // Recentres on each item in turn, so only the last call counts, and
                // showHotelMarker recentres on the hotel afterwards.
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(
                                new LatLng(Float.parseFloat(hotelItem.latitude), Float
                                        .parseFloat(hotelItem.longitude))).zoom(18).build()));
                // 设置marker图标
                // 创建要添加的标记点

                Button button = new Button(this);
                // Default background; setMarkerBackground replaces it for any cType from 0 to 5.
                button.setBackgroundResource(R.drawable.map_place);// 设置标记点的背影
                setMarkerBackground(button, hotelItem);
                button.setText("");

                Bundle data = new Bundle();
                data.putSerializable("key_item", hotelItem);
                // The button is drawn into a bitmap, so a later selection change needs a full
                // redraw rather than an edit of the button.
                BitmapDescriptor bd = BitmapDescriptorFactory.fromView(button);
                MarkerOptions option = new MarkerOptions()
                        .position(
                                new LatLng(Float.parseFloat(hotelItem.latitude),
                                        Float.parseFloat(hotelItem.longitude)))
                        .icon(bd);
                Marker marker = (Marker) baiduMap.addOverlay(option);
                marker.setExtraInfo(data);
                descriptors.add(bd);

            }
            // Added last, so the hotel's own marker is drawn and the view ends centred on it.
            showHotelMarker();// 最后显示当前酒店位置标记,并移动到中心点
        }
    }

    /**
     * Picks the _pre icon when the item is selected and the _nor icon otherwise. Categories 1 and
     * 2 share the same pair, and a cType outside 0 to 5 keeps the map_place background.
     */
    private void setMarkerBackground(Button button, ViennaHotelAmbitusGet.Item hotelItem) {

        switch (cType) {
            case 0:
                if (hotelItem.selected) {
                    button.setBackgroundResource(R.drawable.icon_jtmap_pre);
                } else {
                    button.setBackgroundResource(R.drawable.icon_jtmap_nor);
                }
                break;
            case 1:
                if (hotelItem.selected) {
                    button.setBackgroundResource(R.drawable.icon_jiaotmap_pre);
                } else {
                    button.setBackgroundResource(R.drawable.icon_jiaotmap_nor);
                }
                break;
            case 2:
                if (hotelItem.selected) {
                    button.setBackgroundResource(R.drawable.icon_jiaotmap_pre);
                } else {
                    button.setBackgroundResource(R.drawable.icon_jiaotmap_nor);
                }
                break;
            case 3:
                if (hotelItem.selected) {
                    button.setBackgroundResource(R.drawable.icon_cymap_pre);
                } else {
                    button.setBackgroundResource(R.drawable.icon_cymap_nor);
                }
                break;
            case 4:
                if (hotelItem.selected) {
                    button.setBackgroundResource(R.drawable.icon_gwmap_pre);
                } else {
                    button.setBackgroundResource(R.drawable.icon_gwmap_nor);
                }
                break;
            case 5:
                if (hotelItem.selected) {
                    button.setBackgroundResource(R.drawable.icon_ylmap_pre);
                } else {
                    button.setBackgroundResource(R.drawable.icon_ylmap_nor);
                }
        }
    }

    /**
     * Centres the map at zoom 18 on the hotel and adds a marker with no extra info, so
     * onMarkerClick ignores taps on it. If either coordinate is empty or not numeric, parseFloat
     * throws, the message is printed and no hotel marker is added.
     */
    public void showHotelMarker() {
        try {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(
                            new LatLng(Float.parseFloat(hotelLat), Float
                                    .parseFloat(hotelLon))).zoom(18).build()));
            // 设置marker图标
            // 创建要添加的标记点

            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.map_place);// 设置标记点的背影
            button.setText("");

            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(button);
            MarkerOptions option = new MarkerOptions().position(
                    new LatLng(Float.parseFloat(hotelLat), Float
                            .parseFloat(hotelLon)))
                    .icon(bd);
            baiduMap.addOverlay(option);
            descriptors.add(bd);
        } catch (Exception e) {
            System.out.println("百度地图添加覆盖物出错!");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // Each tab sets cType and the list adapter; tabs 1 to 5 also tell facilityAdapter which
        // category to show.
        switch (id) {
            case R.id.rb_hotel_anbitus_hotel:
                filterType = "";
                cType = 0;
                listView.setAdapter(hotelAdapter);
                break;
            case R.id.rb_hotel_anbitus_jt:
                filterType = "";
                listView.setAdapter(facilityAdapter);
                cType = 1;
                facilityAdapter.setType(1);
                break;
            case R.id.rb_hotel_anbitus_jd:
                cType = 2;
                filterType = "";
                listView.setAdapter(facilityAdapter);
                facilityAdapter.setType(2);
                break;
            case R.id.rb_hotel_anbitus_cy:
                cType = 3;
                filterType = "";
                listView.setAdapter(facilityAdapter);
                facilityAdapter.setType(3);
                break;
            case R.id.rb_hotel_anbitus_shop:
                cType = 4;
                filterType = "";
                listView.setAdapter(facilityAdapter);
                facilityAdapter.setType(4);
                break;
            case R.id.rb_hotel_anbitus_play:
                cType = 5;
                filterType = "";
                listView.setAdapter(facilityAdapter);
                facilityAdapter.setType(5);
                break;
            default:
                break;
        }
        // Runs for every checked change, including unknown ids, so the data and markers reload
        // under the new cType.
        new LoadAmbitusTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // activity 暂停时PAUSE掉地图。
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activity 恢复时同时恢复地图控件。
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clickCount = 0;// 点击次数
        // activity 销毁时同时销毁地图控件。
        if (mapView != null)
            mapView.onDestroy();
        // Icons are recycled after the map view is destroyed.
        if (descriptors != null) {
            for (BitmapDescriptor bd : descriptors) {
                bd.recycle();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            // Example: tap A and A becomes selected; tap B and A is flipped back before B is
            // selected; tap B again and B is flipped back, then flipped on again, so it stays
            // selected. Exceptions in this handler are swallowed, and it always returns true to
            // consume the tap.
            if (clickCount != 0 && marker.getExtraInfo() != null) {
                lastClickedItem.selected = !lastClickedItem.selected;
            }
            Bundle extraInfo = marker.getExtraInfo();
            if (extraInfo != null) {
                clickedItem = (ViennaHotelAmbitusGet.Item) extraInfo.getSerializable("key_item");
                lastClickedItem = clickedItem;//记录上次点击的标记
                clickedItem.selected = !clickedItem.selected;
                clickCount++;
                // Redraws from markerItems so that the icons show the new selected flags.
                showHotelMarkers(markerItems);
                if (hotelAdapter != null) {
                    hotelAdapter.notifyDataSetChanged();
                }
                if (facilityAdapter != null) {
                    facilityAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
        }
        return true;
    }

    private class LoadAmbitusTask extends AsyncTaskDialog<Void, Void, ViennaHotelAmbitusGet> {

        protected LoadAmbitusTask() {
            super(HotelAmbitusActivity.this, true, true, false, false);
        }

        @Override
        protected ViennaHotelAmbitusGet doInBackground(Void... params) {
            // Runs off the main thread; the request is built from the current coordinates,
            // filterType and inData at the moment it runs.
            return ResponseHelper.ViennaHotelAmbitusGet(HttpHelper.httpGet(RequestHelper.ViennaHotelAmbitusGet(hotelLon,
                    hotelLat, filterType, inData)));
        }

        @Override
        protected void onPostExecute(ViennaHotelAmbitusGet result) {
            // Only a result that isOK accepts updates the views; otherwise the previous list and
            // markers stay.
            if (isOK(result)) {
                hotelAdapter.setData(result);
                facilityAdapter.setData(result);
                showHotelMarkers(result.items);
            }
        }

    }

}
