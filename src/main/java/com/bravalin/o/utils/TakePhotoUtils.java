/*
 * Gets one image from the camera or the gallery and returns it cropped to the requested aspect
 * ratio and scaled to exactly the requested size. takePhoto and selectPhoto store the target size
 * in fields that getBitmap reads later. The camera writes into a media store entry created
 * beforehand. activityResult records which URI the finished request produced. clear deletes that
 * entry and forgets the result, and the next takePhoto then creates a new entry.
 */
package com.bravalin.o.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 拍照或从相册选图：结果按请求的宽高居中裁剪、缩放成一张 Bitmap。
 * 流程：takePhoto/selectPhoto 启动系统界面，onActivityResult 里先交给 activityResult 判断，返回 true 再用 getBitmap 取图。
 */
public class TakePhotoUtils {

    private static final String TAG = "TakePhotoUtils";
    /**
     * activityResult checks for these codes, so the host must not use them for other requests.
     */
    private static final int REQUEST_TAKE_PHOTO = 1101;
    private static final int REQUEST_SELECT_PHOTO = 1102;

    private Activity mActivity;
    /**
     * Each takePhoto or selectPhoto call overwrites these. A size that isn't positive makes the
     * final scale throw, which getBitmap catches and turns into null.
     */
    private int mWidth;
    private int mHeight;
    /**
     * 相机写入的位置（媒体库中新建的一条），取完图由 clear 删除
     */
    private Uri mCameraUri;
    /**
     * This is the URI getBitmap decodes; only activityResult sets it and clear resets it.
     */
    private Uri mResultUri;

    public TakePhotoUtils(Activity activity) {
        mActivity = activity;
    }

    public void takePhoto(int width, int height) {
        mWidth = width;
        mHeight = height;
        try {
            // The entry is reused by every retry until clear runs, so cancelled captures don't
            // create more media store rows.
            if (mCameraUri == null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            // The camera app is given write access to the URI so it can store the photo in the
            // entry.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            LogUtils.e(TAG, "takePhoto:" + e.getMessage());
            ToastUtil.shwoBottomToast(mActivity, "无法打开相机");
        }
    }

    public void selectPhoto(int width, int height) {
        mWidth = width;
        mHeight = height;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
        } catch (Exception e) {
            LogUtils.e(TAG, "selectPhoto:" + e.getMessage());
            ToastUtil.shwoBottomToast(mActivity, "无法打开相册");
        }
    }

    /**
     * @return true 表示这是拍照或选图成功的结果，可以调用 getBitmap
     */
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns false and leaves mResultUri as it was.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A camera result carries no data URI, so the URI created in takePhoto is used
            // instead.
            mResultUri = mCameraUri;
        } else if (requestCode == REQUEST_SELECT_PHOTO && data != null) {
            mResultUri = data.getData();
        } else {
            return false;
        }
        return mResultUri != null;
    }

    /**
     * 读取最近一次结果的图片，居中裁成请求的宽高比后缩放到请求的宽高；读取失败返回 null
     */
    public Bitmap getBitmap(Intent data) {
        if (mResultUri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the image dimensions; decode opens a fresh stream each
            // time, so the full decode below reads the data again.
            decode(options);
            int sample = 1;
            // The sample size doubles while the halved image still covers the target. Example: a
            // 4000x3000 source with an 800x600 target gives 2000x1500, so sample 2; then 1000x750,
            // so sample 4; 500x375 is too small, so decoding at sample 4 yields 1000x750.
            while (options.outWidth / (sample * 2) >= mWidth && options.outHeight / (sample * 2) >= mHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap source = decode(options);
            if (source == null) {
                return null;
            }
            // The larger ratio makes the scaled crop cover the whole target. Example: a decoded
            // 1000x1000 image with an 800x600 target gives scale 0.8 and a crop of 1000x750
            // starting at y 125, which is then scaled to 800x600. The min calls keep rounding from
            // going past the source edges.
            float scale = Math.max((float) mWidth / source.getWidth(), (float) mHeight / source.getHeight());
            int cropW = Math.min(source.getWidth(), Math.round(mWidth / scale));
            int cropH = Math.min(source.getHeight(), Math.round(mHeight / scale));
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropW) / 2,
                    (source.getHeight() - cropH) / 2, cropW, cropH);
            return Bitmap.createScaledBitmap(cropped, mWidth, mHeight, true);
        } catch (Exception e) {
            LogUtils.e(TAG, "getBitmap:" + e.getMessage());
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws Exception {
        // A new stream is opened on every call, and a null stream from the resolver makes
        // decodeStream return null.
        InputStream in = mActivity.getContentResolver().openInputStream(mResultUri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * 删除相机用过的媒体库条目
     */
    public void clear() {
        if (mCameraUri != null) {
            try {
                // This removes the media store row along with any photo the camera wrote into it;
                // failures are only logged, and the URI is dropped either way.
                mActivity.getContentResolver().delete(mCameraUri, null, null);
            } catch (Exception e) {
                LogUtils.e(TAG, "clear:" + e.getMessage());
            }
            mCameraUri = null;
        }
        mResultUri = null;
    }
}
