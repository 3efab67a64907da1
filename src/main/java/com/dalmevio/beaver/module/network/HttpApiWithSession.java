/*
 * Concrete HttpApi that turns responses into strings, parsed objects, raw streams or downloaded
 * files. Each text-based method goes through doHttpRequestString, which reads the body of a 200
 * response from executeHttp and closes the stream. The JSON methods pass that string to a
 * JSONParser or to AbstractJSONParser. Downloads call executeHttpEntity directly and write into a
 * file that StorageUtils picks using the Context, the request URI and a suffix. An existing file
 * is reused when its length matches.
 */
package com.dalmevio.beaver.module.network;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.dalmevio.beaver.module.exception.DalmevioCredentialsException;
import com.dalmevio.beaver.module.exception.DalmevioIOException;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioOtherException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;
import com.dalmevio.beaver.module.parser.AbstractJSONParser;
import com.dalmevio.beaver.module.parser.JSONParser;
import com.dalmevio.beaver.util.StorageUtils;
import com.dalmevio.beaver.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;

/**
 * {@link HttpApi} implementation built on {@link AbstractHttpApi}; downloaded
 * files are stored through the given {@link Context}.
 * 
 */
public class HttpApiWithSession extends AbstractHttpApi {
    /**
     * Read only by doHttpRequestDownloadFile, to locate the target file.
     */
    private Context mContext;

    public HttpApiWithSession(AndroidHttpClient httpClient, String clientVersion, Context context) {
        super(httpClient, clientVersion);
        mContext = context;
    }

    @Override
    public String doHttpRequestString(HttpRequestBase request)
            throws DalmevioCredentialsException, DalmevioOtherException, DalmevioIOException {
        // executeHttp has already thrown for any status other than 200, so this stream is always
        // the body of a successful response.
        InputStream is = executeHttp(request);
        try {
            return StringUtils.convertStreamToString(is);
        } finally {
            // Closing in finally releases the stream even when conversion throws. A close failure
            // raised here replaces any exception from the conversion.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    throw new DalmevioIOException(e);
                }
            }
        }
    }

    @Override
    public InputStream doHttpRequestInputStream(HttpRequestBase request)
            throws DalmevioCredentialsException, DalmevioOtherException, DalmevioIOException {
        // The caller owns the returned stream and must close it; this method never closes it.
        return super.executeHttp(request);
    }

    @Override
    public <T> void doHttpRequestList(HttpRequestBase request,
                                      JSONParser<T> parser, Collection<T> list) throws
            DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
            DalmevioOtherException, DalmevioServiceException {
        // The whole body is read into memory before parsing, so HTTP and stream errors surface
        // before the parser runs.
        parser.parserList(doHttpRequestString(request), list);
    }

    @Override
    public <T> T doHttpRequestObject(HttpRequestBase request,
                                     JSONParser<T> parser) throws DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
            DalmevioOtherException, DalmevioServiceException {
        return parser.parser(doHttpRequestString(request));
    }

    @Override
    public <T> ArrayList<T> doHttpRequestList(HttpRequestBase request,
                                              JSONParser<T> parser) throws DalmevioCredentialsException, DalmevioIOException,
            DalmevioJSONException, DalmevioOtherException, DalmevioServiceException {
        return parser.parserList(doHttpRequestString(request));
    }

    @Override
    public String doHttpRequestWrapString(HttpRequestBase request) throws DalmevioCredentialsException,
            DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException {
        return AbstractJSONParser.parserWrapString(doHttpRequestString(request));
    }

    @Override
    public String doHttpRequestDownloadFile(HttpRequestBase request, String suffix,HttpProgressListener listener)
            throws DalmevioCredentialsException, DalmevioIOException,
            DalmevioOtherException, FileNotFoundException {
        // Any status other than 200 has already thrown, so entity is a successful body.
        HttpEntity entity = super.executeHttpEntity(request);
        // The file is chosen using the full request URI, including any query string, and the
        // suffix.
        File file = StorageUtils.getFile(mContext,request.getURI().toString(),suffix);
        // HttpEntity reports a negative length when it is unknown. An existing file then never
        // matches, so it is always downloaded again.
        long totalSize = entity.getContentLength();
        //判断"如果路径存在,并且文件长度也是正确的,则直接返回路径"
        if (file.exists()) {

            // Example: a 2048-byte file with Content-Length 2048 returns the cached path without
            // reading the body. A 2000-byte file is deleted and fetched again.
            if (file.length() == totalSize) {
                try {
                    // Consuming the unread body frees the connection. A failure is ignored because
                    // the cached file is already usable.
                    entity.consumeContent();
                } catch (IOException e) {
                }
                return file.getPath();
            } else {
                file.delete();
            }

        }

        FileOutputStream fos = new FileOutputStream(file);
        InputStream is = null;
        try {
            is = entity.getContent();
            // Progress is reported after each read, and a read can return fewer than 1024 bytes.
            // For example, 2500 bytes in full chunks report 1024, 2048, then 2500.
            byte[] b = new byte[1024];
            int len;
            long sum = 0l;
            while ((len = is.read(b)) != -1) {
                fos.write(b, 0, len);
                sum += len;
                if (listener!=null){
                    listener.progress(sum, totalSize);
                }
            }
            // finish is called only after the stream reaches its end, never on failure.
            if (listener!=null){
                listener.finish();
            }
            return file.getPath();
        } catch (IOException e) {
            // Removes the partial file so a later call does not find a truncated copy.
            file.delete();
            throw new DalmevioIOException(e);
        } finally {
            // Close errors are swallowed so they neither replace the returned path nor mask the
            // exception already being thrown.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
