/*
 * Supplies the home screen's tab pages and their icons. The page position, taken modulo the title
 * count, picks one of four fragment kinds. The property and personal pages get their function
 * module config, looked up by code. Pages can be marked stale: because getItemPosition returns
 * POSITION_NONE, a data change makes the pager instantiate pages again, and instantiateItem then
 * swaps each marked page's cached fragment for a new one.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.bravalin.o.R;
import com.bravalin.o.data.RetFunctionModuleNavigate;
import com.bravalin.o.home.HomeFoodFragment;
import com.bravalin.o.home.HomeFragment;
import com.bravalin.o.home.PersonalFragment;
import com.bravalin.o.home.PropetyFragment;
import com.bravalin.o.models.FunctionModel;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.views.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter
        implements IconPagerAdapter {

    private String[] mTables;
    private Fragment mFragment;
    private FragmentManager fm;

    /**
     * Five tab icons indexed by page; getIconResId does no bounds check, so indexes must run from
     * 0 to 4.
     */
    private static final int[] ICONS = new int[]{
            R.drawable.selector_tab_home_fragment,
            R.drawable.selector_tab_welfare_fragment,
            R.drawable.selector_tab_property_fragment,
            R.drawable.selector_tab_personal_fragment,
            R.drawable.selector_tab_humor_fragment
    };

    /**
     * Per-page rebuild flags with five entries, so a page position above 4 would fail on this
     * array in getItem and instantiateItem.
     */
    private boolean mUpdate[] = {false,false,false,false,false};

    public HomeFragmentPagerAdapter(FragmentManager fm,String[] tables) {
        super(fm);
        mTables = tables;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        LogUtils.e("FFF", position + "," + mUpdate[position]);
        // Example with five titles: position 2 gives the property page with module M04, and
        // position 4 falls to the default, a home page titled like page 0.
        switch (position%mTables.length){
            case 0:
                fragment = HomeFragment.newInstance("");
                break;
            case 1:
                fragment = new HomeFoodFragment();
                break;
            case 2:
                fragment = PropetyFragment.newInstance(getPageTitle(position).toString());
                ((PropetyFragment)fragment).setFunctionModule(getProperty());
                break;
            case 3:
                fragment = PersonalFragment.newInstance(getPageTitle(position).toString());
                ((PersonalFragment)fragment).setFunctionModule(getPersonal());
                break;
            default:
                fragment = HomeFragment.newInstance(this.getPageTitle(0).toString());
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds under this
        // position's tag, rather than calling getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // replace the cached fragment with a fresh one when an update was requested
        if (mUpdate[position]) {
            String tag = fragment.getTag();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            fragment = getItem(position);
            // The new fragment reuses the old tag so FragmentPagerAdapter finds it again for this
            // position.
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            ft.commit();
            // Cleared right away so that only the next instantiation after setUpdate rebuilds the
            // page.
            mUpdate[position] = false;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mTables.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTables[position % mTables.length];
    }

    @Override
    public int getIconResId(int index) {
        return ICONS[index];
    }

    @Override
    public String[] getIconPath(int index) {
        // Only index 4 gets remote icon paths, taken from module "M06". Every other index, and a
        // missing module, returns null.
        if (index == 4) {
            RetFunctionModuleNavigate.FunctionModuleInfo info = getHumor();
            if (info != null) {
                return new String[]{info.getImg(), info.getSelectImg()};
            }
        }
        return null;
    }

    public Fragment getPassCodeFragment() {
        return mFragment;
    }

    /**
     * Does not notify; notifyDataSetChanged must follow for the new count and titles to take
     * effect.
     */
    public void setTables(String[] tables) {
        this.mTables = tables;
    }

    /**
     * Marks pages 2, 3 and 4 whatever the argument, so the next notifyDataSetChanged rebuilds them
     * with fresh module config while pages 0 and 1 reuse their cached fragments.
     */
    public void setUpdate(boolean flag) {
        mUpdate[2] = true;
        mUpdate[3] = true;
        mUpdate[4] = true;
    }

    private RetFunctionModuleNavigate.FunctionModuleInfo getHumor() {
        return getFuncModule("M06");
    }

    private RetFunctionModuleNavigate.FunctionModuleInfo getProperty(){
        return getFuncModule("M04");
    }

    private RetFunctionModuleNavigate.FunctionModuleInfo getPersonal(){
        return getFuncModule("M05");
    }

    /**
     * Scans FunctionModel's navigation list in order and returns the first non-null entry whose
     * code equals typeCode. A null or empty code, a missing list or no match gives null. Example:
     * "M04" on a list with codes M01 and M04 returns the second entry.
     */
    private RetFunctionModuleNavigate.FunctionModuleInfo getFuncModule(String typeCode) {
        RetFunctionModuleNavigate.FunctionModuleInfo info = null;
        if (typeCode == null || typeCode.equals("")) {
            return info;
        }
        List<RetFunctionModuleNavigate.FunctionModuleInfo> list = FunctionModel.getInstance().getFuncNav();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                info = list.get(i);
                if(info==null){
                    continue;
                }
                if (typeCode.equals(info.getCode())) {
                    return info;
                }
            }
        }
        return null;
    }
}
