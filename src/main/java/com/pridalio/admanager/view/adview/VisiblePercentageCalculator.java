/*
 * A FutureTask that produces an Integer, adding only constructors that pass their arguments to
 * FutureTask.
 */
package com.pridalio.admanager.view.adview;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class VisiblePercentageCalculator extends FutureTask<Integer> {

    public VisiblePercentageCalculator(Callable<Integer> callable) {
        super(callable);
    }

    public VisiblePercentageCalculator(Runnable runnable, Integer result) {
        super(runnable, result);
    }
}
