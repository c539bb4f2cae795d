/*
 * Shows a farm's job postings as a paged list, starting from the first page carried in the
 * launching intent and growing through server requests. Every request's outcome returns through
 * onResult. Page results are appended after a "more" request, or replace the list after a
 * register, modify or delete reload. Detail results open JobViewActivity. The footer row stays
 * attached only while the server's total exceeds the loaded items. Other screens come back here
 * with CLEAR_TOP and SINGLE_TOP plus a mode extra; onNewIntent stores that intent so onResume can
 * read the mode once and reload page 1.
 */
package kr.co.selrivex.localfood.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.JobAdapter;

import app.model.ParcelWide;

import app.farm.api.ApiRequest;
import app.farm.api.JobParser;

import app.json.JsonCallback;

import app.log.Logger;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class JobListActivity extends ListActivity implements JsonCallback {

    /**
     * Extra key and values shared with the register and detail screens, always compared with
     * equals.
     */
    public static String MODE_EXTRA 	= "mode";
    public static String MODE_REGIST 	= "regist";
    public static String MODE_MODIFY 	= "modify";
    public static String MODE_DELETE 	= "delete";

    /**
     * The same list object is handed to JobAdapter and is never reassigned after onCreate, so
     * changing it and calling notifyDataSetChanged refreshes the rows.
     */
    private ArrayList<ParcelWide> jobList;

    private JobAdapter                  adapter;
    private ParcelWide                  selectedJob;
    private LocalFood                   localFood;
    private String                      mode;
    private TextView                    emptyView;
    private LinearLayout                footerView;
    /**
     * Server paging state: the total record count and the last loaded page index, which
     * onClickMore advances by one.
     */
    private int totalRecordCount;
    private int pageUnit;
    private int pageIndex;

    /**
     * Every request made here reports back to this method. Only an HTTP 200 reaches the
     * result-code branches; the empty-view update runs after each of them.
     */
    @Override
    public void onResult(ApiRequest result) {

        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {

            if(result.getResultCode() == 0) {

                if (result.getPath().equals("/yongmun/app/job/jobList.do.do")) { // 작업 목록
                    JobParser parser = (JobParser) result;

                    // Unboxing these map values throws NullPointerException if the server omits a
                    // key.
                    this.totalRecordCount = (Integer) parser.getResult().get("totRecordCount");
                    this.pageUnit = (Integer) parser.getResult().get("pageUnit");
                    this.pageIndex = (Integer) parser.getResult().get("pageIndex");
                    ArrayList pageJobs = (ArrayList) parser.getResult().get("joblist");

                    // A null mode means this page came from onClickMore and is appended. For
                    // example, 20 loaded rows plus a page of 10 gives 30.
                    if(this.mode == null) {
                        this.jobList.addAll(pageJobs);
                        this.adapter.notifyDataSetChanged();
                    } else if ((this.mode.equals(JobListActivity.MODE_REGIST)) || (this.mode
                            .equals(JobListActivity.MODE_MODIFY)) || (this.mode.equals(JobListActivity.MODE_DELETE))) {
                        // After a register, modify or delete, the page-1 reload replaces the whole
                        // list rather than appending to stale rows.
                        this.jobList.clear();
                        this.jobList.addAll(pageJobs);
                        this.adapter.notifyDataSetChanged();

                        // The footer count check keeps the footer from being attached twice across
                        // reloads.
                        if(this.totalRecordCount > this.jobList.size() && getListView().getFooterViewsCount() == 0) {
                            getListView().addFooterView(this.footerView);
                        }
                        // Setting the adapter again after adding a footer lets the ListView wrap
                        // the adapter with that footer.
                        getListView().setAdapter(this.adapter);
                        // Clearing the mode makes later "more" results append again.
                        this.mode = null;
                    }

                    // With a total of 25 and 25 rows loaded, the footer is dropped because no
                    // further page exists.
                    if(this.totalRecordCount <= this.jobList.size()) {
                        getListView().removeFooterView(this.footerView);
                    }
                } else if (result.getPath().equals("/yongmun/app/job/jobView.do")) { // 작업 상세조회
                    // The detail goes to JobViewActivity under "jobview", the key that screen
                    // reads in onCreate.
                    ParcelWide jobDetail = (ParcelWide) ((JobParser) result).getResult().get("jobview");
                    jobDetail.setCity(this.selectedJob.getJobNo());

                    Intent intent = new Intent(this, JobViewActivity.class);
                    intent.putExtra("jobview", jobDetail);
                    startActivity(intent);
                }

            } else if (result.getResultCode() == 1000) { // 목록 비우기
                // Result code 1000 is treated as an empty list: rows and footer are removed.
                this.jobList.clear();
                this.adapter.notifyDataSetChanged();
                getListView().removeFooterView(this.footerView);
            } else {
                DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm), 0, null);
                Logger.logDebug(
                        getClass().getName() + " onParsingTaskFinished :"
                                + result.getResultMessage());
            }

            if(this.jobList.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }

        } else {
            // A non-200 status gets a generic network notice, and the list is left untouched.
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
            Logger.logDebug(
                    getClass().getName() + " onParsingTaskFinished result.getStatus() :"
                            + result.getHttpStatus());
        }
    }

    @Override
    public void onProgress(Object progress) {}

    @Override
    public void onCancel() {}

    /**
     * The register screen returns here in regist mode on success, which triggers the page-1 reload
     * in onResume.
     */
    public void onClickJobRegist(View v) {

        Intent intent = new Intent(this, JobRegisterActivity.class);
        intent.putExtra(JobListActivity.MODE_EXTRA, JobListActivity.MODE_REGIST);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);

        // The application object supplies the logged-in farm number and the pending push sequence.
        this.localFood      = ((LocalFood) getApplicationContext());
        String pushViewSeq   = this.localFood.getPushViewSeq();

        // A push record other than "-1" opens that job's detail at once. It is reset to "-1"
        // afterwards so it fires only once.
        if(!pushViewSeq.equals("-1")) {
            this.selectedJob = new ParcelWide();
            this.selectedJob.setCity(pushViewSeq);

            JobParser.requestJobView(
                    this, this, getString(R.string.label_loading),
                    this.localFood.getFarmNo(), pushViewSeq
            );

            this.localFood.setPushViewSeq("-1");
        }

        this.emptyView      = (TextView) findViewById(R.id.textView_empty);
        this.footerView = (LinearLayout) View.inflate(this, R.layout.row_footer, null);

        // The launching intent must carry these extras; getExtras returns null otherwise and the
        // calls throw.
        this.jobList = getIntent().getExtras().getParcelableArrayList("joblist");
        this.totalRecordCount = getIntent().getExtras().getInt("totRecordCount");
        this.pageUnit = getIntent().getExtras().getInt("pageUnit");
        this.pageIndex = getIntent().getExtras().getInt("pageIndex");

        if(this.jobList.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

        this.adapter = new JobAdapter(this, this.jobList);

        // The footer is added before setAdapter, so the adapter is wrapped with it from the start.
        if(this.totalRecordCount > this.jobList.size()) {
            getListView().addFooterView(this.footerView);
        }

        getListView().setAdapter(this.adapter);

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Only the job number is sent; the full detail arrives later in onResult's jobView branch.
        selectedJob = this.jobList.get(position);
        JobParser.requestJobView(this, this, getString(R.string.label_loading),
                this.localFood.getFarmNo(), this.selectedJob.getJobNo());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would still return the first intent and miss
        // the new mode.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        // The mode is taken from the intent once; the reload's result clears it, so "more" appends again.
        this.mode = getIntent().getStringExtra(MODE_EXTRA);
        // Removing the extra stops the reload from repeating on later resumes, such as returning
        // from the detail screen.
        getIntent().removeExtra(MODE_EXTRA);
        // All three modes request page 1. The result replaces the list because mode is still set
        // when it arrives.
        if(this.mode != null) {
            if (this.mode.equals(JobListActivity.MODE_REGIST)) {
                JobParser.requestJobList(this, this, getString(R.string.label_loading),
                        localFood.getFarmNo(), 1);
            } else if(this.mode.equals(JobListActivity.MODE_MODIFY)) {
                JobParser.requestJobList(this, this, getString(R.string.label_loading),
                        localFood.getFarmNo(), 1);
            } else if(this.mode.equals(JobListActivity.MODE_DELETE)) {
                JobParser.requestJobList(this, this, getString(R.string.label_loading),
                        localFood.getFarmNo(), 1);
            }
        }
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_job_list));
        super.onResume();
    }

    public void onClickMore(View v) {
        // For example, pageIndex 2 requests page 3. Mode is null at this point, so the result is
        // appended.
        JobParser.requestJobList(this, this, getString(R.string.label_loading),
                localFood.getFarmNo(), this.pageIndex+1);
    }
}
