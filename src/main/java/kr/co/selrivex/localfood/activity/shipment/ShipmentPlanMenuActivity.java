/*
 * Menu screen for shipment plans: one button opens the fixed-schedule list directly, two others
 * request a ship list through ShipApi, and onResult forwards a non-empty reply to
 * ShipmentScheduleListActivity. The current schedule is sent with YEAR 0 and the past schedule
 * with the year held in selectedYear between request and reply. Empty replies, non-zero result
 * codes and non-OK HTTP statuses each show a notice dialog instead.
 */
package kr.co.selrivex.localfood.activity.shipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.model.ShipListItem;

import app.farm.api.ApiRequest;
import app.farm.api.ShipApi;

import app.json.JsonCallback;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import app.log.Logger;

public class ShipmentPlanMenuActivity extends Activity implements JsonCallback {

	/**
	 * Set in onClickPastShipmentSchdule before the request so showPastShipList can pass the same
	 * year on.
	 */
	private int selectedYear;

	private LocalFood localFood;

	@Override
	public void onProgress(Object param) {
	}

	@Override
	public void onCancel() {
	}
	
	private void showShipList(final ShipApi result) {
		ArrayList<ShipListItem> allItems = (ArrayList<ShipListItem>) result.getResult().get(
				"shiplist.list");
		if (allItems != null && allItems.size() > 0) {
			Intent intent = new Intent(this, ShipmentScheduleListActivity.class);
			intent.putParcelableArrayListExtra("shiplist.list", allItems);
			// YEAR is 0 here, while showPastShipList passes selectedYear, which lets the next
			// screen tell the two lists apart by this extra.
			intent.putExtra("YEAR", 0);
			startActivity(intent);
		} else {
			DialogHelper.showNotice(this, R.string.msg_no_product_list, R.string.label_confirm);
		}
	}
	
	private void showPastShipList(final ShipApi result) {
		ArrayList<ShipListItem> allItems = (ArrayList<ShipListItem>) result.getResult().get(
				"shippastlist.list");
		if (allItems != null && allItems.size() > 0) {
			Intent intent = new Intent(this, ShipmentScheduleListActivity.class);
			intent.putParcelableArrayListExtra("shiplist.list", allItems);
			intent.putExtra("YEAR", selectedYear);
			startActivity(intent);
		} else {
			DialogHelper.showNotice(this, R.string.msg_no_product_list, R.string.label_confirm);
		}
	}
	
	@Override
	public void onResult(final ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				// Replies for any other path are ignored.
				if (result.getPath().equals("/yongmun/app/ship/shipList.do")) {
					showShipList((ShipApi) result);
				} else if (result.getPath().equals("/yongmun/app/ship/shipPastList.do")) {
					showPastShipList((ShipApi) result);
				}
			} else {
				DialogHelper.showNoticeWithCode(this, result.getResultMessage(), 
						getString(R.string.label_confirm), 0, null);
				Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless,
					R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getHttpStatus() :" + result.getHttpStatus());
		}
	}

	public void onClickShipmentSchdule(View view) {
		ShipApi.requestShipList(this, this, getString(R.string.label_loading));
	}
	
	public void onClickDecidedShipmentListSearch(View view) {
		startActivity(new Intent(this, ShipmentFixedScheduleListActivity.class));
	}
	
	public void onClickPastShipmentSchdule(View view) {
		// The year comes from the device calendar at the moment of the tap.
		selectedYear = Calendar.getInstance().get(Calendar.YEAR);
		ShipApi.requestShipPastList(this, this, getString(R.string.label_loading), selectedYear);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localFood = (LocalFood) getApplicationContext();
		setContentView(R.layout.activity_shipment_plan_menu);
	}
	
	@Override
	protected void onResume() {
		NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_shipment_plan));
		super.onResume();
	}
}
