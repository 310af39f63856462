package net.zenronex.launcherOld.downloader;

/**
 * One Contents entry of the assets' bucket listing, as XmlHandler reads it.
 */
public class Asset {

	private String key;
	private int size;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSize(int size) {
		this.size = size;
	}

	// Folder entries ("folder/") have no content, so they are not downloaded.
	public boolean isEmpty() {
		return size == 0;
	}
}
