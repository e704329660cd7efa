/*
 * Collects runnables posted from any thread and runs them in batches on the thread calling
 * runPending, swapping two lists under the lock so they run outside it.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of event runnables.
 */
public class RunnableQueue {

    private List pending = new ArrayList();
    private List spare = new ArrayList();

    /** Queue an event to run */
    public void post(Runnable runnable) {
        synchronized (this) { pending.add(runnable); }
    }

    /** Run all pending events */
    public void runPending() {
        List todo;
        synchronized (this) {
            // Runnables posted while this batch runs go to the other list and wait for the next
            // call.
            todo = pending;
            pending = spare;
            spare = todo;
        }
        if (!todo.isEmpty()) {
            for (Object obj : todo) {
                try {
                    ((Runnable) obj).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged, and the remaining runnables still run.
                    Logger.logError("Event runnable threw an exception", e);
                }
            }
            // Emptied so it can serve as the pending list after the next swap.
            todo.clear();
        }
    }
}
