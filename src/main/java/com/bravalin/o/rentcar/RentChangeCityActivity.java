/*
 * Lets the user pick a rental city and hands its id back to the caller as the "key_city_id"
 * result, then closes. The caller passes the city list under "key_city_list", and it feeds a
 * SortBaseAdapter whose letters drive the side bar. Typing in the search field filters the adapter
 * and rebuilds those letters. A location lookup started in initEvent fills the located-city label,
 * and tapping that label looks its text up in the same list. initView must run before initEvent
 * and initData, because both use the views and the adapter it creates.
 */
package com.bravalin.o.rentcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.RetRentCity;
import com.bravalin.o.sortlistview.SortBaseAdapter;
import com.bravalin.o.sortlistview.SortSideBar;
import com.bravalin.o.utils.LocationUtils;
import com.bravalin.o.views.ClearEditText;
import com.bravalin.o.views.LoadStateView;

import java.util.List;

public class RentChangeCityActivity extends BaseSwipBackAppCompatActivity implements AdapterView.OnItemClickListener {

    private ClearEditText mClearEditText;

    private TextView tv_city;

    private View mContainer;

    private LoadStateView mLoadStateView;

    private SortBaseAdapter mSortBaseAdapter;

    private ListView mListView;
    private SortSideBar mSortSideBar;
    private TextView mSideBarDialog;

    /**
     * City list from the intent, shared by the adapter (through initData) and by locateCity, which
     * scans it by name.
     */
    private List<RetRentCity.RentCityInfo> mCityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city);
        ButterKnife.inject(this);
        // RentStoreActivity.changeCity puts this list in as a Serializable under the same key.
        mCityList = (List<RetRentCity.RentCityInfo>) getIntent().getSerializableExtra("key_city_list");
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText("选择城市");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The adapter gets the list first, and the side bar letters are read from the adapter
        // afterwards so they reflect what it now holds.
        mSortBaseAdapter.setList(mCityList);
        mSortSideBar.setLetters(mSortBaseAdapter.getLetters());
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        mContainer = findViewById(R.id.id_container);
        tv_city = (TextView) findViewById(R.id.tv_city);
        mListView = (ListView) findViewById(R.id.list_city);
        mClearEditText = (ClearEditText) findViewById(R.id.et_search);
        mSortSideBar = (SortSideBar) findViewById(R.id.id_sidebar_city);
        mSideBarDialog = (TextView) findViewById(R.id.id_sidebar_dialog);
        mSortBaseAdapter = new SortBaseAdapter(this, mListView);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mSortBaseAdapter);
        // While a finger is on the side bar, the touched letter is shown in the overlay and the
        // list scrolls to it. Releasing the touch hides the overlay.
        mSortSideBar.setOnTouchingChangedListener(new SortSideBar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String letter, boolean isTouching) {
                if (isTouching) {
                    mSideBarDialog.setVisibility(View.VISIBLE);
                    mSideBarDialog.setText(letter);
                    mSortBaseAdapter.scrollToLetter(letter);
                } else {
                    mSideBarDialog.setVisibility(View.INVISIBLE);
                }
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keywords are trimmed, so input of only spaces searches as an empty string. The
                // side bar letters are rebuilt after each search so they follow the adapter's
                // filtered content.
                String keywords = s.toString().trim();
                mSortBaseAdapter.searchList(keywords);
                mSortSideBar.setLetters(mSortBaseAdapter.getLetters());
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label may hold the fallback city name or a located name, and locateCity
                // turns either into an id.
                locateCity(tv_city.getText().toString());
            }
        });
    }

    /**
     * 定位城市
     */
    private void locateCity(String cityName) {
        // Default id used when no entry's name equals cityName exactly; for example, a label text
        // missing from the list still returns "1". The loop stops at the first match, so duplicate
        // names resolve to the earliest entry.
        String cityId = "1";
        for (int i = 0; i < mCityList.size(); i++) {
            RetRentCity.RentCityInfo cityInfo = mCityList.get(i);
            if (cityName.equals(cityInfo.getCityName())) {
                cityId = cityInfo.getId();
                break;
            }
        }
        setResultInfo(cityId);
    }

    private void initEvent() {
        // The label stays empty until the location callback fires. A tap before then searches for
        // an empty name and normally ends with the "1" fallback.
        tv_city.setText("");
        LocationUtils.getInstance().startLocation(RentChangeCityActivity.this, new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(boolean success, String cityName, double latitude, double longitude) {
                // The success flag is ignored: any null or empty city name shows the fixed default
                // city instead.
                if (cityName == null || cityName.equals("")) {
                    tv_city.setText("深圳市");
                } else {
                    tv_city.setText(cityName);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Stops the lookup started in initEvent on the shared LocationUtils instance.
        LocationUtils.getInstance().stopLocation();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter rather than mCityList, because searchList may have
        // narrowed what the adapter shows. A null item is ignored and the screen stays open.
        RetRentCity.RentCityInfo cityInfo = (RetRentCity.RentCityInfo) mSortBaseAdapter.getItem(position);
        if (cityInfo != null)
            setResultInfo(cityInfo.getId());
    }

    /**
     * Shared exit for both ways of picking a city: RESULT_OK with the city id, then finish so the
     * caller's onActivityResult receives it.
     */
    private void setResultInfo(String cityId) {
        Intent data = new Intent();
        data.putExtra("key_city_id", cityId);
        setResult(RESULT_OK, data);
        finish();
    }


}
