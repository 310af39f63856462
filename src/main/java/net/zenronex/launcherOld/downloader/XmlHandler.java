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
	// The parser may hand an element's text over in several pieces.
	private StringBuilder text = new StringBuilder();
				
	@Override
	public void startElement(String uri, String localName, String qName, 
                          Attributes attributes) throws SAXException {

		if (qName.equalsIgnoreCase("Contents")) {
			as = new Asset();
			if(AssetsList == null)
				AssetsList = new ArrayList<Asset>();
		} else if (qName.equalsIgnoreCase("Key")) {
			bKey = true;
			text.setLength(0);
		} else if (qName.equalsIgnoreCase("Size")) {
			bSize = true;
			text.setLength(0);
		}

	}

	@Override
	public void endElement(String uri, String localName, 
		String qName) throws SAXException {

		bKey = false;
		bSize = false;
		if (qName.equalsIgnoreCase("Contents")) {
			AssetsList.add(as);
		}

	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {

		if (bKey) {
			as.setKey(text.append(ch, start, length).toString());
		} else if (bSize) {
			as.setSize(Integer.parseInt(text.append(ch, start, length).toString()));
		}

	}
	
}
