// Reads a text stream line by line through a buffer (much faster than java.util.Scanner); used for the
// big '|'-separated postal code file. The stream is read as UTF-8.
package com.galsalia.oficinavirtual.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class FasterScanner {

    private final BufferedReader mReader;
    private String mNextLine;
    private boolean mLoaded = false;

    public FasterScanner(InputStream inputStream) {
        mReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")), 64 * 1024);
    }

    /** The next line without its line end, or null at the end of the stream. */
    public String nextLine() throws IOException {
        load();
        mLoaded = false;
        return mNextLine;
    }

    /** True when another line can be read. */
    public boolean hasNext() throws IOException {
        load();
        return mNextLine != null;
    }

    private void load() throws IOException {
        if (!mLoaded) {
            mNextLine = mReader.readLine();
            mLoaded = true;
        }
    }
}
