package com.ct108.usersdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.tcysdk.dialog.base.DialogProgressBar;
import com.ct108.usersdk.tools.InjectHandlerEvent;

import java.lang.reflect.Method;

/**
 * Base of the user centre's screens: their views found by name, their clicks handed to the
 * methods marked with the ids' names, and a loading spinner.
 */
public class BaseDialog {
	protected Context context;
	protected String dialogString;
	private DialogProgressBar loading;

	public BaseDialog(Context context, String dialogString) {
		this.context = context;
		this.dialogString = dialogString;
	}

	protected LinearLayout findLayoutByName(String name) {
		// Inflated without a parent, so the root's layout params are dropped. The root must be a
		// LinearLayout or the cast throws.
		return (LinearLayout) LayoutInflater.from(context).inflate(PackageUtils.getIdByName(context, "layout", name), null);
	}

	protected View findViewByName(View parent, String name) {
		return parent.findViewById(PackageUtils.getIdByName(context, "id", name));
	}

	protected View setOnClickListener(View parent, String name, View.OnClickListener listener) {
		View view = findViewByName(parent, name);
		if (view != null) {
			view.setOnClickListener(listener);
		}
		return view;
	}

	protected String findStringByName(String name) {
		return context.getString(PackageUtils.getIdByName(context, "string", name));
	}

	/** A screen opened from another one offers to go back to it. */
	protected boolean needBackButton() {
		return dialogString != null;
	}

	public void showLoading() {
		// One spinner per screen, made on first use and reused.
		if (loading == null) {
			loading = new DialogProgressBar(context);
		}
		loading.show();
	}

	public void hideLoading() {
		if (loading != null) {
			loading.close();
		}
	}

	/** Runs the target's method marked with the name of the clicked view's id. */
	protected void onExecuteClick(Object target, int viewId) {
		// Walks up the class chain so that private handlers declared in a base class, such as
		// ModifyDialog's back and close, are found too. getDeclaredMethods sees only one class.
		for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				InjectHandlerEvent event = method.getAnnotation(InjectHandlerEvent.class);
				if (event == null) {
					continue;
				}
				for (String name : event.name().split(",")) {
					if (!name.trim().isEmpty() && PackageUtils.getIdByName(context, "id", name.trim()) == viewId) {
						try {
							method.setAccessible(true);
							// Handlers take no arguments. The first match runs and the search
							// stops, so a subclass method marked with a name wins over its base's.
							method.invoke(target);
						} catch (ReflectiveOperationException e) {
							// An exception thrown by the handler arrives wrapped and is rethrown
							// unchecked.
							throw new IllegalStateException(e);
						}
						return;
					}
				}
			}
		}
	}
}
