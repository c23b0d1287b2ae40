/*
 * Receives broadcasts addressed to this app's own package. For the "lps.message.receive" action it
 * hands a new-message notice to the SDK's HTTP manager, but only once SDK initialization has
 * succeeded; otherwise the notice is logged and dropped.
 */
package com.calvodor.multimediaservice.sdkbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvodor.multimediaservice.sdkbase.impl.SdkServiceImpl;
import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;

/**
 * 接收发往当前包名的LPS消息通知广播，SDK初始化成功后处理新消息
 */
public class RKServiceBroadcastReceiver extends BroadcastReceiver {
    private static String logTag = "RKCLoudBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getPackage();
        RKCloudLog.d(logTag, "RKCLoudBroadcastReceiver:onReceive--action=" + intent.getAction());
        RKCloudLog.d(logTag, "----------------RKCLoudBroadcastReceiver:onReceive--begin---------------- pckName = " + packageName);

        // A broadcast not aimed at a package has a null package, so the comparison fails and the
        // broadcast is ignored.
        if (context.getPackageName().equals(packageName)) {
            if ("lps.message.receive".equals(intent.getAction())) {
                if (!SdkServiceImpl.getService().isSDKInitSuccess()) {
                    RKCloudLog.w(logTag, "RKCLoudBroadcastReceive recive notify, but not init; so  just return.");
                    return;
                }
                // 收到消息
                SdkServiceImpl.getInstance2().getHttpManager().onLpsMessageReceived();
            }
            RKCloudLog.d(logTag, "----------------RKCLoudBroadcastReceiver:onReceive--end----------------");
        }
    }

}
