/*
 * Shows one of three stacked panels inside a single FrameLayout: a loading panel, a failure panel
 * or an empty-result panel. It also remembers which panel was last requested in mLoadState.
 * initView inflates the layout into the view itself, looks up the three containers and their image
 * and text children, and gives the SpinKitView a chasing-dots drawable. Callers switch panels
 * either with setLoadState, which only toggles visibility, or with loading, the load*Fail methods
 * and the loadEmpty* methods, which also set the picture and message. getLoadState and isLoading
 * read back whatever the most recent of these calls stored.
 */
package com.bravalin.o.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.bravalin.o.R;

/**
 * A switch method writes mLoadState and then makes one container VISIBLE and the other two GONE.
 * getLoadState and isLoading report only the stored value and never inspect the containers, so a
 * new switch method has to change both together or the reported state will disagree with the
 * screen.
 */
public class LoadStateView extends FrameLayout {
    /**
     * These are the values setLoadState handles and getLoadState returns. Any other int passed to
     * setLoadState is stored but matches no case, so every container keeps its current visibility.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_LOAD_FAIL = 1;
    public static final int STATE_LOAD_EMPTY = 2;

    /**
     * Used only for the single inflate call in initView.
     */
    private LayoutInflater mInflater;

    /**
     * The three panels are looked up once in initView, and every switch method dereferences them.
     * The inflated layout must therefore contain all three ids, or the first switch throws a
     * NullPointerException.
     */
    private View container_loading;
    private View container_load_fail;
    private View container_load_empty;

    /**
     * These are the text and image children that the switch methods rewrite. tv_empty_extra is
     * made visible only by loadEmptyAddress; the other empty methods set it to GONE.
     */
    private TextView tv_loading;
    private TextView tv_fail;
    private TextView tv_empty;
    private TextView tv_empty_extra;
    private ImageView iv_fail;
    private ImageView iv_empty;
    private ImageView iv_loading;
    /**
     * Holds the return value of inflate when this view is the root, which is the LoadStateView
     * itself. As a result, childView.findViewById and the plain findViewById calls below search
     * the same tree.
     */
    private View childView;

    /**
     * Taken from iv_loading's drawable during initView. The cast needs the layout to give
     * iv_loading an AnimationDrawable; an ImageView with no drawable gives null instead.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Displays the ChasingDots drawable that initView builds and installs as its indeterminate
     * drawable.
     */
    private SpinKitView spinKitView;

    /**
     * Starts as STATE_LOADING, so isLoading() returns true right after construction, before any
     * switch method has run.
     */
    private int mLoadState = STATE_LOADING;

    /**
     * Used when the view is created from code. Both constructors run the same initView, so the two
     * paths end with identical fields.
     */
    public LoadStateView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Used when inflating from XML. attrs is passed only to FrameLayout and is not read by this
     * class.
     */
    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Must complete before any other method runs, because every other method uses the fields it
     * fills. It is called from both constructors for that reason.
     */
    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's views directly under this FrameLayout,
        // with no extra wrapper added by code.
        childView = mInflater.inflate(R.layout.layout_load_state, this);

        container_loading = childView.findViewById(R.id.container_loading_loadstate);
        container_load_fail = childView.findViewById(R.id.container_fail_loadstate);
        container_load_empty = childView.findViewById(R.id.container_empty_loadstate);

        tv_loading = (TextView) findViewById(R.id.tv_loading_loadstate);
        tv_fail = (TextView) findViewById(R.id.tv_fail_loadstate);
        tv_empty = (TextView) findViewById(R.id.tv_empty_loadstate);
        iv_fail = (ImageView) findViewById(R.id.img_fail_loadstate);
        iv_empty = (ImageView) findViewById(R.id.img_empty_loadstate);
        tv_empty_extra = (TextView) findViewById(R.id.tv_empty_extra_loadstate);

        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        // If the layout puts any other Drawable type on iv_loading, this cast throws
        // ClassCastException while the view is being constructed.
        animationDrawable = (AnimationDrawable) iv_loading.getDrawable();

        spinKitView = (SpinKitView) findViewById(R.id.spin_kit);
        // Each view builds its own ChasingDots, tinted with the gray_loading_ball color, and hands
        // it to the SpinKitView as its indeterminate drawable.
        ChasingDots chasingDots = new ChasingDots();
        chasingDots.setColor(getResources().getColor(R.color.gray_loading_ball));
        spinKitView.setIndeterminateDrawable(chasingDots);
    }

    /**
     * Changes only the loading message and does not reveal the loading panel. Follow it with
     * loading or setLoadState(STATE_LOADING) to make it visible.
     */
    public void setLoadingText(String text) {
        tv_loading.setText(text);
    }

    /**
     * Returns the value last stored by a switch method. It does not check which container is
     * currently visible.
     */
    public int  getLoadState() { return mLoadState; }

    /**
     * Returns true for the initial value and after loading or setLoadState(STATE_LOADING). Every
     * fail and empty method makes it return false.
     */
    public boolean isLoading() { return mLoadState == STATE_LOADING; }

    @Deprecated
    public void startAnimation(boolean isStart) {
    }

    /**
     * Toggles only visibility and leaves the pictures and texts from the last load* call in place.
     * For example, after loadEmptyAddress, calling setLoadState(STATE_LOADING) and then
     * setLoadState(STATE_LOAD_EMPTY) shows pic_positionempty and tv_empty_extra again.
     */
    public void setLoadState(int state) {
        mLoadState = state;
        switch (mLoadState) {
            case STATE_LOADING:
                container_loading.setVisibility(View.VISIBLE);
                container_load_fail.setVisibility(View.GONE);
                container_load_empty.setVisibility(View.GONE);
                break;
            case STATE_LOAD_FAIL:
                container_loading.setVisibility(View.GONE);
                container_load_fail.setVisibility(View.VISIBLE);
                container_load_empty.setVisibility(View.GONE);
                break;
            case STATE_LOAD_EMPTY:
                container_loading.setVisibility(View.GONE);
                container_load_fail.setVisibility(View.GONE);
                container_load_empty.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Unlike setLoadState, this returns early when mLoadState is already STATE_LOADING. A call
     * straight after construction therefore changes nothing, and the panels keep whatever
     * visibility the inflated layout gave them.
     */
    public void loading() {
        if (mLoadState != STATE_LOADING) {
            mLoadState = STATE_LOADING;
            container_loading.setVisibility(View.VISIBLE);
            container_load_fail.setVisibility(View.GONE);
            container_load_empty.setVisibility(View.GONE);
            startAnimation(true);
        }

    }

    /**
     * Records STATE_LOAD_FAIL and shows the failure panel with pic_networkanomaly and
     * error_network. loadServiceFail and loadDataFail set the same picture and text.
     */
    public void loadNetWorkFail() {
        mLoadState = STATE_LOAD_FAIL;
        container_loading.setVisibility(View.GONE);
        iv_fail.setImageResource(R.drawable.pic_networkanomaly);
        tv_fail.setText(R.string.error_network);
        container_load_fail.setVisibility(View.VISIBLE);
        container_load_empty.setVisibility(View.GONE);
        startAnimation(false);
    }

    /**
     * Produces the same screen and state as loadNetWorkFail, so callers cannot tell a service
     * failure from a network failure by what is displayed.
     */
    public void loadServiceFail() {
        mLoadState = STATE_LOAD_FAIL;
        container_loading.setVisibility(View.GONE);
        iv_fail.setImageResource(R.drawable.pic_networkanomaly);
        tv_fail.setText(R.string.error_network);
        container_load_fail.setVisibility(View.VISIBLE);
        container_load_empty.setVisibility(View.GONE);
    }


    /**
     * Shows the network picture and message as well, so a data failure looks the same on screen as
     * the other two failure methods.
     */
    public void loadDataFail() {
        mLoadState = STATE_LOAD_FAIL;
        container_loading.setVisibility(View.GONE);
        iv_fail.setImageResource(R.drawable.pic_networkanomaly);
        tv_fail.setText(R.string.error_network);
        container_load_fail.setVisibility(View.VISIBLE);
        container_load_empty.setVisibility(View.GONE);
        startAnimation(false);

    }

    /**
     * Every loadEmpty* method below records STATE_LOAD_EMPTY, so getLoadState() returns
     * STATE_LOAD_EMPTY and isLoading() returns false while an empty container is shown. Each one
     * shows the empty container, hides the other two and uses pic_empty unless noted.
     */
    public void loadEmptyData() {
        // tv_empty_extra is hidden first so that extra text left visible by an earlier
        // loadEmptyAddress call does not appear under this message. The later empty methods repeat
        // this step for the same reason.
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_data_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Same steps as loadEmptyData; only the message differs, coming from empty_notice_info.
     */
    public void loadEmptyNotice() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_notice_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }


    /**
     * Same steps as loadEmptyData, with the message taken from empty_order_info.
     */
    public void loadEmptyOrder() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_order_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }


    /**
     * Same steps as loadEmptyData, with the message taken from empty_message_info.
     */
    public void loadEmptyMessage() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_message_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Same steps as loadEmptyData, with the message taken from empty_invitation_info.
     */
    public void loadEmptyInvitation() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_invitation_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Here the message is a literal string rather than a string resource, so Android's per-locale
     * resource lookup does not apply to it. The literal-text methods below behave the same way.
     */
    public void loadEmptyCompany() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有公司信息");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Same steps as loadEmptyCompany: a literal message with pic_empty and the empty panel shown.
     */
    public void loadEmptyProperty() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有物业信息");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Records STATE_LOAD_EMPTY and shows the empty panel with the empty_verification message.
     */
    public void loadEmptyVerification() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_verification);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Records STATE_LOAD_FAIL, so getLoadState returns STATE_LOAD_FAIL and isLoading returns
     * false. The panel shown is nonetheless the empty container with pic_empty and
     * empty_verification, the same screen loadEmptyVerification produces.
     */
    public void loadFailVerification() {
        mLoadState = STATE_LOAD_FAIL;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_verification);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Literal message. The state and visibility steps match those of the other empty methods.
     */
    public void loadEmptyBuilding() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有可以验证的区域");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Literal message. The state and visibility steps match those of the other empty methods.
     */
    public void loadEmptyProject() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有可以选择的项目");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Literal message. The state and visibility steps match those of the other empty methods.
     */
    public void loadEmptyComplain() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("目前还没有投诉");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Literal message. The state and visibility steps match those of the other empty methods.
     */
    public void loadEmptyRepair() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("目前还没有报修");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Literal message. The state and visibility steps match those of the other empty methods.
     */
    public void loadEmptyVisitAddr() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有地址信息");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Literal message. The state and visibility steps match those of the other empty methods.
     */
    public void loadEmptyFlatRegion() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有区域信息");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Literal message. The state and visibility steps match those of the other empty methods.
     */
    public void loadEmptyFlatCollection() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有收藏信息");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Literal message. The state and visibility steps match those of the other empty methods.
     */
    public void loadEmptyCity() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有城市信息");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * Same steps as loadEmptyData, with the message taken from empty_food_company_info.
     */
    public void loadEmptyFoodCompany() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_food_company_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        startAnimation(false);
    }

    /**
     * This method and every empty method after it end right after showing the container. They omit
     * the startAnimation(false) call that the empty methods above make.
     */
    public void loadEmptyFoodCompanyDetails() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_food_company_details_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmptyFoodCompanyDetails, with the message taken from
     * empty_shopping_trolley_info.
     */
    public void loadEmptyShoppingTrolley() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_shopping_trolley_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * The only method that uses pic_positionempty and the only one that shows tv_empty_extra. The
     * other methods that show the empty container hide tv_empty_extra again.
     */
    public void loadEmptyAddress() {
        // Unlike the other empty methods, this one does not hide tv_empty_extra first. It never
        // sets that view's text, so the extra line shows whatever text the layout or an earlier
        // caller left in it.
        mLoadState = STATE_LOAD_EMPTY;
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_positionempty);
        tv_empty.setText(R.string.empty_order_address);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
        tv_empty_extra.setVisibility(View.VISIBLE);
    }

    /**
     * Literal message. It follows the same order as loadEmptyCoupon: hide the extra line, then set
     * the picture and text, then show the empty container.
     */
    public void loadEmptyParking() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有停车场信息");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Literal message. It follows the same order as loadEmptyParking.
     */
    public void loadEmptyParkRecord() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText("还没有停车记录");
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmptyData without the trailing call, with the message taken from
     * empty_coupon_info.
     */
    public void loadEmptyCoupon() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_coupon_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmptyCoupon, with the message taken from empty_gift_info.
     */
    public void loadEmptyGift() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_gift_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmptyCoupon, with the message taken from empty_car_store.
     */
    public void loadEmptyCarStore() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_car_store);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmptyCoupon, with the message taken from empty_car_type.
     */
    public void loadEmptyCarType() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_car_type);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmptyCoupon, with the message taken from empty_reservation_company.
     */
    public void loadEmptyReservationCompany() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_reservation_company);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmptyCoupon, with the message taken from empty_meeting_room.
     */
    public void loadEmptyMeetingRoom() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_meeting_room);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }


    /**
     * General form for any caller-supplied text, keeping the default pic_empty picture. Passing
     * null shows a blank message, because TextView treats null text as empty.
     */
    public void loadEmpty(String info) {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Java picks this overload whenever the argument is an int such as R.string.x. resid must be a
     * valid string resource id; otherwise setText throws Resources.NotFoundException.
     */
    public void loadEmpty(int resid) {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(resid);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmpty(int), with the message fixed to empty_bath_room_time.
     */
    public void loadEmptyTime() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_bath_room_time);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmpty(int), with the message fixed to empty_parking_coupon_apply_list.
     */
    public void loadEmptyParkingCouponApply() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_parking_coupon_apply_list);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmpty(int), with the message fixed to empty_invite_parking_coupon_list.
     */
    public void loadEmptyInviteParkingCoupon() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_invite_parking_coupon_list);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as loadEmpty(int), with the message fixed to empty_service_info. Like every empty
     * method except loadEmptyAddress, it leaves tv_empty_extra hidden.
     */
    public void loadEmptyService() {
        mLoadState = STATE_LOAD_EMPTY;
        tv_empty_extra.setVisibility(View.GONE);
        container_loading.setVisibility(View.GONE);
        iv_empty.setImageResource(R.drawable.pic_empty);
        tv_empty.setText(R.string.empty_service_info);
        container_load_fail.setVisibility(View.GONE);
        container_load_empty.setVisibility(View.VISIBLE);
    }
}
