// Stand-in for the Sina Weibo share SDK (not served): the text part of a shared message.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
