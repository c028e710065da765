// Stand-in for the GDT ad SDK's ad request: it carries nothing, and as the stand-in banner
// fetches no ad, there is nothing to refresh.
package com.qq.e.ads;

public class AdRequest {

	public void setRefresh(int refresh) {
	}
}
