/*
 * Declares an empty class with no fields or methods.
 */
package com.bravalin.o.invite;

public class InviteEvent {
}
