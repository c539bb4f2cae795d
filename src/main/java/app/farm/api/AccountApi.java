/*
 * Builds each account request as a one-shot chain. A private constructor takes the endpoint path,
 * param adds form fields, type names the JSON key and the model class the reply is parsed into,
 * file attaches bytes, and start sends the request with the context, callback and message. Nothing
 * is kept between calls, so the caller passes values such as farmNo and token into each one. The
 * push receipt, push setting and photo upload declare no type and name no result model.
 */
package app.farm.api;

import android.content.Context;

import app.json.JsonCallback;
import app.model.ParcelLarge;
import app.model.ParcelNamed;
import app.model.Settings;
import app.model.StringBundle;
import app.model.Triple;

/**
 * Requests of the farm's account: login, the manager's farm list, push receipts, my info, managed
 * items, push setting and password.
 */
public class AccountApi extends ApiRequest {

	/**
	 * Private, so requests are made only through the static methods here.
	 */
	private AccountApi(String path) {
		super(path);
	}

	/** Logs the farm in with its hashed password and push token; the session comes back as "login". */
	public static void login(Context context, JsonCallback callback, String message, String farmNo, String password, String token) {
		// The reply's "login" entry is parsed as StringBundle, the same key and type
		// changePassword uses, so both hand the caller the same session shape.
		new AccountApi("/yongmun/app/login/login.do").param("farmNo", farmNo).param("password", password)
				.param("token", token).type("login", StringBundle.class).start(context, callback, message);
	}

	/** A manager's search of the farms by name (searchType "1") or number ("0"), as "farmlist". */
	public static void requestFarmList(Context context, JsonCallback callback, String message, String token, String password,
			String searchWord, String searchType) {
		// The manager search sends token and password and no farmNo.
		new AccountApi("/yongmun/app/mngr/farmList.do").param("token", token).param("password", password)
				.param("searchWord", searchWord).param("searchType", searchType).type("farmlist", Triple.class)
				.start(context, callback, message);
	}

	/** Tells the server that the push with that id reached this device. */
	public static void confirmPushReceived(Context context, JsonCallback callback, String message, String token, String pushId,
			String farmNo) {
		// This request carries token, pushId and farmNo and declares no result type.
		new AccountApi("/yongmun/app/push/pushReceivedYes.do").param("token", token).param("pushId", pushId)
				.param("farmNo", farmNo).start(context, callback, message);
	}

	/** The farm's personal info, as "myinfo". */
	public static void requestMyInfo(Context context, JsonCallback callback, String message, String farmNo) {
		new AccountApi("/yongmun/app/myInfo/myInfo.do").param("farmNo", farmNo).type("myinfo", Settings.class)
				.start(context, callback, message);
	}

	/** The farm's managed items, as "farmitem.list". */
	public static void requestFarmItemList(Context context, JsonCallback callback, String message, String farmNo) {
		new AccountApi("/yongmun/app/myInfo/farmItemOfBranchList.do").param("farmNo", farmNo)
				.type("farmitem.list", ParcelNamed.class).start(context, callback, message);
	}

	/** One managed item's detail, as "farmitemview". */
	public static void requestFarmItemView(Context context, JsonCallback callback, String message, String farmNo, String itemCode) {
		// The detail is addressed by farmNo and itemCode together and parsed as ParcelLarge, a
		// different model from the list's ParcelNamed.
		new AccountApi("/yongmun/app/myInfo/farmItemView.do").param("farmNo", farmNo).param("itemCode", itemCode)
				.type("farmitemview", ParcelLarge.class).start(context, callback, message);
	}

	/** Turns the farm's push messages on ("Y") or off ("N"). */
	public static void setPushEnabled(Context context, JsonCallback callback, String message, String farmNo, String pushYn) {
		new AccountApi("/yongmun/app/myInfo/myInfoPushYn.do").param("farmNo", farmNo).param("pushYn", pushYn)
				.start(context, callback, message);
	}

	/** Uploads the farm's profile photo (JPEG). */
	public static void modifyMyInfo(Context context, JsonCallback callback, String message, String farmNo, byte[] photo) {
		// The photo bytes go as a file part named photo, while every other request here sends only
		// fields.
		new AccountApi("/yongmun/app/myInfo/myInfoModifyProc.do").param("farmNo", farmNo).file("photo", photo)
				.start(context, callback, message);
	}

	/** Changes the password (all three hashed as at login); the renewed session comes back as "login". */
	public static void changePassword(Context context, JsonCallback callback, String message, String farmNo, String password,
			String newPassword, String newPasswordConfirm) {
		// No comparison of newPassword and newPasswordConfirm is made here; both are sent as
		// given.
		new AccountApi("/yongmun/app/myInfo/pwdModifyProc.do").param("farmNo", farmNo).param("password", password)
				.param("newPassword", newPassword).param("newPasswordConfirm", newPasswordConfirm)
				.type("login", StringBundle.class).start(context, callback, message);
	}
}
