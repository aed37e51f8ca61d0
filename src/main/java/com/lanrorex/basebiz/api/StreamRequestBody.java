/*
 * Adapts an InputStream to an OkHttp request body of unknown length, since contentLength is not
 * overridden. writeTo copies the whole stream and closes it, so the body can be written only once.
 */
package com.lanrorex.basebiz.api;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A body streamed from an InputStream (uploads); sent without read/write timeouts.
 */
public class StreamRequestBody extends RequestBody {
    private final MediaType mediaType;
    private final InputStream stream;

    public StreamRequestBody(MediaType mediaType, InputStream stream) {
        this.mediaType = mediaType;
        this.stream = stream;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(stream)) {
            sink.writeAll(source);
        }
    }
}
