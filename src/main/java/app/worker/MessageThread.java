/*
 * Runs a cancellable counting job on its own looper thread and posts the result to the Handler
 * given at construction. The thread must be started, so that onLooperPrepared creates handler,
 * before startTask or cancelTask touch it. setListener must supply callback before a run finishes.
 * startTask queues message 1000, and handleMessage then counts j up to 9999 in each of 199999
 * outer passes, writing into counter, before posting a Runnable that reports counter[0]. quit sets
 * cancelled, which ends the loops early with no post, and the posted Runnable checks it again
 * before calling back.
 */
package app.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

public class MessageThread extends HandlerThread {
    public Handler handler;

    public boolean cancelled = false;

    /**
     * Shared by the worker loop and the posted Runnable; after a full run it holds 9999, the last
     * j written.
     */
    public final int[] counter = {0};

    public static String threadName = "myhandler";

    public ProgressCallback callback;

    public Handler mainHandler;

    public interface ProgressCallback {


        void onProgress(int count);
    }

    public MessageThread(Handler handler) {
        super(threadName);
        this.mainHandler = handler;
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        // Created only here, with this thread's Looper, so handler stays null until the thread has
        // started and prepared its looper.
        this.handler = new Handler() {

            @Override
            public void handleMessage(@NonNull Message message) {
                if (message.what == 1000) {
                    boolean stopped = false;
                    for (int i = 1; i < 200000; i++) {
                        int j = 1;
                        while (true) {
                            if (j < 10000) {
                                // Checked on every inner step, so quit stops the work within one
                                // step rather than after all passes.
                                if (MessageThread.this.cancelled) {
                                    stopped = true;
                                    break;
                                }
                                MessageThread.this.counter[0] = j;
                                j++;
                            } else {
                                break;
                            }
                        }
                        if (stopped) {
                            // Returning here skips the post, so a cancelled run never reports a
                            // count.
                            return;
                        }
                    }
                    // 计数完成后回到创建者的Handler上回调
                    MessageThread.this.mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (!MessageThread.this.cancelled) {
                                MessageThread.this.callback.onProgress(MessageThread.this.counter[0]);
                            }
                        }
                    });
                }
            }
        };
    }

    //取消任务，让计数循环提前退出
    @Override
    public boolean quit() {
        this.cancelled = true;
        return super.quit();
    }

    //设置回调接口
    public void setListener(ProgressCallback progressListener) {
        this.callback = progressListener;
    }

    //发送消息给消息队列
    public void startTask() {
        // obtainMessage makes this handler the target, so sendToTarget queues the message onto the
        // worker thread.
        Message messageObtain = this.handler.obtainMessage(1000);
        if (messageObtain == null) {
            Message message = new Message();
            message.what = 1000;
            message.obj = "213";
            message.sendToTarget();
            return;
        }
        messageObtain.sendToTarget();
    }

    //取消消息队列中的不需要的消息
    public void cancelTask() {
        // Drops only messages 1000 that are still queued; a count that is already running is
        // stopped by quit, not by this.
        this.handler.removeMessages(1000);
    }
}
