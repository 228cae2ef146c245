/*
 * Builds a debug settings screen for the pop-layer feature: it inflates one layout, then wires its
 * buttons and radio groups to shared static configuration, a small cache store, local broadcasts
 * and a debug activity. onCreate runs five setup helpers in a fixed order after the layout is set.
 * The two radio-group helpers each mark the currently configured choice before attaching their
 * listener. When a listener fires, it writes the new choice into PoplayerConfig and persists it
 * through PopCacheStore. Every method and listener first checks the static $ipChange field and,
 * when it holds an IpChange, forwards the call through ipc$dispatch instead of running its own
 * body.
 */
package com.youku.poplayer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.alibaba.poplayerconsole.PopLayerDebugActivity;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.octopus.adapter.OctopusNavigator;
import com.youku.octopus.manager.OctopusNavigatorHolder;
import com.youku.octopus.utils.ToastUtil2;
import com.youku.poplayer.R;
import com.youku.poplayer.util.AppUtils;
import com.youku.poplayer.util.ConfigSwitches;
import com.youku.poplayer.util.PopCacheStore;
import com.youku.poplayer.util.PopLayerLog;
import com.youku.poplayer.common.PoplayerConfig;

@PopLayer.PopupAllowedFromFragment
public class PoplayerActivity extends AppCompatActivity {
    /**
     * Each class here, including every anonymous listener, has its own $ipChange; while it is
     * null, the guard in every method fails and the local body runs.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The call is forwarded with a signature string and an argument array that starts with the
        // receiver; the return stops the local setup from also running.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // The layout must be set before the helpers below, because each of them looks views up
        // with findViewById and would get null without it.
        setContentView(R.layout.activity_poplayer_layout);

        // The order matters only within each helper: bxc and bxg mark the stored choice before
        // attaching their listener, so opening the screen does not save a value or show a toast.
        jL();
        bxc();
        bxd();
        bxg();
        bxh();
    }

    /**
     * Sets up the header: the back view finishes the activity, and the config-server label shows a
     * platform name and a long toast when tapped.
     */
    private void jL() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("jL.()V", new Object[]{this});
            return;
        }

        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // In the listeners the forward sits in an if/else rather than an early return,
                    // which has the same effect: finish() runs only when no IpChange is set.
                    finish();
                }
            }
        });

        // The label text starts blank and gets the platform name appended only when
        // ConfigSwitches.isDualPlatformEnabled() returns true.
        String configType = "";
        if (ConfigSwitches.isDualPlatformEnabled()) {
            configType += "满天星";
        }


        final TextView configServer = (TextView)findViewById(R.id.configServer);
        ((TextView)findViewById(R.id.configServer)).setText(configType);
        configServer.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    Toast toast = Toast.makeText(PoplayerActivity.this, "这是配置获取平台\n现在支持MT2和满天星双平台获取配置\n通过orange可以切换", Toast.LENGTH_LONG);
                    // Toasts here go through ToastUtil2.show rather than Toast.show, and the same
                    // pattern is used throughout this class.
                    ToastUtil2.show(toast);
                }
            }
        });
    }

    /**
     * Sets up the data-source radio group: bxe first reflects PoplayerConfig.useServerData, then a
     * listener keeps that flag and the cache in step with the user's choice.
     */
    private void bxc() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxc.()V", new Object[]{this});
            return;
        }

        // 初始化显示
        bxe();

        // 初始化监听
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.frequencyData);
        // These buttons are captured as finals so the listener can change their text; both ids
        // must exist in the layout or the listener would throw on the first change.
        final RadioButton serverDataButton = (RadioButton)findViewById(R.id.serverData);
        final RadioButton locationDataButton = (RadioButton)findViewById(R.id.locationData);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCheckedChanged.(Landroid/widget/RadioGroup;I)V", new Object[]{this, group, new Integer(checkedId)});
                    return;
                }

                // Only the checked button shows its hint as text and the other is blanked. For
                // example, choosing locationData sets useServerData to false, shows locationData's
                // hint and clears serverData's text.
                RadioButton radioButton = null;
                if (R.id.serverData == checkedId) {
                    PoplayerConfig.useServerData = true;
                    serverDataButton.setText(serverDataButton.getHint());
                    locationDataButton.setText("");
                    radioButton = serverDataButton;
                } else if (R.id.locationData == checkedId) {
                    PoplayerConfig.useServerData = false;
                    locationDataButton.setText(locationDataButton.getHint());
                    serverDataButton.setText("");
                    radioButton = locationDataButton;
                }
                // An id that matches neither button, such as -1 after the group is cleared, leaves
                // radioButton null, so nothing is saved, logged or shown.
                if (radioButton != null) {
                    // The flag is persisted under PoplayerConfig.configKey; the log line and toast
                    // read the button text just set to its hint, giving that hint followed by
                    // ".change.success".
                    PopCacheStore.saveBoolean(PoplayerConfig.configKey, PoplayerConfig.useServerData);
                    PopLayerLog.info(radioButton.getText() + ".change.success");
                    ToastUtil2.show(Toast.makeText(PoplayerActivity.this, radioButton.getText() + ".change.success", Toast.LENGTH_SHORT));
                }
            }
        });
    }

    /**
     * Wires three tools: opening PopLayerDebugActivity, clearing the stored pop counts, and a
     * navigation test.
     */
    private void bxd() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxd.()V", new Object[]{this});
            return;
        }

        // 日志服务
        final int logSize = 50;
        // logSize and ip are filled into the query of the debug URI through String.format's %s, so
        // logSize appears as the text 50.
        final String ip = "";
        findViewById(R.id.openSupport).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    Intent intent = new Intent(PoplayerActivity.this, PopLayerDebugActivity.class);
                    intent.setData(Uri.parse(String.format("http://debug.example/n/poplayerdebug?windvane=%s&log_cache_size=%s", ip, logSize)));
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.clearTimes).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // Clears the pop counts kept by PopLayerSharedPrererence, then confirms with a
                    // short toast.
                    PopLayerSharedPrererence.clearPopCounts();
                    ToastUtil2.show(Toast.makeText(PoplayerActivity.this, "清除次数.success", Toast.LENGTH_SHORT));
                }
            }
        });

        findViewById(R.id.navTest).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // OctopusNavigatorHolder may hold no navigator; in that case the click does
                    // nothing and no error is shown.
                    OctopusNavigator navigator = OctopusNavigatorHolder.getInstance().getNavigator();
                    if (navigator != null) {
                        navigator.navigate(PoplayerActivity.this, "poplayer://navTest");
                    }
                }
            }
        });
    }

    /**
     * Marks the data-source button that matches PoplayerConfig.useServerData and shows its hint as
     * its text.
     */
    private void bxe() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxe.()V", new Object[]{this});
            return;
        }

        // 初始化radioGroup
        RadioButton button = null;
        // One of the two buttons is always picked, so button is never null here as long as the
        // layout holds both ids.
        if (PoplayerConfig.useServerData) {
            button = (RadioButton)findViewById(R.id.serverData);
        } else {
            button = (RadioButton)findViewById(R.id.locationData);
        }

        button.setText(button.getHint());
        // Because this runs before bxc attaches its listener, checking the button here does not
        // trigger the save-and-toast path.
        button.setChecked(true);
    }

    /**
     * Marks the root-path button that matches PoplayerConfig.rootPath, using the same four strings
     * the bxg listener writes.
     */
    private void bxf() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxf.()V", new Object[]{this});
            return;
        }

        RadioButton button = null;
        // The literal is the receiver of equals, so a null rootPath falls through every branch
        // instead of throwing.
        if ("product-poplayer-test".equals(PoplayerConfig.rootPath)) {
            button = (RadioButton) findViewById(R.id.rootPathPoplayerTest);
        } else if ("test".equals(PoplayerConfig.rootPath)) {
            button = (RadioButton) findViewById(R.id.rootPathTest);
        } else if ("server".equals(PoplayerConfig.rootPath)) {
            button = (RadioButton) findViewById(R.id.rootPathServer);
        } else if ("product-poplayer".equals(PoplayerConfig.rootPath)) {
            button = (RadioButton) findViewById(R.id.rootPathProductPoplayer);
        }

        // A rootPath outside the four known values leaves button null, so no button is checked and
        // all of them keep their layout text.
        if (button != null) {
            button.setText(button.getHint());
            button.setChecked(true);
        }
    }

    /**
     * Sets up the root-path radio group: bxf first marks the stored path, then a listener keeps
     * PoplayerConfig.rootPath and the cache in step with the user's choice.
     */
    private void bxg() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxg.()V", new Object[]{this});
            return;
        }

        bxf();
        bxf();

        // All four buttons are captured so each branch of the listener can show one hint and blank
        // the other three.
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.rootPathRadioGroup);
        final RadioButton rootPathPoplayerTest = (RadioButton) findViewById(R.id.rootPathPoplayerTest);
        final RadioButton rootPathTest = (RadioButton)findViewById(R.id.rootPathTest);
        final RadioButton rootPathServer = (RadioButton) findViewById(R.id.rootPathServer);
        final RadioButton rootPathProductPoplayer = (RadioButton) findViewById(R.id.rootPathProductPoplayer);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCheckedChanged.(Landroid/widget/RadioGroup;I)V", new Object[]{this, group, new Integer(checkedId)});
                    return;
                }

                RadioButton radioButton = null;

                // Each branch sets rootPath to the same string bxf matches on. For example,
                // checking rootPathServer sets rootPath to "server", shows that button's hint and
                // clears the other three.
                if (R.id.rootPathPoplayerTest == checkedId) {
                    PoplayerConfig.rootPath = "product-poplayer-test";
                    rootPathPoplayerTest.setText(rootPathPoplayerTest.getHint());
                    rootPathTest.setText("");
                    rootPathServer.setText("");
                    rootPathProductPoplayer.setText("");
                    radioButton = rootPathPoplayerTest;
                } else if (R.id.rootPathTest == checkedId) {
                    PoplayerConfig.rootPath = "test";
                    rootPathTest.setText(rootPathTest.getHint());
                    rootPathPoplayerTest.setText("");
                    rootPathServer.setText("");
                    rootPathProductPoplayer.setText("");
                    radioButton = rootPathTest;
                } else if (R.id.rootPathServer == checkedId) {
                    PoplayerConfig.rootPath = "server";
                    rootPathServer.setText(rootPathServer.getHint());
                    rootPathPoplayerTest.setText("");
                    rootPathTest.setText("");
                    rootPathProductPoplayer.setText("");
                    radioButton = rootPathServer;
                } else if (R.id.rootPathProductPoplayer == checkedId) {
                    PoplayerConfig.rootPath = "product-poplayer";
                    rootPathProductPoplayer.setText(rootPathProductPoplayer.getHint());
                    rootPathPoplayerTest.setText("");
                    rootPathTest.setText("");
                    rootPathServer.setText("");
                    radioButton = rootPathProductPoplayer;
                }

                // An unmatched id leaves radioButton null, so the previous rootPath stays in the
                // cache unchanged.
                if (radioButton != null) {
                    // The path is stored under the literal key "poplayer_root_patch_cache_key";
                    // any reader of this value must use exactly the same spelling.
                    PopCacheStore.putString("poplayer_root_patch_cache_key", PoplayerConfig.rootPath);
                    PopLayerLog.info(radioButton.getText() + ".change.success");
                    ToastUtil2.show(Toast.makeText(PoplayerActivity.this, radioButton.getText() + ".change.success", Toast.LENGTH_SHORT));
                }
            }
        });
    }

    /**
     * Wires four test triggers, each of which sends an event out of this screen instead of
     * changing local state.
     */
    private void bxh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxh.()V", new Object[]{this});
            return;
        }

        findViewById(R.id.onCorner).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // Sends the real-load action through LocalBroadcastManager, so only receivers
                    // registered in this app's process get it; the event_name extra selects the
                    // corner event and event_params is blank.
                    Intent intent = new Intent("com.youku.poplayer.action.real.load");
                    intent.putExtra("event_name", "DetailOnCorner");
                    intent.putExtra("event_params", "");
                    LocalBroadcastManager.getInstance(PoplayerActivity.this).sendBroadcast(intent);
                }
            }
        });

        findViewById(R.id.onFullScreen).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // Same broadcast as the corner trigger, differing only in the event_name
                    // extra.
                    Intent intent = new Intent("com.youku.poplayer.action.real.load");
                    intent.putExtra("event_name", "DetailFullScreen");
                    intent.putExtra("event_params", "");
                    LocalBroadcastManager.getInstance(PoplayerActivity.this).sendBroadcast(intent);
                }
            }
        });


        findViewById(R.id.onChangePage).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // Sends the pop-layer fragment-switch action with fragment_need_activity_param
                    // set to true.
                    Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
                    // Adding the current time makes each click send a distinct fragment name; if
                    // currentTimeMillis returned 1000, the name would be "Test1000".
                    intent.putExtra("fragment_name", "Test" + System.currentTimeMillis());
                    intent.putExtra("fragment_param", "");
                    intent.putExtra("fragment_need_activity_param", true);
                    LocalBroadcastManager.getInstance(PoplayerActivity.this).sendBroadcast(intent);
                }
            }
        });

        findViewById(R.id.onOpenRealLoadMockSwitch).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // The mock request time is a fixed constant that is written into the JSON as a
                    // quoted string rather than a number.
                    long time = 1535700381000L;
                    // Hands the event name, action and hand-built JSON payload, which turns
                    // realLoadMockSwitch on, to AppUtils.sendDebugEvent.
                    AppUtils.sendDebugEvent(PoplayerActivity.this, "YoukuPoplayerDebug", "openRealLoadMock", "{\"realLoadMockSwitch\":true,\"mockRequestTime\":\"" + time +"\"}");
                }
            }
        });
    }

    /**
     * Lets dispatched code reach a superclass method by name: the name's hash selects the call,
     * and args holds that method's arguments in order.
     */
    public static Object ipc$super(PoplayerActivity activity, String name, Object... args) {
        try {
            switch (name.hashCode()) {
                case -641568046:
                    // The only supported name runs AppCompatActivity.onCreate through
                    // super$onCreate, with args[0] cast to Bundle.
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                default:
                    // Any other name throws InstantReloadException, whose message includes the
                    // name, its hash and this class's path.
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/youku/poplayer/ui/activity/PoplayerActivity"));
            }
        } catch (Throwable thrown) {
            // The catch also receives the InstantReloadException above, and rethrow$ passes every
            // throwable on unchanged, without wrapping it.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so no ClassCastException can occur; checked
        // exceptions escape without being declared, and the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Exists so ipc$super, a static method, can call the superclass onCreate on a given instance,
     * which a static method cannot do with super directly.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
