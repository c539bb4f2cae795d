/*
 * Lists stored push messages from a local database and lets the user check and hide them. onCreate
 * prepares the database, gives the adapter the messageList object and fills that list through
 * loadMessageList. The adapter and the activity share this one list, so each change to it is
 * followed by notifyDataSetChanged. Row taps toggle the adapter's checked set, and the delete
 * action writes visibility -1 for each checked message and removes it from the list. The
 * JsonCallback methods only report errors, and nothing here sends a request.
 */
package kr.co.selrivex.localfood.activity.myinfo;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.GcmMessageAdapter;

import app.model.Holder;

import app.storage.GcmMessageDbHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import app.farm.api.ApiRequest;

import app.json.JsonCallback;

import app.log.Logger;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class ReceivedMessageActivity extends ListActivity implements
		JsonCallback {

	private GcmMessageAdapter adapter;
	/**
	 * The list handed to the adapter in onCreate; it is cleared and refilled in place, never
	 * replaced, so the adapter keeps seeing the same object.
	 */
	private ArrayList<Holder> messageList;
	private TextView emptyView;
	private LinearLayout buttonsContainer;
	private LocalFood localFood;

	/**
	 * Opened with reopenDatabase and closed again around each access rather than held open.
	 */
	GcmMessageDbHelper database;

	@Override
	public void onCancel() {

	}

	@Override
	public void onResult(ApiRequest result) {
		// A 200 response with a non-zero result code shows the server's message, any other HTTP
		// status shows the generic network notice, and a 200 with code 0 does nothing.
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() != 0) {
				DialogHelper.showNoticeWithCode(this,
						result.getResultMessage(),
						getString(R.string.label_confirm), 0, null);
				Logger.logDebug(this.getClass().getName()
						+ " onParsingTaskFinished :" + result.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(this,
					R.string.message_network_is_not_seamless,
					R.string.label_confirm, 0, null);
			Logger.logDebug(this.getClass().getName()
					+ " onParsingTaskFinished result.getStatus() :"
					+ result.getHttpStatus());
		}
	}

	@Override
	public void onProgress(Object progress) {

	}

	public void loadMessageList(String additional) {
		// Cleared first, so if reopenDatabase fails the screen is left with an empty list; the
		// additional argument goes unchanged to getMessages, and onCreate passes "0".
		messageList.clear();
		if (database.reopenDatabase()) {
			ArrayList<Holder> list = database.getMessages(additional);
			database.close();
			Logger.logDebug("selectPushList : " + list.size());
			messageList.addAll(list);

		}
		adapter.notifyDataSetChanged();
	}

	public void onClickSelectAllItem(View v) {
		// Clearing before marking leaves the checked set equal to the current list, whatever was
		// selected earlier.
		adapter.clearChecked();
		adapter.setCheckedItems(messageList);
		adapter.notifyDataSetChanged();
	}

	public void onClickSelectedItemDelete(View v) {

		DialogHelper.showIconDialog(this, 0, R.string.label_notice,
				R.string.message_do_you_want_delete, R.string.label_no,
				R.string.label_yes, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the BUTTON2 choice hides anything; any other button leaves the
						// database and the list unchanged.
						if (which == DialogInterface.BUTTON2) {
							// Hide each checked message in the database and drop it from the list
							for (Holder message : adapter.getCheckedItems()) {
								if (database.reopenDatabase()) {
									// The row is updated with -1 instead of being deleted from the
									// database.
									message.setVisible(-1);
									database.updateMessageVisibility(message);
									database.close();

									// The in-memory list changes only when the database could be
									// opened, so list and storage stay in step for each message.
									messageList.remove(message);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
				}, null, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_received_message);
		database = new GcmMessageDbHelper(this);
		try {
			// A copy failure is only logged; if the database then cannot be opened,
			// loadMessageList leaves the list empty.
			database.copyDatabaseIfMissing();
		} catch (IOException e) {
			Logger.logDebug("Unable to create database");
			e.printStackTrace();
		}

		emptyView = (TextView) findViewById(R.id.textView);
		emptyView.setVisibility(View.GONE);
		buttonsContainer = (LinearLayout) findViewById(R.id.LayoutButtonsContainer);

		messageList = new ArrayList<Holder>();
		adapter = new GcmMessageAdapter(this, messageList);
		getListView().setAdapter(adapter);

		loadMessageList("0");

		// The empty text and the hidden buttons are decided once, from this first load.
		if(messageList.size()==0){
			emptyView.setVisibility(View.VISIBLE);
			buttonsContainer.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The position indexes messageList directly, which matches the adapter's rows because both
		// use the same list.
		adapter.toggleItem(messageList.get(position));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		localFood = (LocalFood) getApplicationContext();
		NavigationBar.getInstance().bindNavigation(this,
				getString(R.string.title_received_message));

		adapter.notifyDataSetChanged();
	}
}
