// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d;

/** Something an actor does over time. {@link Actor#act(float)} runs it until {@link #isDone()}, then calls {@link #finish()}. */
public abstract class Action {
	protected OnActionCompleted listener;

	public abstract void setTarget (Actor actor);

	public abstract Actor getTarget ();

	public abstract void act (float delta);

	public abstract boolean isDone ();

	public abstract Action copy ();

	/** Called once when the action is done: tells the completion listener. */
	public void finish () {
		callActionCompletedListener();
	}

	public void callActionCompletedListener () {
		if (listener != null) listener.completed(this);
	}

	public Action setCompletionListener (OnActionCompleted listener) {
		this.listener = listener;
		return this;
	}
}
