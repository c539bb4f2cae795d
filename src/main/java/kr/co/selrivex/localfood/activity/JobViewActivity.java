/*
 * Shows one job posting, passed in the launching intent under "jobview". showJob fills the text
 * views and reveals the modify and delete buttons only when the posting's author farm matches the
 * logged-in farm. Modify reopens JobRegisterActivity in modify mode with the same item. Delete
 * asks for confirmation, then calls JobParser.deleteJob with this activity as callback. On
 * success, onResult returns to JobListActivity with CLEAR_TOP, SINGLE_TOP and delete mode so the
 * list reloads page 1.
 */
package kr.co.selrivex.localfood.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.farm.api.ApiRequest;

import app.farm.api.JobParser;

import app.json.JsonCallback;

import app.log.HashUtils;
import app.log.Logger;

import app.model.ParcelWide;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class JobViewActivity extends Activity implements JsonCallback {
    /**
     * Inside the anonymous dialog listener, "this" is the listener, so this field supplies the
     * activity as context and callback.
     */
    private JobViewActivity     self;
    private ParcelWide          jobItem;
    private LocalFood           localFood;
    private TextView            flagView;
    private TextView            titleView;
    private TextView            regNameAndDateView;
    private TextView            placeView;
    private TextView            peopleView;
    private TextView            periodView;
    private TextView            telephoneView;
    private TextView            contentsView;
    private TextView            jobTypeView;
    private Button              modifyButton;
    private Button              deleteButton;

    /**
     * Both buttons are hidden first and shown only for the author. The author check reads
     * this.jobItem while the other fields come from the parameter; onCreate passes the same
     * object.
     */
    private void showJob(ParcelWide job) {

        this.modifyButton.setVisibility(View.GONE);
        this.deleteButton.setVisibility(View.GONE);

        /* jobItem.getAuthorFarmNo() : 작성자, localFood.getFarmNo() : 로그인 아이디 */
        if(this.jobItem.getAuthorFarmNo().equals(this.localFood.getFarmNo())) {
            this.modifyButton.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.VISIBLE);
        }

        // "D" and "R" each get their own bracketed label, and any other status gets a blank
        // placeholder. A null status throws here.
        if(job.getStatus().equals("D")) {
            this.flagView.setText("[마감] ");
        } else if(job.getStatus().equals("R")) {
            this.flagView.setText("[모집] ");
        } else {
            this.flagView.setText("[      ] ");
        }

        this.titleView.setText(job.getTitle());
        // The registration date and period pass through HashUtils.insertSeparators with "." before
        // display.
        this.regNameAndDateView.setText(job.getRegName() + " / " + HashUtils.insertSeparators(job.getRegDate(), "."));
        this.placeView.setText(job.getPlace());
        this.peopleView.setText(job.getPeople());
        this.periodView.setText(HashUtils.insertSeparators(job.getPeriod(), "."));
        this.telephoneView.setText(job.getTelephone());
        this.jobTypeView.setText(job.getWork());
        // The contents are rendered as HTML markup rather than plain text.
        this.contentsView.setText(Html.fromHtml(job.getContents()));
    }

    /**
     * The only success path handled is deletion; other result codes show the server's message, and
     * a non-200 status shows a network notice.
     */
    @Override
    public void onResult(ApiRequest result) {
        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {

            if(result.getResultCode() == 0) {
                if (result.getPath().equals("/yongmun/app/job/jobDelProc.do")) {

                    Intent intent = new Intent(this, JobListActivity.class);
                    // These flags reuse the existing list instance and finish this screen. The
                    // list reads the delete mode in onResume and reloads page 1.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(JobListActivity.MODE_EXTRA, JobListActivity.MODE_DELETE);
                    startActivity(intent);
                }
            } else {
                DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm), 0, null);
                Logger.logDebug(
                        getClass().getName() + " onParsingTaskFinished :"
                                + result.getResultMessage());
            }
        } else {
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

    public void onClickModify(View v) {
        // The register screen reads the mode and the "jobview" item to prefill its fields.
        Intent intent = new Intent(this, JobRegisterActivity.class);
        intent.putExtra(JobListActivity.MODE_EXTRA, JobListActivity.MODE_MODIFY);
        intent.putExtra("jobview", this.jobItem);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_view);

        this.self               = this;
        this.localFood          = ((LocalFood) getApplicationContext());
        this.modifyButton       = (Button) findViewById(R.id.button_modify);
        this.deleteButton       = (Button) findViewById(R.id.button_delete);
        this.flagView           = (TextView) findViewById(R.id.text_view_flag);
        this.titleView          = (TextView) findViewById(R.id.text_view_title);
        this.regNameAndDateView = (TextView) findViewById(R.id.text_view_reg_name_and_date);
        this.placeView          = (TextView) findViewById(R.id.text_view_place);
        this.peopleView         = (TextView) findViewById(R.id.text_view_people);
        this.periodView         = (TextView) findViewById(R.id.text_view_recruitment_period);
        this.telephoneView      = (TextView) findViewById(R.id.text_view_telephone_inquiry);
        this.contentsView       = (TextView) findViewById(R.id.text_view_contents);
        this.jobTypeView        = (TextView) findViewById(R.id.text_view_job);

        // The launching intent must carry a "jobview" item; showJob dereferences it at once.
        this.jobItem = getIntent().getExtras().getParcelable("jobview");
        showJob(this.jobItem);
    }

    @Override
    protected void onResume() {
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_job_detail));
        super.onResume();
    }

    public void onClickDelete(View v) {
        // Deletion runs only when the negative button is pressed. The server result then arrives
        // in onResult under the jobDelProc path.
        DialogHelper.showIconDialog(
                this, 0, R.string.label_notice,
                R.string.message_do_you_want_delete_selected_item,
                R.string.label_no,
                R.string.label_yes,
                0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            JobParser.deleteJob(self, self,
                                    getString(R.string.label_loading),
                                    localFood.getFarmNo(),
                                    jobItem.getJobNo()
                            );
                        }
                    }
                },
                null,
                null
        );
    }
}
