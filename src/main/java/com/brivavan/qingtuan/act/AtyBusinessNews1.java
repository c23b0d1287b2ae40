/*
 * Shows a DataGetAgain record passed in the "list_item" extra on the same layout as
 * AtyBusinessNews, using its product name as the title. The image download is shown as a
 * percentage, and the call button opens the dialer. Tapping the address opens Ac_BaiDuMap with the
 * address and fixed coordinates of 0.01, 0.01, without title or price extras.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.activity.Ac_BaiDuMap;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.datautil.DataGetAgain;
import com.brivavan.qingtuan.img.FadeImageView;
import com.brivavan.qingtuan.img.ImageLoader;

import java.io.Serializable;

public class AtyBusinessNews1 extends Activity {
	
	private Intent intent;
	
	TextView rb_return;
	private DataGetAgain dataDingDan;
	private FadeImageView bus_image;
	private TextView bus_shopName;
	private TextView bus_shopTel;
	private Button bus_shopCall;
	private TextView bus_shopLocal;

	private TextView item_progress1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	// If the extra is absent or of another type, dataDingDan stays null; the first use then
	// throws, the catch below swallows it, and the remaining views get no data or listeners.
	try{
		setContentView(R.layout.aty_business_news);
			intent=getIntent();
			Serializable ser = intent.getSerializableExtra("list_item");
			if(ser instanceof DataGetAgain){
				dataDingDan = (DataGetAgain) ser;
			}
	
		bus_image = (FadeImageView)findViewById(R.id.bus_image);
		bus_shopName=(TextView) findViewById(R.id.bus_shopName);
		bus_shopTel=(TextView) findViewById(R.id.bus_shopTel);
		bus_shopCall=(Button) findViewById(R.id.bus_shopCall);
		bus_shopLocal=(TextView) findViewById(R.id.bus_shopLocal);
		rb_return =(TextView) findViewById(R.id.rb_return_1);
		item_progress1=(TextView) findViewById(R.id.item_progress1);
		item_progress1.setText("0%");
		
		

		ImageLoader.getInstances().displayImage(dataDingDan.get_image_large(),
				bus_image,new ImageLoader.OnImageLoaderListener() {
					
					@Override
					public void onProgressImageLoader(ImageView imageview,
							int currentSize, int totalSize) {
						item_progress1.setVisibility(View.VISIBLE);
						
						// Integer percentage: currentSize 45 of totalSize 60 gives 4500 / 60 = 75,
						// shown as "75%".
						item_progress1.setText(currentSize*100/totalSize+"%" );
					}
					
					@Override
					public void onFinishedImageLoader(ImageView imageview,
							Bitmap bitmap) {
						
						item_progress1.setVisibility(View.GONE);
					}
				});
		
		
		
		// The title comes from getProduct(), whereas AtyBusinessNews uses getPartner_title().
		bus_shopName.setText(dataDingDan.getProduct());
		bus_shopTel.setText(dataDingDan.getPhone());
		bus_shopLocal.setText(dataDingDan.getAddress());
		
		bus_shopLocal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(AtyBusinessNews1.this,Ac_BaiDuMap.class);
				intent.putExtra("dizhi", dataDingDan.getAddress());
				// The fixed 0.01 values are sent instead of coordinates from the record; only the
				// address comes from the record.
				intent.putExtra("lng", 0.01);
				intent.putExtra("lat", 0.01);
				startActivityForResult(intent, 0);
			}
		});
		
		bus_shopCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the dialer with the record's phone number filled in, without placing the
				// call.
				Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dataDingDan.getPhone()));
				startActivity(intent);
			}
		});
		
		rb_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				AtyBusinessNews1.this.finish();
			}
		});
	} catch (Exception e) {
	}
		
	}
}
