/*
 * Form for creating or editing a job posting; the "mode" extra picks which one. Regist mode
 * prefills the farm's address and phone, a headcount of 0, and a period one month ahead. Modify
 * mode fills the fields from the "jobview" item. The recruitment period is kept as button text in
 * yyyy.MM.dd form, set either by those defaults or by the date picker. It is stripped of dots into
 * yyyyMMdd for both validation and submission. On a successful save, onResult returns to
 * JobListActivity with a mode extra so the list reloads page 1.
 */
package kr.co.selrivex.localfood.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.farm.api.ApiRequest;

import app.json.JsonCallback;

import app.log.HashUtils;
import app.log.Logger;

import app.farm.api.JobParser;

import app.model.ParcelWide;

import datepicker.DatePickerDialog2;
import datepicker.DatePickerListener;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class JobRegisterActivity extends FragmentActivity implements JsonCallback, View.OnClickListener {

    private LocalFood   localFood;
    private EditText    titleEdit;
    private EditText    placeEdit;
    private EditText    contentsEdit;
    private EditText    jobEdit;
    private EditText    peopleEdit;
    private Button      periodButton;
    private EditText    telephoneEdit;
    /**
     * Must be non-null: onCreate, onResume and onClickRegister all call equals on it.
     */
    private String      mode;
    /**
     * Set only in modify mode; it supplies the job number sent with modifyJob.
     */
    private ParcelWide  jobItem;

    /**
     * A null item leaves every field as it is.
     */
    private void fillFields(ParcelWide jobItem) {
        if(jobItem != null) {
            this.titleEdit.setText(jobItem.getTitle());
            this.contentsEdit.setText(jobItem.getContents());
            this.placeEdit.setText(jobItem.getPlace());
            this.jobEdit.setText(jobItem.getWork());
            this.peopleEdit.setText(jobItem.getPeople());
            this.periodButton.setText(HashUtils.insertSeparators(jobItem.getPeriod(), "."));
            this.telephoneEdit.setText(jobItem.getTelephone());
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, focusing that field where
     * it has one and showing its notice. The contents field is read but not checked.
     */
    private boolean validateInput() {
        String title = this.titleEdit.getText().toString().trim();
        String contents = this.contentsEdit.getText().toString().trim();
        String place = this.placeEdit.getText().toString().trim();
        String job = this.jobEdit.getText().toString().trim();
        String people = this.peopleEdit.getText().toString().trim();
        // Removing the dots turns yyyy.MM.dd into an eight-digit yyyyMMdd string that parseInt can
        // compare.
        String period = this.periodButton.getText().toString().replace(".", "").trim();
        String telephone = this.telephoneEdit.getText().toString().trim();


        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. Zero-padding makes yyyyMMdd numbers sort
        // in date order, so a single integer comparison orders two dates.
        String today = calendar.get(Calendar.YEAR) + String.format("%02d",(calendar.get(Calendar.MONTH) + 1)) + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));

        if (title.equals("")) {
            this.titleEdit.requestFocus();
            DialogHelper.showNoticeRes(this, R.string.job_msg_validation_item_title, R.string.label_confirm, 0, null);
            return false;
        }
        if (place.equals("")) {
            this.placeEdit.requestFocus();
            DialogHelper.showNoticeRes(this, R.string.job_msg_validation_item_jobplace, R.string.label_confirm, 0, null);
            return false;
        }
        if (job.equals("")) {
            this.jobEdit.requestFocus();
            DialogHelper.showNoticeRes(this, R.string.job_msg_validation_item_job, R.string.label_confirm, 0, null);
            return false;
        }
        if (people.equals("")) {
            this.peopleEdit.requestFocus();
            DialogHelper.showNoticeRes(this, R.string.job_msg_validation_item_people, R.string.label_confirm, 0, null);
            return false;
        }
        // The period must be strictly after today; today's own date is rejected. parseInt throws
        // if the button text is not all digits once the dots are removed.
        if(Integer.parseInt(period) <= Integer.parseInt(today)) {
            DialogHelper.showNoticeRes(this, R.string.job_msg_validation_period, R.string.label_confirm, 0, null);
            return false;
        }
        if (telephone.equals("")) {
            this.telephoneEdit.requestFocus();
            DialogHelper.showNoticeRes(this, R.string.job_msg_validation_item_tel, R.string.label_confirm, 0, null);
            return false;
        }

        return true;
    }

    /**
     * Only the two save paths lead anywhere on success; any other result code shows the server's
     * message.
     */
    @Override
    public void onResult(ApiRequest result) {

        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {

            if (result.getResultCode() == 0) {
                if (result.getPath().equals("/yongmun/app/job/jobRegProc.do")) {

                    Intent intent = new Intent(this, JobListActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses the existing list instance and finishes the
                    // screens above it, including this form. The list then gets this intent
                    // through onNewIntent and reads the mode in onResume.
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(JobListActivity.MODE_EXTRA, JobListActivity.MODE_REGIST);

                    startActivity(intent);

                } else if (result.getPath().equals("/yongmun/app/job/jobModifyProc.do")) {

                    Intent intent = new Intent(this, JobListActivity.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(JobListActivity.MODE_EXTRA, JobListActivity.MODE_MODIFY);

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_register);

        this.localFood      = ((LocalFood) getApplicationContext());

        this.titleEdit      = (EditText) findViewById(R.id.edit_text_title);
        this.placeEdit      = (EditText) findViewById(R.id.edit_text_place);
        this.contentsEdit   = (EditText) findViewById(R.id.edit_text_contents);
        this.jobEdit        = (EditText) findViewById(R.id.edit_text_job);
        this.peopleEdit     = (EditText) findViewById(R.id.edit_text_people);
        this.periodButton   = (Button) findViewById(R.id.button_recruitment_period);
        this.telephoneEdit  = (EditText) findViewById(R.id.edit_text_telephone_inquiry);

        this.periodButton.setOnClickListener(this);

        // A missing extra leaves mode null, and the equals call below throws.
        this.mode = getIntent().getStringExtra(JobListActivity.MODE_EXTRA);
        if(this.mode.equals(JobListActivity.MODE_REGIST)) {
            this.placeEdit.setText(this.localFood.getSession().getFarmAddress());
            this.telephoneEdit.setText(this.localFood.getSession().getTelephone());

            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls the year over, so a date in the last month gives a January date
            // of the next year.
            calendar.add(Calendar.MONTH, 1);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            this.peopleEdit.setText("0");
            // Written in the same yyyy.MM.dd form that validateInput and onClick parse back.
            this.periodButton.setText(year + "." + String.format("%02d", (month + 1))+ "." +String.format("%02d", day));

        } else if(this.mode.equals(JobListActivity.MODE_MODIFY)) {
            ((Button) findViewById(R.id.button_register)).setText(R.string.label_save);
            // The item is the one JobViewActivity put under "jobview".
            this.jobItem = getIntent().getExtras().getParcelable("jobview");
            fillFields(this.jobItem);
        }
    }

    @Override
    protected void onResume() {

        this.localFood = ((LocalFood) getApplicationContext());
        // The title depends on the mode; any other value binds no navigation.
        if(this.mode.equals(JobListActivity.MODE_REGIST)) {
            NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_job_register));
        } else if(this.mode.equals(JobListActivity.MODE_MODIFY)) {
            NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_job_modify));
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The picker's result is written back to the button in yyyy.MM.dd form, which keeps it
        // parseable by validateInput and by this method.
        if(v == this.periodButton) {
            final DatePickerDialog2 dialog = new DatePickerDialog2();
            dialog.setOnDateSelectedListener(new DatePickerListener() {
                @Override
                public void onDateSelected(Date date, View calendarView) {
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    periodButton.setText(year + "." +String.format("%02d", (month + 1))+ "." +  String.format("%02d", day));
                    dialog.dismiss();
                }
            });

            // split takes a regular expression, so the dot is escaped. dates[0] is the year and
            // dates[1] the one-based month text; the day is not passed.
            String[] dates = this.periodButton.getText().toString().split("\\.");
            Bundle bundle = new Bundle();
            bundle.putInt("year", Integer.parseInt(dates[0]));
            bundle.putInt("month", Integer.parseInt(dates[1]));
            bundle.putString("dialogTitle", "날짜 선택");
            dialog.setArguments(bundle);

            dialog.show(getSupportFragmentManager(), "dialogTag");
        }
    }

    public void onClickRegister(View v) {

        // Fields are read again untrimmed; the trimmed copies in validateInput are used only for
        // the checks.
        if(validateInput()) {

            String title = this.titleEdit.getText().toString();
            String contents = this.contentsEdit.getText().toString();
            String place = this.placeEdit.getText().toString();
            String job = this.jobEdit.getText().toString();
            String people = this.peopleEdit.getText().toString();
            // Sent as yyyyMMdd, the same form validateInput checked.
            String period = this.periodButton.getText().toString().replace(".", "");
            String telephone = this.telephoneEdit.getText().toString();

            if(this.mode.equals(JobListActivity.MODE_REGIST)) {
                JobParser.registerJob(this, this, getString(R.string.label_loading),
                        this.localFood.getFarmNo(), title, contents, place, job, people, period, telephone);
            } else if(this.mode.equals(JobListActivity.MODE_MODIFY)) {
                // Modify also sends the existing job number so the server updates that job.
                JobParser.modifyJob(this, this, getString(R.string.label_loading),
                        this.localFood.getFarmNo(), title, contents, place, job, people, period, telephone, this.jobItem.getJobNo());
            }
        }
    }

    public void onClickCancle(View v) {

        // The form closes only when the negative button is pressed; any other choice keeps the
        // user on the form.
        DialogHelper.showIconDialog(
                this, 0, R.string.label_notice,
                R.string.message_do_you_want_cancle_regist,
                R.string.label_no,
                R.string.label_yes,
                0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            finish();
                        }
                    }
                },
                null,
                null
        );

    }
}
