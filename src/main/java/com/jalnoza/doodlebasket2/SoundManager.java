/*
 * Static registry of libGDX Music and Sound objects, addressed by the integer constants below.
 * initSound and initMusic allocate the arrays; addSound and addMusic then fill the slots. All
 * playback goes through the nested MusicFile and SoundFile wrappers, which consult the global
 * isMusicOn and isSoundOn switches. Parallel boolean arrays record which sounds were played or
 * looped, so saveLoopingSound and playLoopingSound can stop and later restart loops.
 * saveRestoringFile and playRestoringFile do the same for one paused music track held in
 * pRestoreIDFile.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
	// FON MENU
	public static final int MUSIC_FON_MENU = 0; 
	
	// 10 MUSIC FILE IN GAME
	public final static int[] MUSIC_FON_GAME = {1,2,3,4,5,6,7,8,9,10};
	/**
	 * Bound of the index loop in disposeMusic.
	 */
	public static final byte NUMBER_MUSIC_FILE = 11; //количество музыки

	// 33 - SOUND FILE IN GAME
	public static final int SOUND_GROUND = 0;	
	public static final int SOUND_BOMB = 1;
	public static final int SOUND_CHICKEN = 2;
	public static final int SOUND_METEORITE = 3;
	public static final int SOUND_DONUT = 4;
	public static final int SOUND_MINE = 5;
	public static final int SOUND_PIG = 6;	
	public static final int SOUND_WHEEL = 7;
	public static final int SOUND_ZOMBIE = 8;
	public static final int SOUND_FART = 9;
	public static final int SOUND_CLICK = 10;	
	public static final int SOUND_RING = 11;
	public static final int SOUND_BACKBOARD = 12;
	public static final int SOUND_SHOT = 13;
	public static final int SOUND_OVATION_1 = 14;
	public static final int SOUND_WEB = 15;
	public static final int SOUND_WEB_SHOT = 16;
	public static final int SOUND_BONUS_1 = 17;
	public static final int SOUND_BONUS_2 = 18;
	public static final int SOUND_BONUS_3 = 19;
	public static final int SOUND_BONUS_COMPLETE = 20;
	public static final int SOUND_WIN = 21;
	public static final int SOUND_WHISTLE = 22;
	public static final int SOUND_APLAUZE = 23;
	public static final int SOUND_DRAW = 24;
	public static final int SOUND_CLICK_BTN = 25;
	public static final int SOUND_BEAT = 26;
	public static final int SOUND_MAN = 27;
	public static final int SOUND_CAT = 28;
	public static final int SOUND_BAT = 29;
	public static final int SOUND_CLAMP = 30;
	public static final int SOUND_CIRCUS = 31;
	public static final int SOUND_PAPER = 32;
	// -----------------------------------------
	public static final byte NUMBER_SOUND_FILE = 33; //количество звуков
	// -----------------------------------------
	public static boolean isSoundOn = true; //началное значение звука ON
	public static boolean isMusicOn = true; //началное значение музыки ON
	public static boolean isVibroOn = false; //началное значение вибрации OFF
	/**
	 * Both volumes are multiplied by 0.1f before reaching libGDX, so 7 becomes 0.7f and 10 becomes
	 * 1.0f.
	 */
	public static int volumeSound;
	public static int volumeMusic;
	/**
	 * All arrays are indexed by the SOUND_* or music constants. isPlaySound is set by
	 * SoundFile.play and isPlayLoopingSound by SoundFile.loop; both are cleared by SoundFile.stop.
	 * saveRestoreSound marks loops that saveLoopingSound stopped and that playLoopingSound has yet
	 * to restart.
	 */
	private static Sound sound[];
	private static Music music[];
	private static boolean isPlaySound[];
	private static boolean isPlayLoopingSound[];
	private static boolean saveRestoreSound[];
	// -----------------------------------------
	public static int pRestoreIDFile = -1;

	private SoundManager(){}
	
	/**
	 * Must run before addSound or any SoundFile call, because those index these arrays directly. p
	 * sets the length of all four arrays.
	 */
	public static void initSound(int p){
		sound = new Sound[p];
		// инит проигрывания звуков
		isPlaySound = new boolean[p];
		for (int i = 0; i < p; i++) {
			isPlaySound[i] = false;
		}
		isPlayLoopingSound = new boolean[p];
		for (int i = 0; i < p; i++) {
			isPlayLoopingSound[i] = false;
		}
		saveRestoreSound = new boolean[p];
		for (int i = 0; i < p; i++) {
			saveRestoreSound[i] = false;
		}
	}
	public static void initMusic(int p){
		music = new Music[p];
		// A fresh array holds no tracks, so any remembered track index is dropped.
		pRestoreIDFile = -1;
	}
		
	/**
	 * n must lie within the length given to initSound. An existing entry is overwritten without
	 * being disposed.
	 */
	public static void addSound(Sound s, int n){
		sound[n] = s;
	}
	public static void addMusic(Music m, int n){
		music[n] = m; 
	}
	public static void saveRestoringFile(int idFile){
		// -1 is ignored. Otherwise only a loaded track that is currently playing is remembered and
		// paused. MusicFile.isPlaying answers false while music is off, so nothing is saved then,
		// and pRestoreIDFile keeps its previous value.
		if(idFile == -1 ) return;
		if(music[idFile] != null){
			if(MusicFile.isPlaying(idFile)){ 
				pRestoreIDFile = idFile;
				MusicFile.pause(pRestoreIDFile);
			}
		}
	}
	/**
	 * Resumes the remembered track with looping forced on, then clears the index so a second call
	 * does nothing. With music off, the play and setLooping calls are no-ops, but the index is
	 * still cleared.
	 */
	public static void playRestoringFile(){
		if(pRestoreIDFile != -1){
			MusicFile.setLooping(pRestoreIDFile,true);
			MusicFile.play(pRestoreIDFile);
			pRestoreIDFile = -1;
		}
	}
	public static void stopRestoringFile(){
		if(pRestoreIDFile != -1){
			MusicFile.stop(pRestoreIDFile);
			pRestoreIDFile = -1;
		}
	}
	/**
	 * Stops every sound currently flagged as looping and moves its flag to saveRestoreSound, ready
	 * for playLoopingSound.
	 */
	public static void saveLoopingSound(){
		for (int i = 0; i < NUMBER_SOUND_FILE; i++) {
			if(isPlayLoopingSound[i]){
				sound[i].stop();
				saveRestoreSound[i] = true;
				isPlayLoopingSound[i] = false;
			}
		}
	}
	
	/**
	 * Restarts marked sounds at volumeSound, as loop(path, true) does. With sound off they stay
	 * silent and are only unmarked.
	 */
	public static void playLoopingSound(){
		for (int i = 0; i < NUMBER_SOUND_FILE; i++) {
			if(saveRestoreSound[i]){
				if(isSoundOn) sound[i].loop(volumeSound*0.1f);
				isPlayLoopingSound[i] = isSoundOn;
				saveRestoreSound[i] = false;
			}
		}
	}
	
	/**
	 * d is passed to Gdx.input.vibrate as the duration in milliseconds.
	 */
	public static void playVibration(int d){ if(isVibroOn) Gdx.input.vibrate(d);}
	
	public static void disposeMusic(){
		// MusicFile.dispose skips null slots and a null array, so empty or never-initialised slots
		// are passed over.
		for (int i = 0; i < NUMBER_MUSIC_FILE; i++) 
			MusicFile.dispose(i);
				
	}	
	public static void disposeSound(){
		for (int i = 0; i < NUMBER_SOUND_FILE; i++) 
			SoundFile.dispose(i);				
	}
	
	/**
	 * Every method does nothing, or returns false or 0, while isMusicOn is false.
	 */
	public static class MusicFile{ // класс работы с музыкальными файлами
		
		private MusicFile(){}
		
		public static void play(int path){
			if(isMusicOn){
				music[path].play();
				// The volume is applied after play starts.
				music[path].setVolume(volumeMusic * 0.1f);
			}			
		}
		
		public static void stop(int path){
			if(isMusicOn)
				music[path].stop();
		}
		
		public static void stop(int path,boolean is){
			// Passing is = true stops the track even while music is off, for example a track
			// started before music was switched off.
			if(isMusicOn || is)
				music[path].stop();
		}
	
		public static float getPosition(int pathMusic){
			return isMusicOn ? music[pathMusic].getPosition() : 0.f;
		}
		
		public static boolean isLooping(int path){
			return isMusicOn ? music[path].isLooping() : false;
		}
			
		public static boolean isPlaying(int path){
			return isMusicOn ? music[path].isPlaying() : false;
		}
		
		public static void pause(int path){
			if(isMusicOn)
				music[path].pause();
		}
		
		public static void setLooping(int pathMusic, boolean isLooping){
			if(isMusicOn)
				music[pathMusic].setLooping(isLooping);
		}
		
		public static void setVolume(int pathMusic, float v){
			if(isMusicOn)
				music[pathMusic].setVolume(v);
		}
		
		public static void dispose(int path){
			if(music != null && music[path] != null){
				music[path].dispose();
				// Nulling the slot makes a repeated dispose call a no-op.
				music[path] = null;
			}
		}
	}	
	
	public static class SoundFile{	//класс работы с звковыми файлами
		
		private SoundFile(){} 
		
		public static long play(int path){	
			// Returns the libGDX instance id, or 0 when sound is off or the slot is empty.
			if(isSoundOn && sound[path] != null){
				long id = sound[path].play(volumeSound*0.1f);
				isPlaySound[path] = true;
				return id;
			}else return 0;
		}
		
		// A sound started while sound was on is stopped even after sound has been turned off.
		public static void stop(int path,long id){
			if(isSoundOn || isPlaySound[path] || isPlayLoopingSound[path]){
				sound[path].stop(id);
				if(isPlaySound[path]) isPlaySound[path] = false;
				if(isPlayLoopingSound[path]) isPlayLoopingSound[path] = false;
			}
		}
		
		/**
		 * Stops every instance of this sound and clears both of its flags.
		 */
		public static void stop(int path){
			if(isSoundOn || isPlaySound[path] || isPlayLoopingSound[path]){
				sound[path].stop();
				if(isPlaySound[path]) isPlaySound[path] = false;
				if(isPlayLoopingSound[path]) isPlayLoopingSound[path] = false;
			}
		}
		
		public static long loop(int path, boolean isLooping){
			if(isSoundOn){
				// The flag set here is what saveLoopingSound looks for. The call returns 0 when
				// sound is off.
				long id = sound[path].loop(volumeSound*0.1f);
				isPlayLoopingSound[path] = true;
				return id;
			}else return 0;
		}
		
		public static void dispose(int path){
			if(sound != null && sound[path] != null){
				sound[path].dispose();
				sound[path]=null;
			}
		}
	}
}
