// 替身（stand-in）：SMSSDK 的事件回调。
package cn.smssdk;

public class EventHandler {
	/** event 为 SMSSDK.EVENT_*，result 为 RESULT_COMPLETE 或 RESULT_ERROR */
	public void afterEvent(int event, int result, Object data) {
	}
}
