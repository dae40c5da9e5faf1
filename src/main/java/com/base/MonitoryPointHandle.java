/*
 * Collects monitoring points during a SAX parse. The text of each element is gathered into one
 * shared buffer. A point is built between its opening and closing monitorypoint tags, and it is
 * appended to the public list when it closes.
 */
package com.base;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the NB point list: each <monitorypoint> with its <name> and <rtsp> becomes a
 * MonitoryPointBean in monitorypoint_list.
 */
public class MonitoryPointHandle extends DefaultHandler {
	public List<MonitoryPointBean> monitorypoint_list = new ArrayList<MonitoryPointBean>();
	MonitoryPointBean mBean = null;
	/**
	 * Cleared at every start tag, so it holds only the text since the last element began;
	 * characters may arrive in several chunks.
	 */
	StringBuffer mText = new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		mText.setLength(0);
		if (getName(localName, qName).equals("monitorypoint"))
			mBean = new MonitoryPointBean();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = getName(localName, qName);
		// Name or rtsp tags outside a monitorypoint element are ignored, because no bean is open.
		if (mBean == null)
			return;
		if (name.equals("name"))
			mBean.name = mText.toString().trim();
		else if (name.equals("rtsp"))
			mBean.rtsp = mText.toString().trim();
		else if (name.equals("monitorypoint")) {
			monitorypoint_list.add(mBean);
			mBean = null;
		}
	}

	String getName(String localName, String qName) {
		// Uses the local name when the parser reports one, otherwise the qualified name.
		return (localName != null && localName.length() > 0) ? localName : qName;
	}
}
