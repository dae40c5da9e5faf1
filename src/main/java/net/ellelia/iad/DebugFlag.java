/*
 * Test-mode switch read by RequestSigner; it returns false, so signatures are always computed.
 */
package net.ellelia.iad;

/**
 * 
 * 是否是测试模式；为true时签名方法直接返回固定值。
 * 
 */
public class DebugFlag {

	public boolean isDebugMode() {
		return false;
	}

}
