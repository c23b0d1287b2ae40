// 替身（stand-in）：ZrcListView 的下拉头，只记颜色（替身不画刷新动画）。
package zrc.widget;

import android.content.Context;

public class SimpleHeader {
	int textColor, circleColor;

	public SimpleHeader(Context context) {
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}
