package com.bravalin.o.food;

/**
 * An instance carries no data; only its type can distinguish it.
 */
public class SwithViewTypeEvent {
    public SwithViewTypeEvent(){

    }
}
