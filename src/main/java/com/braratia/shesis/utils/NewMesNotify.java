/*
 * Gives a sound or vibration alert for a new message, based on preferences read through
 * SharedPreferencesHelper. hasNew uses "notifyType" to decide whether to alert at all. notice then
 * picks sound, vibration or both from "voice" and "vibration", and it vibrates only when isSys is
 * true.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewMesNotify {
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("HH");
    public static void hasNew(Context context,boolean isSys){
        // The default is "0", so with nothing stored every message alerts. Values other than "0"
        // and "2" give no alert.
        String notifyType=SharedPreferencesHelper.getStringProcess(context, "notifyType", "0");
        //开启提醒
        if ("0".equals(notifyType)){
            notice(context,isSys);
            //夜间免打扰
        }else if ("2".equals(notifyType)){
            Date curDate = new Date(System.currentTimeMillis());
            String hour = sDateFormat.format(curDate);
            // Quiet hours run from 22:00 through 08:59, since hour 8 also passes the <= 8 test.
            if (Integer.parseInt(hour)>=22||Integer.parseInt(hour)<=8){
            }else{
                notice(context,isSys);
            }
        }
    }
    private static void notice(Context context,boolean isSys){
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Vibrator mVibrator01 = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        String voice=SharedPreferencesHelper.getStringProcess(context, "voice", "1");
        String vibration=SharedPreferencesHelper.getStringProcess(context, "vibration", "1");
        if (voice.equals("1")) {
            if (vibration.equals("1")) {
                SoundPlayUtils.play(1);
                if(isSys == true){
                    Log.e("TAG","已经调成静音");
                    // 自定义震动效果
                    mVibrator01.vibrate(new long[]{0,200,80,200}, -1);
                }
            }else{
                try {
                    // With sound on and vibration off, the sound plays in normal ringer mode. In
                    // silent or vibrate mode it vibrates instead, but only for isSys.
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        SoundPlayUtils.play(1);
                    }else if(isSys == true){
                        Log.e("TAG","开启铃声");
                        mVibrator01.vibrate(new long[]{0,200,80,200}, -1);
                    }
                } catch (Exception e) {

                }
            }
        }else if(vibration.equals("1")){
            if(isSys == true) {
                Log.e("TAG","已经调成静音");
                // The pattern starts at once, vibrates 200 ms, pauses 80 ms and vibrates 200 ms
                // again. Repeat index -1 plays it once.
                mVibrator01.vibrate(new long[]{0,200,80,200}, -1);
            }
        }

    }
}
