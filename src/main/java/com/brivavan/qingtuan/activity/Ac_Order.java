/*
 * Shows the user's orders in five swipeable pages: all orders, unpaid, unused, awaiting review and
 * refunds. Each page is a list with pull-to-refresh, load-more and an empty-state label, filled
 * from the getorders endpoint. GetALlOrder is the single loader. It takes a parameter map, a
 * refresh layout and a page key "0" to "4", and either replaces that page's list on a fresh load
 * or appends to it when the shared mFlag_load flag marks a load-more call. Pages load when
 * selected with an empty list, and also on refresh, on a "Comment" broadcast, after confirming
 * receipt and after a deletion. An edit mode lets the user tick orders and delete them in one
 * request; afterwards the current page reloads and the other pages are emptied, so each fetches
 * again when next shown.
 */
package com.brivavan.qingtuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.OrderAdapter;
import com.brivavan.qingtuan.adapter.ViewPagerAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.IndexViewPager;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomListener;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handles the five tab labels, the action-bar right menu (which toggles edit mode) and
 * the delete button; page index 0 to 4 is the common key that ties labels, lists, adapters,
 * refresh layouts and request keys together.
 */
public class Ac_Order extends BaseActivity implements View.OnClickListener {
    //region//控件区域
    private ListView lv_allOrder;
    private ListView lv_unPay;
    private ListView lv_unConsumption;
    private ListView lv_toEvaluate;
    private ListView lv_refundList;
    @ViewInject(R.id.tv_allOrder)
    private TextView tv_allOrder;
    @ViewInject(R.id.tv_unPay)
    private TextView tv_unPay;
    @ViewInject(R.id.tv_unConsumption)
    private TextView tv_unConsumption;
    @ViewInject(R.id.tv_toEvaluate)
    private TextView tv_toEvaluate;
    @ViewInject(R.id.tv_refundList)
    private TextView tv_refundList;
    /**
     * Delete button, visible only while edit mode is on; it deletes the ticked orders of the page
     * currently shown.
     */
    @ViewInject(R.id.tv_del)
    private TextView tv_del;
    /**
     * Empty-state labels, one per page, shown in place of the list when a fresh load returns no
     * orders.
     */
    private TextView all_order_empty, numpay_order_empty, unConsumption_order_empty, toEvaluate_order_empty, refund_order_empty;
    /**
     * Each flag starts true and is set false by GetALlOrder after that page's first full
     * (non-paging) load; onPageSelected reads them, but both of its branches send the same
     * request.
     */
    private boolean all_isRequest = true;
    private boolean unConsum_isRequest = true;
    private boolean toEvaluate_isRequest = true;
    private boolean refund_isRequest = true;
    private boolean unpay_isRequest = true;
    /**
     * One OrderAdapter per page, built in the matching setXRefresh method with that page's list
     * and customListener; GetALlOrder later hands each adapter its new list through setList.
     */
    private OrderAdapter orderAdapter;
    /**
     * Page views for ViewPagerAdapter, added in page order 0 to 4.
     */
    private List<View> views;
    private OrderAdapter unpayAdapter;
    private OrderAdapter unuserAdapter;
    private OrderAdapter toEvaluateAdapter;
    private OrderAdapter orefundAdapter;
    @ViewInject(R.id.vPager)
    private IndexViewPager vPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Starting page taken from the "index" extra; it must parse as an int from 0 to 4 to match a
     * page.
     */
    private String index;
    /**
     * Tab labels in page order, so a label's position here equals its page index for
     * changeTextColor.
     */
    private ArrayList<TextView> textViews;
    /**
     * A single flag for all pages, not one per page. getOnload sets it just before a load-more
     * request, and the matching branch in GetALlOrder clears it after appending. While it is true,
     * any order response is appended instead of replacing the list.
     */
    private Boolean mFlag_load = false;
    /**
     * Backing lists for pages 0 to 4. A fresh load replaces a field with the list from the
     * response, so other code must read these fields each time rather than keep an earlier
     * reference.
     */
    ArrayList<OrderBean> orderBeanArrayList = new ArrayList<>();
    ArrayList<OrderBean> unPayList = new ArrayList<>();
    ArrayList<OrderBean> unConsumptionList = new ArrayList<>();
    ArrayList<OrderBean> toEvaluateList = new ArrayList<>();
    ArrayList<OrderBean> refundListList = new ArrayList<>();
    /**
     * Refresh layouts wrapping each page's list; GetALlOrder receives the one of the page it
     * loads.
     */
    private RefreshLayout refresh_allOrder, refresh_unConsumption, refresh_unPay, refresh_toEvaluate, refresh_refundList;
    /**
     * True while edit mode is on; item taps then toggle selection instead of opening another
     * screen.
     */
    private boolean isEditor;

    //endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is set up first, then the layout, so that initActionBar and
        // ViewUtils.inject can find the views they need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order);
        initActionBar();
        // Injection fills the @ViewInject fields and must run before initView, which uses vPager,
        // the tab labels and tv_del.
        ViewUtils.inject(this);
        initView();
        // Registered here so that the unregister at the start of onResume has a receiver to
        // remove; unregisterReceiver throws IllegalArgumentException for a receiver that isn't
        // registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Comment");
        registerReceiver(commentBrodcast, intentFilter);
        // Requires a "state" extra. Only the value "0" loads all orders straight away here; other
        // pages load through onPageSelected when they are selected.
        if (getIntent().getStringExtra("state").equals("0")) {
            //全部订单
            HashMap<String, String> maps = new HashMap<>();
            maps.put("token", getToken());
            GetALlOrder(maps, refresh_allOrder, "0", true);
        }

    }

    /**
     * Sets the action bar title and an edit action on the right, builds the five pages, and sends
     * clicks from the labels and the delete button to onClick.
     */
    private void initView() {
        textViews = new ArrayList<>();
        actionBarView.setTitleText(getResources().getString(R.string.myorder));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.getRightMenu().setVisibility(View.VISIBLE);
        // The right action's text switches between the editor and cancel strings as edit mode is
        // entered and left.
        actionBarView.tv_head_right.setText(getResString(R.string.editor));
        actionBarView.tv_head_right.setVisibility(View.VISIBLE);
        actionBarView.getRightMenu().setOnClickListener(this);
        initViewPager();
        tv_allOrder.setOnClickListener(this);
        tv_unPay.setOnClickListener(this);
        tv_toEvaluate.setOnClickListener(this);
        tv_unConsumption.setOnClickListener(this);
        tv_refundList.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        // The order of these adds makes each label's position equal its page index.
        textViews.add(tv_allOrder);
        textViews.add(tv_unPay);
        textViews.add(tv_unConsumption);
        textViews.add(tv_toEvaluate);
        textViews.add(tv_refundList);
        // All-orders taps. In edit mode only orders with status review or unpay can be ticked;
        // taps on other orders change nothing but still redraw the list. Outside edit mode the
        // order's status chooses the screen to open.
        lv_allOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // A position past the end of the list throws IndexOutOfBoundsException, which
                    // is caught below, so such a tap does nothing.
                    OrderBean bean = orderBeanArrayList.get(i);//订单信息
                    if (isEditor) {//编辑模式
                        if (bean.getStatus().equals("review") || bean.getStatus().equals("unpay")) {
                            //判断订单状态状态如果是已完成或则待支付的则为要显示对号
                            if (orderBeanArrayList.get(i).isSelected()) {
                                orderBeanArrayList.get(i).setIsSelected(false);
                                orderBeanArrayList.get(i).setResId(R.drawable.icon_uncheck);
                            } else {
                                orderBeanArrayList.get(i).setIsSelected(true);
                                orderBeanArrayList.get(i).setResId(R.drawable.icon_order_checked);
                            }
                        }

                        // setList with the same list makes the adapter redraw the changed tick
                        // icons.
                        orderAdapter.setList(orderBeanArrayList);
                    } else {
                        // 判断状态  区别跳转
                        switch (orderBeanArrayList.get(i).getStatus()) {
                            case "unpay":
                                Intent intent = new Intent();
                                intent.putExtra("unpay", bean);
                                // is_goods "Y" marks a goods order, which uses the mail variant of
                                // each screen; writing "Y".equals treats a null is_goods as not a
                                // goods order.
                                if ("Y".equals(bean.getIs_goods())) {
                                    intent.setClass(Ac_Order.this, Ac_MailOrderCommit.class);
                                } else {
                                    intent.setClass(Ac_Order.this, Ac_OrderCommit.class);
                                }
                                startActivity(intent);
                                break;

                            // Detail screens receive the order under "data" and a status string
                            // under "type".
                            case "unuse":
                                Intent unuseintent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", orderBeanArrayList.get(i));
                                bundle.putString("type", "unuse");
                                unuseintent.putExtras(bundle);
                                if (bean.getIs_goods() != null && bean.getIs_goods().equals("Y")) {
                                    openActivityIntent(Ac_MailOrderDetail.class, unuseintent);
                                } else {
                                    openActivityIntent(Ac_OrderDetail.class, unuseintent);
                                }
                                break;
                            case "applyrefund":
                                Intent applyrefund = new Intent();
                                Bundle apprefundbundle = new Bundle();
                                apprefundbundle.putSerializable("data", orderBeanArrayList.get(i));
                                apprefundbundle.putString("type", "applyrefund");
                                applyrefund.putExtras(apprefundbundle);
                                if (bean.getIs_goods().equals("Y")) {
                                    openActivityIntent(Ac_MailOrderDetail.class, applyrefund);
                                } else {
                                    openActivityIntent(Ac_OrderDetail.class, applyrefund);
                                }
                                break;
                            case "refund":
                                Intent refund = new Intent();
                                Bundle refundBundle = new Bundle();
                                refundBundle.putSerializable("data", orderBeanArrayList.get(i));
                                refundBundle.putString("type", "refund");
                                refund.putExtras(refundBundle);
                                if (bean.getIs_goods().equals("Y")) {
                                    openActivityIntent(Ac_MailOrderDetail.class, refund);
                                } else {
                                    openActivityIntent(Ac_OrderDetail.class, refund);
                                }
                                break;
                            case "unreview":
                                Intent unreview = new Intent();
                                Bundle unreviewbundle = new Bundle();
                                unreviewbundle.putSerializable("data", orderBeanArrayList.get(i));
                                unreviewbundle.putString("type", "unreview");
                                unreview.putExtras(unreviewbundle);
                                if (bean.getIs_goods().equals("Y")) {
                                    openActivityIntent(Ac_MailOrderDetail.class, unreview);
                                } else {
                                    openActivityIntent(Ac_OrderDetail.class, unreview);
                                }
                                break;
                            // A finished ("review") order opens the detail screen with type
                            // "unreview", the same type sent for an order awaiting review.
                            case "review":
                                Intent reviewseintent = new Intent();
                                Bundle reviewbundle = new Bundle();
                                reviewbundle.putSerializable("data", orderBeanArrayList.get(i));
                                reviewbundle.putString("type", "unreview");
                                reviewseintent.putExtras(reviewbundle);
                                if (bean.getIs_goods().equals("Y")) {
                                    openActivityIntent(Ac_MailOrderDetail.class, reviewseintent);
                                } else {
                                    openActivityIntent(Ac_OrderDetail.class, reviewseintent);
                                }
                                break;
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Inflates lay_order_list five times, one copy per page in the order all, unpaid, unused,
     * to-review, refund, and takes each page's list, refresh layout and empty label from its own
     * copy. It then installs the pager adapter and page listener, builds each page's adapter and
     * refresh callbacks, and moves to the page named by the "index" extra.
     */
    private void initViewPager() {
        views = new ArrayList<>();
        View view=LayoutInflater.from(this).inflate(R.layout.lay_order_list, null);
        lv_allOrder = (ListView)view. findViewById(R.id.lv_order);
        refresh_allOrder = (RefreshLayout) view.findViewById(R.id.lay_refresh);
        all_order_empty=(TextView) view.findViewById(R.id.tv_order_empty);
        views.add(view);
         view=LayoutInflater.from(this).inflate(R.layout.lay_order_list, null);
        lv_unPay = (ListView) view.findViewById(R.id.lv_order);
        // Unpaid-page taps. Outside edit mode an unpaid order goes to the commit screen to pay; an
        // order with any other status opens the group-buy detail screen, with its team_id under
        // "id".
        lv_unPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    OrderBean bean = unPayList.get(i);
                    if (isEditor) {//编辑模式
                        if (bean.getStatus().equals("review") || bean.getStatus().equals("unpay")) {
                            if (unPayList.get(i).isSelected()) {
                                unPayList.get(i).setIsSelected(false);
                                unPayList.get(i).setResId(R.drawable.icon_uncheck);
                            } else {
                                unPayList.get(i).setIsSelected(true);
                                unPayList.get(i).setResId(R.drawable.icon_order_checked);
                            }
                        }
                        unpayAdapter.setList(unPayList);
                    } else {
                        if (bean.getStatus().equals("unpay")) {
                            Intent intent = new Intent();
                            intent.putExtra("unpay", bean);
                            if ("Y".equals(bean.getIs_goods())) {
                                intent.setClass(Ac_Order.this, Ac_MailOrderCommit.class);
                            } else {
                                intent.setClass(Ac_Order.this, Ac_OrderCommit.class);
                            }
                            startActivity(intent);                   //去待支付付款
                        } else {
                            Intent intent = new Intent(Ac_Order.this, Ac_GroupBuyDetail.class);
                            intent.putExtra("id", bean.getTeam_id());
                            startActivity(intent);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        refresh_unPay = (RefreshLayout) view.findViewById(R.id.lay_refresh);
        numpay_order_empty=(TextView) view.findViewById(R.id.tv_order_empty);
        views.add(view);
        view=LayoutInflater.from(this).inflate(R.layout.lay_order_list, null);
        unConsumption_order_empty=(TextView) view.findViewById(R.id.tv_order_empty);
        lv_unConsumption = (ListView)view. findViewById(R.id.lv_order);
        // Unused-page taps. Outside edit mode a goods order opens the mail detail screen with only
        // "data"; other orders also pass their own status as "type".
        lv_unConsumption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                try {
                    OrderBean bean = unConsumptionList.get(i);
                    if (isEditor) {//编辑模式
                        if (bean.getStatus().equals("review") || bean.getStatus().equals("unpay")) {
                            if (unConsumptionList.get(i).isSelected()) {
                                unConsumptionList.get(i).setIsSelected(false);
                                unConsumptionList.get(i).setResId(R.drawable.icon_uncheck);
                            } else {
                                unConsumptionList.get(i).setIsSelected(true);
                                unConsumptionList.get(i).setResId(R.drawable.icon_order_checked);
                            }
                        }
                        unuserAdapter.setList(unConsumptionList);
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", bean);
                        if (bean.getIs_goods().equals("Y")) {
                            intent.putExtras(bundle);
                            openActivityIntent(Ac_MailOrderDetail.class, intent);
                        } else {
                            bundle.putString("type", bean.getStatus());
                            intent.putExtras(bundle);
                            openActivityIntent(Ac_OrderDetail.class, intent);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        refresh_unConsumption = (RefreshLayout) view.findViewById(R.id.lay_refresh);
        views.add(view);
        view=LayoutInflater.from(this).inflate(R.layout.lay_order_list, null);

        toEvaluate_order_empty=(TextView)view. findViewById(R.id.tv_order_empty);
        lv_toEvaluate = (ListView) view.findViewById(R.id.lv_order);
        // To-review page taps; the routing matches the unused page: mail detail with "data" only
        // for goods orders, otherwise the order detail screen with the status as "type".
        lv_toEvaluate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    OrderBean bean = toEvaluateList.get(i);
                    if (isEditor) {//编辑模式
                        if (bean.getStatus().equals("review") || bean.getStatus().equals("unpay")) {
                            if (toEvaluateList.get(i).isSelected()) {
                                toEvaluateList.get(i).setIsSelected(false);
                                toEvaluateList.get(i).setResId(R.drawable.icon_uncheck);
                            } else {
                                toEvaluateList.get(i).setIsSelected(true);
                                toEvaluateList.get(i).setResId(R.drawable.icon_order_checked);
                            }
                        }
                        toEvaluateAdapter.setList(toEvaluateList);
                    } else {
                        if (bean.getIs_goods().equals("Y")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", bean);
                            intent.putExtras(bundle);
                            openActivityIntent(Ac_MailOrderDetail.class, intent);
                        } else {
                            Intent unreview = new Intent();
                            Bundle unreviewbundle = new Bundle();
                            unreviewbundle.putSerializable("data", bean);
                            unreviewbundle.putString("type", bean.getStatus());
                            unreview.putExtras(unreviewbundle);
                            openActivityIntent(Ac_OrderDetail.class, unreview);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });
        refresh_toEvaluate = (RefreshLayout) view.findViewById(R.id.lay_refresh);
        views.add(view);
        view=LayoutInflater.from(this).inflate(R.layout.lay_order_list, null);
        lv_refundList = (ListView) view.findViewById(R.id.lv_order);
        refund_order_empty=(TextView) view.findViewById(R.id.tv_order_empty);
        // Refund-page taps; the routing matches the unused and to-review pages, choosing the
        // screen by is_goods.
        lv_refundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                try {
                    OrderBean bean = refundListList.get(i);
                    if (isEditor) {//编辑模式
                        if (bean.getStatus().equals("review") || bean.getStatus().equals("unpay")) {
                            if (refundListList.get(i).isSelected()) {
                                refundListList.get(i).setIsSelected(false);
                                refundListList.get(i).setResId(R.drawable.icon_uncheck);
                            } else {
                                refundListList.get(i).setIsSelected(true);
                                refundListList.get(i).setResId(R.drawable.icon_order_checked);
                            }
                        }
                        orefundAdapter.setList(refundListList);
                    } else {
                        if (bean.getIs_goods().equals("Y")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", bean);
                            intent.putExtras(bundle);
                            openActivityIntent(Ac_MailOrderDetail.class, intent);
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", bean);
                            bundle.putString("type",bean.getStatus());
                            intent.putExtras(bundle);
                            openActivityIntent(Ac_OrderDetail.class, intent);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        refresh_refundList = (RefreshLayout) view.findViewById(R.id.lay_refresh);
        views.add(view);
        // The adapter gets the views in the same order that the lists, adapters and labels use.
        viewPagerAdapter = new ViewPagerAdapter(views);
        vPager.setAdapter(viewPagerAdapter);
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                switchTextView(i);

            }

            @Override
            public void onPageSelected(int index) {
                actionBarView.getRightMenu().setVisibility(View.VISIBLE);
                switch (index) {
                    case 0:
                        //全部订单
                        if (orderBeanArrayList.size() > 0) {
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            if (all_isRequest) {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                GetALlOrder(maps, refresh_allOrder, "0", true);
                            } else {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                GetALlOrder(maps, refresh_allOrder, "0", true);

                            }
                        }
                        break;
                    case 1:
                        //待支付
                        if (unPayList.size() > 0) {
                            unpayAdapter.notifyDataSetChanged();
                        } else {
                            if (unpay_isRequest) {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                // The state values UNPAY, UNUSE, UNREVIEW and REFUND filter the
                                // server's list; the all-orders request sends no state.
                                maps.put("state", "UNPAY");
                                GetALlOrder(maps, refresh_unPay, "1", true);
                            } else {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                maps.put("state", "UNPAY");
                                GetALlOrder(maps, refresh_unPay, "1", true);
                            }
                        }


                        break;
                    case 2:
                        //待使用
                        actionBarView.getRightMenu().setVisibility(View.GONE);
                        if (unConsumptionList.size() > 0) {
                            unuserAdapter.notifyDataSetChanged();
                        } else {
                            if (unConsum_isRequest) {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                maps.put("state", "UNUSE");
                                GetALlOrder(maps, refresh_unConsumption, "2", true);
                            } else {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                maps.put("state", "UNUSE");
                                GetALlOrder(maps, refresh_unConsumption, "2", true);

                            }
                        }

                        break;
                    case 3:
                        //待评论
                        actionBarView.getRightMenu().setVisibility(View.GONE);
                        if (toEvaluateList.size() > 0) {
                            toEvaluateAdapter.notifyDataSetChanged();
                        } else {
                            if (toEvaluate_isRequest) {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                maps.put("state", "UNREVIEW");
                                GetALlOrder(maps, refresh_toEvaluate,  "3", true);
                            } else {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                maps.put("state", "UNREVIEW");
                                GetALlOrder(maps, refresh_toEvaluate,  "3", true);

                            }
                        }
                        break;
                    case 4:
                        //退货
                        actionBarView.getRightMenu().setVisibility(View.GONE);
                        if (refundListList.size() > 0) {
                            orefundAdapter.notifyDataSetChanged();
                        } else {
                            if (refund_isRequest) {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                maps.put("state", "REFUND");
                                GetALlOrder(maps, refresh_refundList, "4", true);
                            } else {
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("token", getToken());
                                maps.put("state", "REFUND");
                                GetALlOrder(maps, refresh_refundList, "4", true);

                            }
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Paging by swipe stays on until editorClick passes false to setScanScroll.
        vPager.setScanScroll(true);
        // These create every page's adapter, which the GetALlOrder callback and onPageSelected
        // use, so they run before the first page is selected below.
        setAllOrderRefresh();
        setRefundListRefresh();
        setToEvaluateRefresh();
        setunConsumptionRefresh();
        setUnPayRefresh();
        index = getIntent().getStringExtra("index");
        // Integer.parseInt throws NumberFormatException if the "index" extra is absent or not a
        // number.
        vPager.setCurrentItem(Integer.parseInt(index));

        switchTextView(Integer.parseInt(index));
    }

    /**
     * 获取订单
     */
    private void GetALlOrder(HashMap<String, String> maps, final RefreshLayout swipeRefreshLayout, final String position, final boolean isNeed) {
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 keeps a repeated request for the same URL from being answered by a
        // stored reply, which matters because reloads reuse identical URLs.
        httpUtils.configCurrentHttpCacheExpiry(0);
        // The anonymous TypeToken subclass keeps the generic type BaseBean<ArrayList<OrderBean>>
        // for the parser; the cast at the top of customResult relies on the reply being parsed as
        // that type.
        Type type = new TypeToken<BaseBean<ArrayList<OrderBean>>>() {
        }.getType();
        String params = encryptionString(maps, "http://api.shop.example/member/getorders?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/member/getorders?" + params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {

                BaseBean<ArrayList<OrderBean>> baseBean = (BaseBean<ArrayList<OrderBean>>) object;
                // An empty batch disables this page's refresh layout. This covers both a first
                // load with no orders and a load-more that finds nothing after the cursor.
                if (baseBean.getData().size() == 0) {
                    swipeRefreshLayout.setEnabled(false);
                }
                switch (position) {
                    case "0":
                        //全部订单
                        if (mFlag_load) {
                            orderBeanArrayList.addAll(baseBean.getData());
                            orderAdapter.notifyDataSetChanged();
                            mFlag_load = false;
                        } else {
                            // Fresh load: the field is replaced, so setList must give the adapter
                            // the new list object, or the adapter would keep drawing the old one.
                            all_isRequest = false;
                            orderBeanArrayList = baseBean.getData();
                            orderAdapter.setList(orderBeanArrayList);
                            // Only a fresh load switches to the empty label; an empty load-more
                            // leaves the list shown.
                            if (orderBeanArrayList.size()==0){
                                lv_allOrder.setVisibility(View.GONE);
                                all_order_empty.setVisibility(View.VISIBLE);
                            }
                        }

                        break;
                    case "1":
                        //待支付
                        if (mFlag_load) {
                            unPayList.addAll(baseBean.getData());
                            unpayAdapter.notifyDataSetChanged();
                            mFlag_load = false;
                        } else {
                            unpay_isRequest = false;
                            unPayList = baseBean.getData();
                            unpayAdapter.setList(unPayList);
                            if (unPayList.size()==0){
                                numpay_order_empty.setVisibility(View.VISIBLE);
                                lv_unPay.setVisibility(View.GONE);
                            }
                        }

                        break;
                    case "2":
                        //待使用
                        if (mFlag_load) {
                            unConsumptionList.addAll(baseBean.getData());
                            unuserAdapter.notifyDataSetChanged();
                            mFlag_load = false;
                        } else {
                            unConsum_isRequest = false;
                            unConsumptionList = baseBean.getData();
                            unuserAdapter.setList(unConsumptionList);
                            if (unConsumptionList.size()==0){
                                unConsumption_order_empty.setVisibility(View.VISIBLE);
                                lv_unConsumption.setVisibility(View.GONE);
                            }
                        }

                        break;
                    case "3":
                        //待评论
                        if (mFlag_load) {
                            toEvaluateList.addAll(baseBean.getData());
                            toEvaluateAdapter.notifyDataSetChanged();
                            mFlag_load = false;
                        } else {
                            toEvaluate_isRequest = false;
                            toEvaluateList = baseBean.getData();
                            toEvaluateAdapter.setList(toEvaluateList);
                            if (toEvaluateList.size()==0){
                                toEvaluate_order_empty.setVisibility(View.VISIBLE);
                                lv_toEvaluate.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "4":
                        //退货
                        if (mFlag_load) {
                            refundListList.addAll(baseBean.getData());
                            orefundAdapter.notifyDataSetChanged();
                            mFlag_load = false;
                        } else {
                            refund_isRequest = false;
                            refundListList = baseBean.getData();
                            orefundAdapter.setList(refundListList);
                            if (refundListList.size()==0){
                                refund_order_empty.setVisibility(View.VISIBLE);
                                lv_refundList.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }, type, swipeRefreshLayout, isNeed));
    }

    /**
     * 全部订单刷新
     */
    private void setAllOrderRefresh() {

        refresh_allOrder.setFooterView(this, lv_allOrder);
        orderAdapter = new OrderAdapter(this, orderBeanArrayList, customListener);
        lv_allOrder.setAdapter(orderAdapter);
        checkSDK(refresh_allOrder);
        refresh_allOrder.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Passing "0" as the state makes getOnload take the all-orders branch, which sends
                // no state parameter.
                getOnload("0", orderBeanArrayList, refresh_allOrder, "0");

            }
        });
        refresh_allOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isNeed false for a pull-to-refresh, while reloads after a broadcast, a delete or
                // a confirm pass true.
                getRefresh("0", refresh_allOrder, false);

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base class tears down, matching the registration made in
        // onCreate.
        unregisterReceiver(commentBrodcast);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Unregisters and re-registers the Comment receiver on each resume. The first call
        // succeeds only because onCreate has already registered it, and the receiver stays
        // registered while the activity is paused.
        unregisterReceiver(commentBrodcast);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Comment");
        registerReceiver(commentBrodcast, intentFilter);
        super.onResume();

    }

    /**
     * 待支付刷新
     */
    private void setUnPayRefresh() {
        refresh_unPay.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getOnload("UNPAY", unPayList, refresh_unPay, "1");

            }
        });
        refresh_unPay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRefresh("UNPAY", refresh_unPay, false);

            }
        });
        refresh_unPay.setFooterView(this, lv_unPay);
        unpayAdapter = new OrderAdapter(this, unPayList, customListener);
        lv_unPay.setAdapter(unpayAdapter);
        checkSDK(refresh_unPay);
    }

    /**
     * 待使用刷新
     */
    private void setunConsumptionRefresh() {
        refresh_unConsumption.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getOnload("UNUSE", unConsumptionList, refresh_unConsumption, "2");

            }
        });
        refresh_unConsumption.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRefresh("UNUSE", refresh_unConsumption, false);

            }
        });
        refresh_unConsumption.setFooterView(this, lv_unConsumption);
        unuserAdapter = new OrderAdapter(this, unConsumptionList, customListener);
        lv_unConsumption.setAdapter(unuserAdapter);
        checkSDK(refresh_unConsumption);
    }

    /**
     * 待评论刷新
     */
    private void setToEvaluateRefresh() {
        refresh_toEvaluate.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getOnload("UNREVIEW", toEvaluateList, refresh_toEvaluate, "3");

            }
        });
        refresh_toEvaluate.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRefresh("UNREVIEW", refresh_toEvaluate, false);

            }
        });
        refresh_toEvaluate.setFooterView(this, lv_toEvaluate);
        toEvaluateAdapter = new OrderAdapter(this, toEvaluateList, customListener);
        lv_toEvaluate.setAdapter(toEvaluateAdapter);
        checkSDK(refresh_toEvaluate);
    }

    /**
     * 退款刷新
     */
    private void setRefundListRefresh() {
        refresh_refundList.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getOnload("REFUND", refundListList, refresh_refundList, "4");

            }
        });
        refresh_refundList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRefresh("REFUND", refresh_refundList,false);

            }
        });
        refresh_refundList.setFooterView(this, lv_refundList);
        orefundAdapter = new OrderAdapter(this, refundListList, customListener);
        lv_refundList.setAdapter(orefundAdapter);
        checkSDK(refresh_refundList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_allOrder:
                checkIsEditor(0);
                break;
            case R.id.tv_unPay:
                checkIsEditor(1);
                break;
            case R.id.tv_unConsumption:
                checkIsEditor(2);
                break;
            case R.id.tv_toEvaluate:
                checkIsEditor(3);
                break;
            case R.id.tv_refundList:
                checkIsEditor(4);
                break;
            case R.id.ll_head_rightmenu:
                editorClick();
                break;
            case R.id.tv_del:
                //删除订单
                String ids = "";
                int index = -1;
                int count = 0;
                switch (vPager.getCurrentItem()) {
                    case 0:
                        for (int i = 0; i < orderBeanArrayList.size(); i++) {
                            if (orderBeanArrayList.get(i).isSelected()) {
                                ids += orderBeanArrayList.get(i).getId() + ",";
                                count++;
                            }
                        }
                        index = 0;
                        break;
                    case 1:
                        for (int i = 0; i < unPayList.size(); i++) {
                            if (unPayList.get(i).isSelected()) {
                                ids += unPayList.get(i).getId() + ",";
                                count++;
                            }
                        }
                        index = 1;
                        break;
                    case 2:
                        for (int i = 0; i < unConsumptionList.size(); i++) {
                            if (unConsumptionList.get(i).isSelected()) {
                                ids += unConsumptionList.get(i).getId() + ",";
                                count++;
                            }
                        }
                        index = 2;
                        break;
                    case 3:
                        for (int i = 0; i < toEvaluateList.size(); i++) {
                            if (toEvaluateList.get(i).isSelected()) {
                                ids += toEvaluateList.get(i).getId() + ",";
                                count++;
                            }
                        }
                        index = 3;
                        break;
                    case 4:
                        for (int i = 0; i < refundListList.size(); i++) {
                            if (refundListList.get(i).isSelected()) {
                                ids += refundListList.get(i).getId() + ",";
                                count++;
                            }
                        }
                        index = 4;
                        break;
                }
                // Empty ids means nothing on the current page is ticked, so only a toast is shown
                // and no request is sent.
                if (TextUtils.isEmpty(ids)) {
                    showToastShort("请选择要删除的订单");
                } else {
                    // Copied into final locals so that the dialog callback can use them.
                    final String id = ids;
                    final int finalIndex = index;
                    // The dialog can't be dismissed by back or an outside tap, so the user must
                    // choose confirm or cancel; only confirm calls delOrder.
                    new MaterialDialog.Builder(this).autoDismiss(true).title(getResString(R.string.tip)).content("确认删除" + count + "个订单?").cancelable(false)
                            .negativeText(getResString(R.string.cancel)).positiveText(getResString(R.string.confirm)).progressIndeterminateStyle(false)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    delOrder(id, finalIndex);
                                    super.onPositive(dialog);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Forwards only positions 0 to 4 to changeTextColor; any other value leaves the label colours
     * unchanged.
     */
    private void switchTextView(int position) {
        switch (position) {
            case 0:
                changeTextColor(position);
                break;
            case 1:
                changeTextColor(position);
                break;
            case 2:
                changeTextColor(position);
                break;
            case 3:
                changeTextColor(position);
                break;
            case 4:
                changeTextColor(position);
                break;
        }
    }

    /**
     * Colours the label at index with t088c8c and every other label with t808080; with textViews
     * empty it changes nothing.
     */
    private void changeTextColor(int index) {
        for (int i = 0; i < textViews.size(); i++) {
            if (i == index) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.t088c8c));
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.t808080));
            }
        }
    }

    /**
     * One receiver instance is created with the activity, so the same object is registered and
     * unregistered each time.
     */
    private CommentBrodcast commentBrodcast = new CommentBrodcast();
    /**
     * Last "comment" value received by the broadcast receiver.
     */
    String Refresh = "0";

    /**
     * Reloads the page named by the broadcast's "comment" extra, which must be present and uses
     * the same keys "0" to "4" as GetALlOrder. Key "3" reloads both the to-review page and all
     * orders, and shows a toast that includes the "score" extra; an unknown key does nothing.
     */
    class CommentBrodcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Refresh = intent.getStringExtra("comment");
            switch (Refresh) {
                case "0":
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("token", getToken());
                    GetALlOrder(maps, refresh_allOrder, "0", true);
                    break;
                case "1":
                    HashMap<String, String> maps2 = new HashMap<>();
                    maps2.put("token", getToken());
                    maps2.put("state", "UNPAY");
                    GetALlOrder(maps2, refresh_unPay, "1", true);
                    break;
                case "2":
                    HashMap<String, String> maps3 = new HashMap<>();
                    maps3.put("token", getToken());
                    maps3.put("state", "UNUSE");
                    GetALlOrder(maps3, refresh_unConsumption, "2",
                            true);
                    break;
                case "3":

                    HashMap<String, String> maps4 = new HashMap<>();
                    maps4.put("token", getToken());
                    maps4.put("state", "UNREVIEW");
                    GetALlOrder(maps4, refresh_toEvaluate, "3", true);
                    HashMap<String, String> maps5 = new HashMap<>();
                    maps5.put("token", getToken());
                    GetALlOrder(maps5, refresh_allOrder, "0", true);
                    showToastShort("评价成功,积分+" + intent.getStringExtra("score"));
                    break;
                case "4":
                    HashMap<String, String> maps6 = new HashMap<>();
                    maps6.put("token", getToken());
                    maps6.put("state", "REFUND");
                    GetALlOrder(maps6, refresh_refundList, "4", true);
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换状态提示
     *
     * @param index 对应index
     */
    private void showEditorDialog(final int index) {
        new MaterialDialog.Builder(this).title(getResString(R.string.tip)).content("是否放弃当前编辑")
                .positiveText(getResString(R.string.confirm)).progressIndeterminateStyle(false)
                .negativeText(getResString(R.string.cancel)).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                actionBarView.tv_head_right.setText(getResString(R.string.editor));
                isEditor = false;
                tv_del.setVisibility(View.GONE);
                if (index != -1) {
                    vPager.setCurrentItem(index);
                    switchTextView(index);
                    vPager.setScanScroll(true);

                    orderAdapter.setVis(false);
                    unpayAdapter.setVis(false);
                    unuserAdapter.setVis(false);
                    toEvaluateAdapter.setVis(false);
                    orefundAdapter.setVis(false);
                } else {
                    finish();
                }
                super.onPositive(dialog);
            }
        }).show();
    }

    /**
     * 编辑点击事件
     */
    private void editorClick() {
        if (isEditor) {
            tv_del.setVisibility(View.GONE);
            actionBarView.tv_head_right.setText(getResString(R.string.editor));
            vPager.setScanScroll(true);
            isEditor = false;
            switch (vPager.getCurrentItem()) {
                case 0:
                    orderAdapter.setVis(false);
                    break;
                case 1:
                    unpayAdapter.setVis(false);
                    break;
                case 2:
                    unuserAdapter.setVis(false);
                    break;
                case 3:
                    toEvaluateAdapter.setVis(false);
                    break;
                case 4:
                    orefundAdapter.setVis(false);
                    break;
            }


        } else {
            tv_del.setVisibility(View.VISIBLE);
            isEditor = true;
            vPager.setScanScroll(false);
            actionBarView.tv_head_right.setText(getResString(R.string.cancel));

            switch (vPager.getCurrentItem()) {
                case 0:
                    orderAdapter.setVis(true);
                    break;
                case 1:
                    unpayAdapter.setVis(true);
                    break;
                case 2:
                    unuserAdapter.setVis(true);
                    break;
                case 3:
                    toEvaluateAdapter.setVis(true);
                    break;
                case 4:
                    orefundAdapter.setVis(true);
                    break;
            }
        }
    }

    /**
     * Requests the next batch for a page, using the last loaded order as the "lastid" cursor. An
     * empty list returns at once and leaves mFlag_load unset. The cursor comes from id for
     * all-orders, unpaid and to-review, from pay_time for UNUSE and from retime for REFUND. For
     * example, 10 unused orders give lastId 9 and send the pay_time of the tenth.
     */
    public void getOnload(final String state, final List<OrderBean> list, final RefreshLayout swipeRefreshLayout, final String postion) {
        if (list.size() > 0) {
            // Set before the request so that the reply is appended instead of replacing the list.
            mFlag_load = true;
            lastId = list.size() - 1;
        } else {
            return;
        }
        // State "0" is the all-orders page, which is requested without a state parameter.
        if (state.equals("0")) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("token", getToken());
            maps.put("lastid", list.get(lastId).getId());
            GetALlOrder(maps, swipeRefreshLayout, postion,false);
        } else if (state.equals("UNUSE")) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("token", getToken());
            maps.put("state", state);
            maps.put("lastid", list.get(lastId).getPay_time());
            GetALlOrder(maps, swipeRefreshLayout, postion,false);
        } else if (state.equals("REFUND")) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("token", getToken());
            maps.put("state", state);
            maps.put("lastid", list.get(lastId).getRetime());
            GetALlOrder(maps, swipeRefreshLayout, postion,false);
        } else {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("token", getToken());
            maps.put("state", state);
            maps.put("lastid", list.get(lastId).getId());
            GetALlOrder(maps, swipeRefreshLayout, postion,false);
        }
    }

    /**
     * Maps a state name to its page key and reloads that page from its first batch, with no
     * lastid; the reply replaces the list as long as mFlag_load is false. An unknown state sends
     * nothing.
     */
    public void getRefresh(String state, final RefreshLayout swipeRefreshLayout, boolean isNeed) {
        switch (state) {
            case "0":
                HashMap<String, String> maps = new HashMap<>();
                maps.put("token", getToken());
                GetALlOrder(maps, swipeRefreshLayout, "0", isNeed);
                break;
            case "UNPAY":
                HashMap<String, String> maps2 = new HashMap<>();
                maps2.put("token", getToken());
                maps2.put("state", state);
                GetALlOrder(maps2, swipeRefreshLayout, "1", isNeed);
                break;
            case "UNUSE":
                HashMap<String, String> maps3 = new HashMap<>();
                maps3.put("token", getToken());
                maps3.put("state", state);
                GetALlOrder(maps3, swipeRefreshLayout, "2", isNeed);
                break;
            case "UNREVIEW":
                HashMap<String, String> maps4 = new HashMap<>();
                maps4.put("token", getToken());
                maps4.put("state", state);
                GetALlOrder(maps4, swipeRefreshLayout, "3", isNeed);
                break;
            case "REFUND":
                HashMap<String, String> maps5 = new HashMap<>();
                maps5.put("token", getToken());
                maps5.put("state", state);
                GetALlOrder(maps5, swipeRefreshLayout, "4", isNeed);
                break;
        }
    }

    /**
     * 回调
     */
    private CustomListener customListener = new CustomListener() {
        @Override
        public void onClick(View v, int position) {
            String id = "";
            switch (vPager.getCurrentItem()) {
                case 0:
                    id = orderBeanArrayList.get(position).getId();
                    break;
                case 1:
                    id = unPayList.get(position).getId();
                    break;
                case 3:
                    id = toEvaluateList.get(position).getId();
                    break;
                case 4:
                    id = refundListList.get(position).getId();
                    break;
            }
            confirmOrder(id);
        }
    };

    /**
     * A tab tap while editing goes through exitDelStatus, which ends edit mode and hides ticks on
     * all adapters before switching. Otherwise it re-enables paging, hides tv_del and switches to
     * the page.
     */
    private void checkIsEditor(int index) {
        if (isEditor) {
            exitDelStatus(index);
        } else {
            vPager.setScanScroll(true);
            tv_del.setVisibility(View.GONE);
            vPager.setCurrentItem(index);
            switchTextView(index);
        }
    }


    /**
     * Index of the last order in the list that getOnload is paging; it is stored as a field and
     * reused only within that call.
     */
    int lastId;

    /**
     * 确认订单 点击收货
     */
    private void confirmOrder(String id) {
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("order_id", id);
        // Unlike GetALlOrder, this builds a RequestParams body for a POST rather than a query
        // string.
        RequestParams params = encryption(map, "http://api.shop.example/member/orderConfirmReceipt", "POST");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/member/orderConfirmReceipt", params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean beanBaseBean = (BaseBean) object;
                if (beanBaseBean.getCode().equals("0")){
                    showToastShort("收货成功");
                    switch (vPager.getCurrentItem()) {
                        case 0:
                            getRefresh("0", refresh_allOrder,true);
                            break;
                        case 1:
                            getRefresh("UNPAY", refresh_unPay,true);
                            break;
                        case 3:
                            getRefresh("UNREVIEW", refresh_toEvaluate, true);
                            break;
                        case 4:
                            getRefresh("REFUND", refresh_refundList, true);
                            break;
                    }
                }

            }
        }, type, true));
    }

    /**
     * 删除订单
     *
     * @param ids   订单id组成字符串
     * @param index 当前页签
     */
    private void delOrder(String ids, final int index) {
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Drops the trailing comma. ids is never empty here because onClick calls this only with a
        // non-empty string; for example, "12,15," becomes "12,15".
        String s = ids.substring(0, ids.length() - 1);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("id", s);
        RequestParams params = encryption(map, "http://api.shop.example/member/delOrder", "POST");

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/member/delOrder", params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean baseBean = (BaseBean) object;
                //退出编辑模式
                exitDelStatus(index);
                if (baseBean.getCode().equals("0")) {
                    showToastShort("删除成功");
                    switch (index) {
                        //全部
                        case 0:
                            HashMap<String, String> maps = new HashMap<>();
                            maps.put("token", getToken());
                            GetALlOrder(maps, refresh_allOrder, "0", true);
                            // Clearing empties the list the adapter holds, so notifyDataSetChanged
                            // shows an empty page until the next selection reloads it.
                            unPayList.clear();
                            unpayAdapter.notifyDataSetChanged();
                            unConsumptionList.clear();
                            unuserAdapter.notifyDataSetChanged();
                            toEvaluateList.clear();
                            toEvaluateAdapter.notifyDataSetChanged();
                            refundListList.clear();
                            orefundAdapter.notifyDataSetChanged();
                            break;
                        //待支付
                        case 1:
                            HashMap<String, String> maps2 = new HashMap<>();
                            maps2.put("token", getToken());
                            maps2.put("state", "UNPAY");
                            GetALlOrder(maps2, refresh_unPay,"1", true);
                            orderBeanArrayList.clear();
                            orderAdapter.notifyDataSetChanged();
                            unConsumptionList.clear();
                            unuserAdapter.notifyDataSetChanged();
                            toEvaluateList.clear();
                            toEvaluateAdapter.notifyDataSetChanged();
                            refundListList.clear();
                            orefundAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            //待使用
                            HashMap<String, String> maps3 = new HashMap<>();
                            maps3.put("token", getToken());
                            maps3.put("state", "UNUSE");
                            GetALlOrder(maps3, refresh_unConsumption,"2",
                                    true);
                            orderBeanArrayList.clear();
                            orderAdapter.notifyDataSetChanged();
                            unPayList.clear();
                            unpayAdapter.notifyDataSetChanged();
                            toEvaluateList.clear();
                            toEvaluateAdapter.notifyDataSetChanged();
                            refundListList.clear();
                            orefundAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            //待评论
                            HashMap<String, String> maps4 = new HashMap<>();
                            maps4.put("token", getToken());
                            maps4.put("state", "UNREVIEW");
                            GetALlOrder(maps4, refresh_toEvaluate, "3", true);
                            orderBeanArrayList.clear();
                            orderAdapter.notifyDataSetChanged();
                            unPayList.clear();
                            unpayAdapter.notifyDataSetChanged();
                            unConsumptionList.clear();
                            unuserAdapter.notifyDataSetChanged();
                            refundListList.clear();
                            orefundAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            //退款
                            HashMap<String, String> maps5 = new HashMap<>();
                            maps5.put("token", getToken());
                            maps5.put("state", "REFUND");
                            GetALlOrder(maps5, refresh_refundList, "4", true);
                            orderBeanArrayList.clear();
                            orderAdapter.notifyDataSetChanged();
                            unPayList.clear();
                            unpayAdapter.notifyDataSetChanged();
                            unConsumptionList.clear();
                            unuserAdapter.notifyDataSetChanged();
                            toEvaluateList.clear();
                            toEvaluateAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        }, type));
    }

    /**
     * 退出编辑模式
     *
     * @param index 要切换到的页签
     */
    private void exitDelStatus(int index) {
        isEditor = false;
        tv_del.setVisibility(View.GONE);
        actionBarView.tv_head_right.setText(getResString(R.string.editor));
        vPager.setCurrentItem(index);
        switchTextView(index);
        vPager.setScanScroll(true);
        orderAdapter.setVis(false);
        unpayAdapter.setVis(false);
        unuserAdapter.setVis(false);
        toEvaluateAdapter.setVis(false);
        orefundAdapter.setVis(false);
    }
}
