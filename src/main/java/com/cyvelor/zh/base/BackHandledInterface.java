/*
 * Lets a host be told which BackHandledFragment is currently selected.
 */
package com.cyvelor.zh.base;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
