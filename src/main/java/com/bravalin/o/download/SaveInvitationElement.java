/*
 * Builds a saveInvitation request for the identity server from a visitor's name, phone and visit
 * time, an address taken from a VisitAddrInfo, and two optional sections. setBookParkingSpace and
 * setNeedService each keep a boolean, which decides whether a section is sent, in step with the
 * "1"/"0" strings sent to the server. setVisitAddrInfo must be called before generateParams.
 * getUrl should run first so the logged URL is set.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetVisitAddr;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaveInvitationElement extends BaseElement {

    private final String TAG = "SaveInvitationElement";

    private String mUrl;

    private RetVisitAddr.VisitAddrInfo mVisitAddrInfo;
    private String tel;
    private String visitingName;
    private String visitingTime;
    private String visitingCarNum;
    private String parkingTime;
    private String parkingCost;
    private String electricScreenContent;
    /**
     * The three flag strings start at "0" and change only through the two boolean setters below,
     * so with neither setter called, every flag goes out as "0".
     */
    private String concierge = "0";
    private String conciergeService = "0"; //default paramters
    private String isParking = "0";
    private boolean bookParkingSpace = false;
    private boolean needService = false;

    private String mAction = "Action.SaveInvitationElement" + System.currentTimeMillis();

    public SaveInvitationElement() {
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setVisitingName(String visitingName) {
        this.visitingName = visitingName;
    }

    public void setVisitingTime(String visitingTime) {
        this.visitingTime = visitingTime;
    }

    public void setVisitingCarNum(String visitingCarNum) {
        this.visitingCarNum = visitingCarNum;
    }

    public void setParkingTime(String parkingTime) {
        this.parkingTime = parkingTime;
    }

    public void setParkingCost(String parkingCost) {
        this.parkingCost = parkingCost;
    }

    public void setElectricScreenContent(String electricScreenContent) {
        this.electricScreenContent = electricScreenContent;
    }

    /**
     * Sets the boolean that decides whether the subpark pairs are sent, and the subInv.isParking
     * string with it: true gives "1", false gives "0".
     */
    public void setBookParkingSpace(boolean bookParkingSpace) {
        this.bookParkingSpace = bookParkingSpace;
        this.isParking = bookParkingSpace ? "1" : "0";
    }

    /**
     * One flag drives both concierge strings, so they are always equal: true makes both "1", false
     * makes both "0".
     */
    public void setNeedService(boolean needService) {
        this.needService = needService;
        this.concierge = needService ? "1" : "0";
        this.conciergeService = needService ? "1" : "0";
    }

    public void setVisitAddrInfo(RetVisitAddr.VisitAddrInfo mVisitAddrInfo) {
        this.mVisitAddrInfo = mVisitAddrInfo;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/WePlusInvitation/saveInvitation";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        pairs.add(new BasicNameValuePair("sub.userId", CacheUtils.getUserId()));
        pairs.add(new BasicNameValuePair("subInv.guest", visitingName));
        pairs.add(new BasicNameValuePair("subInv.guestPhone", tel));

        // mVisitAddrInfo must already be set, or these calls throw NullPointerException. The area
        // id is filled from the unit id and the address from the unit name.
        pairs.add(new BasicNameValuePair("subInv.areaId", mVisitAddrInfo.getUnitId()));
        pairs.add(new BasicNameValuePair("subInv.buildId", mVisitAddrInfo.getBuildId()));
        pairs.add(new BasicNameValuePair("sub.projectId", mVisitAddrInfo.getProjectId()));
        pairs.add(new BasicNameValuePair("sub.addr", mVisitAddrInfo.getUnitName()));
        pairs.add(new BasicNameValuePair("sub.subTime", visitingTime));

        // isParking is always sent, while the four subpark pairs follow only when a space is
        // booked, with visitingTime reused as the parking start date. With bookParkingSpace false,
        // only subInv.isParking=0 comes from this block.
        pairs.add(new BasicNameValuePair("subInv.isParking", isParking));
        if (bookParkingSpace) {
            pairs.add(new BasicNameValuePair("subpark.licensPlate", visitingCarNum));
            pairs.add(new BasicNameValuePair("subpark.parkingTime", parkingTime));
            pairs.add(new BasicNameValuePair("subpark.amount", parkingCost));
            pairs.add(new BasicNameValuePair("subpark.startDate", visitingTime));
        }

        // conciergeService is always sent, but the remark and concierge pairs are added only when
        // service is needed. With needService false the server gets conciergeService=0 and no
        // concierge pair.
        pairs.add(new BasicNameValuePair("subInv.conciergeService", conciergeService));
        if (needService) {
            pairs.add(new BasicNameValuePair("subscr.remark", electricScreenContent));
            pairs.add(new BasicNameValuePair("subInv.concierge", concierge));
        }
        CacheUtils.addStatParams(pairs);
        // the token (first pair) is left out of the log
        LogUtils.i(TAG, mUrl, new ArrayList<NameValuePair>(pairs.subList(1, pairs.size())));
        return pairs;
    }

    @Override
    public void parseResponse(String response) {

    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

}
