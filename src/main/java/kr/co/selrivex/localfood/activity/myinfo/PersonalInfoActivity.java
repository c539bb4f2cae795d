/*
 * Shows the contact name, phone and address from the user info that MyInfoMenuActivity stored on
 * the application object, loads the profile photo from the server, and lets the user replace it.
 * Replacing runs through a fixed chain. onClickPhoto checks permissions and opens PhotoCapture's
 * picker, and onActivityResult sends a gallery or camera result on to cropping. The cropped bitmap
 * is then shown and the save button revealed. onClickRegistPhoto uploads the shown image as JPEG
 * through AccountApi.modifyMyInfo, and a successful reply hides the save button again.
 */
package kr.co.selrivex.localfood.activity.myinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.farm.api.AccountApi;
import app.farm.api.ApiRequest;
import app.farm.api.ServerConfig;
import imageloader.ImageLoader;
import app.json.JsonCallback;
import app.model.Settings;
import app.ui.DialogHelper;
import app.ui.NavigationBar;
import app.log.PermissionUtils;
import app.log.PhotoCapture;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;

import kr.co.selrivex.localfood.image.RecyclingImageView;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

/**
 * <p>개인 정보 Activity</p>
 * 
 */
public class PersonalInfoActivity extends Activity implements JsonCallback {

    private LocalFood localFood;
    private RecyclingImageView photoView;
    private Settings myInfo;
    private Context context;
    /**
     * Visible only between a successful crop and a successful upload.
     */
    private Button saveButton;
    private PhotoCapture photoHelper;

    final int      initialState        = 0;
    final String   stateKey            = "STATE";
    final String   capturedImageUriKey = "CAPTURED_IMAGE_URI";
    final String   cropImageUriKey     = "CROP_IMAGE_URI";
    final String   fileNameKey         = "FILE_NAME";
    final String   imageModeKey        = "IMAGE_MODE";
    final String   otgitKey            = "OTGIT";
    final String   photoPathKey        = "PHOTO_PATH";

    final int modeNone    = 0;
    final int modeCamera  = 1;
    final int modeGallery = 2;
    final int modeCrop    = 3;

    final int modeFallback = modeNone;

    /**
     * Request codes matched in onActivityResult; results with any other code are ignored.
     */
    private final int requestCodeCamera  = 901;
    private final int requestCodeGallery = 902;
    private final int requestCodeCrop    = 903;

    @Override
    public void onProgress(Object userState) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(ApiRequest request) {

        if (request.getHttpStatus() == HttpURLConnection.HTTP_OK) {

            if (request.getResultCode() == 0) {
                DialogHelper.showNoticeWithCode(this, getString(R.string.label_regist_success), getString(R.string.label_confirm), 0, null);
                saveButton.setVisibility(View.GONE);
            } else {
                DialogHelper.showNoticeWithCode(this, request.getResultMessage(), getString(R.string.label_confirm), 0, null);
            }
        } else {
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped at once, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Gallery and camera results are not shown directly. Each is handed back to
            // PhotoCapture for cropping, and only the crop result reaches the view.
            case requestCodeGallery:
                Uri imageUri = data.getData();
                photoHelper.cropImage(imageUri);
                break;
            case requestCodeCamera:
                photoHelper.cropCurrentPhoto();
                break;
            case requestCodeCrop:
                Bitmap bitmap = photoHelper.loadRotatedPhoto();
                // A null bitmap leaves the previous photo and the hidden save button as they were.
                if (bitmap != null) {
                    saveButton.setVisibility(View.VISIBLE);
                    photoView.setImageBitmap(bitmap);
                }
                break;
        }
    }

    public void onClickPhoto(View view) {
        // If permissions are already granted, the picker opens now; otherwise it opens later from
        // onRequestPermissionsResult.
        if (PermissionUtils.checkAndRequestPermissions(this, 9999)) {
            photoHelper.showPickerDialog();
        }
    }

    /**
     * <p>프로필 사진 등록 버튼</p>
     */
    public void onClickRegistPhoto(View view) {
        // Uploads whatever photoView shows. If it holds no BitmapDrawable or no bitmap, nothing is
        // sent and no notice appears.
        if (photoView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 80 on the 0 to 100 scale of Bitmap.compress.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] bytes = baos.toByteArray();
                AccountApi.modifyMyInfo(this, this, getString(R.string.label_loading),localFood.getFarmNo(), bytes);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        context = this;
        localFood   = (LocalFood) getApplicationContext();
        // Used without a null check, so user info must be set before this screen starts.
        myInfo      = localFood.getUserInfo();

        TextView name = (TextView) findViewById(R.id.text_view_name);
        TextView tel  = (TextView) findViewById(R.id.text_view_tel);
        TextView addr = (TextView) findViewById(R.id.text_view_address);

        saveButton = (Button) findViewById(R.id.button_save);
        // Hidden from the start, so upload is offered only after a new photo has been cropped.
        saveButton.setVisibility(View.GONE);

        photoView = (RecyclingImageView) findViewById(R.id.image_view_photo);

        // 프로필 이미지 불러오기
        if (myInfo.getPhotoPath() != null) {
            String imagePath = ServerConfig.getScheme()+ "://" + ServerConfig.getHost() + ":" + ServerConfig.getPort() + myInfo.getPhotoPath();
            ImageLoader.create(this, 300, 300).loadImage(imagePath, photoView);
        }

        // 담당자명 지정
        name.setText(myInfo.getContactName());
        // 전화번호 지정
        tel.setText(myInfo.getTelephone());
        // 주소 지정
        addr.setText(myInfo.getAddress());

        photoHelper = new PhotoCapture(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts to any request code; the picker opens only when every requested permission was
        // granted.
        if (PermissionUtils.allGranted(grantResults)) {
            photoHelper.showPickerDialog();
        }
    }

    @Override
    protected void onResume() {
        NavigationBar.getInstance().bindNavigation(this, getString(R.string.title_personal_info));
        super.onResume();
    }

}
