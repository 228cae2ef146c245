/*
 * Dismisses a bubble's inner popup when a broadcast with RankBubble.resumeAction arrives while
 * that popup is showing; RankBubble registers it each time it is shown.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.fans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RankBubble$ReceiveBroadCast
  extends BroadcastReceiver
{
  final RankBubble bubble;

  public RankBubble$ReceiveBroadCast(RankBubble bubble)
  {
    this.bubble = bubble;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals(RankBubble.resumeAction)) {
      if ((this.bubble.popup != null) && (this.bubble.popup.isShowing())) {
        this.bubble.popup.dismiss();
      }
    }
  }
}
