/*
 * Builds the bottom bar of a live game room, which has two modes: a collapsed mode with a one-line
 * scrolling message view plus gift and emoji buttons, and an expanded mode with the full chat list
 * and a text input. initView inflates the layout, points every clickable child at onClick, creates
 * the chat list inside its container and applies the collapsed state. After that, onClick changes
 * isExpand and calls isChangeViewStatus to update the views. Incoming cells go through addMessage
 * to both the list and the one-line view. Outgoing text goes from the dialog opened by
 * openInputDialog to sendMessage, and possibly to sendBarrage or sendGlobeBarrage, each of which
 * posts an mtop request carrying mRoomId.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.net.mtop.MtopUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.DagoInputBoxDialog;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.DagoInputBoxUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.IDagoInputBox;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.InputTheme;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.OnInputBoxListener;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatListConfig;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.LiveChatListView;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;
import com.youku.live.dago.widgetlib.util.ToastUtil;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The bar is its own View.OnClickListener, so a single onClick handles all seven clickable
 * children and tells them apart by object identity.
 */
public class LFGameBottomBar extends FrameLayout implements View.OnClickListener {
    /**
     * Every method checks this static hook first. When AndroidInstantRuntime.support reports the
     * method's id as handled, the call and its arguments go through ipc$dispatch and the local
     * body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "LFGameBottomBar";

    /**
     * These are the three mtop API names used by sendMessage, sendBarrage and sendGlobeBarrage.
     * All three requests carry the same roomId, content and logApp parameters, so only the API
     * name differs.
     */
    private static final String REQUEST_SEND_MESSAGE_URL = "mtop.youku.live.lf.chat";
    private static final String REQUEST_SEND_BARRAGE_URL = "mtop.youku.live.lf.gold.horn";
    private static final String REQUEST_SEND_GLOBE_BARRAGE_URL = "mtop.youku.live.lfglobal.horn.send";

    private View mPlaceholderView;
    private LFGameChatScrollTextView mChatScrollTextView;
    private View mChatInputIv;
    private View mChatInputTv;
    private ImageView mSwitchIv;
    private ImageView mGiftBtn;
    private ImageView mEmojiBtn;
    private FrameLayout mChatListViewContainer;
    private LiveChatListView mChatListView;
    private View mTipsView;

    /**
     * False means collapsed mode. Only onClick changes it, and each change must be followed by
     * isChangeViewStatus for the views to match.
     */
    private boolean isExpand = false;
    /**
     * This stays null until the first openInputDialog and is replaced by a new dialog on every
     * later call. The send callbacks and setInputParams always act on whichever dialog was opened
     * last.
     */
    private IDagoInputBox mDagoInputBox;
    /**
     * Null until setRoomId is called. It is put into every send request unchanged.
     */
    private String mRoomId;

    /**
     * Because this flag is static, it is shared by every bar in the process, so once any bar has
     * shown the tip, later bars skip it. It is set only when the delayed runnable fires, not when
     * it is scheduled, so bars created within the 10-second delay each schedule their own tip.
     */
    private static boolean isShowTips = false;
    public LFGameBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public LFGameBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so every way of constructing the bar
     * inflates its layout through initView.
     */
    public LFGameBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }
    /**
     * Moves the bar under parent and returns it for chaining. It first detaches the bar from any
     * current ViewGroup parent, because ViewGroup.addView throws for a child that already has a
     * parent. Passing null only detaches the bar.
     */
    public LFGameBottomBar into(FrameLayout parent) {
        if (AndroidInstantRuntime.support($ipChange, "35551")) {
            return (LFGameBottomBar)$ipChange.ipc$dispatch("35551", new Object[]{this, parent});
        } else {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            // getParent can still be non-null here when the old parent was not a ViewGroup. In
            // that case the add is skipped and the bar stays where it was.
            if (parent != null && getParent() == null) {
                parent.addView(this);
            }

            return this;
        }
    }
    protected void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "35560")) {
            $ipChange.ipc$dispatch("35560", new Object[]{this, context});
        } else {
            // Inflating with this bar as the root attaches the layout's views to the bar itself,
            // so the findViewById lookups below search inside it.
            LayoutInflater.from(context).inflate(R.layout.lf_game_chta_list_view, this);
            mPlaceholderView = findViewById(R.id.layout_chat_placeholder);
            mChatScrollTextView = (LFGameChatScrollTextView) findViewById(R.id.mChatScrollTextView);
            mChatInputIv = findViewById(R.id.chatInputIv);
            mChatInputTv = findViewById(R.id.chatInputTv);
            mSwitchIv = (ImageView) findViewById(R.id.switchIv);
            mGiftBtn = (ImageView) findViewById(R.id.giftBtn);
            mEmojiBtn = (ImageView) findViewById(R.id.emojiBtn);
            mChatListViewContainer = (FrameLayout) findViewById(R.id.layout_chat_list_container);
            mTipsView = findViewById(R.id.tips);

            mPlaceholderView.setOnClickListener(this);
            mSwitchIv.setOnClickListener(this);
            mGiftBtn.setOnClickListener(this);
            mEmojiBtn.setOnClickListener(this);
            mChatScrollTextView.setOnClickListener(this);
            mChatInputTv.setOnClickListener(this);
            mChatInputIv.setOnClickListener(this);

            // The chat list is created in code rather than taken from the layout. Its size limit
            // and font size come from ChatListConfig.
            mChatListView = new LiveChatListView(context, null);
            mChatListView.setLimitSize(ChatListConfig.limit);
            mChatListView.setFontSize(ChatListConfig.fontSize);

            FrameLayout.LayoutParams chatListViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Bottom gravity keeps the list pinned to the bottom edge of its container.
            chatListViewLp.gravity = Gravity.BOTTOM;
            mChatListViewContainer.addView(mChatListView, chatListViewLp);

            // Applies the collapsed layout, because isExpand starts out false.
            isChangeViewStatus();
            //显示一次性引导提示
            mTipsView.setVisibility(GONE);
            // The tip view starts hidden whether or not showTips schedules anything, so a bar
            // created after the flag is set never shows it.
            showTips();
        }

    }
    /**
     * When the static flag is still false, this posts a runnable that makes the tip visible after
     * 10 seconds and sets the flag. That runnable then posts a second one that hides the tip again
     * 3 seconds later. When the flag is true, nothing is scheduled.
     */
    private void showTips() {
        if (AndroidInstantRuntime.support($ipChange, "35573")) {
            $ipChange.ipc$dispatch("35573", new Object[]{this});
        } else {
            if (!isShowTips) {
                // show the tip after a delay, then hide it again after a few seconds
                mTipsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "35495")) {
                            $ipChange.ipc$dispatch("35495", new Object[]{this});
                        } else {
                            if (mTipsView != null) {
                                isShowTips = true;
                                mTipsView.setVisibility(View.VISIBLE);
                                mTipsView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AndroidInstantRuntime.support($ipChange, "35346")) {
                                            $ipChange.ipc$dispatch("35346", new Object[]{this});
                                        } else {
                                            if (mTipsView != null) {
                                                mTipsView.setVisibility(View.GONE);
                                            }
                                        }

                                    }
                                }, 3000L);
                            }
                        }

                    }
                }, 10 * 1000L);
            }
        }

    }

    /**
     * Applies isExpand through two mirrored sets of visibility changes. Expanded shows the list
     * container, input icon, input text and placeholder, hides the one-line view and the gift and
     * emoji buttons, and sets the down arrow. Collapsed reverses each of these and sets the up
     * arrow. Only the container and the switch icon are null-checked, so the other views must
     * already have been found by initView.
     */
    public void isChangeViewStatus() {
        if (AndroidInstantRuntime.support($ipChange, "35578")) {
            $ipChange.ipc$dispatch("35578", new Object[]{this});
        } else {
            if (mChatListViewContainer != null && mSwitchIv != null) {
                if (isExpand) {
                    mChatListViewContainer.setVisibility(View.VISIBLE);
                    mSwitchIv.setImageResource(R.drawable.lf_game_ic_chat_arrow_down);
                    mChatInputIv.setVisibility(View.VISIBLE);
                    mChatInputTv.setVisibility(View.VISIBLE);
                    mChatScrollTextView.setVisibility(View.GONE);
                    // The placeholder is visible only while expanded, and tapping it collapses the
                    // bar again.
                    mPlaceholderView.setVisibility(View.VISIBLE);
                    mGiftBtn.setVisibility(View.GONE);
                    mEmojiBtn.setVisibility(View.GONE);
                } else {
                    mChatListViewContainer.setVisibility(View.GONE);
                    mSwitchIv.setImageResource(R.drawable.lf_game_ic_chat_arrow_up);
                    mChatInputIv.setVisibility(View.GONE);
                    mChatInputTv.setVisibility(View.GONE);
                    mChatScrollTextView.setVisibility(View.VISIBLE);
                    mPlaceholderView.setVisibility(View.GONE);
                    mGiftBtn.setVisibility(View.VISIBLE);
                    mEmojiBtn.setVisibility(View.VISIBLE);
                }
            }

        }
    }
    /**
     * Makes the bar visible and records two exposure events, expression and chat. Each event
     * carries the current user id as ytid.
     */
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "35587")) {
            $ipChange.ipc$dispatch("35587", new Object[]{this});
        } else {
            setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap();
            params.put("arg1", "page_garbeto_room_livegame_expression");
            params.put("ytid", getUid());
            GarbetoInvoker.analytics().track4Exposure("page_garbeto_room", "13588222", "livegame", "expression", params);

            // The same map is reused for the second event. Clearing it drops the first event's
            // entries before it is refilled with the chat values.
            params.clear();
            params.put("arg1", "page_garbeto_room_livegame_chat");
            params.put("ytid", getUid());
            GarbetoInvoker.analytics().track4Exposure("page_garbeto_room", "13588222", "livegame", "chat", params);

        }
    }

    /**
     * Asks Dsl for the IUser service twice, once to test it and once to read the id. It returns an
     * empty string when no service is registered.
     */
    private String getUid() {
        return AndroidInstantRuntime.support($ipChange, "35594") ? (String)$ipChange.ipc$dispatch("35594", new Object[]{this}) : (Dsl.getService(IUser.class) != null ? Dsl.getService(IUser.class).getId() : "");
    }

    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "35602")) {
            $ipChange.ipc$dispatch("35602", new Object[]{this});
        } else {
            setVisibility(View.GONE);
        }

    }

    /**
     * Compares v by identity with the fields set in initView. A click from any other view does
     * nothing.
     */
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "35608")) {
            $ipChange.ipc$dispatch("35608", new Object[]{this, v});
        } else {
            // The placeholder always collapses the bar and records no analytics event.
            if (v == mPlaceholderView) {
                isExpand = false;
                isChangeViewStatus();
            } else if (v == mChatScrollTextView) {
                isExpand = true;
                isChangeViewStatus();

                Map<String, String> params = new HashMap();
                params.put("arg1", "page_garbeto_room_livegame_chatup");
                params.put("ytid", getUid());
                GarbetoInvoker.analytics().track4Click("page_garbeto_room", "13588222", "livegame", "chatup", params);
            } else if (v == mSwitchIv) {
                isExpand = !isExpand;
                isChangeViewStatus();
            } else if (v == mGiftBtn) {
                if (onGameBottomBarListener != null) {
                    onGameBottomBarListener.onGiftBtnClick();
                }

                Map<String, String> params = new HashMap();
                params.put("arg1", "page_garbeto_room_livegame_gift");
                params.put("ytid", getUid());
                GarbetoInvoker.analytics().track4Click("page_garbeto_room", "13588222", "livegame", "gift", params);

            } else if (v == mEmojiBtn) {

                Map<String, String> params = new HashMap();
                params.put("arg1", "page_garbeto_room_livegame_expression");
                params.put("ytid", getUid());
                GarbetoInvoker.analytics().track4Click("page_garbeto_room", "13588222", "livegame", "expression", params);

                openInputDialog(true);
            } else if (v == mChatInputIv || v == mChatInputTv) {
                openInputDialog(false);

                Map<String, String> params = new HashMap();
                params.put("arg1", "page_garbeto_room_livegame_clicktext");
                params.put("ytid", getUid());
                GarbetoInvoker.analytics().track4Click("page_garbeto_room", "13588222", "livegame", "clicktext", params);
            }

        }
    }

    /**
     * Receives keyboard state from outside the bar. It either closes the current dialog, or
     * validates the height, saves it and applies it to that dialog.
     */
    public void setInputParams(boolean isShowKeyboard, int keyboardHeight) {
        if (AndroidInstantRuntime.support($ipChange, "35627")) {
            $ipChange.ipc$dispatch("35627", new Object[]{this, isShowKeyboard, keyboardHeight});
        } else {
            // The dialog closes only when the keyboard has gone, a dialog exists, no expression
            // panel is shown and canClose agrees. If the expression panel is open, execution falls
            // through and the height is still checked and saved.
            if (!isShowKeyboard && mDagoInputBox != null && !mDagoInputBox.isShowExpressionPanel() && mDagoInputBox.canClose()) {
                mDagoInputBox.close();
                return;
            }

            // The upper bound is 80 percent of the screen height, cut to an int. For example, a
            // 2000 px screen gives 1600, so a height of 40 or 1700 is logged and ignored, while
            // 800 is accepted.
            int maxValidValue = (int)((float)UIUtil.getScreenHeight(AppContextUtils.getApp()) * 0.8F);
            MyLog.i("inputdev", "maxValidValue: " + maxValidValue);
            if (keyboardHeight < 50 || keyboardHeight > maxValidValue) {
                MyLog.e("inputdev", "invalid keyboardHeight: " + keyboardHeight);
                return;
            }

            // The height is stored through DagoInputBoxUtils and then read back, so the open
            // dialog receives the stored value rather than the raw argument. A dialog opened later
            // can also read the same stored height.
            DagoInputBoxUtils.saveKeyboardHeight(keyboardHeight);
            if (mDagoInputBox != null) {
                mDagoInputBox.updatePanelContainerHeight(DagoInputBoxUtils.getKeyboardHeight());
            }

        }
    }

    /**
     * Builds a new dialog on every call and overwrites mDagoInputBox. The toolbar is disabled, the
     * theme is black, and the emoji panel opens only when showEmojiPanel is true.
     */
    private void openInputDialog(boolean showEmojiPanel) {
        if (AndroidInstantRuntime.support($ipChange, "35640")) {
            $ipChange.ipc$dispatch("35640", new Object[]{this, showEmojiPanel});
        } else {
            Map<String, Object> params = new HashMap();
            params.put("showEmojiPanel", showEmojiPanel);
            params.put("isToolBarEnable", false);
            params.put("inputTheme", InputTheme.Theme.BLACK);

            mDagoInputBox = new DagoInputBoxDialog(getContext(), params);
            mDagoInputBox.setOnInputBoxListener(new OnInputBoxListener() {
                // When a dialog exists, the global barrage is checked first and the normal barrage
                // second, so at most one of the two is sent. sendMessage runs in every case, so
                // choosing a barrage sends two requests for the same text.
                public void onSendMessage(String content) {
                    if (AndroidInstantRuntime.support($ipChange, "35473")) {
                        $ipChange.ipc$dispatch("35473", new Object[]{this, content});
                    } else {
                        if (mDagoInputBox != null) {
                            if (mDagoInputBox.useGlobeBarrage()) {   //先走大喇叭
                                sendGlobeBarrage(content);
                            } else if (mDagoInputBox.useBarrage()) { //再走喇叭
                                sendBarrage(content);
                            }
                        }
                        sendMessage(content);
                    }
                }

                // Panel changes and dismissal are not acted on here, so mDagoInputBox is not
                // cleared when the dialog goes away.
                public void onChangeExpressionPanel(boolean show) {
                    if (AndroidInstantRuntime.support($ipChange, "35475")) {
                        $ipChange.ipc$dispatch("35475", new Object[]{this, show});
                    }
                }

                public void onDismiss() {
                    if (AndroidInstantRuntime.support($ipChange, "35482")) {
                        $ipChange.ipc$dispatch("35482", new Object[]{this});
                    }
                }
            });
            mDagoInputBox.show();
        }
    }

    /**
     * Posts the text to the chat API with the current room id; false is passed as the third
     * request argument, as in the other two send methods. On success the current dialog is closed.
     * A system error shows a fixed failure toast, while a business error shows the server's own
     * message.
     */
    public void sendMessage(String message) {
        if (AndroidInstantRuntime.support($ipChange, "35649")) {
            $ipChange.ipc$dispatch("35649", new Object[]{this, message});
        } else {
            Map<String, String> params = new HashMap();
            params.put("roomId", mRoomId);
            params.put("content", message);
            params.put("logApp", "1001");
            MtopUtils.request(REQUEST_SEND_MESSAGE_URL, params, false, new IRemoteBaseListener() {

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {

                    if (AndroidInstantRuntime.support($ipChange, "35723")) {
                        $ipChange.ipc$dispatch("35723", new Object[]{this, requestType, mtopResponse, context});
                    } else {
                        MyLog.d(TAG, "sendBarrage---onSystemError: " + mtopResponse.getRetMsg());
                        ToastUtil.showCenter(getContext(), "发送失败");
                    }
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {

                    if (AndroidInstantRuntime.support($ipChange, "35725")) {
                        $ipChange.ipc$dispatch("35725", new Object[]{this, requestType, mtopResponse, baseOutDo, context});
                    } else {
                        MyLog.d(TAG, "sendBarrage---onSuccess: " + mtopResponse.getRetMsg());
                        // This closes whatever dialog mDagoInputBox holds when the response
                        // arrives, which may be a newer dialog if another one was opened in the
                        // meantime.
                        if (mDagoInputBox != null) {
                            mDagoInputBox.close();
                        }
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object context) {

                    if (AndroidInstantRuntime.support($ipChange, "35730")) {
                        $ipChange.ipc$dispatch("35730", new Object[]{this, requestType, mtopResponse, context});
                    } else {
                        MyLog.d(TAG, "sendBarrage---onError: " + mtopResponse.getRetMsg());
                        // The toast text is taken straight from the response's retMsg, so the user
                        // sees the server's wording.
                        ToastUtil.showCenter(getContext(), mtopResponse.getRetMsg());
                    }
                }
            });
        }
    }

    /**
     * Uses the same parameters and the same success and error handling as sendMessage, but sends
     * to the barrage API. It is reached from the dialog only when useBarrage is true and
     * useGlobeBarrage is false.
     */
    public void sendBarrage(String message) {
        if (AndroidInstantRuntime.support($ipChange, "35661")) {
            $ipChange.ipc$dispatch("35661", new Object[]{this, message});
        } else {
            Map<String, String> params = new HashMap();
            params.put("roomId", mRoomId);
            params.put("content", message);
            params.put("logApp", "1001");
            MtopUtils.request(REQUEST_SEND_BARRAGE_URL, params, false, new IRemoteBaseListener() {

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {

                    if (AndroidInstantRuntime.support($ipChange, "35429")) {
                        $ipChange.ipc$dispatch("35429", new Object[]{this, requestType, mtopResponse, context});
                    } else {
                        MyLog.d(TAG, "sendBarrage---onSystemError: " + mtopResponse.getRetMsg());
                        ToastUtil.showCenter(getContext(), "发送失败");
                    }
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {

                    if (AndroidInstantRuntime.support($ipChange, "35433")) {
                        $ipChange.ipc$dispatch("35433", new Object[]{this, requestType, mtopResponse, baseOutDo, context});
                    } else {
                        MyLog.d(TAG, "sendBarrage---onSuccess: " + mtopResponse.getRetMsg());
                        // When a barrage and a chat message are both sent, each successful
                        // response calls close on the current dialog.
                        if (mDagoInputBox != null) {
                            mDagoInputBox.close();
                        }
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object context) {

                    if (AndroidInstantRuntime.support($ipChange, "35440")) {
                        $ipChange.ipc$dispatch("35440", new Object[]{this, requestType, mtopResponse, context});
                    } else {
                        MyLog.d(TAG, "sendBarrage---onError: " + mtopResponse.getRetMsg());
                        ToastUtil.showCenter(getContext(), mtopResponse.getRetMsg());
                    }
                }
            });
        }
    }

    /**
     * Uses the same parameters and the same success and error handling as sendMessage, but sends
     * to the global barrage API. The dialog tries this path before the normal barrage.
     */
    public void sendGlobeBarrage(String message) {
        if (AndroidInstantRuntime.support($ipChange, "35667")) {
            $ipChange.ipc$dispatch("35667", new Object[]{this, message});
        } else {
            Map<String, String> params = new HashMap();
            params.put("roomId", mRoomId);
            params.put("content", message);
            params.put("logApp", "1001");
            MtopUtils.request(REQUEST_SEND_GLOBE_BARRAGE_URL, params, false, new IRemoteBaseListener() {

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {

                    if (AndroidInstantRuntime.support($ipChange, "35743")) {
                        $ipChange.ipc$dispatch("35743", new Object[]{this, requestType, mtopResponse, context});
                    } else {
                        MyLog.d(TAG, "sendGlobeBarrage---onSystemError: " + mtopResponse.getRetMsg());
                        ToastUtil.showCenter(getContext(), "发送失败");
                    }
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {

                    if (AndroidInstantRuntime.support($ipChange, "35748")) {
                        $ipChange.ipc$dispatch("35748", new Object[]{this, requestType, mtopResponse, baseOutDo, context});
                    } else {
                        MyLog.d(TAG, "sendGlobeBarrage---onSuccess: " + mtopResponse.getRetMsg());
                        if (mDagoInputBox != null) {
                            mDagoInputBox.close();
                        }
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object context) {

                    if (AndroidInstantRuntime.support($ipChange, "35753")) {
                        $ipChange.ipc$dispatch("35753", new Object[]{this, requestType, mtopResponse, context});
                    } else {
                        MyLog.d(TAG, "sendGlobeBarrage---onError: " + mtopResponse.getRetMsg());
                        ToastUtil.showCenter(getContext(), mtopResponse.getRetMsg());
                    }
                }
            });
        }
    }

    /**
     * Passes each cell, in list order, to the single-cell overload, so every cell also reaches the
     * one-line view and the last one is what it ends up showing. A null list fails at iterator().
     */
    public void addMessage(List<DagoCell> messages) {
        if (AndroidInstantRuntime.support($ipChange, "35674")) {
            $ipChange.ipc$dispatch("35674", new Object[]{this, messages});
        } else {
            Iterator iterator = messages.iterator();

            while(iterator.hasNext()) {
                DagoCell message = (DagoCell)iterator.next();
                addMessage(message);
            }

        }
    }

    /**
     * Adds the cell to the full list and also shows it in the one-line view, so both modes stay up
     * to date whichever one is visible.
     */
    public void addMessage(DagoCell message) {
        if (AndroidInstantRuntime.support($ipChange, "35680")) {
            $ipChange.ipc$dispatch("35680", new Object[]{this, message});
        } else {
            if (mChatListView != null) {
                mChatListView.add(message);
            }

            if (mChatScrollTextView != null) {
                mChatScrollTextView.showData(message);
            }

        }
    }

    /**
     * Only the full list is emptied, and the one-line view keeps whatever it last showed.
     */
    public void clearMessage() {
        if (AndroidInstantRuntime.support($ipChange, "35686")) {
            $ipChange.ipc$dispatch("35686", new Object[]{this});
        } else {
            if (mChatListView != null) {
                mChatListView.clear();
            }

        }
    }

    /**
     * Call this before any send; until then every request carries a null roomId.
     */
    public void setRoomId(String roomId) {
        if (AndroidInstantRuntime.support($ipChange, "35691")) {
            $ipChange.ipc$dispatch("35691", new Object[]{this, roomId});
        } else {
            this.mRoomId = roomId;
        }
    }

    /**
     * Null until set. onClick checks it before use, so a gift tap without a listener does nothing
     * but log the click.
     */
    private OnGameBottomBarListener onGameBottomBarListener;

    public OnGameBottomBarListener getOnGameBottomBarListener() {
        return AndroidInstantRuntime.support($ipChange, "35696") ? (OnGameBottomBarListener)$ipChange.ipc$dispatch("35696", new Object[]{this}) : onGameBottomBarListener;
    }

    public void setOnGameBottomBarListener(OnGameBottomBarListener onGameBottomBarListener) {
        if (AndroidInstantRuntime.support($ipChange, "35700")) {
            $ipChange.ipc$dispatch("35700", new Object[]{this, onGameBottomBarListener});
        } else {
            this.onGameBottomBarListener = onGameBottomBarListener;
        }
    }

    /**
     * Declares the only callback the bar raises outward, which fires when the gift button is
     * tapped.
     */
    public interface OnGameBottomBarListener {
        void onGiftBtnClick();
    }
}
