/*
 * Checks the shipped game database file through the game's entity classes. The first test confirms
 * that every row of each hash-carrying table passes its check, then edits one level row in SQLite
 * and expects the re-read row to fail verification and bring up the security popup. The second
 * test walks the chain of XP levels to find the level that 130 XP reaches. Both tests open the
 * asset database through TestApp before reading anything.
 */
package com.draviria.animaltown.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.db.support.GenericDbHelper.DbType;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.testsupport.TestApp;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shipped static DB (data/KiwiGame.mp3) read through the game's entities. */
@RunWith(RobolectricTestRunner.class)
public class StaticDataTest {

  /**
   * Every row of every hashed table passes its hash. A row changed in the file fails it, and reading it through
   * AssetHelper raises the security popup.
   */
  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void hashedRowsVerifyAndAChangedRowIsRefused() throws Exception {
    TestApp.startHost();
    SQLiteDatabase db = TestApp.openAssetDb(DbType.GAME_DB, "data/KiwiGame.mp3");
    int checked = 0;
    for (Class clazz : GenericDbHelper.getDbClasses(DbType.GAME_DB)) {
      // Only entity classes implementing VerifiableDaoEnabled carry a hash, so all other tables
      // are skipped.
      if (!VerifiableDaoEnabled.class.isAssignableFrom(clazz)) continue;
      Dao dao = GenericDbHelper.getDao(DbType.GAME_DB, clazz);
      // A registered class whose table is absent from the file is skipped rather than queried.
      if (!dao.isTableExists()) continue;
      for (Object row : dao.queryForAll()) {
        VerifiableDaoEnabled verifiable = (VerifiableDaoEnabled) row;
        // The failure message names the class and the row's hash, so a failing row can be found.
        assertTrue(clazz.getSimpleName() + " " + verifiable.getMD5HashString(), verifiable.isVerified());
        checked++;
      }
    }
    // Keeps the loop from passing with nothing checked when no hashed rows are found.
    assertTrue(checked > 0);
    AssetHelper.getAll(Level.class);
    // Reading the untouched file must not raise the popup; this is the baseline the later check is
    // compared against.
    assertNull(PopupGroup.findPopUp(WidgetId.DBSECURITY_BREACH_POPUP));

    // The row is changed directly in SQLite, so its stored hash no longer matches its fields.
    db.execSQL("UPDATE levels SET min_quantity = ? WHERE level_id = ?", new Object[] {1, 5});
    // Without clearing the DAO's object cache, the next read could return the cached, unchanged
    // Level.
    AssetHelper.getLevelDao().clearObjectCache();
    Level changed = AssetHelper.getAll(Level.class, "level_id", "5").get(0);
    // The changed value is still returned, so refusal shows only as failed verification and the
    // popup.
    assertEquals(1, changed.minQuantity);
    assertFalse(changed.isVerified());
    assertNotNull(PopupGroup.findPopUp(WidgetId.DBSECURITY_BREACH_POPUP));
  }

  /** 130 XP reach level 4 (from 120), short of level 5 (200); the top XP level has no next one. */
  @Test
  public void levelReachedForAnAmountOfXp() throws Exception {
    TestApp.openAssetDb(DbType.GAME_DB, "data/KiwiGame.mp3");
    int xp = 130;
    Level level = AssetHelper.getLevelObject(1, DbResource.Resource.XP);
    // Advances while the XP reaches the next level's minimum: 130 ≥ 120 moves to level 4, and 130
    // < 200 stops before level 5.
    for (Level next = level.getNextLevel(); next != null && xp >= next.minQuantity; next = next.getNextLevel()) {
      level = next;
    }
    assertEquals(4, level.level);
    assertEquals(200, level.getNextLevel().minQuantity);
    assertNull(AssetHelper.getLevelObject(8, DbResource.Resource.XP).getNextLevel());
  }
}
