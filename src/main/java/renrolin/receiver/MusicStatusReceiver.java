/*
 * Turns each received broadcast into a VoiceEvent on the default EventBus, carrying its boolean
 * "playing" extra, or false when that extra is absent.
 */
package renrolin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import renrolin.net.bean.VoiceEvent;

public class MusicStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new VoiceEvent(intent.getBooleanExtra("playing",false)));
    }
}
