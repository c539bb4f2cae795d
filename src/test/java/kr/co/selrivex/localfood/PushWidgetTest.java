/*
 * Tests of push messages and of the home-screen sales widget. A push is handed straight to
 * MyFirebaseMessagingService, then its notification, popup dialog and stored message are followed
 * through login to the received messages. The background test sets the running tasks and processes
 * so the service sees the app as not in front. The widget test checks the text before login, the
 * rows after a main menu has been destroyed, and that a second widget doesn't start another worker
 * thread.
 */
package kr.co.selrivex.localfood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.RemoteViewsService;

import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.Holder;
import kr.co.selrivex.localfood.activity.LoginActivity;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.activity.PushMessageDialogActivity;
import kr.co.selrivex.localfood.activity.myinfo.ReceivedMessageActivity;
import kr.co.selrivex.localfood.fcm.MyFirebaseMessagingService;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.widget.NowSaleWidgetProvider;
import kr.co.selrivex.localfood.widget.NowSaleWidgetService;
import kr.co.selrivex.localfood.yongmun.R;

/** A push message handed to the service, and the home-screen widget of today's sales. */
public class PushWidgetTest extends AppTestBase {

	/** A push is notified, popped up and stored; "View" leads through login to the received messages, and its receipt is confirmed. */
	@Test
	public void pushStoredNotifiedListed() {
		Map<String, String> data = new HashMap<>();
		data.put("pushId", "501");
		data.put("pushType", "1");
		data.put("title", "출하 안내");
		data.put("message", "내일 오전 9시까지 사과를 출하해 주세요.");
		// View key 11 routes to the received messages, as in the main menu's push routing.
		data.put("view", "11");
		Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

		Context context = RuntimeEnvironment.getApplication();
		// The first notification posted, which the push must have produced.
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// Tapping the notification opens the login screen.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());

		// The service also started the popup dialog from the application.
		ActivityController<PushMessageDialogActivity> dialog = Robolectric.buildActivity(PushMessageDialogActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		PushMessageDialogActivity popup = dialog.get();
		assertEquals("출하 안내", text(popup.getWindow().getDecorView(), R.id.text_view_title));
		// "View" starts the login screen from the popup.
		popup.findViewById(R.id.button_view).performClick();
		dialog.destroy();

		// As in login: wait for the dialog this login brings, not an older one.
		Dialog before = ShadowDialog.getLatestDialog();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(popup).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.edit_text_farm_no)).setText("1001");
		((EditText) login.findViewById(R.id.edit_text_password)).setText("1234");
		login.onClickLogin(null);
		dialogAfter(before).findViewById(R.id.button_confirm).performClick();
		MainMenuActivity main = next(login, MainMenuActivity.class);
		// The main menu follows the push's view key 11 to the received messages.
		ReceivedMessageActivity received = next(main, ReceivedMessageActivity.class);
		assertEquals(data.get("message"), ((Holder) received.getListView().getItemAtPosition(0)).getMessage());
		// The push id is reset to "-1" once its receipt is confirmed, which may come after the
		// screen opens.
		waitFor(() -> ((LocalFood) main.getApplication()).getPushId().equals("-1"));
	}

	/** With the app's task behind another app, a push pops the dialog; closing an older dialog leaves "View" working on the newer. */
	@Test
	public void pushDialogWhileInBackground() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The app's task starts at the login screen, and the process is marked cached, so the app
		// counts as behind another app.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(context, LoginActivity.class);
		shadowOf(activityManager).setTasks(List.of(task));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(activityManager).setProcesses(List.of(process));
		Robolectric.setupService(MyFirebaseMessagingService.class)
				.onMessageReceived(new RemoteMessage(Map.of("pushId", "502", "pushType", "1", "title", "공지", "message", "새 공지가 있습니다.", "view", "0")));

		Intent pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PushMessageDialogActivity.class.getName(), pushed.getComponent().getClassName());
		ActivityController<PushMessageDialogActivity> older = Robolectric.buildActivity(PushMessageDialogActivity.class, pushed).setup();
		// Both dialogs come from the same push intent; destroying the older must not stop the
		// newer one's "View".
		ActivityController<PushMessageDialogActivity> newer = Robolectric.buildActivity(PushMessageDialogActivity.class, pushed).setup();
		older.destroy();
		newer.get().findViewById(R.id.button_view).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(newer.get()).getNextStartedActivity().getComponent().getClassName());
		newer.destroy();
	}

	/** The widget asks for login first; after login, leaving the main menu refreshes it with today's sales; a second widget shares its worker thread. */
	@Test
	public void widgetListsTodaysSales() {
		Context context = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Creating the widget draws it; before any login it shows only the request to turn on auto
		// login.
		int id = shadowOf(manager).createWidget(NowSaleWidgetProvider.class, R.layout.widget_sale_history);
		// Worker threads counted after the first widget, to compare after the second.
		long workers = widgetWorkers();
		assertEquals("자동 로그인으로 설정해주세요.", text(shadowOf(manager).getViewFor(id), R.id.TextViewEmpty));

		login("1001", "1234");
		// A main menu taken through its whole lifecycle to destroy; after this, the widget's
		// static sale list is filled.
		Robolectric.buildActivity(MainMenuActivity.class).setup().pause().stop().destroy();
		// The list is loaded in the background, so the test waits for it.
		waitFor(() -> NowSaleWidgetProvider.getNowSaleList() != null);

		RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(NowSaleWidgetService.class).onGetViewFactory(new Intent());
		// The factory reads the rows only when told the data changed.
		rows.onDataSetChanged();
		// Two rows and a total: the total is 3 sales and 103,000 won, so beside strawberries' 2
		// sales and 78,000 won the other row holds 1 sale of 25,000 won.
		assertEquals(3, rows.getCount());
		View row = rows.getViewAt(0).apply(context, null);
		assertEquals("딸기 2 건 78,000 원", text(row, R.id.text_view_col1) + " " + text(row, R.id.text_view_col2) + " " + text(row, R.id.text_view_col3));
		View total = rows.getViewAt(2).apply(context, null);
		assertEquals("합계 3 건 103,000 원", text(total, R.id.text_view_col1) + " " + text(total, R.id.text_view_col2) + " " + text(total, R.id.text_view_col3));
		shadowOf(manager).createWidget(NowSaleWidgetProvider.class, R.layout.widget_sale_history);
		// The second widget added no worker thread.
		assertEquals(workers, widgetWorkers());
	}

	private static long widgetWorkers() {
		// Workers are recognised by this exact thread name.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("NowSleWidgetProvider-worker")).count();
	}
}
