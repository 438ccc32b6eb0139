/*
 * Declares one accessor returning an RxJava Scheduler, which implementations supply.
 */
package com.bravalin.o.excutor;

import rx.Scheduler;

public interface PostExecutionThread {
  Scheduler getScheduler();
}
