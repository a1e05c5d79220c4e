package bitronix.tm.twopc.executor;

import bitronix.tm.internal.Service;

/**
 * Common contract for thread pool implementations that run XA resource's 2PC.
 */
public interface Executor extends Service {

    /**
     * Submit a task for execution.
     * @param command the task to run.
     * @return a task id.
     */
    Object submit(Runnable command);

    /**
     * Wait for the specified task to be executed or time out.
     * @param token the task id to wait for.
     * @param max maximum amount of time to wait for in milliseconds.
     */
    void waitFor(Object token, long max);

    /**
     * Check if the specified task has been executed.
     * @param token the task id to check.
     * @return true if the task is done, false otherwise.
     */
    boolean isDone(Object token);

    /**
     * Get usability state of this executor.
     * @return true if this executor can be used, false if not.
     */
    boolean isUsable();

    /**
     * Stop this executor and interrupt any running task.
     */
    void shutdown();

}
