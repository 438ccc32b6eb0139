/*
 * Holds a product list of FoodInfo rows; dataType tells data rows from extra rows such as a footer
 * or header, and marker rows made with the int constructor leave every string null. RetFoodDetails
 * reuses the same item type for a single product. print logs the result fields then each non-null
 * item; clear drops the list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表（老版订餐）
 */
public class RetFoodList extends RetBase {
    private static final String TAG = "FoodList";

    /**
     * 一个商品；价格为数字字符串；dataType 1 列表尾行，2 列表头（广告）
     */
    public static class FoodInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "FoodInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String id;
        private String productName;
        /**
         * price, lowestPrice and originalPrice stay strings; any arithmetic must parse them first
         * and handle null on marker rows.
         */
        private String price;
        private String lowestPrice;
        private String originalPrice;
        private String unit;
        private String enterpriseName;
        private String sales;
        private String averageTime;
        private String productImage;

        public FoodInfo() {
        }

        /**
         * Marker row constructor: new FoodInfo(2) makes a header row whose product fields are all
         * null.
         */
        public FoodInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getLowestPrice() {
            return lowestPrice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getUnit() {
            return unit;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getSales() {
            return sales;
        }

        public String getAverageTime() {
            return averageTime;
        }

        public String getProductImage() {
            return productImage;
        }

        /**
         * Logs ten fields but not dataType, so a header or footer row prints as ten "null" lines.
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "productName=" + productName);
            LogUtils.d(TAG, "price=" + price);
            LogUtils.d(TAG, "lowestPrice=" + lowestPrice);
            LogUtils.d(TAG, "originalPrice=" + originalPrice);
            LogUtils.d(TAG, "unit=" + unit);
            LogUtils.d(TAG, "enterpriseName=" + enterpriseName);
            LogUtils.d(TAG, "sales=" + sales);
            LogUtils.d(TAG, "averageTime=" + averageTime);
            LogUtils.d(TAG, "productImage=" + productImage);
        }
    }

    /**
     * getList returns this list itself; inserting header or footer rows into it alters the reply
     * object.
     */
    private List<FoodInfo> list;

    public RetFoodList() {
        super(TAG);
    }

    public List<FoodInfo> getList() {
        return list;
    }

    public void setList(List<FoodInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            // Null entries are counted in the size line and skipped in the dump.
            for (FoodInfo item : list) {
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
