/*
 * Downloads a zip archive into the app's external package data directory, checks its SHA-1 against
 * an expected value, and unzips it, reporting the outcome to a DialogManager. doInBackground
 * reuses a matching file already on disk; otherwise it deletes that file and runs a
 * DownloadThread, polling it until it finishes. onPostExecute or onCancelled then removes the file
 * on failure and notifies the dialog. mTargetFile is shared between the worker method and these
 * UI-thread callbacks.
 */
package jp.co.obraria.android.lib.social.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import jp.co.obraria.app.android.lib.commons.file.FileUtil;

public class AsyncDownloadTask extends AsyncTask<String, Integer, Boolean>{
	private Context mContext;
	private DownloadThread mDownloader;
	private final String mExternalAppPath;
	private DialogManager mDialogManager;
	/**
	 * Set in doInBackground once the URL is accepted and stays null on the early returns, which is
	 * why both callbacks null-check it before deleting.
	 */
	private File mTargetFile;
	
	public AsyncDownloadTask(Context context, DialogManager dialog){
		super();
		mContext = context;
		mDialogManager = dialog;
		// The trailing separator lets a bare file name be appended to form the full path.
		mExternalAppPath = FileUtil.getExternalStoragePackageDataDir(context, true) + File.separator;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return false;
		}
		String zipUrl = params[0];
		String hashNum = params[1];
		if(zipUrl == null || hashNum == null ||
				zipUrl.length() == 0 || hashNum.length() == 0){
			return false;
		}
		String[] zipUrlSep = zipUrl.split("/");
		// The last slash-separated piece of the URL becomes the local file name, e.g. a URL ending
		// in "/a/b.zip" saves to "b.zip" in the data directory.
		String zipFileName = zipUrlSep[zipUrlSep.length -1];
		StringBuilder filePath = new StringBuilder();
		filePath.append(mExternalAppPath);
		filePath.append(zipFileName);
		mTargetFile = new File(filePath.toString());
		if(mTargetFile.exists()){
			String hash = Utils.getSha1Hash(filePath.toString());
			if(hash != null && hash.equalsIgnoreCase(hashNum)){
				return Utils.unZip(zipFileName, mExternalAppPath);
			} else {
				//同名のファイルが存在した場合で、ハッシュ値が異なっている場合
				//ファイルの所在が不明なので、その関連ファイルを削除する
				mTargetFile.delete();
			}
		}
		if(isCancelled()){
			return false;
		}
		mDownloader = new DownloadThread(mContext, zipUrl, filePath.toString());
		mDownloader.start();
		try {
			// Polls every 100 ms instead of joining, so a cancel can interrupt the downloader; the
			// loop still waits until that thread has actually ended.
			while(mDownloader.isAlive()){
				if(isCancelled()){
					mDownloader.interrupt();
				}
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			return false;
		}
		if(isCancelled()){
			return false;
		}
		if(mTargetFile.exists()){
			if(isCancelled()){
				return false;
			}
			// The freshly downloaded file must match the expected hash too; a mismatch returns
			// false, and onPostExecute then deletes the file.
			String hash = Utils.getSha1Hash(filePath.toString());
			if(hash != null && hash.equalsIgnoreCase(hashNum)){
				if(isCancelled()){
					return false;
				} else {
					return Utils.unZip(zipFileName, mExternalAppPath);
				}
			}else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result){
		super.onPostExecute(result);
		if(result){
			mDialogManager.setResult(result);
		} else {
			if(mTargetFile != null
					&& mTargetFile.exists()){
				mTargetFile.delete();
			}
			mDialogManager.showErrorDialog();
		}
	}
	
	@Override
	protected void onCancelled(){
		super.onCancelled();
		if(mDownloader != null){
			if(mDownloader.isAlive()){
				mDownloader.cancel();
			}
		}
		if(mTargetFile != null
				&& mTargetFile.exists()){
			mTargetFile.delete();
		}
		
		mDialogManager.setResult(false);
	}
	

}
