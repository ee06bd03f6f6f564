/*
 * Builds the URL for an HTTP call: the shared HOST, then the path, then for GET the encoded
 * params, then the static basic params. HOST and basicParams are static, so Service and
 * setBasicParams change them for every Request at once, including ones already created. Headers
 * are collected in order and handed out as an array.
 */
package com.jalvetix.core;

import com.jalvetix.hotel.domain.Host;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.Header;
import org.apache.http.NameValuePair;

///------------------------------------------------------------------------------ 
/// 描述: HTTP Request
///------------------------------------------------------------------------------ 
public class Request{

	public final static String GET = "GET";
	public final static String POST = "POST";
	public final static String DELETE = "DELETE";

	/**
	 * Written by every Service constructor, so the most recently built Service decides the host;
	 * getUrl appends it through its toString.
	 */
	static Host HOST;

	/**
	 * 基本的请求参数
	 */
	private static String basicParams;

	/**
	 * Affects all Requests; passing null or an empty string drops the basic params from every URL.
	 */
	public static void setBasicParams(String basicParams)
	{
		Request.basicParams = basicParams;
	}
	
	private static List<NameValuePair> basicParamsList;
	
	
	private String method;
	private String path;
	private String query;
	private PairSet params;
	
	private List<Header> headers = new ArrayList<Header>();
	
	protected Request()
	{
		
	}
	
	public Request(String method, String path)
	{
		this.method = method;
		this.path = path;
	}

	public Request(String method, String path, PairSet params)
	{
		this.method = method;
		this.path = path;
		this.params = params;
	}
	
	public Request(String path)
	{
		this(GET, path, null);
	}

	/**
	 * With GET params p1=1, p2=2 and basic params a=1&b=2 this gives HOST/path?p1=1&p2=2&a=1&b=2;
	 * with no basic params the query keeps its trailing &, as in /path?p1=1&p2=2&. Non-GET
	 * requests carry only the basic params.
	 */
	public String getUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(HOST)
				.append(path);
		
		String fullParams = "";
		
		if (GET.equals(method))
		{
			String query = assembleQuery();
			
			if (StringUtils.isNotEmpty(query))
			{
				fullParams = fullParams + query;
			}
		}

		if (StringUtils.isNotEmpty(basicParams))
		{
			fullParams = fullParams + basicParams;
		}
		
		if (StringUtils.isNotEmpty(fullParams))
		{
			sb.append("?")
					.append(fullParams);
		}
		
		return sb.toString();
	}
	
	/**
	 * Skips pairs with an empty name or value and URL-encodes only the value, as UTF-8. Caches the
	 * result in query; with null params it returns that cache, which is null if it was never
	 * built.
	 */
	public String assembleQuery()
	{
		if (params != null)
		{
			StringBuilder sb = new StringBuilder();

			for (Pair<String, String> pair : params)
			{
				String name = pair.getLeft();
				String value = pair.getRight();

				if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(value))
				{
					try
					{
						sb.append(name)
								.append("=")
								.append(URLEncoder.encode(value, "UTF-8"))
								.append("&");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			}

			this.query = sb.toString();
		}
		
		return query;
	}
	
	public Header[] getHeaders()
	{
		return headers.toArray(new Header[]{});
	}
	
	public void addHeader(Header header)
	{
		headers.add(header);
	}
	
	public String getMethod()
	{
		return method;
	}
	
	public PairSet getParams()
	{
		return params;
	}

	public String getPath()
	{
		return path;
	}
	
	public void setPath(String path)
	{
		this.path = path;
	}
	
	public String getBasicQuery()
	{
		return basicParams;
	}

	public static void main(String[] args)
	{
		HOST.url = "http://www.baidu.com";
		
		Request request = new Request("/path");
		
		System.out.println(request.getUrl());
		
		Request.setBasicParams("a=1&b=2");
		System.out.println(request.getUrl());
		

		Request.setBasicParams(null);
		
		Request request1 = new Request("/path");
		System.out.println(request1.getUrl());
		
		Request.setBasicParams("a=1&b=2");
		System.out.println(request1.getUrl());

		PairSet params = new PairSet();
		params.put("p1", "1");
		params.put("p2", "2");
		
		Request request2 = new Request(GET, "/path", params);
		System.out.println(request2.getUrl());
		
		Request.setBasicParams("a=1&b=2");
		System.out.println(request2.getUrl());
	}
}
