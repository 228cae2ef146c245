/*
 * Declares an empty class with no fields or methods.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

public class LiveHouseRank {
}
