/*
 * Single-action command abstraction that Control builds and runs.
 */
package com.belvotro.frame.command;

/**
 * 命令接口。为了描述应用程序间的交互，多数通过需要指向某种命令完成具体的操作。抽象成一个命令接口。
 */
public interface Command {
	void execute();
}
