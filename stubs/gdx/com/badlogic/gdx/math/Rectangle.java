// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.math;

/** An axis-aligned rectangle: bottom left corner x, y and a size. */
public class Rectangle {
	public float x, y;
	public float width, height;

	public Rectangle () {
	}

	public void set (float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String toString () {
		return x + "," + y + "," + width + "," + height;
	}
}
