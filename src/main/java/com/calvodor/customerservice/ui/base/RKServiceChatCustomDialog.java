/*
 * Builds the chat's styled dialog in a single create call: the Builder collects a title, a
 * message, an optional custom view and up to two buttons, then inflates one layout and fills it. A
 * null message hides the message text, and a button whose text is null is hidden, so a dialog
 * built without setPositiveButton shows no positive button. Each visible button dismisses the
 * dialog before calling its listener with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.calvodor.customerservice.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.tools.RKServiceChatImageTools;

/** 客服界面的对话框：标题、文字或自定义内容、确定和取消 */
public class RKServiceChatCustomDialog extends Dialog {
	/**
	 * Package-private, so code outside this package gets these dialogs only from Builder.create,
	 * which supplies the layout.
	 */
	RKServiceChatCustomDialog(Context context) {
		super(context, R.style.rkservice_chat_Dialog);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public RKServiceChatCustomDialog create() {
			final RKServiceChatCustomDialog dialog = new RKServiceChatCustomDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.rkservice_chat_myself_dialog, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			TextView msg = (TextView) layout.findViewById(R.id.message);
			msg.setText(message);
			// Only null hides the message; an empty string still counts as a message and keeps the
			// view visible.
			msg.setVisibility(message == null ? View.GONE : View.VISIBLE);
			// The custom view goes into the content frame in addition to the message text, so
			// setting both shows both.
			if (contentView != null) {
				((FrameLayout) layout.findViewById(R.id.content)).addView(contentView);
			}
			button(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private static void button(final Dialog dialog, Button button, String text, final DialogInterface.OnClickListener listener,
				final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setBackgroundDrawable(RKServiceChatImageTools.getBgDrawable());
			button.setOnClickListener(v -> {
				// Dismissal comes first, so the listener sees a dialog that is already closed and
				// need not close it; with a null listener the button just closes the dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
