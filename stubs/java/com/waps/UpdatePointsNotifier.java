/*
 * Stand-in for the Waps points (offer wall) SDK: the callback that AppConnect answers a points
 * query or a spend with.
 */
package com.waps;

public interface UpdatePointsNotifier {

	public void getUpdatePoints(String currencyName, int pointTotal);

	public void getUpdatePointsFailed(String error);

}
