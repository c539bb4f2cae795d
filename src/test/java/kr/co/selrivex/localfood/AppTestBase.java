/*
 * Base for Robolectric tests that drive the app against a farm server started on this machine.
 * Before each test it starts a FarmServer on the seed data folder, records the port it got in the
 * farm.server.port system property, and empties FileProvider's static root cache; after each test
 * it stops the server. The helpers all rest on waitFor, which idles the main looper until a
 * condition holds. On top of it, next catches the screen an activity started and builds it, and
 * dialogAfter catches the next shown dialog. login chains typeLogin, dialogAfter and next into the
 * full path from the login form to the main menu.
 */
package kr.co.selrivex.localfood;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import farmserver.FarmServer;
import kr.co.selrivex.localfood.activity.LoginActivity;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * Runs the app under Robolectric against a fresh stand-in farm server on this machine, seeded from
 * stubs/farmserver/data, and drives screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * A new server for every test, so a test may edit its data without affecting the others.
	 */
	protected FarmServer server;

	@Before
	public void startServer() throws Exception {
		server = new FarmServer(0, new File("stubs/farmserver/data"));
		// The port is read back from the server rather than taken from the 0 passed above.
		System.setProperty("farm.server.port", String.valueOf(server.getPort()));
		// FileProvider keeps its roots in a static map; each test has its own app folders.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// The field is not public, so reflection must open it before get(null) reads the static
		// map.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Deadline ten seconds ahead; the condition is checked before the deadline, so a condition
		// already true returns at once, however late.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the work posted to the main thread, such as callbacks from requests,
			// before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// A short pause lets background threads progress between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the activity starts another screen (passing over permission requests) and starts that one. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// A one-element array lets the lambda keep the intent, since a lambda can only capture
		// effectively final locals.
		Intent[] intent = new Intent[1];
		waitFor(() -> {
			Intent started = shadowOf(from).getNextStartedActivity();
			// getNextStartedActivity removes each intent it returns, so intents without a
			// component, like a permission request, are read and dropped; the first one with a
			// component is kept.
			if (started != null && started.getComponent() != null) intent[0] = started;
			return intent[0] != null;
		});
		// The message is the class actually started, so a failure names the wrong screen.
		assertTrue(intent[0].getComponent().getClassName(), intent[0].getComponent().getClassName().equals(type.getName()));
		// Robolectric does not launch the started screen itself, so a new activity is built from
		// the captured intent and taken through setup.
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/** Waits for a dialog other than the one given (null for any) and the loading one to show, and returns it. */
	protected static Dialog dialogAfter(Dialog previous) {
		// Comparing with previous lets a caller wait for the next dialog after one it has already
		// seen; a ProgressDialog is skipped so a loading spinner during a request never counts.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The message of a notice, which is then dismissed. */
	protected static String message(Dialog dialog) {
		// The dialog must be an AlertDialog. Dismissing it leaves it no longer showing, so it
		// can't satisfy a later wait.
		String text = shadowOf((AlertDialog) dialog).getMessage().toString();
		dialog.dismiss();
		return text;
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens the picker of that date button, sets the date and taps OK. */
	protected static void pick(FragmentActivity screen, int button, int year, int month, int day) {
		screen.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The date button shows a DialogFragment tagged "dialogTag" whose AlertDialog holds a
		// DatePicker; DatePicker months count from 0, so month 4 is set as index 3.
		AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialogTag")).getDialog();
		((DatePicker) shadowOf(dialog).getView()).updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after OK lets the chosen date reach the screen before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the farm number and password on the login screen and taps Login. */
	protected static LoginActivity typeLogin(String farmNo, String password) {
		// Each call builds a new login screen, so repeated calls within one test start from empty
		// fields.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_text_farm_no)).setText(farmNo);
		((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
		login.onClickLogin(null);
		return login;
	}

	/** Logs in from the login screen as a user would, confirms the info dialog, and returns the main menu. */
	protected static MainMenuActivity login(String farmNo, String password) {
		// The dialog last shown before logging in, so dialogAfter waits for the one this login
		// brings, not one left from earlier in the test.
		Dialog before = ShadowDialog.getLatestDialog();
		LoginActivity login = typeLogin(farmNo, password);
		dialogAfter(before).findViewById(R.id.button_confirm).performClick();
		return next(login, MainMenuActivity.class);
	}
}
