/*
 * Obtains and stores a numeric global device id. requestGlobalDeviceId gathers device fields once
 * from deviceInfo and sends them as a query string to the assign endpoint under baseUrl through a
 * lazily created HttpRequester, setting requestState to 1 before sending. saveGlobalDeviceIds and
 * loadGlobalDeviceIds keep the id in the internal file "glot_gdid", encoded through deviceInfo
 * with HestiaConfig.KEY, and a loaded id replaces the current one only if isValidGdid accepts it.
 * deviceInfo, baseUrl and clientId must be set before these run.
 */
package com.solsatra.android.GAND.GloftGT2M;

import java.nio.charset.Charset;

public final class GlobalDeviceIdManager
{
	HestiaConfig						deviceInfo;

	private String						deviceType					= "";
	private String						deviceVersion				= "";
	private String						aid							= "";
	private String						serialNumber				= "";
	private String						hdidfv						= "";
	private String						imei						= "";
	private String						macAddress					= "";

	int									lastResult;

	int									requestState;

	static boolean						initialized					= false;

	static int							retryLimit					= 15;

	long								timestamp;

	boolean								needsRequest				= false;

	boolean								needsSave					= false;

	boolean								loadFailed					= false;

	String								clientId;

	String								globalDeviceId				= "";

	String								baseUrl;

	boolean								enabled						= true;

	int									serverPort;

	static boolean						registered					= false;

	HttpRequester						requestSender				= null;

	private boolean						infoCollected				= false;

	public static boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * Valid means non-null, 1 to 20 characters, all ASCII digits: "12345" passes, "12a4" fails on
	 * 'a', and a 21-digit string fails on length.
	 */
	static boolean isValidGdid(String gdid)
	{
		boolean isValid = false;
		if (gdid != null)
		{
			int length = gdid.length();
			if ((!gdid.isEmpty()) && (length <= 20))
			{
				isValid = true;
				for (int i = 0; i < length; i++)
				{
					char ch = gdid.charAt(i);
					if ((ch < '0') || (ch > '9'))
					{
						isValid = false;
						GlotUtil.logInfo("********* GlobalDeviceIDManager: IsValidValue(): wrong gdid value, gdid contains non numerical character! GDID: " + gdid);

						break;
					}
				}
			}
			else
			{
				GlotUtil.logInfo("********* GlobalDeviceIDManager: IsValidValue(): wrong gdid value, empty or too long! GDID: " + gdid);
			}
		}
		else
		{
			GlotUtil.logInfo("********* GlobalDeviceIDManager: IsValidValue(): wrong gdid value, null!");
		}
		return isValid;
	}

	/**
	 * Starts from the client id and a fixed source tag, then appends each field only when it is
	 * non-empty, so with aid "" and imei "123" the data ends "&source=JavaGlot_330&imei=123".
	 */
	private void sendAssignRequest(String deviceType, String deviceVersion, String idfv, String idfa, String aid, String hdidfv, String imei, String sn, String mac)
	{
		// The port is recorded on the manager before each assign request.
		serverPort = 8001;
		String url = baseUrl + "/assign_global_id/?";
		String data = "cid=" + clientId + "&source=" + "JavaGlot" + "_" + "330";
		if ((deviceType != null) && (!deviceType.isEmpty()))
		{
			data = data + "&device_type=" + deviceType;
		}
		if ((deviceVersion != null) && (!deviceVersion.isEmpty()))
		{
			data = data + "&device_version=" + deviceVersion;
		}
		if (!"".equals(idfv))
		{
			data = data + "&idfv=" + idfv;
		}
		if (!"".equals(idfa))
		{
			data = data + "&idfa=" + idfa;
		}
		if ((aid != null) && (!aid.isEmpty()))
		{
			data = data + "&aid=" + aid;
		}
		if ((mac != null) && (!mac.isEmpty()))
		{
			data = data + "&mac=" + mac;
		}
		if ((hdidfv != null) && (!hdidfv.isEmpty()))
		{
			data = data + "&hdidfv=" + hdidfv;
		}
		if ((imei != null) && (!imei.isEmpty()))
		{
			data = data + "&imei=" + imei;
		}
		if ((sn != null) && (!sn.isEmpty()))
		{
			data = data + "&sn=" + sn;
		}
		sendRequest(url, data);
	}

	private void sendRequest(String url, String data)
	{
		if (requestSender == null)
		{
			requestSender = new HttpRequester();
		}
		requestState = 1;
		requestSender.send(url, data);
	}

	/**
	 * Runs once per manager, and later calls reuse the stored fields. aid and serialNumber are
	 * always empty and null device fields become empty, so those values are left out of the
	 * request.
	 */
	private void collectDeviceInfo()
	{
		if (infoCollected) return;

		deviceType = "android";
		deviceVersion = deviceInfo.osVersion;
		aid = "";
		serialNumber = "";
		hdidfv = (deviceInfo.hdidfv);
		imei = (deviceInfo.imei);
		macAddress = (deviceInfo.macAddress);

		if (aid == null) aid = "";
		if (hdidfv == null) hdidfv = "";
		if (imei == null) imei = "";
		if (serialNumber == null) serialNumber = "";
		if (macAddress == null) macAddress = "";

		infoCollected = true;
	}

	int requestGlobalDeviceId()
	{
		collectDeviceInfo();
		// idfv and idfa are passed as empty strings, so those parameters are never sent from here.
		sendAssignRequest(deviceType, deviceVersion, "", "", aid, hdidfv, imei, serialNumber, macAddress);
		// Returns 0 whatever happens to the request; the reply is not handled here.
		return 0;
	}

	void saveGlobalDeviceIds()
	{
		try
		{
			String key = HestiaConfig.KEY;
			// loadGlobalDeviceIds reverses this with decode and the same key, so the two must
			// change together.
			String encodedGlobalDeviceId = deviceInfo.encode(globalDeviceId, key);
			byte[] data = encodedGlobalDeviceId.getBytes(Charset.forName("UTF-8"));
			if (!GlotUtil.writeInternalFile("glot_gdid", data))
			{
				GlotUtil.logInfo("GlobalDeviceIDManager.SaveGlobalDeviceIds: cannot save 'glot_gdid' file!!!");
			}
		}
		catch (Exception e)
		{
			GlotUtil.logException(e);
		}
	}

	boolean loadGlobalDeviceIds()
	{
		boolean isLoaded = false;
		try
		{
			byte[] buffer = GlotUtil.readInternalFile("glot_gdid");
			if (buffer != null)
			{
				String encodedGlobalDeviceId;
				// Reads the whole buffer from offset 0 as UTF-8 text, matching the bytes written
				// by saveGlobalDeviceIds.
				encodedGlobalDeviceId = GlotUtil.decodeUtf8Tail(buffer, 0);
				String key = HestiaConfig.KEY;
				String tempGlobalDeviceId;
				tempGlobalDeviceId = deviceInfo.decode(encodedGlobalDeviceId, key);
				// An invalid decoded value leaves globalDeviceId unchanged and returns false, as a
				// missing file or any exception also does.
				if (GlobalDeviceIdManager.isValidGdid(tempGlobalDeviceId))
				{
					globalDeviceId = tempGlobalDeviceId;
					isLoaded = true;
				}
			}
			else
			{
				GlotUtil.logInfo("GlobalDeviceIDManager.LoadGlobalDeviceIds: data == null!!!");
			}
		}
		catch (Exception e)
		{
			GlotUtil.logException(e);
		}
		return isLoaded;
	}
}
