/*
 * Unlocks a protected gem or gcp file, then hands its password back to the caller through
 * setResult and finishes. onCreate reads the file's play config through GemRead. Type 4 files get
 * a user-name and password form; all other files get a license-key form that shows the machine
 * code and any saved key. The license path runs checkLicense, then an optional expiry check
 * against the device or a fetched time, then openGemFile. The password path runs checkRegister,
 * checkBlackList, verifyUserPassword, openWithUsbUser and recordUsbUserAndOpen. Both paths end in
 * returnResult, and every async check stores its subscription in disposable, which is disposed in
 * onDestroy.
 */
package com.rd.mhzm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.DrmUSBCopyConfig;
import com.quarefen.kernel.EditorUtils;
import com.quarefen.kernel.GemDecodeLicenceVal;
import com.quarefen.kernel.GemPlayNormalConfig;
import com.quarefen.kernel.GemRead;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.k_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.l_2;
import com.google.android.material.search.j_2;
import com.google.android.material.search.n_2;
import com.rd.mhzm.model.BookInfo;
import com.rd.mhzm.viewmodel.ShowRidLimitActivityViewModel;
import com.dalvenor.gemplayer.R;
import com.listeners.demo.ToolbarClickListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.StatusBarUtil;
import com.synerel.gplay.ForwardingHandler;

import app.single.Single;

import app.callback.TrialTimeObserver;
import app.callback.ActivityTask;
import app.callback.LimitChangeObserver;

import app.db.OpenListDao;

import app.reactive.ItemObserver;

import app.scheduler.MainScheduler;

import app.schedulers.SchedulerHolder;

import app.disposable.Disposable;

import app.common.FileNameUtils;
import app.common.UserSettings;
import app.common.DialogUtils;

import common.EmulatorChecker;

import app.usb.PrefsHolder;
import app.usb.UsbHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 输入授权码或USB拷贝用户密码以打开gem文件
 */
public class ShowRidLimitActivity extends BaseActivity {
	public EditText licenseKeyEdit;
	public CheckBox savePasswordBox;
	public TextView ridLimitView; //limit机器码
	/**
	 * Holds gemGetGuid(filePath), read after a random GUID is set. It keys the OpenListDao record
	 * and the play-count preference.
	 */
	public String fileMd5;
	public String filePath;     // 待解码gem文件
	public String inputLicense; //输入的授权码
	public GemRead gemReader;
	public TextView machineCodeView;
	public TextView titleView;
	public TextView copyMachineCodeView;
	public ShowRidLimitActivityViewModel viewModel;
	/**
	 * Expiry dates get " 23:59:59" appended before parsing, so a timeout day D stays valid until
	 * the last second of D in the default time zone.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public EditText userNameEdit;
	public EditText pwdEdit;
	/**
	 * Each async check overwrites this field, so onDestroy disposes only the most recent
	 * subscription.
	 */
	public Disposable disposable;
	/**
	 * Defaults to 0 when the extra is missing. Only the value 3 makes checkLicense require a
	 * machine-code match.
	 */
	public long openType;
	public GemPlayNormalConfig playConfig;
	public static final int REQUEST_CODE = 0;
	public TextView versionView;



	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rid_limit);
		StatusBarUtil.setImmersiveStatusBar(this, true);
		findViewById(R.id.ivTitleBack).setOnClickListener(new n_2(this, 3));
		versionView = findViewById(R.id.tv_show_ver);
		licenseKeyEdit = findViewById(R.id.etLicenseKey);
		savePasswordBox = findViewById(R.id.cbSavePassword);
		ridLimitView = findViewById(R.id.tvRidLimit);
		copyMachineCodeView = findViewById(R.id.tvCopyMachineCode);
		machineCodeView = findViewById(R.id.tvMachineCode);
		viewModel = new ViewModelProvider(this).get(ShowRidLimitActivityViewModel.class);
		filePath = getIntent().getStringExtra("kan_file_local_path");
		openType = getIntent().getLongExtra("kan_file_inside_type", 0);
		String _fileType = getIntent().getStringExtra("_file_type");
		gemReader = new GemRead();
		viewModel.gemRead = gemReader;
		GemPlayNormalConfig norConfig = new GemPlayNormalConfig();
		viewModel.gemRead.gemGetPlayNormalConfig(filePath, norConfig);
		// For gem files the SN comes from the normal config, and for type-4 gcp files from the USB
		// copy config. In every other case viewModel.sn is left as it was.
		if ("gem".equals(_fileType)) {
			viewModel.sn = norConfig.szSN;
		} else if ("gcp".equals(_fileType) && norConfig.dwCPFileType == 4L) {
			DrmUSBCopyConfig usbCopyConfig = new DrmUSBCopyConfig();
			viewModel.gemRead.gemGetUSBCopyConfig(filePath, usbCopyConfig);
			viewModel.sn = usbCopyConfig.szSN;
		}
		playConfig = norConfig;
		// Type 4 files unlock with a user name and password, so the save-password box and the
		// license layout are hidden.
		if (norConfig.dwCPFileType == 4L) {
			savePasswordBox.setVisibility(View.GONE);
			findViewById(R.id.pwdLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.licenseLayout).setVisibility(View.GONE);
			userNameEdit = findViewById(R.id.etUserName);
			pwdEdit = findViewById(R.id.etPwd);
			// A fresh random GUID is set before gemGetGuid in both branches, and fileMd5 is read
			// only afterwards.
			String uuid = UUID.randomUUID().toString();
			gemReader.gemSetGuid(uuid);
			fileMd5 = gemReader.gemGetGuid(filePath);
		} else {
			savePasswordBox.setVisibility(View.VISIBLE);
			findViewById(R.id.pwdLayout).setVisibility(View.GONE);
			findViewById(R.id.licenseLayout).setVisibility(View.VISIBLE);
			// The tag keeps the bare machine code for the comparison in checkLicense, while the
			// text adds a label prefix for display.
			String machineCode = gemReader.gemGetMachineCode(3L, norConfig.dwMachineCodeStatus);
			machineCodeView.setText(getString(R.string.tv_machine_code) + "： " + machineCode);
			machineCodeView.setTag(machineCode);
			copyMachineCodeView.setOnClickListener(new ToolbarClickListener(this, 2));
			String uuid = UUID.randomUUID().toString();
			gemReader.gemSetGuid(uuid);
			fileMd5 = gemReader.gemGetGuid(filePath);
			// Whatever findLocalPath returns for fileMd5 is prefilled as the key, with the box
			// checked. An empty result leaves the field blank and the box unchecked.
			String findLocalPwd = OpenListDao.getInstance().findLocalPath(fileMd5);
			if (TextUtils.isEmpty(findLocalPwd)) {
				savePasswordBox.setChecked(false);
			} else {
				licenseKeyEdit.setText(findLocalPwd);
				savePasswordBox.setChecked(true);
			}
		}
		String deviceBundle = gemReader.gemGetDeviceBundle(filePath);
		UsbHelper.setUsbSerial(this, gemReader, deviceBundle);
		titleView = findViewById(R.id.tvTitleName);
		String guid = io.reactivex.internal.util.a_2.c(this, filePath);
		titleView.setText(TextUtils.isEmpty(guid) ? "" : guid);
		ridLimitView.setOnClickListener(new j_2(this, 1));
		versionView.setText(getString(R.string.version_code) + "5.9.5");
		savePasswordBox.post(new ActivityTask(this, 0));
		viewModel.resultLiveData.observe(this, new LimitChangeObserver(this, 0));
	}

	/**
	 * gem file decode
	 */
	public final void checkLicense() {
		// The key is trimmed here, and this trimmed value is what openGemFile later uses for the
		// play-count key.
		inputLicense = licenseKeyEdit.getText().toString().trim();
		// 解码授权码
		String deviceCode = gemReader.gemDecodeLicenceCode2(inputLicense);
		Log.e(TAG, "checkLicense: decoded=" + !TextUtils.isEmpty(deviceCode));
		// An empty decode result means the key is not valid, so the method shows an error toast
		// and stops.
		if (TextUtils.isEmpty(deviceCode)) {
			onToast(getString(R.string.play_pw_error));
			return;
		}
		GemDecodeLicenceVal licenceVal = new GemDecodeLicenceVal(deviceCode);
		Log.e(TAG, "checkLicense: " + openType + " " + machineCodeView.getTag() + " deVal:" + licenceVal);
		// Only openType 3 binds the license to this device. Other types accept a license carrying
		// any machine code.
		if (openType == 3 && !licenceVal.szMachineCode.equals(machineCodeView.getTag())) {
			onToast(getString(R.string.play_pw_error));
			return;
		}
		long check = gemReader.gemOpen(EditorUtils.getSmartUriPath(this, filePath), licenceVal.szPw);
		Log.e(TAG, "checkLicense: 2:" + check);
		// A zero result from gemOpen means the decoded password did not open the file.
		if (check == 0) {
			onToast(getString(R.string.play_pw_error));
			return;
		}
		// A blank timeout skips all date checks and opens at once. Otherwise nCheckTimeUseNetTime
		// 0 compares the device clock, and any other value asks for a fetched time.
		if (!TextUtils.isEmpty(licenceVal.szTimeout.trim())) {
			if (licenceVal.nCheckTimeUseNetTime == 0) {
				try {
					long endTime = dateFormat.parse(licenceVal.szTimeout + " 23:59:59").getTime();
					if (System.currentTimeMillis() < endTime) {
						openGemFile(licenceVal);
					} else {
						onToast(getString(R.string.more_than_play_deta));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (Throwable e) {
				}
			} else {
				// checkNetworkInfo returning 0 means no network, so the fetched-time check cannot
				// run.
				if (CoreUtils.checkNetworkInfo(ShowRidLimitActivity.this) == 0) {
					onToast(getString(R.string.please_open_net));
				} else {
					new io.reactivex.internal.operators.observable.f_2<>(Single.just(""), new ForwardingHandler(ShowRidLimitActivity.this, 1)).b(MainScheduler.getMainScheduler()).g(SchedulerHolder.io).c(new ItemObserver() {
						@Override
						public void onComplete() {
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onNext(Object data) {
							// The emitted string is parsed as a millisecond timestamp and compared
							// with the same end-of-day limit. An empty string shows the
							// fetch-failure toast.
							String time = (String) data;
							try {
								long endTime = dateFormat.parse(licenceVal.szTimeout + " 23:59:59").getTime();
								if (TextUtils.isEmpty(time)) {
									onToast(getString(R.string.get_net_time_fail));
								} else {
									if (Long.parseLong(time) < endTime) {
										openGemFile(licenceVal);
									} else {
										onToast(getString(R.string.more_than_play_deta));
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onSubscribe(Disposable d) {
							disposable = d;
						}
					});
				}
			}
		} else {
			openGemFile(licenceVal);
		}
	}


	/**
	 * 记录USB拷贝用户信息后打开文件
	 */
	public final void recordUsbUserAndOpen(DrmUSBCopyConfig cp, DrmUSBCoppUserParam user) {
		// A blank fileMd5 skips all bookkeeping and opens directly.
		if (!TextUtils.isEmpty(fileMd5)) {
			String localPath = OpenListDao.getInstance().findLocalMd5(fileMd5);
			// On the first open a record is created whose openTime is a JSON map from each enabled
			// user name to "0". For example, with only users 1 and 3 enabled it holds two keys.
			if (TextUtils.isEmpty(localPath)) {
				//获取3组用户密码的信息
				DrmUSBCoppUserParam user1 = new DrmUSBCoppUserParam();
				gemReader.gemGetUSBCopyUser1(filePath, user1);
				DrmUSBCoppUserParam user2 = new DrmUSBCoppUserParam();
				gemReader.gemGetUSBCopyUser2(filePath, user2);
				DrmUSBCoppUserParam user3 = new DrmUSBCoppUserParam();
				gemReader.gemGetUSBCopyUser3(filePath, user3);
				JSONObject info_result = new JSONObject();
				try {
					if (user1.nEnable == 1) {
						info_result.put(user1.szUserName, "0");
					}
					if (user2.nEnable == 1) {
						info_result.put(user2.szUserName, "0");
					}
					if (user3.nEnable == 1) {
						info_result.put(user3.szUserName, "0");
					}
				} catch (Exception e) {
				}
				BookInfo vo = new BookInfo();
				vo.setLocalPath(filePath);
				vo.setMD5(fileMd5);
				vo.setOpenTime(info_result.toString());
				vo.setType("local");
				OpenListDao.getInstance().insert(vo);
			} else {
				// 如果存在次数限制，检查已打开次数
				if (user.nIsAdmin != 1 && user.nPlayCount > 0) {
					String openTimeStr = OpenListDao.getInstance().findOpenTime(fileMd5);
					try {
						JSONObject info_result = new JSONObject(openTimeStr);
						Integer useCount = Integer.valueOf(info_result.getString(user.szUserName));
						if (useCount >= user.nPlayCount) {
							onToast(getString(R.string.more_than_play_times));
							return;

						}
					} catch (Exception e) {
						return;
					}
				}
			}
		}

		// Opens with the gem password from the copy config and no license string.
		returnResult(cp.szGemPw, null);
	}

	public final void checkBlackList(String userName, String userPwd, final DrmUSBCopyConfig usbCopyConfig) {
		Log.e(TAG, "onChkBlackList: " + userName + " " + usbCopyConfig);
		// The online check needs both a blacklist URL and an SN. If either is empty, verification
		// runs immediately.
		if (!usbCopyConfig.szBlackListGetUrl.isEmpty() & !usbCopyConfig.szSN.isEmpty()) {
			final String requestUrl = usbCopyConfig.szBlackListGetUrl;
			final String myGuid = usbCopyConfig.szSN;
			if (!TextUtils.isEmpty(requestUrl.trim())) {
				if (CoreUtils.checkNetworkInfo(ShowRidLimitActivity.this) == 0) {
					onToast(getString(R.string.please_open_net));
				} else {
					// The trimmed URL and the SN feed the request. A response equal to the literal
					// below shows the disabled-password toast; any other response continues to
					// verifyUserPassword.
					new io.reactivex.internal.operators.observable.f_2<>(Single.just(requestUrl.trim()), new k_2(this, myGuid)).b(MainScheduler.getMainScheduler()).g(SchedulerHolder.io).c(new ItemObserver() {
						@Override
						public void onComplete() {
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onNext(Object data) {
							String resultJson = (String) data;
							Log.e(TAG, "onChkBlackList: onNext: " + resultJson);
							if (resultJson.equals("sninbl")) {
								onToast(getString(R.string.play_password_disabled));
							} else {
								verifyUserPassword(userName, userPwd, usbCopyConfig);
							}
						}

						@Override
						public void onSubscribe(Disposable d) {
							disposable = d;
						}
					});
				}
				// Returning here keeps verifyUserPassword from also running synchronously. With no
				// network nothing proceeds past the toast.
				return;
			}
		}
		verifyUserPassword(userName, userPwd, usbCopyConfig);
	}

	public final void checkRegister(final String userName, final String usePwd, final DrmUSBCopyConfig usbCopyConfig) {
		Log.e(TAG, "onChkRegister: " + userName + " " + usbCopyConfig);
		// For unregistered files, verification continues only after the confirm button of the
		// notice dialog is pressed.
		if (usbCopyConfig.nRegister == 0) {
			Dialog unRegisterDialog = DialogUtils.showMessageDialog(this, null, getString(R.string.et_no_register_param_tip), "", null, getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					checkBlackList(userName, usePwd, usbCopyConfig);
				}
			}, true);
			unRegisterDialog.show();
		} else {
			checkBlackList(userName, usePwd, usbCopyConfig);
		}
	}

	/**
	 * insideLicense is null on the user-password path and holds the typed key on the license path.
	 */
	public final void returnResult(String filePw, String insideLicense) {
		Intent intent = new Intent();
		intent.putExtra("kan_file_local_path", filePath);
		intent.putExtra("kan_file_inside_pw", filePw);
		intent.putExtra("kan_file_license", insideLicense);
		setResult(RESULT_OK, intent);
		finish();
	}

	public final void verifyUserPassword(String userName, String userPwd, DrmUSBCopyConfig usbCopyConfig) {
		LogUtil.i(TAG, "onUserPWD: " + userName + " usbCopyConfig:" + usbCopyConfig);
		DrmUSBCoppUserParam user1 = new DrmUSBCoppUserParam();
		gemReader.gemGetUSBCopyUser1(filePath, user1);
		LogUtil.i(TAG, "onUserPWD:userParam1: " + user1);
		DrmUSBCoppUserParam user2 = new DrmUSBCoppUserParam();
		gemReader.gemGetUSBCopyUser2(filePath, user2);
		LogUtil.i(TAG, "onUserPWD:userParam2: " + user2);
		DrmUSBCoppUserParam user3 = new DrmUSBCoppUserParam();
		gemReader.gemGetUSBCopyUser3(filePath, user3);
		LogUtil.i(TAG, "onUserPWD:userParam3: " + user3);
		// Users are tried in order 1, 2, 3, and the first enabled match wins. User 1 is treated as
		// admin, and 2 and 3 as non-admin. nIsAdmin is set before savePwConfig so the saved config
		// carries the role, and it is the flag that exempts user 1 from play counts later.
		if (user1.nEnable == 1 && TextUtils.equals(userName, user1.szUserName) && TextUtils.equals(userPwd, user1.szUserPW)) {
			user1.nIsAdmin = 1;
			gemReader.gcpLoginAdmin(1);
			UserSettings.getInstance().savePwConfig(user1);
			openWithUsbUser(usbCopyConfig, user1);

		} else if (user2.nEnable == 1 && TextUtils.equals(userName, user2.szUserName) && TextUtils.equals(userPwd, user2.szUserPW)) {
			gemReader.gcpLoginAdmin(0);
			user2.nIsAdmin = 0;
			UserSettings.getInstance().savePwConfig(user2);
			openWithUsbUser(usbCopyConfig, user2);

		} else if (user3.nEnable == 1 && TextUtils.equals(userName, user3.szUserName) && TextUtils.equals(userPwd, user3.szUserPW)) {
			gemReader.gcpLoginAdmin(0);
			user3.nIsAdmin = 0;
			UserSettings.getInstance().savePwConfig(user3);
			openWithUsbUser(usbCopyConfig, user3);
		} else {
			onToast(R.string.et_input_param_error);
		}

	}

	public final void openGemFile(GemDecodeLicenceVal licenceVal) {
		Log.e(TAG, "openGemFile: " + fileMd5 + " " + licenceVal);
		// 保存授权信息
		JSONObject licenceJson = new JSONObject();
		try {
			licenceJson.put("szMachineCode", licenceVal.szMachineCode);
			licenceJson.put("szPw", licenceVal.szPw);
			licenceJson.put("szWaterMark", licenceVal.szWaterMark);
			licenceJson.put("szTimeout", licenceVal.szTimeout);
			licenceJson.put("nMaxNum", licenceVal.nMaxNum);
			licenceJson.put("nMaxTime", licenceVal.nMaxTime);
			licenceJson.put("nPreDocPageCount", licenceVal.nPreDocPageCount);
			// enableSeekTo is stored inverted: true becomes 0 and false becomes 1.
			licenceJson.put("enableSeekTo", !licenceVal.enableSeekTo ? 1 : 0);
		} catch (Exception e) {
		}
		String licenceStr = licenceJson.toString();
		SharedPreferences.Editor editor = UserSettings.getPrefs().edit();
		editor.putString("gem_decode_licence_val", licenceStr);
		editor.apply();
		if (!TextUtils.isEmpty(fileMd5)) {
			// 该文件没有被添加到数据库
			String localPath = OpenListDao.getInstance().findLocalMd5(fileMd5);
			// The first open inserts a record with openTime "0" and the license JSON in cloudPath.
			// The typed key is saved only when the box is checked.
			if (TextUtils.isEmpty(localPath)) {
				BookInfo vo = new BookInfo();
				vo.setCloudPath(licenceStr);
				vo.setLocalPath(filePath);
				vo.setMD5(fileMd5);
				vo.setOpenTime("0");
				vo.setType("local");
				vo.setTitle(FileNameUtils.getFileNameFromUnixPath(filePath, true));
				vo.setPassWord(savePasswordBox.isChecked() ? licenseKeyEdit.getText().toString() : "");
				OpenListDao.getInstance().insert(vo);
			} else {
				// 已经记录了，更新保存的密码
				String localPassword = savePasswordBox.isChecked() ? licenseKeyEdit.getText().toString() : "";
				OpenListDao.getInstance().updateProgress(fileMd5, "", localPassword, "");
				// When nMaxNum is positive the stored open count is enforced on reopens. The key
				// is MD5(fileMd5 + inputLicense) whenever a license was typed, so each license has
				// its own counter. For example, nMaxNum 5 with a stored 5 blocks the open.
				if (licenceVal.nMaxNum > 0) {
					String spKey = fileMd5;
					if (!TextUtils.isEmpty(inputLicense)) {
						spKey = MD5.getMD5(spKey + inputLicense);
					}
					Log.e(TAG, "openGemFile: " + spKey + "=?" + fileMd5);
					int hasTime = PrefsHolder.prefs.getInt(spKey, 0);
					if (hasTime >= licenceVal.nMaxNum) {
						onToast(getString(R.string.more_than_play_times));
						return;
					}
				}
			}
		}
		returnResult(licenceVal.szPw, inputLicense);
	}

	public final void openWithUsbUser(DrmUSBCopyConfig cp, DrmUSBCoppUserParam user) {
		// Opens with the gem password from the copy config. A zero result falls through to the
		// no-permission toast at the end.
		long result = gemReader.gemOpen(EditorUtils.getSmartUriPath(this, filePath), cp.szGemPw);
		Log.e(TAG, "usePwdSuccess: " + result + " " + cp + " \n" + user);
		if (result != 0L) {
			// 是否禁止在虚拟机中打开文件
			if (user.nDisableVirMachine > 0 && EmulatorChecker.isEmulator(ShowRidLimitActivity.this)) {
				onToast(getString(R.string.not_open_by_vm));
			} else {
				// 是否禁止在线打开文件
				if (user.nDisableOnLine > 0) {
					if (CoreUtils.checkNetworkInfo(ShowRidLimitActivity.this) != 0) {
						onToast(getString(R.string.not_open_by_online));
						return;
					}
				}
				// A blank timeout opens without a date check. Mode 0 uses the device clock, mode 1
				// requires a network and lets TrialTimeObserver decide, and mode 2 uses the device
				// clock offline and a fetched time online. Any other mode does nothing.
				if (!TextUtils.isEmpty(user.szPlayTimeOut.trim())) {
					if (user.nVerifyTimeOutMode == 0) {
						try {
							long endTime = dateFormat.parse(user.szPlayTimeOut.trim() + " 23:59:59").getTime();
							if (System.currentTimeMillis() < endTime) {
								recordUsbUserAndOpen(cp, user);
							} else {
								onToast(getString(R.string.more_than_play_deta));
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else if (user.nVerifyTimeOutMode == 1) {
						if (CoreUtils.checkNetworkInfo(ShowRidLimitActivity.this) == 0) {
							onToast(getString(R.string.please_open_net));
						} else {
							new io.reactivex.internal.operators.observable.f_2<>(Single.just(""), new l_2(this, 6)).b(MainScheduler.getMainScheduler()).g(SchedulerHolder.io).c(new TrialTimeObserver(this, user, cp));
						}
					} else if (user.nVerifyTimeOutMode == 2) {
						if (CoreUtils.checkNetworkInfo(ShowRidLimitActivity.this) == 0) {
							try {
								long endTime = dateFormat.parse(user.szPlayTimeOut.trim() + " 23:59:59").getTime();
								if (System.currentTimeMillis() < endTime) {
									recordUsbUserAndOpen(cp, user);
								} else {
									onToast(getString(R.string.more_than_play_deta));
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} else {
							new io.reactivex.internal.operators.observable.f_2<>(Single.just(""), new com.google.firebase.crashlytics.internal.concurrency.c_2(this, 1)).b(MainScheduler.getMainScheduler()).g(SchedulerHolder.io).c(new TrialTimeObserver(this, user, cp));
						}
					}
				} else {
					recordUsbUserAndOpen(cp, user);
				}

			}
		} else {
			onToast(getString(R.string.no_permission_open_this_path));
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Disposing the last subscription stops its callbacks from running against the finished
		// activity.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
	}
}
