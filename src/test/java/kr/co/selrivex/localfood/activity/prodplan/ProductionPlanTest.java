/*
 * Exercises the production plan list, its plan form and the item catalogue search, reached as farm
 * 1001 from the main menu's production-plan menu. The list is read as ItemConclusion rows and
 * filtered through the state spinner, the consonant bar and, for past plans, a year picker. The
 * plan form is read and filled through its month rows inside layout_contents. Saves are checked by
 * remembering the latest dialog before tapping save, then waiting for a newer dialog that is not a
 * progress dialog and confirming it, which closes the form.
 */
package kr.co.selrivex.localfood.activity.prodplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kr.co.selrivex.localfood.AppTestBase;
import kr.co.selrivex.localfood.activity.AddItemCategoryListActivity;
import kr.co.selrivex.localfood.activity.AddItemSearchMenuActivity;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.yongmun.R;
import model.ItemConclusion;

/** Production plans and the item catalogue, from the main menu's production-plan button. */
public class ProductionPlanTest extends AppTestBase {

	/**
	 * Read once from the clock so the tests compare against years counted from now.
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	@Test
	public void thisYearsItemsFilterByStateAndConsonant() {
		// This year's list has five items, and the 미등록 state keeps three of them.
		ProductionPlanActivity list = planList(false);
		assertEquals(Arrays.asList("상추", "오이", "방울토마토", "감자", "딸기"), names(list));
		select(list, "미등록");
		assertEquals(Arrays.asList("상추", "방울토마토", "감자"), names(list));
		select(list, "전체");
		assertEquals(Arrays.asList("상추", "오이", "방울토마토", "감자", "딸기"), names(list));
		// The consonant bar is opened by calling its handler with a new Button, and button 6 then
		// leaves one item.
		list.onClickConsonantSearch(new Button(list));
		list.findViewById(R.id.button_item_6).performClick();
		assertEquals(Arrays.asList("방울토마토"), names(list));
	}

	@Test
	public void pastPlansByYearAndThePickerRefusesThisYear() {
		// The past list first shows two items. Picking the current year is refused with a toast,
		// while two years back shows one item.
		ProductionPlanActivity list = planList(true);
		assertEquals(Arrays.asList("상추", "감자"), names(list));
		pickYear(list, YEAR);
		waitFor(() -> list.getString(R.string.message_check_your_input_value).equals(ShadowToast.getTextOfLatestToast()));
		pickYear(list, YEAR - 2);
		waitFor(() -> names(list).equals(Arrays.asList("감자")));
		// The year label is the number followed by the label_year string.
		assertEquals((YEAR - 2) + list.getString(R.string.label_year), text(list, R.id.text_view_year));
	}

	@Test
	public void registerPlanWithItsInputChecks() {
		ProductionPlanActivity list = planList(false);
		ProductionPlanDetailActivity form = open(list, "방울토마토");
		// Month index 5 is filled first. Entering 150 in month 0 then draws the request-quantity
		// notice and clears that input.
		month(form, 5).setText("700");
		month(form, 0).setText("150");
		assertEquals(form.getString(R.string.message_check_your_reqqty_value), message(ShadowDialog.getLatestDialog()));
		assertEquals("", month(form, 0).getText().toString());
		// Child 13 comes after the twelve month rows, which are children 1 to 12, and it shows
		// 700, matching the only month filled.
		assertEquals("700", text(((ViewGroup) form.findViewById(R.id.layout_contents)).getChildAt(13), R.id.text_view_col3));
		// Saves fail in order, first on the cultivated area and then on the cultivation form,
		// until house is chosen and month 0 holds 100.
		save(form);
		assertEquals(form.getString(R.string.message_check_cultivated_area_value), message(ShadowDialog.getLatestDialog()));
		((EditText) form.findViewById(R.id.edit_text_cultiv_acr_pyeong_num)).setText("300");
		save(form);
		assertEquals(form.getString(R.string.message_check_cultivated_forms_value), message(ShadowDialog.getLatestDialog()));
		form.onClickHouse(null);
		month(form, 0).setText("100");
		confirm(save(form), form, R.string.label_prodplan_regist_success);
		// The list was recreated while the plan screen was open, so the result comes before onResume.
		ActivityController<ProductionPlanActivity> again = Robolectric.buildActivity(ProductionPlanActivity.class, list.getIntent()).create().start();
		// The result is handed to the recreated list with request code 1000 before it resumes, and
		// the reloaded row then shows confirm status N.
		shadowOf(again.get()).callOnActivityResult(1000, shadowOf(form).getResultCode(), null);
		ProductionPlanActivity reloaded = again.resume().get();
		waitFor(() -> "N".equals(row(reloaded, "방울토마토").getConfirmStatus()));
	}

	@Test
	public void modifyRegisteredPlan() {
		// The 오이 plan opens with area 330 and house checked. After saving 400, outdoor and 250 in
		// month 2, reopening it shows the new values.
		ProductionPlanActivity list = planList(false);
		ProductionPlanDetailActivity form = open(list, "오이");
		EditText area = form.findViewById(R.id.edit_text_cultiv_acr_pyeong_num);
		assertEquals("330", area.getText().toString());
		assertEquals(View.VISIBLE, form.findViewById(R.id.image_view_check_house).getVisibility());
		area.setText("400");
		form.onClickOutDoor(null);
		month(form, 2).setText("250");
		confirm(save(form), form, R.string.label_prodplan_modify_success);
		form = open(list, "오이");
		assertEquals("400", ((EditText) form.findViewById(R.id.edit_text_cultiv_acr_pyeong_num)).getText().toString());
		assertEquals(View.VISIBLE, form.findViewById(R.id.image_view_check_out_door).getVisibility());
		assertEquals("250", month(form, 2).getText().toString());
	}

	@Test
	public void confirmedPlanIsReadOnly() {
		// A confirmed plan hides save and shows its area and form as text, while the month inputs
		// keep their values but are disabled.
		ProductionPlanDetailActivity view = open(planList(false), "딸기");
		assertEquals(View.GONE, view.findViewById(R.id.button_save).getVisibility());
		assertEquals("500", text(view, R.id.text_view_cultiv_acr_pyeong_num));
		assertEquals("하우스", text(view, R.id.text_view_cultiv_shp_name));
		assertEquals("300", month(view, 0).getText().toString());
		assertEquals(false, month(view, 0).isEnabled());
	}

	@Test
	public void addItemsFromTheCatalogue() {
		// Searching with neither a category nor a keyword draws a notice. Big category 2 with mid
		// category 0 finds two items, and the keyword finds one, which must be selected before it
		// can be saved.
		ProductionPlanMenuActivity menu = menu();
		menu.onClickProductionPlanRegist(null);
		ProductionPlanDetailActivity form = open(next(menu, ProductionPlanActivity.class), "감자");
		form.onClickAddItem(null);
		AddItemSearchMenuActivity search = next(form, AddItemSearchMenuActivity.class);
		search.onClickSearchItem(null);
		assertEquals(search.getString(R.string.massage_please_select_item_or_search_word), message(ShadowDialog.getLatestDialog()));
		search.findViewById(R.id.button_big_item).performClick();
		// The current latest dialog is passed as the one to skip, so the chooser is awaited as a
		// later dialog that is not a progress dialog.
		shadowOf(answer(ShadowDialog.getLatestDialog())).clickOnItem(2);
		search.findViewById(R.id.button_mid_item).performClick();
		shadowOf(answer(ShadowDialog.getLatestDialog())).clickOnItem(0);
		assertEquals("식용버섯", ((Button) search.findViewById(R.id.button_mid_item)).getText().toString());
		search.onClickSearchItem(null);
		assertEquals(2, next(search, AddItemCategoryListActivity.class).getListView().getAdapter().getCount());

		((EditText) search.findViewById(R.id.edit_text_search_keyword)).setText("표고");
		search.onClickSearchItem(null);
		AddItemCategoryListActivity found = next(search, AddItemCategoryListActivity.class);
		assertEquals(1, found.getListView().getAdapter().getCount());
		found.onClickSelectedItemSave(null);
		assertEquals(found.getString(R.string.massage_please_select_item_to_register), message(ShadowDialog.getLatestDialog()));
		shadowOf(found.getListView()).performItemClick(0);
		found.onClickSelectedItemSave(null);
		// Saving closes the result screen, and handing its result to the search screen closes that
		// screen too. The plan list then contains 표고버섯.
		waitFor(found::isFinishing);
		shadowOf(search).receiveResult(found.getIntent(), shadowOf(found).getResultCode(), null);
		assertTrue(search.isFinishing());
		menu.onClickProductionPlanRegist(null);
		assertTrue(names(next(menu, ProductionPlanActivity.class)).contains("표고버섯"));
	}

	/** Opens this year's or last year's plan list from the production-plan menu. */
	private static ProductionPlanActivity planList(boolean past) {
		ProductionPlanMenuActivity menu = menu();
		if (past) {
			menu.onClickPastProductionPlan(null);
		} else {
			menu.onClickProductionPlanRegist(null);
		}
		return next(menu, ProductionPlanActivity.class);
	}

	/** Logs in as farm 1001 and opens the production-plan menu from the main menu. */
	private static ProductionPlanMenuActivity menu() {
		MainMenuActivity main = login("1001", "1234");
		main.onClickProductionPlanning(null);
		return next(main, ProductionPlanMenuActivity.class);
	}

	/**
	 * Names come in adapter order, which is the order shown.
	 */
	private static List<String> names(ProductionPlanActivity list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getListView().getAdapter().getCount(); i++) {
			names.add(((ItemConclusion) list.getListView().getAdapter().getItem(i)).getItemName());
		}
		return names;
	}

	private static ItemConclusion row(ProductionPlanActivity list, String name) {
		// The name must be in the list, because indexOf gives -1 otherwise.
		return (ItemConclusion) list.getListView().getAdapter().getItem(names(list).indexOf(name));
	}

	/**
	 * Every position whose label equals the state is selected. The helper then waits until the
	 * spinner reports that label before the list is read.
	 */
	private static void select(ProductionPlanActivity list, String state) {
		Spinner spinner = list.findViewById(R.id.spinner_state);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(state)) spinner.setSelection(i);
		}
		waitFor(() -> spinner.getSelectedItem().equals(state));
	}

	/** Taps the item's row and returns the plan screen it opens. */
	private static ProductionPlanDetailActivity open(ProductionPlanActivity list, String name) {
		shadowOf(list.getListView()).performItemClick(names(list).indexOf(name));
		return next(list, ProductionPlanDetailActivity.class);
	}

	/** Opens the year picker, picks the year and taps OK. */
	private static void pickYear(ProductionPlanActivity list, int year) {
		list.findViewById(R.id.button_calendar).performClick();
		// The latest dialog is taken as the DatePickerDialog that the calendar button opened. Only
		// the year is chosen, so month and day are set to the first.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The month's production input on the plan screen. */
	private static EditText month(ProductionPlanDetailActivity form, int month) {
		// Child 0 of layout_contents comes before the month rows, so month m (0 for the first) is
		// child m + 1, and its input is edit_text_col3.
		return ((ViewGroup) form.findViewById(R.id.layout_contents)).getChildAt(month + 1).findViewById(R.id.edit_text_col3);
	}

	/**
	 * Returns the dialog that was latest before the tap, not a new one, so confirm and answer can
	 * wait for the notice that follows.
	 */
	private static Dialog save(ProductionPlanDetailActivity form) {
		Dialog before = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.button_save).performClick();
		return before;
	}

	/** Waits for the request's notice, checks it and taps OK, which closes the plan screen. */
	private static void confirm(Dialog before, Activity form, int message) {
		AlertDialog notice = answer(before);
		assertEquals(form.getString(message), message(notice));
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(form::isFinishing);
	}

	/** Waits until a request's reply shows a dialog other than the given one (not the progress dialog). */
	private static AlertDialog answer(Dialog before) {
		// The progress dialog is skipped and the dialog must be showing, so neither a notice still
		// to come nor one already dismissed ends the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
