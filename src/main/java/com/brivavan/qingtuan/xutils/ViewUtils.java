/*
 * Binds views and click handlers to an object by reflection. inject walks the object's class and
 * its superclasses until it reaches one whose name starts with android. Each @ViewInject field is
 * set to the view found under root by that id, and each id of each @OnClick method gets a click
 * listener. The Activity overload uses the window's decor view as root. Ids that are not found
 * under root are skipped silently, so inject must run after the layout is set.
 */
package com.brivavan.qingtuan.xutils;

import android.app.Activity;
import android.view.View;

import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** 注解注入控件与点击事件 */
public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** 在 root 中查找控件，注入 handler 及其项目内父类带注解的字段和方法 */
	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) continue;
				View v = root.findViewById(vi.value());
				if (v == null) continue;
				try {
					f.setAccessible(true);
					f.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (IllegalArgumentException e) {
					// 字段类型与控件不符：跳过
					LogUtils.e(f.getName() + ": " + e.getMessage());
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null) continue;
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = root.findViewById(id);
					if (v == null) continue;
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								// The annotated method must take exactly one View argument, and
								// the clicked view is passed in.
								m.invoke(handler, view);
							} catch (InvocationTargetException e) {
								Throwable t = e.getCause();
								throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
