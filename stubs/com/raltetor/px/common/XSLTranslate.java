/*
 * Stand-in for the XSL translator of the maker's px library (not part of this
 * project): transforms an XML file with an XSL style sheet through
 * javax.xml.transform.
 */
package com.raltetor.px.common;

import java.io.File;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XSLTranslate {

	/**
	 * @param args the XML file, an option (not used here), the XSL file and the output file
	 */
	public static void main(String[] args) throws TransformerException {
		TransformerFactory.newInstance()
				.newTransformer(new StreamSource(new File(args[2])))
				.transform(new StreamSource(new File(args[0])), new StreamResult(new File(args[3])));
	}
}
