// 客服聊天库的示例（不是测试）：起聊天服务端替身和推送代理，在 Robolectric 里开始联系客服，发一句文字，
// 打印库显示的页面和聊天列表；再让客服回一句（经推送到达）并打印。用法见 README：mvn -B test -Dtest=ChatStart
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvodor.customerservice.RKServiceChatConnectServiceManager;
import com.calvodor.customerservice.demo.R;
import com.calvodor.serviceclient.RKServiceChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatStart {

	@Test
	public void start() throws Exception {
		try (ChatServer server = ChatServer.start()) {
			Application app = RuntimeEnvironment.getApplication();
			ChatServer.prepareDevice(app);
			RKServiceChatConnectServiceManager.getInstance(app).startConnectCustomerService("qingtuan", 0, "示例客户");
			Activity connecting = Start.open(shadowOf(app).getNextStartedActivity());
			Activity chat = Start.open(Start.settle(connecting));
			Start.print(chat);
			if (chat.findViewById(R.id.msgcontent) == null) {
				return;
			}
			((EditText) chat.findViewById(R.id.msgcontent)).setText("你好，想问一下订单什么时候发货？");
			chat.findViewById(R.id.btn_send).performClick();
			ListView list = (ListView) chat.findViewById(R.id.list);
			settle(() -> server.messagesOf(RKServiceChat.getUid()).size() == 1);
			System.out.println("[ChatStart] 服务端存下：" + server.messagesOf(RKServiceChat.getUid()));
			System.out.println("[ChatStart] 聊天列表：" + rows(list));
			server.agentSay(RKServiceChat.getUid(), "您好，马上为您查询");
			settle(() -> list.getAdapter().getCount() == 3);
			System.out.println("[ChatStart] 客服回复后：" + rows(list));
		}
	}

	/** 让主线程跑，直到条件成立或 5 秒过去 */
	static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** 列表每行显示的文字 */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<>();
			collect(list.getAdapter().getView(i, null, list), texts);
			out.add(String.join(" ", texts));
		}
		return out;
	}

	/** 行里可见的文字（行还没放进窗口，不能用 isShown） */
	static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
		}
	}
}
