/*
 * Shows one merchant's details from a DataGetAgain record passed in the "list_item1" extra: its
 * large image with a download percentage, partner title, phone and address. Tapping the address
 * opens Ac_BaiDuMap with the record's coordinates, address, product and team price. The call
 * button opens the dialer with the phone number.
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

public class AtyBusinessNews extends Activity {

	private Intent intent;

	TextView rb_return;
	private DataGetAgain dataNewsUntil;
	private FadeImageView bus_image;
	private TextView bus_shopName;
	private TextView bus_shopTel;
	private Button bus_shopCall;
	private TextView bus_shopLocal;

	private TextView item_progress1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// All setup sits in one try block: if the extra is missing or of another type,
		// dataNewsUntil stays null, the first access throws, and the exception is swallowed,
		// leaving every later step undone.
		try {
			setContentView(R.layout.aty_business_news);
			intent = getIntent();
			Serializable ser = intent.getSerializableExtra("list_item1");
			if (ser instanceof DataGetAgain) {
				dataNewsUntil = (DataGetAgain) ser;
			}

			bus_image = (FadeImageView) findViewById(R.id.bus_image);
			bus_shopName = (TextView) findViewById(R.id.bus_shopName);
			bus_shopTel = (TextView) findViewById(R.id.bus_shopTel);
			bus_shopCall = (Button) findViewById(R.id.bus_shopCall);
			bus_shopLocal = (TextView) findViewById(R.id.bus_shopLocal);
			rb_return = (TextView) findViewById(R.id.rb_return_1);
			item_progress1 = (TextView) findViewById(R.id.item_progress1);
			// The label shows 0% until the loader reports progress.
			item_progress1.setText("0%");

			ImageLoader.getInstances().displayImage(
					dataNewsUntil.get_image_large(), bus_image,
					new ImageLoader.OnImageLoaderListener() {

						@Override
						public void onProgressImageLoader(ImageView imageview,
								int currentSize, int totalSize) {
							item_progress1.setVisibility(View.VISIBLE);

							// Multiplying before dividing keeps integer precision: currentSize 30
							// of totalSize 120 gives 3000 / 120 = 25, shown as "25%", while 30 /
							// 120 * 100 would give 0.
							item_progress1.setText(currentSize * 100
									/ totalSize + "%");
						}

						@Override
						public void onFinishedImageLoader(ImageView imageview,
								Bitmap bitmap) {

							// Hidden once the bitmap is delivered.
							item_progress1.setVisibility(View.GONE);
						}
					});

			bus_shopName.setText(dataNewsUntil.getPartner_title());
			bus_shopTel.setText(dataNewsUntil.getPhone());
			bus_shopLocal.setText(dataNewsUntil.getAddress());
			bus_shopLocal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(AtyBusinessNews.this, Ac_BaiDuMap.class);
					// Sent to Ac_BaiDuMap under the keys lng, lat, dizhi, tit and ge.
					intent.putExtra("lng", dataNewsUntil.getLng());
					intent.putExtra("lat", dataNewsUntil.getLat());
					
					intent.putExtra("dizhi", dataNewsUntil.getAddress());
					intent.putExtra("tit", dataNewsUntil.getProduct());
					intent.putExtra("ge", dataNewsUntil.getTeam_price());
					startActivityForResult(intent, 0);
				}
			});

			bus_shopCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call itself.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + dataNewsUntil.getPhone()));
					startActivity(intent);
				}
			});
			rb_return.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AtyBusinessNews.this.finish();
				}
			});

		} catch (Exception e) {
		}

	}

}
