// 替身（stand-in）：ZrcListView 的加载更多脚，只记颜色（替身不画加载动画）。
package zrc.widget;

import android.content.Context;

public class SimpleFooter {
	int circleColor;

	public SimpleFooter(Context context) {
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}
