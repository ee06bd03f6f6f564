/*
 * Turns a JSON response body, given as a stream or a string, into a Response object, using the one
 * mapper shared with Service so both parse with the same settings.
 */
package com.jalvetix.core;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

///------------------------------------------------------------------------------ 
/// 描述: 系统Json解析器
///------------------------------------------------------------------------------ 
public class Parser {

	/**
	 * Reading Service.mapper first initializes Service, whose static block turns off failure on
	 * unknown properties, so extra JSON fields are ignored here.
	 */
	protected final static ObjectMapper mapper = Service.mapper;


	///------------------------------------------------------------------------------ 
	/// 描述: 解析返回中的Response
	///------------------------------------------------------------------------------
	public final static Response parse(InputStream stream)
		throws JsonParseException, JsonMappingException, IOException
	{
		// Consumes the stream; malformed JSON raises JsonParseException and JSON of the wrong
		// shape raises JsonMappingException.
		return mapper.readValue(stream, Response.class);
	}

	///------------------------------------------------------------------------------ 
	/// 描述: 解析返回中的Response
	///------------------------------------------------------------------------------
	public final static Response parse(String content) 
		throws JsonParseException, JsonMappingException, IOException
	{
		return mapper.readValue(content, Response.class);
	}
}
