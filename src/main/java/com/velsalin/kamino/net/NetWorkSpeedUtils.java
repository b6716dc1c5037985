/*
 * Samples received traffic once a second on a Timer thread and posts the rate to the given Handler
 * as a message with what 100 and a Long obj. startShowNetSpeed records a starting count and time,
 * and each tick measures the change since the previous tick. cancel stops and discards both the
 * timer and the task. The task is created only in the constructor, so restarting after cancel
 * needs a new instance.
 */
package com.velsalin.kamino.net;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述:显示当前网络速率
 */
public class NetWorkSpeedUtils {

    private Context context;

    private Handler mHandler;

    public Timer timer;

    private TimerTask timerTask;

    //最后记录的下载字节总数
    private long lastTotalRxBytes = 0;

    private long lastTimeStamp = 0;

    public NetWorkSpeedUtils(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;

        timerTask = new TimerTask() {
            @Override
            public void run() {
                showNetSpeed();
            }
        };
    }

    public void startShowNetSpeed() {
        lastTotalRxBytes = getTotalRxBytes();//下载速度,默认为当前下载总数
        lastTimeStamp = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000); // 1s后启动任务，每1s执行一次
    }

    public void cancel() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The app's own uid count is used only as a support check. The value returned is the
     * device-wide received total, divided by 1024 with truncation, or 0 if unsupported.
     */
    private long getTotalRxBytes() {
        // 转为KB
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    /**
     * 显示网络实时速率
     */

    private void showNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();

        //平均值，电脑上看到的就是除8的值  多了是 b   算出来的就是 字节
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));

        long speed02 = (nowTotalRxBytes - lastTotalRxBytes) * 1000 % (nowTimeStamp - lastTimeStamp);

        // Moving the baseline forward makes each tick measure only the last interval rather than
        // the total since start.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        Message msg = mHandler.obtainMessage();
        msg.what = 100;
        msg.obj = speed;
        mHandler.sendMessage(msg);//更新界面
    }
}
