/*
 * Runs one on-screen tutorial step at a time, gated by the global Config.tutorialing flag and
 * skipped for ids that Setting already marks finished. The strong modes dim the screen with a
 * layer and lift the target actor onto the stage above it, keeping its on-screen place. An
 * optional pulsing hand can point at the actor, or, in the weak mode, float alone without dimming.
 * A touch on the target, hand or stage fires endListener, which records completion, notifies the
 * listener and restores the actor to its old parent, position and z-order.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.objects.BaseActor;

import java.util.HashMap;

public class Tutorial {
	Group actorParent;
	Stage stage;
	Actor actorTutorial;
	//事件产生前的层次
	int actorIndex = 0;
	//事件产生前，actorTutorial的位置
	Vector2 oldPosition = new Vector2();
	//引导层
	Image layer;
	//手
	BaseActor hand;
	//引导时附加的动作
	Action action;
	int tutorialId = -1;
	/**
	 * Shared by every mode; on the first touch it detaches itself from whichever actor it was
	 * attached to, then ends the current tutorial.
	 */
	ClickListener endListener = new ClickListener() {
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
			//停止接受点击事件
			event.getListenerActor().removeListener(this);
			endTutorial(tutorialId);
			return super.touchDown(event, x, y, pointer, button);
		}
	};
	//临时坐标
	Vector2 tmpVector = new Vector2();
	
	/**
	 * Field initializers run before the constructor body, so Asset.instance.ui must already be
	 * loaded when a Tutorial is created.
	 */
	TextureAtlas atlas = Asset.instance.ui;
	
	TutorialListener listener;
	
	public void setListener(TutorialListener listener) {
		this.listener = listener;
	}
	
	public Tutorial(){
		HashMap<String, BitmapFont> map = new HashMap<String, BitmapFont>();
		for (int i = 0; i < Asset.instance.fonts.length; i++) {
			map.put(Asset.FONT_NAME[i], Asset.instance.fonts[i]);
		}
		NinePatch patch = new NinePatch(atlas.findRegion("white"), 1, 1, 1, 1);
		layer = new Image(patch);
		// Covers x from -5 to 805 and y from -5 to 485 in stage units.
		layer.setSize(810, 490);
		layer.setPosition(-5, -5);
		layer.setColor(0, 0, 0, 0.6f);
		//阻拦点击事件
		layer.setTouchable(Touchable.enabled);
		
		hand = new BaseActor(atlas.findRegion("hand_tutorial"));
	}
	/**
	 * 开始引导
	 * @param tutorialId
	 * @param actor
	 * @param stage
	 */
	public boolean addTutorial(int tutorialId, Actor actor, Stage stage){
		return addTutorial(tutorialId, actor, stage, null);
	}
	/**
	 * Weak mode: no dimming layer and an untouchable hand, so any touch that reaches the stage
	 * root ends the tutorial; no actor is moved, so interruption has nothing to restore.
	 */
	public boolean addTutorialWeak(int tutorialId, Stage stage, float x, float y){
		boolean started = !Setting.isTutorialFinished(tutorialId) && !Config.tutorialing;
		if (started) {
			Config.tutorialing = true;
			Gdx.app.log("Tutorial", "tutorial begin tutorialId : " + tutorialId);
			this.stage = stage;
			stage.addListener(endListener);
			hand.setPosition(x, y);
			this.tutorialId = tutorialId;
			hand.setTouchable(Touchable.disabled);
			layer.setVisible(false);
			hand.getListeners().clear();
			hand.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.3F), Actions.scaleTo(1, 1, 0.3F))));
			stage.addActor(hand);
		}
		return started;
	}
		
	/**
	 * 引导
	 */
	public boolean addTutorial(int tutorialId, Actor actor, Stage stage, Action action){
		boolean started = !Setting.isTutorialFinished(tutorialId) && !Config.tutorialing;
		if (started) {
			Config.tutorialing = true;
			Gdx.app.log("Tutorial", "tutorial begin tutorialId : " + tutorialId);
			// Detaches a hand left over from an earlier weak tutorial.
			hand.remove();
			this.action = action;
			this.tutorialId = tutorialId;
			this.stage = stage;
			layer.setVisible(true);
			// The layer goes on the stage before the actor, so the actor is drawn above it.
			stage.addActor(layer);
			// Parent and z-index are read before stage.addActor reparents the actor.
			actorIndex = actor.getZIndex();
			actorParent = actor.getParent();
			tmpVector.set(0, 0);
			// Turns the actor's local origin into stage coordinates; placing the actor there keeps
			// it visually still after it moves to the stage root.
			actor.localToStageCoordinates(tmpVector);
			// oldPosition stays in the old parent's coordinates for the later restore.
			oldPosition.set(actor.getX(), actor.getY());
			actor.setPosition(tmpVector.x, tmpVector.y);
			stage.addActor(actor);
			actor.addListener(endListener);
			actorTutorial = actor;
			if (action != null) {
				actor.addAction(action);
			}
		}
		return started;
	}
	/**
	 * 带手势的引导
	 */
	public boolean addTutorialHand(int tutorialId, Actor actor, Stage stage, Action action, float dx, float dy){
		boolean started = !Setting.isTutorialFinished(tutorialId) && !Config.tutorialing;
		if (started) {
			Config.tutorialing = true;
			Gdx.app.log("Tutorial", "tutorial begin tutorialId : " + tutorialId);
			this.action = action;
			this.tutorialId = tutorialId;
			layer.setVisible(true);
			stage.addActor(layer);
			tmpVector.set(0, 0);
			//获取相对于stage的坐标
			actor.localToStageCoordinates(tmpVector);
			actorTutorial = actor;
			oldPosition.set(actor.getX(), actor.getY());
			actor.setPosition(tmpVector.x, tmpVector.y);
			actorParent = actor.getParent();
			actorIndex = actor.getZIndex();
			//移动hand
			tmpVector.add(dx, dy);
			//接受事件
			hand.setTouchable(Touchable.enabled);
			hand.setPosition(tmpVector.x, tmpVector.y);
			stage.addActor(actor);
			stage.addActor(hand);
			hand.getListeners().clear();
			hand.addListener(endListener);
			actor.addListener(endListener);
			hand.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.3F), Actions.scaleTo(1, 1, 0.3F))));
			// The actor's listeners, endListener among them, are copied to the hand so tapping the
			// hand acts like tapping the actor.
			for (int i = 0; i < actor.getListeners().size; i++) {
				EventListener listener = actor.getListeners().get(i);
				hand.addListener(listener);
			}
			if (action != null) {
				// Here the optional action runs on the hand, and is cleared with the hand's other
				// actions on interruption.
				hand.addAction(action);
			}
		}
		return started;
	}
	/**
	 * 结束引导
	 * @param tutorialId
	 */
	public boolean endTutorial(int tutorialId){
		// Only the currently running id can be ended; any other id returns false and changes
		// nothing.
		if (this.tutorialId != tutorialId) {
			return false;
		}
		//完成引导
		if (tutorialId != 9) {
			Setting.finishTutorial(tutorialId);
		}
		if (listener != null) {
			// Must run before interruptTutorial, which sets listener to null; a listener therefore
			// has to be set again for each tutorial.
			listener.tutorialEnd();
		}
		//中断引导
		interruptTutorial();
		Gdx.app.log("Tutorial", "tutorial finish tutorialId : " + tutorialId);
		return true;
	}
	/**
	 * 中断引导
	 */
	public void interruptTutorial(){
		if (actorTutorial == null) {

		}else {
			actorTutorial.setPosition(oldPosition.x, oldPosition.y);
			// Z-index is set after re-adding, because addActor places the actor last among its
			// siblings.
			actorParent.addActor(actorTutorial);
			actorTutorial.setZIndex(actorIndex);
			actorTutorial.removeListener(endListener);
			if (action != null) {
				actorTutorial.removeAction(action);
			}
		}
		hand.remove();
		hand.getActions().clear();
		layer.remove();
		// Clears the global flag so the next add call can start.
		Config.tutorialing = false;
		
		actorParent = null;
		actorTutorial = null;
		action = null;
		actorIndex = -1;
		tutorialId = -1;
		listener = null;
	}
	public interface TutorialListener{
		//引导开始触发
		void tutorialStart();
		//引导结束触发
		void tutorialEnd();
		
	}
}
