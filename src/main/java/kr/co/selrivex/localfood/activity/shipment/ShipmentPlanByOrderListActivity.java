/*
 * Lists order shipment items for one date and one sale type, with an optional filter driven by
 * fourteen consonant buttons. The sale-type pairs come from the launching intent and fill the
 * spinner; the date button starts at tomorrow. Changing the spinner selection or the date calls
 * requestOrderList. A successful reply fills both allOrders and filteredOrders, and enables only
 * the buttons whose consonant appears among the items. Consonant buttons copy matches from
 * allOrders into filteredOrders, which is the list the adapter shows. After every reply, the
 * empty-state text is shown or hidden according to filteredOrders.
 */
package kr.co.selrivex.localfood.activity.shipment;

import android.content.Context;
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

import app.adapter.ShipmentByOrderAdapter;

import app.json.JsonCallback;
import app.farm.api.ApiRequest;
import app.farm.api.ShipApi;
import app.log.Logger;
import app.model.OrderItem;
import app.model.ParcelPair;
import datepicker.DatePickerDialog2;
import datepicker.DatePickerListener;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentPlanByOrderListActivity extends FragmentActivity implements JsonCallback {

    private LocalFood localFood;

    private ListView listView;

    private Button dateButton;

    private Spinner saleTypeSpinner;

    /**
     * Rows shown by the adapter; it is the same instance passed to ShipmentByOrderAdapter, so it
     * is changed in place and never reassigned.
     */
    private ArrayList<OrderItem> filteredOrders;

    /**
     * Full result of the last successful request; consonant filters and the "show all" toggle both
     * rebuild filteredOrders from it.
     */
    private ArrayList<OrderItem> allOrders;

    private ShipmentByOrderAdapter orderAdapter;

    /**
     * Sale types from the intent; a spinner position indexes this list, the value is displayed and
     * the key is sent as the sale type.
     */
    private ArrayList<ParcelPair> shipmentCodes;

    private LinearLayout headerLayout;


    /**
     * Button ids whose label texts become the keys of consonantButtons.
     */
    private int[] itemButtonIds = new int[]{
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
            R.id.button_item_14,
    };

    /**
     * Keyed by button label, so an item's consonant must exactly equal a label for the lookup to
     * find its button.
     */
    private HashMap<String, Button> consonantButtons;

    private ViewGroup consonantButtonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_plan_by_order);


        // Assumes the launching intent always carries extras that include this list.
        shipmentCodes = getIntent().getExtras().getParcelableArrayList("shipmentcodelist.list");

        listView = ((ListView) findViewById(R.id.listView));
        dateButton = ((Button) findViewById(R.id.button_date));
        saleTypeSpinner = (Spinner)findViewById(R.id.spinner_sale_type);

        consonantButtonLayout = (ViewGroup)findViewById(R.id.layout_consonant_button);
        // The consonant panel starts hidden; onClickConsonantSearch toggles it.
        consonantButtonLayout.setVisibility(View.GONE);

        headerLayout = (LinearLayout)View.inflate(this, R.layout.row_shipment_by_order_header, null);
        // Added before setAdapter is called below.
        listView.addHeaderView(headerLayout);

        filteredOrders = new ArrayList<>();
        allOrders = new ArrayList<>();


        consonantButtons = new HashMap<>();

        // Every consonant button starts disabled; a successful reply enables the ones that have
        // items.
        for (int i = 0; i < itemButtonIds.length; i++) {
            Button button = (Button)findViewById(itemButtonIds[i]);
            button.setEnabled(false);
            consonantButtons.put(button.getText().toString(), button);
        }

        for (OrderItem item : filteredOrders) {
            Button button = consonantButtons.get(item.getConsonant());
            button.setEnabled(true);
        }

        Calendar c = Calendar.getInstance();
        // Moves to tomorrow; a lenient Calendar rolls an out-of-range day into the next month, so
        // day 31 plus one becomes day 1 of the following month.
        c.set(Calendar.DATE, c.get(Calendar.DAY_OF_MONTH) + 1);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        dateButton.setText(year + "." + String.format("%02d", month + 1) + "." + String.format("%02d", day));

        orderAdapter = new ShipmentByOrderAdapter(ShipmentPlanByOrderListActivity.this, filteredOrders);
        listView.setAdapter(orderAdapter);

        // The spinner is backed by the same shipmentCodes list that requestOrderList indexes.
        ArrayAdapter<ParcelPair> adapter = new SaleTypeAdapter(ShipmentPlanByOrderListActivity.this,
                android.R.layout.simple_spinner_item, shipmentCodes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        saleTypeSpinner.setAdapter(adapter);

        saleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Nothing else in onCreate requests the list; this callback, which Android also
                // delivers for the initial selection once the spinner is laid out, makes the first
                // request, and every later selection reloads.
                requestOrderList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        localFood = (LocalFood) getApplicationContext();
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_shipment_request_items));

        super.onResume();
    }

    @Override
    public void onResult(ApiRequest result) {
        // Same three outcomes as the other shipment screens, except that a non-zero result code on
        // the order-list path silently empties the rows and disables every consonant button
        // instead of showing a dialog.
        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (result.getResultCode() == 0) {
                ShipApi shipApi = (ShipApi)result;
                if (result.getPath().equals("/yongmun/app/ship/orderShipList.do")) {

                    addOrderList(shipApi);

                }
            } else {

                if (result.getPath().equals("/yongmun/app/ship/orderShipList.do")) {
                    filteredOrders.clear();
                    allOrders.clear();

                    orderAdapter.notifyDataSetChanged();

                    for (int i = 0; i < itemButtonIds.length; i++) {
                        Button button = (Button)findViewById(itemButtonIds[i]);
                        button.setEnabled(false);
                    }
                } else {

                    DialogHelper.showNoticeWithCode(
                            ShipmentPlanByOrderListActivity.this, result.getResultMessage(),
                            getString(R.string.label_confirm), 0, null);

                    Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
                }
            }
        } else {
            DialogHelper.showNoticeRes(ShipmentPlanByOrderListActivity.this,
                    R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
            Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
        }

        // Runs after every reply, including network failures, where the old rows are kept and
        // decide visibility.
        if (filteredOrders.size() == 0) {
            findViewById(R.id.textView_empty).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textView_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(Object data) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Keeps only items whose consonant equals this button's label, skipping items named "전체"; the
     * result replaces the contents of filteredOrders.
     */
    public void onClickConsonantItem(View v) {
        Button button = (Button)v;

        String consonant = button.getText().toString();
        ArrayList<OrderItem> filtered = new ArrayList<>();
        for (OrderItem item : allOrders) {
            if (item.getConsonant().equals(consonant) && !item.getItemName().equals("전체")) {
                filtered.add(item);
            }
        }

        filteredOrders.clear();
        filteredOrders.addAll(filtered);

        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Hiding the panel restores every row of allOrders, including the "전체" row; showing it only
     * changes the labels and filters nothing until a consonant button is pressed.
     */
    public void onClickConsonantSearch(View v) {

        Button button = (Button) v;

        if (consonantButtonLayout.getVisibility() == View.VISIBLE) {
            consonantButtonLayout.setVisibility(View.GONE);
            button.setText(R.string.label_item_consonant_search);

            filteredOrders.clear();
            filteredOrders.addAll(allOrders);

            orderAdapter.notifyDataSetChanged();
        } else {
            button.setText(R.string.label_all_view);
            consonantButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onClickDate(View v) {
        final DatePickerDialog2 dialog = new DatePickerDialog2();
        dialog.setOnDateSelectedListener(new DatePickerListener() {
            @Override
            public void onDateSelected(Date date, View view) {
                Calendar c = new GregorianCalendar();
                c.setTime(date);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                dateButton.setText(
                        year + "." + String.format("%02d", month + 1) + "." +
                        String.format("%02d", day));

                // The button text is set first because requestOrderList reads the date back from
                // it.
                requestOrderList();

                dialog.dismiss(); // close the picker
            }
        });

        // The picker opens on the year and one-based month of the current date text.
        String[] dates = dateButton.getText().toString().split("\\.");

        Bundle bundle = new Bundle();
        bundle.putInt("year", Integer.parseInt(dates[0]));
        bundle.putInt("month", Integer.parseInt(dates[1]));
        bundle.putString("dialogTitle", "날짜 선택");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "dialogTag");
    }

    private void addOrderList(ShipApi result) {
        ArrayList<OrderItem> orderItems = (ArrayList<OrderItem>) result.getResult().get("ordershiplist.list");



        // Both lists are replaced with the same reply, so switching back to "show all" reproduces
        // the unfiltered view.
        filteredOrders.clear();
        allOrders.clear();

        filteredOrders.addAll(orderItems);
        allOrders.addAll(orderItems);

        orderAdapter.notifyDataSetChanged();

        // All buttons are reset before re-enabling, so consonants from a previous reply do not
        // stay enabled.
        for (int i = 0; i < itemButtonIds.length; i++) {
            Button button = (Button)findViewById(itemButtonIds[i]);
            button.setEnabled(false);
        }

        for (OrderItem item : orderItems) {
            // The "전체" row does not enable a button, matching the consonant filter, which never
            // shows that row.
            if (!item.getItemName().equals("전체")) {
                Button button = consonantButtons.get(item.getConsonant());
                button.setEnabled(true);
            }
        }
    }


    private void requestOrderList() {
        String date = dateButton.getText().toString().replace(".", "");
        // The selected spinner position indexes shipmentCodes directly, because the adapter holds
        // the same list.
        String saleType = shipmentCodes.get(saleTypeSpinner.getSelectedItemPosition()).getKey();

        ShipApi.requestOrderShipList(
                this,
                this,
                getString(R.string.label_loading),
                localFood.getFarmNo(),
                date,
                "",
                saleType
        );
    }

    /**
     * Shows each pair's value as its text, in both the closed spinner and its dropdown, instead of
     * the default text ArrayAdapter would put there.
     */
    class SaleTypeAdapter extends ArrayAdapter<ParcelPair> {
        public SaleTypeAdapter(Context context, int textViewResourceId, List<ParcelPair> list) {
            super(context, textViewResourceId, list);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            // android.R.id.text1 is the text view inside the simple_spinner layouts used for this
            // adapter.
            TextView tv = (TextView) view.findViewById(android.R.id.text1);

            tv.setText(getItem(position).getValue()
            );
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView tv = (TextView) view.findViewById(android.R.id.text1);

            tv.setText(getItem(position).getValue()
            );
            return view;
        }
    }
}
