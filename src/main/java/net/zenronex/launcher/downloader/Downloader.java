/*
 * An empty public class in the downloader package, with no members.
 */
package net.zenronex.launcher.downloader;

public class Downloader {}
