/*
 * A single float amount with a getter; it reads 0 until a value is assigned.
 */
package com.bravalin.o.data;

/**
 * 用来获取未支付的访客的支付金额
 */
public class InviteOrderPriceModel {
	private float ActualAmount;

	public float getActualAmount() {
		return ActualAmount;
	}
}
