package com.cyvelor.zh.base;

/**
 * The fragment type a BackHandledInterface host is told about.
 */
public abstract class BackHandledFragment extends BaseFragment {
}
