package com.youku.crazytogether.app.modules.livehouse_new.events.room;

/**
 * The viewer confirmed a prize: the page asks the room's status again for it.
 */
public class PrizeConfirmEvent {
}
