// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

/** Where a {@link Texture}'s pixels come from: prepare(), then consumePixmap() or consumeCompressedData(). */
public interface TextureData {
	public enum TextureDataType {
		Pixmap, Compressed
	}

	public TextureDataType getType ();

	public boolean isPrepared ();

	public void prepare ();

	public Pixmap consumePixmap ();

	public boolean disposePixmap ();

	public void consumeCompressedData ();

	public int getWidth ();

	public int getHeight ();
}
