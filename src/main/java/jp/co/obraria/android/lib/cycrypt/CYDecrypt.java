/*
 * Declares native decryption and media-loading calls served by the CYCrypt library, which the
 * static block loads on first use.
 */
package jp.co.obraria.android.lib.cycrypt;

import android.media.MediaPlayer;

public class CYDecrypt {

    public native byte[] CYDecryptBinary(String path);

	public native String CYDecryptString(byte[] data);

	public native MediaPlayer CYLoadMediaPlay(String filePath);
	
	public native MediaPlayer CYLoadMediaPlayFromEncrypted(String filePath);

	static {
		System.loadLibrary("CYCrypt");
	}
}
