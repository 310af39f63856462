package net.zenronex.launcherOld.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static net.zenronex.launcherOld.HopLaTest.window;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.zenronex.launcherOld.TestServer;

public class DownloaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String path;

	@Before
	public void setUp() {
		path = folder.getRoot().getPath();
	}

	@Test
	public void assetsAreDownloadedFromTheListingButNotTheEmptyEntries() throws Exception {
		TestServer.start();
		// The listing is what HopLa asks for at the folder's own address
		TestServer.put("https://s3.amazonaws.com/Minecraft.Resources/index.xml", "<ListBucketResult>"
				+ "<Contents><Key>sound/</Key><Size>0</Size></Contents>"
				+ "<Contents><Key>sound/a.ogg</Key><Size>5</Size></Contents>"
				+ "<Contents><Key>music/b.ogg</Key><Size>6</Size></Contents>"
				// The parser hands this key over in pieces, split at the entity
				+ "<Contents><Key>music/rock&amp;roll.ogg</Key><Size>4</Size></Contents>"
				+ "<Contents><Key>music/empty.ogg</Key><Size>0</Size></Contents></ListBucketResult>");
		TestServer.put("https://s3.amazonaws.com/Minecraft.Resources/sound/a.ogg", "dzwie");
		TestServer.put("https://s3.amazonaws.com/Minecraft.Resources/music/b.ogg", "muzyka");
		TestServer.put("https://s3.amazonaws.com/Minecraft.Resources/music/empty.ogg", "x");
		TestServer.put("https://s3.amazonaws.com/Minecraft.Resources/music/rock&roll.ogg", "rock");
		FileDownloader fd = new FileDownloader(null);
		CountDownLatch listed = new CountDownLatch(1);
		fd.addToList("https://s3.amazonaws.com/Minecraft.Resources;" + path + "/assets/assets.xml");
		fd.setCallableFunction(countDown(listed));
		fd.download(false, false);
		await(listed);

		CountDownLatch done = new CountDownLatch(1);
		Downloader.downloadAssets(fd, path, countDown(done), true);
		await(done);

		assertEquals("dzwie", read(path + "/assets/sound/a.ogg"));
		assertEquals("muzyka", read(path + "/assets/music/b.ogg"));
		assertEquals("rock", read(path + "/assets/music/rock&roll.ogg"));
		assertFalse(new File(path + "/assets/music/empty.ogg").exists());
	}

	@Test
	public void sizeCheckSkipsAFileAlreadyWhole() throws Exception {
		Map<String, String> files = new TreeMap<String, String>();
		files.put("/whole", "nowe!");
		files.put("/short", "pelny");
		String server = serve(files, null);
		write("whole", "stare");
		write("short", "ab");
		FileDownloader fd = new FileDownloader(null);
		fd.addToList(server + "/whole;" + path + "/whole");
		fd.addToList(server + "/short;" + path + "/short");
		CountDownLatch done = new CountDownLatch(1);
		fd.setCallableFunction(countDown(done));

		fd.download(false, true);
		await(done);

		assertEquals("stare", read(path + "/whole"));
		assertEquals("pelny", read(path + "/short"));
	}

	@Test
	public void closingTheProgressWindowStopsTheDownload() throws Exception {
		CountDownLatch hold = new CountDownLatch(1);
		String server = serve(new TreeMap<String, String>(), hold);
		FileDownloader fd = new FileDownloader(null);
		fd.addToList(server + "/plik;" + path + "/plik");
		CountDownLatch stopped = new CountDownLatch(1);
		CountDownLatch finished = new CountDownLatch(1);
		fd.setErrFunction(countDown(stopped));
		fd.setCallableFunction(countDown(finished));

		fd.download(false, true);
		final Window progress = window("Pobieranie");
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				progress.dispatchEvent(new WindowEvent(progress, WindowEvent.WINDOW_CLOSING));
			}
		});
		hold.countDown();
		window("Przerwano").dispose();
		await(stopped);

		assertEquals(1, finished.getCount());
		assertFalse(new File(path + "/plik").exists());
	}

	@Test
	public void aFailedDownloadRunsTheErrorCallback() throws Exception {
		TestServer.start();
		FileDownloader fd = new FileDownloader(null);
		fd.addToList("https://s3.amazonaws.com/Minecraft.Resources/brak.ogg;" + path + "/brak.ogg");
		CountDownLatch failed = new CountDownLatch(1);
		CountDownLatch finished = new CountDownLatch(1);
		fd.setErrFunction(countDown(failed));
		fd.setCallableFunction(countDown(finished));

		fd.download(false, false);
		window("Błąd!").dispose();
		await(failed);

		assertEquals(1, finished.getCount());
	}

	@Test
	public void versionFileListsTheLibrariesThatThisSystemNeeds() throws Exception {
		assertTrue(System.getProperty("os.name").startsWith("Linux"));
		write("versions/1.0/1.0.json", "{\"libraries\":["
				+ "{\"name\":\"org.zwykla:lib:1.0\"},"
				+ "{\"name\":\"org.tylko:osx:1.0\",\"rules\":[{\"action\":\"allow\",\"os\":{\"name\":\"osx\"}}]},"
				+ "{\"name\":\"org.poza:osx:2.0\",\"rules\":[{\"action\":\"allow\"},{\"action\":\"disallow\",\"os\":{\"name\":\"osx\"}}]},"
				+ "{\"name\":\"org.natywne:gra:3.0\",\"natives\":{\"linux\":\"natives-linux-${arch}\",\"windows\":\"natives-windows\"}},"
				+ "{\"name\":\"org.natywne:okna:3.0\",\"natives\":{\"windows\":\"natives-windows\"}}]}");

		String arch = System.getProperty("os.arch").contains("64") ? "64" : "32";
		assertEquals(Arrays.asList(library("org/zwykla/lib/1.0/lib-1.0.jar"),
				library("org/poza/osx/2.0/osx-2.0.jar"),
				library("org/natywne/gra/3.0/gra-3.0-natives-linux-" + arch + ".jar"),
				"https://s3.amazonaws.com/Minecraft.Download/versions/1.0/1.0.jar;" + path + "/versions/1.0/1.0.jar"),
				Parser.parseVersionFile("1.0", path));
	}

	private String library(String jar) {
		return "https://libraries.minecraft.net/" + jar + ";" + path + "/libraries/" + jar;
	}

	/**
	 * A server that sends "Content-Length" as real servers spell it, one connection at a time,
	 * after hold (when given) is released.
	 */
	private static String serve(final Map<String, String> files, final CountDownLatch hold) throws Exception {
		final ServerSocket server = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						Socket socket = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
						String file = in.readLine().split(" ")[1];
						while (!in.readLine().isEmpty()) {
						}
						if (hold != null) hold.await();
						byte[] body = (files.containsKey(file) ? files.get(file) : "zawartosc").getBytes(StandardCharsets.UTF_8);
						OutputStream out = socket.getOutputStream();
						out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
						out.write(body);
						socket.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return "http://127.0.0.1:" + server.getLocalPort();
	}

	private static Callable<Void> countDown(final CountDownLatch latch) {
		return new Callable<Void>() {
			public Void call() {
				latch.countDown();
				return null;
			}
		};
	}

	private static void await(CountDownLatch latch) throws InterruptedException {
		assertTrue("pobieranie nie skończyło się", latch.await(30, TimeUnit.SECONDS));
	}

	private void write(String file, String content) throws Exception {
		File target = new File(path, file);
		target.getParentFile().mkdirs();
		Files.write(target.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}
}
