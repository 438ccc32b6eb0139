/*
 * Bundles the three data sets of a device detail page: bar chart entries, tag words and people.
 * Each list is returned as stored and may be null.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 首页指标详情（设备类）：柱状图、标签云、人员
 */
public class HomePageDetailBarChatModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HomePageDetailBarChartDataModel> chart1;
    private List<HomePageDetailLabelModel> label;
    private List<HomePageDetailPersonModel> personal;

    public List<HomePageDetailBarChartDataModel> getChart1() {
        return chart1;
    }

    public List<HomePageDetailLabelModel> getLabel() {
        return label;
    }

    public List<HomePageDetailPersonModel> getPersonal() {
        return personal;
    }
}
