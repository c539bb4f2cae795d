package kr.co.selrivex.localfood.activity.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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

	private static MyInfoMenuActivity myInfo() {
		MainMenuActivity menu = login("1001", "1234");
		menu.onClickMyInfo(null);
		return next(menu, MyInfoMenuActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String first(FarmListActivity farms) {
		return ((Triple) farms.getListAdapter().getItem(0)).getFirst();
	}

	private static String message(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	/** Types the three passwords, taps change and returns the message of the notice that follows. */
	private static Dialog changePassword(ChangePwdActivity screen, String current, String password, String confirm) {
		Dialog before = ShadowDialog.getLatestDialog();
		((EditText) screen.findViewById(R.id.edit_text_password)).setText(current);
		((EditText) screen.findViewById(R.id.edit_text_new_password)).setText(password);
		((EditText) screen.findViewById(R.id.edit_text_new_password_confirm)).setText(confirm);
		screen.onClickChangePwd(null);
		return dialogAfter(before);
	}

	private ChangePwdActivity openChangePassword() {
		MyInfoMenuActivity menu = myInfo();
		menu.onClickLoginInfomation(null);
		LoginInfoActivity info = next(menu, LoginInfoActivity.class);
		info.onClickChangePwd(null);
		return next(info, ChangePwdActivity.class);
	}

	@Test
	public void loginInfoShowsTheSessionAndSwitchesAutoLogin() {
		MyInfoMenuActivity menu = myInfo();
		menu.onClickLoginInfomation(null);
		LoginInfoActivity info = next(menu, LoginInfoActivity.class);
		assertEquals("햇살농원", text(info, R.id.text_view_name));
		assertEquals("1001", text(info, R.id.text_view_farm_no));
		assertEquals(View.VISIBLE, info.findViewById(R.id.image_view_on).getVisibility());
		info.onClickAutoLogin(null);
		assertEquals("N", ConfigStore.getValue(info, "autoLogin"));
		assertEquals(View.VISIBLE, info.findViewById(R.id.image_view_off).getVisibility());
		info.onClickAutoLogin(null);
		assertEquals("Y", ConfigStore.getValue(info, "autoLogin"));
	}

	@Test
	public void changedPasswordIsWhatTheNextLoginNeeds() {
		ChangePwdActivity screen = openChangePassword();
		Dialog done = changePassword(screen, "1234", "4321", "4321");
		assertEquals(screen.getString(R.string.my_info_message_changed_password), message(done));
		((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(screen.isFinishing());

		Dialog before = ShadowDialog.getLatestDialog();
		typeLogin("1001", "1234");
		assertEquals("비밀번호가 일치하지 않습니다.", message(dialogAfter(before)));
		login("1001", "4321");
	}

	@Test
	public void changePasswordChecksItsInput() {
		ChangePwdActivity screen = openChangePassword();
		assertEquals(screen.getString(R.string.my_info_message_please_input_password), message(changePassword(screen, "", "4321", "4321")));
		assertEquals(screen.getString(R.string.my_info_message_password_length_is_only_four), message(changePassword(screen, "1234", "432", "432")));
		assertEquals(screen.getString(R.string.my_info_message_password_is_same), message(changePassword(screen, "1234", "1234", "1234")));
		assertEquals(screen.getString(R.string.my_info_message_password_does_not_match), message(changePassword(screen, "1234", "4321", "4322")));
		assertEquals("현재 비밀번호가 일치하지 않습니다.", message(changePassword(screen, "5678", "4321", "4321")));
	}

	@Test
	public void managedItemsFilterByConsonantAndOpenTheDetail() {
		MyInfoMenuActivity menu = myInfo();
		menu.onClickManageItems(null);
		ManageItemListActivity list = next(menu, ManageItemListActivity.class);
		assertEquals(4, list.getListAdapter().getCount());
		View consonants = list.findViewById(R.id.layout_consonant_button);
		Button toggle = (Button) ((ViewGroup) consonants.getParent().getParent()).getChildAt(0);
		toggle.performClick();
		list.findViewById(R.id.button_item_1).performClick();
		assertEquals(2, list.getListAdapter().getCount());
		toggle.performClick();
		assertEquals(4, list.getListAdapter().getCount());

		shadowOf(list.getListView()).performItemClick(1);
		ManageItemActivity item = next(list, ManageItemActivity.class);
		assertEquals("감자", text(item, R.id.text_view_small_name));
		assertEquals("2025.06.30", text(item, R.id.text_view_shipment_expctTo_dd));
		assertEquals("2024.03.01~2026.02.28", text(item, R.id.text_view_env_frndly_auth_dd));
	}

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
		assertEquals(2, screen.getListAdapter().getCount());
		assertEquals("3월 정산 내역이 등록되었습니다.", ((Holder) screen.getListAdapter().getItem(0)).getTitle());

		shadowOf(screen.getListView()).performItemClick(0);
		screen.onClickSelectedItemDelete(null);
		Dialog confirm = dialogAfter(null);
		assertEquals(screen.getString(R.string.message_do_you_want_delete), message(confirm));
		((AlertDialog) confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, screen.getListAdapter().getCount());
		menu.onClickReceivedMessage(null);
		assertEquals(1, next(menu, ReceivedMessageActivity.class).getListAdapter().getCount());
	}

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

		screen.onClickPrivacy(null);
		assertEquals(screen.getString(R.string.url_privacy), shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void managerSearchesTheFarmsAndActsAsOne() {
		Dialog before = ShadowDialog.getLatestDialog();
		LoginActivity login = typeLogin("9001", "9999");
		dialogAfter(before).findViewById(R.id.button_confirm).performClick();
		FarmListActivity farms = next(login, FarmListActivity.class);
		waitFor(() -> farms.getListAdapter().getCount() == 2);
		((EditText) farms.findViewById(R.id.edit_text_search)).setText("푸른");
		farms.onClickSearch(null);
		waitFor(() -> farms.getListAdapter().getCount() == 1 && first(farms).equals("1002"));
		farms.onClickNo(null);
		((EditText) farms.findViewById(R.id.edit_text_search)).setText("1001");
		farms.onClickSearch(null);
		waitFor(() -> farms.getListAdapter().getCount() == 1 && first(farms).equals("1001"));

		before = ShadowDialog.getLatestDialog();
		shadowOf(farms.getListView()).performItemClick(0);
		((AlertDialog) dialogAfter(before)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainMenuActivity menu = next(farms, MainMenuActivity.class);
		assertEquals("1001", ((LocalFood) menu.getApplication()).getFarmNo());
	}
}
