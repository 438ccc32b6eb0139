package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 首页指标详情（设备类）：柱状图、标签云、人员
 */
public class HomePageDetailBarChatModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "HomePageDetailBarChatModel";

    private List<HomePageDetailBarChartDataModel> chart1;
    private List<HomePageDetailLabelModel> label;
    private List<HomePageDetailPersonModel> personal;

    public List<HomePageDetailBarChartDataModel> getChart1() {
        return chart1;
    }

    public void setChart1(List<HomePageDetailBarChartDataModel> chart1) {
        this.chart1 = chart1;
    }

    public List<HomePageDetailLabelModel> getLabel() {
        return label;
    }

    public void setLabel(List<HomePageDetailLabelModel> label) {
        this.label = label;
    }

    public List<HomePageDetailPersonModel> getPersonal() {
        return personal;
    }

    public void setPersonal(List<HomePageDetailPersonModel> personal) {
        this.personal = personal;
    }

    public void print() {
        if (chart1 == null) {
            LogUtils.d(TAG, "chart1:null");
        } else {
            LogUtils.d(TAG, "chart1:size=" + chart1.size());
            for (HomePageDetailBarChartDataModel item : chart1) {
                if (item != null) {
                    item.print();
                }
            }
        }
        if (label == null) {
            LogUtils.d(TAG, "label:null");
        } else {
            LogUtils.d(TAG, "label:size=" + label.size());
            for (HomePageDetailLabelModel item : label) {
                if (item != null) {
                    item.print();
                }
            }
        }
        LogUtils.d(TAG, "personal=" + personal);
    }
}
