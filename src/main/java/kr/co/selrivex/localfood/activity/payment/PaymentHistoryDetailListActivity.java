/*
 * Displays the shipment entries of one settlement period, as handed over by
 * PaymentHistoryDetailActivity. The entries come from the LocalFood application object through
 * getShipments, while the period and the title flag come from intent extras. The adapter is given
 * that list object directly. The JsonCallback methods are empty because this screen sends no
 * request.
 */
package kr.co.selrivex.localfood.activity.payment;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.TextView;

import adapter.ShipmentAdapter;

import app.model.PaymentItem;
import app.model.ShipmentPlan;

import java.util.ArrayList;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.ApiRequest;

import app.json.JsonCallback;

import app.log.HashUtils;

import app.ui.NavigationBar;

public class PaymentHistoryDetailListActivity extends ListActivity implements JsonCallback {
	

	private ArrayList<ShipmentPlan> items;
	private ShipmentAdapter adapter;
	private PaymentItem paymentItem;
	private TextView dateTitle;

	private void initViews(){
		paymentItem = this.getIntent().getParcelableExtra("paymentlist.list");	
		// Reads the list that the previous screen stored on the application object; the adapter
		// receives this same object.
		items = ((LocalFood)(getApplication())).getShipments();
		dateTitle = (TextView) findViewById(R.id.text_view_payment_date_title);
		// The dates are formatted the same way as on the summary screen, joined with " ~ ".
		dateTitle.setText(HashUtils.insertSeparators(paymentItem.getStartDate(), ".") + " ~ "
				+ HashUtils.insertSeparators(paymentItem.getEndDate(), "."));
		adapter = new ShipmentAdapter(PaymentHistoryDetailListActivity.this, items);
		getListView().setAdapter(adapter);
	}
	
	@Override
	public void onCancel() {

	}

	@Override
	public void onProgress(Object progress) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_history_detail_list);
		
		initViews();
	}

	@Override
	protected void onResume() {
		Bundle extras = getIntent().getExtras();
		// getExtras is dereferenced directly, so the starting intent must carry extras; a flag
		// other than null, "0" or "1" matches no branch and leaves the navigation title unbound.
		String flag = extras.getString("FLAG");
		// null: all entries, "0": sales, "1": cancellations
		if(flag == null){
			NavigationBar.getInstance().bindNavigation(this,
					this.getString(R.string.title_payment_history_all_detail));
		}else if(flag.equals("0")){
			NavigationBar.getInstance().bindNavigation(this,
					this.getString(R.string.title_payment_history_pay_detail));
		}else if(flag.equals("1")){
			NavigationBar.getInstance().bindNavigation(this,
					this.getString(R.string.title_payment_history_cancle_detail));
		}
		super.onResume();

	}

	@Override
	public void onResult(ApiRequest result) {
		
	}
}
