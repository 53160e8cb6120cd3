/*
 * Injects layouts and views by reflection, using annotations on an Activity or Fragment. For an
 * activity, the ActivityFinder value on its class is passed to setContentView, and then each
 * annotated field is filled. For each ViewFinder field, the id is resolved with findViewById and
 * written into the field. If value2 is set and the target implements View.OnClickListener, the
 * target is also registered as the view's click listener. Any failure is printed and skipped for
 * that field alone.
 */
package com.app.baseframework.base.plugin;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @desc 注释插件工具类
 */
@Deprecated
public class ViewInjectUtils {
	/**
	 * These names are resolved by reflection on the runtime class, so they must match the public
	 * method names exactly.
	 */
	private static final String METHOD_FIND_VIEW_BY_ID = "findViewById";
	private static final String METHOD_SET_CONTENTVIEW = "setContentView";
	private static final String MVVM_DATA_BIND_HANLDER = "dataBindHandler";

	/**
	 * 注释ContentView
	 * 
	 * @param object
	 */
	private static void injectContentView(Activity object) {
		Class<? extends Activity> cls = object.getClass();
		ActivityFinder contentViewFinder = cls.getAnnotation(ActivityFinder.class);
		if (contentViewFinder != null) {
			int contentViewId = contentViewFinder.value();
			try {
				// getMethod finds only public methods, inherited ones included, so the public
				// Activity.setContentView(int) is found.
				Method method = cls.getMethod(METHOD_SET_CONTENTVIEW, int.class);
				method.setAccessible(true);
				method.invoke(object, contentViewId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 注释View
	 * 
	 * @param object
	 */
	private static void injectViews(Activity object) {
		Class<? extends Activity> cls = object.getClass();
		// getDeclaredFields returns only the fields of the runtime class itself, so annotated
		// fields inherited from a superclass are not injected.
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			ViewFinder viewFinder = field.getAnnotation(ViewFinder.class);
			if (viewFinder != null) {
				int viewId = viewFinder.value();
				// An id of -1 marks a field that is left untouched.
				if (viewId != -1) {
					try {
						Method method = cls.getMethod(METHOD_FIND_VIEW_BY_ID, int.class);
						// If the id is not in the layout, the field is set to null, and the
						// listener step then throws; the catch below prints that.
						Object resView = method.invoke(object, viewId);
						// 反射出的view 可能是私有的，故设访问权限
						field.setAccessible(true);
						// 设置属性值
						field.set(object, resView);
						boolean isSetListener = viewFinder.value2();
						if (isSetListener && object instanceof View.OnClickListener) {
							((View) resView).setOnClickListener((View.OnClickListener) object);
						}
					} catch (Exception e) {
						// A failure on one field is printed, and the loop goes on with the next
						// field.
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 注释View
	 * 
	 * @param object
	 */
	private static void injectViews(Fragment object, View view) {
		Class<? extends Fragment> cls = object.getClass();
		// Unlike the activity variant, findViewById is called on the given root view, not on the
		// fragment.
		Class<? extends View> vCls = view.getClass();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			ViewFinder viewFinder = field.getAnnotation(ViewFinder.class);
			if (viewFinder != null) {
				int viewId = viewFinder.value();
				if (viewId != -1) {
					try {
						Method method = vCls.getMethod(METHOD_FIND_VIEW_BY_ID, int.class);
						Object resView = method.invoke(view, viewId);
						// 反射出的view 可能是私有的，故设访问权限
						field.setAccessible(true);
						// 设置属性值
						field.set(object, resView);
						boolean isSetListener = viewFinder.value2();
						if (isSetListener && object instanceof View.OnClickListener) {
							((View) resView).setOnClickListener((View.OnClickListener) object);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 注释activity view
	 * 
	 * @param values
	 */
	@Deprecated
	public static void inject(Object... values) {
		if (values == null) {
			throw new IllegalArgumentException("Params can not be null");
		}
		// One argument must be an Activity and two must be a Fragment and its root View; any other
		// length does nothing.
		switch (values.length) {
		case 1:
			if (values[0] instanceof Activity) {
				startinject((Activity) values[0]);
			} else {
				throw new IllegalArgumentException("Must be activity in params");
			}
			break;
		case 2:
			if (values[0] instanceof Fragment && values[1] instanceof View) {
				startinject((Fragment) values[0], (View) values[1]);
			} else {
				throw new IllegalArgumentException("Please input valuable params");
			}
			break;
		}
	}

	/**
	 * 注释activity
	 * 
	 * @param act
	 */
	private static void startinject(Activity act) {
		// The content view is set first, so that findViewById in injectViews searches the new
		// layout.
		injectContentView(act);
		injectViews(act);
	}

	/**
	 * 注释fragment view
	 * 
	 * @param fagment
	 */
	private static void startinject(Fragment fagment, View view) {
		injectViews(fagment, view);
	}
}
