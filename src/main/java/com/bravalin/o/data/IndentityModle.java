/*
 * Carries three verification status strings, one per fixed verification type, with getters that
 * never return null.
 */
package com.bravalin.o.data;

import android.text.TextUtils;

/**
 * 
 * @desc 获取3种认证类型的状态model
 *
 */
public class IndentityModle {

	private String stateUIT001;
	private String stateUIT002;
	private String stateUIT003;
	
	/**
	 * Null and empty both come back as an empty string, so callers can call equals or length on
	 * the result directly; the other two getters follow the same rule.
	 */
	public String getStateUIT001() {
		return TextUtils.isEmpty(stateUIT001) ? "" : stateUIT001;
	}
	public void setStateUIT001(String stateUIT001) {
		this.stateUIT001 = stateUIT001;
	}
	public String getStateUIT002() {
		return TextUtils.isEmpty(stateUIT002) ? "" : stateUIT002;
	}
	public void setStateUIT002(String stateUIT002) {
		this.stateUIT002 = stateUIT002;
	}
	public String getStateUIT003() {
		return TextUtils.isEmpty(stateUIT003) ? "" : stateUIT003;
	}
	public void setStateUIT003(String stateUIT003) {
		this.stateUIT003 = stateUIT003;
	}
	
}
