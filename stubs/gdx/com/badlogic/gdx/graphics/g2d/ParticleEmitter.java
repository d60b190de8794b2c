// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import java.util.Map;

/**
 * One emitter of a particle effect: its image, its maximum particle count and the high values of its emission and life
 * as read from the effect file. No particles are simulated or drawn.
 */
public class ParticleEmitter {
	private String imagePath;
	private Sprite sprite;
	private int maxParticleCount = 4;
	private final ScaledNumericValue emissionValue = new ScaledNumericValue();
	private final ScaledNumericValue lifeValue = new ScaledNumericValue();

	/** Takes the values of the sections of an emitter block ("Count", "Emission", "Life"). */
	ParticleEmitter (Map<String, Map<String, String>> sections, String imagePath) {
		this.imagePath = imagePath;
		Map<String, String> count = sections.get("Count");
		if (count != null) {
			maxParticleCount = (int)number(count, "max", maxParticleCount);
		}
		emissionValue.load(sections.get("Emission"));
		lifeValue.load(sections.get("Life"));
	}

	static float number (Map<String, String> values, String key, float defaultValue) {
		if (values == null || !values.containsKey(key)) return defaultValue;
		return Float.parseFloat(values.get(key));
	}

	public String getImagePath () {
		return imagePath;
	}

	public Sprite getSprite () {
		return sprite;
	}

	public void setSprite (Sprite sprite) {
		this.sprite = sprite;
	}

	public int getMaxParticleCount () {
		return maxParticleCount;
	}

	public void setMaxParticleCount (int maxParticleCount) {
		this.maxParticleCount = maxParticleCount;
	}

	public ScaledNumericValue getEmission () {
		return emissionValue;
	}

	public ScaledNumericValue getLife () {
		return lifeValue;
	}

	/** A value scaled over time; only the top of its high range is kept. */
	public static class ScaledNumericValue {
		private float highMax;

		void load (Map<String, String> values) {
			highMax = number(values, "highMax", highMax);
		}

		public float getHighMax () {
			return highMax;
		}

		public void setHigh (float value) {
			highMax = value;
		}
	}
}
