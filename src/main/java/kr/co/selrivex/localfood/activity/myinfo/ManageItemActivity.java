/*
 * Displays one farm item's detail read-only, from two Parcelables placed in the launching Intent.
 * "farmitem" supplies the category and item name, and "farmitemview" supplies the cultivation,
 * shipment, contract and certification values. ManageItemListActivity sends both after its detail
 * request succeeds, so nothing is fetched here. Range fields are built by joining two values with
 * "~", and every other field is shown as the getter returns it.
 */
package kr.co.selrivex.localfood.activity.myinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.farm.api.ApiRequest;
import app.json.JsonCallback;
import app.log.Logger;
import app.model.ParcelLarge;
import app.model.ParcelNamed;
import app.ui.DialogHelper;
import app.ui.NavigationBar;

import java.net.HttpURLConnection;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * 품목관리 화면 리스트 항목 상세 페이지
 *
 */
public class ManageItemActivity extends Activity implements JsonCallback {

    private LocalFood localFood;

    @Override
    public void onProgress(Object userState) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_item);

        // 품목 이름 값 셋팅
        ParcelNamed farmItem = (ParcelNamed) getIntent().getExtras().getParcelable("farmitem");

        // Both extras must be present, because getExtras() and the casts are used without checks;
        // launching without them makes onCreate throw.
        TextView category = (TextView) findViewById(R.id.text_view_category);
        TextView seedName = (TextView) findViewById(R.id.text_view_small_name);
        // The category and item name come from the list entry the user tapped, not from the detail
        // reply.
        category.setText(farmItem.getCategory());
        seedName.setText(farmItem.getItemName());

        // 품목 상세정보 값 셋팅
        ParcelLarge itemValue = (ParcelLarge) getIntent().getExtras().getParcelable("farmitemview");

        TextView inSeasonTime              = (TextView) findViewById(R.id.text_view_in_season_time_dd);              // 재배기간
        TextView cultivAcrPyeongNum        = (TextView) findViewById(R.id.text_view_cultiv_acr_pyeong_num);        // 재배면적
        TextView cultivShpCd               = (TextView) findViewById(R.id.text_view_cultiv_shp_cd);               // 재배형태
        TextView sowDd                     = (TextView) findViewById(R.id.text_view_sow_dd);                     // 파종/접목입식(예정)일
        TextView shipmentExpctFrDd         = (TextView) findViewById(R.id.text_view_shipment_expct_fr_dd);         // 예상 출하 시작일
        TextView shipmentExpctToDd         = (TextView) findViewById(R.id.text_view_shipment_expctTo_dd);         // 예상 출하 종료일
        TextView expctShipmentQty          = (TextView) findViewById(R.id.text_view_expct_shipment_qty);          // 예상 출하량
        TextView shipmentCycleUnitCd       = (TextView) findViewById(R.id.text_view_ship_ment_cycle_unit_cd);       // 출하주기
        TextView contractYn                = (TextView) findViewById(R.id.text_view_contract_yn);                // 계약재배여부
        TextView contractDd                = (TextView) findViewById(R.id.text_view_contract_dd);                // 계약일자
        TextView envFrndlyAuthNo           = (TextView) findViewById(R.id.text_view_env_frndly_auth_no);           // 친환경인증번호
        TextView envFrndlyAuthDd           = (TextView) findViewById(R.id.text_view_env_frndly_auth_dd);           // 친환경인증 유효기간
        TextView localFoodAuthNo           = (TextView) findViewById(R.id.text_view_local_food_auth_no);           // 우수로컬푸드 인증 번호
        TextView localFoodAuthDd           = (TextView) findViewById(R.id.text_view_local_food_auth_dd);           // 우수로컬푸드 인증 유효기간

        // Start and end are joined as "start~end": values A and B read "A~B", and a null getter
        // result shows as "null" because of string concatenation.
        inSeasonTime.setText(itemValue.getCultStartDate() + "~" + itemValue.getCultEndDate());
        cultivAcrPyeongNum.setText(itemValue.getCultArea());
        cultivShpCd.setText(itemValue.getCultShape());
        sowDd.setText(itemValue.getSowDate());
        // The expected shipment start and end go to separate views rather than one joined range.
        shipmentExpctFrDd.setText(itemValue.getExpectedShipStart());
        shipmentExpctToDd.setText(itemValue.getExpectedShipEnd());
        expctShipmentQty.setText(itemValue.getExpectedShipQty());
        shipmentCycleUnitCd.setText(itemValue.getShipCycle());
        // The contract flag is shown as returned, with no mapping of its value to a label.
        contractYn.setText(itemValue.getContractYn());
        contractDd.setText(itemValue.getContractDate());
        envFrndlyAuthNo.setText(itemValue.getEcoCertNo());
        // Both certification ranges use the same "from~to" joining as the cultivation period.
        envFrndlyAuthDd.setText(itemValue.getEcoCertValidFrom() + "~" +  itemValue.getEcoCertValidTo());
        localFoodAuthNo.setText(itemValue.getLocalFoodCertNo());
        localFoodAuthDd.setText(itemValue.getLocalFoodCertValidFrom() + "~" + itemValue.getLocalFoodCertValidTo());
    }

    @Override
    protected void onResume() {

        localFood = (LocalFood) this.getApplicationContext();
        // Binds the shared navigation bar with this screen's title each time it resumes, before
        // super.onResume().
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_manage_item_detail));

        super.onResume();
    }

    @Override
    public void onResult(ApiRequest request) {

        // Only failures produce a dialog: a non-zero result code shows the server message, and a
        // non-200 status shows a network notice. A successful reply changes nothing on screen.
        if (request.getHttpStatus() == HttpURLConnection.HTTP_OK) {

            if (request.getResultCode() != 0) {
                DialogHelper.showNoticeWithCode(this, request.getResultMessage(), getString(R.string.label_confirm), 0, null);
                Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished :" + request.getResultMessage());
            }
        } else {
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
            Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished result.getStatus() :" + request.getHttpStatus());
        }
    }

}
