// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx;

/** An {@link ApplicationListener} that delegates to a {@link Screen}. */
public abstract class Game implements ApplicationListener {
	private Screen screen;

	@Override
	public void dispose () {
		if (screen != null) screen.hide();
	}

	@Override
	public void pause () {
		if (screen != null) screen.pause();
	}

	@Override
	public void resume () {
		if (screen != null) screen.resume();
	}

	@Override
	public void render () {
		if (screen != null) screen.render(Gdx.graphics == null ? 0 : Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize (int width, int height) {
		if (screen != null) screen.resize(width, height);
	}

	/** Hides the current screen, then shows the new one and gives it the current size. */
	public void setScreen (Screen screen) {
		if (this.screen != null) this.screen.hide();
		this.screen = screen;
		if (screen != null) {
			screen.show();
			if (Gdx.graphics != null) screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}
}
