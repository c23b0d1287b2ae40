/*
 * Backs a screen of support actions. Seven buttons share one click handler, which branches on the
 * view id to open the dialer, open web pages, start a help activity, run an update check, or empty
 * the cache folders. onCreateView must run before any click, because it binds the buttons,
 * registers this fragment as their listener and fills the cache-size label from Tools.cache.
 * Clearing the cache walks both folders with the recursive delete method and then sets that label
 * to 0B.
 */
package com.brivavan.qingtuan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.async.CheckUpdateTask;
import com.brivavan.qingtuan.async.CustomDialog1;
import com.brivavan.qingtuan.async.GengXin;
import com.brivavan.qingtuan.async.PersonService;
import com.brivavan.qingtuan.async.Tools;

import java.io.File;

public class Fragment4 extends Fragment implements View.OnClickListener {
	private TextView tv_hcdx;
	private Button fg4_kfdh;
	private Button fg4_tgdh;
	private Button fg4_gwdz;
	private Button fg4_gfwb;
	private Button fg4_jcgx;
	private Button fg4_bz;
	private Button fg4_qkhc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once when the fragment is created, before any view exists, and passes the package
		// name and the hosting activity.
		Tools.getpkginfo("com.brivavan.qingtuan", getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is inflated without attaching it, because the fragment system adds the returned
		// view to the container itself.
		View view = inflater.inflate(R.layout.fragment4, container,false);
		tv_hcdx = (TextView) view.findViewById(R.id.tv_hcdx);
		fg4_kfdh = (Button) view.findViewById(R.id.fg4_kfdh);
		fg4_tgdh = (Button) view.findViewById(R.id.fg4_tgdh);
		fg4_gwdz = (Button) view.findViewById(R.id.fg4_gwdz);
		fg4_gfwb = (Button) view.findViewById(R.id.fg4_gfwb);
		fg4_jcgx = (Button) view.findViewById(R.id.fg4_jcgx);
		fg4_bz = (Button) view.findViewById(R.id.fg4_bz);
		fg4_qkhc = (Button) view.findViewById(R.id.fg4_qkhc);
		
		fg4_kfdh.setOnClickListener(this);
		fg4_tgdh.setOnClickListener(this);
		fg4_gwdz.setOnClickListener(this);
		fg4_gfwb.setOnClickListener(this);
		fg4_jcgx.setOnClickListener(this);
		fg4_bz.setOnClickListener(this);
		fg4_qkhc.setOnClickListener(this);
		
		tv_hcdx.setText(Tools.cache);

		return view;
	}
	/**
	 * Deletes depth-first, removing a directory's children before the directory, because
	 * File.delete fails on a non-empty directory. A path that is neither a file nor a directory,
	 * such as one that does not exist, is left alone, and failed deletions are not reported.
	 */
	public static void delete(File file) {
        if (file.isFile()) {
                 file.delete();
                 return;
        }
         
        if(file.isDirectory()){
                 File[] childFiles = file.listFiles();
                 // listFiles returns null when the directory cannot be listed, so that case is
                 // handled like an empty directory and only the directory itself is attempted.
                 if (childFiles == null || childFiles.length == 0) {
                         file.delete();
                         return;
                }
             
                 for (int i = 0; i < childFiles.length; i++) {
                        delete(childFiles[i]);
                 }
                 file.delete();
         }
        
}
	@Override
	public void onClick(View v) {
		// The cast holds because only the seven buttons registered in onCreateView send clicks
		// here.
		Button b = (Button)v;
		Intent callIntent = null;
		switch (b.getId()) {
		case R.id.fg4_kfdh:
			// ACTION_DIAL only opens the dialer with the number filled in and places no call.
			callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
			startActivity(callIntent);
			break;
		case R.id.fg4_tgdh:
			callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
			startActivity(callIntent);
			break;
		case R.id.fg4_gwdz:
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.shop.example"));
			startActivity(intent);
			break;
		case R.id.fg4_gfwb:
			Intent intent1 = new Intent(Intent.ACTION_VIEW,Uri.parse("http://e.weibo.com/u/1000000000"));
			startActivity(intent1);
			break;
		case R.id.fg4_jcgx:
			// 检查结果在任务完成后才有，在 onPostExecute 里解析；没有结果时说网络异常，不说已是最新
			CheckUpdateTask checkUpdateTask = new CheckUpdateTask(getActivity().getApplicationContext()) {
				@Override
				protected void onPostExecute(String result) {
					GengXin gengXin = result == null ? null : PersonService.parseJsonFromList7(result);
					if (gengXin == null) {
						Toast.makeText(getActivity(), R.string.please_check_internet, Toast.LENGTH_SHORT).show();
					} else if (gengXin.getUpdate()) {
						// When an update is available, the dialog is given the parsed description
						// and URL.
						CustomDialog1 dialog = new CustomDialog1(getActivity(),R.style.mystyle1,R.layout.customdialog1,gengXin.getDescription(),gengXin.getUrl());
						dialog.show();
					}else {
						Toast.makeText(getActivity(), "已经是最新版本了！", Toast.LENGTH_SHORT).show();
					}
				}
			};
			checkUpdateTask.execute();
			break;
		case R.id.fg4_bz:
			Intent bangzhuIntent = new Intent(getActivity(),BangZhuActivity.class);
			startActivity(bangzhuIntent);
			break;
		case R.id.fg4_qkhc:
			File f = getActivity().getCacheDir();
			// Builds the app's external cache path by hand from the storage root. If that folder
			// is absent, delete does nothing for it.
			String cache1 = Environment.getExternalStorageDirectory()+"/Android/data/com.brivavan.qingtuan/cache";
			File f1 = new File(cache1);
			delete(f1);
			delete(f);
			Toast.makeText(getActivity(), "清除成功！", Toast.LENGTH_LONG).show();
			// The label is set to 0B without measuring again, even when some files could not be
			// deleted.
			tv_hcdx.setText("0B");
		default:
			break;
		}
		
	}
}
