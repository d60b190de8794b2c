package com.draviria.db;

import java.util.List;

/**
 * Something whose files must be on the device: its asset paths, the downloads that fetch those
 * missing, and a hash of its content to tell when it changed.
 */
public interface IDownloadable {

	public List<String> requiredAssetPaths();

	public List<PendingDownload> requiredDownloads();

	public String getMD5HashString();
}
