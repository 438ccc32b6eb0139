// Stands in for com.zhy.http.okhttp.callback.FileCallBack (okhttputils, not served by any registry).
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Saves a download as destFileDir/destFileName. All three callbacks arrive on the main thread.
 */
public abstract class FileCallBack {

    private final String mDestFileDir;
    private final String mDestFileName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    /**
     * Download progress.
     *
     * @param progress the share received so far, from 0 to 1 (0 while the total is unknown)
     * @param total    the reply's length in bytes, -1 when the server does not say
     */
    public abstract void inProgress(float progress, long total);

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(File file);

    /** Writes the reply body to the file, reporting progress; runs on the download thread. */
    public File saveFile(final Call call, Response response) throws IOException {
        File dir = new File(mDestFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, mDestFileName);
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                final long received = sum;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            inProgress(total > 0 ? (float) received / total : 0, total);
                        }
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
