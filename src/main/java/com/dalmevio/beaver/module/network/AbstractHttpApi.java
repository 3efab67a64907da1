package com.dalmevio.beaver.module.network;

import android.net.http.AndroidHttpClient;

import com.dalmevio.beaver.module.ProgressHelper;
import com.dalmevio.beaver.module.ProgressInterface;
import com.dalmevio.beaver.module.exception.DalmevioCredentialsException;
import com.dalmevio.beaver.module.exception.DalmevioIOException;
import com.dalmevio.beaver.module.exception.DalmevioOtherException;
import com.dalmevio.beaver.util.AESCrypt;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;

/**
 * Abstract class for providing {@link #executeHttpRequest}.
 * 
 */
public abstract class AbstractHttpApi implements HttpApi {
	private static final String DEFAULT_CLIENT_VERSION = "com.dalmevio.beaver";
	private final AndroidHttpClient mHttpClient;
	private static final String CLIENT_VERSION_HEADER = "User-Agent";
	private final String mClientVersion;

	/**
	 * mClientVersion is sent as the User-Agent header on every request built here. A null
	 * clientVersion falls back to the package name.
	 */
	protected AbstractHttpApi(AndroidHttpClient httpClient,
			String clientVersion) {
		mHttpClient = httpClient;
		if (clientVersion != null) {
			mClientVersion = clientVersion;
		} else {
			mClientVersion = DEFAULT_CLIENT_VERSION;
		}
	}

	@Override
	public HttpGet createHttpGet(String url, NameValuePair... nameValuePairs) {
		// Null pairs and null-valued pairs are dropped, and credential values are encrypted,
		// before the query is encoded.
		String query = URLEncodedUtils
				.format(stripNulls(nameValuePairs), "UTF-8");
		HttpGet httpGet;
		if (query != null) {
			// append to an existing query string if the url already has one
			if (url.contains("?")) {
				httpGet = new HttpGet(url + "&" + query);
			} else {
				httpGet = new HttpGet(url + "?" + query);
			}

		} else {
			httpGet = new HttpGet(url);
		}
		Logger.t("url").d(httpGet.getURI().toString());
		httpGet.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
		return httpGet;
	}

	@Override
	public HttpPost createHttpPost(String url, NameValuePair... nameValuePairs)
            throws DalmevioIOException {
		HttpPost httpPost = new HttpPost(url);
		Logger.t("url").d(httpPost.getURI().toString());
		httpPost.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
		try {
			// The form body is UTF-8, with credential values already encrypted by stripNulls.
			httpPost.setEntity(new UrlEncodedFormEntity(
					stripNulls(nameValuePairs), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// The original exception is not attached, only this message.
			throw new DalmevioIOException("Unable to encode http parameters.");
		}
		return httpPost;
	}

	@Override
	public HttpPost createHttpPostWithFile(String url, NameValuePair[] files,
                                           NameValuePair... nameValuePairs) throws DalmevioIOException {
		HttpPost httpPost = new HttpPost(url);
		Logger.t("url").d(httpPost.getURI().toString());
		httpPost.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
		try {

			MultipartEntityBuilder b = MultipartEntityBuilder.create();
			b.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// files must be non-null. Each value is read as a local file path.
			for (int i = 0; i < files.length; i++) {
				/* "multi-part" send files */
				NameValuePair nvp = files[i];
				b.addBinaryBody(nvp.getName(), new File(nvp.getValue()));

			}

			// These pairs skip stripNulls, so null values are not filtered and credential names
			// are not encrypted.
			for (NameValuePair parametrs : nameValuePairs) {
				b.addTextBody(parametrs.getName(), parametrs.getValue());
			}
			httpPost.setEntity(b.build());
		} catch (Exception e) {
			throw new DalmevioIOException("Unable to encode http parameters.");
		}

		return httpPost;
	}

	@Override
	public HttpPost createHttpPostWithFile(String url, NameValuePair[] files,
			ProgressInterface progressListener, NameValuePair... nameValuePairs)
            throws DalmevioIOException {
		HttpPost httpPost = new HttpPost(url);
		Logger.t("url").d(httpPost.getURI().toString());
		httpPost.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
		try {

			MultipartEntityBuilder b = MultipartEntityBuilder.create();
			b.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// 数据处理
			ProgressHelper progressHelper = new ProgressHelper(progressListener);
			// File parts go through ProgressHelper, which was built with progressListener.
			for (NameValuePair nvp : files) {
				progressHelper.builderPart(b, nvp);
			}
			for (NameValuePair parametrs : nameValuePairs) {
				b.addTextBody(parametrs.getName(), parametrs.getValue());
			}
			httpPost.setEntity(b.build());
		} catch (Exception e) {
			throw new DalmevioIOException("Unable to encode http parameters.");
		}

		return httpPost;
	}

	/**
	 * Create an {@link AndroidHttpClient} that follows redirects.
	 */
	public static AndroidHttpClient createHttpClient() {
		// newInstance takes the user-agent string, and here that is the header name itself. The
		// request builders add mClientVersion as a header.
		AndroidHttpClient client = AndroidHttpClient.newInstance(
				CLIENT_VERSION_HEADER);
		final HttpParams params = client.getParams();
		params.setParameter("http.protocol.handle-redirects", true);
		return client;
	}

    /**
     * Execute an {@link HttpRequestBase} and handle any common exceptions.
     *
     * @param request request to send to the server
     * @return the content stream of the response entity
     * @throws DalmevioIOException
     * @throws DalmevioCredentialsException
     * @throws DalmevioOtherException
     */
    protected InputStream executeHttp(HttpRequestBase request)
                throws DalmevioIOException, DalmevioCredentialsException,  DalmevioOtherException{
        // DalmevioIOException and DalmevioCredentialsException both extend IOException. Either one
        // thrown by executeHttpEntity is caught below and leaves as DalmevioIOException carrying
        // only its message.
        try {
            HttpEntity entity = executeHttpEntity(request);
            // The caller owns the returned stream and must close it.
            return entity.getContent();
        } catch (IOException e) {
            throw new DalmevioIOException(e);
        }
    }
	/**
	 * Execute an {@link HttpRequestBase} and handle any common exceptions.
	 * 
	 * @param request
	 *            request to send to the server
	 * @return the {@link HttpEntity} of a successful response
	 * @throws DalmevioIOException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioOtherException
	 */
	protected HttpEntity executeHttpEntity(HttpRequestBase request)
			throws DalmevioIOException,  DalmevioCredentialsException,  DalmevioOtherException {
		HttpResponse response = executeHttpRequest(request);
		int status = response.getStatusLine().getStatusCode();
		// Only 200 returns. Every other status drains the body before throwing, so the connection
		// is released for reuse.
		switch (status) {
			case HttpStatus.SC_OK:
				// Success, return the entity.
				try {
					return response.getEntity();
				} catch (Exception e) {
					throw new DalmevioIOException(e);
				}
			case HttpStatus.SC_UNAUTHORIZED:
				// Authentication error

				try {
					// If the response has no entity, this throws. It is then reported as
					// DalmevioIOException instead of the status exception.
					response.getEntity().consumeContent();
				} catch (Exception e) {
					throw new DalmevioIOException(e);
				}

				throw new DalmevioCredentialsException("statusCode:" + status
						+ "  statusLine:" + response.getStatusLine().toString());

			case HttpStatus.SC_NOT_FOUND:
				try {
					response.getEntity().consumeContent();
				} catch (Exception e) {
					throw new DalmevioIOException(e);
				}

				throw new DalmevioOtherException("statusCode: " + status
						+ "  statusLine:" + response.getStatusLine().toString());
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				// Failure
				try {
					response.getEntity().consumeContent();
				} catch (Exception e) {
					throw new DalmevioIOException(e);
				}

				throw new DalmevioOtherException("statusCode:" + status
						+ "  statusLine:" + response.getStatusLine().toString());
			// Any other code is treated as failure, including other 2xx codes and redirects the
			// client did not follow.
			default:
				// Unknown status code
				try {
					response.getEntity().consumeContent();
				} catch (Exception e) {
					throw new DalmevioIOException(e);
				}

				throw new DalmevioOtherException(
						"Error connecting to Library Server: " + status
								+ ". Try again later.");

		}

	}

	/**
	 * Execute an {@link HttpRequestBase} and handle any common exceptions.
	 * 
	 * @param request
	 *            request to send to the server
	 * @return an open, non-null {@link HttpResponse}
	 * @throws DalmevioIOException
	 */
	protected HttpResponse executeHttpRequest(HttpRequestBase request)
            throws DalmevioIOException {
		try {
			// Clean up expired connections before the request
			mHttpClient.getConnectionManager().closeExpiredConnections();
			return mHttpClient.execute(request);
		} catch (IOException e) {
			// Aborting releases the connection held by the failed request. Runtime exceptions from
			// execute are not caught here.
			request.abort();
			throw new DalmevioIOException(e);
		}
	}

	/**
	 * Strip any {@link NameValuePair} items that have {@code null} values.
	 * Useful when building lists of arguments when the value is optional.
	 * Credential parameters are encrypted with {@link AESCrypt}.
	 */
	private List<NameValuePair> stripNulls(NameValuePair... nameValuePairs) {
		// Names are matched exactly and case-sensitively: "password" is encrypted, "Password" is
		// not. A pair with a null name and a non-null value throws NullPointerException.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		for (NameValuePair nvp : nameValuePairs) {
			if (nvp != null && nvp.getValue() != null) {
				if (nvp.getName().equals("passwd")
						|| nvp.getName().equals("password") || nvp.getName().equals("old_password") || nvp.getName().equals("new_password")
						|| nvp.getName().equals("account")) {
					params.add(new BasicNameValuePair(nvp.getName(),
							AESCrypt.getInstance().encryptStr(nvp.getValue())));
				} else {
					params.add(nvp);
				}
			}
		}
		return params;
	}
}
