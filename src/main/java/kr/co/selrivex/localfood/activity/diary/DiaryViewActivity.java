/*
 * Shows one farm diary entry read-only, fetching it by id from the server when the screen opens
 * and filling the views when the reply arrives. Modify opens DiaryRegisterActivity with the loaded
 * diary; when that returns RESULT_OK, the entry is fetched again and RESULT_OK is passed on to
 * this screen's caller. Delete asks for confirmation, sends a delete request, and closes with
 * RESULT_OK once the server confirms.
 */
package kr.co.selrivex.localfood.activity.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import model.CultItem;
import app.model.DiaryImage;
import app.model.FarmDiary;
import app.model.FarmDiaryItem;

import java.net.HttpURLConnection;

import kr.co.selrivex.localfood.image.RecyclingImageView;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.ApiRequest;
import app.farm.api.FarmDiaryRequest;
import app.farm.api.ServerConfig;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import app.log.HashUtils;
import app.log.Logger;

import app.json.JsonCallback;

import imageloader.ImageLoader;

public class DiaryViewActivity extends FragmentActivity implements JsonCallback{
	private LocalFood localFood;
	private TextView itemNameView;
	private TextView contentsView;
	private TextView dateView;
	private TextView materialsInfoView;
    private TextView materialsPurposeView;
    private TextView whereToBuyView;
    private TextView itemCountView;
    private ViewGroup photoLayout;
	private CultItem cultItem;
	/**
	 * The list item passed in supplies the diary id for loading and deleting, while diary holds
	 * the full record the server returned.
	 */
	private FarmDiaryItem diaryItem;
    private FarmDiary diary;

    /**
     * A null diary leaves the screen as it was. Loaded images replace those shown before.
     */
    private void showDiary(FarmDiary diary) {
        if (diary != null) {
            this.diary = diary;
            contentsView.setText(diary.getContents());
            dateView.setText(HashUtils.insertSeparators(diary.getWorkDate(), "."));
            materialsInfoView.setText(diary.getMaterialsInfo());
            materialsPurposeView.setText(diary.getMaterialsPurpose());
            whereToBuyView.setText(diary.getWhereToBuy());
            itemCountView.setText(diary.getShipmentCount());
            photoLayout.removeAllViews();
            for (final DiaryImage image : diary.getImages()) {
                final View itemView = getLayoutInflater().inflate(R.layout.col_diary_image_item, null);
                RecyclingImageView imageView = (RecyclingImageView) itemView.findViewById(R.id.image_view_photo);
                String url = ServerConfig.getScheme() + "://" + ServerConfig.getHost() + ":" + ServerConfig.getPort()
                        + image.getImagePath();
                ImageLoader.create(this, 500, 500).loadImage(url, imageView);
                // The delete button of the shared image row is hidden, since this screen only
                // displays.
                itemView.findViewById(R.id.button_delete).setVisibility(View.GONE);

                // Images are appended in the order the server lists them.
                photoLayout.addView(itemView);
            }
        }
    }

	@Override
	public void onResult(ApiRequest result) {
		// Needs HTTP 200 and result code 0; a loaded diary is displayed, a confirmed delete closes
		// the screen, and failures show a notice.
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				if(result.getPath().equals("/yongmun/app/diary/diaryView.do")) {
                    // The reply to a view request is a FarmDiaryRequest whose result map holds the
                    // diary under "diaryview".
                    showDiary((FarmDiary) ((FarmDiaryRequest) result).getResult().get("diaryview"));
				} else if (result.getPath().equals("/yongmun/app/diary/diaryDelProc.do")) {
					setResult(RESULT_OK);
					finish();
				}
			} else {
				DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm), 0, null);
				Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
			Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the edit screen started from onClickModify.
		if(requestCode == 1 && resultCode == RESULT_OK) {
            // RESULT_OK is set before reloading, so the caller learns of the edit even if the user
            // leaves before the reload finishes.
            setResult(RESULT_OK);
            FarmDiaryRequest.viewDiary(this, this, getString(R.string.label_loading), localFood.getFarmNo(), diaryItem.getDiaryId());
		}
	}

    public void onClickModify(View v) {
        // 일지 수정
        Intent intent = new Intent(this, DiaryRegisterActivity.class);
        intent.putExtra("cultitemlist", cultItem);
        // list 클릭시 기존 데이터 넘기기
        intent.putExtra("diaryview", diary);
        startActivityForResult(intent, 1);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farm_history_view);
		localFood = (LocalFood)getApplicationContext();
		itemNameView = (TextView)findViewById(R.id.text_view_item_name);
        contentsView = (TextView)findViewById(R.id.text_view_contents);
        dateView = (TextView)findViewById(R.id.text_view_date);
        materialsInfoView = (TextView)findViewById(R.id.text_view_meterials_info);
        materialsPurposeView = (TextView)findViewById(R.id.text_view_meterials_purpose);
        whereToBuyView = (TextView)findViewById(R.id.text_view_where_to_buy);
        itemCountView= (TextView)findViewById(R.id.text_view_item_cnt_shipment);
        photoLayout = (ViewGroup) findViewById(R.id.layout_photo);

		cultItem = getIntent().getParcelableExtra("cultitemlist");
		// list 클릭시 기존 데이터 넘기기
		diaryItem = getIntent().getExtras().getParcelable("diarylist");
		
		itemNameView.setText(cultItem.getItemName());
		// The views other than the item name stay empty until onResult receives this request's
		// reply.
		FarmDiaryRequest.viewDiary(this, this, getString(R.string.label_loading), localFood.getFarmNo(), diaryItem.getDiaryId());
	}


	@Override
	protected void onResume() {
		localFood = (LocalFood)getApplicationContext();
		NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_diary_detail));
		super.onResume();
	}

	@Override
	public void onProgress(Object progress) {
		
	}

	@Override
	public void onCancel() {
		
	}

    public void onClickDelete(View v) {
        DialogInterface.OnClickListener okListener = new  DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button result sends the delete request for this diary, and the
                // positive one dismisses without deleting.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        FarmDiaryRequest.deleteDiary(
                                DiaryViewActivity.this, DiaryViewActivity.this, getString(R.string.label_loading),
                                localFood.getFarmNo(), diaryItem.getDiaryId());
                        break;

                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                }
            }
        };

        DialogHelper.showIconDialog(this, 0, R.string.label_notice, R.string.message_do_you_want_delete,
                R.string.label_no, R.string.label_yes, 0, okListener, null, null);
    }
}
