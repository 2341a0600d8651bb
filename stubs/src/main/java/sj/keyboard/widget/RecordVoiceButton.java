// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard), a customised fork no registry serves: the
// hold-to-talk button. The microphone is a device, so the recording is the file named by the system property
// "sj.keyboard.voice"; holding and releasing the button hands that file and the seconds held (at least 1) to the
// listener. With no such file, releasing does nothing.
package sj.keyboard.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

public class RecordVoiceButton extends Button {
    private static final String VOICE_SETTING = "sj.keyboard.voice";

    private RecorderFinishListener recorderFinishListener;
    private long pressedAt;

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Hold to talk");
    }

    public void setRecorderFinishListener(RecorderFinishListener listener) {
        recorderFinishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedAt = SystemClock.uptimeMillis();
                setText("Release to send");
                return true;
            case MotionEvent.ACTION_UP:
                setText("Hold to talk");
                int seconds = (int) Math.max(1, (SystemClock.uptimeMillis() - pressedAt) / 1000);
                File file = new File(System.getProperty(VOICE_SETTING, ""));
                if (recorderFinishListener != null && file.isFile()) {
                    recorderFinishListener.recorderFinish(file, seconds);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setText("Hold to talk");
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface RecorderFinishListener {
        void recorderFinish(File file, int recordTime);
    }
}
