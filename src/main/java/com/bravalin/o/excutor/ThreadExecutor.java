/*
 * Narrows java.util.concurrent.Executor to its own named type and adds no methods.
 */
package com.bravalin.o.excutor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor {
}
