/*
 * Read-only result of an invitation payment request: a count, an amount, and the invitation and
 * payment ids, all set from outside because only getters exist.
 */
package com.bravalin.o.data;

public class InvationRequestModel {

	private int num;
	private float cost;
	private String invitationID;
	private String invitationInfoID;
	private String payActualId;
	private String paySubId;

	public int getNum() {
		return num;
	}

	public float getCost() {
		return cost;
	}

	public String getInvitationInfoID() {
		return invitationInfoID;
	}

	public String getInvitationID() {
		return invitationID;
	}

	public String getPaySubId() {
		return paySubId;
	}

	public String getPayActualId() {
		return payActualId;
	}

}
