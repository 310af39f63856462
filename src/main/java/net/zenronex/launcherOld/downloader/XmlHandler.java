/*
 * Builds a list of Asset objects from an XML listing through SAX callbacks. Each Contents element
 * becomes one Asset, filled from the text of its Key and Size children. startElement opens an
 * asset or raises a capture flag. characters accumulates text while a flag is up. endElement
 * clears the flags and stores the finished Asset.
 */
package net.zenronex.launcherOld.downloader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {

	private List<Asset> assetsList = null;
	private Asset asset = null;
	
	public List<Asset> getAssetsList() {
		// Stays null when the document had no Contents element.
		return assetsList;
	}
	
	boolean bKey = false;
	boolean bSize = false;
	// The parser may hand an element's text over in several pieces.
	private StringBuilder text = new StringBuilder();
				
	@Override
	public void startElement(String uri, String localName, String qName, 
                          Attributes attributes) throws SAXException {

		if (qName.equalsIgnoreCase("Contents")) {
			asset = new Asset();
			if(assetsList == null)
				assetsList = new ArrayList<Asset>();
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

		// Any closing tag ends text capture, so whitespace between elements is never appended.
		bKey = false;
		bSize = false;
		if (qName.equalsIgnoreCase("Contents")) {
			assetsList.add(asset);
		}

	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {

		if (bKey) {
			// Setting the accumulated text on each call leaves the full element text in place even
			// when the parser delivers it in pieces.
			asset.setKey(text.append(ch, start, length).toString());
		} else if (bSize) {
			// Non-numeric Size text makes parseInt throw NumberFormatException, which aborts the
			// parse.
			asset.setSize(Integer.parseInt(text.append(ch, start, length).toString()));
		}

	}
	
}
