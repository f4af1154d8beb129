/*
 * A single SmartFoxServer client bridged to Lua. `connect` stores a Lua handler and settings from
 * a string map, then opens the connection. Events then chain: a successful connection calls
 * `loginZone`, the login event calls `joinRoom`, and `roomJoin` is only logged. Extension
 * responses, connection errors and connection losses are turned into JSON `{cmd, obj}` and handed
 * to the Lua handler on the GL thread. `s_send` packs map entries into an `SFSObject` and sends it
 * as the `ClientCmd` extension request to the last joined room.
 */
package cn.ss911.android;

import android.util.Log;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.HashMap;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LoginRequest;

public class SFSClient implements IEventListener {

	private static final String TAG = SFSClient.class.getSimpleName();
	/**
	 * Created by `getClient` on first use and reused by every static entry point.
	 */
	private static SFSClient MyClient;

	private boolean debug;
	private Integer luaHandel;
	private String host;
	private Integer port;
	private String zoneName;
	/**
	 * Sent as login parameter "L" when no room name is set, and used to build the default room
	 * name; for example L=3 gives room "line3". `connect` sets it to -1000 when the map has no
	 * "L".
	 */
	private Integer L;
	/**
	 * A null value means the map carried no room name. In that case `loginZone` adds IP and L, and
	 * `joinRoom` uses the "line" room. An empty string, the constructor default, also selects the
	 * "line" room but omits IP and L.
	 */
	private String roomName;
	private String UV;
	private String clientIP;
	private String device;

	/**
	 * These defaults are replaced by `connect`. The `SmartFox` instance and its five event
	 * listeners are created only here, so later connects reuse them.
	 */
	public SFSClient() {
		this.debug = true;
		this.host = "203.0.113.10";
		this.port = 1993;
		this.zoneName = "sk";
		this.L = 1;
		this.roomName = "";
		this.UV = "Tmtl/NFq278=";
		this.clientIP = "203.0.113.10";
		this.device = "android1.4";

		this.sfsClient = new SmartFox(false);
		sfsClient.setUseBlueBox(false);
		sfsClient.addEventListener("connection", this);
		sfsClient.addEventListener("connectionLost", this);
		sfsClient.addEventListener("login", this);
		sfsClient.addEventListener("roomJoin", this);
		sfsClient.addEventListener("extensionResponse", this);

	}

	private static SFSClient getClient() {
		if (MyClient == null) {
			MyClient = new SFSClient();
		}
		return MyClient;
	}

	public static void connect(int listener, HashMap params) {
		SFSClient mClient = getClient();
		if (mClient != null) {
			mClient.luaHandel = listener;

			// Every value arrives as a string. "true" in any letter case enables debug, and
			// anything else or a missing key disables it. A missing or non-numeric "port" makes
			// `parseInt` throw, so `connect` stops before opening the connection.
			mClient.debug = Boolean.parseBoolean((String) params.get("debug"));
			mClient.host = (String) params.get("host");
			mClient.port = Integer.parseInt((String) params.get("port"));
			mClient.zoneName = (String) params.get("zoneName");
			if (params.containsKey("L")) {
				mClient.L = Integer.parseInt((String) params.get("L"));
			} else {
				mClient.L = -1000;
			}

			mClient.UV = (String) params.get("UV");
			mClient.clientIP = (String) params.get("clientIP");
			mClient.device = (String) params.get("device");

			mClient.sfsClient.setDebug(mClient.debug);
			mClient.sfsClient.connect(mClient.host, mClient.port);

			if (params.containsKey("roomName")) {
				mClient.roomName = (String) params.get("roomName");
			} else {
				mClient.roomName = null;
			}
		}
	}

	public static void s_send(HashMap params) {
		try {
			Set<String> keys = params.keySet();
			SFSObject dataObject = new SFSObject();
			for (String key : keys) {
				Object obj = params.get(key);
				// Only `Integer` and `String` values are copied; entries of any other type are
				// left out without notice.
				if (obj instanceof Integer) {
					dataObject.putInt(key, (Integer) obj);
				} else if (obj instanceof String) {
					dataObject.putUtfString(key, (String) obj);
				}
			}
			Log.d(TAG, "send:" + dataObject.toString());
			// Any exception from packing or sending is logged and swallowed, so the caller is not
			// told of a failure.
			getClient().send("ClientCmd", dataObject);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	public static void s_disconnect() {
		// Disconnects only when currently connected; otherwise the call does nothing.
		if (getClient().sfsClient.isConnected()) {
			getClient().sfsClient.disconnect();
		}
	}

	/**
	 * SFS的事件回调不在GL线程中，调用lua的处理需要切换到GLThread中执行
	 */
	private SmartFox sfsClient;

	private void log(String str) {
		// Debug logging follows the `debug` flag from `connect`, while `logE` always logs.
		if (this.debug) {
			Log.d(TAG, str);
		}
	}

	private void logE(String str) {
		Log.e(TAG, str);
	}

	/**
	 * `sfsObj` is null for connection errors and losses. In that case `sfsObjectToJson` returns an
	 * empty object and Lua gets `{"cmd":"onConnectError","obj":{}}`. A `JSONException` is logged
	 * and Lua is not called.
	 */
	private void callLua(final String cmd, final SFSObject sfsObj) {
		iKillerAndroid.iKA.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObj;
				try {
					jsonObj = sfsObjectToJson(sfsObj);
					JSONObject jObj = new JSONObject();
					jObj.put("cmd", cmd);
					jObj.put("obj", jsonObj);
					// 执行lua的回调
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							SFSClient.this.luaHandel, jObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					logE(e.getMessage());

				}

			}

		});
	}

	@Override
	public void dispatch(BaseEvent event) throws SFSException {
		log("Dispatching " + event.getType() + " (arguments="
				+ event.getArguments() + ")");
		// Event types are compared ignoring case; types other than the five registered ones fall
		// through every branch.
		if (event.getType().equalsIgnoreCase("extensionResponse")) {
			// 尝试解析这个event 主要有两个个参数. cmd 和params
			String cmd = event.getArguments().get("cmd").toString();
			SFSObject params = (SFSObject) event.getArguments().get("params");
			callLua(cmd, params);

		} else if (event.getType().equalsIgnoreCase("connection")) {
			// Compared with `equals(true)`, so only a `Boolean` true counts as connected; anything
			// else reports `onConnectError` to Lua.
			if (event.getArguments().get("success").equals(true)) {
				log("You are now connected to SFS2X");
				loginZone();

			} else {
				logE("Connection error: " + event.getArguments().get("error"));
				this.callLua("onConnectError", null);
			}
		} else if (event.getType().equalsIgnoreCase("connectionLost")) {
			Set<String> keys = event.getArguments().keySet();
			for (String key : keys) {
				logE("onConnectionLost: " + key + ":"
						+ event.getArguments().get(key) + " zone:"
						+ this.sfsClient.getCurrentZone());
			}
			this.callLua("onConnectLost", null);
			log("You have been disconnected from SFS2X");
		} else if (event.getType().equalsIgnoreCase("login")) {
			joinRoom();
		} else if (event.getType().equalsIgnoreCase("roomJoin")) {
			log("You are now joined room " + "ge");
		}
	}

	public void loginZone() {

		// Set custom login parameters
		SFSObject sfsObject = new SFSObject();
		sfsObject.putUtfString("UV", UV);
		// With no room name, IP and L are added to the login data; UV and device are always sent.
		// The user name and password are empty, and `zoneName` selects the zone.
		if (this.roomName == null) {
			sfsObject.putUtfString("IP", clientIP);
			sfsObject.putInt("L", L);
		}
		sfsObject.putUtfString("device", device);
		this.sfsClient.send(new LoginRequest("", "", zoneName,
				sfsObject));
	}

	public void joinRoom() {
		if (this.roomName == null || "".equals(roomName)) {
			// For example L=2 joins "line2", and the -1000 default gives "line-1000".
			this.sfsClient.send(new JoinRoomRequest("line" + this.L));
		} else {
			this.sfsClient.send(new JoinRoomRequest(roomName));
		}
	}

	public void send(String cmd, SFSObject data) {
		// Targets `getLastJoinedRoom`, so a send made before the first join completes goes to
		// whatever room was joined last.
		this.sfsClient.send(new ExtensionRequest(cmd, data, this.sfsClient
				.getLastJoinedRoom()));
	}

	private JSONObject sfsObjectToJson(SFSObject sfsObject)
			throws JSONException {
		JSONObject json = new JSONObject();
		Object obj;
		if (sfsObject != null) {
			Set<String> keys = sfsObject.getKeys();
			for (String key : keys) {
				// Each value is converted by its runtime type. Booleans become 1 or 0 (true
				// becomes 1), and Integer, String, `SFSArray` and `SFSObject` are also handled.
				// Keys of other types are omitted.
				obj = sfsObject.getClass(key);
				if (obj instanceof Boolean) {
					json.put(key, sfsObject.getBool(key) == true ? 1 : 0);
				}
				if (obj instanceof Integer) {
					json.put(key, sfsObject.getInt(key));
				} else if (obj instanceof String) {
					json.put(key, sfsObject.getUtfString(key));
				} else if (obj instanceof SFSArray) {
					// Elements are copied in index order; for example, an array holding 1 and "a"
					// becomes JSON [1,"a"].
					ISFSArray sfsArr = sfsObject.getSFSArray(key);
					JSONArray jsonArr = new JSONArray();
					for (int i = 0; i < sfsArr.size(); i++) {
						Object tmpObj = sfsArr.getElementAt(i);
						if (tmpObj instanceof Integer) {
							jsonArr.put(sfsArr.getInt(i));
						} else if (tmpObj instanceof String) {
							jsonArr.put(sfsArr.getUtfString(i));
						} else if (tmpObj instanceof SFSObject) {
							// Nested objects are converted too; other element types are left out.
							jsonArr.put(sfsObjectToJson((SFSObject) tmpObj));
						}
					}
					json.put(key, jsonArr);
				} else if (obj instanceof SFSObject) {
					// Nested objects are converted recursively, so the nesting depth follows the
					// data.
					json.put(key, sfsObjectToJson((SFSObject) sfsObject.getSFSObject(key)));
				}
			}
		}
		// A null input returns an empty `JSONObject`.
		return json;
	}
}
