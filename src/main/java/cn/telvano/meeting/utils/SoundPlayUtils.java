/*
 * Holds one static SoundPool, up to 10 streams on the system stream, that init loads with
 * qrcode_found; play starts a sound by its ID.
 */
package cn.telvano.meeting.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.telvano.meeting.R;

public class SoundPlayUtils {

    public static SoundPlayUtils soundPlayUtils;
    public static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    static Context mContext;

    public static SoundPlayUtils init(Context context) {
        if (soundPlayUtils == null) {
            soundPlayUtils = new SoundPlayUtils();
        }
        mContext = context;
        // Each init call loads the sound again and drops the returned ID, so callers pass the ID
        // to play.
        mSoundPlayer.load(mContext, R.raw.qrcode_found, 1);
        return soundPlayUtils;
    }

    public static void play(int soundID) {
        mSoundPlayer.play(soundID, 1, 1, 0, 0, 1);
    }

}
