/*
 * Lazily created singleton supplying the fixed key strings RequestSigner puts first in signed
 * text: two for dated signatures, three for plain ones.
 */
package net.ellelia.iad;

/**
 * 
 * 签名所用的密钥.
 * 
 */
public class SignKeys {
	
	private static SignKeys instance = null;
	
	private SignKeys(){}

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static SignKeys getInstance(){
		if(instance == null){
			instance = new SignKeys();
		}
		return instance;
	}
	
	/**
	 * 日期签名，和普通签名的key不一样
	 */
	public String getDatedKeyA(){
		return "DATED_KEY_A_PLACEHOLDER";
	}
	
	public String getDatedKeyB(){
		return "DATED_KEY_B_PLACEHOLDER";
	}
	
	/**
	 * 普通签名
	 */
	public String getKeyA(){
		return "KEY_A_PLACEHOLDER";
	}
	
	public String getKeyB(){
		return "KEY_B_PLACEHOLDER";
	}

	public String getKeyC() {
		return "KEY_C_PLACEHOLDER";
	}
}
