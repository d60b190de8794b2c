package com.draviria.testsupport;

import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.draviria.animaltown.FixedStage;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.velvivia.garfield.AndroidGame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test fixtures: the libGDX host (Gdx.* over the APK's assets) and the shipped SQLite assets. */
public final class TestApp {
  private TestApp() {}

  /** Sets Gdx.app, files, graphics, input, audio through an empty AndroidApplication. */
  public static AndroidApplication initGdx() {
    AndroidApplication app = Robolectric.buildActivity(AndroidApplication.class).create().get();
    app.initializeForView(new ApplicationListener() {
      public void create() {}
      public void resize(int width, int height) {}
      public void render() {}
      public void pause() {}
      public void resume() {}
      public void dispose() {}
    }, false);
    return app;
  }

  /**
   * The game's host as far as it goes without frames: AndroidGame created (Gdx, KiwiGame.deviceApp, preferences,
   * platform services), the texture manager, the UI asset catalogue, and the UI stage (empty: no HUD is built).
   */
  public static void startHost() {
    Robolectric.buildActivity(AndroidGame.class).create().get();
    GameAssetManager.TextureAsset.assetManager = new GameAssetManager();
    UiAsset.initialize();
    KiwiGame.uiStage = new FixedStage(800, 480, false);
  }

  /** Copies the asset (e.g. data/KiwiGame.mp3) to a new file and gives it to the app as that DB. */
  public static SQLiteDatabase openAssetDb(GenericDbHelper.DbType type, String asset) throws Exception {
    File file = File.createTempFile("assetdb", ".sqlite");
    file.deleteOnExit();
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset);
        OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0;) {
        out.write(buffer, 0, n);
      }
    }
    SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    GenericDbHelper.setConnectionSource(type, new AndroidConnectionSource(db));
    return db;
  }
}
