/*
 * Extends libGDX's Game to start the app and hold resources shared by all screens. create() sets
 * up Box2D and the settings, turns music and sound off on desktop, loads the loading-screen assets
 * synchronously, shows a LoadScreen and installs one static InputMultiplexer that screens add to
 * or detach. Static getters create shared batches and renderers on first use. Platform actions
 * such as ads, rating, purchases and notifications go to an optional GameListener. Each of those
 * calls does nothing when no listener is set, and most show-ad calls are also skipped when the
 * player is ad-free.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.TimeUtils;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.fphoenix.rube.Box2dLoader;
import com.fphoenix.rube.Drawer;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.screen.BaseScreen;
import com.jalnolia.stickman.screen.LoadScreen;
import com.jalnolia.utils.DeviceUtil;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.PlatformUtil;
import com.jalnolia.utils.Tutorial;

public class StickManGame extends Game {

    SpriteBatch batch;
    /**
     * Static so the static getter can hand out one batch to all callers; dispose() resets it to
     * null.
     */
    static PolygonSpriteBatch polygonSpriteBatch;
    /**
     * Stays null until create() runs, so calling addInputProcesser or clearInputMultiplexer
     * earlier throws a NullPointerException.
     */
    private static InputMultiplexer multiplexer;
    private AdListener adListener;

    private static Box2dLoader box2dLoader;
    private static SkeletonRenderer renderer;
    private static Drawer drawer;
    private GameListener gameListener;

    BitmapFont font;

    BaseScreen curScreen;

    private Tutorial tutorial;

    @Override
    public void create() {
        Box2D.init();
        DeviceUtil.checkDevice();
        Setting.init();
        // Desktop runs write music and sound as off into Setting on every start, whatever was
        // saved.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Setting.setMusicOn(false);
            Setting.setSoundOn(false);
        }
        PlatformUtil.getServerTime();
        Asset.instance.loadLoadScreenRes();
        // Blocks until every queued asset is loaded, so the LoadScreen built next can use the
        // load-screen resources at once.
        Asset.instance.getManager().finishLoading();

        curScreen = new LoadScreen(this);
        setScreen(curScreen);

        multiplexer = new InputMultiplexer();
        // All input goes through the multiplexer, and screens register their processors through
        // addInputProcesser.
        Gdx.input.setInputProcessor(multiplexer);
        // The Android back key reaches the processors instead of closing the app.
        Gdx.input.setCatchBackKey(true);
        AudioProcess.perpare();
        // addNotification only forwards when a GameListener is already set, otherwise nothing is
        // scheduled here.
        if (Setting.isNotifactionOn()) {
            addNotification();
        }
    }

    public static void addInputProcesser(InputProcessor inputProcesser) {
        multiplexer.addProcessor(inputProcesser);
    }

    public static void clearInputMultiplexer() {
        multiplexer.clear();
    }

    /**
     * Detaching the multiplexer keeps its processors, so resumeInputMultiplexer restores the same
     * input handling.
     */
    public static void pauseInputMultiplexer() {
        Gdx.input.setInputProcessor(null);
    }

    public static void resumeInputMultiplexer() {
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public void render() {
        // The buffer is cleared to opaque black every frame before the current screen draws.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        super.render();
        // Audio is updated after the screen has rendered, once per frame.
        AudioProcess.update(this);
    }

    private void debug() {
        batch.begin();

        long time = TimeUtils.nanoTime();
        float delta = (float) (TimeUtils.nanoTime() - time) / 1000000000;

        time = TimeUtils.nanoTime();
        float render = (float) (TimeUtils.nanoTime() - time) / 1000000000;

        // The font is shrunk only for this line and reset to 1 afterwards, so later text drawn
        // with it keeps normal size.
        font.getData().setScale(0.6f);
        font.draw(batch, "fps:" + Gdx.graphics.getFramesPerSecond() + ", update: " + delta + ", render: " + render, 0, 20);

        font.getData().setScale(1);
        batch.end();
    }

    /**
     * The batch is made on first request, and dispose() frees it only if it was ever created.
     */
    public SpriteBatch getBatch() {
        if (batch == null) {
            batch = new SpriteBatch();
        }
        return batch;
    }

    public static PolygonSpriteBatch getPolygonSpriteBatch() {
        if (polygonSpriteBatch == null) {
            polygonSpriteBatch = new PolygonSpriteBatch();
        }
        return polygonSpriteBatch;
    }

    /**
     * This loader, the SkeletonRenderer and the Drawer below are static singletons made on first
     * call, and dispose() neither frees nor resets them.
     */
    public static Box2dLoader getBox2dLoader() {
        if (box2dLoader == null) {
            box2dLoader = new Box2dLoader();
        }
        return box2dLoader;
    }

    public static SkeletonRenderer getRenderer() {
        if (renderer == null) {
            renderer = new SkeletonRenderer();
        }
        return renderer;
    }

    public static Drawer getDrawer() {
        if (drawer == null) {
            drawer = new Drawer();
        }
        return drawer;
    }

    public Tutorial getTutorial() {
        if (tutorial == null) {
            tutorial = new Tutorial();
        }
        return tutorial;
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public void closeFullScreenAdExit() {
        if (gameListener != null) {
            gameListener.closeFullScreenAdExit();
        }
    }

    /**
     * The analytics call runs even when the ad itself is skipped for being ad-free or having no
     * listener.
     */
    public void showFullScreenAdExit() {
        if (gameListener != null && !Setting.isAdFree()) {
            gameListener.showFullScreenAdExit();
        }
        FlurryUtils.Ads_show();
    }

    public void closeFeatureView() {
        if (gameListener != null) {
            gameListener.closeFeatureView();
        }
    }

    public void showFeatureView() {
        if (gameListener != null && !Setting.isAdFree()) {
            gameListener.showFeatureView();
        }
    }

    public void showFeatureView(int x, int y, int width, int height) {
        if (gameListener != null && !Setting.isAdFree()) {
            gameListener.showFeatureView(x, y, width, height);
        }
    }

    public void showFullScreenAd(String tag) {
        if (gameListener != null && !Setting.isAdFree()) {
            gameListener.showFullScreenAd();
        }
        FlurryUtils.Ads_show();
    }

    /**
     * Reports false when no listener is set, as do isFullScreenShow and isNetworkAvailable.
     */
    public boolean isFullScreenSmallReday() {
        return gameListener != null ? gameListener.isFullScreenSmallReday() : false;
    }

    public boolean isFullScreenShow() {
        return gameListener != null ? gameListener.ifFullScreenAdShow() : false;
    }

    public void closeFullScreenAd() {
        if (gameListener != null) {
            gameListener.closeFullScreenAd();
        }
    }

    public void rate() {
        if (gameListener != null) {
            gameListener.rate();
        }
    }

    public void cancelNotification() {
        if (gameListener != null) {
            gameListener.cancelNotification();
        }
    }

    public void buy(int id) {
        if (gameListener != null) {
            gameListener.buy(id);
        }
    }

    public void addNotification() {
        if (gameListener != null) {
            gameListener.addNotification();
        }
    }

    public void showMoreGames() {
        if (gameListener != null) {
            gameListener.showMoreGames();
        }
    }

    @Override
    public void resume() {
        // update() casts the current screen to BaseScreen, so a screen must be set and must be a
        // BaseScreen by the time the app resumes.
        super.resume();
        Gdx.app.log("Wheel Dismount", "resume");
        update();
    }

    @Override
    public void dispose() {
        Gdx.app.log("Wheel Dismount", "dispose game");
        // Game.dispose hides the current screen before audio and batches are released.
        super.dispose();
        AudioProcess.clear();
        if (batch != null) {
            batch.dispose();
        }
        if (polygonSpriteBatch != null) {
            polygonSpriteBatch.dispose();
            // Nulled so that a game created again makes a new batch in its own GL context.
            polygonSpriteBatch = null;
        }
    }

    public void update() {
        Gdx.app.log("Wheel Dismount", "upadte");
        ((BaseScreen) getScreen()).update();
    }

    /**
     * Goes to the separate AdListener from setAdListener, not to the GameListener.
     */
    public void fullScreenAdClosed() {
        if (adListener != null) {
            adListener.fullScreenAdclosed();
        }
    }


    public boolean isNetworkAvailable() {
        return gameListener != null ? gameListener.isNetworkAvailable() : false;
    }


    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }


    /**
     * Hooks the game forwards platform requests to; each wrapper method above checks that it is
     * set.
     */
    public interface GameListener {
        void showFullScreenAd();
        void showFullScreenAdExit();
        boolean isFullScreenSmallReday();
        boolean ifFullScreenAdShow();
        void closeFullScreenAd();
        void closeFullScreenAdExit();
        void showFeatureView();
        void showFeatureView(int x, int y, int width, int height);
        void closeFeatureView();
        void rate();
        void addNotification();
        void cancelNotification();
        void buy(int id);
        void showMoreGames();

        boolean isNetworkAvailable();
    }

    /**
     * Callback for the close of a full-screen ad, reached through fullScreenAdClosed().
     */
    public interface AdListener {
        void fullScreenAdclosed();
    }
}
