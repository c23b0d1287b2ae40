/*
 * Finds web links, email addresses and phone numbers in a SpannableString and attaches a clickable
 * span to each. The public constructor does the scan; the three regexes are read once, in a static
 * block, from a resource file, and each match gets a private-constructor instance holding the
 * matched text and its type. On click, that type picks a view, send-mail or dial intent.
 */
package com.calvodor.customerservice.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据正则表达式对超链接，电话号，邮箱加入超链接属性，
 */
public class RKServiceChatNoLineClickSpan extends RKServiceChatLongClickableSpan {
	private String TAG = getClass().getSimpleName();
	private String mStr;
	private int mType;

	private final static int URL = 0;
	private final static int EMAIL = 1;
	private final static int PHONE = 2;

	public static final String FILE_NAME = "pattern.data";
	private static Pattern WEB_PATTERN;
	private static Pattern EMAIL_PATTERN;
	private static Pattern PHONE_PATTERN;
	static {
		// The resource is looked up relative to RKServiceChatLongClickableSpan's package and must
		// hold the web, email and phone patterns on its first three lines in that order; on
		// IOException the patterns stay null.
		try {
			InputStreamReader inputReader = new InputStreamReader(
					RKServiceChatLongClickableSpan.class
							.getResourceAsStream(FILE_NAME), "UTF-8");
			BufferedReader bufReader = new BufferedReader(inputReader);

			WEB_PATTERN = Pattern.compile(bufReader.readLine());
			EMAIL_PATTERN = Pattern.compile(bufReader.readLine());
			PHONE_PATTERN = Pattern.compile(bufReader.readLine());
			bufReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public RKServiceChatNoLineClickSpan(SpannableString spStr) {
		// The instance built here is not itself attached as a span; it only marks up spStr.
		int start = 0;

		Pattern pattern = WEB_PATTERN;
		Matcher matcher = pattern.matcher(spStr);
		while (matcher.find()) {
			String strBuffer = matcher.group();
			// The span is placed at the matcher's own position, so each copy of a repeated match
			// text gets its own span.
			start = matcher.start();
			String EmailUrl = "@" + strBuffer;
			int emailIndex = spStr.toString().indexOf(EmailUrl, start - 1);
			// start != 0 guards the case where indexOf returns -1, since start minus -1 equals 1
			// only when start is 0.
			if(start - emailIndex == 1 && start != 0) {
				continue;
			}
			ClickableSpan clickSpan = new RKServiceChatNoLineClickSpan(strBuffer, URL);
			spStr.setSpan(clickSpan, start, start + strBuffer.length(), 17);
		}

		Pattern patternEmail = EMAIL_PATTERN;
		Matcher matcherEmail = patternEmail.matcher(spStr);
		while (matcherEmail.find()) {
			String strBuffer = matcherEmail.group();
			start = matcherEmail.start();
			ClickableSpan clickSpan = new RKServiceChatNoLineClickSpan(strBuffer, EMAIL);
			spStr.setSpan(clickSpan, start, start + strBuffer.length(), 17);
		}

		Pattern patternPhone = PHONE_PATTERN;
		Matcher matcherPhone = patternPhone.matcher(spStr);
		while (matcherPhone.find()) {
			String strBuffer = matcherPhone.group();
			// Matches shorter than seven characters, such as 12345, are left as plain text.
			if (strBuffer.length() >= 7) {
				start = matcherPhone.start();
				ClickableSpan clickSpan = new RKServiceChatNoLineClickSpan(strBuffer,
						PHONE);
				spStr.setSpan(clickSpan, start, start + strBuffer.length(), 17);
			}
		}
	}

	private RKServiceChatNoLineClickSpan(String str, int type) {
		mStr = str;
		mType = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(true);
	}

	@Override
	public void onClick(View widget) {

		switch (mType) {
		case URL:
			if (!mStr.startsWith("http")) {
				mStr = "http://" + mStr;
			}
			Uri content_url = Uri.parse(mStr);
			Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
			// A failure to launch, such as no app to handle the intent, is logged and ignored.
			try {
				widget.getContext().startActivity(intent);
			} catch (Exception e) {//没有浏览器
				e.printStackTrace();
			}
			break;
		case EMAIL:
			String[] email = { mStr };
			Intent intentEmail = new Intent(Intent.ACTION_SEND);
			intentEmail.setType("message/rfc822");
			// The same address goes into both the To and the CC fields of the mail.
			intentEmail.putExtra(Intent.EXTRA_EMAIL, email);
			intentEmail.putExtra(Intent.EXTRA_CC, email);
			try {
				widget.getContext().startActivity(Intent.createChooser(intentEmail, null));
			} catch (Exception e) {//没有邮箱主题
				e.printStackTrace();
			}
			break;
		case PHONE:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mStr));
			try {
				widget.getContext().startActivity(intentPhone);
			} catch (Exception e) {//没有拨号程序
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void onLongClick(View widget) {
	}
}
