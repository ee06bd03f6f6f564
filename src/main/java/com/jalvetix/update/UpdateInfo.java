/*
 * Plain holder of version strings, changelog, download URL and size that UpdateAgent reads.
 */
package com.jalvetix.update;

public class UpdateInfo {

	public boolean mustUpdate;
	
	public String currentVersion;
	public String latestVersion;
	public String updateLog;
	
	public String url;
	public int size;
	
}
