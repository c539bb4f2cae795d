/*
 * Drives a home-screen widget that lists the current sale summary. onUpdate builds each widget's
 * views and click intents and clears the shared static list; it is also reached from the refresh
 * button's broadcast. When auto-login is on and the network is up, it posts a LoadFarmRunnable to
 * one background HandlerThread. The response returns through LoadFarmCallback into
 * updateWidgetWithResult, which stores the list and pushes the same views again.
 * NowSaleWidgetService then reads the list through getNowSaleList once notified that data changed.
 */
package kr.co.selrivex.localfood.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RemoteViews;

import app.farm.api.ApiRequest;
import app.log.Logger;
import log.NetworkChecker;
import app.model.NowSale;
import app.storage.ConfigStore;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.selrivex.localfood.activity.LoginActivity;
import kr.co.selrivex.localfood.yongmun.R;

public class NowSaleWidgetProvider extends AppWidgetProvider {
    /**
     * One list for all widget instances, so the latest response is what every widget shows; null
     * means no data, which the list shows as its empty view.
     */
    private static ArrayList<NowSale> nowSaleList;

    /**
     * Static so the thread survives across provider instances, which the system creates per
     * broadcast.
     */
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    /**
     * The first instance starts the worker thread, and every later instance posts its loads to
     * that same thread.
     */
    public NowSaleWidgetProvider() {
        if (workerThread == null) {
            workerThread = new HandlerThread("NowSleWidgetProvider-worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    private String currentTimeText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("(yyyy년 MM월 dd일 HH:mm 기준)");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handles the refresh button's custom action and update broadcasts that carry a single
        // widget id. Updates carrying only EXTRA_APPWIDGET_IDS fall through to super.onReceive.
        if (intent.getAction().equals("APP_WIDGET_LIST_UPDATE")
                || intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                onUpdate(context, appWidgetManager, new int[]{appWidgetId});
            }
        }

        // Chained so the base class still dispatches its standard broadcasts to onUpdate and the
        // other callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            // A fresh RemoteViews per widget. The same object is later handed to the load and
            // pushed again with the result, so everything set on it here persists.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_sale_history);

            Intent serviceIntent = new Intent(context, NowSaleWidgetService.class);
            rv.setRemoteAdapter(R.id.ListViewNowSaleList, serviceIntent);

            rv.setEmptyView(R.id.ListViewNowSaleList, R.id.TextViewEmpty);

            // 새로 고침 버튼을 누를 때 브로드 캐스트에 전송할 이벤트를 지정합니다.
            Intent intentRefresh = new Intent(context, NowSaleWidgetProvider.class);
            intentRefresh.setAction("APP_WIDGET_LIST_UPDATE");

            // 인텐트에 위젯 ID를 담습니다.
            intentRefresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);

            // 인텐트를 PendingIntent 형태로 바꿉니다.
            PendingIntent pendingIntentRefresh = PendingIntent.getBroadcast(context, appWidgetIds[i],
                    intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT);

            // 인텐트를 뷰에 설정합니다. 이제 새로 고침 버튼을 누르면 브로드 캐스트에 전송할 이벤트가 실행됩니다.
            rv.setOnClickPendingIntent(R.id.ButtonRefresh, pendingIntentRefresh);

            // 메인 버튼을 누르면 메인 화면을 표시.
            Intent intentMain = new Intent(context, LoginActivity.class);
            intentMain.putExtra("linkView", "0");
            intentMain.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);

            // Request codes id, id+1 and id+2 keep the three activity PendingIntents distinct,
            // since extras alone don't make PendingIntents differ. FLAG_CANCEL_CURRENT replaces
            // any earlier one with the same code.
            PendingIntent pendingIntentMain = PendingIntent.getActivity(context, appWidgetIds[i],
                    intentMain, PendingIntent.FLAG_CANCEL_CURRENT);

            rv.setOnClickPendingIntent(R.id.LinearLayoutGotoMain, pendingIntentMain);

            // 등록된 리스트가 없을 때 Empty Text를 클릭하면 메인 화면을 표시.
            Intent intentEmpty = new Intent(context, LoginActivity.class);
            intentEmpty.putExtra("linkView", "0");
            intentEmpty.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            PendingIntent pendingIntentEmpty = PendingIntent.getActivity(context, appWidgetIds[i] + 1,
                    intentEmpty, PendingIntent.FLAG_CANCEL_CURRENT);

            rv.setOnClickPendingIntent(R.id.TextViewEmpty, pendingIntentEmpty);

            // 판매 현황 아이템 클릭 시 linkView 3으로 LoginActivity를 표시.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("linkView", "3");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetIds[i] + 2,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Template for row clicks; each row's fill-in intent from the factory is merged into
            // it.
            rv.setPendingIntentTemplate(R.id.ListViewNowSaleList, pendingIntent);

            rv.setTextViewText(R.id.TextViewCurrentTime, currentTimeText());

            // 카운트가 지정된 경우에만 뷰에서 Empty 텍스트를 삭제해줍니다.
            rv.setEmptyView(R.id.ListViewNowSaleList, R.id.TextViewEmpty);

            String autoLogin = ConfigStore.getValue(context, "autoLogin");
            // Cleared before any load, so the notify below makes the factory report zero rows and
            // show the empty view with the status text set next.
            nowSaleList = null;

            // Loading only happens when autoLogin is stored and isn't "N"; a missing value counts
            // as off.
            if (autoLogin != null && !autoLogin.equals("N")) {
                if (NetworkChecker.isConnected(context)) {
                    rv.setTextViewText(R.id.TextViewEmpty, "데이터를 불러오고 있습니다.");

                    // Posted Runnables are messages with what 0, so this drops any load of an
                    // earlier update that hasn't started yet, and keeps this update's other widgets.
                    if (i == 0) workerHandler.removeMessages(0);
                    workerHandler.post(new LoadFarmRunnable(this, context, appWidgetManager, rv, appWidgetIds, i));
                } else {
                    rv.setTextViewText(R.id.TextViewEmpty, "네트워크가 원활하지 않습니다.\n잠시 후 다시 시도해 주세요.");
                }
            } else {
                rv.setTextViewText(R.id.TextViewEmpty, "자동 로그인으로 설정해주세요.");
            }

            // Pushes the status text now; the posted load pushes these views again once the
            // response arrives.
            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
            // Sent for every id of this call on each pass, so the factory rereads the shared list.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.ListViewNowSaleList);
        }
    }

    /**
     * Called from LoadFarmCallback when the request finishes. The list is stored only when the
     * HTTP status is 200, the result code is 0 and the path is the sale-list endpoint. Otherwise
     * the empty view shows the server message or a network message. A response for another path
     * leaves the views as they were.
     */
    final void updateWidgetWithResult(AppWidgetManager appWidgetManager, RemoteViews rv, int[] appWidgetIds, int widgetId,
            ApiRequest request) {
        if (request.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (request.getResultCode() == 0) {
                if (request.getPath().equals("/yongmun/app/sale/nowSaleList.do")) {
                    // Unchecked cast of the "nowsalelist" entry. A missing entry leaves the list
                    // null, so the timestamp isn't refreshed and the list shows as empty.
                    nowSaleList = (ArrayList<NowSale>) request.getResult().get("nowsalelist");

                    if (nowSaleList != null) {
                        rv.setTextViewText(R.id.TextViewCurrentTime, currentTimeText());
                    }

                    rv.setTextViewText(R.id.TextViewEmpty, "조회된 목록이 없습니다.");
                }
            } else {
                Logger.logDebug(NowSaleWidgetProvider.this.getClass().getName() + " onParsingTaskFinished :"
                        + request.getResultMessage());

                rv.setTextViewText(R.id.TextViewEmpty, request.getResultMessage());
            }
        } else {
            Logger.logDebug(NowSaleWidgetProvider.this.getClass().getName() + " onParsingTaskFinished result.getStatus() : "
                    + request.getHttpStatus());

            rv.setTextViewText(R.id.TextViewEmpty, "네트워크가 원활하지 않습니다.\n잠시 후 다시 시도해 주세요.");
        }

        // Reached on every branch, so the widget gets a final state and the factory rereads the
        // list.
        appWidgetManager.updateAppWidget(widgetId, rv);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.ListViewNowSaleList);
    }

    public static ArrayList<NowSale> getNowSaleList() {
        // Returns the shared object itself, so the factory's onDestroy clear() empties this list
        // too.
        return nowSaleList;
    }
}
