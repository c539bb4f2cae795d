/*
 * Shows a paged list of notices. The list starts from the first page passed in the intent, and
 * later pages are appended as the footer's more button requests them. Tapping a row, or a notice
 * sequence left by a push message, requests that notice's detail, and the response opens
 * NoticeViewActivity. Each page response replaces the paging fields, and these decide when the
 * footer goes away.
 */
package kr.co.selrivex.localfood.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.NoticeAdapter;
import app.farm.api.ApiRequest;
import app.farm.api.NoticeParser;
import app.json.JsonCallback;
import app.log.Logger;
import app.model.Notice;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class NoticeListActivity extends ListActivity implements JsonCallback {
    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(Object object) {
    }

    private NoticeAdapter adapter;
    private ArrayList<Notice> notices;
    private LinearLayout footerView;

    /**
     * Total notices on the server, page size and last page loaded; pageIndex + 1 is the next page
     * to request.
     */
    private int totRecordCount;
    private int pageUnit;
    private int pageIndex;

    private Notice selectedNotice;
    private LocalFood app;

    /**
     * Requests the page after the last one loaded; the response replaces pageIndex, so repeated
     * taps walk through the pages in order.
     */
    public void onClickMore(View v) {
        NoticeParser.requestNoticeList(this, this, getString(R.string.label_loading), app.getFarmNo(),
                pageIndex + 1);
    }

    @Override
    public void onResult(ApiRequest result) {
        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (result.getResultCode() == 0) {
                if (result.getPath().equals("/yongmun/app/notice/noticeList.do")) {
                    NoticeParser noticeResult = (NoticeParser) result;

                    totRecordCount = (Integer) noticeResult.getResult().get("totRecordCount");
                    pageUnit = (Integer) noticeResult.getResult().get("pageUnit");
                    pageIndex = (Integer) noticeResult.getResult().get("pageIndex");
                    ArrayList pageNotices = (ArrayList) noticeResult.getResult().get("noticelist");

                    // Each page is appended to notices before the adapter is notified, so earlier
                    // rows stay in place.
                    notices.addAll(pageNotices);

                    adapter.notifyDataSetChanged();

                    // Example: with 25 in total and 10 per page, the footer stays after 10 and 20
                    // rows are loaded, and page 3 brings 25 rows, where 25 <= 25 removes it.
                    if (totRecordCount <= notices.size()) {
                        getListView().removeFooterView(footerView);
                    }
                } else if (result.getPath().equals("/yongmun/app/notice/noticeView.do")) {
                    NoticeParser noticeParser = (NoticeParser) result;
                    Notice noticeDetail = (Notice) noticeParser.getResult().get("noticeview");
                    // Opened from a push message there is no tapped row to copy the sequence from.
                    if (selectedNotice != null) {
                        noticeDetail.setNoticeSeq(selectedNotice.getNoticeSeq());
                    }

                    Intent intent = new Intent(this, NoticeViewActivity.class);
                    intent.putExtra("noticeview", noticeDetail);
                    startActivity(intent);
                }
            } else {
                DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm),
                        0, null);

                Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
            }
        } else {
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm,
                    0, null);
            Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_list);
        app = (LocalFood) getApplicationContext();

        footerView = (LinearLayout) View.inflate(this, R.layout.row_footer, null);

        // A push-selected notice is requested before the list is built, and its sequence is
        // cleared at once, so reopening the list does not open it again.
        String pushViewSeq = app.getPushViewSeq();
        if (!pushViewSeq.equals("-1")) {
            NoticeParser.requestNoticeView(this, this, getString(R.string.label_loading),
                    app.getFarmNo(), pushViewSeq);
            app.setPushViewSeq("-1");
        }

        notices = getIntent().getExtras().getParcelableArrayList("noticelist");

        totRecordCount = getIntent().getExtras().getInt("totRecordCount");
        pageUnit = getIntent().getExtras().getInt("pageUnit");
        pageIndex = getIntent().getExtras().getInt("pageIndex");

        adapter = new NoticeAdapter(this, notices);

        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        if (totRecordCount > notices.size()) {
            getListView().addFooterView(footerView);
        }

        getListView().setAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Kept so the detail response can be given this row's sequence.
        selectedNotice = notices.get(position);

        NoticeParser.requestNoticeView(this, this, getString(R.string.label_loading),
                app.getFarmNo(), selectedNotice.getNoticeId());
    }

    @Override
    protected void onResume() {
        // Refreshes the rows on every return, such as after viewing a notice.
        adapter.notifyDataSetChanged();

        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_notice_list));

        super.onResume();
    }

}
