/*
 * Shows a list of shipment schedule entries handed over in the launching intent, together with a
 * year. A year of 0 stands for the current schedule, and any other value stands for a past year.
 * The adapter is built on the same list object, so the handlers change that list in place and then
 * notify the adapter. Every server reply arrives in onResult, which checks the HTTP status and the
 * result code and then dispatches by request path. Tapping an entry stores it in selectedShipment
 * before requesting its farm items, and the year picker stores pickedYear before requesting a past
 * list, so each reply handler reads the value its own request left.
 */
package kr.co.selrivex.localfood.activity.shipment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.adapter.ShipmentScheduleAdapter;

import app.json.JsonCallback;

import app.farm.api.ApiRequest;
import app.farm.api.ShipApi;

import app.log.Logger;

import app.model.ShipListItem;

import app.ui.DialogHelper;
import app.ui.NavigationBar;
import app.ui.YearPickerDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentScheduleListActivity extends FragmentActivity implements JsonCallback {
    /**
     * Self reference, used where the year picker's listener needs the activity as context and as
     * callback.
     */
    private ShipmentScheduleListActivity activity;
    private ArrayList<ShipListItem> shipmentList;
    /**
     * Year currently shown, where 0 means the current schedule; it changes only when a past list
     * comes back non-empty.
     */
    private int year;
    private LinearLayout prevScheduleLayout;
    private TextView yearText;
    private Button calendarButton;

    private ShipmentScheduleAdapter adapter;
    private LocalFood localFood;
    private ListView listView;
    private ShipListItem selectedShipment;
    /**
     * Year chosen in the picker, held until the past list reply arrives and copied into year only
     * if that list has entries.
     */
    private int pickedYear;

    /**
     * Appends the returned entries to those already listed rather than replacing them; a missing
     * or empty list leaves the screen unchanged and shows a notice.
     */
    private void handleViewItemList(ShipApi api) {
        ArrayList<ShipListItem> parsedList = (ArrayList<ShipListItem>) api.getResult().get("shiplist.list");
        if (parsedList != null && parsedList.size() > 0) {
            shipmentList.addAll(parsedList);
            adapter.notifyDataSetChanged();
        } else {
            DialogHelper.showNotice(this, R.string.msg_no_product_list, R.string.label_confirm);
        }
    }

    private void handlePastList(ShipApi api) {
        ArrayList<ShipListItem> parsedList = (ArrayList<ShipListItem>) api.getResult().get("shippastlist.list");
        if (parsedList != null && parsedList.size() > 0) {
            // The year is committed only here, so a pick that returns nothing keeps the previous
            // year, label and list.
            year = pickedYear;
            // Clears and refills the adapter's own list instance; assigning a new list to the
            // field would leave the adapter showing the old one.
            shipmentList.clear();
            shipmentList.addAll(parsedList);
            adapter.notifyDataSetChanged();
            updateYearView(year);
        } else {
            DialogHelper.showNotice(this, R.string.msg_no_product_list, R.string.label_confirm);
        }
    }

    /**
     * Builds the label from the number and the year suffix resource even when the year is 0. A
     * year of 0 then makes the label unclickable and hides the previous-schedule layout, while any
     * other year makes the label clickable and shows the calendar button.
     */
    private void updateYearView(int year) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearText.setText(String.valueOf(year) + this.getString(R.string.label_year));
        if (year == 0) {
            yearText.setClickable(false);
            prevScheduleLayout.setVisibility(View.GONE);
        } else {
            if(currentYear == year) {
                yearText.setClickable(true);
                calendarButton.setVisibility(View.VISIBLE);
            } else {
                yearText.setClickable(true);
                calendarButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the farm item screen for the entry tapped last, passing that entry, the returned farm
     * items and the current year; the list goes out as a parcelable list extra, so its elements
     * must be Parcelable.
     */
    private void handleFarmItemList(ShipApi api) {
        ArrayList planFarmItemList = (ArrayList) api.getResult().get("shipfarmitem.list");
        if (planFarmItemList != null && planFarmItemList.size() > 0) {
            Intent intent = new Intent(this, ShipmentPlanFarmItemListActivity.class);
            intent.putExtra("shiplist", selectedShipment);
            intent.putParcelableArrayListExtra("shipfarmitem.list", planFarmItemList);
            intent.putExtra("YEAR", year);
            ShipmentScheduleListActivity.this.startActivity(intent);
        } else {
            DialogHelper.showNotice(this, R.string.msg_no_product_list, R.string.label_confirm);
        }
    }

    @Override
    public void onResult(ApiRequest response) {
        // Only HTTP 200 together with result code 0 reaches the handlers; a reply whose path
        // matches none of the three is dropped without notice.
        if (response.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (response.getResultCode() == 0) {
                if (response.getPath().equals("/yongmun/app/ship/shipViewItemList.do")) {
                    ShipmentScheduleListActivity.this.handleViewItemList((ShipApi) response);
                } else if (response.getPath().equals("/yongmun/app/ship/shipFarmItem.do")) {
                    ShipmentScheduleListActivity.this.handleFarmItemList((ShipApi) response);
                } else if (response.getPath().equals("/yongmun/app/ship/shipPastList.do")) {
                    ShipmentScheduleListActivity.this.handlePastList((ShipApi) response);
                }
            } else {
                // A non-zero result code shows the server's message as it was sent.
                DialogHelper.showNoticeWithCode(ShipmentScheduleListActivity.this, response.getResultMessage(), ShipmentScheduleListActivity.this.getString(R.string.label_confirm), 0x00, null);
                Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + response.getResultMessage());
            }
        } else {
            // Any other HTTP status gets the generic network notice, whatever the body held.
            DialogHelper.showNoticeRes(ShipmentScheduleListActivity.this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0x00, null);
            Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + response.getHttpStatus());
        }
    }

    public void onClickCalendar(View v) {
        // Each click builds a new listener with its own flag, so every dialog sends at most one
        // request; the dialog opens on the shown year at month 1, day 1.
        YearPickerDialog yearDialog = new YearPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            boolean first=true;
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                //첫번째만 실행
                if(first) {
                    Logger.logDebug(year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", (dayOfMonth)));
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    // Years after the current one are rejected with a toast and send no request;
                    // the current year and earlier ones are sent.
                    if(year > currentYear) {
                        Toast.makeText(activity, getString(R.string.message_check_your_input_value), Toast.LENGTH_SHORT).show();
                    } else {
                        pickedYear = year;
                        ShipApi.requestShipPastList(activity, activity, getString(R.string.label_loading), pickedYear);
                    }
                }
                // Set after the first call whether the pick was accepted or rejected, so a
                // rejected pick also ends this listener's handling.
                first=false;
            };
        }, year, 1, 1,"년도선택");
        yearDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_schdule_list);
        activity = this;

        prevScheduleLayout = (LinearLayout)findViewById(R.id.layout_prev_schedule);
        yearText = (TextView)findViewById(R.id.text_view_year);
        calendarButton = (Button)findViewById(R.id.button_calendar);

        // Requires extras that hold the list and the year; with no extras the getter returns null
        // and this line throws, and a missing year reads as 0.
        shipmentList = getIntent().getExtras().getParcelableArrayList("shiplist.list");
        year = getIntent().getExtras().getInt("YEAR");

        adapter = new ShipmentScheduleAdapter(this, shipmentList);

        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedShipment = shipmentList.get(position);
                // localFood is assigned in onResume, which runs before the list can receive a tap.
                ShipApi.requestShipFarmItem(ShipmentScheduleListActivity.this, ShipmentScheduleListActivity.this, getString(R.string.label_loading), localFood.getFarmNo(), selectedShipment.getPlanNo());
            }
        });

        updateYearView(year);
    }

    @Override
    protected void onResume() {
        // The application object is cast to LocalFood, so the app must run with that class as its
        // application or this cast throws.
        localFood = (LocalFood)getApplicationContext();

        // The title follows year as it stands at resume time, so loading a past list while this
        // screen is showing leaves the title unchanged until the next resume.
        if(year == 0) {
            NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_shipment_schedule));
        } else {
            NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_past_shipment_schedule));
        }

        super.onResume();
    }

    /**
     * The cancel and progress callbacks of JsonCallback need no handling here.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onProgress(Object o) {

    }
}
