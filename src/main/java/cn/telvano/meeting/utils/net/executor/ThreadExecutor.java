/*
 * Extends Executor without adding methods, giving executors a distinct type.
 */
package cn.telvano.meeting.utils.net.executor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor {
}
