/*
 * A bottom-anchored input dialog that hands trimmed comment text to an InputListener. send checks
 * the text, turns the button off and calls onSend, whose result sets mSent. On dismiss, mSent is
 * passed to onDismiss and decides whether the text is cleared. setReplyInfo sets the hint and the
 * level that the next send carries, and the listener sees a cancel before the dismiss that follows
 * it.
 */
package com.smart.video.player.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.video.R;

import check.InputChecker;
import toast.AppToast;

/**
 * The comment input at the bottom of the screen: a text box and a send button. Empty text is
 * refused here. While a send is under way the button is off; resetSendState turns it on again.
 */
public class CommentInputDialog extends Dialog {

    public interface InputListener {
        /** True when the send started; false when it could not (e.g. a sign-in is needed first). */
        boolean onSend(@NonNull String text, int level);

        /**
         * sent is true when the last send in this showing started and was not reset since.
         */
        void onDismiss(boolean sent);

        /**
         * Called for every edit, including the clearing that follows a sent dialog's dismissal,
         * which reports an empty string.
         */
        void onTextChanged(String text);

        void onCancel();
    }

    private final EditText mEditText;
    private final TextView mSendTx;
    private InputListener mInputListener;
    private boolean mAutoShowKeyboard;
    private int mLevel;
    /**
     * True from a send that started until the dialog is dismissed or resetSendState runs.
     */
    private boolean mSent;

    public CommentInputDialog(Activity activity, boolean cancelOnTouchOutside) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kk_comment_input_dialog);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Full width, the height of its content, at the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        mEditText = findViewById(R.id.kk_comment_input_edit);
        mSendTx = findViewById(R.id.kk_comment_input_send);
        mSendTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mInputListener != null) {
                    mInputListener.onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Dialog.cancel calls this listener and then dismisses, so onCancel comes before
        // onDismiss.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mInputListener != null) {
                    mInputListener.onCancel();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mInputListener != null) {
                    // The listener is told before the text is cleared and the state reset, so it
                    // gets the mSent of this showing.
                    mInputListener.onDismiss(mSent);
                }
                // A sent text is not offered again; an unsent one stays for the next time.
                if (mSent) {
                    mEditText.setText("");
                }
                resetSendState();
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        mInputListener = inputListener;
    }

    public void setAutoShowKeyboard(boolean autoShowKeyboard) {
        mAutoShowKeyboard = autoShowKeyboard;
    }

    /** replyToName: the one answered, or null for a comment on the video; level goes with the send. */
    public void setReplyInfo(String videoName, String replyToName, int level) {
        // The level is kept whichever hint is chosen; the hint prefers the reply target, then the
        // video name, then the default text.
        mLevel = level;
        if (!TextUtils.isEmpty(replyToName)) {
            mEditText.setHint(getContext().getString(R.string.kk_comment_reply_hint, replyToName));
        } else if (!TextUtils.isEmpty(videoName)) {
            mEditText.setHint(getContext().getString(R.string.kk_comment_video_hint, videoName));
        } else {
            mEditText.setHint(R.string.kg_write_comment);
        }
    }

    @Override
    public void show() {
        // The soft input mode is set before super.show so the window opens with the keyboard shown
        // or hidden as asked.
        getWindow().setSoftInputMode(mAutoShowKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.show();
        mEditText.requestFocus();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /** Sending may start again (after a refused send). */
    public void resetSendState() {
        mSent = false;
        mSendTx.setEnabled(true);
    }

    private void send() {
        // Leading and trailing spaces are dropped, so "  hi " is sent as "hi".
        String text = mEditText.getText().toString().trim();
        // Refused text only shows the toast; the button state and mSent stay as they were.
        if (!InputChecker.canSend(text)) {
            AppToast.makeText(getContext(), R.string.kk_comment_input_empty).show();
            return;
        }
        // Without a listener a tap does nothing.
        if (mInputListener != null) {
            mSendTx.setEnabled(false);
            mSent = mInputListener.onSend(text, mLevel);
            // When onSend returns true the button stays off until resetSendState or dismissal;
            // when it returns false the button turns on again so the next tap retries.
            mSendTx.setEnabled(!mSent);
        }
    }
}
