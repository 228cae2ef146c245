package com.youku.crazytogether.app.modules.livehouse.model.data;

/**
 * Root of the parsed data models of this package.
 */
public class BaseCommentModel {
}
