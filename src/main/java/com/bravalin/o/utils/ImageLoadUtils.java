/*
 * Loads images for views in two ways. The asyncLoadImage overloads hand URLs to Glide. A second
 * path downloads a URL to a file, decodes it, stores it in an ImageMemoryCache and sets it on a
 * waiting ImageView. That path keeps pending requests in mList as TaskInfo entries, each holding a
 * name and a weak view reference. AsyncImageTask runs downloadImage in the background, and its
 * onPostExecute calls taskFinished, which matches entries by name. The single instance comes from
 * getInstance, and init must run before a task finishes with a file, because taskFinished writes
 * to mMemoryCache.
 */
package com.bravalin.o.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步/异步加载图片的工具类
 */
public class ImageLoadUtils {
	private String mCacheDir;
	private List<TaskInfo> mList = new ArrayList<TaskInfo>();
	private ImageMemoryCache mMemoryCache;

	/**
	 * Created on the first getInstance call and kept in a static field after that.
	 */
	private static ImageLoadUtils mInstance;

	/**
	 * 单例模式获取实例
	 */
	public static ImageLoadUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ImageLoadUtils();
		}
		return mInstance;
	}

	private ImageLoadUtils() {

	}

	/**
	 * 设置图片的缓存路径,可有可无
	 *
	 * @param cacheDir 缓存路径
	 */
	public void setCacheDir(String cacheDir) {
		mCacheDir = cacheDir;
	}

	/**
	 * Must run before any download completes; otherwise mMemoryCache is null when taskFinished
	 * caches a bitmap.
	 */
	public void init(Context context) {
		mMemoryCache = new ImageMemoryCache(context);
	}

	/**
	 * 异步读取图片
	 *
	 * @param url     图片的网络URL
	 * @param imgView 图片IV
	 */
	public void asyncLoadImage(Activity activity, String url, ImageView imgView, int resId) {

		// A null or empty url does nothing, so the view keeps what it showed. resId 0 means no
		// placeholder or error image; any other value is used for both.
		if (!TextUtils.isEmpty(url)) {
			if (resId == 0) {
				// DiskCacheStrategy.RESULT stores the decoded, transformed result on disk rather
				// than the source data.
				Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgView);
			} else {
                Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(resId).error(resId).into(imgView);
			}
		}
	}

	/**
	 * 异步读取图片
	 *
	 * @param url     图片的网络URL
	 * @param imgView 图片IV
	 */
	public void asyncLoadImage(Context activity, String url, ImageView imgView, int resId) {

		// This works the same as the Activity overload, but Glide ties the request to the given
		// Context.
		if (!TextUtils.isEmpty(url)) {
			if (resId == 0) {
				Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgView);
			} else {
                Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(resId).error(resId).into(imgView);
			}
		}
	}

	/**
	 * 异步读取图片
	 *
	 * @param url     图片的网络URL
	 * @param imgView 图片IV
	 */
	public void asyncLoadImage(Fragment activity, String url, ImageView imgView, int resId) {

		// The Fragment overload lets Glide follow the fragment's lifecycle for this request.
		if (!TextUtils.isEmpty(url)) {
			if (resId == 0) {
				Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgView);
			} else {
                Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(resId).error(resId).into(imgView);
			}
		}
	}

	/**
	 * 下载图片到指定文件,成功返回文件路径,失败返回null
	 */
	public String downloadImage(String url, String file) {

		FileOutputStream out = null;
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			URL imgURL = new URL(url);
			conn = (HttpURLConnection) imgURL.openConnection();
            // Connect and read each give up after 10 seconds, and the resulting exception reaches
            // the catch, which returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
			conn.setDoInput(true);

			int responseCode = conn.getResponseCode();
			// Any status other than 200 returns null before the file is opened.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				// count only feeds the log size: 52224 bytes logs as 51KB by integer division.
				int count = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
				}
				LogUtils.d("LoadImage", "count:" + (count / 1024) + "KB, " + file);

				// Decoding checks that the bytes form an image; a file that fails to decode is
				// deleted, so its path is not returned.
				Drawable drawable = Drawable.createFromPath(file);
				if (drawable == null) {
					new File(file).delete();
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// out is non-null only once the file was opened, so a partial file is removed only
			// when one may exist.
			if (out != null) {
				new File(file).delete();
			}
			return null;
		} finally {
			// Both streams close here on every path, including the early returns.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	private String getNameByUrl(String url) {
		String name = null;
		if (url != null) {
			int index = url.lastIndexOf(".");
			if (index != -1) {
				name = MD5.getMD5(url);
				name += url.substring(index);
			}
		}
		return name;
	}


	/**
	 * Returns true if a pending TaskInfo has this name; a null or empty name counts as not
	 * loading.
	 */
	private boolean isTaskLoading(String name) {
		boolean isLoading = false;

		if (name != null && !name.equals("")) {
			for (int i = 0; i < mList.size(); i++) {
				TaskInfo info = mList.get(i);
				if (info != null) {
					if (name.equals(info.getName())) {
						isLoading = true;
						break;
					}
				}
			}
		}
		return isLoading;
	}

	/**
	 * params[0] is the image URL and params[1] the target file path, as downloadImage expects;
	 * mName is the key passed on to taskFinished.
	 */
	private class AsyncImageTask extends AsyncTask<String, Integer, String> {
		private String mName;

		public AsyncImageTask(String name) {
			mName = name;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return downloadImage(params[0], params[1]);// 下载图片
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so taskFinished may touch views; result is
			// null when the download failed.
			taskFinished(mName, result);
		}

	}

	/**
	 * Every entry with this name is handled, so several views waiting on one image are all served
	 * by a single download.
	 */
	private void taskFinished(String name, String imgPath) {
		if (name != null && !name.equals("")) {
			for (int i = 0; i < mList.size(); i++) {
				TaskInfo info = mList.get(i);
				if (info != null) {
					if (name.equals(info.getName())) {
						if (imgPath != null) {// 如果下载失败,path为null
							// A width and height of 0 make compressBitmap decode at full size.
							Bitmap bitmap = compressBitmap(imgPath, 0, 0);
							mMemoryCache.addBitmapToCache(name, bitmap);// 缓存到Memory
							ImageView imgView = info.getImageViewWr().get();
							if (imgView != null) {
								if (imgView.getTag() != null && imgView.getTag().equals(name)) {// 判断当前IV的Tag是否是最新更换的Tag,如果否,说明IV已经被重新使用,停止删IV加载
									imgView.setImageBitmap(bitmap);
								}
							}
						}
						// Entries are removed even when imgPath is null; i-- keeps the loop from
						// skipping the element that shifts into slot i.
						mList.remove(i--);
					}
				}
			}
		}
	}

    private Bitmap compressBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size into options; outWidth -1 means the file could not
        // be decoded, and the method then returns null.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
            // The image shrinks only when both requested sides are smaller than the image, using
            // the smaller ratio so neither side drops below the request: 1000x800 with 300x300
            // gives ratios 3 and 2, so inSampleSize is 2.
            if (reqWidth > 0 && reqHeight > 0 && (reqWidth < options.outWidth && reqHeight < options.outHeight)) {
				int ratioW = options.outWidth / reqWidth;
				int ratioH = options.outHeight / reqHeight;
				options.inSampleSize = ratioW < ratioH ? ratioW : ratioH;
			} else {
				options.inSampleSize = 1;
			}
			Log.e("CP",":" + options.inSampleSize);
			Log.d("CP",":"+options.outWidth+","+options.outHeight+","+reqWidth+","+reqHeight);
            options.inJustDecodeBounds = false;
			// inPurgeable and inInputShareable let older Android versions reclaim pixel memory;
			// newer versions ignore them.
			options.inPurgeable = true;
			options.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(filePath, options);
		} else {
			bitmap = null;
        }
        return bitmap;
    }

    /**
     * The view is held weakly so a pending task does not keep a discarded view alive, which means
     * get() may return null.
     */
    private class TaskInfo {
        private String mName;
        private WeakReference<ImageView> mImageView;

        public void setName(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public void setImageViewWr(WeakReference<ImageView> imageViewWr) {
            mImageView = imageViewWr;
        }

        public WeakReference<ImageView> getImageViewWr() {
            return mImageView;
        }
    }

}
