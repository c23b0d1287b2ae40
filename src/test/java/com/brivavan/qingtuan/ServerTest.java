/*
 * Base for tests against StubServer: one server runs per test class, and clearing
 * MainActivity.mainActivity afterwards keeps the next class from seeing this class's main page.
 */
package com.brivavan.qingtuan;

import com.brivavan.qingtuan.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** 跑在服务端替身上的页面测试：每个测试类起一个替身，结束时关掉，主页的静态引用也清掉（和新进程一样） */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.close();
		MainActivity.mainActivity = null;
	}
}
