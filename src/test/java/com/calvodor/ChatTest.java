/*
 * Runs the customer-service chat library against a ChatServer stub. connect starts a service
 * request and follows the connecting page to whatever it opens next. With no agents online that is
 * the leave-message page, whose submission the server stores as a note. With agents online it is
 * the chat page, where messages reach the server in order and agent replies show in the list. A
 * reopened chat shows earlier messages before a new welcome line.
 */
package com.calvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.Screens;
import com.calvodor.customerservice.RKServiceChatConnectServiceManager;
import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.ui.RKServiceChatLeaveMessageActivity;
import com.calvodor.customerservice.ui.RKServiceChatMsgActivity;
import com.calvodor.serviceclient.RKServiceChat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.ChatServer;

/** 客服聊天库：没有在线客服时去留言；有客服时分到客服，文字按序存下并显示，空白不发，客服回复经推送到达，重进取回历史 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * One stub server for the whole class, closed after all tests.
	 */
	private static ChatServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ChatServer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	@Test
	public void leaveMessageThenChatWithHistory() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Prepares the device state the library expects before connecting.
		ChatServer.prepareDevice(app);
		server.agentsOnline(false);
		RKServiceChatLeaveMessageActivity leave = Screens.open(connect(app));
		type(leave, R.id.leavemessage_name, "张三");
		type(leave, R.id.leavemessage_mobile, "13800000001");
		type(leave, R.id.leavemessage_content, "想问问退款");
		leave.findViewById(R.id.leavemessage_btn_submit).performClick();
		Screens.idleUntil(leave::isFinishing);
		// The submitted message is the server's first note, and the page closes after submitting.
		assertEquals("想问问退款", server.notes.get(0).getAsJsonObject().get("content").getAsString());

		server.agentsOnline(true);
		RKServiceChatMsgActivity chat = Screens.open(connect(app));
		// The chat title shows the assigned agent's name.
		assertEquals("小青", ((TextView) chat.findViewById(R.id.title_txt)).getText().toString());
		// Messages on the server are looked up by this user id.
		String uid = RKServiceChat.getUid();
		type(chat, R.id.msgcontent, "   ");
		chat.findViewById(R.id.btn_send).performClick();
		// Whitespace only is refused locally with a toast.
		assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
		send(chat, "你好");
		send(chat, "订单什么时候发货？");
		// The server must hold both messages, in the order they were sent.
		Screens.idleUntil(() -> server.messagesOf(uid).size() == 2);
		assertEquals("订单什么时候发货？", server.messagesOf(uid).get(1).getAsJsonObject().get("text").getAsString());
		// The agent's reply is pushed by the server and lands as the fourth row after the welcome
		// and the two messages.
		server.agentSay(uid, "马上为您查询");
		ListView list = (ListView) chat.findViewById(R.id.list);
		Screens.idleUntil(() -> texts(list).size() == 4);
		assertEquals("[您好，我是青团客服，很高兴为您服务！, 你好, 订单什么时候发货？, 马上为您查询]", texts(list).toString());

		// 重进：还在原会话里，历史按序取回，排在新的欢迎语前
		chat.finish();
		// Reconnecting opens the same conversation.
		RKServiceChatMsgActivity again = Screens.open(connect(app));
		ListView list2 = (ListView) again.findViewById(R.id.list);
		Screens.idleUntil(() -> texts(list2).size() == 4);
		// History comes first, then the new welcome line.
		assertEquals("[你好, 订单什么时候发货？, 马上为您查询, 您好，我是青团客服，很高兴为您服务！]", texts(list2).toString());
	}

	/** 应用里点“联系客服”：经连接页到下一个页面 */
	private static Intent connect(Application app) throws Exception {
		// Starts the request with the same arguments each time, so each call goes through the
		// connecting page again.
		RKServiceChatConnectServiceManager.getInstance(app).startConnectCustomerService("qingtuan", 0, "zhangsan");
		Activity connecting = Screens.open(shadowOf(app).getNextStartedActivity());
		return Screens.nextStarted(connecting);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void send(Activity a, String text) {
		type(a, R.id.msgcontent, text);
		a.findViewById(R.id.btn_send).performClick();
	}

	/** 聊天列表每一行显示的文字 */
	private static List<String> texts(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView t = row.findViewById(R.id.txt_content);
			// Rows without txt_content are read from msg_tip instead.
			out.add((t != null ? t : (TextView) row.findViewById(R.id.msg_tip)).getText().toString());
		}
		return out;
	}
}
