/*
 * Shows one settlement period's payment totals and leads from them to detail lists or a
 * spreadsheet download. The period (PaymentItem) and its totals (PaymentDetail) arrive as
 * parcelable intent extras and bindViews writes them into the views. The sale, cancel and
 * full-detail buttons call requestPaymentDetail with a flag, which is kept in a field so that
 * onResult can pass it on. The returned shipment list is stored on the LocalFood application
 * object rather than in the intent, and PaymentHistoryDetailListActivity reads it from there. The
 * download button fetches an .xlsx file into app storage with Downloader, then copies it to shared
 * storage through MediaStore on Android 10 and later, or by file path before that.
 */
package kr.co.selrivex.localfood.activity.payment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.model.PaymentDetail;
import app.model.PaymentItem;
import app.model.ShipmentPlan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

import app.farm.api.ApiRequest;
import app.farm.api.PaymentParser;
import app.farm.api.ServerConfig;

import app.json.JsonCallback;

import app.log.FileUtils;
import app.log.HashUtils;
import app.log.Logger;

import app.ui.DialogHelper;
import app.ui.NavigationBar;

import downloader.Downloader;
import downloader.DownloadError;
import downloader.DownloadListener;
import downloader.StartListener;

public class PaymentHistoryDetailActivity extends Activity implements JsonCallback {

	private PaymentDetail paymentDetail;
	private TextView dateTitle;
	private TextView itemQty;
	private TextView saleTotalQty;
	private TextView saleTotalAmount;
	private TextView cancelAmount;
	private TextView chargeAmount;
	private TextView realAmount;
	private TextView barcodeCharge;

	/**
	 * Read in bindViews from the "paymentlist.list" extra and reused for each detail request and
	 * for the download URL.
	 */
	private PaymentItem paymentItem;
	private LocalFood localFood;
	/**
	 * Flag of the last detail request, null, "0" or "1"; onResult forwards it so the list screen
	 * can pick its title.
	 */
	private String flag;

	private void bindViews() {
		this.dateTitle = (TextView) findViewById(R.id.text_view_payment_date_title);
		this.itemQty = (TextView) findViewById(R.id.text_view_payment_item_qty);
		this.saleTotalQty = (TextView) findViewById(R.id.text_view_payment_sale_total_qty);
		this.saleTotalAmount = (TextView) findViewById(R.id.text_view_payment_sale_total_amount);
		this.cancelAmount = (TextView) findViewById(R.id.text_view_payment_cancel);
		this.chargeAmount = (TextView) findViewById(R.id.text_view_payment_charge);
		this.realAmount = (TextView) findViewById(R.id.text_view_payment_real_amount);

		// The starting intent must supply both extras under these keys, because the lines below
		// dereference them directly.
		paymentItem = this.getIntent().getParcelableExtra("paymentlist.list");
		paymentDetail = this.getIntent().getParcelableExtra("paymentdetail");

		dateTitle.setText(HashUtils.insertSeparators(paymentItem.getStartDate(), ".") + " ~ "
				+ HashUtils.insertSeparators(paymentItem.getEndDate(), "."));
		// %,d groups digits by the default locale, so 1234567 shows as 1,234,567 in locales that
		// use a comma.
		itemQty.setText(String.format("%,d", paymentDetail.getItemQty()));
		saleTotalQty.setText(String.format("%,d", paymentDetail.getSaleQty()));
		saleTotalAmount.setText(String.format("%,d", paymentDetail.getSaleAmount()));
		cancelAmount.setText(String.format("%,d", paymentDetail.getCancelAmount()));
		chargeAmount.setText(String.format("%,d", paymentDetail.getCharge()));
		realAmount.setText(String.format("%,d", paymentDetail.getRealAmount()));

		this.barcodeCharge = (TextView) findViewById(R.id.text_view_payment_barcode_charge);
		// For a fee of 15000 and 30 barcodes this gives "15,000 원" and "(총 출력개수 : 30 개)" on the next
		// line.
		String bcStr = String.format("%,d 원", paymentDetail.getBarcodeFee()) + "\n(총 출력개수 : " + String.format("%,d 개)", paymentDetail.getBarcodeCount());
		barcodeCharge.setText(bcStr);

	}

	private void requestPaymentDetail(String flag) {
		// Stored before sending because the answer arrives later in onResult, which needs the flag
		// for the next screen.
		this.flag = flag;
		PaymentParser.requestPaymentDetList(this, this, this.getString(R.string.label_loading),
				localFood.getFarmNo(), paymentItem.getPaymentSeq(), paymentItem.getPaymentNo(), flag);
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onResult(ApiRequest result) {
		if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			if (result.getResultCode() == 0) {
				// Cast to PaymentParser to reach its parsed result map, so the callback expects
				// its request to be a PaymentParser.
				PaymentParser parser = (PaymentParser) result;
				if (result.getPath().equals("/yongmun/app/payment/paymentDetList.do")) {
					ArrayList<ShipmentPlan> shipmentList = (ArrayList<ShipmentPlan>) parser.getResult()
							.get("paymentdetlist.list");
					Logger.logDebug("PathPaymentDetList list : " + shipmentList.size());
					Intent intent = new Intent(this, PaymentHistoryDetailListActivity.class);
					intent.putExtra("paymentlist.list", paymentItem);
					// The shipment list goes to the application object instead of the intent, and
					// the next screen reads it back with getShipments.
					localFood.setShipments(shipmentList);
					intent.putExtra("FLAG", this.flag);
					startActivity(intent);
				}
			} else {
				DialogHelper.showNoticeWithCode(this,
						result.getResultMessage(), getString(R.string.label_confirm),
						0, null);
				Logger.logDebug(this.getClass().getName() + " onParsingTaskFinished :"
						+ result.getResultMessage());
			}
		} else {
			DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless,
					R.string.label_confirm, 0, null);
			Logger.logDebug(this.getClass().getName()
					+ " onParsingTaskFinished result.getStatus() :"
					+ result.getHttpStatus());
		}
	}

	@Override
	public void onProgress(Object progress) {

	}

	public void onClickCancelList(View v) {
		// A zero cancelled amount gets a notice instead of a request.
		if(paymentDetail.getCancelAmount() != 0){
			requestPaymentDetail("1");
		}else{
			DialogHelper.showNoticeRes(this, R.string.message_no_amount_cancle,
					R.string.label_confirm, 0, null);
		}
	}

	public void onClickExcelDownload(View v) {
		// The download first goes to the app's internal files directory, which needs no storage
		// permission.
		final String filesPath = this.getFilesDir().getPath();
		
		// Builds the URL from ServerConfig, with the farm number and the payment sequence as the seq parameter.
		String url = ServerConfig.getScheme() + "://" + ServerConfig.getHost()
				+ ":" + ServerConfig.getPort() + "/yongmun/app/payment/paymentDetExcel.do?farmNo=" + localFood.getFarmNo()
				+ "&seq=" + paymentItem.getPaymentSeq();
		// The file name given here must match the one read back in onComplete.
		Downloader.download(url, filesPath,
				"수수료정산_상세.xlsx").start().setStartListener(new StartListener() {

					@Override
					public void onStart() {
					}
				}).setDownloadListener(new DownloadListener() {

					@Override
					public void onError(DownloadError error) {
						System.out.println("###### Errror happend: " + error.getMessage());
						DialogHelper.showNoticeRes(PaymentHistoryDetailActivity.this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0, null);
					}

					@Override
					public void onComplete() {
						System.out.println("###### download completed!!!");
						// The whole file is read into memory, and both branches below write this
						// same byte array.
						byte[] data = FileUtils.readFileBytes(filesPath+"/수수료정산_상세.xlsx");
						
						// Copy the downloaded file to public storage
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							
							ContentValues values = new ContentValues();
					        String fileName = "수수료정산_상세.xlsx";
					        values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
					        // IS_PENDING 1 hides the new Downloads entry from other apps until it
					        // is set back to 0 after the write.
					        values.put(MediaStore.Downloads.IS_PENDING, 1);

					        ContentResolver resolver = getContentResolver();
					        // insert returns the content URI that the bytes are written to, inside
					        // the Downloads collection of primary shared storage.
					        Uri uri = resolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);

					        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w", null);
					        	FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
					        	fos.write(data);

					        	resolver.update(uri, values, null, null);
					        } catch (IOException e) {
					        	e.printStackTrace();
					        	// On a write failure the half-made entry is deleted and the user
					        	// gets no completion notice.
					        	resolver.delete(uri, null, null);
					        	return;
					        }
					        // Clearing drops DISPLAY_NAME, so the final update changes only
					        // IS_PENDING. A failed write has removed the entry above, so only a
					        // written file is marked done.
					        values.clear();
					        values.put(MediaStore.Downloads.IS_PENDING, 0);
					        resolver.update(uri, values, null, null);
							DialogHelper.showNoticeDialog(PaymentHistoryDetailActivity.this,getString(R.string.label_file_downloaded),getString(R.string.label_confirm), null);
						} else {
							// The MediaStore Downloads collection exists only from Android 10, so
							// older versions write by path into a SmartLocalFood folder at the
							// root of external storage.
							String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
							String folderName = "/SmartLocalFood";
							File downLoadsDir = new File(extStorage + folderName);

					        if (!downLoadsDir.exists()) {
					          downLoadsDir.mkdirs();
					        }

					        String fileName = "/수수료정산_상세.xlsx";
					        String filePath = extStorage + folderName + fileName;

					        FileOutputStream fos = null;
					        try {
					        	File file = new File(filePath);
					        	// createNewFile returns false when the file already exists, and
					        	// the stream below then overwrites it, so a repeat download
					        	// replaces the earlier copy.
					        	file.createNewFile();
								fos = new FileOutputStream(file);
								fos.write(data);
									// Make sure the MediaScanner knows about the new file.
					            	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
					            	sendBroadcast(intent);
									DialogHelper.showNoticeDialog(PaymentHistoryDetailActivity.this,getString(R.string.label_file_downloaded),getString(R.string.label_confirm), null);

					        } catch (Exception e) {
					        	// Any failure in this branch is only printed, and no notice is
					        	// shown.
					        	e.printStackTrace();
					        } finally {
					        	// Closed in finally so the stream is released whether or not the
					        	// write succeeded.
					        	try {
						        	if(fos!=null){
						        		fos.close();
						        	}
								} catch (IOException e) {
									e.printStackTrace();
								}
					        }
						}
					}

				});
	}

	public void onClickSaleList(View v) {
		// Flag "0" asks for the sales entries; a zero sale amount gets a notice instead of a
		// request.
		if(paymentDetail.getSaleAmount() != 0){
			requestPaymentDetail("0");
		}else{
			DialogHelper.showNoticeRes(this, R.string.message_no_amount_sold,
					R.string.label_confirm, 0, null);
		}
	}

	public void onClickDetailView(View v) {
		// A null flag asks for all entries and, unlike the other two buttons, checks no amount
		// first.
		requestPaymentDetail(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Downloader is set up in onCreate, before the layout exists and before any button can be
		// pressed.
		Downloader.init(getApplicationContext());
		setContentView(R.layout.activity_payment_history_detail);
		bindViews();
	}

	@Override
	protected void onResume() {
		// Assigned in onResume rather than onCreate; Android runs onResume before the user can
		// press a button, so requests made from the buttons find it set.
		localFood = (LocalFood) getApplicationContext();
		NavigationBar.getInstance().bindNavigation(this,
				this.getString(R.string.title_payment_history_detail));
		super.onResume();

	}
}
