// Stands in for com.baidu.location.LocationClient (Baidu location SDK, not served by any registry): a
// plain stand-in with no positioning, so every request ends without a fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A location client without a positioning service: after {@link #start()} it tells its listeners,
 * on the main thread, that there is no fix (a null location), unless stopped first.
 */
public class LocationClient {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private boolean mStarted;

    private final Runnable mReportNoFix = new Runnable() {
        @Override
        public void run() {
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(null);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        mMainHandler.post(mReportNoFix);
    }

    public void stop() {
        mStarted = false;
        mMainHandler.removeCallbacks(mReportNoFix);
    }
}
