/*
 * Shows a push message as a dialog-style activity that can appear over the lock screen and turn
 * the screen on. The message arrives as a "PushMessage" parcelable extra, and without one the
 * activity finishes at once. View passes the message on to LoginActivity and clears the app's
 * notifications, while Close just finishes. The static instance field is set in onCreate and
 * cleared in onDestroy.
 */
package kr.co.selrivex.localfood.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.log.Logger;
import app.model.PushMessage;

import kr.co.selrivex.localfood.yongmun.R;

public class PushMessageDialogActivity extends Activity
{
	private TextView titleView;
	private TextView messageView;
	private Button viewButton;
	private Button closeButton;

	/**
	 * This class sets it when an instance is created and sets it back to null when that instance
	 * is destroyed.
	 */
	public static PushMessageDialogActivity instance;

	public void showMessage(final PushMessage message)
	{
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
						WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		Logger.logDebug("GcmDialogViewActivity setContents Dialog");
		titleView.setText(message.getTitle());
		// A null message leaves the message view showing its layout text.
		if (message.getMessage() != null)
		{
			messageView.setText(message.getMessage());
		}
		viewButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// finish only schedules destruction, so this activity can still start LoginActivity
				// below.
				PushMessageDialogActivity.this.finish();

				Intent intent = new Intent(PushMessageDialogActivity.this, LoginActivity.class);
				// CLEAR_TOP reuses an existing LoginActivity in the task and drops the activities
				// above it. The message travels on under the same "PushMessage" key.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("PushMessage", message);
				PushMessageDialogActivity.this.startActivity(intent);

				NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				// Removes every notification this app has posted.
				notificationManager.cancelAll();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PushMessageDialogActivity.this.finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Any exception from the orientation request is ignored, so creation continues.
		try{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		catch (Exception e){}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_push_message);
		instance = this;

		titleView = (TextView)findViewById(R.id.text_view_title);
		messageView = (TextView)findViewById(R.id.text_view_message);
		viewButton = (Button)findViewById(R.id.button_view);
		closeButton = (Button)findViewById(R.id.button_close);

		PushMessage message = getIntent().getParcelableExtra("PushMessage");
		if (message == null)
		{
			finish();
		}
		else
		{
			showMessage(message);
		}

		Logger.logDebug("GcmDialogViewActivity onCreate Dialog");
	}

	@Override
	protected void onDestroy()
	{
		instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the dialog and still passes the event to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
