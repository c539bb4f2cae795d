/*
 * Lists the farm items of one shipment plan handed in by intent, lets the user narrow them by
 * state, channel and initial consonant, and opens the registration screen for a tapped item.
 * onCreate copies the extra's list into allItems, builds the spinner labels from each item's
 * status and channel, and enables only the consonant buttons that some item uses. filterItems
 * rebuilds visibleItems, the list the adapter shows, from allItems whenever a spinner or consonant
 * button changes. Tapping an item sends one of two ShipApi requests chosen by its status, and
 * onResult turns either reply into a ShipmentPlanRegistActivity launch. A 2001 result from that
 * screen reloads the list through showFarmItems.
 */
package kr.co.selrivex.localfood.activity.shipment;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.ShipmentFarmAdapter;

import app.model.ParcelDetails;
import app.model.ShipFarmItem;
import app.model.ShipListItem;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.ApiRequest;
import app.farm.api.ShipApi;

import app.json.JsonCallback;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import app.log.Logger;

public class ShipmentPlanFarmItemListActivity extends ListActivity implements JsonCallback {

	private LocalFood localFood;
	
	/**
	 * Taken from the "YEAR" extra and forwarded unchanged to the registration screen.
	 */
	private int year = 0;
	
	private TextView periodView;
	private Spinner stateSpinner;
	private Spinner channelSpinner;
	private ArrayAdapter<String> stateAdapter;
	private ArrayAdapter<String> channelAdapter;
	
	private ArrayList<String> stateNames;
	private ArrayList<String> channelNames;
	
	private ShipmentFarmAdapter farmItemAdapter;
	private ArrayList<ShipFarmItem> visibleItems;
	private ArrayList<ShipFarmItem> allItems;
	
	/**
	 * Null means no consonant filter; otherwise it holds the label of the last tapped consonant
	 * button, compared with each item's getConsonant.
	 */
	private String consonantFilter;
	/**
	 * onCreate keys consonantButtons by each button's label text, so an item's consonant must
	 * equal one of these fourteen labels to light a button.
	 */
	private int[] consonantButtonIds = new int[]{R.id.button_item_1, R.id.button_item_2, R.id.button_item_3,
			R.id.button_item_4, R.id.button_item_5, R.id.button_item_6, R.id.button_item_7,
			R.id.button_item_8, R.id.button_item_9, R.id.button_item_10, R.id.button_item_11, R.id.button_item_12, R.id.button_item_13, R.id.button_item_14};
	private ViewGroup consonantLayout;
	private HashMap<String, Button> consonantButtons;
	
	/**
	 * shipList comes from the "shiplist" extra; selectedItem is set in onListItemClick before its
	 * request so onResult can forward the same item.
	 */
	private ShipListItem shipList;
	private ShipFarmItem selectedItem;
	
	/**
	 * An item is kept only if it passes all three tests in turn: consonant, state label and
	 * channel. The first entry of each spinner, added first to the label lists, lets every item
	 * through that test.
	 */
	private void filterItems() {
		String selectedState = (String) stateSpinner.getItemAtPosition(stateSpinner.getSelectedItemPosition());
		String selectedChannel = (String) channelSpinner.getItemAtPosition(channelSpinner.getSelectedItemPosition());
		
		ArrayList<ShipFarmItem> filtered = new ArrayList<ShipFarmItem>();
		for (ShipFarmItem item : allItems) {
			boolean matches = false;;
			if (consonantFilter == null || item.getConsonant().equals(consonantFilter)) {
				matches = true;
			}
			// Null, "N" and "Y" each map to their own label; any other status gets the first-entry
			// label, so such an item passes the state test only when the first entry is selected.
			String state;
			if (item.getStatus() == null) {
				state = "\ubbf8\ub4f1\ub85d";
			} else if (item.getStatus().equals("N")) {
				state = "\ub4f1\ub85d";
			} else if (item.getStatus().equals("Y")) {
				state = "\ud655\uc815";
			} else {
				state = "\uc804\uccb4";
			}

			if (matches && (selectedState.equals("\uc804\uccb4") || selectedState.equals(state))) {
				matches = true;
			} else {
				matches = false;
			}
			
			if (matches && (selectedChannel.equals("\uc804\uccb4") || item.getChannel().equals(selectedChannel))) {
				matches = true;
			} else {
				matches = false;
			}
			
			if (matches) {
				filtered.add(item);
			}
		}
		// The list is refilled in place rather than replaced because the adapter was built over
		// this same object in onCreate.
		visibleItems.clear();
		visibleItems.addAll(filtered);
		farmItemAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Replaces both item lists with the reply, so every loaded item shows at first regardless of
	 * the current spinner or consonant choice.
	 */
	private void showFarmItems(final ShipApi result) {
		ArrayList<ShipFarmItem> loadedItems = (ArrayList<ShipFarmItem>) result.getResult().get(
				"shipfarmitem.list");
		// On a missing or empty reply the lists are left as they were; after onActivityResult that
		// means an empty list plus the notice.
		if (loadedItems != null && loadedItems.size() > 0) {
			
			allItems.clear();
			allItems.addAll(loadedItems);
			visibleItems.clear();
			visibleItems.addAll(loadedItems);
			farmItemAdapter.notifyDataSetChanged();
			
			// Labels are rebuilt with the first entry, then each distinct state and channel in the
			// order first seen. Example: statuses null, "Y", null give three state entries: the
			// first entry, the null label, then the "Y" label.
			stateNames.clear();
			channelNames.clear();
			stateNames.add("\uc804\uccb4");
			channelNames.add("\uc804\uccb4");
			for (ShipFarmItem item : allItems) {
				String state = null;
				if (item.getStatus() == null) {
					state = "\ubbf8\ub4f1\ub85d";
				} else if (item.getStatus().equals("N")) {
					state = "\ub4f1\ub85d";
				} else if (item.getStatus().equals("Y")) {
					state = "\ud655\uc815";
				}

				if (!stateNames.contains(state)) {
					stateNames.add(state);
				}
				
				if (!channelNames.contains(item.getChannel())) {
					channelNames.add(item.getChannel());
				}
			}
			// The spinner adapters wrap these same label lists, so notifying them is enough to
			// show the new entries.
			stateAdapter.notifyDataSetChanged();
			channelAdapter.notifyDataSetChanged();
		} else {
			DialogHelper.showNotice(this, R.string.msg_no_product_list, R.string.label_confirm);
		}
	}
	
	@Override
	public void onResult(final ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				ShipApi shipResult = (ShipApi) result;
				// Both registration-page and view replies open the same screen, and each reply's
				// details go under the one "shipview" extra whichever key they were read from.
				if (result.getPath().equals("/yongmun/app/ship/shipRegPage.do")) {
					// 등록 가능
					ParcelDetails shipView = (ParcelDetails) shipResult.getResult().get(
							"shipregpage");
					Intent intent = new Intent(this, ShipmentPlanRegistActivity.class);
					intent.putExtra("shiplist", shipList);
					intent.putExtra("shipfarmitem", selectedItem);
					intent.putExtra("shipview", shipView);
					intent.putExtra("YEAR", year);
					// Request code 1000 is the one onActivityResult checks before reloading.
					startActivityForResult(intent, 1000);
				} else if (result.getPath().equals("/yongmun/app/ship/shipFarmItem.do")) {
					showFarmItems(shipResult);
				} else if (result.getPath().equals("/yongmun/app/ship/shipView.do")) {
					// 등록했거나 확정됨
					ParcelDetails shipView = (ParcelDetails) shipResult.getResult().get(
							"shipview");
					Intent intent = new Intent(this, ShipmentPlanRegistActivity.class);
					intent.putExtra("shiplist", shipList);
					intent.putExtra("shipfarmitem", selectedItem);
					intent.putExtra("shipview", shipView);
					intent.putExtra("YEAR", year);
					startActivityForResult(intent, 1000);
				}
			} else {
				// A non-zero result code shows the server's message; a non-OK HTTP status shows
				// the network notice instead.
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
	
	@Override
	public void onProgress(Object param) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 1000 with result 2001 reloads; any other result leaves the list as it is.
		if (requestCode == 1000 && resultCode == 2001) {
			
			// Rows are cleared first so stale items vanish while the reload runs; showFarmItems
			// refills them from the reply.
			visibleItems.clear();
			farmItemAdapter.notifyDataSetChanged();
			
			// The reload uses the application's farm number and the plan number of shipList.
			ShipApi.requestShipFarmItem(this, this, getString(R.string.label_loading), localFood.getFarmNo(), shipList.getPlanNo());
		}
	}
	
	/**
	 * The button's label becomes the consonant filter, combined with the current spinner choices.
	 */
	public void onClickConsonantItem(View view) {
		Button button = (Button) view;
		consonantFilter = button.getText().toString();
		filterItems();
	}
	
	/**
	 * Hiding the consonant bar clears the filter and re-filters; showing it changes nothing until
	 * a consonant button is tapped.
	 */
	public void onClickConsonantSearch(View view) {
		Button button = (Button) view;
		if (consonantLayout.getVisibility() == View.VISIBLE) {
			consonantLayout.setVisibility(View.GONE);
			button.setText(R.string.label_item_consonant_search);
			consonantFilter = null;
			filterItems();
		} else {
			button.setText(R.string.label_all_view);
			consonantLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipment_plan_farm_item_list);
		localFood = (LocalFood) getApplicationContext();
		
		periodView = (TextView) findViewById(R.id.text_view_period);
		
		// visibleItems is the extra's list, bound to the adapter, and allItems a copy of it, the
		// source that filterItems reads.
		shipList = getIntent().getExtras().getParcelable("shiplist");
		visibleItems = getIntent().getExtras().getParcelableArrayList(
				"shipfarmitem.list");
		allItems = new ArrayList<ShipFarmItem>(visibleItems);
		stateNames = new ArrayList<String>();
		channelNames = new ArrayList<String>();
		year = getIntent().getExtras().getInt("YEAR");
		
		periodView.setText(shipList.getPeriod());
		
		farmItemAdapter = new ShipmentFarmAdapter(this, visibleItems);
		getListView().setAdapter(farmItemAdapter);
		
		// Same label build as in showFarmItems, here over the extra's list.
		stateNames.add("\uc804\uccb4");
		channelNames.add("\uc804\uccb4");
		for (ShipFarmItem item : allItems) {
			String state = null;
			if (item.getStatus() == null) {
				state = "\ubbf8\ub4f1\ub85d";
			} else if (item.getStatus().equals("N")) {
				state = "\ub4f1\ub85d";
			} else if (item.getStatus().equals("Y")) {
				state = "\ud655\uc815";
			}

			if (!stateNames.contains(state)) {
				stateNames.add(state);
			}
			
			if (!channelNames.contains(item.getChannel())) {
				channelNames.add(item.getChannel());
			}
		}
		
		stateSpinner = (Spinner) findViewById(R.id.spinner_state);
		channelSpinner = (Spinner) findViewById(R.id.spinner_channel);
		
		consonantLayout = (ViewGroup) findViewById(R.id.layout_consonant_button);
		// Kept hidden until onClickConsonantSearch shows it.
		consonantLayout.setVisibility(View.GONE);
		consonantButtons = new HashMap<String, Button>();
		for (int i = 0; i < consonantButtonIds.length; i++) {
			Button b = (Button) findViewById(consonantButtonIds[i]);
			// Every button starts disabled; the loop below enables those whose label matches some
			// item's consonant, so items using only two consonants leave two buttons enabled.
			b.setEnabled(false);
			consonantButtons.put(b.getText().toString(), b);
		}
		
		// 초성버튼 처리
		for (ShipFarmItem item : visibleItems) {
			consonantButtons.get(item.getConsonant()).setEnabled(true);
		}
		
		stateAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, stateNames);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stateSpinner.setAdapter(stateAdapter);
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    @Override 
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
		        filterItems();
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});
		
		channelAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, channelNames);
		channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		channelSpinner.setAdapter(channelAdapter);
		channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    @Override 
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
		    	filterItems();
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});

	}
	
	/**
	 * position indexes visibleItems, the filtered list, so the chosen item matches the row shown.
	 * A null status requests the registration page by farm code, ship number and item code; "N" or
	 * "Y" request the view by the application's farm number and ship number; any other status
	 * sends nothing.
	 */
	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		
		selectedItem = visibleItems.get(position);
		if (selectedItem.getStatus() == null) {
			// 등록 가능
			ShipApi.requestShipRegPage(this, this, getString(R.string.label_loading),
					selectedItem.getFarmCode(), selectedItem.getShipNo(), selectedItem.getItemCode());
		} else if (selectedItem.getStatus().equals("N")) {
			// 등록했거나 확정됨
			ShipApi.requestShipView(this, this, getString(R.string.label_loading),
					localFood.getFarmNo(), selectedItem.getShipNo());
		} else if (selectedItem.getStatus().equals("Y")) {
			// 등록했거나 확정됨
			ShipApi.requestShipView(this, this, getString(R.string.label_loading),
					localFood.getFarmNo(), selectedItem.getShipNo());
		}
	}
	
	@Override
	protected void onResume() {
		// The navigation bar is bound with this screen's title before super.onResume runs.
		NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_shipment_request_items));
		super.onResume();
	}
}
