package com.belvotro.frame.command.operator;

/**
 * Activity 级别的操作接口。在Android中，出于对用户体验的考虑，通过响应用户需求而产生或调用一个
 * Activity，是一个典型的操作。Activity、Task、Intent是一个典型的Activity调用情境。
 * Activity在默认的情况下从下而上形成一个Back stack。在默认的情况下是从上至下产生Activity的。
 */
public interface ActivityOperator {
}
