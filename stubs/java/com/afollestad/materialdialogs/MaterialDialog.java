// 替身（stand-in）：material-dialogs（0.7.x 式 API）MaterialDialog 的最小实现，基于 android.app.Dialog，视图在代码里搭。
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
	/** 按钮回调，按下任一按钮先调 onAny */
	public static class ButtonCallback {
		public void onPositive(MaterialDialog dialog) {
		}

		public void onNegative(MaterialDialog dialog) {
		}

		public void onAny(MaterialDialog dialog) {
		}
	}

	/** 列表项选中 */
	public interface ListCallback {
		void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
	}

	private final Builder builder;
	private final TextView content;

	/**
	 * Unlike the library, which inflates its themed layouts, this stub builds plain views in code
	 * and has no neutral button.
	 */
	protected MaterialDialog(final Builder b) {
		super(b.context);
		builder = b;
		Context c = b.context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(b.cancelable);
		int pad = (int) (20 * c.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad / 2);
		if (b.title != null) {
			TextView title = new TextView(c);
			title.setText(b.title);
			title.setTextSize(20);
			root.addView(title);
		}
		LinearLayout row = new LinearLayout(c);
		row.setGravity(Gravity.CENTER_VERTICAL);
		if (b.progress) {
			ProgressBar bar = new ProgressBar(c, null, b.horizontal || !b.indeterminate
					? android.R.attr.progressBarStyleHorizontal : android.R.attr.progressBarStyle);
			bar.setIndeterminate(b.indeterminate);
			bar.setMax(b.max);
			row.addView(bar);
		}
		content = new TextView(c);
		content.setText(b.content);
		content.setPadding(pad / 2, pad / 2, 0, pad / 2);
		row.addView(content);
		root.addView(row);
		if (b.adapter != null || b.items != null) {
			final ListAdapter a = b.adapter != null ? b.adapter
					: new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, b.items);
			ListView list = new ListView(c);
			list.setAdapter(a);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (b.listCallback != null) {
						b.listCallback.onSelection(MaterialDialog.this, view, position,
								b.items != null ? b.items[position] : String.valueOf(a.getItem(position)));
					}
					if (b.autoDismiss) {
						dismiss();
					}
				}
			});
			root.addView(list);
		}
		LinearLayout buttons = new LinearLayout(c);
		buttons.setGravity(Gravity.END);
		addButton(buttons, b.negativeText, false);
		addButton(buttons, b.positiveText, true);
		root.addView(buttons);
		setContentView(root);
	}

	private void addButton(LinearLayout bar, CharSequence text, final boolean positive) {
		if (text == null) {
			return;
		}
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonCallback cb = builder.callback;
				if (cb != null) {
					cb.onAny(MaterialDialog.this);
					if (positive) {
						cb.onPositive(MaterialDialog.this);
					} else {
						cb.onNegative(MaterialDialog.this);
					}
				}
				if (builder.autoDismiss) {
					dismiss();
				}
			}
		});
		bar.addView(button);
	}

	/** 改正文（如上传进度） */
	public void setMessage(String message) {
		content.setText(message);
	}

	public static class Builder {
		final Context context;
		CharSequence title, content, positiveText, negativeText;
		CharSequence[] items;
		ListAdapter adapter;
		ListCallback listCallback;
		ButtonCallback callback;
		boolean autoDismiss = true, cancelable = true, progress, indeterminate, horizontal;
		int max;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder content(int resId) {
			return content(context.getText(resId));
		}

		public Builder positiveText(CharSequence text) {
			positiveText = text;
			return this;
		}

		public Builder negativeText(CharSequence text) {
			negativeText = text;
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		/** 按下按钮或选中列表项后自动关闭，默认是 */
		public Builder autoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/** 带进度条；indeterminate 为转圈，否则为 0..max 的横条 */
		public Builder progress(boolean indeterminate, int max) {
			progress = true;
			this.indeterminate = indeterminate;
			this.max = max;
			return this;
		}

		/** true：不定进度也用横条 */
		public Builder progressIndeterminateStyle(boolean horizontal) {
			this.horizontal = horizontal;
			return this;
		}

		public Builder items(CharSequence... items) {
			this.items = items;
			return this;
		}

		/** 自定义列表（0.7.x 式） */
		public Builder adapter(ListAdapter adapter, ListCallback callback) {
			this.adapter = adapter;
			listCallback = callback;
			return this;
		}

		public MaterialDialog build() {
			return new MaterialDialog(this);
		}

		public MaterialDialog show() {
			MaterialDialog d = build();
			d.show();
			return d;
		}
	}
}
