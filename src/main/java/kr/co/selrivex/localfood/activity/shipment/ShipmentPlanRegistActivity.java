/*
 * Shows and edits a farm's weekly shipment plan as a seven-row table, Sunday to Saturday, built
 * from the Intent extras in onCreate. The mode comes from year and farmItem's status: year 0 with
 * no status registers a new plan, year 0 with "N" modifies one, and any other year or status "Y"
 * shows it read-only. In the editable modes a shared TextWatcher re-totals the inputs and rejects
 * any value above that day's remaining quantity. Saving sends the seven quantities and the chosen
 * method through ShipApi, and onResult routes each reply by its request path.
 */
package kr.co.selrivex.localfood.activity.shipment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.farm.api.ApiRequest;
import app.farm.api.ShipApi;
import app.json.JsonCallback;
import app.log.Logger;
import app.model.ParcelDetails;
import app.model.ShipFarmItem;
import app.model.ShipListItem;
import app.model.ShipMtdItem;
import app.model.ShipViewItem;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.activity.AddItemSearchMenuActivity;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentPlanRegistActivity extends Activity implements JsonCallback {
	
	/**
	 * Same object as this, set in onCreate, so the anonymous listeners can pass it as both the
	 * context and the callback for ShipApi and DialogHelper.
	 */
	private ShipmentPlanRegistActivity activity;
	/**
	 * Assigned in onResume rather than onCreate; the row click listeners and onClickSave read it,
	 * and those only run once the activity is resumed.
	 */
	private LocalFood localFood;
	
	private ShipListItem shipList;
	/**
	 * Its status, together with year, picks the register, modify or read-only mode used throughout
	 * the class.
	 */
	private ShipFarmItem farmItem;
	/**
	 * Supplies each day's planned and remaining quantities, the current method code and name, and
	 * the version sent with day-detail requests.
	 */
	private ParcelDetails shipView;
	/**
	 * Stays null until the first method-list reply arrives; after that it caches the list, so
	 * later taps on the method button skip the request.
	 */
	private ArrayList<ShipMtdItem> shipmentMethods;
	/**
	 * Null means no method has been chosen yet, and onClickSave refuses to send while it is null.
	 */
	private ShipMtdItem selectedMethod;
	
	private int totalQty = 0; //총계 합산용
	private TextView totalText;
	
	/**
	 * Any nonzero value forces read-only mode, whatever farmItem's status is.
	 */
	private int year;
	
	//UI resources   
	private LinearLayout contentsLayout;
	private Button methodNameButton;
	/**
	 * Index 0 is Sunday and 6 is Saturday, the same order as dayLabels, dayCodes and the q0 to q6
	 * values sent on save.
	 */
	private EditText[] quantityInputs; 
	/**
	 * Filled only in the editable modes; in read-only mode the entries stay null.
	 */
	private CheckBox[] checkBoxes; 
	private Button selectItemButton;
	private Button saveButton;
	
	private String[] dayLabels = new String[]{"(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)"};
	/**
	 * Parallel to dayLabels; the code at a row's index is sent when that row is tapped in
	 * read-only mode.
	 */
	private String[] dayCodes = new String[]{"1390001", "1390002", "1390003", "1390004", "1390005", "1390006", "1390007"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipment_plan_regist);
		activity = this;
		
		shipList = this.getIntent().getExtras().getParcelable("shiplist");
		farmItem = this.getIntent().getExtras().getParcelable("shipfarmitem");
		year = this.getIntent().getExtras().getInt("YEAR");
		shipView = this.getIntent().getExtras().getParcelable("shipview");
		
		methodNameButton = (Button) this.findViewById(R.id.button_mthd_name);
		quantityInputs = new EditText[7];
		checkBoxes = new CheckBox[7];
		contentsLayout = (LinearLayout) this.findViewById(R.id.layout_contents);
		selectItemButton = (Button) this.findViewById(R.id.button_seleted_item_input);
		saveButton = (Button) this.findViewById(R.id.button_save);
		
		// Order matters: the footer must be built after the body rows, because it displays
		// totalQty as summed by addBodyRows and creates the totalText view that the watcher writes
		// to.
		bindHeaderInfo();
		
		addHeaderRow();
		addBodyRows();
		addFooterRow();
		
		updateButtonState();
	}

	@Override
	protected void onResume() {
		
		localFood = (LocalFood) this.getApplicationContext();
		
		//NavigationBar
		if (year == 0 && farmItem.getStatus() == null) {
			NavigationBar.getInstance().bindNavigation(this, this.getString(R.string.title_shipment_request_regist));	
		} else if (year == 0 && farmItem.getStatus().equals("N")) {
			NavigationBar.getInstance().bindNavigation(this, this.getString(R.string.title_shipment_request_modify));	
		} else if (year != 0 || farmItem.getStatus().equals("Y")) {
			NavigationBar.getInstance().bindNavigation(this, this.getString(R.string.title_shipment_request_detail));	
		}
		
		super.onResume();
	}
	
	private void updateButtonState(){
		//등록버튼
		if(year == 0 && farmItem.getStatus() == null){
			saveButton.setText(R.string.label_save);
		//수정버튼	
		} else if( year == 0 && farmItem.getStatus().equals("N")){
			saveButton.setText(R.string.label_modify);
		//등록 수정 버튼 삭제처리
		} else if (year != 0 || farmItem.getStatus().equals("Y")) {
			saveButton.setVisibility(View.GONE);
			selectItemButton.setVisibility(View.GONE);
		}
	}
	
	private void addHeaderRow() {
		int resId = R.layout.row_header_col3;
		
		// The editable modes use the layout variant that has a checkbox column; the empty else-if
		// branch leaves the default layout in place.
		if (this.year == 0 && (farmItem.getStatus() == null || farmItem.getStatus().equals("N") )) {
			resId = R.layout.row_header_col3_check;
		} else if (year == 0 ? farmItem.getStatus().equals("Y") : false) {
			//기본
		}

		View rowView = View.inflate(this, resId, null);

		TextView col1TextView = (TextView) rowView.findViewById(R.id.text_view_col1);
		col1TextView.setText("날짜");
		TextView col2TextView = (TextView) rowView.findViewById(R.id.text_view_col2);
		col2TextView.setText("잔량(kg)");
		TextView col3TextView = (TextView) rowView.findViewById(R.id.text_view_col3);
		col3TextView.setText("목표 출하량(kg)");

		contentsLayout.addView(rowView);
	}
	
	private void addBodyRows() {
		
		//SundayQty MondayQty TuesdayQty WednesdayQty ThursdayQty FridayQty SaturdayQty
		int[] plannedQty = new int[]{shipView.getSundayQty(), shipView.getMondayQty(), shipView.getTuesdayQty(), shipView.getWednesdayQty(), shipView.getThursdayQty(), shipView.getFridayQty(), shipView.getSaturdayQty()};
		int[] remainingQty  = new int[]{shipView.getSundayRemainingQty(), shipView.getMondayRemainingQty(), shipView.getTuesdayRemainingQty(), shipView.getWednesdayRemainingQty(), shipView.getThursdayRemainingQty(), shipView.getFridayRemainingQty(), shipView.getSaturdayRemainingQty()};

		int resId = R.layout.row_body_col3;
		if (this.year == 0 && (farmItem.getStatus() == null || farmItem.getStatus().equals("N") )) {
			resId = R.layout.row_body_col3_check;
		} else if (year == 0 ? farmItem.getStatus().equals("Y") : false) {
			//기본
		}
		
		for(int i = 0; i < 7; i++) {
			// Sums the planned values for the footer's first display. For example, 10 on Sunday,
			// 20 on Wednesday and 0 on every other day gives 30, which stays shown until the first
			// edit.
			totalQty += plannedQty[i];						
			View rowView = View.inflate(this, resId, null);				
			
			ImageView arrowImage = (ImageView) rowView.findViewById(R.id.image_view_arrow);
			// Only status "Y" makes the rows tappable. A nonzero year with no status is read-only
			// but gets no click listener.
			if (farmItem.getStatus() == null? false : farmItem.getStatus().equals("Y")) {
				arrowImage.setVisibility(View.VISIBLE);
				final int index = i;
				rowView.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View view) {
						
						// Asks for that day's detail; the reply arrives in onResult under the
						// shipViewItem.do path and opens the confirm-detail screen.
						ShipApi.requestShipViewItem(activity, 
								activity, 
								ShipmentPlanRegistActivity.this.getString(R.string.label_loading), 
								localFood.getFarmNo(), 
								farmItem.getShipmentCode(), 
								dayCodes[index], 
								shipView.getVersion());
					}
				});
			} else {
				arrowImage.setVisibility(View.GONE);
			}
			
			TextView col1TextView = (TextView) rowView.findViewById(R.id.text_view_col1);
			col1TextView.setText(dayLabels[i]);
			if (i == 0) {
				col1TextView.setTextColor(getResources().getColor(R.color.GalendarSunday));
			} else if (i == 6) {
				col1TextView.setTextColor(getResources().getColor(R.color.GalendarSaterday));
			}
			
			TextView col2TextView = (TextView) rowView.findViewById(R.id.text_view_col2);				
			col2TextView.setText(String.format("%,d", remainingQty[i]));			
			
			quantityInputs[i] = (EditText) rowView.findViewById(R.id.edit_text_col3);
			quantityInputs[i].setHint(String.format("%,d", 0));
			if (plannedQty[i] != 0) {
				// plain digits so the value can be parsed back when summing and saving
				quantityInputs[i].setText(String.valueOf(plannedQty[i]));
			}
			// Stores the row's remaining quantity as an Integer; the watcher reads it back as the
			// upper limit for this input.
			quantityInputs[i].setTag(remainingQty[i]);
			
			// The listener is attached only after the planned value has been set above, so filling
			// in that value does not fire the watcher before the footer and totalText exist.
			if (this.year == 0 && (farmItem.getStatus() == null ? true : farmItem.getStatus().equals("N") )) {					
				checkBoxes[i] = (CheckBox) rowView.findViewById(R.id.checkBox);
				quantityInputs[i].addTextChangedListener(quantityWatcher);
			} else if (this.year != 0 || farmItem.getStatus().equals("Y")) {
				quantityInputs[i].setBackgroundColor(Color.TRANSPARENT);
				quantityInputs[i].setEnabled(false);
			}
			contentsLayout.addView(rowView);
		}
	}
	
	/**
	 * One instance is shared by all seven editable inputs; any change in any of them re-totals all
	 * seven from scratch.
	 */
	TextWatcher quantityWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Logger.logDebug("beforeTextChanged : ");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			int sum = 0;

			for (EditText editText : quantityInputs) {
				
				if (editText.getText().toString().length() > 0) {
					
					try {
						
						if (!editText.getText().toString().equals("")) {
							int value = Integer.parseInt(editText.getText().toString());							
						
							// Example: remaining 50 and typed 60 gives a notice, the field is
							// cleared and nothing is added for that row. Clearing re-enters this
							// watcher, and this outer pass still writes the final total at the
							// end.
							if (value > (Integer) editText.getTag()) {
								// Stops notices from stacking when the clearing re-enters the
								// watcher or when several fields are over their limit.
								if (DialogHelper.isDialogShowing() == false) {
									DialogHelper.showNoticeWithCode(activity, ShipmentPlanRegistActivity.this.getString(R.string.massage_target_qty_cannot_be_more_than_allocated_qty), ShipmentPlanRegistActivity.this.getString(R.string.label_confirm), 0, null);
								}
								editText.setHint("0");
								editText.setText("");
								editText.requestFocus();
							} else {
								sum += value;
							}
							
						}
						
					} catch (Exception e) {
						Logger.logError("Error ParseInt : " + e);
					}
				}
			}

			// The footer now shows the sum of the accepted inputs, replacing the planned total set
			// in addFooterRow.
			totalText.setText(String.format("%,d", sum));
		}
	};
	
	private void addFooterRow() {
		int resId = R.layout.row_footer_col3;
		
		if (this.year == 0 && (farmItem.getStatus() == null || farmItem.getStatus().equals("N") )) {
			resId = R.layout.row_footer_col3_check;	
		} else if (year == 0 ? farmItem.getStatus().equals("Y") : false) {
			//기본
		}

		View rowView = View.inflate(this, resId, null);

		TextView col1TextView = (TextView) rowView.findViewById(R.id.text_view_col1);
		col1TextView.setText("총계");
		TextView col2TextView = (TextView) rowView.findViewById(R.id.text_view_col2);
		// The footer's second column shows getTotalRemainingQty, not a sum of the row values.
		col2TextView.setText(String.format("%,d", shipView.getTotalRemainingQty()));
		// Kept as a field because the watcher updates this footer cell on every edit.
		totalText = (TextView) rowView.findViewById(R.id.text_view_col3);
		totalText.setText(String.format("%,d", totalQty));

		contentsLayout.addView(rowView);
	}
	
	private void bindHeaderInfo() {
		TextView periodTextView = (TextView) this.findViewById(R.id.text_view_period);
		TextView itemNameTextView = (TextView) this.findViewById(R.id.text_view_item_name);
		TextView stateTextView = (TextView) this.findViewById(R.id.text_view_state);
		TextView chnlTextView = (TextView) this.findViewById(R.id.text_view_chnl_name);
		
		periodTextView.setText(shipList.getPeriod());
		itemNameTextView.setText(farmItem.getItemName());
		chnlTextView.setText(farmItem.getChannelName());

		
		// Register mode leaves selectedMethod null, so saving is refused until a method is picked.
		// Modify and read-only modes seed it from shipView, with the code from getMethodCode and the
		// name from getMethodName.
		if(year==0 && farmItem.getStatus() == null){
			// Register mode leaves the method button at its layout text until a method is picked
			// from the dialog.
			stateTextView.setText("미등록");
			methodNameButton.setEnabled(true);
		} else if(year==0 && farmItem.getStatus().equals("N")){
			stateTextView.setText("등록");
			
			selectedMethod = new ShipMtdItem();
			selectedMethod.setCode(shipView.getMethodCode());
			selectedMethod.setName(shipView.getMethodName());
			methodNameButton.setText(selectedMethod.getName());
			methodNameButton.setEnabled(true);
			
		} else if(year != 0 || farmItem.getStatus().equals("Y")) { 
			stateTextView.setText("확정");	
			methodNameButton.setBackgroundColor(Color.TRANSPARENT);			
			selectedMethod = new ShipMtdItem();
			if (shipView != null) {
				selectedMethod.setCode(shipView.getMethodCode());
				selectedMethod.setName(shipView.getMethodName());
			}		
			
			methodNameButton.setText(selectedMethod.getName());
			methodNameButton.setEnabled(false);			
		}
	}
	
	private void openConfirmDetail(ShipApi result) {
		// The day detail comes from the result map under the "shipviewitem" key and is handed to
		// the confirm-detail screen unchanged.
		ShipViewItem shipViewItem = (ShipViewItem) result.getResult().get("shipviewitem");
		Intent intent = new Intent(this, ShipmentPlanConfirmDetailActivity.class);
		intent.putExtra("shipviewitem", shipViewItem);
		startActivity(intent);
	}
	
	
	private void showShipmentMethodDialog() {
		// Labels follow list order, so the dialog's which index maps straight back to
		// shipmentMethods.
		final String[] labels = new String[shipmentMethods.size()];
		for (int idx = 0; idx < shipmentMethods.size(); idx++) {
			ShipMtdItem item = shipmentMethods.get(idx);
			labels[idx] = item.getName();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.label_shipment_mthd_name).setSingleChoiceItems(
				labels,	-1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						selectedMethod = shipmentMethods.get(which);

						if (selectedMethod.getName() != null) {
							methodNameButton.setText(selectedMethod.getName());
						} else {
							// A method with a null name still becomes selectedMethod; only the
							// button text falls back to the "choose" label.
							methodNameButton.setText(ShipmentPlanRegistActivity.this.getString(R.string.label_choose));
						}
						
						Logger.logDebug("showShipmentMtdListDialog :  getCode " + selectedMethod.getCode() + "  getName " + selectedMethod.getName());
						
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.label_cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//nothing.
					}
				}).create().show();
	}

	@Override
	public void onResult(ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			// Result code 0 means the request succeeded; any other code shows the server's message
			// and leaves the screen as it is.
			if (result.getResultCode() == 0) {
				
				ShipApi shipApi = (ShipApi) result;
				if (result.getPath().equals("/yongmun/app/ship/shipMtdList.do")) {
					ArrayList<ShipMtdItem> list = (ArrayList<ShipMtdItem>) shipApi.getResult().get("shipmtdlist.list");
					
					if (shipmentMethods == null) {
						shipmentMethods = new ArrayList<ShipMtdItem>();
					}				
			
					// This runs only while the cache was still null when onClickMthdName checked
					// it, and the dialog opens right away with the new list.
					shipmentMethods.addAll(list);
					showShipmentMethodDialog();
				} else if (result.getPath().equals("/yongmun/app/ship/shipReg.do")) {
					// Register and modify both return 2001 to the caller and close this screen.
					this.setResult(2001);
					finish();
				} else if (result.getPath().equals("/yongmun/app/ship/shipModify.do")) {
					this.setResult(2001);
					finish();
				} else if (result.getPath().equals("/yongmun/app/ship/shipViewItem.do")) {
					openConfirmDetail(shipApi);
				} 
			} else {
				DialogHelper.showNoticeWithCode(this, result.getResultMessage(), this.getString(R.string.label_confirm), 0, null);
				Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
			}
		} else {
			// Any HTTP status other than 200 shows a generic network notice, whichever request it
			// was.
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
		}
	}

	@Override
	public void onProgress(Object progress) {
		// nothing.
	}

	@Override
	public void onCancel() {
		// nothing.
	}
	
	/*
	 * On Click 
	 */	
	
	public void onClickCheckAll(View view) {
		// Guarded to the editable modes, the only ones where checkBoxes is filled; it copies the
		// clicked box's state to all seven day boxes.
		if(year == 0 && (farmItem.getStatus() == null ? true : farmItem.getStatus().equals("N") )) {
			CheckBox checkBox = (CheckBox) view; 
			boolean isChecked = checkBox.isChecked();
			
			for (CheckBox cb : checkBoxes) {
				cb.setChecked(isChecked);
			}
		}
	}
	
	public void onClickMthdName(View view) {
		if (shipmentMethods == null) {
			// The first tap fetches the method list, and the dialog opens from onResult; later
			// taps show the cached list directly.
			ShipApi.requestShipMtdList( ShipmentPlanRegistActivity.this, 
					ShipmentPlanRegistActivity.this, 
					ShipmentPlanRegistActivity.this.getString(R.string.label_loading), "140"); 
		} else {				
			showShipmentMethodDialog();
		}
	}

	//등록 버튼
	public void onClickSave(View view) {
		
		// Each day defaults to 0 when its field is empty or not a plain integer, so for example a
		// blank Monday sends 0.
		int q0 = 0;
		try {
			q0 = Integer.parseInt(quantityInputs[0].getText().toString());
		} catch (NumberFormatException e) {}

		int q1 = 0;
		try {
			q1 = Integer.parseInt(quantityInputs[1].getText().toString());
		} catch (NumberFormatException e) {}

		int q2 = 0;
		try {
			q2 = Integer.parseInt(quantityInputs[2].getText().toString());
		} catch (NumberFormatException e) {}

		int q3 = 0;
		try {
			q3 = Integer.parseInt(quantityInputs[3].getText().toString());
		} catch (NumberFormatException e) {}

		int q4 = 0;
		try {
			q4 = Integer.parseInt(quantityInputs[4].getText().toString());
		} catch (NumberFormatException e) {}

		int q5 = 0;
		try {
			q5 = Integer.parseInt(quantityInputs[5].getText().toString());
		} catch (NumberFormatException e) {}

		int q6 = 0;
		try {
			q6 = Integer.parseInt(quantityInputs[6].getText().toString());
		} catch (NumberFormatException e) {}
		
		if (selectedMethod == null) {
			DialogHelper.showNoticeRes(ShipmentPlanRegistActivity.this, R.string.massage_select_shipment_method, R.string.label_confirm, 0, null);
		} else {
			// Registering also sends the session's user id, while modifying does not. A status of
			// "Y" sends nothing, but the save button is hidden in that mode anyway.
			if (farmItem.getStatus() == null) {
				//출하등록
				ShipApi.requestShipReg(this, 
						ShipmentPlanRegistActivity.this, 
						ShipmentPlanRegistActivity.this.getString(R.string.label_loading), 
						localFood.getFarmNo(), 
						localFood.getSession().getUserId(), 
						farmItem.getShipmentCode(), 
						selectedMethod.getCode(), 
						farmItem.getItemCode(), 
						q0, q1, q2, q3, q4, q5, q6); 
				
			} else if (farmItem.getStatus().equals("N")) {
				//출하수정
				ShipApi.requestShipModify(this, 
						ShipmentPlanRegistActivity.this, 
						ShipmentPlanRegistActivity.this.getString(R.string.label_loading), 
						localFood.getFarmNo(), 
						farmItem.getShipmentCode(), 
						selectedMethod.getCode(), 
						farmItem.getItemCode(), 
						q0, q1, q2, q3, q4, q5, q6);
			}
		}
	}

	public void onClickSelectedItemInput(View view) {
		
		String selectedDays = "";
		
		// Joins the checked days in week order; for example, Sunday and Wednesday checked gives
		// "(일), (수)".
		for (int index = 0; index < checkBoxes.length; index++) {
			if (checkBoxes[index].isChecked()) {
				
				if (selectedDays.equals("")) {
					selectedDays = dayLabels[index];
				} else {
					selectedDays = selectedDays + ", " + dayLabels[index];
				}
			}
		}
		
		if( selectedDays.isEmpty()){			
			DialogHelper.showNoticeWithCode(this, "선택된 날짜가 없습니다.", this.getString(R.string.label_confirm), 0, null);
		}else{
			final EditText input = new EditText(this);  		
			input.setHint("목표 출하량 (kg)");
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("선택 날짜 출하량")
			.setMessage("선택 날짜 : " + selectedDays)
			.setView(input)
			.setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int which) {					
					String inputQty = input.getText().toString();    		    		
					
					for (int index = 0; index < checkBoxes.length; index++) {
						if (checkBoxes[index].isChecked()) {
							// Each setText fires the quantity watcher, so a value above a row's
							// remaining quantity is rejected for that row alone and the total is
							// recomputed.
							quantityInputs[index].setText(inputQty);
						}
					}		    
				}
			}).setNegativeButton(R.string.label_cancle, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//nothing
				}}).show();
		}
	}
	
	public void onClickAddItem(View v)
	{
		// Opens the item search with no extras and expects no result back.
		Intent intent = new Intent(this, AddItemSearchMenuActivity.class);
		startActivity(intent);
	}
}
