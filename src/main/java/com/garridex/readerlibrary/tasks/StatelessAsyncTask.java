/*
 * A task that runs its work off the caller's thread. Like AsyncTask's default, tasks run one
 * at a time in the order they are submitted.
 */
package com.garridex.readerlibrary.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class StatelessAsyncTask {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    protected abstract void doTask();

    public void submit() {
        EXECUTOR.execute(this::doTask);
    }
}
