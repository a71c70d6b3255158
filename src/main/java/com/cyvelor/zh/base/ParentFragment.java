package com.cyvelor.zh.base;

import android.support.v4.app.Fragment;

/**
 * A fragment that shows child fragments in one of its own containers.
 */
public abstract class ParentFragment extends BaseFragment {

	/**
	 * 显示子fragment
	 */
	public void replaceFragment(Fragment fragment, int containerId) {
		getChildFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}
}
