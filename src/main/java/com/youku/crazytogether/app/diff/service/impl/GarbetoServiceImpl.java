/*
 * Acts as a registry that maps interface names to one shared implementation object each, so code
 * that only knows an interface type can obtain the concrete behaviour supplied in this app. The
 * single instance is built lazily by instance(), whose first call runs the private constructor;
 * that constructor eagerly creates every listed implementation and stores it in a static map keyed
 * by the interface's Class.getName() string. getServiceImpl then resolves a requested Class by
 * that name, returning the registered object, or, for a type not in the map, a fresh reflective
 * instance or null. Lookups only find registered objects after instance() has run the constructor
 * once.
 */
package com.youku.crazytogether.app.diff.service.impl;

import com.youku.crazytogether.app.diff.service.impl.adhoc.AdHocExperimentImpl;
import com.youku.crazytogether.app.diff.service.impl.adhoc.AdHocStatisticsImpl;
import com.youku.crazytogether.app.diff.service.impl.ut.IUTServiceImpl;
import com.youku.crazytogether.app.diff.service.impl.application.IApplicationImpl;
import com.youku.crazytogether.app.diff.service.impl.basewidget.IBaseWidgetDiffImpl;
import com.youku.crazytogether.app.diff.service.impl.basewidget.ILfJavaScriptMethodImpl;
import com.youku.crazytogether.app.diff.service.impl.common.ILoginImpl;
import com.youku.crazytogether.app.diff.service.impl.common.IShareImpl;
import com.youku.crazytogether.app.diff.service.impl.giftshowwidget.IGiftPanelImpl;
import com.youku.crazytogether.app.diff.service.impl.giftshowwidget.ILuckMoneyPacketActivity4ViewerV2Impl;
import com.youku.crazytogether.app.diff.service.impl.giftshowwidget.ILuckMoneyPacketActivityV2Impl;
import com.youku.crazytogether.app.diff.service.impl.giftshowwidget.IRedPacketRecordActivity4ViewerV2Impl;
import com.youku.crazytogether.app.diff.service.impl.giftshowwidget.IRedPacketRecordActivityV2Impl;
import com.youku.crazytogether.app.diff.service.impl.giftshowwidget.ISendRedPacketActivityV3Impl;
import com.youku.crazytogether.app.diff.service.impl.image.IImageFacotryImpl;
import com.youku.crazytogether.app.diff.service.impl.imareawidget.IChatBoxContentImpl;
import com.youku.crazytogether.app.diff.service.impl.imareawidget.IChatBoxImpl;
import com.youku.crazytogether.app.diff.service.impl.imareawidget.IEditBoxImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse.IActorLiveHouseActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse.IImageSelectorActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse.IPublishFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse.IShowActorFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse.IShowViewerFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse.IViewerLiveHouseActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroom.multibroadcast.IMultiBroadcastActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget.IActorListFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget.IAdBannerViewImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget.IBroadcastEndInfoViewImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget.IMultiBroadcastTopBarImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget.IRoomReportActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget.ISopCastInfoForViewerViewImpl;
import com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget.IWatcherViewImpl;
import com.youku.crazytogether.app.diff.service.impl.lobby.home.ILobbyHomeFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.lobby.home.ILobbyShortVideoFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.login.IBaseCookieProviderImpl;
import com.youku.crazytogether.app.diff.service.impl.login.ILoginActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.messagesupport.IInputBoxViewImpl;
import com.youku.crazytogether.app.diff.service.impl.messagewidget.IBaseListStateViewFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.messagewidget.IDynamicMessageListActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.messagewidget.ILobbyUserMessageFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.messagewidget.IUserMessageCenterContentActivity2Impl;
import com.youku.crazytogether.app.diff.service.impl.mobclick.IMobclickAgentImpl;
import com.youku.crazytogether.app.diff.service.impl.recharge.IReChargeCatalogueConfirmActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.recharge.IReChargeResultActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.recharge.IRechargeActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.recharge.IRechargeItemImpl;
import com.youku.crazytogether.app.diff.service.impl.recharge.IWeixinInstallNewActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.replay.IMultiBroadcastReplayActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.replay.IReplayActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.someonepagewidget.IDynamicAtlasFragmentNewImpl;
import com.youku.crazytogether.app.diff.service.impl.someonepagewidget.IDynamicListFragmentNewImpl;
import com.youku.crazytogether.app.diff.service.impl.someonepagewidget.IPriewShowsActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.someonepagewidget.IPublicNumberDataActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.someonepagewidget.IPublicNumberPageActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.someonepagewidget.IRoomDynamicAdapterNewImpl;
import com.youku.crazytogether.app.diff.service.impl.someonepagewidget.IUserPageActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.ugcattention.IAnchorViewImpl;
import com.youku.crazytogether.app.diff.service.impl.ugcattention.IAttRcmProxyImpl;
import com.youku.crazytogether.app.diff.service.impl.ugcattention.IRecommendAttFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.ugcattention.IRecommendAttMoreActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.ugcattention.IUgcStatisticsImpl;
import com.youku.crazytogether.app.diff.service.impl.ugcwidget.ICameraPhotoPreviewViewerActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.ugcwidget.IPhotoViewerActivity2Impl;
import com.youku.crazytogether.app.diff.service.impl.ugcwidget.IUGCPubMultiPictureActivity2Impl;
import com.youku.crazytogether.app.diff.service.impl.usercard.INewUserCardActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.usercard.INewUserCardFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.usercard.IOwnerUserCardDialogImpl;
import com.youku.crazytogether.app.diff.service.impl.usercard.IRankListUserCardDialogImpl;
import com.youku.crazytogether.app.diff.service.impl.usercard.IUserRightAndAuthorityImpl;
import com.youku.crazytogether.app.diff.service.impl.usercontentwidget.IMineActivityMethodImpl;
import com.youku.crazytogether.app.diff.service.impl.usercontentwidget.IMineRongCloudImpl;
import com.youku.crazytogether.app.diff.service.impl.usercontentwidget.IMineShareReleaseImpl;
import com.youku.crazytogether.app.diff.service.impl.usercontentwidget.IMyAttentionActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.usercontentwidget.IMyAttentionListAdapterImpl;
import com.youku.crazytogether.app.diff.service.impl.usercontentwidget.IMyFansActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.usercontentwidget.IMyVisitHistoryActivityImpl;
import com.youku.crazytogether.app.diff.service.impl.usercontentwidget.IUserContentFragmentImpl;
import com.youku.crazytogether.app.diff.service.impl.usercontentwidget.IUserSetupActivityImpl;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.service.diff.IBaseCookieProvider;
import com.youku.laifeng.baselib.service.diff.IBaseListStateViewFragment;
import com.youku.laifeng.baselib.service.diff.IBaseWidgetDiff;
import com.youku.laifeng.baselib.service.diff.ILfJavaScriptMethod;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocExperiment;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocStatistics;
import com.youku.laifeng.lib.diff.service.application.IApplication;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.giftshowwidget.IGiftPanel;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ILuckMoneyPacketActivity4ViewerV2;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ILuckMoneyPacketActivityV2;
import com.youku.laifeng.lib.diff.service.giftshowwidget.IRedPacketRecordActivity4ViewerV2;
import com.youku.laifeng.lib.diff.service.giftshowwidget.IRedPacketRecordActivityV2;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ISendRedPacketActivityV3;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBox;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBoxContent;
import com.youku.laifeng.lib.diff.service.imareawidget.IEditBox;
import com.youku.laifeng.lib.diff.service.livehouse.IActorLiveHouseActivity;
import com.youku.laifeng.lib.diff.service.livehouse.IImageSelectorActivity;
import com.youku.laifeng.lib.diff.service.livehouse.IPublishFragment;
import com.youku.laifeng.lib.diff.service.livehouse.IShowActorFragment;
import com.youku.laifeng.lib.diff.service.livehouse.IShowViewerFragment;
import com.youku.laifeng.lib.diff.service.livehouse.IViewerLiveHouseActivity;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IActorListFragment;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IAdBannerView;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IBroadcastEndInfoView;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IMultiBroadcastTopBar;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IRoomReportActivity;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.ISopCastInfoForViewerView;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IWatcherView;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyHomeFragment;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyShortVideoFragment;
import com.youku.laifeng.lib.diff.service.login.ILoginActivity;
import com.youku.laifeng.lib.diff.service.messagesupport.IInputBoxView;
import com.youku.laifeng.lib.diff.service.messagewidget.IDynamicMessageListActivity;
import com.youku.laifeng.lib.diff.service.messagewidget.ILobbyUserMessageFragment;
import com.youku.laifeng.lib.diff.service.messagewidget.IUserMessageCenterContentActivity2;
import com.youku.laifeng.lib.diff.service.mobclick.IMobclickAgent;
import com.youku.laifeng.lib.diff.service.multibroadcast.IMultiBroadcastActivity;
import com.youku.laifeng.lib.diff.service.recharge.IReChargeCatalogueConfirmActivity;
import com.youku.laifeng.lib.diff.service.recharge.IReChargeResultActivity;
import com.youku.laifeng.lib.diff.service.recharge.IRechargeActivity;
import com.youku.laifeng.lib.diff.service.recharge.IRechargeItem;
import com.youku.laifeng.lib.diff.service.recharge.IWeixinInstallNewActivity;
import com.youku.laifeng.lib.diff.service.replayroom.IMultiBroadcastReplayActivity;
import com.youku.laifeng.lib.diff.service.replayroom.IReplayActivity;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IDynamicAtlasFragmentNew;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IDynamicListFragmentNew;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IPriewShowsActivity;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IPublicNumberDataActivity;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IPublicNumberPageActivity;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IRoomDynamicAdapterNew;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IUserPageActivity;
import com.youku.laifeng.lib.diff.service.ugcattention.IAnchorView;
import com.youku.laifeng.lib.diff.service.ugcattention.IAttRcmProxy;
import com.youku.laifeng.lib.diff.service.ugcattention.IRecommendAttFragment;
import com.youku.laifeng.lib.diff.service.ugcattention.IRecommendAttMoreActivity;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;
import com.youku.laifeng.lib.diff.service.ugcwidget.ICameraPhotoPreviewViewerActivity;
import com.youku.laifeng.lib.diff.service.ugcwidget.IPhotoViewerActivity2;
import com.youku.laifeng.lib.diff.service.ugcwidget.IUGCPubMultiPictureActivity2;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardActivity;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.lib.diff.service.usercard.IOwnerUserCardDialog;
import com.youku.laifeng.lib.diff.service.usercard.IRankListUserCardDialog;
import com.youku.laifeng.lib.diff.service.usercard.IUserRightAndAuthority;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineRongCloud;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineShareRelease;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyAttentionActivity;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyAttentionListAdapter;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyFansActivity;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyVisitHistoryActivity;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IUserContentFragment;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IUserSetupActivity;

import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.hosts.IPayAdapter;
import com.youku.laifeng.module.recharge.IPayAdapterImpl;

import java.util.HashMap;

/**
 * Concrete LaifengService whose singleton slot, instance, is inherited from that superclass rather
 * than declared here; instance() stores a GarbetoServiceImpl in it and hands it back under the
 * LaifengService type.
 */
public class GarbetoServiceImpl extends LaifengService {

    /**
     * Static table from an interface's Class.getName() to its implementation object. Being static,
     * it exists before any GarbetoServiceImpl does and stays empty until the constructor runs, so
     * a lookup made on an empty table falls through to reflection for every type. A plain HashMap
     * has no locking of its own; in this class it is written only inside the constructor, which
     * instance() runs while holding the class lock, and only read afterwards.
     */
    private static HashMap<String, Object> services = new HashMap();

    /**
     * 构造方法
     */
    private GarbetoServiceImpl() {

        // Each registration keys on the interface's getName() string and creates the value right
        // away, so every implementation's constructor runs here once, at singleton creation, and
        // that object is then shared by all callers. If one of these constructors throws, the
        // exception leaves the GarbetoServiceImpl constructor, instance stays null and the entries
        // already put remain in the static map; the next instance() call starts over and puts them
        // again, replacing the earlier values.
        services.put(IUTService.class.getName(), new IUTServiceImpl());
        // IPayAdapterImpl is the one implementation here taken from the recharge module package
        // rather than from the diff impl packages that supply the rest.
        services.put(IPayAdapter.class.getName(), new IPayAdapterImpl());
        // The keys for IBaseWidgetDiff, ILfJavaScriptMethod, IBaseListStateViewFragment and
        // IBaseCookieProvider come from the baselib diff package, while most others come from
        // lib.diff.service; the lookup compares only name strings, so an interface's package does
        // not matter as long as the caller asks with that same Class.
        services.put(IBaseWidgetDiff.class.getName(), new IBaseWidgetDiffImpl());
        services.put(ILfJavaScriptMethod.class.getName(), new ILfJavaScriptMethodImpl());
        services.put(ILogin.class.getName(), new ILoginImpl());
        services.put(IShare.class.getName(), new IShareImpl());

        // Names that differ only in a suffix, such as ILuckMoneyPacketActivity4ViewerV2 and
        // ILuckMoneyPacketActivityV2, are separate keys with separate objects. HashMap.put with a
        // key already present replaces the earlier value, so a second registration for the same
        // interface overrides the first without any warning.
        services.put(ILuckMoneyPacketActivity4ViewerV2.class.getName(), new ILuckMoneyPacketActivity4ViewerV2Impl());
        services.put(ILuckMoneyPacketActivityV2.class.getName(), new ILuckMoneyPacketActivityV2Impl());
        services.put(IRedPacketRecordActivity4ViewerV2.class.getName(), new IRedPacketRecordActivity4ViewerV2Impl());
        services.put(IRedPacketRecordActivityV2.class.getName(), new IRedPacketRecordActivityV2Impl());
        services.put(ISendRedPacketActivityV3.class.getName(), new ISendRedPacketActivityV3Impl());

        services.put(IGiftPanel.class.getName(), new IGiftPanelImpl());
        services.put(INewUserCardActivity.class.getName(), new INewUserCardActivityImpl());
        services.put(INewUserCardFragment.class.getName(), new INewUserCardFragmentImpl());
        services.put(IOwnerUserCardDialog.class.getName(), new IOwnerUserCardDialogImpl());
        services.put(IRankListUserCardDialog.class.getName(), new IRankListUserCardDialogImpl());
        services.put(IChatBoxContent.class.getName(), new IChatBoxContentImpl());
        services.put(IChatBox.class.getName(), new IChatBoxImpl());

        services.put(IWatcherView.class.getName(), new IWatcherViewImpl());
        services.put(IRoomReportActivity.class.getName(), new IRoomReportActivityImpl());
        services.put(IAdBannerView.class.getName(), new IAdBannerViewImpl());
        services.put(ISopCastInfoForViewerView.class.getName(), new ISopCastInfoForViewerViewImpl());
        services.put(IBroadcastEndInfoView.class.getName(), new IBroadcastEndInfoViewImpl());
        services.put(IActorListFragment.class.getName(), new IActorListFragmentImpl());
        services.put(IMultiBroadcastTopBar.class.getName(), new IMultiBroadcastTopBarImpl());
        services.put(IEditBox.class.getName(), new IEditBoxImpl());

        services.put(ICameraPhotoPreviewViewerActivity.class.getName(), new ICameraPhotoPreviewViewerActivityImpl());
        services.put(IPhotoViewerActivity2.class.getName(), new IPhotoViewerActivity2Impl());
        services.put(IUGCPubMultiPictureActivity2.class.getName(), new IUGCPubMultiPictureActivity2Impl());

        services.put(IDynamicMessageListActivity.class.getName(), new IDynamicMessageListActivityImpl());

        services.put(IBaseListStateViewFragment.class.getName(), new IBaseListStateViewFragmentImpl());
        services.put(ILobbyUserMessageFragment.class.getName(), new ILobbyUserMessageFragmentImpl());
        services.put(IUserMessageCenterContentActivity2.class.getName(), new IUserMessageCenterContentActivity2Impl());

        /*------用户中心------*/
        services.put(IMyAttentionActivity.class.getName(), new IMyAttentionActivityImpl());
        services.put(IMyAttentionListAdapter.class.getName(), new IMyAttentionListAdapterImpl());
        services.put(IMyFansActivity.class.getName(), new IMyFansActivityImpl());
        services.put(IMineActivityMethod.class.getName(), new IMineActivityMethodImpl());
        services.put(IMyVisitHistoryActivity.class.getName(), new IMyVisitHistoryActivityImpl());
        services.put(IUserContentFragment.class.getName(), new IUserContentFragmentImpl());
        services.put(IUserSetupActivity.class.getName(), new IUserSetupActivityImpl());
        services.put(IMineShareRelease.class.getName(), new IMineShareReleaseImpl());
        services.put(IMineRongCloud.class.getName(), new IMineRongCloudImpl());

        services.put(IAdHocExperiment.class.getName(), new AdHocExperimentImpl());
        services.put(IAdHocStatistics.class.getName(), new AdHocStatisticsImpl());

        services.put(ILobbyHomeFragment.class.getName(), new ILobbyHomeFragmentImpl());
        services.put(ILobbyShortVideoFragment.class.getName(), new ILobbyShortVideoFragmentImpl());

        services.put(IInputBoxView.class.getName(), new IInputBoxViewImpl());

        services.put(IReplayActivity.class.getName(), new IReplayActivityImpl());
        services.put(IMultiBroadcastReplayActivity.class.getName(), new IMultiBroadcastReplayActivityImpl());

        /*------个人换皮------*/
        services.put(IUserPageActivity.class.getName(), new IUserPageActivityImpl());
        services.put(IPriewShowsActivity.class.getName(), new IPriewShowsActivityImpl());
        services.put(IPublicNumberPageActivity.class.getName(), new IPublicNumberPageActivityImpl());
        services.put(IDynamicAtlasFragmentNew.class.getName(), new IDynamicAtlasFragmentNewImpl());
        services.put(IPublicNumberDataActivity.class.getName(), new IPublicNumberDataActivityImpl());
        services.put(IRoomDynamicAdapterNew.class.getName(), new IRoomDynamicAdapterNewImpl());
        services.put(IDynamicListFragmentNew.class.getName(), new IDynamicListFragmentNewImpl());

        /*------主持换皮------*/
        services.put(IAnchorView.class.getName(), new IAnchorViewImpl());

        services.put(IAttRcmProxy.class.getName(), new IAttRcmProxyImpl());
        services.put(IRecommendAttFragment.class.getName(), new IRecommendAttFragmentImpl());
        services.put(IRecommendAttMoreActivity.class.getName(), new IRecommendAttMoreActivityImpl());
        services.put(IUgcStatistics.class.getName(), new IUgcStatisticsImpl());

        /*------多人连线------*/
        services.put(IMultiBroadcastActivity.class.getName(), new IMultiBroadcastActivityImpl());

        //umeng统计
        services.put(IMobclickAgent.class.getName(), new IMobclickAgentImpl());
        /*------Livehouse换皮------*/
        services.put(IShowActorFragment.class.getName(), new IShowActorFragmentImpl());
        services.put(IShowViewerFragment.class.getName(), new IShowViewerFragmentImpl());
        services.put(IViewerLiveHouseActivity.class.getName(), new IViewerLiveHouseActivityImpl());
        services.put(IActorLiveHouseActivity.class.getName(), new IActorLiveHouseActivityImpl());
        services.put(IImageSelectorActivity.class.getName(), new IImageSelectorActivityImpl());
        services.put(IPublishFragment.class.getName(), new IPublishFragmentImpl());

        /*------充值换皮------*/
        services.put(IRechargeActivity.class.getName(), new IRechargeActivityImpl());
        services.put(IReChargeCatalogueConfirmActivity.class.getName(), new IReChargeCatalogueConfirmActivityImpl());
        services.put(IRechargeItem.class.getName(), new IRechargeItemImpl());
        services.put(IReChargeResultActivity.class.getName(), new IReChargeResultActivityImpl());
        services.put(IWeixinInstallNewActivity.class.getName(), new IWeixinInstallNewActivityImpl());

        /*------登录换皮------*/
        services.put(IBaseCookieProvider.class.getName(), new IBaseCookieProviderImpl());
        services.put(ILoginActivity.class.getName(), new ILoginActivityImpl());
        services.put(IApplication.class.getName(), new IApplicationImpl());
        services.put(IUserRightAndAuthority.class.getName(), new IUserRightAndAuthorityImpl());
        // Last registration; once this put returns the constructor ends and instance() can assign
        // the singleton. An interface is found by getServiceImpl only if it is put into services
        // here, since no other code in the class writes to the map.
        services.put(IImageFacotry.class.getName(), new IImageFacotryImpl());
    }

    /**
     * Creates the singleton lazily with double-checked locking. The outer null test skips the lock
     * on the common path once instance is set. The inner test, run under the class monitor, stops
     * two threads that both saw null from each running the constructor and filling services twice.
     * The result is typed as LaifengService, so callers reach the registry through getServiceImpl.
     */
    public static LaifengService instance() {
        if (instance == null) {
            synchronized (GarbetoServiceImpl.class) {
                // Re-checked while holding the lock; a thread that waited at the synchronized
                // block while another built the singleton finds it set and reuses it.
                if (instance == null) {
                    // The private constructor is reachable only from here, so this is the single
                    // point where the table gets filled.
                    instance = new GarbetoServiceImpl();
                }
            }
        }
        // instance is assigned only after the constructor completes normally, so a constructor
        // that throws leaves it null and the next call tries again.
        return instance;
    }

    /**
     * Resolves an implementation for the requested type by its getName() string. A registered
     * interface yields its one shared object on every call. For any other type it tries
     * Class.newInstance, which needs a concrete class with an accessible no-argument constructor
     * and gives a new object on each call; for an interface or abstract class that call throws
     * InstantiationException, which is printed and turns into a null return.
     */
    @Override
    public <T> T getServiceImpl(Class<T> t) {
        Object obj = null;
        // Matching is by name string, not Class identity, so a Class object with the same name
        // loaded by a different class loader still finds the registered entry.
        if (services.containsKey(t.getName())) {
            // Returns the same object that the constructor created, so any state it holds is
            // shared by every caller that asks for this interface.
            obj = services.get(t.getName());
        } else {
            try {
                // Fallback for types absent from the table: the result is not cached, so two calls
                // for a concrete class that is not listed above return two distinct objects.
                // Class.newInstance also propagates any exception the constructor throws,
                // including checked ones, which neither catch below handles, so those reach the
                // caller.
                obj = t.newInstance();
            } catch (InstantiationException e) {
                // Raised for interfaces, abstract classes or classes without a no-argument
                // constructor, which covers any unregistered interface; the trace goes to standard
                // error and obj stays null.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                // Raised when the no-argument constructor is not accessible from this class, for
                // example a private one; obj again stays null.
                e.printStackTrace();
            }
        }
        // Unchecked cast: through erasure it does no check at this point, so the object is only
        // tested against T where the caller assigns it. For a registered entry that test passes as
        // long as each value implements the interface whose name is its key. A null from a failed
        // fallback is returned as it is, so callers asking for unregistered interfaces must handle
        // null.
        return (T) obj;
    }
}
