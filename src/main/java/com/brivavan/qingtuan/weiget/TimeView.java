/*
 * A countdown label that, once per second, reads the "time" entry that AppConfig holds for its
 * list position. A positive number is formatted by PublicUtil.timeFormat, and zero or less clears
 * the text. The sale_end string is shown as it is and ends the ticking, and a null value ends it
 * silently.
 */
package com.brivavan.qingtuan.weiget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.utils.PublicUtil;

/**
 * 倒计时时间戳自定义控件
 */
public class TimeView extends TextView {

    /**
     * Read again on every tick, so a recycled view switches slots as soon as setPosition is
     * called; it is 0 until then.
     */
    private int position;

    /**
     * @param position 当前控件在列表中的位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Message message = new Message();
        message.what = 1;
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first leaves only one pending tick, so the message posted by the constructor
        // and this one never run two chains.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String time = AppConfig.get(position, "time");
                    System.out.println("自定义控件的time == " + time + "&" + position);
                    if (time != null) {
                        if (getContext().getString(R.string.sale_end).equals(time)) {
                            setText(time);
                        } else {
                            // The next tick is queued before parsing, so a numeric value keeps
                            // polling even at zero; any other non-sale_end text makes
                            // Long.parseLong throw.
                            Message message = new Message();
                            message.what = 1;
                            sendMessageDelayed(message, 1000);

                            if (Long.parseLong(time) > 0) {
                                setText(PublicUtil.timeFormat(Long.parseLong(time)));
                            } else {
                                setText("");
                            }
                        }
                    } else {
                        return;
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
}
