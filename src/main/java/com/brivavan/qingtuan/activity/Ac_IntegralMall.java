/*
 * Shows a points-mall list of exchangeable items for the current city, with pull-to-refresh,
 * load-more paging and buttons for exchanging, daily sign-in, lucky draw, records and explanation
 * pages. onCreate wires the refresh layout and adapter, then issues the first list request. Both
 * list request methods append their results to the shared beans list, which the adapter displays.
 * Item clicks reach customListener, which checks the stored user score and confirms with a dialog
 * before posting an exchange. An exchange, a sign-in and a return to the screen each update the
 * stored UserBean and pass it to the adapter, so the shown score follows.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.IntegraMallAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.ExchangeBean;
import com.brivavan.qingtuan.entity.IntegraBean;
import com.brivavan.qingtuan.entity.IntegraMallBean;
import com.brivavan.qingtuan.entity.SimplifyUserBean;
import com.brivavan.qingtuan.entity.UserBean;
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

public class Ac_IntegralMall extends BaseActivity {
    @ViewInject (R.id.tv_integral)
    private IntegraMallAdapter integraMallAdapter;
    private UserBean userBean;
    @ViewInject (R.id.lay_refresh)
    private RefreshLayout lay_refresh;
    private CityBean cityBean;
    @ViewInject (R.id.tv_nodata)
    private TextView tv_nodata;
    @ViewInject (R.id.mlv_IntegraMall)
    private ListView mlv_IntegraMall;
    /**
     * Holds every item loaded so far, in server order. The load-more request reads its last
     * element's id, and the exchange handler indexes into it by adapter position.
     */
    private ArrayList<IntegraMallBean> beans = new ArrayList<>();
    protected MaterialDialog orderDialog;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.ac_integralmall);
        ViewUtils.inject (this);
        // The city is read once here, and its id is sent with every list request this screen
        // makes, including later refreshes and page loads.
        cityBean = getCurrentCity ();
        initActionBar ();
        userBean = getUserData ();
        actionBarView.setTitleText (getResString (R.string.integralmall));
        actionBarView.getLeftMenu ().setVisibility (View.VISIBLE);
        lay_refresh.setOnLoadListener (new RefreshLayout.OnLoadListener () {
            @Override
            public void onLoad () {
                // Paging needs the id of the last loaded item, so nothing is requested while the
                // list is empty. For example, with 10 items loaded, lastid is
                // beans.get(9).getId().
                if (beans.size () > 0) {
                    HashMap<String, String> map = new HashMap<> ();
                    map.put ("city_id", cityBean.getCity_id ());
                    map.put ("token", getToken ());
                    map.put ("lastid", beans.get (beans.size () - 1).getId ());
                    requestHttp (map);
                }
            }
        });
        lay_refresh.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh () {
                // Replaces the list instead of clearing it. The adapter still holds the old list
                // until the response callback calls setList with the new one.
                beans = new ArrayList<> ();
                HashMap<String, String> map = new HashMap<> ();
                map.put ("city_id", cityBean.getCity_id ());
                map.put ("token", getToken ());
                requestHttp (map);
            }
        });
        lay_refresh.setFooterView (this, mlv_IntegraMall);
        // customListener is a field initializer, so it is already assigned when the constructor
        // runs and is never null here.
        integraMallAdapter = new IntegraMallAdapter (this, userBean, beans, customListener);
        mlv_IntegraMall.setAdapter (integraMallAdapter);
        checkSDK (lay_refresh);
        HashMap<String, String> map = new HashMap<> ();
        map.put ("city_id", cityBean.getCity_id ());
        map.put ("token", getToken ());
        // The first load goes through requestHttp1 rather than requestHttp. It sends the same
        // request and differs only in the extra true argument passed to CustomCallBack.
        requestHttp1 (map);
    }

    /**
     * Fetches one page of mall items, for a refresh or a load-more depending on whether lastid is
     * in the map. The page is appended to beans.
     */
    public void requestHttp (HashMap<String, String> map) {
        HttpUtils httpUtils = new HttpUtils ();
        // A cache expiry of zero keeps a repeated GET from being answered with an earlier cached
        // response. Refresh and paging need this, because they repeat the same URL.
        httpUtils.configCurrentHttpCacheExpiry (0);
        final Type type = new TypeToken<BaseBean<ArrayList<IntegraMallBean>>>() {
        }.getType ();
        // encryptionString turns the map into the query string for this URL and method, and its
        // result is appended after the '?'.
        String params = encryptionString (map, "http://api.points.example/points/pointsTeamList?", "GET");
        httpUtils.send (HttpRequest.HttpMethod.GET, "http://api.points.example/points/pointsTeamList?" + params, new CustomCallBack (this, new CustomCallBackResult () {
            @Override
            public void customResult (Object object) {
                BaseBean<ArrayList<IntegraMallBean>> baseBeans = (BaseBean<ArrayList<IntegraMallBean>>) object;
                // A null or empty page shows the no-data text. This includes a load-more that
                // finds no further items, in which case the items already shown stay in the list
                // under that text.
                if (baseBeans.getData () != null && baseBeans.getData ().size () != 0) {
                    beans.addAll (baseBeans.getData ());
                    integraMallAdapter.setList (beans);
                    tv_nodata.setVisibility (View.GONE);
                } else {
                    tv_nodata.setVisibility (View.VISIBLE);
                }
            }
        }, type, lay_refresh));
    }

    public void requestHttp1 (HashMap<String, String> map) {
        HttpUtils httpUtils = new HttpUtils ();
        httpUtils.configCurrentHttpCacheExpiry (0);
        final Type type = new TypeToken<BaseBean<ArrayList<IntegraMallBean>>>() {
        }.getType ();
        String params = encryptionString (map, "http://api.points.example/points/pointsTeamList?", "GET");
        httpUtils.send (HttpRequest.HttpMethod.GET, "http://api.points.example/points/pointsTeamList?" + params, new CustomCallBack (this, new CustomCallBackResult () {
            @Override
            public void customResult (Object object) {
                BaseBean<ArrayList<IntegraMallBean>> baseBeans = (BaseBean<ArrayList<IntegraMallBean>>) object;
                if (baseBeans.getData () != null && baseBeans.getData ().size () != 0) {
                    beans.addAll (baseBeans.getData ());
                    integraMallAdapter.setList (beans);
                    tv_nodata.setVisibility (View.GONE);
                } else {
                    tv_nodata.setVisibility (View.VISIBLE);
                }
            }
        }, type, lay_refresh, true));
    }

    /**
     * Dispatches clicks from the adapter's views by view id. The position argument is used only by
     * the exchange button.
     */
    private CustomListener customListener = new CustomListener () {
        @Override
        public void onClick (View v, int position) {
            if (v.getId () == R.id.tv_exchange) {
                // Both scores are stored as strings. A value that is not a plain integer makes
                // parseInt throw NumberFormatException.
                int userScore = Integer.parseInt (getUserData ().getScore ());
                // The item is read at position - 3, so the adapter's position must run three ahead
                // of the index in beans. For example, position 5 reads beans.get(2).
                int orderScore = Integer.parseInt (beans.get (position - 3).getScore ());
                // An equal score is enough. With 100 points and an item costing 100, the
                // confirmation dialog opens. With 99 points, the insufficient-points toast shows
                // instead.
                if (orderScore <= userScore) {
                    showOrderDialog (getResString (R.string.yesorno) + beans.get (position - 3).getScore () + getResString (R.string.pointsFor)
                            + beans.get (position - 3).getName () + "?", beans.get (position - 3).getId ());
                } else {
                    showToastShort (getResString (R.string.integralInsufficient));
                }
            } else if (v.getId () == R.id.ll_luckdraw) {
                // The web pages need a login token, so without one only a short message is shown
                // and no activity starts.
                if (getToken () == null) {
                    showToastShort ("\u8bf7\u91cd\u65b0\u767b\u9646\u4e4b\u540e\u518d\u8bd5");
                } else {
                    Intent intent = new Intent ();
                    intent.setClass (Ac_IntegralMall.this, Ac_WebView.class);
                    // Both web entries pass the same type "23", and differ only in url and title.
                    intent.putExtra ("type", "23");
                    intent.putExtra ("url", "http://api.points.example/points/pointsLuckDraw?");
                    intent.putExtra ("title", getResString (R.string.luckdraw));
                    Ac_IntegralMall.this.startActivity (intent);
                }
            } else if (v.getId () == R.id.ll_exchangeRecord) {
                openActivity (Ac_PointsFor.class);
            } else if (v.getId () == R.id.ll_integraldetail) {
                openActivity (Ac_Integral_Detail.class);
            } else if (v.getId () == R.id.ll_explain) {
                if (getToken () == null) {
                    showToastShort ("\u8bf7\u91cd\u65b0\u767b\u9646\u4e4b\u540e\u518d\u8bd5");
                } else {
                    Intent intent = new Intent ();
                    intent.setClass (Ac_IntegralMall.this, Ac_WebView.class);
                    intent.putExtra ("type", "23");
                    intent.putExtra ("url", "http://api.points.example/points/pointsDescription?");
                    intent.putExtra ("title", getResString (R.string.explain));
                    Ac_IntegralMall.this.startActivity (intent);
                }
            } else if (v.getId () == R.id.tv_clickgetSign) {
                // Calls the no-argument overload, which is the daily sign-in request, not the list
                // request.
                requestHttp ();
            }
        }
    };

    /**
     * Exchanges one unit of the given item. On success, it also deducts the cost from the stored
     * user.
     */
    public void pointsTeamExchange (final String id) {
        Type type = new TypeToken<BaseBean<ExchangeBean>>() {
        }.getType ();
        HashMap<String, String> maps = new HashMap<> ();
        maps.put ("points_team_id", id);
        maps.put ("num", "1");
        maps.put ("plat", "android");
        maps.put ("token", getToken ());
        String url = "http://api.points.example/points/pointsTeamExchange";
        RequestParams params = encryption (maps, url, "POST");
        HttpUtils httpUtils = new HttpUtils ();
        httpUtils.configCurrentHttpCacheExpiry (0);
        httpUtils.send (HttpRequest.HttpMethod.POST, url, params, new CustomCallBack (this, new CustomCallBackResult () {
            @Override
            public void customResult (Object object) {
                BaseBean<ExchangeBean> baseBean = (BaseBean<ExchangeBean>) object;
                // A code of "0" means success. Any other code shows the server's message and
                // leaves the stored score unchanged.
                if (baseBean.getCode ().equals ("0")) {
                    Intent intent = new Intent ();
                    intent.setAction ("data_update");
                    // Setting the package limits the data_update broadcast to receivers inside
                    // this app.
                    intent.setPackage ("com.brivavan.qingtuan");
                    sendBroadcast (intent);
                    UserBean userBean = getUserData ();
                    int userScore = Integer.parseInt (userBean.getScore ());
                    int thisScore = Integer.parseInt (baseBean.getData ().getScore ());
                    // The new score is computed on the device from the response's score. For
                    // example, 500 points with a returned score of 120 stores "380".
                    userBean.setScore ((userScore - thisScore) + "");
                    setUserData (userBean);
                    integraMallAdapter.setData (userBean);
                    Intent intent3 = new Intent ();
                    intent3.setPackage ("com.brivavan.qingtuan");
                    intent3.setClass (Ac_IntegralMall.this, Ac_ExchangeSuccess.class);
                    Bundle bundle = new Bundle ();
                    // The ExchangeBean is passed as a Serializable extra, so it must stay
                    // serializable for this to work.
                    bundle.putSerializable ("data", baseBean.getData ());
                    intent3.putExtras (bundle);
                    startActivity (intent3);
                } else {
                    showToastLong (baseBean.getMsg ());
                }
            }
        }, type));
    }

    protected void showOrderDialog (String str, final String id) {
        // A new dialog is built only when none is showing, so repeated taps on exchange buttons do
        // not stack dialogs.
        if (orderDialog == null || !orderDialog.isShowing ()) {
            orderDialog = new MaterialDialog.Builder (this).title (getResString (R.string.app_tip))
                    .content (str).positiveText (getResString (R.string.renren_sdk_submit))
                    .progressIndeterminateStyle (false).negativeText (getResString (R.string.cancel))
                    .callback (new MaterialDialog.ButtonCallback () {
                        @Override
                        public void onNegative (MaterialDialog dialog) {
                            orderDialog.dismiss ();
                            super.onNegative (dialog);
                        }

                        @Override
                        public void onPositive (MaterialDialog dialog) {
                            // The exchange request is sent before the dialog closes. Its result
                            // arrives later in pointsTeamExchange's callback.
                            pointsTeamExchange (id);
                            orderDialog.dismiss ();
                            super.onPositive (dialog);
                        }
                    }).show ();
        }
    }

    /**
     * Performs the daily sign-in with only the token. The response carries the user's updated
     * score.
     */
    private void requestHttp () {
        final Type type = new TypeToken<BaseBean<IntegraBean>>() {
        }.getType ();
        HttpUtils httpUtils = new HttpUtils ();
        httpUtils.configCurrentHttpCacheExpiry (0);
        HashMap<String, String> maps = new HashMap<> ();
        maps.put ("token", getToken ());
        String params = encryptionString (maps, "http://api.points.example/member/putdaysign", "GET");
        httpUtils.send (HttpRequest.HttpMethod.GET, "http://api.points.example/member/putdaysign?" + params, new CustomCallBack (this, new CustomCallBackResult () {
            @Override
            public void customResult (Object object) {
                BaseBean<IntegraBean> baseBean = (BaseBean<IntegraBean>) object;
                Intent intent = new Intent ();
                intent.setAction ("data_update");
                intent.setPackage ("com.brivavan.qingtuan");
                sendBroadcast (intent);
                UserBean userBean = getUserData ();
                // Unlike an exchange, the score here is replaced with the server's value instead
                // of being adjusted locally. The response data is used without a null check.
                userBean.setScore (baseBean.getData ().getScore ());
                setUserData (userBean);
                integraMallAdapter.setData (userBean);
                showToastShort (getResources ().getString (R.string.Sign));
            }
        }, type));
    }

    @Override
    protected void onRestart () {
        // Reloads the user's profile each time the activity comes back from the stopped state, for
        // example after returning from the exchange success or web screens.
        requestUserInfo ();
        super.onRestart ();
    }

    /**
     * Copies the server's username, avatar, mobile, money and score into the stored UserBean.
     * Other stored fields are kept as they are.
     */
    private void requestUserInfo () {
        HttpUtils httpUtils = new HttpUtils ();
        Type type = new TypeToken<BaseBean<SimplifyUserBean>>() {
        }.getType ();
        HashMap<String, String> map = new HashMap<> ();
        map.put ("token", getToken ());
        map.put ("common_field", "Y");
        RequestParams params = encryption (map, "http://api.points.example/member/getuserinfo?", "POST");
        httpUtils.send (HttpRequest.HttpMethod.POST, "http://api.points.example/member/getuserinfo?", params, new CustomCallBack (this, new CustomCallBackResult () {
            @Override
            public void customResult (Object object) {
                BaseBean<SimplifyUserBean> beanBaseBean = (BaseBean<SimplifyUserBean>) object;
                SimplifyUserBean simplifyUserBean = beanBaseBean.getData ();
                // The local user is re-read from storage before the five fields are overwritten,
                // so any changes saved elsewhere are preserved.
                userBean = getUserData ();
                userBean.setUsername (simplifyUserBean.getUsername ());
                userBean.setAvatar (simplifyUserBean.getAvatar ());
                userBean.setMobile (simplifyUserBean.getMobile ());
                userBean.setMoney (simplifyUserBean.getMoney ());
                userBean.setScore (simplifyUserBean.getScore ());
                setUserData (userBean);
                // The user is read back after saving, so the adapter gets the stored copy instead
                // of the instance that was just edited.
                userBean = getUserData ();
                integraMallAdapter.setData (userBean);
            }
        }, type));
    }
}
