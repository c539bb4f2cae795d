/*
 * Drives the farm diary screens end to end under Robolectric. Each test logs in, opens the
 * crop-item list from the main menu and moves forward by calling the screens' click handlers,
 * taking the next started activity at each step. A finished child screen hands nothing back by
 * itself here, so back passes the child's result code to its parent, and waitFor then watches the
 * parent reload. The private helpers read rows back as names or dates, feed photos through the
 * camera or gallery intents, and answer pickers and confirmation dialogs, so the tests chain them
 * in the order a user would tap.
 */
package kr.co.selrivex.localfood.activity.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.model.ParcelFour;
import kr.co.selrivex.localfood.AppTestBase;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.yongmun.R;

/** The farm diary from the main menu's history button: crop items and diary entries with photos. */
public class FarmDiaryTest extends AppTestBase {

	/**
	 * The consonant bar is opened by calling onClickConsonantSearch with a new Button, because the
	 * handler is invoked directly rather than through a tap. Button 12 is enabled and button 2 is
	 * not for this farm's three items, and button 12 then narrows the list to one item.
	 */
	@Test
	public void cropItemsFilterByInitialConsonant() {
		DiaryProdListActivity list = cropItems("1001", "1234");
		assertEquals(Arrays.asList("고추", "상추", "토마토"), names(list));
		assertTrue(list.findViewById(R.id.button_item_12).isEnabled());
		assertFalse(list.findViewById(R.id.button_item_2).isEnabled());
		list.onClickConsonantSearch(new Button(list));
		list.findViewById(R.id.button_item_12).performClick();
		assertEquals(Arrays.asList("토마토"), names(list));
	}

	/**
	 * Farm 1002 starts with no crop items, so the empty view shows before the form is opened.
	 */
	@Test
	public void registerCropItemWithItsInputChecks() throws Exception {
		DiaryProdListActivity list = cropItems("1002", "5678");
		assertEquals(View.VISIBLE, list.findViewById(R.id.textView_empty).getVisibility());
		list.onClickAddItem(null);
		DiaryProdRegisterActivity form = next(list, DiaryProdRegisterActivity.class);
		int[] fields = {R.id.edit_text_item_name, R.id.edit_text_item_type_name, R.id.edit_text_cult_location,
				R.id.edit_text_cult_lot_number, R.id.edit_text_cult_lot_area};
		String[] notices = {"품목명을 입력해 주세요.", "품종명을 입력해 주세요.", "소재지를 입력해 주세요.", "지번을 입력해 주세요.", "면적을 입력해 주세요."};
		String[] values = {"오이", "백다다기", "경기도 양평군 용문면 마룡리", "45-2", "660"};
		// Each register press reports the first empty field, and the loop then fills exactly that
		// field, so notices, fields and values must stay in the same order.
		for (int i = 0; i < fields.length; i++) {
			form.onClickRegister(null);
			assertEquals(notices[i], message(ShadowDialog.getLatestDialog()));
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		// Dates are taken relative to the current year so the test keeps working over time.
		// Choosing an end month while no start month has been picked yet draws the period-check
		// notice.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		form.onClickCultEndDate(null);
		pick(form, year - 1, 0);
		assertEquals(form.getString(R.string.message_check_period), message(ShadowDialog.getLatestDialog()));
		form.onClickCultStartDate(null);
		// Month index 2 is the third month, so picking (year - 1, 2) makes the start button read
		// the previous year followed by ".03".
		pick(form, year - 1, 2);
		assertEquals((year - 1) + ".03", text(form, R.id.button_cult_start_date));
		form.onClickRegister(null);
		// The form finishes on success, and back hands its result to the list. The list then
		// reloads and shows the new item as its only row.
		back(list, form);
		waitFor(() -> names(list).equals(Arrays.asList("오이")));
	}

	/**
	 * The stored crop's details are edited through the same register form used for new items, with
	 * the area changing from 1650 to 1980, and the crop is then deleted. Each change becomes
	 * visible only after back delivers the child's result to the screen below it.
	 */
	@Test
	public void viewModifyAndDeleteCropItem() {
		DiaryProdListActivity list = cropItems("1001", "1234");
		DiaryListActivity diaries = open(list, "토마토");
		diaries.onClickProdInfo(null);
		DiaryProdViewActivity view = next(diaries, DiaryProdViewActivity.class);
		waitFor(() -> text(view, R.id.text_view_item_name).equals("토마토"));
		assertEquals("2026.03", text(view, R.id.text_view_cult_start_date));
		view.onClickModify(null);
		DiaryProdRegisterActivity form = next(view, DiaryProdRegisterActivity.class);
		assertEquals("1650", text(form, R.id.edit_text_cult_lot_area));
		((EditText) form.findViewById(R.id.edit_text_cult_lot_area)).setText("1980");
		form.onClickRegister(null);
		back(view, form);
		waitFor(() -> text(view, R.id.text_view_cult_lot_area).equals("1980"));
		view.onClickDelete(null);
		// The delete question is checked and confirmed through yes.
		yes(view, R.string.message_do_you_want_delete);
		// The view and then the diary list are closed in turn, so both results reach the crop list
		// before it shows the two remaining items.
		back(diaries, view);
		back(list, diaries);
		waitFor(() -> names(list).equals(Arrays.asList("고추", "상추")));
	}

	/**
	 * Entries are listed newest first, and a crop with no entries shows the empty view instead of
	 * rows.
	 */
	@Test
	public void diaryEntriesOfACrop() {
		DiaryProdListActivity list = cropItems("1001", "1234");
		DiaryListActivity diaries = open(list, "토마토");
		assertEquals("토마토", text(diaries, R.id.text_view_title));
		assertEquals(Arrays.asList("2026.07.20", "2026.05.02", "2026.03.15"), dates(diaries));
		assertEquals(View.VISIBLE, open(list, "상추").findViewById(R.id.textView_empty).getVisibility());
	}

	/**
	 * The date button starts with today's text. Clearing it draws the date notice, and restoring
	 * it moves the check on to the contents notice, so the two checks run in that order.
	 */
	@Test
	public void writeEntryWithGalleryPhoto() throws Exception {
		DiaryListActivity diaries = open(cropItems("1001", "1234"), "상추");
		diaries.onClickHistoryRegist(null);
		DiaryRegisterActivity form = next(diaries, DiaryRegisterActivity.class);
		assertEquals("상추", text(form, R.id.text_view_item_name));
		Button date = form.findViewById(R.id.button_date);
		String today = date.getText().toString();
		date.setText("");
		form.onClickRegister(null);
		assertEquals(form.getString(R.string.msg_plase_input_date), message(ShadowDialog.getLatestDialog()));
		date.setText(today);
		form.onClickRegister(null);
		assertEquals(form.getString(R.string.msg_plase_input_work_contents), message(ShadowDialog.getLatestDialog()));
		((EditText) form.findViewById(R.id.edit_text_contents)).setText("씨앗 파종 후 물주기");
		// The entry is saved with a gallery photo. It then becomes the only row, dated today, and
		// its view shows exactly one photo.
		pickPhoto(form, false);
		form.onClickRegister(null);
		back(diaries, form);
		waitFor(() -> dates(diaries).equals(Arrays.asList(today)));
		DiaryViewActivity view = entry(diaries, 0);
		waitFor(() -> text(view, R.id.text_view_contents).equals("씨앗 파종 후 물주기"));
		ViewGroup photos = view.findViewById(R.id.layout_photo);
		assertEquals(1, photos.getChildCount());
		// The photo's drawable arrives after the view has opened, so the test waits for it rather
		// than asserting at once.
		waitFor(() -> ((ImageView) photos.getChildAt(0).findViewById(R.id.image_view_photo)).getDrawable() != null);
	}

	@Test
	public void modifyEntryPhotosThenDeleteIt() throws Exception {
		DiaryListActivity diaries = open(cropItems("1001", "1234"), "토마토");
		DiaryViewActivity view = entry(diaries, 1);
		waitFor(() -> text(view, R.id.text_view_contents).equals("웃거름 주기, 곁순 제거"));
		view.onClickModify(null);
		DiaryRegisterActivity form = next(view, DiaryRegisterActivity.class);
		assertEquals("2026.05.02", text(form, R.id.button_date));
		// Four camera photos are attached before saving, and the view then shows exactly four.
		for (int i = 0; i < 4; i++) pickPhoto(form, true);
		form.onClickRegister(null);
		back(view, form);
		ViewGroup photos = view.findViewById(R.id.layout_photo);
		waitFor(() -> photos.getChildCount() == 4);
		view.onClickModify(null);
		DiaryRegisterActivity again = next(view, DiaryRegisterActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.button_photo_regist).getVisibility());
		((ViewGroup) again.findViewById(R.id.layout_photo)).getChildAt(1).findViewById(R.id.button_delete).performClick();
		((EditText) again.findViewById(R.id.edit_text_contents)).setText("웃거름 주기");
		again.onClickRegister(null);
		back(view, again);
		waitFor(() -> text(view, R.id.text_view_contents).equals("웃거름 주기"));
		// Deleting the photo at index 1 leaves three. The count is checked only after the contents
		// text shows that the save has arrived.
		assertEquals(3, photos.getChildCount());
		view.onClickDelete(null);
		yes(view, R.string.message_do_you_want_delete);
		back(diaries, view);
		// Deleting the middle entry leaves the newest and the oldest dates.
		waitFor(() -> dates(diaries).equals(Arrays.asList("2026.07.20", "2026.03.15")));
	}

	/** Logs in and opens the crop items from the main menu's history button, once they arrived. */
	private static DiaryProdListActivity cropItems(String farmNo, String password) {
		MainMenuActivity menu = login(farmNo, password);
		menu.onClickHistoryManage(null);
		DiaryProdListActivity list = next(menu, DiaryProdListActivity.class);
		// Either at least one row or a visible empty view ends the wait, so the helper works for
		// farms both with and without items.
		waitFor(() -> list.getListView().getAdapter().getCount() > 0 || list.findViewById(R.id.textView_empty).getVisibility() == View.VISIBLE);
		return list;
	}

	/**
	 * The rows are ParcelFour objects, and their item names are read in adapter order, which is
	 * the order on screen.
	 */
	private static List<String> names(DiaryProdListActivity list) {
		List<String> names = new ArrayList<>();
		ListAdapter rows = list.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++) names.add(((ParcelFour) rows.getItem(i)).getItemName());
		return names;
	}

	/** Taps the crop's row and returns its diary list, once the entries arrived. */
	private static DiaryListActivity open(DiaryProdListActivity list, String name) {
		// The row is found by its name, so the name must already be in the list.
		shadowOf(list.getListView()).performItemClick(names(list).indexOf(name));
		DiaryListActivity diaries = next(list, DiaryListActivity.class);
		waitFor(() -> diaries.getListView().getAdapter().getCount() > 0 || diaries.findViewById(R.id.textView_empty).getVisibility() == View.VISIBLE);
		return diaries;
	}

	/** The work dates the diary rows show. */
	private static List<String> dates(DiaryListActivity diaries) {
		// Each row view is built by getView with no recycled view, so the date is read from what
		// the adapter would draw.
		ListView listView = diaries.getListView();
		List<String> dates = new ArrayList<>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			dates.add(text(listView.getAdapter().getView(i, null, listView), R.id.text_view_date));
		}
		return dates;
	}

	/**
	 * Rows are tapped by position, and the lists here put the newest entry at row 0.
	 */
	private static DiaryViewActivity entry(DiaryListActivity diaries, int row) {
		shadowOf(diaries.getListView()).performItemClick(row);
		return next(diaries, DiaryViewActivity.class);
	}

	/** Takes a photo with the camera, or picks one in the gallery (the app's result hands it in), and takes the crop step's result. */
	private static void pickPhoto(DiaryRegisterActivity form, boolean camera) throws Exception {
		// Permissions are granted before onClickImage so that its chooser dialog appears. The
		// asserted intent actions show that item 0 is the camera and item 1 the gallery.
		shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		form.onClickImage(null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(camera ? 0 : 1);
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, picker.getAction());
		// The camera's image goes to the Uri in the intent's EXTRA_OUTPUT. For the gallery, the
		// test makes its own cache file and returns that file's Uri as the result data.
		File photo = new File(form.getCacheDir(), "field.jpg");
		Uri uri = camera ? (Uri) picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.fromFile(photo);
		try (OutputStream out = form.getContentResolver().openOutputStream(uri)) {
			// A 64 by 48 JPEG is written so that the returned Uri points at image data that can be
			// decoded.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera result carries no data because the image is already at the output Uri.
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, camera ? null : new Intent().setData(uri));
		// The first result starts a crop step, and that next started activity is answered with OK
		// and no data.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	/** Sets the open year-month picker to the month (0-based) and taps OK. */
	private static void pick(FragmentActivity form, int year, int month) {
		// The main looper is idled so the DialogFragment tagged dialogTag is attached before it is
		// looked up. It is idled again after OK so the chosen month reaches the form.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("dialogTag")).getDialog();
		((DatePicker) shadowOf(dialog).getView()).updateDate(year, month, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks the question and answers yes. */
	private static void yes(Activity activity, int question) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(question), shadowOf(dialog).getMessage().toString());
		// In these dialogs the confirming answer sits on the negative button.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	/** Waits until the screen closes and hands its result to the screen that started it. */
	private static void back(Activity parent, Activity child) {
		// The child's own start intent and result code are passed to the parent with no data,
		// standing in for the return the system would deliver.
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
	}
}
