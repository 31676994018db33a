package com.vellabex.ads.util;

import android.util.Log;
import android.view.View;

import java.util.Random;

/**
 * The helper class to run one of several tasks, chosen at random by their
 * possibilities.
 * 
 */
public class RandomizedRunner {
	final static private String TAG = "RandomizedRunner";
	private Runnable[] tasks;
	private int[] possibilities;
	private Random random;

	private int totalPossibilities;

	private boolean runOnUIThread;

	private View view;

	/**
	 * The possibilities and tasks can not be null, or zero length, and their
	 * length must be equal.
	 * 
	 * @param possibilities
	 * @param tasks
	 */
	public RandomizedRunner(int[] possibilities, Runnable[] tasks) {
		if (possibilities == null || possibilities.length == 0) {
			throw new IllegalArgumentException("possibilities can not be null, or zero length.");
		}
		if (tasks == null || tasks.length == 0) {
			throw new IllegalArgumentException("tasks can not be null, or zero length.");
		}
		if (possibilities.length != tasks.length) {
			throw new IllegalArgumentException("possibilities and tasks must have the same length.");
		}
		random = new Random();
		// The array is kept by reference. Changing it after construction does not update the
		// cached total.
		this.possibilities = possibilities;
		this.tasks = tasks;
		// totalPossibilities is still 0 at this point, so this call sums the array and caches the
		// result.
		totalPossibilities = getTotalPossibilities();
	}

	/**
	 * Picks the task whose cumulative range holds a draw in [0, total). With possibilities {2, 3,
	 * 5} the ranges are 0-1, 2-4 and 5-9, so a draw of 4 picks index 1. Returns -1 if no range
	 * matches.
	 */
	protected int determineTaskToRunIndex() {
		if (LogHelper.isNeedLog) {
			Log.i(TAG, "Start determineTaskToRunIndex");
		}
		int chosenIndex = -1;
		int chosen = nextInt();
		int lowerBound = 0;

		for (int i = 0; i < possibilities.length; i++) {
			int possibility = possibilities[i];
			if (LogHelper.isNeedLog) {
				Log.i(TAG, "possibility" + i + "  " + possibility);
			}
			if (lowerBound <= chosen && chosen < lowerBound + possibility) {
				chosenIndex = i;
				break;
			}
			lowerBound += possibility;
		}
		if (LogHelper.isNeedLog) {
			Log.i(TAG, "taskToRunIndex :" + chosenIndex);
		}
		return chosenIndex;
	}

	/**
	 * Get a copy of the possibilities.
	 */
	protected int[] getPossibilities() {
		return this.possibilities.clone();
	}

	protected int getPossibility(int index) {
		if (index >= 0 && index < possibilities.length) {
			return possibilities[index];
		} else {
			return 0;
		}
	}

	/**
	 * Get the task at the index, or null if the index is out of range.
	 */
	protected Runnable getTask(int index) {
		if (index >= 0 && index < tasks.length) {
			return tasks[index];
		} else {
			return null;
		}
	}

	/**
	 * Get total possibilities.
	 */
	protected int getTotalPossibilities() {
		// The sum is computed only while the cache is 0, so an all-zero array is summed again on
		// every call.
		if (totalPossibilities == 0) {
			for (int p : possibilities) {
				totalPossibilities += p;
			}
		}
		return totalPossibilities;
	}

	/**
	 * Get the view on which will run a task on UI thread.
	 */
	public View getView() {
		return view;
	}

	/**
	 * Get a random value below the total possibilities.
	 */
	protected int nextInt() {
		// Random.nextInt throws IllegalArgumentException unless the total is positive, for example
		// when all possibilities are zero.
		return random.nextInt(getTotalPossibilities());
	}

	/**
	 * Get the next int value with the parameter. It just wraps the method in
	 * {@link Random}.
	 * 
	 * @param n
	 */
	protected int nextInt(int n) {
		return random.nextInt(n);
	}

	public void runNextTask() {
		int taskToRunIndex = determineTaskToRunIndex();
		if (taskToRunIndex >= 0) {
			Runnable task = getTask(taskToRunIndex);
			if (task != null) {
				// Without a view the task runs on the caller's thread, even when runOnUIThread is
				// set.
				if (runOnUIThread && view != null) {
					view.post(task);
					if (LogHelper.isNeedLog) {
						Log.i(TAG, "Post to Run");
					}
				} else {
					task.run();
					if (LogHelper.isNeedLog) {
						Log.i(TAG, "Task To Run");
					}
				}
			} else {
				Log.w(TAG, "task is null, skipping...");
			}
		}
	}

	public void setRunOnUIThread(boolean runOnUIThread) {
		this.runOnUIThread = runOnUIThread;
	}

	public void setView(View view) {
		this.view = view;
	}

	public boolean shouldRunOnUIThread() {
		return runOnUIThread;
	}

}
