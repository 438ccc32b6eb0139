/*
 * ListView adapter that lets the user score each evaluation item with a RatingBar and writes the
 * score back into the item. getView binds the name, the tag and the rating from the EvaluateInfo.
 * The listener, created once per inflated row, reads the tag to find which item to update. setList
 * shares the items with the caller, so the caller reads the scores from the same list after the
 * user rates.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetEvaluateTemplate;

import java.util.List;

/**
 * 评价模板 列表适配器（ListView）：每行一个评价项（名称 + 1~5 星），拖动星星时把分数
 * 写回该项的 evaluateVal（"1"~"5"），提交时由界面读取。
 */
public class EvaluateListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<RetEvaluateTemplate.EvaluateInfo> mList;

    public EvaluateListAdapter(Activity activity) {
        mLayoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Keeps the list by reference (the scores are written into its entries); the caller notifies.
     */
    public void setList(List<RetEvaluateTemplate.EvaluateInfo> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_evaluate, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_evaluate);
            holder.rb_score = (RatingBar) convertView.findViewById(R.id.rb_score_item_evaluate);
            holder.rb_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The bar carries the item it shows now, since rows are reused.
                    RetEvaluateTemplate.EvaluateInfo info = (RetEvaluateTemplate.EvaluateInfo) ratingBar.getTag();
                    // fromUser filters out the setRating call made in getView, which would
                    // otherwise write the parsed value back on every bind.
                    if (fromUser && info != null) {
                        // The float is truncated: 4.0 is stored as "4" and 3.5 as "3".
                        info.setEvaluateVal(String.valueOf((int) rating));
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RetEvaluateTemplate.EvaluateInfo info = mList.get(position);
        holder.tv_name.setText(info.getEvaluateName());
        // The tag is set before setRating, so a listener call during the update sees this item and
        // not the row's previous one.
        holder.rb_score.setTag(info);
        holder.rb_score.setRating(parseScore(info.getEvaluateVal()));
        return convertView;
    }

    /**
     * Empty, null or non-numeric values give 0, which shows no stars; "4" gives 4.0.
     */
    private static float parseScore(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static final class ViewHolder {
        private TextView tv_name;
        private RatingBar rb_score;
    }
}
