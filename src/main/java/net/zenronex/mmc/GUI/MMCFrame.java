package net.zenronex.mmc.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.zenronex.mmc.GUI.LoginBox.LoginBoxTextField;

/**
 * MMC main window: the login box on top, the tabs in the centre and the bottom bar. It is shown
 * once built.
 */
public class MMCFrame extends JFrame {

	private JTabbedPane tabbedPane;

	public MMCFrame(String version) {
		setTitle("MMC " + version);
		setBounds(100, 100, 800, 500);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

		JPanel loginBox = new JPanel();
		loginBox.setLayout(new BoxLayout(loginBox, BoxLayout.X_AXIS));
		loginBox.add(new LoginBoxTextField("Login"));
		getContentPane().add(loginBox, BorderLayout.NORTH);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);

		JPanel bottomBar = new JPanel();
		BottomBarButton button = new BottomBarButton();
		button.setPreferredSize(new Dimension(32, 32));
		bottomBar.add(button);
		getContentPane().add(bottomBar, BorderLayout.SOUTH);

		setVisible(true);
	}

	public void addNewTab(String title, JPanel panel) {
		tabbedPane.addTab(title, panel);
	}
}
