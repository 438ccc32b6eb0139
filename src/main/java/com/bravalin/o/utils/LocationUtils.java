/*
 * Runs one-shot location requests through the Baidu location SDK. startLocation builds the shared
 * LocationClient on first use with the initOption settings, queues the caller's OnLocationListener
 * and restarts the client. The inner MyLocationListener then calls every queued listener with
 * either success plus city and coordinates, or failure, and empties the queue. stopLocation
 * unregisters and drops the client and clears the queue, so the next start builds a new client.
 */
package com.bravalin.o.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationUtils
{
    private final String TAG = "LocationUtils";

    private static LocationUtils sInstance = null;

    private LocationClient mLocClient;
    private MyLocationListener mListener;
    private List<OnLocationListener> mList;

    public LocationUtils()
    {

    }

    /**
     * Creates one shared instance on the first call; the public constructor still lets other code
     * make separate instances, each with its own client and listener list.
     */
    public static LocationUtils getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new LocationUtils();
        }
        return sInstance;
    }

    public void startLocation(Context context, OnLocationListener listener)
    {
        // The client is built once and reused until stopLocation sets it to null; it receives the
        // application context rather than the caller's context.
        if (mLocClient == null)
        {
            mListener = new MyLocationListener(0);
            mLocClient = new LocationClient(context.getApplicationContext());
            mLocClient.registerLocationListener(mListener);
            mLocClient.setLocOption(initOption());
        }

        if (mList == null)
        {
            mList = new ArrayList<>();
        }
        // A listener that is already queued is not added again, so it is called only once per
        // result.
        if (!mList.contains(listener))
        {
            mList.add(listener);
        }

        // Stopping a running client before start begins a fresh request; listeners queued earlier
        // stay in the list and receive that new result.
        if (mLocClient.isStarted())
        {
            mLocClient.stop();
        }
        mLocClient.start();
    }

    public void stopLocation()
    {
        if (mLocClient != null)
        {
            mLocClient.unRegisterLocationListener(mListener);
            mLocClient.stop();
            mLocClient = null;
        }
        if (mList != null)
        {
            mList.clear();
        }
    }

    private LocationClientOption initOption()
    {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 0 asks for a single fix rather than periodic updates, and
        // setIsNeedAddress fills the city and address read in the listener; coordinates come in
        // the bd09ll system.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        return option;
    }

    private class MyLocationListener implements BDLocationListener
    {

        private int mGroupId;

        public MyLocationListener(int group)
        {
            mGroupId = group;
        }

        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // Only GPS, network, offline and cache fixes count as success; a null location or any
            // other type reports failure with a null city and coordinates of 0, 0.
            if (location == null
                    || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation
                    && location.getLocType() != BDLocation.TypeCacheLocation))
            {
                LogUtils.e(TAG, "location=null");

                if (mList != null)
                {
                    int size = mList.size();
                    for (int i = 0; i < size; i++)
                    {
                        OnLocationListener listener = mList.get(i);
                        if (listener != null)
                        {
                            listener.onLocation(false, null, 0, 0);
                        }
                    }
                    mList.clear();
                }

            } else
            {
                LogUtils.e(TAG, "city:" + location.getCity());
                LogUtils.e(TAG, "addr:" + location.getAddrStr());
                LogUtils.e(TAG, "lat:" + location.getLatitude());
                LogUtils.e(TAG, "lon:" + location.getLongitude());
                if (mList != null)
                {
                    int size = mList.size();
                    for (int i = 0; i < size; i++)
                    {
                        OnLocationListener listener = mList.get(i);
                        if (listener != null)
                        {
                            listener.onLocation(true, location
                                            .getCity(), location
                                            .getLatitude(), location
                                            .getLongitude());
                        }
                    }
                    // Clearing the list after notifying, here and in the failure branch, makes
                    // every listener one-shot: to get another result a caller must call
                    // startLocation again.
                    mList.clear();
                }
            }

        }
    }

    public interface OnLocationListener
    {
        void onLocation(boolean succeed, String city, double lat, double lon);
    }

}
