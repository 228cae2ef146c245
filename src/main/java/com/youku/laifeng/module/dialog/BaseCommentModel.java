package com.youku.laifeng.module.dialog;

/**
 * The listener handed to LFCustomViewDialog and its Builder. The dialog only stores it; nothing in
 * the dialog calls it.
 */
public interface BaseCommentModel {
}
