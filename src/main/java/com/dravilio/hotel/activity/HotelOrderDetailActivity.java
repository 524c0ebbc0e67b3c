/*
 * Shows one hotel order fetched from the server by its order number and offers only the actions
 * the server enables for it. onCreate reads the order number and the is2Order flag from the
 * intent, blanks the views and starts the detail fetch. That fetch's onPostExecute stores the
 * response in result, fills the views and shows or hides each action button by its flag. Pay, room
 * choice and comment screens are started for a result, and on return the views are cleared and the
 * order is fetched again. Cancel and delete ask for confirmation before running their own
 * requests; when is2Order is true, back, the header button and a successful cancel go to the menu
 * with MENUFragment.toShow set to 2 instead of just finishing.
 */
package com.dravilio.hotel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTaskDialog;
import com.dravilio.android.view.R;
import com.dravilio.hotel.common.ActivityHelper;
import com.dravilio.hotel.common.BaseActivity;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.Vienna;
import com.dravilio.hotel.entity.ViennaOrderDetailGet;
import com.dravilio.hotel.menu.MENUFragment;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.IntentUtil;
import com.dravilio.hotel.widget.ViennaDialog;

/**
 * 订单详情
 */
public class HotelOrderDetailActivity extends BaseActivity {

    /**
     * Intent extra keys a caller sets: the order number as a String and is2Order as a boolean.
     */
    public static final String Extra_OrderNO = "OrderNO";//String
    public static final String Extra_Is2Order = "Is2Order";// boolean
    /**
     * Result code set after a successful delete, so a caller that started this screen for a result
     * can tell the order is gone.
     */
    public static final int ResultCode_Delete = 1000000;

    /**
     * Request codes for the three child screens; onActivityResult handles all three the same way,
     * so their values only need to differ from each other.
     */
    private static final int RequestCode_Pay = 1;
    private static final int RequestCode_ChooseRoom = 2;
    private static final int RequestCode_Comment = 3;
    /**
     * Last response that passed isOK; null until the first fetch succeeds and replaced on each
     * later success, while clear() never resets it.
     */
    private ViennaOrderDetailGet result;
    private String _orderNO = "";
    /**
     * Stays false when the caller sends no Extra_Is2Order; when true, every way of leaving except
     * delete goes back to the menu.
     */
    private boolean is2Order = false;

    private TextView hotelName, hotelAddre, hotelPhone, orderNoTxt,
            roomTypeName, roomCount, inDate, outDate, payMoney, contactPeo,
            contactPho, arriveTime, noteTxt, liveNumTxt, tvInvoice;

    private Button btnPingjia, btnPay, btnCancel, btnRoomSelect, btnRoomLook;
    private Button btnAgain, btnDelete;

    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_detail);
        setTitle("订单详情");
        initView();
        // getStringExtra returns null when the extra is absent, so this can replace the empty
        // default with null.
        _orderNO = getIntent().getStringExtra(Extra_OrderNO);
        is2Order = getIntent().getBooleanExtra(Extra_Is2Order, is2Order);
        // Resets the labels to their prefixes before the first fetch fills them.
        clear();
        new AsyncViennaOrderDetailGet().execute();
    }

    private void initView() {
        hotelName = (TextView) findViewById(R.id.hotel_name);
        hotelAddre = (TextView) findViewById(R.id.hotel_address);
        hotelPhone = (TextView) findViewById(R.id.hotel_phone);
        orderNoTxt = (TextView) findViewById(R.id.order_code);
        roomTypeName = (TextView) findViewById(R.id.room_type);
        roomCount = (TextView) findViewById(R.id.room_count);
        inDate = (TextView) findViewById(R.id.in_date);
        outDate = (TextView) findViewById(R.id.out_date);
        liveNumTxt = (TextView) findViewById(R.id.day_number);
        payMoney = (TextView) findViewById(R.id.pay_money);
        contactPeo = (TextView) findViewById(R.id.livein_people);
        contactPho = (TextView) findViewById(R.id.mobile_phone_no);
        arriveTime = (TextView) findViewById(R.id.arrive_time);
        noteTxt = (TextView) findViewById(R.id.note);

        btnPingjia = (Button) findViewById(R.id.btn_pingjia);
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnRoomSelect = (Button) findViewById(R.id.btn_room_select);
        btnRoomLook = (Button) findViewById(R.id.btn_room_look);
        btnAgain = (Button) findViewById(R.id.btn_again);
        btnDelete = (Button) findViewById(R.id.btn_delete);

        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
    }

    @Override
    public void onClickHeadLeft(View view) {
        // Same menu jump as the back key in onKeyDown, so the header button and the hardware back
        // key behave alike.
        if (is2Order) {
            MENUFragment.toShow = 2;
            ActivityHelper.getInstance().finishToMenu();
        } else {
            super.onClickHeadLeft(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over, and only when is2Order is set; returning true consumes
        // it so the base class does not also handle it.
        if (is2Order && keyCode == KeyEvent.KEYCODE_BACK) {
            {
                MENUFragment.toShow = 2;
                ActivityHelper.getInstance().finishToMenu();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Every branch except hotel_phone, room_look, cancel and delete reads result, which is set
        // only after a successful fetch, so tapping before then would hit a null.
        switch (view.getId()) {
            case R.id.hotel_name:
                Intent intent = new Intent(this, HotelDetailActivity.class);
                intent.putExtra(HotelDetailActivity.Extra_HotelID, result.HotelNo);
                startActivity(intent);
                break;
            case R.id.hotel_address:
                intent = new Intent(this, HotelMapActivity.class);
                intent.putExtra(HotelMapActivity.Extra_CityName, result.HotelFullName);
                intent.putExtra(HotelMapActivity.Extra_Latitude, result.Latitude);
                intent.putExtra(HotelMapActivity.Extra_Longitude, result.Longitude);
                startActivity(intent);
                break;
            case R.id.hotel_phone:
                // Dials whatever the phone view shows, which is empty until a fetch succeeds.
                IntentUtil.callPhone(this, hotelPhone.getText().toString());
                break;

            case R.id.btn_pingjia:

                intent = new Intent(this, HotelCommentActivity.class);
                intent.putExtra(HotelCommentActivity.Extra_HotelName, result.HotelFullName);
                intent.putExtra(HotelCommentActivity.Extra_HotelNO, result.HotelNo);
                intent.putExtra(HotelCommentActivity.Extra_OrderNO, _orderNO);
                intent.putExtra(HotelCommentActivity.Extra_OutDate, result.OutDate);
                startActivityForResult(intent, RequestCode_Comment);
                break;

            case R.id.btn_pay:
                // Order type "HR" opens HotelSuccessNewActivity with only the order number; any
                // other type, null included, opens HotelSuccessActivity with order code, hotel
                // number and name. No tip extra is sent, so HotelSuccessActivity builds its
                // payment layout.
                if ("HR".equals(result.OrderType)) {
                    startActivityForResult(new Intent(this, HotelSuccessNewActivity.class).putExtra("orderno", _orderNO), RequestCode_Pay);
                } else {
                    startActivityForResult(new Intent(this, HotelSuccessActivity.class).putExtra("ordercode", _orderNO).putExtra("hotelNo", result.HotelNo).putExtra("hotelname", result.HotelFullName), RequestCode_Pay);

                }
                break;
            case R.id.btn_cancel:
                showCancelOrderDialog();
                break;
            case R.id.btn_room_select:
                // The order's room count goes along so the room picker knows how many rooms to
                // choose.
                startActivityForResult(new Intent(this, SelfSelectRoomActivity.class).putExtra("OrderNo", _orderNO).putExtra("RoomCount", result.RoomNum), RequestCode_ChooseRoom);
                break;
            case R.id.btn_room_look:
                startActivity(new Intent(this, SelfSelectRoomLookActivity.class).putExtra("OrderNo", _orderNO));
                break;
            case R.id.btn_again:
                startActivity(new Intent(this, HotelDetailActivity.class).putExtra(HotelDetailActivity.Extra_HotelID, result.HotelNo));
                break;
            case R.id.btn_delete:
                showDeleteOrderDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored: any return from these screens, even a backed-out one,
        // triggers a full refetch.
        switch (requestCode) {
            case RequestCode_Pay:
            case RequestCode_ChooseRoom:
            case RequestCode_Comment:
                clear();
                new AsyncViennaOrderDetailGet().execute();
                break;
        }
    }

    /**
     * Resets the text fields to empty or to their label prefixes. roomCount, tvStatus, tvInvoice
     * and the button visibilities are left as they were until the next successful fetch overwrites
     * them.
     */
    private void clear() {
        hotelName.setText("");
        hotelAddre.setText("");
        hotelPhone.setText("");
        orderNoTxt.setText("订单号：");
        roomTypeName.setText("房　型：");
        inDate.setText("");
        outDate.setText("");
        payMoney.setText("");
        contactPeo.setText("联系人：");
        contactPho.setText("手机号：");
        arriveTime.setText("到　店：");
        liveNumTxt.setText("");
        noteTxt.setText("备　注");
    }

    /**
     * The order is only cancelled after the user picks "是". The dialog is closed first and then
     * the cancel request runs; "否" just closes it.
     */
    private void showCancelOrderDialog() {
        ViennaDialog.Builder builder = new ViennaDialog.Builder(this);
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

    /**
     * Works like showCancelOrderDialog, but "是" runs the hide request that removes the order from
     * the list.
     */
    private void showDeleteOrderDialog() {
        ViennaDialog.Builder builder = new ViennaDialog.Builder(this);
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

    /**
     * 获取订单详情
     */
    private class AsyncViennaOrderDetailGet extends
            AsyncTaskDialog<Void, Void, ViennaOrderDetailGet> {

        protected AsyncViennaOrderDetailGet() {
            super(HotelOrderDetailActivity.this, true, true, false, false);
        }

        @Override
        protected ViennaOrderDetailGet doInBackground(Void... params) {
            // Builds the detail request from the stored token and the order number, sends it as a
            // GET and parses the reply into a ViennaOrderDetailGet.
            return ResponseHelper.ViennaOrderDetailGet(HttpHelper
                    .httpGet(RequestHelper.ViennaOrderDetailGet(sp.getToken(),
                            _orderNO)));
        }

        @Override
        protected void onPostExecute(ViennaOrderDetailGet result) {
            // On a failed response nothing changes here: result keeps its previous value and the
            // views stay as clear() left them.
            if (isOK(result)) {
                HotelOrderDetailActivity.this.result = result;
                hotelName.setText(result.HotelFullName);
                hotelAddre.setText(result.HotelAddress);
                hotelPhone.setText(result.HotelTel);
                orderNoTxt.setText("订单号: " + result.OrderNo);
                roomTypeName.setText("房　型：" + result.RoomTypeName);
                roomCount.setText(result.RoomNum + "间房");
                // The first two characters become the month and the text from index 3 on becomes
                // the day, skipping index 2; for "05-12" this gives "05月12号".
                inDate.setText(result.InDate.substring(0, 2) + "月"
                        + result.InDate.substring(3, result.InDate.length())
                        + "号");
                outDate.setText(result.OutDate.substring(0, 2) + "月"
                        + result.OutDate.substring(3, result.OutDate.length())
                        + "号");
                String price;
                // The free-payment note is added in brackets only when it is non-null and
                // non-empty. Html.fromHtml colours the amount, so TotalPayment "300" gives
                // "应付：￥300元" with "￥300元" in orange.
                if (result.FreePayment != null && !result.FreePayment.equals("")) {
                    price = "应付：<font color=\"#FF8A00\">￥" + result.TotalPayment +
                            "元</font>(" + result.FreePayment + ")";
                } else {
                    price = "应付：<font color=\"#FF8A00\">￥" + result.TotalPayment +
                            "元</font>";
                }
                payMoney.setText(Html.fromHtml(price));
                contactPeo.setText("联系人：" + result.LinkName);
                contactPho.setText("手机号：" + result.Mobile);
                arriveTime.setText("到　店：" + result.ArriveTime + "前");
                liveNumTxt.setText("住" + result.DayNum + "晚");
                noteTxt.setText("备　注：" + result.Remark);
                // Only an exact empty string shows the fixed hint; any other value is appended
                // after the label as it is.
                if ("".equals(result.Invoice)) {
                    tvInvoice.setText("发　票：请在备注中查看");
                } else {
                    tvInvoice.setText("发　票：" + result.Invoice);
                }
                // 订单状态
                tvStatus.setText(result.OrderStatusText);
                // Each button shows only when its flag is exactly "1" and is hidden for any other
                // value, null included. FRoom picks between room select ("1") and room look ("2"),
                // so at most one of the two is visible.
                if ("1".equals(result.FCommnet)) {
                    btnPingjia.setVisibility(View.VISIBLE);
                } else {
                    btnPingjia.setVisibility(View.GONE);
                }
                if ("1".equals(result.FPay)) {
                    btnPay.setVisibility(View.VISIBLE);
                } else {
                    btnPay.setVisibility(View.GONE);
                }

                if ("1".equals(result.FCancel)) {
                    btnCancel.setVisibility(View.VISIBLE);
                } else {
                    btnCancel.setVisibility(View.GONE);
                }
                if ("1".equals(result.FRoom)) {
                    btnRoomSelect.setVisibility(View.VISIBLE);
                } else {
                    btnRoomSelect.setVisibility(View.GONE);
                }
                if ("2".equals(result.FRoom)) {
                    btnRoomLook.setVisibility(View.VISIBLE);
                } else {
                    btnRoomLook.setVisibility(View.GONE);
                }
                if ("1".equals(result.FBookingAgain)) {
                    btnAgain.setVisibility(View.VISIBLE);
                } else {
                    btnAgain.setVisibility(View.GONE);
                }
                if ("1".equals(result.FDelete)) {
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 取消订单
     */
    private class AsyncViennaOrderCancel extends
            AsyncTaskDialog<Void, Void, Vienna> {

        protected AsyncViennaOrderCancel() {
            super(HotelOrderDetailActivity.this, true, false, false, false);
        }

        @Override
        protected Vienna doInBackground(Void... params) {
            return ResponseHelper.Vienna(HttpHelper.httpGet(RequestHelper
                    .ViennaOrderCancel(sp.getToken(), _orderNO)));
        }

        @Override
        protected void onPostExecute(Vienna result) {
            // The screen is left without a refetch; with is2Order set it goes to the menu the same
            // way the back key does.
            if (isOK(result)) {
                ToastManager.showMsg(HotelOrderDetailActivity.this, "取消订单成功");
                if (is2Order) {
                    MENUFragment.toShow = 2;
                    ActivityHelper.getInstance().finishToMenu();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Asks the server to hide the order and, on success, closes this screen with
     * ResultCode_Delete.
     */
    private class AsyncViennaOrderHide extends AsyncTaskDialog<String, Void, Vienna> {

        protected AsyncViennaOrderHide() {
            super(HotelOrderDetailActivity.this, true, false, false, false);
        }

        @Override
        protected Vienna doInBackground(String... params) {
            return ResponseHelper.Vienna(HttpHelper
                    .httpGet(RequestHelper.ViennaOrderHide(sp.getToken(), _orderNO)));
        }

        @Override
        protected void onPostExecute(Vienna result) {
            if (isOK(result)) {
                ToastManager.showMsg(HotelOrderDetailActivity.this, "删除订单成功");
                // setResult must come before finish so the caller receives ResultCode_Delete.
                setResult(ResultCode_Delete);
                finish();
            }
        }
    }
}
