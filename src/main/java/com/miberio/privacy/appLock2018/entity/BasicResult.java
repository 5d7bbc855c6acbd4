/*
 * Plain data holder for a combined configuration result made of four sections: ad unit ids, an
 * upgrade notice, a splash entry and a promotion switch. Each section is a static nested bean with
 * getters and setters only. Nothing here validates values or fills defaults beyond Java's own, so
 * a section that was never set stays null and callers must check before reading it.
 */
package com.miberio.privacy.appLock2018.entity;

public class BasicResult {

  private AdsBean ads;
  private UpgradeBean upgrade;
  private SplashBean splash;
  private PromotionBean promotion;

  /**
   * Concatenates the four sections; none of the nested beans overrides toString, so each non-null
   * section prints as its class name and identity hash, and an unset one prints null.
   */
  @Override
  public String toString() {
    return "BasicResult{" +
        "ads=" + ads +
        ", upgrade=" + upgrade +
        ", splash=" + splash +
        ", promotion=" + promotion +
        '}';
  }

  public AdsBean getAds() {
    return ads;
  }

  public void setAds(AdsBean ads) {
    this.ads = ads;
  }

  public UpgradeBean getUpgrade() {
    return upgrade;
  }

  public void setUpgrade(UpgradeBean upgrade) {
    this.upgrade = upgrade;
  }

  public SplashBean getSplash() {
    return splash;
  }

  public void setSplash(SplashBean splash) {
    this.splash = splash;
  }

  public PromotionBean getPromotion(){
    return promotion;
  }

  public void setPromotion(PromotionBean promotion){
    this.promotion = promotion;
  }

  /**
   * Ad unit ids per format plus an int versionCode that is 0 until set.
   */
  public static class AdsBean {

    private int versionCode;
    private String admobBannerId;
    private String admobInterId;
    private String fbBannerId;
    private String fbInterId;
    private String fbNativeId;

    public int getVersionCode() {
      return versionCode;
    }

    public void setVersionCode(int versionCode) {
      this.versionCode = versionCode;
    }

    public String getAdmobBannerId() {
      return admobBannerId;
    }

    public void setAdmobBannerId(String admobBannerId) {
      this.admobBannerId = admobBannerId;
    }

    public String getAdmobInterId() {
      return admobInterId;
    }

    public void setAdmobInterId(String admobInterId) {
      this.admobInterId = admobInterId;
    }

    public String getFbBannerId() {
      return fbBannerId;
    }

    public void setFbBannerId(String fbBannerId) {
      this.fbBannerId = fbBannerId;
    }

    public String getFbInterId() {
      return fbInterId;
    }

    public void setFbInterId(String fbInterId) {
      this.fbInterId = fbInterId;
    }

    public String getFbNativeId() {
      return fbNativeId;
    }

    public void setFbNativeId(String fbNativeId) {
      this.fbNativeId = fbNativeId;
    }
  }

  /**
   * Upgrade notice: an int version and a text body, with no checks on either.
   */
  public static class UpgradeBean {

    private int version;
    private String body;

    public int getVersion() {
      return version;
    }

    public void setVersion(int version) {
      this.version = version;
    }

    public String getBody() {
      return body;
    }

    public void setBody(String body) {
      this.body = body;
    }
  }

  /**
   * Splash entry; enabled and type are plain ints with no range check, both 0 until set.
   */
  public static class SplashBean {

    private String packageName;
    private String url;
    private String image;
    private String utm;
    private int enabled;
    private int type;

    /**
     * By JavaBeans naming this accessor pair exposes packageName under the property name package,
     * so bean-based tools see package, not packageName.
     */
    public String getPackage() {
      return packageName;
    }

    public void setPackage(String packageName) {
      this.packageName = packageName;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public String getImage() {
      return image;
    }

    public void setImage(String image) {
      this.image = image;
    }

    public String getUtm() {
      return utm;
    }

    public void setUtm(String utm) {
      this.utm = utm;
    }

    public int getEnabled() {
      return enabled;
    }

    public void setEnabled(int enabled) {
      this.enabled = enabled;
    }

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }
  }

  public static class PromotionBean {

    public int getEnabled() {
      return enabled;
    }

    public void setEnabled(int enabled) {
      this.enabled = enabled;
    }

    /**
     * Explicitly starts at 0, the same value an int field would get anyway.
     */
    private int enabled = 0;

  }
}
