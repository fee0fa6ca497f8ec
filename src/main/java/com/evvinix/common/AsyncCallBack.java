/*
 * Callback contract for AsyncTaskUtil: subclasses supply background work and result handling, and
 * onPreExecute defaults to doing nothing.
 */
package com.evvinix.common;

public abstract class AsyncCallBack {
    public void onPreExecute(){

    }
    public abstract Object doInBackground(Void... mObjects);
    public abstract void onProgressUpdate(Integer... values);

    public abstract void onCancelled();
    public abstract void onPostExecute(Object result);


}
