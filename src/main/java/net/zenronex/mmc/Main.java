/*
 * Launcher entry point that builds the main frame with its version string and adds three kinds of
 * tab. One shows an HTML page in a read-only editor pane. One holds a single button. The rest are
 * one per loaded plugin class.
 */
package net.zenronex.mmc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.zenronex.mmc.GUI.MMCFrame;
import net.zenronex.mmc.Plugins.Plugin;
import net.zenronex.mmc.Plugins.PluginLoader;

public class Main {

	private static MMCFrame frame;
	private static String version = "0.0.1-testing";

	public static void main(String[] args) {
		frame = new MMCFrame(version);
		
		JPanel panel = new JPanel();
		// An alpha of 0 gives a fully transparent colour.
		panel.setBackground(new Color(255,255,255,0));
		panel.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBackground(new Color(255,255,255,50));
		
		JEditorPane webInfo = new JEditorPane();
		try {
			webInfo.setEditable(false);
			webInfo.setContentType("text/html");
			webInfo.setBackground(new Color(50,50,50,0));
			// If loading the page throws IOException, the trace is printed and the tab is still
			// added below.
			webInfo.setPage("http://news.example/launcher/news.html");
		} catch (IOException e) {
			e.printStackTrace();
		}
		scrollPane.setViewportView(webInfo);
		panel.add(scrollPane, BorderLayout.CENTER);
		
		frame.addNewTab("hehehe", panel);

		JPanel panel2 = new JPanel();
		JButton lol2 = new JButton("heheheszki");
		panel2.add(lol2);
		frame.addNewTab("lolz", panel2);

		// Plugins from Plugins/ in the working folder, each as a tab of its own.
		PluginLoader loader = new PluginLoader(Main.class.getClassLoader());
		for (Class plugin : loader.loadPlugins()) {
			try {
				// newInstance needs an accessible no-argument constructor. If one plugin fails to
				// build or give its interface, its trace is printed and the loop moves on to the
				// next plugin.
				Plugin p = (Plugin) plugin.newInstance();
				frame.addNewTab(p.getName(), p.createInterface());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
