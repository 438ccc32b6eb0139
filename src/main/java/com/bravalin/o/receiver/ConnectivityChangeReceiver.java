/*
 * Reacts to connectivity broadcasts. When the network is back, it either reports the reconnect to
 * the login model during an offline login or asks the login helper to update. When the network
 * drops, it always reports the loss to the login model.
 */
package com.bravalin.o.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.LoginUtils;
import com.bravalin.o.utils.Utils;

/**
 * 用来检查网络变化
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast is logged, whatever its action, along with the current connection state.
		LogUtils.e("CONNECT", "action:" + intent.getAction() + "," + Utils.isNetworkConnected(context));
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) { // 网络变化
			if (Utils.isNetworkConnected(context)) { // 网络连通
				if (LoginModel.getInstance().isOfflineLogin()) {
					LoginModel.getInstance().connectivityChanged(true);
				}else{
					LoginUtils.getInstance().update();
				}
			} else { // 网络断开
				LoginModel.getInstance().connectivityChanged(false);
			}
		}
	}

}
