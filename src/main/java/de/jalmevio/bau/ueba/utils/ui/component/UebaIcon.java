/*
 * Icon constants; each constant's ImageIcon is loaded once, when the enum is initialised, from a
 * path resolved by the system class loader.
 */
package de.jalmevio.bau.ueba.utils.ui.component;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Constants für die ÜBA Icons
 *
 */
public enum UebaIcon {
    
    LOGO("resources/logo.png");

    private ImageIcon icon;
    
    private UebaIcon(String pfad) {
        URL url = ClassLoader.getSystemResource(pfad);
        icon = new ImageIcon(url);
    } 
    
    public ImageIcon getIcon() {
        return icon;
    }
}
