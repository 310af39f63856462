/*
 * Empty class with no fields or methods; nothing to maintain here.
 */
package net.zenronex.mmc.Plugins;

public class PluginList {
}
