/*
 * Integer codes for payment types, held as plain int constants.
 */
package com.fensatec.type;

public class FNPayType {
	public static final int Gop = 0;
	public static final int Mcp = 1;
	public static final int PMax = 23;
	public static final int P1Store = 25;
}
