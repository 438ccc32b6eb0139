/*
 * Searches one module's direct children for the first one whose code equals the given code; the
 * search does not descend into deeper levels. Both methods give the empty result for a null
 * parent, a null or empty code, or a parent with no children.
 */
package com.bravalin.o.models;

import com.bravalin.o.data.RetFunctionModuleNavigate;

import java.util.List;

/**
 * 功能模块工具类
 *
 */
public class FunctionUtil{

    /**
     * 是否有code模块
     *
     * @param parent
     * @param code
     * @return
     */
    public static boolean hasFuncModule(RetFunctionModuleNavigate.FunctionModuleInfo parent, String code) {
        if (parent == null || code == null || code.equals("")) {
            return false;
        }
        boolean flag = false;

        List<RetFunctionModuleNavigate.FunctionModuleInfo> list = parent.getModules();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                RetFunctionModuleNavigate.FunctionModuleInfo info = list.get(i);
                // Null entries are skipped, and the first match ends the loop, so with two
                // children coded "A" only the earlier one counts.
                if (info != null && code.equals(info.getCode())) {
                    flag = true;
                    break;
                }

            }
        }

        return flag;
    }

    /**
     * Performs the same search as hasFuncModule but returns the matched child instead of a flag,
     * or null when none matches.
     */
    public static RetFunctionModuleNavigate.FunctionModuleInfo getFuncModule(
            RetFunctionModuleNavigate.FunctionModuleInfo parent, String code) {
        if (parent == null || code == null || code.equals("")) {
            return null;
        }
        RetFunctionModuleNavigate.FunctionModuleInfo module = null;

        List<RetFunctionModuleNavigate.FunctionModuleInfo> list = parent.getModules();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RetFunctionModuleNavigate.FunctionModuleInfo info = list.get(i);
                if (info != null && code.equals(info.getCode())) {
                    module = info;
                    break;
                }
            }
        }

        return module;
    }
}
