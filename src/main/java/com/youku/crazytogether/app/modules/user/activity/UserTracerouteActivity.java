/*
 * Runs a network diagnosis screen. For each host in a fixed list it resolves DNS, pings every
 * resolved address and runs a traceroute executable, showing each line of output as it arrives. An
 * RxJava chain started in onCreate does the blocking work on the io scheduler. Each item then
 * moves to the main thread, where it is appended to the shared StringBuilder sb, advances the
 * percent label and becomes a new TextView. When the chain completes, the label turns into a
 * button that copies the whole report to the clipboard and uploads it through CheckReporter;
 * onDestroy unsubscribes so later items no longer reach the views.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.user.CheckReporter;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserTracerouteActivity extends Activity {
    private List<String> hostList;
    private String appFilesPath;
    private String netStatus = "";
    private String ConnType = "";
    private String localIp = "";
    private String macAddress = "";
    private String dnsServer = "";
    /**
     * The full text report. It is read on the io thread in buildReport and written on the main
     * thread in diagnoseHosts, so both sides lock on the activity.
     */
    private StringBuilder sb;
    private LinearLayout contentLayout;
    private ScrollView scrollView;

    /**
     * Counts items received so far. It is divided by totalSteps, which is a double, so the
     * division is floating point rather than integer.
     */
    private int percent = 0;
    private double totalSteps = 0;
    private LoginDBInfo.UserInfo userInfo;
    private TextView percentText;
    /**
     * Kept so onDestroy can cancel the chain.
     */
    private Subscription subscription;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.youku.laifeng.core.R.layout.lf_activity_check_traceroute);

        // Passes 40 as the last argument when StatusBarLightMode returns 0, and 0 otherwise, with
        // the same color in both cases.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(com.youku.crazytogether.lobby.components.home.R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(com.youku.crazytogether.lobby.components.home.R.color.lf_statusbar_bg), 0);
        }
        initActionBar();//初始化actionBar .
        appFilesPath = getApplicationContext().getFilesDir().getAbsolutePath();
        netStatus = NetWorkUtil.isNetworkConnected(getApplicationContext()) ? "已连接" : "未连接";
        // Must run before getLocalIp, which picks its lookup by comparing ConnType with "WIFI".
        getConnType();
        localIp = getLocalIp();
        dnsServer = NetWorkUtil.getDNS();
        macAddress = NetWorkUtil.getMacAddress(getApplicationContext());
        contentLayout = (LinearLayout) findViewById(com.youku.laifeng.core.R.id.ll_contanter);
        scrollView = (ScrollView) findViewById(com.youku.laifeng.core.R.id.scrollView);
        percentText = (TextView) findViewById(com.youku.laifeng.core.R.id.tv_percent);
        userInfo = LoginDBInfo.getInstance(this).getUserInfo();
        // Copies the accumulated report, shows a toast and sends the same text in the background
        // through CheckReporter. This is only reachable after onCompleted, because the label stays
        // unclickable until then.
        percentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(UserTracerouteActivity.this, "复制成功");
                // Below Honeycomb only the older text-based ClipboardManager exists; newer
                // versions set a plain-text ClipData as the primary clip.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) UserTracerouteActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(sb.toString());
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) UserTracerouteActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, sb.toString());
                    cmb.setPrimaryClip(clip);
                }
                //将诊断的结果上报
                LiveRoomThreadPool.getInstance().execute(new PriorityRunnable(1) {
                    @Override
                    public void run() {
                        CheckReporter.reportCheck(userInfo.mUserID, sb.toString());
                    }
                });
            }
        });
        percentText.setClickable(false);
        sb = new StringBuilder();
        hostList = new ArrayList<>();
        hostList.add("api-a.live.example");
        hostList.add("api-b.live.example");
        hostList.add("api-c.live.example");
        hostList.add("cms.show.example");
        hostList.add("api.show.example");
        hostList.add("package.show.example");
        hostList.add("cps.show.example");
        hostList.add("dispatcher.notify.show.example");
        hostList.add("v.show.example");
        // Each host yields one ping summary plus at most six traceroute lines, so 7 items per
        // host. For example, 9 hosts give 63 steps, and after 10 items the label reads
        // (int)(10/63*100) = 15%.
        totalSteps = hostList.size() * 7;
        // The subscriber asks for one item at a time with request(1). onBackpressureBuffer holds
        // whatever the io side produces in the meantime.
        subscription = diagnoseHosts(hostList)
                .onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>

                () {
            @Override


            public void onCompleted() {
                LogUtil.d("TAG", "onCompleted            onCompleted ");
                // Only completion enables the report button; onError just logs, so after an error
                // the label stays unclickable.
                percentText.setClickable(true);
                percentText.setBackgroundColor(Color.parseColor("#ffd855"));
                percentText.setText("提交报告");
            }

            @Override


            public void onError(Throwable e) {


                LogUtil.d("TAG", "onError" + e.getMessage());

            }

            @Override


            public void onStart() {


                // Starts the one-at-a-time pull; each onNext requests the next item.
                request(1);
                LogUtil.d("TAG", "onStart");
                ToastUtil.showToast(UserTracerouteActivity.this, "此次检测大约需要十分钟,请耐心等待.谢谢!");
            }

            @Override


            public void onNext(String s) {


                LogUtil.d("MainActivity", "byOnNext" + s);
                request(1);
                appendResult(s);

            }

        });


    }

    private void initActionBar() {
        CommonToolBarLayout mLayToolBar = (CommonToolBarLayout) findViewById(com.youku.laifeng.core.R.id.id_toolbar);
        mLayToolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override


            public void leftClick(View v) {


                finish();
            }

            @Override


            public void rightClick(View v) {


            }

        });


    }


    /**
     * Builds the cold pipeline: resolve each host, drop hosts that failed to resolve, ping the
     * resolved address, then flatten each host's traceroute output into one stream of lines.
     * Nothing runs until it is subscribed in onCreate.
     */
    private Observable<String> diagnoseHosts(List<String> hostList) {

        return Observable.from(hostList).subscribeOn(Schedulers.io())
                //通过dns解析ip
                .map(new Func1<String, Map>() {
                    @Override


                    public Map call(String s) {


                        return resolveHost(s);
                    }

                }).filter(new Func1<Map, Boolean>() {
                    @Override
                    public Boolean call(Map map) {
                        // resolveHost returns null on UnknownHostException, so unresolved hosts
                        // never reach ping or traceroute.
                        return map != null;
                    }

                }).map(new Func1<Map, Map>() {
                    @Override


                    public Map call(Map map) {


                        return buildReport(map);
                    }

                })
                //运行traceroute进行测试
                .flatMap(new Func1<Map, Observable<String>>() {
                    @Override


                    public Observable<String> call(Map map) {


                        // The inner observable reads the process output synchronously while it is
                        // being subscribed, so it emits its lines on the io thread before the next
                        // host is handled.
                        return runTraceroute(map);
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                //拼接返回结果供最终展示
                .filter(new Func1<String, Boolean>() {
                    @Override


                    public Boolean call(String info) {


                        // Locks on the same monitor as buildReport's read of sb, which runs on the
                        // io thread.
                        synchronized (UserTracerouteActivity.this) {
                            sb.append(info + "\n");
                        }
                        ++percent;
                        double progress = percent / totalSteps;
                        percentText.setText(((int) (progress * 100)) + "%");
                        return true;
                    }

                });


    }

    /**
     * Emits the ping summary once, just before the first traceroute line, then at most six lines
     * of output, then completes. An IOException from exec or readLine becomes onError instead.
     */
    private Observable<String> runTraceroute(final Map target) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override


            public void call(Subscriber<? super String> subscriber) {
                Runtime runtime = Runtime.getRuntime();
                BufferedReader in = null;
                try {
                    // Starts a traceroute binary in the app's files directory, passing the
                    // resolved IP as its argument.
                    Process ping = runtime.exec("." + appFilesPath + "/traceroute " + target.get("ip"));

                    in = new BufferedReader(new InputStreamReader(ping.getInputStream()));


                    String line = "";
                    int num = 0;
                    while ((line = in.readLine()) != null) {

                        //最多读取6行输出,诊断信息在第一行之前发出
                        if (target.containsKey("pingInfoString")) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext((String) target.get("pingInfoString"));
                            }
                            // Removing the key means later lines skip this branch. If the process
                            // prints nothing, the summary is never emitted.
                            target.remove("pingInfoString");
                        }

                        LogUtil.d("TAG", line);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(line);
                        }
                        num++;

                        // On the sixth line (num becomes 6) completion is sent and the streams are
                        // closed, so longer traceroutes are cut off.
                        if (num > 5) {
                            subscriber.onCompleted();
                            ping.getInputStream().close();
                            in.close();
                            break;
                        }
                    }
                    // Covers output that ended after six lines or fewer; the early-exit path
                    // already completed, and num is then 6.
                    if (num <= 5) {
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
        });
    }

    /**
     * Called on the main thread for each item; it adds one full-width TextView holding the line to
     * the scrolling column.
     */
    private void appendResult(String s) {
        LogUtil.d("TAG", "onNext" + s);
        // Posted, not run directly, so the scroll happens in a later main-thread message, after
        // this method has added the view.
        new Handler().post(scrollToEnd);
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setText(s);// 为文本框添加内容
        contentLayout.addView(textView, params);
        LogUtil.d("TAG", contentLayout.getHeight() + "height");

    }

    /**
     * Scrolls to the bottom by the amount the content overflows. For example, content measured at
     * 1200 px in an 800 px ScrollView scrolls to 400; if the content fits, off is 0 or less and
     * nothing moves.
     */
    private Runnable scrollToEnd = new Runnable() {

        @Override


        public void run() {


            //ScrollView中的LinearLayout的超出的长度.
            int off = contentLayout.getMeasuredHeight() - scrollView.getHeight();

            if (off > 0) {
                scrollView.scrollTo(0, off);
            }
        }

    };

    /**
     * Turns a resolveHost result into the text summary for one host and pings its IP. The returned
     * map carries "ip" and "pingInfoString" for runTraceroute. If pinging throws, a toast is shown
     * and an empty map is returned.
     */
    private Map buildReport(Map map) {
        //拼接本机网络信息、DNS解析结果和ping结果
        Map target = new HashMap();


        StringBuilder result = new StringBuilder();
        boolean first;
        synchronized (this) {
            // Only the first host's block starts without a leading newline; later blocks are
            // separated from the previous text by one.
            first = sb == null || sb.toString().equals("");
        }
        if (first) {
            result.append("开始诊断\n诊断域名 ").append(map.get("url")).append("\n " +
                    "\n当前是否联网：").append(netStatus).append("\n当前联网类型：").append(ConnType)
                    .append("\n当前本机IP：").append(localIp).append("\n本地网关：").append(macAddress)
                    .append("\n本地DNS：").append(dnsServer).append("\n远端域名：").append(map.get("url"))
                    .append("\nDNS解析结果：").append(map.get("ip")).append(" (").append(map.get("time")).append("ms").append(")");
        } else {
            result.append("\n开始诊断\n诊断域名 ").append(map.get("url")).append("\n " +
                    "\n当前是否联网：").append(netStatus).append("\n当前联网类型：" + ConnType)
                    .append("\n当前本机IP：").append(localIp).append("\n本地网关：").append(macAddress)
                    .append("\n本地DNS：").append(dnsServer).append("\n远端域名：").append(map.get("url"))
                    .append("\nDNS解析结果：").append(map.get("ip")).append(" (").append(map.get("time")).append("ms")
                    .append(")");
        }
        try {
            // Each resolved address adds a line, and the average is integer division of the sum.
            // For example, 40 ms and -1 (unreachable) give sum 39 and average 39/2 = 19ms.
            List<PingResult> results = pingAddresses((String) map.get("ip"));
            long sum = 0;
            int count = 0;
            for (PingResult pingResult : results) {
                ++count;
                sum += pingResult.duration;
                result.append("\n").append(count).append("'s ").append("time=").append(pingResult.duration)
                        .append("ms, ");
            }
            result.append("\n").append("average=").append((int) (sum / count)).append("ms");
            target.put("ip", map.get("ip"));
            target.put("pingInfoString", result.toString());
        } catch (Exception e) {
            ToastUtil.showToast(this, "网络连接错误,请检测网络后重试.");
        }
        return target;
    }


    /**
     * One probe result: the name that was looked up, the address that was probed, and the elapsed
     * milliseconds, or -1 if the address was not reachable.
     */
    public static class PingResult {
        public String host;
        public String ip;
        public long duration;

        public PingResult(String host, String ip, long duration) {
            this.host = host;
            this.ip = ip;
            this.duration = duration;
        }
    }


    /**
     * Resolves every address of the host and probes each in turn with InetAddress.isReachable and
     * a 10 second timeout. Total time therefore grows by up to 10 s per unreachable address. An
     * unknown host yields an empty list rather than an exception.
     */
    public static List<PingResult> pingAddresses(String host) {
        List<PingResult> results = new LinkedList<>();
        InetAddress[] addresses = null;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return results;
        }
        if (addresses == null || addresses.length <= 0) {
            return results;
        }
        for (InetAddress addr : addresses) {
            if (addr == null) {
                continue;
            }
            // 不可达时耗时记为-1
            long start = System.currentTimeMillis();
            // Starting one below start means a failed probe or an IOException leaves the duration
            // at -1; only a successful probe replaces end with the real time.
            long end = start - 1;
            boolean r = false;
            try {
                r = addr.isReachable(10000);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (r) {
                end = System.currentTimeMillis();
            }
            results.add(new PingResult(host, addr.getHostAddress(), end - start));
        }
        return results;
    }

    /**
     * Maps the integer type code from NetWorkUtil to a display label for the report; any code
     * outside 10 to 13 becomes 未知.
     */
    private void getConnType() {
        switch (NetWorkUtil.getCurrentNetworkType(getApplicationContext())) {
            case 11:
                ConnType = "2G";
                break;
            case 12:
                ConnType = "3G";
                break;
            case 13:
                ConnType = "4G";
                break;
            case 10:
                ConnType = "WIFI";
                break;
            default:
                ConnType = "未知";
                break;
        }

    }

    private String getLocalIp() {
        String localIp = "";
        //wifi的话
        if (ConnType.equals("WIFI")) {
            localIp = NetWorkUtil.getWIFILocalIpAdress(getApplicationContext());
        } else {
            //非wifi(默认)
            localIp = NetWorkUtil.getGPRSLocalIpAddress();
        }
        return localIp;
    }

    /**
     * Times a single DNS lookup of url with the system resolver. It returns a map with the first
     * address under "ip", the name under "url" and the elapsed milliseconds as a Long under
     * "time", or null when the name cannot be resolved.
     */
    public Map resolveHost(String url) {
        try {
            long start = System.currentTimeMillis();
            Map result = new HashMap();
            InetAddress address = InetAddress.getByName(url);
            String ip = address.getHostAddress();
            long end = System.currentTimeMillis();
            result.put("ip", ip);
            result.put("url", url);
            result.put("time", end - start);
            return result;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override

    protected void onPause() {


        super.onPause();
    }

    @Override

    protected void onResume() {


        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onNext calls on views of a finished activity; the traceroute
        // loop checks isUnsubscribed before each emission.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
