package kr.co.selrivex.localfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.farm.api.AccountApi;
import app.farm.api.ApiRequest;
import app.json.JsonCallback;
import app.log.HashUtils;
import app.model.StringBundle;
import app.storage.ConfigStore;
import kr.co.selrivex.localfood.activity.FarmListActivity;
import kr.co.selrivex.localfood.activity.LoginActivity;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.yongmun.R;

/** The start: login by farm number and password against the stand-in server. */
public class LoginTest extends AppTestBase {

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static String hash(String password) throws Exception {
		return Base64.encodeToString(HashUtils.sha256Hex(password).getBytes("UTF-8"), Base64.NO_WRAP);
	}

	/** A1: farm number and password, the info dialog with the session, then the main menu. */
	@Test
	public void loginReachesTheMainMenu() {
		LoginActivity login = typeLogin("1001", "1234");
		Dialog info = dialogAfter(null);
		assertEquals("Ver. 1.0.0", ((TextView) login.findViewById(R.id.text_view_version)).getText().toString());
		assertEquals("햇살농원", ((TextView) info.findViewById(R.id.text_view_name)).getText().toString());
		info.findViewById(R.id.button_confirm).performClick();
		next(login, MainMenuActivity.class);
		assertEquals("Y", ConfigStore.getValue(login, "autoLogin"));
	}

	/** A1: the checks before anything is sent, and the server's refusal of a wrong password. */
	@Test
	public void inputIsCheckedAndAWrongPasswordRefused() {
		Context context = RuntimeEnvironment.getApplication();
		typeLogin("", "1234");
		assertEquals(context.getString(R.string.input_farm_no), message(dialogAfter(null)));
		Dialog before = ShadowDialog.getLatestDialog();
		typeLogin("1001", " ");
		Dialog passwordCheck = dialogAfter(before);
		assertEquals(context.getString(R.string.input_password), message(passwordCheck));
		typeLogin("1001", "4321");
		assertEquals("비밀번호가 일치하지 않습니다.", message(dialogAfter(passwordCheck)));
	}

	/** A3: a newer latest version with the forced flag asks for the update; an older one doesn't. */
	@Test
	public void forcedUpdateOnlyForANewerVersion() {
		JsonObject session = server.table("farms").get(0).getAsJsonObject().getAsJsonObject("session");
		session.addProperty("phone", "Y");
		session.addProperty("website", "0.9.9");
		typeLogin("1001", "1234");
		Dialog info = dialogAfter(null);
		assertNotNull(info.findViewById(R.id.button_confirm));
		session.addProperty("website", "1.0.1");
		typeLogin("1001", "1234");
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(context.getString(R.string.massge_update), message(dialogAfter(info)));
	}

	/** A2, A5: with auto login on, the next start logs in without typing; a manager goes to the farm list. */
	@Test
	public void autoLoginOfAManagerOpensTheFarmList() {
		LoginActivity login = typeLogin("9001", "9999");
		dialogAfter(null).findViewById(R.id.button_confirm).performClick();
		next(login, FarmListActivity.class);
		next(Robolectric.buildActivity(LoginActivity.class).setup().get(), FarmListActivity.class);
	}

	/** The API layer: AccountApi.login through JsonLoader gets the session, or the server's refusal of an unknown farm. */
	@Test
	public void accountApiLoginGetsTheSession() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ApiRequest[] reply = new ApiRequest[1];
		JsonCallback callback = new JsonCallback() {
			public void onCancel() {
			}

			public void onResult(ApiRequest response) {
				reply[0] = response;
			}

			public void onProgress(Object response) {
			}
		};
		AccountApi.login(context, callback, null, "1002", hash("5678"), "token");
		waitFor(() -> reply[0] != null);
		assertEquals(200, reply[0].getHttpStatus());
		assertEquals(0, reply[0].getResultCode());
		StringBundle session = (StringBundle) reply[0].getResult().get("login");
		assertEquals("푸른들농장", session.getZip());
		assertNotNull(session.getToken());

		reply[0] = null;
		AccountApi.login(context, callback, null, "7777", hash("5678"), "token");
		waitFor(() -> reply[0] != null);
		assertTrue(reply[0].getResultCode() != 0);
		assertEquals("등록되지 않은 농가번호입니다.", reply[0].getResultMessage());
	}
}
