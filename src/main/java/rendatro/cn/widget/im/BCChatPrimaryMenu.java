/*
 * Builds the text-input row of a chat screen: an emoji-capable edit field with send, voice,
 * keyboard, emoji-panel and more buttons, all inflated from one layout. Clicks and typing become
 * calls on the listener held by the base class. Meanwhile the row rearranges its own buttons, for
 * example swapping the face icon for a keyboard icon, or hiding send when there is nothing to
 * send. Send visibility also reads a status field on the owning BCChatInputMenu, so
 * setBCChatInputMenu must be called before the first text change or click on send.
 */
package rendatro.cn.widget.im;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.emoji.EmojiEditText;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.widget.DotView;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

public class BCChatPrimaryMenu extends BCChatPrimaryMenuBase implements View.OnClickListener {
	private BCChatInputMenu chatInput;
	private EmojiEditText editText;
	private View buttonSetModeKeyboard;
	private ImageView buttonSetModeVoice;
	private View buttonSend;
	private FrameLayout faceNormal;
	private ImageView buttonMore;
	private ImageView iv_change_image;
	/**
	 * Last value passed to setMoreStatus; 0 is the starting value.
	 */
	public int moreStatus = 0; //正常

	private DotView mEmojiUnread;
    /**
     * True while a key with key code 0 is held down in the edit field; a hardware Enter only sends
     * while this is set.
     */
    private boolean ctrlPress = false;

	public View getButtonSetModeVoice() {
		return buttonSetModeVoice;
	}

	public BCChatPrimaryMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BCChatPrimaryMenu(Context context) {
		super(context);
		init(context, null);
	}


	public BCChatPrimaryMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}


	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.bc_widget_chat_primary_menu, this);

		editText = (EmojiEditText) findViewById(R.id.et_sendmessage);
		mEmojiUnread =  findViewById(R.id.emoji_unread);
		// With new emoji the unread dot is shown with a -1 count; otherwise it is removed from
		// layout. showNormalFaceImage repeats this same check.
		if (NzEmojiManager.checkHasNewAllEmoji()) {
			mEmojiUnread.setUnReadCount99(-1);
		} else {
			mEmojiUnread.setVisibility(View.GONE);
		}
		buttonSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
		buttonSetModeVoice = (ImageView) findViewById(R.id.btn_set_mode_voice);
		buttonSend = findViewById(R.id.btn_send);
		faceNormal = (FrameLayout) findViewById(R.id.iv_face_normal);
		FrameLayout camera = (FrameLayout) findViewById(R.id.fl_face);
		buttonMore = (ImageView) findViewById(R.id.btn_more);
		iv_change_image = (ImageView)findViewById(R.id.iv_change_image);

		buttonSend.setOnClickListener(this);
		buttonSetModeKeyboard.setOnClickListener(this);
		buttonSetModeVoice.setOnClickListener(this);
		buttonMore.setOnClickListener(this);
		// This container has id fl_face, which onClick routes to toggleFaceImage and the emoji
		// toggle callback.
		camera.setOnClickListener(this);
		editText.setOnClickListener(this);

		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Re-evaluated on every edit, so the send button appears as soon as the text stops
				// being blank and disappears again when it is cleared.
				setBtSendStatus();
				if (listener != null)
					listener.onTyping(s, start, before, count);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		editText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == 0){
					if(event.getAction()==KeyEvent.ACTION_DOWN){
						ctrlPress = true;
					}else if(event.getAction()==KeyEvent.ACTION_UP){
						ctrlPress = false;
					}
				}
				// Returning false lets every key, including key code 0, continue to the edit
				// field's normal handling.
				return false;
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Because && binds tighter than ||, an IME send action sends on its own. A
				// hardware Enter needs an ACTION_DOWN event with ctrlPress set; a plain Enter
				// falls through and is handled normally.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& ctrlPress) {
					Editable content = editText.getText();
					listener.onSendBtnClicked(content);
					// Clearing the field fires the TextWatcher, which hides send again unless the
					// input menu status keeps it visible.
					editText.setText("");
					return true;
				}
				return false;
			}
		});
	}


	@Override
	public void onEmojiconInputEvent(CharSequence emojiContent) {
		editText.append(emojiContent);
	}

	@Override
	public void onEmojiconDeleteEvent() {
		if (!TextUtils.isEmpty(editText.getText())) {
			// Action 0 is ACTION_DOWN, so dispatching this DEL press removes one character the way
			// backspace does; nothing is sent when the field is already empty.
			KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
			editText.dispatchKeyEvent(event);
		}
	}

	@Override
	@ClickGap(duration = 500L)
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_send) {
			//send text message
			boolean isNoText = !StringUtils.isNotBlank(editText.getText().toString());
			// Input menu status 3 lets a send go through even when the text is blank.
			boolean isTransferCamera = chatInput.mStatus == 3;
			if (isNoText && !isTransferCamera) {
				ToastUtils.show(getResources().getString(R.string.message_blank));
			} else if (listener != null) {
				listener.onSendBtnClicked(editText.getText());
				editText.setText("");
			}

		} else if (i == R.id.btn_set_mode_voice) {
			if (listener != null)
				listener.onToggleVoiceBtnClicked();

		} else if (i == R.id.btn_set_mode_keyboard) {
			// Returns the row to keyboard mode and puts the face icon back before telling the
			// listener.
			setModeKeyboard();
			showNormalFaceImage();
			if (listener != null) {
				listener.onKeyboardBtnClicked();
			}

		} else if (i == R.id.btn_more) {
			showNormalFaceImage();
			if (listener != null) {
				listener.onToggleExtendClicked();
			}

		} else if (i == R.id.et_sendmessage) {
			showNormalFaceImage();
			if (listener != null) {
				listener.onEditTextClicked();
			}

		} else if (i == R.id.fl_face) {
			// The icon is flipped before the listener is notified, so it already shows the new
			// state when the listener runs.
			toggleFaceImage();
			if (listener != null) {
				listener.onToggleEmojiconClicked();
			}

		}
	}

	/**
	 * Hides the soft keyboard and the send button whatever the text is, and shows the voice button
	 * and face icon.
	 */
	protected void setModeVoice() {
		hideKeyboard();
		buttonSend.setVisibility(View.GONE);
		buttonSetModeVoice.setVisibility(View.VISIBLE);
		faceNormal.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides the keyboard toggle, shows the voice button, focuses the field and recomputes send
	 * visibility; it does not open the soft keyboard itself.
	 */
	protected void setModeKeyboard() {
		buttonSetModeKeyboard.setVisibility(View.GONE);
		buttonSetModeVoice.setVisibility(View.VISIBLE);
		editText.requestFocus();

		setBtSendStatus();
	}

	/**
	 * 更新发送按钮状态
	 */
	public void setBtSendStatus() {
		// Send stays hidden only when the text is blank and the status is neither 3 nor 8. For
		// example, blank text with status 8 still shows it, and "hi" with status 0 shows it.
		if (StringUtils.isBlank(editText.getText().toString()) && chatInput.mStatus != 3 && chatInput.mStatus != 8) {
			buttonSend.setVisibility(View.GONE);
		} else {
			buttonSend.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The face icon and the keyboard icon share one slot: a visible face icon switches to the
	 * keyboard icon, and anything else switches back.
	 */
	protected void toggleFaceImage() {
		if (faceNormal.getVisibility() == View.VISIBLE) {
			showSelectedFaceImage();
		} else {
			showNormalFaceImage();
		}
	}

	public void showNormalFaceImage() {
		faceNormal.setVisibility(View.VISIBLE);
		if (NzEmojiManager.checkHasNewAllEmoji()) {
			mEmojiUnread.setUnReadCount99(-1);
		} else {
			mEmojiUnread.setVisibility(View.GONE);
		}
		buttonSetModeKeyboard.setVisibility(View.GONE);
	}

	private void showSelectedFaceImage() {
		faceNormal.setVisibility(View.GONE);
		buttonSetModeKeyboard.setVisibility(View.VISIBLE);
	}

	/**
	 * 0 and 2 enable the more button, 1 disables it, and only 2 shows the change image. Any other
	 * value hides that image, leaves the enabled state as it was, and is still stored.
	 */
	public void setMoreStatus(int status) {
		iv_change_image.setVisibility(View.GONE);
		switch (status) {
			case 0:
				buttonMore.setEnabled(true);
				break;
			case 1:
				buttonMore.setEnabled(false);
				break;
			case 2:
				buttonMore.setEnabled(true);
				iv_change_image.setVisibility(View.VISIBLE);
				break;
		}
		this.moreStatus = status;
	}

	@Override
	public void onExtendMenuContainerHide() {
		// Closing the extend container puts the face icon back and refreshes the unread dot.
		showNormalFaceImage();
	}


	public void onTextInsert(CharSequence text) {
		int start = editText.getSelectionStart();
		Editable editable = editText.getEditableText();
		// Inserts at the cursor rather than appending, then switches to keyboard mode, which also
		// refreshes the send button.
		editable.insert(start, text);
		setModeKeyboard();
	}

	@Override
	public EditText getEditText() {
		return editText;
	}

	public void setBCChatInputMenu(BCChatInputMenu inpuMenu) {
		this.chatInput = inpuMenu;
	}

	public void setBtnMoreBg(boolean isOpen) {
		if (isOpen) {
			buttonMore.setBackgroundResource(R.drawable.icon_btn_more_open);
		} else {
			buttonMore.setBackgroundResource(R.drawable.selector_btn_more);

		}
	}

	/**
	 * BCChatRecordVoiceMenu calls this when its panel is shown (true) or hidden (false).
	 */
	public void setBtnVoiceBg(boolean isSelect) {
		if (isSelect) {
			buttonSetModeVoice.setImageResource(R.drawable.icon_voice_selected);
		} else {
			buttonSetModeVoice.setImageResource(R.drawable.icon_voice_bt);
		}
	}
}
