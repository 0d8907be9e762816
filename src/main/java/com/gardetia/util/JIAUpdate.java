/*
 * Offers and installs a newer build of the app. checkForUpdate checks that a network is available,
 * sends HEAD requests to DOWNURL, compares the installed versionName with SDTVERSION and asks the
 * user. On consent, downFile streams the archive to external storage on a background thread while
 * it updates a progress dialog. down and downFailed return control through the Handler. update
 * then checks the archive's signatures against the installed package, opens the system installer
 * and ends the process. The activity and the progress dialog are static, so every check shares
 * them.
 */
package com.gardetia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class JIAUpdate {
	private static final String TAG = "JIAUpdate";
	private static JIAUpdate jiaUpdate;
	/**
	 * Compared by exact string equality with the installed versionName, so any other value, higher
	 * or lower, counts as an update.
	 */
	private static final String SDTVERSION = "3.8";
	private static final String SDTAPKNAME = "sdt3.8_beta.apk";
	// The system property gardetia.update.url points the check at another server, such as one on
	// this machine.
	private static final String DOWNURL = System.getProperty("gardetia.update.url", "http://updates.example/download/apk/"+SDTAPKNAME);
	/**
	 * Set by checkForUpdate and later used by the dialog, downFailed, update and
	 * hasInstalledSignature.
	 */
	private static Activity activity;
	
	/**
	 * Created with the instance and bound to the Looper of the thread that first calls
	 * getInstance, which must have one; down and downFailed run their work on that thread.
	 */
	private Handler handler  = new Handler();  
	public static ProgressDialog pBar;
	
	
	public static synchronized JIAUpdate getInstance() {
		if (jiaUpdate == null) {
			jiaUpdate = new JIAUpdate();
		}
		return jiaUpdate;
	}
	private boolean urlExists(String urlName) {
		boolean result = false;
		try {
			// This setting is static and applies to every HttpURLConnection in the process; with
			// it, a redirect answers 3xx and counts as absent.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) new URL(
					urlName).openConnection();
			con.setRequestMethod("HEAD");
			
			int state = con.getResponseCode();
			if (state == HttpURLConnection.HTTP_OK){
				result = true;
			}
		} catch (Exception e) {
		}
		// Any exception, such as a failed connection or a malformed URL, leaves the result false.
		return  result;
	}

	
	/**
	 * The update is offered when the file answers 200 and the installed versionName is not already
	 * SDTVERSION. The versionName shows as null if the package is not found.
	 */
	public  void checkForUpdate(Activity activity){
		setActivity(activity);
		boolean netSataus = false;//判断是否有网络链接
        ConnectivityManager cwjManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() != null)
            netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
        if (!netSataus) {
            Toast.makeText(activity, "您没有连接网络，不能检测到更新！", Toast.LENGTH_LONG).show();
            Log.v(TAG, "您没有连接网络，不能检测到更新，请打开网络！");
        }else{
        	Log.v(TAG, "网络状态："+netSataus);
            Log.v(TAG, "更新地址："+DOWNURL);
            // This log line makes its own HEAD request, so each check sends two.
            Log.v(TAG, "判断是否有更新："+urlExists(DOWNURL));
        	if(urlExists(DOWNURL)){
        		String curVersion=null;
    	        try {   
    	            PackageInfo info = activity.getPackageManager().getPackageInfo("com.gardetia.activity", 0);
    	            curVersion = info.versionName;
    	        } catch (PackageManager.NameNotFoundException e) { 
    	            e.printStackTrace();   
    	        }
    	        if (SDTVERSION.equals(curVersion)) {
    	        	Log.v(TAG, "已是最新版本："+curVersion);
    	        	return;
    	        }
        		Dialog dialog = new AlertDialog.Builder(activity)
        		.setTitle("系统更新")
        		.setMessage("手电通程序有更新！\n当前版本："+curVersion+"\n更新版本："+SDTVERSION)
        		.setPositiveButton("确定",new DialogInterface.OnClickListener(){

        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				//开启进度条
        				
        				pBar = new ProgressDialog(activity);
        				pBar.setTitle("下载提示");
        				pBar.setMessage("下载中...");
        				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        				// The user can dismiss the dialog, but the download thread keeps running.
        				pBar.setCancelable(true);
        				pBar.show();
        				downFile(DOWNURL);
        			}

        		})
        		.setNegativeButton("取消",new DialogInterface.OnClickListener(){

        			@Override
        			public void onClick(DialogInterface dialog, int whichButton){
        				
        			}

        		})
        		.create();
        		dialog.show();
        	}
        }
		
	}
	private  void downFile(final String url){
        // Shows the dialog again; it is already showing when the button starts the download.
        pBar.show();
        new Thread(){
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // With no length given this is -1, and the bar's maximum becomes -1 / 1024 =
                    // 0.
                    int length = (int) entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {

                        File file = new File(
                            Environment.getExternalStorageDirectory(),
                            SDTAPKNAME);

                        Runtime runtime=Runtime.getRuntime();
                        // Runs chmod 666 on the target path and waits for it to finish before the
                        // file is opened for writing.
                        Process proc = runtime.exec("chmod 666 "+file.getAbsolutePath()); 
                        try { 
                        	proc.waitFor(); 
                        } catch (InterruptedException e) { 
                        	Log.v("MainCheckForUpdate:","set ERROR"); }

                        fileOutputStream = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        // For 2,500,000 bytes the maximum is 2441.
                        pBar.setMax(length/1024);
                        while ((ch = is.read(buf)) != -1) {

                        	fileOutputStream.write(buf, 0, ch);
                        	// count is in bytes and the bar in KB, as its maximum is.
                        	count += ch;
                        	pBar.setProgress(count/1024);
                        	// Reads return at most 1024 bytes, so a 2,500,000-byte file takes at
                        	// least 2442 reads and at least 29 seconds of pauses.
                        	Thread.sleep(12);
                        }
                        is.close();
                    }
                    // If the entity had no stream, fileOutputStream is still null, this call
                    // throws, and the generic catch reports the download as failed.
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                    	fileOutputStream.close();
                    }
                    // Reached only after the whole body is written and the file is closed.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                }catch (Exception e) {
                    e.printStackTrace();
                    downFailed();
                }

           }
       }.start();

	}
    private void down() {
        // Posted so the dialog is closed and the installer started on the Handler's thread, not on
        // the download thread.
        handler.post(new Runnable() {
            public void run() {

            	pBar.cancel();
                update();
            }
        });

    }
    /**
     * Closes the progress dialog of a download that failed and says so; the app goes on.
     */
    private void downFailed() {
        handler.post(new Runnable() {
            public void run() {
            	pBar.cancel();
            	Toast.makeText(activity, "下载更新失败！", Toast.LENGTH_LONG).show();
            }
        });
    }
    private void update() {
    	try {
    		
    		File apkFile = new File(Environment
    				.getExternalStorageDirectory()
    				+ "/"+ SDTAPKNAME );
    		// A mismatch deletes the downloaded file and returns, and the finally block still ends
    		// the process.
    		if (!hasInstalledSignature(apkFile)) {
    			Log.v(TAG, "更新包签名不一致");
    			delete();
    			return;
    		}
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setDataAndType(Uri.fromFile(apkFile),
    				"application/vnd.android.package-archive");
    		activity.startActivity(intent);
    	} catch (Exception e) {
    		
    	} finally {
    		// Runs after the installer is launched, after a rejected archive and after any
    		// exception, so every path ends in exit and System.exit(0).
    		AppContext.getInstance().exit();
    	}
    }

    /**
     * Accepts only an archive that parses, carries signatures, names com.gardetia.activity, and has
     * the same signature array, in the same order, as the installed package. Uses the static
     * activity, so setActivity must have run first.
     */
    private boolean hasInstalledSignature(File apkFile) {
    	PackageManager pm = activity.getPackageManager();
    	PackageInfo archive = pm.getPackageArchiveInfo(
    			apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    	if (archive == null || archive.signatures == null
    			|| archive.signatures.length == 0
    			|| !"com.gardetia.activity".equals(archive.packageName)) {
    		return false;
    	}
    	try {
    		PackageInfo installed = pm.getPackageInfo("com.gardetia.activity",
    				PackageManager.GET_SIGNATURES);
    		return installed.signatures != null
    				&& Arrays.equals(archive.signatures, installed.signatures);
    	} catch (PackageManager.NameNotFoundException e) {
    		return false;
    	}
    }

    private void delete() {

    	File myFile = new File(Environment.getExternalStorageDirectory()
    			+ "/"+ SDTAPKNAME);
    	if (myFile.exists()) {
    		// The result of delete is ignored, so a file that cannot be removed stays in place.
    		myFile.delete();
    	}
    }

	public static void setActivity(Activity activity) {
		JIAUpdate.activity = activity;
	}

}
