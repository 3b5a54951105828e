/*
 * Gives callers the RxJava Scheduler that an implementation supplies.
 */
package cn.telvano.meeting.utils.net.executor;

import rx.Scheduler;

public interface PostExecutionThread {
    Scheduler getScheduler();
}
