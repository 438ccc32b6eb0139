/*
 * Holds a tree of home-screen modules: each FunctionModuleInfo may contain child modules of the
 * same type. print logs the result fields, the top-level list size and each non-null top-level
 * module; clear drops the list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 首页功能模块导航（按用户缓存）
 */
public class RetFunctionModuleNavigate extends RetBase {
    private static final String TAG = "FunctionModuleNavigate";

    /**
     * 一个功能模块（M04 物业、M05 个人 ...），modules 为子模块。
     * showType "1" 打开本地页面，"2" 打开 url 网页；img/selectImg 为普通 / 选中图标。
     */
    public static class FunctionModuleInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "FunctionModuleInfo";

        private String id;
        /**
         * The module's own code, separate from RetBase's result code: FunctionModuleInfo does not
         * extend RetBase.
         */
        private String code;
        private String name;
        private String img;
        private String selectImg;
        private String showType;
        private String url;
        /**
         * Children use the same type, so the nesting depth is set by the reply; a null or empty
         * list means the module has no children.
         */
        private List<FunctionModuleInfo> modules;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getSelectImg() {
            return selectImg;
        }

        public String getShowType() {
            return showType;
        }

        public String getUrl() {
            return url;
        }

        public List<FunctionModuleInfo> getModules() {
            return modules;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "code=" + code);
            LogUtils.d(TAG, "name=" + name);
            LogUtils.d(TAG, "img=" + img);
            LogUtils.d(TAG, "selectImg=" + selectImg);
            LogUtils.d(TAG, "showType=" + showType);
            LogUtils.d(TAG, "url=" + url);
            // Children are not dumped field by field: the list's toString shows each child as its
            // class name and hash code, since FunctionModuleInfo does not override toString.
            LogUtils.d(TAG, "modules=" + modules);
        }
    }

    /**
     * Top-level modules only; getList returns this list itself, and it is null after clear.
     */
    private List<FunctionModuleInfo> list;

    public RetFunctionModuleNavigate() {
        super(TAG);
    }

    public List<FunctionModuleInfo> getList() {
        return list;
    }

    public void setList(List<FunctionModuleInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (FunctionModuleInfo item : list) {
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
