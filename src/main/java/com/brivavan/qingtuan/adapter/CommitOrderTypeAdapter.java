/*
 * Shows each Team_attribute as a row with its name, a quantity EditText and plus/minus buttons,
 * and reports the chosen quantities to the caller's Handler. A TextWatcher attached on each bind
 * corrects the typed text. It refills empty text, caps the value at stock when limit buying is on
 * and at 500, and strips a leading zero. If the row is the one last touched, it then stores the
 * count under the attribute id in goodsMap and sends a Message whose obj is a BuyGoodsMapBean
 * holding that map. The shared fields recordPosition and toastPosition are set by touches, clicks
 * and the buttons. They decide which row the watcher reports and checks stock against.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.BuyGoodsMapBean;
import com.brivavan.qingtuan.entity.Team_attribute;

import java.util.HashMap;
import java.util.List;

public class CommitOrderTypeAdapter extends android.widget.BaseAdapter {
    private List<Team_attribute> typeBeans;
    private Context mContext;
    private Handler handler;
    Team_attribute bean;
    private int maxCount = 500;
    private int count = 0;
    private int totalCount = 0;
    private int minCount = 1;
    private boolean isGoods = false;
    private boolean isLimit = false;
    ViewHolder holder = null;
    private BuyGoodsMapBean bgmb;
    /**
     * Reset to true on every bind and set false after the 500-cap toast, so that toast appears
     * once per bind.
     */
    private boolean isToastMax = true;
    private boolean isToastLimit = true;
    /**
     * Lets the single-attribute default of "1" be written only once, on the first bind that sees a
     * list of fewer than two attributes.
     */
    private boolean isSetText = true;
    //商品的id/数量Map集合
    private HashMap<String,Integer> goodsMap = new HashMap<>();
    /**
     * Holds the index of the row the user last touched, clicked or changed with a button. The
     * watcher stores and sends a count only when its own position equals this value.
     */
    private int recordPosition = 0;
    /**
     * The stock toast shows only while this equals recordPosition. It is then incremented so the
     * toast does not repeat until a plus or minus tap sets it back.
     */
    private int toastPosition = 0;

    public CommitOrderTypeAdapter(Context context,
                                  List<Team_attribute> reviewsBeans, Handler handler) {
        this.typeBeans = reviewsBeans;
        this.mContext = context;
        this.handler = handler;
    }

    /**
     * The list must be non-null because its size is read. With two or more attributes each count
     * may drop to 0, while a single attribute keeps a minimum of 1.
     */
    public void setList(List<Team_attribute> list,boolean isGoods,boolean isLimit) {
        this.typeBeans = list;
        notifyDataSetChanged();
        this.isGoods = isGoods;
        this.isLimit = isLimit;
        if (list.size() > 1) {
            minCount = 0;
        } else {
            //只有一个规格时最少为1
            minCount = 1;
        }
    }

    @Override
    public int getCount() {
        return typeBeans == null ? 0 : typeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return typeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int lv_position, View convertView, ViewGroup parent) {
        final int position = lv_position;
        // The bean field is overwritten on every bind. The listeners created below read typeBeans
        // by position instead.
        bean = typeBeans.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_commitorder_type, null);
            holder.commitItem_type_tv = (TextView) convertView.findViewById(R.id.commitItem_type_tv);
            holder.commitItem_add_tv = (TextView) convertView.findViewById(R.id.commitItem_add_tv);
            holder.commitItem_del_tv = (TextView) convertView.findViewById(R.id.commitItem_del_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        isToastMax = true;
        isToastLimit = true    ;
        // A new TextWatcher is added on each bind and the one from the previous bind is removed,
        // so a recycled EditText has a single watcher.
        final EditText commitItem_count_et = (EditText) convertView.findViewById(R.id.commitItem_count_et);
        final TextView commitItem_del_tv = (TextView) convertView.findViewById(R.id.commitItem_del_tv);
        //将类型设置
        holder.commitItem_type_tv.setText(bean.getName());

        //剩余数量
        if (bean.getSurplus_num() != null && !"".equals(bean.getSurplus_num())) {
            maxCount = Integer.parseInt(bean.getSurplus_num());
        } else {
            maxCount = -1;
        }

        // Both a click and a touch release mark this row as active, so its edits are reported.
        commitItem_count_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordPosition = position;
            }
        });

        commitItem_count_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        recordPosition = position;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                }
                // Returning false leaves the event to the EditText, so focus and cursor handling
                // still happen.
                return false;
            }
        });

        if (commitItem_count_et.getTag() instanceof TextWatcher) {
            commitItem_count_et.removeTextChangedListener((TextWatcher) commitItem_count_et.getTag());
        }
        // With no watcher attached, the field shows this row's own stored count, not the count
        // left from the row it showed before.
        Integer storedCount = goodsMap.get(bean.getId());
        // The field is set before the new watcher is attached, so restoring the stored count sends
        // nothing.
        commitItem_count_et.setText(storedCount == null ? "" : String.valueOf(storedCount));
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                int intTemp = 0;
                try {
                    // Empty text is replaced with "1" for a single attribute and "0" otherwise.
                    // That setText runs this watcher again with non-empty text.
                    if ("".equals(temp)) {
                        if (typeBeans.size() < 2) {
                            commitItem_count_et.setText("1");
                        } else {
                            commitItem_count_et.setText("0");
                        }
                        commitItem_count_et.setSelection(commitItem_count_et.getText().toString().length());
                    } else {
                        intTemp = Integer.parseInt(temp);

                        // The minus button shows the del selector at the floor and the add
                        // selector above it. For example, a single row at 1 gets the del selector,
                        // and so does a row of several at 0.
                        if (typeBeans.size() < 2) {
                            if (intTemp < 2) {
                                commitItem_del_tv.setBackgroundResource(R.drawable.commit_bt_del_selector);
                            } else {
                                commitItem_del_tv.setBackgroundResource(R.drawable.commit_bt_add_selector);
                            }
                        } else {
                            if (intTemp < 1) {
                                commitItem_del_tv.setBackgroundResource(R.drawable.commit_bt_del_selector);
                            } else {
                                commitItem_del_tv.setBackgroundResource(R.drawable.commit_bt_add_selector);
                            }
                        }


                        //限购
                        if (isLimit && typeBeans.get(recordPosition).getSurplus_num() != null
                                && !"".equals(typeBeans.get(recordPosition).getSurplus_num())
                                && Integer.parseInt(typeBeans.get(recordPosition).getSurplus_num())!= -1
                                && intTemp > Integer.parseInt(typeBeans.get(recordPosition).getSurplus_num())) {
                            if (toastPosition == recordPosition) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.storage) + typeBeans.get(recordPosition).getSurplus_num() + mContext.getResources().getString(R.string.part), Toast.LENGTH_SHORT).show();
                                toastPosition++;
                            }
                            commitItem_count_et.setText(typeBeans.get(recordPosition).getSurplus_num());
                        }
                        // There is a hard cap of 500 regardless of stock. For example, "720"
                        // becomes "500" and the max toast shows once for this bind.
                        if (intTemp > 500) {
                            if (isToastMax) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.maxCount), Toast.LENGTH_SHORT).show();
                                isToastMax = false;
                            }
                            commitItem_count_et.setText("500");
                        }
                        // Only one leading zero is dropped per pass. Because setText runs the
                        // watcher again, "005" becomes "05" and then "5".
                        if ((""+temp.charAt(0)).equals("0") && temp.length() != 1) {
                            commitItem_count_et.setText(temp.substring(1));
                        }
                        commitItem_count_et.setSelection(commitItem_count_et.getText().toString().length());

                        //给handler传值
                        bgmb = new BuyGoodsMapBean();
                        // The count is read back from the field, so after the nested setText calls
                        // it is the corrected value, not temp.
                        if (recordPosition == position) {
                            goodsMap.put(typeBeans.get(position).getId(),Integer.parseInt(commitItem_count_et.getText().toString()));
                            bgmb.setGoodsMap(goodsMap);
                            Message msg = Message.obtain();
                            msg.obj = bgmb;
                            handler.sendMessage(msg);
                            isToastLimit = true;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    commitItem_count_et.setText("1");
                    commitItem_count_et.setSelection(commitItem_count_et.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        commitItem_count_et.addTextChangedListener(watcher);
        // Keeping the watcher in the tag is what allows the next bind of this recycled view to
        // find and remove it.
        commitItem_count_et.setTag(watcher);


        // The watcher is already attached, so this "1" is stored and sent when recordPosition is
        // still 0, its initial value.
        if (typeBeans.size() < 2 && isSetText) {
            commitItem_count_et.setText("1");
            isSetText = false;
        }

        // Unparsable text counts as 1, so a tap makes it 2. The tap marks this row active and
        // re-enables the stock toast. The setText call then goes through the watcher for capping
        // and reporting.
        holder.commitItem_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    count = Integer.parseInt(commitItem_count_et.getText().toString());
                } catch (NumberFormatException e) {
                    count = 1;
                }
                totalCount++;
                count++;
                recordPosition = position;
                toastPosition = recordPosition;
                commitItem_del_tv.setBackgroundResource(R.drawable.commit_bt_add_selector);
                commitItem_count_et.setText(""+count);
            }
        });

        // Returns without change at the floor: 0 when there are several attributes, and 0 or 1 for
        // a single one. For example, with several rows at 1, the count drops to 0, which equals
        // minCount, so the del selector is set.
        holder.commitItem_del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    count = Integer.parseInt(commitItem_count_et.getText().toString());
                } catch (NumberFormatException e) {
                    count = 1;
                }
                if (typeBeans.size() > 1) {
                    if (count == 0) {
                        commitItem_del_tv.setBackgroundResource(R.drawable.commit_bt_del_selector);
                        return;
                    }
                } else {
                    if (count == 1 || count == 0) {
                        commitItem_del_tv.setBackgroundResource(R.drawable.commit_bt_del_selector);
                        return;
                    }
                }
                recordPosition = position;
                toastPosition = recordPosition;
                count--;
                totalCount--;
                if (count == minCount) {
                    commitItem_del_tv.setBackgroundResource(R.drawable.commit_bt_del_selector);
                }
                commitItem_count_et.setText(""+count);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView commitItem_type_tv,commitItem_add_tv, commitItem_del_tv;
    }
}
