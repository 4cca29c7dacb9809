/*
 * Wraps a single JDK factory and forwards to it. Every parser it builds has namespaces on and
 * takes its validating flag from this factory. Features set or read here go straight to the
 * wrapped factory.
 */
package com.velnolin.spacebomber;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The JVM host's SAX parser factory. On Android androidsvg gets a namespace-aware parser; the
 * JDK's default one isn't, and every SVG would parse empty. This hands out the JDK's parser with
 * namespaces on.
 */
public class NamespaceAwareSaxParserFactory extends SAXParserFactory {
	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		// Set on every call, so the wrapped factory always builds namespace-aware parsers,
		// whatever setNamespaceAware was given on this one.
		jdk.setNamespaceAware(true);
		// setValidating on this factory only stores the flag here, so it is copied over before
		// each parser is built.
		jdk.setValidating(isValidating());
		return jdk.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		// Features are kept on the wrapped factory, so they apply to the parsers that newSAXParser
		// returns.
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jdk.getFeature(name);
	}
}
