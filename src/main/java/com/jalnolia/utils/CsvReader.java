/*
 * A subclass of the com.csvreader CsvReader whose only constructor passes a Reader through.
 */
package com.jalnolia.utils;

import java.io.Reader;

public class CsvReader extends com.csvreader.CsvReader {
	public CsvReader(Reader reader) {
		super(reader);
	}
}
