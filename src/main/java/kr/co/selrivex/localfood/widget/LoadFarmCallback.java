/*
 * Receives the sale-list response for one widget and hands it, with the views and ids its
 * LoadFarmRunnable holds, to the provider's result handler.
 */
package kr.co.selrivex.localfood.widget;

import app.farm.api.ApiRequest;
import app.json.JsonCallback;

class LoadFarmCallback implements JsonCallback {
    final LoadFarmRunnable runnable;

    LoadFarmCallback(LoadFarmRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onProgress(Object progress) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(ApiRequest request) {
        // index picks the one widget id this load updates; the whole id array still goes along for
        // the data-changed notice.
        runnable.widgetProvider.updateWidgetWithResult(
                runnable.manager, runnable.views, runnable.appWidgetIds, runnable.appWidgetIds[runnable.index], request);
    }
}
