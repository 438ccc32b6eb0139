/*
 * Shows a list of food entries and, when one is tapped, fetches that entry's details and opens a
 * details screen with them. onActivityCreated wires the list to its adapter, builds one
 * HttpDownload and two request elements from the cached token (and project id for the list), then
 * starts the list request. Both requests report back through onDownloadFinished, which tells them
 * apart by comparing the returned action with each element's action. onItemClick reads the tapped
 * entry from the list element's last result, so it depends on the list download having filled that
 * result.
 */
package com.bravalin.o.most.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.adapter.FoodListAdapter;
import com.bravalin.o.data.RetFoodDetails;
import com.bravalin.o.data.RetFoodList;
import com.bravalin.o.download.FoodDetailsElement;
import com.bravalin.o.download.FoodListElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.most.food.FoodDetailsActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

import java.io.Serializable;

@Deprecated
public class FoodFragment extends Fragment implements AdapterView.OnItemClickListener, HttpDownload.OnDownloadFinishedListener {

    private ListView mListView;
    private FoodListAdapter mFoodListAdapter;
    private HttpDownload mHttpDownload;
    private FoodListElement mFoodListElement;
    private FoodDetailsElement mFoodDetailsElement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery attaches the returned
        // view to the container itself.
        View root = inflater.inflate(R.layout.fragment_food_old, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated root.
        mListView = (ListView) getView().findViewById(R.id.list_food);
        mFoodListAdapter = new FoodListAdapter(getActivity());
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mFoodListAdapter);

        mHttpDownload = new HttpDownload(this);
        mFoodListElement = new FoodListElement();
        mFoodDetailsElement = new FoodDetailsElement();
        // Fixed params are set once; the details element gets only the token because its per-entry
        // id is set on each tap.
        mFoodListElement.setFixedParams(CacheUtils.getToken(), CacheUtils.getProjectId());
        mFoodDetailsElement.setFixedParams(CacheUtils.getToken());

        // The result arrives in onDownloadFinished carrying the list element's action.
        mHttpDownload.downloadTask(mFoodListElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("INDEX", "index:" + position);
        RetFoodList.FoodInfo info;
        // position indexes the list in the list element's last result, the same list handed to the
        // adapter when the code was "000".
        info = mFoodListElement.getRet().getList().get(position);
        if (info != null) {
            // The same details element is reused, so each tap overwrites the id of the previous
            // one before starting a new request.
            mFoodDetailsElement.setParams(info.getId());
            mHttpDownload.downloadTask(mFoodDetailsElement);
        }
    }


    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        Log.d("Download", "finished:" + action + "," + ret + "," + describe);
        // A non-zero ret is handled as a load failure for either request, before the action is
        // even compared.
        if (ret != 0) {
            ToastUtil.shwoBottomToast(getActivity(), R.string.error_load_failed);
        } else if (mFoodListElement.getAction().equals(action)) {
            RetFoodList retFoodList = mFoodListElement.getRet();
            // Example: code "10000" shows the login-timeout toast and calls Utils.loginTimeout; a
            // code other than "000" or "10000" shows the generic failure toast.
            if (retFoodList.getCode().equals("000")) {
                mFoodListAdapter.setList(retFoodList.getList());
                mFoodListAdapter.notifyDataSetChanged();
            } else if (retFoodList.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(getActivity(), R.string.error_login_timeout);
                Utils.loginTimeout(getActivity());
            } else {
                ToastUtil.shwoBottomToast(getActivity(), getString(R.string.error_failed));
            }
        } else if (mFoodDetailsElement.getAction().equals(action)) {
            RetFoodDetails retFoodDetails = mFoodDetailsElement.getRet();
            if (retFoodDetails.getCode().equals("000")) {
                Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
                // The two lists are cast to Serializable so putExtra accepts them; the cast throws
                // ClassCastException if the returned list objects are not serializable.
                intent.putExtra("FOODINFO",
                        retFoodDetails.getFoodInfo());
                intent.putExtra("LABELINFOS",
                        (Serializable) retFoodDetails.getLabelList());
                intent.putExtra("EVALUATIONS",
                        (Serializable) retFoodDetails.getEvaluationList());
                intent.putExtra("EVALUATIONCOUNT", retFoodDetails.getEvaluationCount());
                getActivity().startActivity(intent);

            } else if (retFoodDetails.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(getActivity(), R.string.error_login_timeout);
                Utils.loginTimeout(getActivity());
            } else {
                ToastUtil.shwoBottomToast(getActivity(), getString(R.string.error_failed));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the downloader and both request elements before the base onDestroy runs.
        mHttpDownload.clear();
        mFoodListElement.clear();
        mFoodDetailsElement.clear();
        super.onDestroy();
    }
}
