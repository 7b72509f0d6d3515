/*
 * Helpers for downloaded files. getSha1Hash streams a file through SHA-1 and returns lowercase
 * hex. unZip extracts an archive into the folder that holds it. Both log and return null or false
 * instead of throwing, and close always runs, ignoring errors on close.
 */
package jp.co.obraria.android.lib.social.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.obraria.app.android.lib.commons.log.DLog;

public final class Utils {
	static final String TAG = "file.Utils";

	private Utils() {
	}

	/**
	 * ファイルのSHA-1ハッシュ値
	 * @param path ファイルのパス
	 * @return 小文字の16進文字列、読めない場合はnull
	 */
	public static String getSha1Hash(String path) {
		InputStream in = null;
		try {
			// Java platforms must provide SHA-1, so the NoSuchAlgorithmException branch is not
			// expected to run.
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			in = new FileInputStream(path);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// & 0xff keeps negative bytes at two digits: -1 gives "ff" and 10 gives "0a". The
				// 20-byte digest yields 40 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException e) {
			DLog.e(TAG, e.toString());
			return null;
		} catch (NoSuchAlgorithmException e) {
			DLog.e(TAG, e.toString());
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * ZIPファイル(dir + zipFileName)をdirに展開する
	 * @param zipFileName ZIPファイル名
	 * @param dir 展開先のフォルダ(末尾に区切り文字)
	 * @return 展開できた場合true
	 */
	public static boolean unZip(String zipFileName, String dir) {
		ZipInputStream zin = null;
		try {
			// The path is joined as a string, so dir needs its trailing separator: "/x/" + "a.zip"
			// reads "/x/a.zip", while "/x" would read "/xa.zip".
			zin = new ZipInputStream(new FileInputStream(dir + zipFileName));
			byte[] buf = new byte[8192];
			for (ZipEntry entry; (entry = zin.getNextEntry()) != null;) {
				File target = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					// The mkdirs result is not checked; a folder that can't be made shows up later
					// as an IOException when a file is opened in it.
					target.mkdirs();
					continue;
				}
				// Parent folders are made here because folder entries may come after their files
				// or be absent.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					// read returns -1 at the end of the current entry, not the archive, so each
					// file gets only its own bytes.
					for (int n; (n = zin.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			}
			// An IOException partway returns false and leaves the files already extracted in
			// place.
			return true;
		} catch (IOException e) {
			DLog.e(TAG, e.toString());
			return false;
		} finally {
			close(zin);
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
