/*
 * Finds one plugin class by a fixed name, either through the class loader given to the constructor
 * or through a new loader over the Plugins directory. loadPlugin builds an instance of that class
 * as a Plugin, and returns null when anything fails.
 */
package net.zenronex.mmc.Plugins;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

public class PluginLoader {

    ClassLoader classLoader;

    public PluginLoader(ClassLoader classLoader){
        this.classLoader = classLoader;
    }

    public Class tester(){
        Class plugin = null;
        try {
            plugin = classLoader.loadClass("MMCNewsPluginExample");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return plugin;
    }

    public Plugin loadPlugin(){
        try {
            // Any failure, including a missing class or a class that is not a Plugin, ends in
            // null.
            return (Plugin) tester().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //load plugins from one directory
    public ArrayList<Class> loadPlugins(){
        ArrayList<Class> objectList = new ArrayList<>();
        URL classUrl = null;
        try {
            // Relative URL, resolved against the working directory; the trailing slash marks a
            // directory.
            classUrl = new URL("file:Plugins/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URL[] classUrls = { classUrl };
        URLClassLoader ucl = new URLClassLoader(classUrls);
        try {
            Class c = ucl.loadClass("MMCNewsPluginExample");
            System.out.println(c);
            objectList.add(c);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return objectList;
    }
}
