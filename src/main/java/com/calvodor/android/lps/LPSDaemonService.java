/*
 * Keeps one server session open for a bound caller. The AIDL binder's connect and disconnect
 * calls, the network and screen-on broadcasts and the alarm callbacks only post messages, and
 * LPSHandler runs the matching work (connect, reconnect, ping, disconnect) one message at a time
 * on its own thread while a partial wake lock is held. The working flag, also used as the lock
 * object, decides whether reconnects may start and whether pingTask and reconnectTask re-arm their
 * alarms, which are started and cancelled through LPSClient. onCreate builds the handler thread,
 * wake lock and options before any message can be handled, and onDestroy undoes them.
 */
package com.calvodor.android.lps;

import a.a.a.a.a.a_2;
import a.a.a.a.a.b;
import a.a.a.a.a.d;
import a.a.a.a.a.e;
import a.a.a.a.a.f;
import a.a.a.a.a.g;
import a.a.a.a.a.j;
import a.a.a.a.a.k;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself with mqttClient.a(this) in connect and clears that with a null in disconnect2;
 * connectionLost and messageArrived are the callbacks it serves.
 */
public class LPSDaemonService extends Service implements a_2 {
	// mqtt lib
	private b mqttClient = null;
	/**
	 * Created once in onCreate and reused by every connect and reconnect; connect sets the current
	 * topic on it each time.
	 */
	private d mqttOptions = null;
	private String serverIp = null;
	private String serverPort = null;
	private String serverUri = null;// 格式为tcp://ip:port
	/**
	 * Used both as the client id passed to the new client and as the subscribed topic.
	 */
	private String topic = null;
	// after 4 pings, ping every 3min.
	private AtomicInteger pingCount = new AtomicInteger(0);

	/**
	 * True between a binder connect and a binder disconnect; startReconnect and both alarm tasks
	 * read it while holding its lock, so a binder call cannot flip it halfway through their
	 * checks.
	 */
	private AtomicBoolean working = new AtomicBoolean(false);
	/**
	 * Set to 0 by startReconnect and stopReconnect and raised once per reconnect attempt;
	 * reconnectTask stops re-arming once it passes 3.
	 */
	private AtomicInteger reconnectCount = new AtomicInteger(0);
	private Context context;

	private LPSClient lpsClient;

	private PowerManager.WakeLock wakeLock;
	private Looper looper;
	private LPSHandler handler;

	// alarm action names
	private final String reconnectAction = "action_reconnect";
	private final String pingAction = "action_ping";
	/**
	 * Intervals in milliseconds: 180000, 60000 and 16000.
	 */
	private final int longPingInterval = 3 * 60 * 1000;
	private final int pingInterval = 1 * 60 * 1000;
	private final int reconnectInterval = 16 * 1000;

	/**
	 * Message codes switched on in LPSHandler.handleMessage.
	 */
	public final int WHAT_MSG_CONNECT = 0;
	public final int WHAT_MSG_RECONNECT = 1;
	public final int WHAT_MSG_PING = 2;
	public final int WHAT_MSG_DISCONNECT = 3;

	@Override
	public void onCreate() {
		super.onCreate();

		log(3, "----------------onCreate--begin----------------");
		context = getApplicationContext();
		lpsClient = new LPSClient(LPSDaemonService.this);

		log(3, "onCreate--context=" + context);

		// network listener
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Stays registered until onDestroy unregisters it from the same application context.
		context.registerReceiver(networkReceiver, intentFilter);

		// 获取电源管理器对象
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LPSDaemonService.class.getSimpleName());

		// One background looper means connect, reconnect, ping and disconnect2 (apart from the
		// call in onDestroy) never run at the same time.
		HandlerThread handlerThread = new HandlerThread(LPSDaemonService.class.getSimpleName());
		handlerThread.start();
		looper = handlerThread.getLooper();
		handler = new LPSHandler(looper);

		mqttOptions = new d();
		mqttOptions.d();
		mqttOptions.f();
		mqttOptions.l();

		// Only on API 17 and lower the service runs in the foreground with an empty Notification;
		// onDestroy stops it under the same check.
		if (Build.VERSION.SDK_INT <= 17) {
			startForeground(Integer.MAX_VALUE, new Notification());
		}

		log(3, "----------------onCreate--end----------------");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log(3, "----------------onStartCommand----------------");
		// Asks the system to restart the service and hand back the last intent if the process is
		// killed after a start.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log(5, "----------------onDestroy--begin----------------");
		// Quitting drops queued messages, so the disconnect2 below runs directly on the calling
		// thread instead of through the handler.
		looper.quit();

		if (Build.VERSION.SDK_INT <= 17) {
			stopForeground(true);
		}

		context.unregisterReceiver(networkReceiver);

		lpsClient.release();
		disconnect2();
		log(5, "----------------onDestroy--end----------------");
	}

	@Override
	public IBinder onBind(Intent intent) {
		log(3, "----------------onBind------------------");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		log(5, "----------------onUnbind------------------");
		return super.onUnbind(intent);
	}

	@Override
	public void connectionLost(Throwable arg0) {
		log(5, "----------------connectionLost begin------------------");
		log(5, "connectionLost--info=" + getStackTraceString(arg0));
		log(5, "connectionLost--stop ping, and start reconnect.");
		// Does nothing once working is false, so a loss after a binder disconnect starts no
		// reconnect.
		startReconnect();
		log(5, "----------------connectionLost end------------------");
	}

	@Override
	public void messageArrived(k arg0, g arg1) throws Exception {
		log(3, "----------------messageArrived begin------------------");
		String msg = new String(arg1.a(), "UTF-8");

		log(3, String.format("messageArrived--msg=%s, isRetained=%s", msg, arg1.b()));

		// The broadcast comes before the arg1.b() branch, so listeners get the message even if the
		// later arg0.a call throws.
		notifyMessage(msg);
		if (arg1.b()) {
			// 删除retain消息
			g arg2 = new g(new byte[0]);
			arg2.a(0);
			arg2.c();
			arg0.a(arg2);
		}
		log(3, "----------------messageArrived end------------------");
	}

	@Override
	public void deliveryComplete(e arg0) {
		log(5, "----------------deliveryComplete------------------");
	}

	/**
	 * Resetting pingCount makes the next pings use the one-minute interval again; synchronized on
	 * this, the same lock the wake lock helpers use.
	 */
	private synchronized void startPing() {
		log(3, "startLPSPing--begin");
		pingCount.set(0);

		lpsClient.startAlarm(pingAction, pingTask, pingInterval);
		log(3, "startLPSPing--end");
	}

	private void stopPing() {
		log(5, "stopLPSPing--begin");
		lpsClient.cancelAlarm(pingAction);
		// Also drops PING messages already queued so none run after the stop.
		handler.removeMessages(WHAT_MSG_PING);
		log(5, "stopLPSPing--end");
	}

	private void startReconnect() {
		synchronized (working) {
			if (working.get()) {
				log(3, "startLPSReconnect--begin");
				reconnectCount.set(0);

				// reconnectTask decides on each alarm whether another attempt is queued.
				lpsClient.startAlarm(reconnectAction, reconnectTask, reconnectInterval);
				log(3, "startLPSReconnect--end");
			} else {
				log(3, "startLPSReconnect--do nothing, because working = " + working.get());
			}
		}
	}

	private void stopReconnect() {
		log(5, "stopLPSReconnect--begin");
		lpsClient.cancelAlarm(reconnectAction);

		// Removes queued RECONNECT messages so no attempt runs after the stop.
		handler.removeMessages(WHAT_MSG_RECONNECT);
		reconnectCount.set(0);
		log(5, "stopLPSReconnect--end");
	}

	/**
	 * Always calls disconnect2 first, then stores ip, port and topic for reconnect, builds a new
	 * client, registers this as its listener, and calls a(mqttOptions) then b(topic). An f
	 * exception starts the reconnect alarm; a j exception is only logged.
	 */
	private void connect(String ip, String port, String clientId) {
		log(3, "connect--begin");
		log(3, "connect--do disconnect before connect.");
		disconnect2();

		log(3, String.format("connect--ip=%s, port=%s, clientId=%s", ip, port, clientId));
		this.serverIp = ip;
		this.serverPort = port;
		this.topic = clientId;
		this.serverUri = String.format("tcp://%s:%s", this.serverIp, this.serverPort);
		try {
			mqttClient = new b(serverUri, topic);
			mqttClient.a(this);// 设置监听回调
			log(5, "connect--set connect options.");
			mqttOptions.a(topic);
			log(5, "connect--1. connect");
			mqttClient.a(mqttOptions);
			// 连上后订阅topic
			log(5, "connect--2. subscribe");
			mqttClient.b(topic);

			log(5, "connect--3. success, so stop lps reconnect, and start lps ping.");
			// The session is up here, so any pending reconnect alarm and queued attempts are
			// cancelled.
			stopReconnect();
		} catch (j ex) {
			log(5, "connect--MqttSecurityException info=" + getStackTraceString(ex));
			ex.getStackTrace();
		} catch (f ex) {
			log(5, "connect--MqttException info=" + getStackTraceString(ex));
			ex.getStackTrace();
			log(5, "connect--LPS connect failed, then start lps reconnect.");
			startReconnect();
		}
		// Runs after success and after either exception; a later ping on a client whose c() is
		// false then starts reconnect.
		startPing();
		log(3, "connect--end");
	}

	private void disconnect2() {
		log(5, "disconnect--begin");
		// The mqttClient field is kept after a(), so reconnect and ping still find the old object.
		if (mqttClient != null) {
			try {
				mqttClient.a((a_2) null);
				log(3, "disconnect--do disconnect 1.");
				mqttClient.a();
				log(3, "disconnect--do disconnect 2.");
			} catch (f ex) {
				log(5, "disconnect--exception info=" + getStackTraceString(ex));
				ex.getStackTrace();
			}
		}
		log(5, "disconnect--end");
	}

	private void reconnect() {
		log(5, "reconnect--begin");

		// Returns until connect has stored a URI, topic and client.
		if (TextUtils.isEmpty(serverUri) || TextUtils.isEmpty(topic) || mqttOptions == null || mqttClient == null) {
			log(5, String.format("reconnect--some params null or empty, so return. host=%s, topic=%s", serverUri, topic));
			return;
		}

		log(3, "reconnect--reconnectCount=" + reconnectCount.intValue());
		log(3, String.format("reconnect--host=%s, topic=%s", serverUri, topic));

		try {
			// When c() is false: count the attempt, call a and b, broadcast "NMN", cancel
			// reconnect and restart pinging. When c() is true, one PING is queued unless one is
			// already waiting. An f exception is only logged, and the reconnect alarm keeps firing
			// while the count allows.
			if (!mqttClient.c()) {
				reconnectCount.incrementAndGet();

				log(5, "reconnect--1. connect");
				mqttClient.a(mqttOptions);

				// 连上后订阅topic
				log(5, "reconnect--2. subscribe");
				mqttClient.b(topic);

				log(5, "reconnect--3. success, so getmessage, reset reconnectCount value, stop lps reconnect, and start lps ping.");
				notifyMessage("NMN");
				stopReconnect();
				startPing();
			} else {
				log(5, "connect was connected, so just ping oneces.");
				if (!handler.hasMessages(WHAT_MSG_PING)) {
					handler.sendEmptyMessage(WHAT_MSG_PING);
				}
			}
		} catch (f ex) {
			log(5, "reconnect--exception info=" + ex.getMessage());
			ex.printStackTrace();
		}
		log(5, "reconnect--end");
	}

	private void ping() {
		// Every ping counts, including those from broadcasts and reconnect, so they too move
		// pingTask toward the longer interval.
		pingCount.incrementAndGet();
		log(3, "ping--begin pingCnt = " + pingCount.intValue());

		if (mqttClient == null) {
			log(5, "ping--service not start, so return.");
		} else if (!mqttClient.c()) {
			log(5, "ping--lps is unconnected, and start lps reconnect.");
			startReconnect();
		} else {
			try {
				log(3, "ping--do ping.");
				mqttClient.b();
				log(3, "ping--sucess.");
			} catch (f ex) {
				log(5, "ping--exception info=" + getStackTraceString(ex));
				log(5, "ping--ping failed, so stop lps ping, start lps reconnect.");
				startReconnect();
			}
			log(3, "ping--end");
		}
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			log(3, "----------------BroadcastReceiver:onReceive--begin----------------");
			String action = intent.getAction();
			log(3, "BroadcastReceiver:onReceive--action=" + action);
			// Both actions only queue a PING; ping starts reconnect when mqttClient.c() returns
			// false.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				log(3, "BroadcastReceiver:onReceive--network state changed, so reset reconnectCount value, and call reconnect.");
				sendMessage(WHAT_MSG_PING, null);
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				sendMessage(WHAT_MSG_PING, null);
			}

			log(3, "----------------BroadcastReceiver:onReceive--end----------------");
		}
	};

	/**
	 * Runs on binder threads: it only sets working under its lock and posts messages, so the
	 * session work stays on the handler thread.
	 */
	private LPSServiceAIDL.Stub binder = new LPSServiceAIDL.Stub() {

		@Override
		public void disconnect() {
			synchronized (working) {
				// Cleared before DISCONNECT is posted, so from now on the alarm tasks return -1
				// and startReconnect does nothing.
				working.set(false);
				log(4, "----------------LPSService AIDL:disconnect--begin----------------");
				sendMessage(WHAT_MSG_DISCONNECT, null);
				log(4, "----------------LPSService AIDL:disconnect--end----------------");
			}
		}

		@Override
		public void connect(String serviceIp, String servicePort, String topic) {
			synchronized (working) {
				working.set(true);
				log(4, "----------------LPSService AIDL:connect--begin----------------");
				// Keys ip, port and clientId are read back in the CONNECT case of handleMessage.
				HashMap<String, String> lpsMap = new HashMap<String, String>();
				lpsMap.put("ip", serviceIp);
				lpsMap.put("port", servicePort);
				lpsMap.put("clientId", topic);
				sendMessage(WHAT_MSG_CONNECT, lpsMap);
				log(4, "----------------LPSService AIDL:connect--end----------------");
			}
		}
	};

	// returns the next ping interval, or -1 to stop
	private LPSClient.AlarmTask pingTask = new LPSClient.AlarmTask() {
		@Override
		public long onAlarm(Intent intent) {
			long nextInterval = -1;
			int id = intent.getIntExtra("id", 0);

			log(3, "ping tasktime working = " + working.get() + ", ping cnt = " + pingCount.intValue() + ", id = " + id);
			synchronized (working) {
				if (working.get()) {
					sendMessage(WHAT_MSG_PING, null);
					// Counts 0 to 3 give 60000 ms, 4 or more give 180000 ms; startPing resets the
					// count, so after each connect the first four pings come a minute apart.
					if (pingCount.get() < 4) {
						nextInterval = pingInterval;
					} else {
						nextInterval = longPingInterval;
					}
				}
			}
			return nextInterval;
		}
	};

	// returns the next reconnect interval, or -1 to stop
	private LPSClient.AlarmTask reconnectTask = new LPSClient.AlarmTask() {

		@Override
		public long onAlarm(Intent intent) {
			long nextInterval = -1;
			int id = intent.getIntExtra("id", 0);

			log(3, "reconnect tasktime working = " + working.get() + ", reconnect cnt = " + reconnectCount.intValue() + ", id = " + id);
			synchronized (working) {
				// Example: startReconnect sets the count to 0; if each attempt finds c() false and
				// fails, attempts are queued at counts 0, 1, 2 and 3, then at count 4 the task
				// returns -1 and the alarm stops.
				if (working.get() && reconnectCount.intValue() <= 3) {
					sendMessage(WHAT_MSG_RECONNECT, null);
					nextInterval = reconnectInterval;
				}
			}
			return nextInterval;
		}
	};

	// if the cause chain has an UnknownHostException, only its name is returned
	public static String getStackTraceString(Throwable tr) {
		String result = "";
		if (null != tr) {
			Throwable tempTr = tr;
			while (null != tempTr) {
				if (tempTr instanceof UnknownHostException) {
					return "UnknownHostException";
				}
				tempTr = tempTr.getCause();
			}

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			pw.flush();
			result = sw.toString();
		}
		return result;
	}

	private void acquireWakeLock() {
		synchronized (this) {
			if (null != wakeLock) {
				wakeLock.acquire();
			}
		}
	}

	private void releaseWakeLock() {
		synchronized (this) {
			// The isHeld check keeps release from being called on a lock that is not held.
			if (null != wakeLock && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}

	private void notifyMessage(String msg) {
		log(3, "messageNotify--begin--msg=" + msg);

		Intent intent = new Intent();
		intent.putExtra("lps.message.key", msg);
		intent.setAction("lps.message.receive");
		// setPackage limits delivery to receivers in this app's own package.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);

		log(3, "messageNotify--end");
	}

	private void sendMessage(int what, Object obj) {
		// Message.obtain takes a message from the pool; obj holds the map for CONNECT and null for
		// the other codes.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	private void log(int type, String msg) {
		LPSLog.writeLog(this, type, LPSDaemonService.class.getSimpleName(), msg);
	}

	private final class LPSHandler extends Handler {

		LPSHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public final void handleMessage(Message msg) {
			// The wake lock is held for the length of each message so the CPU stays awake through
			// network calls.
			acquireWakeLock();
			log(3, "LPSHandler--HandleMessage--begin--what=" + msg.what);
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_MSG_CONNECT:
				HashMap<String, String> lpMap = (HashMap<String, String>) msg.obj;
				connect(lpMap.get("ip"), lpMap.get("port"), lpMap.get("clientId"));
				break;
			case WHAT_MSG_RECONNECT:
				reconnect();
				break;
			case WHAT_MSG_PING:
				ping();
				break;
			case WHAT_MSG_DISCONNECT:
				stopPing();
				stopReconnect();
				// 移除之前的消息
				removeMessages(WHAT_MSG_CONNECT);
				removeMessages(WHAT_MSG_DISCONNECT);
				disconnect2();
				break;

			default:
				break;
			}
			log(3, "LPSHandler--HandleMessage--end");
			releaseWakeLock();
		}
	}

}
