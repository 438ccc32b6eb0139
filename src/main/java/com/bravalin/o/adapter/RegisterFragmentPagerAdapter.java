/*
 * Supplies three wizard pages to a ViewPager, with the third chosen by the register flag given at
 * construction.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravalin.o.login.InputAuthCodeFragment;
import com.bravalin.o.login.InputPhoneNumberFragment;
import com.bravalin.o.login.SetPassWordFragment;
import com.bravalin.o.login.SetUserInfoFragment;

/**
 * 注册 / 找回密码向导的三页：0 输入手机号，1 输入验证码，2 注册时填写用户信息、找回密码时
 * 设置新密码。页面之间由 RegisterEvent 的 scrollTo 切换。
 */
public class RegisterFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed for the adapter's life; it also tells the first two pages which flow they belong to.
     */
    private boolean isRegister;

    public RegisterFragmentPagerAdapter(FragmentManager fm, boolean isRegister) {
        super(fm);
        this.isRegister = isRegister;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return InputPhoneNumberFragment.getInstance(isRegister);
            case 1:
                return InputAuthCodeFragment.getInstance(isRegister);
            // Position 2 lands here, picking SetUserInfoFragment when registering and
            // SetPassWordFragment otherwise.
            default:
                return isRegister ? SetUserInfoFragment.getInstance() : SetPassWordFragment.getInstance();
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with the switch above, which has pages for 0, 1 and 2.
        return 3;
    }
}
