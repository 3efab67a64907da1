package com.dalmevio.beaver.module.network;

import com.dalmevio.beaver.module.ProgressInterface;
import com.dalmevio.beaver.module.exception.DalmevioCredentialsException;
import com.dalmevio.beaver.module.exception.DalmevioIOException;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioOtherException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;
import com.dalmevio.beaver.module.parser.JSONParser;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;

/**
 * Interface defining an API for sending HTTP requests and handling their
 * responses.
 * 
 * @see HttpApiWithSession
 * 
 */
public interface HttpApi {
	/**
	 * progress gets bytes read so far and the Content-Length, which is -1 when the server sends
	 * none. finish is called only after a complete read.
	 */
	public interface HttpProgressListener {
		void progress(long progress, long total);
		void finish();
	}

	/**
	 * Construct and return an {@link HttpGet} request with the given url and
	 * parameters.
	 */
	public abstract HttpGet createHttpGet(String uri,
			NameValuePair... nameValuePairs);

	/**
	 * Construct and return an {@link HttpPost} request with the given url and
	 * parameters.
	 */
	public abstract HttpPost createHttpPost(String uri,
			NameValuePair... nameValuePairs) throws DalmevioIOException;

	/**
	 * Construct and return an {@link HttpPost} request with the given url and
	 * parameters.
	 * 
	 * @param uri
	 *            Not null
	 * @param files
	 *            Not null
	 */
	public abstract HttpPost createHttpPostWithFile(String uri,
			NameValuePair[] files, NameValuePair... nameValuePairs)
			throws DalmevioIOException;

	/**
	 * Construct and return an {@link HttpPost} request with the given url and
	 * parameters.
	 * 
	 * @param uri
	 *            Not null
	 * @param files
	 *            Not null
	 */
	public abstract HttpPost createHttpPostWithFile(String uri,
			NameValuePair[] files, ProgressInterface progressListener,
			NameValuePair... nameValuePairs) throws DalmevioIOException;

	/**
	 * Returns the local file path. In HttpApiWithSession, an existing file whose length equals
	 * Content-Length is returned without downloading.
	 */
	public String doHttpRequestDownloadFile(HttpRequestBase request, String suffix, HttpProgressListener listener)
			throws DalmevioCredentialsException, DalmevioIOException, DalmevioOtherException, FileNotFoundException;

	/**
	 * The stream is returned open. The caller must close it to release the connection.
	 */
	public InputStream doHttpRequestInputStream(HttpRequestBase request)
			throws DalmevioCredentialsException, DalmevioIOException, DalmevioOtherException;

	/**
	 * The whole body is read into a string and then handed to the parser.
	 */
	public <T> ArrayList<T> doHttpRequestList(HttpRequestBase request, JSONParser<T> builder)
			throws DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException;

	/**
	 * Parsed items are added to the given collection instead of a new list.
	 */
	public <T> void doHttpRequestList(HttpRequestBase request, JSONParser<T> builder,
			Collection<T> collection) throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException;

	public <T> T doHttpRequestObject(HttpRequestBase request, JSONParser<T> builder)
			throws DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException;

	/**
	 * Reads the whole body as a string and closes the stream, even if reading fails.
	 */
	public String doHttpRequestString(HttpRequestBase request)
			throws DalmevioCredentialsException, DalmevioIOException, DalmevioOtherException;

	/**
	 * wrap data string
	 * 
	 * @param request
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public String doHttpRequestWrapString(HttpRequestBase request)
			throws DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException;

}
