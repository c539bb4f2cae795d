/*
 * Searches a farm's sales by date or date range and by channel, and opens the detail screen for a
 * tapped item. Choosing a channel or a date calls searchSale, and onResult fills allItems and
 * items from the saleList.do reply and enables the consonant buttons whose labels appear in the
 * rows. Tapping a row requests its details, and the saleDetList.do reply opens
 * SaleHistoryListActivity with the list parked in ObjectRegistry. items is what the ListView
 * shows, while allItems keeps the whole reply so the consonant filter can narrow and restore it.
 * localFood is assigned in onResume and read by both requests.
 */
package kr.co.selrivex.localfood.activity.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.model.Sale;
import app.model.SaleChannel;
import app.model.SaleDetail;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.ApiRequest;
import app.farm.api.SaleApi;

import app.json.JsonCallback;

import app.log.Logger;
import app.log.ObjectRegistry;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import datepicker.DatePickerDialog2;
import datepicker.DatePickerListener;

public class SaleHistorySearchActivity extends FragmentActivity implements JsonCallback {
	private LocalFood localFood;
	private ListView listView;
	/**
	 * This is the list backing itemAdapter; the consonant filter replaces its contents in place,
	 * so the adapter keeps the same list object.
	 */
	private ArrayList<Sale> items;
	/**
	 * Holds the full rows of the last successful saleList.do reply and is the source for filtering
	 * and for "show all".
	 */
	private ArrayList<Sale> allItems;
	private SaleItemAdapter itemAdapter;
	private Spinner channelSpinner;
	/**
	 * These come from the "salechnllist" extra, and the spinner position indexes straight into
	 * this list.
	 */
	private ArrayList<SaleChannel> channels;

	private ImageView checkDateIcon;
	private ImageView checkTermIcon;

	private Button dateFromButton;
	private Button dateToButton;
	private ViewGroup consonantLayout;
	/**
	 * Maps each button's label text to the button, so a row's consonant can find the button to
	 * enable.
	 */
	private HashMap<String, Button> consonantButtons;

	/**
	 * Fourteen consonant filter buttons. Their label text is the key in consonantButtons and is matched
	 * against Sale.getConsonant.
	 */
	private int[] itemButtonIds = new int[] {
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
			R.id.button_item_14 };

	/**
	 * Dates go out as yyyyMMdd because the dots are removed from the yyyy.MM.dd button labels.
	 * This needs a selected spinner position that is valid in channels.
	 */
	private void searchSale() {
		String startDay = dateFromButton.getText().toString().replace(".", "");
		String endDay = dateToButton.getText().toString().replace(".", "");
		String salechnlcd = channels.get(channelSpinner.getSelectedItemPosition()).getCode();
		// The selected channel supplies its code as salechnlcd and its name as daytype.
		String daytype = channels.get(channelSpinner.getSelectedItemPosition()).getName();

		SaleApi.requestSaleList(this, this, getString(R.string.label_loading), localFood.getFarmNo(), startDay, endDay, salechnlcd,daytype);
	}


	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The tapped row is kept so the later saleDetList.do reply can put its category in the
			// detail screen's heading.
			selectedItem = items.get(position);

			// Comparing yyyyMMdd as integers follows calendar order, because the year, month and
			// day digits sit in falling order of weight.
			int dateFrom = Integer.parseInt(dateFromButton.getText().toString().replace(".", "").trim());
			int dateTo = Integer.parseInt(dateToButton.getText().toString().replace(".", "").trim());

			String salechnlcd = channels.get(channelSpinner.getSelectedItemPosition()).getCode();
			// The row's code is sent as stYear1 and its item code as itemId.
			String stYear1 = selectedItem.getCode();
			String itemId = selectedItem.getItemCode();
			String daytype = channels.get(channelSpinner.getSelectedItemPosition()).getName();


			if(dateFrom > dateTo)
				DialogHelper.showNoticeRes(SaleHistorySearchActivity.this, R.string.message_check_period, R.string.label_confirm, 0, null);
			else {

				String startDay = dateFromButton.getText().toString().replace(".", "");
				String endDay = dateToButton.getText().toString().replace(".", "");

				SaleApi.requestSaleDetList(SaleHistorySearchActivity.this, SaleHistorySearchActivity.this, getString(R.string.label_loading), localFood.getFarmNo(), startDay, endDay, salechnlcd, stYear1, itemId, daytype);
			}
		}
	};

	private Sale selectedItem;

	/**
	 * Both the closed spinner and its drop-down list show SaleChannel.getName instead of the
	 * adapter's default text.
	 */
	class ChannelAdapter extends ArrayAdapter<SaleChannel> {

		public ChannelAdapter(Context context, int resource, List<SaleChannel> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View v = super.getDropDownView(position, convertView, parent);

			TextView textView = (TextView) v.findViewById(android.R.id.text1);
			textView.setText(getItem(position).getName());

			return v;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			TextView textView = (TextView) v.findViewById(android.R.id.text1);
			textView.setText((getItem(position)).getName());

			return v;
		}
	}

	/**
	 * Each row shows the category and name joined by a space, and uses a ViewHolder so recycled
	 * rows skip findViewById.
	 */
	class SaleItemAdapter extends ArrayAdapter<Sale> {

		public SaleItemAdapter(Context context, int resource, List<Sale> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = null;
			ViewHolder holder = null;
			// A null convertView means a fresh row must be inflated and its TextView cached in the
			// tag; otherwise the recycled row's holder is reused.
			if(convertView == null) {
				holder = new ViewHolder();
				row = View.inflate(getContext(), R.layout.row_sale_history_small_item, null);
				holder.nameView = (TextView) row.findViewById(R.id.text_view_item_name);
				row.setTag(holder);
			} else {
				row = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameView.setText(getItem(position).getCategory() + " " + getItem(position).getName());

			return row;
		}

		private final class ViewHolder {
			public TextView nameView;
		}
	}

	private void initViews() {

		channels = getIntent().getParcelableArrayListExtra("salechnllist");

		listView = (ListView) findViewById(R.id.listView);
		checkDateIcon = (ImageView) findViewById(R.id.image_view_check_date);
		checkTermIcon = (ImageView) findViewById(R.id.image_view_check_term);
		dateFromButton = (Button) findViewById(R.id.button_date_from);
		dateToButton = (Button) findViewById(R.id.button_date_to);

		channelSpinner = (Spinner) findViewById(R.id.spinner_channel);

		consonantButtons = new HashMap<String, Button>();
		for(int i = 0; i < itemButtonIds.length; i++) {
			Button b = (Button) findViewById(itemButtonIds[i]);
			// All consonant buttons start disabled, and onResult enables only those whose label
			// matches a returned row.
			b.setEnabled(false);

			String key = b.getText().toString();
			consonantButtons.put(key, b);
		}

		// 현재날자로 기준날자 set time

		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is why month + 1 is written below; both buttons
		// start at today, so the first search covers a single day.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int day = Calendar.getInstance().get(Calendar.DATE);

		dateFromButton.setText(year + "." + String.format("%02d", month + 1 ) + "." + String.format("%02d", day));
		dateToButton.setText(year + "." + String.format("%02d", month + 1) + "." + String.format("%02d", day));


		ArrayAdapter<SaleChannel> adapter = new ChannelAdapter(this, android.R.layout.simple_spinner_item, channels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		channelSpinner.setAdapter(adapter);
		// Spinner also calls onItemSelected for the selection it reports when first laid out,
		// which runs the first search without user input.
		channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				searchSale();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});


		items = new ArrayList<Sale>();
		allItems = new ArrayList<Sale>();

		itemAdapter = new SaleItemAdapter(this, R.layout.row_sale_history_small_item, items);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(itemClickListener);

		consonantLayout = (ViewGroup) findViewById(R.id.layout_consonant_button);
		// The consonant panel stays hidden until onClickConsonantSearch opens it.
		consonantLayout.setVisibility(View.GONE);
	}

	/**
	 * Single-date mode hides the end button and sets it to the start date, and a start date picked
	 * in it becomes the end date too, so searchSale asks for that one day.
	 */
	public void onClickSaleDate(View v) {
		checkDateIcon.setVisibility(View.VISIBLE);
		checkTermIcon.setVisibility(View.GONE);
		dateToButton.setVisibility(View.GONE);
		dateToButton.setText(dateFromButton.getText());
	}

	/**
	 * Range mode shows the end button again with its current text, which single-date mode set
	 * equal to the start date.
	 */
	public void onClickSaleTerm(View v) {
		checkDateIcon.setVisibility(View.GONE);
		checkTermIcon.setVisibility(View.VISIBLE);
		dateToButton.setVisibility(View.VISIBLE);
	}


	public void onClickDateFrom(View v) {

		final DatePickerDialog2 dialog = new DatePickerDialog2();
		dialog.setOnDateSelectedListener(new DatePickerListener() {

			@Override
			public void onDateSelected(Date date, View view) {
				Calendar cal = new GregorianCalendar();
				cal.setTime(date);
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DATE);
				String value = "" + year + String.format("%02d", month + 1) + String.format("%02d", day);

				// In range mode, a start date later than the shown end date is refused with a
				// notice and the label is not changed. In single-date mode the hidden end button
				// is not compared.
				if(dateToButton.getVisibility() == View.VISIBLE && Integer.parseInt(value) > Integer.parseInt(dateToButton.getText().toString().replace(".", "").trim())) {
					DialogHelper.showNoticeRes(SaleHistorySearchActivity.this, R.string.message_check_period, R.string.label_confirm, 0, null);
				} else {
					dateFromButton.setText(year + "." + String.format("%02d", month + 1) + "." + String.format("%02d", day));
					// While the end button is hidden, it follows the start date so the search
					// covers one day.
					if(dateToButton.getVisibility() == View.GONE) dateToButton.setText(dateFromButton.getText());

					searchSale();
				}

				// The picker is dismissed whether the date was accepted or refused.
				dialog.dismiss();
			}
		});

		String[] date = dateFromButton.getText().toString().split("\\.");

		String[] dateEnd = dateToButton.getText().toString().split("\\.");

		Bundle b = new Bundle();
		// The dialog opens at the year and month parsed from the current yyyy.MM.dd label; the
		// month is passed as its 1-based label value.
		b.putInt("year", Integer.parseInt(date[0]));
		b.putInt("month", Integer.parseInt(date[1]));
		b.putString("dialogTitle", "날짜 선택");
		dialog.setArguments(b);

		dialog.show(getSupportFragmentManager(), "dialogTag");

	}

	/**
	 * Mirror of onClickDateFrom for the end date: an end date earlier than the start date is
	 * refused, and otherwise the label changes and a search runs.
	 */
	public void onClickDateTo(View v) {

		final DatePickerDialog2 dialog = new DatePickerDialog2();
		dialog.setOnDateSelectedListener(new DatePickerListener() {

			@Override
			public void onDateSelected(Date date, View view) {
				Calendar cal = new GregorianCalendar();
				cal.setTime(date);
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DATE);
				int dateFrom = Integer.parseInt(dateFromButton.getText().toString().replace(".", "").trim());

				// This builds the same yyyyMMdd integer form used for the start date, so the two
				// compare in calendar order.
				int dateTo = Integer.parseInt(year + String.format("%02d", month + 1) + String.format("%02d", day));


				if(dateFrom > dateTo) {
					DialogHelper.showNoticeRes(SaleHistorySearchActivity.this, R.string.message_check_period, R.string.label_confirm, 0, null);

				}

				else {
					dateToButton.setText(year + "." + String.format("%02d", month + 1) + "." + String.format("%02d", day));
					searchSale();
				}


				dialog.dismiss();
			}
		});
		String[] dateStart = dateFromButton.getText().toString().split("\\.");
		String[] date = dateToButton.getText().toString().split("\\.");

		Bundle b = new Bundle();
		b.putInt("year", Integer.parseInt(date[0]));
		b.putInt("month", Integer.parseInt(date[1]));
		b.putString("dialogTitle", "날짜 선택");
		dialog.setArguments(b);

		dialog.show(getSupportFragmentManager(), "dialogTag");

	}

	/**
	 * Toggles the consonant panel; closing it also restores the full result from allItems and
	 * resets the button label.
	 */
	public void onClickConsonantSearch(View v) {
		Button button = (Button) v;

		if(consonantLayout.getVisibility() == View.VISIBLE) {
			consonantLayout.setVisibility(View.GONE);
			button.setText(R.string.label_item_consonant_search);

			items.clear();
			items.addAll(allItems);
			itemAdapter.notifyDataSetChanged();
		} else {
			button.setText(R.string.label_all_view);
			consonantLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps only the rows from allItems whose consonant equals the tapped button's label, and
	 * drops rows whose category is "전체". Every row's getConsonant must be non-null for equals to
	 * be called.
	 */
	public void onClickConsonantItem(View v) {
		String text = ((Button) v).getText().toString();
		ArrayList<Sale> filteredItems = new ArrayList<Sale>();

		for(Sale item : allItems) {
			String consonant = item.getConsonant();
			if(consonant.equals(text) && !item.getCategory().equals("전체")) filteredItems.add(item);
		}
		items.clear();
		items.addAll(filteredItems);
		itemAdapter.notifyDataSetChanged();
	}


	@Override
	public void onCancel() {

	}


	@Override
	public void onProgress(Object progress) {

	}


	@Override
	public void onResult(ApiRequest result) {
		if(result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if(result.getResultCode() == 0) {
				// The cast assumes every request that reports to this callback is a SaleApi.
				SaleApi saleApi = (SaleApi) result;
				if(result.getPath().equals("/yongmun/app/sale/saleList.do")) {
					// rows must be non-null, or the addAll calls below throw.
					ArrayList<Sale> rows = (ArrayList<Sale>) saleApi.getResult().get("salelist.list");

					allItems.clear();
					items.clear();

					allItems.addAll(rows);
					items.addAll(rows);
					itemAdapter.notifyDataSetChanged();

					// Every button is disabled first, so buttons enabled by an earlier search do
					// not stay on when their consonant is now absent.
					for(int i = 0; i < itemButtonIds.length; i++) {
						Button b = (Button) findViewById(itemButtonIds[i]);
						b.setEnabled(false);
					}

					for(Sale item : rows) {
						String category = item.getCategory();
						// Every row outside "전체" must have a consonant equal to one of the
						// fourteen button labels. Otherwise consonantButtons.get returns null.
						if(!category.equals("전체")) consonantButtons.get(item.getConsonant()).setEnabled(true);
					}
				} else if (result.getPath().equals("/yongmun/app/sale/saleDetList.do")) {
					// Unboxing requires SALE_TOT_AMT to be present as an Integer in the result
					// map.
					int totalAmount = (Integer) saleApi.getResult().get("SALE_TOT_AMT");
					ArrayList<SaleDetail> details = (ArrayList<SaleDetail>) saleApi.getResult().get("saledetlist.list");

					// The heading joins the two date labels and the selected row's category, and
					// becomes the detail screen's date text.
					String date = dateFromButton.getText() + " ~ " + dateToButton.getText() + " '" + selectedItem.getCategory() + "' 판매내역";
					Intent intent = new Intent(this, SaleHistoryListActivity.class);
					intent.putExtra("DATE", date);
					intent.putExtra("SALE_TOT_AMT", totalAmount);

					// putObject returns the key that the detail screen passes to takeObject, so
					// the list travels by key instead of being parcelled.
					intent.putExtra("dataHolderId",ObjectRegistry.putObject(details));
					startActivity(intent);
				}
			}else {
				// a failed sale list only empties the list, without a dialog
				if(result.getPath().equals("/yongmun/app/sale/saleList.do")) {
					allItems.clear();
					items.clear();
					itemAdapter.notifyDataSetChanged();

					for(int i = 0; i < itemButtonIds.length; i++) {
						Button b = (Button) findViewById(itemButtonIds[i]);
						b.setEnabled(false);
					}
				} else {
					DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm), 0, null);
					Logger.logDebug(getClass().getName()+" onParsingTaskFinished :"+result.getResultMessage());
				}
			}
		}else {

			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName()+" onParsingTaskFinished result.getStatus() :"+result.getHttpStatus());
		}

		// The empty notice follows items after every reply, including failures and the detail
		// reply, which leaves items unchanged.
		if (items.size() == 0) {
			findViewById(R.id.textView_empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.textView_empty).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.activity_sale_history_search);

		initViews();
	}

	@Override
	protected void onResume() {
		// The cast requires the application object to be a LocalFood, whose farm number both
		// requests send.
		this.localFood = (LocalFood) getApplicationContext();
		NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_sale_history));


		super.onResume();
	}

}
