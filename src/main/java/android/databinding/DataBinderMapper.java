/*
 * Resolves data-binding layouts and property names through fixed lookup tables. A root view's tag
 * string such as "layout/lf_activity_skill_0" goes into getLayoutId, which returns a layout
 * resource id, or 0 when the tag is unknown. getDataBinder then maps that id, together with the
 * inflated view, to the matching binding class's static bind call. convertBrIdToString separately
 * turns a numeric binding id into its property name by indexing an ordered array. No mutable state
 * is shared, so the methods can be called in any order.
 */
package android.databinding;

import android.view.View;

import com.youku.crazytogether.R;
import com.youku.laifeng.facetime.databinding.LfActivityArtistPlazaBinding;
import com.youku.laifeng.facetime.databinding.LfActivityCallPageBinding;
import com.youku.laifeng.facetime.databinding.LfActivityCallingPageBinding;
import com.youku.laifeng.facetime.databinding.LfActivityChooseVideoBinding;
import com.youku.laifeng.facetime.databinding.LfActivitySkillApplyBinding;
import com.youku.laifeng.facetime.databinding.LfActivitySkillBinding;
import com.youku.laifeng.facetime.databinding.LfActivitySkillEditBinding;
import com.youku.laifeng.facetime.databinding.LfActivityVideoChatBinding;
import com.youku.laifeng.facetime.databinding.LfActivityVideoPreviewBinding;
import com.youku.laifeng.facetime.databinding.LfDialogAudioRecordBinding;
import com.youku.laifeng.facetime.databinding.LfLayoutItemArtistBinding;
import com.youku.laifeng.facetime.databinding.LfLayoutItemRankBinding;
import com.youku.laifeng.facetime.databinding.LfLayoutItemTitleBinding;
import com.youku.laifeng.facetime.databinding.LfLayoutItemVideoBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 14;
  public DataBinderMapper() {
  }
  /**
   * Handles the 14 single-root layouts by passing the view and component to that layout's binding
   * bind method. Any other id falls through to null, including the 0 that getLayoutId returns for
   * an unknown or null tag.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
                case  R.layout.lf_activity_calling_page:
                    return LfActivityCallingPageBinding.bind(view, bindingComponent);
                case  R.layout.lf_activity_skill_edit:
                    return LfActivitySkillEditBinding.bind(view, bindingComponent);
                case  R.layout.lf_dialog_audio_record:
                    return LfDialogAudioRecordBinding.bind(view, bindingComponent);
                case  R.layout.lf_layout_item_artist:
                    return LfLayoutItemArtistBinding.bind(view, bindingComponent);
                case  R.layout.lf_activity_call_page:
                    return LfActivityCallPageBinding.bind(view, bindingComponent);
                case  R.layout.lf_activity_choose_video:
                    return LfActivityChooseVideoBinding.bind(view, bindingComponent);
                case  R.layout.lf_activity_skill:
                    return LfActivitySkillBinding.bind(view, bindingComponent);
                case  R.layout.lf_activity_skill_apply:
                    return LfActivitySkillApplyBinding.bind(view, bindingComponent);
                case  R.layout.lf_layout_item_rank:
                    return LfLayoutItemRankBinding.bind(view, bindingComponent);
                case  R.layout.lf_layout_item_title:
                    return LfLayoutItemTitleBinding.bind(view, bindingComponent);
                case  R.layout.lf_layout_item_video:
                    return LfLayoutItemVideoBinding.bind(view, bindingComponent);
                case  R.layout.lf_activity_artist_plaza:
                    return LfActivityArtistPlazaBinding.bind(view, bindingComponent);
                case  R.layout.lf_activity_video_chat:
                    return LfActivityVideoChatBinding.bind(view, bindingComponent);
                case  R.layout.lf_activity_video_preview:
                    return LfActivityVideoPreviewBinding.bind(view, bindingComponent);
    }
    // A null result means this mapper has no binding for the given id.
    return null;
  }
  /**
   * Always returns null, so none of the layouts listed here can be bound from an array of several
   * root views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * A null tag returns 0, the same value as an unmatched tag, and getDataBinder maps 0 to null.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on String.hashCode narrows the tag to at most one candidate without comparing it
    // against every name. The equals check inside each case is still required because different
    // strings can share a hash code. A colliding tag that is not the expected string breaks out
    // and ends at return 0. For example, "layout/lf_activity_skill_0" enters its case, passes
    // equals and returns R.layout.lf_activity_skill. The same name with a suffix other than "_0"
    // fails equals and yields 0.
    final int code = tag.hashCode();
    switch(code) {
        case -645218059: {
            if(tag.equals("layout/lf_activity_artist_plaza_0")) {
                return  R.layout.lf_activity_artist_plaza;
            }
            break;
        }
        case -1230932398: {
            if(tag.equals("layout/lf_activity_skill_0")) {
                return  R.layout.lf_activity_skill;
            }
            break;
        }
        case -1914098087: {
            if(tag.equals("layout/lf_activity_skill_edit_0")) {
                return  R.layout.lf_activity_skill_edit;
            }
            break;
        }
        case 1887256641: {
            if(tag.equals("layout/lf_activity_skill_apply_0")) {
                return  R.layout.lf_activity_skill_apply;
            }
            break;
        }
        case 1431432209: {
            if(tag.equals("layout/lf_activity_call_page_0")) {
                return  R.layout.lf_activity_call_page;
            }
            break;
        }
        case 96801739: {
            if(tag.equals("layout/lf_activity_calling_page_0")) {
                return  R.layout.lf_activity_calling_page;
            }
            break;
        }
        case -598406467: {
            if(tag.equals("layout/lf_activity_video_chat_0")) {
                return  R.layout.lf_activity_video_chat;
            }
            break;
        }
        case 728846516: {
            if(tag.equals("layout/lf_activity_choose_video_0")) {
                return  R.layout.lf_activity_choose_video;
            }
            break;
        }
        case 1761673589: {
            if(tag.equals("layout/lf_layout_item_video_0")) {
                return  R.layout.lf_layout_item_video;
            }
            break;
        }
        case -1168412859: {
            if(tag.equals("layout/lf_activity_video_preview_0")) {
                return  R.layout.lf_activity_video_preview;
            }
            break;
        }
        case 212321204: {
            if(tag.equals("layout/lf_layout_item_rank_0")) {
                return  R.layout.lf_layout_item_rank;
            }
            break;
        }
        case 1714235426: {
            if(tag.equals("layout/lf_dialog_audio_record_0")) {
                return  R.layout.lf_dialog_audio_record;
            }
            break;
        }
        case 1641490: {
            if(tag.equals("layout/lf_layout_item_title_0")) {
                return  R.layout.lf_layout_item_title;
            }
            break;
        }
        case 692494927: {
            if(tag.equals("layout/lf_layout_item_artist_0")) {
                return  R.layout.lf_layout_item_artist;
            }
            break;
        }
    }
    return 0;
  }
  /**
   * Ids outside the array return null rather than throwing ArrayIndexOutOfBoundsException. With
   * the 13 names below, id 0 gives "_all", id 12 gives "user", and id 13 or -1 gives null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Each name's position in the array is its numeric id, so inserting or reordering entries shifts
   * every later id and changes what convertBrIdToString returns. Because the array sits in a
   * nested static holder, it is initialized when InnerBrLookup is first used, which is the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
        "_all"
            ,"address"
            ,"anchor"
            ,"attention"
            ,"caller"
            ,"faceUrl"
            ,"mediaVideo"
            ,"nickName"
            ,"old"
            ,"sex"
            ,"skillDetail"
            ,"type"
            ,"user"};
  }
}
