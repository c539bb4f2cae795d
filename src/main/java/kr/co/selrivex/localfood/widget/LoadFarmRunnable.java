/*
 * Runs on the provider's worker thread as one posted load. It reads the saved farm number and
 * requests the current sale list, routing the response to a LoadFarmCallback built around this
 * runnable.
 */
package kr.co.selrivex.localfood.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import app.farm.api.SaleApi;
import app.storage.ConfigStore;

class LoadFarmRunnable implements Runnable {
    final NowSaleWidgetProvider widgetProvider;
    final Context context;
    final AppWidgetManager manager;
    final RemoteViews views;
    final int[] appWidgetIds;
    /**
     * Position in appWidgetIds of the widget this load updates.
     */
    final int index;

    LoadFarmRunnable(NowSaleWidgetProvider widgetProvider, Context context, AppWidgetManager manager,
            RemoteViews rv, int[] appWidgetIds, int index) {
        this.widgetProvider = widgetProvider;
        this.context = context;
        this.manager = manager;
        this.views = rv;
        this.appWidgetIds = appWidgetIds;
        this.index = index;
    }

    @Override
    public void run() {
        // The callback reads this object's fields when the response arrives, so they must stay set
        // until then.
        LoadFarmCallback callback = new LoadFarmCallback(this);
        String farmNo = ConfigStore.getValue(context, "farmNo");

        SaleApi.requestNowSaleList(context, callback, null, farmNo);
    }
}
