// Stand-in for the GDT ad SDK's ad sizes: only the banner size the app asks for.
package com.qq.e.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
