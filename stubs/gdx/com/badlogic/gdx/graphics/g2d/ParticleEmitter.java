// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import java.util.Map;

/**
 * One emitter of a particle effect: its name, image, particle count limits, emission and life values as read from the
 * effect file, and its position. No particles are simulated or drawn.
 */
public class ParticleEmitter {
	private String name;
	private String imagePath;
	private Sprite sprite;
	private int minParticleCount, maxParticleCount = 4;
	private float x, y;
	private final ScaledNumericValue emissionValue = new ScaledNumericValue();
	private final ScaledNumericValue lifeValue = new ScaledNumericValue();
	private final RangedNumericValue durationValue = new RangedNumericValue();

	public ParticleEmitter () {
	}

	/** Takes the values of the sections of an emitter block ("Count", "Emission", "Life", "Duration"). */
	ParticleEmitter (String name, Map<String, Map<String, String>> sections, String imagePath) {
		this.name = name;
		this.imagePath = imagePath;
		Map<String, String> count = sections.get("Count");
		if (count != null) {
			minParticleCount = (int)number(count, "min", 0);
			maxParticleCount = (int)number(count, "max", maxParticleCount);
		}
		emissionValue.load(sections.get("Emission"));
		lifeValue.load(sections.get("Life"));
		durationValue.load(sections.get("Duration"));
	}

	static float number (Map<String, String> values, String key, float defaultValue) {
		if (values == null || !values.containsKey(key)) return defaultValue;
		return Float.parseFloat(values.get(key));
	}

	public String getName () {
		return name;
	}

	public void setName (String name) {
		this.name = name;
	}

	public String getImagePath () {
		return imagePath;
	}

	public void setImagePath (String imagePath) {
		this.imagePath = imagePath;
	}

	public Sprite getSprite () {
		return sprite;
	}

	public void setSprite (Sprite sprite) {
		this.sprite = sprite;
	}

	public int getMinParticleCount () {
		return minParticleCount;
	}

	public void setMinParticleCount (int minParticleCount) {
		this.minParticleCount = minParticleCount;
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

	public RangedNumericValue getDuration () {
		return durationValue;
	}

	public void setPosition (float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX () {
		return x;
	}

	public float getY () {
		return y;
	}

	/** Simulates nothing (headless). */
	public void update (float delta) {
	}

	/** Draws nothing (headless). */
	public void draw (SpriteBatch spriteBatch, float delta) {
	}

	/** A value between lowMin and lowMax. */
	public static class RangedNumericValue {
		private float lowMin, lowMax;

		void load (Map<String, String> values) {
			lowMin = number(values, "lowMin", lowMin);
			lowMax = number(values, "lowMax", lowMax);
		}

		public float getLowMin () {
			return lowMin;
		}

		public void setLowMin (float lowMin) {
			this.lowMin = lowMin;
		}

		public float getLowMax () {
			return lowMax;
		}

		public void setLowMax (float lowMax) {
			this.lowMax = lowMax;
		}

		public void setLow (float value) {
			lowMin = value;
			lowMax = value;
		}

		public void setLow (float min, float max) {
			lowMin = min;
			lowMax = max;
		}
	}

	/** A value between a low and a high range, scaled over time. */
	public static class ScaledNumericValue extends RangedNumericValue {
		private float highMin, highMax;
		private boolean relative;

		void load (Map<String, String> values) {
			super.load(values);
			highMin = number(values, "highMin", highMin);
			highMax = number(values, "highMax", highMax);
			if (values != null && values.containsKey("relative")) relative = Boolean.parseBoolean(values.get("relative"));
		}

		public float getHighMin () {
			return highMin;
		}

		public void setHighMin (float highMin) {
			this.highMin = highMin;
		}

		public float getHighMax () {
			return highMax;
		}

		public void setHighMax (float highMax) {
			this.highMax = highMax;
		}

		public void setHigh (float value) {
			highMin = value;
			highMax = value;
		}

		public void setHigh (float min, float max) {
			highMin = min;
			highMax = max;
		}

		public boolean isRelative () {
			return relative;
		}

		public void setRelative (boolean relative) {
			this.relative = relative;
		}
	}
}
