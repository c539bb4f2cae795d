/*
 * Tests the my-info area and the manager login by driving activities under Robolectric after
 * logging in with fixed accounts. Most tests go from a menu to a screen by calling click handlers
 * and taking the next started activity. Notices are caught through dialogAfter, given the dialog
 * shown before the action, so an earlier dialog is never mistaken for the new one. Some checks go
 * past the screens to shared state: ConfigStore values, the message database written directly
 * through GcmMessageDbHelper, and the test server's farms table.
 */
package kr.co.selrivex.localfood.activity.myinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.model.Holder;
import app.model.Triple;
import app.storage.ConfigStore;
import app.storage.GcmMessageDbHelper;
import kr.co.selrivex.localfood.AppTestBase;
import kr.co.selrivex.localfood.activity.FarmListActivity;
import kr.co.selrivex.localfood.activity.LoginActivity;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/** My info and its screens, settings, received messages, and the manager's farm list. */
public class MyInfoTest extends AppTestBase {

	/**
	 * Every my-info test starts from farm 1001 logged in.
	 */
	private static MyInfoMenuActivity myInfo() {
		MainMenuActivity menu = login("1001", "1234");
		menu.onClickMyInfo(null);
		return next(menu, MyInfoMenuActivity.class);
	}

	/**
	 * Farm rows are Triple objects, and only row 0 is read, so callers first wait for a one-row
	 * list.
	 */
	private static String first(FarmListActivity farms) {
		return ((Triple) farms.getListView().getAdapter().getItem(0)).getFarmNo();
	}

	/** Types the three passwords, taps change and returns the notice that follows. */
	private static Dialog changePassword(ChangePwdActivity screen, String current, String password, String confirm) {
		// The latest dialog is remembered before the tap so the returned notice is the one this
		// change produced, even when the same text was shown just before.
		Dialog before = ShadowDialog.getLatestDialog();
		((EditText) screen.findViewById(R.id.edit_text_password)).setText(current);
		((EditText) screen.findViewById(R.id.edit_text_new_password)).setText(password);
		((EditText) screen.findViewById(R.id.edit_text_new_password_confirm)).setText(confirm);
		screen.onClickChangePwd(null);
		return dialogAfter(before);
	}

	private static LoginInfoActivity loginInfo() {
		MyInfoMenuActivity menu = myInfo();
		menu.onClickLoginInfomation(null);
		return next(menu, LoginInfoActivity.class);
	}

	private static ChangePwdActivity changePasswordScreen(LoginInfoActivity info) {
		info.onClickChangePwd(null);
		return next(info, ChangePwdActivity.class);
	}

	/**
	 * Personal info is checked on screen first, then a photo is chosen and saved. Saving shows the
	 * success notice and hides the save button.
	 */
	@Test
	public void personalInfoUploadsAPhotoAndShowsItAfterwards() throws Exception {
		MyInfoMenuActivity menu = myInfo();
		menu.onClickPersonalInfomationManage(null);
		PersonalInfoActivity screen = next(menu, PersonalInfoActivity.class);
		assertEquals("김영수", text(screen, R.id.text_view_name));
		assertEquals("010-2345-1001", text(screen, R.id.text_view_tel));
		assertEquals("경기도 양평군 용문면 용문로 101", text(screen, R.id.text_view_address));

		shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		screen.onClickPhoto(null);
		// Item 1 of the photo chooser is answered like a gallery pick: the result handed back
		// carries a file Uri as its data.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		File photo = new File(screen.getCacheDir(), "me.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The second result answers whatever activity the first result started, and it carries no
		// data.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
		Dialog before = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.button_save).performClick();
		assertEquals(screen.getString(R.string.label_regist_success), message(dialogAfter(before)));
		assertEquals(View.GONE, screen.findViewById(R.id.button_save).getVisibility());

		// Reopening the screen shows the saved photo once it has loaded, at the 64-pixel width
		// written above.
		menu.onClickPersonalInfomationManage(null);
		ImageView shown = next(menu, PersonalInfoActivity.class).findViewById(R.id.image_view_photo);
		waitFor(() -> shown.getDrawable() != null);
		assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Auto login is on at the start. Each tap flips the stored autoLogin value between Y and N and
	 * switches which of the on and off images is shown.
	 */
	@Test
	public void loginInfoShowsTheSessionAndSwitchesAutoLogin() {
		LoginInfoActivity info = loginInfo();
		assertEquals("햇살농원", text(info, R.id.text_view_name));
		assertEquals("1001", text(info, R.id.text_view_farm_no));
		assertEquals(View.VISIBLE, info.findViewById(R.id.image_view_on).getVisibility());
		info.onClickAutoLogin(null);
		assertEquals("N", ConfigStore.getValue(info, "autoLogin"));
		assertEquals(View.VISIBLE, info.findViewById(R.id.image_view_off).getVisibility());
		info.onClickAutoLogin(null);
		assertEquals("Y", ConfigStore.getValue(info, "autoLogin"));
	}

	/**
	 * After the change, the old password is refused at the next login and the new one logs in.
	 */
	@Test
	public void changedPasswordIsWhatTheNextLoginNeeds() {
		LoginInfoActivity info = loginInfo();
		ChangePwdActivity screen = changePasswordScreen(info);
		Dialog done = changePassword(screen, "1234", "4321", "4321");
		assertEquals(screen.getString(R.string.my_info_message_changed_password), message(done));
		((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Tapping OK on the changed-password notice closes the change screen.
		waitFor(screen::isFinishing);

		info.findViewById(R.id.image_button_logout).performClick();
		// The logout question is the dialog after the changed-password notice, and its negative
		// button is the one that logs out.
		Dialog logout = dialogAfter(done);
		((AlertDialog) logout).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The main looper is idled so the logout completes before the credentials are typed.
		shadowOf(Looper.getMainLooper()).idle();
		typeLogin("1001", "1234");
		assertEquals("비밀번호가 일치하지 않습니다.", message(dialogAfter(logout)));
		login("1001", "4321");
	}

	/**
	 * Each case breaks one rule, in this order: an empty current password, a new password that is
	 * not four characters, a new password equal to the current one, a confirmation that differs,
	 * and a current password that does not match.
	 */
	@Test
	public void changePasswordChecksItsInput() {
		ChangePwdActivity screen = changePasswordScreen(loginInfo());
		assertEquals(screen.getString(R.string.my_info_message_please_input_password), message(changePassword(screen, "", "4321", "4321")));
		assertEquals(screen.getString(R.string.my_info_message_password_length_is_only_four), message(changePassword(screen, "1234", "432", "432")));
		assertEquals(screen.getString(R.string.my_info_message_password_is_same), message(changePassword(screen, "1234", "1234", "1234")));
		assertEquals(screen.getString(R.string.my_info_message_password_does_not_match), message(changePassword(screen, "1234", "4321", "4322")));
		assertEquals("현재 비밀번호가 일치하지 않습니다.", message(changePassword(screen, "5678", "4321", "4321")));
	}

	/**
	 * There are four managed items. With the consonant bar open, button 1 narrows the list to two,
	 * and a second tap on the toggle restores all four.
	 */
	@Test
	public void managedItemsFilterByConsonantAndOpenTheDetail() {
		MyInfoMenuActivity menu = myInfo();
		menu.onClickManageItems(null);
		ManageItemListActivity list = next(menu, ManageItemListActivity.class);
		assertEquals(4, list.getListView().getAdapter().getCount());
		View consonants = list.findViewById(R.id.layout_consonant_button);
		// The toggle is reached as the first child two levels above the consonant layout.
		Button toggle = (Button) ((ViewGroup) consonants.getParent().getParent()).getChildAt(0);
		toggle.performClick();
		list.findViewById(R.id.button_item_1).performClick();
		assertEquals(2, list.getListView().getAdapter().getCount());
		toggle.performClick();
		assertEquals(4, list.getListView().getAdapter().getCount());

		// Row 1 opens the item's detail. Its shipment date is written with dots, and its
		// certification period is shown as from~to.
		shadowOf(list.getListView()).performItemClick(1);
		ManageItemActivity item = next(list, ManageItemActivity.class);
		assertEquals("감자", text(item, R.id.text_view_small_name));
		assertEquals("2025.06.30", text(item, R.id.text_view_shipment_expctTo_dd));
		assertEquals("2024.03.01~2026.02.28", text(item, R.id.text_view_env_frndly_auth_dd));
	}

	/**
	 * The empty text shows at first. Two messages are then written straight into the message
	 * database, and the reopened screen lists them with the last one inserted at row 0.
	 */
	@Test
	public void receivedMessagesHideTheSelectedOnes() throws Exception {
		MyInfoMenuActivity menu = myInfo();
		menu.onClickReceivedMessage(null);
		ReceivedMessageActivity screen = next(menu, ReceivedMessageActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textView).getVisibility());

		GcmMessageDbHelper database = new GcmMessageDbHelper(menu);
		database.reopenDatabase();
		database.insertMessage(new Holder("감자 출하 일정이 확정되었습니다.", "1"));
		database.insertMessage(new Holder("3월 정산 내역이 등록되었습니다.", "4"));
		database.close();
		menu.onClickReceivedMessage(null);
		screen = next(menu, ReceivedMessageActivity.class);
		assertEquals(2, screen.getListView().getAdapter().getCount());
		assertEquals("3월 정산 내역이 등록되었습니다.", ((Holder) screen.getListView().getAdapter().getItem(0)).getMessage());

		// Tapping row 0 selects it, and the delete asks for confirmation, which is answered on the
		// negative button. A freshly opened screen also shows one message, so the removal is kept.
		shadowOf(screen.getListView()).performItemClick(0);
		screen.onClickSelectedItemDelete(null);
		Dialog confirm = dialogAfter(null);
		assertEquals(screen.getString(R.string.message_do_you_want_delete), message(confirm));
		((AlertDialog) confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ListView rows = screen.getListView();
		waitFor(() -> rows.getAdapter().getCount() == 1);
		menu.onClickReceivedMessage(null);
		assertEquals(1, next(menu, ReceivedMessageActivity.class).getListView().getAdapter().getCount());
	}

	/**
	 * Turning push off hides the check and stores N under getPushMessage. It also sends N to the
	 * server, and the test reads it from the session's fullName field of the first farm.
	 */
	@Test
	public void settingsSendThePushSwitchToTheServer() {
		MyInfoMenuActivity menu = myInfo();
		menu.onClickSetting(null);
		SettingActivity screen = next(menu, SettingActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.image_view_check).getVisibility());
		screen.onClickPushCheck(null);
		waitFor(() -> screen.findViewById(R.id.image_view_check).getVisibility() == View.INVISIBLE);
		assertEquals("N", ConfigStore.getValue(screen, "getPushMessage"));
		assertEquals("N", server.table("farms").get(0).getAsJsonObject().getAsJsonObject("session").get("fullName").getAsString());

		// The privacy link starts a screen that carries the url_privacy string as its url extra.
		screen.onClickPrivacy(null);
		assertEquals(screen.getString(R.string.url_privacy), shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
	}

	/**
	 * Manager 9001 sees two farms after confirming the login dialog. A name search and a
	 * farm-number search each narrow the list to one farm, with onClickNo called between them.
	 */
	@Test
	public void managerSearchesTheFarmsAndActsAsOne() {
		Dialog before = ShadowDialog.getLatestDialog();
		LoginActivity login = typeLogin("9001", "9999");
		dialogAfter(before).findViewById(R.id.button_confirm).performClick();
		FarmListActivity farms = next(login, FarmListActivity.class);
		waitFor(() -> farms.getListView().getAdapter().getCount() == 2);
		((EditText) farms.findViewById(R.id.edit_text_search)).setText("푸른");
		farms.onClickSearch(null);
		waitFor(() -> farms.getListView().getAdapter().getCount() == 1 && first(farms).equals("1002"));
		farms.onClickNo(null);
		((EditText) farms.findViewById(R.id.edit_text_search)).setText("1001");
		farms.onClickSearch(null);
		waitFor(() -> farms.getListView().getAdapter().getCount() == 1 && first(farms).equals("1001"));

		before = ShadowDialog.getLatestDialog();
		shadowOf(farms.getListView()).performItemClick(0);
		// Tapping the farm asks to act as that farm. Confirming opens the main menu with the
		// application's farm number set to it.
		Dialog pick = dialogAfter(before);
		((AlertDialog) pick).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainMenuActivity menu = next(farms, MainMenuActivity.class);
		assertEquals("1001", ((LocalFood) menu.getApplication()).getFarmNo());

		// A manager's logout goes back to the farm list, still logged in
		menu.findViewById(R.id.image_button_logout).performClick();
		((AlertDialog) dialogAfter(pick)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		next(menu, FarmListActivity.class);
		assertEquals(true, ((LocalFood) menu.getApplication()).isLoggedIn());
	}
}
