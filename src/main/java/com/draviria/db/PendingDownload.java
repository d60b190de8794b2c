package com.draviria.db;

import com.draviria.Log.Log;
import com.draviria.util.Config;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * One file still to download: from the asset server's urlTail into subFolderName (saved as
 * finalFileName, or unpacked when that is empty). minLevel orders the backlog (special values
 * mark on-demand downloads); updateTime is when the last attempt started (epoch seconds, 0 =
 * never tried) and downloadAttempts how many there were. The row is removed once the file has
 * arrived.
 */
@DatabaseTable(tableName = "pending_downloads")
public class PendingDownload extends BaseDaoEnabled<PendingDownload, Integer> {

	private static Dao<PendingDownload, Integer> pendingDownloadDao;

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String subFolderName;

	@DatabaseField
	public String finalFileName;

	@DatabaseField
	public String urlTail;

	@DatabaseField
	public int minLevel;

	@DatabaseField
	public long updateTime;

	@DatabaseField
	public int downloadAttempts;

	public PendingDownload() {
	}

	public PendingDownload(String subFolderName, String finalFileName, String urlTail, int minLevel) {
		this.subFolderName = subFolderName;
		this.finalFileName = finalFileName;
		this.urlTail = urlTail;
		this.minLevel = minLevel;
	}

	public static void initialize(Dao<PendingDownload, Integer> dao) {
		pendingDownloadDao = dao;
	}

	/**
	 * Adds the download, or, when one for the same URL tail is already there, gives that row this
	 * one's folder, name and level and makes it count as never tried.
	 */
	public static void pushDownloadIntoDb(PendingDownload download) {
		if (pendingDownloadDao == null) {
			Log.e(Config.DOWNLOAD_TAG, "Pending downloads not initialized; dropped " + download.urlTail);
			return;
		}
		try {
			List<PendingDownload> existing = pendingDownloadDao.queryBuilder().where()
					.eq("urlTail", new SelectArg(download.urlTail)).query();
			if (existing.isEmpty()) {
				pendingDownloadDao.create(download);
			} else {
				PendingDownload row = existing.get(0);
				row.subFolderName = download.subFolderName;
				row.finalFileName = download.finalFileName;
				row.minLevel = download.minLevel;
				row.updateTime = 0;
				row.downloadAttempts = 0;
				pendingDownloadDao.update(row);
				download.id = row.id;
			}
		} catch (SQLException e) {
			Log.e(Config.DOWNLOAD_TAG, "Unable to store the download of " + download.urlTail, e);
		}
	}

	/**
	 * Deletes the row of a finished download.
	 */
	public static void removeDownloadFromDb(int downloadId) {
		if (pendingDownloadDao == null) {
			return;
		}
		try {
			pendingDownloadDao.deleteById(downloadId);
		} catch (SQLException e) {
			throw new IllegalStateException("Unable to remove pending download " + downloadId, e);
		}
	}

	/**
	 * Records an attempt started at epochTime (seconds) and saves the row.
	 */
	public void update(long epochTime) throws SQLException {
		updateTime = epochTime;
		downloadAttempts++;
		if (dao == null) {
			setDao(pendingDownloadDao);
		}
		update();
	}
}
