/*
 * Keeps one recommender id per game id in a shared map; a later put for the same game replaces the
 * earlier id.
 */
package com.ct108.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The recommender ids the plug-ins were given, by game.
 */
public class TcyRecommenderIDWrapper {
	private static final TcyRecommenderIDWrapper instance = new TcyRecommenderIDWrapper();

	private final Map<Integer, String> recommenderIds = new HashMap<Integer, String>();

	public static TcyRecommenderIDWrapper getInstance() {
		return instance;
	}

	/**
	 * Synchronized, so puts from several threads do not corrupt the map.
	 */
	public synchronized void putRecommenderID(int gameId, String recommenderId) {
		recommenderIds.put(gameId, recommenderId);
	}
}
