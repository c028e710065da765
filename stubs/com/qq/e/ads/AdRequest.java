// Stand-in for the GDT ad SDK's ad request: it keeps the refresh interval it is given.
package com.qq.e.ads;

public class AdRequest {
	private int refresh;

	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}
}
