// Stands in for the CocoStudio UI library for libGDX (no registry serves it).
package org.freyja.libgdx.cocostudio.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Collection;
import java.util.Map;

public class CocoStudioUIEditor {
	private final FileHandle json;
	private final Map<String, BitmapFont> fonts;
	private final Collection<TextureAtlas> atlases;

	/**
	 * The ttfs and defaultFont arguments are ignored in this stub, so labels use only the given
	 * bitmap fonts, unlike the library, which builds fonts from those TTF files.
	 */
	public CocoStudioUIEditor(FileHandle json, Map<String, FileHandle> ttfs, Map<String, BitmapFont> bitmapFonts,
			FileHandle defaultFont, Collection<TextureAtlas> atlases) {
		this.json = json;
		this.fonts = bitmapFonts;
		this.atlases = atlases;
	}

	public Group createGroup() {
		return (Group) build(new JsonReader().parse(json).get("widgetTree"));
	}

	private Actor build(JsonValue w) {
		String type = w.getString("classname");
		JsonValue o = w.get("options");
		Color color = new Color(o.getInt("colorR", 255) / 255f, o.getInt("colorG", 255) / 255f, o.getInt("colorB", 255) / 255f, 1);
		float width = o.getFloat("width", 0), height = o.getFloat("height", 0);
		boolean touch = o.getBoolean("touchAble", false);
		Actor actor;
		if (type.equals("ImageView")) {
			actor = image(o, color);
		} else if (type.equals("Label")) {
			actor = label(o, color);
			width = o.getFloat("width", actor.getWidth());
			height = o.getFloat("height", actor.getHeight());
		} else {
			// Every classname other than ImageView and Label becomes a plain Group in this stub,
			// Button included, drawn as an image plus centred text, unlike the library, which
			// builds its own widget for each CocoStudio type.
			Group group = new Group();
			if (type.equals("Button")) {
				if (o.has("fileNameData")) {
					Image image = image(o, color);
					image.setSize(width, height);
					image.setTouchable(Touchable.disabled);
					group.addActor(image);
				}
				if (o.has("text")) {
					Label label = label(o, new Color(1, 1, 1, 1));
					label.setPosition((width - label.getWidth()) / 2, (height - label.getHeight()) / 2);
					label.setTouchable(Touchable.disabled);
					group.addActor(label);
				}
			}
			for (JsonValue c = w.get("children") == null ? null : w.get("children").child; c != null; c = c.next) {
				group.addActor(build(c));
			}
			actor = group;
		}
		actor.setName(o.getString("name", null));
		actor.setBounds(o.getFloat("x", 0), o.getFloat("y", 0), width, height);
		actor.setOrigin(width / 2, height / 2);
		actor.setVisible(o.getBoolean("visible", true));
		actor.setTouchable(touch ? Touchable.enabled : actor instanceof Group ? Touchable.childrenOnly : Touchable.disabled);
		return actor;
	}

	private Image image(JsonValue o, Color color) {
		JsonValue file = o.get("fileNameData");
		Image image = new Image(new TextureRegionDrawable(region(file == null ? "white" : file.getString("path"))));
		image.setColor(color);
		return image;
	}

	private Label label(JsonValue o, Color color) {
		BitmapFont font = fonts.get(o.getString("fontName", ""));
		Label label = new Label(o.getString("text", ""), new Label.LabelStyle(font != null ? font : fonts.values().iterator().next(), color));
		label.pack();
		return label;
	}

	private TextureRegion region(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.lastIndexOf('.') >= 0) name = name.substring(0, name.lastIndexOf('.'));
		for (TextureAtlas atlas : atlases) {
			TextureRegion r = atlas.findRegion(name);
			if (r != null) return r;
		}
		Gdx.app.error("CocoStudioUIEditor", "no region " + name);
		return null;
	}
}
