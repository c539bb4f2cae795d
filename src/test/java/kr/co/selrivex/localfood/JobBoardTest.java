/*
 * Tests of the job board screens, JobListActivity, JobViewActivity and JobRegisterActivity, run
 * against the seeded posts. openList logs in, clears the intents the login left, and builds the
 * list from the intent the main menu started. It keeps the controller so that back can later
 * redeliver the intent a child screen started and resume the list, as the platform would on
 * return. Items are ParcelWide records. The list loads a first page of five with a footer "more"
 * row, and the footer is removed once every post is loaded.
 */
package kr.co.selrivex.localfood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import app.model.ParcelWide;
import kr.co.selrivex.localfood.activity.JobListActivity;
import kr.co.selrivex.localfood.activity.JobRegisterActivity;
import kr.co.selrivex.localfood.activity.JobViewActivity;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.yongmun.R;

/** The job board: list with "more", read, register (with its input checks), modify and delete one's own post. */
public class JobBoardTest extends AppTestBase {

	private static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/**
	 * Positions count from 0 over the posts only; the footer follows the last loaded post.
	 */
	private static String title(ListView list, int position) {
		return ((ParcelWide) list.getItemAtPosition(position)).getTitle();
	}

	/** The intent the screen started. */
	private static Intent started(Activity from) {
		Intent[] intent = new Intent[1];
		// Unlike next, any started intent counts here; the assignment inside the lambda keeps the
		// intent, as each read removes it.
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** The screen goes back to the list it was opened from (CLEAR_TOP|SINGLE_TOP), which gets the intent and resumes. */
	private static void back(Activity from, ActivityController<JobListActivity> list) {
		// Pause, new intent, resume is the order a SINGLE_TOP activity goes through when an intent
		// is delivered to it; the callers then wait for the list to show the change.
		list.pause().newIntent(started(from)).resume();
	}

	/** The farm's main menu opens the job list (past the login screen's permission request left among the started screens). */
	private static ActivityController<JobListActivity> openList(String farmNo, String password) {
		MainMenuActivity main = login(farmNo, password);
		// Leaves no older intent ahead of the one the job button starts, so started(main) returns
		// the job list's.
		shadowOf(main).clearNextStartedActivities();
		main.onClickJob(null);
		return Robolectric.buildActivity(JobListActivity.class, started(main)).setup();
	}

	/** Newest first, "more" appends the rest; another farm's post shows without Modify and Delete. */
	@Test
	public void browseAndRead() {
		JobListActivity list = openList("1002", "5678").get();
		ListView view = list.getListView();
		// Five posts on the first page, apart from the footer row.
		assertEquals(5, view.getCount() - view.getFooterViewsCount());
		list.onClickMore(null);
		// The footer going away marks the second page as loaded: with it, all six seeded posts are
		// shown.
		waitFor(() -> view.getFooterViewsCount() == 0);
		assertEquals(6, view.getCount());
		// Position 5 is the oldest post, present only after "more".
		assertEquals("고추 모종 정식 일손 구합니다", title(view, 5));

		// Item 4 was posted by 햇살농원, the name of farm 1001 in the login test, so for farm 1002 it
		// is another farm's post, and closed.
		shadowOf(view).performItemClick(4);
		JobViewActivity job = next(list, JobViewActivity.class);
		assertEquals("[마감] ", text(job, R.id.text_view_flag));
		assertEquals("딸기 수확 도와주실 분", text(job, R.id.text_view_title));
		assertEquals("햇살농원 / 2026.04.12", text(job, R.id.text_view_reg_name_and_date));
		assertEquals("2026.04.30", text(job, R.id.text_view_recruitment_period));
		assertEquals(View.GONE, job.findViewById(R.id.button_modify).getVisibility());
		assertEquals(View.GONE, job.findViewById(R.id.button_delete).getVisibility());
	}

	/** With no post yet (code 1000) the list opens empty. */
	@Test
	public void emptyBoard() {
		// The jobs data is replaced by an empty array before any screen opens.
		server.data().add("jobs", new com.google.gson.JsonArray());
		JobListActivity list = openList("1001", "1234").get();
		assertEquals(0, list.getListView().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.textView_empty).getVisibility());
	}

	/** The input checks, then register, modify (a new period through the picker) and delete one's own post; the list shows each change. */
	@Test
	public void registerModifyDelete() {
		ActivityController<JobListActivity> list = openList("1001", "1234");
		ListView view = list.get().getListView();
		// Farm 1001 registers, so the post becomes its own and can be modified and deleted later.
		list.get().onClickJobRegist(null);
		JobRegisterActivity form = next(list.get(), JobRegisterActivity.class);
		// The form starts filled with this farm's place and telephone.
		assertEquals("경기도 양평군 용문면 용문로 101", text(form, R.id.edit_text_place));
		assertEquals("031-770-1001", text(form, R.id.edit_text_telephone_inquiry));
		// Parallel arrays used with one index: a field, the message its check shows, and a value
		// that passes the check.
		int[] fields = {R.id.edit_text_title, R.id.edit_text_place, R.id.edit_text_job, R.id.edit_text_people, R.id.edit_text_telephone_inquiry};
		int[] checks = {R.string.job_msg_validation_item_title, R.string.job_msg_validation_item_jobplace,
				R.string.job_msg_validation_item_job, R.string.job_msg_validation_item_people, R.string.job_msg_validation_item_tel};
		String[] values = {"무 수확 일손 구합니다", "용문면 용문로 101", "무 수확", "3", "031-770-1001"};
		// Every field is valid first, so in each round only the blanked field can fail.
		for (int i = 0; i < fields.length; i++) type(form, fields[i], values[i]);
		for (int i = 0; i < fields.length; i++) {
			// A single space is expected to fail like an empty field.
			type(form, fields[i], " ");
			form.onClickRegister(null);
			// The alert is read straight after the tap, so each check must show its message before
			// anything is sent.
			assertEquals(form.getString(checks[i]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// Restoring the value keeps the next round to its own field.
			type(form, fields[i], values[i]);
		}
		form.onClickRegister(null);
		back(form, list);
		waitFor(() -> title(view, 0).equals("무 수확 일손 구합니다"));
		// Seven posts now exceed the first page of five, so the footer is still there; "more" then
		// loads the last two, for seven rows in total.
		assertEquals(1, view.getFooterViewsCount());
		list.get().onClickMore(null);
		waitFor(() -> view.getFooterViewsCount() == 0);
		assertEquals(7, view.getCount());

		shadowOf(view).performItemClick(0);
		JobViewActivity job = next(list.get(), JobViewActivity.class);
		assertEquals(View.VISIBLE, job.findViewById(R.id.button_modify).getVisibility());
		job.onClickModify(null);
		JobRegisterActivity edit = next(job, JobRegisterActivity.class);
		assertEquals("3", text(edit, R.id.edit_text_people));
		edit.findViewById(R.id.button_recruitment_period).performClick();
		// A condition that is always true just idles the main looper once, so the picker's
		// fragment is attached before it is looked up.
		waitFor(() -> true);
		AlertDialog picker = (AlertDialog) ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("dialogTag")).getDialog();
		Calendar period = Calendar.getInstance();
		// Day 1 of the month two months on; Calendar carries into the next year, e.g. month index
		// 11 plus 2 becomes index 1 of the following year.
		period.add(Calendar.MONTH, 2);
		((DatePicker) shadowOf(picker).getView()).updateDate(period.get(Calendar.YEAR), period.get(Calendar.MONTH), 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Calendar months count from 0, hence +1; %02d pads, so index 0 shows as "01".
		String picked = String.format("%d.%02d.01", period.get(Calendar.YEAR), period.get(Calendar.MONTH) + 1);
		waitFor(() -> text(edit, R.id.button_recruitment_period).equals(picked));
		type(edit, R.id.edit_text_title, "무 수확 일손 구합니다 (5명)");
		// The title and the number of people change together, and both are checked after the list
		// reloads.
		type(edit, R.id.edit_text_people, "5");
		edit.onClickRegister(null);
		back(edit, list);
		waitFor(() -> title(view, 0).equals("무 수확 일손 구합니다 (5명)"));

		shadowOf(view).performItemClick(0);
		job = next(list.get(), JobViewActivity.class);
		assertEquals("5", text(job, R.id.text_view_people));
		assertEquals(picked, text(job, R.id.text_view_recruitment_period));
		job.onClickDelete(null);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(job.getString(R.string.message_do_you_want_delete_selected_item), shadowOf(confirm).getMessage().toString());
		// On this screen the negative button is the one that deletes; the list afterwards no
		// longer shows the post.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		back(job, list);
		// With the new post gone, the newest seeded post heads the list again.
		waitFor(() -> title(view, 0).equals("딸기 하우스 보온 작업 도우미"));
	}
}
