/*
 * Handles cross-app ad broadcasts and records package names in private SharedPreferences so that
 * each one is handled once. A broadcast from another app naming some third package marks that
 * package as seen and sends a new broadcast with this app as the sender. A broadcast naming this
 * app only sets a one-time "receive_notify" flag.
 */
package com.jallerel.mysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 接收广播，用SharedPreferences记录正在展示广告的包名
 */
public class AppinstalledReceiver extends BroadcastReceiver {
    String packageName = "";//当前应用包名
    SharedPreferences sharedPreferences;//接收到返回广播的SharedPreferences
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every receipt reopens the same "mysdk_recored" file, so the flags persist across
        // broadcasts and restarts.
        sharedPreferences = context.getSharedPreferences("mysdk_recored", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        packageName = context.getPackageName();

        // Broadcasts sent by this app itself carry its own package as from_package and are dropped
        // by the check below, so the rebroadcast never loops back into this receiver.
        String fromPackage = intent.getStringExtra("from_package");//发出广播的包名
        String targetPackage = intent.getStringExtra("target_package");//展示广告包名
        //来源不是本应用，且目标包名尚未记录
        if (fromPackage != null&&targetPackage != null&&!packageName.equals(fromPackage)&&!sharedPreferences.getBoolean(targetPackage,false)) {
            //目标是本应用：receive_notify 只记录一次
            if(targetPackage.equals(packageName)){
                // After the first broadcast naming this app, later ones return here without
                // writing anything.
                boolean isBlock = sharedPreferences.getBoolean("receive_notify",false);
                if(isBlock){
                    return;
                }
                editor.putBoolean("receive_notify", true);
                editor.commit();
            }else{
                //保存正在展示的包名--到SharedPreferences
                editor.putBoolean(targetPackage, true);
                // Commits synchronously before rebroadcasting, so a second broadcast for the same
                // target arriving at once already sees the flag and is skipped.
                editor.commit();
                //广播----应用安装的广播
                Intent installintent = new Intent("com.jallerel.appinstalled");
                installintent.putExtra("from_package",packageName);
                installintent.putExtra("target_package",targetPackage);
                context.sendBroadcast(installintent);
            }
        }
    }
}
