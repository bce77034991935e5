/*
 * Holds a fixed maximum and a current count for an operation's progress; only setCurrentProgress
 * moves the count.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.pinning;

import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;

public class PinOperationProgress implements OperationProgress {


    private final long _maxProgress;

    /**
     * Volatile, so a value written by the worker thread is seen by threads that read progress.
     */
    private volatile long _currentProgress;


    public PinOperationProgress(long maxProgress) {
        _maxProgress =  maxProgress;
    }

    @Override
    public long getMaxProgress() {
        return _maxProgress;
    }

    @Override
    public long getCurrentProgress() {
        return _currentProgress;
    }

    @Override
    public double getProgressFraction() {
        // Returns a fraction: 25 of 200 gives 0.125. When the maximum is 0, the
        // result is NaN or Infinity.
        return (double) _currentProgress / _maxProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        _currentProgress = currentProgress;
    }

}
