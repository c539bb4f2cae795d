/*
 * Tests of the login screen: typeLogin fills and submits the form, and the dialogs that follow are
 * caught with dialogAfter and read with message.
 */
package kr.co.selrivex.localfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.storage.ConfigStore;
import kr.co.selrivex.localfood.activity.LoginActivity;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.yongmun.R;

/** The start: login by farm number and password against the stand-in server. */
public class LoginTest extends AppTestBase {

	/** Farm number and password, the info dialog with the session, then the main menu; with auto login on, the next start logs in without typing. */
	@Test
	public void loginReachesTheMainMenu() {
		LoginActivity login = typeLogin("1001", "1234");
		// null accepts any dialog, as none has been shown yet in this test.
		Dialog info = dialogAfter(null);
		assertEquals("Ver. 1.0.0", ((TextView) login.findViewById(R.id.text_view_version)).getText().toString());
		assertEquals("햇살농원", ((TextView) info.findViewById(R.id.text_view_name)).getText().toString());
		info.findViewById(R.id.button_confirm).performClick();
		next(login, MainMenuActivity.class);
		// A successful login stores autoLogin as "Y", which is why the fresh login screen below
		// goes on to the main menu without any input.
		assertEquals("Y", ConfigStore.getValue(login, "autoLogin"));
		next(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainMenuActivity.class);
	}

	/** The checks before anything is sent, and the server's refusal of a wrong password. */
	@Test
	public void inputIsCheckedAndAWrongPasswordRefused() {
		Context context = RuntimeEnvironment.getApplication();
		// message dismisses each dialog after reading it.
		typeLogin("", "1234");
		assertEquals(context.getString(R.string.input_farm_no), message(dialogAfter(null)));
		// The dismissed dialog is still the latest one, so the next wait must be told to skip it.
		Dialog before = ShadowDialog.getLatestDialog();
		typeLogin("1001", " ");
		Dialog passwordCheck = dialogAfter(before);
		assertEquals(context.getString(R.string.input_password), message(passwordCheck));
		typeLogin("1001", "4321");
		// Unlike the two checks above, this text is the server's reply, not a string resource.
		assertEquals("비밀번호가 일치하지 않습니다.", message(dialogAfter(passwordCheck)));
	}

	/** A newer latest version with the forced flag asks for the update; an older one doesn't. */
	@Test
	public void forcedUpdateOnlyForANewerVersion() {
		// The session object of the first farm in the server's farms table; changing it affects
		// what the next login receives, with no restart.
		JsonObject session = server.table("farms").get(0).getAsJsonObject().getAsJsonObject("session");
		session.addProperty("phone", "Y");
		// Here "phone" holds the forced flag and "website" the latest version; 0.9.9 is older than
		// the app's 1.0.0, so the normal info dialog comes.
		session.addProperty("website", "0.9.9");
		typeLogin("1001", "1234");
		Dialog info = dialogAfter(null);
		assertNotNull(info.findViewById(R.id.button_confirm));
		// 1.0.1 is newer than 1.0.0, so this login ends at the update message instead.
		session.addProperty("website", "1.0.1");
		typeLogin("1001", "1234");
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(context.getString(R.string.massge_update), message(dialogAfter(info)));
	}
}
