/*
 * Describes a link target as a type string plus ids, a URL, optional activity fields and company
 * data, and lets callers ask which kind of page it points to. Each isX method does an exact,
 * case-sensitive equals against one constant. Because all these constants differ, at most one
 * predicate is true for a given type.
 */
package com.bravalin.o.data;

public class HtmlDetailModel {
	private static final String TYPE_NEWS = "news";
	private static final String TYPE_SHAKE = "shake";
	private static final String TYPE_LOTTERY = "lottery";

	private static final String TYPE_CRAZY_BUY_LIST = "crazyBuy";
	private static final String TYPE_CRAZY_BUY_DETAIL = "gotoCrazyBuy";
	private static final String TYPE_GROUP_ON_LIST = "groupOn";
	private static final String TYPE_GROUP_ON_DETAIL = "gotoGroupOn";
	private static final String TYPE_GAME = "gameDetail";
	private static final String TYPE_COUPON="gotoCoupon";

	private static final String TYPE_FOOD_PRODUCT = "gotoProductDetail";

	/**
	 * These two public values are not read by any predicate in this class.
	 */
	public static final String TYPE_GIFT_COUPON = "1";
	public static final String TYPE_PRODUCT_COUPON = "2";



	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	/**
	 * The type field must be set before any of these predicates is called: each calls equals on
	 * it, so a null type throws NullPointerException.
	 */
	public boolean isNewsDetail() {
		return type.equals(TYPE_NEWS);
	}

	public boolean isShakeDetail() {
		return type.equals(TYPE_SHAKE);
	}

	public boolean isLotteryDetail() {
		return type.equals(TYPE_LOTTERY);
	}

	public boolean isCrazyBuyList() {
		return type.equals(TYPE_CRAZY_BUY_LIST);
	}

	public boolean isCrazyBuyDetail() {
		return type.equals(TYPE_CRAZY_BUY_DETAIL);
	}

	public boolean isGroupOnList() {
		return type.equals(TYPE_GROUP_ON_LIST);
	}

	public boolean isGroupOnDetail() {
		return type.equals(TYPE_GROUP_ON_DETAIL);
	}
	public boolean isGame() {
		return type.equals(TYPE_GAME);
	}
	public boolean isCoupon(){
		return type.equals(TYPE_COUPON);
	}

	private String type;
	private String id;

	private String url;

	public String getPrizeType() {
		return prizeType;
	}

	private String prizeType;

	private String actType;

	public String getActType() {
		return actType;
	}

	public String getActId() {
		return actId;
	}

	private String actId;

	private String tabIndex;

	public String getTabIndex() {
		return tabIndex;
	}

	private FoodCompanyModel CompanyInfo;

	public FoodCompanyModel getCompanyInfo() {
		return CompanyInfo;
	}
	/**
	 * Matches only the exact food-product string; a value that differs only in case, such as a
	 * capitalised first letter, returns false.
	 */
	public boolean isFoodProduct() {
		return type.equals(TYPE_FOOD_PRODUCT);
	}
}
