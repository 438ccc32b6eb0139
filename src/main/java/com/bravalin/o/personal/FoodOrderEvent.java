/*
 * Carries an address id together with a type string. The two boolean methods compare the type
 * against the two constants to tell a delete-address event from a refresh-confirm-button event.
 */
package com.bravalin.o.personal;

public class FoodOrderEvent {
  public static final String TYPE_DETETE_ADDRESS = "type_detete_address";
  public static final String TYPE_REFRESH_BTN_CONFIRM = "type_refresh_btn_confirm";
  private String addressId;
  private String eventType;

  public FoodOrderEvent(String addressId, String eventType) {
    this.addressId = addressId;
    this.eventType = eventType;
  }

  public String getAddressId() {
    return addressId;
  }

  public boolean isDeleteAddressEvent() {
    return eventType.equals(TYPE_DETETE_ADDRESS);
  }

  public boolean isRefreshBtnEvent() {
    return eventType.equals(TYPE_REFRESH_BTN_CONFIRM);
  }
}
