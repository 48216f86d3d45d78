package com.quavador.ailog;

/**
 * Severity codes shared by the log helpers: AILog passes 1 to 6 to BaseLog and 7 to JsonLog.
 */
public class Constant {

	public static final int V = 1;
	public static final int D = 2;
	public static final int I = 3;
	public static final int W = 4;
	public static final int E = 5;
	public static final int A = 6;
	public static final int JSON = 7;

	/**
	 * The Android log cuts entries near 4 KB, so longer messages go out in pieces of this size.
	 */
	public static final int MAX_LENGTH = 4000;
}
