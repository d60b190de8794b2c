/*
 * Keeps the pending-download table in step with finished downloads and tops up the download queue,
 * on top of the shared StorageManager service. A failed row removal is not lost: its id is saved
 * in a list, and flushAndRemoveDownloadedEntries retries it later. Each finished download also
 * advances a counter shared by all instances, and that counter decides when the next batch is
 * queued.
 */
package com.draviria.animaltown.downloads;

import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.db.DbManager;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.user.UserDownloads;
import com.draviria.db.PendingDownload;
import com.draviria.services.StorageManager;

import java.util.ArrayList;
import java.util.List;

public class ATStorageManager extends StorageManager{
	/**
	 * Static, so the count carries across service instances until a re-initiation resets it.
	 */
	private static int sessionDownloadInitiatedCount=0;
	/**
	 * Ids whose database removal threw; duplicates are kept out by the contains check below.
	 */
	private List<Integer> downloadEntriesRemovalList=new ArrayList<Integer>();
	
	@Override
	public void onCreate() {
		// Acquires the user-tables database helper under this class's key; onDestroy releases the
		// same key.
		DbManager.get(GenericDbHelper.DbType.USER_TABLES_DB).getHelper(this, ATStorageManager.class);
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		DbManager.get(GenericDbHelper.DbType.USER_TABLES_DB).releaseHelper(ATStorageManager.class);
		super.onDestroy();
	}
	
	private void removePendingDownloadsAndStartNextBatch(int dwEntryId) {
		// remove current asset download entry.
		PendingDownload.removeDownloadFromDb(dwEntryId);
		}
	
	@Override
	protected void removePendingDownloadEntry(final int downloadId){
		try{
			removePendingDownloadsAndStartNextBatch(downloadId);
		}catch(Exception ex){
			EventLogger.DOWNLOADS.error("Error while removing pending download entry",ex);
			if(!downloadEntriesRemovalList.contains(downloadId))
				downloadEntriesRemovalList.add(downloadId);
		}
	}

	@Override
	protected void flushAndRemoveDownloadedEntries() {
		// flushing all the download entries
		try{
			if(!downloadEntriesRemovalList.isEmpty()){
				for(Integer dwEntryId:downloadEntriesRemovalList){
					PendingDownload.removeDownloadFromDb(dwEntryId);
				}
				downloadEntriesRemovalList.clear();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void checkAndInitiateNextDownloadBatch(int downloadId) {
		//check For initiating download batches
		if (++sessionDownloadInitiatedCount >= ((3L * Config.DOWNLOAD_BATCH_SIZE) / 4)) {
			Log.d(com.draviria.util.Config.DOWNLOAD_TAG, "ReInitiating Next Download Batch");
			UserDownloads.initPendingDownloads(Config.DOWNLOAD_BATCH_SIZE); // autoDownload Next downloads
			sessionDownloadInitiatedCount = 0;
		}
	}
}
