// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.backends.android;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * An Activity that hosts an {@link ApplicationListener}, headless. initialize() sets Gdx.app, graphics, input, files,
 * audio and gl. While the Activity is resumed a frame runs every 16 ms on the main looper (a Runnable re-posted on a
 * Handler, so Robolectric's looper drives it): the first frame calls create() and resize(width, height), every frame
 * then runs the posted runnables and render(). onPause calls pause(), onResume resume() (on the next frame, not on the
 * first resume), and dispose() runs when the Activity finishes (onPause while finishing) or is destroyed. The screen
 * size is the display metrics' (800x480 if they give none). Input comes from the host through {@link AndroidInput}.
 */
public class AndroidApplication extends Activity implements Application {
	static final int FRAME_MILLIS = 16;

	protected AndroidGraphics graphics;
	protected AndroidInput input;
	protected AndroidAudio audio;
	protected AndroidFiles files;
	protected ApplicationListener listener;
	public Handler handler;
	protected boolean firstResume = true;
	protected final List<Runnable> runnables = new ArrayList<Runnable>();
	protected int logLevel = LOG_INFO;

	private boolean created;
	private boolean resumed;
	private boolean running;
	private boolean resumePending;
	private boolean resizePending;
	private boolean disposed;
	private final Runnable frameRunnable = new Runnable() {
		public void run () {
			frame();
		}
	};

	/** Hosts the listener in this Activity's window. */
	public void initialize (ApplicationListener listener, boolean useGL2IfAvailable) {
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = useGL2IfAvailable;
		initialize(listener, config);
	}

	public void initialize (ApplicationListener listener, AndroidApplicationConfiguration config) {
		View view = setUp(listener, config);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception ex) {
			log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(view);
	}

	/** Hosts the listener and returns its view, for the caller to place. */
	public View initializeForView (ApplicationListener listener, boolean useGL2IfAvailable) {
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = useGL2IfAvailable;
		return initializeForView(listener, config);
	}

	public View initializeForView (ApplicationListener listener, AndroidApplicationConfiguration config) {
		return setUp(listener, config);
	}

	private View setUp (ApplicationListener listener, AndroidApplicationConfiguration config) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		if (width <= 0 || height <= 0) {
			width = 800;
			height = 480;
		}
		View view = new View(this);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		this.listener = listener;
		this.graphics = new AndroidGraphics(width, height, config.useGL20);
		this.input = new AndroidInput(this);
		this.audio = new AndroidAudio();
		this.files = new AndroidFiles(this);
		this.handler = new Handler(Looper.getMainLooper());

		Gdx.app = this;
		Gdx.input = this.input;
		Gdx.audio = this.audio;
		Gdx.files = this.files;
		Gdx.graphics = this.graphics;
		Gdx.gl = graphics.getGLCommon();

		if (resumed) startFrames();
		return view;
	}

	private void startFrames () {
		if (running || listener == null || disposed) return;
		running = true;
		graphics.resetClock();
		handler.postDelayed(frameRunnable, FRAME_MILLIS);
	}

	private void stopFrames () {
		running = false;
		if (handler != null) handler.removeCallbacks(frameRunnable);
	}

	/** One frame: create/resize/resume when due, the posted runnables, then render(). */
	private void frame () {
		if (!running) return;
		handler.postDelayed(frameRunnable, FRAME_MILLIS);
		graphics.frameStarted();
		if (!created) {
			created = true;
			resizePending = false;
			listener.create();
			listener.resize(graphics.getWidth(), graphics.getHeight());
		}
		if (resizePending) {
			resizePending = false;
			listener.resize(graphics.getWidth(), graphics.getHeight());
		}
		if (resumePending) {
			resumePending = false;
			listener.resume();
		}
		Runnable[] pending;
		synchronized (runnables) {
			pending = runnables.toArray(new Runnable[runnables.size()]);
			runnables.clear();
		}
		for (Runnable runnable : pending)
			runnable.run();
		listener.render();
	}

	/** Whether the listener's create() has run. */
	public boolean isCreated () {
		return created;
	}

	private void disposeListener () {
		if (disposed) return;
		disposed = true;
		stopFrames();
		if (created) listener.dispose();
	}

	@Override
	protected void onPause () {
		resumed = false;
		if (running) {
			stopFrames();
			if (created) listener.pause();
		}
		if (isFinishing()) disposeListener();
		super.onPause();
	}

	@Override
	protected void onResume () {
		super.onResume();
		resumed = true;
		if (!firstResume)
			resumePending = created;
		else
			firstResume = false;
		startFrames();
	}

	@Override
	protected void onDestroy () {
		if (listener != null) disposeListener();
		super.onDestroy();
	}

	// ---- Application ----

	public AndroidInput getInput () {
		return input;
	}

	@Override
	public void log (String tag, String message) {
		if (logLevel >= LOG_INFO) Log.i(tag, message);
	}

	@Override
	public void log (String tag, String message, Exception exception) {
		if (logLevel >= LOG_INFO) Log.i(tag, message, exception);
	}

	@Override
	public void error (String tag, String message) {
		if (logLevel >= LOG_ERROR) Log.e(tag, message);
	}

	@Override
	public void error (String tag, String message, Throwable exception) {
		if (logLevel >= LOG_ERROR) Log.e(tag, message, exception);
	}

	@Override
	public void debug (String tag, String message) {
		if (logLevel >= LOG_DEBUG) Log.d(tag, message);
	}

	@Override
	public void debug (String tag, String message, Throwable exception) {
		if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception);
	}

	@Override
	public void setLogLevel (int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public ApplicationType getType () {
		return ApplicationType.Android;
	}

	/** Runs the runnable at the start of the next frame, before render(). */
	@Override
	public void postRunnable (Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	/** Finishes the Activity (from the main looper). */
	public void exit () {
		handler.post(new Runnable() {
			@Override
			public void run () {
				AndroidApplication.this.finish();
			}
		});
	}
}
