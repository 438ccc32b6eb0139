/*
 * Response wrapper for search conditions, built on RetBase and holding two lists of code and value
 * pairs, one for areas and one for tenancy. clear empties each non-null list in place and then
 * nulls it. print logs the base data, then the area list and, nested under it, the tenancy list.
 */
package com.bravalin.o.ework.data;

import com.bravalin.o.data.RetBase;
import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 *  搜索条件
 */
public class RetTableSearch extends RetBase{

    // 搜索条件 实体
    public static class TableSearchInfo implements Serializable{
        /**
         * The tag is non-static, so each condition object holds its own copy, and it is included
         * when the object is serialized.
         */
        private final String TAG = "TableSearchInfo";

        private String id;
        private String code; // 条件编码
        private String val; // 条件名称


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public void print(){
            LogUtils.d(TAG, "info:id=" + id);
            LogUtils.d(TAG, "    :code=" + code);
            LogUtils.d(TAG, "    :val=" + val);

        }

    } // end in class TableSearchInfo

    private static final String TAG = "TableSearch";


    private List<TableSearchInfo> mAreaList;
    private List<TableSearchInfo> mTenancyList;

    public RetTableSearch() {
        super(TAG);
    }

    @Override
    public void clear() {
        // Each list is checked separately, so a null area list does not stop the tenancy list from
        // being cleared.
        if(mAreaList != null){
            // clear runs on the stored reference, so lists handed to the setters are emptied for
            // their callers as well.
            mAreaList.clear();
            mAreaList = null;
        }

        if(mTenancyList != null){
            mTenancyList.clear();
            mTenancyList = null;
        }

    }

    /**
     * Stores the reference without copying; the tenancy list is set independently through
     * setTenancyList.
     */
    public void setAreaList(List<TableSearchInfo> list){
        this.mAreaList = list;

    }
    public List<TableSearchInfo> getAreaList(){
        return mAreaList;

    }

    public void setTenancyList(List<TableSearchInfo> list){
        this.mTenancyList = list;

    }
    public List<TableSearchInfo> getTenancyList(){
        return mTenancyList;

    }

    @Override
    public void print() {
        super.print();

        if(mAreaList == null){
            LogUtils.d(TAG, "area data:null");

        }else{
            LogUtils.d(TAG, "area data:size=" + mAreaList.size());

            for(int i = 0; i < mAreaList.size(); i++){
                mAreaList.get(i).print();

            } // end for

            if(mTenancyList == null){
                LogUtils.d(TAG, "tenancy data:null");
            }else{
                LogUtils.d(TAG, "tenancy data:size=" + mTenancyList.size());

                for(int i = 0; i < mTenancyList.size(); i++){
                    mTenancyList.get(i).print();

                } // end for

            } // end if

        } // end if

    }
    
} // end class RetTableSearch
