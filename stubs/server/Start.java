// 启动器（不是测试）：起服务端替身，在 Robolectric 里按清单打开启动页，让它走完，
// 打印到达的每个页面和上面看得见的文字。用法见 README：mvn -B test -Dtest=Start
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		try (StubServer server = StubServer.start()) {
			Context context = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(context.getPackageName());
			List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
			intent.setClassName(context, launchers.get(0).activityInfo.name);
			for (int screen = 0; screen < 4 && intent != null; screen++) {
				Activity activity = open(intent);
				intent = settle(activity);
				print(activity);
				if (intent == null && activity.getClass().getSimpleName().equals("Ac_CityList")) {
					// 城市列表等人选：选第一个城市，看下一个页面
					intent = pickFirst(activity);
				}
			}
		}
	}

	/** 按 Intent 打开页面 */
	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 让页面跑一会（动画、网络应答），直到它打开下一个页面或 3 秒过去 */
	static Intent settle(Activity activity) throws InterruptedException {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				shadowOf(Looper.getMainLooper()).idle();
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	static Intent pickFirst(Activity activity) throws InterruptedException {
		AdapterView<?> list = find(activity.getWindow().getDecorView(), AdapterView.class);
		if (list == null || list.getCount() == 0) return null;
		System.out.println("[Start] 选择：" + list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		return settle(activity);
	}

	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** 页面名和看得见的文字 */
	static void print(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("[Start] 页面：" + activity.getClass().getName());
		System.out.println("[Start] 文字：" + texts);
	}

	static void collect(View view, List<String> texts) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
