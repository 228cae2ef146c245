/*
 * Event types passed between components: an empty marker event, and one that carries whether the
 * app moved to the foreground or the background.
 */
package com.youku.crazytogether.app.events;

public class AppEvents {
	public static class EmptyEvent {
	}

	public static class AppForeBackStateChange {
		private EnumForeBackState state;

		public AppForeBackStateChange(EnumForeBackState state) {
			this.state = state;
		}

		public EnumForeBackState getState() {
			return state;
		}

		public enum EnumForeBackState {
			Fore, Back
		}
	}
}
