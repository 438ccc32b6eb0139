package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 项目下的一个商家业务（如订餐）及其商品分类；viewType "01" 列表 "02" 瀑布流
 */
public class FoodBusinessModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "FoodBusinessModel";

    private String id;
    private String busName;
    private String busCode;
    private String viewType;
    private List<BusProductClassifyBean> busProductClassifyBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public List<BusProductClassifyBean> getBusProductClassifyBean() {
        return busProductClassifyBean;
    }

    public void setBusProductClassifyBean(List<BusProductClassifyBean> busProductClassifyBean) {
        this.busProductClassifyBean = busProductClassifyBean;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "busName=" + busName);
        LogUtils.d(TAG, "busCode=" + busCode);
        LogUtils.d(TAG, "viewType=" + viewType);
        if (busProductClassifyBean == null) {
            LogUtils.d(TAG, "busProductClassifyBean:null");
        } else {
            LogUtils.d(TAG, "busProductClassifyBean:size=" + busProductClassifyBean.size());
            for (BusProductClassifyBean item : busProductClassifyBean) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }
}
