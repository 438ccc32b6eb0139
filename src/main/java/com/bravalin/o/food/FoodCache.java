/*
 * Holds the food business list and the currently chosen business in static fields, so any code in
 * the process can share them through the getters and setters; both stay null until set and are not
 * synchronized.
 */
package com.bravalin.o.food;

import com.bravalin.o.data.FoodBusinessModel;

import java.util.List;

public class FoodCache {
    /**
     * The list reference is stored as passed in, so later changes to that list show through the
     * getter.
     */
    private static List<FoodBusinessModel> foodBusinessModelList;
    private static FoodBusinessModel currentFoodBusiness;

    public static List<FoodBusinessModel> getFoodBusinessModelList() {
        return foodBusinessModelList;
    }

    public static void setFoodBusinessModelList(List<FoodBusinessModel> foodBusinessModelList) {
        FoodCache.foodBusinessModelList = foodBusinessModelList;
    }

    public static void setCurrentFoodBusiness(FoodBusinessModel foodBusinessModel) {
        currentFoodBusiness = foodBusinessModel;
    }

    public static FoodBusinessModel getCurrentFoodBusiness() {
        return currentFoodBusiness;
    }
}
