/*
 * Holds a screen's root layout group along with its atlas and editor fields, and looks actors up
 * by name in it. The two-argument lookup also sets the found actor's touchability.
 * disableTransform turns transform off on the root and on every nested group.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.HashSet;
import java.util.Set;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/** Base of the screens: the scene built from a CocoStudio layout and lookups in it. */
public class CocosUtil {
	protected TextureAtlas atlas;
	protected Set<TextureAtlas> set = new HashSet<TextureAtlas>();
	protected CocoStudioUIEditor editor;
	protected Group scene;

	public Actor findActor(String name) {
		return scene.findActor(name);
	}

	public Actor findActor(String name, Touchable touchable) {
		Actor actor = findActor(name);
		actor.setTouchable(touchable);
		return actor;
	}

	protected void disableTransform() {
		disableTransform(scene);
	}

	private static void disableTransform(Group group) {
		group.setTransform(false);
		// The recursion reaches groups at any depth; plain actors have no transform flag to
		// change.
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Group) {
				disableTransform((Group) actor);
			}
		}
	}
}
