/*
 * Singleton, built through a holder class, that plays a warning sound through a SoundPool. The
 * constructor builds the pool and loads the raw warn sound, keeping its sample id under
 * WARN_SOUND. playWrongSound plays that sample at the music stream's current volume level.
 */
package com.app.baseframework.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.app.baseframework.R;
import com.app.baseframework.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	
	public static final int WARN_SOUND = 1;
	private SoundPool sp;
	private Map<Integer, Integer> spMap = new HashMap<>();
	
	private SoundManager(){
		initSoundPool();
	}
	
	public static SoundManager getInstance(){
		return HolderClass.soundManager;
	}
	
	public void initSoundPool(){
		try {
			sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			// load returns a sample id, and playSound looks that id up by key.
			spMap.put(WARN_SOUND, sp.load(BaseApplication.app, R.raw.warn_sound, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void playSound(int soundID){
		AudioManager am = (AudioManager)BaseApplication.app.getSystemService(Context.AUDIO_SERVICE);
		float maxCount = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales the current level to 0..1; e.g. level 6 of max 15 gives 0.4 on each channel.
		float streamVolume = (float)am.getStreamVolume(AudioManager.STREAM_MUSIC)
				/maxCount;
		// Priority 1, no loop (0), normal rate (1).
		sp.play(spMap.get(soundID), streamVolume, streamVolume, 1, 0, 1);
	}
	
	public void playWrongSound(){
		playSound(WARN_SOUND);
	}
	
	public void release(){
		if(sp != null){
			sp.release();
		}
	}
	
	private static class HolderClass{
		private static SoundManager soundManager = new SoundManager();
	}
}
