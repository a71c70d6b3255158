/*
 * Makes one new holder for each page view CBPageAdapter builds.
 */
package com.cyvelor.zh.view.banner;

public interface CBViewHolderCreator<H> {
	H createHolder();
}
