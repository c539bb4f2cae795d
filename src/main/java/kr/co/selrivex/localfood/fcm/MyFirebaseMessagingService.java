/*
 * Receives Firebase data messages, turns their fields into a PushMessage, and posts a system
 * notification whose tap opens the login screen with that message attached. Before posting, it
 * wakes the screen for up to 30 seconds. When the device is not interactive or the app is not in
 * front, it also shows the message in a dialog activity, reusing a running one if there is one.
 * After the notification is posted, the message text and type are stored in a local database.
 * Messages with no data fields are ignored, and a new token is only logged.
 */
package kr.co.selrivex.localfood.fcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.log.Logger;

import app.model.Holder;
import app.model.PushMessage;

import app.storage.GcmMessageDbHelper;

import java.io.IOException;
import java.util.List;

import kr.co.selrivex.localfood.activity.LoginActivity;
import kr.co.selrivex.localfood.activity.PushMessageDialogActivity;
import kr.co.selrivex.localfood.yongmun.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  /**
   * Asks the helper to create the database if it is missing, then opens it and inserts the
   * message. A creation failure is logged and the open is still tried, and the insert runs only if
   * the open succeeds; the helper is closed afterwards in either case.
   */
  private void saveMessageToDb(String content, String pushType) {
    GcmMessageDbHelper gcmMessageDbHelper = new GcmMessageDbHelper(getApplicationContext());

    try {
      gcmMessageDbHelper.copyDatabaseIfMissing();
    } catch (IOException e) {
      Logger.logDebug("Unable to create database");
      e.printStackTrace();
    }

    if (gcmMessageDbHelper.reopenDatabase()) {
      boolean success = gcmMessageDbHelper.insertMessage(new Holder(content, pushType));
      if (success) {
        Logger.logDebug("TRUE");
      } else {
        Logger.logDebug("FALSE");
      }
    }

    gcmMessageDbHelper.close();
  }

  private boolean isAppInForeground(Context context) {
    boolean isInForeground = false;
    ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
    // getRunningTasks lists only this app's own tasks, so the app counts as in front when its
    // process is in the foreground and one of the top two tasks has this package as its base activity.
    ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
    ActivityManager.getMyMemoryState(process);
    List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(2);
    for (ActivityManager.RunningTaskInfo task : tasks) {
      if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
          && task.baseActivity.getPackageName().equals(getPackageName())) {
        isInForeground = true;
        break;
      }
    }
    return isInForeground;
  }

  @SuppressLint("InvalidWakeLockTag")
  private void showNotification(PushMessage pushMessage) {
    final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // Without a notification manager nothing is shown, woken or saved.
    if (notificationManager == null) return;

    String channelId = "some_channel_id";
    String channelName = "Some Channel";
    Notification.Builder notificationBuilder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      // On Android O and later the channel is created once and reused afterwards; on older
      // versions the builder takes no channel.
      NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
      if (notificationChannel == null) {
        notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription("channel description");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(getColor(android.R.color.holo_green_dark));
        notificationChannel.enableVibration(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
      }
      notificationBuilder = new Notification.Builder(getApplicationContext(), channelId);
    } else {
      notificationBuilder = new Notification.Builder(this);
    }

    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("PushMessage", pushMessage);
    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    // The lock wakes the screen and times out by itself after 30000 ms, so it is never released by
    // hand.
    powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LOCALFOOD_WAKE_LOCK").acquire(30000);

    // The dialog appears only when the screen is not interactive or the app is not in front; the
    // notification below is posted either way.
    if (!powerManager.isInteractive() || !isAppInForeground(this)) {
      showPushDialog(this, pushMessage);
    }

    // Each notification takes its own request code from the time, so FLAG_CANCEL_CURRENT leaves
    // the PendingIntents of earlier notifications, and each tap carries its own PushMessage.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    notificationBuilder.setAutoCancel(true)
      .setContentTitle(pushMessage.getTitle())
      .setContentText(pushMessage.getMessage())
      .setSmallIcon(R.drawable.ic_launcher)
      .setContentIntent(pendingIntent)
      .setAutoCancel(true);
    Notification notification = notificationBuilder.build();
    // The id also comes from the clock cast to int, so successive notifications normally get
    // different ids and each is added beside the earlier ones instead of replacing them.
    notificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, notification);

    // Saving happens only after notify returns, so a failure earlier in this method leaves the
    // message unsaved.
    saveMessageToDb(pushMessage.getMessage(), pushMessage.getPushType());
  }

  private void showPushDialog(Context context, PushMessage pushMessage) {
    // The static instance shows whether the dialog activity is already alive. With none, a new one
    // is started in a new task, because the start comes from a service rather than an activity.
    if(PushMessageDialogActivity.instance == null) {
      Intent pushAlert = new Intent(this, PushMessageDialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      pushAlert.putExtra("PushMessage", pushMessage);
      context.startActivity(pushAlert);
    } else {
      // An existing dialog is updated on the main thread, where its views must be touched.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          PushMessageDialogActivity.instance.showMessage(pushMessage);
        }
      });
    }
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // Only messages that carry data fields are handled.
    if (remoteMessage.getData().size() > 0) {
      Logger.logDebug("onMessageReceived : " + remoteMessage.getData().toString());

      String pushId = remoteMessage.getData().get("pushId");
      String pushType = remoteMessage.getData().get("pushType");
      String title = remoteMessage.getData().get("title");
      String message = remoteMessage.getData().get("message");
      String view = remoteMessage.getData().get("view");
      // A missing or empty view or viewSeq becomes "-1", the same unset value LocalFood uses; the
      // other fields may stay null.
      if(view == null || view.isEmpty()) view = "-1";
      String viewSeq = remoteMessage.getData().get("viewSeq");
      if(viewSeq == null || viewSeq.isEmpty()) viewSeq = "-1";
      PushMessage pushMessage = new PushMessage(pushId, pushType, title, message, view, viewSeq);

      showNotification(pushMessage);

    }
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    Logger.logDebug("onNewToken : " + token);
  }
}
