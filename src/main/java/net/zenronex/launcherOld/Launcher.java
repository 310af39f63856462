package net.zenronex.launcherOld;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.zenronex.launcherOld.downloader.Parser;

/**
 * Starts a downloaded version as a process of its own, in offline mode: the launcher has no
 * sign-in, so the session, uuid and token are plain placeholders.
 */
public class Launcher {

	private String version;
	private String path;
	private String nickname;

	public void setVersion(String _version) {
		version = _version;
	}

	public void setPath(String _path) {
		path = _path;
	}

	public void setNickname(String _nickname) {
		nickname = _nickname;
	}

	/**
	 * Returns once the game is started; callable runs when it ends.
	 */
	public void launch(final Callable<Void> callable, Preferences prefs) throws IOException {
		JsonObject json = Parser.readVersionFile(version, path);
		String natives = path + "/versions/" + version + "/natives";

		String classPath = "";
		for (JsonObject library : Parser.libraries(json)) {
			File jar = new File(path + "/libraries/" + Parser.libraryPath(library));
			if (library.has("natives")) unpack(jar, natives, library.getAsJsonObject("extract"));
			else classPath += jar.getPath() + File.pathSeparator;
		}
		classPath += path + "/versions/" + version + "/" + version + ".jar";

		ArrayList<String> command = new ArrayList<String>();
		// Np. optirun/primusrun, set in the options window
		String prefix = prefs.get("Prefix", "").trim();
		if (!prefix.isEmpty()) command.addAll(Arrays.asList(prefix.split("\\s+")));
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-Djava.library.path=" + natives);
		command.add("-cp");
		command.add(classPath);
		command.add(json.get("mainClass").getAsString());
		for (String argument : json.get("minecraftArguments").getAsString().split(" ")) {
			command.add(argument.replace("${auth_player_name}", nickname)
					.replace("${version_name}", version)
					.replace("${game_directory}", path)
					.replace("${game_assets}", path + "/assets")
					.replace("${auth_session}", "offline")
					.replace("${auth_uuid}", "offline")
					.replace("${auth_access_token}", "offline"));
		}

		final Process game = new ProcessBuilder(command).directory(new File(path)).inheritIO().start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					game.waitFor();
					callable.call();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Unpacks a natives jar, leaving out the entries that start with an "exclude" of its "extract".
	 */
	private void unpack(File jar, String folder, JsonObject extract) throws IOException {
		ZipFile zip = new ZipFile(jar);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			next: while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) continue;
				if (extract != null) {
					for (JsonElement exclude : extract.getAsJsonArray("exclude")) {
						if (entry.getName().startsWith(exclude.getAsString())) continue next;
					}
				}
				File file = new File(folder, entry.getName());
				file.getParentFile().mkdirs();
				InputStream input = zip.getInputStream(entry);
				Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				input.close();
			}
		} finally {
			zip.close();
		}
	}
}
