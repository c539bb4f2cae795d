/*
 * Shows the sale detail rows for one item and period that the search screen hands over. initViews
 * reads the heading text and total amount from Intent extras and gets the detail list from the
 * retained instance or from ObjectRegistry. It then binds that list to the ListView through
 * SaleHistoryAdapter. onRetainNonConfigurationInstance returns the same list, so a recreated
 * screen can rebuild without the registry. onResult only reports failures in a dialog, and nothing
 * in this class starts a request.
 */
package kr.co.selrivex.localfood.activity.sale;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.TextView;

import app.adapter.SaleHistoryAdapter;

import app.model.SaleDetail;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.ApiRequest;

import app.json.JsonCallback;

import app.log.Logger;
import app.log.ObjectRegistry;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

public class SaleHistoryListActivity extends ListActivity implements JsonCallback {
	private SaleHistoryAdapter adapter;
	private ArrayList<SaleDetail> saleItems;

	private TextView dateView;
	private TextView totalAmountView;

	private void initViews() {
		String date = getIntent().getStringExtra("DATE");
		// The total defaults to 0 when the extra is absent, so the view then shows "0".
		int totAmount = getIntent().getIntExtra("SALE_TOT_AMT", 0);

		// The id comes from ObjectRegistry.putObject in SaleHistorySearchActivity, which hands the
		// detail list over by key instead of as an Intent extra. The key holds it only once, so a
		// screen recreated after a configuration change takes the list from the screen before.
		saleItems = (ArrayList<SaleDetail>) getLastNonConfigurationInstance();
		if(saleItems == null) saleItems = (ArrayList<SaleDetail>) ObjectRegistry.takeObject(getIntent().getStringExtra("dataHolderId"));

		dateView = (TextView) findViewById(R.id.text_view_date);
		totalAmountView = (TextView) findViewById(R.id.text_view_total_amount);

		dateView.setText(date);
		// "%,d" adds locale grouping separators, so 1234567 appears as 1,234,567 under an English
		// locale.
		totalAmountView.setText(String.format("%,d", totAmount));

		adapter = new SaleHistoryAdapter(this, saleItems);
		getListView().setAdapter(adapter);
	}


	@Override
	public void onResult(ApiRequest result) {
		// An HTTP 200 with result code 0 does nothing here; a non-zero code shows the server's
		// message, and any other HTTP status shows the network notice.
		if(result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if(result.getResultCode() != 0) {
				DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm), 0, null);
				Logger.logDebug(getClass().getName()+" onParsingTaskFinished :"+result.getResultMessage());
			}
		}else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName()+" onParsingTaskFinished result.getStatus() :"+result.getHttpStatus());
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// This is the list that initViews reads back through getLastNonConfigurationInstance after
		// a configuration change.
		return saleItems;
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
		setContentView(R.layout.activity_sale_history_list);

		// This must follow setContentView because initViews looks up views in that layout.
		initViews();
	}

	@Override
	protected void onResume() {
		NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_sale_history));

		super.onResume();
	}

}
