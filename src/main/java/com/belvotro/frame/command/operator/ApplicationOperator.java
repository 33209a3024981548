/*
 * Application-level operations that commands delegate to, currently shortcut creation.
 */
package com.belvotro.frame.command.operator;

import android.content.Context;

/**
 * 定义一个应用程序级别的操作接口，例如创建快捷方式。
 */
public interface ApplicationOperator {
	void shortcuts(Context context);
}
