/*
 * Shows one page of welfare entries as a four-column grid and turns a tap on an entry into
 * navigation. newInstance packs the list and a page position into the arguments. onViewCreated
 * reads them back in initView and then wires clicks and dialogs in initEvent, and
 * checkClickWelfare dispatches on the entry's open type. Open type 9 goes through EventBus: the
 * tap posts a HomeRefreshEvent, and onEvent runs the identity check when a matching status event
 * arrives. The same onEvent also swaps this page's list when an event names its position, and
 * events are received only between onCreateView and onDestroyView.
 */
package com.bravalin.o.goodwelfare;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.adapter.WelfareTopRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.data.WelfareBean;
import com.bravalin.o.data.WelfareParamBean;
import com.bravalin.o.dialog.NoticeUIT003Dialog;
import com.bravalin.o.dialog.PromptDialog;
import com.bravalin.o.download.GetWelfareServiceListElement;
import com.bravalin.o.ework.EWorkActivity;
import com.bravalin.o.food.WelfareFoodActivity;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.rentcar.RentCarActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodWelfareTopFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance, which writes them, and initView, which reads them back.
     */
    private static final String KEY_DATA = "list";
    private static final String KEY_POSITION = "position";

    private List<WelfareBean> welfareList;
    /**
     * Page index from the arguments; onEvent swaps in a new list only for events carrying this
     * same index.
     */
    private int mPosition;
    private final String TAG = "GoodWelfareTopFragment";

    @InjectView(R.id.recyclerview) RecyclerView recyclerview;
    private WelfareTopRecycleAdapter mAdapter;
    private GetWelfareServiceListElement mUrlElement;

    /** 无电子工牌时弹窗dialog */
    private PromptDialog mPromptDialog;
    /** 电子工牌未审核时弹窗的 */
    private NoticeUIT003Dialog noticeUIT003Dialog;
    /**
     * Name of the last open-type 9 entry tapped. onEvent runs the identity check only when an
     * event's business id equals it, and while it is null or empty no such event is acted on.
     */
    private String clickTag;
    private WelfareParamBean mParamBean;
    private String htmlUrlBus = "";
    private String htmlUrlHotelAndTicket = "";

    /**
     * Copies the list into an ArrayList because Bundle.putParcelableArrayList accepts only that
     * type, so the fragment keeps its own list in arguments that survive recreation of the
     * fragment.
     */
    public static GoodWelfareTopFragment newInstance(List<WelfareBean> welfareList, int position) {
        GoodWelfareTopFragment topFragment = new GoodWelfareTopFragment();
        Bundle bundle = new Bundle();
        ArrayList<WelfareBean> list = new ArrayList<>();
        list.addAll(welfareList);
        bundle.putParcelableArrayList(KEY_DATA,list);
        bundle.putInt(KEY_POSITION,position);
        topFragment.setArguments(bundle);
        LogUtils.e("GoodWelfareTopFragment","list.size():"+list.size());
        return topFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrlElement = new GetWelfareServiceListElement();
        LogUtils.i(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_welfare_top,container,false);
        ButterKnife.inject(this, root);
        // Registered here and unregistered in onDestroyView, so onEvent only runs while this
        // fragment's view exists.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initEvent attaches the click listener to the adapter
        // that initView creates.
        initView();
        initEvent();
    }

    private void initView() {
        welfareList = getArguments().getParcelableArrayList(KEY_DATA);
        mPosition = getArguments().getInt(KEY_POSITION);
        LogUtils.i(TAG, "welfareList.size():" + welfareList.size());
        mAdapter = new WelfareTopRecycleAdapter(this,welfareList);
        // Four columns, vertical scrolling, not reversed; with 10 entries this gives rows of 4, 4
        // and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL,false);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(mAdapter);
    }

    private void initEvent() {
        mAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {//快速点击不予处理
                    return;
                }
                // Each item view's tag is expected to hold its WelfareBean, and a view with no tag
                // is ignored.
                WelfareBean bean = (WelfareBean) v.getTag();
                if (bean != null) {
                    checkClickWelfare(bean);
                }
            }
        });
        /** 无电子工牌时弹窗 */
        mPromptDialog = new PromptDialog(getActivity());
        // On confirming the prompt, enterprise accounts only get a toast and all others go to
        // CodeIdentityActivity. That activity is started through the host activity with request
        // code 0, so its result reaches the activity's onActivityResult, not this fragment.
        mPromptDialog.setOnPromptClickListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onPromptClick(boolean v) {
                if(CacheUtils.isEnterpriseAccount()){
                    ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
                }else{
                    //关联电子工牌
                    Intent intent = new Intent(getActivity(), CodeIdentityActivity.class);
                    getActivity().startActivityForResult(intent, 0);
                }

            }
        });
        mPromptDialog.setCanceledOnTouchOutside(false);
        /** UIT003弹窗 */
        noticeUIT003Dialog = new NoticeUIT003Dialog(getActivity());
    }

    /**
     * Dispatches on the open-type string. Types 1 and 8 both open WelfareFoodActivity, and 2 and 4
     * both open WelfareWebActivity, each passing the bean under key_model_parameters_detail. Type
     * 3 opens HotelAndTicketWebActivity only when the name equals the welfare_hotel string. Types
     * 5 and 6 start their activities without the bean, 7 shows a toast, 9 posts an event, and any
     * other value does nothing. A null open type throws at the first equals.
     */
    private void checkClickWelfare(WelfareBean clickWelfare){
        String selctWelfareTitle = clickWelfare.getName();
        if (clickWelfare.getOpentype().equals("1")) {
            Intent intent = new Intent(getActivity(), WelfareFoodActivity.class);
            intent.putExtra("key_model_parameters_detail",clickWelfare);
            startActivity(intent);
        } else if (clickWelfare.getOpentype().equals("8")) {
            Intent intent = new Intent(getActivity(), WelfareFoodActivity.class);
            intent.putExtra("key_model_parameters_detail",
                    clickWelfare);
            startActivity(intent);

        } else if (clickWelfare.getOpentype().equals("2")) {
            Intent intent = new Intent(getActivity(), WelfareWebActivity.class);
            intent.putExtra("key_model_parameters_detail",clickWelfare);
            startActivity(intent);
        } else if (clickWelfare.getOpentype().equals("3")) { // 机票和酒店
            if(getString(R.string.welfare_hotel).equals(selctWelfareTitle)) {
                Intent intent = new Intent(getActivity(),HotelAndTicketWebActivity.class);
                intent.putExtra("key_model_parameters_detail",clickWelfare);
                startActivity(intent);
            }
        } else if (clickWelfare.getOpentype().equals("4")) {
            Intent intent = new Intent(getActivity(), WelfareWebActivity.class);
            intent.putExtra("key_model_parameters_detail",clickWelfare);
            startActivity(intent);
        } else if (clickWelfare.getOpentype().equals("6")) {
            Intent intent = new Intent(getActivity(), WelfareReservationActivity.class);
            startActivity(intent);
        } else if (clickWelfare.getOpentype().equals("5")) { // 租车
            Intent intent = new Intent(getActivity(), RentCarActivity.class);
            startActivity(intent);
        }  else if (clickWelfare.getOpentype().equals("7")) { // 暂未开通
            ToastUtil.shwoCenterToast(getActivity(), R.string.coming_soon);
        } else if (clickWelfare.getOpentype().equals("9")) {

            // Stored so the answering event can be matched back to this tap; the posted event
            // carries this fragment's name, a status-request type and this name.
            clickTag = clickWelfare.getName();
            EventBus.getDefault().post(new HomeRefreshEvent("GoodWelfareTopFragment","type_get_latest_status",clickTag));
        }
    }

    /**
     * Handles two kinds of HomeRefreshEvent. A latest-status event is acted on only when its data
     * names this fragment and its business id equals clickTag. checkIdentityStatus then works with
     * the two dialogs and either opens EWorkActivity on pass or shows a toast while the record is
     * under audit. A welfare-list refresh replaces the adapter's list only when its position
     * equals mPosition.
     */
    public void onEvent(HomeRefreshEvent event) {
        if(event.isRefreshLatestStatus()
                && (event.getEventData().equals("GoodWelfareTopFragment"))
                && !TextUtils.isEmpty(clickTag)
                && clickTag.equals(event.getParentBusinessId())){

            CacheUtils.checkIdentityStatus(getActivity(), mPromptDialog, noticeUIT003Dialog,new IPassListener() {
                @Override
                public void onIdentityPass() {
                    Intent intent = new Intent(getActivity(), EWorkActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onIdentyAuditting() {
                    ToastUtil.shwoBottomToast(getActivity(),"资料审核中");
                }
            });
        } else if(event.isRefreshGoodWelfareTopFragment()
                && event.getGoodWelfarePosition() == mPosition){//更新本页的福利列表

            mAdapter.setWelfareBeanList(event.getWelfareBeanList());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initView having set welfareList, which onViewCreated does before the fragment
        // resumes.
        LogUtils.i(TAG, "onResume(),welfareList.size():" + welfareList.size());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view, stops event delivery and cancels any queued requests tagged
        // with mUrlElement.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().cancelPendingRequests(mUrlElement);
    }
}
