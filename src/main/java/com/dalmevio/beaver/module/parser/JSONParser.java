/*
 * Contract for turning JSON into typed business objects. A caller can parse a single object from
 * text or from an already built JSONObject. It can also parse a list, either into a new ArrayList
 * or into a collection it supplies.
 */
package com.dalmevio.beaver.module.parser;

import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public interface JSONParser<T> {

	/**
	 * Parses JSON text into one object of type T.
	 */
	T parser(String jsonString) throws DalmevioJSONException,
			DalmevioServiceException;

	/**
	 * @param jsonObject
	 *            json参数
	 * @return 具体的业务对象
	 * @throws DalmevioJSONException
	 * @throws DalmevioServiceException
	 */
	T parser(JSONObject jsonObject) throws DalmevioJSONException,
			DalmevioServiceException;

	/**
	 * Returns a newly created list holding the parsed items.
	 */
	ArrayList<T> parserList(String jsonString) throws DalmevioJSONException,
			DalmevioServiceException;

	/**
	 * Adds the parsed items to the caller's collection instead of returning a new one.
	 */
	void parserList(String jsonString, Collection<T> collection)
			throws DalmevioJSONException, DalmevioServiceException;

}
