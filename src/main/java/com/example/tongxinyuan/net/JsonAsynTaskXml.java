/*
 * Wraps a single SOAP call in an AsyncTask. The setters fill the endpoint, the two name strings
 * and the params before execute. onPreExecute may show a spinner, doInBackground builds the
 * envelope and posts it, and onPostExecute closes the spinner and calls the listener. The
 * background thread reads fields set on the calling thread, so every setter must run before
 * execute.
 */
package com.example.tongxinyuan.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.NodeList;

import android.content.Context;
import android.os.AsyncTask;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.dialog.CustomProgressDialog;

/**
 * Calls a service of the school's server over SOAP 1.1: arg0 is the service, arg1 its method,
 * arg2 the params as a JSON object. The text of the response's return element goes to the
 * listener on the main thread, or null on any failure.
 */
public class JsonAsynTaskXml extends AsyncTask<Void, Void, String> {
	private final WebServiceListenerXml listener;
	private final Context context;
	/**
	 * Whether back can dismiss the spinner; used only when isShow is true.
	 */
	private final boolean isCancle;
	private final boolean isShow;
	private CustomProgressDialog progressDialog;
	/**
	 * Default endpoint; setEndPoint passes its value through Constants.server, so a host override
	 * applies there too.
	 */
	private String endPoint = Constants.commonService;
	private String arg0 = "";
	private String arg1 = "";
	/**
	 * Sent as a flat JSON object; a null map sends "{}".
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public JsonAsynTaskXml(WebServiceListenerXml listener, Context context,
			boolean isCancle, boolean isShow) {
		this.listener = listener;
		this.context = context;
		this.isCancle = isCancle;
		this.isShow = isShow;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = Constants.server(endPoint);
	}

	public void setArg0(String service) {
		this.arg0 = service;
	}

	public void setArg1(String method) {
		this.arg1 = method;
	}

	public void setParams(Map<String, String> params) {
		// The map is stored by reference, so changes made before the task runs are sent.
		this.params = params;
	}

	@Override
	protected void onPreExecute() {
		// progressDialog stays null when no spinner is shown, which onPostExecute checks for.
		if (isShow) {
			progressDialog = new CustomProgressDialog(context, R.style.progressDialog);
			progressDialog.setCancelable(isCancle);
			progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... voids) {
		HttpURLConnection conn = null;
		try {
			// The operation is named by the endpoint's last path segment (commonService)
			String operation = endPoint.substring(endPoint.lastIndexOf('/') + 1);
			// JSONObject escapes the values; the key order follows the map's iteration.
			String arg2 = params == null ? "{}" : new JSONObject(params).toString();
			// Each argument is XML-escaped because arg2's JSON holds quotes: {"a":"1"} is sent as
			// {&quot;a&quot;:&quot;1&quot;}.
			String body = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:ser=\"http://service.ws.zk/\"><soapenv:Body>"
					+ "<ser:" + operation + ">"
					+ "<arg0>" + escape(arg0) + "</arg0>"
					+ "<arg1>" + escape(arg1) + "</arg1>"
					+ "<arg2>" + escape(arg2) + "</arg2>"
					+ "</ser:" + operation + "></soapenv:Body></soapenv:Envelope>";
			// Encoded first so the exact byte length can be declared before writing.
			byte[] bytes = body.getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(endPoint).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// An empty quoted SOAPAction header, as SOAP 1.1 expects the header to be present.
			conn.setRequestProperty("SOAPAction", "\"\"");
			// Sends the body without buffering; the written length must equal bytes.length.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// Any status other than 200, including a SOAP fault sent as 500, yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Needed so getElementsByTagNameNS can match by local name; "*" accepts a return
			// element in any namespace.
			factory.setNamespaceAware(true);
			InputStream in = conn.getInputStream();
			NodeList returns;
			try {
				returns = factory.newDocumentBuilder().parse(in)
						.getElementsByTagNameNS("*", "return");
			} finally {
				in.close();
			}
			// Passes only the first return element's text, with any nested markup flattened; with
			// no return element the result is null.
			return returns.getLength() == 0 ? null : returns.item(0).getTextContent();
		} catch (Exception e) {
			// Every failure (bad URL, timeout, parse or JSON error) becomes null, so the listener
			// cannot tell them apart.
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return for a non-200 status.
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The spinner may already be closed if it was cancelable and the user dismissed it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Called on the main thread; the result is null on any failure, so listeners must handle
		// null.
		listener.onComplete(result);
	}

	/**
	 * "&" is replaced first so the entities added by the later replacements are not escaped again;
	 * "<" becomes "&lt;", not "&amp;lt;". A null input gives an empty string.
	 */
	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
