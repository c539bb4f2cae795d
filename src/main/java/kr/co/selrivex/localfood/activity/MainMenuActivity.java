/*
 * Serves the main menu after login. Most buttons start another screen directly, while sale
 * history, payment history, notices and jobs first request data and open their screen only when
 * onResult receives the response. onResult dispatches on the response path, and the saleMode field
 * carries which sale screen was asked for across that round trip. On creation the screen requests
 * the popup notice and runs any pending push action that the login screen left on the application
 * object, then confirms the push receipt with the server. Leaving the screen refreshes the sale
 * widgets, and onResume sends a logged-out user back to LoginActivity.
 */
package kr.co.selrivex.localfood.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;

import app.farm.api.AccountApi;
import app.farm.api.ApiRequest;
import app.farm.api.JobParser;
import app.farm.api.NoticeParser;
import app.farm.api.SaleApi;
import app.farm.api.ShipApi;
import app.json.JsonCallback;
import app.log.HashUtils;
import app.log.Logger;
import app.model.Notice;
import app.storage.ConfigStore;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.activity.diary.DiaryProdListActivity;
import kr.co.selrivex.localfood.activity.myinfo.MyInfoMenuActivity;
import kr.co.selrivex.localfood.activity.myinfo.ReceivedMessageActivity;
import kr.co.selrivex.localfood.activity.payment.PaymentHistoryListActivity;
import kr.co.selrivex.localfood.activity.prodplan.ProductionPlanMenuActivity;
import kr.co.selrivex.localfood.activity.sale.SaleHistorySearchActivity;
import kr.co.selrivex.localfood.activity.shipment.ShipmentPlanByOrderListActivity;
import kr.co.selrivex.localfood.activity.shipment.ShipmentPlanMenuActivity;
import kr.co.selrivex.localfood.activity.shipment.ShipmentPlanTypeMenuActivity;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.widget.NowSaleWidgetProvider;
import kr.co.selrivex.localfood.yongmun.R;

public class MainMenuActivity extends Activity implements JsonCallback {
    @Override
    public void onProgress(Object object) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Marker shown only when the session's new flag is Y.
     */
    private ImageView newImage;

    /**
     * Application object holding the session, farm number and pending push state; set in onCreate
     * and again in onResume.
     */
    private LocalFood app;

    /**
     * 1 for sale history and 2 for payment history. It is set just before the sale channel request
     * and read when its response arrives; any value other than 1 opens payment history.
     */
    private int saleMode;

    /**
     * The view argument is never used by these click handlers, so processPushAction can call them
     * with null.
     */
    public void onClickWeatherInfo(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", getString(R.string.url_weather));
        intent.putExtra("title", getString(R.string.label_wether_info));

        startActivity(intent);
    }

    public void onClickShipmentPlanning(View v) {
        Intent intent = new Intent(this, ShipmentPlanTypeMenuActivity.class);
        startActivity(intent);
    }

    public void onClickProductionPlanning(View v) {
        Intent intent = new Intent(this, ProductionPlanMenuActivity.class);
        startActivity(intent);
    }

    public void onClickHistoryManage(View v) {
        Intent intent = new Intent(this, DiaryProdListActivity.class);
        startActivity(intent);
    }

    /**
     * Sale and payment history share one sale channel request; the channel list from its response
     * is passed on to whichever screen saleMode selects.
     */
    public void onClickSaleHistory(View v) {
        saleMode = 1;
        SaleApi.requestSaleChnlList(this, this, getString(R.string.label_loading), app.getFarmNo());
    }

    public void onClickPaymentHistory(View v) {
        saleMode = 2;
        SaleApi.requestSaleChnlList(this, this, getString(R.string.label_loading), app.getFarmNo());
    }

    public void onClickNotice(View v) {
        // Requests page 1; NoticeListActivity opens from the response with the paging values.
        NoticeParser.requestNoticeList(this, this, getString(R.string.label_loading), app.getFarmNo(), 1);
    }

    public void onClickJob(View v) {
        JobParser.requestJobList(this, this, getString(R.string.label_loading), app.getFarmNo(), 1);

    }

    public void onClickMyInfo(View view) {
        Intent intent = new Intent(this, MyInfoMenuActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResult(ApiRequest result) {
        // Responses with result code 0 are dispatched on the exact request path, and a path with
        // no matching case does nothing.
        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (result.getResultCode() == 0) {
                switch (result.getPath()) {
                    case "/yongmun/app/sale/saleChnlList.do":
                        ArrayList saleChannels = (ArrayList) ((SaleApi) result).getResult().get("salechnllist");
                        // Declared in this case but reused by the later cases, because all cases
                        // of a switch share one scope.
                        Intent intent;

                        if (saleMode == 1) {
                            intent = new Intent(this, SaleHistorySearchActivity.class);
                        } else {
                            intent = new Intent(this, PaymentHistoryListActivity.class);
                        }
                        intent.putParcelableArrayListExtra("salechnllist", saleChannels);
                        startActivity(intent);
                        break;

                    case "/yongmun/app/notice/noticeList.do":

                        NoticeParser noticeResult = (NoticeParser) result;
                        ArrayList notices = (ArrayList) noticeResult.getResult().get("noticelist");

                        intent = new Intent(this, NoticeListActivity.class);
                        intent.putExtra("totRecordCount", (Integer) noticeResult.getResult().get("totRecordCount"));
                        intent.putExtra("pageUnit", (Integer) noticeResult.getResult().get("pageUnit"));
                        intent.putExtra("pageIndex", (Integer) noticeResult.getResult().get("pageIndex"));
                        intent.putExtra("noticelist", notices);

                        startActivity(intent);
                        break;

                    case "/yongmun/app/notice/noticeView.do":
                        NoticeParser noticeParser = (NoticeParser) result;
                        Notice selectedNotice = (Notice) noticeParser.getResult().get("noticeview");

                        // The popup opens only when the date stored under today is missing or
                        // differs from HashUtils.currentDate(); this class only reads that key.
                        if (selectedNotice != null) {
                            String today = HashUtils.currentDate();
                            String lastNoticePopupDate = ConfigStore.getValue(this, "today");
                            if (lastNoticePopupDate == null || !lastNoticePopupDate.equals(today)) {
                                Intent popupIntent = new Intent(this, NoticePopupActivity.class);
                                popupIntent.putExtra("noticeview", selectedNotice);
                                startActivity(popupIntent);
                            }
                        }
                        break;

                    case "/yongmun/app/job/jobList.do.do":
                        JobParser jobParser = (JobParser) result;
                        ArrayList jobList = (ArrayList) jobParser.getResult().get("joblist");

                        intent = new Intent(this, JobListActivity.class);
                        intent.putExtra("totRecordCount", (Integer) jobParser.getResult().get("totRecordCount"));
                        intent.putExtra("pageUnit", (Integer) jobParser.getResult().get("pageUnit"));
                        intent.putExtra("pageIndex", (Integer) jobParser.getResult().get("pageIndex"));
                        intent.putExtra("joblist", jobList);

                        startActivity(intent);
                        break;

                    // Clearing the push id once the server confirms receipt stops a later
                    // processPushAction from sending the confirmation again.
                    case "/yongmun/app/push/pushReceivedYes.do":
                        // 푸시 수신 완료 처리와 함께 처리할 내용.
                        app.setPushId("-1");
                        break;

                    case "/yongmun/app/ship/shipmentCodeList.do":
                        ArrayList list = (ArrayList) ((ShipApi) result).getResult().get("shipmentcodelist.list");

                        // A missing or empty shipment code list shows a notice instead of opening
                        // an empty list screen.
                        if (list != null && list.size() > 0) {
                            Intent orderListIntent = new Intent(this, ShipmentPlanByOrderListActivity.class);
                            orderListIntent.putParcelableArrayListExtra("shipmentcodelist.list", list);
                            startActivity(orderListIntent);
                        } else {
                            DialogHelper.showNotice(this, R.string.msg_no_order_shipment_list, R.string.label_confirm);
                        }
                        break;
                }

            } else if (result.getPath().equals("/yongmun/app/job/jobList.do.do")) {
                // Result code 1000 from the job list opens JobListActivity with zero paging values
                // and an empty list; any other job list failure shows nothing.
                if (result.getResultCode() == 1000) {
                    Intent intent = new Intent(this, JobListActivity.class);
                    intent.putExtra("totRecordCount", 0);
                    intent.putExtra("pageUnit", 0);
                    intent.putExtra("pageIndex", 0);
                    intent.putExtra("joblist", new ArrayList<>());

                    startActivity(intent);
                }
            } else if (result.getPath().equals("/yongmun/app/notice/noticeView.do")) {
                // A failed popup notice request shows no dialog.
            } else {
                DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm),
                        0, null);
            }
        } else {
            // Any non-200 status shows the network notice, whichever request it was.
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm,
                    0, null);
        }
    }

    /**
     * Opens the screen chosen by the pushView code, 1 to 11, that was left on the application
     * object; an unknown code matches no case. It reads application state rather than the intent.
     * Resetting pushView to -1 afterwards keeps a later call from repeating the action.
     */
    private void processPushAction() {
        if (app != null && app.getPushView() != null) {
            String action = app.getPushView();

            switch (action) {
                case "1":
                    ShipApi.requestShipmentCodeList(this, this, getString(R.string.label_loading));
                    break;

                case "2":
                    startActivity(new Intent(this, ShipmentPlanMenuActivity.class));
                    break;

                case "3":
                    onClickSaleHistory(null);
                    break;

                case "4":
                    onClickPaymentHistory(null);
                    break;

                case "5":
                    onClickProductionPlanning(null);
                    break;

                case "6":
                    onClickHistoryManage(null);
                    break;

                case "7":
                    onClickWeatherInfo(null);
                    break;

                case "8":
                    onClickNotice(null);
                    break;

                case "9":
                    onClickJob(null);
                    break;

                case "10":
                    onClickMyInfo(null);
                    break;

                case "11":
                    startActivity(new Intent(this, ReceivedMessageActivity.class));
                    break;
            }
            app.setPushView("-1");
            // Only the notice and job lists consume the push record; left set, a later list would open that record.
            if (!action.equals("8") && !action.equals("9")) app.setPushViewSeq("-1");
            // A pushId other than -1 is confirmed to the server with the device token and the
            // stored farm number; onResult resets it to -1 once that call succeeds.
            String pushId = app.getPushId();
            if (!pushId.equals("-1")) {
                AccountApi.confirmPushReceived(this, this, getString(R.string.label_loading),
                        FirebaseInstanceId.getInstance().getToken(),
                        pushId,
                        ConfigStore.getValue(this, "farmNo"));

            }
        }
    }

    /**
     * Broadcasts APP_WIDGET_LIST_UPDATE to each NowSaleWidgetProvider instance, using the widget
     * id as the PendingIntent request code so each widget's intent stays distinct. A cancelled
     * PendingIntent is logged and the loop goes on.
     */
    private void updateWidget(Context context) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context, NowSaleWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

        for (int appWidgetId : appWidgetIds) {
            try {
                Intent intent = new Intent(getApplicationContext(), NowSaleWidgetProvider.class);
                intent.setAction("APP_WIDGET_LIST_UPDATE");
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                PendingIntent updatePendingIntent = PendingIntent
                        .getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                updatePendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Logger.logDebug(getClass().getName() + " updateWidget | CanceledException, e:" + e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        newImage = (ImageView) findViewById(R.id.imageViewNew);
        app = (LocalFood) getApplicationContext();

        // The popup notice is requested on every creation; the once-per-day check is made when the
        // response arrives.
        NoticeParser.requestNoticePopup(this, this, getString(R.string.label_loading), app.getFarmNo());

        if (app.getSession().getNewYn().equals("Y")) {
            newImage.setVisibility(View.VISIBLE);
        } else {
            newImage.setVisibility(View.GONE);
        }

        processPushAction();
    }

    @Override
    protected void onDestroy() {
        // Refreshes the widgets on every destroy, whatever the auto-login setting.
        updateWidget(getApplicationContext());
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent keeps getIntent in step with the newest intent, while processPushAction still
        // acts on the application object's push state.
        setIntent(newIntent);

        processPushAction();
    }

    @Override
    protected void onResume() {
        super.onResume();

        app = (LocalFood) getApplicationContext();

        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_localfood));

        // Checked on every resume, so returning here after a logout leads to the login screen and
        // finishes this activity.
        if (!app.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

}
