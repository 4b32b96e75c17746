package com.privenex.officeengine;

public final class R {

	public static final class dimen {
		public static final int home_recent_grid_land_imageview_height=0x7f060003;
		public static final int home_recent_grid_land_imageview_width=0x7f060002;
		public static final int home_recent_grid_port_imageview_height=0x7f060001;
		public static final int home_recent_grid_port_imageview_width=0x7f060000;
	}
}
