/*
 * Each ad request snapshots a generation counter, fetches on a new thread and posts the result to
 * the main looper. There the result is dropped if stop() ran in between; otherwise the listener
 * gets the parsed TSAdInstance or onConnectionFailed. sendRequest, sendFallbackRequest and ping
 * all fetch through get(), which accepts only 2xx replies.
 */
package com.lanvaza.android.publisher;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Talks to the ad server: asks it for an ad (or follows a fallback URL it gave) on a worker
 * thread and hands the answer to the listener on the main thread; also fires tracking pings.
 */
public class TSPinger {

	/** Written ad server; the "lanvaza.server.url" system property puts another scheme and host in its place. */
	static final String AD_SERVER_URL = "https://ads.lanvaza.example/ad";

	public interface TSPingerListener {
		void onAdInstanceReceived(TSAdInstance adInstance);
		void onConnectionFailed();
		void onExtrasReceived(Map<String, String> extras);
		void onConfigReceived(TSConfigHelper.Config config);
		TSRequestParams getRequestParams();
		void stopPinging();
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private TSPingerListener listener;
	/** Raised by stop(), so an answer already on its way is dropped. */
	private volatile int generation;

	public TSPinger(Context context) {
	}

	/**
	 * When the property is set, it replaces the leading scheme and host and the path is kept, e.g.
	 * a property value H turns the ad URL into H followed by /ad. When the property is unset or
	 * empty, url is returned unchanged.
	 */
	static String serverUrl(String url) {
		String server = System.getProperty("lanvaza.server.url");
		if (server == null || server.isEmpty()) return url;
		return url.replaceFirst("^https?://[^/]+", server);
	}

	public void setListener(TSPingerListener listener) {
		this.listener = listener;
	}

	public void sendRequest() {
		// setListener must have been called first. The listener is asked for fresh params on every
		// request.
		TSRequestParams params = listener.getRequestParams();
		Uri.Builder uri = Uri.parse(serverUrl(AD_SERVER_URL)).buildUpon();
		append(uri, "adUnitId", params.adUnitId);
		append(uri, "campaignId", params.campaignId);
		append(uri, "keywords", params.keywords);
		append(uri, "stats", params.stats);
		append(uri, "adSize", params.adSize);
		append(uri, "appKey", params.appKey);
		// advertisingId is read as it stands at this moment, so it is left out while it is still
		// null.
		append(uri, "advertisingId", TSUtils.advertisingId);
		request(uri.build().toString());
	}

	private static void append(Uri.Builder uri, String name, String value) {
		if (value != null) {
			uri.appendQueryParameter(name, value);
		}
	}

	public void sendFallbackRequest(String url) {
		request(url);
	}

	/**
	 * Fire-and-forget: each ping gets its own thread, and a failure is only logged.
	 */
	public void ping(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					get(url);
				} catch (IOException e) {
					TSUtils.log("Ping failed: " + url + " (" + e + ")");
				}
			}
		}).start();
	}

	public void stop() {
		generation++;
	}

	private void request(final String url) {
		// The snapshot is taken on the caller's thread before the worker starts, so any stop()
		// after this call makes the answer stale.
		final int requestGeneration = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				TSAdInstance adInstance = null;
				try {
					// Network errors, non-2xx replies and JSON errors all end here with a null
					// answer. A parsed instance is passed on without an isValid check.
					adInstance = new TSAdInstance(new JSONObject(get(url)));
				} catch (Exception e) {
					TSUtils.log("Ad request failed: " + url + " (" + e + ")");
				}
				final TSAdInstance answer = adInstance;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (requestGeneration != generation || listener == null) return;
						if (answer != null) {
							listener.onAdInstanceReceived(answer);
						} else {
							listener.onConnectionFailed();
						}
					}
				});
			}
		}).start();
	}

	static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			int code = connection.getResponseCode();
			// For example, a 404 throws here, while a 204 passes with an empty body that the JSON
			// parse in request then rejects.
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
