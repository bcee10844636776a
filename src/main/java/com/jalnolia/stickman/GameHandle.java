/*
 * Runs one ride of the game on top of a Box2D world. The constructor builds the world, the
 * particle pools and the props, level and checkpoint helpers, and loadGame then adds the scenery,
 * enemies, vehicle, scene and driver and registers this object as the world's contact listener.
 * Each frame, act calls update, which steps the world at a fixed step and runs queued runnables
 * and pending body and joint destruction first; draw then renders everything through the game
 * camera. A state machine (loading, loadfinish, gaming, pause, saveme, end) gates input, sound and
 * contact handling, and end sends a finished ride either to the save-me dialog or to game over.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.Pool;
import com.fphoenix.rube.JsonLoader;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.SavemeDialog;
import com.jalnolia.stickman.dialogs.StoreDialog;
import com.jalnolia.stickman.objects.Bike;
import com.jalnolia.stickman.objects.BloodEffect;
import com.jalnolia.stickman.objects.CheckPointUtil;
import com.jalnolia.stickman.objects.EnemyHandle;
import com.jalnolia.stickman.objects.GameObject;
import com.jalnolia.stickman.objects.MotoBike;
import com.jalnolia.stickman.objects.Mountains;
import com.jalnolia.stickman.objects.PickUp;
import com.jalnolia.stickman.objects.Relo;
import com.jalnolia.stickman.objects.Scene;
import com.jalnolia.stickman.objects.Scooter;
import com.jalnolia.stickman.objects.Tank;
import com.jalnolia.stickman.objects.Vehicle;
import com.jalnolia.stickman.objects.props.PropsHandle;
import com.jalnolia.stickman.screen.GameScreen;
import com.jalnolia.stickman.screen.GameScreenAnni;
import com.jalnolia.stickman.screen.LevelHandle;
import com.jalnolia.utils.ADUtil;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.DeviceUtil;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MyRandom;
import com.jalnolia.utils.Point;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * As a scene2d Actor it is driven by the stage's act and draw calls; as the ContactListener it
 * passes each world callback on to the GameObject stored as each body's user data.
 */
public class GameHandle extends Actor implements ContactListener {
	
	public enum GameState {
		loading, loadfinish, gaming, pause, saveme, end
	}

	public enum EndState {
		oilOff, carBroken, reloDie, success
	}

	/**
	 * Static, so it outlives a single handle: it counts consecutive failed endings, and end resets
	 * it on a success or when the third failure forces the tutorial.
	 */
	public static int failureTimes = 0;

	/**
	 * Shared by every handle; effects are taken in addBloodEffect and returned in update once
	 * their own update reports false.
	 */
	public static Pool<BloodEffect> bloodEffectPool = new Pool<BloodEffect>() {

		@Override
		protected BloodEffect newObject() {
			return new BloodEffect();
		}
	};
	
	private Vector2 tmpVector=new Vector2();
	StickManGame game;
	protected GameState state = GameState.loading;
	/**
	 * Work queued here runs in processRunnables before the next world step, outside any Box2D step
	 * or callback, while the world is not locked.
	 */
	LinkedList<Runnable> runnables = new LinkedList<Runnable>();
	private World world;
	private OrthographicCamera camera = new OrthographicCamera(
			800f / WorldConfig.RAITO,
			480f / WorldConfig.RAITO);
	/**
	 * Joints and bodies waiting to be destroyed; callbacks can only queue them, and removeRunnable
	 * destroys them between steps.
	 */
	HashSet<Joint> removeJoints = new HashSet<Joint>();
	HashSet<Body> removeBodies = new HashSet<Body>();
	/**
	 * Holds every joint ever queued and is never cleared, so a joint queued in two frames is still
	 * destroyed only once.
	 */
	HashSet<Joint> jointRemoved = new HashSet<Joint>();
	/**
	 * Keeps the batch's own projection during draw so it can be restored for the rest of the
	 * stage.
	 */
	private Matrix4 batchMatrix4 = new Matrix4();
	float bullettime = 1f;
	boolean isBulletTime = false;
	
	public DelayedRemovalArray<BloodEffect> bloodEffects = new DelayedRemovalArray<BloodEffect>();
	protected Vector2 start = new Vector2();
	protected Vector2 endPosition = new Vector2();
	EndState endState = EndState.success;
	
	SavemeDialog savemeDialog;
	public boolean playSound = true;
	int effectNum = 50;
	Vector3 tmpVector3 = new Vector3();
	int saveTimes = 0;
	
	/**
	 * Destroys joints before bodies because Box2D destroys a body's joints along with it, so the
	 * other order could destroy a joint that is already gone.
	 */
	Runnable removeRunnable = new Runnable() {

		@Override
		public void run() {
			if (removeJoints.size() != 0
					|| removeBodies.size() != 0) {
				for (Joint joint : removeJoints) {
					world.destroyJoint(joint);
				}
				removeJoints.clear();

				for (Body body : removeBodies) {
					world.destroyBody(body);
				}
				removeBodies.clear();
			}
		}
	};

	public Vehicle vehicle;
	Relo relo;
	Scene scene;
	EnemyHandle enemyHandle;
	Mountains mountains;
	Box2DDebugRenderer renderer;
	public ParticleEffect effect;
	ParticleEffectPool effectPool;
	PropsHandle propsHandle;
	protected LevelHandle levelHandle;
	CheckPointUtil checkPointUtil;
	/**
	 * initConfig must run first so Config.reloId is set before any vehicle or driver is built.
	 */
	public GameHandle(StickManGame game) {
		this.game = game;
		initConfig();
		// World gravity points down along y; tmpVector is only used for scratch here.
		world = new World(tmpVector.set(0, -8f), true);
		World.setVelocityThreshold(0.2f);
		renderer=new Box2DDebugRenderer();
		effect = new ParticleEffect();
        effect.getEmitters().clear();
        effect.load(Gdx.files.internal("test"), Asset.instance.game);
        effect.setDuration(1);
        // The pool starts with 10 effects and keeps at most 20 free ones.
        effectPool = new ParticleEffectPool(effect, 10, 20);
        propsHandle=new PropsHandle(this);
        levelHandle = new LevelHandle(this);
        checkPointUtil = new CheckPointUtil(this);
        // The static camera offset is reset so a value left over from an earlier handle does not
        // carry over.
        Constant.CAMERAOFFSETY = 0f;
        initBloodEffect();
    }

	/** Warms up the blood effect and particle pools. */
	private void initBloodEffect() {
		// Every effect is obtained before any is freed, so each obtain creates a new object; on
		// freeAll the particle pool keeps only its maximum of 20 of the 50, while the blood pool
		// keeps all 50.
		Array<BloodEffect> bloodEffects=new Array<BloodEffect>();
		Array<ParticleEffectPool.PooledEffect> effectArray=new Array<ParticleEffectPool.PooledEffect>();
		for (int i = 0; i < effectNum; i++) {
			BloodEffect bloodEffect = bloodEffectPool.obtain();
			bloodEffects.add(bloodEffect);
			effectArray.add(effectPool.obtain());
		}
		effectPool.freeAll(effectArray);
		bloodEffectPool.freeAll(bloodEffects);
	}

	private void initConfig() {
		// The menu subclass always uses reloId 0 instead of the saved one.
		if (this instanceof GameHandleMenu) {
			Config.reloId = 0;
		} else {
			Config.reloId = Setting.getReloId();
		}
		ADUtil.levelBegion();
	}

	/**
	 * Picks the Vehicle subclass by the name at VehicleConfig.CARID and falls back to the base
	 * Vehicle for any other name. The same name selects the data file, so "tank" loads
	 * data/vehicle/tank.json.
	 */
	public void loadVehicle() {
		if (Constant.VEHICLE_NAME[VehicleConfig.CARID].equals("bike")) {
			vehicle=new Bike(this);
		}else if (Constant.VEHICLE_NAME[VehicleConfig.CARID].equals("motobike")) {
			vehicle=new MotoBike(this);
		}else if (Constant.VEHICLE_NAME[VehicleConfig.CARID].equals("tank")) {
			vehicle=new Tank(this);
		}else if (Constant.VEHICLE_NAME[VehicleConfig.CARID].equals("pickup")) {
			vehicle=new PickUp(this);
		}else if (Constant.VEHICLE_NAME[VehicleConfig.CARID]
				.equals("scooter")) {
			vehicle = new Scooter(this);
		}else {
			vehicle=new Vehicle(this);
		}
		vehicle.loadData(JsonLoader.load("data/vehicle/"
				+ Constant.VEHICLE_NAME[VehicleConfig.CARID] + ".json"));
	}

	/**
	 * Skipped entirely on devices flagged Poor. If nextInt(2) yields 0 or 1, the sound is Blood01
	 * or Blood02, and playSound plays it only while gaming.
	 */
	public void addBloodEffect(Body body, float angle) {
		if (DeviceUtil.state==DeviceUtil.DeviceState.Poor) {
			return;
		}
		BloodEffect effect = bloodEffectPool.obtain();
		effect.setData(body, effectPool.obtain(), angle);
		bloodEffects.add(effect);
		int index = MyRandom.getInstance().nextInt(2) + 1;
		playSound("Blood0" + index, 1);
	}

	public Scene getScene() {
		return scene;
	}

	public void loadComplete() {
		// Only a handle that is still loading moves to loadfinish, so a late call cannot undo
		// gaming or end.
		if (state == GameState.loading) {
			state = GameState.loadfinish;
		}
	}
	public void setState(GameState state) {
		this.state = state;
	}

	private GameState oldState;

	/**
	 * Returns true when the game is paused afterwards, including when it was already paused.
	 * oldState remembers whether the game was gaming or loadfinish so that resumeGame can go back
	 * to it; saveme, end and loading are never paused.
	 */
	public boolean pauseGame() {
		if (state == GameState.gaming || state == GameState.loadfinish) {
			oldState = state;
			state = GameState.pause;
			AudioProcess.pauseAllSound();
			return true;
		} else if (state == GameState.pause) {
			return true;
		} else {
			return false;
		}
	}

	public boolean resumeGame() {
		if (state == GameState.pause) {
			state = oldState;
			AudioProcess.playAllSound();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs the vehicle, so it can only be called after loadVehicle.
	 */
	public void setStartPosition(Vector2 startPosition) {
		this.vehicle.setStartPosition(startPosition);
		this.start.set(startPosition);
	}

	public void setEndPosition(Vector2 endPosition) {
		this.endPosition.set(endPosition);
	}

	public Vector2 getStartPosition() {
		return start;
	}

	public Vector2 getendPosition() {
		return endPosition;
	}

	protected void loadScene() {
		scene = new Scene(this);
		// Map1.json is loaded and placed at the world origin with angle 0.
		scene.loadData(JsonLoader.load("Map1.json"));
		scene.load(new Vector2(0, 0), 0);
	}
	public void start() {
		state=GameState.gaming;
		vehicle.start();
		levelHandle.start();
	}


	/** Shows a damage score at the screen position of the given world point. */
	public void addDamageScore(float x,float y,int score) {
		if (game.getScreen() instanceof GameScreen) {
			tmpVector3.set(x, y, 0f);
			// project converts the world point to screen coordinates in place using the camera's
			// current matrices; other screen types get no score.
			camera.project(tmpVector3);
			((GameScreen)game.getScreen()).addDamageScore(tmpVector3.x, tmpVector3.y, score);
		}
	}

	/**
	 * Order matters: the vehicle exists before the scene is loaded, the driver is added after the
	 * scene, and relo is only available once loadDriver has run.
	 */
	public void loadGame() {
		mountains = new Mountains(camera);
		enemyHandle = new EnemyHandle(this);
		loadVehicle();
		loadScene();
		vehicle.loadDriver();
		world.setContactListener(this);
		
		relo = vehicle.getRelo();
		relo.setUpdateCamera(true);
	}

	private void processRunnables() {
		// Pending destruction runs before the queued runnables, so a reset never sees bodies that
		// were queued for removal.
		removeRunnable.run();
		if (runnables.size() != 0) {
			Iterator<Runnable> iterator = runnables.iterator();
			while (iterator.hasNext()) {
				iterator.next().run();
			}
			runnables.clear();
		}
	}

	public void postRunnable(Runnable runnable) {
		runnables.add(runnable);
	}

	float worldTime;

	float stateTime;
	@Override
	public void act(float delta) {
		// super.act still runs while paused, so delayed actions such as the save-me dialog timer
		// keep counting.
		super.act(delta);
		if (state != GameState.pause) {
			update(delta);
		}
	}

	public void end(EndState endState) {
		// A second ending while the dialog or game over is pending is ignored, so failureTimes
		// grows once per ride.
		if (state == GameState.end || state == GameState.saveme) {
			return;
		}
		this.endState = endState;
		AudioProcess.stopAllSound();
		relo.setUpdateCamera(false);
		Score.end();
		if (endState != EndState.success) {
			failureTimes++;
		} else {
			failureTimes = 0;
		}
		boolean tutorial = Setting.checkTutorial_notpassTutorial();
		// After three consecutive failures the tutorial is forced, if it has been settled fewer
		// than 3 times, and the count starts again from 0.
		if (!tutorial && failureTimes == 3 && Setting.getSettleTutorialTimes() < 3) {
			tutorial = true;
			failureTimes=0;
		}
		
		// Reaches saveme only when the ride failed and no tutorial applies; success and tutorial
		// endings go to game over after 2 seconds.
		if (endState != EndState.success && (endState == EndState.success || !tutorial)) {
			saveme(endState);
		} else {
			gameover(endState, 2f, tutorial);
		}
		((GameScreenAnni) game.getScreen()).endOilRemind();
	}

	

	/**
	 * saveTimes counts every save-me shown by this handle and is passed to the dialog. The dialog
	 * opens 1 second later through an actor action; closing the store returns control to it,
	 * sameme resets the ride, and gameover ends it after 0.5 seconds.
	 */
	private void saveme(final EndState endState) {
		if (state == GameState.saveme) {
			return;
		}
		state = GameState.saveme;
		saveTimes++;
		addAction(Actions.sequence(Actions.delay(1f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				savemeDialog=(SavemeDialog) ((GameScreen)game.getScreen()).showDialog(SavemeDialog.class);
				savemeDialog.setSavemeTimes(saveTimes);
				savemeDialog.setSavemeDialogListener(new SavemeDialog.SavemeDialogListener() {
					
					@Override
					public void showStoreDialog() {
						StoreDialog dialog=(StoreDialog) ((GameScreen)game.getScreen()).showDialog(StoreDialog.class);
						dialog.setStoreDialogListener(new StoreDialog.StoreDialogListener() {
							
							@Override
							public void buy(int productID) {
								game.buy(productID);
							}

							@Override
							public void showLimitSale() {
								((GameScreen)game.getScreen()).showLimitSaleDialog();
							}
						});
						dialog.addListener(new BaseDialog.DialogAdapter() {
							@Override
							public void close() {
								super.close();
								savemeDialog.resume();
							}
							@Override
							public void update(boolean isShow) {
								super.update(isShow);
								savemeDialog.update();
							}
						});
					}
					
					@Override
					public void sameme() {
						GameHandle.this.reset();
					}
					
					@Override
					public void gameover() {
						GameHandle.this.gameover(endState, 0.5f, false);
					}
				});
			}
		})));
	}

	private void gameover(final EndState endState, float time, final boolean tutorial) {
		// Being in saveme does not block this, so the dialog's gameover choice still ends the
		// ride.
		if (state == GameState.end) {
			return;
		}
		state = GameState.end;

		// The first-finish flag is set only once, on the first successful run of level 0.
		if (endState == EndState.success && Config.levelId == 0 && !Setting.isFinish_level()) {
			FlurryUtils.newbie("3-finish_level_1");
			Setting.setFinish_level(true);
		}
		levelHandle.end();
		addAction(Actions.sequence(Actions.delay(time),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				((GameScreen)game.getScreen()).end(endState, tutorial);
			}
		})));
	}

	public void addDamage(int damage) {
		((GameScreen)game.getScreen()).addDamage(damage);
	}
	
	/**
	 * At most one world step runs per frame, and leftover time carries over: with step S and a
	 * delta of 2.5S, one step runs and 1.5S remains for the next frame.
	 */
	protected void update(float delta) {
		worldTime += delta;
		if (isBulletTime) {
			stateTime += delta;
		}
		if (stateTime > bullettime) {
			isBulletTime = false;
		}
		if (worldTime > WorldConfig.WORLD_STEPTIME) {
			processRunnables();
			// While loading, queued runnables still run but nothing is updated or stepped.
			if (state == GameState.loading) {
				return;
			}
			if (state == GameState.gaming) {
				Score.update();
				checkPointUtil.update(camera.position.x);
			}
			scene.update(delta);
			vehicle.update(delta);
			enemyHandle.update(delta);
			propsHandle.update(delta);
			// The world always advances by the fixed step, while the game objects above receive
			// the raw frame delta.
			world.step(WorldConfig.WORLD_STEPTIME, 10, 10);
			worldTime -= WorldConfig.WORLD_STEPTIME;
			Score.update();
		}
		// begin and end let effects be removed while the loop is still iterating; each finished
		// effect returns its particle effect and itself to their pools.
		bloodEffects.begin();
		for (BloodEffect effect : bloodEffects) {
			if (!effect.update()) {
				effectPool.free((ParticleEffectPool.PooledEffect) effect.particleEffect);
				bloodEffectPool.free(effect);
				bloodEffects.removeValue(effect, true);
			}
		}
		bloodEffects.end();
		updateCamera(delta);
	}

	protected void updateCamera(float delta) {
		CameraUtil.update(camera);
	}

	public float getSceneHeight(float x) {
		return scene.getHeight(x);
	}

	public float getSceneAngle() {
		return scene.getAngle();
	}
	public World getWorld() {
		return world;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (state==GameState.loading) {
			return;
		}
		camera.update();
		mountains.draw(batch);
		batchMatrix4.set(batch.getProjectionMatrix());
		batch.setProjectionMatrix(camera.combined);
		scene.draw(batch,StickManGame.getPolygonSpriteBatch());
		vehicle.draw(batch, 1);
		if (enemyHandle!=null) {
			enemyHandle.draw(batch);
		}
		float delte=Gdx.graphics.getDeltaTime();
		for (BloodEffect effect : bloodEffects) {
			effect.draw(batch, delte);
		}
		batch.setProjectionMatrix(batchMatrix4);
	}


	private void debugRender() {
		// The batch is ended so the debug renderer can draw on its own and then started again for
		// later actors.
		game.getBatch().end();
		renderer.render(world, camera.combined);
		game.getBatch().begin();
	}

	public EnemyHandle getEnemyHandle() {
		return enemyHandle;
	}

	/**
	 * Driving input is ignored in every state but gaming, including loadfinish and pause.
	 */
	public void accelerate() {
		if (state == GameState.gaming) {
			vehicle.accelerate();
		}
	}

	public void brake() {
		if (state == GameState.gaming) {
			vehicle.brake();
		}
	}

	/**
	 * The reset is queued so the vehicle is moved between world steps, never inside one; a handle
	 * still in loadfinish stays there.
	 */
	public void reset() {
		postRunnable(new Runnable() {

			@Override
			public void run() {
				vehicle.reset();
				Score.restart();
				if (state!=GameState.loadfinish) {
					state = GameState.gaming;
				}
				relo.setUpdateCamera(true);
			}
		});

	}

	public void prePose() {
		vehicle.prePose();
	}

	public void nextPose() {
		vehicle.nextPose();
	}

	public void coast() {
		vehicle.coast();
	}

	public GameState getState() {
		return state;
	}

	@Override
	public void beginContact(Contact contact) {
		// Every body in this world must carry a GameObject as user data, or these casts fail. The
		// flag tells each object whether it was fixture A.
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();

		((GameObject) bodyA.getUserData()).beginContact(contact, true);
		((GameObject) bodyB.getUserData()).beginContact(contact, false);
	}

	@Override
	public void endContact(Contact contact) {
		// Unlike beginContact, each fixture is null-checked before its body is used.
		Fixture fixtureA = contact.getFixtureA();
		if (fixtureA != null) {
			Body bodyA = fixtureA.getBody();
			((GameObject) bodyA.getUserData()).endContact(contact, true);
		}
		Fixture fixtureB = contact.getFixtureB();
		if (fixtureB != null) {
			Body bodyB = fixtureB.getBody();
			((GameObject) bodyB.getUserData()).endContact(contact, false);
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		// Collision impulses are not passed on during loadfinish, so nothing reacts to the vehicle
		// settling before start.
		if (state!=GameState.loadfinish) {
			Body bodyA = contact.getFixtureA().getBody();
			Body bodyB = contact.getFixtureB().getBody();
			((GameObject) bodyA.getUserData()).postSolve(contact, impulse, true);
			((GameObject) bodyB.getUserData()).postSolve(contact, impulse, false);
		}
	}

	public int getDamage() {
		return Constant.CAR_DEMAGE[VehicleConfig.CARID];
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public void remove(Joint joint) {
		if (jointRemoved.add(joint)) {
			removeJoints.add(joint);
		}
	}

	public void remove(Body body) {
		// A body queued twice before the next step is destroyed once, because the set drops
		// duplicates.
		removeBodies.add(body);
	}

	public void playSound(String name, float volume) {
		// Sounds play only while gaming and while playSound is on, so blood and impacts during
		// loading, pause or end stay silent.
		if (state == GameState.gaming && playSound) {
			AudioProcess.playSound(name, volume);
		}
	}

	public boolean playSoundLoop(String name) {
		if (state == GameState.gaming && playSound) {
			return AudioProcess.playSoundLoop(name);
		}
		return false;
	}

	public void stopSoundLoop(String name) {
		AudioProcess.stopSoundLoop(name);
	}

	public PropsHandle getPropsHandle() {
		return propsHandle;
	}

	public LevelHandle getLevelHandle() {
		return levelHandle;
	}

	public EndState getEndState() {
		return endState;
	}

	public void addCheckPoint(Vector2 position) {
		checkPointUtil.addCheckPoint(position);
	}
	
	public Point getCheckPoint() {
		return checkPointUtil.getCheckPoint();
	}
	

	public float getOil() {
		return checkPointUtil.getOil();
	}
	
	public void dispose() {
		if (world != null) {
			// The world is nulled so that a second dispose does nothing, the debug renderer included.
			world.dispose();
			world = null;
			renderer.dispose();
		}
	}
}
