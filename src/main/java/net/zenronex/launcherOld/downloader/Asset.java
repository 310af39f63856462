package net.zenronex.launcherOld.downloader;

/**
 * One Contents entry of the assets' bucket listing, as XmlHandler reads it.
 */
public class Asset {

	private String Key;
	private int Size;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public void setSize(int size) {
		Size = size;
	}

	// Folder entries ("folder/") have no content, so they are not downloaded.
	public boolean isEmpty() {
		return Size == 0;
	}
}
