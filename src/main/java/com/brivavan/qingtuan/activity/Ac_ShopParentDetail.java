/*
 * Shows a partner merchant's detail page for the partner id passed in the launching Intent.
 * onCreate binds three list adapters to empty backing lists and then fires four independent GET
 * requests: merchant details, comments, the merchant's other group deals, and nearby deals. Each
 * callback fills only its own list and views, so the order in which responses arrive does not
 * matter. The comment and group lists show at most four items. Taps open a group deal, the map,
 * the dialer, the full comment list or the image viewer. The map, dialer and full-comment actions
 * all read the shared parentBean, which only the detail request sets.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.AcCommentListAdapter;
import com.brivavan.qingtuan.adapter.OtherGroupAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.BranchListBean;
import com.brivavan.qingtuan.entity.CommentBean;
import com.brivavan.qingtuan.entity.CommentListBean;
import com.brivavan.qingtuan.entity.OtherPartnerBean;
import com.brivavan.qingtuan.entity.ParentBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomCallBackResultFailed;
import com.brivavan.qingtuan.listener.CustomItemClickListener;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合作商家
 */
public class Ac_ShopParentDetail extends BaseActivity implements View.OnClickListener{
    /**
     * Made visible only when the detail request returns a non-null ParentBean.
     */
    @ViewInject(R.id.sl_all)
    private ScrollView sl_all;

    @ViewInject(R.id.iv_image)
    private ImageView iv_image;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rb)
    private RatingBar rb;
    @ViewInject(R.id.tv_comment)
    private TextView tv_comment;
    @ViewInject(R.id.ll_address)
    private LinearLayout ll_address;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.ll_phone)
    private LinearLayout ll_phone;
    @ViewInject(R.id.mlv_Group)
    private MyListView mlv_Group;
    @ViewInject(R.id.mlv_OtherGroup)
    private MyListView mlv_OtherGroup;
    @ViewInject(R.id.mlv_Comment)
    private MyListView mlv_Comment;

    @ViewInject(R.id.ll_showComment)
    private LinearLayout ll_showComment;
    @ViewInject(R.id.tv_showCommentNum)
    private TextView tv_showCommentNum;
    @ViewInject(R.id.ll_showGroup)
    private LinearLayout ll_showGroup;
    @ViewInject(R.id.tv_showGroupNum)
    private TextView tv_showGroupNum;

    @ViewInject(R.id.ll_other)
    private LinearLayout ll_other;
    @ViewInject(R.id.ll_comment)
    private LinearLayout ll_comment;

    /**
     * Holds every comment received; the adapter may be given only its first four entries.
     */
    private ArrayList<CommentBean> commentBeans = new ArrayList<>();
    /**
     * Full list of this merchant's other group deals; kept whole so tapping ll_showGroup can
     * restore items hidden by the four-item cap.
     */
    private ArrayList<OtherPartnerBean> merchantGroups = new ArrayList<>();
    /**
     * Nearby group deals from requestPartner, shown in full with no cap.
     */
    private ArrayList<OtherPartnerBean> otherGroups = new ArrayList<>();
    private OtherGroupAdapter merchantGroupAdapter;
    private OtherGroupAdapter otherGroupAdapter;
    private AcCommentListAdapter commentAdapter;
    /**
     * Set by requestHttp's callback; onClick reads it for the address, phone and show-all-comments
     * actions.
     */
    private ParentBean parentBean;
    /**
     * Partner id from the "id" extra; sent as partnerId or partner_id in every request on this
     * page.
     */
    private String id;
    /**
     * Starts as the launching Intent, then is overwritten by the item-click and onClick handlers
     * that build new Intents.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopparent_detail);
        ViewUtils.inject(this);
        initActionBar();
        intent = getIntent();
        id = intent.getStringExtra("id");
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.businessmandetail));

        // Each adapter is bound to its backing list before any request runs, so the callbacks only
        // need to call setList.
        merchantGroupAdapter = new OtherGroupAdapter(this,merchantGroups);
        mlv_Group.setAdapter(merchantGroupAdapter);

        mlv_Group.setFocusable(false);
        mlv_Comment.setFocusable(false);
        mlv_OtherGroup.setFocusable(false);
        otherGroupAdapter = new OtherGroupAdapter(this,otherGroups);
        mlv_OtherGroup.setAdapter(otherGroupAdapter);

        commentAdapter = new AcCommentListAdapter(this,commentBeans,0,customItemClickListener);
        mlv_Comment.setAdapter(commentAdapter);

        // position indexes merchantGroups directly; this works because the adapter only ever shows
        // a prefix of that list.
        mlv_Group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(Ac_ShopParentDetail.this, Ac_GroupBuyDetail.class);
                intent.putExtra("id",merchantGroups.get(position).getId());
                startActivity(intent);
            }
        });
        mlv_OtherGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(Ac_ShopParentDetail.this, Ac_GroupBuyDetail.class);
                intent.putExtra("id",otherGroups.get(position).getId());
                startActivity(intent);
            }
        });
        ll_showGroup.setOnClickListener(this);
        ll_showComment.setOnClickListener(this);
        // The four requests are sent back to back without waiting on each other.
        requestHttp();
        CommentrequestHttp();
        requestSamePartner();
        requestPartner();
    }

    /**
     * Fetches the merchant's details; the TypeToken lets the callback cast the parsed result to
     * BaseBean<ParentBean>.
     */
    private void requestHttp(){
        Type type = new TypeToken<BaseBean<ParentBean>>(){}.getType();
        HashMap<String,String> map = new HashMap<>();
        map.put("partnerId",id);
        // encryptionString turns the parameter map, base URL and method into the query string
        // appended after the '?'.
        String param = encryptionString(map,"http://api.shop-deals.example/team/partnerDetail?","GET");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop-deals.example/team/partnerDetail?" + param, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<ParentBean> baseBean = (BaseBean<ParentBean>) object;
                parentBean = baseBean.getData();
                if (parentBean!=null){
                    //加载数据数据
                    sl_all.setVisibility(View.VISIBLE);
                    // The image is loaded only for a non-empty URL; otherwise iv_image keeps
                    // whatever the layout gives it.
                    if (!TextUtils.isEmpty(parentBean.getImages())){
                        YoungBuyApplication.imageLoader.displayImage(parentBean.getImages(), iv_image);
                    }
                    tv_title.setText(parentBean.getPart_title());
                    tv_address.setText(parentBean.getAddress());
                    // The address and phone handlers are registered only here, after parentBean is
                    // non-null, so taps on those rows cannot happen before the details load.
                    ll_address.setOnClickListener(Ac_ShopParentDetail.this);
                    ll_phone.setOnClickListener(Ac_ShopParentDetail.this);
                }
            }
        },type));
    }

    /**
     * Loads comments to fill the rating summary and up to four comment rows. Cache expiry 0 makes
     * each call go to the server instead of the HTTP cache.
     */
    private void CommentrequestHttp(){
        Type type = new TypeToken<BaseBean<CommentListBean>>(){}.getType();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        HashMap<String,String> map = new HashMap<>();
        map.put("partner_id",id);
        String param = encryptionString(map, "http://api.shop-deals.example/team/getPartnerCommentList?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop-deals.example/team/getPartnerCommentList?" + param, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<CommentListBean> commentListBeanBaseBean = (BaseBean<CommentListBean>) object;
                List<CommentBean> beans = commentListBeanBaseBean.getData().getList();
                // The average rating arrives as a string and is parsed for the RatingBar;
                // Float.parseFloat throws if it is null or not numeric. The same string is also
                // shown as text.
                rb.setRating(Float.parseFloat(commentListBeanBaseBean.getData().getAvgNum()));
                tv_comment.setText(commentListBeanBaseBean.getData().getAvgNum());
                // userCount is shown next to the show-all-comments entry.
                tv_showCommentNum.setText(commentListBeanBaseBean.getData().getUserCount() + "");
                if (beans!=null){

                    commentBeans.addAll(beans);
                    // With more than four comments only the first four are shown. For example, 7
                    // comments give the adapter items 0–3, and ll_comment's visibility is left as
                    // it is in this branch.
                    if (commentBeans.size()>4){
                        commentAdapter.setList(subCommentList(commentBeans));
                    }else {
                        // The comment section is hidden only when the server returned an empty
                        // list.
                        if (commentBeans.size() ==0){
                            ll_comment.setVisibility(View.GONE);
                        }else {
                            ll_comment.setVisibility(View.VISIBLE);
                        }
                        commentAdapter.setList(commentBeans);
                    }
                }
            }
        },type));
    }

    /**
     * Loads the merchant's other group deals. On failure the progress dialog is closed.
     */
    private void requestSamePartner() {
        HttpUtils httpUtils = new HttpUtils();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("partnerId", id);
        String param = encryptionString(map, "http://api.shop-deals.example/team/samePartnerOtherTeam?", "GET");
        Type type = new TypeToken<BaseBean<ArrayList<OtherPartnerBean>>>() {
        }.getType();
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop-deals.example/team/samePartnerOtherTeam?" + param, new CustomCallBack(this, new CustomCallBackResultFailed() {
            @Override
            public void onFailed() {
                closeProgressDialog();
            }

            @Override
            public void customResult(Object object) {
                BaseBean<ArrayList<OtherPartnerBean>> basebean = (BaseBean<ArrayList<OtherPartnerBean>>) object;
                ArrayList<OtherPartnerBean> beans = basebean.getData();
                if (beans !=null){
                    merchantGroups.addAll(beans);
                    // For example, 6 deals set the label to "2", show items 0–3 through a subList
                    // view, and reveal ll_showGroup so a tap can show all six.
                    if (merchantGroups.size()>4){
                        tv_showGroupNum.setText(merchantGroups.size()-4+"");
                        ll_showGroup.setVisibility(View.VISIBLE);
                        merchantGroupAdapter.setList(merchantGroups.subList(0,4));
                    }else {
                        ll_showGroup.setVisibility(View.GONE);
                        merchantGroupAdapter.setList(merchantGroups);
                    }

                }
            }
        }, type, false));
    }

    /**
     * Loads nearby deals. It sends nothing when the id is empty, and adds the user's token only
     * when there is one.
     */
    private void requestPartner(){
        if (!TextUtils.isEmpty(id)){
            Type type = new TypeToken<BaseBean<ArrayList<OtherPartnerBean>>>(){}.getType();
            HashMap<String,String> map = new HashMap<>();
            map.put("partnerId",id);
            if (!TextUtils.isEmpty(getToken())){
                map.put("token",getToken());
            }
            String param = encryptionString(map,"http://api.shop-deals.example/team/partnerNearTeam?","GET");
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(0);
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop-deals.example/team/partnerNearTeam?" + param, new CustomCallBack(this, new CustomCallBackResultFailed() {
                @Override
                public void onFailed() {
                    closeProgressDialog();
                }

                @Override
                public void customResult(Object object) {
                    BaseBean<ArrayList<OtherPartnerBean>> baseBean = (BaseBean<ArrayList<OtherPartnerBean>>) object;
                    ArrayList<OtherPartnerBean> beans = baseBean.getData();
                    if (beans!=null){
                        otherGroups.addAll(beans);
                        // The nearby-deals section is hidden when the returned list is empty and
                        // shown otherwise.
                        if (otherGroups.size()==0){
                            ll_other.setVisibility(View.GONE);
                        }else {
                            ll_other.setVisibility(View.VISIBLE);
                        }
                        otherGroupAdapter.setList(otherGroups);
                    }
                }
            },type,false));
        }
    }

    /**
     * Copies exactly the first four comments. The caller only uses it when the list holds more
     * than four, so indexes 0–3 exist.
     */
    public ArrayList<CommentBean> subCommentList(ArrayList<CommentBean> list){
        ArrayList<CommentBean> commentBeans = new ArrayList<>();
        commentBeans.add(list.get(0));
        commentBeans.add(list.get(1));
        commentBeans.add(list.get(2));
        commentBeans.add(list.get(3));
            return commentBeans;
    }

    /**
     * lvPosition selects the comment, which is passed serialized as "data". position is passed as
     * the string extra "index" to Ac_Image.
     */
    private CustomItemClickListener customItemClickListener = new CustomItemClickListener() {
        @Override
        public void onClick(View v, int position, int lvPosition) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data",(Serializable) commentBeans.get(lvPosition));
            intent.putExtra("index",position+"");
            intent.putExtras(bundle);
            openActivityIntent(Ac_Image.class, intent);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_address:
                intent = new Intent();
                // Packs the merchant's coordinates, title and address into a one-element
                // BranchListBean list, because the map screen reads a list under "data".
                ArrayList<BranchListBean> branchList = new ArrayList<BranchListBean>();
                BranchListBean bl = new BranchListBean();
                bl.setLat(parentBean.getLat());
                bl.setLng(parentBean.getLng());
                bl.setPart_title(parentBean.getPart_title());
                bl.setAddress(parentBean.getAddress());
                branchList.add(bl);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",branchList);
                intent.putExtras(bundle);
                openActivityIntent(Ac_BaiDuMap.class,intent);
                break;
            case R.id.ll_phone:
                Intent phoneIntent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The mobile number is preferred over the landline.
                phoneIntent.setAction("android.intent.action.DIAL");
                if (!TextUtils.isEmpty(parentBean.getMobile())){
                    phoneIntent.setData(Uri.parse("tel:" + parentBean.getMobile()));
                }else if (!TextUtils.isEmpty(parentBean.getPhone())){
                    phoneIntent.setData(Uri.parse("tel:"+parentBean.getPhone()));
                }else {
                    showToastLong("商家未预留号码");
                }
                startActivity(phoneIntent);
                break;
            // Swaps the capped subList for the full list and hides the expander, so it works only
            // once per load.
            case R.id.ll_showGroup:
                merchantGroupAdapter.setList(merchantGroups);
                ll_showGroup.setVisibility(View.GONE);
                break;
            case R.id.ll_showComment:
                // The full list is keyed by the partner_id from the loaded details, not by the id
                // extra.
                intent = new Intent(Ac_ShopParentDetail.this,Ac_ShowAllComment.class);
                intent.putExtra("partner_id",parentBean.getPartner_id());
                startActivity(intent);
                break;
        }
    }

}
