/*
 * Stand-in for cn.jpush.im.api.BasicCallback of the JMessage SDK (not served by any registry): the
 * answer to an IM call, code 0 and "Success" when it worked. The stand-in answers every call on the
 * main looper, in the order the calls were made.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {

    public BasicCallback() {
    }

    /**
     * isRunInUIThread: whether the caller needs the answer on the UI thread. The stand-in answers
     * on the main looper either way.
     */
    public BasicCallback(boolean isRunInUIThread) {
    }

    public abstract void gotResult(int responseCode, String responseMessage);

    /** The answer with its results; callbacks that carry a result override this to hand it on. */
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage);
    }
}
