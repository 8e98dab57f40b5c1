/*
 * Copies resource IDs from the generated R class into static int fields, grouped the same way R
 * nests them. Other code can then read them through RConst. A field holds 0 until its group's init
 * has run, so RConst.init must be called before any of these are read.
 */
package com.minelor.spartanwar.consts;

import com.minelor.spartanwar.tango.R;

public class RConst {
	/**
	 * Runs each group's init in turn; the order does not matter because each group writes only its
	 * own fields.
	 */
	public static void init() {
		anim.init();
		layout.init();
		id.init();
		drawable.init();
		string.init();
	}
	
	public static class anim {
		public static int loading_view_anim;
		public static int skip_fadeout_anim;
		
		public static void init() {
			skip_fadeout_anim = R.anim.skip_fadeout_anim;
		}
	}
	
	public static class layout {
		public static int loading_view;
		
		public static void init() {
		}
	}
	
	public static class id {
		public static int loadingsword;
		
		public static void init() {
		}
	}
	
	public static class drawable {
		public static int movie_skip_btn_shape;
		public static int skip;
		
		public static void init() {
			movie_skip_btn_shape = R.drawable.movie_skip_btn_shape;
			skip = R.drawable.skip;
		}
	}
	
	public static class string {
		public static int app_name;

		public static void init() {
			app_name = R.string.app_name;
		}
	}
}
