package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 服务器返回的公共部分：code（"000" 成功，"10000" 登录超时，其他见各接口）与 describe（说明文字）。
 * 各 Ret* 类继承它并加上自己的数据；只需要结果码的接口直接用它。可放进 Intent / Bundle。
 */
public class RetBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Labels the print output; not part of the reply, so Gson and serialization skip it. */
    private transient String mTag = "RetBase";

    private String code;
    private String describe;

    public RetBase() {
    }

    public RetBase(String tag) {
        mTag = tag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Logs code and describe; subclasses add their payload after calling this.
     */
    public void print() {
        String tag = mTag == null ? "RetBase" : mTag;
        LogUtils.d(tag, "code=" + code);
        LogUtils.d(tag, "describe=" + describe);
    }

    /**
     * Drops the payload. The plain reply has none, so nothing happens here; subclasses override it.
     */
    public void clear() {
    }
}
