/*
 * Callback a view implements to show position text, optionally with distance.
 */
package com.ct108.tcysdk.view;

public interface PositionView {
	public abstract void showPositionText(String text);
	public abstract void showPositionTextAndDistanceText(String posText, String distanceText);
}
