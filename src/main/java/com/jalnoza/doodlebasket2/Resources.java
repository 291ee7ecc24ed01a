/*
 * Loads and hands out the textures, atlas regions and audio clips listed here through one libGDX
 * AssetManager. The constructor loads a small preloader set at once: a background, a preloader
 * atlas and a generated translucent overlay, so something can be drawn right away. load() then
 * only queues the main assets and picks the English or Russian button atlas from
 * Language.language. After the manager has finished loading, loadCompleted() must be called: it
 * hands music and sounds to SoundManager, fills the public fields from the loaded atlases and then
 * notifies the listener. dispose() frees both the managed assets and those created outside the
 * manager.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.doodlebasket2.interfaces.IEndEvent;

public class Resources {
	
	/**
	 * Owns every asset queued by the load methods; manager.get in the completed-phase methods
	 * throws if an asset was not queued and finished, so queued and fetched paths must match
	 * character for character.
	 */
	private AssetManager manager;
	/**
	 * Shared by every Texture queued in loadTexturesBase: linear min and mag filtering with no
	 * mipmaps generated, so scaled textures are smoothed but never use mip levels.
	 */
	private TextureParameter param;
	/**
	 * Holds only the preloader atlas created in the constructor; it lives outside the manager, so
	 * dispose frees it separately.
	 */
	private TextureAtlas atlas;
	
	/**
	 * Evaluated once when the class initialises, so Data.CUR_PLATFORM must already be set by then.
	 * Android gets .ogg and every other platform .mp3; the same suffix is appended in loadSounds
	 * and loadCompletedSound, so queued and fetched audio paths agree.
	 */
	private static final String EXTENSION = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? ".ogg" : ".mp3";

    /**
     * Notified at the end of loadCompleted; it may be null, and then completion is silent.
     */
    private IEndEvent listener;
	/**
	 * PATH_GAME, PATH and PATH_MENU stay null until loadTexturesBase or a loadTextures_ method
	 * assigns them, and loadCompletedTextures reads all three, so load must run before
	 * loadCompleted.
	 */
	private String PATH_GAME;
	/**
	 * Path of the language-specific atlas, either the en or the ru pack; every localised button
	 * region in loadCompletedTextures is read from it.
	 */
	private String PATH;
	private String PATH_MENU;
	/**
	 * Public, so it can be read from outside the class; assigned in loadAdsTextures and read by
	 * createAdsTextures.
	 */
	public String PATH_ADS;
	
	//GAME
	public Texture texBgGame1, texNet;
	public Texture texBgGame2;
	public Texture texBgGame3;
	public Texture texBgGame4;
	public Texture texBgGame5;
	public Texture texBgGameM;
	
	/**
	 * texFonBack is the exception here: it is created in the constructor and disposed explicitly,
	 * while the others come from the manager.
	 */
	public Texture texLeafPaper, texLeafShadow, texFonBack, texBgBallRoom;
	public Texture texBgMenu, texBgHelp, texBgPlayMode, texBgMain;
	
	/**
	 * Array fields hold every region of one name from createAtlasRegions; single fields hold
	 * findRegion's result, which is null when the name is absent.
	 */
	public TextureAtlas.AtlasRegion[] texCat;
	
	public TextureAtlas.AtlasRegion[] texMan;
	public TextureAtlas.AtlasRegion[] texManPunch;
	public TextureAtlas.AtlasRegion texBaseball;
	
	public TextureAtlas.AtlasRegion texIcebergR;
	public TextureAtlas.AtlasRegion texIcebergL;
	public TextureAtlas.AtlasRegion texShip;
	public TextureAtlas.AtlasRegion texShipWave;
	
	public TextureAtlas.AtlasRegion[] texPenguinDance;
	public TextureAtlas.AtlasRegion[] texPenguinClearShot;
	public TextureAtlas.AtlasRegion[] texKrab;
	public TextureAtlas.AtlasRegion[] texFlag;
	
	public TextureAtlas.AtlasRegion texPalmL;
	public TextureAtlas.AtlasRegion texPalmR;
	
	public TextureAtlas.AtlasRegion texSurfer;

	public TextureAtlas.AtlasRegion texSpaceShield;
	public TextureAtlas.AtlasRegion texUfo;
	public TextureAtlas.AtlasRegion texShieldBeach;
	public TextureAtlas.AtlasRegion texBackboard;
	public TextureAtlas.AtlasRegion texClown;
	
	public TextureAtlas.AtlasRegion[] texStar;
	public TextureAtlas.AtlasRegion[] texFire;
	
	public TextureAtlas.AtlasRegion[] texRingAnim0;
	public TextureAtlas.AtlasRegion[] texRingAnim1;
	
	public TextureAtlas.AtlasRegion[] texMusicAnim;
	
	/**
	 * texBall comes from the game atlas, while texBallMain reads a region with the same name,
	 * Ball, from the menu atlas.
	 */
	public TextureAtlas.AtlasRegion[] texBall;
	public TextureAtlas.AtlasRegion texGlow;
	public TextureAtlas.AtlasRegion texShadow;
	public TextureAtlas.AtlasRegion texPoint;
	
	/**
	 * texPause is read from the game atlas, while texRestart, texResume and texMenu come from the
	 * language atlas.
	 */
	public TextureAtlas.AtlasRegion[] texPause;
	public TextureAtlas.AtlasRegion[] texRestart;
	public TextureAtlas.AtlasRegion[] texResume;
	public TextureAtlas.AtlasRegion[] texMenu;
	public TextureAtlas.AtlasRegion texPauseTitle;
	public TextureAtlas.AtlasRegion texResultTitle;
	public AtlasRegion texSlash;
	/**
	 * Filled from the menu atlas even though it is declared among the game fields.
	 */
	public TextureAtlas.AtlasRegion[] texField;
	
	public TextureAtlas.AtlasRegion texSelectLine;
	
	public TextureAtlas.AtlasRegion[] texLetterField;
	
	public TextureAtlas.AtlasRegion texZoneBorder;
	public TextureAtlas.AtlasRegion texTimerPlane;
	
	public TextureAtlas.AtlasRegion texPlateHor;
	public TextureAtlas.AtlasRegion texPlateVer;
	/**
	 * texPlateVer and texChiken come from the preloader atlas in the constructor, so they exist
	 * before loading starts; texPlateHor is set later from the game atlas.
	 */
	public TextureAtlas.AtlasRegion texChiken;
	
	public TextureAtlas.AtlasRegion texPlusBall;
	public TextureAtlas.AtlasRegion texPlusPoints;
	
	//---------------------------Menu--------------------------------
	
	public TextureAtlas.AtlasRegion[] texSettings, texAchievements, texLeaderboards, texOnlineLeaders, texAnimO, texCross;
	public TextureAtlas.AtlasRegion texBird, texSoundControl;
	public TextureAtlas.AtlasRegion[] texSoundLevel;
	
	public TextureAtlas.AtlasRegion[] texVibroOn, texVibroOff, texSoundOn, texSoundOff, texMusicOn, texMusicOff,
										texControlTwo, texControlOne;
	/**
	 * texFlagLang reads Flag from the menu atlas; texFlag reads the same name from the game atlas.
	 */
	public TextureAtlas.AtlasRegion[] texArrowLeft, texArrowRight, texFlagLang, texHelp;
	
	public TextureAtlas.AtlasRegion texPlate;
	
	public TextureAtlas.AtlasRegion[] texQuickGame, texAnimPaper, texInvitePlayers, texInvitations;
	public TextureAtlas.AtlasRegion[] texIFind, texFindMe, texMinimize;
	public TextureAtlas.AtlasRegion texLabelInvitations, texLabelScore;
	
	public com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion tSearchPlate;
	public com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion[] tBtnCross;
	public com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion[] tScroll;
	public com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion tScrollSelect;

	public TextureAtlas.AtlasRegion[] texBallRoom;
	public TextureAtlas.AtlasRegion texBallShelf;
	public TextureAtlas.AtlasRegion[] texBallMain;
	public TextureAtlas.AtlasRegion texBallSelect, texBallClosed, texOpenBall;
	public TextureAtlas.AtlasRegion[] texMaps;
	
	public TextureAtlas.AtlasRegion[] texShotHelp;
	
	public TextureAtlas.AtlasRegion[] texYes, texNo, texCancel, texRate;

	public TextureAtlas.AtlasRegion texScoreOpen;

	/**
	 * Filled from the ads atlas in createAdsTextures, together with tPlateAdsB, tPlateAdsL and
	 * tBtnCrossAds.
	 */
	public TextureAtlas.AtlasRegion[] tNumberAds;
	
	/**
	 * Localised buttons: every field on these two lines is read from the language atlas at PATH.
	 */
	public TextureAtlas.AtlasRegion[] texGame, texMultiplayer, texSignIn, texSignOut, texStart, tCreateGame, tJoinGame, tRefresh;
	public TextureAtlas.AtlasRegion[] texOurGames, texBack, texReset, texP1vsP2;

	public AtlasRegion[] texBluetooth;

	public TextureAtlas.AtlasRegion[] texOnline;

	public AtlasRegion tPlateAdsB;
	public AtlasRegion tPlateAdsL;
	public AtlasRegion[] tBtnCrossAds;
	
	/**
	 * Built in the constructor from a generated pixmap rather than by the manager, so dispose
	 * releases it directly.
	 */
	public Texture tBlackoutBg;
	/**
	 * Frames of the preloader ball, available from construction onward.
	 */
	public AtlasRegion[] texRotateBall;

    /**
     * Prepares the shared texture parameter and an empty manager, then reads the preloader assets
     * straight from internal files so they can be drawn before any queued asset exists. Nothing is
     * queued here; load must be called separately.
     */
    public Resources(IEndEvent listener) {
    	this.listener = listener;
    	
    	param = new TextureParameter();
		param.minFilter = TextureFilter.Linear;
		param.magFilter = TextureFilter.Linear;
		param.genMipMaps = false;
		
		manager = new AssetManager();
		
		// Loaded directly rather than through the manager, so it can be used at once; param does
		// not apply to it, so linear filtering is set by hand.
		texFonBack = new Texture(Gdx.files.internal("gfx/leaf/fonBack.jpg"));
		texFonBack.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Regions found here stay valid only while this atlas lives, and it is freed in dispose.
		atlas = new TextureAtlas(Gdx.files.internal("gfx/preloader/preloader.pack"));
		texPlateVer = atlas.findRegion("plate_vertical");
		texChiken = atlas.findRegion("Chiken_loader");
		// findRegions gathers every region named Ball and toArray turns them into a plain array;
		// with no such region the array is empty.
		texRotateBall = atlas.findRegions("Ball").toArray(TextureAtlas.AtlasRegion.class);
		// A 56 by 56 RGBA image filled with black at alpha 0.5; with standard alpha blending, each
		// pixel it covers is darkened by half.
		Pixmap pixmap = new Pixmap(56, 56, Format.RGBA8888);
		pixmap.setColor(0f, 0f, 0f, 0.5f);
		pixmap.fill();
		tBlackoutBg = new Texture(pixmap);
		// The Texture has already uploaded the pixels, so the pixmap's native memory can be freed
		// right away.
		pixmap.dispose();
	}

	/**
	 * Frees the manager with everything loaded through it, and the preloader atlas and the two
	 * textures made here outside it.
	 */
	public void dispose() {
		// The manager disposes every asset it loaded, so every texture, region, Music and Sound
		// taken from it, including those handed to SoundManager, is unusable afterwards.
		manager.dispose();
		atlas.dispose();
		texFonBack.dispose();
		tBlackoutBg.dispose();
	}
    
    /**
     * Looks up one named region in an atlas already loaded at path. manager.get throws if that
     * atlas is not loaded yet, and findRegion returns null for an unknown name, so a misspelt name
     * shows up only when the field is used.
     */
    public AtlasRegion createAtlasRegion(String path, String regionName){
    	return manager.get(path, TextureAtlas.class).findRegion(regionName);
    }
    /**
     * Returns every region with that name from the loaded atlas as an array, in the order the
     * atlas lists them; an unknown name gives an empty array, not null.
     */
    public AtlasRegion[] createAtlasRegions(String path, String regionName){
    	return manager.get(path, TextureAtlas.class).findRegions(regionName).toArray(TextureAtlas.AtlasRegion.class);
    }
     
    /**
     * Only queues work: AssetManager.load records each path and type, and the files are read later
     * as the manager updates or finishes loading. The queue order is sounds, ads, shared textures,
     * then one language atlas.
     */
    public void load() {
    	loadSounds();
    	loadAdsTextures();
    	loadTexturesBase();
    	// RU selects the Russian atlas, while EN and any other language fall back to English, so
    	// PATH is always set once load returns.
    	switch(Language.language){		
    	case RU:
    		loadTextures_RU();
    		break;
    	case EN: 
    		loadTextures_EN();
    		break;
    	default:
    		loadTextures_EN();
    	}
    }
    
    /**
     * Queues 11 Music tracks, which libGDX streams, and 32 Sound effects, which it holds in
     * memory; each path must match the one fetched in loadCompletedSound.
     */
    public void loadSounds() {
    	
        manager.load("sounds/track_game_5" + EXTENSION, Music.class);
        manager.load("sounds/track_game_2" + EXTENSION, Music.class);
        manager.load("sounds/track_game_3" + EXTENSION, Music.class);
        manager.load("sounds/track_game_1" + EXTENSION, Music.class);
        manager.load("sounds/track_game_4" + EXTENSION, Music.class);
        manager.load("sounds/track_game_6" + EXTENSION, Music.class);
        manager.load("sounds/track_game_7" + EXTENSION, Music.class);
        manager.load("sounds/track_game_8" + EXTENSION, Music.class);
        manager.load("sounds/track_game_9" + EXTENSION, Music.class);
        manager.load("sounds/track_game_10" + EXTENSION, Music.class);
        manager.load("sounds/track_menu" + EXTENSION, Music.class);

        // Each Sound file is queued once even when loadCompletedSound binds it to more than one
        // slot; ground is the one bound twice.
        manager.load("sounds/crumpled" + EXTENSION, Sound.class);
        manager.load("sounds/click" + EXTENSION, Sound.class);
        manager.load("sounds/ring" + EXTENSION, Sound.class);
        manager.load("sounds/backboard" + EXTENSION, Sound.class);
        manager.load("sounds/ground" + EXTENSION, Sound.class);
        manager.load("sounds/shot" + EXTENSION, Sound.class);
        manager.load("sounds/vau_1" + EXTENSION, Sound.class);
        manager.load("sounds/net" + EXTENSION, Sound.class);
        manager.load("sounds/net_shot" + EXTENSION, Sound.class);
        
        manager.load("sounds/record_complete" + EXTENSION, Sound.class);
        manager.load("sounds/bonus_1" + EXTENSION, Sound.class);
        manager.load("sounds/bonus_2" + EXTENSION, Sound.class);
        manager.load("sounds/bonus_3" + EXTENSION, Sound.class);
         
        manager.load("sounds/level_complete" + EXTENSION, Sound.class);
        manager.load("sounds/whistle" + EXTENSION, Sound.class);
        manager.load("sounds/aplauze" + EXTENSION, Sound.class);
        manager.load("sounds/draw" + EXTENSION, Sound.class);
        
        
        manager.load("sounds/beat" + EXTENSION, Sound.class);
        manager.load("sounds/man" + EXTENSION, Sound.class);
        manager.load("sounds/cat" + EXTENSION, Sound.class);
        manager.load("sounds/bat" + EXTENSION, Sound.class);    
        manager.load("sounds/clamp" + EXTENSION, Sound.class); 
        
        manager.load("sounds/circus" + EXTENSION, Sound.class); 
        manager.load("sounds/paper" + EXTENSION, Sound.class);   
        manager.load("sounds/bomb" + EXTENSION, Sound.class);
        manager.load("sounds/chicken" + EXTENSION, Sound.class); 
        
        manager.load("sounds/meteorite" + EXTENSION, Sound.class);   
        manager.load("sounds/donut" + EXTENSION, Sound.class);   
        manager.load("sounds/mine" + EXTENSION, Sound.class);    
        manager.load("sounds/pig" + EXTENSION, Sound.class);   
        manager.load("sounds/blood" + EXTENSION, Sound.class);   
        manager.load("sounds/fart" + EXTENSION, Sound.class);   
    }
    
    /**
     * Sets PATH_ADS before queueing, and createAdsTextures reads the same field, so both sides
     * name the same pack.
     */
    public void loadAdsTextures() {
    	PATH_ADS = "gfx/ads/house_ads.pack";
        manager.load(PATH_ADS, TextureAtlas.class);	
    }
    
    /**
     * Assigns the menu and game atlas paths, then queues both atlases and the standalone textures;
     * every Texture here uses param.
     */
    public void loadTexturesBase() {
    	PATH_MENU = "gfx/menu/menu.pack";
        manager.load(PATH_MENU, TextureAtlas.class);	
        PATH_GAME = "gfx/game/game.pack";
        manager.load(PATH_GAME, TextureAtlas.class);
        
        manager.load("gfx/leaf/leaf_paper.png", Texture.class, param);
        manager.load("gfx/leaf/leaf_shadow.png", Texture.class, param);
        
        manager.load("gfx/backgrounds/menu/bgMenu.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/menu/bgMain.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/menu/bgBallRoom.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/menu/bgHelp.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/menu/bgPlayMode.jpg", Texture.class, param);
        
        manager.load("gfx/game/net.png", Texture.class, param);
        
        manager.load("gfx/backgrounds/game/bg_1.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/game/bg_2.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/game/bg_3.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/game/bg_4.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/game/bg_5.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/game/bg_m.jpg", Texture.class, param);
    }
    
    /**
     * Points PATH at the English atlas and queues it; loadTextures_RU does the same with the
     * Russian pack, and calling both queues both atlases while PATH keeps only the last.
     */
    public void loadTextures_EN() {
    	PATH = "gfx/en/en.pack";
        manager.load(PATH, TextureAtlas.class);	
    }
    
	public void loadTextures_RU() {
		PATH = "gfx/ru/ru.pack";
        manager.load(PATH, TextureAtlas.class);
	}
    
    /**
     * Call only after the manager has finished everything queued by load, since every step uses
     * manager.get. Sounds come first, then the ads regions, then all other textures, and the
     * listener is told only after every field is filled.
     */
    public void loadCompleted() {
    	loadCompletedSound();
    	createAdsTextures();
    	loadCompletedTextures();
    	if(listener != null) listener.onEndEvent();
    }
    
    /**
     * SoundManager's music and sound stores are initialised before any add call. Slots do not
     * follow the file numbers: track_game_5 goes to MUSIC_FON_GAME[0] and track_game_1 to
     * MUSIC_FON_GAME[3].
     */
    public void loadCompletedSound(){
    	SoundManager.initMusic(SoundManager.NUMBER_MUSIC_FILE);
    	SoundManager.initSound(SoundManager.NUMBER_SOUND_FILE);
    	
    	SoundManager.addMusic(manager.get("sounds/track_game_5" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[0]);
    	SoundManager.addMusic(manager.get("sounds/track_game_2" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[1]);
    	SoundManager.addMusic(manager.get("sounds/track_game_3" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[2]);
    	SoundManager.addMusic(manager.get("sounds/track_game_1" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[3]);
    	SoundManager.addMusic(manager.get("sounds/track_game_4" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[4]);
    	SoundManager.addMusic(manager.get("sounds/track_game_6" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[5]);
    	SoundManager.addMusic(manager.get("sounds/track_game_7" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[6]);
    	SoundManager.addMusic(manager.get("sounds/track_game_8" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[7]);
    	SoundManager.addMusic(manager.get("sounds/track_game_9" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[8]);
    	SoundManager.addMusic(manager.get("sounds/track_game_10" + EXTENSION, Music.class), SoundManager.MUSIC_FON_GAME[9]);
    	SoundManager.addMusic(manager.get("sounds/track_menu" + EXTENSION, Music.class), SoundManager.MUSIC_FON_MENU);
    	
    	// The crumpled file is bound to SOUND_CLICK, while the click file goes to SOUND_CLICK_BTN.
    	SoundManager.addSound(manager.get("sounds/crumpled" + EXTENSION, Sound.class), SoundManager.SOUND_CLICK);
    	SoundManager.addSound(manager.get("sounds/click" + EXTENSION, Sound.class), SoundManager.SOUND_CLICK_BTN);
    	SoundManager.addSound(manager.get("sounds/ring" + EXTENSION, Sound.class), SoundManager.SOUND_RING);
    	SoundManager.addSound(manager.get("sounds/backboard" + EXTENSION, Sound.class), SoundManager.SOUND_BACKBOARD);
    	
    	SoundManager.addSound(manager.get("sounds/ground" + EXTENSION, Sound.class), SoundManager.SOUND_GROUND);
    	SoundManager.addSound(manager.get("sounds/shot" + EXTENSION, Sound.class), SoundManager.SOUND_SHOT);
    	SoundManager.addSound(manager.get("sounds/vau_1" + EXTENSION, Sound.class), SoundManager.SOUND_OVATION_1);
    	SoundManager.addSound(manager.get("sounds/net" + EXTENSION, Sound.class), SoundManager.SOUND_WEB);
    	SoundManager.addSound(manager.get("sounds/net_shot" + EXTENSION, Sound.class), SoundManager.SOUND_WEB_SHOT);
    	
    	SoundManager.addSound(manager.get("sounds/record_complete" + EXTENSION, Sound.class), SoundManager.SOUND_BONUS_COMPLETE);
    	SoundManager.addSound(manager.get("sounds/bonus_1" + EXTENSION, Sound.class), SoundManager.SOUND_BONUS_1);
    	SoundManager.addSound(manager.get("sounds/bonus_2" + EXTENSION, Sound.class), SoundManager.SOUND_BONUS_2);
    	SoundManager.addSound(manager.get("sounds/bonus_3" + EXTENSION, Sound.class), SoundManager.SOUND_BONUS_3);
    	
    	SoundManager.addSound(manager.get("sounds/level_complete" + EXTENSION, Sound.class), SoundManager.SOUND_WIN);
    	SoundManager.addSound(manager.get("sounds/whistle" + EXTENSION, Sound.class), SoundManager.SOUND_WHISTLE);
    	SoundManager.addSound(manager.get("sounds/aplauze" + EXTENSION, Sound.class), SoundManager.SOUND_APLAUZE);
    	SoundManager.addSound(manager.get("sounds/draw" + EXTENSION, Sound.class), SoundManager.SOUND_DRAW);
    	
    	SoundManager.addSound(manager.get("sounds/beat" + EXTENSION, Sound.class), SoundManager.SOUND_BEAT);
    	SoundManager.addSound(manager.get("sounds/man" + EXTENSION, Sound.class), SoundManager.SOUND_MAN);
    	SoundManager.addSound(manager.get("sounds/cat" + EXTENSION, Sound.class), SoundManager.SOUND_CAT);
    	SoundManager.addSound(manager.get("sounds/bat" + EXTENSION, Sound.class), SoundManager.SOUND_BAT);
    	SoundManager.addSound(manager.get("sounds/clamp" + EXTENSION, Sound.class), SoundManager.SOUND_CLAMP);
    	
    	SoundManager.addSound(manager.get("sounds/circus" + EXTENSION, Sound.class), SoundManager.SOUND_CIRCUS);
    	SoundManager.addSound(manager.get("sounds/paper" + EXTENSION, Sound.class), SoundManager.SOUND_PAPER);
    	SoundManager.addSound(manager.get("sounds/bomb" + EXTENSION, Sound.class), SoundManager.SOUND_BOMB);
    	SoundManager.addSound(manager.get("sounds/chicken" + EXTENSION, Sound.class), SoundManager.SOUND_CHICKEN);
    	
    	SoundManager.addSound(manager.get("sounds/meteorite" + EXTENSION, Sound.class), SoundManager.SOUND_METEORITE);
    	SoundManager.addSound(manager.get("sounds/donut" + EXTENSION, Sound.class), SoundManager.SOUND_DONUT);
    	SoundManager.addSound(manager.get("sounds/mine" + EXTENSION, Sound.class), SoundManager.SOUND_MINE);
    	SoundManager.addSound(manager.get("sounds/pig" + EXTENSION, Sound.class), SoundManager.SOUND_PIG);
    	// ground is already bound to SOUND_GROUND; the manager returns the same loaded Sound for
    	// the same path, so both slots share one instance.
    	SoundManager.addSound(manager.get("sounds/ground" + EXTENSION, Sound.class), SoundManager.SOUND_WHEEL);
    	SoundManager.addSound(manager.get("sounds/blood" + EXTENSION, Sound.class), SoundManager.SOUND_ZOMBIE);
    	SoundManager.addSound(manager.get("sounds/fart" + EXTENSION, Sound.class), SoundManager.SOUND_FART);
    }
    
    /**
     * Reads the four ads regions from the atlas at PATH_ADS, so loadAdsTextures must have run and
     * that atlas must have finished loading.
     */
    public void createAdsTextures() {
    	tBtnCrossAds = createAtlasRegions(PATH_ADS, "BtnCross");
    	tNumberAds = createAtlasRegions(PATH_ADS, "Number");
    	tPlateAdsB = createAtlasRegion(PATH_ADS, "PlateAds_B");
    	tPlateAdsL = createAtlasRegion(PATH_ADS, "PlateAds_L");
    }
    
    /**
     * Fills the texture fields from the standalone files and the region fields from three atlases:
     * PATH_MENU, PATH_GAME and the language atlas at PATH. Each texture path must match
     * loadTexturesBase exactly, or manager.get throws.
     */
    public void loadCompletedTextures() {
    	texNet = manager.get("gfx/game/net.png", Texture.class);
    	
    	texLeafPaper = manager.get("gfx/leaf/leaf_paper.png", Texture.class);
    	texLeafShadow = manager.get("gfx/leaf/leaf_shadow.png", Texture.class);
    	
    	texBgMenu = manager.get("gfx/backgrounds/menu/bgMenu.jpg", Texture.class);
    	texBgMain = manager.get("gfx/backgrounds/menu/bgMain.jpg", Texture.class);
    	
    	texBgHelp = manager.get("gfx/backgrounds/menu/bgHelp.jpg", Texture.class);
    	texBgPlayMode = manager.get("gfx/backgrounds/menu/bgPlayMode.jpg", Texture.class);
     	
    	texSettings = createAtlasRegions(PATH_MENU, "settings");
    	texCross = createAtlasRegions(PATH_MENU, "Cross");
    	texAnimO = createAtlasRegions(PATH_MENU, "O_Anim");
    	texAchievements = createAtlasRegions(PATH_MENU, "achievements");

    	texLeaderboards = createAtlasRegions(PATH_MENU, "leaderboards");
    	texOnlineLeaders = createAtlasRegions(PATH_MENU, "Online_leaders");
    	texBallRoom = createAtlasRegions(PATH_MENU, "ball_room");
    	
    	texAnimPaper = createAtlasRegions(PATH_MENU, "Paper");
    	
    	texMinimize = createAtlasRegions(PATH_MENU, "Minimize");
    	texLabelInvitations = createAtlasRegion(PATH_MENU, "invitation_label");
    	
    	texSoundLevel = createAtlasRegions(PATH_MENU, "Sound_Level");

    	texSoundControl = createAtlasRegion(PATH_MENU, "Sound_Control");
    	
    	tSearchPlate = createAtlasRegion(PATH_MENU, "SearchPlate");
    	tBtnCross = createAtlasRegions(PATH_MENU, "BtnCross");
    	tScroll = createAtlasRegions(PATH_MENU, "Scroll");
    	tScrollSelect = createAtlasRegion(PATH_MENU, "ScrollSelect");
    	
    	texBgBallRoom = manager.get("gfx/backgrounds/menu/bgBallRoom.jpg", Texture.class);
    	texBallShelf = createAtlasRegion(PATH_MENU, "Ball_shelf");
    	texLabelScore = createAtlasRegion(PATH_MENU, "labelScore");
    	
    	
    	//BALL ROOM    	
    	texBallMain  = createAtlasRegions(PATH_MENU, "Ball");
    	
    	texScoreOpen = createAtlasRegion(PATH_MENU, "Score_to_open");
    	texBallSelect = createAtlasRegion(PATH_MENU, "Ball_Selected");
    	texBallClosed = createAtlasRegion(PATH_MENU, "Ball_Closed");
    	// texMaps comes from the menu atlas, while texSelectMap further down reads Map_switch from
    	// the language atlas.
    	texMaps = createAtlasRegions(PATH_MENU, "Map");
    	
    	texShotHelp = createAtlasRegions(PATH_MENU, "Shot_help");
    	
    	texVibroOn = createAtlasRegions(PATH_MENU, "vibro_on");
    	texVibroOff = createAtlasRegions(PATH_MENU, "vibro_off");
    	
    	texSoundOn = createAtlasRegions(PATH_MENU, "sound_on");
    	texSoundOff = createAtlasRegions(PATH_MENU, "sound_off");
    	
    	texMusicOn = createAtlasRegions(PATH_MENU, "music_on");
    	texMusicOff = createAtlasRegions(PATH_MENU, "music_off");
    	
    	texControlOne = createAtlasRegions(PATH_MENU, "control_one");
    	texControlTwo = createAtlasRegions(PATH_MENU, "control_two");
    	   	
    	texArrowLeft = createAtlasRegions(PATH_MENU, "Arrow_L");
    	texArrowRight = createAtlasRegions(PATH_MENU, "Arrow_R");
    	
    	texFlagLang = createAtlasRegions(PATH_MENU, "Flag");
    	
    	texBird = createAtlasRegion(PATH_MENU, "Bird");
    	
    	texHelp = createAtlasRegions(PATH_MENU, "Help");
    	
    	texPlate = createAtlasRegion(PATH_MENU, "Plate");
    	
    	texQuickGame = createAtlasRegions(PATH_MENU, "quick_game");
    	texInvitePlayers = createAtlasRegions(PATH_MENU, "invite_players");
    	texInvitations = createAtlasRegions(PATH_MENU, "invitations");
    	texField = createAtlasRegions(PATH_MENU, "Field");
    	
    	texSlash = createAtlasRegion(PATH_MENU, "Slash");
    	
    	// Five numbered game backgrounds plus bg_m, each a separate managed Texture.
    	texBgGame1 = manager.get("gfx/backgrounds/game/bg_1.jpg", Texture.class);
    	texBgGame2 = manager.get("gfx/backgrounds/game/bg_2.jpg", Texture.class);
    	texBgGame3 = manager.get("gfx/backgrounds/game/bg_3.jpg", Texture.class);
    	texBgGame4 = manager.get("gfx/backgrounds/game/bg_4.jpg", Texture.class);
    	texBgGame5 = manager.get("gfx/backgrounds/game/bg_5.jpg", Texture.class);
    	texBgGameM = manager.get("gfx/backgrounds/game/bg_m.jpg", Texture.class);
    	//GAME
    	
    	texCat = createAtlasRegions(PATH_GAME, "Cat");
    	
    	texMan = createAtlasRegions(PATH_GAME, "Man_ClearShot");
    	texManPunch = createAtlasRegions(PATH_GAME, "Man_Punch");
    	
    	texBaseball = createAtlasRegion(PATH_GAME, "Baseball");
    	
    	texIcebergR = createAtlasRegion(PATH_GAME, "Iceberg_r");
    	texIcebergL = createAtlasRegion(PATH_GAME, "Iceberg_l");
    	texShip = createAtlasRegion(PATH_GAME, "Ship");
    	texShipWave = createAtlasRegion(PATH_GAME, "Ship_Wave");
    	
    	texPenguinDance = createAtlasRegions(PATH_GAME, "Penguin_Dance");
    	texPenguinClearShot = createAtlasRegions(PATH_GAME, "Penguin_ClearShot");
    	texKrab = createAtlasRegions(PATH_GAME, "Krab");
    	texFlag = createAtlasRegions(PATH_GAME, "Flag");
    	
    	texPalmL = createAtlasRegion(PATH_GAME, "Palm_L");
    	texPalmR = createAtlasRegion(PATH_GAME, "Palm_R");
    	
    	texSurfer = createAtlasRegion(PATH_GAME, "Surfer");
    	
    	texShieldBeach = createAtlasRegion(PATH_GAME, "ShieldBeach");
    	texBackboard = createAtlasRegion(PATH_GAME, "Backboard");
    	texClown = createAtlasRegion(PATH_GAME, "Clown");
    	
    	texSpaceShield = createAtlasRegion(PATH_GAME, "SpaceShield");
    	texUfo = createAtlasRegion(PATH_GAME, "UFO");
    	
    	texStar = createAtlasRegions(PATH_GAME, "Star");
    	texFire = createAtlasRegions(PATH_GAME, "Fire");
    	
    	texRingAnim0 = createAtlasRegions(PATH_GAME, "ringAnim0");
    	texRingAnim1 = createAtlasRegions(PATH_GAME, "ringAnim1");
    	
    	texMusicAnim = createAtlasRegions(PATH_GAME, "anim_music");
    	
    	// Same region name as texBallMain, but read from the game atlas, so each array follows its
    	// own atlas.
    	texBall = createAtlasRegions(PATH_GAME, "Ball");
    	texGlow = createAtlasRegion(PATH_GAME, "glow");
    	texShadow = createAtlasRegion(PATH_GAME, "shadow");
    	texPoint = createAtlasRegion(PATH_GAME, "point");
    	
    	texPause = createAtlasRegions(PATH_GAME, "pause");
    	texSelectLine = createAtlasRegion(PATH_GAME, "select_line");
    	
    	texLetterField = createAtlasRegions(PATH_GAME, "letterField");
    	
    	texZoneBorder = createAtlasRegion(PATH_GAME, "zoneBorder");
    	texTimerPlane = createAtlasRegion(PATH_GAME, "Timer_Plane");
    	
    	texPlateHor = createAtlasRegion(PATH_GAME, "plate_horizontal");
    	// Read from the game atlas although it is declared with the menu ball fields.
    	texOpenBall = createAtlasRegion(PATH_GAME, "open_ball");
    	
    	// From here on every region comes from the language atlas, so a new localised button needs
    	// a region of the same name in both the en and ru packs, or one language gets null or an
    	// empty array.
    	texGame = createAtlasRegions(PATH, "Game");
    	texMultiplayer = createAtlasRegions(PATH, "multiplayer");
    	texSignIn = createAtlasRegions(PATH, "sign_in");
    	texSignOut = createAtlasRegions(PATH, "sign_out");
    	
    	texStart = createAtlasRegions(PATH, "Start");
    	
    	texOurGames = createAtlasRegions(PATH, "OurGames");
    	texBack = createAtlasRegions(PATH, "back");
    	texReset = createAtlasRegions(PATH, "Reset_score");
    	texP1vsP2 = createAtlasRegions(PATH, "Game_on");
    	texBluetooth = createAtlasRegions(PATH, "bluetooth");
    	texOnline = createAtlasRegions(PATH, "online");
    	texFindMe = createAtlasRegions(PATH, "Show_me");
    	texIFind = createAtlasRegions(PATH, "Search");
    	tCreateGame = createAtlasRegions(PATH, "Create_game");
    	tJoinGame = createAtlasRegions(PATH, "Join_game");
    	tRefresh = createAtlasRegions(PATH, "Refresh");
    	
    	texPlusBall = createAtlasRegion(PATH, "plus_ball");
    	texPlusPoints = createAtlasRegion(PATH, "plus_points");
    	
    	texPauseTitle = createAtlasRegion(PATH, "pause_title");
    	texResultTitle = createAtlasRegion(PATH, "result_title");
    	
    	texMenu = createAtlasRegions(PATH, "menu");
    	texRestart = createAtlasRegions(PATH, "restart");
    	texResume = createAtlasRegions(PATH, "resume");
    	// texSelectMap is declared after this method but filled here like the others.
    	texSelectMap = createAtlasRegions(PATH, "Map_switch");
    	
    	texYes = createAtlasRegions(PATH, "yes");
    	texNo = createAtlasRegions(PATH, "no");
    	texCancel = createAtlasRegions(PATH, "Cancel");
    	texRate = createAtlasRegions(PATH, "Rate");
    }

	/**
	 * Map_switch regions from the language atlas; null until loadCompletedTextures runs.
	 */
	public TextureAtlas.AtlasRegion[] texSelectMap;
	/**
	 * Returns the instance this class queues into and reads from, so loads or unloads done through
	 * it affect every later get here.
	 */
	public AssetManager getManager() {
		return manager;
	}

	/**
	 * Returns the shared parameter used for the queued textures; changing its fields changes what
	 * it describes for any texture queued with it afterwards.
	 */
	public TextureParameter getTextureParameter() {
		return param;
	}
}
