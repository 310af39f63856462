package net.zenronex.launcherOld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HopLa's jobs as a user starts them, against TestServer.
 */
public class HopLaTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Preferences prefs = Preferences.userRoot().node(HopLa.class.getName());
	private String path;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		path = folder.getRoot().getPath();
		prefs.put("MainPath", path);
	}

	@Test
	public void versionListFillsTheVersionBoxAndLeavesRunUsable() throws Exception {
		write("versions/versions.json", "{\"versions\":[{\"id\":\"stara\"}]}");
		TestServer.put("https://s3.amazonaws.com/Minecraft.Download/versions/versions.json", "{\"versions\":[{\"id\":\"1.1\"},{\"id\":\"1.0\"}]}");
		JFrame frame = open();
		JButton run = find(frame, JButton.class, "Uruchom");
		run.setEnabled(false);

		click(find(frame, JButton.class, "Pobierz listę wersji"));
		waitUntilEnabled(run);

		assertEquals("Uruchom", run.getText());
		JComboBox<?> box = find(frame, JComboBox.class, null);
		assertEquals(Arrays.asList("1.1", "1.0"), Arrays.asList(box.getItemAt(0), box.getItemAt(1)));
	}

	@Test
	public void runWithoutAVersionLeavesTheWindowUsable() throws Exception {
		write("versions/versions.json", "{\"versions\":[]}");
		JFrame frame = open();
		JButton run = find(frame, JButton.class, "Uruchom");

		click(run);

		assertTrue(run.isEnabled());
	}

	@Test
	public void runLeavesTheWindowUsableWhenTheVersionIsNotOnTheServer() throws Exception {
		write("versions/versions.json", "{\"versions\":[{\"id\":\"brak\"}]}");
		JFrame frame = open();
		JButton run = find(frame, JButton.class, "Uruchom");

		click(run);
		window("Błąd!").dispose();

		waitUntilEnabled(run);
	}

	@Test
	public void runDownloadsTheVersionAndStartsTheGame() throws Exception {
		prefs.put("LastLogin", "Gracz");
		prefs.put("Prefix", "env HOPLA_PREFIX=tak");
		write("versions/versions.json", "{\"versions\":[{\"id\":\"1.0\"}]}");
		TestServer.put("https://s3.amazonaws.com/Minecraft.Download/versions/1.0/1.0.json", "{\"libraries\":["
				+ "{\"name\":\"org.zwykla:lib:1.0\"},"
				+ "{\"name\":\"org.zakazana:lib:1.0\",\"rules\":[{\"action\":\"disallow\"}]},"
				+ "{\"name\":\"org.natywne:gra:3.0\",\"natives\":{\"linux\":\"natives-linux\",\"windows\":\"natives-windows\",\"osx\":\"natives-osx\"},\"extract\":{\"exclude\":[\"META-INF/\"]}}],"
				+ "\"mainClass\":\"net.zenronex.launcherOld.FakeGame\","
				+ "\"minecraftArguments\":\"--username ${auth_player_name} --version ${version_name} --gameDir ${game_directory} --assetsDir ${game_assets} --session ${auth_session}\"}");
		TestServer.put("https://libraries.minecraft.net/org/zwykla/lib/1.0/lib-1.0.jar", jar("lib.txt", new byte[1]));
		TestServer.put("https://libraries.minecraft.net/org/zakazana/lib/1.0/lib-1.0.jar", jar("lib.txt", new byte[1]));
		for (String os : new String[] { "linux", "windows", "osx" }) {
			TestServer.put("https://libraries.minecraft.net/org/natywne/gra/3.0/gra-3.0-natives-" + os + ".jar", jar("libgra.so", new byte[1], "META-INF/MANIFEST.MF", new byte[1]));
		}
		TestServer.put("https://s3.amazonaws.com/Minecraft.Download/versions/1.0/1.0.jar", jar("net/zenronex/launcherOld/FakeGame.class",
				Files.readAllBytes(Paths.get(FakeGame.class.getResource("FakeGame.class").toURI()))));
		JFrame frame = open();
		JButton run = find(frame, JButton.class, "Uruchom");

		click(run);
		// Enabled again by the callback that runs when the game ends
		waitUntilEnabled(run);

		List<String> game = Files.readAllLines(Paths.get(path, "game.txt"), StandardCharsets.UTF_8);
		assertEquals(Arrays.asList("tak",
				path + "/libraries/org/zwykla/lib/1.0/lib-1.0.jar" + File.pathSeparator + path + "/versions/1.0/1.0.jar",
				path + "/versions/1.0/natives",
				"[libgra.so]",
				"--username Gracz --version 1.0 --gameDir " + path + " --assetsDir " + path + "/assets --session offline"), game);
	}

	private JFrame open() throws Exception {
		final HopLa[] window = new HopLa[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				window[0] = new HopLa();
			}
		});
		Field frame = HopLa.class.getDeclaredField("frame");
		frame.setAccessible(true);
		return (JFrame) frame.get(window[0]);
	}

	private void write(String file, String content) throws Exception {
		File target = new File(path, file);
		target.getParentFile().mkdirs();
		Files.write(target.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void click(final AbstractButton button) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static void waitUntilEnabled(AbstractButton button) throws Exception {
		for (int i = 0; i < 300 && !button.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue("nie doczekano się", button.isEnabled());
	}

	public static Window window(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof Dialog && title.equals(((Dialog) window).getTitle())) return window;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("brak okna " + title);
	}

	/** A jar of the given entries: name, content, name, content... */
	static byte[] jar(Object... entries) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (int i = 0; i < entries.length; i += 2) {
			zip.putNextEntry(new ZipEntry((String) entries[i]));
			zip.write((byte[]) entries[i + 1]);
		}
		zip.close();
		return bytes.toByteArray();
	}
}
