package com.draviria.services;

/**
 * The game's side of the download manager: where downloaded files go, where they come from,
 * and which have arrived or failed (named by their URL tail).
 */
public interface IDownloadListener {

	public void onDownloadComplete(String fileName);

	public void onDownloadFailed(String fileName);

	public String getAssetsRootPath();

	public String getDownloadServerUrlPrefix();
}
