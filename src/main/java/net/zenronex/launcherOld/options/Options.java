/*
 * Declares an options class that has no fields or methods.
 */
package net.zenronex.launcherOld.options;

public class Options {
	
}
