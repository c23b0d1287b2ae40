/*
 * Binds ticket entries to list rows showing a title, an expiry date, a check-box state, a consumed
 * or unconsumed look, the ticket id split into groups of four and a QR code of that id. getView
 * first points the shared holder field at the row being bound and then calls createQRImage, which
 * draws into that holder's image view, so the two must run in that order. setList swaps the data
 * and refreshes, while the drawables list is only read, replaced or cleared through its accessors.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.TicketDetailsBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Two_DimensionalCodeAdapter extends android.widget.BaseAdapter {
	/**
	 * Shared between calls: it refers to the holder of the row currently being bound, and
	 * createQRImage reads it.
	 */
	ViewHolder holder = null;
	private List<TicketDetailsBean> ticketDetailslist;
	TicketDetailsBean bean;
	private Context mContext;
	int index;

	private ArrayList<Drawable> drawables;

	public Two_DimensionalCodeAdapter(Context mContext, List<TicketDetailsBean> ticketDetailslist) {
		this.ticketDetailslist = ticketDetailslist;
		this.mContext = mContext;
		drawables = new ArrayList<Drawable>();
	}

	public ArrayList<Drawable> getDrawables() {
		return drawables;
	}
	
	public void setList(List<TicketDetailsBean> ticketDetialsList){
		this.ticketDetailslist = ticketDetialsList;
		notifyDataSetChanged();
	}

	public void setDrawables(ArrayList<Drawable> drawables) {
		// A null argument empties the current list and requests garbage collection instead of
		// storing null, so getDrawables never returns null.
		if (drawables == null) {
			this.drawables.clear();
			System.gc();
		} else {
			this.drawables = drawables;
		}
	}

	@Override
	public int getCount() {
		// The list must be non-null; no empty fallback is applied here.
		return ticketDetailslist.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketDetailslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		bean = ticketDetailslist.get(position);

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_dimensional_code, null);
			
			holder.iv_tocode = (ImageView) convertView.findViewById(R.id.iv_tocode);
			holder.iv_consumptionSeal = (ImageView) convertView.findViewById(R.id.iv_consumptionSeal);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_youthCode = (TextView) convertView.findViewById(R.id.tv_youthCode);
			holder.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
			holder.btn_check_box = (ImageView) convertView.findViewById(R.id.btn_check_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (bean.isCheck()) {
			holder.btn_check_box.setSelected(true);
		} else {
			holder.btn_check_box.setSelected(false);
		}

		// Each branch sets both the seal visibility and the background, so a recycled row is fully
		// reset: N hides the seal over one background, and any other value shows it over the
		// other.
		if (bean.getConsume().equals("N")) {
			holder.iv_consumptionSeal.setVisibility(View.GONE);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.youthtickets_icon2);
			holder.rl_item_main.setBackgroundDrawable(drawable);
		} else {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.youthtickets_icon1);
			holder.rl_item_main.setBackgroundDrawable(drawable);
			holder.iv_consumptionSeal.setVisibility(View.VISIBLE);
		}

		String contents = bean.getId();
		int W = (int) mContext.getResources().getDimension(R.dimen.dim230);
		int H = (int) mContext.getResources().getDimension(R.dimen.dim230);
		// Width and height both come from dim230, so the code is square, sized in pixels.
		createQRImage(contents, W, H);

		/** 标题 */
		holder.tv_title.setText(bean.getTitle());
		String code = bean.getId();

		// 每四位插入一个空格
		String resultCode = "";
		// b counts the groups written so far, and a space follows indices 3, 7, 11 and so on
		// (index 4b-1). For the id 1234567890 this gives 1234 5678 90, and a length that is a
		// multiple of four ends with a trailing space.
		for (int i = 0, b = 1; i < code.length(); i++) {
			if (i != 0 && i % (b * 4 - 1) == 0) {
				b++;
				resultCode += code.charAt(i) + " ";
			} else {
				resultCode += code.charAt(i);
			}

		}

		holder.tv_youthCode.setText(resultCode);
		// The expiry is a Unix timestamp string; a non-numeric value makes parseLong throw.
		String expire_time = BaseActivity.getDateFromUnix(Long.parseLong(bean.getXpire_time()));
		holder.tv_date.setText(expire_time);

		return convertView;
	}

	public void createQRImage(String url, final int QR_WIDTH, final int QR_HEIGHT) {

		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}

			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// 图像数据转换，使用了矩阵转换
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置编码
			hints.put(EncodeHintType.MARGIN, 0);// 边界大小

			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Pixels are stored row by row: module (x, y) goes to index y*width + x,
						// black when set and opaque white otherwise. With width 4, module (1, 2)
						// lands at index 9.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 创建8888位图
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			// 生成矩阵
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			holder.iv_tocode.setImageBitmap(bitmap);// 产生二维码
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	class ViewHolder {
		ImageView iv_tocode, iv_consumptionSeal;
		TextView tv_title, tv_date, tv_youthCode;
		RelativeLayout rl_item_main;
		ImageView btn_check_box;
	}

}
