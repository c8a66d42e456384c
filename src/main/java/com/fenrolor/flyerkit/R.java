package com.fenrolor.flyerkit;

public final class R {
	public static final class drawable {
		public static final int flyer_background = 0x7f080083; 
		public static final int flyer_background_tiled = 0x7f080084; 
	}
}
