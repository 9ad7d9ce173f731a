/*
 * Runs an HttpConnTask query on a background thread and delivers the outcome to a listener on the
 * main thread. run performs the blocking request and packs the result into a Message for
 * QueryResultHandler, which is bound to the main Looper. handlerMesg then picks the success or the
 * failure callback.
 */
package com.huawei.qrcode.server.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.qrcode.logic.IQueryProduceCodeListener;
import com.huawei.qrcode.util.LogX;

/**
 * <查询的子线程>
 * 
 */
public class QueryThread extends Thread {

    private Context mContext;
    private String mUrl;
    private IQueryProduceCodeListener mQueryProduceCodeListener;

    private Handler queryResultHandler;

    public QueryThread(Context context, String url, IQueryProduceCodeListener queryProduceCodeListener) {
        this.mContext = context;
        this.mUrl = url;
        this.mQueryProduceCodeListener = queryProduceCodeListener;
        // Bound to the main Looper rather than to the creating thread, so callbacks reach the main
        // thread even if this object is constructed elsewhere.
        queryResultHandler = new QueryResultHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void run() {
        HttpConnTask httpConnTask = new HttpConnTask(mContext, mUrl);
        ReturnInfo retInfo = httpConnTask.processTask();
        // 通过Handler机制回到主线程
        Message msg = queryResultHandler.obtainMessage();
        // Code 4 becomes what=100 carrying the body; any other code becomes what=-100 with the
        // code in arg1, e.g. no network gives arg1 = -1.
        if (4 == retInfo.getCode()) {
            msg.what = 100;
            msg.obj = retInfo.getResult();
        }
        else {
            msg.what = -100;
            msg.arg1 = retInfo.getCode();
        }
        queryResultHandler.sendMessage(msg);
    }

    private void handlerMesg(Message msg) {
        int what = msg.what;
        LogX.i("QueryThread what ---> " + what, false);
        // Messages with other what values are ignored, and a null listener drops the result
        // without any callback.
        if (100 == what) {
            String result = (String) msg.obj;
            if (mQueryProduceCodeListener != null) {
                mQueryProduceCodeListener.onQuerySuccessCallBack(result);
            }
        }
        else {
            if (-100 == what) {
                if (mQueryProduceCodeListener != null) {
                    mQueryProduceCodeListener.onQueryFailCallBack(msg.arg1);
                }
            }
        }
    }

    private static class QueryResultHandler extends Handler {

        private QueryThread mQueryThread;

        public QueryResultHandler(Looper looper, QueryThread queryThread) {
            super(looper);
            this.mQueryThread = queryThread;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mQueryThread != null) {
                mQueryThread.handlerMesg(msg);
            }
        }

    }
}
