/*
 * Holds the user's saved invoice headers, each marked as personal or company by invoiceType.
 * Entries built with a nonzero dataType are extra list rows rather than server data. This lets a
 * list adapter mix them with real headers in one list and tell them apart through getDataType.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 发票抬头列表
 */
public class RetInvoice extends RetBase {
    private static final String TAG = "Invoice";

    /**
     * 一个发票抬头；invoiceType 0 个人 1 单位
     */
    public static class InvoiceInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "InvoiceInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String id;
        private String invoiceType;
        private String invoiceName;
        private String invoiceDesc;

        /**
         * Leaves dataType at 0, so entries created this way, including parsed ones, count as data
         * rows.
         */
        public InvoiceInfo() {
        }

        /**
         * Builds a placeholder row: only dataType is set and every text field stays null, so
         * rendering code must branch on getDataType before reading id or invoiceName.
         */
        public InvoiceInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getId() {
            return id;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public String getInvoiceName() {
            return invoiceName;
        }

        public String getInvoiceDesc() {
            return invoiceDesc;
        }

        /**
         * dataType is not logged, so a placeholder row logs as four null fields.
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "invoiceType=" + invoiceType);
            LogUtils.d(TAG, "invoiceName=" + invoiceName);
            LogUtils.d(TAG, "invoiceDesc=" + invoiceDesc);
        }
    }

    private List<InvoiceInfo> list;

    public RetInvoice() {
        super(TAG);
    }

    public List<InvoiceInfo> getList() {
        return list;
    }

    public void setList(List<InvoiceInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (InvoiceInfo item : list) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        list = null;
    }
}
