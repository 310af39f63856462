package net.zenronex.mmc.Plugins;

import java.lang.reflect.Method;

import javax.swing.JPanel;

public class Plugin{

    protected String name;
    protected String description;
    protected int type;
    private boolean haveInterface;
    protected JPanel mainPanel;

    /**
     * A plugin overrides it to build its panel, which MMC shows as a tab.
     */
    public JPanel createInterface(){
        return mainPanel;
    }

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
    public int getType(){
        return type;
    }
    public boolean haveInterface(){
        return haveInterface;
    }
}
