/*
 * Loads the URL from the "url" extra in a JavaScript-enabled WebView, under a navigation bar
 * titled with the "title" extra. Link loads stay in this WebView through the client callback, and
 * a finished page dismisses the shared progress dialog. JavaScript alerts become app dialogs, and
 * cookie syncing runs only between onResume and onPause.
 */
package kr.co.selrivex.localfood.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.ui.DialogHelper;
import app.ui.NavigationBar;
import web.CustomWebViewClient;
import web.JsDialogChromeClient;

import kr.co.selrivex.localfood.yongmun.R;

public class WebViewActivity extends Activity implements CustomWebViewClient.WebViewCallback, JsDialogChromeClient.ChromeCallback
{
	private WebView webView;
	private String url;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getInstance in onPause and onResume depends on this instance having been created first.
		CookieSyncManager.createInstance(this);

		setContentView(R.layout.activity_web_view);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		webView = (WebView)findViewById(R.id.webView);
		webView.setWebViewClient(new CustomWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new JsDialogChromeClient(this));
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// A secure page here never loads plain HTTP subresources.
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			// Back walks WebView history only when there is history and the current URL does not
			// contain the start URL. For example, pressing back on the start page, or on any page
			// whose URL includes it, finishes the activity.
			if (webView.canGoBack() && !webView.getUrl().contains(url))
			{
				webView.goBack();
				return true;
			}
			else
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void shouldOverrideUrl(WebView webView, String url)
	{
		webView.loadUrl(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		DialogHelper.dismissProgress();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume()
	{
		NavigationBar.getInstance().bindNavigation(this, title);
		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}

	@Override
	public void onJsAlert(WebView view, String message, String url, final JsResult result) {
		// The page waits until the JsResult is confirmed or cancelled. The positive button
		// confirms, and any other button cancels.
		DialogHelper.showNoticeWithCode(this, message, getString(R.string.label_confirm), 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					result.confirm();
				}else{
					result.cancel();
				}
			}
		});
	}
}
