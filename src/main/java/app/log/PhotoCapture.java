/*
 * Runs a three-step photo flow driven by activity results. showPickerDialog launches the camera
 * into photoFile or the gallery picker; the activity then calls cropCurrentPhoto or cropImage;
 * after the crop result, loadRotatedPhoto decodes the output. sourceUri and the two cache files
 * carry state between these calls, so one instance must see the whole flow. Both files have fixed
 * names in the cache directory and are overwritten on each run.
 */
package app.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo with the camera or picks one from the gallery, crops it, and loads the result
 * upright. The activity's onActivityResult drives the steps: 901 camera, 902 gallery, 903 crop.
 */
public class PhotoCapture {
    private static final int REQUEST_CAMERA = 901;
    private static final int REQUEST_GALLERY = 902;
    private static final int REQUEST_CROP = 903;

    private final Activity activity;
    /** The camera writes here. */
    private final File photoFile;
    /** The crop step writes here. */
    private final File cropFile;
    /** The image handed to the crop step. */
    private Uri sourceUri;

    public PhotoCapture(Activity activity) {
        this.activity = activity;
        this.photoFile = new File(activity.getCacheDir(), "photo_capture.jpg");
        this.cropFile = new File(activity.getCacheDir(), "photo_crop.jpg");
    }

    public void showPickerDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("사진 선택")
                .setItems(new String[] {"카메라", "앨범"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera; any other index is the album.
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT, the camera app stores the full-size image at that
                            // content URI instead of returning a thumbnail, and the write grant
                            // lets it do so.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, shared(photoFile));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.startActivityForResult(intent, REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    }
                })
                .show();
    }

    public void cropCurrentPhoto() {
        cropImage(shared(photoFile));
    }

    public void cropImage(Uri uri) {
        // Kept so loadRotatedPhoto can fall back to the uncropped image when the crop app writes
        // no file.
        sourceUri = uri;
        // A crop left over from before must not be taken for this one.
        cropFile.delete();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // The crop app writes through a FileProvider URI because it runs in another process and
        // cannot open the cache file by path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shared(cropFile));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** A content URI that the camera and crop apps may write, through the app's FileProvider. */
    private Uri shared(File file) {
        // The authority must equal the provider declared in the manifest, and the cache directory
        // must be among its paths; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".photos", file);
    }

    /**
     * The cropped image, or the chosen one if the crop step wrote nothing, turned by its EXIF
     * orientation. Null if it can't be read.
     */
    public Bitmap loadRotatedPhoto() {
        // Whether cropFile exists is meaningful only because cropImage deletes it first. A plain
        // file URI works here since the file is this app's own.
        Uri uri = cropFile.exists() ? Uri.fromFile(cropFile) : sourceUri;
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            ExifInterface exif;
            // A file URI gives ExifInterface a path. A content URI needs the stream constructor,
            // which exists from API 24, so older devices get the bitmap unrotated.
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                in = activity.getContentResolver().openInputStream(uri);
                exif = new ExifInterface(in);
                in.close();
            } else {
                return bitmap;
            }
            int degrees;
            // A missing tag reads as normal. Normal, mirrored and unknown values all take the
            // default branch and return the bitmap as decoded.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Rotating by 90 or 270 swaps the sides, so a 4000x3000 source yields a 3000x4000
            // bitmap.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            Logger.logError("PhotoCapture loadRotatedPhoto : " + e);
            return null;
        }
    }
}
