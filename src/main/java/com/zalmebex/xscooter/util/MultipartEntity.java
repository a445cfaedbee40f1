/*
 * Builds a multipart/form-data request body in memory. Each addPart call appends a token field and
 * one file part to a shared byte buffer. Every read of the entity (length, content stream,
 * writeTo) rebuilds the full body by appending the closing boundary to that buffer. All parts must
 * therefore be added before the entity is sent, since its length and bytes come from the buffer at
 * the moment they are asked for.
 */
package com.zalmebex.xscooter.util;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A multipart/form-data body with the boundary "AaB03x"; the caller sets the Content-Type header
 * with that boundary itself.
 */
public class MultipartEntity extends AbstractHttpEntity {
    private static final String BOUNDARY = "AaB03x";
    /**
     * Holds every part written so far, without the closing boundary; body() adds the boundary on
     * each call, so more parts can still be appended.
     */
    private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

    /** Adds the token as the form field "token" and the stream as the file part fieldName. */
    public void addPart(String token, String fieldName, String fileName, InputStream stream) {
        try {
            write("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n");
            write("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            byte[] buffer = new byte[4096];
            int len;
            // Copies the stream in 4096-byte chunks until read returns -1, so a stream of any
            // length is held in memory in full.
            while ((len = stream.read(buffer)) != -1) {
                parts.write(buffer, 0, len);
            }
            write("\r\n");
        } catch (IOException e) {
            // A read failure becomes an unchecked exception, and any bytes already written for
            // this part stay in the buffer.
            throw new IllegalStateException(e);
        }
    }

    private void write(String text) throws IOException {
        parts.write(text.getBytes("UTF-8"));
    }

    /**
     * Example: with 300 bytes of parts, the result is those 300 bytes followed by the 12-byte
     * closing line "--AaB03x--\r\n", 312 bytes in all.
     */
    private byte[] body() {
        byte[] start = parts.toByteArray();
        byte[] end = ("--" + BOUNDARY + "--\r\n").getBytes();
        byte[] all = new byte[start.length + end.length];
        System.arraycopy(start, 0, all, 0, start.length);
        System.arraycopy(end, 0, all, start.length, end.length);
        return all;
    }

    @Override
    public boolean isRepeatable() {
        // Every read builds a new array from the buffer, so the content can be produced again as
        // often as asked.
        return true;
    }

    @Override
    public long getContentLength() {
        // Builds the whole body just to measure it, so the length matches what writeTo sends as
        // long as no part is added in between.
        return body().length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(body());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(body());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
