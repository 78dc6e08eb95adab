/*
 * Turns an XML resource into a list of groups. Each group start tag opens a new BaseFunBean, and
 * each later item start tag adds a BaseFunItem, built from its typeId and name attributes, to the
 * newest group.
 */
package com.garnorio.xml;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.garnorio.base.BaseFunBean;
import com.garnorio.base.BaseFunItem;
import com.garnorio.util.AndroidUtil;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads res/xml/config.xml: each group holds items with a typeId and a name.
 */
public class XMLPull {

	public static ArrayList<BaseFunBean> pullXMLResolve(Context context, XmlResourceParser parser) {
		ArrayList<BaseFunBean> list = new ArrayList<BaseFunBean>();
		try {
			BaseFunBean bean = null;
			// Only start tags are acted on, so end tags never close a group. An item joins
			// whichever group tag came last, and items before the first group are dropped while
			// bean is still null.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("group".equals(parser.getName())) {
					bean = new BaseFunBean();
					list.add(bean);
				} else if ("item".equals(parser.getName()) && bean != null) {
					bean.getBaseFunItem().add(new BaseFunItem(parser.getAttributeValue(null, "typeId"),
							parser.getAttributeValue(null, "name")));
				}
			}
		} catch (Exception e) {
			// On a read or parse failure the error is logged and the groups read so far are still
			// returned.
			AndroidUtil.Log(e);
		} finally {
			// The parser is closed whether or not parsing failed, so callers cannot reuse it
			// afterwards.
			parser.close();
		}
		return list;
	}
}
