/*
 * Ties a pooled particle effect to a body. setData aims and places it, draw moves it with the body
 * each frame, and update reports whether it is still running so the owner can drop it.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.physics.box2d.Body;

/** A pooled blood burst that follows a body; angle (degrees) is the spray direction. */
public class BloodEffect {
	public ParticleEffect particleEffect;
	Body body;

	public void setData(Body body, ParticleEffectPool.PooledEffect effect, float angle) {
		this.body = body;
		particleEffect = effect;
		for (ParticleEmitter emitter : effect.getEmitters()) {
			// Aims every emitter in a cone 40 degrees either side of angle, e.g. 90 gives 50 to
			// 130.
			emitter.getAngle().setHigh(angle - 40, angle + 40);
		}
		effect.setPosition(body.getPosition().x, body.getPosition().y);
	}

	public boolean update() {
		return !particleEffect.isComplete();
	}

	public void draw(Batch batch, float delta) {
		// A destroyed body has no user data; the effect then stays where it was.
		if (body.getUserData() != null) {
			particleEffect.setPosition(body.getPosition().x, body.getPosition().y);
		}
		particleEffect.draw(batch, delta);
	}
}
