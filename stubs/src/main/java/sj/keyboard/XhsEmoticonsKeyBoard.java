// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard), a customised fork no registry serves: the chat
// input bar, built in code. One row holds the voice/text switch, the text field (or the hold-to-talk button in
// voice mode), the emoticons button, the "+" button and the send button; below it a panel opens with either the
// emoticons or the added function views.
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;
import sj.keyboard.widget.RecordVoiceButton;

/**
 * Builds the input bar and one panel below it in code, and switches between them: the voice/text
 * button swaps the text field with the hold-to-talk button, while the emoticons and "+" buttons
 * open the shared 240 dp panel on their own content, or close it when that content already shows.
 * Opening hides the soft keyboard and passes the panel height to every added
 * OnFuncKeyBoardListener; closing calls OnFuncClose only if the panel was open. Entering voice
 * mode first calls reset, so keyboard and panel close before the voice listener hears
 * voiceRecorderShow. Each emoticon key inserts its text at the cursor, or at the start without
 * one.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {
    private static final String[] EMOTICONS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\u2764"};
    private static final int PANEL_HEIGHT_DP = 240;

    private final Button btnVoiceOrText;
    private final EmoticonsEditText etChat;
    private final RecordVoiceButton btnVoice;
    private final Button btnFace;
    private final Button btnMultimedia;
    private final Button btnSend;
    private final FuncLayout funcLayout;
    private final LinearLayout emoticonsFuncView;
    private final FrameLayout emoticonsPage;
    private final LinearLayout appsFuncView;
    private final int panelHeight;

    private final List<FuncLayout.OnFuncKeyBoardListener> funcKeyBoardListeners = new ArrayList<>();
    private OnInputVoiceListener onInputVoiceListener;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PANEL_HEIGHT_DP,
                getResources().getDisplayMetrics());

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        btnVoiceOrText = new Button(context);
        btnVoiceOrText.setText("Voice");
        etChat = new EmoticonsEditText(context, null);
        btnVoice = new RecordVoiceButton(context, null);
        btnVoice.setVisibility(GONE);
        btnFace = new Button(context);
        btnFace.setText("\uD83D\uDE00");
        btnMultimedia = new Button(context);
        btnMultimedia.setText("+");
        btnSend = new Button(context);
        btnSend.setText("Send");
        bar.addView(btnVoiceOrText);
        bar.addView(etChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(btnVoice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(btnFace);
        bar.addView(btnMultimedia);
        bar.addView(btnSend);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        emoticonsFuncView = new LinearLayout(context);
        for (final String emoticon : EMOTICONS) {
            TextView key = new TextView(context);
            key.setText(emoticon);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    etChat.getText().insert(etChat.getSelectionStart() < 0 ? 0 : etChat.getSelectionStart(), emoticon);
                }
            });
            emoticonsFuncView.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        emoticonsPage = new FrameLayout(context);
        emoticonsPage.addView(emoticonsFuncView);
        appsFuncView = new LinearLayout(context);
        appsFuncView.setOrientation(VERTICAL);
        funcLayout = new FuncLayout(context, null);
        funcLayout.addView(emoticonsPage);
        funcLayout.addView(appsFuncView);
        funcLayout.setVisibility(GONE);
        addView(funcLayout, new LayoutParams(LayoutParams.MATCH_PARENT, panelHeight));

        btnVoiceOrText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnVoice.getVisibility() == VISIBLE) {
                    showText();
                } else {
                    showVoice();
                }
            }
        });
        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the emoticons hidden by the app there is nothing to open.
                if (emoticonsFuncView.getVisibility() == VISIBLE) {
                    togglePanel(emoticonsPage);
                }
            }
        });
        btnMultimedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(appsFuncView);
            }
        });
    }

    public RecordVoiceButton getBtnVoice() {
        return btnVoice;
    }

    public View getBtnVoiceOrText() {
        return btnVoiceOrText;
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public View getEmoticonsFuncView() {
        return emoticonsFuncView;
    }

    public void setShowBtnMultimedia(boolean show) {
        btnMultimedia.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnInputVoiceListener(OnInputVoiceListener listener) {
        onInputVoiceListener = listener;
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcKeyBoardListeners.add(listener);
    }

    /**
     * Adds a view to the panel the "+" button opens.
     */
    public void addFuncView(View view) {
        appsFuncView.addView(view);
    }

    /**
     * Text mode: the text field replaces the hold-to-talk button, takes the focus and opens the
     * soft keyboard.
     */
    public void showText() {
        btnVoice.setVisibility(GONE);
        etChat.setVisibility(VISIBLE);
        btnVoiceOrText.setText("Voice");
        etChat.requestFocus();
        inputMethodManager().showSoftInput(etChat, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the soft keyboard and the panel.
     */
    public void reset() {
        inputMethodManager().hideSoftInputFromWindow(etChat.getWindowToken(), 0);
        closePanel();
    }

    private void showVoice() {
        reset();
        etChat.setVisibility(GONE);
        btnVoice.setVisibility(VISIBLE);
        btnVoiceOrText.setText("Text");
        if (onInputVoiceListener != null) {
            onInputVoiceListener.voiceRecorderShow();
        }
    }

    /**
     * Opens the panel on the given content, or closes it when that content is already shown.
     */
    private void togglePanel(View content) {
        if (funcLayout.getVisibility() == VISIBLE && content.getVisibility() == VISIBLE) {
            closePanel();
            return;
        }
        inputMethodManager().hideSoftInputFromWindow(etChat.getWindowToken(), 0);
        emoticonsPage.setVisibility(content == emoticonsPage ? VISIBLE : GONE);
        appsFuncView.setVisibility(content == appsFuncView ? VISIBLE : GONE);
        funcLayout.setVisibility(VISIBLE);
        for (FuncLayout.OnFuncKeyBoardListener listener : funcKeyBoardListeners) {
            listener.OnFuncPop(panelHeight);
        }
    }

    private void closePanel() {
        if (funcLayout.getVisibility() != VISIBLE) {
            return;
        }
        funcLayout.setVisibility(GONE);
        for (FuncLayout.OnFuncKeyBoardListener listener : funcKeyBoardListeners) {
            listener.OnFuncClose();
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public interface OnInputVoiceListener {
        void voiceRecorderShow();
    }
}
