/*
 * Holds one advert entry: display texts, image and jump URLs, the video platform, and for app
 * adverts the package name, APK URL, byte size and MD5 that ApkDownloadConfiguration checks. It is
 * Parcelable, and CREATOR must read the fields in exactly the order writeToParcel writes them, so
 * any new field has to be added to both at the same position.
 */
package com.rd.mhzm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoTypeAdvertisItem implements Parcelable
{
	private String vId;
	private String mType;
	private String product;
	private String bigTitle;
	private String smallTitle;
	private String imgUrl;
	private String imgurlhd;
	private String jumpUr;
	/**
	 * Must be set before writeToParcel, which calls toString on it.
	 */
	private VideoPlatform mPlatform;
	//apk package name
	private String apk_package;
	
	/**
	 * Hashed to name the local temp file, so the same URL reuses the same file.
	 */
	private String fileurl;
	/**
	 * Compared exactly with the local file's byte length; a download also fails when the server's
	 * known content length differs from the bytes received.
	 */
	private long   filesize;
	/**
	 * Hex text compared with case ignored after trimming; null or blank turns the MD5 check off.
	 */
	private String filemd5;
	
	/**
	 * @return the vId
	 */
	public String getvId() {
		return vId;
	}
	/**
	 * @param vId the vId to set
	 */
	public void setvId(String vId) {
		this.vId = vId;
	}
	
	public String getType(){
		return mType;
	}
	public void setType(String type){
		mType = type;
	}
	
	/**
	 * @return the product
	 */
	
	public String getProduct() {
		return product;
	}
	/**
	 * @param product the product to set
	 */
	public void setProduct(String product) {
		this.product = product;
	}
	/**
	 * @return the bigTitle
	 */
	public String getBigTitle() {
		return bigTitle;
	}
	/**
	 * @param bigTitle the bigTitle to set
	 */
	public void setBigTitle(String bigTitle) {
		this.bigTitle = bigTitle;
	}
	/**
	 * @return the smallTitle
	 */
	public String getSmallTitle() {
		return smallTitle;
	}
	/**
	 * @param smallTitle the smallTitle to set
	 */
	public void setSmallTitle(String smallTitle) {
		this.smallTitle = smallTitle;
	}
	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return imgUrl;
	}
	/**
	 * @param imgUrl the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	/**
	 * @return the hd imgUrl
	 */
	public String getImgUrlHd() {
		return imgurlhd;
	}
	/**
	 * @param imgUrl the hd imgUrl to set
	 */
	public void setImgUrlHd(String imgUrl) {
		this.imgurlhd = imgUrl;
	}
	/**
	 * @return the jumpUr
	 */
	public String getJumpUr() {
		return jumpUr;
	}
	/**
	 * @param jumpUr the jumpUr to set
	 */
	public void setJumpUr(String jumpUr) {
		this.jumpUr = jumpUr;
	}
	
	
	public VideoPlatform getmPlatform(){
		return mPlatform;
	}
	
	public void setmPlatform(VideoPlatform mPlatform){
		this.mPlatform = mPlatform;
	}
	
	
	public String getApk_package() {
		return apk_package;
	}
	public void setApk_package(String apk_package) {
		this.apk_package = apk_package;
	}
	
	public String getFileurl() {
		return fileurl;
	}
	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}
	
	public long getFilesize() {
		return filesize;
	}
	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}
	public String getFilemd5() {
		return filemd5;
	}
	public void setFilemd5(String filemd5) {
		this.filemd5 = filemd5;
	}
	
	/**
	 * Builds an item by reading back the values writeToParcel wrote.
	 */
	public  static final Parcelable.Creator<VideoTypeAdvertisItem> CREATOR = new Creator<VideoTypeAdvertisItem>() {
		
		@Override
		public VideoTypeAdvertisItem[] newArray(int size) {
			return new VideoTypeAdvertisItem[size];
		}
		
		@Override
		public VideoTypeAdvertisItem createFromParcel(Parcel source) {
			VideoTypeAdvertisItem mVideoAdverItem = new VideoTypeAdvertisItem();
			
			mVideoAdverItem.setvId(source.readString());
			mVideoAdverItem.setType(source.readString());
			mVideoAdverItem.setProduct(source.readString());
			mVideoAdverItem.setBigTitle(source.readString());
			mVideoAdverItem.setSmallTitle(source.readString());
			mVideoAdverItem.setImgUrl(source.readString());
			mVideoAdverItem.setImgUrlHd(source.readString());
			mVideoAdverItem.setJumpUr(source.readString());
			// written with VideoPlatform.toString(), so read back by that text
			mVideoAdverItem.setmPlatform(VideoPlatform.valueBy(source.readString()));
			mVideoAdverItem.setApk_package(source.readString());
			mVideoAdverItem.setFileurl(source.readString());
			// Read as a long to match writeLong; a type mismatch would shift every later read.
			mVideoAdverItem.setFilesize(source.readLong());
			mVideoAdverItem.setFilemd5(source.readString());
			return mVideoAdverItem;
		}
	};
	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(vId);
		dest.writeString(mType);
		dest.writeString(product);
		dest.writeString(bigTitle);
		dest.writeString(smallTitle);
		dest.writeString(imgUrl);
		dest.writeString(imgurlhd);
		dest.writeString(jumpUr);
		// Written as text; WOLE gives "56", which valueBy does not list but still maps back to
		// WOLE through its fallback.
		dest.writeString(mPlatform.toString());
		dest.writeString(apk_package);
		dest.writeString(fileurl);
		dest.writeLong(filesize);
		dest.writeString(filemd5);
	}
	@Override
	public String toString() {
		return "VideoTypeAdvertisItem [vId=" + vId +",mType=" + mType+",product="+product+",bigTitle=" + bigTitle +",smallTitle=" + smallTitle+",imgUrl=" + imgUrl+",jumpUr=" + jumpUr
				+",mPlatform="+mPlatform+",apk_package="+apk_package+",fileurl"+fileurl+",filesize"+filesize+",filemd5"+filemd5+"]";
	}
	
}
