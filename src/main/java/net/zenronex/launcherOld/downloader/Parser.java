package net.zenronex.launcherOld.downloader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads versions.json and the version files. Libraries are chosen for this system by their "rules"
 * and "natives".
 */
public class Parser {

	public static ArrayList<String> parseVersions(String file) throws IOException {
		ArrayList<String> list = new ArrayList<String>();
		for (JsonElement version : read(file).getAsJsonArray("versions")) {
			list.add(version.getAsJsonObject().get("id").getAsString());
		}
		return list;
	}

	/**
	 * Entries "source;destination" for FileDownloader: this system's libraries, then the game jar.
	 */
	public static ArrayList<String> parseVersionFile(String version, String path) throws IOException {
		ArrayList<String> list = new ArrayList<String>();
		for (JsonObject library : libraries(readVersionFile(version, path))) {
			String jar = libraryPath(library);
			list.add("https://libraries.minecraft.net/" + jar + ";" + path + "/libraries/" + jar);
		}
		list.add("https://s3.amazonaws.com/Minecraft.Download/versions/" + version + "/" + version + ".jar;" + path + "/versions/" + version + "/" + version + ".jar");
		return list;
	}

	public static JsonObject readVersionFile(String version, String path) throws IOException {
		return read(path + "/versions/" + version + "/" + version + ".json");
	}

	/**
	 * The libraries that this system needs: allowed by their rules and, for natives, with a
	 * classifier for this system.
	 */
	public static ArrayList<JsonObject> libraries(JsonObject versionFile) {
		ArrayList<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : versionFile.getAsJsonArray("libraries")) {
			JsonObject library = element.getAsJsonObject();
			if (allowed(library) && (!library.has("natives") || library.getAsJsonObject("natives").has(osName()))) {
				list.add(library);
			}
		}
		return list;
	}

	/**
	 * group:artifact:version as group/with/folders/artifact/version/artifact-version[-classifier].jar
	 */
	public static String libraryPath(JsonObject library) {
		String[] name = library.get("name").getAsString().split(":");
		String jar = name[1] + "-" + name[2];
		if (library.has("natives")) {
			jar += "-" + library.getAsJsonObject("natives").get(osName()).getAsString().replace("${arch}", System.getProperty("os.arch").contains("64") ? "64" : "32");
		}
		return name[0].replace('.', '/') + "/" + name[1] + "/" + name[2] + "/" + jar + ".jar";
	}

	private static boolean allowed(JsonObject library) {
		if (!library.has("rules")) return true;
		// The last rule that matches this system decides.
		boolean allowed = false;
		for (JsonElement element : library.getAsJsonArray("rules")) {
			JsonObject rule = element.getAsJsonObject();
			if (!rule.has("os") || osName().equals(rule.getAsJsonObject("os").get("name").getAsString())) {
				allowed = "allow".equals(rule.get("action").getAsString());
			}
		}
		return allowed;
	}

	private static String osName() {
		String os = System.getProperty("os.name").toLowerCase();
		if (os.contains("win")) return "windows";
		if (os.contains("mac")) return "osx";
		return "linux";
	}

	private static JsonObject read(String file) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (RuntimeException e) {
			// A broken file is reported like a missing one, so HopLa asks to download it again.
			throw new IOException("Niepoprawny plik: " + file, e);
		} finally {
			reader.close();
		}
	}
}
