/*
 * Common base for chat input rows. It holds the host Activity, the input method service and the
 * listener that concrete rows notify. It declares the hooks the enclosing input menu calls for
 * emoji input, emoji deletion, text insertion and closing the extend panel. Its helpers hide or
 * show the soft keyboard and switch the window's soft input mode.
 */
package rendatro.cn.widget.im;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public abstract class BCChatPrimaryMenuBase extends RelativeLayout {
	protected Activity activity;
	protected InputMethodManager inputManager;
	protected BCChatPrimaryMenuListener listener;

	public BCChatPrimaryMenuBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BCChatPrimaryMenuBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BCChatPrimaryMenuBase(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The context must be an Activity; any other context makes construction fail with a
		// ClassCastException.
		activity = (Activity) context;
		inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Only one listener is held, so a later call replaces the earlier one.
	 */
	public void setChatPrimaryMenuListener(BCChatPrimaryMenuListener listener) {
		this.listener = listener;
	}

	public abstract void onExtendMenuContainerHide();

	public abstract void onEmojiconInputEvent(CharSequence emojiContent);

	public abstract void onEmojiconDeleteEvent();

	public abstract void onTextInsert(CharSequence text);


	public abstract EditText getEditText();

	public interface BCChatPrimaryMenuListener {
		/**
		 * when send message button pressed
		 */
		void onSendBtnClicked(Editable editable);

		/**
		 * when speak button is touched
		 */
		boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

		/**
		 * when more button is clicked
		 */
		void onToggleExtendClicked();

		/**
		 * when switch to voice button pressed
		 */
		void onToggleVoiceBtnClicked();

		/**
		 * when keyboard button pressed
		 */
		void onKeyboardBtnClicked();


		void onEditTextClicked();

		void onToggleEmojiconClicked();

		/**
		 * typing event
		 */
		void onTyping(CharSequence s, int start, int before, int count);
	}

	/*********************** util method ************************/
	public void hideKeyboard() {
		// Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, or when
		// no view has focus, because hiding needs the focused view's window token.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (activity.getCurrentFocus() != null)
				inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void openKeyboard(EditText editText) {
		if (inputManager != null) {
			inputManager.showSoftInput(editText, 0);
		}
	}

	public void updateSoftInputMethodAdjustResize(Activity activity) {
		if (!activity.isFinishing()) {
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			if (attrs.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
				// The whole softInputMode is overwritten, so flags combined with the old value are
				// dropped. The window is only updated when the value differs and the activity is
				// not finishing.
				attrs.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
				activity.getWindow().setAttributes(attrs);
			}
		}
	}

	/**
	 * Same as the resize variant but sets ADJUST_NOTHING, so the window layout is left in place
	 * when the keyboard opens.
	 */
	public void updateSoftInputMethodNothing(Activity activity) {
		if (!activity.isFinishing()) {
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			if (attrs.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
				attrs.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
				activity.getWindow().setAttributes(attrs);
			}
		}
	}

}
