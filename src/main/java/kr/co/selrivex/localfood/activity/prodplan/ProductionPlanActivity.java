/*
 * Lists a farm's production items for one plan year, filters them by a consonant button grid and a
 * confirmation-state spinner, and opens the plan detail screen for a tapped item. The first list
 * and year come from the launching intent. Later lists come from farmProdList replies, sent after
 * a past year is picked or after a child screen returns 2001. allPlans keeps the full loaded set
 * and displayedPlans is the adapter's list, which applyFilter rebuilds from it. A tap requests the
 * registration form or the plan view depending on the item's confirm status, and onResult routes
 * the reply by path to open the detail screen.
 */
package kr.co.selrivex.localfood.activity.prodplan;

import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ProductionAdapter;
import app.farm.api.ApiRequest;
import app.farm.api.FarmProdApi;
import app.json.JsonCallback;
import app.log.Logger;
import app.model.FarmProd;
import app.model.FarmProdPlan;
import app.ui.DialogHelper;
import app.ui.NavigationBar;
import app.ui.YearPickerDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.selrivex.localfood.activity.AddItemSearchMenuActivity;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class ProductionPlanActivity  extends ListActivity implements JsonCallback {

	/**
	 * Shows displayedPlans, which is changed in place and then notified.
	 */
	private ProductionAdapter planAdapter;
	private ArrayList<FarmProd> displayedPlans;
	private ArrayList<FarmProd> allPlans;
	private FarmProd selectedPlan;
	private LocalFood localFood;
	private Button calendarButton;
	private Button addItemButton;
	private TextView yearText;
	/**
	 * loadedYear is the last requested year. selectedYear is the year whose list is shown, and it
	 * only follows loadedYear when a reply has items.
	 */
	private int loadedYear, selectedYear;
	/**
	 * Context for the year picker's anonymous listener, where this refers to the listener.
	 */
	private ProductionPlanActivity activity;

	private ViewGroup consonantLayout;
	/**
	 * Keyed by each button's label text, which is matched against item consonants.
	 */
	private HashMap<String, Button> consonantButtons;
	/**
	 * Null means no consonant filter, so every item passes that test.
	 */
	private String consonantFilter;
	private Spinner stateSpinner;
	private ArrayAdapter<String> stateAdapter;
	private ArrayList<String> stateOptions;

	/**
	 * For the current year the label is not clickable and the calendar button is hidden; for any
	 * other year both are enabled. The add-item button is hidden in every branch.
	 */
	private void updateYear(int year) {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		yearText.setText(String.valueOf(year)+this.getString(R.string.label_year));
		
		if(currentYear == year){
			yearText.setClickable(false);
			calendarButton.setVisibility(View.GONE);
			addItemButton.setVisibility(View.GONE);
		}else if(currentYear == (year+1)){
			yearText.setClickable(true);
			calendarButton.setVisibility(View.VISIBLE);
			addItemButton.setVisibility(View.GONE);
		}else{
			yearText.setClickable(true);
			calendarButton.setVisibility(View.VISIBLE);
			addItemButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Fourteen consonant buttons, whose labels become the keys of consonantButtons.
	 */
	private int[] itemButtonIds = {
		R.id.button_item_1,
		R.id.button_item_2,
		R.id.button_item_3,
		R.id.button_item_4,
		R.id.button_item_5,
		R.id.button_item_6,
		R.id.button_item_7,
		R.id.button_item_8,
		R.id.button_item_9,
		R.id.button_item_10,
		R.id.button_item_11,
		R.id.button_item_12,
		R.id.button_item_13,
		R.id.button_item_14
		};

	/**
	 * Rebuilds displayedPlans from allPlans, keeping items that pass both the consonant and state
	 * tests. Confirm status null maps to "미등록", "N" to "등록" and "Y" to "확정"; any other value stays
	 * "전체" and so passes only when "전체" is selected. For example, state "등록" with no consonant
	 * filter keeps only the status "N" items.
	 */
	private void applyFilter() {
		String selectedState = (String) stateSpinner.getItemAtPosition(stateSpinner.getSelectedItemPosition());

		ArrayList<FarmProd> filtered = new ArrayList<FarmProd>();
		for (FarmProd item : allPlans) {
			boolean consonantMatch = (consonantFilter == null) || (item.getConsonant().equals(consonantFilter));
			
			String state = "전체";
			if(item.getConfirmStatus() == null){
				state = "미등록";
			}else if(item.getConfirmStatus().equals("N")){
				state = "등록";
			}else if(item.getConfirmStatus().equals("Y")){
				state = "확정";
			}
			
			boolean stateMatch = selectedState.equals("전체") || selectedState.equals(state);

			if (consonantMatch && stateMatch) {
				filtered.add(item);
			}
		}

		displayedPlans.clear();
		displayedPlans.addAll(filtered);
		planAdapter.notifyDataSetChanged();
	}

	/**
	 * Only a non-empty reply is adopted: it moves selectedYear to loadedYear, replaces both lists
	 * unfiltered and rebuilds the state options. An empty or missing list shows a notice and keeps
	 * the previous year and items.
	 */
	private void onPlanListLoaded(FarmProdApi resultApi) {
		@SuppressWarnings("unchecked")
		ArrayList<FarmProd> loadedPlans = (ArrayList<FarmProd>) resultApi.getResult().get("farmprodlist.list");
		if (loadedPlans != null && loadedPlans.size() > 0) {
			selectedYear = loadedYear;
			allPlans.clear();
			allPlans.addAll(loadedPlans);
			
			displayedPlans.clear();
			displayedPlans.addAll(loadedPlans);
			planAdapter.notifyDataSetChanged();
			updateYear(selectedYear);

			// The options are "전체" followed by each distinct state in order of first appearance;
			// stateAdapter shares this list, so notifying is enough.
			stateOptions.clear();
			stateOptions.add("전체");
			for(FarmProd plan : allPlans){
				String state = null;
				if(plan.getConfirmStatus() == null){
					state = "미등록";
				}else if(plan.getConfirmStatus().equals("N")){
					state = "등록";
				}else if(plan.getConfirmStatus().equals("Y")){
					state = "확정";
				}
				if(!stateOptions.contains(state)){
					stateOptions.add(state);
				}
			}
			
			stateAdapter.notifyDataSetChanged();
		
		} else {
			DialogHelper.showNotice(this, R.string.msg_no_product_list, R.string.label_confirm);
		}
	}

	/**
	 * Started with request code 1000, so a result of 2001 from the detail screen reloads the list.
	 */
	private void openPlanRegistration(FarmProdApi resultApi) {
		FarmProdPlan plan = (FarmProdPlan) resultApi.getResult().get("farmprodplanreg");
		Intent intent = new Intent(this, ProductionPlanDetailActivity.class);
		intent.putExtra("farmprodplanview", plan);
		intent.putExtra("farmprodlist", selectedPlan);
		// YEAR is 0 when the shown year is the current year; otherwise it is the year itself.
		if (Calendar.getInstance().get(Calendar.YEAR) == selectedYear) {
			intent.putExtra("YEAR", 0);
		}else{
			intent.putExtra("YEAR", selectedYear);
		}
		startActivityForResult(intent, 1000);
	}

	/**
	 * The plan view gets its product code and year from the tapped item and the shown year before
	 * being passed on. It is started without a request code, so returning from it never reloads.
	 */
	private void openPlanView(FarmProdApi resultApi) {
		FarmProdPlan plan = (FarmProdPlan) resultApi.getResult().get("farmprodplanview");
		plan.setProdCode(selectedPlan.getItemCode());
		plan.setPlanYear(selectedYear+"");;
		Intent intent = new Intent(this, ProductionPlanDetailActivity.class);
		intent.putExtra("farmprodplanview", plan);
		intent.putExtra("farmprodlist", selectedPlan);
		if (Calendar.getInstance().get(Calendar.YEAR) == selectedYear) {
			intent.putExtra("YEAR", 0);
		}else{
			intent.putExtra("YEAR", selectedYear);
		}
		
		startActivity(intent);
	}
	
	@Override
	public void onResult(ApiRequest resultApi) {

		if (resultApi.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if(resultApi.getResultCode() == 0){
				
				if (resultApi.getPath().equals("/yongmun/app/prod/farmProdPlanReg.do")) {
					openPlanRegistration((FarmProdApi) resultApi);
				} else if (resultApi.getPath().equals("/yongmun/app/prod/farmProdPlanView.do")) {
					openPlanView((FarmProdApi) resultApi);
				} else if (resultApi.getPath().equals("/yongmun/app/prod/farmProdList.do")) {
					onPlanListLoaded((FarmProdApi) resultApi);
				} else if (resultApi.getPath().equals("/yongmun/app/prod/farmProdList.do")) {
					onPlanListLoaded((FarmProdApi) resultApi);
				}
			}else{
				// A non-zero result code shows the server message, whatever the path.
				DialogHelper.showNoticeWithCode(this, resultApi.getResultMessage(), getString(R.string.label_confirm), 0, null);
				Logger.logDebug(getClass().getName()  + " onParsingTaskFinished :" + resultApi.getResultMessage());
			}	
		} else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + resultApi.getHttpStatus());
		}
	}

	@Override
	public void onProgress(Object obj) {

	}

	@Override
	public void onCancel() {
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1000 comes from the plan registration screen and 1001 from the add-item screen; only
		// result 2001 refetches the list for selectedYear, and other results are ignored.
		if (requestCode == 1000 && resultCode == 2001) {
			FarmProdApi.requestFarmProdList(this, this, getString(R.string.label_loading),
				localFood.getFarmNo(), selectedYear);
		} else if (requestCode == 1001 && resultCode == 2001) {
			FarmProdApi.requestFarmProdList(this, this, getString(R.string.label_loading),
				localFood.getFarmNo(), selectedYear);
		}
	}

	public void onClickAddItem(View view) {
		startActivityForResult(new Intent(this, AddItemSearchMenuActivity.class), 1001);
	}

	/**
	 * The year picker opens at selectedYear and accepts only years before the current one. An
	 * accepted year goes into loadedYear and is requested; selectedYear changes only if the reply
	 * has items.
	 */
	public void onClickCalendar(View view) {
		YearPickerDialog dialog = new YearPickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			// only the first callback of this dialog is handled
			boolean firstSelection = true;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (firstSelection) {
					Logger.logDebug(year + "-" + String.format("%02d", (monthOfYear + 1)) + "-"
						+ String.format("%02d", dayOfMonth));
					int currentYear = Calendar.getInstance().get(Calendar.YEAR);
					// The current year and later years are rejected with a toast, and no request
					// is made.
					if (year >= currentYear) {
						Toast.makeText(activity, getString(R.string.message_check_your_input_value), Toast.LENGTH_SHORT).show();
					} else {
						loadedYear = year;
						FarmProdApi.requestFarmProdList(activity, activity, getString(R.string.label_loading),
							localFood.getFarmNo(), loadedYear);
					}
					firstSelection = false;
				}
			}
		}, selectedYear, 1, 1, "년도선택");
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_production_plan);
		// Set before any listener can use it.
		activity = this;
		localFood = (LocalFood) getApplicationContext();
		yearText = (TextView) findViewById(R.id.text_view_year);
		calendarButton = (Button) findViewById(R.id.button_calendar);
		addItemButton = (Button) findViewById(R.id.button_add_item);

		// The intent's list becomes the adapter's list directly, and allPlans is a separate copy
		// so filtering can shrink the shown list without losing items.
		displayedPlans = getIntent().getExtras().getParcelableArrayList("farmprodlist.list");
		allPlans = new ArrayList<FarmProd>(displayedPlans);
		stateOptions = new ArrayList<String>();

		// Bundle.getInt returns 0 if the extra is absent.
		loadedYear = getIntent().getExtras().getInt("YEAR");
		selectedYear = loadedYear;
		updateYear(loadedYear);
		
		planAdapter = new ProductionAdapter(this, displayedPlans);
		getListView().setAdapter(planAdapter);
		
		// Same state-option building as onPlanListLoaded, for the intent's items.
		stateOptions.add("전체");
		for(FarmProd plan : allPlans){
			String state = null;
			if(plan.getConfirmStatus() == null){
				state = "미등록";
			}else if(plan.getConfirmStatus().equals("N")){
				state = "등록";
			}else if(plan.getConfirmStatus().equals("Y")){
				state = "확정";
			}
			if(!stateOptions.contains(state)){
				stateOptions.add(state);
			}
		}

		stateSpinner = (Spinner) findViewById(R.id.spinner_state);
		consonantLayout = (ViewGroup) findViewById(R.id.layout_consonant_button);
		// The consonant grid stays hidden until onClickConsonantSearch shows it.
		consonantLayout.setVisibility(View.GONE);
		consonantButtons = new HashMap<String, Button>();
		// Every button starts disabled; the next loop enables only those whose label matches a
		// consonant among the items.
		for (int i = 0; i < itemButtonIds.length; i++) {
			Button button = (Button) findViewById(itemButtonIds[i]);
			button.setEnabled(false);
			consonantButtons.put(button.getText().toString(), button);
		}
		
		for(FarmProd item : displayedPlans){
			if(item.getConsonant() != null){
				consonantButtons.get(item.getConsonant()).setEnabled(true);
			}
		}

		stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateOptions);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stateSpinner.setAdapter(stateAdapter);
		// Each state selection re-runs the filter together with the current consonant filter.
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				applyFilter();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The position indexes displayedPlans, so it refers to the filtered list that is on
		// screen.
		selectedPlan = displayedPlans.get(position);
		String itemCode = displayedPlans.get(position).getItemCode();
		// A null status requests the registration form, and "Y" or "N" requests the plan view. Any
		// other status sends no request.
		if(selectedPlan.getConfirmStatus() == null){
			FarmProdApi.requestFarmProdPlanReg(this, this, getString(R.string.label_loading),
				selectedYear, itemCode, localFood.getFarmNo());
		}else if(selectedPlan.getConfirmStatus().equals("Y")){
			FarmProdApi.requestFarmProdPlanView(this, this, getString(R.string.label_loading),
				selectedYear, itemCode, localFood.getFarmNo());
		}else if(selectedPlan.getConfirmStatus().equals("N")){
			FarmProdApi.requestFarmProdPlanView(this, this, getString(R.string.label_loading),
				selectedYear, itemCode, localFood.getFarmNo());
		}
		Logger.logDebug("getConclYn : " + selectedPlan.getConfirmStatus());
	}
	
	/**
	 * The tapped button's label becomes the consonant filter and is combined with the selected
	 * state.
	 */
	public void onClickConsonantItem(View view){
		consonantFilter = ((Button)view).getText().toString();
		applyFilter();
	};

	/**
	 * Hiding the grid clears the consonant filter and re-filters. Showing it changes nothing until
	 * a consonant button is tapped.
	 */
	public void onClickConsonantSearch(View view) {
		Button button = (Button) view;
		if(consonantLayout.getVisibility() == View.VISIBLE){
			consonantLayout.setVisibility(View.GONE);
			button.setText(R.string.label_item_consonant_search);
				
			consonantFilter = null;
			applyFilter();			
		}else{
			button.setText(R.string.label_all_view);
			consonantLayout.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onResume() {
		// The title follows loadedYear, which can differ from the shown year after a request that
		// came back empty.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		if(loadedYear == currentYear){
			NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_production_plan_confirm));
		}else{
			NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_past_production_plan_confirm));
		}
		super.onResume();
	}
}
