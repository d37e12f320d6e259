/*
 * Runs a Spider Solitaire game on AndEngine. The engine, resource and scene callbacks size the
 * camera and card art to the display, load textures, a font and sounds, and build the main scene
 * with five overlay menus. Each game takes one of three prebuilt 104-card sets, deals 44 cards to
 * ten columns plus one group from a deck of six ten-card groups, and records its random picks so
 * the same deal can be replayed. Touch down, move and up pick up a run, drag it and hand the drop
 * to TouchedListener, after which checkIsAway clears any complete 13-card run. Static score, move
 * and undo state is shared through static members, and Scoreloop observers handle score submission
 * and achievements.
 */
package com.beltetra.android.spider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.beltetra.android.util.Stopwatch;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.OnStartGamePlayRequestObserver;
import com.scoreloop.client.android.ui.PostScoreOverlayActivity;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Acts as the activity, scene touch listener, menu listener, stopwatch listener and Scoreloop
 * observer, so every input path and callback lands on this one object and its shared fields.
 */
public class GameActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener,
		MenuScene.IOnMenuItemClickListener, Stopwatch.OnIntervalListener,
		OnStartGamePlayRequestObserver, OnScoreSubmitObserver {

	/**
	 * Device pixel width read in onLoadEngine; every layout computation below depends on it being
	 * set before resources or scenes are built.
	 */
	private static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;

	/**
	 * Ratio of screen width to a 320 px baseline, used only to choose SCALE; for example 800 px
	 * gives 2.5.
	 */
	private static float SPRITE_X_SCALE;// 精灵X轴缩放率
	public static float SPRITE_Y_SCALE;// 精灵Y轴缩放率

	/**
	 * Number of table columns; column loops run from 1 to HEAPCOUNT because the columns sit at
	 * anchor indices 1 through 10.
	 */
	private final static int HEAPCOUNT = 10;
	/**
	 * Length of a complete run that checkIsAway removes, values 1 through 13.
	 */
	private final static int COUNTOFHEAP = 13;
	/**
	 * Cards placed on the table before the first deal; the other 104 - 44 = 60 become six deck
	 * groups of ten.
	 */
	private final static int INITTURNOFFCOUNT = 44; // 初始时总共发到桌面的牌的数量44
	private final static int CARDCOUNT = 104;
	/**
	 * Base z-index for dragged cards, so a picked-up run draws above every card left in the
	 * columns.
	 */
	public final static int MAXZINDEX = 99;

	// =========================================================
	// FIELDS
	// =========================================================
	private float SCALE = 1.5f;// 默认放大1.5倍
	/**
	 * Vertical gap between cards of a dragged run, half a card height by integer division, e.g. 65
	 * / 2 = 32.
	 */
	public static float mAnchorSpacing;// 锚分开跨度
	/**
	 * Top y coordinate of the vacant column slots.
	 */
	public static float mAnchorY = 1;// 锚点的Y位置
	/**
	 * Card size in pixels, chosen by width bucket in onLoadEngine so it matches the card sheet
	 * loaded for that bucket.
	 */
	public static int CARDWIDTH; // 卡牌的宽度
	public static int CARDHEIGHT; // 卡牌的高度
	
	// =========================================================

	private Camera mCamera;
	private Scene mMainScene;
	/**
	 * Card back region, packed into mCardTexture beside the face sheet and shared with Card
	 * sprites.
	 */
	public static TextureRegion mCardGroundTextureRegion; // 资源卡牌背面
	private TextureRegion mCardVacantTextureRegion;
	public TextureRegion mExitHintTextureRegion;
	public TextureRegion mSorryTextureRegion;
	public TextureRegion mEmptyHintTextureRegion;
	public TextureRegion mMenuCongratulationsTextureRegion;
	/**
	 * 1024x512 texture holding the face sheet at the origin (one row per suit, one column per
	 * value), with the back and vacant images placed at CARDHEIGHT * 4 below it.
	 */
	private Texture mCardTexture; // 用于牌图片的总纹理
	private Font mFont;

	private TextureRegion mMainSceneBackgroundTextureRegion;
	/**
	 * Game-over overlay showing time, moves and score, opened from a removal animation listener.
	 */
	private MenuScene gameoverMenu;
	/**
	 * Options overlay with sound, leaderboard, achievements and how-to-play items.
	 */
	private MenuScene optionMenu;
	/**
	 * Exit confirmation overlay.
	 */
	private MenuScene exitMenu;
	/**
	 * Overlay shown when onLicensing finds that BaseInfo refuses a deal.
	 */
	private MenuScene mLicensingMenu;
	/**
	 * Difficulty and replay overlay reached from the game-over and in-game menus.
	 */
	private MenuScene mainMenu;
	/**
	 * In-game menu toggled by the MENU key.
	 */
	private MenuScene mMenu;

	public TextureRegion mMenuNewGameTextureRegion;
	private TextureRegion mMenuBackgroundTextureRegion;
	private TiledTextureRegion soundSwitchTextureRegion;
	private TiledTextureRegion leaderboardTextureRegion;
	private TiledTextureRegion achievementsTextureRegion;
	private TiledTextureRegion howtoplayTextureRegion;
	private TiledTextureRegion easyItemTextureRegion;
	private TiledTextureRegion mediumItemTextureRegion;
	private TiledTextureRegion hardItemTextureRegion;
	private TiledTextureRegion newgameItemTextureRegion;
	private TiledTextureRegion replayItemTextureRegion;
	private TiledTextureRegion cancelItemTextureRegion;
	private TiledTextureRegion okItemTextureRegion;
	private TiledTextureRegion optionTextureRegion;
	private TiledTextureRegion exitTextureRegion;
	private TiledTextureRegion menuHintTextureRegion;
	private TiledTextureRegion dealTextureRegion;

	private Texture mFontTexture; // 用于画字的总纹理
	private Sprite hintSprite;
	private TextureRegion hintTextureRegion;
	private ChangeableText time;
	/**
	 * Static so the static moveCard can update it.
	 */
	private static ChangeableText moveText; // Move文本描述
	private static ChangeableText scoreText; // Score文本描述
	/**
	 * Static because it is written inside an animation listener of checkIsAway.
	 */
	private static ChangeableText gameoverTimeText; // 游戏胜利,弹出时间文本
	private ChangeableText gameoverMoveText; // 游戏胜利,弹出Move文本
	private ChangeableText gameoverScoreText; // 游戏胜利,弹出Score文本
	private ChangeableText awayCountText;// 消灭卡牌的次数
	/**
	 * Loaded from preferences, flipped from the options menu, and checked before every sound
	 * plays.
	 */
	private boolean isNeedSound;// 是否需要声音
	/**
	 * Kept as a field so the options handler can flip its visual state when sound is toggled.
	 */
	private ButtonClickStates soundItem;

	private Sound moveSound;
	private Sound winSound;
	private Sound hintSound;
	private Sound dealSound;
	private Sound undoSound;

	/** 全体卡牌队列 */
	private ArrayList<Card> mAllCardList = new ArrayList<Card>();
	/**
	 * Snapshots of the 1-, 2- and 4-suit sets built once in onLoadResources; each new game clones
	 * one, so the same Card objects are reused across games.
	 */
	private ArrayList<Card> oneArray = new ArrayList<Card>();
	private ArrayList<Card> twoArray = new ArrayList<Card>();
	private ArrayList<Card> fourArray = new ArrayList<Card>();
	/**
	 * Batch buffer that initAllCard fills and then moves into mAllCardList.
	 */
	private ArrayList<Card> temp = new ArrayList<Card>();

	/**
	 * Hints rebuilt by getHintList; hintCount is a cursor that hint walks from the end of this
	 * list.
	 */
	private static ArrayList<Hint> hintList = new ArrayList<Hint>();
	private static int hintCount = 0;

	/** 扑克牌的颜色数 */
	private int mCardColorCount = 1;
	/**
	 * Counts undos in the current game; zero is required for the no-undo achievements.
	 */
	private int undoClickCount = 0;
	private ChangeableText deckCountText;

	private Stopwatch stopwatch = null;
	/**
	 * Last formatted clock value, used for the game-over text and for the minutes test in
	 * unlockAchievements.
	 */
	private static String sTime = "";

	/**
	 * Move counter, reset to 0 by startNewgame and changed only through moveCard.
	 */
	public static int moveStep = 0; // Move步数
	/**
	 * Score begins at 500 and is adjusted by moveCard.
	 */
	public static int score = 500; // 玩家得分
	
	/**
	 * Undo history read from its tail; it is cleared on every deal and every run removal, so undo
	 * cannot reach back past either.
	 */
	public static ArrayList<Undo> mUndoList = new ArrayList<Undo>();
	/**
	 * Counts finished removal animations of the current run from 1; the thirteenth finish of the
	 * eighth run opens the game-over menu.
	 */
	static int awayCard = 1; // 杀掉的卡牌数量
	/**
	 * Menu item IDs dispatched in onMenuItemClicked; each must be distinct, except where two items
	 * are meant to act alike.
	 */
	private final int NEWGAME_EASY = 1;
	private final int NEWGAME_MEDIUM = 2;
	private final int NEWGAME_HARD = 3;
	private final int NEWGAME_REPLAY= 4;
	private final int EXIT_OK = 5;
	private final int EXIT_CANCEL = 6;
	private final int OVER_NEWGAME = 7;
	private final int OPTION_LEADERBOARD = 8;
	private final int OPTION_ACHIEVEMENTS = 9;
	private final int OPTION_HOWTOPLAY = 10;
	private final int MENU_HINT = 11;
	private final int MENU_DEAL = 12;
	private final int MENU_OPTION = 13;
	private final int MENU_EXIT = 14;
	private final int OPTION_SOUND = 15;

	/********************* Settings *************************/
	private static final String PREFERENCE_NAME = "spider";
	/**
	 * Request codes for the Scoreloop overlay activities, matched in onActivityResult.
	 */
	private static final int POST_SCORE = 1;
	private static final int SHOW_RESULT = 0;
	/**
	 * Delay in milliseconds passed to the welcome-back toast.
	 */
	private static final int WELCOME_BACK_TOAST_DELAY = 2000;
	private ScoreloopManager manager;
	/**
	 * Status kept from onScoreSubmit until the result overlay returns.
	 */
	private int _submitStatus;
	/**
	 * Stays null until Scoreloop has loaded achievements; unlockAchievements does nothing while it
	 * is null.
	 */
	private List<Achievement> achievements;
	/**
	 * Cleared after any award and reset by startNewgame, so achievements are checked at most once
	 * per game.
	 */
	private boolean untieAchievementsFirst = true;
	/********************* Settings *************************/

	private ArrayList<Integer> randomList = new ArrayList<Integer>();
	/**
	 * Indices drawn for the deck, recorded like those for the table so a replay rebuilds the
	 * identical deal.
	 */
	private ArrayList<Integer> readyRandomList = new ArrayList<Integer>();

	/**
	 * True while a deal may start; it stays false during the dealing loop until ten cards have
	 * been placed.
	 */
	private boolean isLicensing = true; // 等待发牌
	/**
	 * Index of the next deck group to deal, from 1 to 6; at 7 no more deals happen.
	 */
	private int readyCardCount = 1;
	/**
	 * Number of cards placed in the current deal.
	 */
	private int countLicensing = 0; // 发牌计算
	/**
	 * Deck groups left, shown on the deck slot.
	 */
	private int deckCount = 6; // 剩余牌堆数
	/**
	 * Set when a touch-down lands on a card, so the same press cannot also trigger a deal.
	 */
	private boolean hasCard = false; // 是否有牌
	/**
	 * Column under the last touch-down; 0 means no column.
	 */
	private int line = 0; // 点击列
	private Card touchedCard = null; // 点击的牌
	/**
	 * Column the current drag was picked up from.
	 */
	private SpiderAnchor fAnchor;
	private boolean isCanMove = false;
	/**
	 * Cards dragged together with touchedCard, or null when only one card moves.
	 */
	private ArrayList<Card> moveCards = null;
	/**
	 * Pointer and card positions at touch-down; a drag places cards at the card start plus the
	 * pointer offset.
	 */
	private float downX;
	private float downY;
	private float cardX;
	private float cardY;
	/**
	 * Set by any move event, so a tap without movement is never treated as a drop.
	 */
	private boolean isMoving = false;
	/**
	 * Column last highlighted during a drag; it is also the column checked for a finished run
	 * after a drop.
	 */
	private int lastLine = 0;
	/**
	 * Completed runs in this game; 8 runs of 13 account for all 104 cards and end the game.
	 */
	private int awayCount = 0; // 消除卡牌次数
	private int hintClickCount = 0;
	boolean isUndo = false;
	/**
	 * Chooses between a fresh shuffle and replaying the recorded indices in startNewgame.
	 */
	private boolean isSamePuzzle = false;

	/**
	 * Sets card size, menu scale and anchor spacing from the display and builds a full-screen
	 * landscape engine with a camera of the same size.
	 */
	@Override
	public Engine onLoadEngine() {// 方便对显示进行缩放
		DisplayMetrics mDM = new DisplayMetrics();
		// The engine is sized to the device's own pixel resolution, so all coordinates below are
		// real screen pixels.
		getWindowManager().getDefaultDisplay().getMetrics(mDM);// 得到设备的分辨率
		CAMERA_WIDTH = mDM.widthPixels;
		CAMERA_HEIGHT = mDM.heightPixels;

		// Both ratios use a 320x240 baseline; an 800x480 screen gives 2.5 and 2.0.
		SPRITE_X_SCALE = CAMERA_WIDTH / 320.0f;// 所有Sprite精灵X轴的缩放率
		SPRITE_Y_SCALE = CAMERA_HEIGHT / 240.0f;// 所有Sprite精灵Y轴的缩放率

		// Three width buckets: below 480 gives 30x41 cards, 480 to 853 gives 48x65, and 854 or
		// more gives 78x106; onLoadResources picks the card sheet with the same rule.
		if (CAMERA_WIDTH < 480) {
			// ------------------------------------------------------------------------------
			CARDWIDTH = 30; // 卡牌的初始宽度
			CARDHEIGHT = 41; // 卡牌的初始高度
			// ------------------------------------------------------------------------------
		} else if (CAMERA_WIDTH < 854 && CAMERA_WIDTH >= 480) {
			CARDWIDTH = 48; // 卡牌的初始宽度
			CARDHEIGHT = 65; // 卡牌的初始高度
		} else if (CAMERA_WIDTH >= 854) {
			CARDWIDTH = 78; // 卡牌的初始宽度
			CARDHEIGHT = 106; // 卡牌的初始高度
		}

		// Menu scale: an x ratio at or below 1 gives 0.5, between 1 and 1.6 gives 1, and otherwise
		// the default 1.5 stays; widths of 320, 480 and 854 give 0.5, 1 and 1.5.
		if (SPRITE_X_SCALE < 1.6 && SPRITE_X_SCALE > 1) {
			SCALE = 1; // 放大1倍
		} else if (SPRITE_X_SCALE <= 1) {
			SCALE = 0.5f;
		}
		// -------------------------------------------------------------------------
		mAnchorSpacing = CARDHEIGHT / 2; // 锚出现堆叠跨度
		// -------------------------------------------------------------------------
		
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Sound must be enabled here, or SoundFactory cannot create the sounds in onLoadResources.
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsSound(true));
	}

	/**
	 * Reads saved settings, loads every texture, the font and the sounds, then builds the three
	 * card sets and the touch areas that onLoadScene relies on.
	 */
	@Override
	public void onLoadResources() {
		SharedPreferences pref = getSharedPreferences(PREFERENCE_NAME,
				MODE_PRIVATE);
		// Suit count defaults to 1 and is written back by startNewgame.
		mCardColorCount = pref.getInt("poker_color", 1);
		isNeedSound = pref.getBoolean("isNeedSound", true);

		mEngine.registerUpdateHandler(new FPSLogger());
		// BaseInfo receives the geometry before any anchor is used and before onCreateTouchArea is
		// called at the end.
		BaseInfo.init(CAMERA_WIDTH, CARDWIDTH, CARDHEIGHT, mAnchorY);

		/* 1.创建纹理Texture,标明纹理方式(默认即可) 2.通过TextureManager进行加载Texture纹理 */
		this.mCardTexture = new Texture(1024, 512, TextureOptions.DEFAULT);

		if (CAMERA_WIDTH < 480) {
			// No region is kept for the sheet; initAllCard later cuts each face from mCardTexture
			// by value column and suit row.
			TextureRegionFactory.createFromAsset(this.mCardTexture, this, "gfx/card320.png", 0, 0);
		} else if (CAMERA_WIDTH < 854 && CAMERA_WIDTH >= 480) {
			TextureRegionFactory.createFromAsset(this.mCardTexture, this, "gfx/card480.png", 0, 0);
		} else if (CAMERA_WIDTH >= 854) {
			TextureRegionFactory.createFromAsset(this.mCardTexture, this, "gfx/card854.png", 0, 0);
		} 

		// Background and eight tiled button images share one 512x512 texture at the fixed offsets
		// below, so a resized image must not overlap its neighbours.
		Texture mBackgroundTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMainSceneBackgroundTextureRegion = TextureRegionFactory
				.createFromAsset(mBackgroundTexture, this,
						"gfx/background.png", 0, 0);

		GameActivity.mCardGroundTextureRegion = TextureRegionFactory
				.createFromAsset(this.mCardTexture, this,
						"gfx/card_background.png", CARDWIDTH,
						CARDHEIGHT * 4); // 初始化卡牌背面纹理
		this.mCardVacantTextureRegion = TextureRegionFactory
				.createFromAsset(this.mCardTexture, this,
						"gfx/card_vacant.png", CARDWIDTH * 3,
						CARDHEIGHT * 4); // 初始化空位纹理

		// Each tiled region is split into two columns and one row of tiles.
		soundSwitchTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mBackgroundTexture, this, "gfx/sound_switch.png", 0, 320, 2, 1);
		leaderboardTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mBackgroundTexture, this, "gfx/leaderboard.png", 0, 342, 2, 1);
		achievementsTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mBackgroundTexture, this, "gfx/achievements.png", 0, 366, 2, 1);
		howtoplayTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mBackgroundTexture, this, "gfx/howtoplay.png", 0, 390, 2, 1);
		easyItemTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mBackgroundTexture, this, "gfx/easy_item.png", 0, 414, 2, 1);
		mediumItemTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mBackgroundTexture, this, "gfx/medium_item.png", 0, 450, 2, 1);
		menuHintTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mBackgroundTexture, this, "gfx/menu_hint.png", 0, 486, 2, 1);
		dealTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mBackgroundTexture, this, "gfx/menu_deal.png", 250, 486, 2, 1);
		
		// Second 512x512 atlas for the menu background, menu buttons and overlay images; the hint
		// icon sits beside the background at x 349.
		Texture mMenuBackgroundTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuBackgroundTextureRegion = TextureRegionFactory
				.createFromAsset(mMenuBackgroundTexture, this,
						"gfx/menu_background.png", 0, 0);
		optionTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mMenuBackgroundTexture, this, "gfx/menu_options.png", 0, 273, 2, 1);
		exitTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mMenuBackgroundTexture, this, "gfx/menu_exit.png", 250, 273, 2, 1);
		hintTextureRegion = TextureRegionFactory.createFromAsset(
				mMenuBackgroundTexture, this, "gfx/hint.png", 349, 0);
		
		hardItemTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mMenuBackgroundTexture, this, "gfx/hard_item.png", 0, 299, 2, 1);
		replayItemTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mMenuBackgroundTexture, this, "gfx/replay_item.png", 0, 335, 2, 1);
		okItemTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mMenuBackgroundTexture, this, "gfx/ok_item.png", 0, 371, 2, 1);
		cancelItemTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mMenuBackgroundTexture, this, "gfx/cancel_item.png", 0, 389, 2, 1);
		newgameItemTextureRegion = TextureRegionFactory.createTiledFromAsset(
				mMenuBackgroundTexture, this, "gfx/newgame_item.png", 0, 407, 2, 1);
		mExitHintTextureRegion = TextureRegionFactory.createFromAsset(
				mMenuBackgroundTexture, this, "gfx/exit_hint.png", 0, 433);
		mMenuNewGameTextureRegion = TextureRegionFactory.createFromAsset(
				mMenuBackgroundTexture, this, "gfx/menu_newgame_bg.png", 0, 458);
		mMenuCongratulationsTextureRegion = TextureRegionFactory.createFromAsset(
				mMenuBackgroundTexture, this, "gfx/menu_congratulations_bg.png", 0, 486);
		
		// The two images shown by the empty-column overlay share one small texture.
		Texture mHintTexture = new Texture(256, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSorryTextureRegion = TextureRegionFactory.createFromAsset(mHintTexture, this,
				"gfx/sorry.png", 0, 0);
		mEmptyHintTextureRegion = TextureRegionFactory.createFromAsset(mHintTexture, this,
				"gfx/emptycolumnshint.png", 0, 31);

		// Font rendered at size 16 in a dark brown colour into its own 128x128 texture.
		mFontTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this,
				"font/amrtypeb.ttf", 16, true, Color.argb(255, 20, 14, 15));

		// An IOException is only logged; sounds after the failing one in this block are not
		// loaded.
		try {
			this.hintSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "mfx/hint.mp3");
			this.winSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "mfx/win.mp3");
			this.moveSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "mfx/move.mp3");
			this.undoSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "mfx/undo.mp3");
			this.dealSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "mfx/deal.mp3");
		} catch (final IOException e) {
			Debug.e("Error", e);
		}

		// Textures must be loaded into the texture manager before any sprite built on them is
		// drawn.
		mEngine.getTextureManager().loadTextures(
				mBackgroundTexture,
				this.mCardTexture,
				mHintTexture,
				mMenuBackgroundTexture,
				this.mFontTexture); // 纹理管理加载此纹理
		mEngine.getFontManager().loadFont(this.mFont);
		
		// Builds each set once, in the order 1, 2, 4; each call clears mAllCardList first, so only
		// the snapshots oneArray, twoArray and fourArray keep them.
		initAllCard(1);
		initAllCard(2);
		initAllCard(4);
		BaseInfo.onCreateTouchArea();
	}

	/**
	 * Uses the layout's render view instead of the default one, then fetches the Scoreloop manager
	 * and its achievements and registers the observers.
	 */
	@Override
	protected void onSetContentView() {
		setContentView(R.layout.main);
		this.mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.flip_render);
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(mEngine);

		// The manager is kept for the getAchievement lookups in unlockAchievements.
		manager = ScoreloopManagerSingleton.get();
		// Achievements load asynchronously. Until the callback sets the field, it stays null and
		// unlockAchievements does nothing. Once loaded, as for a recreated activity, it is set here.
		if (!manager.hasLoadedAchievements()) {
			manager.loadAchievements(false, new Runnable() {
				@Override
				public void run() {
					achievements = manager.getAchievements();
				}
			});
		} else {
			achievements = manager.getAchievements();
		}
        
		// Must run after the manager is obtained, because it registers this activity as a
		// Scoreloop observer.
		initScoreLoopInfo();

	}

	/**
	 * Builds the menus and HUD first, because the HUD entities are added to the main scene below,
	 * then lays out the slots, deals a game and starts the clock.
	 */
	@Override
	public Scene onLoadScene() {
		initResource();
		onLoadOtherScene();
		
		// Two layers: the bottom holds the background, vacant slots and HUD, and the top holds
		// cards and counters, which startNewgame clears and refills.
		mMainScene = new Scene(2);

		final Sprite mMainSceneBackgroundSprite = new Sprite(0, 0,
				mMainSceneBackgroundTextureRegion.clone());
		mMainSceneBackgroundSprite.setWidth(CAMERA_WIDTH);
		mMainSceneBackgroundSprite.setHeight(CAMERA_HEIGHT);
		this.mMainScene.getBottomLayer().addEntity(
				mMainSceneBackgroundSprite);

		/* 各堆的空位 */
		float spacing = (CAMERA_WIDTH - CARDWIDTH * HEAPCOUNT)
				/ (HEAPCOUNT + 1); // 堆之间间隔
		for (int i = 1; i < HEAPCOUNT+1; i++) {
			// Slot x is i * spacing + (i - 1) * CARDWIDTH; with the numbers above, column 1 sits
			// at 29 and column 2 at 106.
			final Sprite mCardVacantSprite = new Sprite((i - 1) * spacing + spacing
					+ CARDWIDTH * (i - 1), mAnchorY, CARDWIDTH, CARDHEIGHT, mCardVacantTextureRegion.clone());
			this.mMainScene.getBottomLayer().addEntity(mCardVacantSprite);
		}
		mMainScene.getBottomLayer().addEntity(hintSprite);
		mMainScene.getBottomLayer().addEntity(time);
		mMainScene.getBottomLayer().addEntity(moveText);
		mMainScene.getBottomLayer().addEntity(scoreText);

		//--------------------------初始化各个组按顺序存储------------------
		initTurnOffCard(false);
		initReadyCard(false);
		// --------------------------------------------------------------------------
		// 加入牌堆数量
		deckCountText = new ChangeableText(CARDWIDTH / 2, CAMERA_HEIGHT
				- CARDHEIGHT + CARDHEIGHT / 2, mFont, deckCount + "", 1);
		deckCountText.setPosition(CARDWIDTH / 2 - deckCountText.getWidth() / 2,
				CAMERA_HEIGHT - CARDHEIGHT + CARDHEIGHT / 2
						- deckCountText.getHeight() / 2);
		deckCountText.setZIndex(99);
		awayCountText = new ChangeableText(deckCountText.getX() + CARDWIDTH,
				deckCountText.getY(), mFont, "", 1);
		awayCountText.setZIndex(99);
		// --------------------------------------------------------------------------
		// 初始发牌
		onLicensing();
		// --------------------------------------------------------------------------
		mMainScene.getTopLayer().addEntity(deckCountText);
		mMainScene.getTopLayer().addEntity(awayCountText);

		// Touches reach onSceneTouchEvent only after the scene is fully built.
		mMainScene.setOnSceneTouchListener(this);

		resetWatch();

		return this.mMainScene;
	}

	/**
	 * Multiplies width and height by SCALE; callers position a sprite after scaling because
	 * centring uses the scaled size.
	 */
	private void scaleSprite(RectangularShape sprite){
		sprite.setWidth(SCALE * sprite.getWidth());
		sprite.setHeight(SCALE * sprite.getHeight());
	}
	
	/**
	 * Builds the in-game menu and the HUD texts; items are stacked around the screen centre in
	 * SCALE units, so with SCALE 1.5 the rows sit at -67.5, -22.5, +22.5 and +67.5 px.
	 */
	private void initResource() {
		mMenu = new MenuScene(this.mCamera);
		
		final Sprite menuBackgroundSprite = new Sprite(0, 0, mMenuBackgroundTextureRegion);
		scaleSprite(menuBackgroundSprite);
		menuBackgroundSprite.setPosition(CAMERA_WIDTH / 2 - menuBackgroundSprite.getWidth() / 2, CAMERA_HEIGHT / 2 - menuBackgroundSprite.getHeight() / 2);

		//-----------------------------------------------------------------------
		final ButtonClickStates newgameButton = new ButtonClickStates(OVER_NEWGAME, newgameItemTextureRegion);
		scaleSprite(newgameButton);
		final ButtonClickStates hintButton = new ButtonClickStates(MENU_HINT, menuHintTextureRegion);
		scaleSprite(hintButton);
		final ButtonClickStates dealButton = new ButtonClickStates(MENU_DEAL, dealTextureRegion);
		scaleSprite(dealButton);
		final ButtonClickStates optionButton = new ButtonClickStates(MENU_OPTION, optionTextureRegion);
		scaleSprite(optionButton);
		final ButtonClickStates exitButton = new ButtonClickStates(MENU_EXIT, exitTextureRegion);
		scaleSprite(exitButton);

		newgameButton.setPosition(CAMERA_WIDTH / 2 - newgameButton.getWidth() / 2, CAMERA_HEIGHT / 2 - 45 * SCALE);
		// Hint and deal share the middle row, side by side.
		hintButton.setPosition(CAMERA_WIDTH / 2 - 100 * SCALE, CAMERA_HEIGHT / 2 - 15 * SCALE);
		dealButton.setPosition(CAMERA_WIDTH / 2 - 20 * SCALE, CAMERA_HEIGHT / 2 - 15 * SCALE);
		optionButton.setPosition(CAMERA_WIDTH / 2 - optionButton.getWidth() / 2, CAMERA_HEIGHT / 2 + 15 * SCALE);
		exitButton.setPosition(CAMERA_WIDTH / 2 - exitButton.getWidth() / 2, CAMERA_HEIGHT / 2 + 45 * SCALE);
		
		mMenu.getBottomLayer().addEntity(menuBackgroundSprite);
		
		mMenu.addMenuItem(newgameButton);
		mMenu.addMenuItem(hintButton);
		mMenu.addMenuItem(dealButton);
		mMenu.addMenuItem(optionButton);
		mMenu.addMenuItem(exitButton);
		//-----------------------------------------------------------------------

		mMenu.setBackgroundEnabled(false);

        // This activity receives item clicks, dispatched by ID in onMenuItemClicked.
        mMenu.setOnMenuItemClickListener(this);
        
		// The placeholder sets a ten-character buffer, enough for "move " and five digits.
		moveText = new ChangeableText(0, CAMERA_HEIGHT, mFont, "move XXXXX", "move XXXXX".length());
		moveText.setText("move " + GameActivity.moveStep);
		
		moveText.setWidth(40);
		scaleSprite(moveText);
		// Placed just above the bottom card row.
		moveText.setPosition(10, CAMERA_HEIGHT - CARDHEIGHT - moveText.getHeight()); // 调整文本位置
		moveText.setZIndex(101);

		// Hint icon in the bottom-right corner, inset by half its size; onTouchedLicensing tests a
		// matching rectangle.
		hintSprite = new Sprite(0, 0, hintTextureRegion);
		hintSprite.setZIndex(99);
		hintSprite.setPosition(CAMERA_WIDTH - hintSprite.getWidth() - hintSprite.getWidth()/2,
				CAMERA_HEIGHT - hintSprite.getHeight() - hintSprite.getHeight()/2);

		scoreText = new ChangeableText(0, CAMERA_HEIGHT, mFont, "score XXXXX",
				"score XXXXX".length());
		scoreText.setWidth(40);
		scaleSprite(scoreText);
		scoreText.setText("score " + GameActivity.score);
		// Right-aligned 10 px from the edge and raised by 41 baseline pixels scaled by
		// SPRITE_Y_SCALE.
		scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, CAMERA_HEIGHT - 41 * SPRITE_Y_SCALE - scoreText.getHeight());
		
		scoreText.setZIndex(101);

		// Clock text, centred horizontally and refreshed by onInterval.
		time = new ChangeableText(0, 0, mFont, "XXXXX",
				"XXXXX".length());
		time.setWidth(30);
		scaleSprite(time);
		time.setPosition(CAMERA_WIDTH / 2 - time.getWidth() / 2,
				CAMERA_HEIGHT - 48 * SPRITE_Y_SCALE - time.getHeight());
		time.setZIndex(101);
	}
	
	/**
	 * Builds the difficulty, exit, game-over, options and empty-column overlays; all share the
	 * menu background, are centred with the same SCALE offsets and send clicks to this activity.
	 */
	private void onLoadOtherScene(){
		// Text colour components in the 0 to 1 range used by setColor for the game-over figures.
		float unSelectR = 0.35686275f;
		float unSelectG = 0.21176471f;
		float unSelectB = 0.07450981f;
		
		final Sprite mainMenuBackgroundSprite = new Sprite(0, 0, mMenuBackgroundTextureRegion);
		scaleSprite(mainMenuBackgroundSprite);
		mainMenuBackgroundSprite.setPosition(CAMERA_WIDTH / 2 - mainMenuBackgroundSprite.getWidth() / 2, CAMERA_HEIGHT / 2 - mainMenuBackgroundSprite.getHeight() / 2);

		//-----------------------------------------------------------------------
		final ButtonClickStates easyItem = new ButtonClickStates(NEWGAME_EASY, easyItemTextureRegion);
		scaleSprite(easyItem);
		easyItem.setPosition(CAMERA_WIDTH / 2 - easyItem.getWidth() / 2, CAMERA_HEIGHT / 2 - 45 * SCALE);
		
		final ButtonClickStates mediumItem = new ButtonClickStates(NEWGAME_MEDIUM, mediumItemTextureRegion);
		scaleSprite(mediumItem);
		mediumItem.setPosition(CAMERA_WIDTH / 2 - mediumItem.getWidth() / 2, CAMERA_HEIGHT / 2 - 15 * SCALE);
		
		final ButtonClickStates hardItem = new ButtonClickStates(NEWGAME_HARD, hardItemTextureRegion);
		scaleSprite(hardItem);
		hardItem.setPosition(CAMERA_WIDTH / 2 - hardItem.getWidth() / 2, CAMERA_HEIGHT / 2 + 15 * SCALE);
		
		final ButtonClickStates replayItem = new ButtonClickStates(NEWGAME_REPLAY, replayItemTextureRegion);
		scaleSprite(replayItem);
		replayItem.setPosition(CAMERA_WIDTH / 2 - replayItem.getWidth() / 2, CAMERA_HEIGHT / 2 + 45 * SCALE);

		mainMenu = new MenuScene(mCamera);
		mainMenu.getTopLayer().addEntity(mainMenuBackgroundSprite);
		mainMenu.addMenuItem(easyItem);
		mainMenu.addMenuItem(mediumItem);
		mainMenu.addMenuItem(hardItem);
		mainMenu.addMenuItem(replayItem);
		//-----------------------------------------------------------------------

		mainMenu.setBackgroundEnabled(false);

        mainMenu.setOnMenuItemClickListener(this);
		//-----------------------------------------------------------------------
		final Sprite exitMenuBackgroundSprite = new Sprite(0, 0, mMenuBackgroundTextureRegion);
		scaleSprite(exitMenuBackgroundSprite);
		exitMenuBackgroundSprite.setPosition(CAMERA_WIDTH / 2 - exitMenuBackgroundSprite.getWidth() / 2, CAMERA_HEIGHT / 2 - exitMenuBackgroundSprite.getHeight() / 2);

		final Sprite exitHintSprite = new Sprite(0, 0, mExitHintTextureRegion);
		scaleSprite(exitHintSprite);
		// Hint image placed at height / 2.5, e.g. 192 px on a 480 px screen.
		exitHintSprite.setPosition(CAMERA_WIDTH / 2 - exitHintSprite.getWidth() / 2, (float)(CAMERA_HEIGHT / 2.5));

		//-----------------------------------------------------------------------
		final ButtonClickStates okItem = new ButtonClickStates(EXIT_OK, okItemTextureRegion);
		scaleSprite(okItem);
		// OK and Cancel sit on one row below the centre, offset by a fixed 50 px and 10 px.
		okItem.setPosition(CAMERA_WIDTH / 2 - okItem.getWidth() / 2 - 50 , CAMERA_HEIGHT / 2 + 20 * SCALE);
		
		final ButtonClickStates cancelItem= new ButtonClickStates(EXIT_CANCEL, cancelItemTextureRegion);
		scaleSprite(cancelItem);
		cancelItem.setPosition(CAMERA_WIDTH / 2 + cancelItem.getWidth() / 2 - 10, CAMERA_HEIGHT / 2 + 20 * SCALE);

		exitMenu = new MenuScene(this.mCamera);
		exitMenu.getTopLayer().addEntity(exitMenuBackgroundSprite);
		exitMenu.getTopLayer().addEntity(exitHintSprite);
		
		exitMenu.addMenuItem(okItem);
		exitMenu.addMenuItem(cancelItem);
		//-----------------------------------------------------------------------

		exitMenu.setBackgroundEnabled(false);

		exitMenu.setOnMenuItemClickListener(this);

		//-----------------------------------------------------------------------
		final Sprite overMenuBackgroundSprite = new Sprite(0, 0, mMenuBackgroundTextureRegion);
		scaleSprite(overMenuBackgroundSprite);
		overMenuBackgroundSprite.setPosition(CAMERA_WIDTH / 2 - overMenuBackgroundSprite.getWidth() / 2, CAMERA_HEIGHT / 2 - overMenuBackgroundSprite.getHeight() / 2);

		// Each game-over text gets an eleven-character buffer from its placeholder; the listener
		// in checkIsAway fills them.
		gameoverTimeText = new ChangeableText(0, 0, mFont, "Time: XXXXX", "Time: XXXXX".length());
		scaleSprite(gameoverTimeText);
		gameoverTimeText.setPosition(CAMERA_WIDTH / 2 - gameoverTimeText.getWidth() / 2, CAMERA_HEIGHT / 2 - 45 * SCALE);
		gameoverTimeText.setColor(unSelectR, unSelectG, unSelectB);
		
		gameoverMoveText = new ChangeableText(0, 0, mFont, "Move: XXXXX", "Move: XXXXX".length());
		scaleSprite(gameoverMoveText);
		gameoverMoveText.setPosition(CAMERA_WIDTH / 2 - gameoverMoveText.getWidth() / 2, CAMERA_HEIGHT / 2 - 15 * SCALE);
		gameoverMoveText.setColor(unSelectR, unSelectG, unSelectB);
		
		gameoverScoreText = new ChangeableText(0, 0, mFont, "Score: XXXXX", "Score: XXXXX".length());
		scaleSprite(gameoverScoreText);
		gameoverScoreText.setPosition(CAMERA_WIDTH / 2 - gameoverScoreText.getWidth() / 2, CAMERA_HEIGHT / 2 + 15 * SCALE);
		gameoverScoreText.setColor(unSelectR, unSelectG, unSelectB);

		//-----------------------------------------------------------------------
		final ButtonClickStates newgameItem = new ButtonClickStates(OVER_NEWGAME, newgameItemTextureRegion);
		scaleSprite(newgameItem);
		newgameItem.setPosition(CAMERA_WIDTH / 2 - newgameItem.getWidth() / 2, CAMERA_HEIGHT / 2 + 45 * SCALE);

		gameoverMenu = new MenuScene(this.mCamera);
		gameoverMenu.getTopLayer().addEntity(overMenuBackgroundSprite);
		gameoverMenu.getTopLayer().addEntity(gameoverTimeText);
		gameoverMenu.getTopLayer().addEntity(gameoverMoveText);
		gameoverMenu.getTopLayer().addEntity(gameoverScoreText);
		
		gameoverMenu.addMenuItem(newgameItem);
		//-----------------------------------------------------------------------
		gameoverMenu.setBackgroundEnabled(false);
		gameoverMenu.setOnMenuItemClickListener(this);

		//-----------------------------------------------------------------------
		optionMenu = new MenuScene(this.mCamera);
		final Sprite optionBackground = new Sprite(0, 0, mMenuBackgroundTextureRegion);
		scaleSprite(optionBackground);
		optionBackground.setPosition(CAMERA_WIDTH / 2 - optionBackground.getWidth() / 2, CAMERA_HEIGHT / 2 - optionBackground.getHeight() / 2);

		//-----------------------------------------------------------------------
		soundItem = new ButtonClickStates(OPTION_SOUND, soundSwitchTextureRegion);
		scaleSprite(soundItem);
		soundItem.setPosition(CAMERA_WIDTH / 2 - soundItem.getWidth() / 2, CAMERA_HEIGHT / 2 - 45 * SCALE);
		// Starts the switch in the state read from preferences.
		soundItem.setState(isNeedSound);
		
		final ButtonClickStates leaderboardItem = new ButtonClickStates(OPTION_LEADERBOARD, leaderboardTextureRegion);
		scaleSprite(leaderboardItem);
		leaderboardItem.setPosition(CAMERA_WIDTH / 2 - leaderboardItem.getWidth() / 2, CAMERA_HEIGHT / 2 - 15 * SCALE);
		
		final ButtonClickStates achievementsItem = new ButtonClickStates(OPTION_ACHIEVEMENTS, achievementsTextureRegion);
		scaleSprite(achievementsItem);
		achievementsItem.setPosition(CAMERA_WIDTH / 2 - achievementsItem.getWidth() / 2, CAMERA_HEIGHT / 2 + 15 * SCALE);
		
		final ButtonClickStates howtoplayItem = new ButtonClickStates(OPTION_HOWTOPLAY, howtoplayTextureRegion);
		scaleSprite(howtoplayItem);
		howtoplayItem.setPosition(CAMERA_WIDTH / 2 - howtoplayItem.getWidth() / 2, CAMERA_HEIGHT / 2 + 45 * SCALE);

		optionMenu.getTopLayer().addEntity(optionBackground);
		optionMenu.addMenuItem(soundItem);
		optionMenu.addMenuItem(leaderboardItem);
		optionMenu.addMenuItem(achievementsItem);
		optionMenu.addMenuItem(howtoplayItem);
		//-----------------------------------------------------------------------
		optionMenu.setBackgroundEnabled(false);
		optionMenu.setOnMenuItemClickListener(this);

		// Shown by onLicensing when BaseInfo refuses a deal.
		mLicensingMenu = new MenuScene(mCamera);
		final Sprite licensingBackgroundSprite = new Sprite(0, 0, mMenuBackgroundTextureRegion);
		scaleSprite(licensingBackgroundSprite);
		licensingBackgroundSprite.setPosition(CAMERA_WIDTH / 2 - licensingBackgroundSprite.getWidth() / 2, CAMERA_HEIGHT / 2 - licensingBackgroundSprite.getHeight() / 2);
		
		final Sprite sorrySprite = new Sprite(0, 0, mSorryTextureRegion);
		sorrySprite.setPosition(CAMERA_WIDTH / 2 - sorrySprite.getWidth() / 2, CAMERA_HEIGHT - licensingBackgroundSprite.getX() + 10 * SCALE);
		
		final Sprite sorryHintSprite = new Sprite(0, 0, mEmptyHintTextureRegion);
		scaleSprite(sorryHintSprite);
		sorryHintSprite.setPosition(CAMERA_WIDTH / 2 - sorryHintSprite.getWidth() / 2, (float)(CAMERA_HEIGHT / 2.5));

		//-----------------------------------------------------------------------
		final ButtonClickStates okHintItem = new ButtonClickStates(EXIT_CANCEL, okItemTextureRegion);
		scaleSprite(okHintItem);
		okHintItem.setPosition(CAMERA_WIDTH / 2 - okHintItem.getWidth() / 2, CAMERA_HEIGHT / 2 + 50);

		mLicensingMenu.getTopLayer().addEntity(licensingBackgroundSprite);
		mLicensingMenu.getTopLayer().addEntity(sorryHintSprite);
		mLicensingMenu.addMenuItem(okHintItem);
		//-----------------------------------------------------------------------
		mLicensingMenu.setBackgroundEnabled(false);
		mLicensingMenu.setOnMenuItemClickListener(this);
	}
	
	@Override
	public void onLoadComplete() {
		
	}

	/**
	 * 初始化所有卡牌
	 * 
	 * @param color
	 */
	private void initAllCard(int color) {
		// Builds one 104-card set for 1, 2 or 4 suits and stores a clone; cards start at the
		// origin with the back image, and each holds its face region cut from mCardTexture at
		// column value - 1 and row suit - 1.
		mAllCardList.clear();
		// Random starting suit 1 to 4; this runs once per set in onLoadResources, so the suit
		// stays fixed while the activity lives.
		int mCardColor = new Random().nextInt(4) + 1; // Color
		int mCardValue = 1; // Value: 1 - 13

		// One suit: 8 passes of values 1 to 13 give 104 cards, all in mCardColor.
		if (color == 1) { // 一种花色
			for (int j = 0; j < 8; j++) {
				for (int i = 1; i < 14; i++) {
					final Card mCardSprite = new Card(0,
							0, CARDWIDTH, CARDHEIGHT, mCardGroundTextureRegion.clone()); // 初始化卡牌精灵
					mCardSprite.setmCardColor(mCardColor);
					mCardSprite.setmCardValue(mCardValue);
					TextureRegion t = TextureRegionFactory.extractFromTexture(
							mCardTexture, (i - 1) * CARDWIDTH,
							(mCardColor - 1) * CARDHEIGHT,
							CARDWIDTH, CARDHEIGHT);

					mCardSprite.setmCardOriginalTextureRegion(t);
					temp.add(mCardSprite);

					// Only i = 13 resets the value here, so each pass yields 1 to 13.
					if (i % 13 == 0) { // 值复原(每13次为一个轮回)
						mCardValue = 1;
					} else {
						mCardValue++;
					}
				}
				mAllCardList.addAll(temp);
				temp.clear();
			}
			// ArrayList.clone is shallow, so the snapshot holds the same Card objects.
			oneArray = (ArrayList<Card>) mAllCardList.clone();
		} else if (color == 2) { // 两种花色
			// Two suits: 4 passes of 26 cards, with the value resetting at i = 13 and i = 26.
			boolean isChangeColor = true;
			for (int j = 0; j < 4; j++) {
				for (int i = 1; i < 27; i++) {
					// At j = 2 the suit moves by 2 and wraps past 4 (e.g. 3 becomes 1), and
					// isChangeColor keeps this to once, so 52 cards share each suit.
					if (j > 1 && isChangeColor) { // j = 2 时换成另一花色
						mCardColor = mCardColor + 2;
						if (mCardColor > 4) {
							mCardColor = mCardColor - 4;
						}
						isChangeColor = false;
					}

					final Card mCardSprite = new Card(0, 0, CARDWIDTH, CARDHEIGHT, mCardGroundTextureRegion); // 初始化卡牌精灵
					mCardSprite.setmCardColor(mCardColor);
					mCardSprite.setmCardValue(mCardValue);
					mCardSprite.setmCardOriginalTextureRegion(TextureRegionFactory
							.extractFromTexture(mCardTexture, (mCardValue - 1)
									* CARDWIDTH,
									(mCardColor - 1) * CARDHEIGHT,
									CARDWIDTH, CARDHEIGHT));
					temp.add(mCardSprite);

					if (i % 13 == 0) { // 值复原(每13次为一个轮回)
						mCardValue = 1;
					} else {
						mCardValue++;
					}
				}
				mAllCardList.addAll(temp);
				temp.clear();
			}
			twoArray = (ArrayList<Card>) mAllCardList.clone();
		} else if (color == 4) { // 四种花色
			// Four suits: 2 passes of 52 cards; after every 13 the suit advances and wraps from 4
			// to 1, so each suit appears twice in all.
			for (int j = 0; j < 2; j++) {
				for (int i = 1; i < 53; i++) {

					final Card mCardSprite = new Card(0, 0, CARDWIDTH, CARDHEIGHT, mCardGroundTextureRegion); // 初始化卡牌精灵
					mCardSprite.setmCardColor(mCardColor);

					// ----------------------------------
					mCardSprite.setmCardValue(mCardValue);
					mCardSprite.setmCardOriginalTextureRegion(TextureRegionFactory
							.extractFromTexture(mCardTexture, (mCardValue - 1)
									* CARDWIDTH,
									(mCardColor - 1) * CARDHEIGHT,
									CARDWIDTH, CARDHEIGHT));
					// ----------------------------------

					temp.add(mCardSprite);

					if (i % 13 == 0) { // 换个花色, 值复原(每13次为一个轮回)
						mCardValue = 1;
						mCardColor++;
						if (mCardColor > 4) {
							mCardColor = 1;
						}
					} else {
						mCardValue++;
					}
					// Adds each card to the set as soon as it is made, keeping creation order.
					mAllCardList.addAll(temp);
					temp.clear();
				}
			}

			fourArray = (ArrayList<Card>) mAllCardList.clone();
		}
	}

	/** 初始化开牌(牌堆) */
	private void initTurnOffCard(boolean isSamePuzzle) {
		// Deals 44 random cards round-robin over columns 1 to 10; the column index cycles with
		// subscript.
		int subscript = 1; // 开牌计数（堆）
		int index;

		Random random = new Random();
		mAllCardList.clear();
		// Replaces mAllCardList with a fresh clone of the set for the current suit count.
		if (mCardColorCount == 1) {
			mAllCardList = (ArrayList<Card>) oneArray.clone();
		} else if (mCardColorCount == 2) {
			mAllCardList = (ArrayList<Card>) twoArray.clone();
		} else if (mCardColorCount == 4) {
			mAllCardList = (ArrayList<Card>) fourArray.clone();
		}

		// Each index is drawn from the shrinking list (104 choices for the first card, 61 for the
		// last) and recorded; a replay gives the same cards only by removing in the same order
		// from the same starting list.
		if (!isSamePuzzle) {
			randomList.clear();
			for (int i = 1; i < INITTURNOFFCOUNT+1; i++) { // 位置
				index = random.nextInt(mAllCardList.size()); // 防止范围越界
				randomList.add(index); // 记录下来

				final Card card = mAllCardList.get(index);
				final Anchor mAnchor = BaseInfo.mAnchorList.get(subscript);

				mAnchor.appendCard(card);
				mAllCardList.remove(card);

				// The reset after i = 10, 20, 30 and 40 makes columns 1 to 4 get 5 cards and
				// columns 5 to 10 get 4: 20 + 24 = 44.
				if (i % HEAPCOUNT == 0) {// 需要角标为1
					subscript = 1;
				} else {
					subscript++;
				}
				mMainScene.getTopLayer().addEntity(card);
			}
		} else {
			// Replay path reuses the recorded indices, valid because mAllCardList starts from the
			// same snapshot order.
			for (int i = 1; i < INITTURNOFFCOUNT + 1; i++) {
				index = randomList.get(i - 1);
				final Card card = mAllCardList.get(index);
				final Anchor mAnchor = BaseInfo.mAnchorList.get(subscript);

				mAnchor.appendCard(card);
				mAllCardList.remove(card);

				if (i % HEAPCOUNT == 0) {// 需要角标为1
					subscript = 1;
				} else {
					subscript++;
				}
				mMainScene.getTopLayer().addEntity(card);
			}
		}
	}

	/** 初始化准备牌(牌堆) */
	private void initReadyCard(boolean isSamePuzzle) {
		// Moves the 60 cards left after initTurnOffCard into deck groups 1 to 6, ten each, stacked
		// on the bottom-left deck slot.
		int subscript = 1; // 开牌计数（堆）
		int index;

		Random random = new Random();

		if (!isSamePuzzle) {
			readyRandomList.clear();
			// Indices come from the remaining list, 60 choices down to 1, and are recorded for
			// replay.
			for (int i = 1; i < (CARDCOUNT - INITTURNOFFCOUNT) + 1; i++) { // 位置
				index = random.nextInt(mAllCardList.size()); // 防止范围越界
				readyRandomList.add(index); // 记录下来

				final Card card = mAllCardList.get(index);
				card.setPosition(0, CAMERA_HEIGHT - card.getHeight());// 最低Y
				// Group 1 gets z-index -1 and group 6 gets -6, so the group dealt first draws on
				// top.
				card.setZIndex(-subscript);

				BaseInfo.addToDeck(subscript, card);
				mAllCardList.remove(card);

				// After every tenth card the next group begins; the last increment, to 7, gets no
				// cards.
				if (i % HEAPCOUNT == 0) {
					subscript++; // 下一组
					
				}
				mMainScene.getTopLayer().addEntity(card);
			}
		} else {
			for (int i = 1; i < (CARDCOUNT - INITTURNOFFCOUNT) + 1; i++) {
				index = readyRandomList.get(i - 1);
				final Card card = mAllCardList.get(index);
				card.setPosition(0, CAMERA_HEIGHT - card.getHeight());// 最低Y
				card.setZIndex(-subscript);

				BaseInfo.addToDeck(subscript, card);
				mAllCardList.remove(card);

				if (i % HEAPCOUNT == 0) {
					subscript++; // 下一组
					
				}
				mMainScene.getTopLayer().addEntity(card);
			}
		}

		// Sorting applies the z-indices set above.
		mMainScene.getTopLayer().sortEntities();
	}

	/** 划拉发牌(得判断是否有需要加入的Card) */
	private void onLicensing() {
		// Deals the next deck group if a deal is allowed, otherwise shows the empty-column
		// overlay; the isLicensing flag blocks a second deal while one is running.
		if (isLicensing) {
			// When BaseInfo refuses, the else branch shows mLicensingMenu instead of dealing.
			if (BaseInfo.isCanOnLicensing()) { // 可以发牌
				// readyCardCount runs from 1 to 6; once it reaches 7 nothing is dealt, but the
				// overlay is still closed.
				if (readyCardCount < 7) { // 最多发6次
					if (isNeedSound) {
						dealSound.play();
					}
					countLicensing = 0;
					isLicensing = false;
					// The first deal drops the count from 6 to 5; at 0 the counter text is
					// cleared.
					deckCount--;
					if (deckCount > 0) {
						deckCountText.setText("" + deckCount);
					} else {
						deckCountText.setText("");
					}
					ArrayList<Card> deck = BaseInfo.mDeckList.get(readyCardCount);
					// Card i of the group goes to column i + 1, face up, and the layer is
					// re-sorted so it draws above the column.
					for (int i = 0; i < deck.size(); i++) { // 依次把deck中的牌发到各列
						Card card = deck.get(i);
						BaseInfo.mAnchorList.get(i + 1).appendCard(card);
						card.onTurnOn();
						mMainScene.getTopLayer().sortEntities();
						countLicensing++;
						// Dealing is allowed again once ten cards have been placed.
						if (countLicensing == HEAPCOUNT) {
							isLicensing = true;
						}
					}
					readyCardCount++;
					// Hints are rebuilt and undo history dropped, so no undo reaches back past a
					// deal.
					getHintList();
					mUndoList.clear();
					// Every column is checked, because any dealt card may complete a run.
					for (int i = 1; i < HEAPCOUNT + 1; i++) {
						checkIsAway(i);
					}
				}

				// Closes whatever overlay is open, such as the in-game menu when dealing came from
				// MENU_DEAL.
				mMainScene.back();
			} else {
				// Any open overlay is closed first so the empty-column overlay replaces it.
				if (mMainScene.hasChildScene()) {
					mMainScene.back();
				}
				mMainScene.setChildScene(mLicensingMenu, false,
						true, true);
			}
		}
	}

	/**
	 * MENU toggles the in-game menu; BACK closes an overlay or, with none open, undoes the latest
	 * move; U undoes without touching overlays; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean handled;
		if (pKeyCode == KeyEvent.KEYCODE_MENU
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (mMainScene.hasChildScene()) {
				mMainScene.back();
			} else {
				mMainScene.setChildScene(mMenu, false, true,
						true);
			}
			handled = true;
		} else if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (mMainScene.hasChildScene()) {
				mMainScene.back();
			} else {
				if (mUndoList.size() > 0) { // 如果撤销记录大于0
					undoClickCount++;
					// The newest record sits at the end of the list.
					Undo undo = mUndoList.get(mUndoList.size() - 1);
					undo(undo);
					// BACK undo counts through moveCard(true, false): move count + 1, score - 10.
					moveCard(true, false);
					mUndoList.remove(undo);
					mMainScene.getLayer(1).sortEntities();
				}
			}
			handled = true;
		} else if (pKeyCode == KeyEvent.KEYCODE_U
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (mUndoList.size() > 0) { // 如果撤销记录大于0

				// The U key reverts the move but leaves move count and score unchanged, as
				// moveCard is not called here.
				undoClickCount++;
				Undo undo = mUndoList.get(mUndoList.size() - 1);
				undo(undo);

				mUndoList.remove(undo);
				mMainScene.getLayer(1).sortEntities();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(pKeyCode, pEvent);
		}
		return handled;
	}
	
	/** 触摸发牌窗口 */
	private void onTouchedLicensing(float x, float y) {
		// The deck area is the bottom-left rectangle one card in size, ignored when this press
		// picked up a card.
		if (x > 0 && x < CARDWIDTH && y > CAMERA_HEIGHT - CARDHEIGHT
				&& y < CAMERA_HEIGHT && !hasCard) {
			onLicensing();
		}
		// The hint area runs in x from the hint sprite's left edge to the screen edge, and in y
		// from one sprite height above the bottom to the bottom.
		if (x > CAMERA_WIDTH - hintSprite.getWidth() - hintSprite.getWidth()/2 && x < CAMERA_WIDTH
				&& y > CAMERA_HEIGHT - hintSprite.getHeight()
				&& y < CAMERA_HEIGHT) {
			hint();
		}
	}
	
	/**
	 * Down selects a column and a movable card or run, move drags it and highlights the column
	 * below, and up hands the drop to TouchedListener when a move happened; every event is
	 * consumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch (pSceneTouchEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = pSceneTouchEvent.getX(); // 获得绝对X座标
			downY = pSceneTouchEvent.getY(); // 获得绝对Y座标
			// A result of 0 means the touch is outside every column.
			line = TouchedListener.getTouchedLine(downX, downY); // 获得点击列

			touchedCard = TouchedListener.getTouchedCard(downX, downY); // 获得点击的卡牌
			// Column layout and highlights are reset before the new pickup is evaluated.
			arrangementAllTAnchor();
			recoveryAllCardColor();// 恢复所有卡牌的颜色
			/*----------------------------拿牌----------------------------*/
			if (line > 0) {
				fAnchor = (SpiderAnchor) BaseInfo.mAnchorList.get(line); // 获得锚对象

				if (touchedCard != null) {
					hasCard = true; // 有牌
				}
				fAnchor.tensileAnchor(touchedCard); // 拉伸点击的锚
				// Only a card accepted by the column's isCanMove can be dragged.
				isCanMove = fAnchor.isCanMove(touchedCard);

				if (isCanMove) { // 能够移动牌
					moveCards = fAnchor.getCanMoveCards(touchedCard);

					if (moveCards != null) { // 不空说明点击的卡牌后面也有牌,与之并行
						for (int i = 0; i < moveCards.size(); i++) { // 移动重新排位
							Card mCard = moveCards.get(i);
							// Z-indices 99, 100, 101, ... keep the run's order while it draws
							// above everything.
							mCard.setZIndex(i + MAXZINDEX);
						}
						cardX = touchedCard.getX();
						cardY = touchedCard.getY();
					} else if (touchedCard != null && moveCards == null) { // 只有当前卡牌
						touchedCard.setZIndex(MAXZINDEX);
						cardX = touchedCard.getX();
						cardY = touchedCard.getY();
					} else {
						touchedCard = null;
					}
					// 对移动的card位置提前进行重新排位
					mMainScene.getTopLayer().sortEntities();
				}
			}

			// Checked after pickup, so hasCard can keep a card tap from also dealing.
			onTouchedLicensing(downX, downY);
			break;
		case MotionEvent.ACTION_UP:
			float upX = pSceneTouchEvent.getX(); // 获得绝对X座标
			float upY = pSceneTouchEvent.getY(); // 获得绝对Y座标

			// A drop needs an allowed pickup, a touched card and at least one move event; a plain
			// tap leaves cards in place.
			if (isCanMove && touchedCard != null && isMoving) {
				unTintLine(lastLine);
				// On a successful move, the sound plays, lastLine (the column under the pointer at
				// the last move event) is checked for a finished run, and hints are rebuilt.
				if (TouchedListener.movingCard(upX, upY, touchedCard, fAnchor,
						line)) {
					if (isNeedSound) {
						moveSound.play();
					}
					checkIsAway(lastLine);
					getHintList();
				}
			}

			// Drag flags are reset on every release, whatever the outcome.
			hasCard = false;
			isCanMove = false;
			isMoving = false;
			break;
		case MotionEvent.ACTION_MOVE:

			float moveX = pSceneTouchEvent.getX(); // 获得绝对X座标
			float moveY = pSceneTouchEvent.getY(); // 获得绝对Y座标

			int moveLine = TouchedListener.getTouchedLine(moveX, moveY); // 获得点击列
			isMoving = true;
			if (isCanMove) {
				// Highlight follows the pointer: the previous column is cleared when the pointer
				// enters another one.
				if (moveLine != lastLine) {
					unTintLine(lastLine);
				}
				tintLine(moveLine);
				if (moveCards != null) {
					for (int i = 0; i < moveCards.size(); i++) { // 移动重新排位
						Card mCard = moveCards.get(i);
						// Each card keeps its mAnchorSpacing offset below the touched card: with
						// cardY 100, spacing 32 and a drag of 20, cards sit at 120, 152 and 184.
						mCard.setPosition(cardX + (moveX - downX), cardY
								+ mAnchorSpacing * i + (moveY - downY));
					}
				} else if (touchedCard != null && moveCards == null) { // 只有当前卡牌
					touchedCard.setPosition(cardX + (moveX - downX), cardY
							+ (moveY - downY));
				}
				lastLine = moveLine;
			}

			break;
		default:
			break;
		}
		return true;
	}

	/** 整理所有锚(堆列) */
	private void arrangementAllTAnchor() {
		// Calls arrangementAnchor on each column anchor, 1 to 10.
		for (int i = 1; i < HEAPCOUNT + 1; i++) {
			((SpiderAnchor) BaseInfo.mAnchorList.get(i)).arrangementAnchor();
		}
	}

	/** 恢复所有卡牌颜色 */
	private void recoveryAllCardColor() {
		// Clears highlights on every column.
		for (int i = 1; i < HEAPCOUNT + 1; i++) {
			unTintLine(i);
		}
	}

	/** 去掉上一个触摸的lastLine的颜色 */
	private void unTintLine(int line) {
		// Column 0 means no column and is ignored; otherwise release is called on each card of the
		// column.
		if (line > 0){
			Anchor mAnchor = BaseInfo.mAnchorList.get(line);
			for (int i = 0; i < mAnchor.size(); i++) {
				Card card = mAnchor.get(i);
				card.release();
			}
		}
	}

	/** 根据列给锚着色 */
	private void tintLine(int line) {
		// Calls clicked on every card of the column; 0 is ignored.
		if (line > 0) {
			Anchor mAnchor = BaseInfo.mAnchorList.get(line);
			for (int i = 0; i < mAnchor.size(); i++) {
				Card card = mAnchor.get(i);
				card.clicked();
			}
		}
	}
	
	/** 检查是否有卡牌被消除 */
	public void checkIsAway(int line) {
		// Removes the column's top 13 cards when they are face up, share the last card's suit and
		// count 1, 2, ... 13 from the last card inward; then turns the new last card face up.
		if (line != 0) {
			boolean isAway = true;
			SpiderAnchor mSpiderAnchor = (SpiderAnchor) BaseInfo.mAnchorList.get(line);
			int value = 1;
			// A column of 15 cards checks indices 14 down to 2: index 14 must be value 1 and index
			// 2 value 13.
			if (mSpiderAnchor.size() >= COUNTOFHEAP) {
				int color = mSpiderAnchor.getLastCard().getmCardColor();
				for (int i = mSpiderAnchor.size() - 1; i >= mSpiderAnchor
						.size() - COUNTOFHEAP; i--) {
					Card card = mSpiderAnchor.get(i);

					if (value != card.getmCardValue() || !card.isFace() || color != card.getmCardColor()) {
						isAway = false;
						break;
					}
					value++;
				}
			} else {
				isAway = false;
			}
			
			int minCardCount = COUNTOFHEAP;
			if (isAway) { // 消除
				// The animation counter restarts for this run, and undo history is cleared so a
				// removed run cannot be undone.
				awayCard = 1;
				mUndoList.clear();
				// Each pass removes one card and lowers minCardCount, so the bound size() -
				// minCardCount stays at the original size - 13; for 15 cards, i runs from 14 to 2
				// and removes exactly 13.
				for (int i = mSpiderAnchor.size() - 1; i >= mSpiderAnchor.size() - minCardCount; i--, minCardCount--) {
					Card card = mSpiderAnchor.get(i);
					// Z-indices run from -13 for the value-1 card up to -1 for the value-13 card
					// as they stack in the discard spot.
					card.setZIndex(-minCardCount);
					// Each card slides for 0.5 s to x = card width + 2 on the bottom row, next to
					// the deck slot.
					MoveModifier move = new MoveModifier(0.5f, card.getX(), card.getWidth() + 2, card.getY(), CAMERA_HEIGHT - card.getHeight());
					move.setModifierListener(new IModifier.IModifierListener<IShape>() {
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
							// awayCard reaches 13 on the last card's finish; if that run was the
							// eighth, the game-over figures are filled, the clock paused and the
							// overlay shown.
							if (awayCount == 8 && awayCard == COUNTOFHEAP) {
								gameoverTimeText.setText("Time:" + sTime);
								gameoverMoveText.setText("Move:" + moveStep);
								gameoverScoreText.setText("Score:" + score);
								if (stopwatch != null) {
									stopwatch.pause();
								}
								mMainScene.back();
								mMainScene.setChildScene(gameoverMenu, false, true, true);
							}
							awayCard++;
						}
					});

					// The card leaves the column's data at once, before its animation ends.
					mSpiderAnchor.removeCard(card); // 消除数据上的去除
					card.addShapeModifier(move);
				}

				awayCount++;
				if (awayCount > 0) {
					awayCountText.setText(awayCount + "");
				}
				// A removal scores moveCard(false, true): no extra move, score - 1 + 100, a net
				// gain of 99.
				moveCard(false, true);
				
				// Eight runs clear all 104 cards; achievements are checked and the score is sent
				// with mode 0, 1 or 2 for 1, 2 or 4 suits.
				if (awayCount == 8) {
					if (isNeedSound) {
						winSound.play();	
					}
					unlockAchievements();
					int mode = 0;
					if (mCardColorCount == 1) {
						mode = 0;
					} else if (mCardColorCount == 2) {
						mode = 1;
					} else if (mCardColorCount == 4) {
						mode = 2;
					}
					SLDemoUIApplication.setGamePlaySessionMode(mode);
					ScoreloopManagerSingleton.get().onGamePlayEnded(Double.parseDouble("" + score), mode);
				}

				mMainScene.getTopLayer().sortEntities();
			}

			// Runs whether or not a run was removed, so the last card of a non-empty column is
			// always turned face up after a check.
			if (mSpiderAnchor.size() > 0) {
				Card card = mSpiderAnchor.getLastCard();
				card.onTurnOn();
			}
		}
	}

	/**
	 * Static so other classes can rebuild hints; for each column's candidate cards, every column
	 * that accepts a card yields a Hint with source, target, the card and the run below it, and
	 * the cursor is reset to the list size.
	 */
	public static ArrayList<Hint> getHintList(){
		hintList.clear();
		hintCount = 0;
		for (int i = 1; i < HEAPCOUNT + 1; i++) {
			Card card;
			SpiderAnchor mSpiderAnchor = (SpiderAnchor) BaseInfo.mAnchorList.get(i);
			card = mSpiderAnchor.getCanMoveCard();
			if (card != null) {
				ArrayList<Card> cardList = mSpiderAnchor.getCanMoveCardsList(card);
				for (int j = 0; j < cardList.size(); j++) {
					
					for (int k = 1; k < HEAPCOUNT + 1; k++) {
							if (BaseInfo.mAnchorList.get(k).isCanAppendCard(cardList.get(j))) {
								Hint hint = new Hint();
								hint.setFrom(i);
								hint.setTo(k);
								hint.setCard(cardList.get(j));
								hint.setNextCardList(mSpiderAnchor.getCanMoveCardsList(cardList.get(j)));
								hintList.add(hint);
							}
					}
					
				}
			}
		}
		hintCount = hintList.size();
		return hintList;
	}
	
	/** 点击提示信息（动画做的是倒排） */
	private void hint(){
		// Pulses the cards of one hint and then the top card of its target column; repeated
		// presses walk the hint list backwards and wrap.
		if (isNeedSound) {
			hintSound.play();	
		}
		// Counted for the no-hint achievements.
		hintClickCount++;
		// Scale up to 1.2 over 0.3 s, then back to 1.0 in each card's finish listener.
		final ScaleModifier scale = new ScaleModifier(0.3f, 1.0f, 1.2f);
		ScaleModifier scaleRecovery = new ScaleModifier(0.3f, 1.2f, 1.0f);
		// With 3 hints the cursor shows indices 2, 1 and 0, then wraps back to 2.
		if (hintCount > 0) {
			Hint hint = hintList.get(hintCount-1);
			ArrayList<Card> nextCardList = hint.getNextCardList();
			// Every card gets its own clone, since one modifier instance runs on one shape; only
			// the first card's listener pulses the target column.
			for (int i = nextCardList.size()-1; i >=0; i--) {
				final int index = i;// 在动画监听里使用
				Card card = nextCardList.get(i);
				ScaleModifier scaleClone = scale.clone();
				card.addShapeModifier(scaleClone);
				scaleClone.setModifierListener(new IModifier.IModifierListener<IShape>() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						card.addShapeModifier(scaleRecovery.clone());
						if (index == 0 && hint.getTo() != 0) {
							hintToLine(hint.getTo());
						}
					}
				});
			}
			hintCount--;
			if (hintCount == 0) {
				hintCount = hintList.size();
			}
		}
	}

	/** 点击提示出来的目标列 */
	private void hintToLine(int line) {
		// Pulses the last card of the target column, skipping empty columns.
		if (BaseInfo.mAnchorList.get(line).size() > 0){
			final ScaleModifier scale = new ScaleModifier(0.3f, 1.0f, 1.2f);
			final ScaleModifier scaleRecovery = new ScaleModifier(0.3f, 1.2f, 1.0f);
			Card toCard = BaseInfo.mAnchorList.get(line).getLastCard();
			toCard.addShapeModifier(scale);
			scale.setModifierListener(new IModifier.IModifierListener<IShape>() {
				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
					toCard.addShapeModifier(scaleRecovery);
				}
			});
			
		}
	}

	/** 撤销某次操作 */
	private void undo(Undo undo) {
		// Reverts an Undo record by putting its cards back on the source column and removing them
		// from the target.
		if (isNeedSound) {
			undoSound.play();	
		}
		Anchor mFromAnchor = BaseInfo.mAnchorList.get(undo.getFrom());
		Anchor mToAnchor = BaseInfo.mAnchorList.get(undo.getTo());
		ArrayList<Card> cards = undo.getCardList();
		// If the move revealed a card, that card is turned face down before the cards return on
		// top of it; this must precede appendCards while it is still the last card.
		if (undo.isTurnOff()) {
			mFromAnchor.getLastCard().onTurnOff();
		}

		mFromAnchor.appendCards(cards);
		mToAnchor.removeCards(cards);
		mMainScene.getLayer(1).sortEntities();

	}

	/**
	 * Dispatches clicks from every overlay by item ID; unknown IDs report unhandled.
	 */
	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		boolean handled;
		
		switch (pMenuItem.getID()) {
		case NEWGAME_EASY:
			// Easy, medium and hard set the suit count and a fresh shuffle; replay keeps the suit
			// count and the recorded indices.
			isSamePuzzle = false;
			mCardColorCount = 1;
			startNewgame();
			handled = true;
			break;

		case NEWGAME_MEDIUM:
			isSamePuzzle = false;
			mCardColorCount = 2;
			startNewgame();
			handled = true;
			break;

		case NEWGAME_HARD:
			isSamePuzzle = false;
			mCardColorCount = 4;
			startNewgame();
			handled = true;
			break;
			
		case NEWGAME_REPLAY:
			isSamePuzzle = true;
			startNewgame();
			handled = true;
			break;

		case EXIT_OK:
			killMyProcess();
			handled = true;
			break;

		case EXIT_CANCEL:
			mMainScene.back();
			handled = true;
			break;
			
		case OVER_NEWGAME:
			// After a win, new game leads to the difficulty overlay.
			mMainScene.back();
			mMainScene.setChildScene(mainMenu, false, true, true);
			handled = true;
			break;

		case OPTION_LEADERBOARD:
			Intent intent = new Intent(this, LeaderboardsScreenActivity.class);
			// The leaderboard screen opens with mode 0 and leaderboard 0 in its extras.
			intent.putExtra("mode", 0);
			intent.putExtra("leaderboard", 0);
			startActivity(intent);
			handled = true;
			break;
			
		case OPTION_ACHIEVEMENTS:
			final Intent AchievementsIntent = new Intent (this, AchievementsScreenActivity.class);
			startActivity(AchievementsIntent);
			handled = true;
			break;
			
		case OPTION_HOWTOPLAY:
			final Intent howtoplay = new Intent (this, HowToPlayActivity.class);
			startActivity(howtoplay);
			handled = true;
			break;
			
		case MENU_HINT:
			// The hint animation runs only when hints exist; the menu closes either way.
			if (hintList.size() > 0) {
				hint();
			}
			mMainScene.back();
			handled = true;
			break;
			
		case MENU_DEAL:
			// onLicensing closes the menu itself.
			onLicensing();
			handled = true;
			break;
			
		case MENU_OPTION:
			mMainScene.back();
			mMainScene.setChildScene(optionMenu, false, true,
					true);
			handled = true;
			break;
			
		case MENU_EXIT:
			mMainScene.back();
			mMainScene.setChildScene(exitMenu, false, true,
					true);
			handled = true;
			break;
			
		// Toggling sound updates the switch and stores the flag under "isNeedSound" at once.
		case OPTION_SOUND:
			isNeedSound = !isNeedSound;
			soundItem.setState(isNeedSound);
			SharedPreferences pref = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isNeedSound", isNeedSound);
			editor.commit();
			handled = true;
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}
	
	/**
	 * Saves the suit count, resets counters, clock and HUD, then rebuilds the deal inside
	 * runOnUpdateThread on the engine's update thread.
	 */
	private void startNewgame(){
		mMainScene.back();
		SharedPreferences pref = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("poker_color", mCardColorCount);
		editor.commit();
		hintClickCount = 0;
		undoClickCount = 0;
		awayCount = 0;
		readyCardCount = 1;
		moveStep = 0;
		score = 500;
		deckCount = 6;
		resetWatch();
		untieAchievementsFirst = true;
		moveText.setText("move " + moveStep);
		scoreText.setText("score " + score);
		time.setText("00:00");
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Clearing the top layer removes every card and both counters; the counters are
				// added back after dealing.
				mMainScene.getTopLayer().clear();
				BaseInfo.init(CAMERA_WIDTH, CARDWIDTH, CARDHEIGHT, mAnchorY);
				// Card objects are reused between games, so they are returned to face down, z 0
				// and white before the new deal.
				allCardTurnOff();
				initTurnOffCard(isSamePuzzle);
				initReadyCard(isSamePuzzle);

				mMainScene.getTopLayer().addEntity(deckCountText);

				onLicensing();

				// awayCount is 0 here after the reset, so the run counter is cleared.
				if (awayCount > 0) {
					awayCountText.setText(awayCount + "");
				} else {
					awayCountText.setText("");
				}
				mMainScene.getTopLayer().addEntity(awayCountText);
			}
		});
	}
	/**
	 * Resets every card of the current suit set: z-index 0, face down and white tint.
	 */
	private void allCardTurnOff(){
		ArrayList<Card> currentList = null;
		if (mCardColorCount == 1) {
			currentList= (ArrayList<Card>) oneArray.clone();
		} else if (mCardColorCount == 2) {
			currentList= (ArrayList<Card>) twoArray.clone();
		} else if (mCardColorCount == 4) {
			currentList= (ArrayList<Card>) fourArray.clone();
		}
		for (int i = 0; i < currentList.size(); i++) {
			Card card = currentList.get(i);
			card.setZIndex(0);
			card.onTurnOff();
			card.setColor(1, 1, 1);
		}
		
	}
	
	/**
	 * Cancels the stopwatch and ends the whole process rather than just the activity.
	 */
	private void killMyProcess() {
		if (stopwatch != null) {
			stopwatch.cancel();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The clock pauses and resumes with the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (stopwatch != null) {
			stopwatch.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (stopwatch != null) {
			stopwatch.resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Cancels any running stopwatch, then starts a new one with this activity as listener, so only
	 * one drives the clock.
	 */
	private void resetWatch() {
		if (stopwatch != null) {
			stopwatch.cancel();
		}
		stopwatch = new Stopwatch(1000, 0L);
		stopwatch.setListener(this);
		stopwatch.start();
	}

	@Override
	public void onInterval(long gone, long used, long idle, long remaining) {
		// The formatted used time goes to the HUD and to sTime for the game-over text and
		// achievements.
		sTime = Stopwatch.toMinuteStyle(used);
		time.setText(Stopwatch.toMinuteStyle(used));
	}
	
	/**
	 * Static so callers need no instance: a normal move adds 1 step and costs 1, an undo adds 1
	 * step and costs 10, and a removal adds no step and nets +99.
	 */
	public static void moveCard(boolean isUndo, boolean isAway){
		if (!isAway) {
			moveStep++;
		}
		moveText.setText("move " + moveStep);
		
		if (isUndo) {
			score = score - 10;
			scoreText.setText("score " + score);
		} else {
			score--;
			scoreText.setText("score " + score);
		}
		
		if (isAway) {
			score = score + 100;
			scoreText.setText("score " + score);
		}
	}

	/**
	 * Registers this activity as start and submit observer, shows the welcome-back toast, then
	 * sets a normal session in mode 0 before checking that a mode is present.
	 */
	private void initScoreLoopInfo(){
		ScoreloopManagerSingleton.get().setOnStartGamePlayRequestObserver(this);
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		ScoreloopManagerSingleton.get().showWelcomeBackToast(WELCOME_BACK_TOAST_DELAY);

		SLDemoUIApplication.setGamePlaySessionStatus(SLDemoUIApplication.GamePlaySessionStatus.NORMAL);
		SLDemoUIApplication.setGamePlaySessionMode(0);

		if (SLDemoUIApplication.getGamePlaySessionStatus() == SLDemoUIApplication.GamePlaySessionStatus.NORMAL) {
			System.out.println("NORMAL");
		} else {
			System.out.println("NOT NORMAL");
		}
		
		// Throws IllegalStateException if the application reports no mode.
		if (null == SLDemoUIApplication.getGamePlaySessionMode()) {
			throw new IllegalStateException("no mode received");
		}
	}
	
	@Override
	public void onScoreSubmit(final int status, final Exception error) {
		SLDemoUIApplication.setGamePlaySessionStatus(SLDemoUIApplication.GamePlaySessionStatus.NORMAL);

		_submitStatus = status;
		startActivityForResult(new Intent(this, ShowResultOverlayActivity.class), SHOW_RESULT);
	}

	@Override
	public void onStartGamePlayRequest(final Integer mode) {
		// A challenge request switches the session to challenge with the requested mode.
		SLDemoUIApplication.setGamePlaySessionStatus(SLDemoUIApplication.GamePlaySessionStatus.CHALLENGE);
		SLDemoUIApplication.setGamePlaySessionMode(mode);
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// After the result overlay, any submit status except 3 opens the post-score overlay and
		// status 3 finishes the activity; other request codes are ignored.
		switch (requestCode) {
			case SHOW_RESULT:
				if (_submitStatus != 3) {
					startActivityForResult(new Intent(this, PostScoreOverlayActivity.class), POST_SCORE);
				} else {
					finish();
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * Awards at most one achievement per group on the first call of a game, and only once
	 * achievements have loaded; any award clears the flag, so later calls in that game do nothing.
	 */
	private void unlockAchievements(){
        if (achievements != null && untieAchievementsFirst) {
        	// Completion award by suit count: 1, 2 and 4 suits map to "id1", "id2" and "id3".
        	if (mCardColorCount == 1) {
				ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id1").getAward().getIdentifier(), true, true);
				untieAchievementsFirst = false;
			} else if (mCardColorCount == 2) {
				ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id2").getAward().getIdentifier(), true, true);
				untieAchievementsFirst = false;
			} else if (mCardColorCount == 4) {
				ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id3").getAward().getIdentifier(), true, true);
				untieAchievementsFirst = false;
			} 
			
        	// Awarded only if the game used no undo and no hint.
        	if (undoClickCount == 0 && hintClickCount == 0 && mCardColorCount == 1) {
        		ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id4").getAward().getIdentifier(), true, true);
        		untieAchievementsFirst = false;
        	} else if(undoClickCount == 0 && hintClickCount == 0 && mCardColorCount == 2){
        		ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id5").getAward().getIdentifier(), true, true);
        		untieAchievementsFirst = false;
        	} else if(undoClickCount == 0 && hintClickCount == 0 && mCardColorCount == 4){
        		ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id6").getAward().getIdentifier(), true, true);
        		untieAchievementsFirst = false;
        	}
        	
        	// Score thresholds are 1200, 1100 and 1000 for 1, 2 and 4 suits; 500 + 8 * 99 - 60
        	// moves = 1232 passes for one suit.
        	if (score > 1200 && mCardColorCount == 1) {
        		ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id7").getAward().getIdentifier(), true, true);
        		untieAchievementsFirst = false;
			} else if(score > 1100 && mCardColorCount == 2){
        		ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id8").getAward().getIdentifier(), true, true);
        		untieAchievementsFirst = false;
			} else if(score > 1000 && mCardColorCount == 4){
        		ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id9").getAward().getIdentifier(), true, true);
        		untieAchievementsFirst = false;
			}
			
        	// Minutes are the part of sTime before the first colon, so "04:37" gives 4; limits are
        	// under 5, 8 and 10 minutes for 1, 2 and 4 suits.
        	int min = Integer.parseInt(sTime.split(":")[0]);
        	if (min < 5 && mCardColorCount == 1) {
        		ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id10").getAward().getIdentifier(), true, true);
        		untieAchievementsFirst = false;
			} else if(min < 8 && mCardColorCount == 2){
        		ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id11").getAward().getIdentifier(), true, true);
        		untieAchievementsFirst = false;
			} else if (min < 10 && mCardColorCount == 4) {
				ScoreloopManagerSingleton.get().achieveAward(manager.getAchievement("id12").getAward().getIdentifier(), true, true);
				untieAchievementsFirst = false;
			}
        }
	}
}
