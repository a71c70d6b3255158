package com.cyvelor.zh.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cyvelor.zh.R;

/**
 * Plays the push sound (R.raw.ring) unless the KEY_SOUND_NOTIFICATION setting turns it off.
 */
public class SoundUtil {
	private static SoundUtil instance;
	private final Context context;
	private SoundPool soundPool;
	private int soundId;

	private SoundUtil(Context context) {
		this.context = context;
	}

	public static synchronized SoundUtil Intence(Context context) {
		if (instance == null) {
			instance = new SoundUtil(context.getApplicationContext());
		}
		return instance;
	}

	/** Loads the sound so the first play has no delay. */
	public void init() {
		if (soundPool == null) {
			soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
			soundId = soundPool.load(context, R.raw.ring, 1);
		}
	}

	public void play() {
		if (SharePrefUtil.getBoolean(context, Constants.SharedPrefKeys.KEY_SOUND_NOTIFICATION, true)) {
			init();
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}
}
