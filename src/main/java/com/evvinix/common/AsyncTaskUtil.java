/*
 * Wraps an AsyncCallBack in an anonymous Android AsyncTask whose five hooks each forward to the
 * matching callback method, then starts the task; a null callback is ignored.
 */
package com.evvinix.common;

import android.os.AsyncTask;

public class AsyncTaskUtil {
    public static void doAsync(final AsyncCallBack callBack) {
        if(callBack==null)
            return;
        AsyncTask<Void, Integer, Object> cstbTask = new AsyncTask<Void, Integer, Object>() {
            @Override
            protected void onCancelled() {
                callBack.onCancelled();
            }

            @Override
            protected void onPostExecute(Object mObject) {
                callBack.onPostExecute(mObject);
            }

            @Override
            protected void onPreExecute() {
                callBack.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                return callBack.doInBackground(params);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                callBack.onProgressUpdate(values);
            }
        };
        // execute() must be called on the UI thread; onPreExecute runs before doInBackground, and
        // onPostExecute or onCancelled runs afterwards.
        cstbTask.execute();
    }
}
