/*
 * Lazily creates one shared single-thread executor, so tasks submitted through getInstance run one
 * at a time in submission order.
 */
package com.ct108.tcysdk.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadExecutor {
	
	private static ExecutorService singleThreadExecutor;
	
	public static ExecutorService getInstance(){
		if(singleThreadExecutor==null){
			singleThreadExecutor = Executors.newSingleThreadExecutor();
		}
		return singleThreadExecutor;
	}

}
