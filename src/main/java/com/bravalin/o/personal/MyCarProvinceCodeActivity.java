/*
 * Runs a two-step grid picker for a car code prefix and returns it to the caller as the
 * "key_car_code" extra with RESULT_OK. mType tracks the step: 0 shows the mProvince entries and 1
 * shows the mCity letters. Both steps fill the same mList that GridAdapter reads, then refresh it
 * with notifyDataSetChanged. A pick in step 0 is stored in mCarCode, and the letter from step 1 is
 * appended to it, so positions 2 then 1 yield mProvince[2] + "B".
 */
package com.bravalin.o.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.BaseSwipeBackActivity;
import com.bravalin.o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarProvinceCodeActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener{

    private TextView tv_title;
    private GridView mGridView;
    private GridAdapter mAdapter;
    private List<Map<String ,Object>> mList;
    /**
     * Order matters: onItemClick treats the last entry as a complete code that skips the letter
     * step.
     */
    private final String[] mProvince=new String[]{"京","沪","粤","川","云","冀","吉","宁",
            "新","晋","桂","津","浙","渝","湘","琼","甘","皖","苏","蒙","藏","豫","贵","赣","辽","鄂","闽","陕","青","鲁","黑","港澳"};
    /**
     * Letters A to Z, indexed directly by grid position in step 1.
     */
    private final String[] mCity=new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private String mCarCode;
    private int mType=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar_code);
        ButterKnife.inject(this);
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText("选择省份简称");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridview);
        mList = new ArrayList<>();

        // mList is filled before the adapter is attached, so the first layout already shows the
        // province entries.
        setProvinceData();
        mAdapter = new GridAdapter(this);
        mGridView.setOnItemClickListener(this);
        mGridView.setAdapter(mAdapter);
    }

    private void initEvent() {

    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    private void setProvinceData(){
        // Clearing first keeps exactly one list entry per array element when switching steps.
        mList.clear();
        for (int i=0;i<mProvince.length;i++){
            Map<String ,Object> map=new HashMap<String, Object>();
            map.put("name",mProvince[i]);
            mList.add(map);
        }
    }

    private void setCodeData(){
        mList.clear();
        for (int i=0;i<mCity.length;i++){
            Map<String ,Object> map=new HashMap<String, Object>();
            map.put("name",mCity[i]);
            mList.add(map);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mType==0){
            mCarCode=mProvince[position];
            // The final province entry, position 31, returns at once without a letter.
            if (position==mProvince.length-1){
                resultCarCode(mCarCode);
            }else {
                mType=1;
                tv_title.setText("选择城市代码");
                setCodeData();
                // The same adapter and screen are reused; only the title and the list contents
                // change.
                mAdapter.notifyDataSetChanged();
            }
        }else if (mType==1){
            // mCarCode still holds the province from step 0, so the letter is appended to it.
            mCarCode=mCarCode+mCity[position];
            resultCarCode(mCarCode);
        }
    }

    private void resultCarCode(String carCode){
        Intent intent=new Intent();
        intent.putExtra("key_car_code",carCode);
        // The result is set before finish so the caller's onActivityResult receives RESULT_OK and
        // this intent.
        setResult(RESULT_OK,intent);
        finish();
    }
    private class GridAdapter extends BaseAdapter{
        private LayoutInflater mLayoutInflater;

        public GridAdapter(Context context){
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A view is inflated only when none is recycled, and the Holder kept in its tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.layout_list_item_car_code, null);
                holder = new Holder();
                holder.v_container = (View) convertView.findViewById(R.id.id_container);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Groups every five positions into one band and alternates backgrounds. For example,
            // position 7 is band 1 and gets the gray selector, and position 12 is band 2 and gets
            // the normal one. The background is set on every call because a recycled view may
            // carry the other band's background.
            int row = position / 5;
            if (row % 2 == 0) {
                holder.v_container.setBackgroundResource(R.drawable.selector_bg_normal_item);
            } else {
                holder.v_container.setBackgroundResource(R.drawable.selector_bg_normal_item_gray);
            }

            Map<String ,Object> info=mList.get(position);
            if(info!=null){
                holder.tv_name.setText((String) info.get("name"));
            }
            return convertView;
        }

        private  class Holder {
            public View v_container;
            public TextView tv_name;
        }
    }
}
