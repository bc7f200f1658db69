// Stand-in for the Appnext ad SDK, which no registry here serves: a banner request.
package com.appnext.banners;

public class BannerAdRequest {
}
