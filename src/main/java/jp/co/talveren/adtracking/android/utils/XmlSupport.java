/*
 * Pulls one value out of an XML answer, such as the one from Rest.getAppStatus. It walks start
 * tags in document order and returns the text of the first tag with the given name. A null answer,
 * no match or a parse error each give null.
 */
package jp.co.talveren.adtracking.android.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>Reads values out of the tracker's XML answers.</p>
 *
 * <p>XML の解析</p>
 */
public final class XmlSupport {

	private XmlSupport() {
	}

	/**
	 * @param xml XML文字列
	 * @param tag 要素名
	 * @return 最初のその名前の要素のテキスト。無い場合は null
	 */
	public static String parse(String xml, String tag) {
		if (xml == null) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					// nextText needs text-only content: an empty element gives an empty string,
					// and child elements raise an exception that ends as null.
					return parser.nextText();
				}
			}
		} catch (XmlPullParserException e) {
			Logger.warn("XmlSupport", e.getMessage());
		} catch (IOException e) {
			Logger.warn("XmlSupport", e.getMessage());
		}
		return null;
	}
}
