/*
 * Wraps one Apache DefaultHttpClient for talking to a configured Host. Paths that don't start with
 * "http" get the host URL as a prefix, and query strings are built from call parameters plus any
 * basic params set on the instance. The GET, POST, DELETE and PUT helpers all funnel into a
 * private sendRequest. It runs the call, unwraps gzip, records selected session cookies into the
 * static COOKIE, and returns the body stream only for status 200, 301 or 302. streamToString then
 * reads that stream fully as UTF-8.
 */
package com.jalvetix.core;

import com.jalvetix.hotel.domain.Host;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class Http {
    /**
     * Created once. Later getInstance calls return it even when they pass a different host.
     */
    private static Http instance;

    /**
     * Rebuilt from the Set-Cookie headers of each successful response that has any. It is shared
     * by all instances and threads.
     */
    public static String COOKIE = "";

    private final Host host;
    private final DefaultHttpClient httpclient;
    /**
     * Appended after the per-call params on every URL that getUrl builds; null means none.
     */
    private List<NameValuePair> basicParams;

    /**
     * Synchronized so two threads cannot each create an instance. The host argument only matters
     * on the first call.
     */
    public static synchronized Http getInstance(Host host) {
        Logger.e("getInstance() --host is " + host);
        if(instance == null) {
            instance = new Http(host);
        }
        return instance;
    }

    public Http(Host host) {
        this.host = host;

        SSLSocketFactory ssf = null ;
        // Use the platform's default certificate and host name checks
        try {
            // Initialising with null key managers, trust managers and random source makes the
            // context use the JVM defaults. If this block throws, ssf stays null when the https
            // scheme is registered below.
            SSLContext ctx = SSLContext.getInstance("SSL");
            ctx.init(null, null, null);
            ssf = new MySSLSocketFactory(ctx);
            ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpParams httpParams = new BasicHttpParams();

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", ssf, 443));

        // Both the connect timeout and the read timeout are three minutes: 3*60*1000 = 180000 ms.
        HttpConnectionParams.setConnectionTimeout(httpParams, 3*60*1000);
        HttpConnectionParams.setSoTimeout(httpParams, 3*60*1000);
        // A thread-safe connection manager lets this one client serve requests from several
        // threads at once.
        ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParams, registry);

        httpclient = new DefaultHttpClient(connectionManager, httpParams);
        // Extends the default redirect decision so any 301 or 302 response is followed, whatever
        // the request method.
        httpclient.setRedirectHandler(new DefaultRedirectHandler(){

			public boolean isRedirectRequested(HttpResponse response,
					HttpContext context) {
				boolean isRedirect = super.isRedirectRequested(response, context);
	            if (!isRedirect) {
	                int responseCode = response.getStatusLine().getStatusCode();
	                if (responseCode == 301 || responseCode == 302) {
	                    return true;
	                }
	            }
	            return isRedirect;
			}
        });
    }

    public void setBasicParams(List<NameValuePair> nvps){
        this.basicParams = nvps;
    }

    public Host getHost(){
        return this.host;
    }

    /**
     * Per-call params come first, then basic params, form-encoded as UTF-8. Example: path "/a"
     * with param x=1, basic y=2 and host url U gives U + "/a?x=1&y=2". If encoding fails, query
     * stays null and no "?" is added.
     */
    private String getUrl(String path, List<NameValuePair> params){

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        if(params != null){
            nvps.addAll(params);
        }
        if(basicParams != null){
            nvps.addAll(basicParams);
        }

        String query = null;
        try {
            HttpEntity entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
            query = EntityUtils.toString(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        // A path starting with "http" is treated as absolute, and the host URL is not used.
        if(path.startsWith("http")){
            sb.append(path);
        }else{
            sb.append(host.url).append(path);
        }
        if(StringUtils.isNotEmpty(query)){
            sb.append("?").append(query);
        }

        return sb.toString();
    }

    /**
     * Works like the two-argument form, but appends a pre-built basicQuery as-is, without
     * re-encoding, after the encoded params. It is joined with "&", or with "?" when there are no
     * params.
     */
    private String getUrl(String path,String basicQuery, List<NameValuePair> params){
    	
    	
    	Logger.e("getUrl()-- host.url is " + host.url);
    	Logger.e("getUrl()--host is " + host);

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        if(params != null){
            nvps.addAll(params);
        }
        if(basicParams != null){
            nvps.addAll(basicParams);
        }

        String query = null;
        try {
            HttpEntity entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
            query = EntityUtils.toString(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        if(path.startsWith("http")){
            sb.append(path);
        }else{
            sb.append(host.url).append(path);
        }
        if(StringUtils.isNotEmpty(query)){
            sb.append("?").append(query);
            if (StringUtils.isNotEmpty(basicQuery)) {
            	sb.append("&").append(basicQuery);
            }
        }else{
        	if (StringUtils.isNotEmpty(basicQuery)){
        		sb.append("?").append(basicQuery);
        	}
        }

        return sb.toString();
    }
    
    /**
     * Copies the request's PairSet into name-value pairs in order, keeping duplicate keys, and
     * always sends them as a GET query. The request's method, basic query and headers are not
     * consulted.
     */
    public InputStream sendRequest(Request request) throws IOException {
    	PairSet paramSet = request.getParams();
    	List<NameValuePair> nameValueList = new ArrayList<NameValuePair>();
    	if(paramSet != null){
    		for (Pair<String, String> pair : paramSet) {
    			nameValueList.add(new BasicNameValuePair(pair.getKey(),pair.getValue()));
    		}
    	}
    	return getStream(request.getPath(), nameValueList);
    }
    
    /**
     * GET
     */
    public InputStream getStream(String path, List<NameValuePair> nvps) throws IOException {
		// The stream is null when the status is not 200, 301 or 302, or when sending raises an IO
		// error.
		String url = getUrl(path, nvps);
        HttpRequestBase httpRequest = new HttpGet(url);
        InputStream is = sendRequest(httpRequest);

        return is;
    }
    
    /**
     * GET
     */
    public String get(String path,List<NameValuePair> nvps) throws IOException {
        InputStream is = getStream(path, nvps);
        return streamToString(is);
    }
    /**
     * GET
     */
    public String get(String path) throws IOException {
        return get(path, null);
    }

    /**
     * POST
     */
    public String post(String path, List<NameValuePair> nvps) throws IOException{
        // POST params go into a form-encoded body, so only the basic params end up in the URL.
        String url = getUrl(path, null);
        HttpPost httpRequest = new HttpPost(url);

        if(nvps != null){
            try {
                HttpEntity entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
                httpRequest.setEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        InputStream is = sendRequest(httpRequest);
        return streamToString(is);
    }

    /**
     * Params go into the query for GET and DELETE and into a form body for POST. Any other method
     * leaves httpRequest null, so setHeaders below throws NullPointerException.
     */
    public String sendRequest(String method, String path,String baseQuery, Header[] headers, List<NameValuePair> data) throws IOException {

        HttpRequestBase httpRequest = null;
        if("GET".equals(method)) {
            String url = getUrl(path,baseQuery, data);
            httpRequest = new HttpGet(url);

        } else if("POST".equals(method)) {
            String url = getUrl(path,baseQuery, null);
            httpRequest = new HttpPost(url);

            if(data != null) {
                try {
                    HttpEntity entity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
                    ((HttpPost)httpRequest).setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }else if ("DELETE".equals(method)){
        	String url = getUrl(path, baseQuery, data);
        	httpRequest = new HttpDelete(url);
        }

        httpRequest.setHeaders(headers);
        
        return sendRequestGetResponse(httpRequest);//完成请求，获取响应值
    }
    
    /**
     * 以字符串请求体发送 POST 或 PUT 请求
     */
    public String sendRequestWithBody(String method, String path,String baseQuery, Header[] headers, String data) throws IOException {

        // Only POST and PUT build a request. The string is sent as a UTF-8 entity, and baseQuery
        // is not applied: the URL holds only the path and the basic params.
        HttpRequestBase httpRequest = null;
        if("POST".equals(method)){
        	String url = getUrl(path, null);
        	httpRequest = new HttpPost(url);
        	
        	if(data != null) {
                try {
                    HttpEntity entity = new StringEntity(data, HTTP.UTF_8);
                    ((HttpPost)httpRequest).setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }else if ("PUT".equals(method)){
        	String url = getUrl(path, null);
        	httpRequest = new HttpPut(url);
        	
        	if(data != null) {
                try {
                    HttpEntity entity = new StringEntity(data, HTTP.UTF_8);
                    ((HttpPut)httpRequest).setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        httpRequest.setHeaders(headers);
        httpRequest.setHeaders(headers);
        
        return sendRequestGetResponse(httpRequest);//完成请求，获取响应值
    }

    /**
     * Unlike sendRequest(Request), this honours the request's method, basic query and headers.
     */
    public String sendRequestToGetResponse(Request request) throws IOException {
    	PairSet paramSet = request.getParams();
    	List<NameValuePair> nameValueList = new ArrayList<NameValuePair>();
    	if(paramSet != null){
    		for (Pair<String, String> pair : paramSet) {
    			nameValueList.add(new BasicNameValuePair(pair.getKey(), pair.getValue()));
    		}
    	}
    	return sendRequest(request.getMethod(),request.getPath(),request.getBasicQuery(),request.getHeaders(),nameValueList);
    }
    
    public String sendRequestWithBodyToGetResponse(Request request) throws IOException {
        PairSet paramSet = request.getParams();
        String jsonParam = "";
        if(paramSet != null){
        	for (Pair<String, String> pair : paramSet) {
        		// Only the value of a pair keyed "data" becomes the body. With several such pairs
        		// the last one wins; with none, the body is an empty string.
        		if (pair.getKey().equals("data")){
        			jsonParam = pair.getValue();
        		}
        	}
        }
        
        return sendRequestWithBody(request.getMethod(),request.getPath(),request.getBasicQuery(),request.getHeaders(),jsonParam);
    }
    
    /**
     * 发送HTTP Request，获取response stream
     * @param httpRequest
     * @return
     */
    private InputStream sendRequest(HttpRequestBase httpRequest) {

        InputStream is = null;

        try {
            HttpResponse response = null;
            try {
                // The POST entity is read into a string that is then discarded. The form and
                // string entities built in this class are repeatable, so their body can still be
                // sent afterwards.
                if (httpRequest instanceof HttpPost && ((HttpPost) httpRequest).getEntity() != null){
                    HttpPost httpPost = (HttpPost) httpRequest;
                    EntityUtils.toString(httpPost.getEntity());
                }

                response = httpclient.execute(httpRequest);
                
                if(response != null){
                	int statusCode = response.getStatusLine().getStatusCode();
                	Logger.e("sendRequest() -- statusCode is " + statusCode);
                	
                	if(statusCode == HttpStatus.SC_OK 
                			|| statusCode == HttpStatus.SC_MOVED_TEMPORARILY 
                				|| statusCode == HttpStatus.SC_MOVED_PERMANENTLY){

                		HttpEntity entity = response.getEntity();
                		
                		Header contentEncoding = response.getFirstHeader("Content-Encoding");
                		// Only an exact "gzip" value triggers decompression; any other encoding is
                		// returned as-is.
                		if (contentEncoding != null && "gzip".equals(contentEncoding.getValue())) {
                			is = new GZIPInputStream(entity.getContent());
                		} else {
                			is = entity.getContent();
                		}

                		Header[] cookies = response.getHeaders("Set-Cookie");

                		// Example: the headers "PHPSESSID=p1; path=/" and "IKASESSION=s1; path=/"
                		// give COOKIE "PHPSESSID=p1;IKASESSION=s1". A later PHPSESSID header
                		// deletes the earlier one's text, from its start up to the first ";" in
                		// the buffer. Other cookies are ignored, and a response with neither kind
                		// sets COOKIE to empty.
                		if (cookies.length > 0) {
                			StringBuffer cookieBuffer = new StringBuffer();
                			for (Header cookie : cookies) {
                				if(cookie.getValue().startsWith("PHPSESSID=")) {
                					if(cookieBuffer.toString().contains("PHPSESSID=")) {
                						cookieBuffer.delete(cookieBuffer.indexOf("PHPSESSID="), cookieBuffer.indexOf(";") + 1);
                					}
                					cookieBuffer.append(cookie.getValue().substring(0, cookie.getValue().indexOf(";") + 1));
                				} else if(cookie.getValue().startsWith("IKASESSION=")) {
                					cookieBuffer.append(cookie.getValue().substring(0, cookie.getValue().indexOf(";")));
                				}
                			}
                			COOKIE = cookieBuffer.toString();
                		}
                		
                	} else {
                		// Closes the body stream of a non-success response so its connection can
                		// be released. The method then returns null.
                		this.consumeContent(response.getEntity());
                	}
                }
            } catch (UnsupportedEncodingException e) {
                // Checked IO errors are printed and swallowed, so callers get a null stream, which
                // streamToString turns into "".
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable e){
            throw e;
        }

        return is;
    }
    
    /**
     * 关闭响应实体的输入流
     * @param httpEntity
     */
    private void consumeContent(HttpEntity httpEntity){
		if (null != httpEntity){
			try {
				InputStream inputStream = httpEntity.getContent();
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Combines sending and reading. Errors and non-success statuses both yield an empty string.
     */
    private String sendRequestGetResponse(HttpRequestBase httpRequest) throws IOException {
    	InputStream is = sendRequest(httpRequest);//完成请求
        String s =  streamToString(is);//获取字符串形式的response
        return s;
    }

    /**
     * The "\A" delimiter makes Scanner return the whole stream as one token; an empty stream
     * gives an empty string.
     */
    public static String streamToString(InputStream is) throws IOException {
        String response = "";

        if(is == null) {
            response = "";
        } else {
            java.util.Scanner scanner = new java.util.Scanner(is, "utf-8").useDelimiter("\\A");
            response = scanner.hasNext() ? scanner.next() : "";
            Logger.e("Got http response: " + response);
            // Closes the stream after reading it. A null stream gives "" without being touched.
            is.close();
        }

        return response;
    }
    
    /**
     * Socket factory that hands socket creation to the given SSLContext, with the parent class
     * built from a null key store. The TLS context from the field initialiser is replaced by the
     * constructor argument.
     */
    public static class MySSLSocketFactory extends SSLSocketFactory {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
            super((KeyStore) null);
            sslContext = context;
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
    
    
    public static void main(String[] args){
    	
    }

}
