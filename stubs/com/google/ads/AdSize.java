// Stand-in for the AdMob SDK's ad sizes: only the banner size the app asks for.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
