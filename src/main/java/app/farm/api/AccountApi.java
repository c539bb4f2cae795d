package app.farm.api;

import android.content.Context;

import app.json.JsonCallback;
import app.model.StringBundle;

/**
 * Requests of the farm's account: login.
 */
public class AccountApi extends ApiRequest {

	private AccountApi(String path) {
		super(path);
	}

	/** Logs the farm in with its hashed password and push token; the session comes back as "login". */
	public static void login(Context context, JsonCallback callback, String message, String farmNo, String password, String token) {
		new AccountApi("/yongmun/app/login/login.do").param("farmNo", farmNo).param("password", password)
				.param("token", token).type("login", StringBundle.class).start(context, callback, message);
	}
}
