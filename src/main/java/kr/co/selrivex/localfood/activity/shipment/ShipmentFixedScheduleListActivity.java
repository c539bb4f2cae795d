/*
 * Lists this farm's fixed shipment settings for a chosen date range and opens the detail of a
 * tapped row. The range is kept only as "yyyy.MM.dd" text on two buttons, and both start at today.
 * Searching checks that the start is not after the end, clears the rows and requests the list. The
 * "more" handler repeats the request without clearing, so its rows are appended. Responses come
 * back through onResult and are routed by request path: the list path appends rows, and the item
 * path opens ShipmentPlanConfirmDetailActivity with the parsed item.
 */
package kr.co.selrivex.localfood.activity.shipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.adapter.ShipmentFixedScheduleAdapter;

import app.json.JsonCallback;
import app.farm.api.ApiRequest;
import app.farm.api.ShipApi;
import app.log.Logger;
import app.model.ParcelSettings;
import app.model.ShipViewItem;
import datepicker.DatePickerDialog2;
import datepicker.DatePickerListener;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentFixedScheduleListActivity extends FragmentActivity implements JsonCallback {

    /**
     * Application object cast in onResume, not onCreate; both requests read the farm number from
     * it, so it must be set before any request is made.
     */
    private LocalFood localFood;

    private Button fromDateButton;
    private Button toDateButton;

    private ListView listView;

    /**
     * Row last tapped; its shipment code, day code and version are the keys of the detail request.
     */
    private ParcelSettings selectedItem;
    /**
     * Same list instance the adapter was built with; it is changed in place and followed by
     * notifyDataSetChanged, so it must never be reassigned.
     */
    private ArrayList<ParcelSettings> scheduleItems;
    private ShipmentFixedScheduleAdapter adapter;

    private LinearLayout footerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_fixed_schdule_list);

        fromDateButton = ((Button) findViewById(R.id.button_date_from));
        toDateButton = ((Button) findViewById(R.id.button_date_to));

        footerLayout = (LinearLayout) View.inflate(ShipmentFixedScheduleListActivity.this, R.layout.row_footer, null);

        scheduleItems = new ArrayList<>();
        adapter = new ShipmentFixedScheduleAdapter(ShipmentFixedScheduleListActivity.this, scheduleItems);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No header view is added to this list, so the click position indexes
                // scheduleItems directly.
                selectedItem = scheduleItems.get(position);

                // The reply comes back through onResult under the shipViewItem path, which then
                // opens the detail screen.
                ShipApi.requestShipViewItem(
                        ShipmentFixedScheduleListActivity.this,
                        ShipmentFixedScheduleListActivity.this,
                        getString(R.string.label_loading),
                        localFood.getFarmNo(),
                        selectedItem.getShipmentCode(),
                        selectedItem.getDayCode(),
                        selectedItem.getVersion()
                );
            }
        });



        // MONTH is zero-based, hence the +1 below; for example, month index 2 and day 5 are
        // written as ".03.05".
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DATE);

        // Both buttons start on the same day, so the default range covers a single day; the button
        // text is the only place the range is stored.
        fromDateButton.setText(
                year + "." + String.format("%02d", month + 1) + "." +
                String.format("%02d", day));

        toDateButton.setText(
                year + "." + String.format("%02d", month + 1) + "." +
                String.format("%02d", day));
    }

    @Override
    protected void onResume() {
        localFood = (LocalFood) getApplicationContext();
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_shipment_fixed_history));

        super.onResume();
    }

    @Override
    public void onResult(ApiRequest result) {
        // HTTP failure shows the network notice; an OK status with a non-zero result code shows
        // the server message; code 0 is routed by path, and any other path is ignored.
        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (result.getResultCode() == 0) {
                if (result.getPath().equals("/yongmun/app/ship/shipSetList.do")) {
                    addScheduleList((ShipApi) result);
                } else if (result.getPath().equals("/yongmun/app/ship/shipViewItem.do")) {
                    // /ship/shipViewItem.do
                    openConfirmDetail((ShipApi) result);
                }
            } else {
                DialogHelper.showNoticeWithCode(
                        ShipmentFixedScheduleListActivity.this, result.getResultMessage(),
                        getString(R.string.label_confirm), 0, null);
                Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
            }
        } else {
            DialogHelper.showNoticeRes(ShipmentFixedScheduleListActivity.this,
                    R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
            Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
        }
    }

    @Override
    public void onProgress(Object data) {
    }

    @Override
    public void onCancel() {
    }


    /**
     * Uses the current range without clearing, so the new rows are added after those already
     * shown.
     */
    public void onClickMore(View v) {
        requestSchedule();
    }

    public void onClickDateFrom(View v) {

        final DatePickerDialog2 dialog = new DatePickerDialog2();
        dialog.setOnDateSelectedListener(new DatePickerListener() {
            @Override
            public void onDateSelected(Date date, View dateButton) {
                Calendar c = new GregorianCalendar();
                c.setTime(date);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // Year followed by a two-digit month and a two-digit day makes an integer that
                // sorts in calendar order; for example, month index 0 and day 7 append 0107, which
                // compares below 0110.
                int selectedDate = Integer.parseInt(year + String.format("%02d", month + 1) + String.format("%02d", day));
                // Removing the dots turns the other button's text into the same yyyyMMdd integer
                // form.
                int toDate = Integer.parseInt(toDateButton.getText().toString().replace(".", "").trim());

                // A start later than the end is refused and the old text is kept; equal dates are
                // accepted.
                if (selectedDate > toDate) {
                    DialogHelper.showNoticeRes(
                            ShipmentFixedScheduleListActivity.this,
                            R.string.message_check_period,
                            R.string.label_confirm,
                            0,
                            null);
                } else {
                    fromDateButton.setText(
                            year + "." + String.format("%02d", month + 1) + "." +
                                    String.format("%02d", day));
                }
                // The picker is dismissed whether or not the date was accepted.
                dialog.dismiss();
            }
        });

        // The dialog is seeded with the year and the one-based month parsed from the current start
        // text; the day is not passed.
        String[] fromDates = fromDateButton.getText().toString().split("\\.");

        Bundle bundle = new Bundle();
        bundle.putInt("year", Integer.parseInt(fromDates[0]));
        bundle.putInt("month", Integer.parseInt(fromDates[1]));
        bundle.putString("dialogTitle", "날짜 선택");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "dialogTag");

    }

    public void onClickDateTo(View v) {
        final DatePickerDialog2 dialog = new DatePickerDialog2();
        dialog.setOnDateSelectedListener(new DatePickerListener() {
            @Override
            public void onDateSelected(Date date, View dateButton) {
                Calendar c = new GregorianCalendar();
                c.setTime(date);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // Same yyyyMMdd comparison as the start picker, with the roles reversed: the new
                // end must not fall before the current start.
                int fromDate = Integer.parseInt(fromDateButton.getText().toString().replace(".", "").trim());
                int selectedDate = Integer.parseInt(year + String.format("%02d", month + 1) + String.format("%02d", day));

                if (fromDate > selectedDate) {
                    DialogHelper.showNoticeRes(
                            ShipmentFixedScheduleListActivity.this,
                            R.string.message_check_period,
                            R.string.label_confirm,
                            0,
                            null);
                } else {
                    toDateButton.setText(year + "." + String.format("%02d", month + 1) + "." +
                            String.format("%02d", day));
                }
                dialog.dismiss();
            }
        });

        // Seeds the picker from the current end date's year and month.
        String[] toDates = toDateButton.getText().toString().split("\\.");

        Bundle bundle = new Bundle();
        bundle.putInt("year", Integer.parseInt(toDates[0]));
        bundle.putInt("month", Integer.parseInt(toDates[1]));
        bundle.putString("dialogTitle", "날짜 선택");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "dialogTag");
    }

    public void onClickSearch(View v) {
        // Both dates are compared as yyyyMMdd integers; a reversed range shows a notice and
        // returns before anything is cleared.
        int fromDate = Integer.parseInt(fromDateButton.getText().toString().replace(".", "").trim());
        int toDate = Integer.parseInt(toDateButton.getText().toString().replace(".", "").trim());

        if (fromDate > toDate) {
            DialogHelper.showNoticeRes(
                    this,
                    R.string.message_check_period,
                    R.string.label_confirm,
                    0,
                    null);
            return;
        }

        // Clearing first makes a new search replace the rows, because addScheduleList only
        // appends.
        scheduleItems.clear();
        adapter.notifyDataSetChanged();

        requestSchedule();
    }

    private void openConfirmDetail(ShipApi result) {

        // The parsed item is forwarded under the same "shipviewitem" key that the detail activity
        // reads from its extras.
        ShipViewItem item =  (ShipViewItem)result.getResult().get("shipviewitem");
        Intent intent = new Intent(this, ShipmentPlanConfirmDetailActivity.class);
        intent.putExtra("shipviewitem", item);
        startActivity(intent);
    }

    private void addScheduleList(ShipApi result) {
        // An empty or missing list adds no rows and shows the no-products notice instead.
        ArrayList<ParcelSettings> schedules = (ArrayList<ParcelSettings>)result.getResult().get("shipsetlist.list");

        if (schedules != null && schedules.size() > 0) {
            // Appends rather than replaces; clearing happens only in onClickSearch.
            scheduleItems.addAll(schedules);
            adapter.notifyDataSetChanged();
        } else {
            DialogHelper.showNotice(this, R.string.msg_no_product_list, R.string.label_confirm);
        }
    }


    private void requestSchedule() {
        // The dots are stripped, so the server receives yyyyMMdd strings.
        String fromDate = fromDateButton.getText().toString().replace(".", "");
        String toDate = toDateButton.getText().toString().replace(".", "");

        ShipApi.requestShipSetList(
                this,
                this,
                getString(R.string.label_loading),
                localFood.getFarmNo(),
                fromDate,
                toDate
        );
    }

}
