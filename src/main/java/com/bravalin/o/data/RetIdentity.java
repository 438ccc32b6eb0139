/*
 * Holds the identities a user can pick from for certification, each entry pairing a display name
 * with an identity code. setList fills the list and getList reads it. print writes the base result
 * and then each entry to the debug log. clear drops the list while the base result fields stay, so
 * the object outlives its payload.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 可选的认证身份列表
 */
public class RetIdentity extends RetBase {
    private static final String TAG = "Identity";

    /**
     * 一种身份：val 名称，code 身份编码（UIT001...）
     */
    public static class IdentityInfo implements Serializable {
        /**
         * Fixed at 1 so serialized entries still read back after compatible field changes; it must
         * change when a change breaks the serialized form.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "IdentityInfo";

        private String val;
        private String code;

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void print() {
            LogUtils.d(TAG, "val=" + val);
            LogUtils.d(TAG, "code=" + code);
        }
    }

    private List<IdentityInfo> list;

    public RetIdentity() {
        super(TAG);
    }

    public List<IdentityInfo> getList() {
        return list;
    }

    public void setList(List<IdentityInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        // A null list logs a marker, while an empty list logs size=0 and no items; null items
        // inside the list are skipped but still counted in the size.
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (IdentityInfo item : list) {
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
