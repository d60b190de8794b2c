/*
 * Runs a PendingDownload through the user-tables DB by way of its ORMLite DAO: after copying the
 * shipped DB and emptying the table, a download is pushed and updated twice, then a second
 * download with the same local path is pushed and takes over the first one's row, and finally the
 * row is removed. clearObjectCache before each read makes the DAO query the table instead of
 * returning cached objects.
 */
package com.draviria.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.db.support.GenericDbHelper.DbType;
import com.draviria.testsupport.TestApp;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pending download's life in the shipped user-tables DB: queued, tried, queued again, done. */
@RunWith(RobolectricTestRunner.class)
public class PendingDownloadTest {

  @Test
  @SuppressWarnings("unchecked")
  public void downloadIsQueuedTriedRequeuedAndRemoved() throws Exception {
    TestApp.openAssetDb(DbType.USER_TABLES_DB, "data/userTables.mp3");
    Dao<PendingDownload, Integer> dao = GenericDbHelper.getDao(DbType.USER_TABLES_DB, PendingDownload.class);
    PendingDownload.initialize(dao);
    // A delete builder with no where clause removes every row, so countOf later counts only this
    // test's rows.
    dao.deleteBuilder().delete();

    PendingDownload download = new PendingDownload("ui/packs", "pack.png", "ui/packs/pack.png", 3);
    PendingDownload.pushDownloadIntoDb(download);
    // Each update adds an attempt and stores the time: two calls give 2 attempts and a time of
    // 2000.
    download.update(1000L);
    download.update(2000L);
    dao.clearObjectCache();
    PendingDownload row = dao.queryForId(download.id);
    assertEquals(2, row.downloadAttempts);
    assertEquals(2000L, row.updateTime);

    // It has the same local path as the first download: the push reuses that row and id,
    // overwrites the folder and level, and resets the attempts and time to 0.
    PendingDownload again = new PendingDownload("ui/other", "other.png", "ui/packs/pack.png", 1);
    PendingDownload.pushDownloadIntoDb(again);
    dao.clearObjectCache();
    assertEquals(1, dao.countOf());
    row = dao.queryForId(download.id);
    assertEquals(download.id, again.id);
    assertEquals("ui/other", row.subFolderName);
    assertEquals(1, row.minLevel);
    assertEquals(0, row.downloadAttempts);
    assertEquals(0L, row.updateTime);

    PendingDownload.removeDownloadFromDb(again.id);
    dao.clearObjectCache();
    assertNull(dao.queryForId(download.id));
  }
}
