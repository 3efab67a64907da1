/*
 * Wraps the server's HTTP interface so that each operation is one method that builds a request,
 * runs it and turns the reply into a typed result. Most methods follow the same path: take an
 * endpoint URL from urlManager, attach name/value pairs through mHttpApi.createHttpGet or
 * createHttpPost, then execute through mHttpApi. The reply is read either with a parser
 * (doHttpRequestObject for one object, doHttpRequestList for a list) or as a raw string
 * (doHttpRequestWrapString, doHttpRequestString). All calls share the one HttpApiWithSession built
 * in the constructor, so whatever client and session state it holds is common to every request.
 * Some flows need several calls in order: the image upload chain, and the video signature followed
 * by the chunk upload. The chunk upload avoids mHttpApi altogether and reports failures as
 * JSON-shaped strings instead of exceptions.
 */
package com.dalmevio.beaver.module.api;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.galmerel.ui.filter.entity.FilterConfigEntity;
import com.dalmevio.beaver.entity.AccountPersonalInfoEntity;
import com.dalmevio.beaver.entity.AnonymousStatusEntity;
import com.dalmevio.beaver.entity.AuthorizePortEntity;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.ClientViewLogHistoryEntity;
import com.dalmevio.beaver.entity.ClientVisitLogEntity;
import com.dalmevio.beaver.entity.CommunityEntity;
import com.dalmevio.beaver.entity.ContactResultEntity;
import com.dalmevio.beaver.entity.EvaluationEntity;
import com.dalmevio.beaver.entity.FilingItemEntity;
import com.dalmevio.beaver.entity.FollowEntity;
import com.dalmevio.beaver.entity.GatherPublishEntity;
import com.dalmevio.beaver.entity.GatherSettingEntity;
import com.dalmevio.beaver.entity.GrabAppointmentEntity;
import com.dalmevio.beaver.entity.HomeDataEntity;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.HouseTransceiverEntity;
import com.dalmevio.beaver.entity.HouseVisitLogEntity;
import com.dalmevio.beaver.entity.LoginResultEntity;
import com.dalmevio.beaver.entity.MonitorStatusEntity;
import com.dalmevio.beaver.entity.OpendoorResult;
import com.dalmevio.beaver.entity.ParamsCollections;
import com.dalmevio.beaver.entity.PhoneEntity;
import com.dalmevio.beaver.entity.PhoneLEntity;
import com.dalmevio.beaver.entity.PhoneNumberResult;
import com.dalmevio.beaver.entity.PortStatusEntity;
import com.dalmevio.beaver.entity.ScoreEntity;
import com.dalmevio.beaver.entity.ScoreInfoEntity;
import com.dalmevio.beaver.entity.SendPortEntity;
import com.dalmevio.beaver.entity.ServeyInfoEntity;
import com.dalmevio.beaver.entity.SettingFilter;
import com.dalmevio.beaver.entity.SpecificCommunityEntity;
import com.dalmevio.beaver.entity.TokenEntity;
import com.dalmevio.beaver.entity.TotalEvaluationEntity;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.entity.VideoSignatureEntity;
import com.dalmevio.beaver.entity.VoteEntity;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.module.EntityProgressInterface;
import com.dalmevio.beaver.module.exception.DalmevioCredentialsException;
import com.dalmevio.beaver.module.exception.DalmevioIOException;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioNetworkDisableException;
import com.dalmevio.beaver.module.exception.DalmevioOtherException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;
import com.dalmevio.beaver.module.network.AbstractHttpApi;
import com.dalmevio.beaver.module.network.HttpApi;
import com.dalmevio.beaver.module.network.HttpApiWithSession;
import com.dalmevio.beaver.module.parser.AnonymousStatusParser;
import com.dalmevio.beaver.module.parser.AuthorizePortEntityParser;
import com.dalmevio.beaver.module.parser.ChangeStatusParser;
import com.dalmevio.beaver.module.parser.ClientDetailParser;
import com.dalmevio.beaver.module.parser.ClientEntityParser;
import com.dalmevio.beaver.module.parser.ClientViewLogHistoryParser;
import com.dalmevio.beaver.module.parser.ClientVisitLogAppointEntityParser;
import com.dalmevio.beaver.module.parser.ClientVisitLogEntityParser;
import com.dalmevio.beaver.module.parser.CodeResendParser;
import com.dalmevio.beaver.module.parser.EditorParamsParser;
import com.dalmevio.beaver.module.parser.FilingEntityParser;
import com.dalmevio.beaver.module.parser.FollowEntityParser;
import com.dalmevio.beaver.module.parser.GatherPublishEntityParser;
import com.dalmevio.beaver.module.parser.GatherSettingEntityParser;
import com.dalmevio.beaver.module.parser.HouseDetailParser;
import com.dalmevio.beaver.module.parser.HouseTransceiverEntityParser;
import com.dalmevio.beaver.module.parser.HouseVisitLogEntityParser;
import com.dalmevio.beaver.module.parser.HousesEntityParser;
import com.dalmevio.beaver.module.parser.LoginResultParser;
import com.dalmevio.beaver.module.parser.MLWUserEntityParser;
import com.dalmevio.beaver.module.parser.PhoneEntityParser;
import com.dalmevio.beaver.module.parser.PhoneLEntityParser;
import com.dalmevio.beaver.module.parser.PhoneNumberResultParser;
import com.dalmevio.beaver.module.parser.PortStatusEntityParser;
import com.dalmevio.beaver.module.parser.SendPortEntityParser;
import com.dalmevio.beaver.module.parser.SettingFilterParser;
import com.dalmevio.beaver.module.parser.SpecialHouseListParser;
import com.dalmevio.beaver.module.parser.SuggestCommunityParser;
import com.dalmevio.beaver.module.parser.TitleObjectParser;
import com.dalmevio.beaver.module.parser.TitleStringParser;
import com.dalmevio.beaver.module.parser.TokenParser;
import com.dalmevio.beaver.module.parser.UpdateContactsParser;
import com.dalmevio.beaver.module.parser.UploadStaticURLParser;
import com.dalmevio.beaver.module.parser.VideoSignatureParser;
import com.dalmevio.beaver.module.parser.VoteEntityParser;
import com.dalmevio.beaver.util.DeviceUuidFactory;
import com.dalmevio.beaver.vo.AddFirstStepEntity;
import com.dalmevio.beaver.vo.AppointMent;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.vo.HomeSpecialItem;
import com.dalmevio.im.ui.entity.FMLUserEntity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EallApi {
	/**
	 * The one request builder and executor that every method except the static video chunk upload
	 * goes through. Because it is created once per EallApi, all requests made through this
	 * instance share its HTTP client and session.
	 */
	private HttpApi mHttpApi;
	/**
	 * Supplies every endpoint URL. Several methods add more query text to what it returns after a
	 * literal ampersand, so those endpoints are joined as plain strings rather than built as URIs.
	 */
	private UrlManager urlManager;
	/**
	 * Read only by login, which sends the device UUID as the udid parameter.
	 */
	private DeviceUuidFactory deviceUuidFactory;

    /**
     * Chooses the branch in modifyHouseStatus. HomeDetail targets the house-status endpoint with a
     * house_id parameter, and every other value targets the client-status endpoint with client_id.
     */
    public enum Transfer_From {
        HomeDetail, CustomDetail
    }

	/**
	 * Builds all three collaborators from the same Context and sends no request. clientVersion
	 * goes only to the session-aware HttpApi, and the HTTP client comes from the static factory on
	 * AbstractHttpApi.
	 */
	public EallApi(String clientVersion, Context mContext) {
		mHttpApi = new HttpApiWithSession(AbstractHttpApi.createHttpClient(),
				clientVersion, mContext);
		urlManager = new UrlManager(mContext);
		deviceUuidFactory = new DeviceUuidFactory(mContext);
	}

	/**
	 * return the status of login result by call login interface
	 * 
	 * @param company_code
	 * @param passwd
	 * @param account
	 * @return LoginResultEntity exception condition if return
	 *         DalmevioCredentialsException : facing unauthorized condition
	 *         DalmevioIOException : facing network problem condition
	 *         DalmevioOtherException : facing other unexpected failure condition
	 * 
	 * */
	public LoginResultEntity login(String company_code, String passwd,
			String account) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioOtherException, DalmevioJSONException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// Besides the three credentials, adds the device UUID and a phone type made by joining
		// Build.BRAND and Build.MODEL with no separator, so brand "Acme" with model "X1" is sent
		// as "AcmeX1".
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getLoginUrl(),
				new BasicNameValuePair("company_code", company_code),
				new BasicNameValuePair("passwd", passwd),
				new BasicNameValuePair("account", account),
				new BasicNameValuePair("udid", deviceUuidFactory.getDeviceUuid()),
				new BasicNameValuePair("phonetype", Build.BRAND + Build.MODEL));
		// This method catches nothing. Any of the declared exceptions comes out of the mHttpApi
		// calls, and on success LoginResultParser produces the entity.
		return mHttpApi.doHttpRequestObject(httpGet, new LoginResultParser());
	}
	
	/**
	 * Sends the scanned code plus the integer what, turned into decimal text. The reply body is
	 * read and thrown away, so success shows only as a return without an exception.
	 */
	public void scanLoginIn(String code, int what) throws DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException, DalmevioNetworkDisableException{
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getScanLogIn(),
				new BasicNameValuePair("what", "" + what),
				new BasicNameValuePair("code", code));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * Same endpoint and same discarded reply as the two-argument form, with account and password
	 * added as two more query parameters.
	 */
	public void scanLoginIn(String code, int what, String account, String password) throws DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getScanLogIn(),
				new BasicNameValuePair("what", "" + what),
				new BasicNameValuePair("code", code),
				new BasicNameValuePair("account", account),
				new BasicNameValuePair("password", password)
				);
		mHttpApi.doHttpRequestWrapString(httpGet);
	}


	/**
	 * return the verify result of login
	 * 
	 * @param tickey
	 * @param code
	 * @return TokenEntity
	 */
	public TokenEntity verifyCode(String tickey, String code)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException, DalmevioNetworkDisableException {
		// The argument named tickey is sent under the parameter name ticket, together with the
		// code, and TokenParser builds the result.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getVerifyUrl(),
				new BasicNameValuePair("ticket", tickey),
				new BasicNameValuePair("code", code));
		return mHttpApi.doHttpRequestObject(httpGet, new TokenParser());
	}

	/**
	 * editor password
	 * 
	 * @param newPas
	 * @param oldPas
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public void editorPas(String newPas, String oldPas)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// The new and old passwords go out as new_password and old_password. The reply body is
		// dropped, so only an exception marks failure.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getEditorPas(),
				new BasicNameValuePair("new_password", newPas),
				new BasicNameValuePair("old_password", oldPas));

		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * setting of module
	 * 
	 * @param prefetch_ver
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public JSONObject getSettingJSON(String prefetch_ver)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// prefetch_ver is passed through unchanged, and the reply is kept as raw text so it can be
		// checked before it is parsed.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getSetting(),
				new BasicNameValuePair("prefetch_ver", prefetch_ver));
		String s = mHttpApi.doHttpRequestWrapString(httpGet);
		// The exact body "[]" stands for no settings and becomes null, so callers must handle a
		// null result. Any other body must be a JSON object or the org.json constructor throws
		// JSONException; for example "{}" gives an empty object, not null.
		if ("[]".equals(s)) {
			return null;
		} else {
			return new JSONObject(s);
		}
	}

	/**
	 * get latest contact data of server
	 * 
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 */
	public ContactResultEntity getContactsEntities() throws DalmevioCredentialsException, DalmevioIOException, DalmevioOtherException, DalmevioJSONException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Sends no parameters. sendContactsVersion uses the same UpdateContactsParser on a
		// different endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getContacts());
		return mHttpApi.doHttpRequestObject(httpGet, new UpdateContactsParser());
	}

	/**
	 * get filter setting
	 * 
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public SettingFilter getSettingFilter() throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// Sends no parameters; SettingFilterParser turns the whole reply into one SettingFilter.
		HttpGet httpGet = mHttpApi
				.createHttpGet(urlManager.getFilterSetting());
		return mHttpApi.doHttpRequestObject(httpGet, new SettingFilterParser());
	}

	public void resendCode(String ticket, String sender)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Joining with an empty string leaves a text ticket unchanged, but a null ticket becomes
		// the four letters null and is still sent.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getResendCodeUrl(),
				new BasicNameValuePair("ticket", "" + ticket),
				new BasicNameValuePair("sender", sender));
		// The parsed result is dropped; the method only passes on exceptions from the request or
		// the parser.
		mHttpApi.doHttpRequestObject(httpGet, new CodeResendParser());
	}

	/**
	 * get special house
	 * 
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 */
	public ArrayList<HomeSpecialItem> getSpecial()
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Builds the parser with the key "categories". getSubscribe uses the same parser class
		// with "data" against its own endpoint, and both yield HomeSpecialItem lists.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getSpecial());
		return mHttpApi.doHttpRequestList(httpGet,
				new SpecialHouseListParser("categories"));
	}

	public ArrayList<HomeSpecialItem> getSubscribe()
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Same shape as getSpecial, except that the parser is given the key "data" and the URL is
		// the subscribe endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getSubscribe());
		return mHttpApi.doHttpRequestList(httpGet,
				new SpecialHouseListParser("data"));
	}

	/**
	 * get the recent houses
	 * 
	 * @param page_size
	 * @param page
	 * @return list of HouseEntity
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 */
	public ArrayList<HouseEntity> getHousesRecentList(int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Both numbers are turned into decimal text; for example page_size 20 and page 1 go out as
		// "20" and "1". The parser is built with true here and in the survey list, and with no
		// argument in the filter methods.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getRecentHouse(),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new HousesEntityParser(true));
	}

	/**
	 * get the recent houses waiting for the real survey
	 * 
	 * @param page_size
	 * @param page
	 * @return list of HouseEntity
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 */
	public ArrayList<HouseEntity> getHousesWaitRealServeyList(int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Same paging and parser as the recent-house list, aimed at the endpoint for houses
		// waiting for a real survey.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getWaitRealServeyHouse(),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new HousesEntityParser(true));
	}

	/**
	 * get avaliable house change status
	 * 
	 * @param id
	 * @param type
	 * @return array of status
	 **/
	public ArrayList<String> getHouseStatus(String id, String type)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// id is sent as house_id. ChangeStatusParser turns the reply into the list of status
		// strings the caller may choose from.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getAvaliableHouseStatus(),
				new BasicNameValuePair("house_id", "" + id),
				new BasicNameValuePair("type", "" + type));
		return mHttpApi.doHttpRequestList(httpGet, new ChangeStatusParser());
	}

	/**
	 * get avaliable Customer Status change status
	 * 
	 * @param id
	 * @param type
	 * @return array of status
	 **/
	public ArrayList<String> getCustomStatus(String id, String type)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Mirrors getHouseStatus with id sent as client_id, and uses the same ChangeStatusParser.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getAvaliableCustomStatus(),
				new BasicNameValuePair("client_id", "" + id),
				new BasicNameValuePair("type", "" + type));
		return mHttpApi.doHttpRequestList(httpGet, new ChangeStatusParser());
	}

	/**
	 * Every argument is already a string and is sent under its own name, with Nonce and Timestamp
	 * keeping their capital letters. The VideoSignatureEntity returned is what the chunk upload
	 * later reads fileSize, offset and dataSize from.
	 */
	public VideoSignatureEntity getSignature(String fileName, String fileSha,
			String fileSize, String dataSize, String fileType, String name,
			String offset, String Timestamp, String Nonce)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException, DalmevioNetworkDisableException, JSONException {
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getSignature(),
				new BasicNameValuePair("fileName", fileName),
				new BasicNameValuePair("fileSha", fileSha),
				new BasicNameValuePair("dataSize", dataSize),
				new BasicNameValuePair("fileSize", fileSize),
				new BasicNameValuePair("fileType", fileType),
				new BasicNameValuePair("name", name),
				new BasicNameValuePair("Nonce", Nonce),
				new BasicNameValuePair("Timestamp", Timestamp),
				new BasicNameValuePair("offset", offset));

		// VideoSignatureParser builds the entity from the reply; nothing is kept in this object
		// between the signature call and the upload.
		return mHttpApi
				.doHttpRequestObject(httpGet, new VideoSignatureParser());
	}

	public String uploadVideoFile(BasicNameValuePair[] pairs,
			String fileName, VideoSignatureEntity videoSignatureEntity)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// The query made by makeUpVideoParams is appended straight after the upload URL with no
		// separator added, so that URL must already end where a query can go on. The call bypasses
		// mHttpApi, so none of its request setup applies, and failures come back as JSON-shaped
		// strings instead of exceptions.
		return sendMultipartUploadVodFileRequest(
				urlManager.getUploadVideo()
						+ makeUpVideoParams(pairs), fileName, videoSignatureEntity);
	}

	/**
	 * Sends one slice of a local file as the raw request body and returns the reply body as text.
	 * It never throws. A slice start at or past the end gives code -3001, an unreadable reply
	 * gives -3002, a failure while closing the reader gives -3003, and any other exception gives
	 * -3000.
	 */
	public static String sendMultipartUploadVodFileRequest(String url,
			String fileName, VideoSignatureEntity videoSignatureEntity) {
		// Collects the reply lines. It stays empty if the server sends no body, so an empty string
		// is a possible successful result.
		String result = "";
		BufferedReader in = null;
		try {
			// Prints the full URL, query string included, to standard output before connecting.
			System.out.println(url);
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = null;
			if (url.toLowerCase().startsWith("https")) {
				conn = (HttpsURLConnection) realUrl.openConnection();
			} else {
				conn = realUrl.openConnection();
			}

			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			// Along with the accept header set just above, this and the user-agent header are
			// fixed values applied to every chunk upload.
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// Output must be enabled before getOutputStream is called, or java.net refuses to give
			// an output stream. Input is enabled as well, so the reply can be read after the body
			// is sent.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			File file = new File(fileName);
			// The length check uses the size from the signature entity, not File.length(). A value
			// that is not numeric throws NumberFormatException, which the outer catch turns into
			// the -3000 string.
			long file_length = Long.valueOf(videoSignatureEntity.getFileSize()).longValue();
			// For an HTTP URLConnection, asking for the output stream already opens the
			// connection, so the connect() call after the body is sent has no further effect.
			OutputStream out = new DataOutputStream(conn.getOutputStream());
			DataInputStream in_file = new DataInputStream(new FileInputStream(
					file));
			// Offset and data size come from the signature entity as text and are parsed as int.
			// Non-numeric text also ends in the -3000 string.
			int offset = Integer.valueOf(videoSignatureEntity.getOffset()).intValue();
			int dataSize = Integer.valueOf(videoSignatureEntity.getDataSize()).intValue();
			// Example: with a signed file size of 1000, an offset of 1000 or more returns the
			// -3001 string before any body bytes are written.
			if (offset >= file_length)
				return "{\"code\":-3001,\"message\":\"offset larger than the size of file\"}";
			// Holds the count from each read; -1 means the file ended and nothing is written for
			// that read.
			int bytes = 0;
			// Moves the file stream forward to the offset, so the first byte sent is the byte at
			// that position.
			in_file.skipBytes(offset);
			// Splits dataSize into whole 1 KB blocks and a remainder. For dataSize 2500 this gives
			// two reads into the 1024-byte buffer and then one read into a 452-byte buffer.
			int l = dataSize / 1024;
			int k = dataSize % 1024;
			byte[] bufferOut = new byte[1024];
			// When dataSize is an exact multiple of 1024 the remainder buffer has length zero;
			// reading into it returns 0 and adds nothing to the body.
			byte[] tmp = new byte[k];
			// send dataSize bytes from offset: full 1 KB chunks first, then the remainder
			for (; l != 0; l--) {
				// Each pass reads up to 1024 bytes and writes exactly as many as were read.
				bytes = in_file.read(bufferOut);
				if (bytes != -1) {
					out.write(bufferOut, 0, bytes);
				}
			}
			// The last read fills at most the remainder buffer, so the total requested is exactly
			// dataSize bytes from the offset.
			bytes = in_file.read(tmp);
			if (bytes != -1) {
				out.write(tmp, 0, bytes);
			}
			// The file is closed and the body is flushed and closed before the reply is read,
			// because the reply can only be read once the whole request body has been sent.
			in_file.close();
			out.flush();
			out.close();
			// 建立实际的连接
			conn.connect();
			// 定义 BufferedReader输入流来读取URL的响应
			try {
				in = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
			} catch (Exception e) {
				// Any failure while opening the reply stream, including an HTTP error status that
				// makes getInputStream throw, returns the -3002 string; its message tells the
				// caller to start again with offset 0 and a 512K data size.
				return "{\"code\":-3002,\"message\":\"request error, please retry (offset=0 and dataSize=512K) to obtain new offset\"}";
			}
			String line;
			// Lines are joined with nothing between them, so the newlines in the reply are
			// dropped.
			while ((line = in.readLine()) != null) {
				result += line;
			}

		} catch (Exception e) {
			// Catches everything thrown in the try block, such as a malformed URL, a missing file
			// or failed number parsing, and puts the exception's text into the message.
			return "{\"code\":-3000,\"message\":\"request failed!" + e.toString()
					+ "\"}";
		} finally {
			// A return in this finally block replaces whatever the try or catch was about to
			// return. So a failure while closing the reader turns even a successful upload into
			// the -3003 string.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				return "{\"code\":-3003,\"message\":\"request falied!"
						+ e2.toString() + "\"}";
			}
		}
		// Reached only when the reply was read in full; returns the server's body unchanged.
		return result;
	}

	/**
	 * Joins the pairs as name=value with ampersands between them and no leading question mark.
	 * Only values are encoded, using the one-argument URLEncoder, which writes a space as a plus
	 * sign; names are used as given. For example ("a","x y") and ("b","1") give "a=x+y&b=1", and
	 * an empty array gives "".
	 */
	private String makeUpVideoParams(BasicNameValuePair[] nameValuePairs) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nameValuePairs.length; i++) {
			sb.append(nameValuePairs[i].getName() + "="
					+ URLEncoder.encode(nameValuePairs[i].getValue()));
			// Adds a separator only between pairs, so the result never ends with an ampersand.
			if (i != nameValuePairs.length - 1) {
				sb.append("&");
			}
		}
		return sb.toString();
	}

	public void uploadVideoFinish(String fileId, String house_id,
			String companyCode) throws DalmevioOtherException,
			DalmevioCredentialsException, DalmevioIOException, JSONException,
			DalmevioServiceException, DalmevioJSONException, DalmevioNetworkDisableException {
		// Sent after a video upload. The id argument house_id goes out as room_id, companyCode as
		// company_code, and the URL comes from mapRoomAudioUri.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.mapRoomAudioUri(),
				new BasicNameValuePair("file_id", "" + fileId),
				new BasicNameValuePair("room_id", "" + house_id),
				new BasicNameValuePair("company_code", "" + companyCode));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * modify house status
	 * 
	 * @param id
	 * @param type
	 * @param status
	 * @param close_date
	 *            : the time of mark signed
	 * @param reason
	 *            : the reason of mark signed
	 * @param ispublic
	 *            : the house is public or not
	 * @throws DalmevioIOException
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 */
	public void modifyHouseStatus(Transfer_From from, String id, String type, String status, String reason, String ispublic, long close_date)
			throws DalmevioIOException, DalmevioNetworkDisableException,
			DalmevioCredentialsException, DalmevioOtherException,
			DalmevioJSONException, DalmevioServiceException, JSONException {
		// A null origin returns at once without sending anything, so the caller gets neither an
		// error nor a request.
		if (from == null) {
			return;
		}
        String url;
        String idParamName;
        // Only the URL and the name of the id parameter depend on the origin; the other five
        // parameters are the same in both branches.
        if (from == Transfer_From.HomeDetail) {
            url = urlManager.getChangeHouseStatus();
            idParamName = "house_id";
        } else {
            url = urlManager.getChangeClientStatus();
            idParamName = "client_id";
        }
		// Every value is joined with an empty string, so close_date becomes decimal text and any
		// null string becomes the text null. ispublic is sent under the name access.
		HttpGet httpGet = mHttpApi.createHttpGet(url,
				new BasicNameValuePair(idParamName, "" + id),
				new BasicNameValuePair("type", "" + type),
				new BasicNameValuePair("status", "" + status),
				new BasicNameValuePair("reason", "" + reason),
				new BasicNameValuePair("close_date", "" + close_date),
				new BasicNameValuePair("access", "" + ispublic));

		// The reply is not used; only an exception shows that the status change failed.
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * set the house recommend tag
	 * 
	 * @param id
	 * @param type
	 * @param tags
	 * @throws DalmevioIOException
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 */
	public void modifyHouseRecommendTag(String id, String type, String tags)
			throws DalmevioIOException, DalmevioNetworkDisableException,
			DalmevioCredentialsException, DalmevioOtherException,
			DalmevioJSONException, DalmevioServiceException, JSONException {
		// The tags argument is sent as one value under the singular name tag, with no splitting
		// done here.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getChangeHouseRecommendTag(),
				new BasicNameValuePair("house_id", "" + id),
				new BasicNameValuePair("type", "" + type),
				new BasicNameValuePair("tag", "" + tags));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * report house
	 * 
	 * @param id
	 * @param type
	 * @param report_type
	 * @param resaon
	 * @throws DalmevioIOException
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 */
	public void reportHouse(String id, String type, String report_type,
			String resaon) throws DalmevioIOException,
			DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException,
			JSONException {
		// Sent as a POST, unlike most mutating calls in this class. The argument resaon goes out
		// as reason, and each value joined with an empty string turns null into the text null.
		HttpPost httpPost = mHttpApi.createHttpPost(
				urlManager.getHouseReport(),
				new BasicNameValuePair("house_id", "" + id),
				new BasicNameValuePair("type", "" + type),
				new BasicNameValuePair("report_type", "" + report_type),
				new BasicNameValuePair("reason", "" + resaon));

		// The reply body is discarded, so success means only that no exception was thrown.
		mHttpApi.doHttpRequestWrapString(httpPost);
	}

	/**
	 * get entity of overview of HouseDetail
	 * 
	 * @param id
	 * @param type
	 * @param server_code
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public HouseDetail getHouseDetail(String id, String type, String server_code)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Sends the company code as server_code. The callback variant below sends the same value
		// under servercode instead, and both use HouseDetailParser.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseDetail(), new BasicNameValuePair("id", id),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("server_code", server_code));
		return mHttpApi.doHttpRequestObject(httpGet, new HouseDetailParser());
	}

	/**
	 * get entity of overview of HouseDetail
	 * 
	 * @param id
	 * @param type
	 * @param server_code
	 * @param callback
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public HouseDetail getHouseDetailWithCallback(String id, String type,
			String server_code, String callback)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		// Differs from getHouseDetail only in writing servercode without an underscore and in
		// adding the callback parameter.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHouseDetail(),
				new BasicNameValuePair("id", id),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("servercode", server_code),
				new BasicNameValuePair("callback", callback));
		return mHttpApi.doHttpRequestObject(httpGet, new HouseDetailParser());
	}

	/**
	 * get list of houses result by filter on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public Map getHouseFilterResult(FilterEntity item, int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		// The string form of the FilterEntity is joined to the URL after an ampersand, so the
		// filter's own query text travels next to the paging pairs added by createHttpGet.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseFilter() + "&" + item, 
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		// The parser is kept in a local variable because, once the request has run, it is also
		// asked for the extra value stored under the title hint.
		HousesEntityParser houseParser = new HousesEntityParser();
		ArrayList<HouseEntity> result = mHttpApi.doHttpRequestList(httpGet, houseParser);
		// Returns a raw Map with "result" holding the house list and "hint" holding whatever
		// getExtByTitle gives back, so callers must cast both entries.
		Map map = new HashMap<>();
		map.put("result", result);
		map.put("hint", houseParser.getExtByTitle("hint"));
		return map;
	}

	/**
	 * get list of houses in erp on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public ArrayList<HouseEntity> getHouseInErp(String type,int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		// Uses the house filter endpoint with if_media fixed at 1 and the caller's type, plus
		// paging. The parser is the default HousesEntityParser, and no hint is gathered.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseFilter(),
				new BasicNameValuePair("if_media","1"),new BasicNameValuePair("type", type),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new HousesEntityParser());
	}

	/**
	 * get list of houses result by subscribe
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public ArrayList<HouseTransceiverEntity> getHouseSubscribeResult(int id,
			int page_size, int page) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// The int subscription id is sent as sid in decimal text, and the reply is read as
		// HouseTransceiverEntity items.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseSubscribe(),
				new BasicNameValuePair("sid", "" + id),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new HouseTransceiverEntityParser());
	}

	/**
	 * get grab list of house buying
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public ArrayList<BuyHouseCustomerEntity> getGrabBuyList(int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getGrabBuyList(),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		// TitleObjectParser reads the list under the key "data" and maps each element to
		// BuyHouseCustomerEntity. The raw parser type makes the list conversion unchecked.
		return mHttpApi.doHttpRequestList(httpGet, new TitleObjectParser("data",
				BuyHouseCustomerEntity.class));
	}

	/**
	 * get grab list of house selling
	 *
	 * @param pageSize
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public List<BuyHouseCustomerEntity> getGrabSaleList(int pageSize, int page) throws
			DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
		// Same parser and entity type as the buy list, aimed at the sale-list endpoint. Here page
		// is added before page_size.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getGrabSaleList(), new BasicNameValuePair("page", "" + page), new BasicNameValuePair("page_size", "" + pageSize));
		return mHttpApi.doHttpRequestList(httpGet, new TitleObjectParser("data",
				BuyHouseCustomerEntity.class));
	}

	/**
	 * get grab appointment list
	 *
	 * @param pageSize
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public List<GrabAppointmentEntity> getGrabAppointmentList(int pageSize, int page) throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
		// Same "data"-keyed TitleObjectParser, this time mapping each element to
		// GrabAppointmentEntity.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getGrabAppointmentList(), new BasicNameValuePair("page", "" + page), new BasicNameValuePair("page_size", "" + pageSize));
		return mHttpApi.doHttpRequestList(httpGet, new TitleObjectParser("data",
				GrabAppointmentEntity.class));
	}

	/**
	 * get house data by house add step one
	 * 
	 * @param entity
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public JSONObject getHouseVaildate(AddFirstStepEntity entity,
			ArrayList<NameValuePair> valuePairs)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		HttpGet httpGet;
		// When a list is given, the entity's pairs are added to the caller's own list, so that
		// list grows with each call. Passing the same list twice sends the entity's pairs twice.
		if (valuePairs != null) {
			valuePairs.addAll(Arrays.asList(entity.getNameValuePairs()));
			// Copies the merged list into an array because createHttpGet takes NameValuePair
			// varargs.
			NameValuePair[] httpParams = new NameValuePair[valuePairs.size()];
			valuePairs.toArray(httpParams);
			httpGet = mHttpApi.createHttpGet(urlManager.getHouseValidate(),
					httpParams);
		} else {
			// Without extra pairs, only the entity's own name/value pairs are sent.
			httpGet = mHttpApi.createHttpGet(urlManager.getHouseValidate(),
					entity.getNameValuePairs());
		}

		// The whole reply must be a JSON object, or JSONException is thrown. Only its validate
		// member is returned.
		JSONObject jobject = new JSONObject(
				mHttpApi.doHttpRequestWrapString(httpGet));
		// optJSONObject gives null when validate is missing or is not an object, so callers must
		// expect null.
		return jobject.optJSONObject("validate");
	}

	/**
	 * get client data by client add step one
	 * 
	 * @param entity
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public JSONObject getClientVaildate(AddFirstStepEntity entity)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Client counterpart of getHouseVaildate, with no way to pass extra pairs; the entity
		// supplies every parameter.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getClientValidate(),
				entity.getNameValuePairs());
		JSONObject jobject = new JSONObject(
				mHttpApi.doHttpRequestWrapString(httpGet));
		// As with houses, a missing or non-object validate member comes back as null.
		return jobject.optJSONObject("validate");
	}

	/**
	 * get list of houses result by match on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public ArrayList<HouseEntity> getHouseMatchResult(FilterEntity item,
			int page_size, int page) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// Besides the filter text appended after an ampersand, the FilterEntity's id is sent again
		// as client_id. No hint is collected here, unlike getHouseFilterResult.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseMatchFilter() + "&" + item,
				new BasicNameValuePair("client_id", item.getId()),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new HousesEntityParser());
	}

	/**
	 * get list of houses result by mark on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public ArrayList<HouseEntity> getHouseMarkResult(FilterEntity item,
			int page_size, int page) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// Same request shape as the match search: filter text after an ampersand, item id as
		// client_id, and paging, but against the mark endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseMarkFilter() + "&" + item,
				new BasicNameValuePair("client_id", item.getId()),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new HousesEntityParser());
	}

	/**
	 * get list of houses result by recommend on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public ArrayList<HouseEntity> getHouseRecommendResult(FilterEntity item,
			int page_size, int page) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// Same shape again against the recommend endpoint, with the default HousesEntityParser.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHouseRecommentFilter() + "&" + item, new BasicNameValuePair("client_id", item.getId()), new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new HousesEntityParser());
	}

	/**
	 * get list of houses result by appointment on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public ArrayList<HouseEntity> getHouseAppointedResult(FilterEntity item,
			int page_size, int page) throws DalmevioCredentialsException,
                                            DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
                                            DalmevioServiceException, DalmevioNetworkDisableException {
		// Also sends the FilterEntity's type, in addition to its id as client_id and the paging
		// values.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHouseAppointedFilter() + "&" + item, new BasicNameValuePair("client_id", item.getId()), new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page), new BasicNameValuePair("type", item.getType()));
		return mHttpApi.doHttpRequestList(httpGet, new HousesEntityParser());
	}

	/**
	 * get follow for house from the page
	 * 
	 * @param type
	 * @param contractCode
	 * @param houseId
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<FollowEntity> getHouseFollow(String type,
			String contractCode, String houseId, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Page size is fixed at "20" whatever the caller wants; only the page number changes
		// between calls.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHouseFollow(),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("page_size", "20"), new BasicNameValuePair("page", ""+page ),new BasicNameValuePair("house_id", houseId)
				,new BasicNameValuePair("contract_code", contractCode));
		return mHttpApi.doHttpRequestList(httpGet, new FollowEntityParser());

	}

	public void addHouseFollow(String type, String house_id, String f_id,
			String follow_type, String content)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// follow_type is sent under the name way and f_id under fid. The reply is discarded.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.addHouseFollow(),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("house_id", house_id),
				new BasicNameValuePair("way", follow_type),
				new BasicNameValuePair("content", content),
				new BasicNameValuePair("fid", f_id));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * get follow for client from the page
	 * 
	 * @param type
	 * @param contractCode
	 * @param clientId
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<FollowEntity> getClientFollow(String type,
			String contractCode, String clientId, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Same fixed page size of 20 as the house follow list, with the client id sent as
		// client_id.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getClientFollow(),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("page_size", "20"),
				new BasicNameValuePair("page", ""+page), new BasicNameValuePair("client_id", clientId)
				,new BasicNameValuePair("contract_code", contractCode));
		return mHttpApi.doHttpRequestList(httpGet, new FollowEntityParser());

	}

	/**
	 * get list of recent client on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<ClientEntity> getRecentClient(int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getRecentClient(),
				new BasicNameValuePair("page", "" + page),
				new BasicNameValuePair("page_size", "" + page_size));
		// The client parser is built with (true, false) here. The filter and match searches use
		// (false, false), and the mark, recommend and collection lists use its no-argument
		// constructor.
		return mHttpApi.doHttpRequestList(httpGet, new ClientEntityParser(true,false));
	}

	/**
	 * get list of appointment client on the page
	 * 
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<ClientVisitLogEntity> getAppointmentClient(int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Page size is fixed at "20", and a dedicated appointment parser reads the entries as
		// ClientVisitLogEntity.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getAppointmentClient(),
				new BasicNameValuePair("page", "" + page),
				new BasicNameValuePair("page_size", "20"));
		return mHttpApi.doHttpRequestList(httpGet,
				new ClientVisitLogAppointEntityParser());
	}

	/**
	 * get list of log history of a client
	 * 
	 * @param clientid
	 * @return
	 * @throws DalmevioJSONException
	 * @throws DalmevioIOException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<ClientViewLogHistoryEntity> getClientVisitLogHistory(
			String clientid) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// The client id is sent as customer_id; there is no paging, so the whole history comes
		// back in one reply.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getAppointmentLogHistoryClient(),
				new BasicNameValuePair("customer_id", clientid));
		return mHttpApi.doHttpRequestList(httpGet,
				new ClientViewLogHistoryParser());

	}

	/**
	 * get entity of overview of ClientDetail
	 * 
	 * @param id
	 * @param type
	 * @param server_code
	 * @param callback
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ClientDetail getClientDetail(String id, String type,
			String server_code, String callback)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Uses the underscore-free servercode name, like getHouseDetailWithCallback, and
		// ClientDetailParser builds the result.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getClientDetail(), new BasicNameValuePair("id", id),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("servercode", server_code),
				new BasicNameValuePair("callback", callback));
		return mHttpApi.doHttpRequestObject(httpGet, new ClientDetailParser());
	}

	/**
	 * get phone of client
	 * 
	 * @param client_id
	 * @param type
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public PhoneEntity getClientPhone(String client_id, String type)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// The client id is sent under the plain name id with the type, and PhoneEntityParser
		// builds the result.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getClientPhone(),
				new BasicNameValuePair("id", client_id),
				new BasicNameValuePair("type", type));
		return mHttpApi.doHttpRequestObject(httpGet, new PhoneEntityParser());
	}

	/**
	 * get phone of house
	 * 
	 * @param house_id
	 * @param type
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public PhoneEntity getHousePhone(String house_id, String type)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// House counterpart of getClientPhone: same parameter names and parser against the
		// house-phone endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHousePhone(),
				new BasicNameValuePair("id", house_id),
				new BasicNameValuePair("type", type));
		return mHttpApi.doHttpRequestObject(httpGet, new PhoneEntityParser());
	}

	/**
	 * get list of clients result by filter on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public Map getClientFilterResult(FilterEntity item, int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		// Client version of getHouseFilterResult: filter text after an ampersand, then paging.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getClientFilter()
				+ "&" + item, new BasicNameValuePair("page_size", ""
				+ page_size), new BasicNameValuePair("page", "" + page));
		// Kept in a local variable so that its hint extra can be read after the list is parsed;
		// the map keys are the same "result" and "hint".
		ClientEntityParser clientParser = new ClientEntityParser(false,false);
		ArrayList<ClientEntity> result = mHttpApi.doHttpRequestList(httpGet, clientParser);
		Map map = new HashMap<>();
		map.put("result", result);
		map.put("hint", clientParser.getExtByTitle("hint"));
		return map;
	}

	/**
	 * get list of clients result by match on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<ClientEntity> getClientMatchResult(FilterEntity item,
			int page_size, int page) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// For client searches the FilterEntity id names a house, so it is sent as house_id.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getClientMatchFilter() + "&" + item,
				new BasicNameValuePair("house_id", item.getId()),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new ClientEntityParser(false,false));
	}

	/**
	 * get list of clients result by mark on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<ClientEntity> getClientMarkResult(FilterEntity item,
			int page_size, int page) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// Same house_id and filter text as the match search, but read with the no-argument client
		// parser.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getClientMarkFilter() + "&" + item,
				new BasicNameValuePair("house_id", item.getId()),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new ClientEntityParser());
	}

	/**
	 * get list of clients result by recommend on the page
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public ArrayList<ClientEntity> getClientRecommendResult(FilterEntity item,
			int page_size, int page) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// Same shape as the mark search against the recommend endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getClientRecommentFilter() + "&" + item,
				new BasicNameValuePair("house_id", item.getId()),
				new BasicNameValuePair("page_size", "" + page_size),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new ClientEntityParser());
	}

	/**
	 * get the list of watch logs for a specific house
	 * 
	 * @param houseId
	 * @param type
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<ClientVisitLogEntity> getClientVisitLogsResult(
			String houseId, String type, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Page size is fixed at "10"; the house id goes out as house_id.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getClientVisitLogs(),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("house_id", houseId),
				new BasicNameValuePair("page_size", "10"),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet,
				new ClientVisitLogEntityParser());
	}

	/**
	 * get the list of watch logs for a specific client
	 * 
	 * @param houseId
	 * @param type
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<HouseVisitLogEntity> getHouseVisitLogsResult(String houseId,
			String type, int page) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// The argument named houseId is sent as client_id, so callers pass the client's id here.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseVisitLogs(),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("client_id", houseId),
				new BasicNameValuePair("page_size", "10"),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet,
				new HouseVisitLogEntityParser());
	}

	/**
	 * add special things
	 * 
	 * @param item
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void saveSpecial(FilterEntity item)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioNetworkDisableException {
		// Every value sent comes from the FilterEntity's string form, joined after an ampersand;
		// no name/value pairs are added.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getAddSpecial()
				+ "&" + item);
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * add subscribe
	 * 
	 * @param item
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void saveSubscribe(FilterEntity item)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioNetworkDisableException {
		// Same as saveSpecial against the subscribe endpoint; the whole request data again comes
		// from the FilterEntity's text.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getAddSubscribe()
				+ "&" + item);
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * delete special things
	 * 
	 * @param id
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void deleteSpecial(String id) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		// Removes one saved special by its id; the reply is discarded.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getDeletSpecial(),
				new BasicNameValuePair("id", id));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * cancle subscribe
	 * 
	 * @param id
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void deleteSubscribe(String id) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		// Removes one subscription by its id, and likewise drops the reply.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getDeletSubscribe(),
				new BasicNameValuePair("id", id));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * add mark
	 * 
	 * @param client_id
	 * @param house_id
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void addMark(String type, String client_id, String house_id)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Sends type, house_id and client_id together to link one house and one client.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.addMark(),
				new BasicNameValuePair("type", type), new BasicNameValuePair(
						"house_id", house_id), new BasicNameValuePair(
						"client_id", client_id));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * deleteMark
	 * 
	 * @param client_id
	 * @param house_id
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void deleteMark(String type, String client_id, String house_id)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Same three parameters as addMark, sent to the delete endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.deleteMark(),
				new BasicNameValuePair("type", type), new BasicNameValuePair(
						"house_id", house_id), new BasicNameValuePair(
						"client_id", client_id));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * get collected clients
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<ClientEntity> getClientCollection(int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// There is no separate collection endpoint: collect=1 on the ordinary client filter
		// endpoint selects the collected clients, and the page number goes before the page size.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getClientFilter(),
				new BasicNameValuePair("collect", "1"), new BasicNameValuePair(
						"page", "" + page), new BasicNameValuePair("page_size",
						"" + page_size));
		return mHttpApi.doHttpRequestList(httpGet, new ClientEntityParser());
	}

	/**
	 * get collected houses
	 * 
	 * @param page_size
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<HouseEntity> getHouseCollection(int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Same collect=1 approach on the house filter endpoint, read with the default house
		// parser.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHouseFilter(),
				new BasicNameValuePair("collect", "1"), new BasicNameValuePair(
						"page", "" + page), new BasicNameValuePair("page_size",
						"" + page_size));
		return mHttpApi.doHttpRequestList(httpGet, new HousesEntityParser());
	}

	/***
	 * delete collection of house
	 * 
	 * @param houseId
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void deleteHouseCollection(String houseId)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Only house_id is sent; the reply is discarded, so a failed removal shows only as an
		// exception.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.deleteHouseCollection(), new BasicNameValuePair(
						"house_id", houseId));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * add collection of house
	 * 
	 * @param houseId
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void addHouseCollection(String houseId)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Mirror of the house removal, sent to the add-collection endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.addHouseCollection(), new BasicNameValuePair(
						"house_id", houseId));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * delete collection of client
	 * 
	 * @param clientId
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void deleteClientCollection(String clientId)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Client counterpart of deleteHouseCollection, keyed by client_id.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.deleteClientCollection(), new BasicNameValuePair(
						"client_id", clientId));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * add collection of client
	 * 
	 * @param clientId
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void addClientCollection(String clientId)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Client counterpart of addHouseCollection, keyed by client_id.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.addClientCollection(), new BasicNameValuePair(
						"client_id", clientId));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * add client follow
	 * 
	 * @param f_id
	 * @param follow_type
	 * @param content
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void addClientFollow(String type, String client_id, String f_id,
			String follow_type, String content)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Parameter names match addHouseFollow, with client_id in place of house_id; follow_type
		// goes out as way and f_id as fid.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.addClientFollow(),
				new BasicNameValuePair("type", type), new BasicNameValuePair(
						"client_id", client_id), new BasicNameValuePair("way",
						follow_type), new BasicNameValuePair("content", content),
						new BasicNameValuePair("fid", f_id));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * share content to weibo
	 * 
	 * @param weibo
	 * @param weibo_token
	 * @param openid
	 * @param key
	 * @param content
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void shareToWeibo(String weibo, String weibo_token, String openid,
			String key, String content) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		// The five values are sent unchanged under their own names to the getShareToWeibo
		// endpoint, and the reply is discarded.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getShareToWeibo(),
				new BasicNameValuePair("weibo", weibo), new BasicNameValuePair(
						"weibo_token", weibo_token), new BasicNameValuePair(
						"openid", openid), new BasicNameValuePair("key", key),
				new BasicNameValuePair("content", content));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * recommend houses to client
	 * 
	 * @param houseIds
	 * @param clientId
	 * @param type
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void recommendHouses(String houseIds, String clientId, String type)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// All house ids travel as one house_ids string, and the value is not split or reformatted
		// here.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getRecommendHousesToClient(),
				new BasicNameValuePair("house_ids", houseIds),
				new BasicNameValuePair("client_id", clientId),
				new BasicNameValuePair("type", type));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	public void share(String houseId, String type, String key, String timestamp,String customer_name)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Reports a share: the house id is sent as id, along with the caller's key, timestamp and
		// customer name.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.shareCallBack(),
				new BasicNameValuePair("id", houseId), new BasicNameValuePair(
						"type", type), new BasicNameValuePair("key", key),
				new BasicNameValuePair("timestamp", timestamp),
				new BasicNameValuePair("customer_name", customer_name));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * anonmouse call of house
	 * 
	 * @param id
	 * @param number
	 * @param type
	 * @return
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public PhoneNumberResult houseAnonmouse(String type, String contractCode, String id,
			String number, String number_index) throws DalmevioNetworkDisableException,
			DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
			DalmevioServiceException, JSONException, DalmevioOtherException {
		// Sends the chosen number and its index along with the type, id and contract code, and
		// PhoneNumberResultParser builds the result.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseAnonymouseCall(), new BasicNameValuePair(
						"number", number), new BasicNameValuePair(
						"number_index", number_index), new BasicNameValuePair("type",
						type), new BasicNameValuePair("id", id)
				,new BasicNameValuePair("contract_code", contractCode));

		return mHttpApi
				.doHttpRequestObject(httpGet, new PhoneNumberResultParser());
	}

	/***
	 * anonmouse call of Client
	 * 
	 * @param id
	 * @param number
	 * @param type
	 * @return
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public PhoneNumberResult clientAnonmouse(String type, String contractCode, String id,
			String number, String number_index) throws DalmevioNetworkDisableException,
			DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
			DalmevioServiceException, JSONException, DalmevioOtherException {
		// Same parameters and parser as houseAnonmouse against the client endpoint; only the order
		// of the pairs differs.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getClientAnonymouseCall(), new BasicNameValuePair(
						"type", type), new BasicNameValuePair("number", number),
				new BasicNameValuePair("number_index", number_index),
				new BasicNameValuePair("id", id)
				,new BasicNameValuePair("contract_code", contractCode));
		return mHttpApi
				.doHttpRequestObject(httpGet, new PhoneNumberResultParser());
	}

	/**
	 * invite customer for appointment
	 * 
	 * @param appointMent
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioNetworkDisableException 
	 * @throws DalmevioOtherException
	 */
	public void inviteAppointment(AppointMent appointMent)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// The appointment's string form is joined after an ampersand, and three fields are also
		// sent explicitly. Semicolons in the house ids become commas, so "12;34;56" goes out as
		// room_ids "12,34,56"; a null id string ends in a NullPointerException from replace.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.inviteAppointment()
				+ "&" + appointMent, new BasicNameValuePair("customer_id",
				appointMent.getCliend_id()), new BasicNameValuePair(
				"room_ids", appointMent.getHouse_ids().replace(";", ",")),
				new BasicNameValuePair("time", "" + appointMent.getLook_date()));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * create new appointment
	 * 
	 * @param appointMent
	 * @param share_key
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioOtherException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws JSONException
	 * @throws DalmevioServiceException
	 * @throws DalmevioJSONException
	 */
	public void newAppointment(AppointMent appointMent, String share_key)
			throws DalmevioNetworkDisableException, DalmevioOtherException,
			DalmevioCredentialsException, DalmevioIOException, JSONException,
			DalmevioServiceException, DalmevioJSONException {
		// Apart from the share key, every value comes from the appointment's string form appended
		// to the URL.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.newAppointment()
				+ "&" + appointMent, new BasicNameValuePair("share_key",
				share_key));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * set appointment off
	 * 
	 * @param appointment_id
	 * @param room_id
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioOtherException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws JSONException
	 * @throws DalmevioServiceException
	 * @throws DalmevioJSONException
	 */
	public void setAppointmentOff(String appointment_id, String room_id)
			throws DalmevioNetworkDisableException, DalmevioOtherException,
			DalmevioCredentialsException, DalmevioIOException, JSONException,
			DalmevioServiceException, DalmevioJSONException {
		// Sends the appointment id and the room id; nothing is returned.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.setAppointmentOff(), new BasicNameValuePair(
						"appointment_id", appointment_id),
				new BasicNameValuePair("room_id", room_id));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * modify appointment invite
	 * 
	 * @param appointMent
	 * @param share_key
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void modifyAppointmentInvite(AppointMent appointMent,
			String share_key) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		// Besides the appended appointment text, sends the appointment id and the look date,
		// turned into text, as visit_time.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getModifyAppointmentInvite() + "&" + appointMent,
				new BasicNameValuePair("share_key", share_key),
				new BasicNameValuePair("appointment_id", appointMent
						.getAppointment_id()), new BasicNameValuePair(
						"visit_time", "" + appointMent.getLook_date()));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * lookPhone
	 * 
	 * @throws DalmevioIOException
	 * @throws DalmevioCredentialsException
	 * @throws JSONException
	 * @throws DalmevioServiceException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public ArrayList<PhoneLEntity> lookPhone(String ids, String type)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioNetworkDisableException {
		// Sends the ids string and type, and reads the reply as a list of PhoneLEntity.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.lookPhone(),
				new BasicNameValuePair("ids", ids), new BasicNameValuePair(
						"type", type));

		return mHttpApi.doHttpRequestList(httpGet, new PhoneLEntityParser());
	}

	/**
	 * check for updateing
	 * 
	 * @return content of check result
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public String checkUpdate() throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		// Uses doHttpRequestString, not the Wrap variant, and returns whatever that gives back for
		// the update endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.checkUpdate());
		return mHttpApi.doHttpRequestString(httpGet);
	}

	/**
	 * get contact setting; cont_ver is not sent
	 * 
	 * @param cont_ver
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 */
	public ContactResultEntity sendContactsVersion(String cont_ver)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Same UpdateContactsParser as getContactsEntities, aimed at the contact-setting endpoint
		// and sent with no parameters.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager
				.getContatcSetting());
		return mHttpApi.doHttpRequestObject(httpGet, new UpdateContactsParser());
	}

	/**
	 * <p>
	 * Upload image of house or client into server,and image file will be
	 * directly sent to the static resource server
	 * 
	 * @param token
	 * @param type
	 * @param imageFilePath
	 * @return String of uploading image url or error message
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public String getUploadImageStaticURL(String token, String type,
			String imageFilePath) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioOtherException, DalmevioJSONException,
			DalmevioServiceException, DalmevioNetworkDisableException {
		// First step: asks the server for the upload target, and the parser returns it as a
		// string.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getUploadImage());
		String result = mHttpApi.doHttpRequestObject(httpGet,
				new UploadStaticURLParser());
		// With no target, returns the empty string at once and never touches the file.
		if (result == null || "".equals(result))
			return "";
		// Second step: posts the file to the returned target, with the local path given under the
		// part name image_file, and reads the reply with the same parser.
		HttpPost httpPost = mHttpApi.createHttpPostWithFile(
				result,
				new NameValuePair[] { new BasicNameValuePair("image_file",
						imageFilePath) });
		return mHttpApi.doHttpRequestObject(httpPost,
				new UploadStaticURLParser());
	}

	/**
	 * <p>
	 * After file upload to static server, server will need to be
	 * informed that the file is upload completed
	 * 
	 * @param publish_house_id
	 * @param url
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException 
	 */
	public void uploadPublishFinish(String publish_house_id, String url)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		// Reports the uploaded url for a publish record, identified by publish_house_id.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getUploadPublishImageFinish(),
				new BasicNameValuePair("publish_house_id", publish_house_id),
				new BasicNameValuePair("url", url));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * <p>
	 * get the url for uploading audio of house or client to the static
	 * resource server
	 * 
	 * @param token
	 * @param type
	 * @return String of uploading audio url or error message
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException 
	 */
	public String getUploadAudioStaticURL(String token, String type)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Only fetches the audio upload target. The file itself is posted separately, through
		// getUploadAudioFileURL.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getUploadAudio());
		return mHttpApi.doHttpRequestObject(httpGet,
				new UploadStaticURLParser());
	}

	/**
	 * get return url of uploading image
	 * 
	 * @param url
	 * @param imageFilePath
	 * @throws DalmevioServiceException
	 * @throws DalmevioJSONException
	 * @throws DalmevioNetworkDisableException 
	 * @throws JSONException
	 */
	public String getUploadImageFileURL(String url, String imageFilePath)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// Posts to the URL the caller gives, with the local image path under image_file, and
		// returns what UploadStaticURLParser reads from the reply.
		HttpPost httpPost = mHttpApi.createHttpPostWithFile(
				url,
				new NameValuePair[] { new BasicNameValuePair("image_file",
						imageFilePath) });
		return mHttpApi.doHttpRequestObject(httpPost,
				new UploadStaticURLParser());
	}

	public String getUploadAudioFileURL(String url, String audioFilePath)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioOtherException, DalmevioJSONException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// Same as the image variant but with the part name audio_file.
		HttpPost httpPost = mHttpApi.createHttpPostWithFile(
				url,
				new NameValuePair[] { new BasicNameValuePair("audio_file",
						audioFilePath) });
		return mHttpApi.doHttpRequestObject(httpPost,
				new UploadStaticURLParser());
	}

	/***
	 * save anonymous number
	 *
	 * @param number
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException
	 */
	public void saveAnonymouseNumber(String number) throws DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		// Stores the number through the saveAnonymousePhone endpoint; the reply is discarded.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.saveAnonymousePhone(), new BasicNameValuePair("number", number));
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * get anonymous number
	 *
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException
	 */
	public String getAnonymouseNumber() throws DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		// Calls the same endpoint as saveAnonymouseNumber with the number left blank, and reads
		// the number field with fastjson; a missing field gives null.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.saveAnonymousePhone(), new BasicNameValuePair("number", ""));
		return JSON.parseObject(mHttpApi.doHttpRequestWrapString(httpGet)).getString("number");
	}

	/***
	 * downloadFile
	 * @param url
	 * @param suffix
	 * @param listener
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
     * @throws DalmevioNetworkDisableException
     */
	public String downloadFile(String url, String suffix, HttpApi.HttpProgressListener listener)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException, FileNotFoundException {
		// Downloads from any full URL rather than a urlManager endpoint. The suffix and the
		// progress listener are handed to doHttpRequestDownloadFile, and its returned string is
		// passed back.
		HttpGet httpGet = mHttpApi.createHttpGet(url);
		return mHttpApi.doHttpRequestDownloadFile(httpGet, suffix, listener);
	}

	/***
	 * getAnonymousStatus
	 *
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 */
	public AnonymousStatusEntity getAnonymousStatus() throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioOtherException, DalmevioServiceException {
		// Takes no arguments; AnonymousStatusParser reads the status from the saveAnonymouseStatus
		// endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.saveAnonymouseStatus());
		return mHttpApi.doHttpRequestObject(httpGet, new AnonymousStatusParser());
	}

	/**
	 * getAnonymousVerify
	 *
	 * @param number 用户电话
	 * @param verify_type type of verify
	 * @return "-114" if not supported, the verify type if verification is needed, otherwise ""
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws JSONException
     */
	public String getAnonymousVerify(String number, String verify_type) throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, JSONException {
		// Shares the saveAnonymousePhone endpoint, adding verify_type next to number.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.saveAnonymousePhone(), new BasicNameValuePair("number", number), new BasicNameValuePair("verify_type", verify_type));
		com.alibaba.fastjson.JSONObject obj = JSON.parseObject(mHttpApi.doHttpRequestWrapString(httpGet));
		// The null check comes first so that a missing do_not_support field is not unboxed. When
		// it is 1, "-114" is returned even if need_verified is also true.
		if (obj.getInteger("do_not_support") != null && obj.getInteger("do_not_support") == 1) {
			return "-114";
		}
		else if (obj.getBooleanValue("need_verified")) {
			return obj.getString("verify_type");
		}
		else {
			return "";
		}
	}

	/**
	 * sendConfirmCode
	 *
	 * @param code verify code
	 * @return true success
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioNetworkDisableException
     */
	public boolean sendConfirmCode(String code) throws DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		// Returns verify.is_verified and treats a missing flag as false. If the verify object
		// itself is missing, getJSONObject gives null and the next call throws
		// NullPointerException.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.verifyTel(), new BasicNameValuePair("verify_code", code));
		return JSON.parseObject(mHttpApi.doHttpRequestWrapString(httpGet)).getJSONObject("verify").getBooleanValue("is_verified");
	}

	/**
	 * getWhetherNeedVerify
	 *
	 * @param number 用户电话
	 * @return 返回空字符串则不需要认证
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws JSONException
     */
	public String getWhetherNeedVerify(String number) throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, JSONException {
		// Same decision as the second branch of getAnonymousVerify, without the support check:
		// when need_verified is true the verify_type value is returned.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getWhetherNeedVerify(), new BasicNameValuePair("number", number));
		com.alibaba.fastjson.JSONObject obj = JSON.parseObject(mHttpApi.doHttpRequestWrapString(httpGet));
		if (obj.getBooleanValue("need_verified")) {
			return obj.getString("verify_type");
		}
		else {
			return "";
		}
	}

	/**
	 * 获取房源图片上传URL
	 * 
	 * @return 上传图片URL
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioOtherException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
     */
	public String getUploadHouseImageURL() throws DalmevioCredentialsException, DalmevioIOException, DalmevioOtherException, DalmevioJSONException, DalmevioServiceException, DalmevioNetworkDisableException {
		// Same upload-target request as getUpLoadUrl with type fixed to house.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getUploadImage(), new BasicNameValuePair("type","house"));
		return mHttpApi.doHttpRequestObject(httpGet, new UploadStaticURLParser());
	}

	public String announceUploadImageFinished(String type, String house_id, ArrayList<UploadImageItemEntity> entities) throws DalmevioCredentialsException, DalmevioIOException, DalmevioOtherException, DalmevioJSONException, DalmevioServiceException, DalmevioNetworkDisableException {
		// The request carries type as its single parameter to the upload-finish endpoint, and its
		// reply is read with UploadStaticURLParser.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getUploadFinish(), new BasicNameValuePair("type",type));
		return mHttpApi.doHttpRequestObject(httpGet, new UploadStaticURLParser());
	}

	public String getUpLoadUrl(String type) throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioOtherException, DalmevioServiceException {
		// General form of getUploadHouseImageURL: the caller picks the type.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getUploadImage(), new BasicNameValuePair("type",type));
		return mHttpApi.doHttpRequestObject(httpGet, new UploadStaticURLParser());
	}

	/**
	 * First step of the tracked upload chain, which runs getUploadUrl, then uploadImage, then
	 * uploadImageFinish with the same key.
	 */
	public String getUploadUrl(String type, Map<EntityProgressInterface, HttpRequestBase> httpRequestMap, EntityProgressInterface elementBuilder) throws DalmevioNetworkDisableException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException {
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getUploadImage(), new BasicNameValuePair("type",type));
		// The request is stored in the map before it runs, so whoever holds the map can reach the
		// request while it is in flight, for example to abort it. Each later step replaces the
		// entry under the same key.
		httpRequestMap.put(elementBuilder,httpGet);
		return mHttpApi.doHttpRequestObject(httpGet,new UploadStaticURLParser());
	}

	public String uploadImage(String url, Map<EntityProgressInterface, HttpRequestBase> httpRequestMap, EntityProgressInterface progressInterface) throws DalmevioIOException, DalmevioCredentialsException, DalmevioJSONException, DalmevioOtherException, DalmevioServiceException {
		// The file path and the progress object both come from progressInterface; the URL is the
		// one the first step returned.
		HttpPost httpPost = mHttpApi.createHttpPostWithFile(url, progressInterface.getFilePath(),progressInterface);
		// Replaces the earlier GET for this key, so the map holds only the current step's request.
		httpRequestMap.put(progressInterface,httpPost);
		return mHttpApi.doHttpRequestObject(httpPost, new UploadStaticURLParser());
	}

	public void uploadImageFinish(String uri, Map<EntityProgressInterface, HttpRequestBase> httpRequestMap, EntityProgressInterface progressInterface) throws DalmevioIOException, DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, JSONException {
		// The finish parameters come entirely from progressInterface.getHttpParams(), and the
		// request is sent to urlManager's upload-image-finish URL.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getUploadImageFinish(),progressInterface.getHttpParams());
		httpRequestMap.put(progressInterface,httpGet);
		mHttpApi.doHttpRequestWrapString(httpGet);
	}

    /**
     * add new visit info
     *
     * @param client_id
     * @param type
     * @param house_id
     * @param content
     * @throws DalmevioIOException
     * @throws DalmevioCredentialsException
     * @throws DalmevioJSONException
     * @throws DalmevioOtherException
     * @throws DalmevioServiceException
     * @throws JSONException
     */
    public String postAddNewVisit(String client_id, String type, String house_id, String content, String coordinate)
            throws DalmevioIOException, DalmevioCredentialsException, DalmevioJSONException, DalmevioOtherException, DalmevioServiceException, JSONException, DalmevioNetworkDisableException {
        // Passes the pairs as an explicit array, which matches the varargs form the other calls
        // use, and returns the raw wrapped reply.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.newVisit(), new BasicNameValuePair[] {
                new BasicNameValuePair("client_id", client_id), new BasicNameValuePair("type", type),
                new BasicNameValuePair("house_id", house_id), new BasicNameValuePair("coordinate", coordinate),
                new BasicNameValuePair("content", content)});
        return mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /****
     * getHouseParamsArray
     *
     * @param type
     * @param purpose
     * @param step
     * @param relate_id
     * @param media
     * @return
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioJSONException
     * @throws DalmevioServiceException
     * @throws JSONException
     * @throws DalmevioOtherException
     */
    public ParamsCollections getHouseParams(String type, String purpose, String step, String relate_id, String media)
            throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
            DalmevioServiceException, JSONException, DalmevioOtherException {
        // Always adds format=array. relate_id is sent as relate_house_id, and media is sent as
        // well.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHouseParam(), new BasicNameValuePair("type", type),
                new BasicNameValuePair("purpose", purpose), new BasicNameValuePair("format", "array"),
                new BasicNameValuePair("step", step), new BasicNameValuePair("relate_house_id", relate_id), new BasicNameValuePair("media",media));
        return mHttpApi.doHttpRequestObject(httpGet, new EditorParamsParser());
    }

    /**
     *
     * @param type
     * @param purpose
     * @param step
     * @return
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioJSONException
     * @throws DalmevioServiceException
     * @throws JSONException
     * @throws DalmevioOtherException
     */
	public ParamsCollections getHouseParams(String type, String purpose, String step)
			throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
			DalmevioServiceException, JSONException, DalmevioOtherException {
		// Shorter overload without relate_house_id or media; it uses the same endpoint and parser.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHouseParam(), new BasicNameValuePair("type", type),
				new BasicNameValuePair("purpose", purpose), new BasicNameValuePair("format", "array"),
				new BasicNameValuePair("step", step));
		return mHttpApi.doHttpRequestObject(httpGet, new EditorParamsParser());
	}
    /****
     * getClientParams
     *
     * @param type
     * @param purpose
     * @return
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioJSONException
     * @throws DalmevioServiceException
     * @throws JSONException
     * @throws DalmevioOtherException
     */
    public ParamsCollections getClientParams(String type, String purpose) throws DalmevioNetworkDisableException,
            DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException,
            DalmevioOtherException {
        // Sends type and purpose with the same fixed format=array.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getClientParam(), new BasicNameValuePair("type", type),
                new BasicNameValuePair("purpose", purpose), new BasicNameValuePair("format", "array"));
        return mHttpApi.doHttpRequestObject(httpGet, new EditorParamsParser());
    }

    /**
	 * 
	 * @param type house category
	 * @param erp_house_id
	 * @param relate_house_id
	 * @param publish_id
	 * @return
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public ParamsCollections getGatherParams(String type, String erp_house_id, String relate_house_id,String publish_id)
			throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
			DalmevioServiceException, JSONException, DalmevioOtherException {
		// Sends the four ids and format=array to the gather-parameter endpoint, and
		// EditorParamsParser builds the result.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getGatherParam(), new BasicNameValuePair("type", type),
                    new BasicNameValuePair("relate_house_id", relate_house_id),
				new BasicNameValuePair("erp_house_id", erp_house_id),
                    new BasicNameValuePair("publish_id", publish_id), new BasicNameValuePair("format", "array"));
		return mHttpApi.doHttpRequestObject(httpGet, new EditorParamsParser());
	}

    public ParamsCollections getClientEditParams(NameValuePair[] nameValuePairs) throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException {
        // Here format=array is appended to the URL text instead of added as a pair; the caller's
        // pairs follow.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getClientEditParam() + "&format=array", nameValuePairs);
        return mHttpApi.doHttpRequestObject(httpGet, new EditorParamsParser());
    }
    public ParamsCollections getHouseEditParams(NameValuePair[] nameValuePairs) throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException {
        // House counterpart of getClientEditParams, built the same way.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHouseEditParam() + "&format=array", nameValuePairs);
        return mHttpApi.doHttpRequestObject(httpGet, new EditorParamsParser());
    }

    public void updateClientParam(NameValuePair[] nameValuePairs) throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException {
        // Posts the caller's pairs to the update endpoint, with format=array in the URL; the reply
        // is discarded.
        HttpPost httpPost = mHttpApi.createHttpPost(urlManager.getClientUpdateParam() + "&format=array", nameValuePairs);
        mHttpApi.doHttpRequestWrapString(httpPost);
    }

    public void updateHouseParam(NameValuePair[] nameValuePairs) throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException {
        // House counterpart of updateClientParam.
        HttpPost httpPost = mHttpApi.createHttpPost(urlManager.getHouseUpdateParam() + "&format=array", nameValuePairs);
        mHttpApi.doHttpRequestWrapString(httpPost);
    }

    public String saveClient(NameValuePair[] nameValuePairs) throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException {
        // Posts the pairs to the svaeClientParam endpoint and returns the reply's id value.
        HttpPost httppPost = mHttpApi.createHttpPost(urlManager.svaeClientParam(), nameValuePairs);
        return mHttpApi.doHttpRequestObject(httppPost, new TitleStringParser("id"));
    }

    public String saveHouse(NameValuePair[] nameValuePairs) throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException {
        // Same as saveClient on the house endpoint, also returning the id.
        HttpPost httppPost = mHttpApi.createHttpPost(urlManager.svaeHouseParam(), nameValuePairs);
        return mHttpApi.doHttpRequestObject(httppPost, new TitleStringParser("id"));
    }

    /**
     * getSuggestCommunity
     *
     * @param district
     * @param region
     * @param keyword
     * @return
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioJSONException
     * @throws DalmevioServiceException
     * @throws JSONException
     * @throws DalmevioOtherException
     */
    public ArrayList<CommunityEntity> getSuggestCommunity(String district, String region, String keyword)
            throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
            DalmevioServiceException, JSONException, DalmevioOtherException {
        // Sends district, region and keyword, and reads the reply as a list of CommunityEntity.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getSuggestCommunity(), new BasicNameValuePair("district", district),
                new BasicNameValuePair("region", region), new BasicNameValuePair("keyword", keyword));
        return mHttpApi.doHttpRequestList(httpGet, new SuggestCommunityParser());
    }

    /**
     * reportGatherHouse
     *
     * @param houseID
     * @return
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioJSONException
     * @throws DalmevioServiceException
     * @throws JSONException
     * @throws DalmevioOtherException
     */
    public String reportGatherHouse(String houseID)
            throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
            DalmevioServiceException, JSONException, DalmevioOtherException {
        // Returns the raw wrapped reply instead of discarding it.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getReportGatherHouse(), new BasicNameValuePair("house_id", houseID));
        return mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * addGatherHouseBookmark
     *
     * 图源标记
     *
     * @param houseID
     * @return
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioJSONException
     * @throws DalmevioServiceException
     * @throws JSONException
     * @throws DalmevioOtherException
     */
    public String addGatherHouseBookmark(String houseID)
            throws DalmevioNetworkDisableException, DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
            DalmevioServiceException, JSONException, DalmevioOtherException {
        // Also returns the raw wrapped reply, for the bookmark endpoint.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getAddGatherHouseBookmark(), new BasicNameValuePair("house_id", houseID));
        return mHttpApi.doHttpRequestWrapString(httpGet);
    }

	/**
	 * 
	 * @param status
	 * @param companyCode
	 * @param pagesize
	 * @param page
	 * @return
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public ArrayList<FilingItemEntity> getFiledData(String status,
			String companyCode, int pagesize, int page)
			throws DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException {
		// Here paging is spelled pagesize, not page_size, and the company code is sent as
		// server_code.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getFiling(),
				new BasicNameValuePair("status", status),
				new BasicNameValuePair("server_code", companyCode),
				new BasicNameValuePair("pagesize", "" + pagesize),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new FilingEntityParser());
	}

	public ArrayList<HouseTransceiverEntity> getHouseTransceiver(
			String type, int pagesize, int page)
			throws DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException {
		// Uses the pagesize spelling too; HouseTransceiverEntityParser reads the list.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseTransceiver(), new BasicNameValuePair(
						"type", type), new BasicNameValuePair(
						"pagesize", "" + pagesize), new BasicNameValuePair(
						"page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet,
				new HouseTransceiverEntityParser());
	}

	public ArrayList<HouseTransceiverEntity> getHouseTransceiverBookMark(
			int pagesize, int page) throws DalmevioNetworkDisableException,
			DalmevioCredentialsException, DalmevioIOException, DalmevioJSONException,
			DalmevioServiceException, JSONException, DalmevioOtherException {
		// Bookmark variant: no type, same pagesize spelling and parser.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getHouseTransceiverBookMark(),
				new BasicNameValuePair("pagesize", "" + pagesize),
				new BasicNameValuePair("page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet,
				new HouseTransceiverEntityParser());
	}

	public ArrayList<SendPortEntity> getAvailableListPort(String type)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		// Sends only type; SendPortEntityParser reads the port list.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getAvailablePortList(), new BasicNameValuePair(
						"type", type));
		return mHttpApi.doHttpRequestList(httpGet, new SendPortEntityParser());
	}

	public ArrayList<SendPortEntity> getProposalListPort(String type)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		// Same parser as the available list, against the proposal endpoint. getProposalPortList
		// calls that endpoint too but parses votes.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getProposalPortList(), new BasicNameValuePair(
						"type", type));
		return mHttpApi.doHttpRequestList(httpGet, new SendPortEntityParser());
	}

	public String sendPublishPortAuthorize(String account, String password,
			String checkCode, String portId, String id,
			Map<Integer, HttpRequestBase> map)
			throws DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException {
		// When id is null, a null entry is passed where the id pair would go; otherwise the pair
		// is added after the four login fields.
		HttpPost httpPost = mHttpApi.createHttpPost(
				urlManager.getEditPort(), new BasicNameValuePair("account",
						account), new BasicNameValuePair("password", password),
				new BasicNameValuePair("checkcode", checkCode),
				new BasicNameValuePair("port_id", portId), (id == null) ? null
						: new BasicNameValuePair("id", id));
		// Registered under key 1 before it runs, replacing any earlier request there, so the map's
		// holder can reach the request in flight.
		map.put(1, httpPost);
		return mHttpApi.doHttpRequestWrapString(httpPost);
	}

	/**
	 * 
	 * @param auth_id
	 * @return
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public String refreshVerificationCode(String auth_id)
			throws DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException {
		// Sends the authorisation id as id and returns the raw reply.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getRefreshVerificationCode(),
				new BasicNameValuePair("id", auth_id));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * 
	 * @param auth_id
	 * @return
	 * @throws DalmevioNetworkDisableException
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 * @throws JSONException
	 * @throws DalmevioOtherException
	 */
	public String getPortAuthStatus(String auth_id)
			throws DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException {
		// Same id parameter as refreshVerificationCode, sent to the status endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getPortAuthStatus(), new BasicNameValuePair("id",
						auth_id));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * 
	 * @param id
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public String deleteAuthorizePort(String id)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// Sends the port id as id and returns the raw reply.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getDeletePort(),
				new BasicNameValuePair("id", id));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * 
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 */
	public ArrayList<AuthorizePortEntity> getAuthListPort()
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		// Sends no parameters; AuthorizePortEntityParser reads the list.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getAuthPortList());
		return mHttpApi.doHttpRequestList(httpGet,
				new AuthorizePortEntityParser());
	}

	/**
	 * 
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public String getCheckPortListValidity()
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// No parameters; returns the raw wrapped reply.
		HttpGet httpGet = mHttpApi
				.createHttpGet(urlManager.getCheckPortListValidity());
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * 
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public ArrayList<PortStatusEntity> getPortListStatus()
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// No parameters; PortStatusEntityParser builds the list.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getPortListStatus());
		return mHttpApi.doHttpRequestList(httpGet, new PortStatusEntityParser());
	}

	/**
	 * 
	 * @param type
	 * @param pagesize
	 * @param page
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 */
	public ArrayList<VoteEntity> getProposalPortList(String type, int pagesize,
			int page) throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		// Same endpoint as getProposalListPort, with pagesize-style paging and VoteEntityParser.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getProposalPortList(),
				new BasicNameValuePair("type", type), new BasicNameValuePair(
						"pagesize", "" + pagesize), new BasicNameValuePair(
						"page", "" + page));
		return mHttpApi.doHttpRequestList(httpGet, new VoteEntityParser());
	}

	/**
	 * 
	 * @param name
	 * @param company_name
	 * @param type
	 * @param url
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public String getAddProposalPort(String name, String company_name,
			String type, String url) throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
			DalmevioServiceException, DalmevioNetworkDisableException, JSONException {
		// Sends the four fields under their own names and returns the raw reply.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getAddProposalPort(),
				new BasicNameValuePair("name", name), new BasicNameValuePair(
						"company_name", company_name), new BasicNameValuePair(
						"type", type), new BasicNameValuePair("url", url));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * 
	 * @param port_id
	 * @param company_name
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public String votePort(String port_id, String company_name)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// Sends port_id and company_name and returns the raw reply.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getVotePort(),
				new BasicNameValuePair("port_id", port_id),
				new BasicNameValuePair("company_name", company_name));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/**
	 * 
	 * @param district1
	 * @param district2
	 * @param port_ids
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public String saveGatherSetting(String district1, String district2, String port_ids)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// port_ids is sent as exclude_ports. saveGatherSettingNotify posts to the same endpoint
		// with only notify.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getSaveGatherSetting(), new BasicNameValuePair(
						"district1", district1), new BasicNameValuePair(
						"district2", district2), new BasicNameValuePair(
                            "exclude_ports", port_ids));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	public String publishHouse(NameValuePair[] nameValuePairs)
			throws DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException {
		// Posts the pairs and returns the new id read by TitleStringParser.
		HttpPost httppPost = mHttpApi.createHttpPost(urlManager.publishHouse(),
				nameValuePairs);
		return mHttpApi.doHttpRequestObject(httppPost, new TitleStringParser(
				"id"));
	}

	public String rePublishHouse(NameValuePair[] nameValuePairs)
			throws DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException {
		// Posts to the same rePublishHouse endpoint that republishHouse later calls with a GET.
		HttpPost httppPost = mHttpApi.createHttpPost(
				urlManager.rePublishHouse(), nameValuePairs);
		return mHttpApi.doHttpRequestObject(httppPost, new TitleStringParser(
				"id"));
	}

	/**
	 * 
	 * @param notify
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public String saveGatherSettingNotify(String notify)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// Shares the save-settings endpoint with saveGatherSetting but sends only notify.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.getSaveGatherSetting(), new BasicNameValuePair(
						"notify", notify));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	public void applyFollow(String company_name, String agent_name,
			String project_id, String project_name, String client_name,
			String client_phone, String note) throws DalmevioIOException,
			DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException {
		// Posts the seven fields under their own names to the applyNewHouse endpoint.
		HttpPost httppPost = mHttpApi.createHttpPost(
				urlManager.applyNewHouse(), new BasicNameValuePair(
						"company_name", company_name), new BasicNameValuePair(
						"agent_name", agent_name), new BasicNameValuePair(
						"project_id", project_id), new BasicNameValuePair(
						"project_name", project_name), new BasicNameValuePair(
						"client_name", client_name), new BasicNameValuePair(
						"client_phone", client_phone), new BasicNameValuePair(
						"note", note));
		// The reply is only printed to standard output; the caller gets nothing back.
		System.out.println(mHttpApi.doHttpRequestWrapString(httppPost));
	}

	public GatherSettingEntity getGatherSetting() throws DalmevioIOException,
			DalmevioNetworkDisableException, DalmevioCredentialsException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException {
		// No parameters; GatherSettingEntityParser builds the result.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getGatherSetting());
		return mHttpApi.doHttpRequestObject(httpGet,
				new GatherSettingEntityParser());
	}

	public JSONObject getSameTelExist(String house_id, String type, String tel)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioServiceException, JSONException,
			DalmevioOtherException, DalmevioNetworkDisableException {
		HttpGet httpGet;
		// Only when both type and tel are null is house_id sent alone. If just one of them is
		// null, all three pairs are still sent.
		if (type == null && tel == null) {
			httpGet = mHttpApi.createHttpGet(urlManager.getSameTelExist(),
					new BasicNameValuePair("house_id", house_id));
		} else {
			httpGet = mHttpApi.createHttpGet(urlManager.getSameTelExist(),
					new BasicNameValuePair("house_id", house_id),
					new BasicNameValuePair("type", type),
					new BasicNameValuePair("tel", tel));
		}
		// The whole reply must be a JSON object, or JSONException is thrown.
		return new JSONObject(mHttpApi.doHttpRequestWrapString(httpGet));
	}

	public JSONObject getUnreadCount() throws DalmevioCredentialsException,
			DalmevioIOException, DalmevioJSONException, DalmevioServiceException,
			JSONException, DalmevioOtherException, DalmevioNetworkDisableException {
		// Returns the whole reply as a JSON object, so callers read the counts themselves.
		HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getUnreadCount());
		return new JSONObject(mHttpApi.doHttpRequestWrapString(httpGet));
	}

	public ArrayList<GatherPublishEntity> publishTaskList(String type,
			int ordered, int page_size, int page)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException {
		HttpGet httpGet = null;
		// The ordered parameter is sent only when it equals 1. For example, ordered 0 or 2 sends
		// just type and paging.
		if (ordered == 1) {

			httpGet = mHttpApi.createHttpGet(urlManager.publishTaskList(),
					new BasicNameValuePair("type", type),
					new BasicNameValuePair("ordered", "" + ordered),
					new BasicNameValuePair("page_size", "" + page_size),
					new BasicNameValuePair("page", "" + page));
		} else {
			httpGet = mHttpApi.createHttpGet(urlManager.publishTaskList(),
					new BasicNameValuePair("type", type),
					new BasicNameValuePair("page_size", "" + page_size),
					new BasicNameValuePair("page", "" + page));
		}
		// GatherPublishEntityParser reads the reply as a list in both branches.
		return mHttpApi.doHttpRequestList(httpGet,
				new GatherPublishEntityParser());
	}

	/***
	 * 刷新发布单
	 * 
	 * @param id
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public String refreshPublishHouse(String id)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// Sends the publish id as id and returns the raw reply.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.refreshPublishHouse(),
				new BasicNameValuePair("id", id));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * 删除发布单
	 * 
	 * @param id
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public String deletePublishedHouse(String id)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// Same id parameter as the refresh call, sent to the delete endpoint.
		HttpGet httpGet = mHttpApi.createHttpGet(
				urlManager.deletePublishedHouse(),
				new BasicNameValuePair("id", id));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * 重新发布单
	 * 
	 * @param entity
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public String republishHouse(GatherPublishEntity entity)
			throws DalmevioCredentialsException, DalmevioIOException,
			DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
			DalmevioNetworkDisableException, JSONException {
		// The house's string form is joined after an ampersand, and type, publish_id and
		// order_time come from the entity. This is a GET to the endpoint rePublishHouse posts to.
		HttpGet httpGet = mHttpApi
				.createHttpGet(urlManager.rePublishHouse() + "&"
						+ entity.getHouse(), new BasicNameValuePair("type",
						entity.getType()), new BasicNameValuePair("publish_id",
						entity.getId()), new BasicNameValuePair("order_time",
						entity.getOrder_time()));
		return mHttpApi.doHttpRequestWrapString(httpGet);
	}

	/***
	 * getMLWUser
	 * 
	 * @param im
	 * @return
	 * @throws DalmevioCredentialsException
	 * @throws DalmevioIOException
	 * @throws DalmevioJSONException
	 * @throws DalmevioOtherException
	 * @throws DalmevioServiceException
	 * @throws DalmevioNetworkDisableException
	 * @throws JSONException
	 */
	public FMLUserEntity getMLWUser(String im) throws DalmevioCredentialsException,
            DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
            DalmevioServiceException, DalmevioNetworkDisableException,
            JSONException {
        // The im argument is sent as uid, and MLWUserEntityParser builds the result.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getMLWUserUrl(), new BasicNameValuePair("uid", im));
        return mHttpApi.doHttpRequestObject(httpGet, new MLWUserEntityParser());
    }

    /**
     * setInterviewStatus
     *
     * @param house_id
     * @param status
     * @param coordinate
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public void setInterviewStatus(String house_id, int status, String coordinate) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // house_id is sent as room_id, and the int status is turned into decimal text.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.setInterviewStatus(), new BasicNameValuePair("room_id", house_id), new BasicNameValuePair("coordinate", coordinate), new BasicNameValuePair("status", status + ""));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * getInterviewStatus
     *
     * @param house_id
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public List<MonitorStatusEntity> getInterviewStatus(String house_id) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getInterviewStatus(), new BasicNameValuePair("house_id", house_id));
        // The parser is built with a null key and maps each element to MonitorStatusEntity.
        return mHttpApi.doHttpRequestList(httpGet, new TitleObjectParser(null, MonitorStatusEntity.class));
    }

    /**
     * setAppointmentStatus
     *
     * @param house_id
     * @param status
     * @param appointment_id
     * @param coordinate
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public void setAppointmentStatus(String house_id, int status, String appointment_id, String coordinate) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // Sends room_id, coordinate, appointment_id and the status as text.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.setAppointmentStatus(), new BasicNameValuePair("room_id", house_id),  new BasicNameValuePair("coordinate", coordinate), new BasicNameValuePair("appointment_id", appointment_id), new BasicNameValuePair("status", status + ""));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * getAppointmentStatus
     *
     * @param house_id
     * @param appointment_id
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public List<MonitorStatusEntity> getAppointmentStatus(String house_id, String appointment_id) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // Same null-key parser as getInterviewStatus, with the appointment id added.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getAppointmentStatus(), new BasicNameValuePair("house_id", house_id), new BasicNameValuePair("appointment_id", appointment_id));
        return mHttpApi.doHttpRequestList(httpGet, new TitleObjectParser(null, MonitorStatusEntity.class));
    }

    /**
     * zhimaOpenDoor.
     *
     * @param house_id the house_id
     * @return the open door result
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public OpendoorResult zhimaOpenDoor(String house_id) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // Uses the one-argument TitleObjectParser constructor to build a single OpendoorResult.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.zhimaOpenDoor(), new BasicNameValuePair("house_id", house_id));
        return mHttpApi.doHttpRequestObject(httpGet, new TitleObjectParser<>(OpendoorResult.class));
    }

    /**
     * update the data of appointment's type, visit_time or use_note
     *
     * @param house_uid
     * @param appointment_id the appointment's id
     * @param type  the appointment's type
     * @param visit_time    the appointment's visit_time
     * @param note   the appointment's note content
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public void updateAppointmentMessage(String house_uid, String appointment_id, String type, String visit_time, String note) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // house_uid is sent as room_id; the other four values keep their names.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.updateAppointmentMessage(), new BasicNameValuePair("room_id", house_uid), new BasicNameValuePair("appointment_id", appointment_id), new BasicNameValuePair("type", type), new BasicNameValuePair("visit_time", visit_time), new BasicNameValuePair("note", note));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * updateSurvey
     *
     * @param house_id
     * @param type  the survey's type
     * @param survey_time the survey's time
     * @param note the survey's note content
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public void updateSurvey(String house_id, String type, String survey_time, String note) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // Also sends the house id as room_id, with type, survey_time and note.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.updateSurvey(), new BasicNameValuePair("room_id", house_id), new BasicNameValuePair("type", type), new BasicNameValuePair("survey_time", survey_time), new BasicNameValuePair("note", note));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * anonymousCallNormal
     *
     * @param type
     * @param id
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws JSONException
     */
    public void anonymousCallNormal(String type, String id) throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
        // Sends type and id; the reply is discarded.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.anonymousCall(), new BasicNameValuePair("type", type), new BasicNameValuePair("id", id));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * 添加跟进
     *
     * @param task_id
     * @param way
     * @param signed
     * @param note
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws JSONException
     * @throws DalmevioOtherException
     * @throws DalmevioNetworkDisableException
     */
    public void addFollowUp(String task_id, String way, int signed, String note) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // A POST in which way is sent as type and the int signed as result. Joining with an empty
        // string turns a null note into the text null.
        HttpPost httpPost = mHttpApi.createHttpPost(urlManager.addFollowUp(),new BasicNameValuePair("task_id",task_id + "" ),
                new BasicNameValuePair("type","" + way),new BasicNameValuePair("result","" + signed),
                new BasicNameValuePair("note","" + note));
        mHttpApi.doHttpRequestWrapString(httpPost);
    }

    /**
     * 新增客源反馈
     *
     * @param room_uid
     * @param customer_id
     * @param content
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioIOException
     * @throws DalmevioCredentialsException
     * @throws DalmevioJSONException
     * @throws DalmevioNetworkDisableException
     * @throws JSONException
     */
    public void addCustomerVisit(String room_uid, String customer_id, String content) throws DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, JSONException, DalmevioServiceException, DalmevioJSONException, DalmevioNetworkDisableException {
        // Sends room_uid, customer_id and content under their own names.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.addCustomerVisit(), new BasicNameValuePair("room_uid", room_uid), new BasicNameValuePair("customer_id", customer_id), new BasicNameValuePair("content", content));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * 发单待接单
     *
     * @param taskId
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws JSONException
     */
    public void setPendingStatus(String taskId) throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
        // Sends only task_id; the reply is discarded.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.setPendingStatus(),new BasicNameValuePair("task_id",taskId));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * 设置约看计划为实勘状态
     *
     * @param customer_id
     * @param uid
     * @param time
     * @param hosue_location
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws JSONException
     */
    public void setAppointmentRealServeyStatus(String customer_id, String uid, String time, String hosue_location) throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
        // uid is sent as room_id, time as survey_time and hosue_location as address.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.setAppointmentRealServeyStatusUrl(), new BasicNameValuePair("customer_id", customer_id), new BasicNameValuePair("room_id", uid), new BasicNameValuePair("survey_time", time), new BasicNameValuePair("address", hosue_location));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * addTaskReport
     *
     * @param task_id
     * @param reason
     * @param type
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws JSONException
     */
    public void addTaskReport(String task_id, String reason, String type) throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
        // Sends task_id, reason and type; the reply is discarded.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.addTaskReport(), new BasicNameValuePair("task_id", task_id), new BasicNameValuePair("reason", reason), new BasicNameValuePair("type", type));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * 网络获取个人资料信息
     *
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws DalmevioNetworkDisableException
     */
    public AccountPersonalInfoEntity getPersonalInfo() throws DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, JSONException, DalmevioServiceException, DalmevioJSONException, DalmevioNetworkDisableException {
        // No parameters; a null-key TitleObjectParser builds the AccountPersonalInfoEntity.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getPersonalInfo());
        return mHttpApi.doHttpRequestObject(httpGet, new TitleObjectParser<>(null, AccountPersonalInfoEntity.class));
    }

    /**
     * getHouseServeyinfo
     *
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws DalmevioNetworkDisableException
     */
    public ServeyInfoEntity getHouseServeyinfo(String house_uid) throws DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, JSONException, DalmevioServiceException, DalmevioJSONException, DalmevioNetworkDisableException {
        // house_uid is sent as room_id, and the entity is read from the "data" key.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getServeyInfoHouse(), new BasicNameValuePair("room_id", house_uid));
        return mHttpApi.doHttpRequestObject(httpGet, new TitleObjectParser<>("data", ServeyInfoEntity.class));
    }

    /**
     * deleteHouseServeyinfo
     *
     * @param house_uid
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws DalmevioNetworkDisableException
     */
    public void deleteHouseServeyinfo(String house_uid) throws DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, JSONException, DalmevioServiceException, DalmevioJSONException, DalmevioNetworkDisableException {
        // Sends the same room_id as getHouseServeyinfo, to the delete endpoint.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.deleteSurvey(), new BasicNameValuePair("room_id", house_uid));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * 网络更新个人资料信息
     *
     * @param introduce
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws DalmevioNetworkDisableException
     */
    public void updatePersonalIntroduce(String introduce) throws DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, JSONException, DalmevioServiceException, DalmevioJSONException, DalmevioNetworkDisableException {
        // Posts the introduce text; the reply is discarded.
        HttpPost httpPost = mHttpApi.createHttpPost(urlManager.updatePersonalIntroduce(), new BasicNameValuePair("introduce", introduce));
        mHttpApi.doHttpRequestWrapString(httpPost);
    }

    /**
     * 获取抢单任务列表
     *
     * @return 返回任务列表
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws JSONException
     */
    public List<BuyHouseCustomerEntity> getGrabTask() throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
        // No parameters; the list is read from the "data" key as BuyHouseCustomerEntity.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getTaskList());
        return mHttpApi.doHttpRequestList(httpGet, new TitleObjectParser("data", BuyHouseCustomerEntity.class));
    }

    /**
     * 获取单个抢单任务信息
     *
     * @param task_id the task id
     * @return 客源信息
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public BuyHouseCustomerEntity getTask(String task_id) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // Sends the task id as id and reads one BuyHouseCustomerEntity with a null key.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getTask(), new BasicNameValuePair("id", task_id));
        return mHttpApi.doHttpRequestObject(httpGet, new TitleObjectParser<>(null, BuyHouseCustomerEntity.class));
    }

    /**
     * apply
     *
     * @param id
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public void apply(String id) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // Sends id only; the reply is discarded.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.apply(), new BasicNameValuePair("id", id));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * 获取搜索相关配置数据
     *
     * @return
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioOtherException
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioJSONException
     * @throws DalmevioServiceException
     */
    public FilterConfigEntity getSearchConfig() throws DalmevioCredentialsException, DalmevioIOException, DalmevioOtherException, DalmevioNetworkDisableException, DalmevioJSONException, DalmevioServiceException {
        // No parameters; a null-key parser builds the FilterConfigEntity.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getSearchConfig());
        return mHttpApi.doHttpRequestObject(httpGet, new TitleObjectParser<>(null, FilterConfigEntity.class));
    }

    /**
     * updateDistrictAndCommunity
     *
     * @param biz_area_ids
     * @param community_ids
     * @param isModifyDistrict
     * @param isModifyCommunity
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws DalmevioNetworkDisableException
     */
    public void updateDistrictAndCommunity(String biz_area_ids, String community_ids, boolean isModifyDistrict,
                                           boolean isModifyCommunity) throws DalmevioOtherException,
            DalmevioCredentialsException, DalmevioIOException, JSONException, DalmevioServiceException,
            DalmevioJSONException, DalmevioNetworkDisableException {
        // Only the flagged fields are sent. For example, district true and community false sends
        // biz_area_ids alone.
        List<BasicNameValuePair> list = new ArrayList<>();
        if(isModifyDistrict) {
            list.add(new BasicNameValuePair("biz_area_ids", biz_area_ids));
        }
        if(isModifyCommunity) {
            list.add(new BasicNameValuePair("community_ids", community_ids));
        }
        BasicNameValuePair[] pairs = list.toArray(new BasicNameValuePair[list.size()]);
        // With neither flag set, the array is empty and the POST is built with no pairs at all.
        HttpPost post = (pairs.length > 0)?mHttpApi.createHttpPost(urlManager.updateAttentionAreaAndCommunity(),
                pairs):mHttpApi.createHttpPost(urlManager.updateAttentionAreaAndCommunity());
        // Uses doHttpRequestString and discards what it returns.
        mHttpApi.doHttpRequestString(post);
    }

    /**
     * searchSpecificCommunity
     *
     * @param city_id the city code
     * @param community_name the community keyword
     * @return
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws DalmevioNetworkDisableException
     */
    public List<SpecificCommunityEntity> searchSpecificCommunity(String city_id, String community_name) throws DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, JSONException, DalmevioServiceException, DalmevioJSONException, DalmevioNetworkDisableException {
        // Sends city_id and community_name, and reads the list from the "data" key.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.searchSpecificCommunity(), new BasicNameValuePair("city_id", city_id), new BasicNameValuePair("community_name", community_name));
        return mHttpApi.doHttpRequestList(httpGet, new TitleObjectParser("data", SpecificCommunityEntity.class));
    }

    /**
     * 获取积分相关信息
     *
     * @return 返回积分实体
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws JSONException
     */
    public ScoreInfoEntity getPointsInfo() throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getPointsInfo());
        // One-argument parser building a ScoreInfoEntity from the whole reply.
        return mHttpApi.doHttpRequestObject(httpGet, new TitleObjectParser<>(ScoreInfoEntity.class));
    }

    /**
     * 获取积分列表信息
     *
     * @param page 当前页
     * @param pageSize 一页记录的数量
     * @return 返回记录列表
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     */
    public List<ScoreEntity> getPointsLogList(int page, int pageSize) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException {
        // Numbers are joined with an empty string to make text, and the list is read from "data".
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getPointsLogList(), new BasicNameValuePair("page", page + ""), new BasicNameValuePair("page_size", pageSize + ""));
        return mHttpApi.doHttpRequestList(httpGet, new TitleObjectParser("data", ScoreEntity.class));
    }

    /**
     * 获取综合评分
     *
     * @return 返回综合评价实体
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws JSONException
     */
    public TotalEvaluationEntity getEvaluationInfo() throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getEvaluationInfo());
        // One-argument parser, as in getPointsInfo, building a TotalEvaluationEntity.
        return mHttpApi.doHttpRequestObject(httpGet, new TitleObjectParser<>(TotalEvaluationEntity.class));
    }

    /**
     * 获取用户评价列表
     *
     * @param page 当前页
     * @param pageSize 一页评价信息的数量
     * @return 返回评价所有信息列表
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     */
    public List<EvaluationEntity> getCustomerEvaluationList(int page, int pageSize) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException {
        // Same paging and "data" key as the points log, read as EvaluationEntity items.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getCustomerEvaluationList(), new BasicNameValuePair("page", page + ""), new BasicNameValuePair("page_size", pageSize + ""));
        return mHttpApi.doHttpRequestList(httpGet, new TitleObjectParser("data", EvaluationEntity.class));
    }

    /**
     * 设置工作状态
     *
     * @param status
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public void setWorkStatus(int status) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // The int status is sent as work_status in decimal text.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getWorkStatus(), new BasicNameValuePair("work_status", status + ""));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * 首页数据网络请求
     *
     * @return 返回首页要使用的数据
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws JSONException
     */
    public HomeDataEntity getHomeData() throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.getHomeData());
        // No parameters; the one-argument parser builds a HomeDataEntity.
        return mHttpApi.doHttpRequestObject(httpGet, new TitleObjectParser<>(HomeDataEntity.class));
    }

    /**
     * connectTaskRoom
     *
     * @param task_id the task_id
     * @param room_id the room_id
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public void connectTaskRoom(String task_id, String room_id) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // Uses the same connectTask endpoint as connectTaskCustomer; sending room_id instead of
        // customer_id is the only difference.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.connectTask(), new BasicNameValuePair("task_id", task_id), new BasicNameValuePair("room_id", room_id));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * connectTaskCustomer
     *
     * @param task_id the task_id
     * @param customer_id the customer_id
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioServiceException
     * @throws DalmevioOtherException
     * @throws DalmevioJSONException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws JSONException
     */
    public void connectTaskCustomer(String task_id, String customer_id) throws DalmevioNetworkDisableException, DalmevioServiceException, DalmevioOtherException, DalmevioJSONException, DalmevioCredentialsException, DalmevioIOException, JSONException {
        // Sends customer_id, with task_id, to the shared connectTask endpoint.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.connectTask(), new BasicNameValuePair("task_id", task_id), new BasicNameValuePair("customer_id", customer_id));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }

    /**
     * setFinishStatus
     *
     * @param task_id the task_id
     * @throws DalmevioNetworkDisableException
     * @throws DalmevioOtherException
     * @throws DalmevioCredentialsException
     * @throws DalmevioIOException
     * @throws DalmevioServiceException
     * @throws DalmevioJSONException
     * @throws JSONException
     */
    public void setFinishStatus(String task_id) throws DalmevioNetworkDisableException, DalmevioOtherException, DalmevioCredentialsException, DalmevioIOException, DalmevioServiceException, DalmevioJSONException, JSONException {
        // Sends task_id only; success shows only as a return without an exception.
        HttpGet httpGet = mHttpApi.createHttpGet(urlManager.setFinishStatus(), new BasicNameValuePair("task_id", task_id));
        mHttpApi.doHttpRequestWrapString(httpGet);
    }
}
