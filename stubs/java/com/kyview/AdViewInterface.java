/*
 * Stand-in for the AdView (kyview) ad SDK: the listener that AdViewLayout tells about
 * shown and clicked banners.
 */
package com.kyview;

public interface AdViewInterface {

	public void onDisplayAd();

	public void onClickAd();

}
