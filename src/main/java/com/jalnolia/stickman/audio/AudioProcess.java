/*
 * Keeps the game's audio in static state: logical keys from data/audio.csv map to asset paths, and
 * the asset maps hold the sounds and music registered from those paths. perpare must run before
 * update, because it builds the maps, creates soundQueue and starts a thread that loads every
 * registered sound. One-shot sounds are queued and update plays at most one per soundTimeSpan,
 * while looping sounds are started at once and their keys tracked in currSoundLoop. Music is
 * played, paused and stopped by the key kept in currMusic, and setOnFocus pauses or resumes both
 * kinds together.
 */
package com.jalnolia.stickman.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.utils.CsvReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class AudioProcess {
	public static HashMap<String, SoundAsset> soundAssets =new HashMap<String, SoundAsset>();
	public static HashMap<String, MusicAsset> musicAssets =new HashMap<String, MusicAsset>();
	public static HashMap<String,String> musics=new HashMap<String,String>();
	public static HashMap<String,String> sound=new HashMap<String,String>();
	private static String currMusic="";
	private static HashSet<String> currSoundLoop=new HashSet<String>();
	private static boolean onFocus =true;
	public static Queue<String> soundQueue ;
	private static boolean prepared=false;
	private static long soundStartTime=0;
	/**
	 * 0.1f * 1000 gives a 100 ms gap between two queued one-shot sounds.
	 */
	private static final long soundTimeSpan=(long)(0.1f*1000);
	/**
	 * Runs loadSound on its own thread, so every SoundAsset in soundAssets is loaded while the
	 * caller carries on.
	 */
	static class SoundThead extends Thread{
	    public void run(){
	    	super.run();
	    	AudioProcess.loadSound();
	    }
	}
	/**
	 * Drops queued one-shot sounds only; looping sounds and music keep playing.
	 */
	public static void reset(){
		if(AudioProcess.soundQueue!=null)
			AudioProcess.soundQueue.clear();
	}
	public static void destory(){
		for(MusicAsset musicAsset:musicAssets.values())
			if(musicAsset.music!=null)musicAsset.music.dispose();
		for(SoundAsset soundAsset:soundAssets.values())
			if(soundAsset.sound!=null)soundAsset.sound.dispose();
	}	
	/**
	 * Rebuilds the audio state from scratch; prepared is set only after the queue and loader
	 * thread exist.
	 */
	public static void perpare(){
		clear();

		loadMusicFromData();

		// Only .ogg files in sfx are registered, each keyed by its path, which has the same form
		// as the "sfx/"+audio values that loadMusicFromData stores in sound.
		FileHandle[] soundfiles = getAllSoundName();

		for(FileHandle file:soundfiles){
			if(file.name().endsWith("ogg")){
				soundAssets.put(file.path(), Asset.registerSoundAsset(file.path()));
				//这里用文件路径的目的是getSoundAsset用file.path()
			}
		}
		
		FileHandle[] music_names = getAllMusciName();

		for(FileHandle file : music_names){
			// Music files are registered with no extension filter.
			musicAssets.put(file.path(), Asset.registerMusicAsset(file.path()));
		}
		// With capacity 2, offer returns false when the queue is full, so a third one-shot
		// requested within the same gap is dropped rather than delayed.
		soundQueue=new ArrayBlockingQueue<String>(2);
		new SoundThead().start();
		prepared=true;
	}
	
	public static boolean isPrepared(){
		return prepared;
	}
	/**
	 * The flag is always stored, but audio is paused or resumed only once perpare has run.
	 */
	public static void setOnFocus(boolean flag){
		onFocus =flag;
		if(prepared){
			if( onFocus){
				resumeMucis();
				playAllSound();
			}else{
				pauseAllSound();
				pauseMucis();
			}
		}
	}
	public static void loadSound(){
		Iterator<SoundAsset>iterator=soundAssets.values().iterator();
		while(iterator.hasNext()) {
			iterator.next().load();
		}
	}
	public static void playSound(String name,float volume){
		if(Setting.isSoundOn()){
			String soundName=sound.get(name);
			if(soundName!=null)
			playsound(soundName,volume, false);
		}
	}
	/**
	 * Returns true only when the key maps to a sound and was not already in currSoundLoop, since
	 * add returns false for a duplicate; matching sounds loop at volume 2, all others at 1.
	 */
	public static boolean playSoundLoop(String name) {
		if(!Setting.isSoundOn()||currSoundLoop.equals(name)) return false;
		String soundName=sound.get(name);
		if(soundName!=null&&currSoundLoop.add(name)){
			if(soundName.contains("motobike")||soundName.contains("scooter")||soundName.contains("shopping"))
				playsound(soundName,2,true);
			else
				playsound(soundName,1,true);
			return true;
		}
		return false;
	}
	/**
	 * A key that is not looping does nothing, so calling this twice is harmless.
	 */
	public static void stopSoundLoop(String name) {
		if(currSoundLoop.contains(name)){
			currSoundLoop.remove(name);
			String musicName=sound.get(name);
			if(musicName!=null&&soundAssets.get(musicName)!=null)
				soundAssets.get(musicName).stop();
		}
	}
	
	/**
	 * Stops every looping sound and forgets the keys, so playAllSound will not restart them.
	 */
	public static void stopAllSound() {
		Iterator<String>iterator=currSoundLoop.iterator();
		while(iterator.hasNext()){
			String soundName=sound.get(iterator.next());
			if(soundName!=null&&soundAssets.get(soundName)!=null)
				soundAssets.get(soundName).stop();
		}
		currSoundLoop.clear();
	}
	/**
	 * Stops the looping sounds but keeps their keys, so playAllSound can restart them when focus
	 * returns.
	 */
	public static void pauseAllSound() {
		Iterator<String>iterator=currSoundLoop.iterator();
		while(iterator.hasNext()){
			String soundName=sound.get(iterator.next());
			if(soundName!=null&&soundAssets.get(soundName)!=null)
				soundAssets.get(soundName).stop();
		}
	}
	public static void playAllSound() {
		if(Setting.isSoundOn()){
			Iterator<String>iterator=currSoundLoop.iterator();
			while(iterator.hasNext()){
				String soundName=sound.get(iterator.next());
				if(soundName!=null){
					if(soundName.contains("motobike")||soundName.contains("scooter")||soundName.contains("shopping"))
						playsound(soundName,2,true);
					else
						playsound(soundName,1,true);
				}
			}
		}
	}

	/**
	 * Volume is set before the sound starts; a one-shot only joins the queue, while a loop starts
	 * at once, skipping the queue and its gap.
	 */
	private static void playsound(String name, float volume,boolean loop) {
		if(soundQueue !=null){
			SoundAsset sa=getSoundAsset(name);
			if(sa!=null)sa.setVolume(volume);
			if(!loop){
				soundQueue.offer(name);
			}else if(sa!=null){
				sa.loop();
			}
		}
	}
	/**
	 * Plays at most one queued sound per soundTimeSpan.
	 * @param game
	 */
	public static void update(StickManGame game){
		// For example, if two names are queued, the first plays on the first call after 100 ms
		// have passed and the second at least 100 ms later.
		if(!soundQueue.isEmpty()&&System.currentTimeMillis()-soundStartTime>soundTimeSpan){
			String name=soundQueue.poll();
			SoundAsset sa=getSoundAsset(name);
			if(sa!=null)sa.play();
			soundStartTime=System.currentTimeMillis();
		}
	}
	private static SoundAsset getSoundAsset(String name){
		return  soundAssets.get(name);
	}



	/**
	 * Only the asset maps and queue are emptied; the key maps musics and sound keep their entries,
	 * and a later read replaces entries with the same key.
	 */
	public static void clear(){
		if(soundQueue !=null)
			soundQueue.clear();
		soundAssets.clear();
		musicAssets.clear();
		prepared=false;
	}

	/**
	 * Asking for the key already playing does nothing; otherwise the old track is stopped and
	 * disposed before the new key is stored.
	 */
	public static void playMusicLoop(String name) {
		if(!currMusic.equals(name)){
			stopMusic(currMusic);
			currMusic=name;
			String musicName=musics.get(name);
			if(musicName!=null)
				playmusicLoop(musicName);
		}
	}

	private static void playmusicLoop(String musicName) {
		if(musicAssets.get(musicName)!=null){
			musicAssets.get(musicName).load();
			// When music is off, currMusic goes back to "" so a later call with the same key tries
			// again.
			if(Setting.isMusicOn())
			musicAssets.get(musicName).playMusicLoop();
			else currMusic="";
		}
		else System.out.println("can not find music: "+musicName);
	}

	public static void pauseMucis() {
		if(currMusic!=null&&!currMusic.equals("")){
			String musicName=musics.get(currMusic);
			if(musicName!=null)
			pausemusic(musicName);
		}
	}
	public static void resumeMucis() {
		if(currMusic!=null&&!currMusic.equals("")){
			String musicName=musics.get(currMusic);
			if(musicName!=null)
			resumemusic(musicName);
		}
	}


	private static void resumemusic(String musicName) {
		musicAssets.get(musicName).resumeMusic();
	}

	private static void pausemusic(String musicName) {
		musicAssets.get(musicName).pauseMusic();
	}
	/**
	 * currMusic is cleared only when it maps to a path, so an unknown key stays current.
	 */
	public static void stopMusic() {
		String musicName=musics.get(currMusic);
		if(musicName!=null){
			stopmusic(musicName);
			currMusic="";
		}
	}
	
	public static void stopMusic(String name) {
		if(currMusic.equals(name)){
			String musicName=musics.get(name);
			if(musicName!=null){
				stopmusic(musicName);
			}
		}
	}
	/**
	 * The track is disposed through the asset manager after stopping, which is why playmusicLoop
	 * calls load before every play.
	 */
	private static void stopmusic(String musicName){
		if(musicAssets.get(musicName)!=null){
			musicAssets.get(musicName).stopMusic();
			musicAssets.get(musicName).dispose(com.jalnolia.stickman.asset.Asset.instance.getManager());
		}
	}
	public static void pauseAllMusic() {
		Iterator<MusicAsset>iteratorMusic=musicAssets.values().iterator();
		while(iteratorMusic.hasNext()) {
			iteratorMusic.next().pauseMusic();
		}
	}
	
	/**
	 * Stops every track without disposing any of them, and clears the current key.
	 */
	public static void stopAllMusic() {
		Iterator<MusicAsset>iteratorMusic=musicAssets.values().iterator();
		while(iteratorMusic.hasNext()) {
			iteratorMusic.next().stopMusic();
		}
		currMusic="";
	}


	public static FileHandle[] getAllSoundName(){
		return Gdx.files.internal("sfx").list();
	}
	
	public static FileHandle[] getAllMusciName(){
		return Gdx.files.internal("music").list();
	}
	
	/**
	 * Rows need the columns type, key and audio: type 0 goes to musics under "music/", any other
	 * number to sound under "sfx/". A non-numeric type throws NumberFormatException, which is not
	 * caught here; an IOException is printed and ends reading, and the reader is closed either
	 * way.
	 */
	private static void loadMusicFromData() {
		CsvReader reader=new CsvReader(Gdx.files.internal("data/audio.csv").reader());
		try {
			reader.readHeaders();
			while(reader.readRecord()){
				int type=Integer.parseInt(reader.get("type"));
				String key=reader.get("key"),audio=reader.get("audio");
				if(key!=null&&!key.equals("")&&audio!=null&&audio.equals("")){}
				if(type==0)
					musics.put(key, "music/"+audio);
				else 
					sound.put(key, "sfx/"+audio);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}
	}
}
