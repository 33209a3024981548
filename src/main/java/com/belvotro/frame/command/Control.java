/*
 * Routes a Uri to an action by its scheme and by the path after the leading slash. Only the
 * application scheme with the path shortcuts does anything. That case builds a ShortcutsCommand,
 * hands it the shared ApplicationOperator and runs it; a default ApplicationOperatorImpl is
 * created only if none was set beforehand through the setter.
 */
package com.belvotro.frame.command;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.belvotro.frame.command.operator.ApplicationOperator;
import com.belvotro.frame.command.operator.ApplicationOperatorImpl;

/**
 * Uri 控制器。
 */
public class Control {
	/** 应用程序级别操作 */
	public static final String SCHEME_APPLICATION = "application";
	/** 快捷方式相关 */
	public static final String PATH_APPLICATION_SHORTCUTS = "shortcuts";	
	/** Activity 级别操作 */
	public static final String SCHEME_ACTIVITY = "activity";


	/** View级别操作 */
	public static final String SCHEME_VIEW = "view";
	/** API 级别的操作 */
	public static final String SCHEME_API = "api";	
	
	public static final String AUTHORITY = "com.belvotro.frame";
	
	private ApplicationOperator applicationOperator;	

	public void control(Context context, Uri uri, Bundle b) {
		if (uri != null) {
			String scheme = uri.getScheme();
			String path = uri.getPath();

			if (path != null && path.length() > 1) {
				path = path.substring(1);
				if (scheme.equals(SCHEME_APPLICATION)) {
					controlApplication(path, b, context);
				} else if (scheme.equals(SCHEME_ACTIVITY)) {
				} else if (scheme.equals(SCHEME_VIEW)) {
				} else if (scheme.equals(SCHEME_API)) {
				}
			}
		}
	}

	/**
	 * 控制应用程序级别的相关操作，目前只处理创建快捷方式。
	 */
	private void controlApplication(String path, Bundle b, Context ctx) {
		if (path != null) {
			if (path.equals(PATH_APPLICATION_SHORTCUTS)) {
				ShortcutsCommand sc = new ShortcutsCommand(ctx);
				if (applicationOperator == null) {
					applicationOperator = new ApplicationOperatorImpl();
				}
				sc.setApplicationOperator(applicationOperator);
				sc.execute();
			}
		}
	}	

	/**
	 * @return the applicationOperator
	 */
	public ApplicationOperator getApplicationOperator() {
		return applicationOperator;
	}

	/**
	 * @param applicationOperator
	 *            the applicationOperator to set
	 */
	public void setApplicationOperator(ApplicationOperator applicationOperator) {
		this.applicationOperator = applicationOperator;
	}

}
