/*
 * Hosts a food screen whose action bar shows a title and a shopping trolley icon with an item
 * count badge. onCreate builds the cart-count request and registers with the event bus, and
 * onCreateView binds the views, shows the icon and sends the request. The response body is posted
 * as a HomeRefreshEvent and cached; onEvent updates the badge from the event, and onResume redraws
 * it from the cache. initView wires a tab view and a pager so each follows the other.
 * onDestroyView resets the bindings, unregisters from the bus and cancels the pending request.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.R;
import com.bravalin.o.adapter.FoodFragmentPagerAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.GetShoppingCartNumElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.food.ShoppingTrolleyActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.DisableScrollViewPager;
import com.bravalin.o.views.FoodTabView;

import de.greenrobot.event.EventBus;

@Deprecated
public class FoodFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, FoodTabView.OnTabChoseListener
{
    private static final String TAG = "FoodFragment";

    private FoodTabView mTabView;
    private DisableScrollViewPager mViewPager;
    private FoodFragmentPagerAdapter mPagerAdapter;

    public static FoodFragment newInstance(String title)
    {
        FoodFragment new_frag = new FoodFragment();
        return new_frag;
    }


    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.img_shopping_trolley_action_bar_top)
    ImageView imgShoppingTrolley;
    @InjectView(R.id.tv_number_trolley_action_bar_top)
    TextView tvShoppingTrolleyNum;

    /**
     * One request element is reused for every cart-count call, and the same object is passed to
     * cancelPendingRequests in onDestroyView.
     */
    private GetShoppingCartNumElement shoppingCartNumElement;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate()");
        shoppingCartNumElement = new GetShoppingCartNumElement();

        // Registering lets onEvent receive HomeRefreshEvent posts, including the one this fragment
        // posts after its cart request.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.img_shopping_trolley_action_bar_top)
    public void checkTrolley()
    {
        // When isFastDoubleClick returns true the launch is skipped, so a rapid second tap does
        // not open a second ShoppingTrolleyActivity.
        if (!Utils.isFastDoubleClick())
        {
            Intent intent = new Intent(getActivity(), ShoppingTrolleyActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogUtils.i(TAG, "onCreateView()");
        final View rootView = inflater.inflate(R.layout.fragment_food, container, false);
        // Binding must come first, because the next lines dereference imgShoppingTrolley and
        // tvTitle.
        ButterKnife.inject(this, rootView);
        ViewUtil.visiable(imgShoppingTrolley);
        tvTitle.setText("吃货");
        // The request is sent only after binding, so a response can find tvShoppingTrolleyNum
        // already set.
        getShoppingCartNum();
        return rootView;
    }


    private void loadSavedData(Bundle savedInstanceState)
    {

    }

    /**
     * Requests the cart item count and broadcasts it as a trolley refresh event.
     */
    private void getShoppingCartNum()
    {
        // The user id is read from the cache on each call, so the count belongs to the user cached
        // at request time.
        shoppingCartNumElement.setUserId(CacheUtils.getUserId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(shoppingCartNumElement, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String s)
            {
                // Posting instead of setting the badge directly lets every registered subscriber,
                // this fragment's onEvent included, react to the same body; caching it lets
                // onResume redraw the badge later.
                EventBus.getDefault().post(new HomeRefreshEvent(s, "type_food_trolley_refresh"));
                CacheUtils.setTrolleyNumber(s);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Errors are handled without a toast, and the badge keeps whatever text it had.
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
            }
        }));
    }

    public void onEvent(HomeRefreshEvent event)
    {
        // The null check skips events that arrive after ButterKnife.reset has cleared the field.
        if (event.isTrolleyRefresh() && tvShoppingTrolleyNum != null)
        {
            // Only an empty body hides the badge; unlike onResume, "0" is shown here. For example,
            // a body of "3" makes the badge visible with text 3.
            if (TextUtils.isEmpty(event.getEventData()))
            {
                ViewUtil.gone(tvShoppingTrolleyNum);
            } else
            {
                ViewUtil.visiable(tvShoppingTrolleyNum);
            }
            tvShoppingTrolleyNum.setText(event.getEventData());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initView()
    {
        // getView() is dereferenced, so this needs the view returned by onCreateView.
        mTabView = (FoodTabView) getView().findViewById(R.id.id_tab_food);
        mViewPager = (DisableScrollViewPager) getView().findViewById(R.id.id_viewpager_food);
        // The child fragment manager keeps the page fragments nested under this fragment.
        mPagerAdapter = new FoodFragmentPagerAdapter(getChildFragmentManager(), 3);
        mViewPager.setAdapter(mPagerAdapter);
        // With both listeners set, a swipe calls onPageSelected to check the matching tab, and a
        // tab choice calls OnTabChose to move the pager.
        mViewPager.addOnPageChangeListener(this);
        mTabView.setOnTabChoseListener(this);
    }

    @Override
    public void showView(int status)
    {
    }

    @Override
    public void resetView()
    {
    }

    private void initEvent()
    {
    }


    @Override
    public void onResume()
    {
        super.onResume();
        if (tvShoppingTrolleyNum != null)
        {
            // The badge shows only for a cached count that is non-empty and not "0": "5" shows 5,
            // while "" or "0" hides it. The text is set in both cases.
            if (!TextUtils.isEmpty(CacheUtils.getTrolleyNumber()) && !CacheUtils.getTrolleyNumber().equals("0"))
            {
                ViewUtil.visiable(tvShoppingTrolleyNum);
            } else
            {
                ViewUtil.gone(tvShoppingTrolleyNum);
            }

            tvShoppingTrolleyNum.setText(CacheUtils.getTrolleyNumber());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy()");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        LogUtils.i(TAG, "onDestroyView()");
        // This clears the bound fields, which is why onEvent and onResume check
        // tvShoppingTrolleyNum for null.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        // Cancelling by the same element stops the cart request's listeners from running once the
        // view is gone.
        MyApplication.getInstance().cancelPendingRequests(shoppingCartNumElement);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        LogUtils.i(TAG, "onPageSelected..." + position);
        mTabView.setChecked(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void OnTabChose(int index)
    {
        LogUtils.i(TAG, "OnTabChose..." + index);
        // The pager scrolls smoothly to the page. If the page changes, onPageSelected follows and
        // checks the same tab again.
        mViewPager.setCurrentItem(index, true);
    }
}
