// 替身（stand-in）：ShareSDK 第三方平台的最小实现：取用户资料总是回报取消，只有测试调 answerForTest 后下一次才回报一个用户。
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	/** 取用户资料 */
	public static final int ACTION_USER_INFOR = 8;

	private static volatile Db testUser;

	private final String name;
	private final Db db = new Db();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	/** 测试用：下一次 showUser 以此用户回报成功 */
	public static void answerForTest(String userId, String token, String userName, String userIcon) {
		Db d = new Db();
		d.userId = userId;
		d.token = token;
		d.userName = userName;
		d.userIcon = userIcon;
		testUser = d;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void SSOSetting(boolean disable) {
	}

	public Db getDb() {
		return db;
	}

	/** 在主线程回报：平常是用户取消 */
	public void showUser(String account) {
		// Unlike ShareSDK, which asks the platform for the user's info, this stub sends no
		// request: it posts onCancel, or onComplete with the answerForTest user, which is then
		// cleared.
		final Db user = testUser;
		testUser = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (user == null) {
					listener.onCancel(Platform.this, ACTION_USER_INFOR);
					return;
				}
				db.userId = user.userId;
				db.token = user.token;
				db.userName = user.userName;
				db.userIcon = user.userIcon;
				HashMap<String, Object> res = new HashMap<>();
				res.put("nickname", user.userName);
				res.put("icon", user.userIcon);
				listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	/** 授权后的用户信息 */
	public static class Db {
		String userId, token, userName, userIcon;

		public String getUserId() {
			return userId;
		}

		public String getToken() {
			return token;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserIcon() {
			return userIcon;
		}
	}
}
