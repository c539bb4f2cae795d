/*
 * Shows one item's yearly production plan as a month-by-month table and lets the farmer register
 * or modify it. Everything depends on a mode set by the "YEAR" extra and the item's confirm
 * status. When year is 0 and the status is null or "N", the screen is editable, with checkbox
 * layouts, live quantity validation and a save button; otherwise the table, area and shape are
 * read-only and both buttons are hidden. onCreate fills the header, month rows and footer into one
 * container in that order, and quantityWatcher keeps the footer total in step with edits.
 * onClickSave sends the values to the register or modify API, and the response arrives in
 * onResult.
 */
package kr.co.selrivex.localfood.activity.prodplan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.HttpURLConnection;

import model.ItemConclusion;
import model.ProductionPlan;

import kr.co.selrivex.localfood.activity.AddItemSearchMenuActivity;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.ApiRequest;
import app.farm.api.FarmProdApi;

import app.json.JsonCallback;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import app.log.Logger;

/**
 * Receives FarmProdApi responses through JsonCallback; only onResult acts on them, while cancel
 * and progress are ignored.
 */
public class ProductionPlanDetailActivity extends Activity implements JsonCallback {
    private ItemConclusion conclusion;
    private ProductionPlan plan;

    private Activity activity;
    private LocalFood localFood;

    private TextView yearText;
    private LinearLayout confirmLayout;
    private LinearLayout writeLayout;
    private TextView itemNameText;
    private EditText cultivatedAreaInput;
    private ImageView houseCheck;
    private ImageView outDoorCheck;
    private TextView areaText;
    private TextView shapeText;
    /**
     * Twelve month fields, where index 0 is month 1; each carries its month's remaining quantity
     * as an Integer tag, which is the upper limit quantityWatcher enforces.
     */
    private EditText[] quantityInputs;
    /**
     * Filled only in the editable mode; in read-only mode every slot stays null, which is why
     * onClickCheckAll checks the mode before looping.
     */
    private CheckBox[] checkBoxes;
    private LinearLayout contentsLayout;
    private TextView totalText;
    private Button selectItemButton;
    private Button saveButton;

    /**
     * Zero, together with the confirm status, selects the editable modes; any other value makes
     * the whole screen read-only.
     */
    private int year;
    /**
     * Running sum of month quantities shown in the footer; buildFooter seeds it from the plan and
     * quantityWatcher recomputes it from scratch on each edit.
     */
    private int total = 0;

    /**
     * Attached only to month fields in the editable mode, and only after their initial text is
     * set, so loading saved values does not trigger it.
     */
    TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            Logger.logDebug("beforeTextChanged : ");
        }

        @Override
        public void onTextChanged(
                CharSequence charSequence,
                int start,
                int before,
                int count) {
            // Recomputes over all twelve fields instead of applying a delta, so a cleared or
            // rejected field simply drops out; for example, fields holding "300" and "1,200" give
            // 1,500 once commas are stripped.
            total = 0;
            for (EditText quantityInput : quantityInputs) {
                if (quantityInput.getText().toString().length() > 0) {
                    try {
                        int quantity = Integer.parseInt(quantityInput.getText().toString().replace(",", ""));
                        // The tag is the month's remaining quantity. With 1,000 remaining,
                        // entering 1,500 is rejected here, while exactly 1,000 is accepted and
                        // added.
                        if (quantity > (Integer) quantityInput.getTag()) {
                            // Clearing the field below fires this watcher again for the same
                            // field. That nested pass recounts every month and shows the total,
                            // so this pass stops after it. This guard keeps it from stacking a
                            // second dialog.
                            if (!DialogHelper.isDialogShowing()) {
                                DialogHelper.showNoticeWithCode(
                                        activity,
                                        getString(R.string.message_check_your_reqqty_value),
                                        getString(R.string.label_confirm),
                                        0,
                                        null
                                );
                            }
                            quantityInput.setHint("0");
                            quantityInput.setText("");
                            quantityInput.requestFocus();
                            return;
                        } else {
                            total += quantity;
                        }
                    } catch (Exception e) {
                        // A value that fails to parse is logged and left out of the total, but the
                        // field keeps its text.
                        Logger.logError("Error ParseInt : " + e);
                    }
                }
            }
            // Formats with grouping separators, so 12345 is shown as "12,345".
            totalText.setText(String.format("%,d", total));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * A null status means nothing is registered yet and the button reads save, while "N" means
     * registered but unconfirmed and it reads modify. Read-only mode hides both the save and
     * bulk-input buttons. Each branch tests year first, so equals is only reached on a status the
     * earlier branches have not ruled null.
     */
    private void setupButtons() {
        if (year == 0 && conclusion.getConfirmStatus() == null) {
            saveButton.setText(R.string.label_save);
        } else if (year == 0 && conclusion.getConfirmStatus().equals("N")) {
            saveButton.setText(R.string.label_modify);
        } else if (year != 0 || conclusion.getConfirmStatus().equals("Y")) {
            saveButton.setVisibility(View.GONE);
            selectItemButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one row per entry of the plan's remaining quantities. The plan arrays must not
     * exceed twelve entries, the size of quantityInputs and checkBoxes, and editable-mode rows use
     * the layout with a checkbox.
     */
    private void buildMonthRows() {
        int layoutId = R.layout.row_body_col3;
        if (year == 0 && (conclusion.getConfirmStatus() == null || conclusion.getConfirmStatus().equals("N"))) {
            layoutId = R.layout.row_body_col3_check;
        } else if (year == 0) {
            if (conclusion.getConfirmStatus().equals("Y")) {
            }
        }

        for (int i = 0; i < plan.getRemainingQuantities().length; i++) {
            View v = View.inflate(this, layoutId, null);

            TextView col1 = (TextView) v.findViewById(R.id.text_view_col1);
            // The month label is the index plus one, so index 0 shows "1월".
            col1.setText((i + 1) + "월");

            TextView col2 = (TextView) v.findViewById(R.id.text_view_col2);
            col2.setText(String.format("%,d", plan.getRemainingQuantities()[i]));

            quantityInputs[i] = (EditText) v.findViewById(R.id.edit_text_col3);
            quantityInputs[i].setHint(String.format("%,d", 0));
            // A zero production quantity leaves the field empty so that the "0" hint shows
            // instead.
            if (plan.getProductionQuantities()[i] != 0) {
                quantityInputs[i].setText(String.format("%,d", plan.getProductionQuantities()[i]));
            }
            // Stored as the upper bound that quantityWatcher reads back through getTag.
            quantityInputs[i].setTag(plan.getRemainingQuantities()[i]);

            if (year == 0 && (conclusion.getConfirmStatus() == null || conclusion.getConfirmStatus().equals("N"))) {
                checkBoxes[i] = (CheckBox) v.findViewById(R.id.checkBox);
                // The watcher is added after the setText above, so the saved value triggers
                // neither validation nor a recount.
                quantityInputs[i].addTextChangedListener(quantityWatcher);
            } else if (year != 0 || conclusion.getConfirmStatus().equals("Y")) {
                // Read-only rows show the quantity as plain text that cannot be edited.
                quantityInputs[i].setBackgroundColor(Color.TRANSPARENT);
                quantityInputs[i].setEnabled(false);
            }

            // The container shows children in insertion order, so these rows must be added after
            // buildHeader and before buildFooter.
            contentsLayout.addView(v);
        }
    }

    /**
     * Picks the footer layout that matches the row layout so the columns line up.
     */
    private void buildFooter() {
        int layoutId = R.layout.row_footer_col3;
        if (year == 0 && (conclusion.getConfirmStatus() == null || conclusion.getConfirmStatus().equals("N"))) {
            layoutId = R.layout.row_footer_col3_check;
        } else if (year == 0) {
            if (conclusion.getConfirmStatus().equals("Y")) {
            }
        }

        View footer = View.inflate(this, layoutId, null);
        TextView col1 = (TextView) footer.findViewById(R.id.text_view_col1);
        col1.setText("총계");

        TextView col2 = (TextView) footer.findViewById(R.id.text_view_col2);
        int remainingTotal = 0;
        for (int i = 0; i < plan.getRemainingQuantities().length; i++) {
            // Adds to the field rather than to a local, so starting from its initial 0 it ends
            // equal to the sum of the saved quantities shown in the month rows.
            total += plan.getProductionQuantities()[i];
            remainingTotal += plan.getRemainingQuantities()[i];
        }
        col2.setText(String.format("%,d", remainingTotal));

        // totalText is first assigned here and quantityWatcher writes to it; this works because no
        // edit can fire before onCreate has built the footer.
        totalText = (TextView) footer.findViewById(R.id.text_view_col3);
        totalText.setText(String.format("%,d", total));
        contentsLayout.addView(footer);
    }

    /**
     * Header labels are month, remaining (kg) and production (kg), and the layout variant matches
     * the rows.
     */
    private void buildHeader() {
        int layoutId = R.layout.row_header_col3;
        if (year == 0 && (conclusion.getConfirmStatus() == null || conclusion.getConfirmStatus().equals("N"))) {
            layoutId = R.layout.row_header_col3_check;
        } else if (year == 0) {
            if (conclusion.getConfirmStatus().equals("Y")) {
            }
        }

        View v = View.inflate(this, layoutId, null);
        TextView col1 = (TextView) v.findViewById(R.id.text_view_col1);
        col1.setText("월");
        TextView col2 = (TextView) v.findViewById(R.id.text_view_col2);
        col2.setText("잔량(kg)");
        TextView col3 = (TextView) v.findViewById(R.id.text_view_col3);
        col3.setText("생산량(kg)");
        contentsLayout.addView(v);
    }


    /**
     * Hides both layouts first and then shows exactly one for the mode: the write layout with the
     * area input and shape marks, or the confirm layout with the stored area and shape as text.
     */
    private void bindPlanInfo() {
        yearText.setText(plan.getYear() + getString(R.string.label_year));

        confirmLayout.setVisibility(View.GONE);
        writeLayout.setVisibility(View.GONE);
        if (year == 0 && (conclusion.getConfirmStatus() == null || conclusion.getConfirmStatus().equals("N"))) {
            writeLayout.setVisibility(View.VISIBLE);

            // At most one shape mark is shown, matching the stored shape; if the shape is null or
            // neither value, none is shown, and onClickSave then reports the shape as missing.
            outDoorCheck.setVisibility(View.GONE);
            houseCheck.setVisibility(View.GONE);
            if (plan.getCultivationShape() != null) {
                if (plan.getCultivationShape().equals("하우스")) {
                    houseCheck.setVisibility(View.VISIBLE);
                }
                else if (plan.getCultivationShape().equals("노지")) {
                    outDoorCheck.setVisibility(View.VISIBLE);
                }
            }
        } else if (year != 0 || conclusion.getConfirmStatus().equals("Y")) {
            confirmLayout.setVisibility(View.VISIBLE);
            areaText.setText(plan.getCultivatedArea());
            shapeText.setText(plan.getCultivationShape());
        }
    }

    /**
     * Dispatches on the request path. A successful registration sets result code 2001 before
     * finishing, and a successful modification just finishes, each after the user dismisses the
     * notice. A non-zero result code shows the server's message, and any HTTP status other than
     * 200 shows a network notice; in both cases the screen stays open.
     */
    @Override
    public void onResult(ApiRequest request) {
        if (request.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (request.getResultCode() == 0) {
                if (request.getPath().equals("/yongmun/app/prod/farmProdPlanRegProc.do")) {
                    DialogHelper.showNoticeRes(this, R.string.label_prodplan_regist_success, R.string.label_confirm, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(2001);
                            finish();
                        }
                    });
                } else if (request.getPath().equals("/yongmun/app/prod/farmProdPlanModifyProc.do")) {
                    DialogHelper.showNoticeRes(this, R.string.label_prodplan_modify_success, R.string.label_confirm, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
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

    /**
     * Copies the header checkbox state to every month checkbox; the mode check matters because
     * checkBoxes is only populated in the editable mode.
     */
    public void onClickCheckAll(View view) {
        if (year == 0 && (conclusion.getConfirmStatus() == null || conclusion.getConfirmStatus().equals("N"))) {
            boolean isChecked = ((CheckBox) view).isChecked();

            for (CheckBox checkBox : checkBoxes) {
                checkBox.setChecked(isChecked);
            }
        }
    }

    /**
     * The two shape marks exclude each other, and their visibility is the selection that
     * onClickSave reads back.
     */
    public void onClickHouse(View view) {
        outDoorCheck.setVisibility(View.GONE);
        houseCheck.setVisibility(View.VISIBLE);
    }

    public void onClickOutDoor(View view) {
        outDoorCheck.setVisibility(View.VISIBLE);
        houseCheck.setVisibility(View.GONE);
    }

    /**
     * Validates in order: the area must be non-empty and a shape must be chosen. Each failure
     * shows a notice and sends nothing.
     */
    public void onClickSave(View view) {
        int quantities[] = new int[quantityInputs.length];

        try {
            String areaStr = cultivatedAreaInput.getText().toString().replace(",", "");
            if (areaStr.length() == 0) {
                DialogHelper.showNoticeWithCode(
                        activity,
                        getString(R.string.message_check_cultivated_area_value),
                        getString(R.string.label_confirm),
                        0,
                        null
                );
                return;
            }
            // A non-numeric area throws here and lands in the outer catch, which only logs, so
            // nothing is sent and no notice appears.
            int area = Integer.parseInt(areaStr);

            String shape;
            if (houseCheck.getVisibility() == View.VISIBLE) {
                shape = "하우스";
            } else if (outDoorCheck.getVisibility() == View.VISIBLE) {
                shape = "노지";
            } else {
                DialogHelper.showNoticeWithCode(
                        activity,
                        getString(R.string.message_check_cultivated_forms_value),
                        getString(R.string.label_confirm),
                        0,
                        null
                );
                return;
            }

            for (int i = 0; i < quantityInputs.length; i++) {
                String quantityText = quantityInputs[i].getText().toString().replace(",", "");
                // An empty or unparseable month field is sent as 0.
                quantities[i] = 0;

                if (quantityText.length() == 0) {
                    continue;
                }

                try {
                    quantities[i] = Integer.parseInt(quantityText);
                } catch (NumberFormatException ignored) {
                    // ignore
                }
            }

            // A null status registers a new plan and "N" modifies the existing one; in read-only
            // mode neither branch runs, which matches the hidden save button.
            if (year == 0 && conclusion.getConfirmStatus() == null) {
                FarmProdApi.requestFarmProdPlanRegProc(
                        this,
                        this,
                        getString(R.string.label_loading),
                        plan.getYear(),
                        conclusion.getItemCode(),
                        area,
                        shape,
                        quantities,
                        localFood.getFarmNo()
                );
            } else if (year == 0 && conclusion.getConfirmStatus().equals("N")) {
                FarmProdApi.requestFarmProdPlanModify(
                        this,
                        this,
                        getString(R.string.label_loading),
                        plan.getYear(),
                        conclusion.getItemCode(),
                        area,
                        shape,
                        quantities,
                        localFood.getFarmNo()
                );
            }
        } catch (Exception e) {
            Logger.logError("Error ParseInt : " + e);
            return;
        }
    }

    /**
     * Builds a label listing the checked months; for example, checking months 1 and 3 gives "1월,
     * 3월".
     */
    public void onClickSelectedItemInput(View view) {
        String selectedDates = "";
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                if (selectedDates.equals("")) {
                    selectedDates = (i + 1) + "월";
                } else {
                    selectedDates += ", " + (i + 1) + "월";
                }
            }
        }

        // With no month checked, only a notice is shown.
        if (selectedDates.isEmpty()) {
            DialogHelper.showNoticeWithCode(
                    this,
                    "선택된 날짜가 없습니다.",
                    getString(R.string.label_confirm),
                    0,
                    null
            );
        } else {
            // TYPE_CLASS_NUMBER limits the input to digits.
            final EditText input = new EditText(this);
            input.setHint("생산량 (kg)");
            input.setInputType(InputType.TYPE_CLASS_NUMBER);

            new AlertDialog.Builder(this)
                    .setTitle("선택 날짜 생산량")
                    .setMessage("선택 날짜 : " + selectedDates)
                    .setView(input)
                    .setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Writes the same raw text into every checked month. Each setText
                            // fires quantityWatcher, so a value above a month's remaining quantity
                            // is rejected there and the total is recomputed.
                            String qty = input.getText().toString();
                            for (int i = 0; i < checkBoxes.length; i++) {
                                if (checkBoxes[i].isChecked()) {
                                    quantityInputs[i].setText(qty);
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.label_cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    public void onClickAddItem(View view) {
        // Opens the item search screen; no result is read back from it.
        startActivity(new Intent(this, AddItemSearchMenuActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_plan_detail);
        activity = this;

        // The intent must carry all three extras. A missing "YEAR" reads as 0, which selects the
        // editable modes.
        conclusion = getIntent().getExtras().getParcelable("farmprodlist");
        plan = getIntent().getExtras().getParcelable("farmprodplanview");
        year = getIntent().getExtras().getInt("YEAR");

        yearText = (TextView) findViewById(R.id.text_view_year);
        confirmLayout = (LinearLayout) findViewById(R.id.layout_confirm);
        writeLayout = (LinearLayout) findViewById(R.id.layout_write);
        itemNameText = (TextView) findViewById(R.id.text_view_item_name);
        cultivatedAreaInput = (EditText) findViewById(R.id.edit_text_cultiv_acr_pyeong_num);
        houseCheck = (ImageView) findViewById(R.id.image_view_check_house);
        outDoorCheck = (ImageView) findViewById(R.id.image_view_check_out_door);
        areaText = (TextView) findViewById(R.id.text_view_cultiv_acr_pyeong_num);
        shapeText = (TextView) findViewById(R.id.text_view_cultiv_shp_name);
        // Fixed at twelve slots, one per month, which buildMonthRows fills.
        quantityInputs = new EditText[12];
        checkBoxes = new CheckBox[12];
        selectItemButton = (Button) findViewById(R.id.button_seleted_item_input);
        saveButton = (Button) findViewById(R.id.button_save);
        contentsLayout = (LinearLayout) findViewById(R.id.layout_contents);

        itemNameText.setText(conclusion.getItemName());

        cultivatedAreaInput.setHint(String.format("%,d", 0));
        // A stored area that is not a plain integer leaves the field empty, showing its hint.
        try {
            if (plan.getCultivatedArea() != null) {
                int area = Integer.parseInt(plan.getCultivatedArea());
                cultivatedAreaInput.setText(String.format("%,d", area));
            }
        }catch (Exception e){
            // ignore
        }

        // When the field loses focus, the area is reformatted with grouping separators, so "12345"
        // becomes "12,345"; text that fails to parse becomes "0".
        cultivatedAreaInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int area = 0;
                    try {
                        area = Integer.parseInt(cultivatedAreaInput.getText().toString().replace(",", ""));
                    } catch (Exception ignored) {
                        // ignore
                    }
                    cultivatedAreaInput.setText(String.format("%,d", area));
                }
            }
        });

        // The header, rows and footer are added to the same container, so they appear in the order
        // they are called.
        bindPlanInfo();
        buildHeader();
        buildMonthRows();
        buildFooter();
        setupButtons();
    }

    @Override
    protected void onResume() {
        // localFood is assigned here, before any click can reach onClickSave, which reads the farm
        // number from it. The title follows the same mode rules as the buttons.
        localFood = (LocalFood) getApplicationContext();
        if (year == 0 && conclusion.getConfirmStatus() == null) {
            NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_production_plan_regist));
        } else if (year == 0 && conclusion.getConfirmStatus().equals("N")) {
            NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_production_plan_modify));
        } else if (year != 0 || conclusion.getConfirmStatus().equals("Y")) {
            NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_production_plan_detail));
        }
        super.onResume();
    }
}
