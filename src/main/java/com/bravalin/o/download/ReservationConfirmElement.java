/*
 * Collects the details of a reservation through individual setters and sends them, with the cached
 * token, to the welfare server's reserveNow endpoint. generateParams reads every field at call
 * time, so all setters must run before it. A field whose setter is never called is passed as a
 * pair with a null value. The element parses nothing from the reply and holds no result to clear.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReservationConfirmElement extends BaseElement {

    private final String TAG = "ReservationConfirmElement";
    private String mUrl;
    private String name;
    private String sex;
    private String size;
    private String cellPhone;
    private String periodId;
    private String seatTime;
    private String note;
    private String enterpriseId;
    /**
     * Starts at "2", the same value setType(false) gives, so skipping setType sends the same type
     * as passing false.
     */
    private String type = "2";

    /**
     * The creation time in milliseconds is appended, giving each instance made in a different
     * millisecond its own action.
     */
    private String mAction = "Action.ReservationConfirmElement" + System.currentTimeMillis();

    public ReservationConfirmElement() {

    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/reservation/reserveNow/";
        return mUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setSeatTime(String seatTime) {
        this.seatTime = seatTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /**
     * Maps the flag to the wire value: true sends type "1", false sends "2".
     */
    public void setType(boolean reservationForOther) {
        if (reservationForOther) {
            type = "1";
        } else {
            type = "2";
        }
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The pairs are built in a fixed order, with the token first and the form fields after it,
        // before the list is handed to CacheUtils.addStatParams.
        pairs.add(new BasicNameValuePair("token", CacheUtils
                .getToken()));
        pairs.add(new BasicNameValuePair("name", name));
        pairs.add(new BasicNameValuePair("sex", sex));
        pairs.add(new BasicNameValuePair("size", size));
        pairs.add(new BasicNameValuePair("cellPhone", cellPhone));
        pairs.add(new BasicNameValuePair("periodId", periodId));
        pairs.add(new BasicNameValuePair("seatTime", seatTime));
        pairs.add(new BasicNameValuePair("note", note));
        pairs.add(new BasicNameValuePair("enterpriseId", enterpriseId));
        pairs.add(new BasicNameValuePair("type", type));
        CacheUtils.addStatParams(pairs);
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
