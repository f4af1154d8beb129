/*
 * Transparent full-screen overlay holding one EditText, placed over a game-drawn edit box and set
 * up from cocos2dx input-mode, input-flag and return-type codes; it reports the typed text through
 * Cocos2dxHelper. showEditText builds the layer, tags it with TAG, adds it to the activity content
 * and opens the keyboard. removeSelf and closeEditKeyboard find the layer again by that tag. Text
 * is reported either when the keyboard action key fires or when the global-layout listener sees
 * the keyboard disappear. The "sended" tag on the EditText keeps the second path from reporting
 * twice, and after dismissal the layer removes itself and refocuses the activity.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cocos2dx.utils.IsChinese;

/**
 * 用于在界面上显示输入框的层
 * 
 */
@SuppressLint("NewApi")
public class Cocos2dxEditBoxLayer extends RelativeLayout {

	// ===========================================================
	// Constants
	// ===========================================================

	public static final String TAG = "tag__edit__layer";
	private final int kEditBoxInputModeAny = 0;
	private final int kEditBoxInputModeEmailAddr = 1;
	private final int kEditBoxInputModeNumeric = 2;
	private final int kEditBoxInputModePhoneNumber = 3;
	private final int kEditBoxInputModeUrl = 4;
	private final int kEditBoxInputModeDecimal = 5;
	private final int kEditBoxInputModeSingleLine = 6;

	private final int kEditBoxInputFlagPassword = 0;
	private final int kEditBoxInputFlagSensitive = 1;
	private final int kEditBoxInputFlagInitialCapsWord = 2;
	private final int kEditBoxInputFlagInitialCapsSentence = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

	private final int kKeyboardReturnTypeDefault = 0;
	private final int kKeyboardReturnTypeDone = 1;
	private final int kKeyboardReturnTypeSend = 2;
	private final int kKeyboardReturnTypeSearch = 3;
	private final int kKeyboardReturnTypeGo = 4;

	// ===========================================================
	// Fields
	// ===========================================================

	private Activity mActivity;
	private final String mTitle;
	private final String mMessage;
	private final int mInputMode;
	private final int mInputFlag;
	private final int mReturnType;
	private final int mMaxLength;
	private int mInputWidth;
	private int mInputHeight;

	private final float mScaleFactor;
	private EditText mInputEditText;

	private int mInputModeContraints;
	private int mInputFlagConstraints;
	private boolean mIsMultiline;

	private int mInitCount = 0;

	/**
	 * 创建layer
	 * 
	 * @param pContext
	 *            上下文
	 * @param pTitle
	 *            标题
	 * @param pMessage
	 *            初始文本
	 * @param pInputMode
	 *            输入模式
	 * @param pInputFlag
	 *            输入标识
	 * @param pReturnType
	 *            返回样式
	 * @param pMaxLength
	 *            最大长度
	 */
	public Cocos2dxEditBoxLayer(Activity pContext, String pTitle,
			String pMessage, int pInputMode, int pInputFlag, int pReturnType,
			int pMaxLength, int x, final int y, int boxWidth, int boxHeight,int color) {
		super(pContext);

		this.mActivity = pContext;

		this.mTitle = pTitle;
		this.mMessage = pMessage;
		this.mInputMode = pInputMode;
		this.mInputFlag = pInputFlag;
		this.mReturnType = pReturnType;
		this.mMaxLength = pMaxLength;
		// Pads the box by 10 design units in each dimension; the constructor converts these padded
		// sizes to pixels.
		this.mInputWidth = boxWidth + 10;
		this.mInputHeight = boxHeight + 10;

		WindowManager wm = (WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The scale factor is screen width / 320, so a 1080-pixel-wide screen gives 3.375, and
		// convertDipsToPixels(100) rounds 337.5 to 338.
		int width = wm.getDefaultDisplay().getWidth();

		/* Calculate the dpi-changeover. */
		this.mScaleFactor = width / 320.0f;

		mInputEditText = new EditText(this.getContext());
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			mInputEditText.setBackgroundDrawable(null);
		} else {
			mInputEditText.setBackground(null);
		}
		
		Log.d("--", "show editText");
		// The colour arrives packed as 0xRRGGBB; for example, 0xFF8000 gives rgb(255,128,0).
		int textColor = Color.rgb((color>>16)&0xff, (color>>8)&0xff, (color)&0xff);
		mInputEditText.setTextColor(textColor);
		// The text size is half the unpadded box height, scaled to pixels.
		mInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.convertDipsToPixels(boxHeight * 0.5f));
		RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
				this.convertDipsToPixels(this.mInputWidth),
				LayoutParams.WRAP_CONTENT);
		editTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		editTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		// x and y give the box centre, measured from the bottom-left, so half the padded size is
		// subtracted. For example, x=160 with boxWidth 100 gives a width of 110 and a left margin
		// of 105, which becomes 354 pixels at scale 3.375.
		float leftMargin = x - this.mInputWidth / 2;
		float bottomMargin = y - this.mInputHeight / 2;
		editTextParams.leftMargin = convertDipsToPixels(leftMargin);
		editTextParams.bottomMargin = convertDipsToPixels(bottomMargin);
		// Posted so that it runs after layout, when getHeight is no longer 0. It recentres the
		// field vertically on y using its real height, moves the cursor to the end, focuses the
		// field and opens the keyboard.
		mInputEditText.post(new Runnable() {
            @Override
            public void run() {
            	int height = mInputEditText.getHeight();
            	 RelativeLayout.LayoutParams editTextParams = (RelativeLayout.LayoutParams)mInputEditText.getLayoutParams();
        		editTextParams.bottomMargin = convertDipsToPixels(y) - height/2;
        		
				mInputEditText.setLayoutParams(editTextParams);
				mInputEditText.setSelection(mInputEditText.length());
				mInputEditText.setFocusable(true);
				mInputEditText.setFocusableInTouchMode(true);
				mInputEditText.requestFocus();
				openKeyboard();
            }
        });

		this.setBackgroundColor(Color.TRANSPARENT);
		this.addView(mInputEditText, editTextParams);

		Log.d("--", "new obj");
		
		ViewTreeObserver observer = this.getViewTreeObserver();
		// Counts the first two layout passes; the listener starts checking for keyboard dismissal
		// only when the count reaches 2.
		mInitCount = 0;
		Log.d(TAG, "init layer----");
		observer.addOnGlobalLayoutListener(onGlobalLayoutListener);

		/* Set the hint to show. */
		if (null != this.mTitle) {
			mInputEditText.setHint(this.mTitle);
		}

		mInputEditText.setText(this.mMessage);

		// NO_EXTRACT_UI stops the keyboard from opening its own full-screen editor. The options
		// are re-read so the return-type action below is ORed onto them.
		int oldImeOptions = mInputEditText.getImeOptions();
		mInputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| oldImeOptions);
		oldImeOptions = mInputEditText.getImeOptions();

		// Maps cocos2dx input-mode codes to InputType bits; a code outside 0–6 leaves the
		// constraints at 0.
		switch (this.mInputMode) {
		case kEditBoxInputModeAny:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			break;
		case kEditBoxInputModeEmailAddr:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

			break;
		case kEditBoxInputModeNumeric:
			mInputModeContraints = InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case kEditBoxInputModePhoneNumber:
			mInputModeContraints = InputType.TYPE_CLASS_PHONE;

			break;
		case kEditBoxInputModeUrl:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_URI;

			break;
		case kEditBoxInputModeDecimal:
			mInputModeContraints = InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED;

			break;
		case kEditBoxInputModeSingleLine:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT;

			break;
		}

		if (this.mIsMultiline) {
			mInputModeContraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}

		mInputEditText.setInputType(mInputModeContraints
				| mInputFlagConstraints);

		// Maps the input-flag code; its bits are combined with the mode bits by the setInputType
		// call below.
		switch (this.mInputFlag) {
		case kEditBoxInputFlagPassword:
			mInputFlagConstraints = InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT;
			break;
		case kEditBoxInputFlagSensitive:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			break;
		case kEditBoxInputFlagInitialCapsWord:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
			break;
		case kEditBoxInputFlagInitialCapsSentence:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
			break;
		case kEditBoxInputFlagInitialCapsAllCharacters:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
			break;
		}
		mInputEditText.setInputType(mInputFlagConstraints
				| mInputModeContraints);

		// Return-type codes outside 0–4 fall back to IME_ACTION_NONE, the same as the default
		// type.
		switch (this.mReturnType) {
		case kKeyboardReturnTypeDefault:
			mInputEditText
					.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_NONE);
			break;
		case kKeyboardReturnTypeDone:
			mInputEditText
					.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_DONE);
			break;
		case kKeyboardReturnTypeSend:
			mInputEditText
					.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_SEND);
			break;
		case kKeyboardReturnTypeSearch:
			mInputEditText
					.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_SEARCH);
			break;
		case kKeyboardReturnTypeGo:
			mInputEditText
					.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_GO);
			break;
		default:
			mInputEditText
					.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_NONE);
		}

		// A max length of 0 or less installs no length filter.
		if (this.mMaxLength > 0) {
			mInputEditText
					.setFilters(new InputFilter[] { new AdnNameLengthFilter(
							this.mMaxLength) });
		}

		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean bReturn = false;

				// Any real IME action submits, as does IME_NULL from a key-down event such as a
				// hardware Enter. The "sended" tag marks the text as reported so the layout
				// listener does not report it again when the keyboard closes.
				if ((actionId != EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_NULL && event != null &&
						event.getAction() == KeyEvent.ACTION_DOWN)) {

					Cocos2dxHelper.setEditTextDialogResult(
							mInputEditText.getText().toString(), true,true);
					mInputEditText.setTag("sended");
					closeKeyboard();

					bReturn = true;
				}

				return bReturn;
			}
		});
	}

	public static void showEditText(Activity activity_, String pTitle,
			String pMessage, int pInputMode, int pInputFlag, int pReturnType,
			int pMaxLength, int x, int y, int boxWidth, int boxHeight,int color) {
		// openKeyboard is called right after the layer is attached, and again from the posted
		// runnable once layout is done.
		Cocos2dxEditBoxLayer ll = new Cocos2dxEditBoxLayer(activity_, pTitle,
				pMessage, pInputMode, pInputFlag, pReturnType, pMaxLength,
				x, y, boxWidth, boxHeight,color);
		ll.setTag(Cocos2dxEditBoxLayer.TAG);
		activity_.addContentView(ll, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ll.openKeyboard();
	}

	private void removeSelf() {
		// Looks the layer up by TAG under the content root; if it is already gone, nothing
		// happens.
		ViewGroup rootView = (ViewGroup) mActivity
				.findViewById(android.R.id.content);
		ViewGroup self = (ViewGroup) rootView.findViewWithTag(Cocos2dxEditBoxLayer.TAG);
		if (self != null) {
			rootView.removeView(self);
			self.destroyDrawingCache();
		}
	}

	public static boolean closeEditKeyboard() {
		try {
			// Returns true when a layer is found and a keyboard hide is requested. The layer
			// itself is removed later by the layout listener once the keyboard is gone. Any
			// exception is printed and the method returns false.
			Activity activity = ((Activity) Cocos2dxActivity.getContext());
			boolean bClose = false;
			ViewGroup rootView = (ViewGroup) activity
					.findViewById(android.R.id.content);
			ViewGroup self = (ViewGroup) rootView
					.findViewWithTag(Cocos2dxEditBoxLayer.TAG);
			if (self != null) {
				Cocos2dxEditBoxLayer cl = (Cocos2dxEditBoxLayer) self;
				cl.closeKeyboard();
				bClose = true;
			}
			return bClose;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private int convertDipsToPixels(final float pDIPs) {
		// Converts by multiplying by the screen-width scale and rounding to the nearest pixel.
		return Math.round(this.mScaleFactor * pDIPs);
	}

	@SuppressWarnings("unused")
	private float convertPixels2Dips(final int Pixels) {
		return Pixels / this.mScaleFactor;
	}


	private void openKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this.mInputEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(this.mInputEditText.getWindowToken(), 0);
	}

	private OnGlobalLayoutListener onGlobalLayoutListener = new OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// if count==2,mean keyboard show or dismiss to here
			if (mInitCount == 2) {
				Rect r = new Rect();
				getWindowVisibleDisplayFrame(r);
				// heightDiff is the root height minus the visible frame height. For example, 1920
				// − 1100 = 820 while the keyboard is up; only an exact 0 is taken as dismissal,
				// and any other value leaves the layer in place.
				int heightDiff = getRootView().getHeight()
						- (r.bottom - r.top);
				if (heightDiff == 0) {
					Log.d("--", "keyboard dismiss");
					ViewTreeObserver observer = getViewTreeObserver();
					if (observer != null && observer.isAlive()) {
						// Before Jelly Bean only the older removeGlobalOnLayoutListener name
						// exists. Removing the listener stops later layouts from running this
						// teardown again.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							observer.removeGlobalOnLayoutListener(this);
						} else {
							observer.removeOnGlobalLayoutListener(this);
						}
					}

					// 仅在尚未通过键盘动作键提交时回传结果
					if (mInputEditText.getTag() == null) {
						// Unlike the action-key path, the text is trimmed here and the second
						// argument is false.
						Cocos2dxHelper
								.setEditTextDialogResult(mInputEditText
										.getText().toString().trim(),
										false, true);
						mInputEditText.setTag("sended");
					}

					// Resets the counter, detaches the layer from the content view, then calls
					// focus on the Cocos2dxActivity.
					mInitCount = 0;
					removeSelf();
					Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity
							.getContext();

					activity.focus();

				}
			} else {
				mInitCount++;
			}
		}
	};

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static class AdnNameLengthFilter implements InputFilter {

		/**
		 * Upper limit on the field's character count; it is halved when IsChinese reports true for
		 * either the existing or the incoming text.
		 */
		private int nMax;

		public AdnNameLengthFilter(int max) {
			this.nMax = max;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			android.util.Log.w(
					"Android_12",
					"source(" + start + "," + end + "),dest("
							+ dstart + "," + dend + ")");
			// For example, nMax 10 gives a limit of 5 when IsChinese returns true for dest or
			// source.
			int nHanziCount = nMax;
			String destStr = dest.toString();
			String srcStr = source.toString();
            if(IsChinese.isChinese(destStr) || IsChinese.isChinese(srcStr)) {
            	nHanziCount = nMax/2;
            }

			// keep is the limit minus the length of dest that survives the replacement. With a
			// limit of 10, an 8-character dest and a 5-character insert at a single point, keep is
			// 2 and only the first 2 characters are accepted. A keep of 0 or less rejects the
			// input, and a keep at least as large as the insert accepts it unchanged.
			int keep = nHanziCount - (dest.length() - (dend - dstart));
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				return source.subSequence(start, start + keep);
			}
		}
	}
}
