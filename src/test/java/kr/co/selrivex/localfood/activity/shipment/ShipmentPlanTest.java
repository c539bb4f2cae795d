/*
 * Drives the shipment planning screens under Robolectric: the type menu, the order shipment list,
 * the weekly schedules, a schedule's farm items, the plan form and the confirmed detail. A chain
 * of helpers reaches each screen: typeMenu logs in, menu opens the direct shipment menu, schedule
 * opens the current or past schedules, farmItems taps a week, and open taps an item. The dialog
 * helpers (answer, pickDate, pickYear) remember the latest dialog before acting, then wait for a
 * new one, so an older dialog is never mistaken for the result. Expected titles and dates are
 * computed from the system clock, so they follow the current week and year.
 */
package kr.co.selrivex.localfood.activity.shipment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import app.model.OrderItem;
import app.model.ShipFarmItem;
import app.model.ShipListItem;
import kr.co.selrivex.localfood.AppTestBase;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.yongmun.R;

/** Shipment plans, from the main menu's shipment button. */
public class ShipmentPlanTest extends AppTestBase {

	/**
	 * Taken from the clock, so the year label and the picker checks work whatever year the tests
	 * run in.
	 */
	private static final int YEAR = LocalDate.now().getYear();
	/** The first day of the current schedule. */
	private static final LocalDate SUNDAY = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));

	/**
	 * Both menu choices are tapped on the same type menu, and next() picks up each started screen
	 * in turn. The order list offers two sale types.
	 */
	@Test
	public void chooseDirectOrOrderShipment() {
		ShipmentPlanTypeMenuActivity type = typeMenu("1001", "1234");
		type.onClickDirectShipmentMenu(null);
		next(type, ShipmentPlanMenuActivity.class);
		type.onClickOrderShipment(null);
		Spinner saleTypes = next(type, ShipmentPlanByOrderListActivity.class).findViewById(R.id.spinner_sale_type);
		assertEquals(2, saleTypes.getCount());
	}

	/**
	 * Farm 1002 has no orders, so the tap shows a dialog instead of opening the list.
	 */
	@Test
	public void aFarmWithoutOrdersGetsNoOrderList() {
		ShipmentPlanTypeMenuActivity type = typeMenu("1002", "5678");
		assertEquals(type.getString(R.string.msg_no_order_shipment_list), message(answer(() -> type.onClickOrderShipment(null))));
	}

	/**
	 * The first row is the total, and its total price of 90000 is checked. A consonant filter
	 * drops the total row, leaving only 감자. Sale type 1 brings the total back with 감자 alone. A day
	 * two days ahead has no orders and shows the empty text.
	 */
	@Test
	public void orderShipmentsOfADayBySaleTypeAndConsonant() {
		ShipmentPlanTypeMenuActivity type = typeMenu("1001", "1234");
		type.onClickOrderShipment(null);
		ShipmentPlanByOrderListActivity orders = next(type, ShipmentPlanByOrderListActivity.class);
		ListView list = orders.findViewById(R.id.listView);
		waitFor(() -> orderNames(list).equals(asList("전체", "청상추", "애호박", "감자")));
		assertEquals(90000, ((OrderItem) items(list).get(0)).getTotalPrice());
		orders.onClickConsonantSearch(new Button(orders));
		orders.findViewById(R.id.button_item_1).performClick();
		assertEquals(asList("감자"), orderNames(list));
		((Spinner) orders.findViewById(R.id.spinner_sale_type)).setSelection(1);
		waitFor(() -> orderNames(list).equals(asList("전체", "감자")));
		pickDate(orders, R.id.button_date, LocalDate.now().plusDays(2));
		waitFor(() -> orderNames(list).isEmpty());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.textView_empty).getVisibility());
	}

	@Test
	public void currentSchedule() {
		// The current view lists this week and next week in that order, and it hides the
		// previous-schedule layout.
		ShipmentScheduleListActivity schedule = schedule(false);
		assertEquals(asList(title(0), title(1)), titles(schedule));
		assertEquals(View.GONE, schedule.findViewById(R.id.layout_prev_schedule).getVisibility());
	}

	@Test
	public void pastSchedulesByYearAndThePickerRefusesAFutureYear() {
		// The past view starts at this year and excludes next week. A future year is refused with
		// a toast and the year stays put. Last year is accepted, and it excludes this week's
		// schedule.
		ShipmentScheduleListActivity schedule = schedule(true);
		assertEquals(YEAR + schedule.getString(R.string.label_year), text(schedule, R.id.text_view_year));
		assertFalse(titles(schedule).contains(title(1)));
		pickYear(schedule, YEAR + 1);
		assertEquals(schedule.getString(R.string.message_check_your_input_value), ShadowToast.getTextOfLatestToast());
		pickYear(schedule, YEAR - 1);
		waitFor(() -> text(schedule, R.id.text_view_year).equals((YEAR - 1) + schedule.getString(R.string.label_year)));
		assertFalse(titles(schedule).contains(title(0)));
	}

	@Test
	public void farmItemsOfAPeriodFilterByStateChannelAndConsonant() {
		// Next week's items. Filtering on state 미등록 drops 감자. Channel 학교급식 then leaves 애호박. Going
		// back to channel 전체 keeps the state filter, and consonant 6 picks 방울토마토 out of those.
		ShipmentPlanFarmItemListActivity items = farmItems(1);
		assertEquals(asList("청상추", "애호박", "감자", "방울토마토"), names(items));
		select(items, R.id.spinner_state, "미등록");
		waitFor(() -> names(items).equals(asList("청상추", "애호박", "방울토마토")));
		select(items, R.id.spinner_channel, "학교급식");
		waitFor(() -> names(items).equals(asList("애호박")));
		select(items, R.id.spinner_channel, "전체");
		items.onClickConsonantSearch(new Button(items));
		items.findViewById(R.id.button_item_6).performClick();
		assertEquals(asList("방울토마토"), names(items));
	}

	@Test
	public void registerAPlanWithItsInputChecks() {
		// Sunday's 25 exceeds the allocated quantity, so it raises a dialog and the field is
		// cleared. With 10 and 12 the total row shows 22. Saving without a method raises another
		// dialog. Picker entry 1 is 농협 수거, after which the save finishes the form.
		ShipmentPlanFarmItemListActivity items = farmItems(1);
		ShipmentPlanRegistActivity form = open(items, "청상추");
		assertEquals("미등록", text(form, R.id.text_view_state));
		assertEquals(form.getString(R.string.massage_target_qty_cannot_be_more_than_allocated_qty),
				message(answer(() -> day(form, 1).setText("25"))));
		assertEquals("", day(form, 1).getText().toString());
		day(form, 1).setText("10");
		day(form, 2).setText("12");
		assertEquals("22", ((TextView) row(form, 8).findViewById(R.id.text_view_col3)).getText().toString());
		assertEquals(form.getString(R.string.massage_select_shipment_method), message(answer(() -> form.onClickSave(null))));
		shadowOf(answer(() -> form.onClickMthdName(null))).clickOnItem(1);
		assertEquals("농협 수거", text(form, R.id.button_mthd_name));
		form.onClickSave(null);
		waitFor(form::isFinishing);
		// The list was recreated while the plan screen was open, so the result comes before onResume.
		ActivityController<ShipmentPlanFarmItemListActivity> again = Robolectric.buildActivity(ShipmentPlanFarmItemListActivity.class, items.getIntent()).create().start();
		shadowOf(again.get()).callOnActivityResult(1000, shadowOf(form).getResultCode(), null);
		ShipmentPlanFarmItemListActivity reloaded = again.resume().get();
		waitFor(() -> names(reloaded).size() == 4 && "N".equals(item(reloaded, "청상추").getStatus()));
		ShipmentPlanRegistActivity view = open(reloaded, "청상추");
		assertEquals("10", day(view, 1).getText().toString());
		assertEquals("농협 수거", text(view, R.id.button_mthd_name));
	}

	@Test
	public void modifyARegisteredPlan() {
		// 감자 is already registered, with 직접 입고 and 30 on Sunday. Saving 35 ends with result code
		// 2001, and reopening from the same list shows 35 without a recreation.
		ShipmentPlanFarmItemListActivity items = farmItems(1);
		ShipmentPlanRegistActivity form = open(items, "감자");
		assertEquals("등록", text(form, R.id.text_view_state));
		assertEquals("직접 입고", text(form, R.id.button_mthd_name));
		assertEquals("30", day(form, 1).getText().toString());
		day(form, 1).setText("35");
		form.onClickSave(null);
		waitFor(form::isFinishing);
		assertEquals(2001, shadowOf(form).getResultCode());
		assertEquals("35", day(open(items, "감자"), 1).getText().toString());
	}

	@Test
	public void confirmedPlanAndADaysDetail() {
		// This week's 청상추 is confirmed: the save button is hidden and the day inputs are disabled.
		// Row 7 is Saturday, so the detail's ship date is SUNDAY plus six days. It shows two
		// packing lines.
		ShipmentPlanRegistActivity view = open(farmItems(0), "청상추");
		assertEquals("확정", text(view, R.id.text_view_state));
		assertEquals(View.GONE, view.findViewById(R.id.button_save).getVisibility());
		assertFalse(day(view, 6).isEnabled());
		row(view, 7).performClick();
		ShipmentPlanConfirmDetailActivity detail = next(view, ShipmentPlanConfirmDetailActivity.class);
		assertEquals("품목 : 청상추", text(detail, R.id.text_view_title));
		assertEquals(SUNDAY.plusDays(6).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), text(detail, R.id.text_view_ship_date));
		assertEquals("4kg 상자 * 3", text(detail, R.id.text_view_packing_unit_and_qty01));
		assertEquals("1kg 봉 * 1", text(detail, R.id.text_view_packing_unit_and_qty02));
	}

	@Test
	public void confirmedSchedulesOfADateRange() {
		// A from-date of tomorrow is refused with message_check_period. The default search gives
		// two rows, and row 1 is 애호박 shipping today. The to-date is moved out to 60 days before
		// the from-date goes to 59, so the from-date never passes the to-date. That range finds
		// nothing: a dialog appears and the list empties.
		ShipmentPlanMenuActivity menu = menu();
		menu.onClickDecidedShipmentListSearch(null);
		ShipmentFixedScheduleListActivity fixed = next(menu, ShipmentFixedScheduleListActivity.class);
		assertEquals(fixed.getString(R.string.message_check_period),
				message(answer(() -> pickDate(fixed, R.id.button_date_from, LocalDate.now().plusDays(1)))));
		fixed.onClickSearch(null);
		ListView list = fixed.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(1);
		ShipmentPlanConfirmDetailActivity detail = next(fixed, ShipmentPlanConfirmDetailActivity.class);
		assertEquals("품목 : 애호박", text(detail, R.id.text_view_title));
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), text(detail, R.id.text_view_ship_date));
		pickDate(fixed, R.id.button_date_to, LocalDate.now().plusDays(60));
		pickDate(fixed, R.id.button_date_from, LocalDate.now().plusDays(59));
		assertEquals(fixed.getString(R.string.msg_no_product_list), message(answer(() -> fixed.onClickSearch(null))));
		assertEquals(0, list.getCount());
	}

	private static ShipmentPlanTypeMenuActivity typeMenu(String farmNo, String password) {
		// Logs in with the given farm and taps the main menu's shipment button.
		MainMenuActivity main = login(farmNo, password);
		main.onClickShipmentPlanning(null);
		return next(main, ShipmentPlanTypeMenuActivity.class);
	}

	private static ShipmentPlanMenuActivity menu() {
		// Always as farm 1001, through the direct shipment choice.
		ShipmentPlanTypeMenuActivity type = typeMenu("1001", "1234");
		type.onClickDirectShipmentMenu(null);
		return next(type, ShipmentPlanMenuActivity.class);
	}

	/** The current schedules, or this year's. */
	private static ShipmentScheduleListActivity schedule(boolean past) {
		ShipmentPlanMenuActivity menu = menu();
		if (past) {
			menu.onClickPastShipmentSchdule(null);
		} else {
			menu.onClickShipmentSchdule(null);
		}
		return next(menu, ShipmentScheduleListActivity.class);
	}

	/** The farm items of this week's (0) or next week's (1) schedule. */
	private static ShipmentPlanFarmItemListActivity farmItems(int week) {
		// The click position equals the week only because the current view lists this week first
		// and next week second.
		ShipmentScheduleListActivity schedule = schedule(false);
		shadowOf((ListView) schedule.findViewById(R.id.listView)).performItemClick(week);
		return next(schedule, ShipmentPlanFarmItemListActivity.class);
	}

	/** Taps the item's row and returns the plan screen it opens. */
	private static ShipmentPlanRegistActivity open(ShipmentPlanFarmItemListActivity items, String name) {
		shadowOf(items.getListView()).performItemClick(names(items).indexOf(name));
		return next(items, ShipmentPlanRegistActivity.class);
	}

	/** The title of the schedule that many weeks from this one. */
	private static String title(int week) {
		// Month and day without padding. Week 1 starts seven days after SUNDAY and ends six days
		// later, on its Saturday.
		DateTimeFormatter md = DateTimeFormatter.ofPattern("M월 d일");
		LocalDate start = SUNDAY.plusWeeks(week);
		return start.format(md) + " ~ " + start.plusDays(6).format(md) + " 출하계획";
	}

	private static List<String> titles(ShipmentScheduleListActivity schedule) {
		List<String> titles = new ArrayList<>();
		for (Object item : items(schedule.findViewById(R.id.listView))) titles.add(((ShipListItem) item).getTitle());
		return titles;
	}

	private static List<String> names(ShipmentPlanFarmItemListActivity items) {
		List<String> names = new ArrayList<>();
		for (Object item : items(items.getListView())) names.add(((ShipFarmItem) item).getItemName());
		return names;
	}

	private static List<String> orderNames(ListView list) {
		List<String> names = new ArrayList<>();
		for (Object item : items(list)) names.add(((OrderItem) item).getItemName());
		return names;
	}

	private static ShipFarmItem item(ShipmentPlanFarmItemListActivity items, String name) {
		// The index comes from names(), which reads the same filtered rows, so both positions
		// agree.
		return (ShipFarmItem) items(items.getListView()).get(names(items).indexOf(name));
	}

	/** The rows of a list, without its header. */
	private static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<>();
		// A null adapter item is the header and is skipped. This keeps position 0 of the result at
		// the first real row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) items.add(list.getAdapter().getItem(i));
		}
		return items;
	}

	private static void select(Activity activity, int spinnerId, String label) {
		Spinner spinner = activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Compares the adapter entries to the label with equals, so the entries must be the
			// label strings. The wait ensures the selection has been applied before the test reads
			// the list.
			if (spinner.getItemAtPosition(i).equals(label)) spinner.setSelection(i);
		}
		waitFor(() -> spinner.getSelectedItem().equals(label));
	}

	/** Opens the year picker, picks the year and taps OK. */
	private static void pickYear(ShipmentScheduleListActivity schedule, int year) {
		schedule.findViewById(R.id.button_calendar).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Only the year matters here, so January 1 is set. Idling the main looper runs the OK
		// handler before the assertions.
		picker.updateDate(year, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the date button and picks the date. */
	private static void pickDate(Activity activity, int buttonId, LocalDate date) {
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(buttonId).performClick();
		// Waits for a new dialog that is showing, not just for the latest one, which may be an
		// older dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0))
				.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Row of the plan table: 0 the header, 1-7 Sunday to Saturday, 8 the total. */
	private static View row(ShipmentPlanRegistActivity form, int row) {
		return ((ViewGroup) form.findViewById(R.id.layout_contents)).getChildAt(row);
	}

	/** The quantity input of a day, 0 Sunday to 6 Saturday. */
	private static EditText day(ShipmentPlanRegistActivity form, int day) {
		// Row day + 1, since row 0 of the table is the header.
		return row(form, day + 1).findViewById(R.id.edit_text_col3);
	}

	/** Runs the action and waits for the dialog it leads to (not the progress dialog). */
	private static AlertDialog answer(Runnable action) {
		Dialog before = ShadowDialog.getLatestDialog();
		action.run();
		// The ProgressDialog check skips the loading dialog a save or load shows first, so the
		// returned dialog is the answer the action leads to.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
