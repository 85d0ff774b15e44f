// Stand-in of Forge 47: ParallelDispatchEvent, plain. enqueueWork collects work that the loader runs after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public class ParallelDispatchEvent extends ModLifecycleEvent {
    private final List<Runnable> work = new ArrayList<>();

    public ParallelDispatchEvent() {
    }

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        synchronized (work) {
            work.add(() -> {
                try {
                    runnable.run();
                    future.complete(null);
                } catch (RuntimeException | Error e) {
                    future.completeExceptionally(e);
                    throw e;
                }
            });
        }
        return future;
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> supplier) {
        CompletableFuture<T> future = new CompletableFuture<>();
        synchronized (work) {
            work.add(() -> {
                try {
                    future.complete(supplier.get());
                } catch (RuntimeException | Error e) {
                    future.completeExceptionally(e);
                    throw e;
                }
            });
        }
        return future;
    }

    /** Runs and clears the queued work in order; called by the host's loader after posting. */
    public void runEnqueuedWork() {
        List<Runnable> todo;
        synchronized (work) {
            todo = new ArrayList<>(work);
            work.clear();
        }
        for (Runnable r : todo) r.run();
    }
}
