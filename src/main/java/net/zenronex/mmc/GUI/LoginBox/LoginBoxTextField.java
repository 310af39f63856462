/*
 * A plain text field that starts with the given text.
 */
package net.zenronex.mmc.GUI.LoginBox;

import javax.swing.JTextField;

public class LoginBoxTextField extends JTextField{
	
	public LoginBoxTextField(String text){
		super(text);
	}
}
