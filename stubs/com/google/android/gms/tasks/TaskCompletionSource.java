// Stands in for Google Play services' TaskCompletionSource: completes the task it hands out.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskCompletionSource<TResult> {
    private final SourceTask<TResult> task = new SourceTask<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    private static final class SourceTask<TResult> extends Task<TResult> {
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        void complete(TResult value, Exception error) {
            List<OnCompleteListener<TResult>> toRun;
            synchronized (this) {
                if (complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                complete = true;
                result = value;
                exception = error;
                toRun = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (OnCompleteListener<TResult> listener : toRun) {
                listener.onComplete(this);
            }
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        /**
         * Listeners run on the completing thread, or at once on the caller's if already done; Play
         * services posts them to the main thread.
         */
        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            synchronized (this) {
                if (!complete) {
                    listeners.add(listener);
                    return this;
                }
            }
            listener.onComplete(this);
            return this;
        }

        @Override
        public <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor,
                Continuation<TResult, TContinuationResult> continuation) {
            TaskCompletionSource<TContinuationResult> next = new TaskCompletionSource<>();
            addOnCompleteListener(done -> executor.execute(() -> {
                try {
                    next.setResult(continuation.then(done));
                } catch (Exception e) {
                    // A RuntimeExecutionException, such as getResult throws on a failed task, is
                    // kept as is; Play services keeps its cause instead.
                    next.setException(e);
                }
            }));
            return next.getTask();
        }
    }
}
