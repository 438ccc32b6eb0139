/*
 * Backs a list widget with user evaluations: each row shows the reviewer's avatar, name, text, up
 * to three evaluation pictures and a formatted creation time. Rows are inflated once and then
 * recycled. A ViewHolder kept in the view's tag lets later calls skip the findViewById lookups.
 */
package com.bravalin.o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetFoodDetails;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.Utils;

import java.util.List;

public class RateListAdapter extends BaseAdapter {

    /**
     * Context for Glide loads; inflation goes through mLayoutInflater, which is created from it
     * once.
     */
    private Context mContext;
    private List<RetFoodDetails.EvaluationInfo> mList;
    private LayoutInflater mLayoutInflater;

    public RateListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * @param list the list to set
     */
    public void setList(List<RetFoodDetails.EvaluationInfo> list) {
        // Keeps the caller's list as it is and does not notify, so the view redraws only after
        // notifyDataSetChanged. A null list is allowed and counts as zero rows.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads mList directly, so neither this method nor getItemId takes part in binding
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //new item use layout file layout_list_item_rate.xml
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_list_item_rate, null);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            mViewHolder.tv_rate = (TextView) convertView.findViewById(R.id.tv_tate);
            mViewHolder.iv_rate_pic = new ImageView[3];
            mViewHolder.iv_rate_pic[0] = (ImageView) convertView.findViewById(R.id.iv_rate_pic);
            mViewHolder.iv_rate_pic[1] = (ImageView) convertView.findViewById(R.id.iv_rate_pic2);
            mViewHolder.iv_rate_pic[2] = (ImageView) convertView.findViewById(R.id.iv_rate_pic3);
            mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_rate_time);
            // The holder travels with the row view, so a recycled convertView brings its looked-up
            // views back on the next call.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show an older evaluation's pictures, so all slots are
        // hidden first.
        mViewHolder.iv_rate_pic[0].setVisibility(View.GONE);
        mViewHolder.iv_rate_pic[1].setVisibility(View.GONE);
        mViewHolder.iv_rate_pic[2].setVisibility(View.GONE);
        // A null entry leaves the row with its recycled text and avatar, and with all pictures
        // hidden.
        RetFoodDetails.EvaluationInfo evaluationInfo = mList.get(position);
        if (evaluationInfo != null) {
            // An empty user image string uses the placeholder directly; equals is called on the
            // value, so a null image path throws.
            if (evaluationInfo.getUserImage().equals("")) {
                mViewHolder.iv_head.setImageResource(R.drawable.pic_headplaceholder);
            } else {
                GlideUtil.loadPic(mContext, evaluationInfo.getUserImage(), mViewHolder.iv_head, R.drawable.pic_headplaceholder);
            }
            mViewHolder.tv_name.setText(evaluationInfo.getUserName());
            mViewHolder.tv_rate.setText(evaluationInfo.getEvaluationContent());
            // 设置显示图片个数
            String[] str = evaluationInfo.getEvaluationImage().split(",");
            // The picture field is a comma-separated list: "a.jpg,b.jpg" splits into two names and
            // shows slots 0 and 1, while an empty string splits into one empty name and shows
            // none. split drops trailing empty names, so "a.jpg," counts as one name, and any
            // names past the third are ignored.
            int img_num = str.length;
            if (str != null && img_num > 0 && !str[0].equals("")) {
                mViewHolder.iv_rate_pic[0].setVisibility(View.VISIBLE);
                GlideUtil.loadPic(mContext, str[0], mViewHolder.iv_rate_pic[0], R.drawable.pic_smallpicplaceholder);
                if (img_num > 1) {
                    mViewHolder.iv_rate_pic[1].setVisibility(View.VISIBLE);
                    GlideUtil.loadPic(mContext, str[1], mViewHolder.iv_rate_pic[1], R.drawable.pic_smallpicplaceholder);
                }
                if (img_num > 2) {
                    mViewHolder.iv_rate_pic[2].setVisibility(View.VISIBLE);
                    GlideUtil.loadPic(mContext, str[2], mViewHolder.iv_rate_pic[2], R.drawable.pic_smallpicplaceholder);

                }
            }
            mViewHolder.tv_time.setText(Utils.formatTime2(evaluationInfo.getCreateTime()));
        }
        return convertView;
    }


    // Object type defined as a holder of each item view
    // including the picture and text definition
    public final class ViewHolder {
        /**
         * Views of one row, looked up once in getView and reused while the row view is recycled.
         */
        private TextView tv_name;
        private ImageView iv_head;
        private TextView tv_rate;
        private ImageView[] iv_rate_pic;
        private TextView tv_time;
    }

}
