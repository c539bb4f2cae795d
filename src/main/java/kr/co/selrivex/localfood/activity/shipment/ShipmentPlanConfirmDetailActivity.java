/*
 * Shows the details of one fixed shipment item, passed in the launching intent under
 * "shipviewitem". All text views are looked up and filled once in onCreate; if the extra holds no
 * item, they keep whatever the layout defines. It implements JsonCallback, but nothing in it
 * starts a request, and onResult only shows error notices.
 */
package kr.co.selrivex.localfood.activity.shipment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.farm.api.ApiRequest;
import app.json.JsonCallback;
import app.log.Logger;
import app.model.ShipViewItem;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentPlanConfirmDetailActivity extends Activity implements JsonCallback {

    private LocalFood localFood;

    private TextView titleView;

    private TextView shipDateView;
    private TextView shipmentMethodView;

    private TextView packingQty1View;
    private TextView channel1View;
    private TextView packingQty2View;
    private TextView channel2View;
    private TextView packingQty3View;
    private TextView channel3View;
    private TextView packingQty4View;
    private TextView channel4View;
    private TextView packingQty5View;
    private TextView channel5View;

    private TextView shelvesDispView;
    private TextView clerkCommView;
    private TextView clerkMobileView;
    private TextView etcRequestView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_plan_confirm_detail);

        // ShipmentFixedScheduleListActivity.openConfirmDetail stores the parcelable under this
        // key; the code assumes the intent has extras.
        ShipViewItem item = getIntent().getExtras().getParcelable("shipviewitem");

        titleView = (TextView)findViewById(R.id.text_view_title);

        shipDateView = (TextView)findViewById(R.id.text_view_ship_date);
        shipmentMethodView = (TextView)findViewById(R.id.text_view_shipment_mthd_name);

        packingQty1View = (TextView)findViewById(R.id.text_view_packing_unit_and_qty01);
        channel1View = (TextView)findViewById(R.id.text_view_chnl_name01);

        packingQty2View = (TextView)findViewById(R.id.text_view_packing_unit_and_qty02);
        channel2View = (TextView)findViewById(R.id.text_view_chnl_name02);

        packingQty3View = (TextView)findViewById(R.id.text_view_packing_unit_and_qty03);
        channel3View = (TextView)findViewById(R.id.text_view_chnl_name03);

        packingQty4View = (TextView)findViewById(R.id.text_view_packing_unit_and_qty04);
        channel4View = (TextView)findViewById(R.id.text_view_chnl_name04);

        packingQty5View = (TextView)findViewById(R.id.text_view_packing_unit_and_qty05);
        channel5View = (TextView)findViewById(R.id.text_view_chnl_name05);

        shelvesDispView = (TextView)findViewById(R.id.text_view_shelves_disp_yn_msg);
        clerkCommView = (TextView)findViewById(R.id.text_view_clerk_comm_need_msg);
        clerkMobileView = (TextView)findViewById(R.id.text_view_clerk_mob_no);
        etcRequestView = (TextView)findViewById(R.id.text_view_etc_req_msg);

        // A null item skips all filling, so no getter is called on it.
        if (item != null) {
            titleView.setText("품목 : " + item.getItemName());

            shipDateView.setText(item.getShipDate());
            shipmentMethodView.setText(item.getShipmentMthdName());

            // Each packing line reads "unit * quantity"; for example, unit "5kg" and quantity 3
            // display as "5kg * 3".
            packingQty1View.setText(item.getPackingUnit01() + " * " + item.getQty01());
            // All five channel views receive the same getChannelName value; the item has no
            // per-line channel getter in use here.
            channel1View.setText(item.getChannelName());

            packingQty2View.setText(item.getPackingUnit02() + " * " + item.getQty02());
            channel2View.setText(item.getChannelName());

            packingQty3View.setText(item.getPackingUnit03() + " * " + item.getQty03());
            channel3View.setText(item.getChannelName());

            packingQty4View.setText(item.getPackingUnit04() + " * " + item.getQty04());
            channel4View.setText(item.getChannelName());

            packingQty5View.setText(item.getPackingUnit05() + " * " + item.getQty05());
            channel5View.setText(item.getChannelName());

            shelvesDispView.setText(item.getShelvesDispYnMsg());
            clerkCommView.setText(item.getClerkCommNeedMsg());
            clerkMobileView.setText(item.getClerkMobNo());
            etcRequestView.setText(item.getEtcReqMsg());
        }
    }

    @Override
    protected void onResume() {
        localFood = (LocalFood) getApplicationContext();
        // Binds the navigation bar title on every resume, with the fixed-view title.
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_shipment_fixed_view));

        super.onResume();
    }

    @Override
    public void onResult(ApiRequest result) {
        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            // Only failures produce any UI: a non-zero result code shows the server message and a
            // non-OK HTTP status shows the network notice; success does nothing.
            if (result.getResultCode() != 0) {
                DialogHelper.showNoticeWithCode(
                        ShipmentPlanConfirmDetailActivity.this, result.getResultMessage(),
                        getString(R.string.label_confirm), 0, null);
                Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
            }
        } else {
            DialogHelper.showNoticeRes(ShipmentPlanConfirmDetailActivity.this,
                    R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
            Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
        }
    }

    @Override
    public void onProgress(Object data) {
    }

    @Override
    public void onCancel() {
    }

}
