package app.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * BackgroundTasks run on a shared thread pool and notify the listener with their
 * results. The context is kept as a WeakReference so the task does not hold on to
 * an Activity after it is gone.
 */
public abstract class BackgroundTask {
    /**
     * Message.what codes. A failure carries its code in arg1 and its reason in obj.
     */
    public static final int MSG_FAILURE = 0;
    public static final int MSG_SUCCESS = 1;
    public static final String EXTRA_DATA = "data_extra";

    /**
     * This pool is shared by every task and creates threads as needed.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The context this task was created with
     */
    public WeakReference<Context> contextRef;
    protected volatile boolean cancelled = false;

    private MessageHandler handler = null;
    private ResultListener listener = null;
    /**
     * Every result passes through here, so a null listener just drops it.
     */
    private ResultListener forwarder = new ResultListener() {
        @Override
        public void onSuccess(Object result, String extra) {
            if (listener != null) {
                listener.onSuccess(result, extra);
            }
        }

        @Override
        public void onFailure(int code, String reason, String extra) {
            if (listener != null) {
                listener.onFailure(code, reason, extra);
            }
        }
    };


    /**
     * Callback for results.
     *
     * @param   <Result> Type of the successful response.
     */
    public interface ResultListener<Result> {
        /**
         * Called when the task succeeds.
         *
         * @param   result  The response from a successful task.
         * @param   extra   Extra data passed along with the result.
         */
        void onSuccess(Result result, String extra);

        /**
         * Called when the task fails.
         *
         * @param   code    Failure code
         * @param   reason  Failure text
         * @param   extra   Extra data passed along with the failure.
         */
        void onFailure(int code, String reason, String extra);
    }


    /**
     * Runs on the Looper of the thread that called start(), which makes that thread the one that
     * receives the results.
     */
    private static class MessageHandler extends Handler {
        private BackgroundTask owner;

        public MessageHandler(BackgroundTask task) {
            owner = task;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner != null) {
                owner.dispatchMessage(msg);
            }
        }
    }

    public BackgroundTask(Context context, ResultListener listener) {
        contextRef = new WeakReference<Context>(context);
        this.listener = listener;
    }

    private void dispatchMessage(Message msg) {
        Bundle data = msg.getData();
        // Through the handler a missing or null extra reaches the listener as "". On the direct
        // path a null extra stays null.
        String extra = "";
        if (data != null) {
            extra = data.getString(EXTRA_DATA, "");
        }
        if (msg.what == MSG_SUCCESS) {
            forwarder.onSuccess(msg.obj, extra);
        } else if (msg.what == MSG_FAILURE) {
            forwarder.onFailure(msg.arg1, (String)msg.obj, extra);
        }
    }

    /**
     * Runs this asynchronously
     */
    public void start() {
        // The Handler is created on the calling thread, so start() needs a thread with a Looper or
        // it throws RuntimeException.
        handler = new MessageHandler(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doWork();
            }
        });
    }

    /**
     * Runs the task on the calling thread instead of the thread pool.
     */
    public void runSync() {
        // If start() was never called, handler is null and the send methods call the listener
        // directly on this thread.
        doWork();
    }

    /**
     * Runs the actual work
     */
    public abstract void doWork();

    /**
     * Notify listeners that the task failed
     *
     * @param   code    The failure code
     * @param   reason  Text of the failure
     * @param   extra   Extra data passed along with the failure
     */
    public void sendFailure(int code, final String reason, final String extra) {
        // The flag is checked only when sending, so a message already queued before cancel() is
        // still delivered.
        if (cancelled) return;
        if (handler == null) {
            forwarder.onFailure(code, reason, extra);
        } else {
            Message m = handler.obtainMessage(MSG_FAILURE);
            m.what = MSG_FAILURE;
            m.arg1 = code;
            m.obj = reason;
            Bundle b = new Bundle();
            b.putString(EXTRA_DATA, extra);
            m.setData(b);
            handler.sendMessage(m);
        }
    }

    /**
     * Send successful result to the listener.
     *
     * @param   result  An object for handlers to receive from the request.
     * @param   extra   Extra data passed along with the result.
     */
    public void sendSuccess(Object result, String extra) {
        if (cancelled) return;
        if (handler == null) {
            forwarder.onSuccess(result, extra);
        } else {
            Message m = handler.obtainMessage(MSG_SUCCESS);
            m.obj = result;
            Bundle b = new Bundle();
            b.putString(EXTRA_DATA, extra);
            m.setData(b);
            handler.sendMessage(m);
        }
    }

    /**
     * Cancel a running task.
     */
    public void cancel() {
        // doWork is not interrupted, and only later send calls are dropped.
        cancelled = true;
        onCancel();
    }


    /**
     * Called when the task is cancelled.
     */
    public abstract void onCancel();

}
