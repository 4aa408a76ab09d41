/*
 * Holds a user's playback, watermark and device-restriction settings as public fields, exposes the
 * watermark position and frequency through IWatermark, and moves the whole record across Parcels.
 * writeToParcel and the Parcel constructor walk the same field list in the same order with
 * matching types, and CREATOR is the hook Android uses to rebuild the object from a Parcel.
 */
package com.quarefen.kernel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Keep stops the code shrinker from removing or renaming this class and its members, so fields
 * that are filled or read by name stay reachable.
 */
@Keep
public class DrmUSBCoppUserParam implements Parcelable, IWatermark {
	public long	nIsAdmin;
	public long	nEnable;
	public String		szUserName;
	public String       szUserPW;
	public long	dwApsectType;	// 水印缩放比例
	
	public long	nAutoFullScreen;
	public long	nPlayTime;
	public long	nPlayCount;
	public long	nPlayPageCount;
	public String		szWatermark;
	public String 		szPlayTimeOut;
	public long	nVerifyTimeOutMode;
	public String		szMsg;
	
	public long	nWatermarkFontSize;
	public long	nWatermarkClr;
	public long	nWatermarkClrR;
	public long	nWatermarkClrG;
	public long	nWatermarkClrB;
	public long	nWatermarkRandom;
	public long	nWatermarkFreq;		// 水印显示频率
	public long	nWatermarkLeft;		// 水印显示偏移
	public long	nWatermarTop;
	public long	nDisableVirMachine;
	public long	nDisableOnLine;
	public long	nLockKeyborad;
	public long	nLockMouse;
	public long	nDisableSnapshot;
	public long	nCheckSRecoder;
	public long	nEnableAntiCopy;
	public long	nDisableCopy;
	public long	nDisablePaste;
	public long	nDisablePrinter;
	public long	nDisableClipBoard;

	/**
	 * Leaves every long at 0 and every string null so callers can fill the fields directly.
	 */
	public DrmUSBCoppUserParam() {

	}

	@Override
	public long getWatermarkRandom() {
		return nWatermarkRandom;
	}

	@Override
	public long getWatermarkLeft() {
		return nWatermarkLeft;
	}

	@Override
	public long getWatermarTop() {
		return nWatermarTop;
	}

	@Override
	public void setWatermarkFreq(long nvFreq) {
		nWatermarkFreq = nvFreq;
	}

	@Override
	public long getWatermarkFreq() {
		return nWatermarkFreq;
	}

	/**
	 * Android reads this static CREATOR field when unparcelling; createFromParcel delegates to the
	 * Parcel constructor, and newArray returns an array of the requested size whose slots are
	 * null.
	 */
	public static final Creator<DrmUSBCoppUserParam> CREATOR = new Creator<DrmUSBCoppUserParam>() {
		@Override
		public DrmUSBCoppUserParam createFromParcel(Parcel in) {
			return new DrmUSBCoppUserParam(in);
		}

		@Override
		public DrmUSBCoppUserParam[] newArray(int size) {
			return new DrmUSBCoppUserParam[size];
		}
	};

	@Override
	public int describeContents() {
		// The record holds only longs and strings, no file descriptors, so the contents flags are
		// 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes 28 longs and 5 strings in declaration order; the Parcel constructor must read the
		// same types in the same order, because adding, removing or moving a field on only one
		// side shifts every later read. Null strings are written as null and read back as null.
		dest.writeLong(nIsAdmin);
		dest.writeLong(nEnable);
		dest.writeString(szUserName);
		dest.writeString(szUserPW);
		dest.writeLong(dwApsectType);

		dest.writeLong(nAutoFullScreen);
		dest.writeLong(nPlayTime);
		dest.writeLong(nPlayCount);
		dest.writeLong(nPlayPageCount);
		dest.writeString(szWatermark);
		dest.writeString(szPlayTimeOut);
		dest.writeLong(nVerifyTimeOutMode);
		dest.writeString(szMsg);

		dest.writeLong(nWatermarkFontSize);
		dest.writeLong(nWatermarkClr);
		dest.writeLong(nWatermarkClrR);
		dest.writeLong(nWatermarkClrG);
		dest.writeLong(nWatermarkClrB);
		dest.writeLong(nWatermarkRandom);
		dest.writeLong(nWatermarkFreq);
		dest.writeLong(nWatermarkLeft);
		dest.writeLong(nWatermarTop);
		dest.writeLong(nDisableVirMachine);
		dest.writeLong(nDisableOnLine);
		dest.writeLong(nLockKeyborad);
		dest.writeLong(nLockMouse);
		dest.writeLong(nDisableSnapshot);
		dest.writeLong(nCheckSRecoder);
		dest.writeLong(nEnableAntiCopy);
		dest.writeLong(nDisableCopy);
		dest.writeLong(nDisablePaste);
		dest.writeLong(nDisablePrinter);
		dest.writeLong(nDisableClipBoard);
	}

	public DrmUSBCoppUserParam(Parcel in) {
		// Mirrors writeToParcel step for step, so a Parcel from a different field order yields
		// shifted values rather than a clear error.
		this.nIsAdmin = in.readLong();
		this.nEnable = in.readLong();
		this.szUserName = in.readString();
		this.szUserPW = in.readString();
		this.dwApsectType = in.readLong();

		this.nAutoFullScreen = in.readLong();
		this.nPlayTime = in.readLong();
		this.nPlayCount = in.readLong();
		this.nPlayPageCount = in.readLong();
		this.szWatermark = in.readString();
		this.szPlayTimeOut = in.readString();
		this.nVerifyTimeOutMode = in.readLong();
		this.szMsg = in.readString();

		this.nWatermarkFontSize = in.readLong();
		this.nWatermarkClr = in.readLong();
		this.nWatermarkClrR = in.readLong();
		this.nWatermarkClrG = in.readLong();
		this.nWatermarkClrB = in.readLong();
		this.nWatermarkRandom = in.readLong();
		this.nWatermarkFreq = in.readLong();
		this.nWatermarkLeft = in.readLong();
		this.nWatermarTop = in.readLong();
		this.nDisableVirMachine = in.readLong();
		this.nDisableOnLine = in.readLong();
		this.nLockKeyborad = in.readLong();
		this.nLockMouse = in.readLong();
		this.nDisableSnapshot = in.readLong();
		this.nCheckSRecoder = in.readLong();
		this.nEnableAntiCopy = in.readLong();
		this.nDisableCopy = in.readLong();
		this.nDisablePaste = in.readLong();
		this.nDisablePrinter = in.readLong();
		this.nDisableClipBoard = in.readLong();
	}

	@Override
	public String toString() {
		// Lists every field except nIsAdmin; strings are quoted, and a null string prints as null.
		return "DrmUSBCoppUserParam{" +
				"nEnable=" + nEnable +
				", szUserName='" + szUserName + '\'' +
				", szUserPW='" + szUserPW + '\'' +
				", dwApsectType=" + dwApsectType +
				", nAutoFullScreen=" + nAutoFullScreen +
				", nPlayTime=" + nPlayTime +
				", nPlayCount=" + nPlayCount +
				", nPlayPageCount=" + nPlayPageCount +
				", szWatermark='" + szWatermark + '\'' +
				", szPlayTimeOut='" + szPlayTimeOut + '\'' +
				", nVerifyTimeOutMode=" + nVerifyTimeOutMode +
				", szMsg='" + szMsg + '\'' +
				", nWatermarkFontSize=" + nWatermarkFontSize +
				", nWatermarkClr=" + nWatermarkClr +
				", nWatermarkClrR=" + nWatermarkClrR +
				", nWatermarkClrG=" + nWatermarkClrG +
				", nWatermarkClrB=" + nWatermarkClrB +
				", nWatermarkRandom=" + nWatermarkRandom +
				", nWatermarkFreq=" + nWatermarkFreq +
				", nWatermarkLeft=" + nWatermarkLeft +
				", nWatermarTop=" + nWatermarTop +
				", nDisableVirMachine=" + nDisableVirMachine +
				", nDisableOnLine=" + nDisableOnLine +
				", nLockKeyborad=" + nLockKeyborad +
				", nLockMouse=" + nLockMouse +
				", nDisableSnapshot=" + nDisableSnapshot +
				", nCheckSRecoder=" + nCheckSRecoder +
				", nEnableAntiCopy=" + nEnableAntiCopy +
				", nDisableCopy=" + nDisableCopy +
				", nDisablePaste=" + nDisablePaste +
				", nDisablePrinter=" + nDisablePrinter +
				", nDisableClipBoard=" + nDisableClipBoard +
				'}';
	}
}
