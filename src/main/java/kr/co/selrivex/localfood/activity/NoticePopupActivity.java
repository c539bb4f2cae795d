/*
 * Shows one notice from the launching intent as a popup: its title, dotted registration date, HTML
 * body in a WebView, and one tappable row per attachment. Tapping a row checks that the file name
 * stays inside the public Download folder, queues the file with DownloadManager, and registers a
 * completion receiver. That receiver opens the saved file through a FileProvider URI and an app
 * chooser. The rows add their receivers to a list owned by the activity, which unregisters them in
 * onDestroy. The close button can store the current date under "today" before finishing.
 */
package kr.co.selrivex.localfood.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.farm.api.ApiRequest;
import app.farm.api.ServerConfig;
import app.json.JsonCallback;
import app.log.HashUtils;
import app.log.Logger;
import app.model.Attachment;
import app.model.Notice;
import app.storage.ConfigStore;
import app.ui.DialogHelper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

public class NoticePopupActivity extends Activity implements JsonCallback
{
	private TextView titleView;
	private TextView regDateView;
	private WebView contentView;
	private ViewGroup attachmentLayout;
	// Each attachment row's download receiver, unregistered when the screen is destroyed.
	private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	private CheckBox confirmCheckBox;

	/**
	 * Must run after onCreate has looked up the views. With no attachments the whole attachment
	 * area is hidden. Otherwise each attachment gets its own inflated row and its own click
	 * listener, so download state is kept per row.
	 */
	private void populateNotice(Notice notice)
	{
		titleView.setText(notice.getTitle());
		regDateView.setText(HashUtils.insertSeparators(notice.getRegDate(), "."));
		// With a null base URL and an explicit UTF-8 encoding, the WebView renders the wrapped
		// HTML string directly.
		contentView.loadDataWithBaseURL(null, notice.getContent(), "text/html; charset=utf-8", "UTF-8", null);
		notice.getAttachments();

		if (notice.getAttachments().size() == 0)
			attachmentLayout.setVisibility(View.GONE);

		for (Attachment attachment : notice.getAttachments())
		{
			View view = getLayoutInflater().inflate(R.layout.row_notice_attachment_file, null);
			TextView fileNameView = (TextView)view.findViewById(R.id.text_view_file_name);
			fileNameView.setText(attachment.getFileName());
			view.setOnClickListener(new AttachmentClickListener(this, attachment));
			attachmentLayout.addView(view);
		}
	}


	@Override
	public void onProgress(Object progress)
	{
	}

	/**
	 * Joins the name to the public Download folder, canonicalizes both paths and accepts only a
	 * result strictly below that folder. For example, "a.pdf" resolves to <Download>/a.pdf and
	 * passes, while "../a.pdf" resolves beside the folder and fails. A null name, or an
	 * IOException while resolving, also gives false.
	 */
	private static boolean isInDownloadFolder(String filename)
	{
		if (filename == null)
			return false;
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		try
		{
			String base = folder.getCanonicalPath();
			String target = new File(folder, filename).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Each row has one listener, which keeps that row's latest download id and, once clicked, its
	 * single receiver.
	 */
	class AttachmentClickListener implements View.OnClickListener
	{
		final NoticePopupActivity activity;
		final Attachment attachment;
		BroadcastReceiver reciever;
		long downloadId;

		@Override
		public void onClick(View v)
		{
			String uri;

			// A name that would land outside the Download folder stops here, so nothing is queued
			// or registered.
			if (!isInDownloadFolder(attachment.getFileName()))
				return;

			uri = ServerConfig.getScheme() + "://" + ServerConfig.getHost() + ":" + ServerConfig.getPort() + "/yongmun" + attachment.getPath();
			DownloadManager downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri downloadUri = Uri.parse(uri);
			downloadUri.getPathSegments();

			DownloadManager.Request request = new DownloadManager.Request(downloadUri);
			request.setTitle(activity.getString(R.string.app_name));
			request.setDescription(attachment.getFileName());
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, attachment.getFileName());
			File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			folder.mkdirs();

			// Each click queues a new download and overwrites downloadId, so the receiver matches
			// only this row's most recent download.
			downloadId = downloadManager.enqueue(request);

			// The row's first click registers its one receiver, which opens this attachment once the
			// row's latest download has succeeded.
			IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			if (reciever == null)
			{
				reciever = new DownloadCompleteReceiver(this);
				activity.registerReceiver(reciever, intentFilter);
				activity.receivers.add(reciever);
			}
		}

		/**
		 * Reads listener.downloadId when the broadcast arrives instead of keeping its own copy, so
		 * it follows later clicks on the same row.
		 */
		class DownloadCompleteReceiver extends BroadcastReceiver
		{
			final AttachmentClickListener listener;

			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Completion broadcasts for other downloads, including earlier ones from this row,
				// end here, as do downloads that did not succeed.
				if (!NoticeViewActivity.isOwnSuccessfulDownload(context, intent, listener.downloadId))
					return;
				Toast.makeText(context, listener.activity.getResources().getString(R.string.msg_notice_popup_saved), Toast.LENGTH_SHORT).show();
				listener.activity.openAttachment(listener.attachment.getFileName());
			}

			DownloadCompleteReceiver(AttachmentClickListener listener)
			{
				this.listener = listener;
			}
		}

		AttachmentClickListener(NoticePopupActivity activity, Attachment attachment)
		{
			this.activity = activity;
			this.attachment = attachment;
		}
	}

	/**
	 * Picks the MIME type from the text after the last dot, compared case-insensitively. For
	 * example, "report.PDF" yields "PDF" and application/pdf. A name without a dot makes the whole
	 * name the suffix. An unknown suffix leaves the intent with no data or type.
	 */
	public void openAttachment(String filename)
	{
		if (!isInDownloadFolder(filename))
			return;
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File mediaFile = new File(folder, filename);
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// The viewer reads the file through the app's FileProvider.
		Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".photos", mediaFile);
		// Lets whichever app handles the intent read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		String type = filename.substring(filename.lastIndexOf(".") + 1);
		if (type.equalsIgnoreCase("mp3"))																		// audio
			intent.setDataAndType(fileUri, "audio/*");
		else if (type.equalsIgnoreCase("mp4"))																// video
			intent.setDataAndType(fileUri, "video/*");
		else if (type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("gif") ||
				type.equalsIgnoreCase("png") || type.equalsIgnoreCase("bmp"))									// image
			intent.setDataAndType(fileUri, "image/*");
		else if (type.equalsIgnoreCase("txt"))																// text
			intent.setDataAndType(fileUri, "text/*");
		else if (type.equalsIgnoreCase("doc") || type.equalsIgnoreCase("docx"))								// word
			intent.setDataAndType(fileUri, "application/msword");
		else if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx"))								// excel
			intent.setDataAndType(fileUri, "application/vnd.ms-excel");
		else if (type.equalsIgnoreCase("ppt") || type.equalsIgnoreCase("pptx"))								// powerpoint
			intent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");
		else if (type.equalsIgnoreCase("pdf"))																// pdf
			intent.setDataAndType(fileUri, "application/pdf");
		else if (type.equalsIgnoreCase("hwp"))																// hwp(haansoft)
			intent.setDataAndType(fileUri, "application/haansofthwp");

		intent = Intent.createChooser(intent, "Open folder");
		startActivity(intent);
	}

	public void onClickCloseButton(View v)
	{
		// The date is written only when the checkbox is ticked; the popup closes either way.
		if (confirmCheckBox.isChecked())
			ConfigStore.putValue(this, "today", HashUtils.currentDate());

		finish();
	}

	/**
	 * The views are looked up before populateNotice writes to them. The launching intent must
	 * carry a Notice parcelable under "noticeview", and its body is wrapped in html and body tags
	 * before display.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notice_popup);
		titleView = (TextView)findViewById(R.id.text_view_title);
		regDateView = (TextView)findViewById(R.id.text_view_reg_date);
		attachmentLayout = (ViewGroup)findViewById(R.id.layout_attachment_file);

		contentView = (WebView)findViewById(R.id.web_view_contents);
		contentView.getSettings().setDefaultTextEncodingName("UTF-8");
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		contentView.getSettings().setSupportZoom(true);
		contentView.getSettings().setBuiltInZoomControls(true);
		contentView.getSettings().setDisplayZoomControls(false);

		confirmCheckBox = (CheckBox)findViewById(R.id.check_box_today);

		Bundle bundle = getIntent().getExtras();
		Notice notice = bundle.getParcelable("noticeview");
		notice.setContent("<html><body>" + notice.getContent() + "</body></html>");
		populateNotice(notice);

	}

	@Override
	protected void onDestroy()
	{
		// Releases the receivers registered by clicked rows; rows that were never clicked
		// registered none.
		for (BroadcastReceiver reciever : receivers)
			unregisterReceiver(reciever);
		super.onDestroy();
	}

	/**
	 * HTTP 200 with a non-zero result code shows the server's message. Any other HTTP status shows
	 * the generic network message. HTTP 200 with code 0 shows nothing.
	 */
	@Override
	public void onResult(ApiRequest apiRequest)
	{
		if (apiRequest.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (apiRequest.getResultCode() != 0)
			{
				DialogHelper.showNoticeWithCode(this, apiRequest.getResultMessage(), getString(R.string.label_confirm), 0, null);
				Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + apiRequest.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + apiRequest.getHttpStatus());
		}
	}

	@Override
	public void onCancel()
	{
	}
}
