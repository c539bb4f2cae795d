/*
 * Entry screen for production plans. It fetches the farm's product list for either the previous or
 * the current calendar year and, when the list is non-empty, opens the plan list screen with it.
 * The clicked button sets the year field before the request goes out, and the response handler
 * forwards that same year along with the list.
 */
package kr.co.selrivex.localfood.activity.prodplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import model.ItemConclusion;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.ApiRequest;
import app.farm.api.FarmProdApi;

import app.json.JsonCallback;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import app.log.Logger;

public class ProductionPlanMenuActivity extends Activity implements JsonCallback {

    private LocalFood localFood;
    private int year;

    /**
     * Reads the list stored under the "farmprodlist.list" key; a null or empty list shows a notice
     * instead of navigating.
     */
    private void openPlanList(FarmProdApi result) {
        ArrayList<ItemConclusion> itemConclusions = (ArrayList<ItemConclusion>) result.getResult().get("farmprodlist.list");
        if (itemConclusions != null && itemConclusions.size() > 0) {
            Intent intent = new Intent(this, ProductionPlanActivity.class);
            intent.putParcelableArrayListExtra("farmprodlist.list", itemConclusions);
            // This is the year stored by the click handler when the request was sent.
            intent.putExtra("YEAR", year);
            startActivity(intent);
        } else {
            DialogHelper.showNotice(this, R.string.msg_no_product_list, R.string.label_confirm);
        }
    }

    /**
     * Only the product-list path is handled, and any other successful path is ignored. A non-zero
     * result code shows the server's message, and a non-200 status shows a network notice.
     */
    @Override
    public void onResult(ApiRequest request) {
        if (request.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (request.getResultCode() == 0) {
                if (request.getPath().equals("/yongmun/app/prod/farmProdList.do")) {
                    openPlanList((FarmProdApi) request);
                }
            } else {
                DialogHelper.showNoticeWithCode(this, request.getResultMessage(), getString(R.string.label_confirm), 0, null);
                Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished :" + request.getResultMessage());
            }
        } else {
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
            Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished result.getHttpStatus() :" + request.getHttpStatus());
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(Object progress) {
    }

    public void onClickPastProductionPlan(View view) {
        // Uses the calendar year before the current one.
        year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        FarmProdApi.requestFarmProdList(
                this,
                this,
                getString(R.string.label_loading),
                localFood.getFarmNo(),
                year
        );
    }

    public void onClickProductionPlanRegist(View view) {
        // Uses the current calendar year, and the list request is otherwise identical to the
        // previous-year one.
        year = Calendar.getInstance().get(Calendar.YEAR);
        FarmProdApi.requestFarmProdList(
                this,
                this,
                getString(R.string.label_loading),
                localFood.getFarmNo(),
                year
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_plan_menu);
    }

    @Override
    protected void onResume() {
        // Must run before the click handlers, which read the farm number from it.
        localFood = (LocalFood) getApplicationContext();
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_production_plan));
        super.onResume();
    }
}
