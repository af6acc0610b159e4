/*
 * Holds network settings as public mutable static fields with their starting values, shared across
 * the whole process so that any code may read or change them.
 */
package com.solsatra.android.GAND.GloftGT2M;

public class NetworkConfig
{
	public static int				maxConnections				= 20;

	public static int				maxRetries					= 99;

	public static int				connectTimeoutMs			= 5000;

	public static int				readTimeoutMs				= 30000;

	public static int				retryDelayMs				= 3000;

	public static int				retryCount					= 3;

	public static int				pollIntervalMs				= 5000;

	public static int				heartbeatSeconds			= 60;

	public static boolean			useHttps					= false;

	public static boolean			sslEnabled					= false;

	public static boolean			verbose						= false;
}
