/*
 * Sells VIP products. It asks PayInterface for the product list, receives it back as a
 * List<ProductVO> on the EventBus, shows it in a grid, and pays for the checked product by WeChat
 * or Alipay. A successful PayEvent carrying an order number starts getOrderStatus, which polls
 * that order on a network thread and answers with a PayResultEvent. payResultEvent then shows a
 * dialog that can't be dismissed without its button, which sets RESULT_OK and finishes. onDestroy
 * clears shouldLoading and unregisters, so polling ends when the screen closes.
 */
package com.nornenix.book.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.adapters.ProductAdapter;
import com.nornenix.book.utils.rxjava.NetUtil;
import com.xxoo.net.net.AppExecutors;
import com.xxoo.net.net.BaseDto;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.DataResponse;
import com.xxoo.net.net.HttpUtils;
import com.xxoo.net.net.InterfaceManager.PayInterface;
import com.xxoo.net.net.PayDao;
import com.xxoo.net.net.common.CommonApiService;
import com.xxoo.net.net.common.dto.OrderStatusDto;
import com.xxoo.net.net.common.vo.LoginVO;
import com.xxoo.net.net.common.vo.OrderVO;
import com.xxoo.net.net.common.vo.ProductVO;
import com.xxoo.net.net.common.vo.UserFeatureVO;
import com.xxoo.net.net.constants.PayTypeEnum;
import com.xxoo.net.net.event.PayEvent;
import com.xxoo.net.net.event.PayResultEvent;
import com.xxoo.net.net.util.PublicUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity {
    @BindView(R.id.mRecyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.btnAlipay)
    protected Button btnAlipay;
    @BindView(R.id.btnWxPay)
    protected Button btnWxPay;
    @BindView(R.id.llReturn)
    protected LinearLayout llReturn;


    private ProductAdapter productAdapter;
    /**
     * Starts false. getOrderStatus sets it to true, and the polling loop keeps running only while
     * it stays true.
     */
    private AtomicBoolean shouldLoading = new AtomicBoolean(false);

    @Override
    protected void initExtra() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering comes before getRootVipList, so the product list event that answers the
        // request is not missed.
        EventBus.getDefault().register(this);
        // Must run before any list arrives, because VipBus uses productAdapter without a null
        // check.
        initRecyclerView();
        getRootVipList();
    }

    @Override
    protected void initListener() {
        //关闭支付宝
        boolean disableAlipay = CacheUtils.getLoginData().getConfigBoolean("disableAlipay", false);
        //未配置微信
        boolean wxAppId = TextUtils.isEmpty(CacheUtils.getLoginData().getConfig("wxappId", ""));
        // Both buttons start hidden, and each is then shown only when its own condition holds.
        btnAlipay.setVisibility(View.GONE);
        btnWxPay.setVisibility(View.GONE);
        //如果支付宝支付开启
        if (!disableAlipay) {
            btnAlipay.setVisibility(View.VISIBLE);
        }
        // 微信已配置，且支付宝关闭或（微信可用且未安装支付宝）时显示微信支付
        boolean wxVisibility = wxAppId || (!disableAlipay && (!PublicUtil.isWeixinAvilible(context) || PublicUtil.isAliPayInstalled(context)));
        if (!wxVisibility) {
            btnWxPay.setVisibility(View.VISIBLE);
        }
        // The argument picks the payment type: true for WeChat, false for Alipay.
        btnWxPay.setOnClickListener(view -> payVip(true));
        btnAlipay.setOnClickListener(view -> payVip(false));
        llReturn.setOnClickListener(view -> finish());
    }


    /**
     * 获取商品列表
     */
    private void getRootVipList() {
        // The progress started here is hidden only in VipBus, so the reply must come back as a
        // List<ProductVO> event.
        showProgress();
        PayInterface.getProductList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VipBus(List<ProductVO> productList) {
        // A null or empty list opens the retry dialog instead of filling the grid.
        if (productList == null || productList.size() <= 0) {
            showGetDataFail();
        } else {
            // A single product gets a one-column grid. Longer lists keep the three columns set in
            // initRecyclerView.
            if (productList.size() == 1) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            }
            // The first product is preselected and marked checked before setDatas, so the adapter
            // draws it as checked and payVip has a product to pay for.
            this.productAdapter.setCheckedProduct(productList.get(0));
            this.productAdapter.getCheckedProduct().setChecked(true);
            setData(productList);
        }
        hideProgress();
    }

    private void setData(List<ProductVO> productList) {
        if (productAdapter != null) {
            productAdapter.setDatas(productList);
        }
    }

    /**
     * 初始化购买数据失败
     */
    private void showGetDataFail() {
        // Both payment buttons become unclickable. Retry calls getRootVipList again, which shows
        // progress and requests the list anew.
        btnAlipay.setClickable(false);
        btnWxPay.setClickable(false);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("初始化数据失败，请重试！")
                .setCancelable(true)
                .setPositiveButton("重试", (dialog, which) -> getRootVipList())
                .create();
        // Back can still dismiss the dialog, but a touch outside it cannot.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void payVip(boolean wxPay) {

        // Without a network, no order is started and only a toast is shown.
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        PayTypeEnum payType = wxPay ? PayTypeEnum.WXPAY_APP : PayTypeEnum.ALIPAY_APP;

        // Both the adapter and a checked product are needed. If either is null, the user is asked
        // to choose a product.
        if (productAdapter != null && productAdapter.getCheckedProduct() != null) {
            PayInterface.pay(this, productAdapter.getCheckedProduct(), payType, "", "");
        } else {
            Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
        PayDao.getInstance().setActivity(null);
        // Stops the order polling of getOrderStatus.
        shouldLoading.set(false);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 支付结果dialog
     */
    private void showPaySuccessDialog(String title, String msg) {
        // The dialog cannot be cancelled, so the screen closes only through its button, whatever
        // the outcome.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> returnResult())
                .show();
    }

    private void returnResult() {
        // RESULT_OK is set for every dialog shown by payResultEvent, including refund, closed and
        // failure messages.
        setResult(RESULT_OK);
        finish();
    }


    /********************************************** pay **************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PayEvent event) {
        // Only a successful order starts polling. A failure shows the event's message and stays on
        // the screen.
        if (event.isSucceed()) {
            getOrderStatus(event.getOrderNo());
        } else {

            Toast.makeText(context, event.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResultEvent(PayResultEvent event) {
        // Hides the blocking progress that getOrderStatus showed. A null event falls back to a
        // generic sync-failure message.
        hideProgress();

        if (event != null) {
            if (event.isSuccess()) {
                showPaySuccessDialog("提示", "开通成功");
            } else {
                showPaySuccessDialog("提示", event.getResult());
            }
        } else {
            showPaySuccessDialog("提示", "数据同步失败，请重新登录或联系客服");
        }
    }

    /**
     * Runs on a network thread. A PENDING order or a failed answer is re-polled after 3 seconds,
     * until the screen closes. PAID, REFUNDED or CLOSED clears shouldLoading and posts exactly one
     * PayResultEvent, which payResultEvent shows on the main thread. The flag is atomic because
     * the UI thread sets it and the worker clears it.
     */
    private void getOrderStatus(final String orderNo) {
        showProgress("温馨提示", "正在同步支付数据,请稍后...", false);
        shouldLoading.set(true);
        // The service methods return their response directly and block, so the loop runs on the
        // network executor instead of the UI thread.
        AppExecutors.runNetworkIO(() -> {
            CommonApiService apiService = HttpUtils.getInstance().getService(CommonApiService.class);
            // 轮询订单状态，直到支付完成、退款或关闭
            while (shouldLoading.get()) {
                // Each pass sends a new status request for the same order number.
                DataResponse<OrderVO> orderVOResponse = apiService.orderStatus(new OrderStatusDto(orderNo));

                if (orderVOResponse.success()) {
                    // Statuses other than the four listed fall to default, and the loop asks again
                    // at once without sleeping.
                    switch (orderVOResponse.getData().getPayStatus()) {
                        case PENDING:
                            try {
                                // Example: an order that stays PENDING for about 9 seconds is
                                // queried at roughly 0, 3, 6 and 9 s. An interrupt is only
                                // printed, and polling goes on while the flag is true.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        case PAID:
                            // The flag is cleared before the features request, so the loop ends
                            // after this pass however that request turns out.
                            shouldLoading.set(false);
                            // Reloads the user's features so the cached LoginVO carries the new
                            // VIP state. MeActivity re-reads it when it gets the success event.
                            DataResponse<List<UserFeatureVO>> listDataResponse = apiService.userFeatures(new BaseDto());
                            if (listDataResponse.success()) {
                                LoginVO loginData = CacheUtils.getLoginData();
                                loginData.setUserFeatures(listDataResponse.getData());
                                // The changed LoginVO is written back, because CacheUtils is where
                                // both screens read login data from.
                                CacheUtils.setLoginData(loginData);
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(true));
                            } else {
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("支付成功,获取信息出错,请重启软件"));
                            }
                            break;
                        case REFUNDED:
                            // 已退款
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("已退款"));
                            break;
                        case CLOSED:
                            // 交易已关闭
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("交易已关闭"));
                            break;
                        default:
                            break;
                    }
                } else {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        // The default is three columns. VipBus switches to one column when there is a single
        // product.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        productAdapter = new ProductAdapter(this);
        mRecyclerView.setAdapter(productAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    /**
     * Left empty because loading starts in onCreate through getRootVipList.
     */
    @Override
    protected void initData() {
    }
}
