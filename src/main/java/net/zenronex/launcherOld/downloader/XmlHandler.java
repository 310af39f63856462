package net.zenronex.launcherOld.downloader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {

	private List<Asset> AssetsList = null;
	private Asset as = null;
	
	public List<Asset> getAssetsList() {
		return AssetsList;
	}
	
	boolean bKey = false;
	boolean bSize = false;
				
	@Override
	public void startElement(String uri, String localName, String qName, 
                          Attributes attributes) throws SAXException {

		if (qName.equalsIgnoreCase("Contents")) {
			as = new Asset();
			if(AssetsList == null)
				AssetsList = new ArrayList<Asset>();
		} else if (qName.equalsIgnoreCase("Key")) {
			bKey = true;
		} else if (qName.equalsIgnoreCase("Size")) {
			bSize = true;
		}

	}

	@Override
	public void endElement(String uri, String localName, 
		String qName) throws SAXException {

		if (qName.equalsIgnoreCase("Contents")) {
			AssetsList.add(as);
		}

	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {

		if (bKey) {
			as.setKey(new String(ch, start, length));
			bKey = false;
		} else if (bSize) {
			as.setSize(Integer.parseInt(new String(ch, start, length)));
			bSize = false;
		}

	}
	
}
