/*
 * Lists the QR codes of one order. Each DataArray row shows the order's product name, the row id
 * and a 350 by 350 code built from the row's URL. Rows whose consume flag is not "N" swap the code
 * for a fixed image and show an extra text view. The order object is shared by every row while the
 * list supplies per-row data, and saveBitmap is a standalone helper that writes a bitmap to
 * external storage.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.code.QRCodeUtils;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.datautil.DataArray;
import com.brivavan.qingtuan.datautil.DataDingDan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 功能:我的二维码适配器
 *
 */
public class AdapterErWeiMa extends BaseAdapter {
	private List<DataArray> list;
	private Context context;
	/**
	 * One order shared by all rows; its product name is shown on each.
	 */
	private DataDingDan dataDingDan;
	
	public AdapterErWeiMa(List<DataArray> list, Context context,DataDingDan dataDingDan) {
		this.list = list;
		this.context = context;
		this.dataDingDan = dataDingDan;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DataArray getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.erweima_cell, null);
			convertView.setTag(new ViewCell((TextView)convertView.findViewById(R.id.sp),
					(TextView)convertView.findViewById(R.id.id),
					(ImageView)convertView.findViewById(R.id.iv_code),
					(TextView)convertView.findViewById(R.id.tv_xx)));
		}
		ViewCell viewCell = (ViewCell) convertView.getTag();
		// Falls back to getSel3 when the order has no product value, so every row shows the same
		// text.
		viewCell.getSp().setText(dataDingDan.getProduct()==null?dataDingDan.getSel3():dataDingDan.getProduct());
		viewCell.getId().setText(getItem(position).getId());
		// A failure while building the code is only logged, and the row goes on to the consume
		// check.
		try {
			Bitmap mBitmap = QRCodeUtils.createImage(getItem(position).getUrl(), 350, 350,
					BitmapFactory.decodeResource(context.getResources(), R.drawable.vvvv));
			viewCell.getIv_code().setImageBitmap(mBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the exact string "N" counts as unconsumed; any other value replaces the generated
		// code with the fixed image, and a null consume value throws here.
		if(list.get(position).getConsume().equals("N")){
			viewCell.getXx().setVisibility(View.GONE);
		}else{
			viewCell.getIv_code().setImageResource(R.drawable.cg);
			viewCell.getXx().setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class ViewCell {
		private TextView sp;
		private TextView id;
		private ImageView iv_code;
		private TextView xx;

		public TextView getXx() {
			return xx;
		}

		public void setXx(TextView xx) {
			this.xx = xx;
		}

		public TextView getSp() {
			return sp;
		}

		public void setSp(TextView sp) {
			this.sp = sp;
		}

		public TextView getId() {
			return id;
		}

		public void setId(TextView id) {
			this.id = id;
		}

		public ImageView getIv_code() {
			return iv_code;
		}

		public void setIv_code(ImageView iv_code) {
			this.iv_code = iv_code;
		}

		public ViewCell(TextView sp, TextView id, ImageView iv_code,TextView xx) {
			this.sp = sp;
			this.id = id;
			this.iv_code = iv_code;
			this.xx = xx;
		}
	}
	
	public void saveBitmap(Bitmap bm) {  
		
        // The file name is the current time in milliseconds, under a namecard folder on external
        // storage. If that name already exists, the old file is deleted before writing; otherwise
        // the folder is created first.
        File f = new File(Environment.getExternalStorageDirectory()+"/namecard/", System.currentTimeMillis()+"");  
        if (f.exists()) {  
            f.delete();  
        }else{
        	f.getParentFile().mkdirs();
        }
        try {  
            FileOutputStream out = new FileOutputStream(f);  
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);  
            out.flush();  
            out.close();  
          
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
       
     }

	public List<DataArray> getList() {
		return list;
	}

	public void setList(List<DataArray> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
