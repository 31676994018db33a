/*
 * Loads each raw sound in soundIds into its own MediaPlayer at construction and lets callers play,
 * pause or release them by resource id. initSound opens each resource, sets it as the data source,
 * closes the descriptor and prepares the player, so start() can be called at once; casino4 is set
 * to loop. SoundPlayer[i] always belongs to soundIds[i], and after release() the players cannot be
 * started again.
 */
package com.evnovia.slotmachine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MIDIPlayer {
	
	/**
	 * The order of this table fixes the slot of each sound in SoundPlayer; startSound finds a
	 * player by searching this array for the resource id.
	 */
	public static final int[] soundIds = {
		R.raw.casino4,
		R.raw.freespin,
		R.raw.insert,
		R.raw.insertthree,
		R.raw.mwin,
		R.raw.payout,
		R.raw.pull,
		R.raw.stop,
		R.raw.swin,
		R.raw.win
	};

	MediaPlayer[] SoundPlayer = new MediaPlayer[soundIds.length];
		
	Context mContext = null;
		
	public MIDIPlayer(Context context) {
		
		mContext = context;
		initSound();
	}
	
	private void initSound() {
		
		AssetFileDescriptor afdSoundFile = null;	
		MediaPlayer tempMediaPlayer = null;
		
		for(int i = 0 ; i< SoundPlayer.length; i++){
			
			afdSoundFile = mContext.getResources().openRawResourceFd(soundIds[i]);
			if(afdSoundFile == null)
				break;
			tempMediaPlayer = new MediaPlayer();
			
			try {
				tempMediaPlayer.setDataSource(afdSoundFile.getFileDescriptor(), afdSoundFile.getStartOffset(), afdSoundFile.getLength());
				// The player is stored only when setDataSource succeeds; on an exception the slot
				// stays null.
				SoundPlayer[i] = tempMediaPlayer;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
						
			
			// The descriptor is closed once its file descriptor has been handed to setDataSource,
			// before prepare is called.
			try {
				afdSoundFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				SoundPlayer[i].prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Only the casino4 track loops; the other sounds play once per start() call.
			if(soundIds[i] == R.raw.casino4){
				SoundPlayer[i].setLooping(true);
			}
		}
	}
	
	/**
	 * Linear search by resource id; an id that is not in soundIds starts nothing.
	 */
	public void startSound(int resid) {
		for(int i = 0; i < SoundPlayer.length; i++){
			if(soundIds[i] == resid){
				SoundPlayer[i].start();
				break;
			}
		}
	}
	
	/**
	 * Only players that are currently playing are paused; the others are left as they are.
	 */
	public void pause() {
		for(int i = 0; i < SoundPlayer.length; i++){
			if(SoundPlayer[i].isPlaying()){
				SoundPlayer[i].pause();
			}
		}
	}
	
	public void release() {
		for(int i = 0; i < SoundPlayer.length; i++){
			SoundPlayer[i].release();
		}
	}
}
