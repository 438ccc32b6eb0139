/*
 * Repeats a login in the background with stored account details and, on success, caches the
 * returned session and refreshes the home screen. login stores the application context and, if
 * both stored values are non-empty, sends the LoginElement through HttpDownload. HttpDownload
 * calls onDownloadFinished back, which on a 000 result caches the login and identity data, saves
 * the pass code and calls update.
 */
package com.bravalin.o.utils;

import android.content.Context;

import com.bravalin.o.data.RetLogin;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.LoginElement;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.home.HomeRefreshEvent;

import de.greenrobot.event.EventBus;

public class LoginUtils
        implements HttpDownload.OnDownloadFinishedListener
{
    private HttpDownload mHttpDownload;
    private LoginElement mLoginElement;
    private Context mContext;

    private static LoginUtils instance = null;

    /**
     * One shared instance. It keeps the application context from the most recent login call.
     */
    public static LoginUtils getInstance()
    {
        if (instance == null)
        {
            instance = new LoginUtils();
        }

        return instance;
    }

    public LoginUtils()
    {
        mHttpDownload = new HttpDownload(this);
        mLoginElement = new LoginElement();
    }

    @Override
    public void onDownloadFinished(String type, int code, String desc)
    {
        LogUtils.d("Download", "finished:" + type + "," + code + "," + desc);

        // Only a finished download with code 0 whose type matches the login action is handled;
        // anything else is just logged.
        if (code == 0)
        {
            if (mLoginElement.getAction().equals(type))
            {
                RetLogin ret = mLoginElement.getRet();
                if (ret.getCode().equals("000")) // 个人账号登录
                {
                    CacheUtils.setLoginInfo(ret.getLoginInfo());
                    CacheUtils.setIdentityState(ret.getLoginInfo()
                            .getCustList());
                    // savePassCode uses mContext, which login sets before it sends the request, so
                    // this path depends on login having run first.
                    Utils.savePassCode(mContext, ret.getLoginInfo()
                                    .getPrivateVal(),
                            ret.getLoginInfo().getPrivateNum());
                    CacheUtils.setOfflineLogin(false);
                    update();
                    LogUtils.e("Download", "login success...");

                }
                else if(ret.getCode().equals("100"))
                {

                }

            }
        }
    }

    public void login(Context context)
    {
        mContext = context.getApplicationContext();
        String[] info = Utils.getAccountInfo(context);
        // If either stored value is empty, no request is sent and onDownloadFinished is never
        // reached for this call.
        if (!info[0].equals("") && !info[1].equals(""))
        {
            mLoginElement.setcVersion(Utils.getVersionName(context));
            mLoginElement.setParams(info[0], info[1]);
            mHttpDownload.downloadTask(mLoginElement);
        }
    }

    public void update()
    {
        updateView();

        // update refreshes HomeActivity directly when ActivityUtils holds one, then posts a
        // HomeRefreshEvent on EventBus's default bus for any other subscribers.
        EventBus.getDefault().post(new HomeRefreshEvent("", "type_network_connected_and_login_success"));
    }
    private void updateView()
    {
            HomeActivity homeActivity = ActivityUtils.getInstance().getHomeActivity();
            if (homeActivity != null)
            {
                homeActivity.updateView();
            }

    }
}
