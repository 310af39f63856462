/*
 * A Swing button whose painting just fills a 32-pixel square.
 */
package net.zenronex.mmc.GUI;

import java.awt.Graphics;

import javax.swing.JButton;

public class BottomBarButton extends JButton{

	@Override
	public void paintComponent(Graphics g){
		g.fillRect(0, 0, 32, 32);
	}
	
}
