/*
 * Command that asks an ApplicationOperator to create shortcuts for the stored context. The
 * operator must be injected through setApplicationOperator before execute, because execute
 * silently does nothing while it is null.
 */
package com.belvotro.frame.command;

import android.content.Context;

import com.belvotro.frame.command.operator.ApplicationOperator;

public class ShortcutsCommand implements Command {
	private Context context;
	private ApplicationOperator applicationOperator;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            应用程序全局环境
	 */
	public ShortcutsCommand(Context context) {
		this.context = context;
	}

	@Override
	public void execute() {
		if (applicationOperator != null) {
			applicationOperator.shortcuts(context);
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
