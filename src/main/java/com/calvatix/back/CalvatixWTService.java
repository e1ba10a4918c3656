/*
 * A Service that does not allow binding. On creation it runs a WorkerThread on a new thread and
 * passes this service to it. When it is destroyed, it sends message 1 to whatever Handler was
 * stored through setHandler.
 */
package com.calvatix.back;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.AppWatcher;
import unnamed.WorkerThread;

public class CalvatixWTService extends Service {

    public AppWatcher appWatcher;

    private Handler handler;

    public static Handler getHandler(CalvatixWTService s) {
        return s.handler;
    }

    public static void setHandler(CalvatixWTService s, Handler handler) {
        s.handler = handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new WorkerThread(this)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler stays null until setHandler assigns it, so if the service is destroyed
        // before then, no message is sent.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

}
