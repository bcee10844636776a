/*
 * Each switch flips the saved value in Setting, applies its side effect, and relabels itself; the
 * labels start from the saved values when the dialog is built.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;

/** Music, sound and notification switches, saved through Setting. */
public class SettingDialog extends BaseDialog {
	SettingDialogListener listener;

	public SettingDialog() {
		super("setting");
		state("btn_music", Setting.isMusicOn());
		state("btn_sound", Setting.isSoundOn());
		state("btn_noti", Setting.isNotifactionOn());
		onClick("btn_music", new Runnable() {
			@Override
			public void run() {
				boolean on = !Setting.isMusicOn();
				Setting.setMusicOn(on);
				// Music is always stopped first, and turning it on restarts only the menu track,
				// whatever was playing before.
				AudioProcess.stopMusic();
				if (on) {
					AudioProcess.playMusicLoop("menu");
				}
				state("btn_music", on);
			}
		});
		onClick("btn_sound", new Runnable() {
			@Override
			public void run() {
				// Sound changes only the saved flag; no audio call is made here.
				Setting.setSoundOn(!Setting.isSoundOn());
				state("btn_sound", Setting.isSoundOn());
			}
		});
		onClick("btn_noti", new Runnable() {
			@Override
			public void run() {
				boolean on = !Setting.isNotifactionOn();
				Setting.setNotifactionOn(on);
				// The saved flag changes even with no listener; only the platform callback is
				// skipped.
				if (listener != null) {
					if (on) {
						listener.notificationOn();
					} else {
						listener.notiticationOff();
					}
				}
				state("btn_noti", on);
			}
		});
	}

	/** The switch's own label (its last child) reads ON or OFF. */
	private void state(String name, boolean on) {
		// Needs the switch to be a Group whose last child is a Label; any other shape throws a
		// ClassCastException.
		Label label = (Label) ((Group) findActor(name)).getChildren().peek();
		label.setAlignment(Align.center);
		label.setText(on ? "ON" : "OFF");
	}

	public void setListener(SettingDialogListener listener) {
		this.listener = listener;
	}

	public interface SettingDialogListener {
		void notificationOn();

		void notiticationOff();
	}
}
