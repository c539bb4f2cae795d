/*
 * Offers two ways to plan a shipment. A direct button opens ShipmentPlanMenuActivity. An order
 * button first requests the shipment code list, and onResult then either opens
 * ShipmentPlanByOrderListActivity with that list or shows a notice. Network and server failures
 * are reported as dialogs.
 */
package kr.co.selrivex.localfood.activity.shipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.farm.api.ApiRequest;
import app.farm.api.ShipApi;
import app.json.JsonCallback;
import app.log.Logger;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentPlanTypeMenuActivity extends Activity implements JsonCallback {

	private LocalFood localFood;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Read but never used by the shown methods.
		localFood = (LocalFood) this.getApplicationContext();
		
		this.setContentView(R.layout.activity_shipment_plan_type_menu);
		
	}
	
	@Override
	protected void onResume() {
		NavigationBar.getInstance().bindNavigation(this, this.getString(R.string.title_shipment_plan));	
		super.onResume();
	}
	
	public void onClickDirectShipmentMenu(View view) {
		Intent intent = new Intent(this, ShipmentPlanMenuActivity.class);
		startActivity(intent);
	}
	
	public void onClickOrderShipment(View view) {
		// Nothing opens here; the reply is handled in onResult under the shipmentCodeList.do path.
		ShipApi.requestShipmentCodeList(ShipmentPlanTypeMenuActivity.this, 
										ShipmentPlanTypeMenuActivity.this, 
										ShipmentPlanTypeMenuActivity.this.getString(R.string.label_loading));
	}
	

	@Override
	public void onProgress(Object progress) {
		//nothing.
	}

	@Override
	public void onCancel() {
		//nothing.
	}
	
	private void openOrderShipmentList(ShipApi result) {
		// The list is forwarded whole as a parcelable list extra under the same key it was read
		// from.
		ArrayList list = (ArrayList) result.getResult().get("shipmentcodelist.list");
		// A missing or empty list shows the "no order shipments" notice instead of opening an
		// empty screen.
		if(list!=null && list.size() > 0) {
			Intent intent = new Intent(this, ShipmentPlanByOrderListActivity.class);
			intent.putParcelableArrayListExtra("shipmentcodelist.list", list);
			startActivity(intent);
		} else {			
			DialogHelper.showNotice(this, R.string.msg_no_order_shipment_list, R.string.label_confirm);
		}
	}
	
	@Override
	public void onResult(ApiRequest result) {			

		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {				
				
				// Only this path is acted on; a successful reply for any other path is ignored.
				if (result.getPath().equals("/yongmun/app/ship/shipmentCodeList.do")) { 
					openOrderShipmentList((ShipApi) result);
				} 
			} else {
				DialogHelper.showNoticeWithCode(this, result.getResultMessage(), this.getString(R.string.label_confirm), 0, null);
				Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
		}

	}

}
