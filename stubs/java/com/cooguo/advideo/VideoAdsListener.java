/*
 * Stand-in for the Cooguo video ad SDK: the listener that VideoAdsView tells how a video ad went.
 */
package com.cooguo.advideo;

public interface VideoAdsListener {

	public void onPlayedCompleted();

	public void onStartPlay(int videoDuration);

	public void onIgnorePlayback();

}
