/*
 * Stand-in for Google Play services' Task (the result of an asynchronous call, completed by the service):
 * abstract as in Play services, with the members the project calls.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isCanceled();

    public abstract Exception getException();

    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);
}
