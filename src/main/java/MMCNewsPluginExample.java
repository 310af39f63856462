/*
 * Provides a launcher plugin whose panel shows an HTML page, loaded from a fixed web address, in a
 * read-only scrollable editor pane. The constructor fills the inherited name, description and type
 * fields. createInterface builds the panel, stores it in the inherited mainPanel field and returns
 * it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.zenronex.mmc.Plugins.Plugin;

public class MMCNewsPluginExample extends Plugin {

	public MMCNewsPluginExample(){
		name = "MMC News Plugin";
		description = "Plugin that shows news from my WebPage (http://launcher-news.example/hopla/launcher/news.html)";
		type = 1;
	}

	@Override
	public JPanel createInterface() {
		mainPanel = new JPanel();
		mainPanel.setBackground(new Color(255, 255, 255, 0));
		mainPanel.setLayout(new BorderLayout());

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBackground(new Color(255, 255, 255, 50));

		JEditorPane webInfo =  new JEditorPane();
		webInfo.setEditable(false);
		webInfo.setContentType("text/html");
		webInfo.setBackground(new Color(50, 50, 50, 0));

		try {
			// A failed load is only printed and leaves the pane empty, but the panel is still
			// returned.
			webInfo.setPage("http://launcher-news.example/hopla/launcher/news.html");
		} catch (IOException e) {
			e.printStackTrace();
		}

		scrollPane.setViewportView(webInfo);

		mainPanel.add(scrollPane, BorderLayout.CENTER);

		return mainPanel;
	}

}
