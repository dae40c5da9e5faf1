package com.lorvaren;

/**
 * The thread that runs a load in the background.
 */
public class RunThread extends Thread {
	/**
	 * Only hands the runnable to Thread; nothing starts until start is called.
	 */
	public RunThread(Runnable runnable) {
		super(runnable);
	}
}
