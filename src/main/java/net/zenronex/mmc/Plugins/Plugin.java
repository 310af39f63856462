package net.zenronex.mmc.Plugins;

import java.lang.reflect.Method;

public class Plugin{

    private String name;
    private String description;
    private String type;
    private boolean haveInterface;

    /**
     * Uses the runtime class, so a subclass's public methods are listed too, including inherited
     * ones.
     */
    public Method[] getMethods(){
        return getClass().getMethods();
    }

    public String getName(){
        return name;
    }
    public String getDescpription(){
        return description;
    }
    public String getType(){
        return type;
    }
    public boolean haveInterface(){
        return haveInterface;
    }
}
