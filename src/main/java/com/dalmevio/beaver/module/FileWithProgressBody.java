/*
 * A multipart file part that reports cumulative bytes written to an HttpApi progress listener
 * while the request body is streamed. ProgressHelper creates one per file and adds it to a
 * MultipartEntityBuilder. The HTTP client calls writeTo when it sends the body, so progress
 * callbacks run on whichever thread writes the request.
 */
package com.dalmevio.beaver.module;

import com.dalmevio.beaver.module.network.HttpApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.Args;

/**
 * Description:FileWithProgressBody
 * <p/>
 * Process the progress of the sending file
 */
public class FileWithProgressBody extends FileBody {

    /**
     * May be null, in which case writeTo just copies the file with no reporting.
     */
    private HttpApi.HttpProgressListener mProgressListener;

    public FileWithProgressBody(File file, ContentType contentType, String filename, HttpApi.HttpProgressListener progressListener) {
        super(file, contentType, filename);
        mProgressListener = progressListener;
    }

    public FileWithProgressBody(File file, ContentType contentType, HttpApi.HttpProgressListener progressListener) {
        super(file, contentType);
        mProgressListener = progressListener;
    }

    public FileWithProgressBody(File file, HttpApi.HttpProgressListener progressListener) {
        super(file);
        mProgressListener = progressListener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // Fails fast with IllegalArgumentException on a null stream, before the file is opened.
        Args.notNull(out, "Output stream");
        final InputStream in = getInputStream();
        try {

            // Copies in 4096-byte chunks and reports after each one. For a 10000-byte file the
            // listener sees 4096, 8192, then 10000, each paired with the total from
            // getContentLength.
            final byte[] tmp = new byte[4096];
            int l;
            long progress = 0;
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
                // Running total of bytes written so far, not the size of this chunk.
                progress += l;
                if (mProgressListener != null) {
                    mProgressListener.progress(progress, getContentLength());
                }
            }

            // The listener's finish callback is not invoked here; only progress is reported.
            out.flush();
        } finally {
            // Closing in finally releases the file even when a write fails partway.
            in.close();
        }
    }
}
