package net.zenronex.mmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTabbedPane;

import org.junit.Test;

import net.zenronex.mmc.GUI.MMCFrame;

public class MainTest {

	@Test
	public void mainShowsItsTabsAndTheExamplePlugin() throws Exception {
		Main.main(new String[0]);

		MMCFrame frame = null;
		for (Frame shown : Frame.getFrames()) {
			if (shown instanceof MMCFrame) frame = (MMCFrame) shown;
		}
		assertTrue(frame.isShowing());
		JTabbedPane tabs = (JTabbedPane) ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertEquals(Arrays.asList("hehehe", "lolz", "MMC News Plugin"), titles);
		frame.dispose();
	}
}
