/*
 * Shows a farm's payments for a date period and sales channel, and opens a detail screen for a
 * tapped row. The period lives only in the two date buttons' "yyyy.MM.dd" text, which loadPayments
 * and both pickers parse back into yyyyMMdd integers. Selecting a channel, tapping search, or
 * picking a date each calls loadPayments. List and detail replies both arrive in onResult, which
 * tells them apart by request path. A row tap stores the row in selectedPayment so the detail
 * reply can pass it on, and requests read localFood, which is assigned in onResume.
 */
package kr.co.selrivex.localfood.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.adapter.PaymentHistoryAdapter;
import app.farm.api.ApiRequest;
import app.farm.api.PaymentParser;
import app.json.JsonCallback;
import app.log.Logger;
import app.model.PaymentDetail;
import app.model.PaymentItem;
import app.model.SaleChannel;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import datepicker.DatePickerDialog2;
import datepicker.DatePickerListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class PaymentHistoryListActivity extends FragmentActivity implements JsonCallback {
	/**
	 * Adapter over payments; payments is changed in place and then notified, so it must stay the
	 * same list object.
	 */
	private PaymentHistoryAdapter paymentAdapter;
	private ArrayList<PaymentItem> payments;
	private ArrayList<SaleChannel> salesChannels;
	private ListView listView;
	private LinearLayout headerView;

	private Spinner channelSpinner;
	private Button dateFromButton;
	private Button dateToButton;

	private LocalFood localFood;
	
	/**
	 * Set on row tap and read later in onResult when the detail reply arrives.
	 */
	private PaymentItem selectedPayment;
	
	private void setUpViews() {
		listView = (ListView) findViewById(R.id.listView);
		// loadPayments indexes this list by the spinner's selected position, so its order is the
		// spinner's order.
		salesChannels = getIntent().getParcelableArrayListExtra("salechnllist");
		dateFromButton = (Button)findViewById(R.id.button_date_from);
		dateToButton = (Button)findViewById(R.id.button_date_to);
		channelSpinner = (Spinner)findViewById(R.id.spinner_channel);
		
		headerView = (LinearLayout)View.inflate(this, R.layout.row_payment_history_header_item, null);

		payments = new ArrayList<PaymentItem>();
		
		// The header takes list position 0, which shifts every row by one; the click listener
		// subtracts one to undo this.
		listView.addHeaderView(headerView);

		paymentAdapter = new PaymentHistoryAdapter(this, payments);
		listView.setAdapter(paymentAdapter);
		listView.setOnItemClickListener(itemClickListener);
		
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
		int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		// Calendar.MONTH is zero-based, hence the +1, and both parts are padded to two digits so
		// that month index 2 and day 5 give ".03.05". The padding keeps the dot-stripped text
		// sortable as an integer.
		dateFromButton.setText(currentYear+"."+String.format("%02d",(currentMonth+1))+"."+String.format("%02d",currentDay));
		dateToButton.setText(currentYear+"."+String.format("%02d",(currentMonth+1))+"."+String.format("%02d",currentDay));
		
		SalesChannelAdapter adapter = new SalesChannelAdapter(this, android.R.layout.simple_spinner_item, salesChannels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		channelSpinner.setAdapter(adapter);
		
		// Every selection reloads the list for the chosen channel with the period already on the
		// buttons.
		channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				loadPayments();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
	}

	private void loadPayments() {
		// The dots are removed so the text becomes a yyyyMMdd integer, and numeric order then
		// matches calendar order.
		int dateFromInt = Integer.parseInt(dateFromButton.getText().toString().replace(".", "").trim());
		int dateToInt = Integer.parseInt(dateToButton.getText().toString().replace(".", "").trim());
		
		// A reversed period only shows a notice; no request is sent and the current rows stay.
		if(dateFromInt > dateToInt){
			DialogHelper.showNoticeRes(this, R.string.message_check_period, R.string.label_confirm, 0, null);
		}else{
			// Cleared before the request, so the old rows go at once; the reply replaces them.
			payments.clear();
			paymentAdapter.notifyDataSetChanged();

			String dateFrom = dateFromButton.getText().toString().replace(".", "");
			String dateTo = dateToButton.getText().toString().replace(".", "");
			// The channel code comes from the entry at the spinner's position.
			String saleChnnCd = salesChannels.get(channelSpinner.getSelectedItemPosition()).getCode();

			// This activity is the callback, so the reply comes back through onResult.
			PaymentParser.requestPaymentList(this, this,
				getString(R.string.label_loading), localFood.getFarmNo(), dateFrom, dateTo, saleChnnCd);
		}
	}

	@Override
	public void onCancel() {
	}

	/**
	 * Replies are told apart by path. List rows replace the shown ones, and a detail reply opens the detail
	 * screen with the row stored in selectedPayment.
	 */
	@Override
	public void onResult(ApiRequest resultApi) {

		// Any non-OK HTTP status shows the network notice, whichever request it was.
		if (resultApi.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if(resultApi.getResultCode() == 0){
				
				PaymentParser parser = (PaymentParser)resultApi;

				if(resultApi.getPath().equals("/yongmun/app/payment/paymentList.do")){
					
					@SuppressWarnings("unchecked")
					ArrayList<PaymentItem> items = (ArrayList<PaymentItem>) parser.getResult().get("paymentlist.list");
					payments.clear();
					payments.addAll(items);
					paymentAdapter.notifyDataSetChanged();
				}else if(resultApi.getPath().equals("/yongmun/app/payment/paymentDetail.do")){
					PaymentDetail paymentDetail = (PaymentDetail) parser.getResult().get("paymentdetail");
					Intent i = new Intent(this, PaymentHistoryDetailActivity.class);
					// The tapped row goes to the detail screen under the list key, next to the
					// detail object.
					i.putExtra("paymentlist.list", selectedPayment);
					i.putExtra("paymentdetail", paymentDetail);
					startActivity(i);
				}
			}else{
				// A server-side failure on the list request is silent, and the rows cleared in
				// loadPayments stay empty; other paths show the server message.
				if(resultApi.getPath().equals("/yongmun/app/payment/paymentList.do")){
					// ignore
				}else{
					DialogHelper.showNoticeWithCode(this, resultApi.getResultMessage(), getString(R.string.label_confirm), 0, null);
					Logger.logDebug(getClass().getName()  + " onParsingTaskFinished :" + resultApi.getResultMessage());
				}
			}	
		} else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + resultApi.getHttpStatus());
		}
		
		// This runs after every reply, failures included, so an empty or failed list request
		// leaves the empty label visible.
		if(payments.size()==0){
			findViewById(R.id.textView_empty).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.textView_empty).setVisibility(View.GONE);
		}
	}

	@Override
	public void onProgress(Object progress) {

	}

	/**
	 * Opens a picker at the from-date's year and month; a picked date is kept only if it is not
	 * after the to-date.
	 */
	public void onClickDateFrom(View view){
		final DatePickerDialog2 dialogFragment = new DatePickerDialog2();
		dialogFragment.setOnDateSelectedListener(new DatePickerListener() {

			@Override
			public void onDateSelected(Date date, View theView) {

				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				
				// The year, two-digit month and two-digit day are joined as text and then parsed;
				// month index 0 and day 9 append "01" and "09" to the year.
				int selectedDate = Integer.parseInt(year + String.format("%02d",(month+1)) + String.format("%02d",day));
				int beforeDate = Integer.parseInt(dateToButton.getText().toString().replace(".", "").trim());
				if(selectedDate > beforeDate){
					DialogHelper.showNoticeRes(PaymentHistoryListActivity.this, R.string.message_check_period, R.string.label_confirm, 0, null);
				}else{
					dateFromButton.setText(year+"."+String.format("%02d",(month+1))+"."+String.format("%02d",day));
				}
				
				// The dialog is dismissed and the list reloaded even when the pick was rejected,
				// so the unchanged period is fetched again.
				dialogFragment.dismiss();
				loadPayments();
			}
		});

		String startDateText = dateFromButton.getText().toString();
		String[] sDate = startDateText.split("\\.");

		String endDateText = dateToButton.getText().toString();
		String[] eDate = endDateText.split("\\.");

		Bundle bundle = new Bundle();
		// The month passed to the picker is the 1-based month from the button text.
		bundle.putInt("year", Integer.parseInt(sDate[0]));
		bundle.putInt("month", Integer.parseInt(sDate[1]));
		bundle.putString("dialogTitle","날짜 선택");
		dialogFragment.setArguments(bundle);
		dialogFragment.show(getSupportFragmentManager(), "dialogTag");
	}

	/**
	 * Mirror of onClickDateFrom for the end date: a pick is kept only if it is not before the
	 * from-date, and the picker opens at the to-date's year and month.
	 */
	public void onClickDateTo(View view){
		final DatePickerDialog2 dialogFragment = new DatePickerDialog2();
		dialogFragment.setOnDateSelectedListener(new DatePickerListener() {

			@Override
			public void onDateSelected(Date date, View theView) {

				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				
				int beforeDate = Integer.parseInt(dateFromButton.getText().toString().replace(".", "").trim());
				int selectedDate = Integer.parseInt(year + String.format("%02d",(month+1)) + String.format("%02d",day));
				// Equal from and to dates are allowed.
				if(beforeDate > selectedDate){
					DialogHelper.showNoticeRes(PaymentHistoryListActivity.this, R.string.message_check_period, R.string.label_confirm, 0, null);
				}else{
					dateToButton.setText(year+"."+String.format("%02d",(month+1))+"."+String.format("%02d",day));
				}
				
				dialogFragment.dismiss();
				loadPayments();
			}
		});

		String startDateText = dateFromButton.getText().toString();
		String[] sDate = startDateText.split("\\.");

		String endDateText = dateToButton.getText().toString();
		String[] eDate = endDateText.split("\\.");

		Bundle bundle = new Bundle();
		bundle.putInt("year", Integer.parseInt(eDate[0]));
		bundle.putInt("month", Integer.parseInt(eDate[1]));
		bundle.putString("dialogTitle","날짜 선택");
		dialogFragment.setArguments(bundle);
		dialogFragment.show(getSupportFragmentManager(), "dialogTag");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_history_list);
		// setUpViews looks views up by id, so it must run after setContentView.
		setUpViews();
	}
	@Override
	protected void onResume() {
		// Every request passes the farm number from this object.
		localFood = (LocalFood) getApplicationContext();
		NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_payment_history));
		super.onResume();
	}

	public void onClickSearch(View view){
		loadPayments();
	}

	/**
	 * Shows each channel's name in both the closed spinner and its drop-down, instead of the
	 * default text ArrayAdapter would use.
	 */
	class SalesChannelAdapter extends ArrayAdapter<SaleChannel> {

		public SalesChannelAdapter(Context context, int resource, List<SaleChannel> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
		    View view = super.getDropDownView(position, convertView, parent);
		    TextView tv = (TextView) view.findViewById(android.R.id.text1);

		    tv.setText(getItem(position).getName());
		    return view;
		}
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		    View view = super.getView(position, convertView, parent);
		    TextView tv = (TextView) view.findViewById(android.R.id.text1);
		    tv.setText(getItem(position).getName());
	        return view;
	    }
	}
	
	/**
	 * Position 0 is the header, so rows sit at 1 to payments.size() and map to
	 * payments.get(position - 1). With three payments, positions 1 to 3 are handled, and 0 and 4
	 * are ignored.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(position != 0 && position != payments.size() + 1){
				selectedPayment = payments.get(position-1);
				
				// The reply goes to onResult, which opens the detail screen with selectedPayment.
				PaymentParser.requestPaymentDetail(PaymentHistoryListActivity.this, PaymentHistoryListActivity.this,
					getString(R.string.label_loading), localFood.getFarmNo(), selectedPayment.getPaymentNo(), selectedPayment.getPaymentSeq());
			}
		}
	};
}
