/*
 * Lets the user create a new farm diary entry or edit an existing one, then submits it to the
 * server and closes with RESULT_OK once the server accepts it. onCreate picks the mode from the
 * "diaryview" extra. A null extra means a new entry dated today; otherwise the entry is edit mode
 * and bindDiary fills the form and shows the server images. Photos come from PhotoCapture through
 * onActivityResult, either capture then crop or pick then crop, and end up in addPhotoView.
 * onClickRegister encodes the new photos, validates the form, and calls registerDiary or
 * modifyDiary; onResult handles the reply.
 */
package kr.co.selrivex.localfood.activity.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import model.CultItem;
import app.model.DiaryImage;
import app.model.FarmDiary;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kr.co.selrivex.localfood.image.RecyclingImageView;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.ServerConfig;
import app.farm.api.ApiRequest;
import app.farm.api.FarmDiaryRequest;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import app.log.HashUtils;
import app.log.Logger;
import app.log.PermissionUtils;
import app.log.PhotoCapture;

import app.json.JsonCallback;

import imageloader.ImageLoader;

import datepicker.DatePickerDialog2;
import datepicker.DatePickerListener;

public class DiaryRegisterActivity extends FragmentActivity implements JsonCallback, android.view.View.OnClickListener {
	private TextView itemNameView;
	private EditText contentsEdit;
	private Button dateButton;
	private EditText materialsInfoEdit;
    private EditText materialsPurposeEdit;
    private EditText whereToBuyEdit;
    private EditText itemCountEdit;

    private Button photoButton;
    private ViewGroup photoLayout;
    /**
     * Holds only photos picked in this session, which are the ones onClickRegister encodes and
     * uploads; images already on the server are never added here.
     */
    private ArrayList<View> photoViews;
    /**
     * Image ids of server images the user removed while editing; created only in bindDiary, so it
     * stays null for a new entry, where it is never sent.
     */
    private ArrayList<String> deletedPhotoIds;

    private Button registerButton;
    /**
     * Null until bindDiary runs; whether it is null decides register versus modify, the button
     * label and the title.
     */
    private FarmDiary diary;

	private LocalFood localFood;
	private CultItem cultItem;

    /**
     * Wraps a newly picked bitmap in an image row, adds it to the layout and to photoViews, and
     * lets its delete button undo both.
     */
    private void addPhotoView(final Bitmap bitmap) {
        final View itemView = getLayoutInflater().inflate(R.layout.col_diary_image_item, null);
        RecyclingImageView imageView = (RecyclingImageView) itemView.findViewById(R.id.image_view_photo);
        imageView.setImageBitmap(bitmap);

        itemView.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoViews.remove(itemView);
                photoLayout.removeView(itemView);
                // Recounts after removal so the add button reappears once the layout has room
                // again.
                if (photoLayout.getChildCount() > 5) {
                    photoButton.setVisibility(View.GONE);
                } else {
                    photoButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Index 1 needs at least one child already in the layout and keeps child 0 in front, so
        // newer photos appear before older ones.
        photoLayout.addView(itemView, 1);
        photoViews.add(itemView);
        // The add-photo button is hidden once the layout holds more than five children; for
        // example, child 0 plus five photos is six, so the button is hidden.
        if (photoLayout.getChildCount() > 5) {
            photoButton.setVisibility(View.GONE);
        } else {
            photoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the form from a saved diary and shows its server images, each with a delete button
     * that records the image id instead of tracking a view.
     */
    private void bindDiary(FarmDiary diary) {
        if (diary == null) {
            return;
        }
        this.diary = diary;
        this.deletedPhotoIds = new ArrayList<String>();
        contentsEdit.setText(diary.getContents());
        dateButton.setText(HashUtils.insertSeparators(diary.getWorkDate(), "."));
        materialsInfoEdit.setText(diary.getMaterialsInfo());
        materialsPurposeEdit.setText(diary.getMaterialsPurpose());
        whereToBuyEdit.setText(diary.getWhereToBuy());
        itemCountEdit.setText(diary.getShipmentCount());
        for (final DiaryImage image : diary.getImages()) {
            final View itemView = getLayoutInflater().inflate(R.layout.col_diary_image_item, null);
            RecyclingImageView imageView = (RecyclingImageView) itemView.findViewById(R.id.image_view_photo);
            String url = ServerConfig.getScheme() + "://" + ServerConfig.getHost() + ":" + ServerConfig.getPort()
                    + image.getImagePath();
            ImageLoader.create(this, 500, 500).loadImage(url, imageView);

            itemView.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoLayout.removeView(itemView);
                    // The server image is only marked for removal here; the id is sent with
                    // modifyDiary, and nothing changes on the server until the user saves.
                    deletedPhotoIds.add(image.getImageId());
                    if (photoLayout.getChildCount() > 5) {
                        photoButton.setVisibility(View.GONE);
                    } else {
                        photoButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Server images are kept out of photoViews so they are not encoded and uploaded again
            // as new photos.
            photoLayout.addView(itemView, 1);
        }
        if (photoLayout.getChildCount() > 5) {
            photoButton.setVisibility(View.GONE);
        } else {
            photoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the date first and then the trimmed contents, focusing the first empty field and
     * showing one notice for it; returns true only when both are filled.
     */
    private boolean validateInput() {
		boolean isValid = false;

		String contents = contentsEdit.getText().toString().trim();

		// A date shown as only dots, or blank, counts as missing.
		if(dateButton.getText().toString().replace(".","").trim().equals("")) {
			dateButton.requestFocus();
			DialogHelper.showNoticeRes(this, R.string.msg_plase_input_date, R.string.label_confirm, 0, null);
		} else if (contents.equals("")) {
			contentsEdit.requestFocus();
			DialogHelper.showNoticeRes(this, R.string.msg_plase_input_work_contents, R.string.label_confirm, 0, null);
		} else {
			isValid = true;
		}
		
		return isValid;
	}

	@Override
	public void onResult(ApiRequest result) {
		// Success needs HTTP 200 and result code 0; both the register and modify paths then report
		// RESULT_OK and close, and any other outcome shows a notice and keeps the form open.
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				if(result.getPath().equals("/yongmun/app/diary/diaryRegProc.do")) {
                    setResult(RESULT_OK);
					finish();
				} else if (result.getPath().equals("/yongmun/app/diary/diaryModifyProc.do")) {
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

    // 이미지
    final String stateKey = "STATE";
    final String capturedImageUriKey = "CAPTURED_IMAGE_URI";
    final String cropImageUriKey = "CROP_IMAGE_URI";
    final String fileNameKey = "FILE_NAME";
    final String imageModeKey = "IMAGE_MODE";
    final String otgItKey = "OTGIT";
    final String photoPathKey = "PHOTO_PATH";

    final int stateNone = 0;
    final int modeNone = 0;
    final int modeCamera = 1;
    final int modeCrop = 2;
    final int modeAlbum = 3;

    final int defaultMode = modeNone;

    /**
     * Camera capture and gallery pick both lead to a crop request, and only the crop result yields
     * a bitmap for the form.
     */
    private final int requestCameraCapture = 901;
    private final int requestGalleryPick = 902;
    private final int requestCropImage = 903;

    private PhotoCapture imagePicker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so backing out of the camera, gallery or crop
        // adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCameraCapture:
                    imagePicker.cropCurrentPhoto();
                    break;

                case requestGalleryPick:
                    imagePicker.cropImage(data.getData());
                    break;

                case requestCropImage:
                    // A null bitmap is skipped, so a failed load adds no empty row.
                    Bitmap result = imagePicker.loadRotatedPhoto();
                    if (result != null) {
                        addPhotoView(result);
                    }
                    break;

                default:
                    break;
            }
        }
    }
	
	@Override
	public void onClick(View view) {
		// Opens the date picker on the month currently shown and writes the picked date back as
		// yyyy.MM.dd.
		if(view == dateButton) {
			final DatePickerDialog2 dialog = new DatePickerDialog2();
			dialog.setOnDateSelectedListener(new DatePickerListener() {
				@Override
				public void onDateSelected(Date date, View view) {
					// 선택처리
					Calendar cal = new GregorianCalendar();
					cal.setTime(date);
					int year = cal.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based, so it is shifted by one for display; July is 6
					// and shows as "07".
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);
					
					dateButton.setText(year + "." + String.format("%02d", month + 1) + "." + String.format("%02d", day));
					dialog.dismiss();
				}
			});
			
			// Reads the year and the one-based month back from the button text, so the text must
			// stay in the dotted year.month.day form.
			String[] dates = dateButton.getText().toString().split("\\.");
			
			Bundle bundle = new Bundle();
			bundle.putInt("year", Integer.parseInt(dates[0]));
			bundle.putInt("month", Integer.parseInt(dates[1]));
			bundle.putString("dialogTitle", "날짜 선택");
			dialog.setArguments(bundle);
			dialog.show(getSupportFragmentManager(), "dialogTag");
		}
	}

    public void onClickImage(View v) {
        // Opens the picker right away when permissions are already held; otherwise
        // onRequestPermissionsResult opens it after the user grants them.
        if (PermissionUtils.checkAndRequestPermissions(this, 9999)) {
            imagePicker.showPickerDialog();
        }
    }

	public void onClickRegister(View v) {
        // Photos are encoded before validation runs, so a form that fails validation still pays
        // the compression cost on each click.
        ArrayList<byte[]> photos = new ArrayList<byte[]>();
        for (View view : photoViews) {
            RecyclingImageView imageView = (RecyclingImageView) view.findViewById(R.id.image_view_photo);
           if (imageView.getDrawable() instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                if (bm != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Each new photo is sent as JPEG at quality 90, and any image view without a
                    // bitmap is skipped.
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    photos.add(baos.toByteArray());
                }
            }
        }

		if(validateInput()) {
			// The dots are stripped, so yyyy.MM.dd is sent as yyyyMMdd.
			String workDate = dateButton.getText().toString().replace(".", "");
			String contents = contentsEdit.getText().toString();
			String materialsInfo = materialsInfoEdit.getText().toString();
			String materialsPurpose = materialsPurposeEdit.getText().toString();
			String whereToBuy = whereToBuyEdit.getText().toString();
			String itemCount = itemCountEdit.getText().toString();

            // Blank optional fields are passed as null rather than as empty strings.
            if (contents.length() == 0) contents = null;
            if (materialsInfo.length() == 0) materialsInfo = null;
            if (materialsPurpose.length() == 0) materialsPurpose = null;
            if (whereToBuy.length() == 0) whereToBuy = null;
            if (itemCount.length() == 0) itemCount = null;

            // New entries are tied to the farm and the cultivation item; edits use the diary id
            // and also carry the removed server image ids.
            if (diary == null) {
                FarmDiaryRequest.registerDiary(this, this, getString(R.string.label_loading), localFood.getFarmNo(), cultItem.getCultItemNo(),
                        workDate, contents, materialsInfo, materialsPurpose, whereToBuy, itemCount, photos);

            } else {
                FarmDiaryRequest.modifyDiary(this, this, getString(R.string.label_loading), localFood.getFarmNo(), diary.getDiaryId(),
                        workDate, contents, materialsInfo, materialsPurpose, whereToBuy, itemCount, photos, deletedPhotoIds);
            }
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farm_history_register);
		// The application object is cast to LocalFood and supplies the farm number for requests.
		localFood = (LocalFood)getApplicationContext();
		itemNameView = (TextView)findViewById(R.id.text_view_item_name);		
		contentsEdit = (EditText)findViewById(R.id.edit_text_contents);
		dateButton = (Button)findViewById(R.id.button_date);
		materialsInfoEdit = (EditText)findViewById(R.id.edit_text_meterials_info);
		materialsPurposeEdit = (EditText)findViewById(R.id.edit_text_meterials_purpose);
		whereToBuyEdit = (EditText)findViewById(R.id.edit_text_where_to_buy);
		itemCountEdit = (EditText)findViewById(R.id.edit_text_item_cnt_shipment);
        photoButton = (Button) findViewById(R.id.button_photo_regist);
        photoLayout = (ViewGroup) findViewById(R.id.layout_photo);
        photoViews = new ArrayList<View>();

		registerButton = (Button)findViewById(R.id.button_register);
		
		dateButton.setOnClickListener(this);
		
		// The cultivation item extra is required, since its name is shown right away; the diary
		// extra is optional and switches on edit mode.
		cultItem = getIntent().getParcelableExtra("cultitemlist");
        diary = getIntent().getExtras().getParcelable("diaryview");

		itemNameView.setText(cultItem.getItemName());
		
		// New entries default to today's date, with the month made one-based and zero-padded.
		if(diary == null) {
			registerButton.setText(R.string.label_register);
			int year = Calendar.getInstance().get(Calendar.YEAR);
			int month = Calendar.getInstance().get(Calendar.MONTH);
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			
			dateButton.setText(year + "." + String.format("%02d", month + 1) + "." + String.format("%02d", day));
		} else {
			registerButton.setText(R.string.label_save);
			bindDiary(diary);
		}

        // Created last, because it is used only from user actions and activity callbacks that come
        // after onCreate.
        imagePicker = new PhotoCapture(this);
	}

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // Any permission request code is accepted; the picker opens only if every requested
        // permission was granted.
        if (PermissionUtils.allGranted(grantResults)) {
            imagePicker.showPickerDialog();
        }
    }

    @Override
	protected void onResume() {
		localFood = (LocalFood)getApplicationContext();
        // The navigation title follows the same new-or-edit split as the button label.
        if (diary == null) {
            NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_diary_regist));
        } else {
            NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_diary_modify));
        }
		super.onResume();
	}

	@Override
	public void onProgress(Object progress) {
		
	}

	@Override
	public void onCancel() {
		
	}

    public void onClickCancle(View v) {
        DialogInterface.OnClickListener okListener = new  DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button result closes the form without saving, and the positive one
                // leaves it open.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;

                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                }
            }
        };

        DialogHelper.showIconDialog(this, 0, R.string.label_notice, R.string.message_do_you_want_cancle_regist,
                R.string.label_no, R.string.label_yes, 0, okListener, null, null);
    }
}
