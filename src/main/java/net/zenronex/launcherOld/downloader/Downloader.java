/*
 * Queues download jobs on a FileDownloader and starts them. One job fetches a version's JSON
 * descriptor. The other reads a local assets.xml listing and queues each listed asset under the
 * assets folder. Both pass the completion callback before starting, because the download runs on
 * its own thread and reports back only through that callback.
 */
package net.zenronex.launcherOld.downloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class Downloader {

	public static void downloadVersion(FileDownloader fd, String version, String path, Callable<Void> function){
		// The part before the semicolon is the remote URL and the part after is the local target;
		// FileDownloader splits each entry on that character.
		fd.addToList("https://s3.amazonaws.com/Minecraft.Download/versions/"+version+"/"+version+".json"+";"+path+"/versions/"+version+"/"+version+".json");
		fd.setCallableFunction(function);
		try {
			fd.download(false, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void downloadAssets(FileDownloader fd, String path, Callable<Void> function, boolean _dontCheck){
		// XML part
		SAXParserFactory factory = SAXParserFactory.newInstance();
		
		try {
			SAXParser saxParser = factory.newSAXParser();
			XmlHandler handler = new XmlHandler();
			saxParser.parse(new File(path + "/assets/assets.xml"), handler);
			List<Asset> parsedData = handler.getAssetsList();
			
			// Add to list
			File assetsDir = new File(path + "/assets");
			Iterator<Asset> it = parsedData.iterator();
			while(it.hasNext()){
				Asset tmp = it.next();
				// Entries with an empty key are skipped. So are keys whose canonical location
				// falls outside the assets folder, such as one starting with "../".
				if(!tmp.isEmpty() && isInside(assetsDir, new File(assetsDir, tmp.getKey()))) fd.addToList("https://s3.amazonaws.com/Minecraft.Resources/"+tmp.getKey()+";"+path + "/assets/" + tmp.getKey());
			}
			fd.setCallableFunction(function);
			fd.download(false, _dontCheck);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static ArrayList<String> downloadFiles(FileDownloader fd, String version, String path) throws IOException{
		return Parser.parseVersionFile(version, path);
	}
	
	private static boolean isInside(File base, File target) throws IOException {
		// The trailing separator stops a sibling such as "assets2" from passing a prefix check
		// against "assets".
		String basePath = base.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}
}
