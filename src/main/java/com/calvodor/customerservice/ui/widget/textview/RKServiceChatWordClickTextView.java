/*
 * A TextView that makes given phrases of its text clickable, recolors the touched phrase while it
 * is pressed, and reports clicks to a listener. setText(String, List) first inserts a space after
 * URLs, e-mail addresses and phone numbers that end a line or the text. It then finds each phrase
 * in list order and attaches a Clickable span to each one, but only when every phrase was found.
 * The touch listener installed by initialize() drives handlerTouch. On press it stores the span
 * bounds in m_start/m_end and colors that span; on release, cancel or outside touch it restores
 * the color, and only on release does it invoke the span's onClick.
 */
package com.calvodor.customerservice.ui.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvodor.customerservice.demo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RKServiceChatWordClickTextView extends TextView {
    private final String TAG = RKServiceChatWordClickTextView.class.getSimpleName();
    private final String pressedColor = "#a84545";
    private final String clickableTextColor = "#dd6c6c";
    private final String disableTextColor = "#999999";

    private List<RKServiceChatTextClick> textClickList;   // 匹配到的可点击文本及其位置
    /**
     * Each Clickable captures the listener at the time the spans are built, so set this before
     * calling setText(String, List).
     */
    private WordClickTexViewAble wordClickTexViewAble;
    /**
     * Bounds of the span currently shown in the pressed color; -1 means none. They are set on
     * ACTION_DOWN and cleared by resetViewTextColor.
     */
    private int m_start = -1;
    private int m_end = -1;
    /**
     * getClickableSpan sets this to false when any item is not clickable; the pressed and restored
     * colors then use disableTextColor for every span.
     */
    private boolean isClickAble = true;

    /**
     * 响应可点击字符串的监听并且回调，可进行相应的交互
     */
    public interface WordClickTexViewAble {
        public abstract void wordClickTexViewCallback(RKServiceChatClickText text);
    }

    public RKServiceChatWordClickTextView(Context context) {
        super(context);
        initialize();
    }

    public RKServiceChatWordClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public RKServiceChatWordClickTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);

        // When the pressed state ends, the phrase gets its normal color back even if handlerTouch
        // saw no closing event.
        if (!pressed) {
            resetViewTextColor();
        }
    }

    /**
     * 恢复原来颜色值
     */
    private void resetViewTextColor() {
        if (m_start > -1 && m_end > -1) {
            // Copies the current text so the clickable spans stay and only a color span is laid
            // over them.
            SpannableString buffer = new SpannableString(this.getText());
            // Clamps the end in case the text got shorter since the press, and keeps the start
            // at or before the end.
            m_end = m_end > buffer.length() ? buffer.length() : m_end;
            m_start = m_start > m_end ? m_end : m_start;
            if (isClickAble) {
                buffer.setSpan(new ForegroundColorSpan(Color.parseColor(clickableTextColor)), m_start, m_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                buffer.setSpan(new ForegroundColorSpan(Color.parseColor(disableTextColor)), m_start, m_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.setText(buffer);
            // Clearing the bounds makes later calls do nothing until the next press on a span.
            m_start = -1;
            m_end = -1;
        }
    }

    /*
     * 处理触摸事件，处理可点击文本的颜色变化及点击回调
     */
    public boolean handlerTouch(View v, MotionEvent event) {
        boolean ret = false;
        if (v == null) {
            return ret;
        }

        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        // Snapshot taken before any recoloring; span lookups below use it.
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP:
                try {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts view coordinates to layout coordinates, e.g. touch x 50 with left
                    // padding 16 and scrollX 0 gives 34.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    if (layout == null) {
                        return ret;
                    }
                    // Acts only if ACTION_DOWN hit a span. The color is restored first, then the
                    // span under the release point is clicked, which can differ from the pressed
                    // span.
                    if (m_start > -1 && m_end > -1) {
                        this.resetViewTextColor();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
                        if (link.length != 0) {
                            link[0].onClick(widget);
                            ret = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        this.resetViewTextColor();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            // Restores the color without firing any click.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                try {
                    this.resetViewTextColor();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        this.resetViewTextColor();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                try {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    if (layout == null) {
                        return ret;
                    }

                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        ClickableSpan span = link[0];

                        // The copy carries the same span objects, so the bounds of the touched
                        // span can be read from it.
                        SpannableString buffer = new SpannableString(this.getText());
                        int start = buffer.getSpanStart(span);
                        int end = buffer.getSpanEnd(span);
                        if (start != -1 && end != -1) {
                            // Clears any earlier highlight before the new bounds are recorded.
                            this.resetViewTextColor();

                            m_start = start;
                            m_end = end;

                            if (isClickAble) {
                                buffer.setSpan(new ForegroundColorSpan(Color.parseColor(pressedColor)), m_start, m_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                buffer.setSpan(new ForegroundColorSpan(Color.parseColor(disableTextColor)), m_start, m_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            this.setText(buffer);
                        }
                        // Returning true keeps the view's own onTouchEvent from handling this
                        // press.
                        ret = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        this.resetViewTextColor();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
        return ret;
    }

    public void setWordClickTexViewAble(WordClickTexViewAble wordClickTexViewAble) {
        this.wordClickTexViewAble = wordClickTexViewAble;
    }

    private void initialize() {
        // Routes every touch on this view through handlerTouch.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handlerTouch(v, event);
            }

        });
    }

    /**
     * 转化过程中使用
     *
     * @param text
     * @return
     */
    public static String convertText(String text) {
        // Same URL, e-mail, phone chain that setText(String, List) applies before building spans.
        String urlText = convertText(Patterns.WEB_URL, text);
        String emailText = convertText(Patterns.EMAIL_ADDRESS, urlText);
        return convertText(Patterns.PHONE, emailText);
    }

    /**
     * 按指定模式在字符串查找
     */
    private static String convertText(Pattern pattern, String text) {
        // Collects insertion points first and inserts afterwards, so the matcher runs over
        // unchanged text.
        Matcher matcher = pattern.matcher(text);

        int start = 0;
        List<Integer> list = new ArrayList<Integer>();

        while (matcher.find()) {
            String strBuffer = matcher.group();
            // Locates the matched string by text search from the previous match position.
            start = text.indexOf(strBuffer, start);

            int end = start + strBuffer.length();
            if ((text.length() > end && text.charAt(end) == '\n') || text.endsWith(strBuffer))
                list.add(Integer.valueOf(end));
        }

        for (int i = (list.size() - 1); i >= 0; i--) {
            int index = (list.get(i)).intValue();
            String temp1 = new String(text.substring(0, index));
            String temp2 = new String(text.substring(index));
            text = temp1 + " " + temp2;
        }

        return text;
    }

    /**
     * 解析文本，进行超链接的匹配与监听
     *
     * @param text
     * @param clickTextList
     */
    public void setText(String text, List<RKServiceChatClickText> clickTextList) {
        String urlText = convertText(Patterns.WEB_URL, text);
        String emailText = convertText(Patterns.EMAIL_ADDRESS, urlText);
        String phoneText = convertText(Patterns.PHONE, emailText);
        // The clickable spans are built on the padded text, so phrase positions refer to it.
        this.setText(getClickableSpan(phoneText, clickTextList));
    }

    // 获取ClickableSpan
    private SpannableString getClickableSpan(String content, List<RKServiceChatClickText> clickTextList) {
        SpannableString spanableInfo = new SpannableString(content);
        // Replaced on each call, so positions from a previous text are dropped.
        textClickList = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < clickTextList.size(); i++) {
            if (!clickTextList.get(i).getClickAble()) {
                isClickAble = false;
            }
            String name = clickTextList.get(i).getText();
            // start carries the end of the last found phrase, so each phrase is searched after the
            // one before it.
            start = parseContent(textClickList, content, name, start);
        }
        // Spans are paired with items by index, so they are attached only when every phrase was
        // found; otherwise the text stays plain.
        if (textClickList.size() == clickTextList.size()) {
            for (int i = 0; i < textClickList.size(); i++) {
                RKServiceChatTextClick textClick = textClickList.get(i);
                spanableInfo.setSpan(new Clickable(wordClickTexViewAble, clickTextList.get(i)), textClick.getStartPosition(), textClick.getEndPosition(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanableInfo;
    }

    /**
     * 按字面匹配指定文本，计算出文本开始与结束位置，并填充内容
     */
    private int parseContent(List<RKServiceChatTextClick> textClickList, String text, String clickText, int start) {
        // An empty phrase adds no entry, so the size check above then leaves the whole text
        // without spans.
        if (!TextUtils.isEmpty(clickText)) {
            // LITERAL makes regex characters in the phrase match as ordinary characters.
            Pattern pattern = Pattern.compile(clickText, Pattern.LITERAL);
            Matcher matcher = pattern.matcher(text);
            String strBuffer;
            if (matcher.find()) {
                strBuffer = matcher.group();
                // find() only checks that the phrase occurs somewhere; the position comes from
                // indexOf starting at start. E.g. "Tap Yes or No" with ["Yes","No"]: "Yes" spans
                // 4–7, then "No" is searched from 7 and spans 11–13.
                int tempstart = text.toString().indexOf(strBuffer, start);

                if (tempstart != -1) {
                    start = tempstart;
                    RKServiceChatTextClick textClick = new RKServiceChatTextClick();
                    textClick.setText(strBuffer);
                    textClick.setStartPosition(start);
                    start += strBuffer.length();
                    textClick.setEndPosition(start);
                    textClickList.add(textClick);
                }
            }
        }
        // Returns the end of the found phrase, or the unchanged start when it was not found.
        return start;
    }

    // 定义可点击现象类
    class Clickable extends ClickableSpan {
        private final WordClickTexViewAble mListener;
        private final RKServiceChatClickText m_clickText;

        public Clickable(WordClickTexViewAble listener, RKServiceChatClickText clickText) {
            mListener = listener;
            m_clickText = clickText;
        }

        @Override
        public void onClick(View v) {
            // A disabled item reaches the listener as null instead of the item.
            if (m_clickText.getClickAble()) {
                mListener.wordClickTexViewCallback(m_clickText);
            } else {
                mListener.wordClickTexViewCallback(null);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Every clickable phrase uses the text size from the dimension resource.
            ds.setTextSize(getResources().getDimension(R.dimen.rkservice_chat_msg_tip_ope_textsize));
            if (m_clickText.getClickAble()) {
                ds.setColor(Color.parseColor(clickableTextColor));
                ds.setUnderlineText(true);    //  显示下划线
            } else {
                ds.setColor(Color.parseColor(disableTextColor));
                ds.setUnderlineText(false);
            }
        }
    }
}
