/*
 * Builds tracking entities for the anchor room page through one shared instance. The overrides fix
 * the page name and spm B segment. Each builder wraps the caller's event id and attribute map into
 * a new UTEntity, together with this page and fixed segment and event-name strings. Only the
 * fan-group builder picks its event name from the event id, and the two anchor-task builders group
 * under anchortask instead of anchorroom.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

/**
 * Description: 主播间的ut埋点<br>
 */
public class UTPageActorRoom extends UTPage {

	/**
	 * Always returns the same object, which is created when the nested holder class is first
	 * initialized on the first call.
	 */
	public static UTPageActorRoom getInstance() {
		return UTPageInstance.instance;
	}

	@Override
	public String getPageName() {
		return "page_garbeto_anchorroom";
	}

	@Override
	public String getSpmB() {
		return "anchorroom";
	}

	@Override
	public boolean isActivity() {
		return false;
	}

	// 主播间进入
	public UTEntity getAccessEntity(int eventId, Map<String, String> attr) {
        // Unlike the other builders, this passes a single space for both segment arguments and
        // reuses the page name as the event name.
        return new UTEntity(this, eventId, " ", " ", "page_garbeto_anchorroom", attr);
	}

    //展示
    public UTEntity getDisplayEntity(int eventId, Map<String, String> attr) {
        return new UTEntity(this, eventId, "anchorroom", "display", "anchorroom_display", attr);
    }

    // 翻牌按钮
	public UTEntity getTurnEntity(int eventId, Map<String, String> attr) {
        // From here on, each event name is the two segments joined by underscores plus _click,
        // e.g. anchorroom and turn give anchorroom_turn_click; the display builder above has no
        // suffix.
        return new UTEntity(this, eventId, "anchorroom", "turn", "anchorroom_turn_click", attr);
	}

    // 聚光灯入口
	public UTEntity getFlashEntity(int eventId, Map<String, String> attr) {
        return new UTEntity(this, eventId, "anchorroom", "flash", "anchorroom_flash_click", attr);
	}

    // 美颜按钮
	public UTEntity getBeautyEntity(int eventId, Map<String, String> attr) {
        return new UTEntity(this, eventId, "anchorroom", "beauty", "anchorroom_beauty_click", attr);
	}

    // 人物形象设置
    public UTEntity getCharacterEntity(int eventId, Map<String, String> attr) {
        return new UTEntity(this, eventId, "anchorroom", "character", "anchorroom_character_click", attr);
    }

    // 镜像
	public UTEntity getMirrorEntity(int eventId, Map<String, String> attr) {
        return new UTEntity(this, eventId, "anchorroom", "mirror", "anchorroom_mirror_click", attr);
	}

    // 红包雨入口
	public UTEntity getRedpacketEntity(int eventId, Map<String, String> attr) {
        return new UTEntity(this, eventId, "anchorroom", "redpacket", "anchorroom_redpacket_click", attr);
	}

    // 标签
	public UTEntity getTagsEntity(int eventId, Map<String, String> attr) {
        return new UTEntity(this, eventId, "anchorroom", "tags", "anchorroom_tags_click", attr);
	}

    // 任务
    public UTEntity getMissionEntity(int eventId, Map<String, String> attr) {
        return new UTEntity(this, eventId, "anchorroom", "mission", "anchorroom_mission_click", attr);
    }

    /**
     * 真爱团入口
     *
     * @param eventId 事件id
     * @param attr    真爱团关键字数据参数
     * @return 单个真爱团数据实体类
     */
    public UTEntity getTrueLoveEnterEntity(int eventId, Map<String, String> attr) {
        String eventName;
        // Only event id 2101 selects the click name; any other id falls back to the display name.
        if (2101 == eventId) {//点击
            eventName = "fansgroup_entrance_click";
        } else {//曝光
            eventName = "fansgroup_entrance_display";
        }
        return new UTEntity(this, eventId, "fansgroup", "entrance", eventName, attr);
    }

    /**
     * 主播任务倒计时
     *
     * @param eventId 事件id
     * @param attr    关键字数据参数
     * @return 单个数据实体类
     */
    public UTEntity getMissionCountDownEntity(int eventId, Map<String, String> attr) {
        // The two task builders group under anchortask, but their event names carry an
        // anchortaskold prefix and a capitalized Click suffix, so the names cannot be built from
        // the segments.
        return new UTEntity(this, eventId, "anchortask", "countdown", "anchortaskold_countdown_Click", attr);
    }

    /**
     * 主播任务进度点击
     *
     * @param eventId 事件id
     * @param attr    关键字数据参数
     * @return 单个数据实体类
     */
    public UTEntity getMissionTaskProgressEntity(int eventId, Map<String, String> attr) {
        return new UTEntity(this, eventId, "anchortask", "taskprogress", "anchortaskold_taskprogress_Click", attr);
    }

	private static class UTPageInstance {
		private final static UTPageActorRoom instance = new UTPageActorRoom();
	}
}
