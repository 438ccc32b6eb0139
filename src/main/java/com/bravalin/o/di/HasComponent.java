/*
 * Lets a class hand out a component of type C through getComponet.
 */
package com.bravalin.o.di;

public interface HasComponent<C> {
  C getComponet();
}
